/*
 * Shows a paged list of statuses for one category, filtered by type (latest, popular or random)
 * and by a language tag. onCreate builds the language tags, the list and the toolbar, then getData
 * picks the starting type and calls getStatusList. getStatusList hands categoryId, type, page and
 * default_lang to the ApiGetStatus singleton, whose reply comes back through onGetStausList; that
 * method appends to dataItems and hands them to StatusListAdapter. Type buttons, language tags and
 * pull-to-refresh reset page to 1 and clear dataItems before fetching, while the adapter's Load
 * hook moves page forward for the next batch. A visible loader layout marks a request in flight
 * and blocks new type or language choices.
 */
package com.telnono.videostatus.activity.status_list;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.telnono.videostatus.BaseActivity;
import com.telnono.videostatus.R;
import com.telnono.videostatus.activity.status_detail.ActivityStatusDetail;
import com.telnono.videostatus.adapter.StatusListAdapter;
import com.telnono.videostatus.adapter.TagsAdapter;
import com.telnono.videostatus.app.AppController;
import com.telnono.videostatus.constant.StrConstants;
import com.telnono.videostatus.model.Tagitems;
import com.telnono.videostatus.model.status_list.StatusListlModel;
import com.telnono.videostatus.model.status_list.Statusitem;
import com.telnono.videostatus.utility.DatabaseHandler;
import com.telnono.videostatus.utility.TextViewCustom;
import com.telnono.videostatus.utility.Utility;

import java.util.ArrayList;

/**
 * The activity is its own fetch listener, favourite listener and refresh listener, so the API
 * singleton, the adapter and the swipe layout all call back into this one instance.
 */
public class ActivityStatusList extends BaseActivity implements OnGetStatus, StatusListAdapter.onFavoriteClick, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rcvListStatus)
    RecyclerView rcvList;
    @BindView(R.id.loader_layout)
    LinearLayout loaderLayout;
    @BindView(R.id.txtLatest)
    TextViewCustom txtLatest;
    @BindView(R.id.btnLatest)
    LinearLayout btnLatest;
    @BindView(R.id.txtPopular)
    TextViewCustom txtPopular;
    @BindView(R.id.btnPopular)
    LinearLayout btnPopular;
    @BindView(R.id.txtRandom)
    TextViewCustom txtRandom;
    @BindView(R.id.btnRandom)
    LinearLayout btnRandom;
    @BindView(R.id.ll_latest_pop)
    LinearLayout ll_latest_pop;
    @BindView(R.id.main_content)
    CoordinatorLayout mainContent;
    @BindView(R.id.txtMessage)
    TextViewCustom txtMessage;
    @BindView(R.id.trending_tags)
    RecyclerView trendingTags;
    @BindView(R.id.viewLatest)
    View viewLatest;
    @BindView(R.id.viewPopular)
    View viewPopular;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    StatusListAdapter adapter;
    /**
     * This is the one list the adapter is built on; it is cleared and appended in place and never
     * reassigned, so notifyDataSetChanged is enough to update the view.
     */
    ArrayList<Statusitem> dataItems = new ArrayList<>();
    DefaultItemAnimator animator = new DefaultItemAnimator();
    int categoryId;
    String categoryName;
    private DatabaseHandler db;
    ArrayList<Tagitems> tagitems = new ArrayList<>();
    TagsAdapter tagsAdapter;
    /**
     * Empty until a tag with a non-zero id is picked, then that tag id as text; it is sent with
     * every request.
     */
    private String default_lang = "";
    /**
     * Starts as popular to match isPopular being true; getData may replace it with the latest or
     * random resource string.
     */
    private String default_type = "popular";
    /**
     * Page number for the next request; set back to 1 when the type or the language changes or
     * the list is refreshed.
     */
    private int page = 1;
    /**
     * Set from each response: true once a page brings fewer than 15 items or none, which stops
     * Load from asking for more.
     */
    private boolean isLastPage = false;
    /**
     * After any type change exactly one flag is true; each type button returns early when its own
     * flag is already set.
     */
    private boolean islatest = false, isPopular = true, isRandom = false;
    /**
     * The language last applied to a fetch, compared with the tapped tag id so a second tap on the
     * same tag does not refetch.
     */
    private String last_lang = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_list);
        ButterKnife.bind(this);
        db = new DatabaseHandler(this);
        // Order matters: initData must run before getData, because getStatusList sends categoryId,
        // and before setActionBar, whose title is categoryName; db must exist before setAdapter
        // passes it to the adapter.
        setLanguage();
        setLayoutManager();
        initData();
        setActionBar();
        getData();

        Utility.loadInterstitialIfNeed(this);
        bannerAdview();
    }

    private void getData() {


        // StrConstants.show_text_default_type is matched without regard to case against the latest
        // and random resource strings. Because onRefresh also calls this method, a refresh with
        // that constant set to latest switches back to latest even after the user picked random.
        if (StrConstants.show_text_default_type.equalsIgnoreCase(getResources().getString(R.string.latest))) {
            islatest = true;
            isPopular = false;
            isRandom = false;
            default_type = getResources().getString(R.string.latest);
            getStatusList(getResources().getString(R.string.latest));

            txtLatest.setTextColor(getResources().getColor(R.color.colorPrimary));
            txtPopular.setTextColor(getResources().getColor(R.color.colorBlack));
            txtRandom.setTextColor(getResources().getColor(R.color.colorBlack));
        } else if (StrConstants.show_text_default_type.equalsIgnoreCase(getResources().getString(R.string.random))) {
            islatest = false;
            isPopular = false;
            isRandom = true;
            default_type = getResources().getString(R.string.random);
            getStatusList(getResources().getString(R.string.random));

            txtLatest.setTextColor(getResources().getColor(R.color.colorBlack));
            txtPopular.setTextColor(getResources().getColor(R.color.colorBlack));
            txtRandom.setTextColor(getResources().getColor(R.color.colorPrimary));
        } else {
            // Fallback: refetches the current type and colours the labels from the flags, so a
            // refresh keeps whatever the user chose.
            getStatusList(default_type);
            txtLatest.setTextColor(getResources().getColor(islatest ? R.color.colorPrimary : R.color.colorBlack));
            txtPopular.setTextColor(getResources().getColor(isPopular ? R.color.colorPrimary : R.color.colorBlack));
            txtRandom.setTextColor(getResources().getColor(isRandom ? R.color.colorPrimary : R.color.colorBlack));
        }
    }


    private void bannerAdview() {

        // The banner is built in code and added to the container with id adView, using the unit id
        // from resources.
        LinearLayout adViewContainer = findViewById(R.id.adView);
        AdView mAdView = new AdView(ActivityStatusList.this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(getResources().getString(R.string.banner_ad));
        adViewContainer.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();


        mAdView.loadAd(adRequest);
    }

    void setActionBar() {

        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so the order of
        // these calls matters.
        getSupportActionBar().setTitle(categoryName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    void initData() {
        refreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary),
                ContextCompat.getColor(this, R.color.colorAccent),
                ContextCompat.getColor(this, R.color.colorPrimaryDark));
        refreshLayout.setOnRefreshListener(this);
        // A missing CategoryId extra gives 0, and a missing CategoryName gives null, which then
        // becomes the toolbar title.
        categoryId = getIntent().getIntExtra("CategoryId", 0);
        categoryName = getIntent().getStringExtra("CategoryName");
    }

    void setLayoutManager() {
        rcvList.setHasFixedSize(true);
        rcvList.setDrawingCacheEnabled(true);
        rcvList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        rcvList.setItemAnimator(animator);
        // A GridLayoutManager with span count 1 lays the items out as a single column.
        rcvList.setLayoutManager(new GridLayoutManager(this, 1));
    }

    void setLanguage() {
        // Cleared first so that a repeat call does not add the languages twice.
        if (tagitems != null && tagitems.size() > 0) {
            tagitems.clear();
        }
        for (int i = 0; i < AppController.getInstance().getSLanguages().size(); i++) {
            Tagitems items = new Tagitems();
            // Only the first tag starts selected; the tap guard in setAdapterClick treats position
            // 0 as already chosen while default_lang is empty.
            if (i == 0) {
                items.setSelected(true);
            } else {
                items.setSelected(false);
            }
            items.setmTagId(AppController.getInstance().getSLanguages().get(i).getId());
            items.setmTagName(AppController.getInstance().getSLanguages().get(i).getName());
            tagitems.add(items);
        }
        Log.d("tag", "size :: " + tagitems.size());
        tagsAdapter = new TagsAdapter(tagitems, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivityStatusList.this, LinearLayoutManager.HORIZONTAL, false);
        trendingTags.setLayoutManager(linearLayoutManager);
        trendingTags.setAdapter(tagsAdapter);
        // The listener is attached to tagsAdapter, so it can only be set after the adapter is
        // created above.
        setAdapterClick();
    }

    void setAdapterClick() {
        tagsAdapter.setOnItemClickListener(new TagsAdapter.SetOnItemClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                // A visible loader means a request is in flight; ignoring taps then keeps to one
                // request at a time.
                if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                // Example: at start default_lang is empty, so a tap on position 0 is ignored,
                // while a tap on position 2 passes this check.
                if (!default_lang.equals("") || position != 0) {
                    // The tapped id is compared as text. Example: after id 5 is picked, last_lang
                    // is "5", and a second tap on that tag is ignored.
                    if (!last_lang.equals(String.valueOf(tagitems.get(position).getmTagId()))) {
                        for (int i = 0; i < tagitems.size(); i++) {
                            if (i == position) {
                                tagitems.get(i).setSelected(true);
                            } else {
                                tagitems.get(i).setSelected(false);
                            }
                        }
                        tagsAdapter.refreshData(tagitems);
                        // A tag with id 0 maps back to the empty language rather than to "0".
                        if (tagitems.get(position).getmTagId() == 0) {
                            default_lang = "";
                        } else {
                            default_lang = String.valueOf(tagitems.get(position).getmTagId());

                        }
                        last_lang = default_lang;
                        // The list is cleared and starts again at page 1 before the fetch, so the
                        // new language replaces the old results instead of being added to them.
                        page = 1;
                        dataItems.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        getStatusList(default_type);
                    }
                }
            }
        });
    }


    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once; progress is shown by loaderLayout from
        // getStatusList instead.
        refreshLayout.setRefreshing(false);
        // When offline, the list is left as it was rather than cleared with nothing to replace it.
        if (!Utility.isNetworkAvailable(this)) {
            refreshLayout.setRefreshing(false);
            return;
        }
        page = 1;
        dataItems.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // getData applies the default-type check again, then fetches page 1 for the chosen type.
        getData();
    }

    void getStatusList(String type) {
        // Only the online path shows the loader, which onGetStausList hides again; hiding
        // txtMessage first clears an earlier "No Status Found" message.
        if (isInternetOn()) {
            txtMessage.setVisibility(View.GONE);
            loaderLayout.setVisibility(View.VISIBLE);
            // search is always passed empty here; page and default_lang are read from the fields
            // at call time, so callers must set them first.
            ApiGetStatus.getInstance().setListener(this, categoryId, type, "", page, default_lang);
        } else {
            showNetworkAlert();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // The counter is static, so it counts back presses across screens. Example: with
        // show_back_full_screen_ads at 3 and the counter at 1, the first two presses just finish
        // and raise it to 3, and the third shows the interstitial and sets the counter back to 1.
        if (StrConstants.show_back_full_screen_ads == StrConstants.show_back_full_screen_ads_count) {
            Utility.showInterstitialAdsJson(ActivityStatusList.this);
            StrConstants.show_back_full_screen_ads_count = 1;

            super.onBackPressed();
        } else {
            StrConstants.show_back_full_screen_ads_count++;
            finish();
        }
    }


    @Override
    public void onGetStausList(StatusListlModel statusListlModel) {
        // Hidden for success and failure alike, which unlocks the type and language taps again.
        if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
            loaderLayout.setVisibility(View.GONE);
        }
        // A null model means the request failed, so the next load asks for the same page again.
        if (statusListlModel == null) {
            if (page > 1) {
                page--;
            }
            showToast("Could not load the statuses, please try again !!");
            return;
        }
        if (statusListlModel.getData() != null && statusListlModel.getData().size() > 0) {
            // 15 is taken as the full page size. Example: 15 items leave isLastPage false so Load
            // may ask for the next page; 7 items, an empty list or a null list set it true.
            if (statusListlModel.getData().size() < 15) {
                isLastPage = true;
            } else {
                isLastPage = false;
            }
        } else {
            isLastPage = true;
        }
        // Results are appended, so page 1 has to start from an empty list; every reset path clears
        // dataItems before fetching.
        if (statusListlModel.getData() != null) {
            dataItems.addAll(statusListlModel.getData());
        }
        // Called after every response, so the adapter is created on the first one and only
        // notified after that.
        setAdapter();
        // The empty message is shown only for page 1; an empty later page just ends paging.
        if (page == 1) {
            if (dataItems != null && dataItems.size() <= 0) {
                txtMessage.setVisibility(View.VISIBLE);
                txtMessage.setText("No Status Found !!");
            } else if (dataItems == null) {
                txtMessage.setVisibility(View.VISIBLE);
                txtMessage.setText("No Status Found !!");
            }
        }
    }


    void setAdapter() {
        // Built once around dataItems itself, so later changes to that list reach it through
        // notifyDataSetChanged.
        if (adapter == null) {
            adapter = new StatusListAdapter(dataItems, this, db, this) {
                @Override
                public void Load() {
                    // When the last page has been reached, no request is made, and the warning
                    // appears only past page 1, so a list of a single page ends without a toast.
                    if (!isLastPage) {
                        // Offline nothing is fetched, so the page stays.
                        if (isInternetOn()) {
                            page++;
                        }
                        getStatusList(default_type);
                    } else {
                        if (page > 1) {
                            showToast("No More Status !!");
                        }
                    }
                }
            };
            rcvList.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // The listener is set again after every response; it reads dataItems at click time, so
        // positions match the current list.
        adapter.setOnItemClickListener(new StatusListAdapter.OnItemClicked() {
            @Override
            public void onClick(int position) {
                Intent intent = new Intent(ActivityStatusList.this, ActivityStatusDetail.class);
                // The status id travels under the CategoryId key, and the whole Statusitem goes as
                // an extra, which putExtra accepts only because Statusitem is Serializable or
                // Parcelable.
                intent.putExtra("CategoryId", dataItems.get(position).getId());
                intent.putExtra("CategoryName", categoryName);
                intent.putExtra("StatusListData", dataItems.get(position));
                startActivity(intent);
                // The slide transition applies to the activity just started, so it has to follow
                // startActivity.
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
        });
    }

    /**
     * Switching type is ignored while loading or when that type is already active. Otherwise it
     * resets to page 1, clears the list, notifies the view and fetches again.
     */
    @OnClick({R.id.btnLatest, R.id.btnPopular, R.id.btnRandom})
    public void onViewClicked(View view) {
        // Flags, page and list change before getStatusList checks the connection, so offline the
        // new type stays selected with an empty list.
        switch (view.getId()) {
            case R.id.btnLatest:
                if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (islatest) {
                    return;
                }
                islatest = true;
                isPopular = false;
                isRandom = false;
                page = 1;
                default_type = "latest";
                dataItems.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getStatusList(default_type);
                txtLatest.setTextColor(getResources().getColor(R.color.colorPrimary));
                txtPopular.setTextColor(getResources().getColor(R.color.black));
                txtRandom.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.btnPopular:
                if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (isPopular) {
                    return;
                }
                isPopular = true;
                islatest = false;
                isRandom = false;
                page = 1;
                default_type = "popular";
                dataItems.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getStatusList(default_type);
                txtLatest.setTextColor(getResources().getColor(R.color.black));
                txtPopular.setTextColor(getResources().getColor(R.color.colorPrimary));
                txtRandom.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.btnRandom:
                if (loaderLayout != null && loaderLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                if (isRandom) {
                    return;
                }
                isRandom = true;
                islatest = false;
                isPopular = false;
                page = 1;
                default_type = "random";
                dataItems.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                getStatusList(default_type);
                txtLatest.setTextColor(getResources().getColor(R.color.black));
                txtPopular.setTextColor(getResources().getColor(R.color.black));
                txtRandom.setTextColor(getResources().getColor(R.color.colorPrimary));
                break;
        }
    }


    @Override
    public void onFavClick(Statusitem modelVideo, String what) {
        Log.d("tag", "what::" + what);
        // Four action strings are handled and any other value is only logged. REMOVE deletes from
        // Favorite_Status and REMOVE-D from Favorite_Status_Download, both matched on status_id;
        // each ADD form goes through its own DatabaseHandler method.
        if (what.equals("ADD")) {
            db.Add_To_Fav_Status(modelVideo);
        } else if (what.equals("REMOVE")) {
            db.deleteFav(String.valueOf(modelVideo.getId()),
                    "Favorite_Status", "status_id");
        } else if (what.equals("ADD-D")) {
            db.Add_To_Fav_Status_D(modelVideo);
        } else if (what.equals("REMOVE-D")) {
            db.deleteFav(String.valueOf(modelVideo.getId()), "Favorite_Status_Download", "status_id");
        }
    }

}

/*
 * Drives the status-list screen end to end under Robolectric against the stub host. Each test
 * builds the launcher, taps a category and builds the list activity from the intent the launcher
 * recorded. It then waits for the loader layout to hide, which marks the end of a page request.
 * Main-looper work posted by clicks and scrolls is run before each assertion. Tests read the
 * activity's fields directly and change static settings in StrConstants and ApiClient, so setUp
 * rewrites those settings and the failure test restores the Retrofit client in a finally block.
 */
package com.telnono.videostatus.activity.status_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.ads.AdView;
import com.telnono.videostatus.R;
import com.telnono.videostatus.activity.MainActivity;
import com.telnono.videostatus.activity.status_detail.ActivityStatusDetail;
import com.telnono.videostatus.constant.StrConstants;
import com.telnono.videostatus.model.status_list.Statusitem;
import com.telnono.videostatus.stubs.RunApp;
import com.telnono.videostatus.utility.DatabaseHandler;
import com.telnono.videostatus.webapi.ApiClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import retrofit2.Retrofit;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The text-status jobs, run against the stub API server: category 1 (Love) has 17 statuses, 5 of
 * them Hindi; category 3 (Motivation) has none.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusListTest {
    /**
     * A fresh launcher is built in every setUp, so intents recorded by one test never reach the
     * next.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // The stub host must be running before the launcher is built and polled for its three
        // categories below.
        RunApp.startHost();
        // Static settings outlive a test in the same JVM and configuredDefaultTypeWins changes
        // this one, so it is put back to popular each time.
        StrConstants.show_text_default_type = "popular";
        // Starting at 1 is what the back-press test counts from: two presses take it to 3, and the
        // third shows the ad and brings it back to 1.
        StrConstants.show_back_full_screen_ads_count = 1;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView categories = main.findViewById(R.id.listCategories);
        // The categories arrive asynchronously, so this polls until the launcher's list reports
        // all three rows.
        RunApp.idleUntil(() -> categories.getCount() == 3);
    }

    /** Taps category {@code position} on the launcher and starts the list it opens. */
    private ActivityStatusList openCategory(int position) throws Exception {
        ListView categories = main.findViewById(R.id.listCategories);
        // Position is zero-based: 0 opens the Love list and 1 opens Friendship, as the titles
        // asserted below show.
        categories.performItemClick(null, position, 0);
        // Robolectric records started activities instead of launching them; the list is built from
        // the recorded intent so that it receives the chosen category.
        ActivityStatusList list = Robolectric.buildActivity(ActivityStatusList.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Returns only after the first page is in, so callers can assert on dataItems at once.
        awaitPage(list);
        return list;
    }

    private static void awaitPage(ActivityStatusList list) throws Exception {
        // The loader is hidden once the pending page request has ended, whether it succeeded or
        // failed.
        RunApp.idleUntil(() -> list.loaderLayout.getVisibility() == View.GONE);
    }

    /**
     * Ids are kept in display order, so the assertions check both content and ordering.
     */
    private static List<Integer> ids(ActivityStatusList list) {
        List<Integer> ids = new ArrayList<>();
        for (Statusitem item : list.dataItems) {
            ids.add(item.getId());
        }
        return ids;
    }

    private static void showRow(ActivityStatusList list, int position) {
        // Bringing row 14 on screen reaches the last row of a 15-item page, which is what asks for
        // the next page in the tests below.
        list.rcvList.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        // Clicks post their work, so the looper is idled before the caller asserts.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherListsCategoriesAndOpensTheTappedOne() throws Exception {
        ListView categories = main.findViewById(R.id.listCategories);
        assertEquals("Friendship", categories.getItemAtPosition(1));
        ActivityStatusList list = openCategory(1);
        assertEquals("Friendship", list.getSupportActionBar().getTitle());
        // These ids come back in popular order, the default type that setUp selects.
        assertEquals(Arrays.asList(19, 18, 20), ids(list));
    }

    @Test
    public void firstPageIsPopularAndAnEmptyCategorySaysSo() throws Exception {
        ActivityStatusList list = openCategory(0);
        // A full first page holds 15 items.
        assertEquals(15, list.dataItems.size());
        assertEquals(Arrays.asList(2, 12, 6), ids(list).subList(0, 3));
        assertEquals(View.GONE, list.txtMessage.getVisibility());

        // Category 2 has no statuses, so only the message view reports the empty result.
        ActivityStatusList empty = openCategory(2);
        assertEquals(View.VISIBLE, empty.txtMessage.getVisibility());
        assertEquals("No Status Found !!", empty.txtMessage.getText().toString());
    }

    @Test
    public void typeButtonsReloadPageOneInTheirOrder() throws Exception {
        ActivityStatusList list = openCategory(0);
        click(list.btnLatest);
        awaitPage(list);
        // Latest order puts the newest id first: 17, 16, 15.
        assertEquals(Arrays.asList(17, 16, 15), ids(list).subList(0, 3));

        click(list.btnRandom);
        awaitPage(list);
        assertEquals(15, list.dataItems.size());
        List<Integer> random = ids(list);
        // A second tap on the already selected Random type sends no request: the loader stays
        // hidden and the shuffled order is unchanged.
        click(list.btnRandom);
        assertEquals(View.GONE, list.loaderLayout.getVisibility());
        assertEquals(random, ids(list));

        click(list.btnPopular);
        awaitPage(list);
        assertEquals(Arrays.asList(2, 12, 6), ids(list).subList(0, 3));
    }

    @Test
    public void configuredDefaultTypeWins() throws Exception {
        // The list opens in latest order and highlights its Latest label even though this value is
        // capitalised differently from setUp's "popular".
        StrConstants.show_text_default_type = "Latest";
        ActivityStatusList list = openCategory(0);
        assertEquals(Arrays.asList(17, 16, 15), ids(list).subList(0, 3));
        assertEquals(list.getResources().getColor(R.color.colorPrimary), list.txtLatest.getCurrentTextColor());
    }

    @Test
    public void languageTagFiltersAndTheFirstTagClearsTheFilter() throws Exception {
        ActivityStatusList list = openCategory(0);
        assertEquals(3, list.tagsAdapter.getItemCount());
        // Showing the last row of page one loads page two, which brings the total to 15 + 2 = 17.
        showRow(list, 14);
        awaitPage(list);
        assertEquals(17, list.dataItems.size());
        // The tag at position 2 limits the list to the five Hindi statuses and replaces all 17
        // rows.
        click(list.trendingTags.findViewHolderForAdapterPosition(2).itemView);
        awaitPage(list);
        assertEquals(Arrays.asList(6, 17, 13, 9, 3), ids(list));
        assertTrue(list.tagitems.get(2).isSelected());
        assertFalse(list.tagitems.get(0).isSelected());

        // Tag 0 clears the filter and reloads page one with its 15 items.
        click(list.trendingTags.findViewHolderForAdapterPosition(0).itemView);
        awaitPage(list);
        assertEquals(15, list.dataItems.size());
    }

    @Test
    public void tapsWaitWhileAPageLoads() throws Exception {
        ActivityStatusList list = openCategory(0);
        // Forcing the loader visible makes the screen act as if a page were loading, so both taps
        // below must be ignored.
        list.loaderLayout.setVisibility(View.VISIBLE);
        click(list.btnLatest);
        click(list.trendingTags.findViewHolderForAdapterPosition(1).itemView);
        list.loaderLayout.setVisibility(View.GONE);
        // Popular order and the first tag are both still in place, so neither tap took effect.
        assertEquals(Arrays.asList(2, 12, 6), ids(list).subList(0, 3));
        assertTrue(list.tagitems.get(0).isSelected());
    }

    @Test
    public void endOfListLoadsTheNextPageUntilAShortOne() throws Exception {
        ActivityStatusList list = openCategory(0);
        showRow(list, 14);
        awaitPage(list);
        assertEquals(17, list.dataItems.size());

        // Page two held only 2 items, fewer than a full page, so reaching the end shows a toast
        // and sends no further request.
        showRow(list, 16);
        assertEquals("No More Status !!", ShadowToast.getTextOfLatestToast());
        assertEquals(17, list.dataItems.size());
    }

    @Test
    public void pullToRefreshReloadsPageOne() throws Exception {
        ActivityStatusList list = openCategory(0);
        showRow(list, 14);
        awaitPage(list);
        assertEquals(17, list.dataItems.size());
        // Called directly instead of through a swipe; the second page is dropped and popular page
        // one is loaded again.
        list.onRefresh();
        awaitPage(list);
        assertEquals(15, list.dataItems.size());
        assertEquals(Arrays.asList(2, 12, 6), ids(list).subList(0, 3));
    }

    @Test
    public void tapOnAStatusShowsIt() throws Exception {
        ActivityStatusList list = openCategory(0);
        // Row 0 is status 2, whose detail screen shows the category title and the status text.
        click(list.rcvList.findViewHolderForAdapterPosition(0).itemView);
        Intent detail = shadowOf(list).getNextStartedActivity();
        ActivityStatusDetail shown = Robolectric.buildActivity(ActivityStatusDetail.class, detail).setup().get();
        assertEquals("Love", shown.getSupportActionBar().getTitle());
        assertEquals("Every love story is beautiful, but ours is my favourite.",
                ((TextView) shown.findViewById(R.id.txtStatus)).getText().toString());
    }

    @Test
    public void favouriteAndDownloadTogglesAreKept() throws Exception {
        ActivityStatusList list = openCategory(0);
        View row = list.rcvList.findViewHolderForAdapterPosition(0).itemView;
        click(row.findViewById(R.id.chkFav));
        click(row.findViewById(R.id.chkDownload));
        // Row 1's favourite is toggled on and then off, so it must come back unchecked.
        click(list.rcvList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.chkFav));
        click(list.rcvList.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.chkFav));

        // The reopened list reads the saved favourite and download state back from the database.
        ActivityStatusList reopened = openCategory(0);
        View first = reopened.rcvList.findViewHolderForAdapterPosition(0).itemView;
        View second = reopened.rcvList.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(((CheckBox) first.findViewById(R.id.chkFav)).isChecked());
        assertTrue(((CheckBox) first.findViewById(R.id.chkDownload)).isChecked());
        assertFalse(((CheckBox) second.findViewById(R.id.chkFav)).isChecked());

        // Unchecking download removes status 2 from the download table only, and its favourite
        // entry remains.
        click(first.findViewById(R.id.chkDownload));
        DatabaseHandler db = new DatabaseHandler(reopened);
        assertFalse(db.isFav("2", "Favorite_Status_Download", "status_id"));
        assertTrue(db.isFav("2", "Favorite_Status", "status_id"));
    }

    @Test
    public void offlineShowsTheAlertAndSendsNothing() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app treat the device as offline.
        shadowOf(manager).setActiveNetworkInfo(null);
        ActivityStatusList list = openCategory(0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, list.loaderLayout.getVisibility());
        assertTrue(list.dataItems.isEmpty());
        // Offline, a tag tap still marks the tag as selected but loads nothing.
        click(list.trendingTags.findViewHolderForAdapterPosition(2).itemView);
        assertTrue(list.tagitems.get(2).isSelected());
        assertTrue(list.dataItems.isEmpty());
    }

    @Test
    public void typeSwitchedOfflineEmptiesTheShownList() throws Exception {
        ActivityStatusList list = openCategory(0);
        assertTrue(list.rcvList.getChildCount() > 0);
        ConnectivityManager manager = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        click(list.btnLatest);
        // Scrolling forces a layout pass, so the child count reflects the list emptied by the
        // offline type switch.
        list.rcvList.scrollBy(0, 200);
        assertEquals(0, list.rcvList.getChildCount());
    }

    @Test
    public void failedRequestEndsTheWaitAndTheSamePageIsAskedAgain() throws Exception {
        ActivityStatusList list = openCategory(0);
        int closedPort;
        // Binding port 0 picks a free loopback port, and closing the socket leaves no listener, so
        // requests to it are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        Retrofit working = ApiClient.getClient();
        // Only the base URL changes; the rest of the client's builder settings are kept.
        ReflectionHelpers.setStaticField(ApiClient.class, "retrofit", working.newBuilder().baseUrl("http://127.0.0.1:" + closedPort + "/").build());
        try {
            // The request for page two fails, which should still hide the loader and show the
            // error toast.
            showRow(list, 14);
            awaitPage(list);
            assertEquals(View.GONE, list.loaderLayout.getVisibility());
            assertEquals("Could not load the statuses, please try again !!", ShadowToast.getTextOfLatestToast());
        } finally {
            // The static client outlives this test, so it is restored even when an assertion
            // fails.
            ReflectionHelpers.setStaticField(ApiClient.class, "retrofit", working);
        }
        // Asking again succeeds with 17 items, so the failed page two was not counted as loaded.
        list.adapter.Load();
        awaitPage(list);
        assertEquals(17, list.dataItems.size());
    }

    @Test
    public void bannerAndEveryThirdBackPressShowsTheInterstitial() throws Exception {
        ActivityStatusList list = openCategory(0);
        LinearLayout adView = list.findViewById(R.id.adView);
        // The banner view is added as the container's first child.
        assertTrue(adView.getChildAt(0) instanceof AdView);

        list.onBackPressed();
        list.onBackPressed();
        assertEquals(3, StrConstants.show_back_full_screen_ads_count);
        // The second press finishes the list without an interstitial.
        assertTrue(list.isFinishing());
        list.onBackPressed();
        // The third press shows the interstitial, which appears as the latest dialog.
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals(1, StrConstants.show_back_full_screen_ads_count);
    }
}

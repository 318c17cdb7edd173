/*
 * Connects ActivityStatusList's annotated fields to the views of its layout and sends clicks on
 * the three type buttons to onViewClicked. The constructor looks up every view under one root
 * view, failing when an id is absent or of the wrong class. It keeps the three button views so
 * their listeners can be removed later. unbind reverses this by nulling the fields on the activity
 * and the click listeners, and it may run only once.
 */
package com.telnono.videostatus.activity.status_list;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.telnono.videostatus.R;
import com.telnono.videostatus.utility.TextViewCustom;

public class ActivityStatusList_ViewBinding implements Unbinder {
  private ActivityStatusList target;

  private View btnLatestView;

  private View btnPopularView;

  private View btnRandomView;

  public ActivityStatusList_ViewBinding(ActivityStatusList target) {
    // Uses the window's decor view as the root, so every id must exist somewhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityStatusList_ViewBinding(final ActivityStatusList target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, when the id is missing or the view
    // is not of the given class, so the layout and the fields must stay in step.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rcvList = Utils.findRequiredViewAsType(source, R.id.rcvListStatus, "field 'rcvList'", RecyclerView.class);
    target.loaderLayout = Utils.findRequiredViewAsType(source, R.id.loader_layout, "field 'loaderLayout'", LinearLayout.class);
    target.txtLatest = Utils.findRequiredViewAsType(source, R.id.txtLatest, "field 'txtLatest'", TextViewCustom.class);
    // The lookup and the cast are split here because the same view is also kept in btnLatestView
    // for unbind.
    view = Utils.findRequiredView(source, R.id.btnLatest, "field 'btnLatest' and method 'onViewClicked'");
    target.btnLatest = Utils.castView(view, R.id.btnLatest, "field 'btnLatest'", LinearLayout.class);
    btnLatestView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a fast double
    // tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtPopular = Utils.findRequiredViewAsType(source, R.id.txtPopular, "field 'txtPopular'", TextViewCustom.class);
    view = Utils.findRequiredView(source, R.id.btnPopular, "field 'btnPopular' and method 'onViewClicked'");
    target.btnPopular = Utils.castView(view, R.id.btnPopular, "field 'btnPopular'", LinearLayout.class);
    btnPopularView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtRandom = Utils.findRequiredViewAsType(source, R.id.txtRandom, "field 'txtRandom'", TextViewCustom.class);
    view = Utils.findRequiredView(source, R.id.btnRandom, "field 'btnRandom' and method 'onViewClicked'");
    target.btnRandom = Utils.castView(view, R.id.btnRandom, "field 'btnRandom'", LinearLayout.class);
    btnRandomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_latest_pop = Utils.findRequiredViewAsType(source, R.id.ll_latest_pop, "field 'll_latest_pop'", LinearLayout.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mainContent'", CoordinatorLayout.class);
    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtMessage'", TextViewCustom.class);
    target.trendingTags = Utils.findRequiredViewAsType(source, R.id.trending_tags, "field 'trendingTags'", RecyclerView.class);
    // viewLatest and viewPopular are plain View fields, so no cast is needed.
    target.viewLatest = Utils.findRequiredView(source, R.id.viewLatest, "field 'viewLatest'");
    target.viewPopular = Utils.findRequiredView(source, R.id.viewPopular, "field 'viewPopular'");
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ActivityStatusList target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rcvList = null;
    target.loaderLayout = null;
    target.txtLatest = null;
    target.btnLatest = null;
    target.txtPopular = null;
    target.btnPopular = null;
    target.txtRandom = null;
    target.btnRandom = null;
    target.ll_latest_pop = null;
    target.mainContent = null;
    target.txtMessage = null;
    target.trendingTags = null;
    target.viewLatest = null;
    target.viewPopular = null;
    target.refreshLayout = null;

    // Listeners are removed from the kept views so the buttons no longer point at this binding or
    // the activity.
    btnLatestView.setOnClickListener(null);
    btnLatestView = null;
    btnPopularView.setOnClickListener(null);
    btnPopularView = null;
    btnRandomView.setOnClickListener(null);
    btnRandomView = null;
  }
}

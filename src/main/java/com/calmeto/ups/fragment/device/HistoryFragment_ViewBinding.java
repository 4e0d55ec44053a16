/*
 * Connects HistoryFragment's view fields to the views with matching ids under the given root. It
 * also routes clicks on the two date arrows and the two page arrows to the fragment's
 * onClickListener. unbind reverses this: it clears every field, removes the four click listeners
 * and drops the fragment reference, so a second unbind throws. The constructor needs the inflated
 * layout, since a missing id or a wrong view type throws at once.
 */
package com.calmeto.ups.fragment.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.ups.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HistoryFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null here marks the bindings as cleared.
   */
  private HistoryFragment target;

  /**
   * Each clickable view is held here so unbind can remove its listener after the fragment's fields
   * are nulled.
   */
  private View view7f090109;

  private View view7f09010a;

  private View view7f090106;

  private View view7f090107;

  @UiThread
  public HistoryFragment_ViewBinding(final HistoryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, with this description in the message;
    // castView then checks the view type.
    view = Utils.findRequiredView(source, R.id.es_date_left_iv, "field 'changeDateLeftIv' and method 'onClickListener'");
    target.changeDateLeftIv = Utils.castView(view, R.id.es_date_left_iv, "field 'changeDateLeftIv'", ImageView.class);
    view7f090109 = view;
    // DebouncingOnClickListener filters clicks that follow another too closely, then passes the
    // view to onClickListener, which tells the four arrows apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    // Finds and casts in one call; views without a click handler are not kept past this
    // constructor.
    target.selectDateTv = Utils.findRequiredViewAsType(source, R.id.es_date_text_tv, "field 'selectDateTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.es_date_right_iv, "field 'changeDateRightIv' and method 'onClickListener'");
    target.changeDateRightIv = Utils.castView(view, R.id.es_date_right_iv, "field 'changeDateRightIv'", ImageView.class);
    view7f09010a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.es_data_left_iv, "field 'seekBarLeftIv' and method 'onClickListener'");
    target.seekBarLeftIv = Utils.castView(view, R.id.es_data_left_iv, "field 'seekBarLeftIv'", ImageView.class);
    view7f090106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.es_data_right_iv, "field 'seekBarRightIv' and method 'onClickListener'");
    target.seekBarRightIv = Utils.castView(view, R.id.es_data_right_iv, "field 'seekBarRightIv'", ImageView.class);
    view7f090107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    target.pageSb = Utils.findRequiredViewAsType(source, R.id.es_data_seekbar, "field 'pageSb'", SeekBar.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.no_data_tv, "field 'noDataTv'", TextView.class);
    target.pageTv = Utils.findRequiredViewAsType(source, R.id.seek_text_tv, "field 'pageTv'", TextView.class);
    target.historyDataListCl = Utils.findRequiredViewAsType(source, R.id.history_refresh_list, "field 'historyDataListCl'", ConstraintLayout.class);
    target.pageCl = Utils.findRequiredViewAsType(source, R.id.seek_bar_layout, "field 'pageCl'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.changeDateLeftIv = null;
    target.selectDateTv = null;
    target.changeDateRightIv = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.seekBarLeftIv = null;
    target.seekBarRightIv = null;
    target.pageSb = null;
    target.noDataTv = null;
    target.pageTv = null;
    target.historyDataListCl = null;
    target.pageCl = null;

    // Removing the listeners stops the views from calling into a fragment whose view fields are
    // now null.
    view7f090109.setOnClickListener(null);
    view7f090109 = null;
    view7f09010a.setOnClickListener(null);
    view7f09010a = null;
    view7f090106.setOnClickListener(null);
    view7f090106 = null;
    view7f090107.setOnClickListener(null);
    view7f090107 = null;
  }
}

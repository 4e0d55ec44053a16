/*
 * Connects DeviceFragment to its layout: the constructor finds each required view by id, stores it
 * in the matching fragment field, and sends debounced clicks on the add icon and on the status and
 * sort groups to the fragment's onClickListener. The three clicked views are also held here, so
 * unbind can remove their listeners after nulling every field it set.
 */
package com.calmeto.ups.fragment.main;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.ups.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class DeviceFragment_ViewBinding implements Unbinder {
  private DeviceFragment target;

  private View addIvView;

  private View statusGroupView;

  private View sortGroupView;

  @UiThread
  public DeviceFragment_ViewBinding(final DeviceFragment target, View source) {
    this.target = target;

    target.backIv = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'backIv'", ImageView.class);
    View view;
    // The add icon is both a field and a click target, so it is found once as a View and then cast
    // to ImageView for the field.
    view = Utils.findRequiredView(source, R.id.iv_next, "field 'addIv' and method 'onClickListener'");
    target.addIv = Utils.castView(view, R.id.iv_next, "field 'addIv'", ImageView.class);
    addIvView = view;
    // The debouncing listener drops a tap that follows another one too closely before passing it
    // on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_device_et, "field 'searchEt'", EditText.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", SwipeRecyclerView.class);
    target.statusIv = Utils.findRequiredViewAsType(source, R.id.type_iv, "field 'statusIv'", ImageView.class);
    target.sortIv = Utils.findRequiredViewAsType(source, R.id.order_by_iv, "field 'sortIv'", ImageView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.dev_type_tv, "field 'statusTv'", TextView.class);
    target.sortTv = Utils.findRequiredViewAsType(source, R.id.dev_order_by_tv, "field 'sortTv'", TextView.class);
    // The status and sort groups are click targets only; no fragment field holds them.
    view = Utils.findRequiredView(source, R.id.status_group, "method 'onClickListener'");
    statusGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sort_group, "method 'onClickListener'");
    sortGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickListener(p0);
      }
    });
  }

  /**
   * Nulls every view field set in the constructor and detaches the three click listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    DeviceFragment target = this.target;
    // A second unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backIv = null;
    target.addIv = null;
    target.titleTv = null;
    target.searchEt = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.statusIv = null;
    target.sortIv = null;
    target.statusTv = null;
    target.sortTv = null;

    addIvView.setOnClickListener(null);
    addIvView = null;
    statusGroupView.setOnClickListener(null);
    statusGroupView = null;
    sortGroupView.setOnClickListener(null);
    sortGroupView = null;
  }
}

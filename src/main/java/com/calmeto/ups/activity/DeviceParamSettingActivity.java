/*
 * Shows a pull-to-refresh list of a device's control fields and opens a per-field editor when one
 * is tapped. initData reads the title, the device, an optional preloaded field list and an id
 * filter from the launching Intent, and builds the adapter over paramList. A refresh calls
 * queryDeviceCtrlField, whose DeviceCtrlFieldCallback clears paramList, keeps the returned fields
 * whose id contains settingId, and redraws in onAfter. The adapter, the refresh listener, the
 * callback and the click listener all share the same paramList instance, so it is cleared and
 * refilled in place rather than replaced.
 */
package com.calmeto.ups.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calmeto.ups.R;
import com.calmeto.ups.adapter.DeviceParamSettingAdapter;
import com.calmeto.ups.base.BaseActivity;
import com.calmeto.ups.bean.DeviceBean;
import com.calmeto.ups.bean.DeviceCtrlFieldBean;
import com.calmeto.ups.bean.DeviceCtrlFieldListBean;
import com.calmeto.ups.bean.Rsp;
import com.calmeto.ups.custom.CommonRecDivider;
import com.calmeto.ups.custom.CustomToast;
import com.calmeto.ups.net.callback.ServerJsonGenericsCallback;
import com.calmeto.ups.utils.Misc;
import com.calmeto.ups.utils.Utils;
import com.calmeto.ups.utils.VertifyUtils;
import com.calmeto.wificonfig.Link.service.RecyclerViewClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class DeviceParamSettingActivity extends BaseActivity {

    /**
     * These keys are used both to read this screen's extras and to pass the tapped field and the
     * device on to DeviceCtrlSingleFieldActivity.
     */
    public static final String EXTRA_FIELD = "ctrl_setting_field";
    public static final String EXTRA_CTRL_PARAMS = "ctrl_setting_param";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_back)
    ImageView title_left_iv;
    @BindView(R.id.tv_title)
    TextView titleTv;

    private DeviceBean deviceBean;
    /**
     * The adapter was built over this instance in initData, so later updates must go through clear
     * and addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<DeviceCtrlFieldBean> paramList;

    private int queryIndex = 0;
    /**
     * Substring filter on field ids. initData replaces this initializer with the
     * "ctrl_setting_param_id" extra.
     */
    private String settingId = "std_";
    private DeviceParamSettingAdapter paramAdapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_device_param_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String paramTitle = intent.getStringExtra("ctrl_setting_param_title");
        titleTv.setText(paramTitle);
        deviceBean = intent.getParcelableExtra(EXTRA_CTRL_PARAMS);
        paramList = intent.getParcelableArrayListExtra(EXTRA_FIELD);
        // A missing list starts empty, so that a refresh has a list to fill.
        boolean listPassed = paramList != null;
        if (!listPassed) paramList = new ArrayList<>();
        settingId = intent.getStringExtra("ctrl_setting_param_id");
        paramAdapter = new DeviceParamSettingAdapter(mContext, paramList);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        // Clearing and notifying empties the visible list before the request goes out; onBefore
        // clears the list again when the request starts.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            if (paramList != null) {
                paramList.clear();
            }
            paramAdapter.notifyDataSetChanged();
            queryDeviceCtrlField();
            // Closes the refresh header after 2000 ms whether or not the response has arrived; the
            // callback shows its own dialog while the request runs.
            refreshLayout.finishRefresh(2000);
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new CommonRecDivider(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(paramAdapter);
        paramAdapter.notifyDataSetChanged();
        recyclerView.addOnItemTouchListener(new RecyclerViewClickListener(mContext, recyclerView, new RecyclerViewClickListener.OnItem2ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps for which Utils.isFastClick returns true are dropped before any Activity is
                // started.
                if (Utils.isFastClick()) {
                    return;
                }
                Intent intent = new Intent(mContext, DeviceCtrlSingleFieldActivity.class);
                // The cast selects the Parcelable overload of putExtra for the field at the tapped
                // position.
                intent.putExtra(EXTRA_FIELD, (Parcelable) paramList.get(position));
                intent.putExtra(EXTRA_CTRL_PARAMS, deviceBean);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        // Auto-refresh runs only when the caller passed a list and that list is empty. A non-empty
        // list that was passed is shown as is. When no list was passed, the screen stays empty
        // until the user pulls to refresh.
        if (listPassed && paramList.size() <= 0) {
            refreshLayout.autoRefresh();
        }
    }

    private void queryDeviceCtrlField() {
        // Without a device there is nothing to query, so the list stays as the refresh listener
        // left it, which is cleared.
        if (deviceBean == null) {
            return;
        }
        // The device's pn, devcode, devaddr and sn go into the query string, and
        // VertifyUtils.getHttpUrl turns that into the request URL. The tag links the call to this
        // Activity.
        String urlNotToken = Misc.printf2Str("&action=webQueryDeviceCtrlField&pn=%s&devcode=%s&devaddr=%s&sn=%s", deviceBean.getPn(), deviceBean.getDevcode(), deviceBean.getDevaddr(), deviceBean.getSn());
        String httpUrl = VertifyUtils.getHttpUrl(this, urlNotToken);
        OkHttpUtils.get().url(httpUrl).tag(this).build().execute(new DeviceCtrlFieldCallback());
    }

    /**
     * onBefore shows the dialog and clears paramList. A success appends the matching fields, and
     * onAfter hides the dialog and redraws the list.
     */
    private class DeviceCtrlFieldCallback extends ServerJsonGenericsCallback<DeviceCtrlFieldListBean> {
        @Override
        public void onBefore(Request request, int id) {
            Utils.showDialog(baseDialog);
            if (paramList != null) {
                paramList.clear();
            }
        }

        @Override
        public void onServerRspSuccess(final DeviceCtrlFieldListBean rsp, int id) {
            if (rsp != null) {
                List<DeviceCtrlFieldBean> field = rsp.field;
                List<DeviceCtrlFieldBean> preList = new ArrayList<>();
                // Keeps fields whose id contains settingId anywhere. For example, with settingId
                // "std_", the ids "std_volt" and "x_std_1" are kept and "cfg_1" is dropped.
                for (DeviceCtrlFieldBean d : field) {
                    //设备控制id标识
                    if (d.id.contains(settingId)) {
                        preList.add(d);
                    }
                }

                if (preList.size() > 0) {
                    paramList.addAll(preList);
                }
            }
        }

        @Override
        public void onServerRspException(Rsp rsp, int id) {
            CustomToast.longToast(mContext, Utils.getErrMsg(mContext, rsp));
        }

        @Override
        public void onAfter(int id) {
            // onAfter runs after both success and failure. If the request fails, the list stays
            // empty because onBefore already cleared it, and a toast tells why.
            Utils.dismissDialog(baseDialog);
            paramAdapter.notifyDataSetChanged();

        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // A transport failure shows only a generic network message. Server-side error text is
            // shown by onServerRspException instead.
            CustomToast.longToast(mContext, R.string.network_anomaly);
        }
    }

    @OnClick({R.id.tv_back})
    void onClickListener(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        }
    }

    private void setNoData(boolean isNoData) {
        recyclerView.setVisibility(isNoData ? View.GONE : View.VISIBLE);
    }
}

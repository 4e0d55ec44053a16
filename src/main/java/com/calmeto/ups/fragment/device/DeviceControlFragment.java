/*
 * Lists the control fields of the hosting activity's device and opens an editor screen for the
 * field the user taps. onAttach stores the DeviceActivity and its DeviceBean, and initData creates
 * the adapter over paramList and sets up the RecyclerView with a tap listener. When the page
 * becomes visible and the activity's deviceCtrlFieldIsQuerySuccess flag is set,
 * queryDeviceCtrlField sends webQueryDeviceCtrlField. DeviceCtrlFieldCallback clears the list
 * before the request, keeps only fields whose id contains "cts_", switches between the list and
 * the no-data text, and redraws the adapter at the end.
 */
package com.calmeto.ups.fragment.device;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calmeto.ups.R;
import com.calmeto.ups.activity.DeviceActivity;
import com.calmeto.ups.activity.DeviceCtrlSingleFieldActivity;
import com.calmeto.ups.adapter.DeviceParamSettingAdapter;
import com.calmeto.ups.base.BaseFragment;
import com.calmeto.ups.bean.DeviceBean;
import com.calmeto.ups.bean.DeviceCtrlFieldBean;
import com.calmeto.ups.bean.DeviceCtrlFieldListBean;
import com.calmeto.ups.bean.Rsp;
import com.calmeto.ups.custom.CommonRecDivider;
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

public class DeviceControlFragment extends BaseFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.controlor_no_data_tv)
    TextView controlorNoDataTv;

    /**
     * Intent extra key; this fragment always puts false under it.
     */
    public static final String SHOW_CHECK_ITEM = "show_check";
    /**
     * Used as a substring filter: an id matches if it contains this text anywhere. For example
     * "cts_12" is kept and "abc_1" is dropped.
     */
    private String settingId = "cts_";

    /**
     * Shared with the adapter; cleared in onBefore and filled on success, so it always reflects
     * the last request only.
     */
    private List<DeviceCtrlFieldBean> paramList = new ArrayList<>();
    private DeviceBean deviceBean;
    private DeviceParamSettingAdapter paramAdapter;
    private DeviceActivity deviceActivity;

    @Override
    protected int initLayout() {
        return R.layout.device_control;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        deviceActivity = (DeviceActivity) getActivity();
        // Without an activity deviceBean stays null, and queryDeviceCtrlField then sends nothing.
        if (deviceActivity != null) deviceBean = deviceActivity.getDeviceBean();

    }

    @Override
    protected void initData() {
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        // The adapter shows paramList, which the callback changes in place.
        paramAdapter = new DeviceParamSettingAdapter(mContext, paramList);

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        recyclerView.addOnItemTouchListener(new RecyclerViewClickListener(mContext, recyclerView, new RecyclerViewClickListener.OnItem2ClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Rapid repeat taps are ignored so one tap opens a single editor screen.
                if (Utils.isFastClick()) return;

                Intent intent = new Intent(mContext, DeviceCtrlSingleFieldActivity.class);
                // The tapped field goes under "ctrl_setting_field" and the device under
                // "ctrl_setting_param"; the cast throws if the field bean is not Parcelable.
                intent.putExtra("ctrl_setting_field", (Parcelable) paramList.get(position));
                intent.putExtra("ctrl_setting_param", deviceBean);
                intent.putExtra(SHOW_CHECK_ITEM, false);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new CommonRecDivider(mContext, RecyclerView.VERTICAL));
        recyclerView.setAdapter(paramAdapter);
    }

    @Override
    protected Object cancelHttpTag() {
        return this;
    }

    //查询设备控制参数
    private void queryDeviceCtrlField() {

        if (deviceBean == null) return;

        // pn, devcode, devaddr and sn identify the device; this URL comes from getHttpUrl, not
        // from getOwnerUrl.
        String action = Misc.printf2Str("&action=webQueryDeviceCtrlField&pn=%s&devcode=%s&devaddr=%s&sn=%s", deviceBean.getPn(), deviceBean.getDevcode(), deviceBean.getDevaddr(), deviceBean.getSn());
        String url = VertifyUtils.getHttpUrl(mContext, action);

        OkHttpUtils.get().url(url)
                .tag(this)
                .build()
                .execute(new DeviceCtrlFieldCallback());
    }

    /**
     * true shows the no-data text and hides the list; false does the opposite.
     */
    private void setNoData(boolean isNoData) {
        controlorNoDataTv.setVisibility(isNoData ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(isNoData ? View.GONE : View.VISIBLE);
    }

    /**
     * Per-request callback; its hooks run in the order onBefore, then success or failure, then
     * onAfter.
     */
    private class DeviceCtrlFieldCallback extends ServerJsonGenericsCallback<DeviceCtrlFieldListBean> {

        @Override
        public void onServerRspSuccess(DeviceCtrlFieldListBean response, int id) {
            if (response != null) {
                List<DeviceCtrlFieldBean> fieldList = response.field;
                for (DeviceCtrlFieldBean deviceCtrlFieldBean : fieldList) {
                    // The contains check lets an id with "cts_" anywhere in it through.
                    if (deviceCtrlFieldBean.id.contains(settingId)) {
                        paramList.add(deviceCtrlFieldBean);
                    }
                }
                // With zero matches the visibility keeps whatever state it had before.
                if (paramList.size() > 0) setNoData(false);
            } else {
                setNoData(true);
            }
        }

        @Override
        public void onServerRspException(Rsp response, int id) {
            setNoData(true);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            setNoData(true);
        }

        @Override
        public void onBefore(Request request, int id) {
            Utils.showDialog(baseDialog);
            // Clearing before each request keeps repeated queries from stacking up duplicate rows.
            if (paramList != null) paramList.clear();
        }

        @Override
        public void onAfter(int id) {
            Utils.dismissDialog(baseDialog);
            // Runs after success and after failure; after a failure the list is still empty from
            // onBefore, so the view shows no rows.
            paramAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Queries only when the page becomes visible, is attached to the activity and the
        // activity's deviceCtrlFieldIsQuerySuccess flag is set; each such switch sends a new request.
        if (getUserVisibleHint() && deviceActivity != null && deviceActivity.deviceCtrlFieldIsQuerySuccess) queryDeviceCtrlField();
    }
}

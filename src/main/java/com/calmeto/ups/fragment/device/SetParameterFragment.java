/*
 * Lists the parameter-setting groups for the host's device and sends each tap to a screen. The
 * time zone row opens EditTimeZoneActivity. The WiFi row opens a confirm dialog and then
 * LinkConfigMainActivity for a result. Any other row opens DeviceParamSettingActivity with the
 * fields of that group. The groups come from the webQueryDeviceCtrlField response: a field joins a
 * group when its id contains that group's prefix from device_param_setting_desc, and the display
 * name comes from device_param_setting_res at the same index. Before a query succeeds, and after
 * one fails, only the time zone and WiFi rows are listed. Queries start when the page becomes
 * visible or on a "deviceSettingItemFlag" event, in both cases only when the host's
 * deviceCtrlFieldIsQuerySuccess flag is set.
 */
package com.calmeto.ups.fragment.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calmeto.ups.R;
import com.calmeto.ups.activity.DeviceActivity;
import com.calmeto.ups.activity.DeviceParamSettingActivity;
import com.calmeto.ups.activity.EditTimeZoneActivity;
import com.calmeto.ups.adapter.DeviceParamSettingAdapter;
import com.calmeto.ups.base.BaseFragment;
import com.calmeto.ups.bean.DeviceBean;
import com.calmeto.ups.bean.DeviceCtrlFieldBean;
import com.calmeto.ups.bean.DeviceCtrlFieldListBean;
import com.calmeto.ups.bean.ProtocolItemBean;
import com.calmeto.ups.bean.Rsp;
import com.calmeto.ups.custom.CommonRecDivider;
import com.calmeto.ups.custom.SettingDialog;
import com.calmeto.ups.net.callback.ServerJsonGenericsCallback;
import com.calmeto.ups.utils.Misc;
import com.calmeto.ups.utils.Utils;
import com.calmeto.ups.utils.VertifyUtils;
import com.calmeto.wificonfig.Link.bean.MessageEvent;
import com.calmeto.wificonfig.Link.service.RecyclerViewClickListener;
import com.calmeto.wificonfig.Link.ui.LinkConfigMainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;

public class SetParameterFragment extends BaseFragment {
    /**
     * Request code used to match the result of the WiFi configuration screen in onActivityResult.
     */
    public static final int REQUEST_WIFI_SETTING_CODE = 1231;
    public static final String EXTRA_EDIT_TIME_ZONE = "param_setting_edit_time_zone";

    public static final String EXTRA_PARAM_TITLE = "ctrl_setting_param_title";//组列表名称
    public static final String EXTRA_PARAM_ID = "ctrl_setting_param_id";//组列表id
    public static final String EXTRA_CTRL_PARAMS = "ctrl_setting_param";//当前单个设备参数
    public static final String EXTRA_FIELD = "ctrl_setting_field";//当前组单个设备参数

    private DeviceParamSettingAdapter paramAdapter;
    private String[] paramArrays;
    /**
     * The adapter holds this same list instance, so it is always changed in place and never
     * reassigned.
     */
    private List<DeviceCtrlFieldBean> paramList = new ArrayList<>();
    /**
     * Maps a group prefix to its fields. It is never cleared, so each query overwrites the entry
     * for every prefix.
     */
    private Map<String, List<DeviceCtrlFieldBean>> paramMap = new HashMap<>();

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private DeviceBean deviceBean;
    private DeviceActivity deviceActivity;

    //时区，wifi
    private String ID_TIMEZONE = "id_timezone";
    private String ID_WIFI = "id_wifi";

    @Override
    protected int initLayout() {
        return R.layout.device_set_parameter;
    }

    @Override
    protected void initData() {
        paramAdapter = new DeviceParamSettingAdapter(mContext, paramList);

        paramArrays = mContext.getResources().getStringArray(R.array.device_param_setting_res);

        // Pull-to-refresh and load-more are both off; the list changes only through queries and
        // events.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new CommonRecDivider(mContext, LinearLayout.VERTICAL));
        recyclerView.setAdapter(paramAdapter);

        recyclerView.addOnItemTouchListener(new RecyclerViewClickListener(mContext, recyclerView, new RecyclerViewClickListener.OnItem2ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A repeated fast tap is ignored so the same screen is not opened twice.
                if (Utils.isFastClick()) {
                    return;
                }

                DeviceCtrlFieldBean bean = paramList.get(position);
                String id = bean.id;
                if (id.equals(ID_TIMEZONE)) {
                    Intent intent = new Intent(mContext, EditTimeZoneActivity.class);
                    intent.putExtra("device_pn", deviceBean.getPn());
                    intent.putExtra(EXTRA_EDIT_TIME_ZONE, true);
                    startActivity(intent);
                } else if (id.equals(ID_WIFI)) {
                    showSettingDialog();
                } else {
                    // The cast holds because every value put into paramMap is an ArrayList built
                    // in the callback.
                    List<DeviceCtrlFieldBean> fieldList = paramMap.get(bean.id);
                    Intent intent = new Intent(mContext, DeviceParamSettingActivity.class);
                    intent.putParcelableArrayListExtra(EXTRA_FIELD, (ArrayList<? extends Parcelable>) fieldList);
                    intent.putExtra(EXTRA_CTRL_PARAMS, deviceBean);
                    intent.putExtra(EXTRA_PARAM_TITLE, bean.name);
                    intent.putExtra(EXTRA_PARAM_ID, bean.id);
                    startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));

        // The initial content is just the time zone and WiFi rows until a query fills in the
        // groups.
        initSingleSettingData();
    }

    /**
     * 配网
     */
    private void showSettingDialog() {
        SettingDialog dialog = new SettingDialog(mContext, R.style.CommonDialog, mContext.getResources().getString(R.string.device_setting_tips), new SettingDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    Intent intent = new Intent(mContext, LinkConfigMainActivity.class);
                    intent.putExtra("deviceParamSetting", 3);
                    intent.putExtra("netAddCollectorPn", deviceBean.getPn());
                    // The extras mark this launch as a device-setting WiFi configuration for this
                    // device's pn.
                    intent.putExtra("registerSetConnect", LinkConfigMainActivity.EXTRA_PARAM_TYPE_DEVICE_SETTING);
                    startActivityForResult(intent, REQUEST_WIFI_SETTING_CODE);
                }
                // The dialog closes whether or not the user confirmed.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK coming back from the WiFi configuration launch triggers the network
        // check.
        if (requestCode == REQUEST_WIFI_SETTING_CODE && resultCode == Activity.RESULT_OK) {
            //配网成功后，发送网络检测请求
            Utils.sendNetCheckRequest(getActivity());
        }
    }

    @Override
    protected Object cancelHttpTag() {
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes a DeviceActivity host; the device stays null without a host, and then
        // queries are skipped.
        deviceActivity = (DeviceActivity) getActivity();
        if (deviceActivity != null) {
            deviceBean = deviceActivity.getDeviceBean();
        }
    }

    /**
     * Rebuilds the group rows from a control-field response and falls back to the two fixed rows
     * on an empty response, a server exception or a network error; onAfter refreshes the adapter
     * in every case.
     */
    private class DeviceCtrlFieldCallback extends ServerJsonGenericsCallback<DeviceCtrlFieldListBean> {

        @Override
        public void onBefore(Request request, int id) {
            Utils.showDialog(baseDialog);
            // The list is emptied before the response arrives, and the adapter only sees the
            // change in onAfter.
            if (paramList != null) {
                paramList.clear();
            }
        }

        @Override
        public void onServerRspSuccess(DeviceCtrlFieldListBean response, int id) {
            if (null != response) {
                String[] paramIdArr = mContext.getResources().getStringArray(R.array.device_param_setting_desc);
                List<DeviceCtrlFieldBean> fieldList = response.field;
                // paramArrays is read with the same index, so both resource arrays have to be at
                // least this long and aligned.
                for (int i = 0, len = paramIdArr.length; i < len; i++) {
                    DeviceCtrlFieldBean paramBean = new DeviceCtrlFieldBean();
                    List<DeviceCtrlFieldBean> newParamList = new ArrayList<>();
                    String prefix = paramIdArr[i];
                    paramBean.name = paramArrays[i];
                    paramBean.id = prefix;
                    for (int j = 0, fLen = fieldList.size(); j < fLen; j++) {
                        DeviceCtrlFieldBean bean = fieldList.get(j);
                        // Matching uses contains, so a field whose id contains several prefixes is
                        // placed in each of those groups.
                        if (bean.id.contains(prefix)) {
                            newParamList.add(bean);
                        }
                    }
                    paramList.add(paramBean);
                    paramMap.put(prefix, newParamList);
                }
                // Rebuilds paramList with the last two rows turned into the time zone and WiFi
                // rows, while paramMap keeps the groups gathered above.
                initSettingData();//添加 区时，wifi
            } else {
                initSingleSettingData();
            }
        }

        @Override
        public void onServerRspException(Rsp rsp, int id) {
            initSingleSettingData();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            initSingleSettingData();
        }

        @Override
        public void onAfter(int id) {
            Utils.dismissDialog(baseDialog);
            // Runs after success, exception or error alike, so the adapter always catches up with
            // the cleared or rebuilt list.
            paramAdapter.notifyDataSetChanged();
        }
    }

    private void queryDeviceCtrlField() {
        if (null == deviceBean) {
            return;
        }
        // Fields are filled in the order pn, devcode, devaddr, sn, and the full URL is built with
        // getHttpUrl.
        String url = "&action=webQueryDeviceCtrlField&pn=%s&devcode=%s&devaddr=%s&sn=%s";
        url = Misc.printf2Str(url, deviceBean.getPn(), deviceBean.getDevcode(), deviceBean.getDevaddr(), deviceBean.getSn());
        url = VertifyUtils.getHttpUrl(mContext, url);
        Log.i("103020", "queryDeviceCtrlField: 参数设置 = " + url);
        OkHttpUtils.get().url(url).tag(this).build().execute(new DeviceCtrlFieldCallback());
    }

    /**
     * 设备参数设置添加 区时，wifi
     */
    private void initSettingData() {
        paramList.clear();
        String[] paramIdArr = mContext.getResources().getStringArray(R.array.device_param_setting_desc);
        // With five resource entries, indices 0 to 2 keep their prefix ids, index 3 becomes
        // ID_TIMEZONE and index 4 becomes ID_WIFI.
        for (int i = 0, len = paramIdArr.length; i < len; i++) {
            DeviceCtrlFieldBean paramBean = new DeviceCtrlFieldBean();
            paramBean.name = paramArrays[i];
            if (i == paramIdArr.length - 1) {
                paramBean.id = ID_WIFI;
            } else if (i == paramIdArr.length - 2) {//时区
                paramBean.id = ID_TIMEZONE;
            } else {
                paramBean.id = paramIdArr[i];
            }
            paramList.add(paramBean);
        }

        paramAdapter.notifyDataSetChanged();
    }

    private void initSingleSettingData() {
        paramList.clear();
        String[] paramIdArr = mContext.getResources().getStringArray(R.array.device_param_setting_desc);
        // The loop runs for just the last two indices: with five entries, i is 4 (WiFi) and then 3
        // (time zone). At least two entries are needed.
        for (int i = paramIdArr.length - 1; i > paramIdArr.length - 3; i--) {
            DeviceCtrlFieldBean paramBean = new DeviceCtrlFieldBean();
            paramBean.name = paramArrays[i];
            paramBean.id = i == paramIdArr.length - 1 ? ID_WIFI : ID_TIMEZONE;
            paramList.add(paramBean);
        }
        // Reversing puts the rows in resource order, time zone first and WiFi second.
        Collections.reverse(paramList); //反转实体
        paramAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventListener(MessageEvent messageEvent) {
        if ("deviceSettingItemFlag".equals(messageEvent.getMessage())) {
            // requireNonNull throws if the fragment is no longer attached when the event arrives.
            List<ProtocolItemBean> mList = ((DeviceActivity) Objects.requireNonNull(getActivity())).getSingleSettingList(0);
            if (mList != null && mList.size() > 0) {
                // When the host reports setting items, the list is cleared and a full query runs
                // if the flag allows it; otherwise only the two fixed rows are shown.
                paramList.clear();
                paramAdapter.notifyDataSetChanged();
                if (deviceActivity.deviceCtrlFieldIsQuerySuccess) {
                    queryDeviceCtrlField();
                }
            } else {
                initSingleSettingData();
            }
        }
    }

    /**
     * 设置当前页面是否是选中状态
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each time this page becomes the visible one, the field list is re-queried, but only once
        // it is attached to the activity and the activity's flag is set.
        if (getUserVisibleHint()) {
            if (deviceActivity != null && deviceActivity.deviceCtrlFieldIsQuerySuccess) {
                queryDeviceCtrlField();
            }
        }
    }
}

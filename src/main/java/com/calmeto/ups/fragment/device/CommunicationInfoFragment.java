/*
 * Shows details of the data collector that the hosting device belongs to, plus how many devices it
 * has and how many are online, all fetched over HTTP. initData takes the DeviceBean from the
 * DeviceActivity, registers on EventBus and sends the webQueryCollectorInfo request. A shared
 * callback fills type, pn, alias, firmware, activation time and status from the first collector
 * entry, with a progress dialog shown during the call. Each time the page becomes visible,
 * queryCollectorDevice fetches the device status list and shows the totals. A
 * "wp_refresh_collector_info" message repeats the collector query. Every request is tagged with
 * the fragment, which is also what cancelHttpTag returns.
 */
package com.calmeto.ups.fragment.device;

import android.widget.TextView;

import butterknife.BindView;

import com.calmeto.ups.R;
import com.calmeto.ups.activity.DeviceActivity;
import com.calmeto.ups.base.BaseFragment;
import com.calmeto.ups.bean.CollectInfoBean;
import com.calmeto.ups.bean.CollectorDeviceStatusBean;
import com.calmeto.ups.bean.CollectorDeviceStatusListBean;
import com.calmeto.ups.bean.DeviceBean;
import com.calmeto.ups.bean.Rsp;
import com.calmeto.ups.net.callback.ServerJsonGenericsCallback;
import com.calmeto.ups.utils.Misc;
import com.calmeto.ups.utils.Utils;
import com.calmeto.ups.utils.VertifyUtils;
import com.calmeto.wificonfig.Link.bean.MessageEvent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.utils.L;

import java.util.List;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommunicationInfoFragment extends BaseFragment {

    @BindView(R.id.tv_collect_type)
    TextView tv_collect_type;
    @BindView(R.id.tv_collect_pn)
    TextView tv_collect_pn;
    @BindView(R.id.tv_collect_name)
    TextView tv_collect_name;
    @BindView(R.id.tv_collect_status)
    TextView tv_collect_status;
    @BindView(R.id.tv_collect_firmware)
    TextView tv_collect_firmware;
    @BindView(R.id.tv_collect_device_count)
    TextView tv_collect_device_count;
    @BindView(R.id.tv_collect_device_online_count)
    TextView tv_collect_device_online_count;
    @BindView(R.id.tv_collect_gprs_activation_time)
    TextView tv_collect_gprs_activation_time;

    private String collectPn;
    private int deviceCount = 0;
    private int deviceOnlineCount = 0;
    /**
     * Set in initData; both queries return early while it is still null.
     */
    private DeviceBean deviceBean;

    @Override
    protected int initLayout() {
        return R.layout.collect_info_fragment;
    }

    @Override
    protected void initData() {

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // requireNonNull throws if the fragment has no activity, and the cast fails if the
        // activity is not a DeviceActivity.
        deviceBean = Objects.requireNonNull(((DeviceActivity) getActivity())).getDeviceBean();
        queryCollectorInfo();
    }

    @Override
    protected Object cancelHttpTag() {
        return this;
    }

    /**
     * 查询采集器信息
     */
    private void queryCollectorInfo() {

        if (deviceBean == null) return;

        // The device's pn is placed into the action string, and getOwnerUrl builds the full
        // request URL from it.
        String action = Misc.printf2Str("&action=webQueryCollectorInfo&pn=%s", deviceBean.getPn());
        String url = VertifyUtils.getOwnerUrl(getContext(), action);
        L.e(url);

        // Tagging with this ties the request to the object that cancelHttpTag returns.
        OkHttpUtils.get().tag(this).url(url)
                .build().execute(callback);
    }

    /**
     * 查询当前采集器下设备个数
     */
    private void queryCollectorDevice() {

        // setUserVisibleHint can call this before initData has set deviceBean; in that case
        // nothing is sent.
        if (deviceBean == null) return;

        String action = Misc.printf2Str("&action=queryCollectorDevicesStatus&pn=%s", deviceBean.getPn());
        String url = VertifyUtils.getOwnerUrl(mContext, action);
        L.e(url);

        OkHttpUtils.get().tag(this).url(url).build().execute(new ServerJsonGenericsCallback<CollectorDeviceStatusListBean>() {
            @Override
            public void onServerRspSuccess(CollectorDeviceStatusListBean response, int id) {
                if (response != null) {
                    List<CollectorDeviceStatusBean> devList = response.getDev();
                    // A device counts as online unless its status is 1. For example, statuses [1,
                    // 0, 2] give a total of 3 and an online count of 2.
                    int totalCount = devList.size();
                    int onlineCount = 0;
                    for (int i = 0; i < totalCount; i++) {
                        if (devList.get(i).getStatus() != 1) {
                            onlineCount++;
                        }
                    }
                    setDeviceCount(totalCount, onlineCount);
                } else {
                    // A null response shows 0 for both counts, the same as a server exception
                    // does.
                    setDeviceCount(0, 0);
                }
            }

            @Override
            public void onServerRspException(Rsp rsp, int id) {
                setDeviceCount(0, 0);
            }
        });
    }

    /**
     * Writes both counts as decimal text into their two views.
     */
    private void setDeviceCount(int totalCount, int onLineCCount) {
        tv_collect_device_count.setText(String.valueOf(totalCount));
        tv_collect_device_online_count.setText(String.valueOf(onLineCCount));
    }

    /**
     * One callback instance serves every collector info request, including those started by
     * refresh events.
     */
    private ServerJsonGenericsCallback<CollectInfoBean> callback = new ServerJsonGenericsCallback<CollectInfoBean>() {
        @Override
        public void onServerRspSuccess(CollectInfoBean response, int id) {

            if (response == null) return;
            List<CollectInfoBean.CollectorBean> collector = response.getCollector();
            // A null or empty collector list leaves the views showing their previous text; only
            // the first collector is used.
            if (collector == null || collector.isEmpty()) return;

            CollectInfoBean.CollectorBean collectorBean = collector.get(0);
            String descx = collectorBean.getDescx();
            String pn = collectorBean.getPn();
            String alias = collectorBean.getAlias();
            int status = collectorBean.getStatus();
            String fireware = collectorBean.getFireware();
            String gprsAdate = collectorBean.getGprsAdate();//激活时间

            tv_collect_type.setText(descx);
            tv_collect_pn.setText(pn);
            tv_collect_name.setText(alias);
            tv_collect_firmware.setText(fireware);
            tv_collect_gprs_activation_time.setText(gprsAdate);

            // Status 1 shows the offline string, and any other value shows the online string.
            String statusStr = status == 1 ? getContext().getResources().getString(R.string.collect_count_offline) :
                    getContext().getResources().getString(R.string.collect_count_online);
            tv_collect_status.setText(statusStr);
        }

        // Errors leave the views unchanged, and the dialog is still dismissed in onAfter.
        @Override
        public void onServerRspException(Rsp response, int id) {
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            // The dialog opened here is closed in onAfter, which runs once the request finishes.
            Utils.showDialog(baseDialog);
        }

        @Override
        public void onAfter(int id) {
            super.onAfter(id);
            Utils.dismissDialog(baseDialog);
        }
    };

    /**
     * A new device status query is sent every time the page switches to visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!getUserVisibleHint()) return;
        queryCollectorDevice();
    }


    /**
     * Repeats only the collector info query; the device counts refresh on the next switch to
     * visible.
     */
    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        if ("wp_refresh_collector_info".equals(messageEvent.getMessage())) queryCollectorInfo();
    }
}

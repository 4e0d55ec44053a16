/*
 * Shows a device-status dashboard with four counts and four percentages (normal, offline, alarm,
 * fault) in text labels and a pie chart. Each refresh is a two-request chain. First,
 * queryCollectorList stores the collector total in offLineCollectorCount. Then that callback's
 * onAfter calls queryDeviceStatusView, whose callback merges the status counts with the stored
 * total. initData runs the first load, and after that setUserVisibleHint queries on each reveal
 * and starts or stops a self-repeating 30-second refresh, which onStop also cancels.
 */
package com.calmeto.ups.fragment.main;

import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;

import com.calmeto.ups.R;
import com.calmeto.ups.base.BaseFragment;
import com.calmeto.ups.base.PlantStatusViewBean;
import com.calmeto.ups.bean.ESCollectorListBean;
import com.calmeto.ups.bean.Rsp;
import com.calmeto.ups.net.callback.ServerJsonGenericsCallback;
import com.calmeto.ups.utils.Misc;
import com.calmeto.ups.utils.Utils;
import com.calmeto.ups.utils.VertifyUtils;
import com.calmeto.ups.view.PieChart;
import com.calmeto.wificonfig.Link.bean.MessageEvent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainFragment extends BaseFragment {

    //消息刷新时间
    private static final long REFRESH_INTERVAL_TIME = 30 * 1000;
    /**
     * Used as the requested page number and for the zero counts and "0" labels of the placeholder
     * views.
     */
    private static final int DEFAULT_VAL = 0;
    /**
     * Written by queryCollectorListCallback and read by the status callback and the placeholder
     * paths, which add it to both the sum and the offline count. A server exception resets it to
     * 0, but a transport error keeps the previous value.
     */
    private int offLineCollectorCount = DEFAULT_VAL;
    /**
     * Created in initData; startRefresh and stopRefresh null-check it, so nothing can be scheduled
     * before initData has run.
     */
    private Handler refreshHandler;
    @BindView(R.id.pie_chart)
    PieChart pieChart;
    @BindView(R.id.zcbi)
    TextView normalPercentageTv;
    @BindView(R.id.lxbi)
    TextView offlinePercentageTv;
    @BindView(R.id.jgbi)
    TextView alarmPercentageTv;
    @BindView(R.id.gzbi)
    TextView faultPercentageTv;
    @BindView(R.id.zcsums)
    TextView normalCountTv;
    @BindView(R.id.lxsums)
    TextView offlineCountTv;
    @BindView(R.id.jgsums)
    TextView alarmCountTv;
    @BindView(R.id.gzsums)
    TextView faultCountTv;

    /**
     * Keeps setUserVisibleHint from querying before initData has done the first load; initData
     * clears it after issuing that query.
     */
    boolean isFirstEnter = true;
    /**
     * Re-posts itself after each query, so once started it repeats every 30 seconds until
     * stopRefresh or onStop removes it.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            queryCollectorList();
            refreshHandler.postDelayed(this, REFRESH_INTERVAL_TIME);
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.main_fragment;
    }

    @Override
    protected Object cancelHttpTag() {
        // Matches the tag(this) set on both requests.
        return this;
    }

    @Override
    protected void initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (null == refreshHandler) {
            refreshHandler = new Handler();
        }
        // On first entry offLineCollectorCount is still 0, so this draws the no-data placeholder
        // before any reply arrives.
        setPlantStatusChartData(null, null);
        if (isFirstEnter) {
            isFirstEnter = false;
            queryCollectorList();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Once cancelled here, the refresh is rescheduled only when setUserVisibleHint next
        // reports the fragment visible.
        if (null != refreshHandler && null != refreshRunnable) {
            refreshHandler.removeCallbacks(refreshRunnable);
        }
    }

    /**
     * 获取收集器总数
     */
    private void queryCollectorList() {
        // Asks for page 0 with a page size of 1; only the reply's total is read.
        StringBuilder paramBuilder = new StringBuilder();
        String param = Misc.printf2Str("&action=webQueryCollectorsEs&&page=%s&pagesize=1&loaded=2",
                DEFAULT_VAL);
        paramBuilder.append(param);
        String url = VertifyUtils.getOwnerUrl(mContext, paramBuilder.toString());
        OkHttpUtils.get()
                .url(url)
                .tag(this)
                .build()
                .execute(queryCollectorListCallback);
    }

    private Callback queryCollectorListCallback = new ServerJsonGenericsCallback<ESCollectorListBean>() {

        @Override
        public void onServerRspSuccess(ESCollectorListBean info, int id) {
            if (info != null) {
                offLineCollectorCount = info.total;
            }
        }

        @Override
        public void onServerRspException(Rsp rsp, int id) {
            offLineCollectorCount = DEFAULT_VAL;
        }

        @Override
        public void onAfter(int id) {
            super.onAfter(id);
            // The status query must run after this one because its callback reads the count stored
            // above.
            queryDeviceStatusView();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            super.onError(call, e, id);
        }
    };

    private void queryDeviceStatusView() {
        String params = Misc.printf2Str("&action=webQueryDeviceStatusViewEs&devtype=3840");
        String url = VertifyUtils.getOwnerUrl(mContext, params);
        OkHttpUtils.get()
                .url(url)
                .tag(this)
                .build()
                .execute(plantStatusViewCallback);
    }


    private ServerJsonGenericsCallback plantStatusViewCallback = new ServerJsonGenericsCallback<PlantStatusViewBean>() {

        @Override
        public void onServerRspSuccess(PlantStatusViewBean bean, int id) {
            // A null bean, a server exception and a transport error all end in initCharData(null),
            // which shows the collector total as all offline.
            if (bean == null) {
                initCharData(bean);
                return;
            }
            // Example: total 10, offCount 2, normal 5, standby 1, warning 1, fault 1 and 3
            // collectors give sum 13, offline 5, normal 6 (standby counts as normal), alarm 1 and
            // fault 1. Each rate is that count over 13.
            int sum = bean.getTotal() + offLineCollectorCount;
            int offline = bean.getOffCount() + offLineCollectorCount;
            int normal = bean.getNormalCount() + bean.getStandby();
            int alarm = bean.getWarningCount();
            int fault = bean.getFaultCount();
            String normalRate = Utils.getPercentage(normal, sum);
            String offlineRate = Utils.getPercentage(offline, sum);
            String alarmRate = Utils.getPercentage(alarm, sum);
            String faultRate = Utils.getPercentage(fault, sum);

            // setPlantStatusData recomputes the same rates from these counts; the ones above go
            // only to the chart.
            setPlantStatusData(sum, normal, offline, alarm, fault);
            setPlantStatusChartData(new int[]{normal, offline, alarm, fault},
                    new String[]{normalRate, offlineRate, alarmRate, faultRate});
        }

        @Override
        public void onServerRspException(Rsp rsp, int id) {
            initCharData(null);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            initCharData(null);
        }

        @Override
        public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            Utils.showDialog(baseDialog);
        }

        @Override
        public void onAfter(int id) {
            super.onAfter(id);
            Utils.dismissDialog(baseDialog);
        }
    };


    /**
     * Acts only on a null bean. With 4 collectors, the sum and offline count are 4 and the rest
     * are 0, so the labels read 0, 4, 0, 0 and the chart gets {0, 4, 0, 0}.
     */
    public void initCharData(PlantStatusViewBean bean) {
        if (null == bean) {
            int sum = offLineCollectorCount;
            String normalRate = Utils.getPercentage(DEFAULT_VAL, sum);
            String offlineRate = Utils.getPercentage(offLineCollectorCount, sum);
            String alarmRate = Utils.getPercentage(DEFAULT_VAL, sum);
            String faultRate = Utils.getPercentage(DEFAULT_VAL, sum);
            setPlantStatusData(sum, DEFAULT_VAL, offLineCollectorCount, DEFAULT_VAL,
                    DEFAULT_VAL);
            setPlantStatusChartData(new int[]{DEFAULT_VAL, offLineCollectorCount, DEFAULT_VAL,
                    DEFAULT_VAL}, new String[]{normalRate, offlineRate, alarmRate, faultRate});
        }
    }

    /**
     * Each view is null-checked because the binding's unbind sets these fields to null.
     */
    private void setPlantStatusData(int total, int normal, int offline, int alarm, int fault) {
        String normalRate = Utils.getPercentage(normal, total);
        String offlineRate = Utils.getPercentage(offline, total);
        String alarmRate = Utils.getPercentage(alarm, total);
        String faultRate = Utils.getPercentage(fault, total);
        if (null != normalCountTv) normalCountTv.setText(String.valueOf(normal));
        if (null != offlineCountTv) offlineCountTv.setText(String.valueOf(offline));
        if (null != alarmCountTv) alarmCountTv.setText(String.valueOf(alarm));
        if (null != faultCountTv) faultCountTv.setText(String.valueOf(fault));
        if (null != normalPercentageTv) normalPercentageTv.setText(normalRate);
        if (null != offlinePercentageTv) offlinePercentageTv.setText(offlineRate);
        if (null != alarmPercentageTv) alarmPercentageTv.setText(alarmRate);
        if (null != faultPercentageTv) faultPercentageTv.setText(faultRate);
    }


    /**
     * 设置图表信息
     */
    private void setPlantStatusChartData(int[] values, String[] rates) {
        // Like the labels, the chart is skipped once the views have been unbound.
        if (null == pieChart) return;
        String text = mContext.getResources().getString(R.string.me_device_account);
        // Null values draw a placeholder with every device offline and "0" labels. A zero total is
        // raised to 1 and flagged isNoData, so no collectors gives {0, 1, 0, 0} with true, and 3
        // collectors gives {0, 3, 0, 0} with false.
        if (null == values) {
            int sum = 0 + offLineCollectorCount;
            boolean isNoData = false;
            if (sum == 0) {
                isNoData = true;
                sum = 1;
            }
            pieChart.initView(new int[]{0, sum, 0, 0},
                    new String[]{DEFAULT_VAL + "",
                            DEFAULT_VAL + "",
                            DEFAULT_VAL + "",
                            DEFAULT_VAL + ""}, text, isNoData);
        } else {
            pieChart.initView(values, rates, text, false);
        }
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        String message = messageEvent.getMessage();
        if ("add_colletor".equals(message)) {

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each later reveal queries at once and schedules the next refresh 30 seconds out; hiding
        // cancels it.
        if (getUserVisibleHint() && !isFirstEnter) {
            queryCollectorList();
            startRefresh();
        } else if (!isVisibleToUser) {
            stopRefresh();
        }
    }

    /**
     * 开始刷新消息
     */
    private void startRefresh() {
        if (null != refreshHandler && null != refreshRunnable) {
            refreshHandler.postDelayed(refreshRunnable, REFRESH_INTERVAL_TIME);
        }
    }

    /**
     * 停止刷新消息
     */
    private void stopRefresh() {
        if (null != refreshHandler && null != refreshRunnable) {
            refreshHandler.removeCallbacks(refreshRunnable);
        }
    }
}

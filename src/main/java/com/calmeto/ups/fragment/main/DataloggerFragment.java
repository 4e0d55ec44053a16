/*
 * Shows a paged list of data collectors and, for each one, how many of its devices are online and
 * offline. requestCollectData fetches ten collectors per page into collectData, which the adapter
 * renders. When that request finishes, requestDeviceCount walks the list one collector at a time,
 * storing each device list in deviceBeanMap by pn and redrawing after each reply. Pull to refresh,
 * search, load more, visibility changes and two EventBus messages all lead to a list request. The
 * add button asks for the camera, opens the scanner and hands a scanned pn to the add-collector
 * screen.
 */
package com.calmeto.ups.fragment.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calmeto.ups.R;
import com.calmeto.ups.activity.AddCollectorActivity;
import com.calmeto.ups.activity.DataloggerInfoActivity;
import com.calmeto.ups.adapter.QuickAdapter;
import com.calmeto.ups.base.BaseFragment;
import com.calmeto.ups.bean.CollectListBean;
import com.calmeto.ups.bean.DeviceCountBean;
import com.calmeto.ups.bean.Rsp;
import com.calmeto.ups.custom.CommonRecDivider;
import com.calmeto.ups.custom.CustomToast;
import com.calmeto.ups.net.callback.ServerJsonGenericsCallback;
import com.calmeto.ups.utils.Misc;
import com.calmeto.ups.utils.PermissionPageUtils;
import com.calmeto.ups.utils.Utils;
import com.calmeto.ups.utils.VertifyUtils;
import com.calmeto.ups.utils.constant.ConstantAction;
import com.calmeto.ups.zxing.CaptureActivity;
import com.calmeto.wificonfig.Link.bean.MessageEvent;
import com.calmeto.wificonfig.Link.service.RecyclerViewClickListener;
import com.calmeto.wificonfig.Link.util.CommonDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.Subscribe;

public class DataloggerFragment extends BaseFragment {
    public static final int ADD_DATALOGGER_REQUEST_TITLE_CODE = 0x12;
    @BindView(R.id.search_datalogger_et)
    EditText dataloggerSearchEt;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    RxPermissions rxPermissions;
    /**
     * Used as the scanner's request code and also sent as its "title" extra; onActivityResult
     * matches on this value.
     */
    private static final int ADD_DATALOGGER_REQUEST_PN_CODE = 0x12;
    public QuickAdapter adapter;

    /**
     * Zero-based page index with ten collectors per page, so page n covers rows n * 10 to n * 10 +
     * 9.
     */
    private int page = 0;
    /**
     * Collector count from the last list reply; the load-more listener and the load-more switch
     * compare it with (page + 1) * 10.
     */
    private int total;
    /**
     * Rows of every page loaded so far, in page order; the adapter is built over this list.
     */
    public List<CollectListBean.CollectorBean> collectData = new ArrayList<>();
    /**
     * Index of the next row whose devices requestDeviceCount will ask for.
     */
    private int currentCollect = 0;
    /**
     * The pn whose devices are being fetched, or null when no device request is in flight.
     */
    private String countingPn;
    /**
     * Keyed by collector pn. In this class entries are only put or replaced, never removed.
     */
    private Map<String, List<DeviceCountBean.DeviceBean>> deviceBeanMap = new HashMap<>();
    /**
     * Camera-permission dialog; each denial replaces it with a new one.
     */
    Dialog permissionDialog = null;

    @Override
    protected int initLayout() {
        return R.layout.datalogger_fragment;
    }

    @Override
    protected void initData() {
        // The adapter must exist before any request is sent, since the callbacks call
        // notifyDataSetChanged on it.
        showRecyclerViewData();
        rxPermissions = new RxPermissions(this);
        // Load more stays off until a list reply shows that more pages exist.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            page = 0;
            collectData.clear();
            requestCollectData();
            // Ends the refresh indicator after a 2000 ms delay, whether or not the reply has
            // arrived.
            this.refreshLayout.finishRefresh(2000);
        });

        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Example with total 25: page 0 gives 10 < 25, so page 1 is asked for; page 1 gives 20
            // < 25, so page 2; page 2 gives 30, so nothing more is sent.
            if ((page + 1) * 10 < total) {
                page = page + 1;
                requestCollectData();
            }
            // The indicator is ended even when no request was sent.
            this.refreshLayout.finishLoadMore(2000);
        });

        // A search starts again from the first page.
        dataloggerSearchEt.setOnEditorActionListener((v, actionId, event) -> {
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    page = 0;
                    // The list is not cleared here; a successful page 0 reply replaces every row.
                    requestCollectData();
                    return true;
                default:
                    return false;
            }
        });
        // A pager may have shown this page before its view was bound.
        if (getUserVisibleHint()) requestCollectData();
    }

    /**
     * Asks for the current page of collectors, filtered by the search text when it is not empty;
     * the reply goes to callback and the request is tagged with this fragment.
     */
    public void requestCollectData() {
        String pn = dataloggerSearchEt.getText().toString();
        String pnEncode = pn;
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // reached in practice.
            pnEncode = URLEncoder.encode(pn, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            pnEncode = null;
        }
        String query;
        /**
         * &pagesize=10&page=0			--> 分页控制
         * &pn=...			--> 按采集器序列号搜索
         */
        if (!pn.isEmpty()) {
            query = Misc.printf2Str("&action=queryCollectors&pagesize=10&page=%s&pn=%s", page, pnEncode);
        } else {
            query = Misc.printf2Str("&action=queryCollectors&pagesize=10&page=%s", page);
        }

        String ownerUrl = VertifyUtils.getOwnerUrl(mContext, query);
        OkHttpUtils.get()
                .url(ownerUrl)
                .tag(this)
                .build()
                .execute(callback);
    }

    /**
     * Handles the collector list response. Each success replaces the rows from the returned page
     * on, so a first page replaces the list and a next page is added to it.
     */
    private ServerJsonGenericsCallback<CollectListBean> callback = new ServerJsonGenericsCallback<CollectListBean>() {
        @Override
        public void onServerRspSuccess(CollectListBean response, int id) {
            // A null body clears the shown list instead of leaving old rows.
            if (response == null) {
                refreshCollectData();
                return;
            }
            total = response.getTotal();
            // Example: with 15 rows and page 1, min(10, 15) = 10, so rows 10 to 14 go before the
            // new page is added; with page 0 every row goes. Math.min keeps the start inside the
            // list when it holds fewer than page * 10 rows.
            collectData.subList(Math.min(page * 10, collectData.size()), collectData.size()).clear();
            collectData.addAll(response.getCollector());
            adapter.notifyDataSetChanged();
            /**
             * 页数*10 < 总个数 可以加载 反之不行
             */
            if ((page + 1) * 10 > total) {
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }

        }

        @Override
        public void onServerRspException(Rsp rsp, int id) {
            // A server-side error clears the shown list.
            refreshCollectData();
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure only shows a toast; rows already shown stay.
            CustomToast.longToast(mContext, R.string.network_anomaly);
        }

        @Override
        public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            Log.i("103020", "getDeviceList: 数采器 showDialog ");
            // The loading dialog stays up until requestDeviceCount passes the last row or the
            // fragment is hidden.
            Utils.showDialog(baseDialog);
            adapter.notifyDataSetChanged();
        }

        // Starts the per-collector device chain once the list request finishes. A chain that is
        // still running goes on from the first row of the new list instead.
        @Override
        public void onAfter(int id) {
            super.onAfter(id);
            currentCollect = 0;
            if (countingPn == null) requestDeviceCount();
        }
    };

    /**
     * Empties the list and redraws; used for a null list reply and for a server error.
     */
    private void refreshCollectData() {
        if (collectData != null) {
            collectData.clear();
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 依次请求每个采集器下的设备列表
     */
    public void requestDeviceCount() {
        // With no list, the chain ends at once and the loading dialog is hidden.
        if (collectData == null) {
            Log.i("103020", "getDeviceList: 数采器 dismissDialog ");
            Utils.dismissDialog(baseDialog);
            return;
        }
        if (currentCollect < collectData.size()) {
            // Takes the row at currentCollect and moves the index past it; countingPn now marks
            // this pn as the one in flight.
            countingPn = collectData.get(currentCollect++).getPn();
            // Asks only for page 0 with a page size of 50.
            String condition = Misc.printf2Str("&action=webQueryDeviceEs&pn=%s&page=0&pagesize=50", countingPn);
            String ownerUrl = VertifyUtils.getOwnerUrl(mContext, condition);
            OkHttpUtils.get()
                    .url(ownerUrl)
                    .tag(this)
                    .build()
                    .execute(deviceCallback);
            return;
        }
        // Past the last row the chain ends, so the next list reply can start a new one.
        currentCollect = 0;
        countingPn = null;
        Log.i("103020", "getDeviceList: 数采器 dismissDialog ");
        Utils.dismissDialog(baseDialog);

    }

    /**
     * Handles one collector's device reply; onAfter then redraws and asks for the next collector.
     */
    private ServerJsonGenericsCallback<DeviceCountBean> deviceCallback = new ServerJsonGenericsCallback<DeviceCountBean>() {
        @Override
        public void onServerRspSuccess(DeviceCountBean response, int id) {
            List<DeviceCountBean.DeviceBean> devices = response.getDevice();
            // Stored under the pn that was asked: one device request is in flight at a time.
            deviceBeanMap.put(countingPn, devices);
        }

        // A server error or network failure stores nothing, so any earlier entry for that pn stays
        // in deviceBeanMap.
        @Override
        public void onServerRspException(Rsp rsp, int id) {

        }

        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onAfter(int id) {
            super.onAfter(id);
            // Redraws after each collector so counts appear one row at a time. The index moved on
            // when the request was sent, so the chain goes on even when the request failed.
            adapter.notifyDataSetChanged();
            requestDeviceCount();
        }
    };

    /**
     * Builds the collector list adapter over collectData. Rows read their device counts from
     * deviceBeanMap by pn.
     */
    public void showRecyclerViewData() {
        /**
         * 采集器 Recycler
         */
        adapter = new QuickAdapter<CollectListBean.CollectorBean>(collectData) {


            @Override
            public int getLayoutId(int viewType) {
                return R.layout.collector_list_layouy;
            }

            @Override
            public void convert(VH holder, CollectListBean.CollectorBean data, int position) {
                String pnNumber = data.getPn();
                int status = data.getStatus();
                String collectName = data.getAlias();
                //采集器序列号
                String collectPN = String.format("%s%s", mContext.getResources().getString(R.string.collector_pn), pnNumber);
                holder.setText(R.id.tv_collect_pnnumber, collectPN);
                holder.setText(R.id.tv_collect_total_count, String.valueOf(total));
                holder.setText(R.id.tv_collect_name, TextUtils.isEmpty(collectName) ? data.getPn() : collectName);
                // Null until that collector's device response has been stored, so all three counts
                // show 0.
                List<DeviceCountBean.DeviceBean> itemDevice = deviceBeanMap.get(pnNumber);

                int countTotal = 0;
                int countOnLine = 0;
                int countOffLine = 0;
                /**
                 * 1 离线
                 * 其他 在线
                 */
                if (itemDevice != null) {
                    // Example: device statuses 1, 0 and 3 give a total of 3, one offline and two
                    // online.
                    countTotal = itemDevice.size();
                    for (DeviceCountBean.DeviceBean deviceBean : itemDevice) {
                        if (deviceBean.getStatus() == 1) {
                            countOffLine += 1;
                        } else {
                            countOnLine += 1;
                        }
                    }
                }
                //采集器下IVPCS设备总个数
                holder.setText(R.id.tv_collect_total_count, String.valueOf(countTotal));
                //采集器在线个数
                holder.setText(R.id.tv_tv_collect_online_count, String.valueOf(countOnLine));
                //采集器离线个数
                holder.setText(R.id.tv_collect_offline_count, String.valueOf(countOffLine));
                int statusColor = R.drawable.status_point_green;
                // Collector status dot: 0 and 2 green, 1 gray, 3 blue, 4 yellow, any other value
                // gray.
                switch (status) {
                    case 0:
                        statusColor = R.drawable.status_point_green;
                        break;
                    case 1:
                        statusColor = R.drawable.status_point_gray;
                        break;
                    case 2:
                        statusColor = R.drawable.status_point_green;
                        break;
                    case 3:
                        statusColor = R.drawable.status_point_blue;
                        break;
                    case 4:
                        statusColor = R.drawable.status_point_yellow;
                        break;
                    default:
                        statusColor = R.drawable.status_point_gray;
                        break;
                }
                holder.setImage(R.id.iv_collect_status, statusColor);
            }

            @Override
            public void onBindViewHolder(@NonNull VH holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };
        // Vertical list with a divider between rows.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new CommonRecDivider(getContext(), LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerViewClickListener(mContext, recyclerView, new RecyclerViewClickListener.OnItem2ClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The name falls back to pn when alias is empty, as the row shows it.
                // itemDevice may be null if that collector's devices have not arrived yet.
                CollectListBean.CollectorBean collectItem = collectData.get(position);
                String pnNumber = collectItem.getPn();
                String collectAlias = collectItem.getAlias();
                String collectName = TextUtils.isEmpty(collectAlias) ? collectItem.getPn() : collectAlias;
                int status = collectItem.getStatus();

                List<DeviceCountBean.DeviceBean> itemDevice = deviceBeanMap.get(pnNumber);

                Intent intent = new Intent(mContext, DataloggerInfoActivity.class);
                intent.putExtra(ConstantAction.COLLECT_PN_NUMBER, pnNumber);
                intent.putExtra(ConstantAction.DEVICE_INFO_LIST, (Serializable) itemDevice);
                intent.putExtra(ConstantAction.COLLECT_NAME, collectName);
                intent.putExtra(ConstantAction.COLLECT_STATUS, status);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
    }

    @Override
    protected Object cancelHttpTag() {
        return null;
    }

    @OnClick({R.id.add_datalogger_iv})
    public void onClickListener(View view) {
        int id = view.getId();
        // Only the add button is bound to this method.
        if (id == R.id.add_datalogger_iv) {
            //扫描 添加设备
            checkCameraPermission();
        }
    }

    @SuppressLint("CheckResult")
    private void checkCameraPermission() {
        // The scanner needs the camera, so permission is asked for before it opens.
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(
                (granted) -> {
                    if (granted) {
                        // 允许权限，就去扫描页面
                        startScan();
                    } else {
                        // Confirming calls jumpPermissionPage and closes the dialog; declining
                        // only shows a toast and leaves the dialog open.
                        permissionDialog = new CommonDialog(mContext, R.style.CommonDialog, mContext.getResources().getString(R.string.permission_scan_pn), (dialog, confirm) -> {
                            if (confirm) {
                                new PermissionPageUtils(mContext).jumpPermissionPage();
                                Utils.dismissDialog(permissionDialog);
                            } else {
                                CustomToast.longToast(mContext, R.string.permission_camera_no_open);
                            }
                        });
                        permissionDialog.show();

                    }
                });
    }

    /**
     * 进入扫描二维码界面
     */
    private void startScan() {
        Intent intent = new Intent(mContext, CaptureActivity.class);
        Bundle bundle = new Bundle();
        // Tells the scanner which class started it and that it is adding a collector.
        bundle.putString("class", getClass().getName());
        bundle.putBoolean("add_colletor", true);
        bundle.putInt("title", ADD_DATALOGGER_REQUEST_PN_CODE);
        intent.putExtras(bundle);
        // The same code is checked in onActivityResult to pick out this scan's result.
        startActivityForResult(intent, ADD_DATALOGGER_REQUEST_PN_CODE);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for this request opens the add screen; a cancelled scan does
        // nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == ADD_DATALOGGER_REQUEST_PN_CODE) {
            Intent dataloggerIntent = new Intent(mContext, AddCollectorActivity.class);
            Bundle bundle = new Bundle();
            // With no result Intent, AddCollectorActivity still opens, with an empty bundle.
            if (data != null) {
                String scanResult = data.getStringExtra("code");
                //扫描到的pn号
                bundle.putString(ConstantAction.COLLECT_PN_NUMBER, scanResult);
            }
            dataloggerIntent.putExtras(bundle);
            startActivity(dataloggerIntent);
        }
    }

    /**
     * Handles EventBus messages; either of the two below clears the list and reloads from page 0,
     * and any other message is ignored.
     */
    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        String message = messageEvent.getMessage();
        if ("add_colletor".equals(message) || "wp_refresh_collector_info".equals(message)) {
            page = 0;
            collectData.clear();
            requestCollectData();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before the view is bound, initData asks for the list instead.
        if (getUserVisibleHint() && dataloggerSearchEt != null) {
            requestCollectData();
        } else {
            if (baseDialog != null && baseDialog.isShowing()) {
                Utils.dismissDialog(baseDialog);
            }
        }
    }
}

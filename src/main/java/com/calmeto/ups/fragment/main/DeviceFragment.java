/*
 * Shows the owner's devices in a pull-to-refresh, swipe-to-delete list with a search box, a status
 * filter and a sort order, and lets the user add a collector by scanning its code.
 * startQueryDevice resets paging and fetches device pages into deviceList. Once the last device
 * page has arrived, or none came back, collector pages are fetched and appended to showList as
 * rows with devType 1, and loadMoreType switches load-more paging between the two sources.
 * Deleting a row first asks the server how many devices its collector holds, then deletes either
 * that device or the whole collector; a successful delete posts an EventBus message that this
 * fragment itself receives to restart the query. Adding runs camera permission, scanner,
 * add-collector screen and an optional Wi-Fi setup screen, chained through onActivityResult.
 */
package com.calmeto.ups.fragment.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.calmeto.ups.R;
import com.calmeto.ups.activity.AddCollectorActivity;
import com.calmeto.ups.activity.DeviceActivity;
import com.calmeto.ups.adapter.QuickAdapter;
import com.calmeto.ups.base.BaseFragment;
import com.calmeto.ups.bean.CollectorDevicesBean;
import com.calmeto.ups.bean.DeviceBean;
import com.calmeto.ups.bean.DeviceListBean;
import com.calmeto.ups.bean.ESCollectorListBean;
import com.calmeto.ups.bean.Popbean;
import com.calmeto.ups.bean.Rsp;
import com.calmeto.ups.custom.CommonRecDivider;
import com.calmeto.ups.custom.CustomToast;
import com.calmeto.ups.custom.SpinnerPopwindow;
import com.calmeto.ups.net.callback.ServerJsonGenericsCallback;
import com.calmeto.ups.utils.Misc;
import com.calmeto.ups.utils.PermissionPageUtils;
import com.calmeto.ups.utils.ScreenUtils;
import com.calmeto.ups.utils.Utils;
import com.calmeto.ups.utils.VertifyUtils;
import com.calmeto.ups.utils.constant.ConstantAction;
import com.calmeto.ups.zxing.CaptureActivity;
import com.calmeto.wificonfig.Link.bean.MessageEvent;
import com.calmeto.wificonfig.Link.ui.LinkConfigMainActivity;
import com.calmeto.wificonfig.Link.util.CommonDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.yanzhenjie.recyclerview.OnItemClickListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.utils.L;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceFragment extends BaseFragment {


    /**
     * Sent to the scanner as the "title" extra in startScan.
     */
    public static final int ADD_DEVICE_TITLE_CODE = 18;

    /**
     * Extra key under which the add-collector screen returns the new collector's PN;
     * onActivityResult reads it to build the Wi-Fi setup prompt.
     */
    public static final String PARAM_ADD_PN = "deiceFragmentAddPn";

    /**
     * Request codes that onActivityResult uses to tell the scan, add-collector and Wi-Fi setup
     * results apart.
     */
    private static final int SCAN_REQUEST_CODE = 1230;
    private static final int ADD_COLLECTOR_REQUEST_CODE = 1231;
    private static final int REQUEST_SET_WIFI_CODE = 1001;
    /**
     * A filter or sort desc equal to this value adds no parameter to the device query, so that
     * option lists everything.
     */
    private static final String QUERY_ALL = "-1";

    /**
     * Intent extra keys used when opening DeviceActivity for a tapped row: a flag that is true for
     * rows whose devType is 0, and the row's DeviceBean itself.
     */
    public static final String EXTRA_FLAG_IS_NO_CHILD = "deviceIsNoChildFlag";
    public static final String EXTRA_SINGLE_DEVICE_BEAN_PARAM = "singleDeviceParam";

    private QuickAdapter deviceListAdapter;
    /**
     * selectNextDialog is the Wi-Fi prompt shown after adding; commonDialog is the delete
     * confirmation.
     */
    private CommonDialog selectNextDialog, commonDialog;

    private RxPermissions rxPermissions;

    /**
     * Page size of both the device and the collector queries; pages are numbered from 0.
     */
    private static final int PAGESIZE = 20;
    /**
     * Current device page and the total device count from the last device response; onLoadMore and
     * the callback both compare (page + 1) * PAGESIZE with total.
     */
    private int page = 0;
    private int total = 0;
    /**
     * The same pair for collector pages, compared against collectorTotal.
     */
    private int collectorPage = 0;
    private int collectorTotal = 0;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;

    @BindView(R.id.tv_back)
    ImageView backIv;

    @BindView(R.id.search_device_et)
    EditText searchEt;

    @BindView(R.id.tv_title)
    TextView titleTv;

    @BindView(R.id.iv_next)
    ImageView addIv;

    @BindView(R.id.order_by_iv)
    ImageView sortIv;

    @BindView(R.id.type_iv)
    ImageView statusIv;

    @BindView(R.id.dev_order_by_tv)
    TextView sortTv;

    @BindView(R.id.dev_type_tv)
    TextView statusTv;

    /**
     * collectorList keeps the raw collector pages, deviceList accumulates device pages across
     * load-more, and showList backs the adapter with device rows followed by collector rows.
     */
    private List<ESCollectorListBean.ESCollectorBean> collectorList = new ArrayList<>();
    private List<DeviceBean> deviceList = new ArrayList<>();
    private List<DeviceBean> showList = new ArrayList<>();
    /**
     * Status and sort options built once from string arrays in initStatusData; each Popbean's name
     * is shown to the user and its desc is sent as the query value.
     */
    private List<Popbean> deviceStatusList = new ArrayList<>();
    private List<Popbean> deviceSortList = new ArrayList<>();
    private List<Popbean> popList = new ArrayList<>();
    private Dialog permissionDialog = null;

    /**
     * False while load-more pages through devices, true after startQueryCollector hands paging
     * over to collectors.
     */
    private boolean loadMoreType = false;
    /**
     * Which popup is open or was opened last: 0 for the status filter, 1 for the sort order; the
     * popup item handler and the arrow animation both read it.
     */
    private int sortType = 0;
    /**
     * Selected positions in deviceStatusList and deviceSortList; -1 is shown as the first option
     * and leaves its parameter out of the query.
     */
    private int statusIndex = 0;
    private int sortIndex = 0;

    /**
     * Every request in this fragment is tagged with this same object, so the tag handed back here
     * matches all of them.
     */
    @Override
    protected Object cancelHttpTag() {
        return this;
    }

    @Override
    protected int initLayout() {
        return R.layout.device_fragment;
    }

    /**
     * Runs the one-time setup and the first query; the adapter must exist before startQueryDevice,
     * because clearAllListData notifies it.
     */
    @Override
    protected void initData() {
        // EventBus throws when a subscriber that is already registered registers again, so the
        // check keeps a repeated call harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initStatusData();
        rxPermissions = new RxPermissions(this);
        backIv.setVisibility(View.GONE);
        searchEt.setOnEditorActionListener(searchListener);
        titleTv.setText(R.string.device_list);
        addIv.setImageResource(R.drawable.add);
        addIv.setVisibility(View.VISIBLE);
        // Every row, device or collector, uses the same layout and is filled by setDeviceData.
        deviceListAdapter = new QuickAdapter<DeviceBean>(showList) {
            @Override
            public int getLayoutId(int itemType) {
                return R.layout.item_plant_device_list_layout;
            }

            @Override
            public void convert(VH holder, final DeviceBean dto, int position) {
                setDeviceData(holder, dto);
            }
        };

        // Load-more starts off and is only switched on by a response showing that more pages
        // remain.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(onRefreshListener);
        refreshLayout.setOnLoadMoreListener(onLoadMoreListener);
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        recyclerView.setOnItemMenuClickListener(mItemMenuClickListener);
        recyclerView.setOnItemClickListener(onItemClickListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new CommonRecDivider(mContext, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(deviceListAdapter);

        startQueryDevice();
    }

    /**
     * Restarts from page 0; finishRefresh(2000) ends the indicator after a 2000 ms delay, while
     * the device callback also ends it as soon as a response arrives.
     */
    private OnRefreshListener onRefreshListener = refreshLayout -> {
        startQueryDevice();
        refreshLayout.finishRefresh(2000);
    };

    /**
     * Pages through devices or collectors depending on loadMoreType. Example: with total 45, page
     * 0 gives 20 < 45 and loads page 1, page 1 gives 40 < 45 and loads page 2, and page 2 gives
     * 60, so nothing more is requested.
     */
    private OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            if (loadMoreType) {
                if ((collectorPage + 1) * PAGESIZE < collectorTotal) {
                    collectorPage++;
                    queryCollectorList();
                }
            } else {
                if ((page + 1) * PAGESIZE < total) {
                    page++;
                    queryDeviceList();
                }
            }
            // The indicator is ended after 2000 ms whether or not a request was sent.
            refreshLayout.finishLoadMore(2000);
        }
    };

    /**
     * The add button goes through the camera permission check; the two filter headers record in
     * sortType which popup is wanted before rotating its arrow and opening it.
     */
    @OnClick({R.id.iv_next, R.id.status_group, R.id.sort_group})
    public void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.iv_next) {
            checkCameraPermission();
        } else {
            if (id == R.id.status_group) {//过滤设备
                sortType = 0;
            } else if (id == R.id.sort_group) {// 排序
                sortType = 1;
            }
            setAnimationRote();
            showPopupWindow();
        }
    }


    /**
     * Builds each option list from a name array and a desc array read at the same index, so each
     * desc array needs at least as many entries as its name array; lists that already hold entries
     * are left as they are.
     */
    private void initStatusData() {
        if (deviceStatusList == null) {
            deviceStatusList = new ArrayList<>();
        }
        if (deviceSortList == null) {
            deviceSortList = new ArrayList<>();
        }
        if (deviceStatusList.size() <= 0) {
            String[] deviceStatusRes = mContext.getResources().getStringArray(R.array.device_status_res);
            String[] deviceStatusResDesc = mContext.getResources().getStringArray(R.array.device_status_desc);
            for (int x = 0, deviceStatusResLength = deviceStatusRes.length; x < deviceStatusResLength; x++) {
                String statusName = deviceStatusRes[x];
                String statusResDesc = deviceStatusResDesc[x];
                Popbean popbean = new Popbean();
                popbean.setName(statusName);
                popbean.setDesc(statusResDesc);
                deviceStatusList.add(popbean);
            }
        }
        if (deviceSortList.size() <= 0) {
            String[] deviceSortRes = mContext.getResources().getStringArray(R.array.device_sort_res);
            String[] deviceSortResDesc = mContext.getResources().getStringArray(R.array.device_sort_res_desc);
            for (int x = 0, deviceSortResLength = deviceSortRes.length; x < deviceSortResLength; x++) {
                String statusName = deviceSortRes[x];
                String statusResDesc = deviceSortResDesc[x];
                Popbean popbean = new Popbean();
                popbean.setName(statusName);
                popbean.setDesc(statusResDesc);
                deviceSortList.add(popbean);
            }
        }
        // The header labels show the current selections, with -1 falling back to the first option.
        if (deviceStatusList != null) {
            statusTv.setText(deviceStatusList.get(statusIndex == -1 ? 0 : statusIndex).getName());
        }
        if (deviceSortList != null) {
            sortTv.setText(deviceSortList.get(sortIndex == -1 ? 0 : sortIndex).getName());
        }
    }

    /**
     * Arrow rotation state shared by both headers: false means the next call turns an arrow to 180
     * degrees, true means back to 0.
     */
    private boolean isChange = false;

    /**
     * Opens the option list for the header chosen by sortType, with its current choice
     * highlighted. Both lists drop down below statusTv at full width, with a height from
     * ScreenUtils.getPopHeight. Dismissing calls setAnimationRote again, which turns the arrow
     * back, so opening and dismissing come in pairs.
     */
    private void showPopupWindow() {
        popList.clear();
        int index = 0;
        List<Popbean> datas = new ArrayList<>();
        if (sortType == 0) {
            index = statusIndex;
            datas.addAll(deviceStatusList);
        } else if (sortType == 1) {
            index = sortIndex;
            datas.addAll(deviceSortList);
        }
        spinnerPopwindow = new SpinnerPopwindow(mContext, datas, itemClickListener);
        spinnerPopwindow.setCurrentItem(index == -1 ? 0 : index);
        spinnerPopwindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        spinnerPopwindow.setHeight(ScreenUtils.getPopHeight(mContext, statusTv));
        spinnerPopwindow.showAsDropDown(statusTv);
        spinnerPopwindow.setOnDismissListener(() -> {
            setAnimationRote();
            spinnerPopwindow.dismiss();
        });

    }

    /**
     * Each call flips isChange and rotates the arrow picked by sortType over 500 ms. Example:
     * opening the status popup turns statusIv to 180, and dismissing it turns it back to 0.
     * Because isChange is shared, the two arrows only stay in step while every open is matched by
     * a dismiss.
     */
    @SuppressLint("NewApi")
    private void setAnimationRote() {
        try {
            View v = null;
            if (sortType == 0) {
                v = statusIv;
            } else if (sortType == 1) {
                v = sortIv;
            }
            final float degree = isChange ? 0 : 180;
            isChange = !isChange;
            if (v != null) {
                v.animate().setDuration(500).rotation(degree).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one page of devices, with the page number and page size in the query string.
     * Trimmed search text is added as search after Utils.getValueUrlEncode. The status and sort
     * desc values are added as status and orderBy unless they are empty or QUERY_ALL, so choosing
     * an "all" option simply drops that parameter.
     */
    private void queryDeviceList() {
        String getUrl = Misc.printf2Str("&action=webQueryDeviceEs&&page=%s&pagesize=%s&devtype=3840", page, PAGESIZE);
        if (searchEt != null) {
            String sn = searchEt.getText().toString().trim();
            if (!sn.isEmpty()) {
                getUrl = getUrl + "&search=" + Utils.getValueUrlEncode(sn);
            }
        }
        if (statusIndex != -1) {
            Popbean statusBean = deviceStatusList.get(statusIndex);
            String statusVal = statusBean.getDesc();
            if (!TextUtils.isEmpty(statusVal) && !QUERY_ALL.equals(statusVal)) {
                getUrl = Misc.printf2Str("%s&status=%s", getUrl, statusVal);
            }
        }
        if (sortIndex != -1) {
            Popbean sortBean = deviceSortList.get(sortIndex);
            String sortVal = sortBean.getDesc();
            if (!TextUtils.isEmpty(sortVal) && !QUERY_ALL.equals(sortVal)) {
                getUrl = Misc.printf2Str("%s&orderBy=%s", getUrl, sortVal);
            }
        }
        // The relative query is turned into the request URL by VertifyUtils.getOwnerUrl, and the
        // response goes to queryDeviceListCallback.
        String url = VertifyUtils.getOwnerUrl(mContext, getUrl);
        OkHttpUtils
                .get()
                .url(url)
                .tag(this)
                .build()
                .execute(queryDeviceListCallback);
    }

    /**
     * Requests one collector page, but only while the status filter is at index 0 or 2, so every
     * other filter shows devices alone. Here the search text is sent as pn rather than as search.
     */
    private void queryCollectorList() {
        if (statusIndex == 0 || statusIndex == 2) {
            String getUrl = Misc.printf2Str("&action=webQueryCollectorsEs&&page=%s&pagesize=%s&loaded=2&devtype=3840", collectorPage, PAGESIZE);
            String searchText = searchEt.getText().toString().trim();
            if (!TextUtils.isEmpty(searchText)) {
                getUrl = Misc.printf2Str("%s&pn=%s", getUrl, Utils.getValueUrlEncode(searchText));
            }
            String url = VertifyUtils.getOwnerUrl(mContext, getUrl);
            OkHttpUtils
                    .get()
                    .url(url)
                    .tag(this)
                    .build()
                    .execute(queryCollectorListCallback);
        }
    }

    /**
     * First step of deleting a row: asks for the devices under the row's PN, and the callback
     * picks the delete action from their count.
     */
    private void queryCollectorDevice(DeviceBean bean) {
        String getUrl = Misc.printf2Str("&action=queryCollectorDevices&pn=%s", bean.getPn());
        String url = VertifyUtils.getOwnerUrl(mContext, getUrl);
        OkHttpUtils
                .get()
                .url(url)
                .tag(this)
                .build()
                .execute(new QueryCollectorDevicesCallback(bean));
    }

    /**
     * Handles one collector page: updates collectorTotal and the load-more switch, then appends
     * the page's collectors to showList as rows after the devices already there.
     */
    private Callback queryCollectorListCallback = new ServerJsonGenericsCallback<ESCollectorListBean>() {
        @Override
        public void onServerRspSuccess(ESCollectorListBean response, int id) {
            if (response != null) {
                List<ESCollectorListBean.ESCollectorBean> data = response.collector;
                collectorTotal = response.total;
                // Example: collectorTotal 25 at collectorPage 0 gives 20 < 25, so load-more stays
                // on; at collectorPage 1, 40 ≥ 25 switches it off.
                if ((collectorPage + 1) * PAGESIZE >= collectorTotal) {//总条数
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.setEnableLoadMore(true);
                }
                if (data != null && data.size() > 0) {
                    // collectorList grows across pages; this page's collectors are appended to
                    // showList as rows.
                    collectorList.addAll(data);
                    createDeviceByCollectorList(data);
                    deviceListAdapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onServerRspException(Rsp response, int id) {
            // On a server error only the stored collector pages are dropped; rows already in
            // showList stay on screen.
            if (collectorList != null) {
                collectorList.clear();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            CustomToast.longToast(mContext, R.string.network_anomaly);
        }

        // baseDialog stays up from onBefore to onAfter of each request.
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
     * Handles one device page. showList is cleared and rebuilt from every device page loaded so
     * far, so collector rows are not kept across device pages; they come back only through
     * startQueryCollector.
     */
    private Callback queryDeviceListCallback = new ServerJsonGenericsCallback<DeviceListBean>() {
        @Override
        public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            Utils.showDialog(baseDialog);
        }

        @Override
        public void onServerRspSuccess(DeviceListBean response, int id) {
            // clearAllListData empties deviceList only when page is 0; for later pages the earlier
            // device pages stay and this page is appended after them.
            clearAllListData();
            total = response.total;
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            List<DeviceBean> data = response.device;
            total = response.total;

            // Example: total 45 at page 2 gives 60 ≥ 45, so load-more is switched off and the
            // collector query below starts.
            if ((page + 1) * PAGESIZE >= total) {//总条数
                refreshLayout.setEnableLoadMore(false);
            } else {
                refreshLayout.setEnableLoadMore(true);
            }
            if (data != null && data.size() > 0) {
                deviceList.addAll(data);
            }
            if (deviceList != null && deviceList.size() > 0) {
                showList.addAll(deviceList);
                if (deviceListAdapter != null) {
                    deviceListAdapter.notifyDataSetChanged();
                }
            }
            // Collectors follow the devices only once the last device page is in, or when no
            // devices were found at all; startQueryCollector then hands load-more over to
            // collector paging.
            if ((page + 1) * PAGESIZE >= total || deviceList.size() <= 0) {//总条数
                startQueryCollector();
            }
        }

        // Even when the device query fails, the list is cleared and collectors are still
        // requested, with loadMoreType left as it was.
        @Override
        public void onServerRspException(Rsp response, int id) {
            clearAllListData();
            queryCollectorList();
        }

        @Override
        public void onAfter(int id) {
            super.onAfter(id);
            Utils.dismissDialog(baseDialog);

        }

        @Override
        public void onError(Call call, Exception e, int id) {
            CustomToast.longToast(mContext, R.string.network_anomaly);
        }
    };

    /**
     * Adds one fixed-width red delete item on the right of every row, with its height following
     * the row.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
            // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
            // 2. 指定具体的高，比如80;
            // 3. WRAP_CONTENT，自身高度，不推荐;
            int width = getResources().getDimensionPixelOffset(R.dimen.device_swipe_delete_size);

            SwipeMenuItem deleteItem = new SwipeMenuItem(mContext).setWidth(width)
                    .setTextColor(getResources().getColor(R.color.white))
                    .setTextSize(15)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setText(R.string.delete_device)
                    .setBackgroundColorResource(R.color.red);
            rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
        }
    };

    /**
     * Opens the detail screen for the tapped row; rows built from collectors have devType 1, so
     * they open with the no-child flag false. Taps that Utils.isFastClick reports as too quick are
     * dropped.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            if (Utils.isFastClick()) {
                return;
            }
            Intent intent = new Intent(mContext, DeviceActivity.class);
            DeviceBean data = showList.get(position);
            boolean isNoChild = data != null && data.getDevType() == 0;
            intent.putExtra(EXTRA_FLAG_IS_NO_CHILD, isNoChild);
            intent.putExtra(EXTRA_SINGLE_DEVICE_BEAN_PARAM, data);
            startActivity(intent);
        }
    };

    /**
     * A null row means the list no longer matches the data, so the user is told and a refresh is
     * started instead of deleting.
     */
    private OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            // 任何操作，必须先关闭菜单
            menuBridge.closeMenu();

            DeviceBean itemData = showList.get(adapterPosition);
            if (itemData == null) {
                CustomToast.longToast(mContext, R.string.data_error_refresh);
                refreshLayout.autoRefresh();
                return;
            }
            showDeleteDevice(itemData);
        }
    };

    /**
     * 删除设备(删除采集器)
     */
    private void showDeleteDevice(DeviceBean bean) {
        // Nothing is deleted on cancel; on confirm the dialog closes and the collector's device
        // count is fetched to pick the delete action.
        commonDialog = new CommonDialog(mContext, R.style.CommonDialog, mContext.getString(R.string.delete_device_tips),
                (dialog, confirm) -> {
                    if (confirm) {
                        Utils.dismissDialog(commonDialog);
                        queryCollectorDevice(bean);
                    }
                });
        commonDialog.show();
    }


    /**
     * Removes only this device from the plant, identified by pn, devcode, sn and devaddr; used
     * when its collector still holds other devices.
     */
    private void deleteDeice(DeviceBean bean) {
        String getUrl = Misc.printf2Str("&action=delDeviceFromPlant&pn=%s&devcode=%s&sn=%s&devaddr=%s",
                bean.getPn(), bean.getDevcode(), bean.getSn(), bean.getDevaddr());
        String execUrl = VertifyUtils.getOwnerUrl(mContext, getUrl);
        OkHttpUtils
                .get()
                .url(execUrl)
                .tag(this)
                .build()
                .execute(new deleteActionCallback());
    }

    /**
     * 删除采集器
     */
    private void deleteCollector(String pn) {
        // Removes the whole collector with the given PN.
        String getUrl = Misc.printf2Str("&action=delCollectorFromPlant&pn=%s", pn);
        String execUrl = VertifyUtils.getOwnerUrl(mContext, getUrl);
        OkHttpUtils
                .get()
                .url(execUrl)
                .tag(this)
                .build()
                .execute(new deleteActionCallback());
    }


    /**
     * Shared result handler for both delete requests. The reply is parsed as Rsp: an empty body
     * asks the user to retry, unparsable JSON shows the failure message, and a non-zero err shows
     * the message Utils.getErrMsg builds from it.
     */
    private class deleteActionCallback extends StringCallback {
        @Override
        public void onResponse(String response, int id) {
            if (TextUtils.isEmpty(response)) {
                CustomToast.longToast(mContext, R.string.collector_delete_dev_retry);
                return;
            }
            Rsp sResp = null;
            try {
                sResp = new Gson().fromJson(response, Rsp.class);
            } catch (JsonSyntaxException esx) {
                esx.printStackTrace();
            }
            if (sResp != null) {
                // err 0 means success. The search box is cleared so that the refresh shows the
                // whole list. This fragment receives the posted event as well, and its onEvent
                // restarts the query: a second refresh here would add the collector rows twice.
                if (sResp.err == 0) {
                    CustomToast.longToast(mContext, R.string.delete_success);
                    searchEt.setText("");
                    EventBus.getDefault().post(new MessageEvent("add_colletor"));
                } else {
                    CustomToast.longToast(mContext, Utils.getErrMsg(mContext, sResp));
                }
            } else {
                CustomToast.longToast(mContext, R.string.device_delete_failed);
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            CustomToast.longToast(mContext, R.string.network_anomaly);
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
    }


    /**
     * Applies a choice from the open popup. sortType says whether position becomes statusIndex or
     * sortIndex and which label shows the chosen name, and the query then restarts from page 0.
     * Dismissing first also fires the popup's dismiss listener, which turns the arrow back.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            spinnerPopwindow.dismiss();
            // 状态
            List<Popbean> datas = null;
            TextView titleTv = null;
            if (sortType == 0) {
                statusIndex = position;
                datas = deviceStatusList;
                titleTv = statusTv;
            } else if (sortType == 1) {
                sortIndex = position;
                datas = deviceSortList;
                titleTv = sortTv;
            }
            spinnerPopwindow.setCurrentItem(position);
            // Any exception while updating the label or starting the query is printed rather than
            // thrown back to the list view.
            try {
                if (datas != null && position <= datas.size()) {
                    Popbean statusBean = datas.get(position);
                    titleTv.setText(statusBean.getName());
                }
                startQueryDevice();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Holds the row being deleted so that the response can act on it. More than one device under
     * the collector deletes just this device; one, none or a null list deletes the collector.
     * Example: a PN with 3 devices leads to delDeviceFromPlant, and a PN with 1 leads to
     * delCollectorFromPlant.
     */
    private class QueryCollectorDevicesCallback extends ServerJsonGenericsCallback<CollectorDevicesBean> {
        private DeviceBean deviceBean;

        private QueryCollectorDevicesCallback(DeviceBean bean) {
            this.deviceBean = bean;
        }

        @Override
        public void onServerRspSuccess(CollectorDevicesBean bean, int id) {
            if (bean != null) {
                List<CollectorDevicesBean.DevBean> dev = bean.getDev();
                if (dev != null && dev.size() > 1) {
                    deleteDeice(deviceBean);
                } else {
                    deleteCollector(deviceBean.getPn());
                }
            }
        }

        /**
         * A server error equal to ConstantAction.ERR_NOT_FOUND_DEVICE deletes the collector as
         * well; any other error deletes nothing.
         */
        @Override
        public void onServerRspException(Rsp rsp, int id) {
            if (rsp != null && rsp.err == ConstantAction.ERR_NOT_FOUND_DEVICE) {
                deleteCollector(deviceBean.getPn());
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            CustomToast.longToast(mContext, R.string.network_anomaly);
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
    }


    /**
     * Turns each collector into a DeviceBean row with devType 1 and the collector's status,
     * appended to showList; the PN is shown as the name when alias is empty.
     */
    private void createDeviceByCollectorList(List<ESCollectorListBean.ESCollectorBean> data) {
        int collectorCount = data != null ? data.size() : 0;
        for (int x = 0; x < collectorCount; x++) {
            ESCollectorListBean.ESCollectorBean collectorBean = data.get(x);
            DeviceBean deviceBean = new DeviceBean();
            String alias = collectorBean.alias;
            if (TextUtils.isEmpty(alias)) {
                alias = collectorBean.pn;
            }
            deviceBean.setDevAlias(alias);
            deviceBean.setPn(collectorBean.pn);
            deviceBean.setDevType(1);
            deviceBean.setStatus(collectorBean.status);
            showList.add(deviceBean);
        }
    }

    /**
     * Stored pages are kept while their page counter is past 0, so load-more can rebuild showList
     * from them; showList itself is always emptied and the adapter is told.
     */
    private void clearAllListData() {
        if (collectorPage == 0) {
            collectorList.clear();
        }
        if (page == 0) {
            deviceList.clear();
        }
        showList.clear();
        deviceListAdapter.notifyDataSetChanged();
    }

    /**
     * Restarts collector paging at page 0 and makes load-more page through collectors from now on.
     */
    private void startQueryCollector() {
        collectorPage = 0;
        loadMoreType = true;
        queryCollectorList();
    }

    /**
     * Resets both page counters before clearing, so deviceList and collectorList are emptied, then
     * returns load-more to device paging and requests device page 0. Every new search, filter
     * choice, refresh and delete goes through here.
     */
    private void startQueryDevice() {
        page = 0;
        collectorPage = 0;
        clearAllListData();
        loadMoreType = false;
        queryDeviceList();
    }

    /**
     * The status dot colour applies only to rows with devType 0; collector rows and unlisted
     * status codes keep the gray dot.
     */
    private void setDeviceData(QuickAdapter.VH holder, DeviceBean dto) {
        int status = dto.getStatus();
        int devType = dto.getDevType();
        int statusImage = R.drawable.status_point_gray;
        if (devType == 0) {
            switch (status) {
                case 0: //在线
                    statusImage = R.drawable.status_point_green;
                    break;
                case 2: //报警
                    statusImage = R.drawable.status_point_red;
                    break;
                case 3: //离线
                    statusImage = R.drawable.status_point_blue;
                    break;
                case 4: //未加载
                    statusImage = R.drawable.status_point_yellow;
                    break;
                default:

                    break;
            }
        }
        holder.setImage(R.id.item_status_iv, statusImage);

        // A null alias falls back to the SN, but an empty alias shows "--" directly.
        String alias = dto.getDevAlias();
        if (alias == null) {
            alias = dto.getSn();
        }
        holder.setText(R.id.dev_name, TextUtils.isEmpty(alias) ? "--" : alias);
        String sn = dto.getSn();
        holder.setText(R.id.dev_sn_txt_tv, TextUtils.isEmpty(sn) ? "--" : sn);
        holder.setText(R.id.dev_pn_txt_tv, dto.getPn());
    }

    /**
     * The permission result is subscribed to without keeping the subscription, hence the
     * CheckResult suppression. If the permission is denied, a dialog offers the app's permission
     * page, and declining it shows a toast instead.
     */
    @SuppressLint("CheckResult")
    private void checkCameraPermission() {
        rxPermissions.request(Manifest.permission.CAMERA)  //相机权限
                .subscribe((granted) -> {
                    if (granted) {
                        startScan();
                    } else { //未授权
                        //前往设置页面
                        permissionDialog = new CommonDialog(mContext, R.style.CommonDialog,
                                mContext.getResources().getString(R.string.permission_scan_pn),
                                (dialog, confirm) -> {
                                    if (confirm) {
                                        //前往授权页面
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
     * Opens the scanner with this class's name, title code 18 and the add_colletor flag; its
     * result comes back under SCAN_REQUEST_CODE.
     */
    private void startScan() {
        Intent intent = new Intent(mContext, CaptureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("title", ADD_DEVICE_TITLE_CODE);
        bundle.putBoolean("add_colletor", true);
        bundle.putString("class", getClass().getName());
        intent.putExtras(bundle);
        startActivityForResult(intent, SCAN_REQUEST_CODE);
    }

    /**
     * Only the IME search action starts a new query and consumes the event; other actions fall
     * through to the default handling.
     */
    private TextView.OnEditorActionListener searchListener = (TextView v, int actionId, KeyEvent event) -> {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            startQueryDevice();
            return true;
        }
        return false;
    };

    /**
     * Chains the add flow, acting on RESULT_OK only: a scan result opens the add-collector screen
     * with the scanned code, a finished add opens the Wi-Fi prompt, and a finished Wi-Fi setup
     * triggers a network check. A cancelled step ends the flow there.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SCAN_REQUEST_CODE) {
                Intent intent = new Intent(mContext, AddCollectorActivity.class);
                Bundle bundle = new Bundle();
                // Without result data the add screen still opens, just with no prefilled PN.
                if (data != null) {
                    String scanResult = data.getStringExtra("code");
                    bundle.putString(ConstantAction.COLLECT_PN_NUMBER, scanResult);
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, ADD_COLLECTOR_REQUEST_CODE);
            } else if (requestCode == ADD_COLLECTOR_REQUEST_CODE) {
                // This branch reads the returned Intent directly, so the add-collector screen has
                // to return one that holds PARAM_ADD_PN.
                selectNextStepDialog(data.getStringExtra(PARAM_ADD_PN));
            } else if (requestCode == REQUEST_SET_WIFI_CODE) {
                L.e("本地WiFi配置 》》   设置新添加的数采器连网  完毕，检测当前网络状况是否正常");
                Utils.sendNetCheckRequest(getActivity());
            }
        }
    }

    private SpinnerPopwindow spinnerPopwindow;

    /**
     * The prompt names the new collector; confirming opens Wi-Fi setup, and either button closes
     * the dialog.
     */
    private void selectNextStepDialog(String sn) {
        String message = String.format(getResources().getString(R.string.select_go_to_set_wifi_network_tips), sn);
        selectNextDialog = new CommonDialog(mContext, R.style.CommonDialog, message,
                (dialog, confirm) -> {
                    if (confirm) {
                        goToWifiSetting(sn);
                    }
                    selectNextDialog.dismiss();
                });
        selectNextDialog.setTitle(getResources().getString(R.string.dev_add_success));
        selectNextDialog.setPositiveButton(getResources().getString(R.string.reg_btn_go_to_wifi_setting));
        selectNextDialog.show();
    }

    /**
     * 去WiFi配网界面
     */
    private void goToWifiSetting(String sn) {
        // Passes the PN and the add-collector mode to the setup screen; its OK result lands in
        // onActivityResult under REQUEST_SET_WIFI_CODE.
        Intent intent = new Intent(mContext, LinkConfigMainActivity.class);
        intent.putExtra("netAddCollectorPn", sn);
        intent.putExtra("registerSetConnect", LinkConfigMainActivity.EXTRA_PARAM_TYPE_ADD_COLLECTOR);
        startActivityForResult(intent, REQUEST_SET_WIFI_CODE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!getUserVisibleHint()) {
            return;
        }
    }

    /**
     * Restarts the list from page 0 on the add_colletor message, which deleteActionCallback posts
     * after a successful delete; other messages are ignored.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        if ("add_colletor".equals(event.getMessage())) {
            startQueryDevice();
        }
    }

    public enum StatusType {
        STATUS_ALL, //所有
        STATUS_NORMAL,//正常
        STATUS_OFFLINE, //离线
        STATUS_ALARM, //告警
        STATUS_DEFAULT // 未加载
    }


    public enum SortType {
        SORT_ALIAS_A_Z, //别名排前
        SORT_ALIAS_Z_A, //别名占后
        SORT_SN_A_Z, //SN排前
        SORT_SN_Z_A, //SN占后
    }
}

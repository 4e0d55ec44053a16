/*
 * Shows the first group (index 0) of the hosting DeviceActivity's setting list in a scrolling
 * list, with refresh and load-more both turned off. initData builds the adapter once over
 * baseParamList, registers on the default EventBus and wires up the RecyclerView. The list is only
 * filled when a "deviceSettingItemFlag" message arrives: getListData then takes group 0 from the
 * activity captured in onAttach, replaces the list contents and tells the adapter to redraw.
 */
package com.calmeto.ups.fragment.device;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.calmeto.ups.R;
import com.calmeto.ups.activity.DeviceActivity;
import com.calmeto.ups.adapter.DeviceParamAdapter;
import com.calmeto.ups.base.BaseFragment;
import com.calmeto.ups.bean.ProtocolItemBean;
import com.calmeto.ups.custom.CommonRecDivider;
import com.calmeto.wificonfig.Link.bean.MessageEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 基本信息 即设置参数下index=0
 */
public class BaseInfoFragment extends BaseFragment {

    /**
     * This same list instance is handed to the adapter, so getListData changes it in place instead
     * of assigning a new list.
     */
    private List<ProtocolItemBean> baseParamList = new ArrayList<>();
    private DeviceParamAdapter baseParamAdapter;
    private DeviceActivity deviceActivity;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    protected int initLayout() {
        return R.layout.device_base_info;
    }

    @Override
    protected void initData() {

        // The guard lets initData run again without swapping in a new adapter.
        if (baseParamAdapter == null) {
            baseParamAdapter = new DeviceParamAdapter(mContext, baseParamList);
        }

        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already in place.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new CommonRecDivider(mContext, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(baseParamAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // getListData reads from this reference; the cast fails if the hosting activity is not a
        // DeviceActivity.
        deviceActivity = (DeviceActivity) getActivity();
    }

    @Override
    protected Object cancelHttpTag() {
        return this;
    }

    /**
     * When isNew is true the old rows are dropped first; when false the new rows are appended.
     * With no activity, or a null list from it, the current rows stay and only a redraw is
     * requested.
     */
    private void getListData(boolean isNew) {
        if (deviceActivity == null) {
            baseParamAdapter.notifyDataSetChanged();
            return;
        }


        List<ProtocolItemBean> list = deviceActivity.getSingleSettingList(0);

        if (list != null) {
            if (isNew) baseParamList.clear();
            baseParamList.addAll(list);
        }

        baseParamAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onEventListener(MessageEvent messageEvent) {
        if ("deviceSettingItemFlag".equals(messageEvent.getMessage())) {
            getListData(true);
        }
    }
}

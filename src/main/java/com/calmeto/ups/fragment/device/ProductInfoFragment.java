/*
 * Lists, through a DeviceParamAdapter, the ProtocolItemBean rows that the hosting DeviceActivity
 * returns for getSingleSettingList(2). The rows are rebuilt from the activity each time the page
 * becomes visible. They are also rebuilt whenever an EventBus MessageEvent with the text
 * "deviceSettingItemFlag" arrives. Nothing is requested over the network here.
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

import org.greenrobot.eventbus.Subscribe;

public class ProductInfoFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    public DeviceActivity deviceActivity;
    private DeviceParamAdapter productAdapter;
    /**
     * Backing list of the adapter, refilled in place by getListData.
     */
    private List<ProtocolItemBean> proParamList = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.device_product_info;
    }

    @Override
    protected void initData() {
        productAdapter = new DeviceParamAdapter(mContext, proParamList);

        // Both gestures are off, so the list changes only through getListData.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new CommonRecDivider(mContext, RecyclerView.VERTICAL));
        recyclerView.setAdapter(productAdapter);
    }

    @Override
    protected Object cancelHttpTag() {
        return this;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Null until attach, which getListData checks first; a host other than DeviceActivity
        // makes the cast throw.
        deviceActivity = (DeviceActivity) getActivity();
    }

    /**
     * When isRef is true the list is cleared before adding, otherwise items are appended. A null
     * result from the activity leaves the existing items. The adapter, once built, is redrawn on
     * every path.
     */
    private void getListData(boolean isRef) {
        if (deviceActivity == null) {
            // Not attached yet, as when a pager shows the page first: nothing is bound to redraw.
            if (productAdapter != null) productAdapter.notifyDataSetChanged();
            return;
        }
        // Argument 2 picks this page's rows, while RatedInfoFragment asks for 1.
        List<ProtocolItemBean> tempList = deviceActivity.getSingleSettingList(2);
        if (tempList != null) {
            if (isRef) {
                proParamList.clear();
            }
            // Both callers pass true, so each call replaces the rows; false would add a second
            // copy after the first.
            proParamList.addAll(tempList);
        }
        productAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            getListData(true);
        }
    }

    /**
     * Called for each MessageEvent delivered while the fragment is registered with EventBus; any
     * other message text is ignored.
     */
    @Subscribe
    public void onEventListener(MessageEvent event) {
        if ("deviceSettingItemFlag".equals(event.getMessage())) {
            getListData(true);
        }
    }
}

/*
 * Shows one day of a device's history records as a paged list. Arrows change the day, and arrows
 * plus a seek bar change the page. queryDataList fetches the day shown in the date text for the
 * device that the hosting DeviceActivity supplies at attach. It parses the response with Gson into
 * a DataDetailHistoryBean and copies the current page into detailList, which the adapter draws.
 * After that, paging is local: setDataDetailByIndex swaps pages from the stored pageList without a
 * new request. A fetch runs each time the fragment becomes visible, on pull-to-refresh and on each
 * day change.
 */
package com.calmeto.ups.fragment.device;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calmeto.ups.R;
import com.calmeto.ups.activity.DeviceActivity;
import com.calmeto.ups.adapter.QuickAdapter;
import com.calmeto.ups.base.BaseFragment;
import com.calmeto.ups.bean.DataDetailBeanRsp;
import com.calmeto.ups.bean.DataDetailHistoryBean;
import com.calmeto.ups.bean.DeviceBean;
import com.calmeto.ups.custom.CommonRecDivider;
import com.calmeto.ups.utils.DateUtils;
import com.calmeto.ups.utils.Misc;
import com.calmeto.ups.utils.Utils;
import com.calmeto.ups.utils.VertifyUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class HistoryFragment extends BaseFragment implements SeekBar.OnSeekBarChangeListener {
    @BindView(R.id.es_date_left_iv)
    ImageView changeDateLeftIv;
    @BindView(R.id.es_date_text_tv)
    TextView  selectDateTv;
    @BindView(R.id.es_date_right_iv)
    ImageView changeDateRightIv;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView       recyclerView;

    @BindView(R.id.es_data_left_iv)
    ImageView seekBarLeftIv;
    @BindView(R.id.es_data_right_iv)
    ImageView seekBarRightIv;
    @BindView(R.id.es_data_seekbar)
    SeekBar   pageSb;

    @BindView(R.id.no_data_tv)
    TextView           noDataTv;
    @BindView(R.id.seek_text_tv)
    TextView           pageTv;
    @BindView(R.id.history_refresh_list)
    ConstraintLayout   historyDataListCl;
    @BindView(R.id.seek_bar_layout)
    ConstraintLayout   pageCl;
    /**
     * Parsed result of the last successful response. It is null until then, and
     * setDataDetailByIndex does nothing while it is.
     */
    DataDetailHistoryBean pageList;
    /**
     * The adapter was built on this list, so it is cleared and refilled in place rather than
     * replaced, and each change needs a notifyDataSetChanged.
     */
    List<DataDetailHistoryBean.DataDetail> detailList = new ArrayList<>();

    private QuickAdapter<DataDetailHistoryBean.DataDetail> dataAdapter;
    /**
     * Zero-based page index and page count. For example, a count of 5 with index 2 shows "3/5",
     * and the seek bar runs 0 to 4.
     */
    private int            dataDetailIndex = 0,
                           dataDetailTotal = 0;

    /**
     * Mirrors the date text only while a click is handled; queries read the text view, not this
     * field.
     */
    private String localDate;

    private DeviceBean     deviceBean;
    private DeviceActivity deviceActivity;

    @Override
    protected int initLayout() {
        return R.layout.device_history_parameter;
    }

    @Override
    protected void initData() {
        // Starts on today in yyyy-MM-dd, the form the date text keeps and the query sends.
        localDate = DateUtils.DateFormat("yyyy-MM-dd", new Date());
        selectDateTv.setText(localDate);

        dataAdapter = new QuickAdapter<DataDetailHistoryBean.DataDetail>(detailList) {
            @Override
            public int getLayoutId(int viewtype) {
                return R.layout.device_data_detail_item_layout;
            }

            @Override
            public void convert(VH holder, DataDetailHistoryBean.DataDetail data, int position) {
                holder.setText(R.id.item_title, data.getTitle());
                holder.setText(R.id.item_message, data.getValue());
            }
        };

        pageSb.setOnSeekBarChangeListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new CommonRecDivider(mContext, LinearLayoutManager.VERTICAL));
        recyclerView.setAdapter(dataAdapter);

        // Pull-to-refresh is on and load more is off, because one response holds the whole day and
        // pages are cut from it locally.
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(onRefreshListener);

        // The empty state stays until a response parses.
        showNoData(true);
    }

    private void queryDataList() {
        if (deviceBean == null) {
            return;
        }
        // The text view is the source of the date, so it must already show the new day before this
        // runs, as the click handler makes sure.
        String date = selectDateTv.getText().toString().trim();
        String relDate = Utils.getValueUrlEncode(date);
        String url = Misc.printf2Str("&action=queryDeviceDataOneDay&pn=%s&devcode=%s&sn=%s&devaddr=%s&date=%s", deviceBean.getPn(), deviceBean
                .getDevcode(), deviceBean.getSn(), deviceBean.getDevaddr(), relDate);
        // The query string goes to VertifyUtils.getOwnerUrl, and its result is the URL requested.
        String realUrl = VertifyUtils.getOwnerUrl(mContext, url);
        // The request is tagged with the fragment itself, the same object cancelHttpTag returns,
        // so it can be found by that tag.
        OkHttpUtils.get().url(realUrl)
                .tag(this)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showNoData(true);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // An empty body returns without touching the list or the empty state.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        DataDetailBeanRsp dataDetailBeanRsp = null;
                        try {
                            dataDetailBeanRsp = new Gson().fromJson(response, DataDetailBeanRsp.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            showNoData(true);
                        }

                        // If parsing failed this is null and the empty state is shown, as on a
                        // network error.
                        if (dataDetailBeanRsp != null) {
                            showNoData(false);
                            // The list is cleared before the error check, so an error code leaves
                            // it empty.
                            detailList.clear();

                            // An err of 0 marks success; any other code shows the empty state.
                            if (dataDetailBeanRsp.getErr() == 0) {
                                pageList = new DataDetailHistoryBean(dataDetailBeanRsp);

                                // The current page index carries over a refresh of the same day.
                                List<DataDetailHistoryBean.DataDetail> temp = pageList.getDailyPageData(dataDetailIndex);
                                if (temp != null) {
                                    detailList.addAll(temp);
                                }
                                dataDetailTotal = pageList.getPageTotal();
                                // Max is total minus one because progress holds the zero-based
                                // index.
                                pageSb.setMax(dataDetailTotal - 1);
                                pageSb.setProgress(dataDetailIndex);
                                pageTv.setText((dataDetailIndex + 1) + "/" + dataDetailTotal);
                            } else {
                                showNoData(true);
                                detailList.clear();
                            }
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        Utils.dismissDialog(baseDialog);
                        // The list is changed in onResponse but only redrawn here, after the
                        // loading dialog closes.
                        dataAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The loading dialog opens before the request and closes in onAfter.
                        Utils.showDialog(baseDialog);
                    }
                });
    }

    @Override
    protected Object cancelHttpTag() {
        // Same object that queryDataList uses as the request tag.
        return this;
    }

    /**
     * Shows either the empty text or the list container, never both.
     */
    private void showNoData(boolean enable) {
        if (enable) {
            noDataTv.setVisibility(View.VISIBLE);
            historyDataListCl.setVisibility(View.GONE);
        } else {
            noDataTv.setVisibility(View.GONE);
            historyDataListCl.setVisibility(View.VISIBLE);
        }
    }

    private OnRefreshListener onRefreshListener = refreshLayout -> {
        queryDataList();
        // Ends the refresh header after 2000 ms, whenever the request itself finishes.
        refreshLayout.finishRefresh(2000);
    };

    @OnClick({R.id.es_date_left_iv, R.id.es_date_right_iv, R.id.es_data_left_iv, R.id.es_data_right_iv})
    public void onClickListener(View v) {
        // Re-read on every click so the date steps from what is on screen.
        localDate = selectDateTv.getText().toString().trim();

        switch (v.getId()) {
            case R.id.es_date_left_iv:
                // The page index goes back to 0 because a new day has its own page count.
                // getFormatDate gets 0 here and 1 on the right arrow.
                localDate = DateUtils.getFormatDate(localDate, 0);
                dataDetailIndex = 0;
                selectDateTv.setText(localDate);
                queryDataList();
                break;
            case R.id.es_date_right_iv:
                // When the shown date is today, the right arrow does nothing.
                boolean isToday = DateUtils.isToday(localDate);
                if (!isToday) {
                    localDate = DateUtils.getFormatDate(localDate, 1);
                    dataDetailIndex = 0;
                    selectDateTv.setText(localDate);
                    queryDataList();
                }
                break;

            case R.id.es_data_left_iv:
                // Page arrows stop at the first and last page, and neither one sends a request.
                if (this.dataDetailIndex == 0) {
                    return;
                }
                this.dataDetailIndex -= 1;
                setDataDetailByIndex();
                break;

            case R.id.es_data_right_iv:
                if (this.dataDetailIndex == dataDetailTotal - 1) {
                    return;
                }
                this.dataDetailIndex += 1;
                setDataDetailByIndex();
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a DeviceActivity or this cast throws. Until this runs, deviceBean is
        // null and queryDataList returns early.
        deviceActivity = (DeviceActivity) getActivity();
        if (deviceActivity != null) {
            deviceBean = deviceActivity.getDeviceBean();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Pages change only on release. onProgressChanged is empty, so dragging alone loads
        // nothing.
        dataDetailIndex = seekBar.getProgress();
        setDataDetailByIndex();
    }

    private void setDataDetailByIndex() {
        if (pageList == null) {
            return;
        }

        detailList.clear();
        List<DataDetailHistoryBean.DataDetail> temp = pageList.getDailyPageData(dataDetailIndex);
        if (temp != null) {
            detailList.addAll(temp);
        }
        pageTv.setText((dataDetailIndex + 1) + "/" + dataDetailTotal);
        // Keeps the seek bar in step when the page was changed by an arrow.
        pageSb.setProgress(dataDetailIndex);
        dataAdapter.notifyDataSetChanged();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Fetches each time the page becomes visible to the user, keeping the current page index.
        if (getUserVisibleHint()) {
            queryDataList();
        }
    }

}

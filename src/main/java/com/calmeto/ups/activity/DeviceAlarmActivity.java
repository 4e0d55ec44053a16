/*
 * Shows the alarm and fault records of one device, which arrives as the intent extra
 * "singleDeviceParam", and loads them from the server ten records at a time into a pull-to-refresh
 * list. Date arrows, a popup of preset periods and a range picker dialog each set the shared
 * bounds sDate and eDate and the date labels. Each of them then resets page and alarmList and
 * calls queryAlarm. Two spinner popups store list positions that getFilterCondition turns into
 * level and handle parameters. queryAlarm sends one tagged GET whose callback fills alarmList,
 * sets total and drives the refresh layout and the no-record view.
 */
package com.calmeto.ups.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calmeto.ups.R;
import com.calmeto.ups.adapter.AlarmAdapter;
import com.calmeto.ups.base.BaseActivity;
import com.calmeto.ups.bean.DeviceBean;
import com.calmeto.ups.bean.DeviceWarningBean;
import com.calmeto.ups.bean.PlantsWarningBean;
import com.calmeto.ups.bean.Popbean;
import com.calmeto.ups.bean.Rsp;
import com.calmeto.ups.custom.CommonRecDivider;
import com.calmeto.ups.custom.CustomToast;
import com.calmeto.ups.custom.DatePickerDialog;
import com.calmeto.ups.custom.SpinnerPopwindow;
import com.calmeto.ups.net.callback.ServerJsonGenericsCallback;
import com.calmeto.ups.utils.DateSelectPopWindow;
import com.calmeto.ups.utils.DateUtils;
import com.calmeto.ups.utils.Misc;
import com.calmeto.ups.utils.ScreenUtils;
import com.calmeto.ups.utils.Utils;
import com.calmeto.ups.utils.VertifyUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * All query state is held in fields: the device, the date bounds, the page, the filter positions
 * and the list the adapter draws. Every user action changes some of these fields before calling
 * queryAlarm.
 */
public class DeviceAlarmActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.no_recoder_tv)
    TextView noDataTv;

    @BindView(R.id.alarm_local_time_tv)
    TextView startTimeTv;

    @BindView(R.id.alarm_local_time_end_tv)
    TextView endTimeTv;

    @BindView(R.id.date_start_conn_end_tv)
    TextView startConnEndTv;

    @BindView(R.id.device_alarm_list_cl)
    ConstraintLayout alarmDataCl;

    @BindView(R.id.dev_type_tv)
    TextView devTypeTv;

    @BindView(R.id.type_iv)
    ImageView typeIv;

    @BindView(R.id.dev_order_by_tv)
    TextView devOrderByTv;

    @BindView(R.id.order_by_iv)
    ImageView sortIv;

    /**
     * Filled from the intent in initData. While it is null, queryAlarm returns before building a
     * request, so the list stays empty.
     */
    public DeviceBean deviceBean;

    /**
     * Display format for the start and end labels of a range, set by changeData. Single days are
     * shown in the yyyy-MM-dd form instead.
     */
    private static final String FORMAT_DATE = "yyyy/MM/dd";

    private AlarmAdapter alarmAdapter;

    /**
     * Zero-based page number sent with pagesize 10. Every new date, filter or refresh sets it back
     * to 0, and load-more raises it by one.
     */
    private int page = 0;
    /**
     * Record count from the last successful reply. The callback compares it with the page: at page
     * 1 with total 25, (1+1)*10 = 20 < 25, so load-more stays enabled.
     */
    private int total = 0;

    /**
     * The same list instance is given to the adapter. Code that clears it or appends to it follows
     * up with notifyDataSetChanged so the RecyclerView matches.
     */
    private List<DeviceWarningBean> alarmList = new ArrayList<>();

    private DateSelectPopWindow dateSelectPopWindow;

    /**
     * One flag serves both arrow icons. It flips on every setAnimationRote call, which runs once
     * when a popup opens and once when it is dismissed, so the arrow turns to 180 and back to 0.
     */
    private boolean isChange = false;

    //选择日期
    private String localDate="";
    /**
     * Bounds in "yyyy-MM-dd HH:mm:ss" form, sent as sdate and edate. The total preset sets both to
     * empty, and then no date parameters are sent. localDate above is the day the arrows step
     * from; a null value stops querySpecifyDateAlarm.
     */
    private String sDate,eDate;

    /**
     * Selects the open popup: 0 is the status level list and 2 is the handling status list.
     * showPopupWindow, setAnimationRote and itemClickListener each branch on it to pick the list,
     * the stored position, the label and the icon.
     */
    private int typeIndex = -1;

    /**
     * Position in devStatusList. At 0, getFilterCondition adds no level parameter.
     */
    private int devSelectIndex = 0;

    private List<Popbean> devStatusList = new ArrayList<>();

    /**
     * Position in devProList. When it is non-zero, getFilterCondition adds a devtype parameter
     * from that entry.
     */
    private int devPopIndex = 0;

    /**
     * Position in devSortList. When it is non-zero, getFilterCondition adds a handle parameter
     * from that entry.
     */
    private int devSortIndex = 0;

    /**
     * A new popup is created on every open. itemClickListener always dismisses and updates the one
     * stored here.
     */
    private SpinnerPopwindow spinnerPopwindow = null;

    private List<Popbean> devProList = new ArrayList<>();

    private List<Popbean> devSortList = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.device_alarm_layout;
    }

    @OnClick({R.id.alarm_back_iv, R.id.alarm_calendar_iv, R.id.alarm_time_left_iv,R.id.alarm_time_right_iv,
            R.id.status_group,R.id.sort_group})
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.alarm_back_iv:
                finish();
                break;
            case R.id.alarm_calendar_iv:
                // Stops a second date popup while one is showing. The lambda passes the tapped
                // preset button to queryWarning and prints any exception it throws.
                if (dateSelectPopWindow != null && dateSelectPopWindow.isShowing()) return;
                dateSelectPopWindow = new DateSelectPopWindow(mContext, v -> {
                    try {
                        queryWarning(v);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
                // The popup takes the height ScreenUtils.getPopHeight gives for the tapped icon
                // and drops down beneath it.
                int statusHeight  = ScreenUtils.getPopHeight(mContext,view);
                dateSelectPopWindow.setHeight(statusHeight);
                dateSelectPopWindow.setOnDismissListener(() -> dateSelectPopWindow.dismiss());
                dateSelectPopWindow.showAsDropDown(view);
                break;
            case R.id.alarm_time_left_iv:
                // The step starts from the first day of the chosen day or range (today after
                // "total"): the label may hold a yyyy/MM/dd day or the "total" text.
                localDate = TextUtils.isEmpty(sDate) ? DateUtils.DateFormat("yyyy-MM-dd", new Date()) : sDate.substring(0, 10);
                // Mode 0 steps one day back, the same call the yesterday button uses.
                localDate = DateUtils.getFormatDate(localDate, 0);
                querySpecifyDateAlarm();
                break;
            case R.id.alarm_time_right_iv:
                // The right arrow starts from the same day as the left one.
                localDate = TextUtils.isEmpty(sDate) ? DateUtils.DateFormat("yyyy-MM-dd", new Date()) : sDate.substring(0, 10);

                // Stepping past today is refused: localDate becomes null, so querySpecifyDateAlarm
                // returns and the current list stays. Otherwise mode 1 moves one day forward.
                if (DateUtils.isToday(localDate)) localDate = null;
                else localDate = DateUtils.getFormatDate(localDate, 1);

                querySpecifyDateAlarm();
                break;

            case R.id.status_group:
                // typeIndex is set before setAnimationRote and showPopupWindow so that both pick
                // the status icon and the status list.
                typeIndex = 0;
                setAnimationRote();
                showPopupWindow();
                break;
            case R.id.sort_group:
                // The value 2 selects the sort icon, devSortList and devSortIndex in the methods
                // that follow.
                typeIndex = 2;
                setAnimationRote();
                showPopupWindow();
                break;
        }
    }

    private void showPopupWindow() {
        // The chosen list is copied into a fresh list for the popup. A stored position of -1 is
        // shown as the first item.
        List<Popbean> dataList = new ArrayList<>();
        int selectIndex = 0;
        if (typeIndex == 0) {
            selectIndex = devSelectIndex;
            dataList.addAll(devStatusList);
        } else if (typeIndex == 1) {
            selectIndex = devPopIndex;
            dataList.addAll(devProList);
        } else if (typeIndex == 2) {
            selectIndex = devSortIndex;
            dataList.addAll(devSortList);
        }

        spinnerPopwindow = new SpinnerPopwindow(mContext, dataList, itemClickListener);
        spinnerPopwindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Both popups are sized against devTypeTv and anchored under it, whichever group was
        // tapped.
        spinnerPopwindow.setHeight(ScreenUtils.getPopHeight(mContext, devTypeTv));
        spinnerPopwindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.popup_window_bg_color)));


        spinnerPopwindow.setCurrentItem(selectIndex == -1 ? 0 : selectIndex);
        spinnerPopwindow.showAsDropDown(devTypeTv);
        // typeIndex is unchanged when the popup closes, so the same icon rotates back.
        spinnerPopwindow.setOnDismissListener(() -> {
            setAnimationRote();
            spinnerPopwindow.dismiss();
        });
    }

    @SuppressLint("NewApi")
    private void setAnimationRote() {
        // Only typeIndex 0 or 2 picks an icon. Any other value returns without animating, and
        // isChange keeps its value.
        View imageView = null;
        if (typeIndex == 0) {
            imageView = typeIv;
        } else if (typeIndex == 2) {
            imageView = sortIv;
        }
        if (null == imageView) return;
        if (isChange) {
            isChange = false;
            imageView.animate().setDuration(500).rotation(0f).start();
        } else {  //向上
            isChange = true;
            imageView.animate().setDuration(500).rotation(180).start();
        }
    }

    @Override
    protected void initData() {

        // Setup order matters: the device is read first, then the filter lists and labels are
        // built, the range defaults to today, the adapter and refresh listeners are attached, and
        // only then does the first query run.
        if (null != getIntent()) {
            deviceBean = getIntent().getParcelableExtra("singleDeviceParam");
        }
        page = 0;
        initStatusData();

        // Today's yyyy-MM-dd string gets 00:00:00 and 23:59:59 added, so the default query covers
        // the whole day.
        localDate = DateUtils.DateFormat("yyyy-MM-dd", new Date());
        startTimeTv.setText(localDate);
        sDate = localDate + " 00:00:00";
        eDate = localDate + " 23:59:59";
        // Each row shows the alias, or the sn when the alias is empty. Level 0 draws the alarm
        // icon and any other level draws the fault icon. The handle flag picks both the status
        // text and its colour.
        alarmAdapter = new AlarmAdapter<DeviceWarningBean>(alarmList) {
            @Override
            public void convert(VH holder, DeviceWarningBean deviceWarningBean, int position) {
                if (deviceWarningBean != null) {
                    String alias = deviceWarningBean.getAlias();
                    holder.setText(R.id.alarm_item_id,
                            TextUtils.isEmpty(alias) ? deviceWarningBean.getSn() : alias);
                    holder.setText(R.id.alarm_item_desc_txt,deviceWarningBean.getDesc());
                    holder.setText(R.id.alarm_item_pn_txt,deviceWarningBean.getPn());
                    holder.setText(R.id.alarm_item_decode,deviceWarningBean.getCode());
                    holder.setText(R.id.alarm_item_occur_time_txt,deviceWarningBean.getGts());

                    if (deviceWarningBean.getLevel() == 0) {
                        holder.setImage(R.id.alarm_item_status, R.drawable.ic_alarm);
                    } else {
                        holder.setImage(R.id.alarm_item_status, R.drawable.ic_fault);
                    }

                    holder.setText(R.id.alarm_handle,deviceWarningBean.handle ? getResources().getString(R.string.alarm_deal_yes) :
                            getResources().getString(R.string.alarm_deal_no));
                    holder.setTextColor(R.id.alarm_handle,deviceWarningBean.handle ? getResources().getColor(R.color.color_text_warning_handled) :
                            getResources().getColor(R.color.color_text_warning_unhandle));

                }
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.activity_alarm_item;
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new CommonRecDivider(mContext, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(alarmAdapter);

        refreshLayout.setEnableRefresh(true);
        // Pull-to-refresh clears the counts and the list, then queries again with the same dates
        // and filters. finishRefresh(2000) ends the spinner after a two-second delay even if the
        // reply is slower.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            total = 0;
            page = 0;
            if (alarmList != null) alarmList.clear();
            alarmAdapter.notifyDataSetChanged();
            queryAlarm();
            refreshLayout.finishRefresh(2000);
        });

        // The next page is requested only while page is below total. Otherwise the listener does
        // nothing and the footer is left to the callback.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            if (page < total) {
                page++;
                queryAlarm();
                refreshLayout.finishLoadMore(2000);
            }
        });

        queryAlarm();
    }


    /**
     * Single-day mode: the end label is hidden, the day from localDate becomes the full-day
     * bounds, and the query restarts from page 0.
     */
    public void querySpecifyDateAlarm() {
        if (localDate == null) return;
        showEndDate(false);
        startTimeTv.setText(localDate);
        sDate = localDate + " 00:00:00";
        eDate = localDate + " 23:59:59";
        page = 0;
        alarmList.clear();
        alarmAdapter.notifyDataSetChanged();
        queryAlarm();
    }


    /**
     * The steps shared by every preset run first: highlight the tapped button, close the popup,
     * hide the end label and empty the list. The range presets show the end label again.
     */
    private void queryWarning(View view) throws ParseException {

        dateSelectPopWindow.refreshBtnState(view);
        dismissPopWindow(dateSelectPopWindow);
        showEndDate(false);

        page = 0;
        alarmList.clear();
        alarmAdapter.notifyDataSetChanged();

        switch (view.getId()) {

            case R.id.btn_today:
                String today = DateUtils.DateFormat("yyyy-MM-dd", new Date());
                sDate = today + " 00:00:00";
                eDate = today + " 23:59:59";
                startTimeTv.setText(today);
                queryAlarm();

                break;
            case R.id.btn_yesterday:

                // Today is formatted and then moved back with mode 0, the same step the left arrow
                // uses.
                String todayDate = DateUtils.getFormatDate(new Date(),"yyyy-MM-dd");
                String yesterDate = DateUtils.getFormatDate(todayDate,0);

                sDate = yesterDate + " 00:00:00";
                eDate = yesterDate + " 23:59:59";
                startTimeTv.setText(yesterDate);
                queryAlarm();

                break;
            case R.id.btn_this_week:
                showEndDate(true);
                // The week, month and year cases take their bounds from DateUtils and pass them to
                // changeData. changeData sets both labels and sends the query.
                sDate = DateUtils.firstDayOfWeek(Calendar.getInstance());
                eDate = DateUtils.lastDayOfWeek(Calendar.getInstance());
                changeData(sDate, eDate);
                break;
            case R.id.btn_this_month:
                showEndDate(true);
                sDate = DateUtils.firstDayOfMonth(Calendar.getInstance());
                eDate = DateUtils.lastDayOfMonth(Calendar.getInstance());
                changeData(sDate, eDate);
                break;
            case R.id.btn_this_year:
                showEndDate(true);
                sDate = DateUtils.firstDayOfYear(Calendar.getInstance());
                eDate = DateUtils.lastDayOfYear(Calendar.getInstance());
                changeData(sDate, eDate);
                break;
            case R.id.btn_date_range:
                showEndDate(true);
                // The list is already empty here, but no query runs until a range is confirmed in
                // the dialog.
                queryDateRangeWarning();
                break;
            case R.id.btn_total:
                // With both bounds empty, queryAlarm sends no sdate or edate.
                startTimeTv.setText(R.string.date_total_all);
                sDate = "";
                eDate = "";
                queryAlarm();
                break;
        }
    }

    private void queryDateRangeWarning() {
        startTimeTv.setText("");
        endTimeTv.setText("");
        Calendar now = Calendar.getInstance();
        // Both ends of the picker start at the current moment, and both labels are cleared while
        // it is open.
        final DatePickerDialog dpd = new DatePickerDialog(mContext, now, now);
        dpd.setCanceledOnTouchOutside(true);
        dpd.setOnBtnClickListener(new DatePickerDialog.OnDialogButtonClickListener() {
            @Override
            public void onPositiveBtnClicked(View view) {
                Calendar sdate = dpd.getStartCal();
                Calendar edate = dpd.getEndCal();
                // A start later than the end shows a toast and returns before dismissing, so the
                // dialog stays open for correction.
                if (sdate.compareTo(edate) > 0) {
                    CustomToast.shortToast(mContext, R.string.date_compare_tip);
                    return;
                }
                Utils.dismissDialog(dpd);
                // The start day gets 00:00:00 and the end day gets 23:59:59, so picking the same
                // day twice gives one whole day.
                sDate = formatSdate(sdate);
                eDate = formatEdate(edate);
                changeData(sDate, eDate);
            }

            @Override
            public void onNegativeBtnClicked(View view) {
                Utils.dismissDialog(dpd);
            }
        });
        dpd.show();
        // After show, the dialog window is resized to 80% of the display height and 90% of its
        // width. On a 1920x1080 display that is 1536 by 972.
        Window dialogWindow = dpd.getWindow();
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        if (dialogWindow != null) {
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            p.height = (int) (d.getHeight() * 0.8); // 高度设置为屏幕的0.8
            p.width = (int) (d.getWidth() * 0.90); // 宽度设置为屏幕的0.9
            dialogWindow.setAttributes(p);
        }
    }

    private String formatSdate(Calendar sdate) {
        // The time is fixed text in the pattern, so the result starts at midnight whatever time
        // the calendar holds.
        return DateUtils.DateFormat("yyyy-MM-dd 00:00:00", sdate.getTime());
    }

    private String formatEdate(Calendar edate) {
        // The end is the last second of the chosen day, for the same reason.
        return DateUtils.DateFormat("yyyy-MM-dd 23:59:59", edate.getTime());
    }

    @SuppressLint("SetTextI18n")
    private void changeData(String sdate, String edate) {

        try {
            String sData = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", FORMAT_DATE,
                    sdate);
            String eData = DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", FORMAT_DATE,
                    edate);

            startTimeTv.setText(sData);
            endTimeTv.setText(eData);
            queryAlarm();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 查询告警
     */
    private void queryAlarm() {
        if (null == deviceBean) return;
        // The fixed parameters come from the device and the page, with the page size set at 10.
        // The string starts with "&" and is completed by VertifyUtils.getOwnerUrl below.
        String alarmUrl = Misc.printf2Str("&action=queryDeviceWarning&pn=%s&devcode=%s&devaddr=%s&sn=%s&page=%s&pagesize=10",
                deviceBean.getPn(), deviceBean.getDevcode(), deviceBean.getDevaddr(),
                deviceBean.getSn(), page);
        // The dates are added only when both bounds are non-empty. They are URL-encoded because
        // they contain a space and colons: " 00:00:00" becomes "+00%3A00%3A00".
        if (!TextUtils.isEmpty(sDate) && !TextUtils.isEmpty(eDate)) {
            String sd = sDate;
            String ed = eDate;
            try {
                sd = URLEncoder.encode(sd, "UTF-8");
                ed = URLEncoder.encode(ed, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            alarmUrl = alarmUrl + Misc.printf2Str("&sdate=%s&edate=%s", sd, ed);

        }

        // The filter parameters come after the dates and depend on the stored popup positions.
        alarmUrl = getFilterCondition(alarmUrl);
        if (alarmUrl == null) return;
        alarmUrl = VertifyUtils.getOwnerUrl(mContext, alarmUrl);

        Log.i("103020", "queryAlarm: alarmUrl = " + alarmUrl);
        // Tagged with this activity so the request can be cancelled by tag. A query still in
        // flight is cancelled, so its late reply cannot replace this one's list.
        OkHttpUtils.getInstance().cancelTag(DeviceAlarmActivity.this);
        OkHttpUtils.get().url(alarmUrl).tag(DeviceAlarmActivity.this).build()
                .execute(alarmListCallback);
    }

    //无数据显示
    private void showNoData(boolean isNone) {
        // Toggles between the list container and the no-record text. Each view is null-checked
        // before use.
        if (alarmDataCl != null) alarmDataCl.setVisibility(isNone ? View.GONE : View.VISIBLE);
        if (null != noDataTv) noDataTv.setVisibility(isNone ? View.VISIBLE : View.GONE);
    }

    /**
     * onBefore shows the loading dialog, and onAfter hides it and redraws the adapter after every
     * outcome. The three result handlers only update the data and the refresh state.
     */
    private ServerJsonGenericsCallback alarmListCallback = new ServerJsonGenericsCallback<PlantsWarningBean>() {
        @Override
        public void onBefore(Request request, int id) {
            Utils.showDialog(baseDialog);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            if (refreshLayout != null) refreshLayout.setEnableRefresh(true);
            showNoData(true);
        }

        @Override
        public void onServerRspSuccess(PlantsWarningBean plantBeans, int id) {
            // total is stored before the list is changed, so the final load-more test uses it.
            // With total 25 at page 2, (2+1)*10 = 30 is not below 25, so load-more turns off.
            total = plantBeans.total;

            if (total > 10) refreshLayout.setEnableAutoLoadMore(true);
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();

            List<DeviceWarningBean> warningBeans = plantBeans.warning;
            // A page 0 reply replaces the list. Replies for later pages are appended.
            if (plantBeans.page == 0) {
                alarmList.clear();
                refreshLayout.setVisibility(View.VISIBLE);
            }

            // A reply with no records switches to the no-record text and marks the footer as
            // having no more data.
            if (!warningBeans.isEmpty()) {
                showNoData(false);
                alarmList.addAll(warningBeans);
                refreshLayout.setEnableAutoLoadMore(true);
            } else {
                showNoData(true);
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            alarmAdapter.notifyDataSetChanged();
            refreshLayout.setEnableLoadMore((page + 1) * 10 < total);
        }

        @Override
        public void onServerRspException(Rsp rsp, int id) {
            // On a server-reported failure, a first-page request marks the footer as having no
            // more data. In every case the no-record text is shown and both spinners stop.
            if (page == 0) {
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
            showNoData(true);
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            refreshLayout.setEnableRefresh(true);
        }

        @Override
        public void onAfter(int id) {
            Utils.dismissDialog(baseDialog);
            alarmAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Position 0 of each list adds no parameter. For level and devtype, an empty desc or "-1" also
     * adds nothing, while the handle desc is appended as is. For example, position 2 with desc "1"
     * adds "&level=1". Any exception, such as a position beyond the list, is printed and the URL
     * built so far is returned.
     */
    private String getFilterCondition(String alarmUrl) {
        try {
            if (devSelectIndex != 0) {
                String level = devStatusList.get(devSelectIndex).getDesc();
                if (!TextUtils.isEmpty(level) && !level.equals("-1"))
                    alarmUrl = alarmUrl + "&level=" + level;
            }

            if (devPopIndex != 0) {
                String devType = devProList.get(devPopIndex).getDesc();
                if (!TextUtils.isEmpty(devType) && !devType.equals("-1"))
                    alarmUrl = alarmUrl + "&devtype=" + devType;
            }

            if (devSortIndex != 0) {
                String dealStatus = devSortList.get(devSortIndex).getDesc();
                alarmUrl = alarmUrl + "&handle=" + dealStatus;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return alarmUrl;
    }

    /**
     * The connector and the end label are always shown or hidden together. Single-day modes hide
     * them, and range modes show them.
     */
    private void showEndDate(boolean isShow) {
        startConnEndTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
        endTimeTv.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped position is stored in the field that matches typeIndex, and that field
            // feeds getFilterCondition in the query below.
            spinnerPopwindow.dismiss();
            List<Popbean> dataList = null;
            TextView textView = null;
            if (typeIndex == 0) {
                devSelectIndex = position;
                dataList = devStatusList;
                textView = devTypeTv;
            } else if (typeIndex == 2) {
                devSortIndex = position;
                dataList = devSortList;
                textView = devOrderByTv;
            }
            spinnerPopwindow.setCurrentItem(position);
            try {

                if (dataList != null && position <= dataList.size()) {
                    textView.setText(dataList.get(position).getName());
                }

                // Any filter change restarts at page 0 and keeps the chosen day or date range.
                page = 0;
                alarmList.clear();
                alarmAdapter.notifyDataSetChanged();
                queryAlarm();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Any exception from dismiss, including one from a null window, is caught and printed so
     * queryWarning can continue.
     */
    private void dismissPopWindow(PopupWindow window) {
        try {
            window.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initStatusData() {
        // Each list is built only while it is empty, so calling this again adds no duplicates.
        // Names and desc values are paired by index, which requires the desc array to be at least
        // as long as the name array. The desc values are what getFilterCondition sends.
        if (devStatusList != null && devStatusList.size() <= 0) {

            String[] array = mContext.getResources().getStringArray(R.array.vender_alarm_type);
            String[] descArray = mContext.getResources().getStringArray(R.array.vender_alarm_type_desc);

            for (int i = 0; i < array.length; i++) {
                Popbean popbean = new Popbean();
                popbean.setName(array[i]);
                popbean.setDesc(descArray[i]);
                devStatusList.add(popbean);
            }
        }

        if (devSortList != null && devSortList.size() <= 0) {

            String[] array = mContext.getResources().getStringArray(R.array.vender_alarm_status);
            String[] descArray = mContext.getResources().getStringArray(R.array.vender_alarm_status_desc);

            for (int i = 0; i < array.length; i++) {
                Popbean popbean = new Popbean();
                popbean.setName(array[i]);
                popbean.setDesc(descArray[i]);
                devSortList.add(popbean);
            }
        }

        // The labels show the current selections, with -1 treated as the first item. Any lookup
        // failure is printed and the labels keep their layout text.
        try {
            if (devStatusList != null)
                devTypeTv.setText(devStatusList.get(devSelectIndex == -1 ? 0 : devSelectIndex).getName());
            if (devSortList != null)
                devOrderByTv.setText(devSortList.get(devSortIndex).getName());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

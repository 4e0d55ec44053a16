/*
 * Lets the user pick a time zone from a fixed single-choice list and, when opened to edit a
 * collector, saves the choice to the server. initTimeZoneData fills the list from the timezone1
 * string array. It then preselects an entry either from the collector's stored offset through
 * queryCollectorList, or from the phone's current zone. Both paths end in selectCurrentTimeZone,
 * which writes the shared select index, and list taps also overwrite select. On Complete,
 * getTimeZoneForHttp converts the entry at select to whole seconds, and editCollectorTimeZone
 * sends it with pn.
 */
package com.calmeto.ups.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calmeto.ups.R;
import com.calmeto.ups.base.BaseActivity;
import com.calmeto.ups.bean.CollectInfoBean;
import com.calmeto.ups.bean.Rsp;
import com.calmeto.ups.custom.CustomToast;
import com.calmeto.ups.net.callback.ServerJsonGenericsCallback;
import com.calmeto.ups.utils.DateUtils;
import com.calmeto.ups.utils.Misc;
import com.calmeto.ups.utils.Utils;
import com.calmeto.ups.utils.VertifyUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;

public class EditTimeZoneActivity extends BaseActivity {

    /**
     * Index into timeZoneList of the chosen entry. It starts at 0 and stays at its earlier value
     * when no entry matches a preselection.
     */
    private int select;
    private List<String> timeZoneList;
    private String pn;
    /**
     * True only when the launching Intent set "param_setting_edit_time_zone". It selects the
     * collector-query path at start and must be true for Complete to send anything.
     */
    private boolean isEditCollectorTimeZoneFlag;
    ArrayAdapter<String> timeZoneAdapter;

    @BindView(R.id.tv_back)
    ImageView titleLeftIv;
    @BindView(R.id.iv_next)
    TextView titleRightTv;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.timezone_listview)
    ListView timeZoneListView;

    @Override
    protected int initLayout() {
        return R.layout.activity_edit_timezone_layout;
    }

    @Override
    protected void initData() {
        titleLeftIv.setVisibility(View.VISIBLE);
        titleRightTv.setText(R.string.complete);
        titleRightTv.setVisibility(View.VISIBLE);
        Intent intent = getIntent();
        // Without an Intent, pn stays null and the flag stays false, so the phone's zone is
        // preselected and Complete does nothing.
        if (intent != null) {
            pn = intent.getStringExtra("device_pn");
            isEditCollectorTimeZoneFlag = intent.getBooleanExtra("param_setting_edit_time_zone", false);
        }
        titleTv.setText(R.string.title_edit_time_zone);
        initTimeZoneData();
    }

    @OnClick({R.id.tv_back, R.id.iv_next})
    public void setOnClickListener(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_next:
                if (isEditCollectorTimeZoneFlag) {
                    // Sends the selected label as seconds; for example, an entry whose offset
                    // reads "+05:30" is sent as 19800.
                    editCollectorTimeZone(getTimeZoneForHttp(timeZoneList.get(select)));
                }
                break;
            default:
                break;
        }
    }

    private void queryCollectorList() {
        // Requests the collector info for pn; only the first collector's timezone is used for the
        // preselection.
        String queryCollectList = Misc.printf2Str("&action=webQueryCollectorInfo&pn=%s", pn);
        String httpUrl = VertifyUtils.getOwnerUrl(mContext,queryCollectList);
        OkHttpUtils.get().url(httpUrl).tag(this).build().execute(queryCollectorListCallback);
    }

    private Callback queryCollectorListCallback = new ServerJsonGenericsCallback<CollectInfoBean>() {
        @Override
        public void onServerRspSuccess(final CollectInfoBean rsp, int id) {
            if (rsp != null) {
                List<CollectInfoBean.CollectorBean> collector = rsp.getCollector();
                if (collector != null && collector.size() > 0) {
                    // The offset is given in seconds. For example, -16200 gives sign "-",
                    // 16200 s = 4 h 30 min, "4:30", then "04:30", then "-04:30". 28800 gives
                    // "8:00", then "08:00", then "+08:00". 20700 gives "+05:45".
                    int timeZoneInt = collector.get(0).getTimezone();
                    String sign = "+";
                    if (timeZoneInt < 0) {
                        sign = "-";
                    }
                    if (timeZoneInt < 0) {
                        timeZoneInt = -timeZoneInt;
                    }
                    // Hours and minutes, formatted the same in every locale.
                    String timeZone = String.format(Locale.US, "%d:%02d", timeZoneInt / 3600, timeZoneInt % 3600 / 60);
                    int index = timeZone.indexOf(":");
                    String timeZoneHour = timeZone.substring(0, index);
                    if (timeZoneHour.length() == 1) {
                        timeZone = "0" + timeZone;
                    }

                    timeZone = sign + timeZone;
                    // The "+HH:MM" text is compared with the offset part of each list entry. If
                    // nothing matches, select keeps its earlier value.
                    selectCurrentTimeZone(timeZone);
                }
            }
        }

        @Override
        public void onServerRspException(Rsp rsp, int id) {

        }

        @Override
        public void onAfter(int id) {
            super.onAfter(id);
            Utils.dismissDialog(baseDialog);

        }

        @Override
        public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            Utils.showDialog(baseDialog);

        }

        @Override
        public void onError(Call call, Exception e, int id) {
            CustomToast.longToast(mContext, R.string.network_anomaly);
        }
    };

    /**
     * Takes the text between "T " and ")", trims it, and turns "HH:MM" into seconds. For "+05:30"
     * the hour is "+05" and the minute is "30", so ":30" becomes ".5", giving 5.5 h and 19800.
     * "-03:30" gives -12600 and "+08:00" gives 28800. Minutes other than 30 are not added, so
     * "+05:45" gives 18000. If a number fails to parse, the last value parsed is used, or 0 if
     * none was.
     */
    private static String getTimeZoneForHttp(String timeZone) {
        String str = "";
        double timeZoneFloat = 0;
        try {
            str = timeZone.substring(timeZone.indexOf("T ") + 1, timeZone.indexOf(")"));
            str = str.trim();

            String timeZoneHour = str.substring(0, str.indexOf(":"));
            timeZoneHour = timeZoneHour.trim();
            String timeZoneMinute = str.substring(str.indexOf(":") + 1);
            timeZoneFloat = Double.parseDouble(timeZoneHour);

            if (timeZoneMinute.equals("30")) {
                str = str.replace(":30", ".5");
                timeZoneFloat = Double.parseDouble(str);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return String.valueOf((int) (timeZoneFloat * 3600));
    }

    private void initTimeZoneData() {

        // Arrays.asList wraps the resource array in a fixed-size list; the list is only read after
        // this.
        timeZoneList = Arrays.asList(mContext.getResources().getStringArray(R.array.timezone1)) ;
        timeZoneAdapter = new ArrayAdapter<String>(this, R.layout.single_select_item_layout, timeZoneList);
        timeZoneListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);// 设置数据形式为单选
        timeZoneListView.setOnItemClickListener(timeZoneItemClickListener);// 设置列表项点击监听器
        timeZoneListView.setAdapter(timeZoneAdapter);

        // When editing a collector, preselection waits for the server reply; otherwise it is done
        // at once from the phone's zone.
        if (isEditCollectorTimeZoneFlag) {
            queryCollectorList();
        } else {
            String currentTimeZone = DateUtils.getCurrentTimeZone();
            try {
                // Takes the text after the first "T" of the phone's zone and appends ":00" unless
                // it already contains ":30", so it is in the same "HH:MM" form as the list
                // entries. Any exception leaves select unchanged.
                String str = currentTimeZone.substring(currentTimeZone.indexOf("T") + 1);
                if (!str.contains(":30")) {
                    str += ":00";
                }
                selectCurrentTimeZone(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            timeZoneAdapter.notifyDataSetChanged();
            // Checks select again after the redraw; if the parsing above threw, this checks entry
            // 0.
            timeZoneListView.setItemChecked(select, true);
        }
    }

    private void selectCurrentTimeZone(String timeZone) {
        // Compares each entry's trimmed text between the first "T" and ")" with the target and
        // stops at the first exact match.
        for (int i = 0; i < timeZoneList.size(); i++) {
            String str = timeZoneList.get(i);
            str = str.substring(str.indexOf("T") + 1, str.indexOf(")"));
            str = str.trim();

            if (str.equals(timeZone)) {
                select = i;
                break;
            }
        }
        timeZoneListView.setItemChecked(select, true);
        // setSelection scrolls the list so the checked entry is visible.
        timeZoneListView.setSelection(select);
    }

    private AdapterView.OnItemClickListener timeZoneItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only records the tap; nothing is sent until Complete is pressed.
            select = position;
        }
    };

    private void editCollectorTimeZone(String timeZone) {
        // timezone is the seconds string from getTimeZoneForHttp, sent as address.timezone
        // together with the collector's pn.
        String action = Misc.printf2Str("&action=editCollectorTimeZone&address.timezone=%s&pn=%s", timeZone, pn);
        String httpUrl = VertifyUtils.getOwnerUrl(mContext,action);
        OkHttpUtils.get().url(httpUrl).tag(this).build().execute(new ServerJsonGenericsCallback() {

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

            @Override
            public void onServerRspSuccess(Object rsp, int id) {
                CustomToast.shortToast(mContext, R.string.edit_success);
                // The checked entry stays in place; the Activity finishes with RESULT_OK only when
                // the flag is false.
                timeZoneListView.setItemChecked(select, true);
                if (!isEditCollectorTimeZoneFlag) {
                    goBackActivity("");
                }
            }

            @Override
            public void onServerRspException(Rsp rsp, int id) {
                CustomToast.longToast(mContext, Utils.getErrMsg(mContext, rsp));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                CustomToast.longToast(mContext, R.string.network_anomaly);
            }
        });
    }

    private void goBackActivity(String timeZone) {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    private String getTimeZone(String timeZone) {
        if (TextUtils.isEmpty(timeZone)) {
            return "";
        }
        int result = 28800; // 默认+08:00
        try {
            String str = timeZone.substring(timeZone.indexOf("T ") + 1, timeZone.lastIndexOf(")"));
            str = str.trim();

            String hour = str.substring(0, str.indexOf(":"));
            String minute = str.substring(str.indexOf(":") + 1);
            int hourInt = Integer.parseInt(hour);

            if (minute.equals("30")) {
                hour = String.valueOf(hourInt + 0.5);
            }
            result = (int) (Double.parseDouble(hour) * 3600);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return String.valueOf(result);
    }

}

/*
 * Lets the user register a collector by its PN number together with a time zone offset. initData
 * fills the PN from the launching intent, loads the time zone list from resources and preselects
 * the entry that matches the device zone; picks in the drop-down popup then update the chosen
 * index. On confirm, addCollect checks the PN, converts the selected zone into seconds and sends a
 * GET request. On success it posts an event, returns the PN as the result and closes.
 */
package com.calmeto.ups.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.calmeto.ups.R;
import com.calmeto.ups.base.BaseActivity;
import com.calmeto.ups.bean.Rsp;
import com.calmeto.ups.custom.CustomToast;
import com.calmeto.ups.custom.SpinerPopWindow;
import com.calmeto.ups.utils.DateUtils;
import com.calmeto.ups.utils.Misc;
import com.calmeto.ups.utils.Utils;
import com.calmeto.ups.utils.VertifyUtils;
import com.calmeto.ups.utils.constant.ConstantAction;
import com.calmeto.wificonfig.Link.bean.MessageEvent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加通信卡
 */
public class AddCollectorActivity extends BaseActivity {

    @BindView(R.id.btn_confirm_add_collect)
    Button btn_confirm_add_collect;

    @BindView(R.id.et_collect_alias)
    EditText et_collect_alias;

    @BindView(R.id.tv_title)
    TextView addDataloggerTv;

    @BindView(R.id.et_collect_pn_number)
    EditText et_collect_pn_number;

    @BindView(R.id.add_collector_timezone_tv)
    TextView addDataloggerTimezoneTv;

    /**
     * Entries of the timezone1 string array; each is expected to hold "T " followed by an offset
     * and a closing ")".
     */
    private List<String> timezoneData;

    private SpinerPopWindow timezonePopwindow;

    /**
     * 0 while the popup is closed (arrow down), 1 while it is open (arrow up); flipped by
     * setTextImage.
     */
    private int popShowIndex = 0;

    /**
     * Index of the selected entry in timezoneData; it stays 0 if the device zone matches no entry.
     */
    private int timeZoneIndex = 0;

    @Override
    protected int initLayout() {
        return R.layout.activity_add_collector;
    }

    @Override
    protected void initData() {

        addDataloggerTv.setText(getResources().getString(R.string.add_data_collect));

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            // A PN passed by the caller pre-fills the field; without one the field is left empty.
            String collectpn = bundle.getString(ConstantAction.COLLECT_PN_NUMBER);
            if (collectpn != null) {
                et_collect_pn_number.setText(collectpn);
            }
        }
        timezoneData = Arrays.asList(mContext.getResources().getStringArray(R.array.timezone1));
        timezonePopwindow = new SpinerPopWindow<>(this, timezoneData, timezonePopItemClickListener);
        // Dismissing the popup, whether by a pick or a tap outside, flips the arrow back down.
        timezonePopwindow.setOnDismissListener(() -> setTextImage());
        setTimeZone();
    }

    /**
     * Turns the selected entry into an offset in whole seconds. The text between "T " and ")" is
     * trimmed, ":30" becomes ".5", any other ":mm" is cut off, and the hours are multiplied by
     * 3600. For example, "-03:00" gives "-03", then -3.0 hours, then "-10800". If the number can't
     * be parsed, the offset stays 0 and "0" is sent.
     */
    private String getTimeZoneForHttp() {

        String timezoneStr = timezoneData.get(timeZoneIndex);
        double timezoneHours = 0;
        try {
            //e.g.   +05:30  ->   converts to  5.5 hours
            timezoneStr = timezoneStr.substring(timezoneStr.indexOf("T ") + 1, timezoneStr.indexOf(")")).trim();
            timezoneStr = timezoneStr.replace(":30", ".5");
            if (timezoneStr.contains(":")) {
                timezoneStr = timezoneStr.substring(0, timezoneStr.indexOf(":")).trim();
            }
            timezoneHours = Double.parseDouble(timezoneStr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        //e.g.  3600 * 5.5 = 19800
        return "" + (int) (3600 * timezoneHours);
    }

    /**
     * Preselects the entry that matches the device zone. The text after the first "T" gets ":00"
     * appended unless it already contains ":30", so "+08" becomes "+08:00". That is compared with
     * the text from two characters after each entry's "T" up to its ")". The first match wins;
     * with no match, the label is left unchanged and index 0 is kept.
     */
    private void setTimeZone() {

        String nowTimeZone = DateUtils.getCurrentTimeZone();
        try {
            nowTimeZone = nowTimeZone.substring(nowTimeZone.indexOf("T") + 1);
            if (!nowTimeZone.contains(":30")) {
                nowTimeZone += ":00";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < timezoneData.size(); i++) {
            String tempZone = timezoneData.get(i);

            if (nowTimeZone.equals(tempZone.substring(tempZone.indexOf("T") + 2, tempZone.indexOf(")")))) {
                timeZoneIndex = i;
                addDataloggerTimezoneTv.setText(timezoneData.get(i));
                return;
            }
        }
    }

    @Override
    protected void initImmersionBar() {
        // keyboardEnable lets the layout adjust when the soft keyboard opens over the input
        // fields.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .keyboardEnable(true)
                .statusBarColor(R.color.app_bg_color)
                .init();
    }

    //上下文对话弹窗的监听
    private AdapterView.OnItemClickListener timezonePopItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //关闭
            timezonePopwindow.dismiss();

            // Dismiss runs first, so the dismiss listener has already restored the arrow; the
            // label and index then follow the chosen row.
            String timeZone = timezoneData.get(position);
            addDataloggerTimezoneTv.setText(timeZone);

            timeZoneIndex = position;
        }
    };


    @OnClick({R.id.tv_back, R.id.btn_confirm_add_collect, R.id.add_collector_timezone_tv})
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;

            case R.id.btn_confirm_add_collect:
                addCollect();
                break;

            case R.id.add_collector_timezone_tv:
                // The popup is sized to the field's current width before being shown under it.
                timezonePopwindow.setWidth(addDataloggerTimezoneTv.getWidth());
                timezonePopwindow.showAsDropDown(addDataloggerTimezoneTv);
                // Flips the arrow to up; the dismiss listener flips it back, so the two calls must
                // stay paired.
                setTextImage();
                break;

            default:
                break;
        }
    }

    private void setTextImage() {
        Drawable drawable;
        if (popShowIndex == 1) {
            drawable = getResources().getDrawable(R.drawable.arrow_down);
            popShowIndex = 0;
        } else {
            drawable = getResources().getDrawable(R.drawable.arrow_up);
            popShowIndex = 1;
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        addDataloggerTimezoneTv.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Validates the PN, then sends the add request; the loading dialog is shown before the call
     * and hidden in onAfter, which runs after both a response and an error.
     */
    public void addCollect() {
        String collectpnNumber = et_collect_pn_number.getText().toString();
        if (collectpnNumber == null || collectpnNumber.equals("")) {
            Toast.makeText(mContext, getResources().getString(R.string.pn_number_isnull), Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (!Utils.checkPnFormat(collectpnNumber)) {
                Toast.makeText(mContext, getResources().getString(R.string.collect_collect_pn_isfault), Toast.LENGTH_SHORT).show();
                return;
            }
        }

        String timeZone = getTimeZoneForHttp();

        // The PN is URL-encoded; the offset is plain digits with an optional minus sign.
        String url = Misc.printf2Str("&action=addCollectorEs&pn=%s&timezone=%s", Utils.getValueUrlEncode(collectpnNumber), timeZone);
        url = VertifyUtils.getOwnerUrl(AddCollectorActivity.this, url);

        Utils.showDialog(baseDialog);
        OkHttpUtils.get().url(url).tag(this).build().execute(new StringCallback() {

            @Override
            public void onResponse(String response, int id) {
                Rsp rsp = null;
                // An empty body or JSON that Gson rejects leaves rsp null, which is reported as a
                // failed add.
                if (!TextUtils.isEmpty(response)) {
                	try {
						rsp = new Gson().fromJson(response, Rsp.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				}
                if (rsp != null) {
                    // err 0 means success; the event tells subscribers a collector was added, and
                    // the caller receives the PN under "deiceFragmentAddPn".
                    if (rsp.err == 0) {
                        CustomToast.longToast(AddCollectorActivity.this, R.string.add_collector_success);
                        EventBus.getDefault().post(new MessageEvent("add_colletor"));
                        Intent intent = new Intent();
                        intent.putExtra("deiceFragmentAddPn", collectpnNumber);
                        AddCollectorActivity.this.setResult(RESULT_OK, intent);
                        finish();

                    } else {
                        // Any other err value is turned into a message by Utils.getErrMsg.
                        CustomToast.longToast(AddCollectorActivity.this, Utils.getErrMsg(mContext, rsp));
                    }
                } else {
                    CustomToast.longToast(mContext, R.string.add_collector_failed);
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                CustomToast.longToast(mContext, R.string.network_anomaly);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                Utils.dismissDialog(baseDialog);
            }
        });
    }
}

/*
 * Lets the user read and change one control setting of a device, described by a
 * DeviceCtrlFieldBean and a DeviceBean passed in the launching Intent. initData builds either a
 * free-text input with unit and hint or, when the field has an item list, a single-choice list
 * whose labels, bare values and keys sit in three parallel lists filled in the same order. Unless
 * the intent's show_check extra is false, the current value is queried from the server at start
 * and either written into the input or checked in the list. The set button sends the typed text or
 * the selected item's key through ctrlDevice, and both kinds of request show baseDialog while they
 * run.
 */
package com.calmeto.ups.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calmeto.ups.R;
import com.calmeto.ups.base.BaseActivity;
import com.calmeto.ups.bean.DeviceBean;
import com.calmeto.ups.bean.DeviceCtrlFieldBean;
import com.calmeto.ups.bean.DeviceSettingValBean;
import com.calmeto.ups.bean.Rsp;
import com.calmeto.ups.custom.CustomToast;
import com.calmeto.ups.net.callback.ServerJsonGenericsCallback;
import com.calmeto.ups.utils.Misc;
import com.calmeto.ups.utils.Utils;
import com.calmeto.ups.utils.VertifyUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class DeviceCtrlSingleFieldActivity extends BaseActivity {
    @BindView(R.id.tv_back)
    ImageView titleLeftIv;
    @BindView(R.id.tv_title)
    TextView titleTv;

    /**
     * Source of pn, devcode, devaddr and sn; queryDeviceCtrlValue returns at once while it is
     * null.
     */
    private DeviceBean deviceBean;
    @BindView(R.id.lv_enum_field_vals)
    ListView enumFieldValsLv;
    @BindView(R.id.et_field_value)
    EditText itemField;
    @BindView(R.id.edit_layout)
    LinearLayout etLayout;

    @BindView(R.id.tv_field_unit)
    TextView unitTv;

    @BindView(R.id.tv_tips_tag)
    TextView tipsTagTv;
    @BindView(R.id.tv_tips)
    TextView tipsTv;


    @BindView(R.id.setting_query_btn)
    Button queryBtn;

    @BindView(R.id.setting_set_btn)
    Button setBtn;

    /**
     * Describes the field: its id goes into both request URLs, its name becomes the title, and a
     * non-null item list switches the screen to list mode.
     */
    private DeviceCtrlFieldBean bean;
    private String pn;
    private int devcode;
    private int devaddr;
    private String sn;
    /**
     * keys, vals and valsNoUnit are parallel, so index i in each refers to the same item, and list
     * positions follow vals; e.g. a KV with key "k" and val "50" under unit "Hz" adds "k", "50 Hz"
     * and "50".
     */
    private List<String> keys = new ArrayList<>();
    private List<String> vals = new ArrayList<>();
    private List<String> valsNoUnit = new ArrayList<>();

    /**
     * Read from the show_check extra; false skips the startup query and hides the query button.
     */
    public boolean show_check_item = true;
    private int ctrlType = 0;//0:；单个项； 1：多个项
    /**
     * Value prepared for ctrlDevice: the trimmed input text, or the key of the checked list item.
     */
    String val = "";

    /**
     * Maps server error codes to message text; initErrorCodeData fills it from two resource
     * arrays.
     */
    private Map<Integer , String> codeMap = new HashMap();


    /**
     * Error codes recognised in a failed query response; any other code falls back to the generic
     * query-failed message.
     */
    private static final int QUERY_ERR_CODE_FAILED = 1;
    private static final int QUERY_ERR_CODE_OFFLINE = 263;
    private static final int QUERY_ERR_CODE_TIMEOUT = 2;
    private static final int QUERY_ERR_CODE_NOT_SUPPORT = 9;

    @Override
    protected int initLayout() {
        return R.layout.activity_device_ctrl_single_field;
    }

    @Override
    protected void initData() {
        // Runs first so codeMap is filled before any control response can arrive.
        initErrorCodeData();

        titleLeftIv.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        if (intent != null) {
            bean = intent.getParcelableExtra("ctrl_setting_field");

            if (null != bean) {
                titleTv.setText(bean.name);
            }

            deviceBean = intent.getParcelableExtra("ctrl_setting_param");
            if (null != deviceBean) {
                pn = deviceBean.getPn();
                devcode = deviceBean.getDevcode();
                devaddr = deviceBean.getDevaddr();
                sn = deviceBean.getSn();
            }
            // Defaults to true, so the startup query happens unless the extra is explicitly false.
            show_check_item = intent.getBooleanExtra("show_check", true);
        }

        if (null != bean) {
            // The tips start INVISIBLE rather than GONE, so they keep their space in the layout.
            setTipsShow(false);

            // Only a null or empty unit hides the unit label here; otherwise both buttons are
            // shown. The branches below set the label's visibility again.
            if (TextUtils.isEmpty(bean.unit)) {
                unitTv.setVisibility(View.GONE);
            } else {
                setBtn.setVisibility(View.VISIBLE);
                queryBtn.setVisibility(View.VISIBLE);
            }

            if (null != bean.item) {

                enumFieldValsLv.setVisibility(View.VISIBLE);
                etLayout.setVisibility(View.GONE);
                unitTv.setVisibility(View.GONE);

                // Makes a query reply be matched against the list entries instead of being written
                // into the text field.
                ctrlType = 1;
                ArrayList<DeviceCtrlFieldBean.KV> kvAry = bean.item;
                if (null != kvAry) {
                    String unit = bean.unit;
                    for (DeviceCtrlFieldBean.KV kv : kvAry) {
                        String key = kv.key;
                        String value = kv.val;
                        // A null unit leaves the label as the bare value; otherwise the unit
                        // follows after a space, e.g. "50" with "Hz" gives "50 Hz".
                        if (null == unit)
                            vals.add(value);
                        else
                          vals.add(value + " " + unit);
                        // The unit-free copy is what a queried value is compared with, and the key
                        // is what gets sent when this item is chosen.
                        valsNoUnit.add(value);
                        keys.add(key);
                    }
                }
                setBtn.setVisibility(View.VISIBLE);
                queryBtn.setVisibility(View.VISIBLE);
                // Each label in vals becomes one row, so a row position is also the index into
                // keys and valsNoUnit.
                ArrayAdapter<String> itemsAdapter = new ArrayAdapter<String>(this, R.layout.item_single_choice_list,
                        vals);
                enumFieldValsLv.setAdapter(itemsAdapter);

            } else {
                enumFieldValsLv.setVisibility(View.GONE);
                etLayout.setVisibility(View.VISIBLE);
                unitTv.setVisibility(View.VISIBLE);

                // In text mode the unit is shown beside the input and the field's hint guides what
                // to type.
                unitTv.setText(bean.unit);
                itemField.setHint(bean.hint);
            }
        }

        if (show_check_item)
            queryDeviceCtrlValue();
        else
            queryBtn.setVisibility(View.GONE);
    }

    /**
     * Switches the tag and the tips text together between VISIBLE and INVISIBLE.
     */
    private void setTipsShow(boolean show) {

        tipsTv.setVisibility(show?View.VISIBLE:View.INVISIBLE);
        tipsTagTv.setVisibility(show?View.VISIBLE:View.INVISIBLE);

    }

    @OnClick({R.id.tv_back, R.id.setting_set_btn, R.id.setting_query_btn})
    public void onClickListener(final View v) {
        // Set validates before sending: text mode rejects an empty trimmed input, and list mode
        // requires a checked row.
        if (v.getId() == R.id.setting_set_btn) {
            // Text mode is also used when bean itself is null.
            if (null == bean || null == bean.item) {
                val = itemField.getText().toString().trim();
                if (TextUtils.isEmpty(val)) {
                    CustomToast.shortToast(mContext, R.string.setting_tips_no_enter);
                    return;
                }
            } else {
                int position = enumFieldValsLv.getCheckedItemPosition();
                if (position == ListView.INVALID_POSITION) {
                    CustomToast.shortToast(mContext, R.string.setting_tips_no_selected);
                    return;
                }
                // The key, not the displayed label, is what gets sent; checking row 2 sends
                // keys.get(2).
                val = keys.get(position);
            }

            ctrlDevice();

        } else if (v.getId() == R.id.setting_query_btn){
            queryDeviceCtrlValue();
        } else {
            finish();
        }
    }

    private void queryDeviceCtrlValue() {
        if (deviceBean == null)
            return;

        // The query carries the device's pn, sn, devcode and devaddr plus the field id, and the
        // result is passed through getOwnerUrl before it is sent.
        String url = Misc.printf2Str("&action=queryDeviceCtrlValue&pn=%s&sn=%s&devcode=%s&devaddr=%s&id=%s",
                deviceBean.getPn(), deviceBean.getSn(), deviceBean.getDevcode(),
                deviceBean.getDevaddr(), bean.id);

        url = VertifyUtils.getOwnerUrl(mContext, url);

        // onBefore and onAfter bracket the request with the progress dialog; the reply arrives in
        // one of the three handlers below.
        OkHttpUtils.get().url(url).tag(this).build().execute(new ServerJsonGenericsCallback<DeviceSettingValBean>() {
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
            public void onServerRspSuccess(DeviceSettingValBean bean, int id) {
                if (null == bean)
                    return;

                // This local val and the bean parameter shadow the fields of the same names, so a
                // query never changes the value prepared for ctrlDevice.
                String val = bean.val;
                if (ctrlType == 0) {
                    itemField.setText(val);
                } else if (ctrlType == 1) {
                    boolean notFound = true;
                    // Linear scan for the first item whose bare value equals the reply exactly; a
                    // match is checked and scrolled into view, e.g. reply "60" against values "50"
                    // and "60" checks row 1.
                    for (int i = 0, size = vals.size(); i < size; i++) {
                        if (val.equals(valsNoUnit.get(i))) {
                            notFound = false;
                            enumFieldValsLv.setItemChecked(i, true);
                            enumFieldValsLv.setSelection(i);
                            break;
                        }
                    }

                    // When no entry matches, the raw reply is shown in the tips area, so the user
                    // still sees the device's current value.
                    if (notFound){
                        setTipsShow(true);
                        tipsTv.setText(val);
                    }
                }
            }

            @Override
            public void onServerRspException(Rsp rsp, int id) {
                // Maps the four known codes to specific messages; any unknown code gets
                // device_query_failed.
                int code =  rsp.err;

                int errCodeTips = -1;
                switch (code) {
                    case QUERY_ERR_CODE_OFFLINE:
                        errCodeTips = R.string.device_query_offline;
                        break;
                    case QUERY_ERR_CODE_FAILED:
                        errCodeTips = R.string.device_query_failed;
                        break;
                    case QUERY_ERR_CODE_TIMEOUT:
                        errCodeTips = R.string.device_query_timeout;
                        break;
                    case QUERY_ERR_CODE_NOT_SUPPORT:
                        errCodeTips = R.string.device_query_not_support;
                }

                if (errCodeTips != -1)
                    CustomToast.longToast(mContext, errCodeTips);
                else
                    CustomToast.longToast(mContext, R.string.device_query_failed);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures reported by the HTTP layer end here with a network message.
                CustomToast.longToast(mContext, R.string.network_anomaly);
            }
        });
    }

    private void ctrlDevice() {
        // Clears any value left in the tips area by an earlier unmatched query before sending.
        tipsTv.setText("");
        // Only val goes through getValueUrlEncode; the device identifiers and field id are
        // formatted in as they are, and the result is passed through getHttpUrl.
        String url = Misc.printf2Str("&action=ctrlDevice&pn=%s&devcode=%s&devaddr=%s&sn=%s&id=%s&val=%s",
                pn, devcode, devaddr, sn, bean.id, Utils.getValueUrlEncode(val));

        url = VertifyUtils.getHttpUrl(this, url);

        OkHttpUtils.get().url(url).tag(this).build().execute(ctrlDeviceCallback);
    }

    /**
     * One shared callback for every ctrlDevice request; it parses the raw response text itself.
     */
    private StringCallback ctrlDeviceCallback = new StringCallback() {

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
        public void onError(Call call, Exception e, int id) {
            CustomToast.longToast(mContext, R.string.network_anomaly);
        }

        @Override
        public void onResponse(String response, int id) {
            // An empty body counts as a failed send.
            if (TextUtils.isEmpty(response)) {
                CustomToast.longToast(mContext, R.string.cmd_send_failed);
                return;
            }

            Gson gson = new Gson();

            Rsp rsp = gson.fromJson(response, Rsp.class);

            if (null != rsp) {
                // err 0 means success; other codes are looked up in codeMap, and a code without a
                // description falls back to device_ctrl_setting_failed.
                if (rsp.err == 0) {
                    CustomToast.longToast(mContext, R.string.cmd_send_success);
                } else {
                    String tips = codeMap.get(rsp.err);
                    if (!TextUtils.isEmpty(tips))
                        CustomToast.longToast(mContext, tips);
                    else
                        CustomToast.longToast(mContext, mContext.getResources().getString(R.string.device_ctrl_setting_failed));
                }
            } else {
                // Reached when Gson yields no object from the body.
                CustomToast.longToast(mContext, R.string.cmd_send_failed);
            }
        }

    };

    private void initErrorCodeData() {

        // Codes and descriptions are paired by index, so the code at i maps to the description at
        // i; a repeated code keeps the later description.
        int[] codes = mContext.getResources().getIntArray(R.array.error_code_err);
        String[] descs = mContext.getResources().getStringArray(R.array.error_code_desc);
        for (int i = 0, cnt = codes.length; i < cnt; i++) {
            codeMap.put(codes[i], descs[i]);
        }
    }
}

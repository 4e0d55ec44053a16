/*
 * Shows one UPS device: the device record arrives in the launching intent, a seven-page tabbed
 * pager is built, and two server queries run on resume and then every 50 seconds until the
 * activity stops. The energy-flow response sets component icons, text colours, six flow animations
 * and the labelled readings; the control-field response fills settingMap, which
 * getSingleSettingList exposes, and then EventBus messages are posted. A dialog lets the user
 * rename the device, and a successful rename updates the title and posts an event. The refresh
 * chain is scheduled in onResume and cancelled in onStop, which also stops the animations;
 * onDestroy destroys them.
 */
package com.calmeto.ups.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.calmeto.ups.R;
import com.calmeto.ups.base.BaseActivity;
import com.calmeto.ups.bean.DeviceBean;
import com.calmeto.ups.bean.DeviceDisplayItemListBean;
import com.calmeto.ups.bean.DeviceFlowBean;
import com.calmeto.ups.bean.ProtocolItemBean;
import com.calmeto.ups.bean.Rsp;
import com.calmeto.ups.bean.TabBean;
import com.calmeto.ups.custom.CustomToast;
import com.calmeto.ups.fragment.device.BaseInfoFragment;
import com.calmeto.ups.fragment.device.CommunicationInfoFragment;
import com.calmeto.ups.fragment.device.DeviceControlFragment;
import com.calmeto.ups.fragment.device.HistoryFragment;
import com.calmeto.ups.fragment.device.ProductInfoFragment;
import com.calmeto.ups.fragment.device.RatedInfoFragment;
import com.calmeto.ups.fragment.device.SetParameterFragment;
import com.calmeto.ups.net.callback.ServerJsonGenericsCallback;
import com.calmeto.ups.net.callback.ServerRspCallback;
import com.calmeto.ups.utils.Misc;
import com.calmeto.ups.utils.Utils;
import com.calmeto.ups.utils.VertifyUtils;
import com.calmeto.ups.view.DeviceSettingPopupWindow;
import com.calmeto.ups.view.flow.FirstPartFlowView;
import com.calmeto.ups.view.flow.SecondPartFlowView;
import com.calmeto.ups.view.flow.ThirdPartFlowView;
import com.calmeto.wificonfig.Link.bean.MessageEvent;
import com.google.android.material.tabs.TabLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备界面
 */
public class DeviceActivity extends BaseActivity {

    /**
     * Views bound from device_activity; the icon, text and flow-view fields below are recoloured
     * or animated by updateEnergyFlow on each energy-flow response.
     */
    @BindView(R.id.device_title_tv)
    TextView deviceTitleTv;
    @BindView(R.id.dev_alarm_iv)
    ImageView devAlarmIv;
    @BindView(R.id.device_tl)
    TabLayout deviceTl;
    @BindView(R.id.device_vp)
    ViewPager deviceVp;
    @BindView(R.id.line_voltage_iv)
    ImageView lineVoltageIv;
    @BindView(R.id.rectifier_iv)
    ImageView rectifierIv;
    @BindView(R.id.inverter_iv)
    ImageView inverterIv;
    @BindView(R.id.battery_iv)
    ImageView batteryIv;
    @BindView(R.id.load_iv)
    ImageView loadIv;
    @BindView(R.id.line_voltag_tv)
    TextView lineVoltageTv;
    @BindView(R.id.line_frequency_tv)
    TextView lineFrequencyTv;
    @BindView(R.id.load_voltage_tv)
    TextView loadVoltageTv;
    @BindView(R.id.load_frequency_tv)
    TextView loadFrequencyTv;
    @BindView(R.id.load_current_tv)
    TextView loadCurrentTv;
    @BindView(R.id.load_output_percent_tv)
    TextView loadOutputPercentTv;
    @BindView(R.id.battery_voltage_tv)
    TextView batteryVoltageTv;
    @BindView(R.id.battery_capacity_tv)
    TextView batteryCapacityTv;
    @BindView(R.id.battery_current_tv)
    TextView batteryCurrentTv;
    @BindView(R.id.battery_remain_time_tv)
    TextView batteryRemainTimeTv;
    @BindView(R.id.battery_status_iv)
    ImageView batteryStatusIv;
    @BindView(R.id.by_pass_tv)
    TextView byPassTv;
    @BindView(R.id.ups_temp_tv)
    TextView upsTempTv;
    @BindView(R.id.ups_mode_tv)
    TextView upsModeTv;
    @BindView(R.id.line_to_load_tpfv)
    ThirdPartFlowView lineToLoadTpfv;
    @BindView(R.id.line_to_rectifier_fpfv)
    FirstPartFlowView lineToRectifierFpfv;
    @BindView(R.id.rectifier_to_battery_spfv)
    SecondPartFlowView rectifierToBatterySpfv;
    @BindView(R.id.battery_to_inverter_spfv)
    SecondPartFlowView batteryToInverterSpfv;
    @BindView(R.id.rectifier_to_inverter_fpfv)
    FirstPartFlowView rectifierToInverterFpfv;
    @BindView(R.id.inverter_to_load_fpfv)
    FirstPartFlowView inverterToLoadFpfv;
    /**
     * Shared buffer reused for every reading in updateEnergyFlow; it is emptied at the start of
     * each loop pass, so it only ever holds the current value and unit.
     */
    StringBuilder energyParamSb = new StringBuilder();
    /**
     * Read from the "singleDeviceParam" extra; every query and the rename return early while it is
     * null, so the screen then stays static.
     */
    private DeviceBean deviceBean;
    private String deviceName;
    /**
     * Tab titles from R.array.device_tab_res; getPageTitle indexes this by pager position, so it
     * needs at least as many entries as fragmentList.
     */
    String[] titles;
    /**
     * Filled once by initTabData with seven fragments in pager order; the adapter serves pages
     * straight from this list.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    private List<TabBean> tabBeanList;
    private DeviceSettingPopupWindow settingPopupWindow;
    /**
     * 设备参数更新时间间隔/毫秒
     */
    private static final long REFRESH_TIME = 50000L;
    /**
     * Created in initData and used to post refreshRunnable on the main thread; onResume and onStop
     * test it for null before scheduling or cancelling.
     */
    private Handler refreshHandler;

    /**
     * 设置参数列表
     */
    private Map<String, List<ProtocolItemBean>> settingMap = new HashMap<>();

    /**
     * Set from the "deviceIsNoChildFlag" extra; true shows the alarm and rename icons, false hides
     * them.
     */
    public boolean isHasChild = false;

    /**
     * 设置 Fragment 中的参数查询是否成功
     */
    public boolean deviceCtrlFieldIsQuerySuccess = false;
    /**
     * 设备图标状态
     */
    // 在线
    public static final int ENERGY_VIEW_STATUS_ON_LINE = 1;
    /**
     * 电池状态高度
     */
    private int batteryIvHeight = 0;
    /**
     * 电池图标高度
     */
    private static final int BATTERY_STATUS_DEFAULT_HEIGHT = 15;
    /**
     * Capacities below 10 draw the red fill and are raised to 10, so even an almost empty battery
     * shows a visible sliver.
     */
    private static final int BATTERY_STATUS_RED = 10;
    /**
     * Capacities from 10 up to 19 draw the yellow fill and are raised to 20 for the fill height.
     */
    private static final int BATTERY_STATUS_YELLOW = 20;
    /**
     * Capacity readings above 100 are clamped to 100, so the fill never exceeds the measured icon
     * height.
     */
    private static final int BATTERY_FULL_ELECTRICITY = 100;

    /**
     * Chooses coloured versus gray battery fill; updateEnergyFlow sets it from batteryStatus
     * before its readings loop, so the capacity entry in that same response already sees the new
     * value.
     */
    public boolean isBatteryLight = false;

    @Override
    protected int initLayout() {
        return R.layout.device_activity;
    }

    /**
     * Keys for settingMap, addressed by index through getSingleSettingList; the callback only puts
     * entries under the first three keys, so "std_" and any key not yet stored return null.
     */
    private String[] settingArr = new String[]{"bt_", "sy_", "gd_", "std_"};


    /**
     * Self-rescheduling refresh: each run issues both queries and then posts itself again, so one
     * chain repeats every 50 seconds until removeCallbacks cancels it.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            //请求设备协议字段
            queryDeviceCtrlField();
            queryDeviceEnergyFlow();
            // Rescheduling after the queries are only sent, not finished; responses arrive
            // asynchronously and do not delay the next tick.
            refreshHandler.postDelayed(this, REFRESH_TIME);
        }
    };

    /**
     * Runs before onResume, so the handler and pager exist when onResume first schedules the
     * refresh.
     */
    @Override
    protected void initData() {
        // 设置定时更新参数
        refreshHandler = new Handler();
        // Gives the bypass flow view the line and load icons it runs between.
        lineToLoadTpfv.setImageView(lineVoltageIv, loadIv);
        Intent intent = getIntent();
        if (null != intent) {
            // The same extra key is reused when launching DeviceAlarmActivity, so both screens
            // read the device the same way.
            deviceBean = intent.getParcelableExtra("singleDeviceParam");
            isHasChild = intent.getBooleanExtra("deviceIsNoChildFlag", false);
            setNoChildSetting(isHasChild);
        }

        if (deviceBean != null) {
            deviceName = deviceBean.getDevAlias();
        }
        // An empty or missing alias falls back to the serial number, so the title always shows
        // some device identifier.
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = deviceBean.getSn();
        }
        deviceTitleTv.setText(deviceName);

        // Must run before the adapter is set, because getCount and getItem read fragmentList and
        // getPageTitle reads titles.
        initTabData();
        // Pages come straight from fragmentList by position; titles supply the tab labels that
        // setupWithViewPager copies into the TabLayout.
        deviceVp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        //设置缓存视图个数
        deviceVp.setOffscreenPageLimit(fragmentList.size());
        // Tabs are created from the pager's page titles; the listener added after this only
        // recolours tabs that carry a custom view.
        deviceTl.setupWithViewPager(deviceVp);
        deviceTl.addOnTabSelectedListener(tabSelectedListener);
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden icons' space, so the title bar layout does not
     * shift between device kinds.
     */
    private void setNoChildSetting(boolean isHasChild) {
        int visibility = isHasChild ? View.VISIBLE : View.INVISIBLE;
        devAlarmIv.setVisibility(visibility);
        devUpdateIv.setVisibility(visibility);
    }

    /**
     * Refreshes immediately on every return to the foreground, then leaves the next refresh to the
     * timed chain.
     */
    @Override
    protected void onResume() {
        super.onResume();
        queryDeviceCtrlField();
        queryDeviceEnergyFlow();
        //开启定时器
        if (refreshHandler != null && refreshRunnable != null) {
            // A pause without a stop left the last chain queued; it is replaced, not doubled.
            refreshHandler.removeCallbacks(refreshRunnable);
            // The first timed refresh comes 50 seconds after the immediate queries above, so data
            // is never re-queried twice back to back on resume.
            refreshHandler.postDelayed(refreshRunnable, REFRESH_TIME);
        }
    }

    /**
     * Requests the power-path state and readings; the query string carries pn, sn, devaddr and
     * devcode from deviceBean.
     */
    private void queryDeviceEnergyFlow() {
        if (deviceBean == null) {
            return;
        }
        String url = Misc.printf2Str("&action=webQueryDeviceFlow4UPS&pn=%s&sn=%s&devaddr=%s&devcode=%s",
                deviceBean.getPn(), deviceBean.getSn(), deviceBean.getDevaddr(), deviceBean.getDevcode());
        // The query fragment is passed through VertifyUtils.getOwnerUrl and the result is the
        // address requested.
        url = VertifyUtils.getOwnerUrl(mContext, url);
        OkHttpUtils
                .get()
                .url(url)
                .tag(this)
                .build()
                .execute(new ServerJsonGenericsCallback<DeviceFlowBean>() {

                    @Override
                    public void onServerRspSuccess(DeviceFlowBean response, int id) {
                        if (response != null) {
                            // 能量流图更新
                            updateEnergyFlow(response);
                        }
                    }

                    @Override
                    public void onServerRspException(Rsp err, int id) {

                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }


    /**
     * 获取电池图标的高度
     *
     * @return 电池图标高度
     */
    private int getBatteryHeight() {

        // Measures the icon with unconstrained specs, then returns getHeight(), which reflects the
        // last layout pass and is 0 until the view has been laid out.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        batteryIv.measure(w, h);
        return batteryIv.getHeight();

    }

    /**
     * 设置电池状态的颜色和高度
     *
     * @param status 当前电量
     */
    private void setBatteryBackgroundByStatus(String status) {

        // A zero height means not yet known; the measurement is retried on each call until layout
        // gives a positive height. Example: a 115 px icon gives 115 − 15 = 100 px of fillable
        // height, kept for later calls.
        if (batteryIvHeight == 0) {
            int height = getBatteryHeight();
            if (height > 0) {
                batteryIvHeight = height - BATTERY_STATUS_DEFAULT_HEIGHT;
            }
        }

        //默认白色
        int backgroundResId = R.drawable.bg_battery_light_shape;

        // An empty or null capacity leaves the fill untouched; otherwise status must parse as a
        // float, and the fraction is dropped, e.g. "57.9" → 57.
        if (!TextUtils.isEmpty(status)) {

            float statusFloat = Float.parseFloat(status);
            int statusInt = (int) statusFloat;
            if (statusInt > BATTERY_FULL_ELECTRICITY) {
                statusInt = BATTERY_FULL_ELECTRICITY;
            }
            // Red and yellow bands are checked low to high and also raise the value, so a value of
            // 5 becomes red at 10 and 15 becomes yellow at 20; 20 and above keeps the white fill
            // and its own value.
            if (statusInt < BATTERY_STATUS_RED) {
                statusInt = BATTERY_STATUS_RED;
                //小于10红色
                backgroundResId = R.drawable.bg_battery_light_shape_red;

            } else if (statusInt < BATTERY_STATUS_YELLOW) {
                statusInt = BATTERY_STATUS_YELLOW;
                //大于等于10小于20黄色
                backgroundResId = R.drawable.bg_battery_light_shape_yellow;
            }
            // Fill height is a percentage of the fillable height: with batteryIvHeight 100 and
            // capacity 57 the fill is 57 px; while batteryIvHeight is still 0 the fill height is
            // 0.
            int height = (int) (batteryIvHeight * 0.01 * statusInt);
            ViewGroup.LayoutParams layoutParams = batteryStatusIv.getLayoutParams();
            layoutParams.height = height;
            //灰色
            int batteryGrayResId = R.drawable.bg_battery_light_shape_gray;
            // When the battery is not on line the band colour is ignored and gray is drawn, though
            // the height still follows the capacity.
            int realBattery = isBatteryLight ? backgroundResId : batteryGrayResId;

            batteryStatusIv.setLayoutParams(layoutParams);
            batteryStatusIv.setImageResource(realBattery);

        }

    }

    /**
     * Applies one energy-flow response in three passes: component on/off appearance, the six path
     * animations, then the labelled readings.
     */
    public void updateEnergyFlow(DeviceFlowBean response) {
        // A status of 1 (ENERGY_VIEW_STATUS_ON_LINE) counts as on line; any other value takes the
        // else branch and gray text.
        int lineStatus = response.getLineStatus();
        int rectifierStatus = response.getRectifierStatus();
        int batteryStatus = response.getBatteryStatus();
        int inverterStatus = response.getInverterStatus();
        int loadStatus = response.getLoadStatus();

        //市电
        if (lineStatus == ENERGY_VIEW_STATUS_ON_LINE) {
            lineVoltageIv.setImageResource(R.drawable.normal1);
            lineVoltageTv.setTextColor(Color.WHITE);
            lineFrequencyTv.setTextColor(Color.WHITE);
        } else {

            lineVoltageIv.setImageResource(R.drawable.select1);
            lineVoltageTv.setTextColor(Color.GRAY);
            lineFrequencyTv.setTextColor(Color.GRAY);
        }
        //整流器
        if (rectifierStatus == ENERGY_VIEW_STATUS_ON_LINE) {
            rectifierIv.setImageResource(R.drawable.normal2);
        } else {
            rectifierIv.setImageResource(R.drawable.select2);
        }
        //逆变器
        if (inverterStatus == ENERGY_VIEW_STATUS_ON_LINE) {
            inverterIv.setImageResource(R.drawable.normal3);
        } else {
            inverterIv.setImageResource(R.drawable.select3);
        }
        //负载
        if (loadStatus == ENERGY_VIEW_STATUS_ON_LINE) {
            loadIv.setImageResource(R.drawable.load_gray);
            loadCurrentTv.setTextColor(Color.WHITE);
            loadFrequencyTv.setTextColor(Color.WHITE);
            loadVoltageTv.setTextColor(Color.WHITE);
            loadOutputPercentTv.setTextColor(Color.WHITE);
        } else {
            loadIv.setImageResource(R.drawable.load_light);
            loadCurrentTv.setTextColor(Color.GRAY);
            loadFrequencyTv.setTextColor(Color.GRAY);
            loadVoltageTv.setTextColor(Color.GRAY);
            loadOutputPercentTv.setTextColor(Color.GRAY);
        }

        //电池
        if (batteryStatus == ENERGY_VIEW_STATUS_ON_LINE) {
            isBatteryLight = true;
            batteryCapacityTv.setTextColor(Color.WHITE);
            batteryCurrentTv.setTextColor(Color.WHITE);
            batteryRemainTimeTv.setTextColor(Color.WHITE);
            batteryVoltageTv.setTextColor(Color.WHITE);
        } else {
            isBatteryLight = false;
            batteryCapacityTv.setTextColor(Color.GRAY);
            batteryCurrentTv.setTextColor(Color.GRAY);
            batteryRemainTimeTv.setTextColor(Color.GRAY);
            batteryVoltageTv.setTextColor(Color.GRAY);
        }

        // Each path flag is 1 for an active flow; any other value calls startAnimate(false) on
        // that view.
        int lineToLoad = response.getLineToLoad();
        int lineToRectifier = response.getLineToRectifier();
        int rectifierToBattery = response.getRectifierToBattery();
        int batteryToInverter = response.getBatteryToInverter();
        int rectifierToInverter = response.getRectifierToInverter();
        int inverterToLoad = response.getInverterToLoad();


        //市电至负载
        if (lineToLoad == 1) {
            lineToLoadTpfv.startAnimate(true);
            byPassTv.setTextColor(Color.WHITE);
        } else {
            lineToLoadTpfv.startAnimate(false);
            byPassTv.setTextColor(Color.GRAY);
        }
        //市电至整流器
        if (lineToRectifier == 1) {
            lineToRectifierFpfv.startAnimate(true);
        } else {
            lineToRectifierFpfv.startAnimate(false);
        }
        //整流器至电池
        if (rectifierToBattery == 1) {
            rectifierToBatterySpfv.startAnimate(true);
        } else {
            rectifierToBatterySpfv.startAnimate(false);
        }
        //电池至逆变器
        if (batteryToInverter == 1) {
            batteryToInverterSpfv.startAnimate(true);
        } else {
            batteryToInverterSpfv.startAnimate(false);
        }
        //整流器至逆变器
        if (rectifierToInverter == 1) {
            rectifierToInverterFpfv.startAnimate(true);
        } else {
            rectifierToInverterFpfv.startAnimate(false);
        }
        //逆变器至负载
        if (inverterToLoad == 1) {
            inverterToLoadFpfv.startAnimate(true);
        } else {
            inverterToLoadFpfv.startAnimate(false);
        }

        // Readings are matched by their par key; keys not handled in the switch are skipped, and a
        // reading missing from the response leaves its label with the previous value.
        final List<DeviceFlowBean.ParsBean> pars = response.getPars();
        for (int i = 0; i < pars.size(); i++) {
            DeviceFlowBean.ParsBean parsBean = pars.get(i);
            // Cleared first so the previous reading's text never carries over into this one.
            energyParamSb.delete(0, energyParamSb.length());
            String par = parsBean.getPar();
            String name = parsBean.getName();
            String val = parsBean.getVal();
            String unit = parsBean.getUnit();
            // A null value or unit adds nothing, so a reading with only a unit shows just the
            // unit; non-null values go through Utils.decimalDeal before the unit is appended.
            energyParamSb.append(val == null ? "" : Utils.decimalDeal(val)).append(unit == null ? "" : unit);
            // UPS mode shows the raw value without unit, and temperature builds its own text;
            // every other handled key shows the buffer.
            switch (par) {
                case "optional_ups_mode":
                    upsModeTv.setText(val);
                    break;
                case "optional_line_voltage":
                    lineVoltageTv.setText(energyParamSb);
                    break;
                case "optional_line_frequency":
                    lineFrequencyTv.setText(energyParamSb);
                    break;
                case "optional_load_voltage":
                    loadVoltageTv.setText(energyParamSb);
                    break;
                case "optional_load_frequency":
                    loadFrequencyTv.setText(energyParamSb);
                    break;
                case "optional_battery_voltage":
                    batteryVoltageTv.setText(energyParamSb);
                    break;
                case "optional_battery_capacity":
                    batteryCapacityTv.setText(energyParamSb);
                    setBatteryBackgroundByStatus(val);
                    break;
                case "optional_battery_current":
                    batteryCurrentTv.setText(energyParamSb);
                    break;
                case "optional_battery_remain_time":
                    batteryRemainTimeTv.setText(energyParamSb);
                    break;
                case "optional_load_current":
                    loadCurrentTv.setText(energyParamSb);
                    break;
                case "optional_load_output_percent":
                    loadOutputPercentTv.setText(energyParamSb);
                    break;
                case "optional_ups_temperature":
                    // An empty name blanks the temperature label; otherwise it reads name, a
                    // full-width colon, the processed value and the unit.
                    String tmpTv = "".equals(name) ? "" : name + "：" + Utils.decimalDeal(val) + unit;
                    upsTempTv.setText(tmpTv);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Cancelling here ends the refresh chain while the activity is not visible; onResume starts a
     * fresh one.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (refreshHandler != null && refreshRunnable != null) {
            refreshHandler.removeCallbacks(refreshRunnable);
        }
        stopAnimate();
    }

    /**
     * Animations are stopped in onStop and released here; each view is null-checked in case
     * binding never happened.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyAnimate();
    }

    /**
     * 清除定时动画
     */
    public void destroyAnimate() {

        if (lineToRectifierFpfv != null) {
            lineToRectifierFpfv.destroyAnimate();
        }
        if (rectifierToInverterFpfv != null) {
            rectifierToInverterFpfv.destroyAnimate();
        }
        if (inverterToLoadFpfv != null) {
            inverterToLoadFpfv.destroyAnimate();
        }
        if (rectifierToBatterySpfv != null) {
            rectifierToBatterySpfv.destroyAnimate();
        }
        if (batteryToInverterSpfv != null) {
            batteryToInverterSpfv.destroyAnimate();
        }
        if (lineToLoadTpfv != null) {
            lineToLoadTpfv.destroyAnimate();
        }

    }

    /**
     * 停止定时动画
     */
    public void stopAnimate() {

        // Pauses the six flow animations without releasing them, so a later startAnimate from the
        // next response can resume them.
        if (lineToRectifierFpfv != null) {
            lineToRectifierFpfv.stopAnimate();
        }
        if (rectifierToInverterFpfv != null) {
            rectifierToInverterFpfv.stopAnimate();
        }
        if (inverterToLoadFpfv != null) {
            inverterToLoadFpfv.stopAnimate();
        }
        if (rectifierToBatterySpfv != null) {
            rectifierToBatterySpfv.stopAnimate();
        }
        if (batteryToInverterSpfv != null) {
            batteryToInverterSpfv.stopAnimate();
        }
        if (lineToLoadTpfv != null) {
            lineToLoadTpfv.stopAnimate();
        }

    }

    /**
     * 刷新参数信息
     */
    private void queryDeviceCtrlField() {
        // Requests the device's latest protocol fields; the response is handled by
        // DeviceCtrlFieldCallback, which fills settingMap.
        if (deviceBean == null) {
            return;
        }
        String url = Misc.printf2Str("&action=querySPDeviceLastData&pn=%s&devcode=%s&devaddr=%s&sn=%s",
                deviceBean.getPn(), deviceBean.getDevcode(), deviceBean.getDevaddr(), deviceBean.getSn());
        url = VertifyUtils.getOwnerUrl(mContext, url);
        // Unlike the energy-flow query, this callback shows the progress dialog, so the dialog
        // also appears on every timed refresh.
        OkHttpUtils
                .get()
                .url(url)
                .tag(this)
                .build()
                .execute(new DeviceCtrlFieldCallback());
    }

    /**
     * Back closes the screen, the alarm icon opens DeviceAlarmActivity for this device, and the
     * edit icon opens the rename dialog.
     */
    @OnClick({R.id.dev_left_iv, R.id.dev_alarm_iv, R.id.dev_update_iv})
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.dev_left_iv:
                finish();
                break;
            case R.id.dev_alarm_iv:
                Intent intent = new Intent(this, DeviceAlarmActivity.class);
                intent.putExtra("singleDeviceParam", deviceBean);
                startActivity(intent);
                break;
            case R.id.dev_update_iv:
                showUpdateDeviceAliasDialog();
                break;
        }
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    @BindView(R.id.dev_update_iv)
    ImageView devUpdateIv;

    /**
     * Returns the list stored under settingArr[index]; index must be 0 to 3, and the result is
     * null until a successful query has stored that key.
     */
    public List<ProtocolItemBean> getSingleSettingList(int index) {
        return settingMap.get(settingArr[index]);
    }

    /**
     * Shows the shared progress dialog for the request's duration and turns a successful body into
     * settingMap entries plus two EventBus notifications.
     */
    private class DeviceCtrlFieldCallback extends ServerJsonGenericsCallback<DeviceDisplayItemListBean> {

        @Override
        public void onBefore(Request request, int id) {
            Utils.showDialog(baseDialog);
        }

        @Override
        public void onServerRspSuccess(DeviceDisplayItemListBean response, int id) {
            // The success flag is cleared only on a null body; server exceptions leave it as it
            // was, so an earlier success keeps it true.
            if (response != null) {
                // 查询成功设置为 true
                deviceCtrlFieldIsQuerySuccess = true;
                DeviceDisplayItemListBean.ParsBean pars = response.getPars();
                List<ProtocolItemBean> btItems = pars.getBt_();
                // The three lists are stored before the events are posted, so any subscriber that
                // calls getSingleSettingList on the message sees this response's lists.
                settingMap.put(settingArr[0], btItems);
                settingMap.put(settingArr[1], pars.getGd_());
                settingMap.put(settingArr[2], pars.getSy_());

                EventBus.getDefault().post(new MessageEvent("deviceSettingItemFlag"));
                EventBus.getDefault().post(new MessageEvent("wp_refresh_collector_info"));
            } else {
                deviceCtrlFieldIsQuerySuccess = false;
            }

        }

        @Override
        public void onAfter(int id) {
            // Runs after both success and failure, so the dialog shown in onBefore is always
            // paired with a dismiss.
            Utils.dismissDialog(baseDialog);
        }

        @Override
        public void onServerRspException(Rsp err, int id) {
        }
    }

    /**
     * 跟随标签改变而改变文字颜色
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {

        // Selected tabs use app_bg_color text and unselected ones text_color; reselection changes
        // nothing.
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            setTextColor(tab, true);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            setTextColor(tab, false);
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    };

    /**
     * 初始化数据
     */
    private void initTabData() {
        // Builds fragmentList and tabBeanList in the same order; the loop indexes fragmentList by
        // title index, so the title array must not be longer than the seven fragments.
        tabBeanList = new ArrayList<>();
        titles = getResources().getStringArray(R.array.device_tab_res);
        final int tabIconArray[] = {R.drawable.tab_main_device_selector,
                R.drawable.tab_device_history_selector,
                R.drawable.tab_device_parameter_set_selector,
                R.drawable.tab_device_control_selector
        };
        // Order here is the pager order and must line up with the titles in
        // R.array.device_tab_res.
        fragmentList.add(new BaseInfoFragment());
        fragmentList.add(new ProductInfoFragment());
        fragmentList.add(new RatedInfoFragment());
        fragmentList.add(new SetParameterFragment());
        fragmentList.add(new DeviceControlFragment());
        fragmentList.add(new HistoryFragment());
        fragmentList.add(new CommunicationInfoFragment());

        for (int i = 0, length = titles.length; i < length; i++) {
            TabBean tabBean = new TabBean();
            tabBean.setFragment(fragmentList.get(i));
            tabBean.setTitle(titles[i]);
            tabBeanList.add(tabBean);
        }
    }


    /**
     * Only tabs with a custom view holding R.id.tab_text are recoloured; tabs without a custom
     * view are left unchanged.
     */
    private void setTextColor(TabLayout.Tab tab, boolean isSelected) {
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView tabTextTv = (TextView) customView.findViewById(R.id.tab_text);
            tabTextTv.setTextColor(getResources().getColor(isSelected ? R.color.app_bg_color : R.color.text_color));
        }
    }

    /**
     * 更新设备别名
     */
    public void showUpdateDeviceAliasDialog() {
        // Reuses the modify_plant_info layout with a device-alias hint; the dialog closes on
        // outside touch.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        View v = LayoutInflater.from(mContext).inflate(R.layout.modify_plant_info, null, false);
        builder.setView(v);
        final AlertDialog dialog = builder.create();
        final EditText deviceNameEt = (EditText) v.findViewById(R.id.et_plant_info);
        //取消
        Button cancelBtn = (Button) v.findViewById(R.id.btn_cancle_modify_plant_info);
        Button confirmBtn = (Button) v.findViewById(R.id.btn_confirm_modify_plant_info);
        //设备名称
        deviceNameEt.setHint(R.string.enter_dev_alias_hint);
        // Prefilled from the visible title rather than deviceName, so a rename already applied in
        // this session is what the user edits.
        String deviceName = deviceTitleTv.getText().toString().trim();
        if (!TextUtils.isEmpty(deviceName)) {
            deviceNameEt.setText(deviceName);
            // Selecting all means the first keystroke replaces the old name.
            deviceNameEt.selectAll();
        }

        cancelBtn.setOnClickListener(view -> Utils.dismissDialog(dialog));
        //确定
        confirmBtn.setOnClickListener(view -> {
            String alias = deviceNameEt.getText().toString().trim();
            // A blank alias after trimming shows a toast and leaves the dialog open for another
            // try.
            if (TextUtils.isEmpty(alias)) {
                String msg = getResources().getString(R.string.enter_collect_alias);
                CustomToast.longToast(mContext, msg);
                return;
            }

            // The dialog is dismissed before the request starts; success or failure is reported by
            // DeviceActionCallback.
            Utils.dismissDialog(dialog);
            updateAlias(alias);

        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Closes the settings popup as well, if one exists, so only the rename dialog stays on
        // screen.
        if (settingPopupWindow != null) {
            settingPopupWindow.dismiss();
        }

    }

    /**
     * Sends the trimmed alias URL-encoded through Utils.getValueUrlEncode along with pn, devcode,
     * sn and devaddr; nothing is sent while deviceBean is null.
     */
    private void updateAlias(String alias) {
        if (deviceBean == null) {
            return;
        }

        String url = Misc.printf2Str("&action=editDeviceInfo&pn=%s&devcode=%s&sn=%s&devaddr=%s&alias=%s",
                deviceBean.getPn(), deviceBean.getDevcode(), deviceBean.getSn(), deviceBean.getDevaddr(), Utils.getValueUrlEncode(alias));
        url = VertifyUtils.getOwnerUrl(mContext, url);
        OkHttpUtils
                .get()
                .url(url)
                .tag(this)
                .build()
                .execute(new DeviceActionCallback(alias));
    }

    /**
     * Handles the rename response; the alias it holds also decides the outcome branch, since a
     * null alias is taken to mean a delete.
     */
    private class DeviceActionCallback extends ServerRspCallback {

        private String alias;

        DeviceActionCallback(String alias) {
            this.alias = alias;
        }

        /**
         * Shows the shared progress dialog for the request; onAfter dismisses it whatever the
         * outcome.
         */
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
        public void onServerRspSuccess(Rsp response, int id) {
            if (response == null) {
                return;
            }

            // err 0 is success; any other code shows the message from Utils.getErrMsg and leaves
            // the title unchanged.
            if (response.err == 0) {
                // On a rename the title takes the new alias and "add_colletor" is posted;
                // deviceBean's alias is not changed here.
                if (alias != null) {
                    deviceTitleTv.setText(alias);
                    EventBus.getDefault().post(new MessageEvent("add_colletor"));

                    CustomToast.longToast(mContext, R.string.collector_update_success);
                } else {

                    // A null alias reports a deletion: the delete event is posted, a toast shown
                    // and the screen closed.
                    EventBus.getDefault().post(new MessageEvent("device_delete_flag"));
                    CustomToast.shortToast(mContext, R.string.delete_success);
                    finish();
                }
            } else {
                String message = Utils.getErrMsg(mContext, response);
                CustomToast.longToast(mContext, message);
            }
        }
    }

}

/*
 * Drives a four-step screen that sets the Wi-Fi router a collector should join, talking to the
 * collector through a bound ModbusTCPService. The current step lives in stepStatus. It moves
 * forward through switchLocalStep and back through backToUpStep, backToStep2 and the diagnosis
 * result. Most forward moves first pass isConnectedReady, which reads the phone's current SSID and
 * the polled collectorStatus. Configuring sends three frames in a chain (SSID, password, then
 * reboot), each sent only after the previous reply on handler reports status 0. One 10-second
 * timer guards whichever request requestType names, and any reply clears requestType so the timer
 * ends quietly.
 */
package com.calmeto.wificonfig.Link.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.calmeto.wificonfig.Link.bean.WifiListBean;
import com.calmeto.wificonfig.Link.collector.DefaultResponseHandler;
import com.calmeto.wificonfig.Link.custom.WifiListPopupWindow;
import com.calmeto.wificonfig.Link.extra.CountDownTimer;
import com.calmeto.wificonfig.Link.misc.Net;
import com.calmeto.wificonfig.Link.modbus.SetCollectorRsp;
import com.calmeto.wificonfig.Link.modbus.wrapper.LinkGetDeviceDataReq;
import com.calmeto.wificonfig.Link.modbus.wrapper.LinkSetCollectorReq;
import com.calmeto.wificonfig.Link.service.ModbusTCPService;
import com.calmeto.wificonfig.Link.util.CommonDialog;
import com.calmeto.wificonfig.Link.util.CustomProgressDialog;
import com.calmeto.wificonfig.Link.util.CustomToast;
import com.calmeto.wificonfig.Link.util.L;
import com.calmeto.wificonfig.Link.util.Utils;
import com.calmeto.wificonfig.Link.util.WiFiAdmin;
import com.calmeto.wificonfig.Link.util.WifiUtils;
import com.calmeto.wificonfig.R;
import com.calmeto.wificonfig.R2;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

/**
 * 收集器连接WiFi主界面
 */
public class LinkConfigMainActivity extends AnimateBaseActivity implements CountDownDialogFragment.CountDownFinishListener {

    /**
     * Extra key under which showDiagnosePage passes the current SSID to the diagnosis screen.
     */
    public static final String PARAM_SSID = "paramSsid";
    /**
     * Result extra read in onActivityResult; its int value is one of the DR_ codes, and -1 is used
     * when it is absent.
     */
    public static final String DIAGNOSIS_RESULT = "wp_diagnosis_result";
    private static final String TAG = "LinkConfigMainActivity";
    /**
     * Placeholder SSID text. The Wi-Fi broadcast path turns any SSID containing it into null,
     * while the permission path turns an exact match into an empty string.
     */
    private static final String UNKNOWN_SSID = "unknown ssid";
    /**
     * Message what codes for the three chained set replies. They are passed to
     * DefaultResponseHandler with handler, and the switch in handler routes each reply by them.
     */
    private static final int RESULT_SSID_SET = 0;
    private static final int RESULT_PWD_SET = 1;
    private static final int RESULT_REBOOT = 2;
    @BindView(R2.id.config_iv_close)
    ImageView closeIv;
    @BindView(R2.id.iv_ssid_selector)
    ImageView getWifiListIv;
    @BindView(R2.id.setting_ssid_name)
    TextView mSSIDNameTv;
    @BindView(R2.id.wifi_link_status_tv)
    TextView mWiFiLinkStatusTv;
    @BindView(R2.id.wifi_rssi_iv)
    ImageView mWifiLinkStatusIv;
    @BindView(R2.id.setting_wifi_name)
    EditText routerNameEt;
    @BindView(R2.id.setting_wifi_pwd)
    EditText routerPwdEt;
    @BindView(R2.id.iv_pwd_visible_switcher)
    ImageView pwdSwitcherIv;
    @BindView(R2.id.tv_step1_text4)
    TextView step1Text4;
    @BindView(R2.id.wifi_status_tv1)
    TextView stepStatusTv1;
    @BindView(R2.id.wifi_status_tip1)
    TextView stepTextTv1;
    @BindView(R2.id.wifi_status_tv2)
    TextView stepStatusTv2;
    @BindView(R2.id.wifi_status_tip2)
    TextView stepTextTv2;
    @BindView(R2.id.wifi_status_tv3)
    TextView stepStatusTv3;
    @BindView(R2.id.wifi_status_tip3)
    TextView stepTextTv3;
    @BindView(R2.id.wifi_status_tv4)
    TextView stepStatusTv4;
    @BindView(R2.id.wifi_status_tip4)
    TextView stepTextTv4;
    @BindView(R2.id.conn_layout)
    ConstraintLayout stepLayout1;
    @BindView(R2.id.setting_layout)
    ConstraintLayout stepLayout2;
    @BindView(R2.id.sure_layout)
    ConstraintLayout stepLayout3;
    @BindView(R2.id.success_layout)
    ConstraintLayout stepLayout4;
    @BindView(R2.id.config_diagnose)
    TextView diagnoseTv;
    @BindView(R2.id.btn_setting)
    Button settingBtn;
    @BindView(R2.id.progress_layout)
    LinearLayout progressLayout;
    @BindView(R2.id.config_root)
    ConstraintLayout rootLayout;
    @BindView(R2.id.status_view1)
    View stepView1;
    @BindView(R2.id.status_view2)
    View stepView2;
    @BindView(R2.id.status_view3)
    View stepView3;
    /**
     * Custom broadcast action; wifiChangeReceiver listens for it and clears collectorVersion.
     */
    public static final String ACTION_WIFI_CHANGE_BROADCAST = "com.eb.link.action";
    public static final String PERMISSION_WIFI_STATE = android.Manifest.permission.ACCESS_WIFI_STATE;
    public static final String PERMISSION_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    public static final String PERMISSION_LOCATION_COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;
    /**
     * From here, values named REQUEST_WIFI_* or REQUEST_SET_* are requestType values naming the
     * request the response timer guards, and REQUEST_WIFI_DEFAULT means none. REQUEST_GPS_SETTING
     * and REQUEST_DIAGNOSIS_DIALOG_CODE are activity request codes. REQUEST_QUERY_WIFI_LIST also
     * serves as the reply code of the list query.
     */
    private static final int REQUEST_SET_WIFI_NAME = 2;
    private static final int REQUEST_SET_WIFI_PWD = 3;
    private static final int REQUEST_GPS_SETTING = 1001;
    private static final int REQUEST_QUERY_WIFI_LIST = 1012;
    private static final int REQUEST_DIAGNOSIS_DIALOG_CODE = 1013;
    private static final int REQUEST_WIFI_LIST = 1;
    private static final int REQUEST_SET_WIFI_RESET = 4;
    private static final int REQUEST_WIFI_DEFAULT = -1;
    /**
     * Launch extras. The action type decides whether backToUpActivity returns RESULT_OK. The
     * collector PN, when given, must equal the connected SSID in isConnectedReady.
     */
    public static final String EXTRA_PARAM_ACTION_TYPE = "registerSetConnect";
    public static final String EXTRA_PARAM_ADD_COLLECTOR = "netAddCollectorPn";
    public static final String EXTRA_PARAM_DEVICE_PARAM_SETTING = "deviceParamSetting";
    public static final int EXTRA_PARAM_TYPE_DEFAULT = -1;
    public static final int EXTRA_PARAM_TYPE_REGISTER = 1;
    public static final int EXTRA_PARAM_TYPE_ADD_COLLECTOR = 2;
    public static final int EXTRA_PARAM_TYPE_DEVICE_SETTING = 3;
    /**
     * Results the diagnosis screen can report; diagnosisBackForNextAction maps each one to a step
     * change.
     */
    public static final int DR_CONNECT_ERROR = 0x66;
    public static final int DR_CONNECT_OK = 0x65;
    public static final int DR_CONNECT_SETTING = 0x67;
    public static final int DR_CONNECT_WIFI_CHANGED = 0x68;
    /**
     * checkPnFlag values: CHECKED lets one isConnectedReady call skip every check after the
     * null-SSID test, and that call resets the flag.
     */
    private static final int CHECK_PN_DEFAULT = -1;
    private static final int CHECK_PN_CHECKED = 1;
    /**
     * Reply path for every collector request. Each message first dismisses the progress dialog and
     * resets requestType, so a timer that is still running finishes without a timeout toast.
     * Unknown what codes cancel the timer here; the result handlers may cancel or restart it
     * themselves.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Utils.dimissDialogSilently(dialog);
            requestType = REQUEST_WIFI_DEFAULT;
            switch (msg.what) {
                case RESULT_SSID_SET:
                    handleSSIDResult(msg);
                    break;

                case RESULT_PWD_SET:
                    handlePwdResult(msg);
                    break;
                case RESULT_REBOOT:
                    handleRebootResult(msg);
                    break;
                case REQUEST_QUERY_WIFI_LIST:
                    setWifiListData(msg);
                    break;
                default:
                    mResponseCountDownTimer.cancel();
                    break;
            }

            // Returning false passes the message on to the Handler's own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }
    });

    /**
     * Handles the Wi-Fi list reply. isQueryWifiListFlag is cleared first so that the retry below,
     * or a later tap, can send a new query. A non-null payload is parsed as text into wifiList,
     * resets the retry counter and opens the popup with the refreshed data.
     */
    private void setWifiListData(Message msg) {
        isQueryWifiListFlag = false;
        if (msg.obj != null) {   //获取wifi列表为null的时候要区分出是没有wifi列表还是返回列表超时
            resetSetting();
            String wifiListStr = msg.obj.toString();
            if (wifiList != null) {
                wifiList.clear();
            }
            wifiList = WifiUtils.getWifiListFromString(wifiListStr);
            // Only a null parse result leads to the error dialog; an empty but non-null list still
            // takes the success branch and opens the popup.
            if (wifiList == null) {
                showErrorDialog(R.string.link_query_wifi_list_callback_empty, false);
            } else {
                showToast(R.string.link_wifi_list_refresh_succ, true);
                showWifiListDialog(true);
            }
        } else {
            // A null obj means no list came back. Each null reply sends the query again while
            // reqVerCount is below 2, so at most 3 queries go out before the error dialog shows
            // and the counter returns to 0, as it does when a list comes back or a query times
            // out.
            if (reqVerCount < 2) {
                reqVerCount++;
                Utils.dimissDialogSilently(dialog);
                sendRequestOrder();
            } else {
                showErrorDialog(R.string.link_query_wifi_list_callback_empty, false);
                resetSetting();
            }
        }
    }

    private void resetSetting() {
        reqVerCount = 0;
    }

    /**
     * Periodic poll that refreshes the collector status text and then re-posts itself.
     * permissionReqCount throttles the permission and GPS prompts. initData leaves it at 1, and
     * each run adds one until it reaches 24. The next run resets it to 0, and the run after that
     * asks again, so the prompt repeats every 25 runs.
     */
    private Runnable wifiStatusRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            setConnectState();
            if (permissionReqCount == 0) {
                permissionReqCount++;
                requestPermission();
                if (!isGpsOpen()) {
                    requestOpenGps();
                }
            } else if (permissionReqCount >= 24) {
                permissionReqCount = 0;
            } else {
                permissionReqCount++;
            }
            handler.postDelayed(this, STATUS_REFRESH_TIME);
        }
    };
    /**
     * Created in initData before the state receiver is registered; the receiver uses it without a
     * null check.
     */
    private WiFiAdmin mWiFiAdmin;
    /**
     * Tracks the phone's Wi-Fi state. On each NETWORK_STATE_CHANGED broadcast that carries network
     * info, it refreshes mCurrentSSID, the status text and the signal icon. When the link newly
     * becomes CONNECTED, it hands the SSID, phone IP and server IP to the service through
     * initCollector.
     */
    private BroadcastReceiver mWiFiStateChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (parcelableExtra != null) {
                    NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                    NetworkInfo.State state = networkInfo.getState();
                    L.e("wifi state >> :" + state);
                    WifiInfo currentNetworkInfo = mWiFiAdmin.getCurrentInfo();
                    String newIPString = null;
                    // Stays -1 when there is no current WifiInfo, which skips the signal icon
                    // update below.
                    int rssi = -1;
                    String serverIpString = null;
                    if (currentNetworkInfo != null) {
                        String ssid = currentNetworkInfo.getSSID();
                        mCurrentSSID = Utils.trimSSIDQuato(ssid);
                        // An SSID containing the placeholder is stored as null, which
                        // isConnectedReady treats as not connected.
                        if (!TextUtils.isEmpty(mCurrentSSID) && mCurrentSSID.contains(UNKNOWN_SSID)) {
                            mCurrentSSID = null;
                        }
                        int ipAddress = currentNetworkInfo.getIpAddress();
                        newIPString = Net.ip2StrReverseOrder(ipAddress);
                        int serverIpAddress = mWiFiAdmin.getServerIpAddress();
                        serverIpString = Net.ip2StrReverseOrder(serverIpAddress);
                        LinkMainActivity.collectorVersion = null;//清除掉collectorVersion
                        L.e("本机IP地址:" + ipAddress + "   str:" + newIPString + "---serviceIp:" + serverIpAddress + ">>>str:" + serverIpString);
                        rssi = currentNetworkInfo.getRssi();
                    }

                    if (state == NetworkInfo.State.CONNECTED) {
                        if (mModbusTCPService != null) {
                            // initCollector runs only on a transition into CONNECTED, not on
                            // repeated CONNECTED broadcasts. If the service is not bound yet, the
                            // transition is still recorded in previousState, and
                            // getConnectWifiName makes the call once binding completes.
                            if (previousState != NetworkInfo.State.CONNECTED && newIPString != null) {
                                mModbusTCPService.initCollector(mCurrentSSID, newIPString, serverIpString);
                            }
                        }
                        if (rssi != -1) {
                            // calculateSignalLevel with 4 levels yields 0 to 3, which stays inside
                            // the five-entry mWifiLevelRes array.
                            int level = WifiManager.calculateSignalLevel(rssi, 4);
                            mWifiLinkStatusIv.setImageResource(mWifiLevelRes[level]);
                        }
                        // The next poll replaces this label with the collector status text that
                        // setConnectState writes.
                        mWiFiLinkStatusTv.setText(getString(R.string.link_connect_wifi_no_connecte));
                    } else if (state == NetworkInfo.State.CONNECTING) {
                        mWiFiLinkStatusTv.setText(getString(R.string.link_connect_wifi_no_connecte));
                    } else if (state == NetworkInfo.State.DISCONNECTING) {
                        mWiFiLinkStatusTv.setText(getString(R.string.link_connect_wifi_disconnecting));
                    } else {
                        mWiFiLinkStatusTv.setText(getString(R.string.link_connect_wifi_disconnected));
                    }
                    // Remembered so the next broadcast can detect a fresh transition into
                    // CONNECTED.
                    previousState = state;
                    mSSIDNameTv.setText(mCurrentSSID);
                }
            }

        }
    };

    /**
     * Reads the current SSID and both IP addresses once and passes them to initCollector. It runs
     * after the service binds and after returning from location settings. It uses
     * mModbusTCPService directly, so the service must already be bound. Unlike the broadcast path,
     * it keeps a placeholder SSID as it is.
     */
    private void getConnectWifiName() {
        WifiInfo currentNetworkInfo = mWiFiAdmin.getCurrentInfo();
        if (currentNetworkInfo == null) {
            L.d(TAG, "current no wifi connected");
            return;
        }
        String newIPString = null;
        String serverIpString = null;
        int ipAddress = currentNetworkInfo.getIpAddress();
        newIPString = Net.ip2StrReverseOrder(ipAddress);
        int serverIpAddress = mWiFiAdmin.getServerIpAddress();
        serverIpString = Net.ip2StrReverseOrder(serverIpAddress);
        String ssid = currentNetworkInfo.getSSID();
        mCurrentSSID = Utils.trimSSIDQuato(ssid);
        L.e("service WiFi信息：ssidStr:" + mCurrentSSID + ",newIPString:" + newIPString + ",serverIpString:" + serverIpString);

        mSSIDNameTv.setText(mCurrentSSID);

        mModbusTCPService.initCollector(mCurrentSSID, newIPString, serverIpString);

    }

    /**
     * Popup created on first use and then reused. wifiList holds the last parsed list, which
     * startQueryWifiList serves from cache while it has entries.
     */
    private WifiListPopupWindow wifiListPopupWindow;
    private List<WifiListBean> wifiList;

    /**
     * Binding completes asynchronously after onResume, and only then are mModbusTCPService set and
     * initCollector sent. Until then the send methods find the service null and skip their
     * request.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mModbusTCPService = ((ModbusTCPService.LocalBinder) service).getService();
            getConnectWifiName();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    private ModbusTCPService mModbusTCPService;
    private String mCurrentSSID;
    /**
     * Starts as UNKNOWN so the first CONNECTED broadcast counts as a transition.
     */
    private NetworkInfo.State previousState = NetworkInfo.State.UNKNOWN;
    private CustomProgressDialog dialog;

    /**
     * Poll delay in milliseconds. The value 5000 applies only to the first post from initData;
     * setConnectState rewrites it to 2000 or 4000 before every re-post.
     */
    private int STATUS_REFRESH_TIME = 5000;

    /**
     * Collector state copied from isCollectorConnection, starting at -2. Once the earlier checks
     * pass, isConnectedReady rejects -2, -1 and 1 and accepts any other value, 0 included.
     */
    private int collectorStatus = -2;
    private Context context;
    private RxPermissions rxPermission;
    private int permissionReqCount = 0;
    /**
     * Count of automatic Wi-Fi list re-queries after null replies; see setWifiListData.
     */
    private int reqVerCount = 0;
    /**
     * True while a list query awaits its reply. During that time startQueryWifiList only re-shows
     * the progress dialog instead of sending another query.
     */
    private boolean isQueryWifiListFlag = false;
    /**
     * Signal icons indexed by the level from calculateSignalLevel(rssi, 4).
     */
    private int[] mWifiLevelRes = new int[]{
            R.drawable.link_wifi_rssi_middle_green_0,
            R.drawable.link_wifi_rssi_middle_green_1,
            R.drawable.link_wifi_rssi_middle_green_2,
            R.drawable.link_wifi_rssi_middle_green_3,
            R.drawable.link_wifi_rssi_middle_green_4
    };

    /**
     * Wizard steps in screen order. stepStatus holds the current one, which decides which of
     * stepLayout1 to stepLayout4 is visible.
     */
    public enum STEP_STATUS {
        STEP_CONN,
        STEP_SETTING,
        STEP_SURE,
        STEP_SUCCESS
    }

    private STEP_STATUS stepStatus = STEP_STATUS.STEP_CONN;
    private String collectorVersion = null;
    /**
     * PN typed when adding a collector. It is null when the activity is launched without
     * EXTRA_PARAM_ADD_COLLECTOR, and then the same-SSID check is skipped.
     */
    private String theAddedCollectorPn = null;
    private int actionType = EXTRA_PARAM_TYPE_DEFAULT;

    /**
     * WIFI状态修改
     */
    private BroadcastReceiver wifiChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clears only this activity's collectorVersion; the static
            // LinkMainActivity.collectorVersion is cleared by the state receiver instead.
            collectorVersion = null;
        }
    };

    @Override
    protected void setContentView() {
        // initData and requestPermission use context and rxPermission, so both must be set before
        // them.
        context = this;
        rxPermission = new RxPermissions(LinkConfigMainActivity.this);
        setContentView(R.layout.link_activity_link_config_main);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        IntentFilter filter = new IntentFilter(ACTION_WIFI_CHANGE_BROADCAST);
        registerReceiver(wifiChangeReceiver, filter);
    }

    @Override
    protected void initData() {
        // Reads the launch extras. A missing action type falls back to EXTRA_PARAM_TYPE_DEFAULT,
        // for which backToUpActivity sets no result.
        Intent intent = this.getIntent();
        if (intent != null) {
            theAddedCollectorPn = intent.getStringExtra(EXTRA_PARAM_ADD_COLLECTOR);
            actionType = intent.getIntExtra(EXTRA_PARAM_ACTION_TYPE, EXTRA_PARAM_TYPE_DEFAULT);
        }
        mWiFiAdmin = new WiFiAdmin(this, "WIFI");
        mWiFiAdmin.openNetCard();
        registerReceiver(mWiFiStateChangedReceiver, WiFiAdmin.getWifiIntentFilter());
        dialog = new CustomProgressDialog(LinkConfigMainActivity.this, getResources().getString(R.string.link_loading), R.drawable.frame);
        // Bumping the counter to 1 stops the first runs of wifiStatusRefreshRunnable from asking
        // again right away; its counter-0 branch is reached only after the counter wraps.
        permissionReqCount++;
        requestPermission();
        handler.postDelayed(wifiStatusRefreshRunnable, STATUS_REFRESH_TIME);
        // The password starts hidden, and switchPwdVisibleState later toggles only its
        // transformation.
        routerPwdEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Both fields accept only the characters in DIGITS. setKeyListener also adopts the
        // listener's getInputType, so the name field gets the password variation too.
        routerNameEt.setKeyListener(asciiDigitsKeyListener);
        routerPwdEt.setKeyListener(asciiDigitsPwdKeyListener);
        step1Text4.setText(getClickableSpan());
        // LinkMovementMethod is what delivers taps to the ClickableSpan; without it the link text
        // does not react.
        step1Text4.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Builds the step 1 hint as tipText, a space and linkText; the link part opens the system
     * Wi-Fi settings through Clickable.
     */
    private SpannableString getClickableSpan() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            }
        };
        String tipText = getResources().getString(R.string.step1_text4);
        String linkText = getResources().getString(R.string.step1_text4_1);
        String allStr = tipText + " " + linkText;
        SpannableString spanableInfo = new SpannableString(allStr);
        // The span covers the first occurrence of linkText in the joined text. For example, "Go to" +
        // " " + "settings" gives "Go to settings", and the span runs from 6 to 14. If linkText also
        // appears inside tipText, the earlier occurrence is marked.
        spanableInfo.setSpan(new Clickable(clickListener), allStr.indexOf(linkText), allStr.indexOf(linkText) + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }


    @Override
    protected void initListeners() {
    }

    /**
     * Handles the clicks that need a ready collector. Each guarded id passes isConnectedReady a
     * listener for the PN mismatch dialog. On confirm, that listener runs the action directly,
     * bypassing the remaining checks, and puts checkPnFlag back to default afterward. The step 4
     * diagnose link skips the check.
     */
    @OnClick({R2.id.config_diagnose, R2.id.step4_text_diagnose, R2.id.btn_setting, R2.id.iv_ssid_selector, R2.id.step3_btn_sure})
    public void onNeedCheckStepClickListener(View v) {
        int id = v.getId();
        if (id == R.id.config_diagnose) {
            // isConnectedReady returns false for plain failures, which it reports with a toast,
            // and also for a PN mismatch, where the listener decides later.
            if (!isConnectedReady(new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        checkPnFlag = CHECK_PN_CHECKED;
                        showDiagnosePage();
                        checkPnFlag = CHECK_PN_DEFAULT;
                    }
                    // checkPnDialog is the dialog isConnectedReady just showed; it is dismissed on
                    // confirm and on cancel alike.
                    checkPnDialog.dismiss();
                }
            })) return;
            showDiagnosePage();
        } else if (id == R.id.step4_text_diagnose) {
            showDiagnosePage();
        } else if (id == R.id.btn_setting) {
            if (!isConnectedReady(new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        checkPnFlag = CHECK_PN_CHECKED;
                        configRouter();
                        checkPnFlag = CHECK_PN_DEFAULT;
                    }
                    checkPnDialog.dismiss();
                }
            })) return;
            configRouter();
        } else if (id == R.id.iv_ssid_selector) {
            if (!isConnectedReady(new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        checkPnFlag = CHECK_PN_CHECKED;
                        startQueryWifiList();
                        checkPnFlag = CHECK_PN_DEFAULT;
                    }
                    checkPnDialog.dismiss();
                }
            })) return;
            startQueryWifiList();
        } else if (id == R.id.step3_btn_sure) {
            if (!isConnectedReady(new CommonDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        checkPnFlag = CHECK_PN_CHECKED;
                        showDiagnosePage();
                        checkPnFlag = CHECK_PN_DEFAULT;
                    }
                    checkPnDialog.dismiss();
                }
            })) return;
            showDiagnosePage();
        }
    }

    @OnClick({R2.id.config_iv_close, R2.id.btn_setting_success, R2.id.step3_text3_setting, R2.id.iv_pwd_visible_switcher, R2.id.step1_btn_sure, R2.id.config_iv_back})
    public void onClickListener(View v) {
        int id = v.getId();
        // Close and the success button both leave the activity with the result that
        // backToUpActivity picks.
        if (id == R.id.config_iv_close || id == R.id.btn_setting_success) {//关闭
            backToUpActivity();
        } else if (id == R.id.step1_btn_sure) {
            progressLayout.setVisibility(View.GONE);
            switchLocalStep(true);
        } else if (id == R.id.iv_pwd_visible_switcher) {
            switchPwdVisibleState();
        } else if (id == R.id.config_iv_back) {
            backToUpStep();
        } else if (id == R.id.step3_text3_setting) {
            Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            startActivity(wifiSettingsIntent);
        }
    }

    /**
     * Serves the cached list when it has entries. Otherwise it sends one query, or, while a query
     * is already waiting, only shows the progress dialog again.
     */
    private void startQueryWifiList() {
        if (wifiList != null && wifiList.size() > 0) {
            showWifiListDialog(false);
        } else {
            if (isQueryWifiListFlag) {//同一时刻，只能有一次查询wifi列表的请求
                Utils.showDialogSilently(dialog);
            } else {
                sendRequestOrder();
            }
        }
    }

    /**
     * Only the three known launch types report RESULT_OK; any other value finishes without setting
     * a result, so the caller gets RESULT_CANCELED.
     */
    private void backToUpActivity() {
        switch (actionType) {
            case EXTRA_PARAM_TYPE_REGISTER:
            case EXTRA_PARAM_TYPE_ADD_COLLECTOR:
            case EXTRA_PARAM_TYPE_DEVICE_SETTING:
                setResult(Activity.RESULT_OK);
                break;
            default:
                break;
        }
        finish();
    }

    /**
     * Second link of the configure chain. With arg1 0 and status 0, it sends the password under
     * code 43 and rearms the timer for REQUEST_SET_WIFI_PWD. A failed cast leaves retObj null,
     * which becomes status -1 and the failure toast. A nonzero arg1 does nothing further, so the
     * running timer later hides the progress view without a toast, because handler cleared
     * requestType.
     */
    private void handleSSIDResult(Message msg) {
        Log.e(TAG, "ssid handleResult=" + msg.toString());
        if (msg.arg1 == 0) {
            SetCollectorRsp retObj = null;
            try {
                retObj = (SetCollectorRsp) msg.obj;
            } catch (Exception e) {
                e.printStackTrace();
            }
            int status = retObj != null ? retObj.status : -1;
            if (status == 0) {

                //发送设置WiFi密码请求
                if (mModbusTCPService != null) {
                    LinkSetCollectorReq req = new LinkSetCollectorReq((byte) 43, routerPwdEt.getText().toString());
                    boolean ret = mModbusTCPService.writeFrame(req, new DefaultResponseHandler(RESULT_PWD_SET, 3, handler));
                    // Cancelling before start gives each link of the chain a fresh 10-second
                    // window.
                    mResponseCountDownTimer.cancel();
                    if (!ret) {
                        progressLayout.setVisibility(View.GONE);
                        CustomToast.longToast(context, getString(R.string.link_collector_result_tip_error_status));
                    } else {
                        requestType = REQUEST_SET_WIFI_PWD;
                        mResponseCountDownTimer.start();
                    }
                } else {
                    setOrderForWifiChange();
                }

            } else {
                showToast(R.string.link_network_set_resp_tip_failed, false);
            }
        }
    }

    /**
     * Third link of the chain. With arg1 0 and status 0, it asks the collector to reboot by
     * sending the value 1 under code 29. It shows the progress view again for the wait and arms
     * the timer for REQUEST_SET_WIFI_RESET.
     */
    protected void handlePwdResult(Message msg) {

        Log.e(TAG, "pwd handleResult=" + msg.toString());
        if (msg.arg1 == 0) {
            SetCollectorRsp retObj = (SetCollectorRsp) msg.obj;
            int status = retObj.status;
            if (status == 0) {
                if (mModbusTCPService != null) {
                    LinkSetCollectorReq req = new LinkSetCollectorReq((byte) 29, String.valueOf(1));
                    boolean ret = mModbusTCPService.writeFrame(req, new DefaultResponseHandler(RESULT_REBOOT, 3, handler));
                    mResponseCountDownTimer.cancel();
                    if (!ret) {
                        progressLayout.setVisibility(View.GONE);
                        CustomToast.longToast(context, getString(R.string.link_collector_result_tip_error_status));
                    } else {
                        progressLayout.setVisibility(View.VISIBLE);
                        requestType = REQUEST_SET_WIFI_RESET;
                        mResponseCountDownTimer.start();
                    }
                } else {
                    setOrderForWifiChange();
                }
            } else {
                showToast(R.string.link_network_set_resp_tip_failed, false);
            }
        }
    }

    /**
     * Last link of the chain. A reply with arg1 0 ends the wait. On status 0 it opens the
     * countdown dialog, whose finish callback advances to the confirm step.
     */
    private void handleRebootResult(Message msg) {
        int result = msg.arg1;
        Log.e(TAG, "reboot handleResult=" + msg.toString());
        if (result == 0) {
            SetCollectorRsp retObj = (SetCollectorRsp) msg.obj;
            int status = retObj.status;
            progressLayout.setVisibility(View.GONE);
            mResponseCountDownTimer.cancel();
            if (status == 0) {
                showCountDownDialog();
            } else {
                CustomToast.longToast(context, R.string.link_network_set_resp_tip_failed);
            }
        }
    }

    /**
     * Ends a chain when the service is gone between steps: it hides progress, stops the timer and
     * shows the connect error toast.
     */
    private void setOrderForWifiChange() {
        progressLayout.setVisibility(View.GONE);
        mResponseCountDownTimer.cancel();
        CustomToast.longToast(context, R.string.link_config_connect_wifi_error);
    }

    /**
     * The countdown fragment calls onFinishListener on this activity when it finishes.
     */
    private void showCountDownDialog() {
        CountDownDialogFragment dialog = CountDownDialogFragment.newInstance();
        dialog.setOnFinishListener(this);
        dialog.show(getSupportFragmentManager(), "ROUTER_SUCCESS");
    }

    /**
     * 返回上一级步骤
     */
    private void backToUpStep() {
        // On step 2 with the progress view up, back only hides that view; the pending request and
        // its timer keep running.
        if (stepStatus == STEP_STATUS.STEP_SETTING && progressLayout.getVisibility() == View.VISIBLE) {
            progressLayout.setVisibility(View.GONE);
            return;
        }
        // Step 1's layout is hidden here except at STEP_CONN, where the activity finishes anyway.
        if (stepStatus != STEP_STATUS.STEP_CONN) {
            stepLayout1.setVisibility(View.GONE);
        }
        stepLayout2.setVisibility(View.GONE);
        stepLayout3.setVisibility(View.GONE);
        stepLayout4.setVisibility(View.GONE);
        diagnoseTv.setVisibility(View.GONE);
        // Each case moves back exactly one step, showing that step's layout and resetting the
        // indicator colors and labels of the steps after it.
        switch (stepStatus) {
            case STEP_CONN://第一步返回上一Activity
                closeIv.setVisibility(View.GONE);
                diagnoseTv.setVisibility(View.GONE);
                backToUpActivity();
                break;
            case STEP_SETTING:
                closeIv.setVisibility(View.GONE);
                stepStatus = STEP_STATUS.STEP_CONN;
                stepLayout1.setVisibility(View.VISIBLE);
                stepStatusTv2.setBackground(getResources().getDrawable(R.drawable.link_wifi_status_point_bg_no_select));
                stepStatusTv2.setText(getResources().getText(R.string.link_config_step2));
                stepTextTv2.setTextColor(getResources().getColor(R.color.link_config_no_select));
                stepView2.setBackgroundColor(getResources().getColor(R.color.link_config_no_select));

                stepStatusTv3.setBackground(getResources().getDrawable(R.drawable.link_wifi_status_point_bg_no_select));
                stepStatusTv3.setText(getResources().getText(R.string.link_config_step3));
                stepTextTv3.setTextColor(getResources().getColor(R.color.link_config_no_select));
                stepView1.setBackgroundColor(getResources().getColor(R.color.link_config_no_select));

                stepStatusTv4.setBackground(getResources().getDrawable(R.drawable.link_wifi_status_point_bg_no_select));
                stepStatusTv4.setText(getResources().getText(R.string.link_config_step4));
                break;
            case STEP_SURE:
                diagnoseTv.setVisibility(View.VISIBLE);
                closeIv.setVisibility(View.VISIBLE);
                stepStatus = STEP_STATUS.STEP_SETTING;
                stepLayout1.setVisibility(View.GONE);
                stepLayout2.setVisibility(View.VISIBLE);

                stepStatusTv3.setBackground(getResources().getDrawable(R.drawable.link_wifi_status_point_bg_no_select));
                stepStatusTv3.setText(getResources().getText(R.string.link_config_step3));
                stepTextTv3.setTextColor(getResources().getColor(R.color.link_config_no_select));
                stepView2.setBackgroundColor(getResources().getColor(R.color.link_config_no_select));

                stepStatusTv4.setBackground(getResources().getDrawable(R.drawable.link_wifi_status_point_bg_no_select));
                stepStatusTv4.setText(getResources().getText(R.string.link_config_step4));
                break;
            case STEP_SUCCESS:
                closeIv.setVisibility(View.VISIBLE);
                stepStatus = STEP_STATUS.STEP_SURE;
                stepLayout1.setVisibility(View.GONE);
                stepLayout2.setVisibility(View.GONE);
                stepLayout3.setVisibility(View.VISIBLE);
                stepTextTv4.setTextColor(getResources().getColor(R.color.link_config_no_select));
                stepView3.setBackgroundColor(getResources().getColor(R.color.link_config_no_select));

                stepStatusTv4.setBackground(getResources().getDrawable(R.drawable.link_wifi_status_point_bg_no_select));
                stepStatusTv4.setText(getResources().getText(R.string.link_config_step4));
                break;
            default:
                break;
        }
    }

    /**
     * 重新配网步骤
     */
    private void backToStep2() {
        // Jumps from any step straight to step 2, as DR_CONNECT_SETTING asks, and resets steps 3
        // and 4 to unselected.
        stepStatus = STEP_STATUS.STEP_SETTING;
        diagnoseTv.setVisibility(View.VISIBLE);
        closeIv.setVisibility(View.VISIBLE);

        stepLayout1.setVisibility(View.GONE);
        stepLayout3.setVisibility(View.GONE);
        stepLayout4.setVisibility(View.GONE);
        stepLayout2.setVisibility(View.VISIBLE);
        stepStatusTv3.setBackground(getResources().getDrawable(R.drawable.link_wifi_status_point_bg_no_select));
        stepStatusTv3.setText(getResources().getText(R.string.link_config_step3));
        stepTextTv3.setTextColor(getResources().getColor(R.color.link_config_no_select));
        stepView2.setBackgroundColor(getResources().getColor(R.color.link_config_no_select));

        stepStatusTv4.setBackground(getResources().getDrawable(R.drawable.link_wifi_status_point_bg_no_select));
        stepStatusTv4.setText(getResources().getText(R.string.link_config_step4));
    }

    /**
     * 显示自诊断界面
     */
    private void showDiagnosePage() {
        // The SSID may be null here. The diagnosis result comes back through onActivityResult
        // under REQUEST_DIAGNOSIS_DIALOG_CODE.
        Bundle params = new Bundle();
        params.putString(PARAM_SSID, mCurrentSSID);
        startActivityforResult(LinkDiagnosisActivity.class, params, REQUEST_DIAGNOSIS_DIALOG_CODE);
    }

    private CommonDialog checkPnDialog;
    private int checkPnFlag = CHECK_PN_DEFAULT;

    /**
     * Gate for moving on. It checks, in order: a non-null SSID, a one-shot pass from checkPnFlag,
     * the PN format of the SSID, a match with theAddedCollectorPn, and then collectorStatus. Only
     * the mismatch case uses onCloseListener, in checkPnDialog; other failures show a toast. An
     * empty SSID passes the first test. Example: a matching PN with collectorStatus -1 returns
     * false with the trying toast.
     */
    private boolean isConnectedReady(CommonDialog.OnCloseListener onCloseListener) {
        L.e("current connect datalogger PN：" + mCurrentSSID);
        if (mCurrentSSID == null) {//未连接
            CustomToast.longToast(context, R.string.link_config_connect_failed);
            return false;
        }

        // A pass granted by a confirmed mismatch dialog is used once and reset here, and it skips
        // the format, PN and status checks below.
        if (checkPnFlag == CHECK_PN_CHECKED) {//检查过了
            checkPnFlag = CHECK_PN_DEFAULT;
            return true;
        }
        //1.WIFI名称不符合PN规则
        if (!Utils.checkPnFormat(mCurrentSSID)) {
            CustomToast.longToast(context, R.string.link_config_connect_wifi_error);
            return false;
        }
        //3.添加采集器的时候，当前连接的wifi和用户输入的采集器不一致
        if (theAddedCollectorPn != null && !theAddedCollectorPn.equals(mCurrentSSID)) {
            String errorTip = String.format(context.getResources().getString(R.string.link_config_connect_wifi_not_same), theAddedCollectorPn);
            checkPnDialog = new CommonDialog(context, R.style.customDialog, errorTip, onCloseListener);
            checkPnDialog.show();
            return false;
        }

        //2.wifi名称符合PN规则，但是采集器未连接
        if (collectorStatus == -2) {
            CustomToast.longToast(context, R.string.link_config_connect_wifi_error);
            return false;
        }
        //3.wifi名称符合PN规则，但是采集器未连接到网络
        if (collectorStatus == -1 || collectorStatus == 1) {
            CustomToast.longToast(context, R.string.link_config_connect_trying);
            return false;
        }
        return true;
    }

    /**
     * 切换页面步骤
     *
     * @param isNext true 下一页 false 上一页  点击左上角关闭按钮和自诊断按钮无需切换页面
     */
    private void switchLocalStep(boolean isNext) {
        if (isNext && stepStatus != STEP_STATUS.STEP_SUCCESS && !isConnectedReady(new CommonDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    checkPnFlag = CHECK_PN_CHECKED;
                    switchLocalStep(true);
                    checkPnFlag = CHECK_PN_DEFAULT;
                }
                checkPnDialog.dismiss();
            }
        })) return;
        // Step 1 is marked done on every call, whatever the current step is.
        stepStatusTv1.setBackground(context.getResources().getDrawable(R.drawable.link_wifi_status_point_bg));
        stepTextTv1.setTextColor(getResources().getColor(R.color.link_bg_color));
        stepView1.setBackgroundColor(getResources().getColor(R.color.link_bg_color));
        L.e("process <>  " + stepStatus);
        switch (stepStatus) {
            case STEP_CONN:
                requestType = REQUEST_WIFI_DEFAULT;
                closeIv.setVisibility(View.VISIBLE);
                diagnoseTv.setVisibility(View.VISIBLE);

                stepStatusTv2.setBackground(context.getResources().getDrawable(R.drawable.link_wifi_status_point_bg));
                stepTextTv2.setTextColor(getResources().getColor(R.color.link_bg_color));
                stepStatus = STEP_STATUS.STEP_SETTING;
                stepLayout1.setVisibility(View.GONE);
                stepLayout2.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
                break;
            case STEP_SETTING:

                closeIv.setVisibility(View.VISIBLE);
                diagnoseTv.setVisibility(View.VISIBLE);

                stepStatusTv3.setBackground(context.getResources().getDrawable(R.drawable.link_wifi_status_point_bg));
                stepStatusTv2.setText(context.getResources().getText(R.string.link_config_select));
                stepTextTv3.setTextColor(getResources().getColor(R.color.link_bg_color));
                stepView2.setBackgroundColor(getResources().getColor(R.color.link_bg_color));
                stepStatus = STEP_STATUS.STEP_SURE;
                stepLayout1.setVisibility(View.GONE);
                stepLayout2.setVisibility(View.GONE);
                stepLayout3.setVisibility(View.VISIBLE);
                break;
            case STEP_SURE:
                closeIv.setVisibility(View.VISIBLE);
                diagnoseTv.setVisibility(View.GONE);

                stepStatusTv3.setText(context.getResources().getText(R.string.link_config_select));

                stepStatusTv4.setBackground(context.getResources().getDrawable(R.drawable.link_wifi_status_point_bg));
                stepTextTv4.setTextColor(getResources().getColor(R.color.link_bg_color));
                stepView3.setBackgroundColor(getResources().getColor(R.color.link_bg_color));
                stepStatus = STEP_STATUS.STEP_SUCCESS;
                stepLayout1.setVisibility(View.GONE);
                stepLayout2.setVisibility(View.GONE);
                stepLayout3.setVisibility(View.GONE);
                stepLayout4.setVisibility(View.VISIBLE);
                break;
            // At the last step only the text color is refreshed; stepStatus stays STEP_SUCCESS.
            case STEP_SUCCESS:
                stepTextTv4.setTextColor(getResources().getColor(R.color.link_bg_color));
                break;
            default:
                break;
        }
    }

    /**
     * 检测定位及WiFi状态权限
     */

    @SuppressLint("CheckResult")
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission() {
        // Asks for Wi-Fi state plus fine and coarse location in one combined request and handles
        // the single combined result. When access is granted and location is on, it reads the SSID
        // and maps an exact placeholder match to an empty string. That empty string is not caught
        // by isConnectedReady's null test. When location is off, it prompts for it.
        L.e("check Permission》》》》》");
        rxPermission.requestEachCombined(PERMISSION_WIFI_STATE, PERMISSION_LOCATION, PERMISSION_LOCATION_COARSE)
                .subscribe(permission -> {
                    L.i(TAG, "request location permission and Wi-Fi state permission ,result back：" + permission.granted);
                    if (permission.granted) {
                        if (isGpsOpen()) {
                            if (mWiFiAdmin != null && mWiFiAdmin.getCurrentInfo() != null) {
                                String ssid = mWiFiAdmin.getCurrentInfo().getSSID();
                                mCurrentSSID = Utils.trimSSIDQuato(ssid);
                                if (mCurrentSSID.equals(UNKNOWN_SSID)) {
                                    mCurrentSSID = "";
                                }
                                mSSIDNameTv.setText(mCurrentSSID);
                            }
                        } else {
                            requestOpenGps();
                        }
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        CustomToast.longToast(context, R.string.link_permission_location);
                    } else {
                        CustomToast.longToast(context, R.string.link_permission_location_no_open);
                    }

                });
    }

    /**
     * Single GPS prompt kept across calls, so repeated polls reuse one dialog instead of creating
     * new ones.
     */
    private Dialog gpsDialog;

    /**
     * Shows the location prompt only on API 26 and later, and only while it is not already
     * showing. Confirm opens location settings under REQUEST_GPS_SETTING, which onActivityResult
     * rechecks.
     */
    private void requestOpenGps() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if ((gpsDialog == null || !gpsDialog.isShowing())) {
                if (gpsDialog == null) {
                    gpsDialog = new CommonDialog(context, R.style.CommonDialog, getString(R.string.link_permission_gprs_not_open), (dialog, confirm) -> {
                        if (confirm) {
                            Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, REQUEST_GPS_SETTING);
                        } else {
                            CustomToast.longToast(context, R.string.link_permission_gps_no_open);
                        }
                        gpsDialog.dismiss();
                    });
                }
                gpsDialog.show();
            }

        }
    }

    /**
     * Treats location as on below API 26. From 26 on, it requires the GPS provider itself, so
     * network-only location counts as off.
     */
    private boolean isGpsOpen() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return true; //8.0以下的版本没有这个校验
        } else {
            boolean isOpen;
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            isOpen = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            L.i(TAG, "check GPS is open：" + isOpen);
            return isOpen;
        }

    }

    /**
     * Copies the service's collector status when the service is bound, otherwise keeps the last
     * value. From it, it sets the status text and the next poll delay: 4 s for status 0, 2 s
     * otherwise. Example: status 1 gives link_connect_wifi_no_connecte and a 2 s delay. An
     * unlisted value leaves labelId at -1 and falls back to that same label.
     */
    private void setConnectState() {
        if (mModbusTCPService != null) {
            collectorStatus = mModbusTCPService.isCollectorConnection();
        }

        int labelId = -1;
        STATUS_REFRESH_TIME = 2 * 1000;
        switch (collectorStatus) {
            case -2:
                labelId = R.string.link_connect_wifi_disconnected;
                break;
            case -1:
                labelId = R.string.link_connect_wifi_connecting;
                break;
            case 0:
                labelId = R.string.link_connect_wifi_connect;//已连接，采集器已配网
                STATUS_REFRESH_TIME = 4 * 1000;
                break;
            case 1:
                labelId = R.string.link_connect_wifi_no_connecte;
                break;
            default:
                break;
        }
        if (context != null) {
            String text = labelId != -1 ? context.getResources().getString(labelId) : context.getString(R.string.link_connect_wifi_no_connecte);
            runOnUiThread(() -> mWiFiLinkStatusTv.setText(text));
        }

    }


    /**
     * After GPS settings, it toasts and stops if location is still off; otherwise it re-reads the
     * SSID and re-inits the collector. After diagnosis, only RESULT_OK is acted on. A missing
     * result extra becomes -1, which diagnosisBackForNextAction ignores.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_GPS_SETTING:
                if (!isGpsOpen()) {
                    CustomToast.longToast(context, R.string.link_permission_gps_no_open);
                    return;
                }
                getConnectWifiName();
                break;
            case REQUEST_DIAGNOSIS_DIALOG_CODE:
                if (resultCode == RESULT_OK) {
                    diagnosisBackForNextAction(data != null ? data.getIntExtra(DIAGNOSIS_RESULT, -1) : -1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps a diagnosis result to a step change, and each case acts only in the listed steps.
     * Example: DR_CONNECT_WIFI_CHANGED at STEP_SUCCESS steps back to STEP_SURE, while at STEP_SURE
     * it changes nothing. DR_CONNECT_OK at STEP_SURE advances through switchLocalStep(false)
     * without the readiness check.
     */
    private void diagnosisBackForNextAction(int result) {
        switch (result) {
            case DR_CONNECT_OK://连接正常 ：界面切换到下一页
                if (stepStatus == STEP_STATUS.STEP_SURE) {
                    switchLocalStep(false);
                }
                break;
            case DR_CONNECT_ERROR:
                if (stepStatus == STEP_STATUS.STEP_SUCCESS) {
                    backToUpStep();
                }
                break;
            case DR_CONNECT_SETTING://配网界面
                if (stepStatus != STEP_STATUS.STEP_SETTING) {
                    backToStep2();
                }
                break;
            case DR_CONNECT_WIFI_CHANGED:
                if (stepStatus == STEP_STATUS.STEP_SETTING || stepStatus == STEP_STATUS.STEP_SUCCESS) {
                    backToUpStep();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Validates the router fields, then starts the three-frame chain. The SSID must have 1 to 30
     * characters and the password 8 to 30. For example, a 7-character password stops here with the
     * too-short toast, and nothing is sent.
     */
    private void configRouter() {
        final String routerName = routerNameEt.getText().toString();
        final String routerPWD = routerPwdEt.getText().toString();
        if (TextUtils.isEmpty(routerName) || (routerName.length() < 1)) {
            CustomToast.longToast(this, R.string.link_network_ssid_set_hint1);
            return;
        }
        if(routerName.length() > 30){
            CustomToast.longToast(this, R.string.link_network_ssid_set_tip_length_long_illegal);
            return;
        }
        if (TextUtils.isEmpty(routerPWD)) {
            CustomToast.longToast(this, R.string.link_network_password_set_hint1);
            return;
        }
        if (routerPWD.length() < 8) {
            CustomToast.longToast(this, R.string.link_network_password_set_tip_length_short_illegal);
            return;
        }
        if (routerPWD.length() > 30) {
            CustomToast.longToast(this, R.string.link_network_password_set_tip_length_long_illegal);
            return;
        }
        ssidCheckFormat(6, RESULT_SSID_SET, false);
        ssidCheckFormat(6, RESULT_PWD_SET, false);
        sendConnectRequest();

    }

    /**
     * First link of the chain: sends the SSID under code 41, shows the progress view and starts
     * the timer for REQUEST_SET_WIFI_NAME. With no bound service, nothing happens and no message
     * is shown.
     */
    private void sendConnectRequest() {
        String ssid = routerNameEt.getText().toString();
        Log.e(TAG, String.format("ssid=%s", ssid));
        if (mModbusTCPService != null) {

            LinkSetCollectorReq req = new LinkSetCollectorReq((byte) 41, ssid);
            boolean ret = mModbusTCPService.writeFrame(req, new DefaultResponseHandler(RESULT_SSID_SET, 3, handler));
            if (!ret) {
                mResponseCountDownTimer.cancel();
                CustomToast.longToast(context, getString(R.string.link_collector_result_tip_error_status));
            } else {
                progressLayout.setVisibility(View.VISIBLE);
                requestType = REQUEST_SET_WIFI_NAME;
                mResponseCountDownTimer.start();
            }
        }
    }

    /**
     * 发送WIFI列表查询命令
     */
    final void sendRequestOrder() {
        // Asks the collector for its Wi-Fi list with a single type code, and the reply returns as
        // REQUEST_QUERY_WIFI_LIST to setWifiListData. A refused write clears isQueryWifiListFlag
        // so a later tap can retry. An accepted write sets the flag and shows the progress dialog
        // until the reply or the timeout.
        if (mModbusTCPService != null) {
            byte[] typeArrs = new byte[1];
            typeArrs[0] = 49;
            LinkGetDeviceDataReq req = new LinkGetDeviceDataReq(typeArrs);
            boolean ret = mModbusTCPService.writeFrame(req, new DefaultResponseHandler(REQUEST_QUERY_WIFI_LIST, 3, handler));
            mResponseCountDownTimer.cancel();
            if (!ret) {
                isQueryWifiListFlag = false;
                showToast(R.string.link_collector_result_tip_error_status, false);
            } else {
                requestType = REQUEST_WIFI_LIST;
                isQueryWifiListFlag = true;
                mResponseCountDownTimer.start();
                Utils.showDialogSilently(dialog);
            }
        }
    }

    private void showToast(int msgId, boolean isLong) {
        if (isLong) {
            CustomToast.longToast(this, msgId);
        } else {
            CustomToast.shortToast(this, msgId);
        }
    }

    /**
     * Creates the popup on the first call with the current list. Later calls reuse it and push new
     * data only when isRefreshList is true, as after a fresh reply. The window is dimmed to alpha
     * 0.3 while the popup is up, and the dismiss listener restores 1.0.
     */
    private void showWifiListDialog(boolean isRefreshList) {
        if (wifiListPopupWindow == null) {
            wifiListPopupWindow = new WifiListPopupWindow(this, wifiList, listener);
        } else {
            if (isRefreshList) {
                wifiListPopupWindow.setWiFiScanResult(wifiList);
                L.d(TAG, "   showWifiListDialog  刷新列表数据");
            }
        }
        wifiListPopupWindow.setTouchable(true);
        wifiListPopupWindow.setFocusable(true);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

        wifiListPopupWindow.setOnDismissListener(() -> {
            lp.alpha = 1.0f;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            getWindow().setAttributes(lp);
        });
        Utils.closeKeyboard(this);
        // No popup is shown once the activity is finishing, because its window is going away.
        if (!isFinishing()) {
            wifiListPopupWindow.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
            wifiListPopupWindow.showAsDropDown(rootLayout, 100, 100);
        }

    }


    /**
     * Popup callbacks. A chosen non-empty SSID fills the router name field. Refresh sends a new
     * list query, and its reply replaces the popup data.
     */
    private WifiListPopupWindow.WiFiListDialogListener listener = new WifiListPopupWindow.WiFiListDialogListener() {
        @Override
        public void onDialogPositiveClick(WifiListPopupWindow dialog) {
            String ssid = dialog.getSsid();
            if (!TextUtils.isEmpty(ssid)) {
                routerNameEt.setText(ssid);
                routerNameEt.setSelection(ssid.length());//修改光标的位置，不然光标会在输入框的头部
            }
        }

        @Override
        public void onDialogNegativeClick(WifiListPopupWindow dialog) {
            // User touched the dialog's negative button
        }

        @Override
        public void onDialogDataRefreshClick() {
            sendRequestOrder();
        }
    };
    /**
     * Single 10-second response timeout shared by every request; each sender cancels and restarts
     * it. onFinish always hides the progress views first, then picks its toast from requestType. A
     * list timeout also clears the in-flight flag and the retry count, and the three set requests
     * share one message. REQUEST_WIFI_DEFAULT means a reply already arrived, so nothing is shown.
     */
    private CountDownTimer mResponseCountDownTimer = new CountDownTimer(10 * 1000, 1 * 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            progressLayout.setVisibility(View.GONE);
            Utils.dimissDialogSilently(dialog);
            if (requestType == REQUEST_WIFI_DEFAULT) return;
            int resId = -1;
            switch (requestType) {
                case REQUEST_WIFI_LIST:
                    isQueryWifiListFlag = false;
                    resetSetting();
                    resId = R.string.link_request_wifi_list_timeout;
                    break;
                case REQUEST_SET_WIFI_NAME:
                case REQUEST_SET_WIFI_PWD:
                case REQUEST_SET_WIFI_RESET:
                    resId = R.string.link_set_wifi_timeout;
                default:
                    break;
            }
            if (resId != -1) {
                CustomToast.longToast(context, getString(resId));
            }
            requestType = REQUEST_WIFI_DEFAULT;
        }
    };

    /**
     * Compares the given SSID with mCurrentSSID. If they are equal, it closes mConnectDialog; if
     * they differ, it calls initConnectDialog, but only after step 1. An empty or null current
     * SSID stops the check, so nothing happens before an SSID is read.
     */
    @Override
    public void onWifiChange(String newSSID) {
        if (TextUtils.isEmpty(mCurrentSSID)) {
            L.e("get current ssid failed");
            return;
        }
        if (mCurrentSSID.equals(newSSID)) {
            //关闭dilog
            if (mConnectDialog != null && mConnectDialog.isShowing()) {
                mConnectDialog.dismiss();
            }
        } else {
            //弹出提示框
            L.e("onWifiChange: the old ssid is:" + mCurrentSSID + ",current ssid :" + newSSID);
            if (stepStatus != STEP_STATUS.STEP_CONN) {
                initConnectDialog(context);
            }
        }
    }

    CommonDialog requestDialog;

    /**
     * Error dialog for Wi-Fi list problems, shown only on step 2. It keeps at most one
     * requestDialog on screen. An exception while building or showing the dialog is only logged.
     */
    private void showErrorDialog(int resId, boolean retryOnConfirm) {
        if (stepStatus != STEP_STATUS.STEP_SETTING) return;
        Utils.dimissDialogSilently(dialog);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (requestDialog != null && requestDialog.isShowing()) return;
                try {
                    requestDialog = new CommonDialog(LinkConfigMainActivity.this, R.style.CommonDialog, getString(resId), false, (dialog, confirm) -> {
                        // retryOnConfirm true makes confirm send the Wi-Fi list query again.
                        if (confirm && retryOnConfirm) {
                            sendRequestOrder();
                        }
                        requestDialog.dismiss();
                    });
                    requestDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }


    /**
     * ssid check format
     *
     * @param cardCheckVariation 校验类型
     * @param type               0 名称，其他为密码
     * @param returnMsg          true 返回提示文字，false 直接弹出提示
     */
    private String ssidCheckFormat(int cardCheckVariation, int type, boolean returnMsg) {
        // Maps a check variation and a field to an error string. Variations 7 and 4 give the v1
        // messages, 1 the v2_first ones, 2 the v2 ones and 3 the v3 ones; any other variation
        // gives none. A type of RESULT_SSID_SET picks the name text, and any other type picks the
        // password text. With returnMsg true it returns the text, or an empty string when none
        // matched; otherwise it shows the text as a toast and returns null.
        int rid = 0;//资源ID
        if (cardCheckVariation == 7) {
            switch (type) {
                case RESULT_SSID_SET:
                    rid = R.string.ssid_v1_format_error_name;
                    break;
                default:
                    rid = R.string.ssid_v1_format_error_pwd;
                    break;
            }
        } else {
            switch (cardCheckVariation) {
                case 1:
                    switch (type) {
                        case RESULT_SSID_SET:
                            rid = R.string.ssid_v2_first_format_error_name;
                            break;
                        default:
                            rid = R.string.ssid_v2_first_format_error_pwd;
                            break;
                    }
                    break;
                case 2:
                    switch (type) {
                        case RESULT_SSID_SET:
                            rid = R.string.ssid_v2_format_error_name;
                            break;
                        default:
                            rid = R.string.ssid_v2_format_error_pwd;
                            break;
                    }
                    break;
                case 3:
                    switch (type) {
                        case RESULT_SSID_SET:
                            rid = R.string.ssid_v3_format_error_name;
                            break;
                        default:
                            rid = R.string.ssid_v3_format_error_pwd;
                            break;
                    }
                    break;
                case 4:
                    switch (type) {
                        case RESULT_SSID_SET:
                            rid = R.string.ssid_v1_format_error_name;
                            break;
                        default:
                            rid = R.string.ssid_v1_format_error_pwd;
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
        if (returnMsg) {
            try {
                return rid != 0 ? getResources().getString(rid) : "";
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            if (rid != 0) {
                try {
                    CustomToast.longToast(this, getResources().getString(rid));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * Binds the service on every resume; onServiceConnected then sets mModbusTCPService and calls
     * getConnectWifiName.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent(this, ModbusTCPService.class);
        this.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unbindService(mServiceConnection);
        if (handler != null) {
            handler.removeCallbacks(wifiStatusRefreshRunnable);
        }
        if (wifiChangeReceiver != null) {
            this.unregisterReceiver(wifiChangeReceiver);
        }
        if (mWiFiStateChangedReceiver != null) {
            this.unregisterReceiver(mWiFiStateChangedReceiver);
        }

    }

    /**
     * Names the request the response timer guards. Each sender sets it after a successful write,
     * and both handler, on every reply, and onFinish reset it.
     */
    private int requestType = REQUEST_WIFI_DEFAULT;

    @Override
    public void onBackPressed() {
        backToUpStep();

    }

    /**
     * Countdown finished after a successful reboot: advances from step 2 to step 3 without the
     * readiness check, then pins stepStatus to STEP_SURE.
     */
    @Override
    public void onFinishListener() {
        switchLocalStep(false);
        stepStatus = STEP_STATUS.STEP_SURE;
    }

    /**
     * ClickableSpan that forwards taps to a plain click listener; its onClick(View) satisfies both
     * ClickableSpan and View.OnClickListener.
     */
    class Clickable extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        public void onClick(View v) {
            mListener.onClick(v);
        }

    }

    /**
     * Limits the name field to the characters in DIGITS and reports a text-password input type.
     */
    private DigitsKeyListener asciiDigitsKeyListener = new DigitsKeyListener() {

        protected char[] getAcceptedChars() {
            return DIGITS.toCharArray();
        }

        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }

    };
    /**
     * Character set shared by both key listeners.
     */
    private String DIGITS = "!\"#$%&amp;'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_`"
            + "abcdefghijklmnopqrstuvwxyz {|}~";

    private void switchPwdVisibleState() {
        // Only the transformation is switched: setInputType would drop the ASCII key listener.
        if (routerPwdEt.getTransformationMethod() == null) {
            pwdSwitcherIv.setImageResource(R.drawable.link_pwd_invisible);
            routerPwdEt.setTransformationMethod(android.text.method.PasswordTransformationMethod.getInstance());
        } else {
            pwdSwitcherIv.setImageResource(R.drawable.link_pwd_visible);
            routerPwdEt.setTransformationMethod(null);
        }
        // Changing the transformation moves the cursor to the start; this puts it back at the end.
        routerPwdEt.setSelection(routerPwdEt.getText().length());
        // 再次保持上次的键盘模式
        routerPwdEt.setTypeface(Typeface.DEFAULT);
    }

    /**
     * Same filter and input type as asciiDigitsKeyListener, kept as a separate instance for the
     * password field.
     */
    private DigitsKeyListener asciiDigitsPwdKeyListener = new DigitsKeyListener() {
        protected char[] getAcceptedChars() {
            return DIGITS.toCharArray();
        }

        @Override
        public int getInputType() {
            return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
    };
}

/*
 * Runs the "Me" tab, which shows the user's name and photo, device and alarm counts and cache
 * size. It also holds the buttons for admin info, security, about, logout and cache clearing. Each
 * time the tab becomes visible, setUserVisibleHint resets the collector count, reads the cache
 * size and starts a chain: collector total, then alarm count, then device count. Each next request
 * is issued from the previous callback's onAfter, and the device count adds the total stored by
 * the first step, so that order is required. isLoading decides whether the requests show the
 * progress dialog.
 */
package com.calmeto.ups.fragment.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calmeto.ups.R;
import com.calmeto.ups.activity.AboutActivity;
import com.calmeto.ups.activity.AdminInfoActivity;
import com.calmeto.ups.activity.LoginActivity;
import com.calmeto.ups.activity.SecurityActivity;
import com.calmeto.ups.base.AppManager;
import com.calmeto.ups.base.BaseFragment;
import com.calmeto.ups.bean.CountBean;
import com.calmeto.ups.bean.ESCollectorListBean;
import com.calmeto.ups.bean.Rsp;
import com.calmeto.ups.bean.UserBean;
import com.calmeto.ups.custom.CircleTransform;
import com.calmeto.ups.custom.CustomToast;
import com.calmeto.ups.net.callback.ServerJsonGenericsCallback;
import com.calmeto.ups.utils.ClearCacheUtils;
import com.calmeto.ups.utils.Misc;
import com.calmeto.ups.utils.PermissionPageUtils;
import com.calmeto.ups.utils.Utils;
import com.calmeto.ups.utils.VertifyUtils;
import com.calmeto.ups.utils.constant.ConstantAction;
import com.calmeto.wificonfig.Link.bean.MessageEvent;
import com.calmeto.wificonfig.Link.util.CommonDialog;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Objects;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Tab -- 我的
 */
public class MeFragment extends BaseFragment {

    //用户图标
    @BindView(R.id.me_img_iv)
    ImageView userPhotoIv;
    //用户设备账号
    @BindView(R.id.me_device_account_tv)
    TextView deviceCountTv;
    //用户告警账号
    @BindView(R.id.me_alarm_account_tv)
    TextView alarmCountTv;
    //用户名
    @BindView(R.id.me_username_tv)
    TextView userNameTv;
    //缓存大小
    @BindView(R.id.me_cache_size_tv)
    TextView cacheSizeTv;
    @BindView(R.id.about_me_rl)
    RelativeLayout aboutMeRl;

    /**
     * Set on each reveal; clearCache compares it with "0B" to decide whether anything needs
     * clearing.
     */
    private String totalCache;
    private static final int DEFAULT_VALUE = 0;
    /**
     * Reset to 0 on each reveal, filled by queryCollectorListCallback, and added to the device
     * count by CountCallback.
     */
    private int offLineCollectorCount = DEFAULT_VALUE;
    /**
     * Built on the first logout tap and reused afterwards.
     */
    CommonDialog loginOutDialog;
    /**
     * Set in initData and cleared by setUserVisibleHint; it gates the progress dialog in the
     * collector and user-info requests.
     */
    private boolean isLoading = false;
    /**
     * The hosting activity, captured in initData and used for the count URLs, navigation and image
     * loading.
     */
    private Context context;
    /**
     * From the last user-info reply, passed to AdminInfoActivity as "user_photo"; null until that
     * reply arrives.
     */
    private String userPhoto;

    /**
     * Tells a CountCallback which label to fill and whether to add the collector total.
     */
    public enum QUERY_TYPE {
        TYPE_PLANT_COUNT, TYPE_DEVICE_COUNT, TYPE_ALARM_COUNT
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_home_me;
    }

    @Override
    protected Object cancelHttpTag() {
        return this;
    }

    @Override
    protected void initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.context = getActivity();

        // Set before the request so its onBefore shows the progress dialog.
        isLoading = true;
        getUserInfo();
    }

    /**
     * Second step of the chain; its callback fills the alarm label and then starts the
     * device-count query.
     */
    private void queryAllPlantAlarmAccount() {
        StringBuilder paramBuilder = new StringBuilder();
        String pageStr = Misc.printf2Str("&action=queryPlantsWarningCount&handle=false&devtype=3840");
        paramBuilder.append(pageStr);
        String url = VertifyUtils.getOwnerUrl(context, paramBuilder.toString());
        OkHttpUtils.get()
                .tag(MeFragment.this)
                .url(url)
                .build()
                .execute(new CountCallback(QUERY_TYPE.TYPE_ALARM_COUNT));
    }

    /**
     * Last step of the chain; its callback adds offLineCollectorCount before display.
     */
    private void queryDeviceAccount() {
        StringBuilder paramBuilder = new StringBuilder();
        String pageStr = Misc.printf2Str("&action=queryDeviceCount&devtype=3840");
        paramBuilder.append(pageStr);
        String url = VertifyUtils.getOwnerUrl(context, paramBuilder.toString());
        OkHttpUtils.get()
                .tag(MeFragment.this)
                .url(url)
                .build()
                .execute(new CountCallback(QUERY_TYPE.TYPE_DEVICE_COUNT));
    }

    @OnClick({R.id.about_me_rl, R.id.me_safety_tv, R.id.me_login_out_btn, R.id.me_about_tv, R.id.clear_cache_layout})
    public void onClickListener(View view) {
        // Ignores the tap when Utils.isFastClick reports a rapid repeat.
        if (Utils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.about_me_rl:
                Intent intent = new Intent(context, AdminInfoActivity.class);
                intent.putExtra("user_photo",userPhoto);
                Log.i("103020", "onClickListener: Me");
                startActivity(intent);
                break;
            //安全
            case R.id.me_safety_tv:
                Utils.startActivity(context, SecurityActivity.class);
                break;
            //退出登录
            case R.id.me_login_out_btn:
                loginOut();
                break;
            //关于我们
            case R.id.me_about_tv:
                Utils.startActivity(context, AboutActivity.class);
                break;
            //清除缓存
            case R.id.clear_cache_layout:
                clearCacheFun();
                break;
            default:
                break;
        }
    }

    /**
     * 退出登录
     */
    private void loginOut() {
        if (loginOutDialog == null) {
            loginOutDialog = new CommonDialog(context, R.style.CommonDialog, getResources().getString(R.string.login_out_dialog_title), (dialog, confirm) -> {
                if (confirm) {
                    // On confirm, the hosting activity is finished, login data cleared and
                    // AppManager.removeAllActivity called, then LoginActivity starts from the
                    // saved context.
                    Objects.requireNonNull(getActivity()).finish();
                    VertifyUtils.loginOutDataClear(context);
                    AppManager.removeAllActivity();
                    Utils.startActivity(context, LoginActivity.class);
                }
            });
        }
        // Skipped if the dialog is already open, so repeated taps do not stack it.
        if (!loginOutDialog.isShowing())
            loginOutDialog.show();
    }


    /**
     * 获取收集器总数
     */
    private void queryCollectorList() {
        // First step of the chain: page 0, page size 1, reading only the total.
        StringBuilder paramBuilder = new StringBuilder();
        String param = Misc.printf2Str("&action=webQueryCollectorsEs&&page=%s&pagesize=1&loaded=2",
                DEFAULT_VALUE);
        paramBuilder.append(param);
        String url = VertifyUtils.getOwnerUrl(mContext, paramBuilder.toString());
        OkHttpUtils.get()
                .url(url)
                .tag(this)
                .build()
                .execute(queryCollectorListCallback);
    }


    private Callback queryCollectorListCallback = new ServerJsonGenericsCallback<ESCollectorListBean>() {

        @Override
        public void onServerRspSuccess(ESCollectorListBean info, int id) {
            if (info != null) {
                offLineCollectorCount = info.total;
            }
        }

        // Server exceptions and transport errors leave the count at the 0 set on reveal, so the
        // device count then gains nothing.
        @Override
        public void onServerRspException(Rsp rsp, int id) {
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onBefore(Request request, int id) {
            super.onBefore(request, id);
            if (isLoading) Utils.showDialog(baseDialog);
        }

        @Override
        public void onAfter(int id) {
            super.onAfter(id);
            if (isLoading) Utils.dismissDialog(baseDialog);
            // Moves the chain on to the alarm count.
            queryAllPlantAlarmAccount();
        }
    };

    private void getUserInfo() {
        StringBuilder paramBuilder = new StringBuilder();
        String param = Misc.printf2Str("&action=queryAccountInfo", "");
        paramBuilder.append(param);
        String url = VertifyUtils.getOwnerUrl(mContext, paramBuilder.toString());
        OkHttpUtils.get()
                .tag(MeFragment.this)
                .url(url)
                .build()
                .execute(new ServerJsonGenericsCallback<UserBean>() {

                    @Override
                    public void onServerRspSuccess(UserBean bean, int id) {
                        if (bean != null) {
                            userPhoto = bean.getPhoto();
                            // Loads only when a URL came back and the view is still bound;
                            // CircleTransform crops the image round.
                            if (!TextUtils.isEmpty(userPhoto) && userPhotoIv != null) {
                                Picasso.with(context)
                                        .load(userPhoto)
                                        .placeholder(R.drawable.admin)  //设置加载中的图片
                                        .error(R.drawable.admin)     //设置错误的图片
                                        .fit()
                                        .transform(new CircleTransform(context))
                                        .into(userPhotoIv);
                            }
                            // Shows usr, or qname when usr is empty.
                            userNameTv.setText(bean.getUsr().isEmpty() ? bean.getQname() : bean.getUsr());
                        }
                    }

                    @Override
                    public void onServerRspException(Rsp rsp, int id) {
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        if (isLoading) Utils.showDialog(baseDialog);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // Dismissal is not gated by isLoading, unlike onBefore.
                        Utils.dismissDialog(baseDialog);
                    }
                });
    }

    /**
     * Example: a reply count of 7 with 3 collectors shows 10 as the device count but 7 as the
     * alarm count. A null bean shows 0 for either.
     */
    private class CountCallback extends ServerJsonGenericsCallback<CountBean> {

        private QUERY_TYPE type;

        CountCallback(QUERY_TYPE type) {
            this.type = type;
        }

        @Override
        public void onServerRspSuccess(CountBean bean, int id) {
            int count = 0;
            if (null != bean) {
                count = bean.count;
                if (type == QUERY_TYPE.TYPE_DEVICE_COUNT) {
                    count += offLineCollectorCount;
                }
            }
            setCountData(type, count);
        }

        @Override
        public void onServerRspException(Rsp rsp, int id) {
            // On failure the device count shows offLineCollectorCount and the alarm count 0.
            setCountData(type, type == QUERY_TYPE.TYPE_DEVICE_COUNT ? offLineCollectorCount : DEFAULT_VALUE);
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            setCountData(type, type == QUERY_TYPE.TYPE_DEVICE_COUNT ? offLineCollectorCount : DEFAULT_VALUE);
        }

        @Override
        public void onAfter(int id) {
            super.onAfter(id);
            // Only the alarm callback starts the device query, so the chain ends after the device
            // count.
            if (type == QUERY_TYPE.TYPE_ALARM_COUNT) {
                queryDeviceAccount();
            }
        }
    }

    /**
     * The null checks mean a reply arriving after the views are unbound writes nothing.
     */
    private void setCountData(QUERY_TYPE type, int count) {
        String countStr = String.valueOf(count);
        switch (type) {
            case TYPE_ALARM_COUNT:
                if (null != alarmCountTv) alarmCountTv.setText(countStr);
                break;
            case TYPE_DEVICE_COUNT:
                if (null != deviceCountTv) deviceCountTv.setText(countStr);
                break;
            default:
                break;
        }
    }

    /**
     * 清理数据
     */
    @SuppressLint("CheckResult")
    private void clearCacheFun() {
        // Both storage permissions are requested first. If refused, a dialog offers the permission
        // page, and declining it shows a toast.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
            if (granted) {
                clearCache();
            } else {
                CommonDialog commonDialog = new CommonDialog(mContext, R.style.CommonDialog, getResources().getString(R.string.permission_external_storage_no_open), (dialog, confirm) -> {
                    if (confirm) {
                        PermissionPageUtils permissionPageUtils = new PermissionPageUtils(mContext);
                        permissionPageUtils.jumpPermissionPage();
                    } else {
                        CustomToast.longToast(mContext, R.string.permission_no_read_write);
                    }
                });
                commonDialog.show();
            }
        });
    }

    private void clearCache() {
        // "0B" marks an empty cache, which gets only a no-need toast. After a successful clear the
        // value becomes "0B", so the next tap does the same. If clearAllCache returns false,
        // nothing is shown.
        if (!totalCache.equals("0B")) {
            if (ClearCacheUtils.clearAllCache(mContext)) {
                CustomToast.shortToast(mContext, R.string.clear_cache_tips_success);
                totalCache = "0B";
                cacheSizeTv.setText(totalCache);
            }
        } else {
            CustomToast.shortToast(mContext, R.string.about_me_clear_cache_no_need);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // All later work runs only when the tab becomes visible.
        if (!getUserVisibleHint()) return;
        // Reset so that, if this round's collector request fails, the device count cannot include
        // an earlier round's total.
        offLineCollectorCount = DEFAULT_VALUE;
        // Loads after this point run without the progress dialog.
        isLoading = false;
        totalCache = ClearCacheUtils.getTotalCacheSize(mContext);
        if (null != cacheSizeTv) cacheSizeTv.setText(totalCache);
        // Fetched again only while the name label is still blank.
        if (null != userNameTv && TextUtils.isEmpty(userNameTv.getText().toString().trim())) {
            getUserInfo();
        }
        // Starts the collector, alarm, device chain.
        queryCollectorList();
    }

    @Subscribe
    public void onEvent(MessageEvent messageEvent) {
        String message = messageEvent.getMessage();
        // This message reloads the name and photo from the server.
        if (ConstantAction.ADMIN_MSG_REFERSH.equals(message)) {
            getUserInfo();
        }
    }
}

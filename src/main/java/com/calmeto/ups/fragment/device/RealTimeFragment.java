/*
 * Shows three device-info pages in a tab pager and a bottom popup menu with actions for the device
 * that the host DeviceActivity supplies on attach: open its alarms, rename it, or delete it. The
 * popup reports taps through the SetOnClickListener callbacks, and each callback dismisses the
 * popup after starting its action. Rename and delete each send a GET request built from the
 * device's pn, devcode, sn and devaddr, tagged with this fragment. While a request runs, the
 * shared base dialog is shown. When the server answers with err 0, the fragment shows a toast,
 * finishes the host activity and posts a "device_delete_flag" MessageEvent.
 */
package com.calmeto.ups.fragment.device;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.calmeto.ups.R;
import com.calmeto.ups.activity.DeviceActivity;
import com.calmeto.ups.activity.DeviceAlarmActivity;
import com.calmeto.ups.base.BaseFragment;
import com.calmeto.ups.bean.DeviceBean;
import com.calmeto.ups.bean.Rsp;
import com.calmeto.ups.custom.CustomToast;
import com.calmeto.ups.net.callback.ServerRspCallback;
import com.calmeto.ups.utils.Misc;
import com.calmeto.ups.utils.Utils;
import com.calmeto.ups.utils.VertifyUtils;
import com.calmeto.ups.view.DeviceSettingPopupWindow;
import com.calmeto.wificonfig.Link.bean.MessageEvent;
import com.calmeto.wificonfig.Link.util.CommonDialog;
import com.google.android.material.tabs.TabLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

public class RealTimeFragment extends BaseFragment implements DeviceSettingPopupWindow.SetOnClickListener {
    /**
     * The pages stay in this order, and tab titles are matched to them by index in
     * device_real_time_tab_res, so that array needs at least as many entries as this list.
     */
    private List<Fragment> fragmentList;
    @BindView(R.id.device_tab_layout)
    TabLayout deviceTabLayout;
    @BindView(R.id.device_view_pager)
    ViewPager deviceVieePager;
    @BindView(R.id.setting_root_layout)
    ConstraintLayout setRoot;

    /**
     * Set in onAttach from getActivity(); it is public so other code can reach the host.
     */
    public DeviceActivity deviceActivity;
    /**
     * Stays null when there was no host activity at attach time, and then updateAlias and
     * deleteDeice return without sending anything.
     */
    private DeviceBean deviceBean;
    /**
     * Created on the first delete request and reused afterwards, so the confirm listener is bound
     * only once.
     */
    private CommonDialog commonDialog;
    /**
     * Created lazily on the first menu tap; the three popup callbacks call dismiss on it, so they
     * rely on the popup having been shown first.
     */
    public DeviceSettingPopupWindow settingPopupWindow;

    @Override
    protected int initLayout() {
        return R.layout.device_real_time_fragment;
    }

    @Override
    protected void initData() {
        initFragmentData();
        String[] title = mContext.getResources().getStringArray(R.array.device_real_time_tab_res);
        // Uses the child fragment manager so the pages are nested inside this fragment rather than
        // the activity.
        deviceVieePager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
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
                // Titles come from the string array read just above; a position past its end would
                // throw.
                return title[position];
            }
        });
        // A limit of 3 is larger than the page count, so all three pages are kept alive while
        // switching tabs.
        deviceVieePager.setOffscreenPageLimit(3);
        deviceTabLayout.setupWithViewPager(deviceVieePager);
    }

    private void initFragmentData() {
        fragmentList = new ArrayList<>();
        fragmentList.add(new BaseInfoFragment());
        fragmentList.add(new ProductInfoFragment());
        fragmentList.add(new RatedInfoFragment());
    }

    /**
     * The same handler serves the back arrow and the menu icon, and the view id picks the branch.
     */
    @OnClick({ R.id.dev_left_iv, R.id.dev_right_menu_iv })
    public void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.dev_left_iv:
                getActivity().onBackPressed();
                break;
            case R.id.dev_right_menu_iv:
                if (settingPopupWindow == null) {
                    settingPopupWindow = new DeviceSettingPopupWindow(mContext, this);
                }
                // The popup is anchored to the root layout and placed at the bottom centre with no
                // offset.
                settingPopupWindow.showAtLocation(setRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is a DeviceActivity; any other host would throw
        // ClassCastException here.
        deviceActivity = (DeviceActivity) getActivity();
        if (deviceActivity != null) {
            deviceBean = deviceActivity.getDeviceBean();
        }

    }

    @Override
    public void alarmClickListener() {
        Intent intent = new Intent(mContext, DeviceAlarmActivity.class);
        // Passes the current device (possibly null) to the alarm screen under the
        // "singleDeviceParam" key.
        intent.putExtra("singleDeviceParam", deviceBean);
        startActivity(intent);

        settingPopupWindow.dismiss();
    }

    @Override
    public void deleteClickListener() {
        showDeleteDevice();

        settingPopupWindow.dismiss();
    }


    @Override
    public void updateAliasClickListener() {
        showModifyDialog();

        settingPopupWindow.dismiss();
    }

    /**
     * 修改设备别名弹窗
     */
    public void showModifyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Reuses the plant-info edit layout with no parent, and the hint below replaces its text
        // for a device alias.
        View view = LayoutInflater.from(mContext).inflate(R.layout.modify_plant_info, null, false);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        EditText etDevName = (EditText) view.findViewById(R.id.et_plant_info);
        Button btnCancle = (Button) view.findViewById(R.id.btn_cancle_modify_plant_info);
        Button btnConfirm = (Button) view.findViewById(R.id.btn_confirm_modify_plant_info);
        etDevName.setHint(R.string.enter_dev_alias_hint);
        btnCancle.setOnClickListener(v -> Utils.dismissDialog(dialog));
        btnConfirm.setOnClickListener(v -> {
            // The input is trimmed, so an entry of only spaces counts as empty and gets the toast
            // instead of a request.
            String plantName = etDevName.getText().toString().trim();//设备名称
            if (TextUtils.isEmpty(plantName)) {
                CustomToast.longToast(mContext, getResources().getString(R.string.enter_collect_alias));
            } else {
                Utils.dismissDialog(dialog);

                updateAlias(plantName);
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // This also dismisses the popup, so it fails if called before the popup exists.
        settingPopupWindow.dismiss();
    }


    //修改alias
    private void updateAlias(String alias) {
        if (null == deviceBean) {
            return;
        }
        // The placeholders are filled in the order pn, devcode, sn, devaddr, alias, and only the
        // alias is URL-encoded.
        String url = "&action=editDeviceInfo&pn=%s&devcode=%s&sn=%s&devaddr=%s&alias=%s";
        url = Misc.printf2Str(url, deviceBean.getPn(), deviceBean.getDevcode(), deviceBean.getSn(), deviceBean.getDevaddr(), Utils.getValueUrlEncode(alias));
        // VertifyUtils.getOwnerUrl turns the query fragment into the full request URL that is
        // sent.
        url = VertifyUtils.getOwnerUrl(mContext, url);
        OkHttpUtils.get().url(url).tag(this).build().execute(new ServerRspCallback(){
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
            public void onServerRspSuccess(Rsp rsp, int id) {
                // Only err 0 counts as success; a null response or any other code does nothing in
                // this handler.
                if (null != rsp && rsp.err == 0) {
                    CustomToast.shortToast(mContext, R.string.alias_update_success);


                    // After a rename the host activity is closed and the same "device_delete_flag"
                    // event as a delete is posted, so listeners refresh in both cases.
                    getActivity().finish();

                    //修改成功发送信息更新
                    MessageEvent eventBus = new MessageEvent("device_delete_flag");
                    EventBus.getDefault().post(eventBus);
                }
            }
        });
    }


    /**
     * 删除设备提示
     */
    private void showDeleteDevice() {
        if (null == commonDialog) {
            commonDialog = new CommonDialog(mContext, R.style.CommonDialog, mContext.getString(R.string.delete_device_tips),
                    (dialog, confirm) -> {
                        if (confirm) {
                            Utils.dismissDialog(commonDialog);
                            deleteDeice();
                        }
                    });
        }
        commonDialog.show();
    }


    private void deleteDeice() {
        if (null == deviceBean) {
            return;
        }
        // Same device parameters as the rename request, with the same order and no alias.
        String url = "&action=delDeviceFromPlant&pn=%s&devcode=%s&sn=%s&devaddr=%s";
        url = Misc.printf2Str(url, deviceBean.getPn(), deviceBean.getDevcode(), deviceBean.getSn(), deviceBean.getDevaddr());
        url = VertifyUtils.getOwnerUrl(mContext, url);

        OkHttpUtils.get().url(url).tag(this).build().execute(new ServerRspCallback(){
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
            public void onServerRspSuccess(Rsp rsp, int id) {
                // As with rename, only err 0 leads to the toast, the finish and the event post.
                if (null != rsp && rsp.err == 0) {
                    CustomToast.shortToast(mContext, R.string.delete_success);
                    getActivity().finish();

                    //删除设备成功发送信息更新
                    MessageEvent eventBus = new MessageEvent("device_delete_flag");
                    EventBus.getDefault().post(eventBus);
                }
            }
        });
    }

    @Override
    protected Object cancelHttpTag() {
        return this;
    }

}

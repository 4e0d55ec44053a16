/*
 * Sets up the view lifecycle for subclass fragments and reacts to Wi-Fi changes reported through
 * onWifiChange. The subclass supplies the root view and initializes it in onCreateView, initData
 * runs in onActivityCreated, and status-bar fitting is applied in onViewCreated and again on every
 * configuration change. On a Wi-Fi change, the host is read as LinkMainActivity for its selected
 * tab and stored SSID. A matching SSID dismisses the dialog. A different one shows a lazily built
 * interruption dialog unless the tab is -1 or 0, and confirming it calls backConnectTab on the
 * host.
 */
package com.calmeto.wificonfig.Link.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calmeto.wificonfig.Link.broadcastreceiver.WifiBroadcastReceiver;
import com.calmeto.wificonfig.Link.util.CommonDialog;
import com.calmeto.wificonfig.Link.util.CustomToast;
import com.calmeto.wificonfig.Link.util.L;
import com.calmeto.wificonfig.R;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseFragment extends Fragment implements WifiBroadcastReceiver.WifiChangeListener {
    protected abstract View initRootView(LayoutInflater inflater);
    protected abstract void initViews(View RootView);
    protected void initData() {}
    protected void initDataBeforeView(Bundle savedInstanceState){}

    protected View mRootView;
    protected FragmentActivity mActivity;
    protected View statusBarView;
    protected Toolbar toolbar;


    public static final String PERMISSION_LOCATION = "android.permission.ACCESS_FINE_LOCATION";
    public static final String PERMISSION_LOCATION_COARSE = "android.permission.ACCESS_COARSE_LOCATION";
    public static final String PERMISSION_WIFI_STATE = "android.permission.ACCESS_WIFI_STATE";
    /**
     * 用于标记当前Fragment是否已经调用了{@link #onAttach(Activity)}的状态标识变量
     */
    protected boolean mAttached;
    /**
     * 设置了的Fragment切换监听接口
     */
    protected BaseFragment.onFragmentChangeListener mOnFragmentChangeListener;


    /**
     * Fragment切换的监听接口
     */
    public interface onFragmentChangeListener {
        /**
         * @param targetFragment 将要切换到的 {@link BaseFragment}
         */
        void onFragmentChange(BaseFragment targetFragment);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is captured once here, so the Wi-Fi handler and the dialog callback
        // can read it later without calling getActivity.
        mActivity = getActivity();
        // Publishes this fragment as the listener, and onDestroy sets it back to null.
        wifiChangeListener = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        mRootView = initRootView(inflater);
        initViews(mRootView);
        return mRootView;
    }

    protected View getRootView() {
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so views prepared in initViews already exist when initData
        // runs.
        initData();
    }
    /**
     * fix status bar not full view, or layout overlapping
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // findViewById returns null when the layout has no R.id.toolbar view, and that null is
        // then passed on to ImmersionBar.
        toolbar = view.findViewById(R.id.toolbar);
        fitsLayoutOverlap();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        fitsLayoutOverlap();
    }

     /**
      * When a subclass has set statusBarView it is used, and the toolbar is ignored; otherwise the
      * toolbar is fitted as a title bar.
      */
     private void fitsLayoutOverlap() {
        if (statusBarView != null) {
            ImmersionBar.setStatusBarView(this, statusBarView);
        } else {
            ImmersionBar.setTitleBar(this, toolbar);
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        mAttached = true;
        // Only hosts that implement onFragmentChangeListener are stored; any other host leaves the
        // listener as it was.
        if (context instanceof onFragmentChangeListener) {
            mOnFragmentChangeListener = (onFragmentChangeListener) context;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending toast so it does not outlast this fragment.
        CustomToast.calcelToast();
        wifiChangeListener = null;
        if (mConnectDialog != null && mConnectDialog.isShowing()) {
            mConnectDialog.dismiss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mAttached = false;
    }

    public WifiBroadcastReceiver.WifiChangeListener wifiChangeListener;
    private String TAG = "BaseFragmentWifiState";
    @Override
    public void onWifiChange(String newSSID) {
        // ssid stays null when the host is not a LinkMainActivity, because the cast exception is
        // caught, or when the host stores no SSID. In that case the method logs and returns
        // without touching the dialog.
        String ssid = null;
        int selectTab = -1;
        try {
            LinkMainActivity linkMainActivity = (LinkMainActivity)mActivity;
            selectTab = linkMainActivity.getSelectTab();
            ssid = linkMainActivity.getStoredSSID();

        }catch (Exception e){
            e.printStackTrace();
        }
        if(ssid == null){
            L.e(TAG,"get current ssid failed" );
            return;
        }

        // newSSID must not be null, since equals is called on it. Returning to the stored network
        // closes a dialog that is already showing.
        if(newSSID.equals(ssid)){
            if (mConnectDialog != null && mConnectDialog.isShowing()) {
                mConnectDialog.dismiss();
            }
            return;
        }

        L.e(TAG, "onWifiChange: the old ssid is:"+ssid+",current ssid :" +newSSID);

        // Example: stored "A", new "B", tab 2 shows the dialog, while the same change on tab 0
        // only logs.
        if(selectTab == -1 || selectTab == 0){
            return;
        }
        initConnectDialog();
    }

    private CommonDialog mConnectDialog;
    /**
     * Returns without doing anything if the host was never captured. Otherwise the dialog is built
     * once, and later calls reuse it.
     */
    private void initConnectDialog(){
        if (mActivity == null) return;
        if (mConnectDialog == null) {
            mConnectDialog = new CommonDialog(mActivity, R.style.CommonDialog,
                    mActivity.getString(R.string.link_wifi_connect_interrupt), false, (dialog, isConfirm) -> {
                if(isConfirm){
                    // On confirm the host is asked to go back to the connect tab, and any failed
                    // cast is caught and printed.
                    if(mActivity != null){
                        try{
                            ((LinkMainActivity)mActivity).backConnectTab();
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                    // Dismisses after both confirm and cancel.
                    mConnectDialog.dismiss();
            }).setContentGravity(Gravity.LEFT);
        }

        L.d( " wifi change  >> initConnectDialog" + mActivity);
        // Calling show only when the dialog is hidden stops repeated SSID changes from reopening
        // it.
        if ( mConnectDialog != null && !mConnectDialog.isShowing()) {
            mConnectDialog.show();
        }
    }
}

package com.calmeto.ups.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.calmeto.ups.R;
import com.calmeto.ups.utils.Utils;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;

/**
 * Base of the app's screens: sets the layout from initLayout(), binds the views, then calls
 * initData(). Requests tagged with the activity are cancelled when it is destroyed. Views are not
 * unbound: subclasses still use them in their own onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected abstract int initLayout();

    protected abstract void initData();

    protected Context mContext;
    /**
     * Loading dialog, shown and hidden through Utils.showDialog / dismissDialog.
     */
    protected Dialog baseDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.addActivity(this);
        setContentView(initLayout());
        ButterKnife.bind(this);
        baseDialog = createLoadingDialog(this);
        initImmersionBar();
        initData();
    }

    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.app_bg_color)
                .init();
    }

    static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.base_loading_dialog);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    protected void onDestroy() {
        OkHttpUtils.getInstance().cancelTag(this);
        Utils.dismissDialog(baseDialog);
        AppManager.removeActivity(this);
        super.onDestroy();
    }
}

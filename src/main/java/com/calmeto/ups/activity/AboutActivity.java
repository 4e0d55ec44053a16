/*
 * Shows the about screen: initData sets the title, makes the back icon visible and writes the
 * app's version name from AppUtils, and tapping the back icon finishes the activity.
 */
package com.calmeto.ups.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calmeto.ups.R;
import com.calmeto.ups.base.BaseActivity;
import com.calmeto.ups.utils.AppUtils;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.tv_back)
    ImageView backIv;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.about_ver_txt_tv)
    TextView versionTv;


    @Override
    protected int initLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {
        titleTv.setText(R.string.me_soft_msg);
        backIv.setVisibility(View.VISIBLE);
        versionTv.setText(AppUtils.getVersionName(mContext));
    }

    @OnClick({R.id.tv_back})
    public void setOnClickListener(View view) {
        // Only the back icon is routed here, so the switch has a single case.
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }
}

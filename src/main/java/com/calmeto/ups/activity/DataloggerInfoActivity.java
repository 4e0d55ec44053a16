/*
 * Shows the datalogger_info_activity layout; initData does nothing, so only what the layout
 * declares appears.
 */
package com.calmeto.ups.activity;

import com.calmeto.ups.R;
import com.calmeto.ups.base.BaseActivity;

//dataLogger信息界面
public class DataloggerInfoActivity extends BaseActivity {

    @Override
    protected int initLayout() {
        return R.layout.datalogger_info_activity;
    }

    @Override
    protected void initData() {

    }
}

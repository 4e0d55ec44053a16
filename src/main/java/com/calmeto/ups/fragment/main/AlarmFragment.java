/*
 * Supplies the alarm screen's layout to the base fragment, loads no data in initData and returns
 * no request tag to cancel.
 */
package com.calmeto.ups.fragment.main;

import com.calmeto.ups.R;
import com.calmeto.ups.base.BaseFragment;

public class AlarmFragment extends BaseFragment {
    @Override
    protected int initLayout() {
        return R.layout.alarm_fragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected Object cancelHttpTag() {
        return null;
    }
}

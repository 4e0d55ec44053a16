/*
 * Hosts the three main tabs in a ViewPager linked to a TabLayout and opens on the device tab.
 * initData builds TabBean entries in initTabData and hands them to TabAdapter. It then gives each
 * tab the adapter's custom view and registers tabSelectedListener, which recolours the selected
 * tab's label. A one-time guide overlay is inflated from a ViewStub while a stored flag is set.
 * Back must be pressed twice within two seconds to exit.
 */
package com.calmeto.ups.activity;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.calmeto.ups.R;
import com.calmeto.ups.adapter.TabAdapter;
import com.calmeto.ups.base.AppManager;
import com.calmeto.ups.base.BaseActivity;
import com.calmeto.ups.base.BaseApplication;
import com.calmeto.ups.bean.TabBean;
import com.calmeto.ups.custom.CustomToast;
import com.calmeto.ups.fragment.main.DeviceFragment;
import com.calmeto.ups.fragment.main.MainFragment;
import com.calmeto.ups.fragment.main.MeFragment;
import com.calmeto.ups.utils.SharedPreferencesUtils;
import com.calmeto.ups.utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private List<TabBean> tabBeanList;

    /**
     * This is the index of DeviceFragment in the list built by initTabData, so changing the
     * fragment order changes which tab opens first.
     */
    private static final int DEVICE_FRAGMENT_POSITION = 1;

    private TabAdapter tabAdapter;

    @BindView(R.id.vp_main)
    ViewPager vp_main;

    @BindView(R.id.tl_main)
    TabLayout tl_main;

    @BindView(R.id.guide_view_stub)
    ViewStub guideStub;

    private TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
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

    @Override
    protected int initLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {

        if (getIntent() != null) {
            Utils.sendNetCheckRequest(this);
        }

        initTabData();
        tabAdapter = new TabAdapter(this, getSupportFragmentManager(), tabBeanList);
        vp_main.setAdapter(tabAdapter);
        // A limit of 3 is more than the two neighbours any of the three pages can have, so no page
        // is destroyed once it is created.
        vp_main.setOffscreenPageLimit(3);
        // setupWithViewPager creates the tabs from the adapter, so the custom views must be set
        // after this call.
        tl_main.setupWithViewPager(vp_main);
        tl_main.addOnTabSelectedListener(tabSelectedListener);
        for (int i = 0; i < tl_main.getTabCount(); i++) {
            TabLayout.Tab tab = tl_main.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(tabAdapter.getTabView(i));
            }
        }
        // Selected after the listener and the custom views, so the opening tab's label is coloured.
        vp_main.setCurrentItem(DEVICE_FRAGMENT_POSITION);

        showGuideView();
    }

    private void initTabData() {

        tabBeanList = new ArrayList<>();

        // The loop runs over the titles, so main_tab_res must have no more than three entries,
        // which is the size of both the image array and the fragment list.
        String[] tabTitle = getResources().getStringArray(R.array.main_tab_res);
        int[] tabImageRes = {R.drawable.tab_home_main_selector, R.drawable.tab_main_device_selector,
                R.drawable.tab_main_me_selector};
        List<Fragment> tabFragment = new ArrayList<>();
        tabFragment.add(new MainFragment());
        tabFragment.add(new DeviceFragment());
        tabFragment.add(new MeFragment());
        int length = tabTitle.length;
        for (int i = 0; i < length; i++) {
            TabBean tabBean = new TabBean();
            tabBean.setFragment(tabFragment.get(i));
            tabBean.setTitle(tabTitle[i]);
            tabBean.setImageResource(tabImageRes[i]);
            tabBeanList.add(tabBean);
        }
    }

    public void showGuideView() {
        boolean splash = SharedPreferencesUtils.getSplash(mContext, "ADD_COLLECTOR_GUIDE_FLAG");
        // The flag is cleared before inflating, so later calls return early once it reads false,
        // which also keeps the ViewStub from being inflated twice.
        if (splash) {
            SharedPreferencesUtils.setSplash(mContext, "ADD_COLLECTOR_GUIDE_FLAG", false);
        } else
            return;

        guideStub.inflate();

        ConstraintLayout layout = findViewById(R.id.guide_layout);
        TextView sureTv = findViewById(R.id.guide_layout_sure_tv);
        // An empty click handler makes the overlay take every tap, so taps do not reach the tabs
        // underneath.
        layout.setOnClickListener(v -> {
        });
        sureTv.setOnClickListener(v -> layout.setVisibility(View.GONE));
    }

    private void setTextColor(TabLayout.Tab tab, boolean isSelector) {
        // Tabs without a custom view are skipped, and any custom view must contain R.id.tab_text.
        View customView = tab.getCustomView();
        if (customView != null) {
            TextView tab_text = customView.findViewById(R.id.tab_text);
            tab_text.setTextColor(getResources().getColor(isSelector ? R.color.app_bg_color : R.color.text_color));
        }
    }

    /**
     * This is the time of the last Back press that showed the exit hint; starting at 0 makes the
     * first press always show it.
     */
    private long firstTimeClick = 0;

    @Override
    public void onBackPressed() {
        long secondTime = System.currentTimeMillis();
        // Example: a hint at 10000 ms followed by a press at 11500 ms gives a gap of 1500, so the
        // else branch exits; a press at 12500 ms would show the hint again.
        if (secondTime - firstTimeClick > 2000) {                                    //如果两次按键时间间隔大于2秒，则不退出
            firstTimeClick = secondTime;                                            //更新firstTimeClick
            CustomToast.longToast(BaseApplication.mContext, R.string.app_login_out_tips);
        } else {// 否则退出程序
            AppManager.removeAllActivity();
            finish();
        }
    }
}

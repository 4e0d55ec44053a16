/*
 * Gives a ViewPager its pages and titles from a list of TabBean, where each bean holds the
 * fragment, title and icon for its position. It also builds a custom tab view for each position.
 */
package com.calmeto.ups.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.calmeto.ups.R;
import com.calmeto.ups.bean.TabBean;

import java.util.List;

public class TabAdapter extends FragmentPagerAdapter {

    private Context context;

    private List<TabBean> tabList;


    public TabAdapter(Context context, FragmentManager fm, List<TabBean> tabList) {
        super(fm);
        this.context = context;
        this.tabList = tabList;
    }

    @Override
    public Fragment getItem(int position) {

        // Returns the fragment the bean already holds. FragmentPagerAdapter calls this only when
        // no fragment for this position is attached yet.
        Fragment fragment = tabList.get(position).getFragment();
        return fragment;
    }

    @Override
    public int getCount() {
        return tabList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabList.get(position).getTitle();
    }


    public View getTabView(int position) {
        // Inflated without a parent, so the layout parameters on tab_layout's root are not
        // applied.
        View v = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        ImageView tabImg = v.findViewById(R.id.tab_image);
        TextView text = v.findViewById(R.id.tab_text);

        TabBean tabBean = tabList.get(position);

        tabImg.setImageResource(tabBean.getImageResource());
        text.setText(tabBean.getTitle());
        // Only the first tab's text is set to app_bg_color; the other tabs keep the layout's
        // color.
        if (position == 0) {
            text.setTextColor(context.getResources().getColor(R.color.app_bg_color));
        }

        return v;

    }
}

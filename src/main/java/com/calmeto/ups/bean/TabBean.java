package com.calmeto.ups.bean;

import androidx.fragment.app.Fragment;

/**
 * One ViewPager tab: its fragment, title and icon resource; the icon stays 0 when none is set.
 */
public class TabBean {

    private Fragment fragment;
    private String title;
    private int imageResource;

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }
}

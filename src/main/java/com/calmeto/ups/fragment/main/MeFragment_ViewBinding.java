/*
 * Connects MeFragment's account views and five tappable rows to the fragment, then undoes it. The
 * constructor looks up each view in the inflated layout, stores the display views in the
 * fragment's fields, and keeps every clickable view in a field of its own so unbind can detach it
 * later. Each tap passes through a debouncing listener to the fragment's single onClickListener,
 * which gets the tapped view and must tell the rows apart by its id. unbind is meant to run once
 * after the constructor; it nulls the fragment's fields first, then removes and drops the
 * listeners.
 */
package com.calmeto.ups.fragment.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.ups.R;

/**
 * Butter Knife binding for MeFragment: the account fields, and the five clickable rows that all
 * call onClickListener. unbind reverses both.
 */
public class MeFragment_ViewBinding implements Unbinder {
    private MeFragment target;

    /**
     * The clickable views are kept here because four of them have no field in the fragment, and
     * unbind still needs every one of them to remove its listener.
     */
    private View aboutMeView;

    private View safetyView;

    private View loginOutView;

    private View aboutView;

    private View clearCacheView;

    /**
     * source is the root of the fragment's layout; the fragment's fields are usable only after
     * this constructor returns.
     */
    @UiThread
    public MeFragment_ViewBinding(final MeFragment target, View source) {
        this.target = target;

        View view;
        target.userPhotoIv = Utils.findRequiredViewAsType(source, R.id.me_img_iv, "field 'userPhotoIv'", ImageView.class);
        target.deviceCountTv = Utils.findRequiredViewAsType(source, R.id.me_device_account_tv, "field 'deviceCountTv'", TextView.class);
        target.alarmCountTv = Utils.findRequiredViewAsType(source, R.id.me_alarm_account_tv, "field 'alarmCountTv'", TextView.class);
        target.userNameTv = Utils.findRequiredViewAsType(source, R.id.me_username_tv, "field 'userNameTv'", TextView.class);
        target.cacheSizeTv = Utils.findRequiredViewAsType(source, R.id.me_cache_size_tv, "field 'cacheSizeTv'", TextView.class);
        // The description text appears only in the exception thrown for a missing id, naming both
        // the field and the handler that needed the view.
        view = Utils.findRequiredView(source, R.id.about_me_rl, "field 'aboutMeRl' and method 'onClickListener'");
        // castView checks that the found view is a RelativeLayout; the same view also goes into
        // aboutMeView, so its listener can still be removed after target.aboutMeRl is nulled.
        target.aboutMeRl = Utils.castView(view, R.id.about_me_rl, "field 'aboutMeRl'", RelativeLayout.class);
        aboutMeView = view;
        // Debouncing drops rapid repeat taps before they reach onClickListener.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the tapped row, so the fragment can branch on p0.getId().
                target.onClickListener(p0);
            }
        });
        // This row and the next three only get a click handler, so nothing is written to the
        // fragment for them.
        view = Utils.findRequiredView(source, R.id.me_safety_tv, "method 'onClickListener'");
        safetyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickListener(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_login_out_btn, "method 'onClickListener'");
        loginOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickListener(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.me_about_tv, "method 'onClickListener'");
        aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickListener(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.clear_cache_layout, "method 'onClickListener'");
        clearCacheView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickListener(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local so that this.target can be nulled first and the
        // fragment's fields still cleared through the copy.
        MeFragment target = this.target;
        // Unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userPhotoIv = null;
        target.deviceCountTv = null;
        target.alarmCountTv = null;
        target.userNameTv = null;
        target.cacheSizeTv = null;
        target.aboutMeRl = null;

        // Each anonymous listener captures the fragment, so removing it drops the view's reference
        // to the fragment.
        aboutMeView.setOnClickListener(null);
        aboutMeView = null;
        safetyView.setOnClickListener(null);
        safetyView = null;
        loginOutView.setOnClickListener(null);
        loginOutView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
    }
}

/*
 * Connects AboutActivity's fields to their views and its click handler to the back icon, then
 * undoes this on unbind. The constructor looks up each view under the source view and fails if one
 * is missing or of the wrong type. It keeps the back icon in view2131296943 so unbind can detach
 * its listener.
 */
package com.calmeto.ups.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmeto.ups.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View view2131296943;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTv'", TextView.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.about_ver_txt_tv, "field 'versionTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'backIv' and method 'setOnClickListener'");
    target.backIv = Utils.castView(view, R.id.tv_back, "field 'backIv'", ImageView.class);
    view2131296943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setOnClickListener(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.versionTv = null;
    target.backIv = null;

    // Removing the listener drops the view's reference back to the activity, which the anonymous
    // listener captures.
    view2131296943.setOnClickListener(null);
    view2131296943 = null;
  }
}

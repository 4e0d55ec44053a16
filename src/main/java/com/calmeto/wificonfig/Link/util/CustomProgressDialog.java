/*
 * The animation resource is applied as the image's background in onCreate. The resulting
 * AnimationDrawable is started in onStart and stopped in onStop, so it runs only while the dialog
 * is on screen.
 */
package com.calmeto.wificonfig.Link.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmeto.wificonfig.R;

/**
 * A modal "loading" dialog: a frame animation (an animation-list drawable) beside a message. The
 * animation runs while the dialog shows.
 */
public class CustomProgressDialog extends Dialog {
    private final String mMessage;
    private final int mAnimRes;
    private AnimationDrawable mAnimation;

    public CustomProgressDialog(Context context, String message, int animRes) {
        super(context, R.style.CommonDialog);
        mMessage = message;
        mAnimRes = animRes;
        // Outside taps are ignored, but Back still cancels because cancelable is left at the
        // Dialog default.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.link_dialog_progress);
        ImageView image = findViewById(R.id.link_progress_iv);
        image.setBackgroundResource(mAnimRes);
        // The cast requires animRes to be an animation-list drawable; any other resource throws
        // ClassCastException here.
        mAnimation = (AnimationDrawable) image.getBackground();
        ((TextView) findViewById(R.id.link_progress_msg)).setText(mMessage);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAnimation.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAnimation.stop();
    }
}

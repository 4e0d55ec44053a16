package com.calmeto.wificonfig.Link.extra;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down to a time in the future with ticks on the way, on the main thread, like
 * android.os.CountDownTimer; start() on a running timer starts it over.
 */
public abstract class CountDownTimer {
    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (millisLeft <= 0) {
                onFinish();
            } else {
                onTick(millisLeft);
                mHandler.postDelayed(this, Math.min(millisLeft, mCountdownInterval));
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public final void cancel() {
        mHandler.removeCallbacks(mTick);
    }

    public final CountDownTimer start() {
        cancel();
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.post(mTick);
        return this;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}

/*
 * Shows a centered dialog that cannot be cancelled and counts down from 10 seconds. When the count
 * reaches zero it notifies an optional listener and closes itself. onCreate starts a Timer whose
 * background task posts a message every second to a Handler bound to the looper of the thread that
 * built the fragment. The Handler decrements the shared count and updates the text. At zero it
 * calls the listener, resets the count, stops the timer, clears queued ticks and dismisses.
 * onStart sizes the window to 80% of the screen width.
 */
package com.calmeto.wificonfig.Link.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.calmeto.wificonfig.R;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class CountDownDialogFragment extends DialogFragment{
    private static final int COUNT_DOWN_TIME = 10;
    private static final int TIMER_WHAT = 1021;
    private int countDownTime = COUNT_DOWN_TIME;
    private TextView countDownTimeTv;
    private Timer timer;

    /**
     * Builds the fragment with an empty argument bundle.
     */
    static CountDownDialogFragment newInstance() {

        Bundle args = new Bundle();

        CountDownDialogFragment fragment = new CountDownDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case TIMER_WHAT:
                    countDownTime --;
                    // Ticks fire at about 1 ms, 1001 ms and so on, so the text reads 9s almost at
                    // once and reaches 0s on the tenth tick, about 9001 ms after onCreate.
                    countDownTimeTv.setText(String.format("%ss", countDownTime));
                    if(countDownTime <= 0){
                        // A dialog restored with a recreated activity has no finishListener and
                        // only closes. The count is reset to 10 before the timer stops.
                        if (finishListener != null) finishListener.onFinishListener();
                        countDownTime = COUNT_DOWN_TIME;
                        timer.cancel();
                        // Drops any tick already queued after the timer stops, so the count cannot
                        // go below zero and dismiss is not called twice.
                        handler.removeMessages(TIMER_WHAT);
                        dismiss();
                    }
                    break;
            }
        }
    };

    private CountDownFinishListener finishListener;

    public interface CountDownFinishListener{
        /**
         * Called when the countdown reaches 0s
         */
        void onFinishListener();
    }

    /**
     * Must be set before the tenth tick, or the end of the countdown will only dismiss the dialog.
     */
    void setOnFinishListener(CountDownFinishListener finishListener){
        this.finishListener = finishListener;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = null;
        DisplayMetrics dm = new DisplayMetrics();
        // Throws if the fragment is no longer attached to an activity when it starts.
        Objects.requireNonNull(getActivity()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (dialog !=null){
            window = dialog.getWindow();
            // With cancelling disabled, back or outside touches cannot close the dialog early, so
            // only reaching zero closes it.
            dialog.setCancelable(false);
        }
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            window.setWindowAnimations(R.style.CommonDialog);
            // Example: a 1080 px wide screen gives an 864 px wide dialog, and the height follows
            // the content.
            window.setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.link_router_set_success_count_down_layout, container, false);
        countDownTimeTv = view.findViewById(R.id.router_set_count_down_time_tv);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timer = new Timer();
        // The TimerTask runs on the Timer's own thread, so it only posts a message and leaves the
        // TextView to the Handler.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(TIMER_WHAT);
            }
        }, 1, 1000);
    }

    // A fragment destroyed before zero stops its countdown; a restored one starts its own in
    // onCreate.
    @Override
    public void onDestroy() {
        super.onDestroy();
        timer.cancel();
        handler.removeMessages(TIMER_WHAT);
    }
}

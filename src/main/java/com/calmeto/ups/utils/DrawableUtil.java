/*
 * Adds a touch listener to the view that acts only when the finger lifts: it checks the left
 * drawable first, then the right, comparing the touch x with the padding plus the drawable's
 * bounds width. The event is consumed only when one of them is hit.
 */
package com.calmeto.ups.utils;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Reports a tap on the left or right compound drawable of a TextView or EditText. Other touches
 * go on to the view as usual.
 */
public class DrawableUtil {
    private static final int DRAWABLE_LEFT = 0;
    /**
     * Indexes into getCompoundDrawables(), which returns the left, top, right and bottom drawables
     * in that order.
     */
    private static final int DRAWABLE_RIGHT = 2;

    public interface OnDrawableListener {
        void onLeft(View v, Drawable left);

        void onRight(View v, Drawable right);
    }

    @SuppressLint("ClickableViewAccessibility")
    public DrawableUtil(final TextView view, final OnDrawableListener listener) {
        view.setOnTouchListener((v, event) -> {
            // Down and move events return false, so the view keeps its own touch handling and the
            // later up event still arrives here.
            if (listener == null || event.getAction() != MotionEvent.ACTION_UP) {
                return false;
            }
            Drawable left = view.getCompoundDrawables()[DRAWABLE_LEFT];
            // Example: paddingLeft 12 and a 48 px wide drawable make any lift at x ≤ 60 a tap on
            // the left icon.
            if (left != null && event.getX() <= view.getPaddingLeft() + left.getBounds().width()) {
                listener.onLeft(v, left);
                return true;
            }
            Drawable right = view.getCompoundDrawables()[DRAWABLE_RIGHT];
            if (right != null && event.getX() >= view.getWidth() - view.getPaddingRight() - right.getBounds().width()) {
                listener.onRight(v, right);
                return true;
            }
            return false;
        });
    }
}

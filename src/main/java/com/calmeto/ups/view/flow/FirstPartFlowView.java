/*
 * Draws a dashed horizontal line through the vertical middle of the view. The line is translucent
 * grey while idle, and turns white with a yellow ball running left to right once
 * startAnimate(true) is called. A ten-second, endlessly repeating animator serves as a frame
 * ticker: while isDrawBall is set, each update moves the ball one pixel through
 * resetAnimatorValue, then redraws. onLayout places the ball on the middle line, and onDraw copies
 * the current color into the paint on each frame.
 */
package com.calmeto.ups.view.flow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class FirstPartFlowView extends View {
    public DashPathEffect pathEffect;
    public Paint linePaint, paint;
    public Path linePath;
    public PathMeasure pathMeasure;
    public ValueAnimator animator;
    /**
     * Controls both whether each frame moves the ball and whether onDraw paints it.
     */
    public boolean isDrawBall = false;
    public int circleX = 0;
    public int circleY;
    /**
     * Idle line color. startAnimate switches it to white and back, and onDraw copies it into
     * linePaint.
     */
    private int lineColor = Color.parseColor("#40ECEBED");

    public FirstPartFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        /*
         * 初始化虚线
         * */
        pathEffect = new DashPathEffect(new float[]{10f, 20f}, 0f);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5f);
        linePaint.setPathEffect(pathEffect);
        linePath = new Path();

        /*
         * 初始化小球
         * */
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);//实心圆
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(3f);

        setAnimator();
    }

    /**
     * 动画
     */
    private void setAnimator() {

        // The path is empty, so PathMeasure reports length 0 and the animator runs from 0 to 0;
        // only its per-frame updates are used.
        Path ballPath = new Path();

        pathMeasure = new PathMeasure(ballPath, true);
        animator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        animator.setDuration(10000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animatorUpdateListener);
    }

    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float energy_flow_w = getMeasuredWidth();
            float energy_flow_h = getMeasuredHeight();
            if (isDrawBall) {
                resetAnimatorValue(energy_flow_w);
            }
            invalidate();
        }
    };


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int energy_flow_h = getMeasuredHeight();
        // The ball's y is the middle line, found by integer division; a height of 41 gives 20. It
        // is recomputed on every layout pass.
        circleY = energy_flow_h / 2;

    }

    public void resetAnimatorValue(float move_w) {
        // Moves the ball one pixel right per frame and wraps to 0 once x is past move_w; with a
        // width of 300, x climbs to 301 before wrapping.
        if (circleX > move_w) {

            circleX = 0;
        } else {
            circleX++;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.linePath.reset();
        float polyline_w = this.getMeasuredWidth();
        float polyline_h = this.getMeasuredHeight();

        linePath.moveTo(0, polyline_h / 2);
        linePath.lineTo(polyline_w, polyline_h / 2);
        // Applied on every draw because startAnimate changes only the lineColor field, not the
        // paint.
        linePaint.setColor(lineColor);
        canvas.drawPath(linePath, linePaint);
        if (isDrawBall) {
            canvas.drawCircle(circleX, circleY, 8, paint);
        }
    }

    public void startAnimate(boolean isDraw) {
        if (isDraw) {
            isDrawBall = true;
            lineColor = Color.WHITE;
        } else {
            isDrawBall = false;
            lineColor = Color.parseColor("#40ECEBED");
        }
        // Cancelling first makes start() begin a fresh cycle. The ball's x is not reset, so the
        // ball carries on from where it was.
        if (animator != null) {
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator.start();
        }
    }

    public void stopAnimate() {
        if (animator != null) {
            // end() stops the animator. isDrawBall is left as it is, so the ball stays at its last
            // position whenever the view redraws.
            animator.end();
        }
    }

    public void destroyAnimate() {
        if (animator != null) {
            // Acts only while the animator is running. It hides the ball from later draws and
            // removes the update listener, so a later start would no longer move the ball or
            // redraw this view.
            if (animator.isRunning()) {
                isDrawBall = false;
                animator.cancel();
                animator.removeAllUpdateListeners();
            }
        }
    }
}

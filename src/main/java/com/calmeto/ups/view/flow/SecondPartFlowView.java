/*
 * Draws a dashed line with one bend and a yellow ball running along it, with the shape picked by
 * the ballDirection attribute. Direction 0 runs from top centre down to the middle, then right to
 * the edge; direction 1 runs from the left middle to the centre, then up to the top. A repeating
 * ten-second animator only ticks frames: while isDrawBall is set, each tick steps the ball one
 * pixel and redraws. pathFlag records which leg the ball is on, and onLayout resets it and the
 * ball's start point on every layout pass. startAnimate switches between the idle grey line and a
 * white line with a moving ball.
 */
package com.calmeto.ups.view.flow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.calmeto.ups.R;

public class SecondPartFlowView extends View {
    public DashPathEffect pathEffect;
    public Paint linePaint, paint;
    public Path linePath;
    private Path ballPath;
    public PathMeasure pathMeasure;
    public ValueAnimator animator;
    public int circleX = 0, circleY;
    /**
     * Leg index: 0 is the first leg and 1 the second; the update methods switch it when a leg
     * ends.
     */
    public int pathFlag = 0;
    /**
     * 0 means down then right, 1 means right then up; any other value draws no line and never
     * moves the ball.
     */
    public int ballDirection;
    /**
     * When false, onDraw skips the line and draws only the ball.
     */
    public boolean isDrawLine = true;
    public boolean isDrawBall = false;
    private int lineColor = Color.parseColor("#40ECEBED");

    public SecondPartFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SecondPartFlowView);
        // Defaults to 0 when the attribute is absent; the TypedArray must not be used after
        // recycle.
        ballDirection = typedArray.getInt(R.styleable.SecondPartFlowView_ballDirection, 0);

        typedArray.recycle();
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

        // The empty path gives length 0, so the animator's value stays 0 and only its update calls
        // matter.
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
            int energy_flow_w = getMeasuredWidth();
            int energy_flow_h = getMeasuredHeight();
            if (isDrawBall)
                resetAnimatorValue(energy_flow_w, energy_flow_h);

            invalidate();
        }
    };


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int energy_flow_h = getMeasuredHeight();
        int energy_flow_w = getMeasuredWidth();

        // Each layout pass puts the ball back at the start of the first leg, so a relayout during
        // animation makes it jump back.
        pathFlag = 0;
        if (ballDirection == 0) {
            circleY = 0;
            circleX = energy_flow_w / 2;
        } else if (ballDirection == 1) {
            circleY = energy_flow_h / 2;
            circleX = 0;
        }

    }

    public void resetAnimatorValue(int energy_flow_w, int energy_flow_h) {

        if (ballDirection == 0) {
            updateTopToBottomPath(energy_flow_w, energy_flow_h);
        } else if (ballDirection == 1) {
            // The arguments go in as (height, width) to match updateLeftToRightPath's parameter
            // order.
            updateLeftToRightPath(energy_flow_h, energy_flow_w);
        }
    }


    /**
     * 更新从上到下再向右的折线上小球的位置
     */
    public void updateTopToBottomPath(int move_w, int move_h) {

        // For a 200 x 100 view, the ball starts at (100, 0) and moves down until y reaches 51. It
        // is then clamped back to 50 and switches to leg 1, moves right from x = 100 until x
        // reaches 201, and restarts at (100, 0).
        switch (pathFlag) {
            case 0:
                if (circleY > move_h / 2) {
                    circleY = move_h / 2;
                    pathFlag = 1;
                } else {
                    circleY = circleY + 1;
                }
                break;
            case 1:
                if (circleX > move_w) {
                    circleX = move_w / 2;
                    circleY = 0;
                    pathFlag = 0;
                } else {
                    circleX = circleX + 1;
                }
                break;
        }
    }

    /**
     * 更新从左到右再向上的折线上小球的位置
     */
    public void updateLeftToRightPath(int move_h, int move_w) {

        // For a 200 x 100 view, the ball starts at (0, 50) and moves right until x reaches 101,
        // then is clamped to 100. It then climbs one pixel per frame and restarts at (0, 50) on
        // the frame after y hits 0. The exact test on 0 holds because y only ever drops by 1 from
        // a non-negative start.
        switch (pathFlag) {
            case 0:
                if (circleX > move_w / 2) {
                    circleX = move_w / 2;
                    pathFlag = 1;
                } else {
                    circleX = circleX + 1;
                }
                break;
            case 1:
                if (circleY == 0) {
                    circleX = 0;
                    circleY = move_h / 2;
                    pathFlag = 0;
                } else {
                    circleY = circleY - 1;
                }
                break;
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float polyline_w = this.getMeasuredWidth();
        float polyline_h = this.getMeasuredHeight();
        // Reset before each draw because segments are appended. The two drawPath calls share one
        // path, so the second call paints both legs.
        this.linePath.reset();
        if (isDrawLine) {
            if (ballDirection == 0) {
                // The color is copied on every draw because startAnimate changes only the
                // lineColor field.
                linePaint.setColor(lineColor);
                linePath.moveTo(polyline_w / 2, 0);
                linePath.lineTo(polyline_w / 2, polyline_h / 2);
                canvas.drawPath(this.linePath, linePaint);
                linePath.moveTo(polyline_w / 2, polyline_h / 2);
                linePath.lineTo(polyline_w, polyline_h / 2);
                canvas.drawPath(linePath, linePaint);
            } else if (ballDirection == 1) {
                linePaint.setColor(lineColor);
                linePath.moveTo(0, polyline_h / 2);
                linePath.lineTo(polyline_w / 2, polyline_h / 2);
                canvas.drawPath(linePath, linePaint);
                linePath.moveTo(polyline_w / 2, polyline_h / 2);
                linePath.lineTo(polyline_w / 2, 0);
                canvas.drawPath(linePath, linePaint);
            }
        }
        // The ball has a fixed 8 px radius and is drawn only while animating with isDraw set.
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

        if (animator != null) {
            // Cancel then start restarts the cycle, but the ball keeps its current position and
            // leg.
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator.start();
        }
    }

    public void stopAnimate() {
        if (animator != null) {
            // end() stops the ticks. With isDrawBall unchanged, the ball stays visible where it
            // stopped.
            animator.end();
        }
    }

    public void destroyAnimate() {
        if (animator != null) {
            // Acts only while the animator is running. It hides the ball and removes the update
            // listener, so a later start no longer moves the ball or redraws this view.
            if (animator.isRunning()) {
                isDrawBall = false;
                animator.cancel();
                animator.removeAllUpdateListeners();
            }
        }

    }
}

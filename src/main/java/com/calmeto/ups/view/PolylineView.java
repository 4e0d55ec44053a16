/*
 * Draws a dashed white line shape sized to the view and a yellow ball at currentX and currentY.
 * The polyPoint attribute picks a straight line, a line with one bend or a line with two bends,
 * and startPosition picks the variant within that shape. The constructor reads both attributes and
 * builds the paints, the ball path and a ten-second, endlessly repeating linear animator.
 * onSizeChanged, or for the straight line the first draw, sets the ball's start point and path
 * from the real size. After startAnimation, each animator frame steps the ball through
 * upDataPointPosition and requests a redraw, and onDraw rebuilds the line from the measured size
 * every time.
 */
package com.calmeto.ups.view;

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

public class PolylineView extends View {
    public Context mContext;
    /**
     * Runs on every animator frame. It never reads the animated value; it steps the ball by one
     * pixel against the current measured size, then invalidates so onDraw paints the new position.
     */
    ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int polyline_w = getMeasuredWidth();
            int polyline_h = getMeasuredHeight();
            upDataPointPosition(polyline_w, polyline_h);
            invalidate();
        }
    };
    public ValueAnimator animator;
    public DashPathEffect pathEffect;
    public Paint linePaint, paint, vPaint;
    public Path linePath, vPath;
    Path ballPath;
    public PathMeasure pathMeasure;
    /**
     * Picks the variant of the chosen shape. Each shape draws only for the values its switch
     * handles, so any other value leaves just the ball on screen.
     */
    public int startPosition;
    /**
     * Shape selector: 0 draws a straight line, 1 a line with one bend and 2 a line with two bends;
     * any other value draws no line.
     */
    public int polyPoint;
    public float currentX = 0f, currentY = 0f;
    public int radius = 8;
    /**
     * Lets drawLine set the ball's start point and path only once. It is cleared after the first
     * straight-line draw, so later frames don't pull the ball back to x = 0.
     */
    public boolean isSetPointPath = true;

    public PolylineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initAttrbute(attrs);
        init();
    }

    private void initAttrbute(AttributeSet attrs) {
        // Both values come from the EnergyFlowView styleable and default to 0 when absent; the
        // TypedArray must not be used after recycle.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.EnergyFlowView);
        polyPoint = typedArray.getInt(R.styleable.EnergyFlowView_polyPoint, 0);
        startPosition = typedArray.getInt(R.styleable.EnergyFlowView_startPosition, 0);

        typedArray.recycle();

    }

    /**
     * 初始化
     */
    private void init() {

        /*
         * step1:初始化虚线
         * */
        pathEffect = new DashPathEffect(new float[]{10f, 20f}, 0f);
        // The line paint strokes outlines only, 5 px wide, with the dash pattern above: 10 px
        // drawn, then a 20 px gap.
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(5f);
        linePaint.setPathEffect(pathEffect);
        linePath = new Path();

        /*
         * step2:初始化小球
         * */
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);//实心圆
        paint.setColor(Color.YELLOW);
        paint.setStrokeWidth(3f);
        ballPath = new Path();

        vPaint = new Paint();
        vPaint.setStyle(Paint.Style.FILL);
        vPaint.setColor(Color.WHITE);
        vPaint.setStrokeWidth(3f);
        vPath = new Path();

        setAnimator();
    }

    /**
     * 动画
     */
    private void setAnimator() {
        int polyline_h = getMeasuredHeight();
        int polyline_w = getMeasuredWidth();
        // polyPoint 1 and 2 preset the ball's start point and path here, before the size is known;
        // onSizeChanged sets them again with it. For polyPoint 0, drawLine does this on the first
        // draw.
        switch (polyPoint) {
            case 1:
                set1PointPath(polyline_w, polyline_h);
                break;
            case 2:
                set2PointPath(polyline_h);
                break;
        }

        // With the size still 0, ballPath is at most a zero-length segment, so the animator runs
        // from 0 to 0; it still fires an update on every frame, and those updates are what move
        // the ball.
        pathMeasure = new PathMeasure(ballPath, true);
        animator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        animator.setDuration(10000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animatorUpdateListener);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reset comes first because set1PointPath and set2PointPath only append segments; without
        // it the segments built for the old size would remain.
        switch (polyPoint) {
            case 1:
                ballPath.reset();
                set1PointPath(w, h);
                break;
            case 2:
                ballPath.reset();
                set2PointPath(h);
                break;
        }
    }

    /**
     * 根据控件宽高更新小球位置
     *
     * @param w
     * @param h
     */
    public void upDataPointPosition(float w, float h) {

        // Only the straight left-to-right line moves the ball: x rises by 1 per frame and wraps to
        // 0 once it is past the width. With w = 300, x runs 0, 1, ..., 301, and the next frame
        // sets it to 0 because the test is strictly greater.
        switch (polyPoint) {
            case 0:
                if (startPosition == 3) {
                    if (currentX > w) {
                        currentX = 0;
                    } else {
                        currentX++;
                    }
                }
                break;
        }
    }

    /**
     * 更新1折点小球的位置
     *
     * @param w
     * @param h
     */
    public void calculation1PointPosition(float w, float h) {

        switch (startPosition) {
            case 0:
                break;
            case 1:
                if (currentY > h) {
                    ballPath.moveTo(0, h / 2);
                    ballPath.lineTo(w, h / 2);
                    pathMeasure.setPath(ballPath, true);
                } else {
                    currentY++;
                }
                if (currentX > w) {
                    ballPath.moveTo(0, 0);
                    ballPath.lineTo(0, h / 2);
                    pathMeasure.setPath(ballPath, true);
                    currentX = 0;
                    currentY = 0;
                } else {
                    currentX++;
                }
                break;
            case 2:
                break;
            case 3:
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float polyline_w = this.getMeasuredWidth();
        float polyline_h = this.getMeasuredHeight();

        // Reset because every draw method appends segments to linePath; without it the path would
        // grow on every frame.
        linePath.reset();
        switch (polyPoint) {
            case 0:
                drawLine(polyline_w, polyline_h, canvas);
                break;
            case 1:
                drawPolyline(polyline_w, polyline_h, canvas);
                break;
            case 2:
                draw2Polyline(polyline_w, polyline_h, canvas);
                break;
        }
        // The ball is drawn on every frame with a fixed 8 px radius, whatever the shape; until a
        // start point is set it sits at (0, 0).
        canvas.drawCircle(currentX, currentY, 8, paint);
    }

    public void startAnimation() {
        // Nothing moves until this runs; the animator's frame updates are the only thing that
        // advances the ball.
        if (animator != null) {
            animator.start();
        }
    }

    public void stopAnimation() {
        // cancel() stops the frame updates and leaves the ball where it is; the call is skipped
        // when the animator is not running.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    /**
     * 画一条直线
     *
     * @param polyline_w
     * @param polyline_h
     * @param canvas
     */
    public void drawLine(float polyline_w, float polyline_h, Canvas canvas) {

        switch (startPosition) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3://从左到右的线
                // Line across the vertical middle; for a 300 x 100 view it runs from (0, 50) to
                // (300, 50).
                linePath.moveTo(0, polyline_h / 2);
                linePath.lineTo(polyline_w, polyline_h / 2);
                canvas.drawPath(linePath, linePaint);
                // After the first draw, upDataPointPosition owns the ball's position; returning
                // here keeps the line drawn but stops the start point from being reset on every
                // frame.
                if (!isSetPointPath) return;
                currentX = 0;
                float circlePoint = polyline_h / 2;
                currentY = circlePoint;
                ballPath.moveTo(0, circlePoint);
                ballPath.lineTo(polyline_w, circlePoint);
                isSetPointPath = false;
                break;
        }
    }

    /**
     * 设置路径
     */
    public void set1PointPath(float polyline_w, float polyline_h) {

        // Sets the ball's start point and appends its first leg to ballPath; for other
        // startPosition values neither changes.
        if (startPosition == 1) {//折线从左上角开始向下再向右
            currentX = 0;
            currentY = 0;
            ballPath.moveTo(0, 0);
            ballPath.lineTo(0, polyline_h / 2);

        } else if (startPosition == 3) {//折线从左中开始向右到右上角
            currentX = 0;
            float circlePoint = polyline_h / 2;
            currentY = circlePoint;
            ballPath.moveTo(0, circlePoint);
            ballPath.lineTo(polyline_w, circlePoint);
        }

    }

    /**
     * 1个折点折线
     *
     * @param polyline_w
     * @param polyline_h
     * @param canvas
     */
    public void drawPolyline(float polyline_w, float polyline_h, Canvas canvas) {

        switch (startPosition) {
            case 0:
                break;
            case 1:
                //折线从左上角开始向下再向右
                linePath.moveTo(0, 0);
                linePath.lineTo(0, polyline_h / 2);
                canvas.drawPath(linePath, linePaint);
                // linePath is not reset between the two drawPath calls, so the second call paints
                // both segments. For case 3 in a 300 x 100 view, the line runs (0, 50) to (300,
                // 50), then up to (300, 0).
                linePath.moveTo(0, polyline_h / 2);
                linePath.lineTo(polyline_w, polyline_h / 2);
                canvas.drawPath(linePath, linePaint);

                break;
            case 2:
                break;
            case 3:
                //折线从左中开始向右到右上角
                linePath.moveTo(0, polyline_h / 2);
                linePath.lineTo(polyline_w, polyline_h / 2);
                canvas.drawPath(linePath, linePaint);
                linePath.moveTo(polyline_w, polyline_h / 2);
                linePath.lineTo(polyline_w, 0);
                canvas.drawPath(linePath, linePaint);
                break;
        }
    }

    /**
     * 设置2折点路径
     */
    public void set2PointPath(float polyline_h) {
        // The ball starts at the bottom-left corner (0, h), and its path runs up the left edge;
        // only startPosition 0 is handled.
        if (startPosition == 0) {//从下到上再到右
            currentX = 0;
            currentY = polyline_h;
            ballPath.moveTo(0, polyline_h);
            ballPath.lineTo(0, 0);
        }
    }

    /**
     * 2个折点折线
     *
     * @param polyline_w
     * @param polyline_h
     * @param canvas
     */
    public void draw2Polyline(float polyline_w, float polyline_h, Canvas canvas) {

        switch (startPosition) {
            case 0:
                //从下到上再到右
                linePath.moveTo(0, polyline_h);
                linePath.lineTo(0, 0);
                canvas.drawPath(linePath, linePaint);
                linePath.moveTo(0, 0);
                linePath.lineTo(polyline_w, 0);
                canvas.drawPath(linePath, linePaint);
                linePath.moveTo(polyline_w, 0);
                linePath.lineTo(polyline_w, polyline_h);
                canvas.drawPath(linePath, linePaint);
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
        }
    }
}

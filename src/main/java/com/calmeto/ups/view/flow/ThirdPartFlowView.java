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
import android.widget.ImageView;

/**
 * A dashed line with three legs (an upside-down U), the bypass from the mains icon to the load
 * icon: up from the bottom edge at the start icon's horizontal centre, across the top, and down
 * at the end icon's centre. When active the line is white and a yellow ball runs along the legs;
 * when inactive the line is dim and the ball is hidden.
 */
public class ThirdPartFlowView extends View {
    public DashPathEffect pathEffect;
    public Paint linePaint, paint;
    public Path linePath;
    public PathMeasure pathMeasure;
    public ValueAnimator animator;
    public int circleX = 0, circleY;
    /**
     * Selects the leg the ball is on: 0 up, 1 across, 2 down.
     */
    public int pathFlag = 0;
    public boolean isDrawBall = false;
    private int lineColor = Color.parseColor("#40ECEBED");
    private ImageView startIv, endIv;
    /**
     * x of the two vertical legs in this view's coordinates. Without icons the legs run along the
     * left and right edges.
     */
    private int startX = 0, endX = 0;

    public ThirdPartFlowView(Context context, AttributeSet attrs) {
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
     * Keeps the icons the two vertical legs start and end at. Their positions are read when the
     * view draws, since they are not laid out yet when this is called.
     */
    public void setImageView(ImageView startIv, ImageView endIv) {
        this.startIv = startIv;
        this.endIv = endIv;
    }

    /**
     * 动画
     */
    private void setAnimator() {

        Path ballPath = new Path();

        pathMeasure = new PathMeasure(ballPath, true);
        // The animator is only a frame tick; its animated value is never read.
        animator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        animator.setDuration(10000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animatorUpdateListener);
    }

    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (isDrawBall) {
                updatePath(getMeasuredHeight());
            }
            invalidate();
        }
    };

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every layout moves the ball back to the foot of the first leg.
        updateLegs();
        circleX = startX;
        circleY = getMeasuredHeight();
        pathFlag = 0;
    }

    /**
     * Puts each vertical leg under the horizontal centre of its icon, measured on screen relative
     * to this view.
     */
    private void updateLegs() {
        int[] self = new int[2];
        int[] icon = new int[2];
        getLocationOnScreen(self);
        if (startIv != null) {
            startIv.getLocationOnScreen(icon);
            startX = icon[0] + startIv.getWidth() / 2 - self[0];
        } else {
            startX = 0;
        }
        if (endIv != null) {
            endIv.getLocationOnScreen(icon);
            endX = icon[0] + endIv.getWidth() / 2 - self[0];
        } else {
            endX = getMeasuredWidth();
        }
    }

    /**
     * 更新从下到上、向右、再向下的折线上小球的位置
     */
    public void updatePath(int move_h) {

        // 1 px per frame: leg 0 up to y = 0, leg 1 right to endX, leg 2 down to the bottom, then
        // the ball restarts at the foot of leg 0. The vertical legs follow the icons' current x.
        switch (pathFlag) {
            case 0:
                circleX = startX;
                if (circleY <= 0) {
                    circleY = 0;
                    pathFlag = 1;
                } else {
                    circleY = circleY - 1;
                }
                break;
            case 1:
                if (circleX >= endX) {
                    circleX = endX;
                    pathFlag = 2;
                } else {
                    circleX = circleX + 1;
                }
                break;
            case 2:
                circleX = endX;
                if (circleY >= move_h) {
                    circleX = startX;
                    circleY = move_h;
                    pathFlag = 0;
                } else {
                    circleY = circleY + 1;
                }
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateLegs();

        float polyline_h = this.getMeasuredHeight();
        // Reset on each draw so segments from earlier frames are not drawn again.
        this.linePath.reset();
        linePaint.setColor(lineColor);
        linePath.moveTo(startX, polyline_h);
        linePath.lineTo(startX, 0);
        canvas.drawPath(linePath, linePaint);
        linePath.moveTo(startX, 0);
        linePath.lineTo(endX, 0);
        canvas.drawPath(linePath, linePaint);
        linePath.moveTo(endX, 0);
        linePath.lineTo(endX, polyline_h);
        canvas.drawPath(linePath, linePaint);
        if (isDrawBall) {
            canvas.drawCircle(circleX, circleY, 8, paint);
        }
    }

    /**
     * Works the same as startAnimate in FirstPartFlowView: true shows a white line and the ball,
     * false the dim line with no ball. The ball continues from its last position and leg.
     */
    public void startAnimate(boolean isDraw) {
        if (isDraw) {
            isDrawBall = true;
            lineColor = Color.WHITE;
        } else {
            isDrawBall = false;
            lineColor = Color.parseColor("#40ECEBED");
        }

        if (animator != null) {
            if (animator.isRunning()) {
                animator.cancel();
            }
            animator.start();
        }
    }

    public void stopAnimate() {
        if (animator != null) {
            animator.end();
        }
    }

    /**
     * This does nothing unless the animator is running. After the listener is removed, the ball no
     * longer moves.
     */
    public void destroyAnimate() {
        if (animator != null) {
            if (animator.isRunning()) {
                isDrawBall = false;
                animator.cancel();
                animator.removeAllUpdateListeners();
            }
        }
    }
}

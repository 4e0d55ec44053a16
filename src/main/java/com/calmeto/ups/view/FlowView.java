/*
 * Draws a dashed L-shaped path, down from the top centre to the middle and then right to the edge,
 * and moves a yellow ball along it. An endlessly repeating ValueAnimator serves only as a frame
 * clock. Each update advances the ball 2 px through updateTopToBottomPath1 and invalidates, and
 * onDraw then paints the path and the ball. onLayout puts the ball back at the start, and attach
 * and detach start and cancel the animator.
 */
package com.calmeto.ups.view;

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

import androidx.annotation.Nullable;

/**
 * 条形模拟流动
 */
public class FlowView extends View {

    public Paint paint;
    public Paint linePaint;

    /**
     * Defaults to 0, which is fully transparent, until a caller sets it. onDraw applies it to
     * linePaint on every frame, so a later change shows on the next redraw.
     */
    public int lineColor;

    public DashPathEffect pathEffect;
    public Path linePath;
    /**
     * 0 -》 竖线上向下移动
     * 1 -》 横线上向右移动
     */
    public int pathFlag = 0;//路径记录，当做移动到相应位置的标记
    public int circleX;
    public int circleY;
    public ValueAnimator animator;
    public PathMeasure pathMeasure;

    /**
     * When false, the ball is neither moved nor drawn, but the animator still invalidates on every
     * frame.
     */
    public boolean isDrawBall = true;

    public FlowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        //虚线路径
        pathEffect = new DashPathEffect(new float[]{10, 20}, 0);
        //线画笔
        linePaint = new Paint();
        linePaint.setAntiAlias(true);//抗锯齿
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);//作画内容为线
        linePaint.setStrokeWidth(5);//笔宽
        linePaint.setPathEffect(pathEffect);//设置路径
        //路径
        linePath = new Path();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);//作画内容为填充
        paint.setColor(Color.YELLOW);//画笔颜色
        paint.setStrokeWidth(3);//笔宽

        setAnimator();
    }


    private void setAnimator() {
        //不画曲线，默认长度为0，只有执行动画才画
        Path path = new Path();
        //记录画好的路线的距离
        pathMeasure = new PathMeasure(path, true);
        //动画
        animator = ValueAnimator.ofFloat(0, pathMeasure.getLength());// 这里可以设置ef对象，或者用线性的，返回float类型的，也就是线走过多长的意思
        // The path is empty, so the animated value goes from 0 to 0 and is never read. The
        // duration only sets the repeat period. Ball speed is 2 px per update, so it depends on
        // the frame rate.
        animator.setDuration(10000);//持续的时间时10秒，所以线就是10秒画多长
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());//插值器，这个因为画线嘛，所以是默认的线性插值器
        //监听器
        animator.addUpdateListener(animatorUpdateListener);
        animator.start();
    }

    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The measured size is read on each tick, so a resize moves the turning points without
            // restarting the animator.
            int height = getMeasuredHeight();
            int width = getMeasuredWidth();
            if (isDrawBall) {
                updateTopToBottomPath1(width, height);
            }
            //重绘
            invalidate();
        }
    };

    /**
     * 方向 0 -> 1 ->0
     *
     * @param width
     * @param height
     */
    public void updateTopToBottomPath1(int width, int height) {
        switch (pathFlag) {
            case 0://y坐标移动
                // Example with a 200x100 view: y climbs by 2 from 0 to 52, and the next tick snaps
                // it to 50 and switches to horizontal. x then climbs from 100 to 202, and the next
                // tick returns the ball to (100, 0).
                if (circleY > height / 2) {
                    circleY = height / 2;
                    pathFlag = 1;
                } else {
                    circleY += 2;
                }
                break;
            case 1://x坐标移动
                if (circleX > width) {
                    circleX = width / 2;
                    circleY=0;
                    pathFlag = 0;
                } else {
                    circleX += 2;
                }
                break;
        }

    }

    // The endless animator stops while the view is detached and runs again once it is back.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After cancel, isStarted is false, so a reattached view starts the animator again. On
        // first attach it is already running from init and is left alone.
        if (!animator.isStarted()) animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        //初始化，一开始小球位置
        circleX = getMeasuredWidth()/2;
        // Each layout pass resets the ball and the phase, so a relayout restarts the ball from the
        // top centre.
        circleY = 0;
        pathFlag = 0;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //获得宽高
        float width = getMeasuredWidth();
        float height = getMeasuredHeight();

        // The same Path object is reset and reused for both segments. Each segment is drawn on its
        // own, so each starts its own dash pattern.
        linePath.reset();
        linePaint.setColor(lineColor);
        linePath.moveTo(width / 2, 0);
        linePath.lineTo(width / 2, height / 2);
        canvas.drawPath(linePath, linePaint);

        linePath.reset();
        linePath.moveTo(width / 2, height / 2);
        linePath.lineTo(width, height / 2);
        canvas.drawPath(linePath, linePaint);

        if(isDrawBall){
            canvas.drawCircle(circleX, circleY, 8, paint);
        }




    }
}

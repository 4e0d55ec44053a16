/*
 * Animates a green dot along a dashed white horizontal line at half the height of a transparent
 * SurfaceView placed above the window. onDraw computes the line, running from lineStartX to the
 * view width, and puts the dot at its start. A thread created by start() then wakes every 20 ms
 * and, while the surface exists, moves the dot one pixel right and redraws the surface. Surface
 * callbacks turn drawing on and off through mStart, and attach and detach restart and stop the
 * thread. When the dot first runs past the line's end, the listener is told once.
 */
package com.calmeto.ups.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class EnergyFlowView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
    private SurfaceHolder mHolder;
    //控制线程是否运行
    private volatile boolean mStart = false;
    // The drawing thread start() runs; detaching ends it and attaching again starts another.
    private Thread mThread;

    /**
     * Volatile because onDraw and surfaceDestroyed write these on the UI thread while the drawing
     * thread reads and advances them.
     */
    private volatile int circleX = 0;
    private volatile int circleY = 0;
    //横线结束y
    int  endY;

    /**
     * Called from the drawing thread, not the UI thread. An implementation that touches views must
     * post back to the main thread.
     */
    public startAnimationListener animationListener;


    //横线开始x
    int lineStartX = 0;

    /**
     * Cleared on the first wrap and never set again, so the listener fires at most once per view
     * instance.
     */
    boolean isSetListener = true;

    Paint linePaint;

    public interface startAnimationListener{
        void startAnimation();
    }


    public EnergyFlowView(Context context) {
        this(context,null);
    }

    public EnergyFlowView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EnergyFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr,0);
    }

    public EnergyFlowView(Context context, AttributeSet attrs, int defStyleAttr,int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initHolder();
    }

    private void initHolder() {
        mHolder = getHolder();
        // Places the surface above the window. Together with the transparent format, this lets
        // whatever lies underneath show through the cleared areas.
        setZOrderOnTop(true);
        //设置背景透明
        mHolder.setFormat(PixelFormat.TRANSPARENT);
        mHolder.addCallback(this);
    }

    private void drawView(){
        if (mHolder==null){
            return;
        }
        // lockCanvas returns null when the surface is not available. Returning here skips that
        // frame instead of failing.
        Canvas canvas = mHolder.lockCanvas();
        if (canvas == null) return;
        //清屏,support 透明
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        // This runs after the CLEAR fill above wipes the previous frame, so only the current dot
        // position shows and no trail is left.
        drawSnow(canvas);

        mHolder.unlockCanvasAndPost(canvas);
    }

   private void drawSnow(Canvas canvas) {
        Paint dotPaint= new Paint();
       dotPaint.setColor(Color.GREEN);
       dotPaint.setStyle(Paint.Style.FILL); //填充
        float radius = 10;
        canvas.drawCircle(circleX, circleY, radius, dotPaint);

    }

    private void updateXPara(){
        // lineEndX is the view width set in onDraw. Example: width 1000 and lineStartX 0 means the
        // dot steps from 0 to 1001, and the next tick puts it back at 0. That lap is 1002 ticks of
        // 20 ms, about 20 s.
        if (circleX>lineEndX){
            circleX = lineStartX;
            if (animationListener!=null && isSetListener){
                isSetListener = false;
                animationListener.startAnimation();
            }
        }else{
            circleX +=1;
        }
    }

     /**
      * Starts the drawing thread in place of any earlier one. mStart only pauses drawing; an
      * interrupt ends the loop.
      */
     public void start(){
        if (mThread != null) mThread.interrupt();
        // The loop runs until interrupted. Other exceptions are printed and the loop goes on, and
        // while mStart is false it only sleeps.
        mThread = new Thread(){
            @Override
            public void run() {
                while (true) {
                    try {
                        if (mStart) {
                            updateXPara();
                            drawView();
                        }
                        // An interrupt that arrives during drawing leaves the interrupt flag set.
                        // This sleep then throws at once, and the thread still ends.
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mThread.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only if start() was called before. A view that was never started stays idle
        // after being attached again.
        if (mThread != null) start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mThread != null) mThread.interrupt();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A SurfaceView normally skips onDraw. Enabling it lets onDraw run, which sets the line
        // geometry and dot position the thread depends on.
        setWillNotDraw(false);
        mStart = true;

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {


    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mStart = false;
        // Sets where the dot resumes when the surface returns, unless onDraw resets it to
        // lineStartX first.
        circleX = 100;
    }

    @Override
    public void run() {
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    int lineEndY;
    int lineEndX;
    int startY;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // These are positions within the parent, so right minus left and bottom minus top give the
        // view's own width and height.
        int top = getTop();
        int bottom = getBottom();
        int left = getLeft();
        int right = getRight();

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(4);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);

        Path path = new Path();

        //设置虚线的间隔和点的长度
        PathEffect effects  = new DashPathEffect(new float[]{5,5},0);
        linePaint.setPathEffect(effects);

        //折线开始y
        int phoneHeight = bottom-top;
        // Example: a 1000x200 view gives startY 100 and lineEndX 1000, so the line and the dot run
        // along y = 100.
        startY = phoneHeight/2;
        endY = startY;
        //折线结束x
        lineEndX = (right-left);
        //结束y
        lineEndY = phoneHeight;


        //横线开始坐标
        circleX = lineStartX;
        // Every onDraw call puts the dot back at the line start, so any redraw of the view
        // restarts the animation from the left.
        circleY = startY;

        path.moveTo(circleX, startY);
        path.lineTo(lineEndX, endY);
        //画线
        canvas.drawPath(path, linePaint);


    }


    public void setStartAnimationLinstener(startAnimationListener mListener){
        this.animationListener = mListener;
    }


}

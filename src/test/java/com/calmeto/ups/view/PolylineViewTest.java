/*
 * Hosts the polyline, flow and energy flow views in a plain activity and checks what they draw and
 * when their background work runs. frames() draws a view twice onto one recording canvas;
 * assertDashedWhite and points() then compare the recorded paths of the first frame with the
 * second. A second test attaches and detaches the views, checking the flow view's animator and
 * counting live EnergyFlowView threads through drawingThreads().
 */
package com.calmeto.ups.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import com.calmeto.ups.Jobs;
import com.calmeto.ups.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLegacyPath;

/** Nothing in the app shows these flow views: a plain activity hosts them here. */
@RunWith(RobolectricTestRunner.class)
public class PolylineViewTest {

    /** Two frames of the view, as the canvas recorded them. */
    private static ShadowLegacyCanvas frames(View view) {
        // 200 by 80 matches each view's laid-out size; both frames go to the same canvas, so its
        // history holds the first frame's drawing followed by the second's.
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        view.draw(canvas);
        return Shadow.extract(canvas);
    }

    /** Both frames draw the same white dashed segments, each frame from a fresh path. */
    private static void assertDashedWhite(ShadowLegacyCanvas canvas, int paths) {
        assertEquals(paths, canvas.getPathPaintHistoryCount());
        for (int i = 0; i < paths; i++) {
            Paint line = canvas.getDrawnPathPaint(i);
            assertEquals(Paint.Style.STROKE, line.getStyle());
            assertEquals(Color.WHITE, line.getColor());
            // i % (paths / 2) maps each path to its place in the first frame: with 6 paths, path 4
            // is compared with path 1, so both frames must have the same point counts.
            assertEquals(points(canvas, i % (paths / 2)), points(canvas, i));
        }
    }

    private static int points(ShadowLegacyCanvas canvas, int path) {
        // The point count of a recorded path is what two frames are compared by.
        return ((ShadowLegacyPath) Shadow.extract(canvas.getDrawnPath(path))).getPoints().size();
    }

    @Test
    public void hostedTheFlowViewsDrawTheirDashedLinesAndBall() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the inverted U: up the left edge, across the top, down the right edge
        PolylineView polyline = new PolylineView(host, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.polyPoint, "2").addAttribute(R.attr.startPosition, "0").build());
        FlowView flow = new FlowView(host, null);
        // The flow view's line colour is set to white because assertDashedWhite expects white
        // lines.
        flow.lineColor = Color.WHITE;
        EnergyFlowView energy = new EnergyFlowView(host);
        LinearLayout row = new LinearLayout(host);
        for (View view : new View[]{polyline, flow, energy}) row.addView(view, new LinearLayout.LayoutParams(200, 80));
        host.setContentView(row);
        // Exact specs of 600 by 80 give each of the three 200-pixel children its full size, so
        // frames() draws views that have been laid out.
        row.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(80, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 600, 80);

        ShadowLegacyCanvas drawn = frames(polyline);
        // Six paths over two frames is three per frame; the two circles are one ball per frame.
        assertDashedWhite(drawn, 6);
        assertEquals(2, drawn.getCirclePaintHistoryCount());
        assertEquals(0f, drawn.getDrawnCircle(0).centerX, 0f);
        // The first ball sits at (0, 80), the view's bottom-left corner.
        assertEquals(80f, drawn.getDrawnCircle(0).centerY, 0f);

        drawn = frames(flow);
        assertDashedWhite(drawn, 4);
        // The flow view's first ball is at x 100, half its 200-pixel width.
        assertEquals(100f, drawn.getDrawnCircle(0).centerX, 0f);

        // The energy view draws one path per frame.
        assertDashedWhite(frames(energy), 2);
    }

    /** The flow view's animator and the energy view's drawing thread stop while detached. */
    @Test
    public void detachedFlowViewsStopTheirWorkAndReattachedResumeIt() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FlowView flow = new FlowView(host, null);
        EnergyFlowView energy = new EnergyFlowView(host);
        LinearLayout row = new LinearLayout(host);
        host.setContentView(row);
        // checked before the looper runs: here an endless animator ends after one repeat
        row.addView(flow);
        // These checks run without idling the looper, so the animator is still in its first run.
        assertTrue(flow.animator.isStarted());
        row.removeView(flow);
        assertFalse(flow.animator.isStarted());
        row.addView(flow);
        assertTrue(flow.animator.isStarted());

        row.addView(energy);
        energy.start();
        // A second start must not add a second drawing thread.
        energy.start();
        Jobs.waitUntil(() -> drawingThreads() == 1);
        row.removeView(energy);
        // Detaching must end the thread; the wait allows it to exit.
        Jobs.waitUntil(() -> drawingThreads() == 0);
        row.addView(energy);
        // Reattaching starts exactly one thread again; the final removal stops it.
        assertEquals(1, drawingThreads());
        row.removeView(energy);
    }

    private static long drawingThreads() {
        // Counts the live threads whose class is nested in EnergyFlowView, which is how the
        // drawing thread is recognised.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getEnclosingClass() == EnergyFlowView.class).count();
    }
}

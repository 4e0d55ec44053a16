// Stand-in for MPAndroidChart 3.1's PieChart (com.github.mikephil.charting.charts): a View that draws
// one slice per entry in its colour, sized by its share of the total, with an optional hole, centre
// text and value labels from the data set's formatter.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private Description description = new Description();
    private PieData data;
    private int holeColor = Color.WHITE;
    /** Hole and transparent circle radii are in percent of the pie's radius. */
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private boolean drawHoleEnabled = true;
    private boolean drawCenterText = true;
    private String centerText = "";
    private float centerTextSize = 12f;
    private int centerTextColor = Color.BLACK;
    private boolean usePercentValues;
    /** Where the first slice starts, in degrees clockwise from three o'clock. */
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private boolean touchEnabled = true;
    private float touchAngle;
    private final float[] extraOffsets = new float[4];
    /** Share of the slices drawn so far by the running animation, 1 when none runs. */
    private float phase = 1f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHoleEnabled = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setCenterText(String text) {
        centerText = text;
    }

    /** In dp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    /** Labels then show each value as its percentage of the total. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /** Whether dragging a finger turns the pie. */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    /** Room kept free around the pie, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    /** Slices grow from the start angle to their full size over the longer of the two times (ms). */
    public void animateXY(int durationX, int durationY) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(Math.max(durationX, durationY));
        animator.addUpdateListener(a -> {
            phase = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    /**
     * Here touch only turns the pie. Unlike MPAndroidChart, a tap highlights no slice, and turning
     * stops as soon as the finger lifts, with no deceleration.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        if (!rotationEnabled) {
            return super.onTouchEvent(event);
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            rotationAngle += angle - touchAngle;
            invalidate();
        }
        touchAngle = angle;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data set, this stub draws nothing, unlike MPAndroidChart, which draws its
        // no-data text in the view.
        if (data == null) {
            return;
        }
        float left = dp(extraOffsets[0]);
        float top = dp(extraOffsets[1]);
        float width = getWidth() - left - dp(extraOffsets[2]);
        float height = getHeight() - top - dp(extraOffsets[3]);
        float cx = left + width / 2;
        float cy = top + height / 2;
        float radius = Math.min(width, height) / 2 - data.getSelectionShift();
        if (radius <= 0) {
            return;
        }
        List<PieEntry> entries = data.getEntries();
        float hole = drawHoleEnabled ? radius * holeRadius / 100f : 0f;
        float total = 0;
        for (PieEntry entry : entries) {
            total += entry.getValue();
        }

        // Each slice is the ring part between the hole and the radius, drawn as one thick arc.
        paint.setStyle(Paint.Style.STROKE);
        float space = (float) Math.toDegrees(dp(data.getSliceSpace()) / Math.max(radius, hole));
        float angle = 0;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total > 0 ? entries.get(i).getValue() / total * 360f : 0f;
            paint.setColor(data.getColor(i));
            drawRing(canvas, cx, cy, hole, radius, rotationAngle + (angle + space / 2) * phase, Math.max(0f, sweep - space) * phase);
            angle += sweep;
        }
        if (drawHoleEnabled) {
            if (Color.alpha(holeColor) > 0) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(holeColor);
                canvas.drawCircle(cx, cy, hole, paint);
            }
            if (transparentCircleRadius > holeRadius) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.argb(105, 255, 255, 255));
                drawRing(canvas, cx, cy, hole, radius * transparentCircleRadius / 100f, 0f, 360f);
            }
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        if (drawCenterText && !TextUtils.isEmpty(centerText)) {
            paint.setColor(centerTextColor);
            paint.setTextSize(dp(centerTextSize));
            String[] lines = centerText.split("\n");
            float lineHeight = paint.getFontSpacing();
            float y = cy - lineHeight * (lines.length - 1) / 2 - (paint.ascent() + paint.descent()) / 2;
            for (String line : lines) {
                canvas.drawText(line, cx, y, paint);
                y += lineHeight;
            }
        }

        // Value labels sit mid-ring, or outside the pie at the end of a leader line.
        paint.setTextSize(dp(data.getValueTextSize()));
        paint.setStrokeWidth(dp(1));
        float outer = Math.max(radius, hole);
        angle = 0;
        for (int i = 0; i < entries.size(); i++) {
            float value = entries.get(i).getValue();
            float sweep = total > 0 ? value / total * 360f : 0f;
            double mid = Math.toRadians(rotationAngle + angle + sweep / 2);
            angle += sweep;
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            String label = data.getValueFormatter().getFormattedValue(usePercentValues && total > 0 ? value / total * 100f : value);
            float x;
            float y;
            if (data.isValueOutside()) {
                float bendX = cx + (outer + dp(10)) * cos;
                float bendY = cy + (outer + dp(10)) * sin;
                x = bendX + (cos >= 0 ? dp(10) : -dp(10));
                y = bendY;
                paint.setColor(data.getValueLineColor());
                canvas.drawLine(cx + outer * cos, cy + outer * sin, bendX, bendY, paint);
                canvas.drawLine(bendX, bendY, x, y, paint);
                paint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                x += cos >= 0 ? dp(2) : -dp(2);
            } else {
                x = cx + (radius + hole) / 2 * cos;
                y = cy + (radius + hole) / 2 * sin;
                paint.setTextAlign(Paint.Align.CENTER);
            }
            paint.setColor(data.getValueTextColor());
            canvas.drawText(label, x, y - (paint.ascent() + paint.descent()) / 2, paint);
        }

        // The legend here is just a row of coloured 8 dp squares at the bottom left, with no
        // labels, and no entry labels are drawn on the slices. MPAndroidChart, by contrast, draws
        // each legend entry's label beside its form and, by default, each entry's label on its
        // slice.
        if (legend.isEnabled()) {
            for (int i = 0; i < entries.size(); i++) {
                paint.setColor(data.getColor(i));
                float x = dp(5 + 14 * i);
                canvas.drawRect(x, getHeight() - dp(13), x + dp(8), getHeight() - dp(5), paint);
            }
        }
        if (description.isEnabled() && !TextUtils.isEmpty(description.getText())) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(8));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - dp(5), getHeight() - dp(5), paint);
        }
    }

    /** Draws the arc of the ring between radii r1 and r2 (either may be the larger). */
    private void drawRing(Canvas canvas, float cx, float cy, float r1, float r2, float start, float sweep) {
        float mid = (r1 + r2) / 2;
        paint.setStrokeWidth(Math.abs(r2 - r1));
        canvas.drawArc(new RectF(cx - mid, cy - mid, cx + mid, cy + mid), start, sweep, false, paint);
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}

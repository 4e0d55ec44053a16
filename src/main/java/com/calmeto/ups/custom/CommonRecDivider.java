/*
 * Draws separators for a RecyclerView. getItemOffsets reserves dividerSize pixels after each item
 * but the last, and onDraw paints a rectangle in that gap with the shared Paint. Both call isLast,
 * so the reserved gaps and the painted lines stay in step. orientation must match the list's
 * layout direction, since only the VERTICAL value gives bottom gaps and every other value gives
 * right-hand gaps.
 */
package com.calmeto.ups.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.calmeto.ups.R;

/**
 * A thin line between list rows. VERTICAL (1) lists get a line under each row but the last;
 * HORIZONTAL (0) lists get one to the right of each item but the last.
 */
public class CommonRecDivider extends RecyclerView.ItemDecoration {
    private final Paint paint;
    private final int dividerSize;
    private final int orientation;

    public CommonRecDivider(Context context, int orientation) {
        this.orientation = orientation;
        // Read once, in pixels, from the dimension resource, so every gap and every painted
        // rectangle has the same thickness.
        dividerSize = context.getResources().getDimensionPixelSize(R.dimen.custom_divider_size);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(ContextCompat.getColor(context, R.color.custom_divider_color));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The last item gets no gap, so the list ends flush with no divider after it.
        if (isLast(view, parent, state)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize);
        } else {
            outRect.set(0, 0, dividerSize, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only attached children are visited, so dividers are drawn just for the rows on screen.
        for (int i = 0, count = parent.getChildCount(); i < count; i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent, state)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == RecyclerView.VERTICAL) {
                // The line starts below the child's bottom margin, where getItemOffsets placed the
                // gap, and spans the parent's width inside its padding.
                int top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerSize, paint);
            } else {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + dividerSize, parent.getHeight() - parent.getPaddingBottom(), paint);
            }
        }
    }

    private boolean isLast(View view, RecyclerView parent, RecyclerView.State state) {
        // Compares the adapter position with the last index: with 5 items, only position 4
        // matches.
        return parent.getChildAdapterPosition(view) == state.getItemCount() - 1;
    }
}

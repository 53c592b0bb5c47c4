/*
 * Gives every grid cell the same inset on all four sides, so neighbours sit a full spacing apart
 * and the outer edges get half.
 */
package com.mivorio.dev658525.app786028;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Spaces a grid's cells by the given density-independent pixels: half of it on each side of a cell. */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpace;

    public SpacingDecoration(Context context, float dp) {
        // With 8 dp on a 2.0-density screen, 16 px halves to 8; the cast drops fractions, so 3 dp
        // at 1.5 gives 4.5 px, halved to 2.25, kept as 2.
        halfSpace = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
    }
}

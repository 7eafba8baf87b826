/*
 * Lets a RecyclerView size itself to its content: onMeasure measures every item once, sums their
 * sizes along the list orientation, takes the cross-axis size from the first item, then applies
 * the parent's measure spec. Each item view is taken from the recycler, measured and handed back,
 * and one shared two-element array holds the latest child's size.
 */
package com.taldeto.global;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class MyLinearLayoutManager extends LinearLayoutManager
{
    /**
     * Index 0 holds width and index 1 height, both including margins; it is overwritten for each
     * child.
     */
    private int[] measuredSizes=new int[2];
    public MyLinearLayoutManager(Context context, int oriention, boolean reverse)
    {
        super(context, oriention, reverse);
    }

    // Auto-measure would replace the sizes onMeasure sets, and measure before the item count is known.
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }


    // Measures the child at the given position and stores its size including margins in result
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] result)
    {
        View child = recycler.getViewForPosition(position);
        if (child != null) {

            RecyclerView.LayoutParams p =
                    (RecyclerView.LayoutParams) child.getLayoutParams();

            // Padding is subtracted from the available space, and the child's own layout width or
            // height decides its spec.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(
                    widthSpec,
                    getPaddingRight() + getPaddingLeft(), p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(
                    heightSpec,
                    getPaddingBottom() + getPaddingTop(), p.height);
            child.measure(childWidthSpec, childHeightSpec);
            result[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
            result[1] = child.getMeasuredHeight() + p.bottomMargin + p.topMargin;
            // Returning the view lets later layout reuse it instead of creating it again.
            recycler.recycleView(child);
        }
    }



    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);

        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSizes) ;

            // Example: a vertical list of items 40, 50 and 60 pixels tall gives height 150 and the
            // first item's width; an AT_MOST height of 120 then trims it to 120.
            if (getOrientation() == HORIZONTAL) {
                width = width + measuredSizes[0];
                if (i == 0) {
                    height = measuredSizes[1];
                }
            } else {
                height = height + measuredSizes[1];
                if (i == 0) {
                    width = measuredSizes[0];
                }
            }
        }

        // An EXACTLY spec replaces the summed width, AT_MOST caps it and UNSPECIFIED keeps it.
        switch (widthMode) {
            // EXACTLY has no break, so it falls into AT_MOST, where the min of the size with
            // itself leaves it unchanged.
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
                width = Math.min(width, widthSize);
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
                height = Math.min(height, heightSize);
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }
}

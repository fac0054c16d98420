package com.quasarix.otoreport.library;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal LinearLayoutManager that shrinks each child by its distance from the centre of the
 * RecyclerView: the centred card keeps full size, and a card half the width away or further is
 * scaled to 1 - SHRINK.
 */
public class CenterZoomLayoutManager extends LinearLayoutManager {
    private static final float SHRINK = 0.15f;

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        if (getOrientation() != HORIZONTAL) {
            return;
        }
        float mid = getWidth() / 2f;
        if (mid <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childMid = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            float distance = Math.min(1f, Math.abs(mid - childMid) / mid);
            float scale = 1f - SHRINK * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}

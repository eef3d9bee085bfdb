/*
 * Lays out every adapter view in one row and scrolls them sideways by a single pixel offset. The
 * GestureDetector changes scrollOffset on drags and requests a layout. Each layout pass then
 * rebuilds all children from the adapter, clamps the offset to the content width and places the
 * children from left to right. The DataSetObserver also triggers a relayout when the data changes.
 * A tap is matched to a child by x coordinate only.
 */
package com.rennefen.CustomUtils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Shows its adapter's views side by side in one row, scrolls sideways, follows
 * notifyDataSetChanged and hands taps to the OnItemClickListener with the tapped position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Pixels the row is shifted left. onLayout keeps it between 0 and totalWidth minus the view
     * width.
     */
    private int scrollOffset = 0;
    private final GestureDetector gestureDetector;
    /**
     * Both callbacks only request a layout, since onLayout reads the adapter from scratch on every
     * pass.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on the down event keeps the detector receiving the rest of the
                // gesture; without it, no scroll or tap would follow.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous x minus the current x, so dragging left makes it
                // positive and moves the content left. Clamping happens in onLayout, not here.
                scrollOffset += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child index i equals the adapter position, because onLayout adds exactly one
                // child per position, in order.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer is removed from the old adapter so that its changes stop triggering
        // layouts. The new adapter must not be null, since the next registration calls a method on
        // it.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // Selection is not supported: there is never a selected view, and setSelection does
        // nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Every pass throws away all children and inflates fresh ones with convertView null, so
        // the work grows with the adapter's item count each time.
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        int height = bottom - top;
        int totalWidth = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View child = adapter.getView(i, null, this);
            addViewInLayout(child, -1, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
            // Each child takes its own natural width and exactly this view's height.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            totalWidth += child.getMeasuredWidth();
        }
        // Example: totalWidth 900 and width 400 allow offsets 0 to 500, so 650 becomes 500. When
        // the content is narrower than the view, the min() gives a negative value, max() raises it
        // to 0, and the row does not scroll.
        scrollOffset = Math.max(0, Math.min(scrollOffset, totalWidth - (right - left)));
        // The first child starts at -scrollOffset, and each following child starts where the
        // previous one ends.
        int x = -scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector, and its result decides whether the event was consumed.
        return gestureDetector.onTouchEvent(event);
    }
}

// Stand-in for com.turingtechnologies.materialscrollbar.DragScrollBar (not served): a scroll bar
// for the RecyclerView beside it in the same parent (the first one found there). It draws a handle
// where the list is scrolled; dragging it scrolls the list and shows the indicator, if one is set.
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DragScrollBar extends View {
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecyclerView recyclerView;
    private AlphabetIndicator indicator;
    private boolean addSpace;

    public DragScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        handlePaint.setColor(Color.GRAY);
    }

    public void setHandleColour(int colour) {
        handlePaint.setColor(colour);
        invalidate();
    }

    // addSpace: leave a bar's width between the indicator and the bar.
    public void setIndicator(AlphabetIndicator indicator, boolean addSpace) {
        this.indicator = indicator;
        this.addSpace = addSpace;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; recyclerView == null && i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof RecyclerView) {
                recyclerView = (RecyclerView) parent.getChildAt(i);
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                        invalidate();
                    }
                });
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (recyclerView == null) {
            return;
        }
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        if (range <= extent) {
            return;
        }
        float handle = Math.max(getHeight() * (float) extent / range, getWidth());
        float top = (getHeight() - handle) * recyclerView.computeVerticalScrollOffset() / (range - extent);
        canvas.drawRect(0, top, getWidth(), top + handle, handlePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RecyclerView.Adapter<?> adapter = recyclerView == null ? null : recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            if (indicator != null) {
                indicator.setVisibility(GONE);
            }
            return true;
        }
        float y = Math.max(0, Math.min(event.getY(), getHeight()));
        int element = Math.round(y / Math.max(1, getHeight()) * (adapter.getItemCount() - 1));
        recyclerView.scrollToPosition(element);
        invalidate();
        if (indicator != null) {
            showIndicator(adapter, element, y);
        }
        return true;
    }

    private void showIndicator(Object adapter, int element, float y) {
        ViewGroup parent = (ViewGroup) getParent();
        if (indicator.getParent() == null) {
            parent.getOverlay().add(indicator);
        }
        indicator.setTextFor(adapter, element);
        indicator.setVisibility(VISIBLE);
        int size = (int) (indicator.getTextSize() * 2);
        indicator.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        int right = getLeft() - (addSpace ? getWidth() : 0);
        int top = Math.max(0, Math.min(getTop() + (int) y - size / 2, parent.getHeight() - size));
        indicator.layout(right - size, top, right, top + size);
    }
}

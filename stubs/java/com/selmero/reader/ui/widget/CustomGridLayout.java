/* Stand-in for the reader app's (host's) CustomGridLayout: lays its children out in columnNumber equal columns with
   horizontal and vertical spacing; setData makes (or reuses) one adapter holder per item and binds it. */
package com.selmero.reader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.selmero.reader.ui.adapter.BaseListAdapter;
import com.selmero.reader.ui.adapter.BaseListViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CustomGridLayout<T> extends ViewGroup {
    private int columnNumber = 1;
    private int hSpacingPX;
    private int verticalSpacing;
    private BaseListAdapter adapter;
    private final List<BaseListViewHolder> holders = new ArrayList<>();

    public CustomGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColumnNumber(int columnNumber) {
        this.columnNumber = Math.max(1, columnNumber);
        requestLayout();
    }

    public int getHSpacingPX() {
        return hSpacingPX;
    }

    public void setHSpacingPX(int hSpacingPX) {
        this.hSpacingPX = hSpacingPX;
        requestLayout();
    }

    public int getVerticalSpacing() {
        return verticalSpacing;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
        requestLayout();
    }

    public void setAdapter(BaseListAdapter<? super T, ?> adapter) {
        this.adapter = adapter;
        holders.clear();
        removeAllViews();
    }

    @SuppressWarnings("unchecked")
    public void setData(List<? extends T> data) {
        int size = data == null ? 0 : data.size();
        while (holders.size() > size) {
            removeView(holders.remove(holders.size() - 1).itemView);
        }
        for (int i = 0; i < size; i++) {
            if (i == holders.size()) {
                BaseListViewHolder holder = adapter.onCreateViewHolder(getContext(), 0);
                holders.add(holder);
                addView(holder.itemView);
            }
            adapter.onBindHolder(holders.get(i), data.get(i), i);
        }
        requestLayout();
    }

    private int columnWidth(int width) {
        int inner = width - getPaddingLeft() - getPaddingRight() - hSpacingPX * (columnNumber - 1);
        return Math.max(0, inner / columnNumber);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(columnWidth(width), MeasureSpec.EXACTLY);
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = child.getLayoutParams();
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (++column == columnNumber) {
                height += rowHeight + verticalSpacing;
                rowHeight = 0;
                column = 0;
            }
        }
        if (column > 0) height += rowHeight;
        else if (height > getPaddingTop() + getPaddingBottom()) height -= verticalSpacing;
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = columnWidth(r - l);
        int top = getPaddingTop();
        int rowHeight = 0;
        int column = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            int left = getPaddingLeft() + column * (cellWidth + hSpacingPX);
            child.layout(left, top, left + cellWidth, top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            if (++column == columnNumber) {
                top += rowHeight + verticalSpacing;
                rowHeight = 0;
                column = 0;
            }
        }
    }
}

/* Stand-in for the reader app's (host's) SizeDrawable: a GradientDrawable whose width can be fixed; it then reports that width and draws it centred in whatever bounds it gets (so a tab indicator keeps its width). */
package com.selmero.reader.ui.drawable;

import android.graphics.drawable.GradientDrawable;

public class SizeDrawable extends GradientDrawable {
    private int width = -1;

    public SizeDrawable(Orientation orientation, int[] colors) {
        super(orientation, colors);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getIntrinsicWidth() {
        return width > 0 ? width : super.getIntrinsicWidth();
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        if (width > 0 && right - left != width) {
            left = (left + right - width) / 2;
            right = left + width;
        }
        super.setBounds(left, top, right, bottom);
    }
}

/* Stand-in for the reader app's (host's) UnderlineTextView: a text view that, when asked, draws a line under each line of text, and reports its size changes. */
package com.selmero.reader.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.selmero.reader.interfaces.ITextSizeChangedListener;

public class UnderlineTextView extends AppCompatTextView {
    private final Paint linePaint = new Paint();
    private boolean drawUnderline;
    private int underlineHeight = 1;
    private ITextSizeChangedListener sizeListener;

    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(getCurrentTextColor());
    }

    public void setDrawUnderline(boolean draw) {
        drawUnderline = draw;
        invalidate();
    }

    public void setUnderlineColor(int color) {
        linePaint.setColor(color);
        invalidate();
    }

    public void setUnderlineHeight(int heightPx) {
        underlineHeight = heightPx;
        invalidate();
    }

    public void setITextSizeChangedListener(ITextSizeChangedListener listener) {
        sizeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeListener != null) sizeListener.sizeChanged(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        if (!drawUnderline || layout == null || underlineHeight <= 0) return;
        int left = getTotalPaddingLeft();
        int top = getTotalPaddingTop();
        for (int i = 0; i < layout.getLineCount(); i++) {
            float y = top + layout.getLineBaseline(i) + layout.getPaint().descent();
            canvas.drawRect(left + layout.getLineLeft(i), y, left + layout.getLineRight(i), y + underlineHeight, linePaint);
        }
    }
}

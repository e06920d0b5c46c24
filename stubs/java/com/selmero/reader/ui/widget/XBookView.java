/* Stand-in for the reader app's (host's) XBookView: a plain ImageView that shows a book cover. */
package com.selmero.reader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class XBookView extends ImageView {
    public XBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

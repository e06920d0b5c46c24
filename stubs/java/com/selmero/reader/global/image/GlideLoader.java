/* Stand-in for the reader app's (host's) GlideLoader: loads no image from the network; it shows a plain grey
   placeholder (round for avatars) and keeps the asked-for url as the view's tag. */
package com.selmero.reader.global.image;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

public class GlideLoader {
    private static final int PLACEHOLDER = 0xFFDDDDDD;

    public static void setBookCover(ImageView view, String url) {
        view.setTag(url);
        view.setImageDrawable(new ColorDrawable(PLACEHOLDER));
    }

    public static void setCoverCircle(ImageView view, String url) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(PLACEHOLDER);
        view.setTag(url);
        view.setImageDrawable(circle);
    }
}

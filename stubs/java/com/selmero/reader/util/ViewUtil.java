/* Stand-in for the reader app's (host's) ViewUtil: colour alpha and the rounded, framed, gradient and state-list drawables the plug-in paints its views with. Float sizes named ...Dp are dp; int sizes are px. */
package com.selmero.reader.util;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.selmero.reader.ui.drawable.SizeDrawable;

public class ViewUtil {
    private static final int[] SELECTED = {android.R.attr.state_selected};
    private static final int[] CHECKED = {android.R.attr.state_checked};
    private static final int[] OTHER = {};

    private static float px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /* The colour with its alpha set to alpha (0..1) of full. */
    public static int percentageAlphaColor(int color, float alpha) {
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return (a << 24) | (color & 0x00FFFFFF);
    }

    private static GradientDrawable shape(float radiusPx, int fillColor, int strokePx, int strokeColor) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(radiusPx);
        d.setColor(fillColor);
        if (strokePx > 0) d.setStroke(strokePx, strokeColor);
        return d;
    }

    private static int strokePx(float strokeDp) {
        return strokeDp <= 0 ? 0 : Math.max(1, Math.round(px(strokeDp)));
    }

    public static GradientDrawable normalDrawable(float radiusDp, int color) {
        return shape(px(radiusDp), color, 0, 0);
    }

    public static GradientDrawable normalDrawable(int color) {
        return shape(0, color, 0, 0);
    }

    public static GradientDrawable normalDrawable2(int radiusPx, int color) {
        return shape(radiusPx, color, 0, 0);
    }

    /* A border of strokeColor with nothing inside. */
    public static GradientDrawable frameDrawable(float strokeDp, float radiusDp, int strokeColor) {
        return shape(px(radiusDp), 0, strokePx(strokeDp), strokeColor);
    }

    public static GradientDrawable frameDrawable2(float strokeDp, float radiusDp, int strokeColor, int fillColor) {
        return shape(px(radiusDp), fillColor, strokePx(strokeDp), strokeColor);
    }

    public static SizeDrawable gradientThemeDrawable(GradientDrawable.Orientation orientation, int radiusPx, int[] colors) {
        SizeDrawable d = new SizeDrawable(orientation, colors);
        d.setCornerRadius(radiusPx);
        return d;
    }

    public static SizeDrawable gradientThemeDrawable(GradientDrawable.Orientation orientation, int radiusPx, int startColor, int endColor) {
        return gradientThemeDrawable(orientation, radiusPx, new int[]{startColor, endColor});
    }

    /* Corner radii in px in the order top-left, top-right, bottom-left, bottom-right (the bookshelf button passes
       (r, 0, r, 0) for its left end and the read button (0, r, 0, r) for its right end); positions place the
       colours along the gradient (null: evenly); no stroke when strokeWidthPx is 0. */
    public static GradientDrawable radiusThemeDrawable(float topLeft, float topRight, float bottomLeft, float bottomRight,
                                                       GradientDrawable.Orientation orientation, int[] colors, float[] positions,
                                                       int strokeWidthPx, int strokeColor) {
        GradientDrawable d = new GradientDrawable(orientation, null);
        d.setColors(colors, positions);
        d.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft});
        if (strokeWidthPx > 0) d.setStroke(strokeWidthPx, strokeColor);
        return d;
    }

    public static ColorStateList frameSelectedColor(int selectedColor, int normalColor) {
        return new ColorStateList(new int[][]{SELECTED, OTHER}, new int[]{selectedColor, normalColor});
    }

    /* Selected: selectedStroke border on selectedFill; otherwise normalStroke on normalFill. */
    public static StateListDrawable frameSelectedDrawable(float strokeDp, float radiusDp, int selectedStrokeColor, int selectedFillColor,
                                                          int normalStrokeColor, int normalFillColor) {
        StateListDrawable d = new StateListDrawable();
        d.addState(SELECTED, frameDrawable2(strokeDp, radiusDp, selectedStrokeColor, selectedFillColor));
        d.addState(OTHER, frameDrawable2(strokeDp, radiusDp, normalStrokeColor, normalFillColor));
        return d;
    }

    /* A round thumb sizePx across: checkedColor with a checkedStrokeColor ring when checked, else uncheckedColor
       with an uncheckedStrokeColor ring. */
    public static StateListDrawable switchThumbDrawable(int sizePx, int checkedColor, int uncheckedColor, int strokeWidthPx,
                                                        int checkedStrokeColor, int uncheckedStrokeColor) {
        StateListDrawable d = new StateListDrawable();
        d.addState(CHECKED, thumb(sizePx, checkedColor, strokeWidthPx, checkedStrokeColor));
        d.addState(OTHER, thumb(sizePx, uncheckedColor, strokeWidthPx, uncheckedStrokeColor));
        return d;
    }

    private static GradientDrawable thumb(int sizePx, int color, int strokeWidthPx, int strokeColor) {
        GradientDrawable d = shape(0, color, strokeWidthPx, strokeColor);
        d.setShape(GradientDrawable.OVAL);
        d.setSize(sizePx, sizePx);
        return d;
    }

    /* A rounded track heightPx high (widthPx wide, or as wide as the switch when 0): checkedColor when checked,
       else uncheckedColor, each with a strokeColor border of its own width (none when 0). */
    public static StateListDrawable switchTrackDrawable(int strokeColor, int radiusPx, int checkedColor, int uncheckedColor,
                                                        int heightPx, int widthPx, int checkedStrokeWidthPx, int uncheckedStrokeWidthPx) {
        StateListDrawable d = new StateListDrawable();
        d.addState(CHECKED, track(radiusPx, checkedColor, heightPx, widthPx, checkedStrokeWidthPx, strokeColor));
        d.addState(OTHER, track(radiusPx, uncheckedColor, heightPx, widthPx, uncheckedStrokeWidthPx, strokeColor));
        return d;
    }

    private static GradientDrawable track(int radiusPx, int color, int heightPx, int widthPx, int strokeWidthPx, int strokeColor) {
        GradientDrawable d = shape(radiusPx, color, strokeWidthPx, strokeColor);
        d.setSize(widthPx > 0 ? widthPx : -1, heightPx);
        return d;
    }
}

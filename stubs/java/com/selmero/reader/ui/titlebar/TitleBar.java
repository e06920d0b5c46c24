/* Stand-in for the reader app's (host's) TitleBar: a bar with an optional back arrow at the start, a centred title
   and subtitle, and menu views at the end; immersive adds the status bar height on top. */
package com.selmero.reader.ui.titlebar;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmero.reader.util.Util;

public class TitleBar extends FrameLayout {
    /* The layout params of a menu view (menus sit in a horizontal row at the end of the bar). */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }

    private final TextView navigation;
    private final LinearLayout titleBox;
    private final TextView title;
    private final TextView subTitle;
    private final LinearLayout menus;
    private boolean immersive;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        navigation = new TextView(context);
        navigation.setText("←");
        navigation.setTextSize(20);
        navigation.setGravity(Gravity.CENTER);
        navigation.setPadding(pad, 0, pad, 0);
        navigation.setVisibility(GONE);
        addView(navigation, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));

        titleBox = new LinearLayout(context);
        titleBox.setGravity(Gravity.CENTER);
        title = new TextView(context);
        title.setTextSize(17);
        title.setSingleLine();
        subTitle = new TextView(context);
        subTitle.setTextSize(10);
        subTitle.setSingleLine();
        subTitle.setVisibility(GONE);
        titleBox.addView(title);
        titleBox.addView(subTitle);
        addView(titleBox, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        menus = new LinearLayout(context);
        menus.setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        addView(menus, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    /* Immersive: the bar reaches under the status bar, so it grows by the status bar height, kept as top padding. */
    public void setImmersive(boolean immersive) {
        if (this.immersive == immersive) return;
        this.immersive = immersive;
        int status = Util.getStatusBarHeight();
        setPadding(getPaddingLeft(), getPaddingTop() + (immersive ? status : -status), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (immersive && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + Util.getStatusBarHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setNavigationIconDefault() {
        navigation.setVisibility(VISIBLE);
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        navigation.setOnClickListener(listener);
    }

    /* The subtitle, in small type, goes under the title, or beside it when subTitleInline. */
    public void setTitleCenter(String title, boolean subTitleInline, String subTitle) {
        this.title.setText(title);
        this.subTitle.setText(subTitle);
        this.subTitle.setVisibility(subTitle == null || subTitle.isEmpty() ? GONE : VISIBLE);
        titleBox.setOrientation(subTitleInline ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
    }

    public void setTitleTypeface(Typeface typeface) {
        title.setTypeface(typeface);
    }

    public void addMenu(Menu<?> menu) {
        menus.addView(menu.getMenuView());
    }
}

/* Stand-in for the reader app's (host's) EmptyViewGroup: a centred message for loading (-3), empty (-2) or error (-1, with a reload button); hidden for 0. */
package com.selmero.reader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EmptyViewGroup extends LinearLayout {
    public interface OnReloadListener {
        void onReload();
    }

    private final TextView message;
    private final TextView reload;
    private OnReloadListener listener;

    public EmptyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        addView(message, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        reload = new TextView(context);
        reload.setText("重新加载");
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        reload.setPadding(pad, pad, pad, pad);
        reload.setVisibility(GONE);
        reload.setOnClickListener(v -> {
            if (listener != null) listener.onReload();
        });
        addView(reload, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnReloadListener(OnReloadListener listener) {
        this.listener = listener;
    }

    public void handleEmptyView(int code, String msg) {
        if (code == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        String fallback = code == -3 ? "加载中..." : code == -2 ? "暂无数据" : "加载失败";
        message.setText(msg == null || msg.isEmpty() ? fallback : msg);
        reload.setVisibility(code == -1 ? VISIBLE : GONE);
    }
}

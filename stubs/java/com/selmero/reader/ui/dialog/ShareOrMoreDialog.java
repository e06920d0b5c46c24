/* Stand-in for the reader app's (host's) ShareOrMoreDialog: shows the share card (the given info view, or the shared
   passage's text in the theme's colours) above one button per share type; a button sends the passage through the
   system share sheet. The stand-in card has no signer line and no logo. */
package com.selmero.reader.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selmero.reader.dao.bean.Chapter_Sign;
import com.selmero.reader.interfaces.ThemeColorListener;
import com.selmero.reader.model.bean.BookDetail;
import com.selmero.reader.util.DefaultThemeColorUtil;

public class ShareOrMoreDialog extends BaseDialog {
    public interface OnShareBindViewCallback {
        void onBindView(View infoView);
    }

    private final BookDetail book;
    private Chapter_Sign shareInfo;
    private View infoView;
    private Typeface contentTypeface;
    private ThemeColorListener theme;
    private OnShareBindViewCallback bindViewCallback;
    private int[] shareTypes = new int[0];

    public ShareOrMoreDialog(Context context, BookDetail book) {
        super(context);
        this.book = book;
    }

    public ShareOrMoreDialog showInfo(Chapter_Sign info) {
        shareInfo = info;
        return this;
    }

    public ShareOrMoreDialog showInfoView(View view) {
        infoView = view;
        return this;
    }

    public ShareOrMoreDialog setShowSignUser(boolean show) {
        return this;
    }

    public ShareOrMoreDialog setContentTypeface(Typeface typeface) {
        contentTypeface = typeface;
        return this;
    }

    public ShareOrMoreDialog setLogoType(int type) {
        return this;
    }

    public void setOnThemeListener(ThemeColorListener listener) {
        theme = listener;
    }

    public void setOnShareBindViewCallback(OnShareBindViewCallback callback) {
        bindViewCallback = callback;
    }

    public void showShare(int[] types) {
        shareTypes = types == null ? new int[0] : types.clone();
    }

    public void showShare(int type1, int type2, int type3) {
        showShare(new int[]{type1, type2, type3});
    }

    public Chapter_Sign getShareInfo() {
        return shareInfo;
    }

    @Override
    public void show() {
        Context context = getContext();
        ThemeColorListener colors = theme != null ? theme : new DefaultThemeColorUtil(context.getResources());
        int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
        String text = shareInfo == null ? null : shareInfo.getContent();

        View card = infoView;
        if (card != null) {
            if (card.getParent() instanceof ViewGroup) ((ViewGroup) card.getParent()).removeView(card);
            if (bindViewCallback != null) bindViewCallback.onBindView(card);
        } else {
            TextView content = new TextView(context);
            content.setText(text);
            content.setTextColor(colors.oneTextColor());
            content.setBackground(colors.contentBg());
            content.setPadding(pad, pad, pad, pad);
            if (contentTypeface != null) content.setTypeface(contentTypeface);
            card = content;
        }
        ScrollView cardScroll = new ScrollView(context);
        cardScroll.addView(card);

        View line = new View(context);
        line.setBackgroundColor(colors.bottomLineColor());

        LinearLayout buttons = new LinearLayout(context);
        buttons.setBackgroundColor(colors.bottomBgColor());
        for (int type : shareTypes) {
            TextView button = new TextView(context);
            button.setText("分享" + type);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(colors.bottomOneTextColor());
            button.setPadding(0, pad, 0, pad);
            button.setOnClickListener(v -> share(text));
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(cardScroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        super.show();
    }

    private void share(String text) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        if (book != null) send.putExtra(Intent.EXTRA_SUBJECT, book.getName());
        Intent chooser = Intent.createChooser(send, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(chooser);
        dismiss();
    }
}

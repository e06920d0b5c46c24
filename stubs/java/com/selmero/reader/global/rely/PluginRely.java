// Stands in for the reader app (the host): the services it lends its plug-ins (device kind, toasts,
// opening its reader and book-detail pages, text helpers).
package com.selmero.reader.global.rely;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.selmero.reader.example.HostApplication;

public class PluginRely {
    public static final String ACTION_OPEN_BOOK = "com.selmero.reader.action.OPEN_BOOK";
    public static final String ACTION_OPEN_BOOK_DETAIL = "com.selmero.reader.action.OPEN_BOOK_DETAIL";
    private static final int HIGHLIGHT_COLOR = 0xFFFF8A3D;

    public static boolean isPhone() {
        return true;
    }

    /** Setting fastsee.bigScreen, default false. */
    public static boolean isBigScreen() {
        return Boolean.getBoolean("fastsee.bigScreen");
    }

    /** Setting fastsee.iReader, default false. */
    public static boolean isIReader() {
        return Boolean.getBoolean("fastsee.iReader");
    }

    public static void showToast(String text) {
        if (text == null) return;
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(HostApplication.get(), text, Toast.LENGTH_SHORT).show());
    }

    /** Opens the host's reader at the given chapter, paragraph and index. */
    public static void openBook(long shelfId, String bookId, String name, String authors, String bookType,
                                String bookVersion, int bookSource, String cover, int wordCount, boolean isGratis,
                                int gratisChapter, String chapterId, int startParagraph, int startIndex) {
        start(new Intent(ACTION_OPEN_BOOK)
                .putExtra("shelfId", shelfId).putExtra("bookId", bookId).putExtra("name", name)
                .putExtra("authors", authors).putExtra("bookType", bookType).putExtra("bookVersion", bookVersion)
                .putExtra("bookSource", bookSource).putExtra("cover", cover).putExtra("wordCount", wordCount)
                .putExtra("isGratis", isGratis).putExtra("gratisChapter", gratisChapter)
                .putExtra("chapterId", chapterId).putExtra("startParagraph", startParagraph)
                .putExtra("startIndex", startIndex));
    }

    /** Opens the host's book-detail page. */
    public static void openBookDetail(String bookId, String bookVersion, String bookType) {
        start(new Intent(ACTION_OPEN_BOOK_DETAIL)
                .putExtra("bookId", bookId).putExtra("bookVersion", bookVersion).putExtra("bookType", bookType));
    }

    public static int getHighlightColor() {
        return HIGHLIGHT_COLOR;
    }

    /** Shows markdown as plain text: heading marks (#), emphasis (*) and code marks (`) are dropped. */
    public static void setMarkDown(TextView view, String markdown) {
        String text = markdown == null ? "" : markdown
                .replaceAll("(?m)^[ \\t]*#+[ \\t]*", "")
                .replaceAll("[*`]", "");
        view.setText(text);
    }

    private static void start(Intent intent) {
        Application app = HostApplication.get();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setPackage(app.getPackageName());
        try {
            app.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast("无法打开书籍");
        }
    }
}

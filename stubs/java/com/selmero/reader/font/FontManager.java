/* Stand-in for the reader app's (host's) FontManager: the host ships its fonts as assets fonts/<name>.ttf, so a font
   request is answered at once from there, with requestId == localId (served locally) and futureId -1 (no download). */
package com.selmero.reader.font;

import android.graphics.Typeface;

import com.selmero.reader.example.HostApplication;
import com.selmero.reader.model.bean.TypefaceInfo;

public class FontManager {
    public interface TypefaceCallback {
        void onTypeface(int requestId, int futureId, int localId, TypefaceInfo value);
    }

    private static int lastRequestId;

    public static void getTypeface(String name, TypefaceCallback callback) {
        int requestId = ++lastRequestId;
        TypefaceInfo info = new TypefaceInfo(name);
        info.setTypeface(getLocalTypeface(info));
        callback.onTypeface(requestId, -1, requestId, info);
    }

    public static Typeface getLocalTypeface(TypefaceInfo info) {
        return Typeface.createFromAsset(HostApplication.get().getAssets(), "fonts/" + info.getName() + ".ttf");
    }
}

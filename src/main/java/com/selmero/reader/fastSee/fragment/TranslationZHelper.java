/*
 * Sets a view's translationZ to 0, -1 or -2. Since Z orders drawing, a lower value puts the view
 * beneath siblings with higher Z.
 */
package com.selmero.reader.fastSee.fragment;

import android.view.View;

public abstract class TranslationZHelper {
    public static void clearTranslationZ(View view) {
        view.setTranslationZ(0.0f);
    }

    public static void setTranslationZLow(View view) {
        view.setTranslationZ(-1.0f);
    }

    public static void setTranslationZLowest(View view) {
        view.setTranslationZ(-2.0f);
    }
}

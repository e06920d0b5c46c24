/* Stand-in for the reader app's (host's) TypefaceInfo: a font's name and its loaded Typeface. */
package com.selmero.reader.model.bean;

import android.graphics.Typeface;

public class TypefaceInfo {
    private final String name;
    private Typeface typeface;

    public TypefaceInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
    }
}

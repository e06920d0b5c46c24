/*
 * When run, performs one of three static tasks chosen by kind. Kinds 0 and 1 show or hide
 * foreground content on a FastSeeData2ViewHolder, and any other kind refreshes a book label
 * layout.
 */
package com.selmero.reader.fastSee.holder;

import android.widget.LinearLayout;

/* Runs the deferred FastSeeData2ViewHolder task selected by kind. */
public final class FastSeeData2Runnable implements Runnable {
    public final int kind;
    /**
     * The runtime type of data must match kind. Kinds 0 and 1 need a FastSeeData2ViewHolder and
     * other kinds need a LinearLayout, or run throws ClassCastException.
     */
    public final Object data;

    public FastSeeData2Runnable(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                FastSeeData2ViewHolder.showFgContent((FastSeeData2ViewHolder) this.data);
                return;
            case 1:
                FastSeeData2ViewHolder.hideFgContent((FastSeeData2ViewHolder) this.data);
                return;
            default:
                FastSeeData2ViewHolder.refreshBookLabelLayout((LinearLayout) this.data);
                return;
        }
    }
}

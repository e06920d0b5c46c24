/*
 * Routes each click to one of three static handlers on FastSeeFragment3, passing the fragment and
 * the clicked view. Because the handler is fixed by kind at construction, one listener class can
 * serve several views.
 */
package com.selmero.reader.fastSee.fragment;

import android.view.View;

/* Dispatches clicks to the FastSeeFragment3 handler selected by kind. */
public final class FastSeeFragment3ClickListener implements View.OnClickListener {
    public final int kind;
    public final FastSeeFragment3 target;

    public FastSeeFragment3ClickListener(FastSeeFragment3 fastSeeFragment3, int kind) {
        this.kind = kind;
        this.target = fastSeeFragment3;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kind 0 goes to onBackClick and kind 1 to onMoreMenuClick. Every other value, including
        // negative ones, falls through to onPlayClick.
        switch (this.kind) {
            case 0:
                FastSeeFragment3.onBackClick(this.target, view);
                return;
            case 1:
                FastSeeFragment3.onMoreMenuClick(this.target, view);
                return;
            default:
                FastSeeFragment3.onPlayClick(this.target, view);
                return;
        }
    }
}

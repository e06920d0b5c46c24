/*
 * Routes each click to one of three static handlers on FastSeeFragment2, passing the fragment and
 * the clicked view. Because the handler is fixed by kind at construction, one listener class can
 * serve several views.
 */
package com.selmero.reader.fastSee.fragment;

import android.view.View;

/* Dispatches clicks to the FastSeeFragment2 handler selected by kind. */
public final class FastSeeFragment2ClickListener implements View.OnClickListener {
    public final int kind;
    public final FastSeeFragment2 target;

    public FastSeeFragment2ClickListener(FastSeeFragment2 fastSeeFragment2, int kind) {
        this.kind = kind;
        this.target = fastSeeFragment2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kind 0 goes to onBackClick and kind 1 to onMoreMenuClick. Every other value, including
        // negative ones, falls through to onPlayClick.
        switch (this.kind) {
            case 0:
                FastSeeFragment2.onBackClick(this.target, view);
                return;
            case 1:
                FastSeeFragment2.onMoreMenuClick(this.target, view);
                return;
            default:
                FastSeeFragment2.onPlayClick(this.target, view);
                return;
        }
    }
}

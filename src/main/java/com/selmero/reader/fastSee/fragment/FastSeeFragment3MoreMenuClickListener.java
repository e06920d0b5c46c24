/*
 * Routes each click to one of two static handlers on FastSeeFragment3.MoreMenuView, passing the
 * menu view and the clicked view, according to the kind fixed at construction.
 */
package com.selmero.reader.fastSee.fragment;

import android.view.View;

/* Dispatches clicks to the FastSeeFragment3 menu handler selected by kind. */
public final class FastSeeFragment3MoreMenuClickListener implements View.OnClickListener {
    public final int kind;
    public final FastSeeFragment3.MoreMenuView target;

    public FastSeeFragment3MoreMenuClickListener(FastSeeFragment3.MoreMenuView moreMenuView, int kind) {
        this.kind = kind;
        this.target = moreMenuView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only kind 0 reaches onCloseClick. Every other value goes to onCommitClick, so a new kind
        // needs its own case above the default.
        switch (this.kind) {
            case 0:
                FastSeeFragment3.MoreMenuView.onCloseClick(this.target, view);
                return;
            default:
                FastSeeFragment3.MoreMenuView.onCommitClick(this.target, view);
                return;
        }
    }
}

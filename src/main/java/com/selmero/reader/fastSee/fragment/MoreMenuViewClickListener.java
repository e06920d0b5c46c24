package com.selmero.reader.fastSee.fragment;

import android.view.View;

/* Dispatches clicks to the FastSeeFragment2 menu handler selected by kind. */
public final class MoreMenuViewClickListener implements View.OnClickListener {
    public final int kind;
    public final FastSeeFragment2.MoreMenuView target;

    public MoreMenuViewClickListener(FastSeeFragment2.MoreMenuView moreMenuView, int kind) {
        this.kind = kind;
        this.target = moreMenuView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only kind 0 reaches onCloseClick. Every other kind routes to onCommitClick, so a new
        // kind needs its own case above the default.
        switch (this.kind) {
            case 0:
                FastSeeFragment2.MoreMenuView.onCloseClick(this.target, view);
                return;
            default:
                FastSeeFragment2.MoreMenuView.onCommitClick(this.target, view);
                return;
        }
    }
}

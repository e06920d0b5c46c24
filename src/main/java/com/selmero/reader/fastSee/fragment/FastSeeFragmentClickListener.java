/*
 * Routes each click to one of two static handlers on FastSeeFragment, passing the fragment and the
 * clicked view, according to the kind fixed at construction.
 */
package com.selmero.reader.fastSee.fragment;

import android.view.View;

/* Dispatches clicks to the FastSeeFragment handler selected by kind. */
public final class FastSeeFragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final FastSeeFragment target;

    public FastSeeFragmentClickListener(FastSeeFragment fastSeeFragment, int kind) {
        this.kind = kind;
        this.target = fastSeeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Only kind 0 reaches onSearchClicked. Any other value goes to onBackClicked.
        switch (this.kind) {
            case 0:
                FastSeeFragment.onSearchClicked(this.target, view);
                return;
            default:
                FastSeeFragment.onBackClicked(this.target, view);
                return;
        }
    }
}

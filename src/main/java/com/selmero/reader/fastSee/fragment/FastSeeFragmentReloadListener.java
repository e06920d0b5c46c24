/*
 * Forwards a reload request from an EmptyViewGroup to one of three fragment methods, according to
 * the kind fixed at construction. The target is typed as FastSeeFragment, and two of the branches
 * narrow it with a cast.
 */
package com.selmero.reader.fastSee.fragment;

import com.selmero.reader.ui.widget.EmptyViewGroup;

/* Dispatches reload requests to the fragment variant selected by kind. */
public final class FastSeeFragmentReloadListener implements EmptyViewGroup.OnReloadListener {
    public final int kind;
    public final FastSeeFragment target;

    public FastSeeFragmentReloadListener(FastSeeFragment fastSeeFragment, int kind) {
        this.kind = kind;
        this.target = fastSeeFragment;
    }

    @Override // com.selmero.reader.ui.widget.EmptyViewGroup.OnReloadListener
    public final void onReload() {
        // The kind must match the target's runtime class. Kind 1 needs a FastSeeFragment2 and
        // every value other than 0 or 1 needs a FastSeeFragment3. Otherwise the cast throws
        // ClassCastException when the reload fires.
        switch (this.kind) {
            case 0:
                FastSeeFragment.requestReload(this.target);
                return;
            case 1:
                FastSeeFragment2.requestFirstPage((FastSeeFragment2) this.target);
                return;
            default:
                FastSeeFragment3.requestFirstPage((FastSeeFragment3) this.target);
                return;
        }
    }
}

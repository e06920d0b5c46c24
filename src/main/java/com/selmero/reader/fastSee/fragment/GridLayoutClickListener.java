/*
 * Sends a grid item click to the static onGridItemClick of either
 * FastSeeFragment2.GridLayoutViewHolder or FastSeeFragment3.GridLayoutViewHolder. It holds the
 * view holder under its common BaseListViewHolder type and casts it according to kind.
 */
package com.selmero.reader.fastSee.fragment;

import android.view.View;

import com.selmero.reader.ui.adapter.BaseListViewHolder;

/* Dispatches grid item clicks to the holder type selected by kind. */
public final class GridLayoutClickListener implements View.OnClickListener {
    public final int kind;
    public final BaseListViewHolder target;

    public GridLayoutClickListener(BaseListViewHolder baseListViewHolder, int kind) {
        this.kind = kind;
        this.target = baseListViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kind 0 expects a FastSeeFragment2 holder and every other kind expects a FastSeeFragment3
        // holder. A holder of the other type makes the cast throw ClassCastException.
        switch (this.kind) {
            case 0:
                FastSeeFragment2.GridLayoutViewHolder.onGridItemClick((FastSeeFragment2.GridLayoutViewHolder) this.target, view);
                return;
            default:
                FastSeeFragment3.GridLayoutViewHolder.onGridItemClick((FastSeeFragment3.GridLayoutViewHolder) this.target, view);
                return;
        }
    }
}

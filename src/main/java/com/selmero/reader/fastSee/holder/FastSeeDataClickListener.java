/*
 * Routes a click to one of eight static handlers according to the kind fixed at construction.
 * Seven of them are FastSeeDataViewHolder actions and one is a tab click on ShrinkTabLayout. The
 * target is stored as an untyped Object so that one listener class serves both receiver types, and
 * each branch casts it back.
 */
package com.selmero.reader.fastSee.holder;

import android.view.View;

import com.selmero.reader.fastSee.widget.ShrinkTabLayout;

/* Dispatches clicks to the handler selected by kind. */
public final class FastSeeDataClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Holds either a FastSeeDataViewHolder or a ShrinkTabLayout. The caller must pair it with a
     * matching kind, because nothing checks the pairing before the cast.
     */
    public final Object data;

    public FastSeeDataClickListener(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kinds 0 to 6 each cast data to FastSeeDataViewHolder. A mismatched object fails with
        // ClassCastException at click time rather than at construction.
        switch (this.kind) {
            case 0:
                FastSeeDataViewHolder.onShelfClick((FastSeeDataViewHolder) this.data, view);
                return;
            case 1:
                FastSeeDataViewHolder.onReaderClick((FastSeeDataViewHolder) this.data, view);
                return;
            case 2:
                FastSeeDataViewHolder.onStar1Click((FastSeeDataViewHolder) this.data, view);
                return;
            case 3:
                FastSeeDataViewHolder.onStar2Click((FastSeeDataViewHolder) this.data, view);
                return;
            case 4:
                FastSeeDataViewHolder.onShare1Click((FastSeeDataViewHolder) this.data, view);
                return;
            case 5:
                FastSeeDataViewHolder.onShare2Click((FastSeeDataViewHolder) this.data, view);
                return;
            case 6:
                FastSeeDataViewHolder.openTabBook((FastSeeDataViewHolder) this.data, view);
                return;
            // Every kind outside 0 to 6, for example 7 or -1, is treated as a tab click, so data
            // must then be a ShrinkTabLayout.
            default:
                ShrinkTabLayout.onTabClick((ShrinkTabLayout) this.data, view);
                return;
        }
    }
}

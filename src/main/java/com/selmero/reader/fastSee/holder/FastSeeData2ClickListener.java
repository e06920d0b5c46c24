package com.selmero.reader.fastSee.holder;

import android.view.View;

/* Dispatches clicks to the FastSeeData2ViewHolder handler selected by kind. */
public final class FastSeeData2ClickListener implements View.OnClickListener {
    /**
     * Selects one of nine handlers. Values 0 to 7 are explicit, and 8 or any other value falls to
     * onStar2Click.
     */
    public final int kind;
    public final FastSeeData2ViewHolder target;

    public FastSeeData2ClickListener(FastSeeData2ViewHolder fastSeeData2ViewHolder, int kind) {
        this.kind = kind;
        this.target = fastSeeData2ViewHolder;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Case 0 and the default both reach star handlers (onStar1Click, onStar2Click), and 4,
        // 6 and 7 all open a detail view. Check which variant a view needs before reusing a kind.
        switch (this.kind) {
            case 0:
                FastSeeData2ViewHolder.onStar1Click(this.target, view);
                return;
            case 1:
                FastSeeData2ViewHolder.onShare1Click(this.target, view);
                return;
            case 2:
                FastSeeData2ViewHolder.onShare2Click(this.target, view);
                return;
            case 3:
                FastSeeData2ViewHolder.onDigestOpenBook(this.target, view);
                return;
            case 4:
                FastSeeData2ViewHolder.onReader2Click(this.target, view);
                return;
            case 5:
                FastSeeData2ViewHolder.onAddShelfClick(this.target, view);
                return;
            case 6:
                FastSeeData2ViewHolder.onReaderClick(this.target, view);
                return;
            case 7:
                FastSeeData2ViewHolder.onBookRootClick(this.target, view);
                return;
            default:
                FastSeeData2ViewHolder.onStar2Click(this.target, view);
                return;
        }
    }
}

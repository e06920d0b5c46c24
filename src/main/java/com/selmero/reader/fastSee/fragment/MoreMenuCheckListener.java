/*
 * Forwards a switch's checked-state change, with the button and its new state, to
 * onMusicSwitchChanged on either the FastSeeFragment2 or the FastSeeFragment3 MoreMenuView. It
 * stores the menu view as a plain LinearLayout and picks the concrete type by kind.
 */
package com.selmero.reader.fastSee.fragment;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

/* Dispatches switch changes to the menu view type selected by kind. */
public final class MoreMenuCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final LinearLayout target;

    public MoreMenuCheckListener(LinearLayout linearLayout, int kind) {
        this.kind = kind;
        this.target = linearLayout;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Kind 0 casts the target to FastSeeFragment2.MoreMenuView and every other kind casts it
        // to FastSeeFragment3.MoreMenuView. A target of the wrong type throws ClassCastException
        // on the first toggle.
        switch (this.kind) {
            case 0:
                FastSeeFragment2.MoreMenuView.onMusicSwitchChanged((FastSeeFragment2.MoreMenuView) this.target, compoundButton, isChecked);
                return;
            default:
                FastSeeFragment3.MoreMenuView.onMusicSwitchChanged((FastSeeFragment3.MoreMenuView) this.target, compoundButton, isChecked);
                return;
        }
    }
}

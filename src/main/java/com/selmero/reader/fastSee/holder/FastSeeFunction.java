package com.selmero.reader.fastSee.holder;

import androidx.arch.core.util.Function;

import com.selmero.reader.fastSee.presenter.FastSeePresenter;
import com.selmero.reader.fastSee.presenter.FastSeePresenter2;

/* Maps a response string through the parser selected by kind. */
public final class FastSeeFunction implements Function {
    public final int kind;

    public FastSeeFunction(int i) {
        this.kind = i;
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        // A non-String input fails this cast with ClassCastException, while null passes through to
        // the parser. Kinds 3 and above all use FastSeePresenter2.
        String str = (String) obj;
        switch (this.kind) {
            case 0:
                return FastSeeData2ViewHolder.parseLikeAnswer(str);
            case 1:
                return FastSeeDataViewHolder.parseLikeAnswer(str);
            case 2:
                return FastSeePresenter.parsePage(str);
            default:
                return FastSeePresenter2.parseSettings(str);
        }
    }
}

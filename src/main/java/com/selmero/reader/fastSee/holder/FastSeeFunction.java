/*
 * Adapts four static string parsers to the androidx Function interface. The caller gets back
 * whatever the chosen parser returns for a JSON string, and kind selects between two like-answer
 * parsers, a page parser and a settings parser.
 */
package com.selmero.reader.fastSee.holder;

import androidx.arch.core.util.Function;

import com.selmero.reader.fastSee.presenter.FastSeePresenter;
import com.selmero.reader.fastSee.presenter.FastSeePresenter2;

/* Maps a response string through the parser selected by kind. */
public final class FastSeeFunction implements Function {
    public final int kind;

    public FastSeeFunction(int kind) {
        this.kind = kind;
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object input) {
        // The input must be a String, and any other type throws ClassCastException here. A null
        // input passes the cast and reaches the parser unchanged.
        String json = (String) input;
        switch (this.kind) {
            case 0:
                return FastSeeData2ViewHolder.parseLikeAnswer(json);
            case 1:
                return FastSeeDataViewHolder.parseLikeAnswer(json);
            case 2:
                return FastSeePresenter.parsePage(json);
            // Every kind other than 0, 1 or 2 is parsed as settings by FastSeePresenter2.
            default:
                return FastSeePresenter2.parseSettings(json);
        }
    }
}

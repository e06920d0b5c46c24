/* Stand-in for the reader app's (host's) BaseListAdapter: makes and binds the holders of a CustomGridLayout. */
package com.selmero.reader.ui.adapter;

import android.content.Context;

public abstract class BaseListAdapter<T, VH extends BaseListViewHolder> {
    /* The host keeps the context for its own lists; the grid passes its context to onCreateViewHolder. */
    public BaseListAdapter(Context context) {
    }

    public abstract void onBindHolder(VH holder, T data, int position);

    public abstract VH onCreateViewHolder(Context context, int viewType);
}

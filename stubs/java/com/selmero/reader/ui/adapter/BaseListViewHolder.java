/* Stand-in for the reader app's (host's) BaseListViewHolder: holds the item view that getItemView builds. */
package com.selmero.reader.ui.adapter;

import android.content.Context;
import android.view.View;

public abstract class BaseListViewHolder<V extends View> {
    public V itemView;

    public BaseListViewHolder(Context context) {
        itemView = getItemView(context);
    }

    public abstract V getItemView(Context context);
}

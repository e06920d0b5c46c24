/* Stand-in for the reader app's (host's) OnItemClickListener: a click on a list item with its data. */
package com.selmero.reader.callback;

import android.view.View;

public interface OnItemClickListener<T> {
    void onItemClick(View view, int position, T data);
}

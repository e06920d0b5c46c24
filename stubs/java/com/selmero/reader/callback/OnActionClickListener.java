/* Stand-in for the reader app's (host's) OnActionClickListener: a click on an action with its data. */
package com.selmero.reader.callback;

import android.view.View;

public interface OnActionClickListener {
    void onActionClick(int position, View view, Object data);
}

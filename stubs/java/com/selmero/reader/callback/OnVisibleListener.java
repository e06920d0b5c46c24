/* Stand-in for the reader app's (host's) OnVisibleListener: told whether something may be shown. */
package com.selmero.reader.callback;

public interface OnVisibleListener {
    void visible(boolean visible);
}

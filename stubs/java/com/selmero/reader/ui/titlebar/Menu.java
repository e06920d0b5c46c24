/* Stand-in for the reader app's (host's) title bar Menu: supplies the view that TitleBar.addMenu puts in the bar. */
package com.selmero.reader.ui.titlebar;

import android.view.View;

public abstract class Menu<V extends View> {
    public abstract V getMenuView();
}

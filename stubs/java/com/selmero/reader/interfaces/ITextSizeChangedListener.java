/* Stand-in for the reader app's (host's) ITextSizeChangedListener: told the new size of a text view. */
package com.selmero.reader.interfaces;

public interface ITextSizeChangedListener {
    void sizeChanged(int w, int h);
}

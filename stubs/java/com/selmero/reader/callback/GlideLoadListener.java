/* Stand-in for the reader app's (host's) GlideLoadListener: the result of an image load. */
package com.selmero.reader.callback;

public abstract class GlideLoadListener<T> {
    public abstract void onError(Exception e, String msg);

    /* Whether the result is delivered off the main thread. */
    public abstract boolean thread();

    public abstract void onResponse(T result, String url, boolean isCache);
}

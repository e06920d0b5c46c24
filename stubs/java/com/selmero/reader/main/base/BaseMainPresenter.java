/* Stand-in for the reader app's (host's) BaseMainPresenter: the presenter of a main-tab page; it holds its view
   (a fragment), gets the fragment's onCreate/onStart, and opens pages by url. */
package com.selmero.reader.main.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.selmero.reader.util.Logger;

public abstract class BaseMainPresenter<V> {
    protected V view;

    public BaseMainPresenter(V view) {
        this.view = view;
    }

    /* Public (not protected) so BaseFragment, in another package, can forward its onCreate. */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public abstract String getMainTabTag();

    /* The host opens a page by its url: a VIEW intent for the url, with bundle as extras, from the fragment's activity. */
    protected void startUrl(String url, Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (bundle != null) intent.putExtras(bundle);
        try {
            ((Fragment) view).requireActivity().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.E("BaseMainPresenter", "no page for " + url);
        }
    }
}

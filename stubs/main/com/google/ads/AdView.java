// Compile-only stand-in for the ad view. Nothing in the app creates one, so its
// methods do nothing.
package com.google.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    /** Loads an ad for the request. */
    public void loadAd(AdRequest request) {
    }

    /** Destroys the view. */
    public void destroy() {
    }

    /** Stops refreshing. */
    public void stopLoading() {
    }
}

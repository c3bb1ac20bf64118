// Compile-only stand-in for the obfuscated ad view. Nothing in the app creates one, so its
// methods do nothing.
package com.google.ads;

import android.content.Context;
import android.view.View;

public class g extends View {
    public g(Context context) {
        super(context);
    }

    /** Loads an ad for the request. */
    public void a(c request) {
    }

    /** Destroys the view. */
    public void a() {
    }

    /** Stops refreshing. */
    public void b() {
    }
}

// Stand-in for the MoPub SDK's com.mopub.nativeads.BaseNativeAd (not served): the base of a loaded native ad.
package com.mopub.nativeads;

import android.view.View;

public abstract class BaseNativeAd {

    /** Hooks impression and click tracking to the view the ad was rendered into. */
    public abstract void prepare(View view);
}

// Stand-in for the MoPub SDK's com.mopub.nativeads.MoPubAdRenderer (not served): a renderer registered
// with MoPubNative for one kind of native ad.
package com.mopub.nativeads;

public interface MoPubAdRenderer {

    /** Whether this renderer can draw the given ad. */
    boolean supports(BaseNativeAd nativeAd);
}

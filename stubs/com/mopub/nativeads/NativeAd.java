// Stand-in for the MoPub SDK's com.mopub.nativeads.NativeAd (not served): a loaded native ad. Since the
// stand-in MoPubNative never fills, none is ever handed out.
package com.mopub.nativeads;

public class NativeAd {

    private final BaseNativeAd baseNativeAd;

    NativeAd(BaseNativeAd baseNativeAd) {
        this.baseNativeAd = baseNativeAd;
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }
}

// Stand-in for MoPub's AdMob adapter renderer com.mopub.nativeads.GooglePlayServicesAdRenderer (not
// served); without the AdMob adapter there are no AdMob native ads for it to draw.
package com.mopub.nativeads;

public class GooglePlayServicesAdRenderer implements MoPubAdRenderer {

    private final ViewBinder viewBinder;

    public GooglePlayServicesAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        return false;
    }
}

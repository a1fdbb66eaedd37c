// Stand-in for MoPub's Facebook adapter renderer com.mopub.nativeads.FacebookAdRenderer (not served);
// without the Facebook adapter there are no Facebook native ads for it to draw.
package com.mopub.nativeads;

public class FacebookAdRenderer implements MoPubAdRenderer {

    private final ViewBinder viewBinder;

    public FacebookAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        return false;
    }
}

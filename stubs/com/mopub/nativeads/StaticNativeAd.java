// Stand-in for the MoPub SDK's com.mopub.nativeads.StaticNativeAd (not served): a native ad made of
// fixed texts and image URLs.
package com.mopub.nativeads;

/**
 * Holds only five texts and image URLs; MoPub's class also has extras, a star rating and privacy
 * information.
 */
public abstract class StaticNativeAd extends BaseNativeAd {

    private String title;
    private String text;
    private String callToAction;
    private String iconImageUrl;
    private String mainImageUrl;

    public final String getTitle() {
        return title;
    }

    public final String getText() {
        return text;
    }

    public final String getCallToAction() {
        return callToAction;
    }

    public final String getIconImageUrl() {
        return iconImageUrl;
    }

    public final String getMainImageUrl() {
        return mainImageUrl;
    }

    protected final void setTitle(String title) {
        this.title = title;
    }

    protected final void setText(String text) {
        this.text = text;
    }

    protected final void setCallToAction(String callToAction) {
        this.callToAction = callToAction;
    }

    protected final void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    protected final void setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
    }
}

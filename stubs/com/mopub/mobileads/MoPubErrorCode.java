// Stand-in for the MoPub SDK's com.mopub.mobileads.MoPubErrorCode (not served); its ads only ever fail with NO_FILL.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL("No ads found.");

    private final String message;

    MoPubErrorCode(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}

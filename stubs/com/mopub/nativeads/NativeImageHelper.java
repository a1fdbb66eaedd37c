// Stand-in for the MoPub SDK's com.mopub.nativeads.NativeImageHelper (not served): loads an ad image
// URL into an ImageView (through Glide).
package com.mopub.nativeads;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public final class NativeImageHelper {

    private NativeImageHelper() {
    }

    public static void loadImageView(String url, ImageView imageView) {
        Glide.with(imageView).load(url).into(imageView);
    }
}

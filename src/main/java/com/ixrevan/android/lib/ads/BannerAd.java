package com.ixrevan.android.lib.ads;

import android.view.ViewGroup;

/**
 * Contract for banner ads: load(), then show(container) once isLoaded() is true.
 */
public interface BannerAd {

	void setAdListener(IxreVanAdListener listener);

	void load();

	void show(ViewGroup container);

	void destroy();

	boolean isLoaded();

}

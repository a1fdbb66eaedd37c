/*
 * Contract for native ads: listen, load, render a layout into a container, destroy.
 */
package com.ixrevan.android.lib.ads;

import android.view.ViewGroup;

public interface NativeAdHolder {

	void setListener(IxreVanAdListener listener);

	void load();

	void render(int layoutId, ViewGroup container);

	void destroy();

	boolean isLoaded();

}

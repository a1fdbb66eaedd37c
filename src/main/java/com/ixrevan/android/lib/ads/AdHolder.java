/*
 * Lifecycle contract for an ad: set listener, load, show, destroy, query readiness.
 */
package com.ixrevan.android.lib.ads;

public interface AdHolder {

	void setListener(IxreVanAdListener listener);

	void load();

	void show();

	void destroy();

	boolean isReady();

}

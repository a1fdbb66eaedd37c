/*
 * Owns a CallbackHandler created with itself as callback; cancel removes the stored pending
 * Runnable from that handler, and incoming messages are ignored.
 */
package com.ixrevan.android.lib.ads;

import android.os.Message;

public class CallbackRunner implements HandlerUtils.MessageCallback {

	private Runnable pendingTask;
	private HandlerUtils.CallbackHandler handler = new HandlerUtils.CallbackHandler(this);

	@Override
    public void onMessage(Message msg) {}

	public void cancel() {
		this.handler.removeCallbacks(this.pendingTask);
		this.pendingTask = null;
	}

}

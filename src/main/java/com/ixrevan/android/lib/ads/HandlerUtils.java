package com.ixrevan.android.lib.ads;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * A main-thread Handler that hands its messages to a callback it holds only weakly, so a pending
 * message does not keep the callback's owner alive.
 */
class HandlerUtils {

	interface MessageCallback {
		void onMessage(Message msg);
	}

	static class CallbackHandler extends Handler {

		private final WeakReference<MessageCallback> callback;

		CallbackHandler(MessageCallback callback) {
			super(Looper.getMainLooper());
			this.callback = new WeakReference<>(callback);
		}

		@Override
		public void handleMessage(Message msg) {
			MessageCallback target = callback.get();
			if (target != null) {
				target.onMessage(msg);
			}
		}
	}

}

// Stand-in for the Facebook SDK's com.facebook.CallbackManager (a sign-in service, not rebuilt): the activity
// hands it the results of the screens the stand-in login opened.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {
    /** True when a callback took the result. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}

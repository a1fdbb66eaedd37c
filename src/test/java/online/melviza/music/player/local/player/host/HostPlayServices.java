package online.melviza.music.player.local.player.host;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's Google Play services, as far as the app asks them: they are there (the library's check looks
 * for their package, which a Robolectric device lacks), and they hand a Google account of the device an
 * access token for the scope asked (the stand-in server takes any token). The account chooser they show is
 * answered with `pick <address>` ({@link Device#answerPick}).
 */
public final class HostPlayServices {
    private HostPlayServices() {
    }

    @Implements(className = "com.google.android.gms.common.GoogleApiAvailability")
    public static class Availability {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return 0; // ConnectionResult.SUCCESS
        }
    }

    @Implements(className = "com.google.android.gms.auth.GoogleAuthUtil")
    public static class Tokens {
        @Implementation
        public static String getToken(Context context, String accountName, String scope) throws IOException {
            for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
                if (account.name.equals(accountName)) {
                    return "device-token:" + Integer.toHexString((accountName + " " + scope).hashCode());
                }
            }
            throw new IOException("no Google account " + accountName + " on the device");
        }
    }
}

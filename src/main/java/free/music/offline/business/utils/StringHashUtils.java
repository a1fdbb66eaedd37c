package free.music.offline.business.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * The app's signing certificate, as MainActivity's integrity check reads it. How a certificate maps
 * to the app id is not part of this code base, so a certificate's digest stands as its own decoded
 * form: a signed build whose digest is not the app id is closed by the check.
 */
public class StringHashUtils {

    /**
     * Hex SHA-1 of the first signing certificate, or an empty string when the package has none.
     */
    public static String getSignCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String decodeSign(String signCode) {
        return signCode;
    }
}

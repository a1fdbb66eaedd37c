/*
 * Decrypts Base64 text with AES in CBC mode with PKCS5 padding, using the caller's key as ASCII
 * bytes and the fixed 16-byte IV from initVector, and returns the plaintext decoded as UTF-8, or
 * null if any step fails.
 */
package free.music.offline.business.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {
    private static String initVector = "5481649756531687";

    public static String decrypt(String key, String encrypted) {
        try {
            // The key length picks the AES variant: 16, 24 or 32 ASCII characters give AES-128,
            // 192 or 256, and any other length makes init throw, so the method returns null.
            byte[] raw = key.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(initVector.getBytes()));

            // Base64 flag 0 is DEFAULT, which also accepts line breaks in the input.
            byte[] original = cipher.doFinal(Base64.decode(encrypted, 0));

            return new String(original, "utf-8");
        } catch (Exception ex) {
        }
        // Reached on any failure, such as a null argument, malformed Base64, a wrong key or bad
        // padding.
        return null;
    }

}

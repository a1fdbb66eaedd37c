/*
 * Static helpers that read device, package and process state from Android system services, /proc
 * and the package manager. Most lookups use a fixed default when a service is missing. Some use a
 * fallback path when one method fails: process name falls back from /proc to ActivityManager, and
 * keyguard security falls back from KeyguardManager to reflection. The two usage-day methods share
 * one day count built on getFirstInstallTime.
 */
package online.melviza.music.player.local.player.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.PowerManager;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import online.offline.music.player.free.music.R;
import online.melviza.music.player.local.player.base.BaseFragment;
import online.melviza.music.player.local.player.settings.SettingsManager;

public class DeviceUtils {

    /**
     * Returns -1 for a null context or any lookup failure; otherwise the versionCode of the
     * context's own package, since ComponentName takes its package from the context.
     */
    public static int getVersionCode(Context context) {
        if (context == null) {
            return -1;
        }
        ComponentName comp = new ComponentName(context, context.getClass());
        PackageInfo pinfo;
        try {
            pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
            return pinfo.versionCode;
        } catch (Exception e) {
            return -1;
        }
    }


    /**
     * A missing KeyguardManager counts as locked.
     */
    public static boolean isKeyguardLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager == null || keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * A missing PowerManager counts as screen on, so this returns false.
     */
    public static boolean isScreenOff(Context context) {
        PowerManager powerManger = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManger != null && !powerManger.isScreenOn();
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline. trim() also removes the trailing NUL bytes
     * because they are below U+0020. Any failure, including a null line, is reported to the crash
     * reporter and answered by the ActivityManager lookup.
     */
    public static String getProcessName(Context context) {
        try {
            File file = new File("/proc/" + Process.myPid() + "/" + "cmdline");
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(file));
            try {
                return mBufferedReader.readLine().trim();
            } finally {
                mBufferedReader.close();
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
            return getProcessNameFromManager(context);
        }
    }

    /**
     * Scans running app processes for this pid. It returns an empty string when the manager is
     * missing or no entry matches.
     */
    private static String getProcessNameFromManager(Context context) {
        int pid =  Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return "";
    }

    /**
     * False when the system reports that the user restricted this app's background work (Android
     * 9 and later); playback started in the background may then be stopped at any time.
     */
    public static boolean canPlayInBackground(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // A missing ActivityManager counts as unrestricted.
            return activityManager == null || !activityManager.isBackgroundRestricted();
        }
        return true;
    }

    /**
     * A missing TelephonyManager counts as idle, so callers treat the phone as free.
     */
    public static boolean isPhoneIdle(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager == null || telephonyManager.getCallState() == TelephonyManager.CALL_STATE_IDLE;
    }


    public static String getAppVersion() {
        return "1.0.7";
    }

    /**
     * The chosen image comes back to the fragment's activity result with request code 1003. A
     * device with no picker only shows a short toast.
     */
    public static void pickImage(BaseFragment fragment) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            fragment.startActivityForResult(intent, 1003);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(fragment.getAppContext(), R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns 0 for a null manager, an empty package name or an unknown package. Callers then
     * measure from the epoch.
     */
    public static long getFirstInstallTime(PackageManager pkgManager, String packageName) {
        if (pkgManager == null || TextUtils.isEmpty(packageName)) {
            return 0;
        }
        long firstInstallTime = 0;
        try {
            android.content.pm.PackageInfo info = pkgManager.getPackageInfo(packageName, 0);
            firstInstallTime = info.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return firstInstallTime;
    }



    /**
     * Buckets the days since install into a label. For example, 36 hours rounds up to 2 days and
     * gives "day2"; days 9 to 29 give "day...30"; 30 or more give "day30+". A failed install-time
     * lookup returns 0, so the span is counted from the epoch and lands in "day30+".
     */
    public static String getUsageDayLabel(Context context) {
        if (context == null) {
            return "day1";
        }

        long firstInstallTime = getFirstInstallTime(context.getPackageManager(), context.getPackageName());
        long now = System.currentTimeMillis();
        long diff = (now - firstInstallTime);
        // A clock set before the install time clamps to zero, which then counts as day 1.
        if (diff <= 0) {
            diff = 0;
        }

        // Partial days round up, so any positive span of up to 24 hours is day 1.
        long days = (long) (Math.ceil(1.0 * diff / (24 * 60 * 60 * 1000)));
        if (days <= 0) {
            days = 1;
        }
        if (days <= 8) {
            return "day" + days;
        }

        if (days < 30) {
            return "day...30";
        } else {
            return "day30+";
        }

    }

    /**
     * Uses the same rounding as getUsageDayLabel but returns the raw count. A null context or a
     * zero span gives 1.
     */
    public static int getUsageDays(Context context) {
        if (context == null) {
            return 1;
        }

        long firstInstallTime = getFirstInstallTime(context.getPackageManager(), context.getPackageName());
        long now = System.currentTimeMillis();
        long diff = (now - firstInstallTime);
        if (diff <= 0) {
            diff = 0;
        }

        long days = (long) (Math.ceil(1.0 * diff / (24 * 60 * 60 * 1000)));
        if (days <= 0) {
            days = 1;
        }
        return (int) days;
    }

    /**
     * Any exception, including a missing KeyguardManager, falls back to the reflective lock check.
     */
    public static boolean isKeyguardSecure2(Context context) {
        try {
            KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            return myKM.isKeyguardSecure();
        } catch (Exception e) {
            return hasLockPattern(context);
        }
    }

    // Asks the hidden LockPatternUtils API through reflection whether any lock is set
    public static boolean hasLockPattern(Context context) {
        try {
            Class lockPatternUtilsClass = Class.forName("com.android.internal.widget.LockPatternUtils");
            Constructor<?> lockPatternUtilsCons = lockPatternUtilsClass.getConstructor(Context.class);
            Object lockPatternUtils = lockPatternUtilsCons.newInstance(context);
            Method m = lockPatternUtilsClass.getMethod("getActivePasswordQuality");
            int mLockPatternVal = (Integer) m.invoke(lockPatternUtils);
            // A nonzero password quality counts as a lock. Any reflection failure is logged and
            // ends in false.
            return mLockPatternVal != 0;
        } catch (Exception ex){
            Log.e("isPhoneHasLock", "ex:" + ex);
        }
        return false;
    }

    // True when the configured locale lays out left-to-right
    public static boolean isRtlLayout() {
        final int layoutDirection = TextUtils.getLayoutDirectionFromLocale(SettingsManager.getLocale());
        return View.LAYOUT_DIRECTION_LTR == layoutDirection;
    }

    /**
     * Hashes only the first signing certificate with SHA-1 and encodes it as 40 uppercase hex
     * characters. It returns null for an unknown package, an empty signature array or a missing
     * algorithm.
     */
    public static String getSignatureSha1(String packetName, Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packetName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if(signatures.length > 0) {
                Signature signature = signatures[0];
                MessageDigest md = MessageDigest.getInstance("SHA-1");
                md.update(signature.toByteArray());
                final byte[] digest = md.digest();
                return com.google.common.io.BaseEncoding.base16().encode(digest);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }


    public static boolean isSamsung() {
        // Whitespace is stripped and the name lowercased before a substring match, so "Samsung
        // Electronics" becomes "samsungelectronics" and matches.
        String manufacturer = removeWhitespace(Build.MANUFACTURER);

        return manufacturer.toLowerCase().indexOf("samsung") != -1;
    }

    private static String removeWhitespace(String string) {
        return string.replaceAll("\\s", "").trim();
    }

}

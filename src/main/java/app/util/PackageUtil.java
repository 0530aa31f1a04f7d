package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.provider.Settings;

/**
 * This app's package and the device it runs on.
 */
public final class PackageUtil {

    private PackageUtil() {
    }

    /** This app's package info, or null when the package manager can't give it. */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask for no extra fields, such as signatures or permissions.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** A test device is one with USB debugging on. */
    public static boolean isTestDevice(Context context) {
        // When the setting is missing it reads 0, so the device does not count as a test device.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
    }
}

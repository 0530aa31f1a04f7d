/*
 * Reads this process's name and the application's manifest meta-data; both methods take a Context,
 * though the process name does not use it.
 */
package util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * This app's process and manifest.
 */
public final class AppUtil {

    private AppUtil() {
    }

    public static String getProcessName(Context context) {
        // Application.getProcessName exists only from API level 28 on.
        return Application.getProcessName();
    }

    /** The application's meta-data from the manifest, or null. */
    public static Bundle getMetaData(Context context) {
        try {
            // metaData itself is null when the manifest declares no meta-data, so a null result
            // can come from this path as well as from the catch.
            return context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

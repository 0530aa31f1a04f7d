package util;

import android.content.Context;
import android.provider.Settings;

/**
 * Identifies the device.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    /** The device's Android id, or "" when it has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Never null, so callers can compare or concatenate without a check.
        return id == null ? "" : id;
    }
}

package result;

import android.content.Context;

/**
 * Hears {@link core.init.SdkInit}: onResult when the device is online, onCancel when it goes
 * offline.
 */
public interface ResultListener {
    void onResult(Context context, ResultInfo resultInfo);

    /**
     * No ResultInfo here: an offline device has no network type to report.
     */
    void onCancel(Context context);
}

package com.lt.plugin.bm;

import android.app.Application;

import com.lt.plugin.bm_sdk.BmBase;

/**
 * The bm plug-in: the host registers it for the bm screens, which send their events through it.
 */
public class Bm extends BmBase {

    /**
     * Left empty so the SDK is not started a second time.
     */
    @Override
    public void initApp(Application application) {
        // The app's MyApplication already starts the ad SDK.
    }
}

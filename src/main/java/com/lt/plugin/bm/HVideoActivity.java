/*
 * Shows an express ad fragment for the ad id in the "k_extra" extra and reports errors as "HVideo"
 * onError events, provided the plugin init object is a PluginEventSink.
 */
package com.lt.plugin.bm;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.lt.plugin.IPluginApplicationInit;
import com.lt.plugin.PluginActivity;
import com.lt.plugin.PluginEventSink;
import com.lt.plugin.PluginUtils;
import ads.AdLoader;

public class HVideoActivity extends PluginActivity implements AdLoader.ExpressCallback {

    private PluginEventSink plugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IPluginApplicationInit init = PluginUtils.getPluginInit();
        plugin = init instanceof PluginEventSink ? (PluginEventSink) init : null;

        String adId = getIntent().getStringExtra("k_extra");

        Fragment fragment = AdLoader.getInstance().getExpressFragment(this, adId, this);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNowAllowingStateLoss();
    }

    @Override
    public void onError(String id, int code, String message) {
        if (plugin != null)
            plugin.sendEvent("HVideo", "onError", "code:" + code + " " + message);
    }

}

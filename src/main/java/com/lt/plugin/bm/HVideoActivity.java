package com.lt.plugin.bm;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.lt.plugin.IPluginApplicationInit;
import com.lt.plugin.PluginActivity;
import com.lt.plugin.PluginEventSink;
import com.lt.plugin.PluginUtils;
import com.mob.adsdk.AdSdk;

public class HVideoActivity extends PluginActivity implements AdSdk.HorizontalVideoListener {

    private PluginEventSink plugin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IPluginApplicationInit init = PluginUtils.getPluginInit();
        // Without a PluginEventSink registered, errors are dropped silently.
        plugin = init instanceof PluginEventSink ? (PluginEventSink) init : null;

        String adId = getIntent().getStringExtra("k_extra");

        Fragment fragment = AdSdk.getInstance().getHorizontalVideoFragment(this, adId, this);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNowAllowingStateLoss();
    }

    @Override
    public void onError(String id, int code, String message) {
        if (plugin != null)
            plugin.sendEvent("HVideo", "onError", "code:" + code + " " + message);
    }

}

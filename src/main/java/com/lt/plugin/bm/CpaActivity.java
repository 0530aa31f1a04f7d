/*
 * Hosts the ad SDK's web fragment, loading the URL passed in the "k_extra" intent extra into the
 * container view.
 */
package com.lt.plugin.bm;

import android.os.Bundle;

import com.lt.plugin.PluginActivity;
import com.mob.adsdk.WebFragment;

public class CpaActivity extends PluginActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra("k_extra");

        WebFragment fragment = WebFragment.newInstance(url);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNowAllowingStateLoss();
    }

}

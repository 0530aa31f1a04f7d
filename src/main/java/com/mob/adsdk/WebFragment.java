/*
 * Hosts a web view that loads a URL passed in the fragment's arguments. It is configured by
 * WebActivity.setUp, so pages get the same bridge as the web screen. A new web view is built each
 * time the view is created and destroyed with that view.
 */
package com.mob.adsdk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mob.adsdk.activity.WebActivity;

/**
 * The SDK's web page as a fragment: the page of a URL, with AdWebBridge as its JavaScript
 * interface, as in WebActivity.
 */
public class WebFragment extends Fragment {
    public static final String ARG_URL = "url";

    public WebView webView;

    /**
     * The URL travels in the arguments bundle, so a fragment recreated by the system loads the
     * same page.
     */
    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        WebActivity.setUp(webView);
        // Without arguments or a URL the fragment shows an empty web view.
        String url = getArguments() == null ? null : getArguments().getString(ARG_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onDestroyView() {
        // Destroyed before super so the web view's resources are freed as soon as the fragment's
        // view goes away.
        webView.destroy();
        super.onDestroyView();
    }
}

/*
 * Stand-in for Flutter's host activity (io.flutter.embedding.android.FlutterActivity), which
 * can't be had here. The Flutter engine draws every screen of the app and is not rebuilt: this
 * activity shows an empty screen.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class FlutterActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout engineView = new FrameLayout(this);
        engineView.setBackgroundColor(Color.WHITE);
        setContentView(engineView);
    }
}

/*
 * Stand-in for Flutter's application class (io.flutter.app.FlutterApplication), which can't be
 * had here. The Flutter engine is not rebuilt: this is a plain Application.
 */
package io.flutter.app;

import android.app.Application;

public class FlutterApplication extends Application {
}

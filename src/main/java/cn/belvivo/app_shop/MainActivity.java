/*
 * Launch activity that hosts the Flutter UI, with no added behavior.
 */
package cn.belvivo.app_shop;

import io.flutter.embedding.android.FlutterActivity;

public class MainActivity extends FlutterActivity {
}

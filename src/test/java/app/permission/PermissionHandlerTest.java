/*
 * Calls requestStoragePermission twice, once at the runtime's own SDK level and once with
 * Build.VERSION.SDK_INT forced to 23. Each time it checks that a fragment tagged "Fragment_TAG" is
 * in the activity's fragment manager and that the started activity is the system permission
 * request asking for WRITE_EXTERNAL_STORAGE. A new activity is built for each pass, so the second
 * pass does not find the first pass's fragment.
 */
package app.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PermissionHandlerTest {

    @Test
    public void addsTheHeadlessFragmentAndRequestsStorage() {
        int current = Build.VERSION.SDK_INT;
        // From API 24 the fragment is added at once; on API 23 the add is only scheduled.
        for (int sdk : new int[]{current, 23}) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // The static field is changed for all code in the runtime, so it is restored in
            // finally even if the call throws; otherwise later tests would see API 23.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
            try {
                new PermissionHandler(activity).requestStoragePermission();
            } finally {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", current);
            }
            assertNotNull(activity.getFragmentManager().findFragmentByTag("Fragment_TAG"));
            // A fragment's request goes out as the system's permission screen.
            Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
            // Only this one permission may be requested, in an array of exactly one name.
            assertArrayEquals(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                    request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
        }
    }
}

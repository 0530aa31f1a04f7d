package app.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionHandlerTest {

    @Test
    public void addsTheHeadlessFragmentAndRequestsStorage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new PermissionHandler(activity).requestStoragePermission();
        assertNotNull(activity.getFragmentManager().findFragmentByTag("Fragment_TAG"));
        // A fragment's request goes out as the system's permission screen.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        assertArrayEquals(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"},
                request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES));
    }
}

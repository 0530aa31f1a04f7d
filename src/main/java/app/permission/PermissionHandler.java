/*
 * Requests write-external-storage permission through a fragment tagged "Fragment_TAG" on the
 * activity's FragmentManager. If a fragment with that tag already exists it asks through that one;
 * otherwise it adds its own fragment, attaches it at once, and asks through it. The request is
 * made only on API 23 and above, and a null activity makes the call do nothing.
 */
package app.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;

public final class PermissionHandler {
    private final Activity activity;
    private final Fragment fragment;

    private final String tag = "Fragment_TAG";
    private final int requestCode = 12121;


    public PermissionHandler(Activity activity) {
        this.activity = activity;
        fragment = new Fragment();
    }

    private final Fragment getOldFragment() {
        if (activity != null) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            if (fragmentManager != null) {
                return fragmentManager.findFragmentByTag(tag);
            }
        }
        return null;
    }

    public final void requestStoragePermission() {
        // After a first call has added this handler's fragment, later calls find it here, so the
        // same fragment is never added twice.
        if (this.getOldFragment() != null) {
            if (Build.VERSION.SDK_INT >= 23) {
                Fragment oldFragment = this.getOldFragment();
                if (oldFragment != null) {
                    oldFragment.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
                }
            }
        } else {
            if (activity != null) {
                FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
                transaction.add(this.fragment, this.tag);
                // commitNow attaches the fragment synchronously from API 24. Below 24, commit only
                // schedules the add, which executePendingTransactions then runs, so the fragment is
                // attached before requestPermissions runs.
                if (Build.VERSION.SDK_INT >= 24) {
                    transaction.commitNow();
                } else {
                    transaction.commit();
                    activity.getFragmentManager().executePendingTransactions();
                }
                // On API 22 and below the fragment is still added, but no request is made.
                if (Build.VERSION.SDK_INT >= 23) {
                    this.fragment.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
                }

            }

        }
    }

}

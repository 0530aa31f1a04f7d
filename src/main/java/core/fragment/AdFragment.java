/*
 * Stands in for an ad's fragment while the ad loads, with a bare FrameLayout as its view, tinted
 * by an optional background argument. whenReady defers a runnable until onViewCreated, while
 * setFragment and setError park their argument until the container exists. onViewCreated replays
 * whatever is parked, the fragment first, and only then runs the deferred runnable, so the load it
 * starts finds the view in place.
 */
package core.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The fragment that AdLoader hands out at once for an ad that loads later. It waits for its view,
 * then runs the load; the load ends in the adapter's fragment shown inside it, or in an error
 * text.
 */
public class AdFragment extends Fragment {
    /**
     * Argument key for the container's colour; with no arguments at all the container is
     * transparent.
     */
    public static final String KEY_BACKGROUND = "background";

    /**
     * Only one deferred runnable is kept, so a second whenReady call before the view exists
     * replaces the first.
     */
    private Runnable onReady;
    private boolean ready;
    private FrameLayout container;
    private Fragment pendingFragment;
    private String pendingError;

    public static AdFragment create() {
        return new AdFragment();
    }

    public static AdFragment createWithBackground(int color) {
        AdFragment fragment = new AdFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_BACKGROUND, color);
        fragment.setArguments(args);
        return fragment;
    }

    /** Runs the runnable once the fragment's view exists, at once if it does already. */
    public void whenReady(Runnable runnable) {
        if (ready) {
            runnable.run();
        } else {
            onReady = runnable;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState) {
        container = new FrameLayout(inflater.getContext());
        // The generated id lets the child fragment manager use the container as the target of
        // replace.
        container.setId(View.generateViewId());
        Bundle args = getArguments();
        // With arguments but no background key, getInt yields 0, which is also transparent.
        container.setBackgroundColor(args == null ? Color.TRANSPARENT : args.getInt(KEY_BACKGROUND));
        return container;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (pendingFragment != null) {
            setFragment(pendingFragment);
        } else if (pendingError != null) {
            setError(pendingError);
        }
        // ready flips only once, so a view created again still replays parked content but never
        // reruns a runnable.
        if (!ready) {
            ready = true;
            if (onReady != null) {
                // The field is cleared before the call, so the runnable never runs a second time.
                Runnable runnable = onReady;
                onReady = null;
                runnable.run();
            }
        }
    }

    public void setFragment(Fragment fragment) {
        // Before onCreateView, or while the fragment is not added, the fragment is parked and
        // committed later by onViewCreated.
        if (container == null || !isAdded()) {
            pendingFragment = fragment;
            return;
        }
        pendingFragment = null;
        // commitAllowingStateLoss lets the swap go through even after the host has saved its
        // state.
        getChildFragmentManager().beginTransaction().replace(container.getId(), fragment).commitAllowingStateLoss();
    }

    public void setError(String message) {
        // Unlike setFragment, this needs only the container, not that the fragment be added.
        if (container == null) {
            pendingError = message;
            return;
        }
        pendingError = null;
        TextView text = new TextView(container.getContext());
        text.setText(message);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.GRAY);
        // Clears the container first, so a second error replaces the first rather than stacking on
        // it.
        container.removeAllViews();
        container.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}

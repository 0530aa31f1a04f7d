package util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mob.adsdk.activity.WebActivity;

import core.web.WebAdInfo;
import sdk.entity.AdEntity;

/**
 * Runs the click action of one of the SDK's own ads: a web page opens in the SDK's web screen,
 * any other link (an app's deep link, a store page) goes to the app that handles it.
 */
public final class ClickHandler {
    /**
     * Created eagerly; the class holds no other state.
     */
    private static final ClickHandler instance = new ClickHandler();

    private ClickHandler() {
    }

    public static ClickHandler getInstance() {
        return instance;
    }

    public void handleClick(Context context, AdEntity entity) {
        String url = entity.getLandingPageUrl();
        // With a null or empty link, the click does nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            intent = WebActivity.intent(context, new WebAdInfo(url));
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // No app handles the link: the click has no action.
        }
    }
}

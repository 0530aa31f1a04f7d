/*
 * Requests the server's video list one page at a time, posting the app id, user id, next page
 * number and page size. It delivers the parsed items to a callback on the activity's main looper.
 * The page counter advances only after a good response, so a failed load asks for the same page
 * again next time. Only the latest call is held, and cancel stops it without a failure report.
 */
package internal.loader;

import android.app.Activity;

import com.mob.videosdk.VideoConfig;
import com.mob.videosdk.VideoSdk;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.http.Call;
import app.http.HttpClient;
import app.http.RequestParams;
import app.http.Response;
import app.http.ResponseCallback;
import app.model.ApiResponse;
import internal.video.VideoItem;
import lib.core.VideoCore;

/**
 * Loads the feed's videos from the server, one page per call, each call the page after the last
 * one loaded. A cancelled load answers nothing.
 */
public class VideoLoader {
    public static final String PATH = "/videos";
    public static final int PAGE_SIZE = 10;

    public interface LoadCallback {
        void onResult(List<VideoItem> videos, Throwable t);
    }

    /**
     * The number of pages loaded so far; requests ask for page + 1, so the first call asks for
     * page 1.
     */
    private int page;
    private Call call;

    public void load(Activity activity, final LoadCallback callback) {
        VideoConfig config = VideoSdk.getInstance().getConfig();
        RequestParams params = new RequestParams();
        params.put("appId", config.getAppId());
        params.put("userId", config.getUserId());
        params.put("page", String.valueOf(page + 1));
        params.put("size", String.valueOf(PAGE_SIZE));
        // Only the newest call is kept, so cancel reaches only the most recently started load.
        call = HttpClient.getInstance().post(VideoCore.getInstance().getServerUrl() + PATH, params,
                new ResponseCallback<ApiResponse<List<VideoItem.Info>>>(activity.getMainLooper()) {
            @Override
            public void onSuccess(Call call, Response<ApiResponse<List<VideoItem.Info>>> response) {
                ApiResponse<List<VideoItem.Info>> body = response.body();
                // An HTTP error, missing body, nonzero code or missing data is each reported as an
                // IOException carrying the HTTP status.
                if (!response.isSuccessful() || body == null || body.getCode() != 0 || body.getData() == null) {
                    callback.onResult(null, new IOException("videos not loaded: " + response.code()));
                    return;
                }
                // For example, once pages 1 and 2 have succeeded, page is 2 and the next load asks
                // for page 3.
                page++;
                List<VideoItem> videos = new ArrayList<>(body.getData().size());
                for (VideoItem.Info info : body.getData()) {
                    videos.add(new VideoItem(info));
                }
                callback.onResult(videos, null);
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                // A failure caused by cancel is dropped rather than passed to the callback.
                if (!call.isCanceled()) {
                    callback.onResult(null, throwable);
                }
            }
        });
    }

    public void cancel(Activity activity) {
        if (call != null) {
            call.cancel();
        }
    }
}

package internal.preload;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps track of the videos to preload: the rows bound and the next ones, at most MAX of them,
 * the oldest dropped first. release forgets them all.
 */
public class PreloadManager {
    public static final int MAX = 5;
    private static PreloadManager instance;

    /**
     * Insertion order, so a sixth new id drops the first one put. Putting an id again updates its
     * position without moving it.
     */
    public final Map<String, Integer> preloading = new LinkedHashMap<String, Integer>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Integer> eldest) {
            return size() > MAX;
        }
    };

    /**
     * One shared instance, made on the first call.
     */
    public static synchronized PreloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreloadManager();
        }
        return instance;
    }

    public void preload(String videoId, int position) {
        preloading.put(videoId, position);
    }

    public void release() {
        preloading.clear();
    }
}

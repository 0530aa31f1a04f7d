/*
 * Shows a vertical, one-page-per-item feed of videos and native ads in a RecyclerView, and reports
 * playback events to a VideoListener. Entries live in `items`, with a HeaderItem placeholder kept
 * at the end while batches are inserted before it. loadVideos runs the SDK init, then fetchVideos
 * requests a video batch and, if ads are enabled, loadAds requests ads at the same time. Whichever
 * of the two finishes second calls insertAds to interleave the ads at the configured interval.
 * Page changes from ViewPagerLayoutManager set `currentIndex`, which the lifecycle and visibility
 * hooks use to pause or resume the shown holder. State changes of the shared PlayerHolder.player
 * are reported with type 1, ad callbacks with type 2.
 */
package com.mob.videosdk;

import internal.loader.VideoLoader;
import logging.Logger;
import internal.holder.AdHolder;
import internal.holder.ItemHolder;
import internal.holder.PlayerHolder;
import internal.item.AdItem;
import internal.item.DrawItem;
import internal.item.HeaderItem;
import internal.item.ItemType;
import internal.pager.PageChangeListener;
import internal.preload.PreloadManager;
import util.ActivityUtil;
import util.StringDecoder;
import internal.video.VideoItem;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dueeeke.videoplayer.player.VideoView;
import ads.AdLoader;
import com.mob.videosdk.viewpager.ViewPagerLayoutManager;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class DrawVideoFragment extends Fragment {

    public static final String TAG = StringDecoder.decode("(5:9/+:3");

    public RecyclerView recyclerView;
    public VideoAdapter adapter;
    public ViewPagerLayoutManager layoutManager;

    public Class<? extends AbstractVideoControllerView> controllerViewClass;

    public VideoSdk.VideoListener videoListener;
    public VideoSdk.OnLikeClickListener likeClickListener;
    public VideoSdk.OnShareClickListener shareClickListener;
    public VideoSdk.ProgressListener progressListener;

    public VideoLoader loader = new VideoLoader();
    public List<DrawItem> items = new ArrayList<>();
    /**
     * Adapter position of the page being played, or -1 when no page is selected. playCurrent uses
     * -1 to adopt the first page.
     */
    public int currentIndex;
    /**
     * Guards against overlapping loads. loadVideos sets it; it is cleared by fetchVideos' result
     * callback or by the init-failure runnable.
     */
    public boolean loading;
    /**
     * Last value passed to onHiddenChanged, seeded from isHidden() when the fragment is
     * constructed; onResume and the first-batch auto-play check it together with isHidden().
     */
    public boolean hiddenState = isHidden();

    /**
     * Ad ids whose start or resume arrived while another page was current; onVideoShown replays
     * them when that ad becomes the current page.
     */
    public String pendingStartVideoId;
    public String pendingResumeVideoId;

    public static DrawVideoFragment newInstance() {
        // Reads the singleton and its config before construction; the returned config is
        // discarded.
        VideoSdk videoWrapper = VideoSdk.getInstance();
        videoWrapper.getConfig();
        return new DrawVideoFragment();
    }

    public DrawVideoFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned flag is ignored, so the player is set up whether or not permissions were
        // granted.
        requestMissingPermissions();
        // The player is static and shared, so it must be initialised with this activity before the
        // state listener below is attached to it.
        PlayerHolder.init(getActivity());
        // 观察播放位置及状态
        PlayerHolder.player.addOnStateChangeListener(new VideoView.OnStateChangeListener() {
            // Only values 2 and 4 are recorded. Case 3 reports a start when the last recorded
            // value is 2, and a resume otherwise, including the initial -2.
            private int lastState = -2;
            @Override
            public void onPlayerStateChanged(int playerState) {

            }

            @Override
            public void onPlayStateChanged(int playState) {
                switch (playState) {
                    case 2:
                        lastState = playState;
                        break;
                    case 3:
                        if (null == videoListener) {
                            break;
                        }
                        // Schedules progressChecker for when the current pass should end. For
                        // example, duration 30000 and position 12000 give a delay of 18000 ms. It
                        // is scheduled only when a listener exists.
                        PlayerHolder.player.postDelayed(progressChecker, PlayerHolder.player.getDuration() - PlayerHolder.player.getCurrentPosition());
                        if (2 == lastState) {
                            videoListener.onVideoStart(getCurrentVideoId(), 1);
                        } else {
                            videoListener.onVideoResume(getCurrentVideoId(), 1);
                        }
                        break;
                    case -1:
                        // Cases -1, 5 and 4 cancel the pending progressChecker, so end-of-pass
                        // detection is not run for a stopped or paused player.
                        PlayerHolder.player.removeCallbacks(progressChecker);
                        if (null != videoListener) {
                            videoListener.onVideoError(getCurrentVideoId(), 1);
                        }
                        break;
                    case 5:
                        PlayerHolder.player.removeCallbacks(progressChecker);
                        if (null != videoListener) {
                            videoListener.onVideoComplete(getCurrentVideoId(), 1);
                        }
                        break;
                    case 4:
                        PlayerHolder.player.removeCallbacks(progressChecker);
                        if (null != videoListener) {
                            videoListener.onVideoPause(getCurrentVideoId(), 1);
                        }
                        lastState = playState;
                        break;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bv_fragment_draw_video, container, false);
        // Views and the adapter must exist before loadVideos, because its callbacks post to
        // recyclerView and notify the adapter.
        initViews(view);
        loadVideos();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases only the holder on the current page; other holders are not touched here.
        ItemHolder holder = (ItemHolder) recyclerView.findViewHolderForAdapterPosition(currentIndex);
        if (holder != null) {
            holder.release();
        }
        // Detaching the page listener and cancelling the loader stop callbacks that would use the
        // dead view.
        layoutManager.setOnPageChangeListener(null);
        loader.cancel(getActivity());
        PreloadManager.getInstance(getContext()).release();
        // Native ads are destroyed before clearing, and clearing lets a later initViews start
        // again with a single placeholder.
        for (DrawItem item : items) {
            if (item instanceof AdItem) {
                AdLoader.NativeAd ad = ((AdItem) item).getAd();
                if (ad != null) {
                    ad.destroy();
                }
            }
        }
        items.clear();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Records the flag so onResume and the first-batch auto-play do not start playback while
        // the fragment is hidden.
        hiddenState = hidden;
        if (hidden) {
            pauseCurrent();
        } else {
            playCurrent();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseCurrent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only when the user hint is set and neither isHidden() nor the tracked flag
        // reports hidden.
        if (getUserVisibleHint() && !isHidden() && !hiddenState) {
            playCurrent();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Can be called before the view exists; playCurrent and pauseCurrent then return early
        // because recyclerView is null.
        if (isVisibleToUser) {
            playCurrent();
        } else {
            pauseCurrent();
        }
    }

    public void setVideoListener(VideoSdk.VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    public void setOnLikeClickListener(VideoSdk.OnLikeClickListener likeClickListener) {
        this.likeClickListener = likeClickListener;
    }

    public void setOnShareClickListener(VideoSdk.OnShareClickListener shareClickListener) {
        this.shareClickListener = shareClickListener;
    }

    public void setControllerViewClass(Class<? extends AbstractVideoControllerView> controllerViewClass) {
        this.controllerViewClass = controllerViewClass;
    }

    public void setProgressListener(VideoSdk.ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public final void initViews(View view) {
        currentIndex = -1;
        // 列表末尾的默认项，新数据插在它之前
        items.add(new HeaderItem());

        recyclerView = view.findViewById(R.id.recycler);

        adapter = new VideoAdapter();
        // Vertical paging turns each list row into a full-screen page selected by swiping.
        layoutManager = new ViewPagerLayoutManager(getContext(), RecyclerView.VERTICAL);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Releasing the last row, the placeholder, triggers a load even before bind's
                // near-end check fires.
                if (position == items.size() - 1) {
                    loadVideos();
                }
                // Only the current page is stopped; releasing a neighbour leaves playback alone.
                if (position != currentIndex) {
                    return;
                }
                ItemHolder holder = (ItemHolder) recyclerView.findViewHolderForAdapterPosition(position);
                if (null != holder) {
                    holder.stop();
                }
                currentIndex = -1;
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                // Selecting the same page again is ignored, so the holder is not prepared twice.
                if (position == currentIndex) {
                    return;
                }
                currentIndex = position;
                ItemHolder holder = (ItemHolder) recyclerView.findViewHolderForAdapterPosition(position);
                // currentIndex is updated even when the holder is not yet laid out; in that case
                // no show event is sent for this selection.
                if (holder != null) {
                    onVideoShown(holder);
                }
            }

            @Override
            public void onPageIdle() {

            }
        });
    }

    public final void onVideoShown(ItemHolder holder) {
        // prepare runs for every holder, even when no listener is set.
        holder.prepare();
        if (null == videoListener) {
            return;
        }
        int videoType;
        // Player holders report type 1 and ad holders type 2; any other holder, such as the
        // placeholder's, gets no show event.
        if (holder instanceof PlayerHolder) {
            videoType = 1;
        } else if (holder instanceof AdHolder) {
            videoType = 2;
        } else {
            return;
        }
        String videoId = getCurrentVideoId();
        videoListener.onVideoShow(videoId, videoType);
        // 进行开始播放/播放恢复的补偿回调
        if (2 == videoType) {
            // The equals checks run on the current id, which is "" when nothing is selected, so
            // cleared pending ids (null) never match.
            if (videoId.equals(pendingStartVideoId)) {
                videoListener.onVideoStart(pendingStartVideoId, 2);
                pendingStartVideoId = null;
            }
            if (videoId.equals(pendingResumeVideoId)) {
                videoListener.onVideoResume(pendingResumeVideoId, 2);
                pendingResumeVideoId = null;
            }
        }
    }

    public final void pauseCurrent() {
        if (null == recyclerView) {
            return;
        }
        // With currentIndex at -1 no holder matches, so nothing is paused.
        ItemHolder holder = (ItemHolder) recyclerView.findViewHolderForAdapterPosition(currentIndex);
        if (null != holder) {
            holder.pause();
        }
    }

    public final void playCurrent() {
        if (null == recyclerView) {
            return;
        }
        // Posted so the lookup runs after any pending layout; otherwise a holder that has not been
        // bound yet would not be found.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // With no page selected, the first row becomes current and goes through the full
                // show path. Otherwise the existing holder is just resumed.
                if (-1 == currentIndex) {
                    ItemHolder holder = (ItemHolder) recyclerView.findViewHolderForAdapterPosition(0);
                    if (holder != null) {
                        currentIndex = 0;
                        onVideoShown(holder);
                    }
                } else {
                    ItemHolder holder = (ItemHolder) recyclerView.findViewHolderForAdapterPosition(currentIndex);
                    if (null != holder) {
                        holder.play();
                    }
                }
            }
        });
    }

    public final DrawItem getCurrentItem() {
        // Bounds check covers -1 and indexes left stale after items were cleared.
        if (currentIndex < 0 || currentIndex >= items.size()) {
            return null;
        }
        return items.get(currentIndex);
    }

    public final String getCurrentVideoId() {
        DrawItem item = getCurrentItem();
        if (null == item) {
            // The empty string stands for "no current item" in the id comparisons done by the ad
            // callbacks.
            return "";
        }
        return item.getVideoId();
    }

    public final void loadVideos() {
        final Activity activity = getActivity();
        // Skipped while a load is running or when the activity is gone, so repeated triggers from
        // paging and binding collapse into one request.
        if (loading || null == activity || !ActivityUtil.isAlive(activity)) {
            return;
        }
        loading = true;
        // The first runnable fetches and leaves `loading` set for fetchVideos' callback to clear.
        // The second runnable clears it and schedules a retry 10 seconds later.
        VideoSdk.getInstance().initAndRun(activity, new Runnable() {
            @Override
            public void run() {
                if (!ActivityUtil.isAlive(activity)) {
                    return;
                }
                fetchVideos(activity);
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (ActivityUtil.isAlive(activity)) {
                    scheduleDelayedLoad();
                }
                loading = false;
            }
        });
    }

    public final void loadAds(Activity activity, int[] videoCount, List<AdLoader.NativeAd>[] result) {
        // A non-positive interval turns ads off entirely.
        int interval = VideoSdk.getInstance().getConfig().getParams().getAdInterval();
        if (interval <= 0) {
            return;
        }
        int ADLIMIT = 10;
        int adCount = 0;
        // Walks back from the entry before the placeholder, for at most interval+1 steps, to count
        // the videos since the last ad. That count plus the 10-video batch, divided by the
        // interval, gives how many ads fit. Example: interval 3 with tail [v, AD, v, v, header]
        // stops at step 2, giving (2+10)/3 = 4.
        if (items.size() > 1) {
            int lastAdPosIdx;
            for (lastAdPosIdx = 0; lastAdPosIdx <= interval && lastAdPosIdx < items.size() - 1; lastAdPosIdx++) {
                if (items.get(items.size() - 2 - lastAdPosIdx).getType() == ItemType.AD) {
                    break;
                }
            }
            adCount = (lastAdPosIdx + ADLIMIT) / interval;
        } else {
            // On the first batch only the placeholder exists. With interval 3 this gives
            // (3+10-2)/3 = 3 ads, matching slots 2, 5 and 8 of ten videos.
            adCount = (interval + ADLIMIT - 2) / interval;
        }
        if (adCount <= 0) {
            return;
        }
        String unitId = VideoSdk.getInstance().getConfig().getUnitId();
        AdLoader.getInstance().loadNativeAd(activity, unitId, adCount, new AdLoader.NativeAdCallback() {
            @Override
            public void onAdLoad(List<AdLoader.NativeAd> ads) {
                // Stores the ads for fetchVideos. If the videos have already arrived (count above
                // 0), the ads are inserted immediately; otherwise the video callback inserts them.
                result[0] = ads;
                if (videoCount[0] > 0) {
                    insertAds(result[0], videoCount[0]);
                }
            }

            @Override
            public void onError(String unitId, int code, String message) {
                Logger.error(TAG, "loadDrawVideoAd error: code=" + code + " message=" + message);
            }

            @Override
            public void onVideoStart(String callbackId) {
                if (null == videoListener) {
                    return;
                }
                // An ad that starts while it is not the current page is remembered, and
                // onVideoShown reports the start when that page is shown.
                if (callbackId.equals(getCurrentVideoId())) {
                    videoListener.onVideoStart(callbackId, 2);
                } else {
                    pendingStartVideoId = callbackId;
                }
            }

            @Override
            public void onVideoComplete(String callbackId) {
                if (null != videoListener) {
                    videoListener.onVideoComplete(callbackId, 2);
                }
            }

            @Override
            public void onVideoResume(String callbackId) {
                if (null == videoListener) {
                    return;
                }
                if (callbackId.equals(getCurrentVideoId())) {
                    videoListener.onVideoResume(callbackId, 2);
                } else {
                    pendingResumeVideoId = callbackId;
                }
            }

            @Override
            public void onVideoPause(String callbackId) {
                if (null != videoListener) {
                    videoListener.onVideoPause(callbackId, 2);
                }
                // A pause clears both pending ids, so a later show does not replay stale events.
                pendingStartVideoId = null;
                pendingResumeVideoId = null;
            }

            @Override
            public void onAdShow(String callbackId) {

            }

            @Override
            public void onAdClick(String callbackId) {

            }
        });
    }

    public final void fetchVideos(Activity activity) {
        // Single-element arrays let the two asynchronous callbacks share the video count and the
        // ad list. Whichever finishes last sees the other's value and calls insertAds.
        int[] videoCount = new int[] {0};
        List<AdLoader.NativeAd>[] result = new List[] {null};
        loader.load(activity, new VideoLoader.LoadCallback() {

            @Override
            public void onResult(List<VideoItem> videos, Throwable t) {
                if (videos == null || videos.isEmpty()) {
                    // An empty batch retries only while the feed has no videos, that is only the
                    // placeholder; otherwise the next near-end trigger loads again.
                    if (items.size() <= 1) {
                        scheduleDelayedLoad();
                    }
                } else {
                    // Index of the placeholder, where the batch goes. It is negative only after
                    // onDestroyView cleared the list, and then the result is dropped.
                    int size = items.size() - 1;
                    if (size < 0) {
                        return;
                    }
                    items.addAll(size, videos);
                    // For the first batch, after a full refresh, the posted task auto-selects row
                    // 0 if the fragment is visible. No page-selected callback arrives for the
                    // initial page.
                    if (size == 0) {
                        adapter.notifyDataSetChanged();
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!getUserVisibleHint() || isHidden() || hiddenState) {
                                    return;
                                }
                                ItemHolder holder = (ItemHolder) recyclerView.findViewHolderForAdapterPosition(0);
                                if (holder != null) {
                                    currentIndex = 0;
                                    onVideoShown(holder);
                                }
                            }
                        });
                    } else {
                        adapter.notifyItemRangeInserted(size, videos.size());
                    }
                    videoCount[0] = videos.size();
                    if (result[0] != null) {
                        insertAds(result[0], videoCount[0]);
                    }
                }
                // Cleared for empty and non-empty results alike, so the next trigger can load
                // again.
                loading = false;
            }
        });
        // Ads are requested after the video request has started, so both run at the same time.
        if (VideoSdk.getInstance().hasAd()) {
            loadAds(activity, videoCount, result);
        }
    }

    public final void insertAds(List<AdLoader.NativeAd> ads, int videoCount) {
        int ADLIMIT = 10;
        // Frees the native ads of ad rows lying more than 10 entries before the new batch. The
        // rows stay, with a null ad, and bind removes them when they scroll into view. Example:
        // size 26 with 10 new videos starts at index 5.
        for (int i = items.size() - 1 - videoCount - ADLIMIT; i >= 0; i--) {
            DrawItem item = items.get(i);
            if (!(item instanceof AdItem)) {
                continue;
            }
            AdItem adItem = (AdItem) item;
            AdLoader.NativeAd ad = adItem.getAd();
            if (ad != null) {
                ad.destroy();
                adItem.setAd(null);
            }
        }
        int ADFIRST = 2;
        int position = ADFIRST;
        int interval = VideoSdk.getInstance().getConfig().getParams().getAdInterval();
        if (interval <= 0) {
            return;
        }
        // True only when older entries precede this batch. Otherwise the first ad goes at index 2.
        if (items.size() > videoCount + 1) {
            int lastPos = 0;
            // Searches back from the last entry before the batch for an ad, within interval+1
            // steps, then places the next ad one interval after where the search stopped. Example:
            // interval 3 with old entries [v, AD, v] stops at index 1, so ads go to 5, 8, 11.
            for (int i = 0; i <= interval; i++) {
                lastPos = items.size() - 2 - videoCount - i;
                // When the search runs off the start, lastPos is negative, so position becomes
                // lastPos+1+interval (interval when lastPos is -1).
                if (lastPos < 0) {
                    break;
                }
                if (items.get(lastPos).getType() == ItemType.AD) {
                    break;
                }
            }
            position = lastPos + 1 + interval;
        }
        // Inserts from the last ad to the first, so earlier insert positions are not shifted by
        // later insertions. Positions after the last video are skipped, so the HeaderItem stays
        // last and an ad is destroyed when the batch is too short to hold it.
        for (int i = ads.size() - 1; i >= 0; i--) {
            int insertPos = position + i * interval;
            if (insertPos >= items.size()) {
                ads.get(i).destroy();
                continue;
            }
            AdLoader.NativeAd ad = ads.get(i);
            items.add(insertPos, new AdItem(ad));
            // Notified per row so the pager keeps its current page instead of resetting.
            adapter.notifyItemInserted(insertPos);
        }
    }

    public final void scheduleDelayedLoad() {
        // Posted on the list so the retry runs on the main thread; loadVideos' own guards drop it
        // if a load is running or the activity is gone.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadVideos();
            }
        }, 10 * 1000);
    }

    public final boolean requestMissingPermissions() {
        // Below API level 23 permissions are granted at install time, so nothing is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        final Activity activity = getActivity();
        if (null == activity) {
            return true;
        }
        List<String> needRequest = new ArrayList<String>();
        //检测是否有读取电话状态权限
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            needRequest.add(Manifest.permission.READ_PHONE_STATE);
        }
        //检测是否有获得定位信息权限
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            needRequest.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        //检测是否有读写扩展空间权限
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            needRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (needRequest.isEmpty()) {
            return true;
        }
        String[] permissions = new String[needRequest.size()];
        needRequest.toArray(permissions);
        // Returns false once a request is issued; the result arrives later through the framework
        // and onCreate ignores this return value.
        requestPermissions(permissions, 1 << 10);
        return false;
    }

    public class VideoAdapter extends RecyclerView.Adapter {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View types are ItemType ordinals (see getItemViewType), so the ordinal maps back to
            // a layout and a holder class.
            ItemType itemType = ItemType.values()[viewType];
            View render = LayoutInflater.from(parent.getContext()).inflate(itemType.layoutResId, parent, false);
            try {
                // Each holder class needs a public constructor taking exactly (View, like
                // listener, share listener, progress listener, Class). Reflection failures become
                // a RuntimeException. Listeners are passed at creation, so setters called later do
                // not reach holders that already exist.
                Constructor<?> constructor = itemType.viewHolderClass.getConstructor(
                        View.class, VideoSdk.OnLikeClickListener.class, VideoSdk.OnShareClickListener.class,
                        VideoSdk.ProgressListener.class, Class.class);
                return (ItemHolder) constructor.newInstance(render, likeClickListener, shareClickListener, progressListener, controllerViewClass);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bind((ItemHolder) holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position).getType().ordinal();
        }

        @SuppressWarnings("unchecked")
        public void bind(final ItemHolder holder, final int position) {
            DrawItem item = items.get(position);
            // An ad row whose ad was freed by insertAds is removed instead of bound. Removal is
            // posted because the adapter must not change during a bind.
            if (item instanceof AdItem && ((AdItem) item).getAd() == null) {
                final DrawItem destroyed = item;
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Found again, since an earlier removal may have moved the row.
                        int index = items.indexOf(destroyed);
                        if (index >= 0) {
                            items.remove(index);
                            adapter.notifyItemRemoved(index);
                        }
                    }
                });
                return;
            }
            holder.bind(item, position);
            // Preloads the bound row and the one after it when they are videos, stopping at the
            // list end.
            for (int i = 0; i < 2; i++) {
                int index = position + i;
                if (index >= items.size()) {
                    break;
                }
                item = items.get(index);
                FragmentActivity activity = getActivity();
                if (item instanceof VideoItem && activity != null) {
                    VideoItem videoItem = (VideoItem) item;
                    PreloadManager.getInstance(activity).preload(videoItem.getInfo().getId(), position);
                }
            }
            int VIDEOMIN = 10;
            // 接近列表末尾时加载更多
            if (items.size() > VIDEOMIN && position >= items.size() - 3) {
                loadVideos();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Runs at the expected end of each pass to catch looping playback, which raises no new start
     * state, and reports it as a completion followed by a start.
     */
    public Runnable progressChecker = new Runnable() {
        @Override
        public void run() {
            // Removes any other queued copy, so only one check is ever pending.
            PlayerHolder.player.removeCallbacks(this);
            if (!PlayerHolder.player.isPlaying()) {
                return;
            }
            if (null == videoListener) {
                return;
            }
            long position = PlayerHolder.player.getCurrentPosition();
            long remainedTime = PlayerHolder.player.getDuration() - position;
            boolean isStart = false;
            // A position under 500 ms means playback has just begun a new pass.
            if (position < 500) {
                isStart = true;
            }
            // A non-positive remaining time means the check fired at or past the end. Within 500
            // ms past it counts as a restart, and the next check is pushed a full duration on.
            // Example: duration 15000 and position 15200 give -200, so isStart is true and the
            // delay is 14800.
            if (remainedTime <= 0) {
                isStart = remainedTime > -500;
                remainedTime += PlayerHolder.player.getDuration();
            }
            PlayerHolder.player.postDelayed(this, remainedTime);
            if (isStart) {
                // 在此补偿视频结束播放、开始播放的回调
                String videoId = getCurrentVideoId();
                // Completion is reported before start, both with the same current id.
                videoListener.onVideoComplete(videoId, 1);
                videoListener.onVideoStart(videoId, 1);
            }
        }
    };
}

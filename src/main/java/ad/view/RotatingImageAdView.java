/*
 * Rotates frame-animated image ads from an AdGroup, choosing one ad by weight at each tick.
 * setAdData stores the id, group and listener and calls startRotation. startRotation sums the
 * weights and posts a runnable on handler that picks an ad and loads its frames through
 * FrameLoader. The runnable reposts itself every getDelay() seconds when that delay is positive.
 * When the frames load, the view is rebuilt with the animation and an optional close image, and
 * onMeasure then sizes it exactly. Show, click, failure and close events go to StatsReporter and
 * to the listener when one is set, and detaching from the window cancels pending ticks.
 */
package ad.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.mob.adsdk.R;

import config.AdGroup;
import event.SDKEvent;
import ads.AdLoader;
import sdk.widget.AttachableLayout;
import app.config.StatsReporter;
import util.DisplayUtil;
import util.FrameLoader;
import util.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RotatingImageAdView extends AttachableLayout {

    public AdGroup adGroup;
    public AdLoader.BannerListener adListener;
    public String adId;
    /**
     * Sum of all ad weights, recomputed by getSumWeight on each startRotation. pickRandomAd
     * returns null while it is not positive.
     */
    public int totalWeight;

    public final Random random = new Random();
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that built the
     * view. Every rotation tick and the view changes it causes run on that thread.
     */
    public final Handler handler  =new Handler();

    // 广告对象
    public AdGroup.Ad currentAd;
    /**
     * Stored in pixels, because setAttachMargin converts from dp.
     */
    public int attachMargin;

    // 帧动画是否已准备就绪
    public boolean animationReady;


    public RotatingImageAdView(@NonNull Context context) {
        super(context);
    }

    /**
     * 计算所有广告的权重之和
     */
    private void getSumWeight(){
        totalWeight = 0;
        List<AdGroup.Ad> list = adGroup.getAds();
        // A missing or empty ad list leaves totalWeight at 0, which makes pickRandomAd return null
        // and ends the rotation.
        if(list == null || list.size() == 0) return;
        for (AdGroup.Ad ad: list) {
            totalWeight += ad.getWeight();
        }
    }

    @Override
    public int getAttachMargin() {
        return attachMargin;
    }

    /**
     * 设置附属视图Margin（单位dp）
     */
    public void setAttachMargin(int dp){
        attachMargin = DisplayUtil.dpToPx(getContext(), dp);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing null removes every pending callback and message, so the repeating rotation
        // runnable stops once the view leaves the window.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is forced only after the current ad's frames have loaded; until then the
        // incoming specs pass through unchanged. For example, a 100 x 50 dp ad with a close button
        // measures exactly 105 x 55 dp. Its bottom-start animation and the 10 dp top-end close
        // image then overlap by 5 dp in the corner.
        if(currentAd != null && animationReady){
            int cs = currentAd.hasCloseButton() ? 5 : 0; // 显示关闭按钮时宽高各多留5dp
            int width = DisplayUtil.dpToPx(getContext(),  currentAd.getWidth() + cs);
            int height = DisplayUtil.dpToPx(getContext(), currentAd.getHeight() + cs);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Storing the data starts rotation at once. Calling it again recomputes the weights and
     * replaces any pending tick.
     */
    public void setAdData(String adId, AdGroup adGroup, AdLoader.BannerListener adListener) {
        this.adId = adId;
        this.adGroup = adGroup;
        this.adListener = adListener;
        startRotation();
    }


    /**
     * 设置图片轮播
     */
    public final void startRotation(){
        if(adGroup == null) {
            return;
        }
        getSumWeight();
        // Clearing pending work first keeps repeated calls from running two rotation loops at the
        // same time.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                currentAd = pickRandomAd();
                // Returning without reposting ends the rotation until startRotation is called
                // again.
                if (currentAd == null) {
                    return;
                }
                requestFrames();

                if(adGroup.getDelay() > 0){
                    // getDelay is taken as seconds because postDelayed expects milliseconds. A
                    // delay of 0 or less shows one ad and stops.
                    handler.postDelayed(this, adGroup.getDelay() * 1000);
                }
            }
        });
    }

    /**
     * 根据权重随机选择一个广告
     */
    public final AdGroup.Ad pickRandomAd() {
        List<AdGroup.Ad> list = adGroup.getAds();
        if (list == null || list.size() == 0 || totalWeight <= 0) return null;
        // Picks s in [0, totalWeight), when totalWeight is positive. The cumulative walk gives
        // each ad a share equal to its weight, e.g. weights 1 and 3 with s = 2 select the second
        // ad.
        int s = random.nextInt(totalWeight);
        int total = 0;
        AdGroup.Ad result = null;
        for (AdGroup.Ad ad : list) {
            total += ad.getWeight();
            if (s < total) {
                result = ad;
                break;
            }
        }
        return result;
    }

    /**
     * 请求动画资源
     */
    public final void requestFrames() {
        // currentAd already points at the new ad here, so this keeps onMeasure from sizing the
        // view for frames that have not loaded yet.
        animationReady = false;
        FrameLoader frameLoader = new FrameLoader();
        ArrayList<String> paths = new ArrayList<>();
        // One path per frame, numbered 0 to getFrameCount() - 1 under the base image path.
        for (int i = 0; i < currentAd.getFrameCount(); i++) {
            paths.add(getFramePath(i));
        }
        frameLoader.setFramePaths(paths);
        frameLoader.setFrameDelays(currentAd.getFrameDelays());
        frameLoader.setSize(DisplayUtil.dpToPx(getContext(), currentAd.getWidth()), DisplayUtil.dpToPx(getContext(), currentAd.getHeight()));
        frameLoader.setCallback(new FrameLoader.Callback() {
            @Override
            public void onLoaded(AnimationDrawable drawable) {
                animationReady = true;
                // The old animation and close views are removed only now, so the previous ad stays
                // visible while the next one loads.
                removeAllViews();
                addAnimationView(drawable);
                addCloseButton();
                // 上报曝光
                StatsReporter.getInstance().reportEvent(null,  SDKEvent.EVENT_IMG_AD_SHOW, adId, null, null, 1, 0, null);
                if(adListener != null){
                    adListener.onShow();
                }
            }

            @Override
            public void onFailed() {
                // 上报错误
                StatsReporter.getInstance().reportEvent(null,  SDKEvent.EVENT_IMG_AD_SHOW, adId, null, null, 4, -11000, StringDecoder.decode("\u837e\u994e\ub293\u7121\u6b85\u74af"));
                if(adListener != null){
                    // StatsReporter and the listener both receive -11000. No views change, so any
                    // previous ad stays on screen.
                    adListener.onError(null, -11000, StringDecoder.decode("\u837e\u994e\ub293\u7121\u6b85\u74af"));
                }
            }
        });
        frameLoader.start(getContext());
    }

    /**
     * 根据基础图片地址获取帧图片地址
     */
    public final String getFramePath(int index) {
        // For example, ads/spin.gif gives ads/spin/0.png for index 0. An empty path or a path
        // without a dot gives an empty string for every frame.
        String path = currentAd.getImagePath();
        if (TextUtils.isEmpty(path)) return "";
        int pointIndex = path.lastIndexOf(".");
        if (pointIndex == -1) return "";
        return path.substring(0, pointIndex) + "/" + index + ".png";
    }

    /**
     * 添加动画图片
     */
    public final void addAnimationView(AnimationDrawable drawable) {
        ImageView ivAnim = new ImageView(getContext());
        FrameLayout.LayoutParams animParams = new FrameLayout.LayoutParams(DisplayUtil.dpToPx(getContext(), currentAd.getWidth()), DisplayUtil.dpToPx(getContext(), currentAd.getHeight()));
        // The animation is anchored at bottom-start so the extra 5 dp that onMeasure adds for a
        // close button falls on the top and end sides.
        animParams.gravity = Gravity.START | Gravity.BOTTOM;
        ivAnim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // type and url are read at click time from currentAd, which a later tick may have
                // replaced.
                String type = currentAd.getActionType();
                String url = currentAd.getActionUrl();
                // Only the matching action type opens url. For any other type the click is still
                // reported and passed to the listener.
                if (StringDecoder.decode("'9<").equals(type)) {
                    // The cast requires the view's context to be an Activity.
                    AdLoader.getInstance().openUrl((Activity) getContext(), url, null);
                }
                // 上报点击
                StatsReporter.getInstance().reportEvent(null,  SDKEvent.EVENT_IMG_AD_SHOW, adId, null, null, 2, 0, null);
                if(adListener != null){
                    adListener.onClick();
                }
            }
        });
        ivAnim.setImageDrawable(drawable);
        drawable.start();
        addView(ivAnim, animParams);
    }

    /**
     * 添加关闭按钮
     */
    public final void addCloseButton() {
        // Ads without a close button get no close image, which matches onMeasure not adding the
        // extra 5 dp for them.
        if (!currentAd.hasCloseButton()) return;
        ImageView ivClose = new ImageView(getContext());
        ivClose.setImageResource(R.mipmap.b);
        int size = DisplayUtil.dpToPx(getContext(), 10);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.END | Gravity.TOP;
        addView(ivClose, params);
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the view from its parent detaches it from the window, and
                // onDetachedFromWindow then clears handler's pending ticks.
                ViewParent parent = getParent();
                if(parent instanceof ViewGroup){
                    ((ViewGroup) parent).removeView(RotatingImageAdView.this);
                }
                // 上报关闭
                StatsReporter.getInstance().reportEvent(null, SDKEvent.EVENT_IMG_AD_SHOW, adId, null, null, 7, 0, null);
                if(adListener != null){
                    adListener.onClose();
                }
            }
        });
    }

}

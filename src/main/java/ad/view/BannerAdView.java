/*
 * Builds a horizontal white banner row from an AdEntity: a square icon, a text column with title
 * and description, and a narrow column holding the ivClose image and a small label. Callers set
 * adEntity, bannerAdListener and imageSize, then call show, which clears any earlier children and
 * rebuilds the three parts from left to right. A tap anywhere on the row reports onAdClick and
 * hands the entity to ClickHandler. The close image detaches the view from its parent and reports
 * onAdClose. show dereferences both adEntity and the listener, so both must be set before it runs.
 */
package ad.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mob.adsdk.R;

import ad.gdt.Adapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import sdk.entity.AdEntity;
import util.ClickHandler;
import util.DisplayUtil;
import util.StringDecoder;

public class BannerAdView extends LinearLayout {

    /**
     * Icon size in dp, read on each show. addImage caps the icon at 60 dp and addTitleAndSubtitle
     * allows a second description line only from 80 up. For example, 90 gives a 60 dp icon with up
     * to two description lines, and 50 gives a 50 dp icon with one line. It starts at 0, which
     * gives a one-line description.
     */
    public float imageSize;
    public AdEntity adEntity;
    public Adapter.BannerEventListener bannerAdListener;

    public BannerAdView(@NonNull Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    /**
     * 添加标题和描述
     */
    public final void addTitleAndSubtitle() {
        LinearLayout textLayout = new LinearLayout(getContext());
        textLayout.setOrientation(VERTICAL);
        textLayout.setGravity(Gravity.CENTER_VERTICAL);

        TextView adTitle = new TextView(getContext());
        adTitle.setText(adEntity.getTitle());
        adTitle.setEllipsize(TextUtils.TruncateAt.END);
        adTitle.setLines(1);
        adTitle.setTextSize(15);
        adTitle.setTextColor(0xff323232);
        textLayout.addView(adTitle);

        final TextView adDescription = new TextView(getContext());
        adDescription.setText(adEntity.getDescription());
        adDescription.setEllipsize(TextUtils.TruncateAt.END);
        adDescription.setMaxLines(imageSize >= 80? 2: 1);
        adDescription.setTextSize(13);
        adDescription.setTextColor(0xff626262);

        LayoutParams descriptionParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descriptionParam.topMargin = DisplayUtil.dpToPx(getContext(), 1);
        textLayout.addView(adDescription, descriptionParam);

        // Width 0 with weight 1 gives the text column all the width left after the icon and the
        // close column. Long titles and descriptions then ellipsize instead of pushing the close
        // column off the row.
        LayoutParams textLayoutParam = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
        textLayoutParam.weight = 1;
        textLayoutParam.leftMargin = DisplayUtil.dpToPx(getContext(), 10);
        textLayoutParam.rightMargin = DisplayUtil.dpToPx(getContext(), 20);
        addView(textLayout, textLayoutParam);
    }

    /**
     * 显示广告
     */
    public void show(){
        // Clearing first lets show run again, for example after a new setAdEntity, without
        // stacking duplicate icons and text.
        removeAllViews();

        addImage();

        addTitleAndSubtitle();

        addCloseButton();

        // The listener sits on the whole row. Taps on the close image are consumed by that image's
        // own listener, so closing is not also reported as a click.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                bannerAdListener.onAdClick();
                ClickHandler.getInstance().handleClick(getContext(), adEntity);
            }
        });
        // This fires once the views are built, not when the icon finishes loading, because
        // ImageLoader loads the image asynchronously.
        bannerAdListener.onAdShow();
    }

    /**
     * 设置广告数据
     */
    public void setAdEntity(AdEntity adEntity) {
        this.adEntity = adEntity;
    }

    /**
     * 设置广告数据监听
     */
    public void setBannerAdListener(Adapter.BannerEventListener bannerAdListener) {
        this.bannerAdListener = bannerAdListener;
    }

    /**
     * 添加关闭按钮
     */
    public final void addCloseButton() {

        // The frame has wrap width and match height, so the close image can pin to its top-end
        // corner and the label to its bottom-end corner within one narrow column.
        FrameLayout frameLayout = new FrameLayout(getContext());
        FrameLayout.LayoutParams frameLayoutParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        addView(frameLayout, frameLayoutParam);

        // dp3 is reused for the close and label margins, the label's side padding and every corner
        // radius of the label background.
        int dp3 = DisplayUtil.dpToPx(getContext(), 3f);
        ImageView ivClose = new ImageView(getContext());
        ivClose.setImageResource(R.mipmap.b);
        int closeButtonSize =DisplayUtil.dpToPx(getContext(), 15f);

        FrameLayout.LayoutParams closeButtonParams = new FrameLayout.LayoutParams(closeButtonSize, closeButtonSize);
        closeButtonParams.gravity = Gravity.TOP|Gravity.END;
        closeButtonParams.rightMargin = dp3;
        closeButtonParams.topMargin = dp3;
        frameLayout.addView(ivClose, closeButtonParams);
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is removed only when its parent is a ViewGroup, but onAdClose is called
                // either way.
                ViewParent parent = getParent();
                if(parent instanceof ViewGroup){
                    ((ViewGroup) parent).removeView(BannerAdView.this);
                }
                bannerAdListener.onAdClose();
            }
        });


        TextView tvLogo = new TextView(getContext());
        tvLogo.setPadding(dp3, 0, dp3, 0);
        tvLogo.setText(StringDecoder.decode("\ua21f\uac54"));
        tvLogo.setTextColor(Color.WHITE);
        tvLogo.setTextSize(10f);
        // GradientDrawable takes an x and a y radius for each of the four corners, hence eight
        // values, all 3 dp here.
        float[] cornerRadius = new float[]{dp3, dp3, dp3, dp3, dp3, dp3, dp3, dp3};
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadii(cornerRadius);
        // This is black at alpha 0x1a (26 of 255), a faint translucent backing behind the white
        // label text.
        gradientDrawable.setColor(0x1a000000);
        tvLogo.setBackground(gradientDrawable);

        FrameLayout.LayoutParams logoParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        logoParam.gravity = Gravity.END|Gravity.BOTTOM;
        logoParam.rightMargin = dp3;
        logoParam.bottomMargin = dp3;
        frameLayout.addView(tvLogo, logoParam);
    }

    /**
     * 添加图片
     */
    public final void addImage() {
        ImageView ivIcon  =new ImageView(getContext());
        ivIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int width = DisplayUtil.dpToPx(getContext(), Math.min(imageSize, 60));
        LayoutParams params = new LayoutParams(width, width);
        addView(ivIcon, params);
        // The icon URL loads asynchronously, so the square keeps its fixed size before the image
        // arrives or if it never does.
        ImageLoader.getInstance().displayImage(adEntity.getIconUrl(), ivIcon);
    }

    /**
     * 设置图片大小
     */
    public void setImageSize(float imageSize, float height) {
        // Only the height argument is stored as imageSize; the first argument is not read.
        this.imageSize = height;
    }

}

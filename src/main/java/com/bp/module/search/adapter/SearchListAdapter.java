/*
 * Turns ThemeBean items into search-result rows for a grid. convert reads each holder's view type:
 * a theme card gets its title, a rounded thumbnail loaded through Glide and an optional feature
 * tag, while an ad row is passed to bindGoogleAd. bindGoogleAd inflates a new native ad view,
 * fills it from the UnifiedNativeAd, registers its clickable parts and puts it into the row's
 * container in place of any earlier ad view. The showFeatureTag flag is fixed at construction and
 * applies to every theme card the adapter binds.
 */
package com.bp.module.search.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.bp.common.base.app.AppContext;
import com.bp.model.ThemeBean;
import com.bp.util.DimenUtils;
import com.bp.widget.AdClickViewContainer;
import com.bp.widget.RoundImageView1;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import live.wallpaper.water.glow.koi.fish.R;

/**
 * Binds search results in two view types: type 1 is a theme card and type 0 a native ad row, as
 * dispatched in convert below.
 */
public class SearchListAdapter extends BaseMultiItemQuickAdapter<ThemeBean, BaseViewHolder> {
    private int adWidth;
    private int adMargin;

    /**
     * When false, convert hides the tag image on every theme card, whatever the item's tagFeature
     * holds.
     */
    private final boolean showFeatureTag;

    public SearchListAdapter(boolean showFeatureTag) {
        // Type ids 1 and 0 must match the checks in convert and the fragment's span lookup, where type
        // 0 takes all four columns.
        addItemType(1, R.layout.item_wallpaper_search_list);
        addItemType(0, R.layout.item_wallpaper_ad);

        this.showFeatureTag = showFeatureTag;
    }

    public void bindGoogleAd(BaseViewHolder helper, UnifiedNativeAd mNativeAd) {
        if (mNativeAd == null && mNativeAd == null) {
            return;
        }
        CardView cardView = helper.getView(R.id.card_view);
        // Paints the card black behind the ad.
        cardView.setBackgroundColor(AppContext.getContext().getResources().getColor(R.color.black));
        if (adWidth != 0 && adMargin != 0) {
            ViewGroup.LayoutParams lp = cardView.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams)lp).setMarginStart(adMargin);
                ((ViewGroup.MarginLayoutParams)lp).setMarginEnd(adMargin);
            }
            cardView.setLayoutParams(lp);
        }

        ViewGroup container = helper.getView(R.id.rl_native_ad_container);
        container.setBackgroundResource(R.drawable.shape_bg_ads_13);
        // Adds 10 dp of bottom padding inside the ad container, for example 30 px at a density of
        // 3.
        container.setPadding(0, 0, 0, DimenUtils.dpToPx(AppContext.getContext(), 10.0F));

        // A new ad view is inflated with no parent on every bind; it is attached to the container
        // only at the end of this method.
        UnifiedNativeAdView mView = (UnifiedNativeAdView)LayoutInflater.from(AppContext.getContext()).inflate(R.layout.layout_ad_more_search, null);

        AdClickViewContainer rlAdHome = mView.findViewById(R.id.rl_ad_home);

        RoundImageView1 appIcon = mView.findViewById(R.id.native_ad_icon);
        TextView title = mView.findViewById(R.id.native_ad_title);
        TextView advertiser = mView.findViewById(R.id.native_ad_sponsored_label);
        View btnCallToAction = mView.findViewById(R.id.native_ad_call_to_action);
        TextView callToActionText = mView.findViewById(R.id.native_ad_call_text);
        MediaView mediaView = mView.findViewById(R.id.native_ad_media);
        mediaView.setImageScaleType(ImageView.ScaleType.FIT_XY);

        // Falls back to a bundled default icon when the ad has no icon asset, so a recycled row
        // never keeps another ad's icon.
        if (mNativeAd.getIcon() != null) {
            appIcon.setImageDrawable(mNativeAd.getIcon()
                .getDrawable());
        } else {
            appIcon.setImageResource(R.drawable.bpic_google_nativead_default_icon);
        }

        title.setText(mNativeAd.getHeadline());
        advertiser.setText(mNativeAd.getAdvertiser());

        String actionBtn = mNativeAd.getCallToAction();
        // The call-to-action button is made visible and clickable only when the ad supplies
        // non-empty text; otherwise it keeps the visibility set in the layout.
        if (!TextUtils.isEmpty(actionBtn)) {
            btnCallToAction.setVisibility(View.VISIBLE);
            callToActionText.setText(actionBtn);
            rlAdHome.addClickView(btnCallToAction);
        }

        // Icon, title, advertiser and media are registered on the AdClickViewContainer so that
        // taps on them can count as clicks on the ad.
        rlAdHome.addClickView(appIcon);
        rlAdHome.addClickView(title);
        rlAdHome.addClickView(advertiser);

        rlAdHome.addClickView(mediaView);

        mView.setMediaView(mediaView);
        // The whole AdClickViewContainer is handed to the SDK as the call-to-action view, not just
        // the button.
        mView.setCallToActionView(rlAdHome);

        // Called after the media and call-to-action views are set, so the SDK can use them when it
        // binds the ad.
        mView.setNativeAd(mNativeAd);

        container.setVisibility(View.VISIBLE);
        // Clears the previous ad view before adding the new one, because holders are recycled and
        // the container would otherwise collect several ad views.
        container.removeAllViews();
        container.addView(mView);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, ThemeBean item) {
        int type = helper.getItemViewType();
        if (1 == type) {
            helper.setText(R.id.res_title, item.title);

            ImageView imageView = helper.getView(R.id.res_iv_image);
            // onLoadFailed and onResourceCleared both fall back to load_img_placeholder,
            // onResourceReady sets the bitmap directly on imageView, and onResourceLoading does nothing.
            CustomViewTarget<ImageView, Bitmap> target = new CustomViewTarget<ImageView, Bitmap>(imageView) {

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    imageView.setImageResource(R.drawable.load_img_placeholder);
                }

                @Override
                protected void onResourceCleared(@Nullable Drawable placeholder) {
                    imageView.setImageResource(R.drawable.load_img_placeholder);
                }

                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    //  绘制图片到imageview
                    imageView.setImageBitmap(bitmap);
                }

                @Override
                protected void onResourceLoading(@Nullable Drawable placeholder) {
                }
            };
            // Asks Glide for a bitmap sized 166 by 295 dp with 5 dp rounded corners; at a density
            // of 3 that is 498 by 885 px with a 15 px radius, delivered to the custom target
            // above.
            Glide.with(AppContext.getContext()).asBitmap().override(DimenUtils.dpToPx(AppContext.getContext(), 166), DimenUtils.dpToPx(AppContext.getContext(), 295)).load(item.getBgPath()).apply(
                    RequestOptions.bitmapTransform(new RoundedCorners(DimenUtils.dpToPx(AppContext.getContext(), 5)))).into(target);

            if (showFeatureTag) {
                // 显示标识
                if (item.tagFeature != 0) {
                    // 有需要显示的标识
                    if (item.tagFeature == 1) {
                        helper.setImageResource(R.id.iv_tag_feature, R.drawable.res_hot);
                    } else if (item.tagFeature == 2) {
                        helper.setImageResource(R.id.iv_tag_feature, R.drawable.res_new);
                    } else if (item.tagFeature == 3) {
                        helper.setImageResource(R.id.iv_tag_feature, R.drawable.res_like);
                    }
                    helper.setVisible(R.id.iv_tag_feature, true);
                } else {
                    // 不需要显示标识
                    helper.setGone(R.id.iv_tag_feature, true);
                }
            } else {
                // 不需要显示标识
                helper.setGone(R.id.iv_tag_feature, true);
            }
        } else if (type == 0) {
            // googleAd is null until the fragment's native ad has loaded, and bindGoogleAd returns
            // early in that case, so the row keeps its layout defaults.
            bindGoogleAd(helper, item.googleAd);
        }
    }
}

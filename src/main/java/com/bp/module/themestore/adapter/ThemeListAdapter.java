/*
 * Shows a wallpaper theme list in a RecyclerView, where each row is either a theme card or a
 * Google native ad slot. convert() picks the branch from the holder's view type. Theme rows get a
 * title, a thumbnail loaded with Glide and an optional feature tag. Ad rows are passed to
 * bindNativeAd with the item's googleAd, which inflates a fresh ad view, fills it and swaps it
 * into the row's container. showTags is fixed when the adapter is built, and cardMargin only takes
 * effect once it and cardWidth are both nonzero.
 */
package com.bp.module.themestore.adapter;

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
 * Rows come in two types: 1 is a theme card and 0 is an ad slot. The constructor and convert() both
 * rely on these same two values.
 */
public class ThemeListAdapter extends BaseMultiItemQuickAdapter<ThemeBean, BaseViewHolder> {

    /**
     * When false, every theme row hides its tag icon whatever its tagFeature is.
     */
    private final boolean showTags;
    /**
     * Used here only as a gate: while it is zero, ad cards keep the margins from their layout.
     */
    private int cardWidth;
    private int cardMargin;

    public ThemeListAdapter(boolean showTags) {
        super();
        // Type 1 is paired with the list-item layout and type 0 with the ad layout. They must
        // match the values convert() checks.
        addItemType(1, R.layout.item_wallpaper_list);
        addItemType(0, R.layout.item_wallpaper_ad);
        this.showTags = showTags;
    }

    public void bindNativeAd(BaseViewHolder helper, UnifiedNativeAd nativeAd) {
        if (nativeAd == null) {
            return;
        }

        CardView cardView = helper.getView(R.id.card_view);
        // Both values must be nonzero. For example, a cardMargin of 12 sets the start and end
        // margins to 12, and the value is used as given with no unit conversion.
        if (cardWidth != 0 && cardMargin != 0) {
            ViewGroup.LayoutParams params = cardView.getLayoutParams();
            // Only MarginLayoutParams carry margins; any other params type is set back unchanged.
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).setMarginStart(cardMargin);
                ((ViewGroup.MarginLayoutParams) params).setMarginEnd(cardMargin);
                
            }
            cardView.setLayoutParams(params);
        }

        // The row-level holder that receives the inflated ad view at the end of this method.
        ViewGroup nativeContainer = helper.getView(R.id.rl_native_ad_container);

        // 真正的Google原生广告容器
        UnifiedNativeAdView nativeAdView = (UnifiedNativeAdView) LayoutInflater.from(AppContext.getContext()).inflate(R.layout.layout_google_native_ad_mid1, null);

        // These lookups search the newly inflated ad view, not the view holder.
        AdClickViewContainer adClickViewContainer = nativeAdView.findViewById(R.id.rl_ad_home);
        RoundImageView1 adIcon = nativeAdView.findViewById(R.id.native_ad_icon);
        TextView adTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView adSponsor = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        View callToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        TextView callToActionTv = nativeAdView.findViewById(R.id.native_ad_call_text);
        MediaView mediaView = nativeAdView.findViewById(R.id.native_ad_media);
        // FIT_XY stretches the ad media to fill the view, ignoring its aspect ratio.
        mediaView.setImageScaleType(ImageView.ScaleType.FIT_XY);

        // When getIcon() returns null, the bundled default icon is shown instead.
        if (nativeAd.getIcon() != null) {
            adIcon.setImageDrawable(nativeAd.getIcon().getDrawable());
        } else {
            adIcon.setImageResource(R.drawable.bpic_google_nativead_default_icon);
        }

        adTitle.setText(nativeAd.getHeadline());
        adSponsor.setText(nativeAd.getAdvertiser());
        String adCallToAction = nativeAd.getCallToAction();
        // With an empty call-to-action, the button keeps the visibility set in its layout and is
        // not added as a click view.
        if (!TextUtils.isEmpty(adCallToAction)) {
            //显示底部按钮，并且由我们自己处理按钮点击事件
            callToAction.setVisibility(View.VISIBLE);
            callToActionTv.setText(adCallToAction);
            adClickViewContainer.addClickView(callToAction);
        }

        // The icon, title, advertiser label and media are always added as click views, whether or
        // not a call-to-action exists.
        adClickViewContainer.addClickView(adIcon);
        adClickViewContainer.addClickView(adTitle);
        adClickViewContainer.addClickView(adSponsor);
        adClickViewContainer.addClickView(mediaView);

        nativeAdView.setMediaView(mediaView);
        // The whole AdClickViewContainer, rather than the button, is registered with the SDK as
        // the call-to-action view.
        nativeAdView.setCallToActionView(adClickViewContainer);
        // The native ad is attached only after the media and call-to-action views are registered,
        // so the SDK sees the finished view.
        nativeAdView.setNativeAd(nativeAd);

        nativeContainer.setVisibility(View.VISIBLE);
        // The container is cleared first so that a recycled row holds exactly one ad view and does
        // not stack them.
        nativeContainer.removeAllViews();
        nativeContainer.addView(nativeAdView);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, ThemeBean item) {

        int itemType = helper.getItemViewType();
        if (1 == itemType) {
            helper.setText(R.id.res_title, item.title);
            ImageView imageView = helper.getView(R.id.res_iv_image);

            // A new target is built on each bind. Both a load failure and a cleared resource fall
            // back to the placeholder drawable.
            CustomViewTarget target = new CustomViewTarget<ImageView, Bitmap>(imageView) {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    imageView.setImageResource(R.drawable.load_img_placeholder);
                }

                @Override
                protected void onResourceCleared(@Nullable Drawable placeholder) {
                    imageView.setImageResource(R.drawable.load_img_placeholder);
                }

                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    imageView.setImageBitmap(resource);
                }

                // No placeholder is set while loading, so the ImageView keeps whatever it showed
                // until the bitmap or the failure arrives.
                @Override
                protected void onResourceLoading(@Nullable Drawable placeholder) {
                }
            };

            // The bitmap is decoded at 105×186 dp, converted to pixels, and its corners are
            // rounded with a 5 dp radius.
            Glide.with(AppContext.getContext()).asBitmap().override(DimenUtils.dpToPx(AppContext.getContext(), 105), DimenUtils.dpToPx(AppContext.getContext(), 186))
                    .load(item.getBgPath())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(DimenUtils.dpToPx(AppContext.getContext(), 5)))).into(target);

            // tagFeature maps 1 to hot, 2 to new and 3 to like. Any other nonzero value still
            // shows the tag view but leaves its previous image in place.
            if (showTags && item.tagFeature != 0) {
                if (item.tagFeature == 1) {
                    helper.setImageResource(R.id.iv_tag_feature, R.drawable.res_hot);
                } else if (item.tagFeature == 2) {
                    helper.setImageResource(R.id.iv_tag_feature, R.drawable.res_new);
                } else if (item.tagFeature == 3) {
                    helper.setImageResource(R.id.iv_tag_feature, R.drawable.res_like);
                }
                helper.setVisible(R.id.iv_tag_feature, true);
            } else {
                // Hides the tag view and removes its space when tags are off or tagFeature is 0.
                helper.setGone(R.id.iv_tag_feature, true);
            }
        } else if (itemType == 0) {
            // Ad rows read the native ad from the item; a null googleAd leaves the ad container as
            // it was.
            bindNativeAd(helper, item.googleAd);
        }
    }
}

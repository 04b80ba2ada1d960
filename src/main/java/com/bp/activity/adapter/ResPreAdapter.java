/*
 * Feeds a RecyclerView with three kinds of rows built from a list of WallpaperModel entries: plain
 * image rows, native ad rows and recommendation rows that open another app. getItemViewType maps
 * each model's type field to a view type, onCreateViewHolder inflates the matching layout and
 * holder, and onBindViewHolder fills that holder. Images come through Glide, either from a cached
 * local file when one exists or from the model's path via loadImage. Each ad holder builds its
 * native ad view once and reattaches it on every bind. The list and context passed to the
 * constructor are kept by reference and read at bind time.
 */
package com.bp.activity.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bp.BpApplication;
import com.bp.common.base.app.AppContext;
import com.bp.model.WallpaperModel;
import com.bp.util.AppUtil;
import com.bp.util.DimenUtils;
import com.bp.util.FileUtils;
import com.bp.widget.AdClickViewContainer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import live.wallpaper.water.glow.koi.fish.R;

public class ResPreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, so the rows reflect whatever the list holds when a bind runs.
     */
    private List<WallpaperModel> items;
    /**
     * Read only by the recommendation click handler, to open another app's package.
     */
    private Context context;

    public ResPreAdapter(Context context, List<WallpaperModel> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so no bind or view-type lookup is requested.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 selects the ad row, type 2 the recommendation row, and any other value, such as 0
        // or 7, the image row. These numbers must match the branches in onCreateViewHolder.
        if (items.get(position).type == 1) {
            return 1;
        } else if (items.get(position).type == 2) {
            return 2;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // An empty list binds nothing, which also keeps the modulo below from dividing by zero.
        if (this.items.size() == 0) return;
        // The modulo keeps the index inside the list. For example, position 7 with 5 items binds
        // item 2, and while the count equals the list size it is just the position.
        WallpaperModel model = items.get(position % items.size());
        if (holder instanceof ImageHolder) {
            // With an empty guidePath nothing is loaded into this row.
            if (!TextUtils.isEmpty(model.guidePath)) {
                // Prefer a locally cached copy of the image when one exists
                File file = new File(FileUtils.getLocalPath(model.guidePath));
                if (file.exists()) {
                    // The cached file is loaded with Glide's default options, without the size
                    // override and rounded corners that loadImage applies.
                    Glide.with(BpApplication.getInstance()).load("file://" + file.getAbsolutePath()).into(((ImageHolder) holder).imageView);
                } else {
                    ImageHolder imageHolder = (ImageHolder) holder;
                    // With no cached copy, guidePath itself is handed to Glide, sized to the
                    // view's current width and height.
                    loadImage(imageHolder.imageView, model.guidePath, imageHolder.imageView.getWidth(), imageHolder.imageView.getHeight());
                }
            }
        } else if (holder instanceof GoogleAdHolder) {
            // With an ad, the ad frame is shown and the background image hidden. Without one, the
            // frame and cover are hidden and only bgImage is shown.
            if (model.googleAd != null) {
                ((GoogleAdHolder) holder).adFrame.setVisibility(View.VISIBLE);
                ((GoogleAdHolder) holder).bgImage.setVisibility(View.GONE);
                ((GoogleAdHolder) holder).bindNativeAd(model.googleAd);
            } else {
                ((GoogleAdHolder) holder).adFrame.setVisibility(View.GONE);
                ((GoogleAdHolder) holder).coverView.setVisibility(View.GONE);
                ((GoogleAdHolder) holder).bgImage.setVisibility(View.VISIBLE);
            }
        } else {
            // Every other holder reaches this branch, so the cast relies on onCreateViewHolder
            // returning a RecommHolder for any type other than 0 and 1.
            RecommHolder recommHolder = ((RecommHolder) holder);
            loadImage(recommHolder.imageView, model.guidePath, recommHolder.imageView.getWidth(), recommHolder.imageView.getHeight());
            // The listener is replaced on each bind, so a click always uses the model of the row
            // currently bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(model.pkgName)) {
                        AppUtil.openPackage(context, model.pkgName, "lwp_magicbox_list");
                    }
                }
            });
        }
    }

    /**
     * Decodes path to a bitmap at width by height with 5dp rounded corners. A failed or cleared
     * load puts the placeholder drawable in the view.
     */
    private void loadImage(ImageView imageView, String path, int width, int height) {
        CustomViewTarget<ImageView, Bitmap> target = new CustomViewTarget<ImageView, Bitmap>(imageView) {

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                imageView.setImageBitmap(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                imageView.setImageResource(R.drawable.load_img_placeholder);
            }

            @Override
            protected void onResourceLoading(@Nullable Drawable placeholder) {

            }

            @Override
            protected void onResourceCleared(@Nullable Drawable placeholder) {
                imageView.setImageResource(R.drawable.load_img_placeholder);
            }
        };
        // The corner radius is converted from 5dp to pixels for the current screen density before
        // the transform is built.
        Glide.with(AppContext.getContext()).asBitmap().
                override(width, height).load(path)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DimenUtils.dpToPx(AppContext.getContext(), 5.0f))))
                .into(target);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // View type 0 builds an image row and 1 an ad row; any other value builds a recommendation
        // row.
        if (viewType == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.w_banner_item_image, viewGroup, false);
            return new ImageHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.w_banner_item_ad, viewGroup, false);
            return new GoogleAdHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.w_banner_item_recomm, viewGroup, false);
            return new RecommHolder(view);
        }
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ImageHolder(@NonNull View itemView) {
            super(itemView);
            // The image layout's root must itself be an ImageView, or this cast throws
            // ClassCastException.
            imageView = (ImageView) itemView;
        }
    }

    /**
     * Holds one native ad view and its asset views, looked up once here and reused on every bind.
     */
    public class GoogleAdHolder extends RecyclerView.ViewHolder {
        public View coverView;
        UnifiedNativeAdView nativeAdView;
        ImageView bgImage;
        FrameLayout adFrame;
        AdClickViewContainer clickContainer;
        TextView callText;
        TextView advertText;
        ImageView iconView;
        TextView titleText;
        TextView sponsoredText;
        View ctaView;
        MediaView mediaView;

        public GoogleAdHolder(@NonNull View itemView) {
            super(itemView);
            adFrame = itemView.findViewById(R.id.fl_natvie_ad);
            bgImage = itemView.findViewById(R.id.iv_bg);
            coverView = itemView.findViewById(R.id.rl_cover);

            // Inflated with adFrame only to get its layout parameters and left unattached;
            // bindNativeAd adds it to the frame.
            nativeAdView = (UnifiedNativeAdView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.layout_google_native_ad_larg1, adFrame, false);
            clickContainer = (AdClickViewContainer) nativeAdView.findViewById(R.id.rl_ad_home);
            callText = nativeAdView.findViewById(R.id.native_ad_call_text);
            advertText = nativeAdView.findViewById(R.id.advert);
            iconView = nativeAdView.findViewById(R.id.native_ad_icon);
            titleText = nativeAdView.findViewById(R.id.native_ad_title);
            sponsoredText = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
            ctaView = nativeAdView.findViewById(R.id.native_ad_call_to_action);
            mediaView = nativeAdView.findViewById(R.id.native_ad_media);

            // The ad media is stretched to fill the media view on both axes.
            mediaView.setImageScaleType(ImageView.ScaleType.FIT_XY);
        }

        /**
         * Fills the prebuilt ad view from adData and attaches it to adFrame. The call-to-action
         * view is made visible and clickable only when its text is non-empty, else hidden.
         */
        public void bindNativeAd(UnifiedNativeAd adData) {

            // An ad with no icon gets a bundled default icon.
            if (adData.getIcon() != null)
                iconView.setImageDrawable(adData.getIcon().getDrawable());
            else
                iconView.setImageResource(R.drawable.bpic_google_nativead_default_icon);

            titleText.setText(adData.getHeadline());
            sponsoredText.setText(adData.getAdvertiser());

            String callToActionText = adData.getCallToAction();

            if (!TextUtils.isEmpty(callToActionText)) {
                ctaView.setVisibility(View.VISIBLE);
                callText.setText(callToActionText);

                // The call-to-action view is registered with the container only when it is shown.
                clickContainer.addClickView(ctaView);
            } else {
                ctaView.setVisibility(View.GONE);
            }

            clickContainer.addClickView(iconView);
            clickContainer.addClickView(advertText);
            clickContainer.addClickView(titleText);
            clickContainer.addClickView(sponsoredText);
            clickContainer.addClickView(mediaView);


            nativeAdView.setMediaView(mediaView);
            // Registering the whole container as the call-to-action view lets the SDK treat taps
            // inside it as ad clicks.
            nativeAdView.setCallToActionView(clickContainer);
            // The ad is set after the media and call-to-action views are registered.
            nativeAdView.setNativeAd(adData);

            // Clearing the frame first lets the same nativeAdView be added again on a rebind.
            // Adding a view that already has a parent throws IllegalStateException.
            adFrame.removeAllViews();
            adFrame.addView(nativeAdView);
        }
    }

    class RecommHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public RecommHolder(@NonNull View itemView) {
            super(itemView);
            // The recommendation layout must contain an ImageView with id iv_recomm.
            imageView = itemView.findViewById(R.id.iv_recomm);
        }
    }

}

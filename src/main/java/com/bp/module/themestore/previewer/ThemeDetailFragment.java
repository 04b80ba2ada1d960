package com.bp.module.themestore.previewer;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bp.common.util.ScreenUtils;
import com.bp.model.ThemeBean;
import com.bumptech.glide.Glide;

import live.wallpaper.water.glow.koi.fish.R;

/**
 * Shows a theme's background image in a ShopPageDetailPreviewer.
 */
public class ThemeDetailFragment extends Fragment {

    /** Pixels the preview keeps free at the top (the status bar); set before a preview is built. */
    public static int extraOffset;

    private ShopPageDetailPreviewer previewer;

    public static ThemeDetailFragment newInstance(ThemeBean theme) {
        ThemeDetailFragment fragment = new ThemeDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("theme_info", theme);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        extraOffset = ScreenUtils.getStatusBarHeight(context);
        ShopPageDetailPreviewer.LayoutConfig config = new ShopPageDetailPreviewer.LayoutConfig();
        config.layoutId = R.layout.layout_shop_preview;
        previewer = new ShopPageDetailPreviewer(context, config);

        // The previewer applies its image matrix to the first child of image_container.
        ThemeBean theme = getArguments().getParcelable("theme_info");
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Full width; the height follows the image, and the scroll view scrolls a tall one.
        image.setAdjustViewBounds(true);
        previewer.imageContainer.addView(image, 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Glide.with(context).load(theme.getBgPath()).into(image);
        return previewer.getView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        previewer.dispose();
        previewer = null;
    }
}

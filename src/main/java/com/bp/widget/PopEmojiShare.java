/*
 * Builds a full-screen popup that previews one emoji and lets the user share its image. The
 * constructor fills shareApps with the installed share packages plus a trailing "More" entry,
 * inflates the layout, and starts a background Glide download of the emoji's resourcePath; when
 * the download completes, path holds the local file. ShareAdapter shows one cell per shareApps
 * entry in a horizontal list. Tapping a cell turns path into a URI and sends it either to the
 * system chooser ("More") or through ShareHelper to the chosen package. Taps before the download
 * finishes, or after it fails, do nothing because path is still empty.
 */
package com.bp.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import social.share.core.ShareHelper;

import com.bp.data.apps.AppListHelper;
import com.bp.billing.purchase.BillingStatus;
import com.bp.launcher.model.App;
import com.bp.launcher.widget.DividerVerticalLeft;
import com.bp.model.EmojiType;
import com.bp.util.AppUtil;
import com.bp.util.Analytics;
import com.bp.util.ImageLoader;
import com.bp.util.AppLogger;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import live.wallpaper.water.glow.koi.fish.R;

public class PopEmojiShare {
    /**
     * Used for inflation, resources, Glide and starting share activities; when it is a finishing
     * or destroyed Activity, dismiss() leaves the window alone.
     */
    private Context context;

    private View contentView;

    /**
     * Package names of the installed share apps, in the order returned, followed by one final "More"
     * entry. After construction the list is never empty.
     */
    private List<String> shareApps = new ArrayList<String>();

    private PopupWindow popupWindow;

    private ImageView iv_close;

    private RecyclerView rvShare;

    private EmojiType emojiType;

    /**
     * Local path of the downloaded emoji file, written only by getImageAsyncTask.onPostExecute; it
     * is null until then and stays null if the download fails.
     */
    private String path;

    private ImageView iv_emoji;

    public void dismiss() {
        try {
            // The empty branch skips dismissing while the hosting activity is finishing or
            // destroyed; only otherwise is the window dismissed. Any exception thrown by dismiss
            // is printed and swallowed.
            if (context != null && context instanceof Activity && (((Activity) context).isFinishing() ||
                    ((Activity) context).isDestroyed())) {
            } else if (popupWindow != null) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PopEmojiShare(Context context, EmojiType emojiType) {
        this.context = context;
        this.emojiType = emojiType;
        initPopupWindow();
    }

    public void initPopupWindow() {
        try {
            // Only packages from the BillingStatus share list that are installed come back; a null
            // or empty result leaves just the "More" entry added below.
            List<App> appList = AppListHelper.getInstalledApps(BillingStatus.getInstance().getSharePackages());
            if (appList != null && appList.size() > 0) {
                for (App app : appList) {
                    shareApps.add(app._packageName);
                }
            }
            // Sentinel entry kept last; ShareAdapter compares against this exact string to choose
            // the chooser cell.
            shareApps.add("More");
            LayoutInflater inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(R.layout.w_pop_emoji_share, null, false);
            iv_emoji = contentView.findViewById(R.id.iv_emoji);
            // Shows the emoji at once, while the task below separately downloads the same
            // resourcePath to a file for sharing.
            ImageLoader.loadImage(context, iv_emoji, emojiType.resourcePath, R.drawable.emoji_default);
            new getImageAsyncTask(context).execute(emojiType.resourcePath);

            iv_close = contentView.findViewById(R.id.iv_share_close);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses the window directly, without the activity-state check that
                    // dismiss() makes.
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });

            rvShare = contentView.findViewById(R.id.rv_share);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            ShareAdapter shareAdapter = new ShareAdapter();
            // 23.0F is passed unchanged to the divider, which decides its unit.
            DividerVerticalLeft dividerVerticalLeft = new DividerVerticalLeft(23.0F);
            rvShare.setLayoutManager(layoutManager);
            rvShare.setAdapter(shareAdapter);
            rvShare.addItemDecoration(dividerVerticalLeft);


            // The window is MATCH_PARENT in both directions, so it covers the whole parent window.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                    .MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setAnimationStyle(R.style.AnimBottom);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    public boolean isPopShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    public void showPopWindow(View parentView) {
        try {
            AppLogger.debug("show  pop start");
            if (context == null || parentView == null || popupWindow == null) {
                AppLogger.debug("show loading pop check params context=" + context + "| parentview=" + parentView);
                return;
            }
            // Calls made while the window is already showing are ignored, so showAtLocation runs
            // at most once per showing.
            if (popupWindow != null && popupWindow.isShowing()) {
                AppLogger.debug("show loading pop is showing");
                return;
            }
            // Centered on parentView's window with zero offset.
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
            AppLogger.info("show loading pop end");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entries equal to "More" get TYPE_MORE with a fixed icon and label; every other entry is
     * treated as a package name, and its icon and name are looked up through AppUtil.
     */
    private class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ShareHolder> {
        private static final int TYPE_MORE = 100;
        private static final int TYPE_COMMON = 101;

        class ShareHolder extends RecyclerView.ViewHolder {
            ImageView ivIcon;
            TextView tvLabel;

            public ShareHolder(@NonNull View itemView) {
                super(itemView);
                ivIcon = itemView.findViewById(R.id.iv_share_icon);
                tvLabel = itemView.findViewById(R.id.tv_share_label);
            }
        }

        @Override
        public int getItemCount() {
            return shareApps == null ? 0 : shareApps.size();
        }

        @Override
        public int getItemViewType(int position) {
            return "More".equals(shareApps.get(position)) ? TYPE_MORE : TYPE_COMMON;
        }

        @Override
        public void onBindViewHolder(@NonNull ShareHolder holder, int position) {
            final String app = shareApps.get(position);
            if (getItemViewType(position) == TYPE_MORE) {
                holder.ivIcon.setImageResource(R.drawable.share_more);
                holder.tvLabel.setText("More");
            } else {
                holder.ivIcon.setImageDrawable(AppUtil.getAppIcon(app));
                holder.tvLabel.setText(AppUtil.getAppName(app));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns silently until the background download has set path, so early taps
                    // neither share nor log an analytics event.
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    // Logged once per accepted tap, before the share starts; String.valueOf turns
                    // a null title into "null".
                    Analytics.logEvent("Emoji_MainPage", "Emoji_Share_Click", String.valueOf(emojiType.title), 0L);
                    // The type is re-read from the position captured when this cell was bound.
                    if (getItemViewType(position) == TYPE_MORE) {
                        shareImage(context, getUri(new File(path)));
                    } else {
                        shareImageUseApp(context, getUri(new File(path)), app);
                    }
                }
            });
        }

        @NonNull
        @Override
        public ShareHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emoji_share, parent, false);
            return new ShareHolder(view);
        }

    }

    private Uri getUri(File file) {
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= 24) {
            imageUri = FileProvider.getUriForFile(context, "live.wallpaper.water.glow.koi.fish.fileprovider", file);
        } else {
            imageUri = Uri.fromFile(file);
        }
        return imageUri;
    }

    /**
     * Maps a package name to the platform number that ShareHelper.Builder receives: the two
     * packages in the switch give 8 and 9, and any other package keeps -1. A null name would throw
     * NullPointerException from the string switch.
     */
    private int getSharePlatform(String packageName) {
        int platform = -1;
        switch (packageName) {
            case "com.facebook.katana":
                platform = 8;
                break;
            case "com.whatsapp":
                platform = 9;
                break;
        }
        return platform;
    }

    /**
     * 系统分享
     */
    private void shareImage(Context context, Uri uri) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        context.startActivity(Intent.createChooser(intent,
                context.getResources().getString(org.cocos2dx.lib.R.string.app_name)));
    }

    /**
     * 分享到某一应用
     */
    private void shareImageUseApp(Context context, Uri uri, String packageName) {
        // ShareHelper takes a list, so the single URI is wrapped in a one-element list, and the
        // target is selected by the number from getSharePlatform.
        ArrayList<Uri> uris = new ArrayList<>();
        uris.add(uri);
        ShareHelper.Builder builder = new ShareHelper.Builder(context);
        builder.setPlatform(getSharePlatform(packageName));
        builder.setUris(uris);
        builder.build().share();
    }

    /**
     * Downloads the image to a local file off the main thread and publishes its path on the main
     * thread; it keeps its own Context for Glide.
     */
    private class getImageAsyncTask extends AsyncTask<String, Void, File> {
        private final Context context;

        public getImageAsyncTask(Context context) {
            this.context = context;
        }

        @Override
        protected File doInBackground(String... imgUrl) {
            // Only the first argument is read; initPopupWindow passes exactly one URL.
            String url = imgUrl[0];
            Log.d("imgUrl", url);
            try {
                // get() blocks until Glide has the file, which is why this runs in doInBackground;
                // any exception, such as a failed load, yields null.
                return Glide.with(context)
                        .download(url)
                        .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(File resource) {
            // A null result leaves path unchanged, so the share cells keep ignoring taps.
            if (resource == null) {
                return;
            }
            path = resource.getPath();
            AppLogger.info("glide path = " + path);
        }
    }
}

/*
 * Hosts a live-wallpaper preview, drawn by a Cocos2d-x surface inside `wallpaperLayoutManager`,
 * beneath a horizontal snapping carousel of wallpapers, plus unlock, apply, ad, rating,
 * exit-recommend and category side panels. `onStartCreateView` wires everything up, waits for the
 * first layout pass to size the carousel, then asks `WallpaperTaskManager` for data; its callback
 * feeds `loadWallpapers`, which rebuilds the `wallpapers` list that the carousel adapter shares.
 * Selecting a page runs `onPageSelect` and `updateCurrentWallpaper`, which start a
 * `LiveWallpaperTask`; a "load_sence" broadcast carrying code 101 reports the shown path to
 * `onReplaceFinished`, which hides the loading overlay and starts the next queued task. Applying
 * goes through `applyWallpaper`, then `onActivityResult` (request 10 or 100), then
 * `onUnlockComplete`, which shows an interstitial or the success flow.
 */
package com.bp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.mvp.base.AutoDisposeHelper;
import lib.mvp.base.AutoDisposeHost;

import com.bp.BpApplication;
import com.bp.activity.adapter.ClassifyAdapter;
import com.bp.activity.adapter.ResPreAdapter;
import com.bp.ads.AdAppOpenManager;
import com.bp.ads.InterstitialAdLoader;
import com.bp.ads.NativeAdLoader;
import com.bp.ads.NativeAdSlot;
import com.bp.billing.purchase.BillingStatus;
import com.bp.billing.subscription.SubscriptionStatus;
import com.bp.coc.extra.CustomCocos2dxLayerActivity;
import com.bp.coc.extra.NativeCallbackCenter;
import com.bp.core.lwp.settings.WallpaperSettings;
import com.bp.common.base.app.AppContext;
import com.bp.core.net.base.RequestHandle;
import com.bp.core.net.callback.JsonResponseCallback;
import com.bp.data.WallpaperTaskManager;
import com.bp.event.AppEvent;
import com.bp.listener.MarkPopListener;
import com.bp.listener.UnlockListener;
import com.bp.model.ClassifyModel;
import com.bp.model.RecommdModel;
import com.bp.model.ResponseModel;
import com.bp.model.ThemeBean;
import com.bp.model.WallpaperModel;
import com.bp.module.feedback.FeedBackActivity;
import com.bp.module.main.StaticWallpaperSetActivity;
import com.bp.module.main.widget.WallpaperLayoutManager;
import com.bp.module.themestore.MoreAppActivity;
import com.bp.module.themestore.ThemeDetailActivity;
import com.bp.module.themestore.presenter.ThemeStoreClient;
import com.bp.request.ApiRequest;
import com.bp.request.ClassifyRequest;
import com.bp.request.ExitRecommendRequest;
import com.bp.request.ImageDownloader;
import com.bp.request.VersionCheckRequest;
import com.bp.util.Analytics;
import com.bp.util.AppLogger;
import com.bp.util.AppUtil;
import com.bp.util.ContextChecks;
import com.bp.util.DimenUtils;
import com.bp.util.FileUtils;
import com.bp.util.ForegroundUtils;
import com.bp.util.PrefsHelper;
import com.bp.util.ToastUtils;
import com.bp.util.push.PushMessageUtils;
import com.bp.util.vip.SystemStateUtils;
import com.bp.widget.BannerDecoration;
import com.bp.widget.ExitRecomDialog;
import com.bp.widget.MoreContainer;
import com.bp.widget.PageSnapHelper;
import com.bp.widget.PopMark;
import com.bp.widget.PopVersionUpdate;
import com.bp.widget.SnapHelper;
import com.bp.widget.VerticListItemDecoration;
import com.bp.widget.YFloatingButton;
import com.bumptech.glide.Glide;
import com.github.chengang.library.TickView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lwp.mvp.exception.ApiException;
import com.uber.autodispose.ObservableSubscribeProxy;

import mvp.framework.base.observer.BaseObserver;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.ObservableConverter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import live.wallpaper.water.glow.koi.fish.R;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the lifecycle host for AutoDispose subscriptions through `bindAutoDispose`, which
 * `BaseObserver` users such as `showApplySuccess` rely on.
 */
public class ActMainActivity extends CustomCocos2dxLayerActivity
        implements View.OnClickListener, AutoDisposeHost {
    private WallpaperTaskManager wallpaperTaskManager;

    /**
     * This exact list instance is handed to `ResPreAdapter` in `initBannerList`, so it is only
     * ever mutated in place (clear, add, remove), never reassigned; each mutation is followed by a
     * notify call so the carousel stays in step.
     */
    private List<WallpaperModel> wallpapers = new ArrayList<>();
    /**
     * Filled by `loadExitRecommend`; only element 0 is ever shown, and `onBackPressed` treats a
     * null or empty list as "no exit recommendation".
     */
    private List<RecommdModel> recommendList;
    /**
     * Replaced only when the category request returns a non-empty list, so a failed or empty
     * response keeps the last good data.
     */
    private List<ClassifyModel> classifyList = new ArrayList<>();
    private RecyclerView classifyRecycler;
    private MoreContainer moreContainer;
    private View bgBlackView;
    private ClassifyAdapter classifyAdapter;
    private boolean classifyShowing;

    private RecyclerView bannerRecycler;
    private ResPreAdapter bannerAdapter;
    private LinearLayoutManager bannerLayoutManager;
    /**
     * Live-wallpaper tasks that were not ready when the list was built; `onReplaceFinished` pops
     * them one at a time so preparation runs one after another. It is set to null in `onDestroy`,
     * which is why readers check it for null.
     */
    private ArrayList<LiveWallpaperTask> taskQueue = new ArrayList<>();
    private RelativeLayout contentLayout;
    private WallpaperLayoutManager wallpaperLayoutManager;
    private FrameLayout rewardAdLayout;
    private FrameLayout fl_loading;
    private Handler handler = new Handler();
    private boolean popMarkShown = false;
    private TextView moreButton = null;
    private RelativeLayout unlockButtonLayout;
    private LinearLayout vipUnlockLayout;
    private View lockView;
    private TextView lockText;
    private ImageView bannerIcon;
    private RelativeLayout playLayout;
    private ExitRecomDialog exitDialog;
    private RelativeLayout loadingLayout;
    private View successLayout;
    private ViewGroup adContainer;
    private ProgressDialog loadingDialog;
    private CircleImageView typeImage;
    private ImageView redDot;
    private boolean showSetting = true;
    private String lastPosition;
    private boolean startFromFirst;
    private int contentWidth;
    private int contentHeight;
    /**
     * Index into `wallpapers` of the centred carousel page; `onPageSelect` keeps it in range with
     * a modulo, and most view updates read `wallpapers.get(currentIndex)`.
     */
    int currentIndex = 0;
    /**
     * Path of the task for the selected live wallpaper. `onReplaceFinished` compares the reported
     * path with it, and `applyWallpaper` copies from it.
     */
    private String currentPath;
    /**
     * Last path reported by the "load_sence" broadcast, which is what the surface actually shows;
     * when it equals `currentPath`, the task does not need to be restarted.
     */
    private String currentShowPath;
    private boolean firstStart;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    /**
     * Start time of the last category request, used by `loadClassifyList` to throttle repeats.
     */
    private long lastRequestTime;
    private ImageView faqButton;
    private boolean recommendShowing;
    private boolean isDynamicShowing = true;
    private Handler uiHandler = new Handler();
    private String pendingPkgName;
    /**
     * Adapter position treated as the native-ad slot when covering or uncovering its
     * `GoogleAdHolder`; it starts at 4 and is moved to `currentIndex` whenever a page whose type
     * is not 0 is selected.
     */
    private int nativeAdPosition = 4;
    private boolean fromLauncher = false;
    private BroadcastReceiver loadReceiver;
    private InterstitialAd interstitialAd;
    private PopMark popMark;
    private boolean popMarkEnabled = true;
    private boolean showForbidToast = false;
    private boolean firstResume = true;
    private boolean canAutoScroll;
    RelativeLayout progressLayout;
    ProgressBar progressBar;
    TextView progressText;
    /**
     * Index held before the latest page selection; `updateCurrentWallpaper` compares it with
     * `currentIndex` to detect a reselect of the same page.
     */
    private int previousIndex = 0;
    private boolean showBilling = false;
    private YFloatingButton floatingButton;
    private boolean isAutoScrolling;
    private boolean showListNativeAds = false;
    private ViewTreeObserver.OnDrawListener drawListener;
    private boolean showLuckyboxNativeAds = true;
    /**
     * Half of the 16:9 item width worked out in `setupLockAndLoadingViews`; it is the distance of
     * the first-start nudge scroll in `loadWallpapers`.
     */
    private int halfItemWidth;

    @Override
    protected Cocos2dxGLSurfaceView getCocos2dxGlSurfaceView() {
        // `wallpaperLayoutManager` is assigned in `initViews`, so the base activity must not ask
        // for the surface before `onStartCreateView` has run `initViews`.
        return wallpaperLayoutManager.getCocos2dxGLSurfaceView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.w_activity_main_noemoji;
    }

    @Override
    protected int getCocos2dxEditTextId() {
        return 0;
    }

    @Override
    protected int getCocos2dxGLSurfaceViewId() {
        return 0;
    }

    @Override
    public Context getContext() {
        return ActMainActivity.this;
    }

    @Override
    public void onEngineInitialized() {
    }

    private void onPageIndexChanged() {

    }
    private void loadClassifyList() {
        // Returns early while the 5 × 60 × 1000 = 300000 ms interval since `lastRequestTime` has
        // not passed. The timestamp is set before the request is sent, so a request that fails
        // still blocks retries for that interval.
        if (!AppUtil.isIntervalPassed(lastRequestTime, 5 * 60 * 1000)) {
            return;
        }
        lastRequestTime = System.currentTimeMillis();
        ApiRequest request = new ClassifyRequest();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", getString(R.string.default_type_code));
        map.put("pkgName", ActMainActivity.this.getPackageName());
        request.setParams(map);
        request.execute(new JsonResponseCallback() {
            @Override
            public void onSuccess(String content) {
                AppLogger.info("moredata content = " + content);
                ResponseModel model = new ResponseModel();
                // A parse failure is only printed; the `code` check below then runs on whatever
                // fields were set before the exception.
                try {
                    JSONObject object = new JSONObject(content);
                    model.code = object.getInt("code");
                    model.message = object.getString("msg");
                    model.result = object.getString("result");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (model.code == 0) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<List<ClassifyModel>>() {
                    }.getType();
                    List<ClassifyModel> resultList = gson.fromJson(model.result, type);
                    // A null or empty list leaves `classifyList` as it was. The adapter is
                    // refreshed here only while the panel is open, because `showClassifyPanel`
                    // pushes the current list itself when it opens.
                    if (resultList != null && resultList.size() > 0) {
                        classifyList.clear();
                        classifyList.addAll(resultList);
                        if (classifyShowing)
                            classifyAdapter.setData(classifyList);
                    }
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Rebuilds `wallpapers` and `taskQueue` from a load result, then positions the carousel and
     * the overlays. Offline (cached) results move one wallpaperType-2 item to the end and write
     * the list to the local cache file. Online results drop type-1 entries, scroll to the start
     * position and make any touch stop auto-scroll. Both paths then either arm the first-start
     * nudge or load native ads, start the current live task and set the lock layout and badge.
     */
    private void loadWallpapers(List<WallpaperModel> result, boolean isOnline) {
        AppLogger.info("ActMainActivity onLoadWallpaperData start!!!");

        // `taskQueue` becomes null in `onDestroy`, so a result that arrives after destruction
        // stops here.
        if (wallpapers == null || taskQueue == null || result == null) {
            AppLogger.warn(
                    (wallpapers == null ? "wallpaperDatas == null" : "")
                            + (taskQueue == null ? "taskQueue == null" : "")
                            + (result == null ? "result == null" : ""));
            return;
        }
        wallpapers.clear();
        taskQueue.clear();
        // Always 0 right after `clear()`, so each task index is the item's position in `result`,
        // not in the filtered list. Example: for result [a(type 1), b], a is skipped and b lands
        // at `wallpapers` index 0, but its task is built with index 1.
        int index = wallpapers.size();
        for (int i = 0; i < result.size(); i++) {
            try {
                WallpaperModel model = result.get(i);
                // Items already in the list (by `equals`) and items whose type is 1 never enter
                // `wallpapers`; type 1 also marks the ad entries inserted by `loadNativeAds`.
                if (!wallpapers.contains(model) && model.type != 1) {
                    // wallpaperType 2 forces type 2, so such items never show the type-0 badge or
                    // the type-0 apply button.
                    if (model.wallpaperType == 2) {
                        model.type = 2;
                    }

                    // Only wallpaperType 1 and 3 get a `LiveWallpaperTask`: type 1 prepares from
                    // `resPath` and type 3 from `moviePath`. Types 0 and 2 stay task-less and are
                    // handled as static images.
                    if (model.wallpaperType == 1 || model.wallpaperType == 3) {
                        if (model.wallpaperType == 1) {
                            model.task =
                                    new LiveWallpaperTask(
                                            index + i, model.resPath, model.wallpaperType);
                        } else if (model.wallpaperType == 3)
                            model.task =
                                    new LiveWallpaperTask(
                                            index + i, model.moviePath, model.wallpaperType);
                        else {
                            return;
                        }
                        // Each task gets its own listener bound to this activity and its model, so
                        // progress is reported for that wallpaper.
                        model.task.listener = new WallpaperTaskListener(this, model);
                        // Tasks that are not yet ready are queued; `onReplaceFinished` starts them
                        // one by one after the visible wallpaper has been shown.
                        if (model.task.state != LiveWallpaperTask.STATE_READY) {
                            if (taskQueue != null) {
                                taskQueue.add(model.task);
                            }
                        }
                    }
                    wallpapers.add(model);
                }
            } catch (Exception e) {
                AppLogger.error(e);
            }
        }
        // The cached list removes every item with wallpaperType 2 or type 1, but only the last one
        // removed is appended back at the end. Example: [x(w2), y, z(w2)] becomes [y, z].
        if (!isOnline) {
            WallpaperModel topWallpaper = null;
            Iterator<WallpaperModel> iterator = wallpapers.iterator();
            while (iterator.hasNext()) {
                WallpaperModel wallpaperModel = iterator.next();
                if (wallpaperModel.wallpaperType == 2 || wallpaperModel.type == 1) {
                    iterator.remove();
                    topWallpaper = wallpaperModel;
                    continue;
                }
            }
            if (topWallpaper != null) {
                wallpapers.add(topWallpaper);
            }

            /** 缓存壁纸数据到本地文件 */
            Gson gson = new Gson();
            Type type = new TypeToken<List<WallpaperModel>>() {
            }.getType();
            // The reordered list is written as JSON to wallpapers/local_data_json.txt under
            // `BpApplication.dataDir`.
            String json = gson.toJson(wallpapers, type);
            AppUtil.saveFile(json, BpApplication.dataDir + File.separator + "wallpapers" + File.separator + "local_data_json.txt");
        } else {
            // Online data drops type-1 entries, which are the ad placeholders built by
            // `loadNativeAds`.
            removeLockedItems();
        }

        // Auto-scroll is allowed only for online lists with at least two items; the touch listener
        // below clears it as soon as the user touches the carousel.
        if (wallpapers.size() >= 2 && isOnline) {
            canAutoScroll = true;
        } else {
            canAutoScroll = false;
        }


        try {
            bannerAdapter.notifyDataSetChanged();



            if (isOnline) {
                // Jumps straight to the pending push or launch package, or else to the last viewed
                // package, without animation.
                currentIndex = findStartPosition();
                bannerRecycler.scrollToPosition(currentIndex);
                bannerRecycler.setOnTouchListener(
                        new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                canAutoScroll = false;
                                isAutoScrolling = false;
                                return false;
                            }
                        });
            }
            // First-start nudge: once the carousel draws, a runnable 500 ms later removes the draw
            // listener and scrolls half an item over 500 ms. `updateCurrentWallpaper` then sees
            // `isAutoScrolling` and, if the snap landed on index 1, scrolls back to 0 after 300
            // ms, which shows the user that the list scrolls. Native ads are loaded only after the
            // nudge has started.
            if (firstStart && currentIndex == 0 && canAutoScroll) {
                drawListener = new ViewTreeObserver.OnDrawListener() {
                    @Override
                    public void onDraw() {
                        // `onDraw` can fire on every frame until the listener is removed, so
                        // several delayed runnables may be posted; the `isAutoScrolling` check
                        // keeps only one of them from scrolling and loading ads.
                        if (currentIndex == 0 && canAutoScroll) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    bannerRecycler.getViewTreeObserver().removeOnDrawListener(drawListener);
                                    if (!isAutoScrolling) {
                                        isAutoScrolling = true;
                                        bannerRecycler.smoothScrollBy(
                                                halfItemWidth,
                                                0,
                                                new LinearInterpolator(),
                                                500
                                        );
                                        loadNativeAds();
                                    }
                                }
                            }, 500);
                        }
                    }
                };
                bannerRecycler.getViewTreeObserver().addOnDrawListener(drawListener);
            } else {
                // Without the nudge, native ads are requested right away.
                loadNativeAds();
            }


            // For a live current item, the loading overlay is shown and its task started;
            // `currentPath` is recorded first so that `onReplaceFinished` can recognise the
            // matching broadcast.
            if (wallpapers != null
                    && wallpapers.size() > currentIndex
                    && (wallpapers.get(currentIndex).wallpaperType == 1
                    || wallpapers.get(currentIndex).wallpaperType == 3)) {
                fl_loading.setVisibility(View.VISIBLE);

                this.currentPath = wallpapers.get(currentIndex).task.getPath();
                wallpapers.get(currentIndex).task.start();
            }

            // These lookups do no bounds check; with an empty `wallpapers`, `get(currentIndex)`
            // throws and the catch below logs it, so the lock layout and badge stay unchanged.
            if (wallpapers.get(currentIndex).wallpaperType == 0) {
                progressLayout.setVisibility(View.GONE);
                updateLockLayout(wallpapers.get(currentIndex));
            }
            // Type-0 items get the badge: the static icon and "unlock wallpaper" text for
            // wallpaperType 0, and the moving icon and "unlock live wallpaper" text for the other
            // types.
            if (wallpapers.get(currentIndex).type == 0) {
                if (wallpapers.get(currentIndex).wallpaperType == 0) {
                    bannerIcon.setImageDrawable(
                            getResources().getDrawable(R.drawable.bpic_app_picicon));
                    lockText.setText(R.string.video_to_unlock_wallpaper);
                } else {
                    bannerIcon.setImageDrawable(
                            getResources().getDrawable(R.drawable.bpic_app_move_picicon));
                    lockText.setText(R.string.video_to_unlock_live_wallpaper);
                }
                bannerIcon.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }

        AppLogger.info("ActMainActivity onLoadWallpaperData end!!!");
    }


    /**
     * Runs from `onPageScroll` while the carousel moves. Clearing `isDynamicShowing` makes
     * `onReplaceFinished` ignore replace reports that arrive mid-scroll, and the overlays stay
     * hidden until `onPageSelect` rebuilds them.
     */
    private void hideBannerOnScroll() {
        isDynamicShowing = false;
        setLiveViewEnabled(false);
        progressLayout.setVisibility(View.GONE);
        rewardAdLayout.setVisibility(View.GONE);
        fl_loading.setVisibility(View.GONE);
        bannerIcon.setVisibility(View.GONE);
        floatingButton.hide();
        resetDownloadProgress();
    }

    /**
     * Runs at the end of each `onPageSelect` and decides whether the live surface must reload for
     * the selected page.
     */
    private void updateCurrentWallpaper() {
        floatingButton.show();
        // A page selected by the first-start nudge is not treated as a real choice: no task is
        // started, and only a landing on index 1 triggers the scroll back to 0.
        if (isAutoScrolling) {
            isAutoScrolling = false;
            if (currentIndex == 1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bannerRecycler.smoothScrollToPosition(0);
                    }
                }, 300);
            }
            return;
        }
        WallpaperModel model = wallpapers.get(currentIndex);
        AppLogger.info("WallpaperManager : " + model.id + "::" + model.unLock);
        AppLogger.info(
                "WallpaperSelect : index = " + currentIndex + " wallpapertype = " + model.wallpaperType);
        AppLogger.debug("wallpaper pkgname = " + model.pkgName);
        if (model.wallpaperType == 1 || model.wallpaperType == 3) {
            AppLogger.info("WallpaperSelect : show dynamic ");
            isDynamicShowing = true;
            currentPath = model.task.getPath();
            // Same page as before and the surface already shows its path: the lock layout is
            // refreshed and the live view shown again without restarting the task. Otherwise the
            // loading overlay stays up until the 101 broadcast reaches `onReplaceFinished`.
            if (previousIndex == currentIndex
                    && currentPath.equals(currentShowPath)) {//无需重复applywallpaper
                AppLogger.info("WallpaperSelect : show dynamic 1");
                updateLockLayout(model);
                setLiveViewEnabled(true);
            } else {
                AppLogger.info("WallpaperSelect : show dynamic 2");
                fl_loading.setVisibility(View.VISIBLE);
                model.task.start();
            }
        } else {
            // Static items hide and pause the live engine so it does not render behind the still
            // preview.
            setLiveViewEnabled(false);
            wallpaperLayoutManager.pause();
            updateLockLayout(model);
        }
    }

    private void openFeedback() {
        Analytics.logEvent("LWP_MainPage", "Help_Click", null, 0L);
        startActivity(new Intent(ActMainActivity.this, FeedBackActivity.class));
        overridePendingTransition(org.cocos2dx.lib.R.anim.activity_right_in, org.cocos2dx.lib.R.anim.activity_out_none);
    }

    private void openMoreApps(int pos) {
        Analytics.logEvent("LWP_MainPage", "More_Click", null, pos);
        Intent intent = new Intent(ActMainActivity.this, MoreAppActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromLauncher", fromLauncher);
        intent.putExtras(bundle);
        startActivity(intent);
        overridePendingTransition(org.cocos2dx.lib.R.anim.activity_right_in, org.cocos2dx.lib.R.anim.activity_out_none);
    }

    /**
     * Runs from `onStartCreateView` and `onNewIntent`. It reads push data and extras into
     * `pendingPkgName` and `fromLauncher`, restores the last viewed package, and schedules the
     * version check one second later unless the screen was opened from the launcher.
     */
    private void handleLaunchIntent(Intent intent) {
        handlePushIntent(intent);

        Bundle bundle = intent.getExtras();
        if (bundle != null && bundle.containsKey("param_name")) {
            pendingPkgName = bundle.getString("param_name", "");
        }

        if (bundle != null && bundle.containsKey("fcm_wallpaper") && bundle.getBoolean("fcm_wallpaper")) {
            Analytics.logEvent("Firebase_msg", "fcm_wallpaper_click", pendingPkgName, 0L);
        }

        if (bundle != null && bundle.containsKey("fromLauncher")) {
            this.fromLauncher = bundle.getBoolean("fromLauncher", false);
        }

        // The time and package come from `onPause`. 600000 ms is 10 minutes: paused at t and
        // reopened at t+5 min restores the last package; at t+11 min `lastPosition` keeps its
        // earlier value, which is null on a fresh instance, so `findPositionByPkg` returns 0.
        long lastDestroyTime = PrefsHelper.getLong(this, "wallpaper_list_destroy_time", 0L);
        if (System.currentTimeMillis() - lastDestroyTime < 600000) {
            lastPosition = PrefsHelper.getString(
                    this, "wallpaper_list_last_position", "");
        }

        if (!fromLauncher) {
            handler.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            checkAppVersion();
                        }
                    },
                    1000);
        }
    }

    /**
     * `getInt` yields 0 when "type" is missing, so intents without a push type return early; type
     * 103 only records a package to scroll to, and any other type is passed to
     * `PushMessageUtils.handle`.
     */
    private void handlePushIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        int type = intent.getExtras().getInt("type");
        if (type == 0) {
            return;
        }
        // 103: 推送消息中携带要定位的壁纸包名
        if (type == 103) {
            String payload = PushMessageUtils.getPayload(intent);
            if (!TextUtils.isEmpty(payload)) {
                try {
                    pendingPkgName = new JSONObject(payload).optString("pkgName", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            PushMessageUtils.handle(this, intent);
        }
    }

    /**
     * A package from a push or from the launch extras takes priority over the remembered last
     * position.
     */
    private int findStartPosition() {
        if (!TextUtils.isEmpty(pendingPkgName)) {
            return findPositionByPkg(pendingPkgName);
        }
        return findPositionByPkg(lastPosition);
    }

    /**
     * Linear search in which the first match wins; a null or unmatched package gives 0, and
     * `startFromFirst` forces 0 whatever matched.
     */
    private int findPositionByPkg(String pkgName) {
        int position = 0;
        for (int i = 0; i < wallpapers.size(); i++) {
            String itemPkgName = wallpapers.get(i).pkgName;
            if (itemPkgName != null && itemPkgName.equals(pkgName)) {
                position = i;
                break;
            }
        }
        return !startFromFirst ? position : 0;
    }


    /**
     * Creates the receiver once and registers it for the "load_sence" action; code 100 goes to
     * `onReceiveRefresh`, and code 101 goes to `onReplaceFinished` with the path from the "data"
     * extra. It is unregistered in `onDestroy`.
     */
    private void registerLoadReceiver() {
        if (loadReceiver == null) {
            loadReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int code = intent.getIntExtra("code", 0);
                    if (code == 100) {
                        onReceiveRefresh();
                    } else if (code == 101) {
                        String path = intent.getStringExtra("data");
                        onReplaceFinished(path);
                    }
                }
            };
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("load_sence");
        registerReceiver(loadReceiver, intentFilter);
    }

    /**
     * VIP users never get the ad container shown, while hiding it always works.
     */
    private void setAdContainerVisible(boolean isShow) {
        if (isShow) {
            if (SystemStateUtils.isVip()) {
                return;
            }

            adContainer.setVisibility(View.VISIBLE);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after layout, because it needs the measured size of `contentLayout`. Example: with
     * height 1600 and width 1080, itemWidth = rint(1600 / 1.7777…) = 900, margin = (1080 − 900) /
     * 2 = 90, halfItemWidth = 450, and the carousel padding is 90 minus 9 dp on each side.
     */
    private void setupLockAndLoadingViews() {
        // 按16:9计算单个壁纸项的宽度
        int itemWidth = (int) Math.rint((contentHeight + 0.0) / 1.7777777910232544);
        AppLogger.info(
                "bannerview content\u00a0width = " + contentWidth + " height = " + contentHeight + " itemWidth = " + itemWidth);

        int margin = (int) ((contentWidth - itemWidth) / 2f);
        AppLogger.info("bannerview leftRightMargin = " + margin);

        wallpaperLayoutManager.setPadding(margin, 0, margin, 0);
        rewardAdLayout.setPadding(margin, 0, margin, 0);
        fl_loading.setPadding(margin, 0, margin, 0);
        bannerIcon.setPadding(margin + 28, 28, 0, 0);

        halfItemWidth = itemWidth / 2;
        bannerRecycler.setPadding(margin - DimenUtils.dpToPx(9.0F), 0, margin - DimenUtils.dpToPx(9.0F), 0);

        // The lock overlay is inflated into `rewardAdLayout`; its lock icon uses this activity's
        // `onClick`, where `iv_lock` starts the rewarded ad.
        View lockLayout = LayoutInflater.from(this).inflate(R.layout.w_lock_layout, rewardAdLayout, false);
        lockText = lockLayout.findViewById(R.id.tv_lock);
        lockView = lockLayout.findViewById(R.id.iv_lock);
        lockView.setOnClickListener(this);
        rewardAdLayout.addView(lockLayout);

        View loadLayout = LayoutInflater.from(this).inflate(R.layout.w_load_layout, fl_loading, false);
        loadingImage = loadLayout.findViewById(R.id.iv_loading);
        fl_loading.addView(loadLayout);
        // The frame animation starts once and keeps running; showing or hiding `fl_loading` is
        // what makes it appear.
        loadingAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.iv_loading_anim);
        loadingImage.setBackground(loadingAnimation);
        loadingAnimation.start();
    }

    /**
     * Maps the level from `AppUtil.getViewLevel` to views. Level 1 shows the rewarded-unlock
     * button, level 2 shows the VIP unlock button, and level 0 shows the apply button and the ad
     * container only for type-0 items. Any other level leaves the views as they are.
     */
    private void updateLockLayout(WallpaperModel wallpaper) {
        int level = AppUtil.getViewLevel(wallpaper);
        AppLogger.info("view level = " + level);
        switch (level) {
            case 1:
                playLayout.setVisibility(View.GONE);
                rewardAdLayout.setVisibility(View.VISIBLE);
                unlockButtonLayout.setVisibility(View.VISIBLE);
                vipUnlockLayout.setVisibility(View.GONE);
                setAdContainerVisible(false);
                break;
            case 2:
                playLayout.setVisibility(View.GONE);
                rewardAdLayout.setVisibility(View.GONE);
                unlockButtonLayout.setVisibility(View.GONE);
                vipUnlockLayout.setVisibility(View.VISIBLE);
                setAdContainerVisible(false);
                break;
            case 0:
                if (wallpaper.type == 0) {
                    playLayout.setVisibility(View.VISIBLE);
                    setAdContainerVisible(true);
                } else {
                    setAdContainerVisible(false);
                }
                vipUnlockLayout.setVisibility(View.GONE);
                rewardAdLayout.setVisibility(View.GONE);
                unlockButtonLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a cancelable loading dialog for the rewarded ad. Pressing back also cancels
     * `rewardManager`, and returning false lets the dialog still handle the key and close; a touch
     * outside does not close it.
     */
    private void showLoadingDialog(Context context) {
        if (isFinishing() || isDestroyed()) {
            return;
        }

        loadingDialog =
                ProgressDialog.show(
                        context,
                        "",
                        context.getResources().getString(R.string.loading_video),
                        true,
                        true);
        loadingDialog.setOnKeyListener(
                new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog1, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            rewardManager.cancel();
                        }
                        return false;
                    }
                });
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Shows the rating popup at most once per activity instance, since `onPopShow` sets
     * `popMarkShown`. The dismiss time saved here feeds the three-day gate in `onStartCreateView`.
     */
    private void showPopMark() {
        if (!popMarkEnabled || popMarkShown) {
            return;
        }

        if (isFinishing()) {
            return;
        }

        popMark = new PopMark(ActMainActivity.this);
        popMark.setListener(
                new MarkPopListener() {
                    @Override
                    public void onPopDismiss() {
                        long dismissTime = System.currentTimeMillis();
                        PrefsHelper.putLong(ActMainActivity.this, "POP_MARK_DISMISSTIME", dismissTime);
                        Log.i("onPopDismiss", "onPopDismiss: :" + dismissTime);
                    }

                    @Override
                    public void onPopShow() {
                        popMarkShown = true;
                    }
                });

        popMark.showPopWindow(ActMainActivity.this.getPreviewView(), BpApplication.getInstance().getPackageName());
    }

    /**
     * `recommendShowing` stops `onBackPressed` from stacking dialogs and is reset in `onPause`.
     * Cancel finishes the activity; download logs the click and opens the store page of the
     * recommended package.
     */
    private void showExitRecommend(
            final RecommdModel recommd, final Bitmap bitmap, final Bitmap recomPath) {
        recommendShowing = true;
        AppLogger.info("recomm showing");
        exitDialog =
                new ExitRecomDialog(
                        new ExitRecomDialog.PopListener() {
                            @Override
                            public void onCancelClick() {
                                ActMainActivity.this.finish();
                            }

                            @Override
                            public void onDownloadClick() {
                                if (recommd == null) {
                                    return;
                                }

                                Analytics.logEvent(
                                        "LWP_MainPage", "ExitRecomClick", ActMainActivity.this.getPackageName(), 0L);
                                AppUtil.openAppDetail(
                                        ActMainActivity.this, recommd.pkgName, "lwp_magicbox_exit_pop");
                            }
                        });

        if (!isFinishing() && !isDestroyed()) {
            exitDialog.showPopWindow(this, getPreviewView(), recommd, bitmap, recomPath);
        }
    }



    /**
     * Called after a wallpaper has been applied. When an interstitial is ready and the user is not
     * VIP, the ad is shown and the success flow runs later from
     * `InterstitialAdListener.onAdClosed`; otherwise success is shown at once.
     */
    private void onUnlockComplete() {
        if (interstitialAd != null && interstitialAd.isLoaded() && !SystemStateUtils.isVip()) {
            setAdContainerVisible(false);
            interstitialAd.show();
        } else {
            showApplySuccess();
        }
    }

    /**
     * Set once when the class loads; a load failure is only recorded here and acted on in
     * `onStartCreateView`.
     */
    private static boolean libLoaded;

    static {
        try {
            System.loadLibrary("cocos2dcpp");
            libLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            libLoaded = false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AppLogger.debug("ActMainActivity on Restart");
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppLogger.debug("ActMainActivity on onStart");
    }

    @Override
    protected void onStartCreateView(Bundle savedInstanceState) {
        // Without the native library the engine cannot run, so the user sees an error toast and
        // the activity aborts by throwing before any view setup.
        if (!libLoaded) {
            ToastUtils.showError(R.string.lib_load_error);
            throw new UnsatisfiedLinkError("load error finish now");
        }
        // The order below matters: `initViews` must assign the views before the loader callback,
        // `handleLaunchIntent` and the posted layout task use them.
        super.onStartCreateView(savedInstanceState);
        AppLogger.info("ActMainActivity onStartCreateView !!!");
        registerLoadReceiver();
        loadInterstitialAd();

        initUnlockReward();

        initViews();

        wallpaperTaskManager = WallpaperTaskManager.getInstance();
        wallpaperTaskManager.setCallback(new WallpaperTaskManager.WallpaperLoadCallback() {
            @Override
            public void onLoaded(List<WallpaperModel> result, boolean isOnline) {
                // Load results can arrive after the activity has started finishing; those are
                // dropped.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // Online results are applied on the UI thread, and then a further
                // `requestWallpapers` is issued for the default type code and this package.
                // Offline results are applied without switching threads.
                if (isOnline) {
                    runOnUiThread(() -> {
                        loadWallpapers(result, true);

                        if (ContextChecks.isActive(getContext()) && wallpaperTaskManager != null) {
                            wallpaperTaskManager.requestWallpapers(Integer.valueOf(getString(R.string.default_type_code)), getPackageName());
                        }
                    });
                } else {
                    loadWallpapers(result, false);
                }
            }

            @Override
            public void onLoadFailed() {
            }
        });

        handleLaunchIntent(getIntent());

        // Posting defers the work until after the first layout, so `getWidth`/`getHeight` are
        // non-zero. `initBannerList` must come before `setupLockAndLoadingViews`, which pads
        // `bannerRecycler`, and both must come before `loadWallpaperData`, whose callback uses the
        // adapter.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                ActMainActivity.this.contentWidth = contentLayout.getWidth();
                ActMainActivity.this.contentHeight = contentLayout.getHeight();
                initBannerList();
                setupLockAndLoadingViews();
                loadWallpaperData();
            }
        });

        AppLogger.info("ActMainActivity initView !!!");
        // True only on the first create ever, and it is cleared at once. The rating popup is tried
        // only on later starts, 3 s after create, and only if more than `getPopMarkIntervalMs()`
        // has passed since the last dismiss; a missing dismiss time reads as 0, so the first
        // eligible start shows it.
        firstStart = PrefsHelper.getBoolean(this, "wallpaper_first_start", true);
        if (firstStart) {
            PrefsHelper.putBoolean(this, "wallpaper_first_start", false);
        } else {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Long dismissTime =
                            PrefsHelper.getLong(
                                    ActMainActivity.this,
                                    "POP_MARK_DISMISSTIME",
                                    0L);
                    long currTime = System.currentTimeMillis();
                    if (currTime - dismissTime > getPopMarkIntervalMs()) {
                        showPopMark();
                    }
                }
            }, 3000L);
        }

        AppLogger.info("ActMainActivity FirebaseRemoteConfig !!!");
        FirebaseRemoteConfig firebaseRemoteConfig = BpApplication.getRemoteConfig();
        if (firebaseRemoteConfig != null) {
            // The remote flags fill fields for this screen; the two ad flags are also saved to
            // preferences so they can be read there later.
            firebaseRemoteConfig
                    .fetchAndActivate()
                    .addOnCompleteListener(
                            this,
                            task -> {
                                if (task.isSuccessful()) {
                                    showSetting = firebaseRemoteConfig.getBoolean("isShowSetting");
                                    showForbidToast = firebaseRemoteConfig.getBoolean("showForbidToast");
                                    showBilling = firebaseRemoteConfig.getBoolean("showBilling");
                                    showListNativeAds = firebaseRemoteConfig.getBoolean("showListNativeAds");
                                    showLuckyboxNativeAds = firebaseRemoteConfig.getBoolean("showLuckyboxNativeAds");
                                    PrefsHelper.putBoolean(this, "show_list_native_ads", showListNativeAds);
                                    PrefsHelper.putBoolean(this, "show_luckybox_native_ads", showLuckyboxNativeAds);

                                    AppLogger.debug("firebase remote config fetch isShowSetting is " + showSetting);
                                    AppLogger.debug("firebase remote config fetch showForbidToast is " + showForbidToast);
                                    AppLogger.debug("firebase remote config fetch isShowBilling is " + showBilling);
                                    AppLogger.debug("firebase remote config fetch isShowListNativeAds is " + PrefsHelper.getBoolean(this, "show_list_native_ads", false));
                                    AppLogger.debug("firebase remote config fetch isShowListNativeAds is " + PrefsHelper.getBoolean(this, "show_luckybox_native_ads", true));
                                } else {
                                    AppLogger.debug("firebase remote config fetch Failed");
                                }
                            });
        } else {
            AppLogger.debug("firebase remote config is null");
        }

        AppLogger.info("ActMainActivity loadData !!!");
        /** 加载修饰壁纸分类列表 */
        loadClassifyList();
    }

    @Override
    protected void onFinishedCreateView(Bundle savedInstanceState) {
        // The `isRegistered` check is needed because EventBus throws when the same subscriber
        // registers twice.
        super.onFinishedCreateView(savedInstanceState);
        NativeCallbackCenter.setListener(this);
        getString(R.string.default_type_code);
        AppLogger.info("ActMainActivity onFinishedCreateView !!!");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Builds the horizontal carousel over the shared `wallpapers` list with a page snap helper.
     * Its listener opens More Apps past the last page, hides overlays while scrolling, and on
     * selection updates the index, the ad cover, the apply button and the badge before calling
     * `updateCurrentWallpaper`.
     */
    public void initBannerList() {
        bannerRecycler = findViewById(R.id.rv_banner);
        bannerLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        bannerAdapter = new ResPreAdapter(this, wallpapers);
        BannerDecoration itemDecoration = new BannerDecoration(9);
        bannerRecycler.setLayoutManager(bannerLayoutManager);
        bannerRecycler.setAdapter(bannerAdapter);
        bannerRecycler.addItemDecoration(itemDecoration);
        SnapHelper snapHelper = new PageSnapHelper();
        snapHelper.setListener(
                new SnapHelper.PageChangeListener() {
                    @Override
                    public void onLastPage() {
                        openMoreApps(1);
                    }

                    @Override
                    public void onPageScroll() {
                        hideBannerOnScroll();
                        findViewById(R.id.re_aplay).setVisibility(View.GONE);
                    }

                    @Override
                    @SuppressLint("ResourceType")
                    public void onPageSelect(int itemIndex) {
                        if (wallpapers.size() == 0) {
                            return;
                        }
                        // The modulo keeps the index inside the list. Example: with 7 items,
                        // itemIndex 9 maps to 2.
                        int actualIndex = itemIndex % wallpapers.size();
                        previousIndex = currentIndex;
                        currentIndex = actualIndex;

                        if (previousIndex != currentIndex) {
                            onPageIndexChanged();
                        }

                        // When the selected page is next to the ad slot (for example slot 4 and
                        // index 3 or 5), the ad's cover view is shown so the ad is masked while it
                        // is not centred.
                        if (Math.abs(nativeAdPosition - currentIndex) == 1) {
                            AppLogger.info("rvbanner cover native ad");
                            RecyclerView.ViewHolder holder = bannerRecycler.findViewHolderForAdapterPosition(nativeAdPosition);

                            if (holder instanceof ResPreAdapter.GoogleAdHolder) {
                                ((ResPreAdapter.GoogleAdHolder) holder).coverView.setVisibility(View.VISIBLE);
                            }
                        }

                        // Type-0 pages fade in the apply button over 1000 ms and show the badge.
                        // Any other type hides both, records this page as the ad slot and uncovers
                        // its ad holder.
                        if (wallpapers.get(currentIndex).type == 0) {
                            findViewById(R.id.re_aplay).setVisibility(View.VISIBLE);
                            fadeInAnimation.setDuration(1000);
                            findViewById(R.id.re_aplay).startAnimation(fadeInAnimation);

                            if (wallpapers.get(currentIndex).wallpaperType == 0) {
                                bannerIcon.setImageDrawable(getResources().getDrawable(R.drawable.bpic_app_picicon));
                                lockText.setText(R.string.video_to_unlock_wallpaper);
                            } else {
                                bannerIcon.setImageDrawable(getResources().getDrawable(R.drawable.bpic_app_move_picicon));
                                lockText.setText(R.string.video_to_unlock_live_wallpaper);
                            }
                            bannerIcon.setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.re_aplay).setVisibility(View.GONE);
                            bannerIcon.setVisibility(View.GONE);
                            ActMainActivity.this.nativeAdPosition = currentIndex;

                            RecyclerView.ViewHolder holder = bannerRecycler.findViewHolderForAdapterPosition(nativeAdPosition);
                            if (holder instanceof ResPreAdapter.GoogleAdHolder) {
                                ((ResPreAdapter.GoogleAdHolder) holder).coverView.setVisibility(View.GONE);
                            }
                        }
                        updateCurrentWallpaper();
                    }
                });

        snapHelper.attachToRecyclerView(bannerRecycler);
    }

    /**
     * The timestamp and package saved here are what `handleLaunchIntent` restores within 10
     * minutes, and the live engine pauses while the screen is hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        PrefsHelper.putLong(
                this, "wallpaper_list_destroy_time", System.currentTimeMillis());
        WallpaperModel currWallpaper = getCurrentWallpaper();
        PrefsHelper.putString(this, "wallpaper_list_last_position", currWallpaper != null ? currWallpaper.pkgName : "");
        AppLogger.info("ActMainActivity onPause !!!");
        if (popMark != null) {
            popMark.dimiss();
        }
        if (exitDialog != null && exitDialog.isShow()) {
            exitDialog.dimiss();
        }
        recommendShowing = false;

        wallpaperLayoutManager.pause();
    }

    /**
     * The lock layout is evaluated again on return, because unlock or billing state may have
     * changed elsewhere. The ad container is hidden first, so `updateLockLayout` alone decides
     * whether it shows.
     */
    @Override
    public void onResume() {
        super.onResume();
        AppLogger.info("ActMainActivity onResume !!!");
        if (firstResume) {
            firstResume = false;
        }
        setAdContainerVisible(false);
        if (SystemStateUtils.isVip()) {
            floatingButton.setVisibility(View.GONE);
        }

        if (wallpapers != null && wallpapers.size() > currentIndex) {
            WallpaperModel wallpaperModel = wallpapers.get(currentIndex);
            updateLockLayout(wallpaperModel);
        }
        wallpaperLayoutManager.resume();
    }

    public void onReceiveRefresh() {
    }

    /**
     * Runs when the 101 broadcast reports a shown path. It acts only while a live item is selected
     * and the path is the one requested, then after 100 ms hides loading, refreshes the lock
     * layout and shows the live view. It then starts the next queued task, skipping it when its
     * lwp folder is the one just shown. Example: a task path "/a" matches a shown path "/a/lwp/".
     */
    public void onReplaceFinished(String path) {
        currentShowPath = path;
        AppLogger.debug("onReplaceEnd: currentshowpath = " + this.currentShowPath);
        AppLogger.debug("onReplaceEnd: currentPath = " + this.currentPath);
        if (isDynamicShowing && path.equals(this.currentPath)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (handler != null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                replayDone = true;
                                fl_loading.setVisibility(View.GONE);
                                updateLockLayout(getCurrentWallpaper());
                                setLiveViewEnabled(true);

                                if (taskQueue != null && taskQueue.size() > 0) {
                                    LiveWallpaperTask nextTask = taskQueue.remove(0);
                                    if (currentShowPath.equals(nextTask.path + File.separator + "lwp" + File.separator)) {
                                        nextTask = null;
                                    }

                                    if (nextTask == null && taskQueue.size() > 0) {
                                        nextTask = taskQueue.remove(0);
                                    }

                                    if (nextTask != null) {
                                        nextTask.start();
                                    }
                                }
                            }
                        }, 100);
                    }
                }
            });
        }
    }

    /**
     * Posted to the UI thread so it can be called from any thread; it puts the bar at 0 and the
     * label at "0%".
     */
    final void resetDownloadProgress() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progressBar != null) {
                        progressBar.setProgress(0);
                    }

                    if (progressText != null) {
                        progressText.setText("0%");
                    }
                }
            });
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    /**
     * Null input does nothing, and an item with neither `guidePath` nor `resPath` only has its
     * first-unlock flag cleared. Static types open `StaticWallpaperSetActivity` with request code
     * 100. Live types need the task ready and, for type 1, the live view visible; otherwise a
     * "still loading" toast appears.
     */
    public void applyWallpaper(WallpaperModel wallpaper) {
        if (wallpaper != null) {
            Log.i("setWallpaper  : ", wallpaper.guidePath + ":" + wallpaper.resPath);
            if (wallpaper.isFirstUnLock) {
                wallpaper.isFirstUnLock = false;
            }

            if (TextUtils.isEmpty(wallpaper.guidePath) && TextUtils.isEmpty(wallpaper.resPath)) {
                return;
            }

            Analytics.logEvent(
                    "LWP_MainPage", "Apply_Click", wallpaper.pkgName, currentIndex
            );

            if (wallpaper.wallpaperType != 1 && wallpaper.wallpaperType != 3) {
                Intent intent = new Intent(ActMainActivity.this, StaticWallpaperSetActivity.class);
                intent.putExtra("img_url", wallpaper.guidePath);
                intent.putExtra("fromLauncher", fromLauncher);
                startActivityForResult(intent, 100);
            } else {
                // Incremented on every live apply attempt, including ones that end at the toast
                // below.
                AdAppOpenManager.noDisplayCount++;
                if (wallpaper.hasReady() && (wallpaper.wallpaperType != 1 || wallpaperLayoutManager.getVisibility() == View.VISIBLE)) {
                    // `pendingPath` and `pendingLiveType` survive until the request-code 10 branch
                    // of `onActivityResult` reads them.
                    pendingPath = this.currentPath;
                    pendingLiveType = FileUtils.getPathForType(this, wallpaper.wallpaperType);
                    String currPath = WallpaperSettings.getInstance(this).getCurrentPath(false);
                    // When the target file already exists and the saved current path already
                    // equals this wallpaper's path, nothing is copied and completion runs at once.
                    if (FileUtils.isFileExists(ActMainActivity.this, pendingLiveType) && TextUtils.equals(currPath, pendingPath)) {//无需重复applywallpaper
                        onUnlockComplete();
                    } else
                        FileUtils.copyToLocal(ActMainActivity.this, this.currentPath, pendingLiveType);
                } else {
                    Toast.makeText(ActMainActivity.this, R.string.tip_live_wallpaper_loading, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        AppLogger.info(
                "set wallpaper return : MANUFACTURER = "
                        + Build.MANUFACTURER
                        + " , resultCode = "
                        + resultCode
                        + ", ok_code = "
                        + Activity.RESULT_OK
                        + " cancel_code = "
                        + Activity.RESULT_CANCELED);

        // For the two manufacturers named here the result code is ignored and success depends only
        // on the target file existing; on other devices only RESULT_OK saves the path and
        // completes.
        if (requestCode == 10) {
            if (Build.MANUFACTURER.equalsIgnoreCase("OPPO") || Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
                boolean exists = FileUtils.isFileExists(ActMainActivity.this, pendingLiveType);
                if (exists) {
                    WallpaperSettings.getInstance(this).savePath(false, pendingPath);
                    onUnlockComplete();
                }
            } else if (resultCode == Activity.RESULT_OK) {
                WallpaperSettings.getInstance(AppContext.getContext()).setApplied(false);
                WallpaperSettings.getInstance(AppContext.getContext()).savePath(false, pendingPath);
                onUnlockComplete();
            }
        } else if (requestCode == 100) {
            if (loadingLayout != null) {
                loadingLayout.setVisibility(View.GONE);
            }

            if (resultCode == Activity.RESULT_OK) {
                onUnlockComplete();
            }
        }
    }

    /**
     * Clears `classifyShowing` first, so later category responses stop pushing into the adapter.
     */
    private void hideClassifyPanel() {
        classifyShowing = false;
        Animation slide_out = AnimationUtils.loadAnimation(this, R.anim.slide_out_right);
        Animation bg_out = AnimationUtils.loadAnimation(this, R.anim.bg_out);
        bgBlackView.setAnimation(bg_out);
        moreContainer.setAnimation(slide_out);
        moreContainer.setVisibility(View.GONE);
        bgBlackView.setVisibility(View.GONE);
    }

    /**
     * Shows cached categories at once and refreshes them, subject to the 5-minute throttle in
     * `loadClassifyList`.
     */
    private void showClassifyPanel() {
        classifyShowing = true;
        classifyAdapter.setData(classifyList);
        loadClassifyList();
        Animation slide_in = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        Animation bg_in = AnimationUtils.loadAnimation(this, R.anim.bg_in);
        bgBlackView.setAnimation(bg_in);
        moreContainer.setAnimation(slide_in);
        moreContainer.setVisibility(View.VISIBLE);
        bgBlackView.setVisibility(View.VISIBLE);
    }

    /**
     * Back closes the category panel first. Otherwise the activity finishes unless an exit
     * recommendation is ready: not launched from the launcher, no host activity, a non-empty list
     * and both bitmaps downloaded. In that case the dialog is shown once.
     */
    @Override
    public void onBackPressed() {
        AppLogger.info("onbackpress!!1");
        if (classifyShowing) {
            hideClassifyPanel();
            return;
        }

        wallpaperLayoutManager.onBack();

        if (fromLauncher || BpApplication.getHostActivity() != null
                || recommendList == null
                || recommendList.size() == 0
                || recommendIcon == null
                || recommendImage == null) {
            AppLogger.info("recommd == null ");
            finish();
            super.onBackPressed();
        } else {
            if (recommendShowing) {
                return;
            }
            showExitRecommend(recommendList.get(0), recommendIcon, recommendImage);
        }
    }

    @Override
    public void showResult(Object ad) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(ApiException exception) {
    }

    private void setLiveViewEnabled(boolean isEnable) {
        wallpaperLayoutManager.setLiveVisible(isEnable);
    }

    /**
     * Returns null when `currentIndex` is out of range, for example before any data has loaded.
     */
    WallpaperModel getCurrentWallpaper() {
        if (currentIndex >= 0 && currentIndex < wallpapers.size()) {
            return wallpapers.get(currentIndex);
        } else {
            return null;
        }
    }

    /**
     * Nulling the field after dismiss lets `showLoadingDialog` create a fresh dialog next time.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Type 1 marks the native-ad entries built in `loadNativeAds`; removing them first keeps at
     * most one ad in the list.
     */
    private void removeLockedItems() {
        for (Iterator<WallpaperModel> it = wallpapers.iterator(); it.hasNext(); ) {
            WallpaperModel item = it.next();
            if (item.type == 1) {
                it.remove();
            }
        }
    }

    /**
     * Adaptive banner width is given in dp: widthPixels / density. Example: 1080 px at density
     * 2.75 gives 392.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (metrics.widthPixels / metrics.density));
    }

    /**
     * Looks up views and wires click listeners; all other setup depends on these fields.
     * `fromLauncher` still holds its field value here, because `handleLaunchIntent` runs after
     * this in `onStartCreateView`.
     */
    private void initViews() {
        initClassifyPanel();
        rewardAdLayout = findViewById(R.id.fl_reward_ad);
        fl_loading = findViewById(R.id.fl_loading);

        contentLayout = findViewById(R.id.rl_content);
        floatingButton = (YFloatingButton) findViewById(R.id.yfb);
        ImageView boxImage = findViewById(R.id.lucky_boxy);
        playLayout = findViewById(R.id.aplay);
        unlockButtonLayout = findViewById(R.id.btn_unlock);
        unlockButtonLayout.setOnClickListener(this);
        vipUnlockLayout = findViewById(R.id.btn_vip_unlock);
        vipUnlockLayout.setOnClickListener(this);
        playLayout.setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        progressLayout = findViewById(R.id.progress_display);
        progressBar = (ProgressBar) findViewById(R.id.proress);
        progressText = findViewById(R.id.proresstext);
        bannerIcon = findViewById(R.id.bannericon);

        boxImage.setOnClickListener(this);
        wallpaperLayoutManager = (WallpaperLayoutManager) findViewById(R.id.frame_surfaceview);

        typeImage = (CircleImageView) findViewById(R.id.type_image);
        redDot = findViewById(R.id.iv_red_dot);
        moreButton = findViewById(R.id.btn_more);
        loadingLayout = findViewById(R.id.wallpaper_loging);

        // A stored preference can hide the More button; its `getmore` click listener is only
        // attached when the button is shown.
        boolean isHideMoreButton = PrefsHelper.getBoolean(BpApplication.getInstance(), "sp_key_hide_more_button", false);
        if (isHideMoreButton) {
            moreButton.setVisibility(View.GONE);
        } else {
            moreButton.setVisibility(View.VISIBLE);
            findViewById(R.id.getmore).setOnClickListener(this);
        }

        adContainer = findViewById(R.id.rl_linear);
        loadBannerAd();

        fadeInAnimation = new AlphaAnimation(0, 1);
        Glide.with(this).load(R.drawable.icon_type)
                .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform()).into(typeImage);
        resetDownloadProgress();


        if (!fromLauncher) {
            loadExitRecommend();
        }

        successLayout = findViewById(R.id.rl_success);
        tickView = (TickView) findViewById(R.id.tick_view_accent);
        successText = findViewById(R.id.tv_apply_success_long);

        faqButton = findViewById(R.id.faq);
        faqButton.setOnClickListener(this);
    }

    private void loadBannerAd() {
        NativeAdLoader.loadBanner(this, getAdSize(), getString(R.string.banner_ad_id), adContainer, new EmptyBannerAdListener());
    }

    /**
     * Results come back through the callback set in `onStartCreateView`, not from this call.
     */
    private void loadWallpaperData() {
        try {
            if (wallpaperTaskManager != null) {
                wallpaperTaskManager.loadData();
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 解锁服务监听相关的回调函数
    ///////////////////////////////////////////////////////////////////////////
    private static class UnlockCallback implements UnlockListener {

        /**
         * A weak reference, so the reward manager holding this callback does not keep a destroyed
         * activity alive; every callback checks for a cleared reference.
         */
        private final WeakReference<ActMainActivity> activityRef;

        public UnlockCallback(ActMainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onUnlockStart() {
        }

        @Override
        public void onShowLoading() {
            if (activityRef != null && activityRef.get() != null) {
                if (!activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
                    activityRef.get().showLoadingDialog(activityRef.get());
                }
            }
        }

        @Override
        public void onUnlockReady() {
        }

        @Override
        public void onHideLoading() {
            if (activityRef != null && activityRef.get() != null) {
                if (!activityRef.get().isFinishing() && !activityRef.get().isDestroyed()) {
                    activityRef.get().dismissLoadingDialog();
                }
            }
        }

        /**
         * On a successful reward, the apply button replaces the unlock overlay, and the current
         * wallpaper is flagged as first-unlocked and passed to the task manager, with value 1
         * logged.
         */
        @Override
        public void onUnlockSuccess() {
            AppLogger.info("unlockserver unlock success");
            if (activityRef != null && activityRef.get() != null) {
                activityRef.get().rewardAdLayout.setVisibility(View.GONE);
                activityRef.get().playLayout.setVisibility(View.VISIBLE);
                activityRef.get().unlockButtonLayout.setVisibility(View.GONE);

                WallpaperModel wallpaper = activityRef.get().getCurrentWallpaper();
                if (wallpaper != null && activityRef.get().wallpaperTaskManager != null) {
                    wallpaper.isFirstUnLock = true;
                    activityRef.get().wallpaperTaskManager.unlock(wallpaper);
                    Analytics.logEvent(
                            "LWP_MainPage", "Unlock_Click", wallpaper.pkgName, 1L);
                }
            }
        }

        @Override
        public void onUnlockFailed(int errCode) {
            if (activityRef != null && activityRef.get() != null) {
                WallpaperModel wallpaper = activityRef.get().getCurrentWallpaper();
                // The error code is logged as the event value, with an empty package when no
                // wallpaper is current.
                Analytics.logEvent("LWP_MainPage", "Unlock_Click", wallpaper != null ? wallpaper.pkgName : "", errCode);
            }
        }

        @Override
        public void onUnlockCancel() {
        }

        @Override
        public void onUnlockStateChanged(boolean canUnlock) {
        }
    }

    final void updateWallpaperState(byte status, String msg, String filePath) {
        wallpaperLayoutManager.updateState(status, msg, filePath);
    }

    /**
     * A fresh interstitial is requested here and again from `onAdClosed`, so one can be ready for
     * the next apply.
     */
    private void loadInterstitialAd() {
        AppLogger.info("ads --> id = " + getString(R.string.Interstitial_ad_apply_id));
        interstitialAd = InterstitialAdLoader.load(getApplicationContext(), getString(R.string.Interstitial_ad_apply_id), new InterstitialAdListener(this));
    }

    @Override
    public void onClick(View v) {
        // May be null before data loads; `applyWallpaper` ignores null, and Share checks it.
        WallpaperModel model = getCurrentWallpaper();
        switch (v.getId()) {
            case R.id.btn_unlock:
            case R.id.iv_lock:
                //播放广告并解锁
                rewardManager.showAd(0);
                break;
            case R.id.btn_vip_unlock:
                startActivity(new Intent(ActMainActivity.this, BillingActivity.class));

                break;
            case R.id.aplay:
                applyWallpaper(model);
                break;
            case R.id.faq:
                openFeedback();
                break;
            case R.id.getmore:
                openMoreApps(0);
                break;
            case R.id.yfb:
                Analytics.logEvent("Billing", "act_floating", "", 0L);
                startActivity(new Intent(ActMainActivity.this, BillingActivity.class));
                break;
            case R.id.iv_billing:
                Analytics.logEvent("Billing", "act_toolbar", "", 0L);
                startActivity(new Intent(ActMainActivity.this, BillingActivity.class));
                break;
            case R.id.share:
                if (model != null) {
                    Analytics.logEvent("LWP_MainPage", "Share_Click", model.pkgName, 0L);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_content));
                    String shareUrl = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
                    String referrer = AppUtil.getReferrer(ActMainActivity.this, "lwp_magicbox_share");
                    if (!TextUtils.isEmpty(referrer)) {
                        shareUrl += "&referrer=" + referrer;
                    }
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                    startActivity(Intent.createChooser(shareIntent, getString(org.cocos2dx.lib.R.string.app_name)));
                    Analytics.logEvent("LWP_MainPage", "Recomm_Click_lwp_magicbox_share", getPackageName(), 0L);
                }
                break;
            case R.id.classify_back:
                hideClassifyPanel();
                break;
            case R.id.lucky_boxy:
                showClassifyPanel();
                break;
            default:
                break;
        }
    }

    @Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
    public void onEvent(AppEvent e) {
        finish();
    }

    private long getPopMarkIntervalMs() {
        // 3天
        return 3L * 24 * 60 * 60 * 1000;
    }

    private static class EmptyBannerAdListener implements NativeAdLoader.BannerAdListener {

        @Override
        public void onBannerLoaded() {
        }

        @Override
        public void onBannerClicked() {
        }

        @Override
        public void onBannerFailed() {
        }
    }

    /**
     * Holds the activity weakly. On close, if the app is in the background, nothing more happens;
     * otherwise it loads the next interstitial and runs the success flow that `onUnlockComplete`
     * deferred.
     */
    private static class InterstitialAdListener extends AdListener {
        private final WeakReference<Activity> activityRef;

        public InterstitialAdListener(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
            AppLogger.info("ads --> onAdClicked");
        }

        @Override
        public void onAdClosed() {
            super.onAdClosed();
            AppLogger.info("ads --> onAdClosed");
            if (activityRef != null && activityRef.get() != null && activityRef.get() instanceof ActMainActivity) {
                if (ForegroundUtils.isBackground()) {
                    AppLogger.warn("ads --> activity is not forground return");
                    return;
                }
                ActMainActivity activity = (ActMainActivity) activityRef.get();
                activity.loadInterstitialAd();
                activity.showApplySuccess();
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            AppLogger.info("ads --> onAdFailedToLoad\uff1a" + errorCode);
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            AppLogger.info("ads --> onAdLoaded");
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
            AppLogger.info("ads --> onAdOpened");
        }
    }

    /**
     * Sends the package name with a fixed version code and name. When the response code counts as
     * success and "hasNew" is true, the update popup is shown on the UI thread; any JSON error is
     * only logged.
     */
    private RequestHandle checkAppVersion() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pkgName", getPackageName());
        params.put("versionCode", "201915");
        params.put("versionName", "2.4.4");
        ApiRequest request = new VersionCheckRequest();
        request.setParams(params);
        return request.execute(
                new JsonResponseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        AppLogger.info("content = " + content);
                        ResponseModel model = new ResponseModel();
                        try {
                            JSONObject object = new JSONObject(content);
                            model.code = object.getInt("code");
                            model.message = object.getString("msg");
                            model.result = object.getString("result");
                            if (model.success()) {
                                JSONObject jsonObject = new JSONObject(model.result);
                                boolean hasNew = jsonObject.getBoolean("hasNew");
                                if (hasNew) {
                                    runOnUiThread(
                                            new Runnable() {
                                                @Override
                                                public void run() {
                                                    new PopVersionUpdate(ActMainActivity.this).showPopWindow(getPreviewView());
                                                }
                                            });
                                }
                            }
                        } catch (JSONException e) {
                            AppLogger.error(e);
                        }
                    }

                    @Override
                    public void onError() {
                        AppLogger.info("check version error!!!");
                    }
                });
    }

    /**
     * A new intent may carry another package to show, so the intent is re-read and the data
     * reloaded, which lets `loadWallpapers` scroll to it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleLaunchIntent(intent);
        loadWallpaperData();
    }

    /**
     * VIP users skip rewarded-ad setup entirely, leaving `rewardManager` and `unlockCallback`
     * null; otherwise this activity attaches to the shared manager, listens on slot 0 and preloads
     * an ad.
     */
    private void initUnlockReward() {
        if (SystemStateUtils.isVip()) {
            return;
        }
        rewardManager = RewardAdManager.getInstance();
        rewardManager.attach(ActMainActivity.this);
        unlockCallback = new UnlockCallback(ActMainActivity.this);
        rewardManager.addUnlockListener(0, unlockCallback);
        rewardManager.loadAd();
    }

    /**
     * Stores the recommendation list and downloads the icon and the image for its first entry.
     * Each bitmap is assigned from its own callback, and `onBackPressed` waits until both are
     * non-null.
     */
    private RequestHandle loadExitRecommend() {
        ApiRequest request = new ExitRecommendRequest();
        HashMap<String, String> params = new HashMap<>();
        params.put("type", getString(R.string.default_type_code));
        params.put("pkgName", getPackageName());
        request.setParams(params);
        return request.execute(
                new JsonResponseCallback() {
                    @Override
                    public void onSuccess(String content) {
                        AppLogger.info("Exit Recommend result:" + content);
                        ResponseModel model = new ResponseModel();
                        try {
                            JSONObject object = new JSONObject(content);
                            model.code = object.getInt("code");
                            model.message = object.getString("msg");
                            model.result = object.getString("result");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (model.code == 0) {
                            AppLogger.info("Exit Recommend result: result = " + model.result);
                            Gson gson = new Gson();
                            Type type = new TypeToken<List<RecommdModel>>() {
                            }.getType();
                            recommendList = gson.fromJson(model.result, type);

                            if (recommendList != null && recommendList.size() > 0) {
                                ImageDownloader.download(
                                        BpApplication.getInstance(),
                                        recommendList.get(0).iconPath,
                                        new ImageDownloader.ImageDownloadCallback() {

                                            @Override
                                            public void onImageDownload(Bitmap bitmap) {
                                                recommendIcon = bitmap;
                                            }
                                        });
                                ImageDownloader.download(
                                        BpApplication.getInstance(),
                                        recommendList.get(0).recomPath,
                                        new ImageDownloader.ImageDownloadCallback() {

                                            @Override
                                            public void onImageDownload(Bitmap bitmap) {
                                                recommendImage = bitmap;
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        AppLogger.warn("load recommend data error");
                    }
                });
    }

    /**
     * Always shows the success toast. When not opened from the launcher and the user has purchased
     * or subscribed, it fetches this package's theme and opens its detail screen, unless the app
     * has gone to the background by then.
     */
    private void showApplySuccess() {
        ToastUtils.show(R.string.hint_set_wallpaper_success);

        if (fromLauncher) {
            return;
        }

        boolean isPurchased = BillingStatus.getInstance().isPurchased();
        boolean isSubscribed = SubscriptionStatus.getInstance().isSubscribed();
        if (isPurchased || isSubscribed) {
            ThemeStoreClient.getInstance()
                    .getThemeByPackage(
                            AppContext.getContext().getPackageName(),
                            new BaseObserver<ThemeBean>(ActMainActivity.this) {
                                @Override
                                protected void onSuccess(ThemeBean themeBean) {
                                    if (ForegroundUtils.isBackground()) {
                                        return;
                                    }

                                    Intent intent = new Intent(ActMainActivity.this, ThemeDetailActivity.class);
                                    intent.putExtra("theme_info", themeBean);
                                    intent.putExtra("theme_type", 1);
                                    startActivity(intent);
                                }
                            });
        }
    }

    /**
     * Releases the native callback listener set in `onFinishedCreateView` as soon as finishing
     * starts.
     */
    @Override
    public void finish() {
        super.finish();
        NativeCallbackCenter.release(this);
    }

    /**
     * Teardown order: unregister the receiver, detach the loader callback so late results do not
     * arrive, stop queued tasks, clear ad views, leave EventBus, release the engine, and only then
     * call super.
     */
    @Override
    protected void onDestroy() {
        if (loadReceiver != null) {
            unregisterReceiver(loadReceiver);
        }

        if (wallpaperTaskManager != null) {
            wallpaperTaskManager.setCallback(null);
            wallpaperTaskManager = null;
        }

        try {
            if (taskQueue != null) {
                // Each queued task is stopped as it is removed, and the queue is then nulled so
                // that `loadWallpapers` and `onReplaceFinished` can detect destruction.
                while (!taskQueue.isEmpty()) {
                    taskQueue.remove(0).stop();
                }
                taskQueue.clear();
                taskQueue = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (adContainer != null) {
            adContainer.removeAllViews();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (wallpaperLayoutManager != null) {
            wallpaperLayoutManager.release();
        }

        super.onDestroy();
    }

    /**
     * Set true once a requested live wallpaper has been shown by `onReplaceFinished`.
     */
    private boolean replayDone;
    private String pendingPath;
    private String pendingLiveType;

    private RewardAdManager rewardManager;
    private UnlockCallback unlockCallback;


    public final View getPreviewView() {
        return findViewById(R.id.view_wallpaler);
    }

    private AlphaAnimation fadeInAnimation;
    private Bitmap recommendIcon;
    private Bitmap recommendImage;

    /**
     * Needs a network connection. On load it needs at least 5 wallpapers, removes any earlier ad
     * entry, and inserts the ad at 3 on a first start at index 0, otherwise two pages after the
     * current one when that fits. Example: currentIndex 4 and size 8 insert at 6; size 6 inserts
     * nothing.
     */
    private void loadNativeAds() {
        Context context = getContext();
        if (!AppUtil.isNetworkAvailable(context)) {
            return;
        }

        NativeAdLoader.load(
                this,
                NativeAdSlot.create(
                        getString(R.string.magicbox_list_natived_id),
                        1),
                new NativeAdLoader.NativeAdCallback() {
                    @Override
                    public void onAdFailed(int reason) {
                        AppLogger.info("native ad load error =" + reason);
                    }

                    @Override
                    public void onAdLoaded(UnifiedNativeAd googleNativeAd) {
                        AppLogger.info("native ad loaded");
                        if (wallpapers == null || wallpapers.size() < 5) {
                            return;
                        }

                        removeLockedItems();

                        WallpaperModel adModel = new WallpaperModel();
                        adModel.type = 1;
                        adModel.googleAd = googleNativeAd;

                        int insertPos;
                        AppLogger.debug("nativead firstStart=" + firstStart);
                        AppLogger.debug("nativead currentIndex=" + currentIndex);
                        AppLogger.debug("nativead max data size=" + wallpapers.size());
                        if (firstStart && currentIndex == 0) {
                            insertPos = 3;
                            wallpapers.add(insertPos, adModel);
                            AppLogger.debug("nativead insert data pos =" + insertPos);
                            bannerAdapter.notifyDataSetChanged();
                        } else {
                            if (wallpapers.size() > currentIndex + 2) {
                                insertPos = currentIndex + 2;
                                wallpapers.add(insertPos, adModel);
                                AppLogger.debug("nativead insert data pos =" + insertPos);
                                bannerAdapter.notifyItemInserted(insertPos);
                            }
                        }
                    }
                }
        );
    }

    private TextView successText;
    private TickView tickView;

    @Override
    public <T> ObservableConverter<T, ObservableSubscribeProxy<T>> bindAutoDispose() {
        // Ties subscriptions created through `BaseObserver` to this activity's lifecycle.
        return AutoDisposeHelper.bindLifecycle(this);
    }

    /**
     * Sets up the right-hand category panel: a right fling or the back button closes it, and
     * tapping a row logs the package and opens its store detail page.
     */
    private void initClassifyPanel() {
        moreContainer = (MoreContainer) findViewById(R.id.rl_more);
        moreContainer.setListener(
                new MoreContainer.OnRightFling() {
                    @Override
                    public void onSlideRight() {
                        hideClassifyPanel();
                    }
                });

        bgBlackView = findViewById(R.id.bg_black_view);


        classifyRecycler = findViewById(R.id.classify_recycle);

        findViewById(R.id.classify_back).setOnClickListener(ActMainActivity.this);
        findViewById(R.id.classify_set).setOnClickListener(ActMainActivity.this);
        classifyAdapter = new ClassifyAdapter(this);
        classifyRecycler.setLayoutManager(new LinearLayoutManager(this));
        VerticListItemDecoration decoration =
                new VerticListItemDecoration(ActMainActivity.this, 12);
        classifyRecycler.addItemDecoration(decoration);
        classifyRecycler.setAdapter(classifyAdapter);
        classifyAdapter.setOnItemClickListener(new ClassifyAdapter.OnItemClickListener() {
            @Override
            public void setValue(String pkgName) {
                Analytics.logEvent("LWP_MorePage", "Wallpaper_Item_Click", pkgName, 0L);

                AppUtil.openAppDetail(
                        ActMainActivity.this, pkgName, "lwp_magicbox_more");
            }
        });
    }

    @Override
    public void showMessage(String message) {

    }

}

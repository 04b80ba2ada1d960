/*
 * Holds at most one loaded rewarded ad and one listener per slot. showAd() plays that ad right
 * away. Without an ad, it records the slot in pendingSlot, shows loading and calls loadAd(); the
 * load callback then plays the ad for that slot or reports the error code. show() takes the ad out
 * of the field before playing it and tells every listener that no unlock is ready. When the ad
 * closes, show() reports success only if the reward callback fired, then loads the next ad. The
 * activity is held weakly, and loading or showing does nothing until attach() supplies one.
 */
package com.bp.activity;

import android.app.Activity;
import android.util.SparseArray;

import com.bp.listener.UnlockListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.lang.ref.WeakReference;

import live.wallpaper.water.glow.koi.fish.R;

/**
 * Unlocks with a rewarded ad. showAd plays the loaded ad; without one it shows the loading state
 * and plays the ad as soon as it loads. The slot's listener hears success once the reward is
 * earned and the ad is closed.
 */
public class RewardAdManager {
    private static final RewardAdManager INSTANCE = new RewardAdManager();
    private final SparseArray<UnlockListener> listeners = new SparseArray<>();
    private WeakReference<Activity> activityRef = new WeakReference<>(null);
    private RewardedAd rewardedAd;
    /**
     * Keeps a second request from starting while one is in flight.
     */
    private boolean loading;
    /**
     * The slot waiting for an ad to load, or -1 for none; only one slot can wait, and a later
     * showAd() replaces it.
     */
    private int pendingSlot = -1;

    public static RewardAdManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void addUnlockListener(int slot, UnlockListener listener) {
        // Adding a listener again for the same slot replaces the earlier one.
        listeners.put(slot, listener);
    }

    public void loadAd() {
        Activity activity = activityRef.get();
        // Returns early when an ad is already held, a request is running or no live activity is
        // attached.
        if (rewardedAd != null || loading || activity == null) {
            return;
        }
        loading = true;
        RewardedAd.load(activity, activity.getString(R.string.reward_ad_id), new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onRewardedAdLoaded(RewardedAd ad) {
                        loading = false;
                        rewardedAd = ad;
                        // Every registered listener learns that an unlock is possible, not only
                        // the waiting one.
                        notifyState(true);
                        if (pendingSlot >= 0) {
                            // Cleared before show() so that the waiting slot is served only once.
                            int slot = pendingSlot;
                            pendingSlot = -1;
                            listener(slot).onHideLoading();
                            show(slot);
                        }
                    }

                    @Override
                    public void onRewardedAdFailedToLoad(LoadAdError error) {
                        loading = false;
                        if (pendingSlot >= 0) {
                            // The listener is fetched before pendingSlot is reset, because the
                            // reset loses the slot.
                            UnlockListener listener = listener(pendingSlot);
                            pendingSlot = -1;
                            listener.onHideLoading();
                            listener.onUnlockFailed(error.getCode());
                        }
                    }
                });
    }

    public void showAd(int slot) {
        listener(slot).onUnlockStart();
        if (rewardedAd != null) {
            show(slot);
        } else {
            pendingSlot = slot;
            listener(slot).onShowLoading();
            // If a request is already running, loadAd() returns at once and that request's
            // callback serves the waiting slot.
            loadAd();
        }
    }

    /** Drops a show that waits for the ad to load. */
    public void cancel() {
        // Only a show that waits for loading can be dropped; an ad already on screen still reports
        // through its own callback.
        if (pendingSlot >= 0) {
            listener(pendingSlot).onUnlockCancel();
            pendingSlot = -1;
        }
    }

    private void show(int slot) {
        Activity activity = activityRef.get();
        // With no live activity the ad stays in the field for a later show.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        RewardedAd ad = rewardedAd;
        // A rewarded ad is played only once, so the field is emptied first and listeners hear that
        // no unlock is ready.
        rewardedAd = null;
        notifyState(false);
        // An array, so the reward lambda can set the flag that the close callback reads.
        final boolean[] rewarded = {false};
        listener(slot).onUnlockReady();
        ad.show(activity, new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                listener(slot).onUnlockFailed(-1);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Success needs both the reward and the close; closing without a reward reports a
                // cancel.
                if (rewarded[0]) {
                    listener(slot).onUnlockSuccess();
                } else {
                    listener(slot).onUnlockCancel();
                }
                loadAd();
            }
        }, item -> rewarded[0] = true);
    }

    private void notifyState(boolean canUnlock) {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.valueAt(i).onUnlockStateChanged(canUnlock);
        }
    }

    private UnlockListener listener(int slot) {
        // Returns null for a slot that has no listener.
        return listeners.get(slot);
    }
}

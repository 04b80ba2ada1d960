package com.bp.listener;

/** Follows a reward-ad unlock from start to result. */
public interface UnlockListener {
    void onUnlockStart();

    void onShowLoading();

    void onUnlockReady();

    void onHideLoading();

    void onUnlockSuccess();

    void onUnlockFailed(int errCode);

    void onUnlockCancel();

    void onUnlockStateChanged(boolean canUnlock);
}

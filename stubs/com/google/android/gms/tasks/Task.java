// Stand-in for Google Play services Tasks (com.google.android.gms.tasks): an already completed task.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A completed task with its outcome.
 */
public class Task<T> {
    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    /** isSuccessful. */
    public boolean p() {
        return successful;
    }

    /** addOnCompleteListener: posted to the main thread, skipped once activity is destroyed. */
    public Task<T> b(Activity activity, OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!activity.isDestroyed()) {
                listener.onComplete(this);
            }
        });
        return this;
    }
}

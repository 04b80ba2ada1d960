// Stand-in for Google Play services Tasks (com.google.android.gms.tasks): an already completed task.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A completed task with its outcome and result.
 */
public class Task<T> {
    private final boolean successful;
    private final T result;

    public Task(boolean successful, T result) {
        this.successful = successful;
        this.result = result;
    }

    /** isSuccessful. */
    public boolean p() {
        return successful;
    }

    public T getResult() {
        return result;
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

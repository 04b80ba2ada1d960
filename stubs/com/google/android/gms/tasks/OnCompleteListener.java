// Stand-in for Google Play services Tasks (com.google.android.gms.tasks): task completion callback.
package com.google.android.gms.tasks;

/**
 * Called on the main thread when a task completes.
 */
public interface OnCompleteListener<T> {

    void onComplete(Task<T> task);
}

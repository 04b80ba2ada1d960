/*
 * Callbacks for a popup being shown and then dismissed.
 */
package com.bp.listener;

public interface MarkPopListener {
    void onPopDismiss();

    void onPopShow();
}

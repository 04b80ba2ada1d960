// Stand-in for Glide (com.bumptech.glide.request.target): a view target receiving load callbacks.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.transition.Transition;

/**
 * Target bound to a view; RequestBuilder calls k (through onLoadStarted), then onResourceReady or f.
 */
public abstract class CustomViewTarget<V extends View, Z> {
    protected final V view;

    public CustomViewTarget(V view) {
        this.view = view;
    }

    /** Called when the load starts; forwards to k. */
    public final void onLoadStarted(Drawable placeholder) {
        k(placeholder);
    }

    public abstract void onResourceReady(Z resource, Transition<? super Z> transition);

    /** Load failed. */
    public abstract void f(Drawable errorDrawable);

    /** Load started. */
    protected abstract void k(Drawable placeholder);

    /** Resource cleared. */
    protected abstract void l(Drawable placeholder);
}

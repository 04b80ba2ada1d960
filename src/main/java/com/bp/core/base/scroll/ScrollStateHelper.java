package com.bp.core.base.scroll;

/**
 * Remembers whether a list is being scrolled right now, so work can wait for it to settle.
 */
public class ScrollStateHelper {

    private static final ScrollStateHelper INSTANCE = new ScrollStateHelper();
    private volatile boolean scrolling;

    public static ScrollStateHelper getInstance() {
        return INSTANCE;
    }

    public void onScrolling() {
        scrolling = true;
    }

    public void onScrollIdle() {
        scrolling = false;
    }

    public boolean isScrolling() {
        return scrolling;
    }
}

package com.bp.core.net.base;

/** Handle of a running request: after cancel() its callback is no longer called. */
public class RequestHandle {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}

// Stand-in for AutoDispose (com.uber.autodispose.ObservableSubscribeProxy): subscribes an observer.
package com.uber.autodispose;

import io.reactivex.Observer;

/**
 * Result of an e_2 converter.
 */
public interface m<T> {

    /** subscribe. */
    void a(Observer<? super T> observer);
}

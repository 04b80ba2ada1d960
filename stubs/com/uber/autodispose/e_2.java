// Stand-in for AutoDispose (com.uber.autodispose.ObservableConverter): turns an observable into a lifetime-bound subscribe proxy.
package com.uber.autodispose;

import f.b.i_2;

/**
 * Converter used with {@code i_2.c(...)}.
 */
public interface e_2<T> {

    m<T> apply(i_2<T> upstream);
}

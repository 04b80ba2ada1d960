// Stand-in for RxJava (io.reactivex.ObservableEmitter, shrunk to f.b): the emitter handed to a source.
package f.b;

/**
 * Pushes values to the subscriber of an i_2 built with i_2.k.
 */
public interface k<T> {

    void onNext(T value);

    void onError(Throwable error);

    void onComplete();
}

// Stand-in for RxJava (io.reactivex.Observable, shrunk to f.b): hands on to the real RxJava 2 Observable.
package f.b;

import com.uber.autodispose.e_2;
import com.uber.autodispose.m;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;

/**
 * Wraps an io.reactivex.Observable under the shrunk names.
 */
public final class i_2<T> {
    private final Observable<T> observable;

    private i_2(Observable<T> observable) {
        this.observable = observable;
    }

    /** create. */
    public static <T> i_2<T> k(l<T> source) {
        return new i_2<>(Observable.create(emitter -> source.a(new k<T>() {
            @Override
            public void onNext(T value) {
                emitter.onNext(value);
            }

            @Override
            public void onError(Throwable error) {
                emitter.onError(error);
            }

            @Override
            public void onComplete() {
                emitter.onComplete();
            }
        })));
    }

    /** subscribeOn. */
    public i_2<T> K(Scheduler scheduler) {
        return new i_2<>(observable.subscribeOn(scheduler));
    }

    /** observeOn. */
    public i_2<T> B(Scheduler scheduler) {
        return new i_2<>(observable.observeOn(scheduler));
    }

    /** as: hands this to the converter. */
    public m<T> c(e_2<T> converter) {
        return converter.apply(this);
    }

    public void subscribe(Observer<? super T> observer) {
        observable.subscribe(observer);
    }
}

package lib.mvp.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.uber.autodispose.e_2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Ties a request's delivery to a host: once the host is gone, the subscription is disposed and
 * nothing more reaches the observer.
 */
public class AutoDisposeHelper {

    public static <T> e_2<T> bindLifecycle(final AutoDisposeHost host) {
        return upstream -> observer -> upstream.subscribe(new Observer<T>() {
            private Disposable disposable;

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
                observer.onSubscribe(d);
            }

            @Override
            public void onNext(T t) {
                if (alive()) {
                    observer.onNext(t);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (alive()) {
                    observer.onError(e);
                }
            }

            @Override
            public void onComplete() {
                if (alive()) {
                    observer.onComplete();
                }
            }

            private boolean alive() {
                if (isGone(host)) {
                    disposable.dispose();
                    return false;
                }
                return true;
            }
        });
    }

    /** A detached fragment, or a finishing or destroyed activity. */
    static boolean isGone(AutoDisposeHost host) {
        if (host instanceof Fragment && ((Fragment) host).getActivity() == null) {
            return true;
        }
        Context context = host.getContext();
        return context == null
                || context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed());
    }
}

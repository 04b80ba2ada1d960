package lib.mvp.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.ObservableConverter;
import io.reactivex.subjects.CompletableSubject;

/**
 * Ties a request's delivery to a host: once the host is gone, the subscription is disposed and
 * nothing more reaches the observer.
 */
public class AutoDisposeHelper {

    /** The scope ends at the first delivery that finds the host gone; that delivery is dropped. */
    public static <T> ObservableConverter<T, ObservableSubscribeProxy<T>> bindLifecycle(final AutoDisposeHost host) {
        return upstream -> {
            CompletableSubject gone = CompletableSubject.create();
            return upstream.doOnEach(notification -> {
                if (isGone(host)) {
                    gone.onComplete();
                }
            }).as(AutoDispose.autoDisposable(gone));
        };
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

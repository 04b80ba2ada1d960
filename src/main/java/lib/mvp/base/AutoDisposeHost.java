package lib.mvp.base;

import android.content.Context;

import com.lwp.mvp.exception.ApiException;
import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.ObservableConverter;

/**
 * A screen that receives request results; deliveries stop once it is gone (see AutoDisposeHelper).
 */
public interface AutoDisposeHost {

    Context getContext();

    /** Converter that ties a request's delivery to this host's lifetime. */
    <T> ObservableConverter<T, ObservableSubscribeProxy<T>> bindAutoDispose();

    void showMessage(String message);

    void showResult(Object result);

    void hideLoading();

    void showError(ApiException exception);
}

package mvp.framework.base.observer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.lwp.mvp.exception.ApiException;
import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.ObservableConverter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import lib.mvp.base.AutoDisposeHost;

/**
 * Observer of one request: values go to onSuccess, failures to onApiError as an ApiException.
 * With showLoading set, a progress dialog with the loading message is shown until it ends.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    protected final AutoDisposeHost view;
    private final String loadingMsg;
    private final boolean showLoading;
    private ProgressDialog dialog;

    public BaseObserver(AutoDisposeHost view) {
        this(view, null, false);
    }

    public BaseObserver(AutoDisposeHost view, String loadingMsg, boolean showLoading) {
        this.view = view;
        this.loadingMsg = loadingMsg;
        this.showLoading = showLoading;
    }

    protected abstract void onSuccess(T result);

    protected void onApiError(ApiException e) {
        view.showError(e);
    }

    /** Converter that stops delivery once the view is gone. */
    public ObservableConverter<T, ObservableSubscribeProxy<T>> getDisposeConverter() {
        return view.bindAutoDispose();
    }

    @Override
    public void onSubscribe(Disposable d) {
        Context context = view.getContext();
        // A dialog needs a live activity window.
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = ProgressDialog.show(context, null, loadingMsg);
        }
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        finish();
        onApiError(e instanceof ApiException ? (ApiException) e : new ApiException(-1, e.getMessage()));
    }

    @Override
    public void onComplete() {
        finish();
    }

    private void finish() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        view.hideLoading();
    }
}

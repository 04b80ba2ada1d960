/*
 * Base for fragments that have a presenter and bind their views with ButterKnife. onCreateView
 * inflates the layout, binds the views and creates the presenter. onViewCreated then runs
 * initView() before lazyLoad(), so data arrives in views that are already set up. As
 * AutoDisposeHost it shows messages and errors as toasts; showResult and hideLoading do nothing
 * unless a subclass overrides them.
 */
package com.bp.base;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bp.util.ToastUtils;
import com.lwp.mvp.exception.ApiException;
import com.uber.autodispose.ObservableSubscribeProxy;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import io.reactivex.ObservableConverter;
import lib.mvp.base.AutoDisposeHelper;
import lib.mvp.base.AutoDisposeHost;
import mvp.framework.base.BasePresenter;

/**
 * Fragment with a presenter: inflates getLayoutId(), binds views, then initView() and lazyLoad();
 * the views are unbound when the view is destroyed.
 */
public abstract class BaseMvpFragment<P extends BasePresenter> extends Fragment implements AutoDisposeHost {

    /**
     * A new presenter is created each time the view is created.
     */
    protected P presenter;

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void lazyLoad();

    protected abstract P createPresenter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Views are bound before createPresenter() runs.
        unbinder = ButterKnife.bind(this, view);
        presenter = createPresenter();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // Runs right after initView each time the view is created, not only on the first showing.
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound view references once the view is gone; the presenter field keeps its
        // value.
        unbinder.unbind();
    }

    protected void openActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        // A null bundle starts the activity without extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void showToast(String message) {
        ToastUtils.show(message);
    }

    @Override
    public <T> ObservableConverter<T, ObservableSubscribeProxy<T>> bindAutoDispose() {
        return AutoDisposeHelper.bindLifecycle(this);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showResult(Object result) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showError(ApiException exception) {
        // The exception's message is shown as a toast without change.
        showToast(exception.getMessage());
    }
}

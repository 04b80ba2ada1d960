package mvp.framework.base;

import lib.mvp.base.AutoDisposeHost;

/**
 * Holds the view that the presenter's requests report to.
 */
public class BasePresenter<V extends AutoDisposeHost> {

    protected V view;

    public BasePresenter(V view) {
        this.view = view;
    }
}

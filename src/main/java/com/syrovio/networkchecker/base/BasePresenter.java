package com.syrovio.networkchecker.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the attached view and the subscriptions a presenter starts; onDestroy disposes them and
 * drops the view.
 */
public abstract class BasePresenter<V> {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public V getView() {
        return view;
    }

    protected void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public void onDestroy() {
        disposables.clear();
        view = null;
    }
}

// Stand-in for Mosby 2 (com.hannesdorfmann.mosby), whose MvpFragment extends the pre-AndroidX support
// Fragment: a small working replacement on AndroidX, with only what the app calls.
package com.hannesdorfmann.mosby.mvp;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;

/** getView() never returns null: while no view is attached it is a stand-in that does nothing. */
public abstract class MvpNullObjectBasePresenter<V extends MvpView> implements MvpPresenter<V> {
    private final V nullView;
    private V view;

    @SuppressWarnings("unchecked")
    public MvpNullObjectBasePresenter() {
        Class<V> viewClass = (Class<V>) ((ParameterizedType) getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        nullView = (V) Proxy.newProxyInstance(viewClass.getClassLoader(), new Class<?>[]{viewClass},
                (proxy, method, args) -> null);
        view = nullView;
    }

    public V getView() {
        return view;
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView(boolean retainInstance) {
        view = nullView;
    }
}

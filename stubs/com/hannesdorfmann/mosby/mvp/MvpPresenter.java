// Stand-in for Mosby 2 (com.hannesdorfmann.mosby), whose MvpFragment extends the pre-AndroidX support
// Fragment: a small working replacement on AndroidX, with only what the app calls.
package com.hannesdorfmann.mosby.mvp;

public interface MvpPresenter<V extends MvpView> {
    void attachView(V view);

    void detachView(boolean retainInstance);
}

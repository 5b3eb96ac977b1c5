/*
 * Declares the two no-argument lifecycle calls, subscribe and unSubscribe, that presenters
 * implement.
 */
package com.fenlaro.library.mvp;

public interface BasePresenter {

    void subscribe();

    void unSubscribe();

}

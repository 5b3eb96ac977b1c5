/*
 * Lets a view receive its presenter, of any type T, through a single setter.
 */
package com.fenlaro.library.mvp;

public interface BaseView<T> {

    void setPresenter(T presenter);

}

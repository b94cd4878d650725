/*
 * Holds the attached view between attach and detach; view is null whenever detached.
 */
package com.quatato.android.infrastructure.ui.mvp

abstract class BasePresenter<T : UiView> : UiPresenter<T> {

    protected var view: T? = null
        private set

    override fun attach(view: T) {
        this.view = view
    }

    override fun detach() {
        this.view = null
    }
}

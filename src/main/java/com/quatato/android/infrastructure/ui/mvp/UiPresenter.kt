/*
 * Contract for presenters that bind to a view and release it.
 */
package com.quatato.android.infrastructure.ui.mvp

interface UiPresenter<T : UiView> {
    fun attach(view: T)
    fun detach()
}

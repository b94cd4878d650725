package com.quatato.android.infrastructure.ui.mvp

/**
 * A view that a [UiPresenter] attaches to and drives.
 */
interface UiView

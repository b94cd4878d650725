/*
 * Presenter contract for PreviewView: dismissing, choosing a section, and exiting.
 */
package com.quatato.android.infrastructure.features.preview

import com.quatato.android.infrastructure.ui.mvp.UiPresenter

interface PreviewPresenter : UiPresenter<PreviewView> {
    fun dismiss()
    fun selectInTheWorks()
    fun selectLaunchpad()
    fun selectLive()
    fun exit()
}

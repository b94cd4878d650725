/*
 * Renders on attach, subscribes for changes and unsubscribes on detach, logging selector errors;
 * the rendering sets only the SDK mode on the view. dismiss and exit both send ClosePreview. The
 * three release choices all send the same OpenPreview, which carries nothing about which one was
 * chosen.
 */
package com.quatato.android.infrastructure.features.preview

import com.quatato.android.domain.logging.Logger
import com.quatato.android.domain.state.StateStore
import com.quatato.android.infrastructure.features.sdkmode.selectSdkMode
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.ui.mvp.BasePresenter

/**
 * Shows the SDK mode and the available releases of the state on the attached preview panel, now
 * and at every change; closing the panel goes to the state as [PreviewAction.ClosePreview].
 */
class StateConnectedPreviewPanelPresenter(
    private val store: StateStore<QuatatoState>,
    private val logger: Logger
) : BasePresenter<PreviewView>(), PreviewPresenter {
    private var subscription: StateStore.Subscription? = null

    override fun attach(view: PreviewView) {
        super.attach(view)
        // Dropping an earlier subscription first keeps a repeated attach from rendering twice for
        // each change.
        subscription?.unsubscribe()
        render(store.state)
        subscription = store.subscribe { render(it) }
    }

    override fun detach() {
        subscription?.unsubscribe()
        subscription = null
        super.detach()
    }

    override fun dismiss() {
        store.transform(PreviewAction.ClosePreview)
    }

    override fun selectInTheWorks() {
        store.transform(PreviewAction.OpenPreview)
    }

    override fun selectLaunchpad() {
        store.transform(PreviewAction.OpenPreview)
    }

    override fun selectLive() {
        store.transform(PreviewAction.OpenPreview)
    }

    override fun exit() {
        store.transform(PreviewAction.ClosePreview)
    }

    private fun render(state: QuatatoState) {
        try {
            // A null mode leaves the view unchanged.
            selectSdkMode(state)?.let { view?.setSdkMode(it) }
        } catch (e: Exception) {
            logger.error(e)
        }
    }
}

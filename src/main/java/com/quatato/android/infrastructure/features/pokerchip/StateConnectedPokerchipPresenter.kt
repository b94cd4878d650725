/*
 * attach renders once and then subscribes, and detach unsubscribes before the base class drops the
 * view. A repeated attach drops the earlier subscription first, so the view is not rendered twice
 * for each change.
 */
package com.quatato.android.infrastructure.features.pokerchip

import com.quatato.android.domain.logging.Logger
import com.quatato.android.domain.state.StateStore
import com.quatato.android.infrastructure.features.sdkmode.selectSdkMode
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.ui.mvp.BasePresenter

/**
 * Shows the SDK mode of the state on the attached pokerchip, now and at every change, until it is
 * detached.
 */
class StateConnectedPokerchipPresenter(
    private val store: StateStore<QuatatoState>,
    private val logger: Logger
) : BasePresenter<PokerchipView>(), PokerchipPresenterContract {
    private var subscription: StateStore.Subscription? = null

    override fun attach(view: PokerchipView) {
        super.attach(view)
        subscription?.unsubscribe()
        render(store.state)
        subscription = store.subscribe { render(it) }
    }

    override fun detach() {
        subscription?.unsubscribe()
        subscription = null
        super.detach()
    }

    private fun render(state: QuatatoState) {
        try {
            // A null mode leaves the view as it was. An error from the selector or the view is
            // logged instead of reaching the store's subscriber.
            selectSdkMode(state)?.let { view?.setSdkMode(it) }
        } catch (e: Exception) {
            logger.error(e)
        }
    }
}

/*
 * Holds one PokerchipView across activities. Attach fetches it from the provider only when none is
 * held, and detach dismisses and releases it so the next attach fetches again. Errors are logged.
 */
package com.quatato.android.infrastructure.features.pokerchip

import android.app.Activity
import com.quatato.OneInternalProvider
import com.quatato.core.ui.panels.PanelLifecycle
import com.quatato.android.domain.logging.Logger

object PokerchipPresenter : PanelLifecycle {

    private var view: PokerchipView? = null

    private val logger: Logger = OneInternalProvider.getLogger()

    override fun detach() {
        try {
            view?.dismiss()
            // Reached only if dismiss did not throw; otherwise the reference is kept.
            view = null
        } catch (e: Exception) {
            logger.log(PokerchipCode.DESTROY_ERROR, e)
        }
    }

    override fun attach(activity: Activity) {
        try {
            if (view == null) {
                view = OneInternalProvider.getPokerchip()
            }
        } catch (e: Exception) {
            logger.log(PokerchipCode.CREATE_ERROR, e)
        }
    }
}

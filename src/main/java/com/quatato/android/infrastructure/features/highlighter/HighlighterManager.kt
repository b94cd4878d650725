/*
 * Keeps one process-wide highlight controller whose life follows panel attach and detach. Attach
 * builds a controller only when none exists, so repeated attaches reuse it, and detach disconnects
 * it and clears the reference. Failures in either step are logged, not thrown.
 */
package com.quatato.android.infrastructure.features.highlighter

import android.app.Activity
import com.quatato.ServiceLocator
import com.quatato.core.ui.panels.PanelLifecycle
import com.quatato.android.domain.logging.Logger
import com.quatato.highlight.HighlightController
import com.quatato.highlight.HighlightRenderer

object HighlighterManager : PanelLifecycle {
    private val logger: Logger = ServiceLocator.getLogger()
    /**
     * Null until an attach succeeds and again after detach; only this object can assign it.
     */
    var highlighter: HighlightController? = null
        private set

    override fun detach() {
        try {
            highlighter?.let { it.disconnect() }
            // If disconnect throws, control jumps to the catch first, so the reference stays set.
            highlighter = null
        } catch (ex: Exception) {
            logger.log(HighlighterCode.ERROR_DESTROYING_HIGHLIGHTER, ex)
        }
    }

    override fun attach(activity: Activity) {
        try {
            if (highlighter == null) {
                highlighter = HighlightController(HighlightRenderer(), ServiceLocator.getStateStore(), ServiceLocator.getLogger())
            }
        } catch (ex: Exception) {
            logger.log(HighlighterCode.ERROR_CREATING_HIGHLIGHTER, ex)
        }
    }
}

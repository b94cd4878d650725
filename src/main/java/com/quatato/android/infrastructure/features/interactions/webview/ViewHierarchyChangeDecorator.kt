/*
 * Wraps an optional hierarchy listener. Additions pass straight through, while removals first run
 * every registered callback and then reach the wrapped listener.
 */
package com.quatato.android.infrastructure.features.interactions.webview

import android.view.View
import android.view.ViewGroup
import com.quatato.OneInternalProvider
import com.quatato.android.domain.logging.Logger

class ViewHierarchyChangeDecorator(
    private val decorated: ViewGroup.OnHierarchyChangeListener?,
    private val logger: Logger = OneInternalProvider.getLogger()
) : ViewGroup.OnHierarchyChangeListener {

    private val childChangeCallbacks = mutableListOf<(parent: View?, child: View?) -> Unit>()

    fun addChildChangeCallback(callback: (parent: View?, child: View?) -> Unit) {
        childChangeCallbacks.add(callback)
    }

    override fun onChildViewAdded(parent: View?, child: View?) {
        decorated?.onChildViewAdded(parent, child)
    }

    override fun onChildViewRemoved(parent: View?, child: View?) {
        try {
            // Callbacks run in the order they were added. If one throws, the rest are skipped and
            // the error is logged, and finally still forwards the removal.
            childChangeCallbacks.forEach { callback ->
                callback.invoke(parent, child)
            }
        } catch (exception: Exception) {
            logger.log(WebViewCode.ERROR_REMOVING_PARENT_CHILD, exception)
        } finally {
            decorated?.onChildViewRemoved(parent, child)
        }
    }
}

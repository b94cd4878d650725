package com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.refreshed

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.UiThread
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.ListControl
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ListItemBase
import org.jdeferred.Promise
import org.jdeferred.android.AndroidDeferredManager

/**
 * Swipe-to-refresh wrapper around a single ListControl; the gesture stays off until a refresh
 * action is supplied.
 */
class RefreshedListControl @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {
    // The inner list that the item models are forwarded to
    private val listControl = ListControl(context).also {
        // A generated id lets the inner list's view state be saved and restored without clashing
        // with other instances.
        it.id = View.generateViewId()
    }

    init {
        addView(listControl, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Disabled by default so a pull does nothing until setSwipeToRefresh is given a non-null
        // action.
        isEnabled = false
    }

    /**
     * Set this list to show the given data
     */
    @UiThread
    fun setItemModels(listControlListItemModel: List<ListItemBase>) {
        listControl.setItemModels(listControlListItemModel)
    }

    /**
     * If this method is called with a non null parameter, the [SwipeRefreshLayout] will be enabled
     * and the given [refresh] will be executed, when the user swipes to the list.
     * The refresh indicator is hidden once the returned promise is done.
     * Calling [setSwipeToRefresh] with a null parameter will disable the [SwipeRefreshLayout] again.
     */
    @UiThread
    fun setSwipeToRefresh(refresh: (() -> Promise<*, *, *>)?) {
        // Passing null disables the gesture, but the previously set listener stays attached and
        // simply never fires.
        isEnabled = refresh != null
        refresh?.let { action ->
            setOnRefreshListener {
                // The indicator is cleared on both resolve and reject, so a failed refresh never
                // leaves the spinner running.
                AndroidDeferredManager().`when`(action())
                        .always { _, _, _ -> isRefreshing = false }
            }
        }
    }
}

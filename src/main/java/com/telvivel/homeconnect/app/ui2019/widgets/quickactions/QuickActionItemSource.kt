/*
 * Defines a reactive source for one quick action tile. Implementers expose a separate RxJava
 * stream for each display value, and the default method merges these streams into
 * QuickActionItemModel snapshots. Tap tracking copies the given context map and adds the action
 * name before sending it.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.quickactions

import android.graphics.drawable.Drawable
import android.view.View
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.Marker
import rx.Observable

/** Encapsulates stateful behavior required to render and interact with quick action control.
 */
@Marker
interface QuickActionItemSource {
    fun observeIcon(): Observable<Drawable?>
    fun observeTitle(): Observable<String>
    fun observeStateText(): Observable<String>
    fun observeContentColor(): Observable<Int>
    fun observeBottomIndicatorVisible(): Observable<Boolean>

    /**
     * combineLatest emits nothing until all six streams have emitted once, then emits a new model
     * on each later emission; identifier and click action are read again for every model.
     */
    fun observeQuickActionItem(): Observable<QuickActionItemModel> {
        return Observable.combineLatest(
            observeIcon(),
            observeTitle(),
            observeStateText(),
            observeContentColor(),
            observeBottomIndicatorVisible(),
            observeEnabled()
        ) { icon, title, stateText, contentColor, bottomIndicatorVisible, enabled ->
            QuickActionItemModel(
                getIdentifier(),
                icon, title, stateText,
                contentColor, bottomIndicatorVisible, enabled,
                getClickAction()
            )
        }
    }

    fun observeEnabled(): Observable<Boolean>
    fun getIdentifier(): String
    fun getQuickActionName(): String
    fun getClickAction(): (View) -> Unit
    fun refresh()

    /**
     * Track tap on every quick action item
     */
    fun trackQuickActionTap(trackingManager: TrackingManager, applianceTrackingContextData: Map<String, Any>) {
        // Copying leaves the caller's map unchanged; an existing QUICK_ACTION_NAME entry is
        // overwritten.
        val quickActionMap = applianceTrackingContextData.toMutableMap()
            .apply { put("QUICK_ACTION_NAME", getQuickActionName()) }

        trackingManager.trackActionWithData("Tap.QuickAction", quickActionMap)
    }
}

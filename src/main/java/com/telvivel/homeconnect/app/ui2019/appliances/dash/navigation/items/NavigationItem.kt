/*
 * Describes a dash navigation entry whose enabled state arrives as a stream and is turned into a
 * NavigationItemModel for display, while tracking reports the item's key together with data
 * supplied by the caller.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items

import android.view.View
import com.telvivel.homeconnect.app.navigation.NavigationItemModel
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.dash.DashApplianceDataSource
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import rx.Observable

interface NavigationItem : DashApplianceDataSource {
    val key: String
    val title: String?
    val isEnabled: Observable<Boolean>

    val clickAction:(View, Boolean) -> Unit

    /**
     * The default ignores model and sends only the key as the action name with the given context
     * data; implementers can override it to use the appliance model.
     */
    fun track(trackingManager: TrackingManager, model: HomeApplianceModel, contextData: Map<String, Any>) {
        trackingManager.trackActionWithData(key, contextData)
    }

    /**
     * Each emission of isEnabled yields a new model built from the current title and clickAction.
     */
    fun observeWidget(): Observable<NavigationItemModel> =
            isEnabled.map { enabled -> NavigationItemModel(title, enabled, clickAction = clickAction) }
}

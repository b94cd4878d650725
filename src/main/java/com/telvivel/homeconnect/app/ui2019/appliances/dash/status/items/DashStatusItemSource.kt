/*
 * Contract for a dashboard status entry: besides the data-source methods, it exposes a stream of
 * ready-to-show item models.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.status.items

import com.telvivel.homeconnect.app.ui2019.appliances.dash.DashApplianceDataSource
import com.telvivel.homeconnect.app.ui2019.appliances.dash.status.DashStatusItemModel
import rx.Observable

/**
 * Observes an appliances dash item status item.
 */
interface DashStatusItemSource : DashApplianceDataSource {
    fun observeItem(): Observable<DashStatusItemModel>
}

/*
 * Contract for a quick action group: availability and widgets come as Rx streams, the subtitle
 * directly.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.quickactions

import com.telvivel.homeconnect.app.ui2019.widgets.quickactions.QuickActionItemModel
import rx.Observable

interface QuickActionItemGroup {

    fun isAvailable(): Observable<Boolean>
    fun getSubtitle(): String?
    fun getWidgets(): Observable<List<QuickActionItemModel>>

}

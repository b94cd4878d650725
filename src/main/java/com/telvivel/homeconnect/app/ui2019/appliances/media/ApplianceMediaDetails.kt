/*
 * Declares a read-only contract that pairs Rx streams for the loading flag and the video tile
 * items with nullable title, subtitle and error text.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.media

import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ApplianceVideoTileItemModel
import rx.Observable

interface ApplianceMediaDetails {

    val isLoading: Observable<Boolean>

    val subtitle: String?

    val title: String?

    val items: Observable<List<ApplianceVideoTileItemModel>>

    val errorMessage: String?

}

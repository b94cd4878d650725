/*
 * Declares the observable state of a pairing modal: whether pairing is active, a headline, a
 * subtitle, an optional description, the rows for ApplianceListAdapter and a confirm command. It
 * also declares how one HomeApplianceData is mapped to one ApplianceListItem.
 */
package com.telvivel.homeconnect.app.modal_views.ha_2_ha

import com.telvivel.homeconnect.app.modal_views.ModalView
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData
import ma.bindings.command.Command
import rx.Observable

interface Ha2HaPairingViewModel : ModalView {

    val isPairingActive: Observable<Boolean>

    val headline: Observable<String>

    val subtitle: Observable<String>

    val description: Observable<CharSequence?>

    val applianceItems: Observable<List<ApplianceListItem>>

    val confirmCommand: Command

    fun toApplianceItem(homeApplianceData: HomeApplianceData): ApplianceListItem
}

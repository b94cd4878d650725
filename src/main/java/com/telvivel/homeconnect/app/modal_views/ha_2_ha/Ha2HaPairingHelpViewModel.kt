/*
 * Declares the content of the pairing help modal as observables: a help text, a title, a list of
 * explanation items and an instruction drawable, on top of what ModalView requires.
 */
package com.telvivel.homeconnect.app.modal_views.ha_2_ha

import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.app.modal_views.ModalView
import com.telvivel.homeconnect.app.widgets.viewmodels.ContextMenuItemViewModel
import rx.Observable

interface Ha2HaPairingHelpViewModel : ModalView {
    fun getHelpInfo(): Observable<String>
    fun getTitle(): Observable<String>
    fun getExplanationItems(): Observable<List<ContextMenuItemViewModel>>
    fun getInstructionGraphic(): Observable<Drawable>
}

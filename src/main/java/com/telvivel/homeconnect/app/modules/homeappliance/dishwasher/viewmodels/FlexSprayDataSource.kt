/*
 * Extends FlexSprayStateSource so that callers can set the selected spray type, observe it as a
 * stream, check for a description and get a title for each type.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.dishwasher.viewmodels

import com.telvivel.homeconnect.app.ui2019.widgets.flexspray.FlexSprayStateSource
import com.telvivel.homeconnect.app.ui2019.widgets.flexspray.FlexSprayType
import rx.Observable

interface FlexSprayDataSource: FlexSprayStateSource {
    fun setSelectedType(value : String?)
    fun observeType(): Observable<FlexSprayType>
    fun hasDescription():Boolean
    fun getTypeTitle(type: FlexSprayType):String?
}

/*
 * Declares how appliance lists are ordered reactively and how one appliance is moved to another's
 * position by id.
 */
package com.telvivel.homeconnect.app.dashboard.appliances.sorting

import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import rx.Observable

interface ApplianceSorter {
    fun sortAppliances(modelList: Observable<List<HomeApplianceModel>>): Observable<List<HomeApplianceModel>>
    fun moveAppliance(fromPositionId: String, toPositionId: String)
}

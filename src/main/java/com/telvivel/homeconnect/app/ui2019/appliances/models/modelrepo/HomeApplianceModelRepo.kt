package com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo

import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.Marker
import rx.Observable

/**
 * Interface to be implemented by model repos, see DefaultHomeApplianceModelRepo for instance
 */
@Marker
interface HomeApplianceModelRepo {
    fun observeModels(): Observable<List<HomeApplianceModel>>
    /**
     * Returns null when no module is registered for the identifier.
     */
    fun findModel(homeApplianceIdentifier: String): HomeApplianceModel?
    fun observeHasAppliances(): Observable<Boolean>
    /**
     * A synchronous snapshot, matching the latest value of observeHasAppliances.
     */
    fun hasAppliances(): Boolean
}

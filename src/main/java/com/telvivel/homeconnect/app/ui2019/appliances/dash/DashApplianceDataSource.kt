/*
 * Contract for sources that say whether they handle an appliance group and that stream whether the
 * dash is visible.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash

import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import rx.Observable

interface DashApplianceDataSource {

    fun supportsGroup(homeApplianceGroup: HomeApplianceGroup) : Boolean

    fun observeDashVisibility() : Observable<Boolean>
}

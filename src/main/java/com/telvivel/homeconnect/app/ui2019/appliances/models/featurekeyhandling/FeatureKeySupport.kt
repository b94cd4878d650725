/*
 * Lets a handler report whether it applies to a given appliance group.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.featurekeyhandling

import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup

interface FeatureKeySupport {
    fun supportsGroup(type: HomeApplianceGroup): Boolean
}

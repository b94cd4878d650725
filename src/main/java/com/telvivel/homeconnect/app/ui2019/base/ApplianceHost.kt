/*
 * Marks a tracked screen that exposes an appliance info provider, possibly null.
 */
package com.telvivel.homeconnect.app.ui2019.base

import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider

interface ApplianceHost: TrackedScreen {
    val appliance: ApplianceInfoProvider?
}

/*
 * Keeps the Application for BaseViewModel and exposes an appliance model that may be null, so
 * every reader must handle its absence.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.media

import android.app.Application
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel

class ApplianceMediaViewModel(application: Application, val homeApplianceModel: HomeApplianceModel?) : BaseViewModel(application) {
}

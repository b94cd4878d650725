/*
 * Holds the appliance model passed in at construction for a view model built on BaseViewModel.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.media

import android.app.Application
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.base.BaseViewModel

class ApplianceViewModel(application: Application, homeApplianceModel: HomeApplianceModel?) :
    BaseViewModel(application) {

    /**
     * May be null, since the constructor accepts null, and it is read-only and never reassigned.
     */
    val homeApplianceModel = homeApplianceModel
}

/*
 * Binds a connected-dry section to the shared appliance base model. It hands the application and
 * an optional appliance model to ApplianceBaseViewModel, and it exposes a separately built
 * ConnectedDryViewModel as a public property.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.connecteddry

import android.app.Application
import com.telvivel.homeconnect.app.appliancebase.ApplianceBaseViewModel
import com.telvivel.homeconnect.app.modules.homeappliance.laundrycare.dryer.connecteddry.ConnectedDryViewModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel

class ConnectedDrySectionViewModel(
    application: Application,
    homeApplianceModel: HomeApplianceModel?,
    val connectedDryViewModel: ConnectedDryViewModel
) : ApplianceBaseViewModel(
    application,
    homeApplianceModel
) {
    /**
     * Returns the same fixed id for every instance, whatever appliance model was passed in.
     */
    override fun getSectionId(): String? = "Section.Id.ConnectedDry"
}

/*
 * Stateless singleton mapper turning a nullable appliance view model into true when present and
 * false when null.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items

import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import rx.functions.Func1

internal object InventoryModelNonNullCheck : Func1<HomeApplianceViewModel?, Boolean> { override fun call(model: HomeApplianceViewModel?): Boolean { return model != null } }

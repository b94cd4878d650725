/*
 * Singleton mapper giving true for a present appliance view model and false for null; it keeps no
 * state.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items

import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import rx.functions.Func1

internal object RefrigerationModelNonNullCheck : Func1<HomeApplianceViewModel?, Boolean> { override fun call(model: HomeApplianceViewModel?): Boolean { return model != null } }

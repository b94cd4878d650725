/*
 * Declares the contract for one home appliance, splitting it into parts that callers read as
 * properties: state streams, the base model, program commands and the program repository,
 * appliance, account and tracking information, operational status, unit conversion and a view
 * model. The view model is offered twice, as a plain value and as an Observable, so callers can
 * either read it at once or subscribe and receive it later. All members are read-only; each read
 * returns whatever part the implementation supplies.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel

import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel
import com.telvivel.homeconnect.app.services.unit_conversion.UnitConversionService
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.base.ApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.base.states.ApplianceStates
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.account.ApplianceAccountInfo
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.connection.ApplianceStatus
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.impl.ApplianceInfo
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.info.ApplianceInfoProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.programs.ProgramCommands
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.programs.ProgramRepository
import rx.Observable

interface HomeApplianceModel {

    val applianceTracking: ApplianceInfoProvider
    val applianceInformation: ApplianceInfo
    val baseRx: ApplianceStates
    val base: ApplianceModel
    val programActions: ProgramCommands
    val accountInformation: ApplianceAccountInfo
    val homeApplianceViewModelObservable: Observable<HomeApplianceViewModel>
    val programFunctions: ProgramRepository
    val applianceOperations: ApplianceStatus
    val homeApplianceViewModel: HomeApplianceViewModel
    val unitContext: UnitConversionService
}

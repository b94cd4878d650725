/*
 * Supplies a dashboard status item showing a cleaning robot's battery level and whether it is on
 * its charger. Visibility requires both that the appliance is usable and that the battery-level
 * flag is set, combined with RxUtils.andAllOf. The item merges the level and charging streams with
 * combineLatest. Nothing is emitted until both have produced a value, and after that any change in
 * either re-emits a new battery model.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.status.items

import com.telvivel.homeconnect.app.ui2019.appliances.dash.DashApplianceDataSource
import com.telvivel.homeconnect.app.ui2019.appliances.dash.status.DashStatusBatteryItemModel
import com.telvivel.homeconnect.app.ui2019.appliances.dash.status.DashStatusItemModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import rx.Observable
import rx.functions.Func2

/**
 * A [DashStatusItemSource] for a battery level item.
 */
class BatteryDashStatusItem(
    private val applianceModel: HomeApplianceModel,
    private val resourceHelper: ResourceHelper
) : DashApplianceDataSource, DashStatusItemSource {
    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup): Boolean {
        return homeApplianceGroup == HomeApplianceGroup.CLEANING_ROBOT
    }

    override fun observeDashVisibility(): Observable<Boolean> {
        return RxUtils.andAllOf(applianceModel.applianceOperations.isUsable(), applianceModel.base.observeFlag("BSH.Common.Status.BatteryLevel"))
    }

    override fun observeItem(): Observable<DashStatusItemModel> {
        return Observable.combineLatest(
                observeBatteryLevel(),
                observeChargingConnected(),
                Func2<Float, Boolean, DashStatusItemModel> { batteryLevel, batteryConnected ->
                    DashStatusBatteryItemModel(batteryLevel, batteryConnected)
                })
    }

    fun observeBatteryLevel(): Observable<Float> {
        // A null level becomes 0.0F, so a missing reading shows as an empty battery instead of
        // stopping the stream.
        return applianceModel.base.observeValue<Double?>("BSH.Common.Status.BatteryLevel")
                .map { it?.toFloat() ?: 0.0F }
    }

    fun observeChargingConnected(): Observable<Boolean> {
        // Any value other than the exact Connected enum string, including null, counts as not
        // connected.
        return applianceModel.base.observeValue<String?>("BSH.Common.Status.ChargingConnection")
                .map { it == "BSH.Common.EnumType.ChargingConnection.Connected" }
    }

}

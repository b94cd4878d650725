/*
 * Derives an appliance tile's content from a live appliance model, a living-image source and
 * resource lookups. Each observable property builds a new RxJava pipeline on every access. The
 * pipeline combines model streams with combineLatest, maps them to resolved colors or strings, and
 * drops consecutive repeats with distinctUntilChanged. The shared error check feeds both the
 * accent color and the status text, so an error outranks every other state in both. Power state
 * comes from an injectable PowerStateProvider, which by default is built on the same model.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.tiles

import android.net.Uri
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.livingimage.LivingImageSource
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.powerstate.DefaultPowerStateProvider
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.powerstate.PowerStateProvider
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.ConnectionState
import com.telvivel.homeconnect.hcpservice.ServiceState
import rx.Observable

internal class ApplianceTileProviderImpl(
        private val homeApplianceModel: HomeApplianceModel,
        private val haImageProvider: LivingImageSource,
        private val resourceHelper: ResourceHelper,
        private val appliancePowerState: PowerStateProvider = DefaultPowerStateProvider(homeApplianceModel)
) : ApplianceTileProvider {


    /**
     * True when the service reports ERROR or the appliance's operation state key equals the error
     * enum value. As with any combineLatest, it emits nothing until both sources have emitted at
     * least once.
     */
    private fun observeErrorState(): Observable<Boolean> =
            Observable.combineLatest(homeApplianceModel.baseRx.serviceState(),
                                     homeApplianceModel.base.observeValue<String?>("BSH.Common.Status.OperationState")) { state: ServiceState,
                                                                                                                      operationState: String? ->
                state == ServiceState.ERROR || operationState == "BSH.Common.EnumType.OperationState.Error"
            }

    override val title: Observable<String>
        get() = homeApplianceModel.applianceInformation.observeName()!!.map { it.orEmpty() }.distinctUntilChanged()

    /**
     * A one-value stream whose color is resolved from the theme attribute when the property is
     * read, so later theme changes are not reflected in an already obtained stream.
     */
    override val backgroundColor: Observable<Int>
        get() = Observable.just(resourceHelper.getColorInt(R.attr.onSurfaceColor1)).distinctUntilChanged()

    override val vib: String
        get() = homeApplianceModel.applianceInformation.key

    override val brandLogoResId: Int
        get() = resourceHelper.getBrandLogoRgbId(homeApplianceModel.applianceInformation.version)

    override fun isAvailable(): Boolean = homeApplianceModel.applianceInformation.isPaired

    /**
     * An error always gives the error color. Otherwise only a usable, powered-on appliance gets
     * the primary color, and every other case falls back to onSurfaceColor2. For example, error
     * false, usable true and power off yields onSurfaceColor2.
     */
    override val accentColor: Observable<Int>
        get() = Observable.combineLatest(observeErrorState(),
                                         homeApplianceModel.applianceOperations.isUsable(),
                                         appliancePowerState.isPowerOn()) { errorPresent: Boolean,
                                                                            connected: Boolean,
                                                                            isOn: Boolean ->
            val colorRes: Int = if (errorPresent) {
                R.attr.errorColor
            } else if (connected) {
                if (isOn) R.attr.primaryColor else R.attr.onSurfaceColor2
            } else {
                R.attr.onSurfaceColor2
            }
            resourceHelper.getColorInt(colorRes)
        }.distinctUntilChanged()

    /**
     * Status text is chosen in strict order: error, connecting, disconnected, then power-dependent
     * text. A null connection state matches neither connection branch and falls through to the
     * power checks.
     */
    override val statusText: Observable<String?>
        get() = Observable.combineLatest(
                observeErrorState(),
                homeApplianceModel.applianceOperations.connectionState(),
                appliancePowerState.isPowerOn(),
                appliancePowerState.powerState,
                homeApplianceModel.base.observeValue<String?>("BSH.Common.Status.OperationState")
        ) { errorPresent: Boolean, connectionState: ConnectionState?, isPowerOn: Boolean, powerState: String?, operationState: String? ->
            var statusText: String? = null
            if (errorPresent) {
                statusText = resourceHelper.getString(R.string.appliance_tile_error)
            } else if (connectionState == ConnectionState.CONNECTING) {
                statusText = resourceHelper.getString(R.string.appliance_tile_connecting)
            } else if (connectionState == ConnectionState.DISCONNECTED) {
                statusText = resourceHelper.getString(R.string.appliance_tile_disconnected)
            } else if (isPowerOn) {
                // Five known operation states map to their feature name from applianceInformation.
                // Any other value, including null, shows the power-state string, or the generic
                // power-on text when that is null. For example, powered on with operation state
                // null and power state null yields appliance_tile_power_on.
                statusText = when (operationState) {
                    "BSH.Common.EnumType.OperationState.Run" ->
                        homeApplianceModel.applianceInformation.getFeatureName("BSH.Common.EnumType.OperationState.Run")
                    "BSH.Common.EnumType.OperationState.Pause" ->
                        homeApplianceModel.applianceInformation.getFeatureName("BSH.Common.EnumType.OperationState.Pause")
                    "BSH.Common.EnumType.OperationState.Finished" ->
                        homeApplianceModel.applianceInformation.getFeatureName("BSH.Common.EnumType.OperationState.Finished")
                    "BSH.Common.EnumType.OperationState.DelayedStart" ->
                        homeApplianceModel.applianceInformation.getFeatureName("BSH.Common.EnumType.OperationState.DelayedStart")
                    "BSH.Common.EnumType.OperationState.ActionRequired" ->
                        homeApplianceModel.applianceInformation.getFeatureName("BSH.Common.EnumType.OperationState.ActionRequired")
                    else ->
                        powerState ?: resourceHelper.getString(R.string.appliance_tile_power_on)
                }
            } else {
                // Reached when there is no error, the appliance is neither connecting nor
                // disconnected, and power is off. The power-state string wins over the generic
                // power-off text.
                statusText = powerState ?: resourceHelper.getString(R.string.appliance_tile_power_off)
            }

            statusText
        }.distinctUntilChanged()

    /**
     * Image and overlay color pass straight through from the living-image source, with only
     * consecutive duplicates suppressed.
     */
    override val imageUri: Observable<Uri?>
        get() = haImageProvider.livingImageUri.distinctUntilChanged()

    override val overlayColor: Observable<Int>
        get() = haImageProvider.overlayColor.distinctUntilChanged()

}

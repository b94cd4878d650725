/*
 * Builds the dashboard temperature item for cooling appliances. The caller passes in two keys, one
 * read as Celsius and one as Fahrenheit. Visibility requires a usable appliance and at least one
 * of the two keys to be flagged. observeItem joins the icon and text streams with combineLatest,
 * and each of those combines a metric and an imperial stream and prefers the metric result.
 * Because the combineLatest calls are nested, nothing is emitted until all four underlying streams
 * have emitted at least once.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.status.items

import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.services.unit_conversion.UnitConversionService
import com.telvivel.homeconnect.app.ui2019.appliances.dash.DashApplianceDataSource
import com.telvivel.homeconnect.app.ui2019.appliances.dash.status.DashStatusItemModel
import com.telvivel.homeconnect.app.ui2019.appliances.dash.status.DashStatusTemperatureItemModel
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.RxUtils
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import com.telvivel.homeconnect.hcpservice.ValueType
import rx.Observable
import rx.functions.Func2

/**
 * Provides the temperature dash status item model for a given appliance.
 */
class TemperatureDashStatusItem(
    private val applianceModel: HomeApplianceModel,
    private val resourceHelper: ResourceHelper,
    private val metricTemperatureKey: String,
    private val imperialTemperatureKey: String
) : DashApplianceDataSource, DashStatusItemSource {
    /**
     * Taken once at construction from the appliance model's unitContext. It is used only to format
     * the two raw temperature values into text.
     */
    private val temperatureConverter: UnitConversionService = applianceModel.unitContext

    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup): Boolean {
        return homeApplianceGroup == HomeApplianceGroup.FREEZER ||
                homeApplianceGroup == HomeApplianceGroup.REFRIGERATOR ||
                homeApplianceGroup == HomeApplianceGroup.FRIDGE_FREEZER ||
                homeApplianceGroup == HomeApplianceGroup.WINE_COOLER
    }

    override fun observeDashVisibility(): Observable<Boolean> {
        // distinctUntilChanged drops repeated results, so true, true, false reaches subscribers as
        // true, false.
        return RxUtils.andAllOf(
                applianceModel.applianceOperations.isUsable(),
                RxUtils.orAllOf(
                        applianceModel.base.observeFlag(metricTemperatureKey),
                        applianceModel.base.observeFlag(imperialTemperatureKey)
                )
        ).distinctUntilChanged()
    }

    override fun observeItem(): Observable<DashStatusItemModel> {
        return Observable.combineLatest(
                observeIcon(),
                observeTemperatureText(),
                Func2<Drawable?, String?, DashStatusItemModel> { icon, temperature ->
                    DashStatusTemperatureItemModel(icon, temperature)
                })
    }

    /**
     * Get the Drawable icon of the metric temperature key, else the one of the imperial temperature key
     *
     * */
    fun observeIcon(): Observable<Drawable?> {
        // The metric icon wins whenever it is non-null. The imperial icon is only a fallback, and
        // the result is null if neither key has an icon.
        return Observable.combineLatest(
                applianceModel.applianceInformation.observeFeatureIcon(metricTemperatureKey),
                applianceModel.applianceInformation.observeFeatureIcon(imperialTemperatureKey),
                Func2<Drawable?, Drawable?, Drawable?> { iconMetric, iconImperial ->
                    return@Func2 if (iconMetric != null) iconMetric else iconImperial
                })
    }

    /**
     * Get the metric temperature text if it is there, else the imperial one.
     *
     * e.g. 21°C if only Metric is there
     * e.g. -2°F if only Imperial is there
     * else return "not_available"
     * */
    fun observeTemperatureText(): Observable<String?> {
        // Each raw value is formatted with its own unit type: Celsius for the metric key and
        // Fahrenheit for the imperial key.
        return Observable.combineLatest(
                temperatureConverter.formatObservable(applianceModel.base.observeValue(metricTemperatureKey), ValueType.TEMPERATURE_CELSIUS, false),
                temperatureConverter.formatObservable(applianceModel.base.observeValue(imperialTemperatureKey), ValueType.TEMPERATURE_FAHRENHEIT, false),
                Func2<String?, String?, String?> { textMetric, textImperial ->
                    return@Func2 if (textMetric != null) textMetric else {
                        // This branch is reached only when textMetric is null. If the imperial
                        // text is also null, the localized not-available string is shown;
                        // otherwise the imperial text is used, for example "-2°F".
                        return@Func2 if (textMetric == null && textImperial == null) resourceHelper.getString(R.string.appliances_value_not_available)
                        else textImperial
                    }
                })
    }
}

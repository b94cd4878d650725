/*
 * Package-private access to the current unit per quantity; despite the observe prefix, each method
 * returns a bindable BaseProperty rather than an Observable.
 */
package com.telvivel.homeconnect.app.services.unit_conversion;

import ma.bindings.property.BaseProperty;

interface UnitSettings {

    BaseProperty<UnitEnum.LengthUnit> observeLengthUnit();

    BaseProperty<UnitEnum.TemperatureUnit> observeTemperatureUnit();

    BaseProperty<UnitEnum.LiquidVolumeUnit> observeLiquidVolumeUnit();

    BaseProperty<UnitEnum.WeightUnit> observeWeightUnit();
}

/*
 * Formats raw appliance numbers as display text according to that appliance's own unit settings.
 * The constructor subscribes to the appliance's temperature, liquid volume and weight unit
 * properties, maps each emitted enum string onto a UnitEnum value and stores it in the matching
 * inherited unit property, keeping the subscriptions in the inherited disposables. formatValue
 * picks a formatter by ValueType for a single number, formatObservable does the same for each
 * element of a stream, and observeFormattedList re-formats a whole list each time the unit
 * property matching its type emits.
 */
package com.telvivel.homeconnect.app.services.unit_conversion;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.GenericProperty;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.ValueType;

import java.util.List;

import rx.Observable;

@Deprecated
public class ApplianceUnitConverter extends UnitFormatterImpl implements UnitConversionService {
    /**
     * The appliance whose description supplies the unit setting properties; set once in the
     * constructor.
     */
    private final HomeAppliance appliance;

    /**
     * Binding happens during construction, so unit settings the appliance reports later keep
     * updating the inherited unit properties for as long as the tracked subscriptions live.
     */
    public ApplianceUnitConverter(ResourceHelper resourceHelper, HomeAppliance homeAppliance) {
        super(resourceHelper);
        appliance = homeAppliance;
        bindSettings(appliance);
    }

    private void bindSettings(HomeAppliance appliance) {
        bindTemperatureUnit(appliance);
        bindLiquidVolumeUnit(appliance);
        bindWeightUnit(appliance);
    }

    /**
     * hasProperty is checked on the parameter but the property is fetched through the field's
     * description; from the constructor both are the same appliance. If either step finds nothing,
     * no subscription is made and liquidVolumeUnit keeps whatever value the superclass gave it.
     */
    private void bindLiquidVolumeUnit(HomeAppliance appliance) {
        if (appliance.hasProperty("BSH.Common.Setting.LiquidVolumeUnit")) {
            GenericProperty liquidVolumeProperty
                    = this.appliance.getHomeApplianceDescription().getProperty("BSH.Common.Setting.LiquidVolumeUnit");
            if (liquidVolumeProperty != null) {
                disposables.track(liquidVolumeProperty.value().observe(), this::applyLiquidVolumeUnit);
            }
        }
    }

    /**
     * Same pattern as the liquid volume binding, feeding applyTemperatureUnit.
     */
    private void bindTemperatureUnit(HomeAppliance appliance) {
        if (appliance.hasProperty("BSH.Common.Setting.TemperatureUnit")) {
            GenericProperty temperatureProperty
                    = this.appliance.getHomeApplianceDescription().getProperty("BSH.Common.Setting.TemperatureUnit");
            if (temperatureProperty != null) {
                disposables.track(temperatureProperty.value().observe(), this::applyTemperatureUnit);
            }
        }
    }

    /**
     * Same pattern as the liquid volume binding, feeding applyWeightUnit.
     */
    private void bindWeightUnit(HomeAppliance appliance) {
        if (appliance.hasProperty("BSH.Common.Setting.WeightUnit")) {
            GenericProperty weightUnitProperty
                    = this.appliance.getHomeApplianceDescription().getProperty("BSH.Common.Setting.WeightUnit");
            if (weightUnitProperty != null) {
                disposables.track(weightUnitProperty.value().observe(), this::applyWeightUnit);
            }
        }
    }

    /**
     * Null durations give null text instead of reaching formatTimeSpan, so a null element in the
     * stream becomes a null string.
     */
    private String formatTimeSpanValue(boolean displayUnit, Number dut) {
        return dut != null ? formatTimeSpan(dut, displayUnit) : null;
    }

    /**
     * The last argument is the unit emission that triggered the call and is not read; the list is
     * simply formatted again. Null elements become null entries, since formatNumberToValue returns
     * null for them.
     */
    private List<FormattedValue> mapNumberList(List<? extends Number> values, ValueType type, boolean displayUnit, Object o) {
        return ListUtils.mapToList(values, (val) -> formatNumberToValue(type, displayUnit, val));
    }

    /**
     * Only the two known strings change the unit; any other value, including null (equals on the
     * literal is null-safe), leaves liquidVolumeUnit as it was.
     */
    private void applyLiquidVolumeUnit(Object unit) {
        if ("BSH.Common.EnumType.LiquidVolumeUnit.MilliLiter".equals(unit)) {
            liquidVolumeUnit.set(UnitEnum.LiquidVolumeUnit.MILLILITERS);
        } else if ("BSH.Common.EnumType.LiquidVolumeUnit.FluidOunces".equals(unit)) {
            liquidVolumeUnit.set(UnitEnum.LiquidVolumeUnit.FLUIDOUNCES);
        }
    }

    /**
     * Maps the appliance's Celsius or Fahrenheit string onto temperatureUnit; other values are
     * ignored.
     */
    private void applyTemperatureUnit(Object unit) {
        if ("BSH.Common.EnumType.TemperatureUnit.Celsius".equals(unit)) {
            temperatureUnit.set(UnitEnum.TemperatureUnit.CELSIUS);
        } else if ("BSH.Common.EnumType.TemperatureUnit.Fahrenheit".equals(unit)) {
            temperatureUnit.set(UnitEnum.TemperatureUnit.FAHRENHEIT);
        }
    }

    /**
     * Maps the Gram or Ounces string onto weightUnit; other values are ignored.
     */
    private void applyWeightUnit(Object unit) {
        if ("BSH.Common.EnumType.WeightUnit.Gram".equals(unit)) {
            weightUnit.set(UnitEnum.WeightUnit.GRAM);
        } else if ("BSH.Common.EnumType.WeightUnit.Ounces".equals(unit)) {
            weightUnit.set(UnitEnum.WeightUnit.OUNCES);
        }
    }

    /**
     * Pairs the raw number with its text from formatValue; a null number yields null, not a
     * FormattedValue with empty fields.
     */
    private FormattedValue formatNumberToValue(ValueType valueType, boolean displayUnit, Number value) {
        return value != null
                ? new FormattedValue<>(value, formatValue(value, valueType, displayUnit))
                : null;
    }

    @Override
    public <T extends Number> Observable<List<FormattedValue>> observeFormattedList(
            List<T> values,
            ValueType type,
            boolean displayUnit
    ) {
        // re-format the list whenever the matching unit setting changes
        Observable<?> unitObservable;

        // Celsius and Fahrenheit values both follow the one temperature unit setting.
        if (type == ValueType.TEMPERATURE_CELSIUS || type == ValueType.TEMPERATURE_FAHRENHEIT) {
            unitObservable = temperatureUnit.observe();
        } else if (type == ValueType.LIQUID_VOLUME) {
            unitObservable = liquidVolumeUnit.observe();
        } else if (type == ValueType.WEIGHT) {
            unitObservable = weightUnit.observe();
        } else {
            // Types with no unit setting get a stream that emits once and completes, so the list
            // is formatted exactly once.
            unitObservable = Observable.just(null);
        }

        // Every emission of the chosen unit stream produces a new formatted list; for WEIGHT with
        // [100, 250], each weightUnit emission yields a fresh list of two FormattedValue entries.
        return unitObservable.map(o -> mapNumberList(values, type, displayUnit, o));
    }

    @Override
    public @Nullable
    String formatValue(Number rawValue, ValueType valueType, boolean withUnit) {
        // Null input returns null before any branch, so the type-specific formatters never see
        // null from here.
        if (rawValue == null) {
            return null;
        }

        // Most branches take this double; TIME_SPAN and INTEGER use the original Number, and the
        // fallback uses its toString.
        double value = rawValue.doubleValue();

        if (valueType == ValueType.TEMPERATURE_FAHRENHEIT) {
            return formatFahrenheit(value, withUnit);
        } else if (valueType == ValueType.TEMPERATURE_CELSIUS) {
            return formatCelsius(value, withUnit);
        } else if (valueType == ValueType.LIQUID_VOLUME) {
            return formatLiquidVolume(value, withUnit);
        } else if (valueType == ValueType.WEIGHT) {
            return formatWeight(value, withUnit);
        } else if (valueType == ValueType.WEIGHT_POUND) {
            return formatPound(value, withUnit);
        } else if (valueType == ValueType.TIME_SPAN) {
            return formatTimeSpan(rawValue, withUnit);
        } else if (valueType == ValueType.PERCENT) {
            return formatPercent(value, withUnit);
        } else if (valueType == ValueType.SPEED) {
            return formatSpeed(value, withUnit);
        } else if (valueType == ValueType.LENGTH) {
            return formatLength(value, withUnit);
        } else if (valueType == ValueType.INTEGER) {
            // intValue truncates toward zero, e.g. 3.7 becomes "3", and no unit is added whatever
            // withUnit says.
            return String.valueOf(rawValue.intValue());
        } else if (valueType == ValueType.AREA) {
            // AREA ignores withUnit and passes only the value.
            return formatCurrentSquareLength(value);
        } else {
            // Any other ValueType is shown as the number's own toString, e.g. 2.5 as "2.5".
            return rawValue.toString();
        }
    }

    @Override
    public Observable<UnitEnum.LiquidVolumeUnit> observeCurrentLiquidVolumeUnit() {
        // Repeated equal settings are dropped, so setting MILLILITERS twice in a row reaches
        // subscribers once.
        return liquidVolumeUnit.observe().distinctUntilChanged();
    }

    @Override
    public <T extends Number> Observable<String> formatObservable(Observable<T> values, ValueType type, boolean displayUnit) {
        // A missing stream yields a single null string rather than an empty stream.
        if (values == null) {
            return Observable.just(null);
        } else if (type == ValueType.TEMPERATURE_FAHRENHEIT) {
            return formatFahrenheitValues(values, displayUnit);
        } else if (type == ValueType.TEMPERATURE_CELSIUS) {
            return formatCelsiusValues(values, displayUnit);
        } else if (type == ValueType.LIQUID_VOLUME) {
            return formatLiquidVolumeValues(values, displayUnit);
        } else if (type == ValueType.WEIGHT) {
            return formatWeightValues(values, displayUnit);
        } else if (type == ValueType.WEIGHT_POUND) {
            return formatWeightPoundValues(values, displayUnit);
        } else if (type == ValueType.TIME_SPAN) {
            // TIME_SPAN goes through formatTimeSpanValue so null elements stay null.
            return values.map((val) -> formatTimeSpanValue(displayUnit, val));
        } else if (type == ValueType.PERCENT) {
            return formatPercentValues(values, displayUnit);
        } else if (type == ValueType.SPEED) {
            return formatSpeedValues(values, displayUnit);
        } else if (type == ValueType.INTEGER) {
            return values.map((val) -> String.valueOf(val.intValue()));
        } else {
            // LENGTH and AREA have no branch here, unlike in formatValue, so they reach this
            // toString fallback; null elements map to null.
            return values.map((value) -> value != null ? value.toString() : null);
        }
    }
}

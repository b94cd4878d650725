/*
 * Two choices per quantity; ApplianceUnitConverter sets the weight, liquid volume and temperature
 * ones from appliance settings, never LengthUnit.
 */
package com.telvivel.homeconnect.app.services.unit_conversion;

public class UnitEnum {
    public enum LengthUnit {
        CENTIMETER,
        INCH
    }

    public enum WeightUnit {
        GRAM,
        OUNCES
    }

    public enum LiquidVolumeUnit {
        MILLILITERS,
        FLUIDOUNCES
    }

    public enum TemperatureUnit {
        CELSIUS,
        FAHRENHEIT
    }
}

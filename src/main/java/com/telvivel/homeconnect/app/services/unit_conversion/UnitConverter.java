/*
 * Package-private, so outside the package its conversions are reached only through
 * UnitConversionService, which extends it. Every method takes and returns a double, so integer
 * inputs widen and results keep fractions; each name reads source unit to target unit.
 */
package com.telvivel.homeconnect.app.services.unit_conversion;

/**
 * This interface holds conversions between units of time, length, area, mass, volume, temperature
 * and data size.
 */
interface UnitConverter {

    double secondsToMinutes(double value);

    double centimetersToKilometers(double value);

    double secondsToHours(double value);

    double secondsToDays(double value);

    double inchesToMiles(double value);

    double yardsToInches(double value);

    double secondsToYears(double value);

    double bytesToTerabytes(double value);

    double bytesToGigabytes(double value);

    double millilitersToLiters(double value);

    double centimetersToMeters(double value);

    double centimetersToInches(double value);

    /**
     * Paired with fahrenheitToCelsius, as grams and ounces and centimeters and inches also have
     * both directions, while the other quantities convert one way only.
     */
    double celsiusToFahrenheit(double value);

    double squareYardsToSquareMiles(double value);

    double ouncesToGrams(double value);

    double gramsToOunces(double value);

    double fahrenheitToCelsius(double value);

    double squareMetersToSquareKilometers(double value);

    double gramsToKilograms(double value);

    double gramsToMetricTons(double value);

    double feetToInches(double value);

    double bytesToKilobytes(double value);

    double millilitersToFluidOunces(double value);

    double ouncesToPounds(double value);

    double bytesToMegabytes(double value);

    double ouncesToShortTons(double value);

    double fluidOuncesToGallons(double value);

    double inchesToCentimeters(double value);

    double squareYardsToSquareMeters(double value);
}

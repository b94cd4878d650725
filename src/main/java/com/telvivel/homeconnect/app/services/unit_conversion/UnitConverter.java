package com.telvivel.homeconnect.app.services.unit_conversion;

/**
 * This interface holds pairs of conversions in both directions between metric and imperial units,
 * and a few others.
 */
interface UnitConverter {

    double convertFahrenheitToCelsius(double fahrenheit);

    double convertCelsiusToFahrenheit(double celsius);

    double convertGramsToOunces(double grams);

    double convertOuncesToGrams(double ounces);

    double convertMillilitersToFluidOunces(double milliliters);

    double convertFluidOuncesToMilliliters(double fluidOunces);

    double convertCentimetersToInches(double centimeters);

    double convertInchesToCentimeters(double inches);

    double convertGramsToPounds(double grams);

    double convertPoundsToGrams(double pounds);

    double convertKilometersPerHourToMilesPerHour(double kilometersPerHour);

    double convertMilesPerHourToKilometersPerHour(double milesPerHour);

    double convertSquareMetersToSquareFeet(double squareMeters);

    double convertSquareFeetToSquareMeters(double squareFeet);

    double convertMetersToFeet(double meters);

    double convertFeetToMeters(double feet);

    double convertLitersToGallons(double liters);

    double convertGallonsToLiters(double gallons);

    double convertCelsiusToKelvin(double celsius);

    double convertKelvinToCelsius(double kelvin);

    double convertMilesToKilometers(double miles);

    double convertKilometersToMiles(double kilometers);

    /**
     * A percent maps to a fraction by dividing by 100, so 50 becomes 0.5.
     */
    double convertPercentToFraction(double percent);

    double convertFractionToPercent(double fraction);

    double convertFahrenheitToKelvin(double fahrenheit);

    double convertKelvinToFahrenheit(double kelvin);

    double convertOuncesToPounds(double ounces);

    double convertPoundsToOunces(double pounds);

    double convertFluidOuncesToLiters(double fluidOunces);
}

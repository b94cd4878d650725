/*
 * Converts values stored in fixed base units into strings for the user's chosen units, and exposes
 * those unit choices as observable properties. The base units are Celsius or Fahrenheit for
 * temperature, centimeters for length, square meters for area, grams or pounds for weight,
 * milliliters for volume, bytes for memory and seconds for time. Each public formatter either
 * reads the current unit with get() or, in the reactive variants, pairs every unit change with the
 * latest value through combineLatest. Each format converts the value, picks a magnitude bucket
 * (meters or kilometers, pounds or tons) by comparing against thresholds from largest to smallest,
 * and fills a string resource through ResourceHelper. Time spans, relative dates, durations,
 * memory sizes, speed and percent are formatted with the same resource helper but do not depend on
 * the unit properties.
 */
package com.telvivel.homeconnect.app.services.unit_conversion;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.extensions.CalendarExtensionsKt;

import java.util.Calendar;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import ma.bindings.widget.CommandBinder;
import rx.Observable;

public class UnitFormatterImpl implements UnitSettings, UnitConverter, NumberFormatter {
   /**
    * Conversion factors and bucket thresholds; the threshold constants are compared against the
    * absolute value, so negative quantities pick the same bucket as their positive counterparts.
    */
   private static final double CM_PER_INCH = 2.54;
   private static final double YARDS_PER_MILE = 1760.0;
   private static final double SQ_METERS_PER_SQ_YARD = 0.836127;
   /**
    * Rounded from 1760 squared, which is 3,097,600 square yards per square mile.
    */
   private static final double SQ_YARDS_PER_SQ_MILE = 3.098E06;
   private static final double BYTES_MEGABYTE_THRESHOLD = 1E06;
   private static final double BYTES_GIGABYTE_THRESHOLD = 1E09;
   private static final double BYTES_TERABYTE_THRESHOLD = 1E12;
   private static final double BYTES_PETABYTE_THRESHOLD = 1E15;
   private static final double OUNCES_POUND_THRESHOLD = 16.0;
   /**
    * Ten pounds expressed in ounces; above it pounds switch to the wider "big" format.
    */
   private static final double OUNCES_POUND_BIG_THRESHOLD = 160.0;
   /**
    * Also used as the divisor in ouncesToShortTons: 2000 pounds times 16 ounces gives 32000 ounces
    * per short ton.
    */
   private static final double OUNCES_TON_THRESHOLD = 32000.0;
   private static final double GRAMS_KILOGRAM_THRESHOLD = 1000.0;
   private static final double GRAMS_KILOGRAM_MEDIUM_THRESHOLD = 10000.0;
   private static final double GRAMS_KILOGRAM_BIG_THRESHOLD = 100000.0;
   private static final double GRAMS_TON_THRESHOLD = 1E06;
   private static final double CM_METER_THRESHOLD = 100.0;
   private static final double CM_METER_BIG_THRESHOLD = 10000.0;
   private static final double CM_KILOMETER_THRESHOLD = 100000.0;
   private static final double CM_KILOMETER_BIG_THRESHOLD = 1E07;
   private static final double FOOT_THRESHOLD = 30.48;
   private static final double YARD_THRESHOLD = 91440.0;
   private static final double MILE_THRESHOLD = 160930.0;
   private static final double MILE_BIG_THRESHOLD = 1.6093E06;
   /**
    * Compared against square meters, so anything from 0.1 square kilometer upward is shown in
    * square kilometers.
    */
   private static final double SQ_KILOMETER_THRESHOLD = 100000.0;
   private static final double SQ_METERS_PER_SQ_KILOMETER = 1E06;
   /**
    * One hundredth of a square mile in square yards (3,097,600 / 100), the point where area
    * display switches to square miles.
    */
   private static final double SQ_YARD_MILE_THRESHOLD = 30976.0;
   public static final double SECONDS_PER_MINUTE = 60.0;
   private static final double SECONDS_PER_HOUR = 3600.0;
   private static final double SECONDS_PER_DAY = 86400.0;
   /**
    * A 365-day year, 365 × 86400 seconds; leap days are not counted.
    */
   private static final double SECONDS_PER_YEAR = 3.1536E07;
   private static final double HOURS_PER_DAY = 24.0;
   private static final double DAYS_PER_YEAR = 365.0;
   /**
    * Average month length used only to split the remainder of a year into months in
    * formatTimeSpan.
    */
   private static final double DAYS_PER_MONTH = 30.4;
   private static final double FAHRENHEIT_FACTOR = 1.8;
   private static final double FAHRENHEIT_OFFSET = 32.0;
   private static final double GRAMS_PER_KILOGRAM = 1000.0;
   private static final double GRAMS_PER_TON = 1E06;
   private static final double GRAMS_PER_OUNCE = 28.35;
   private static final double OUNCES_PER_POUND = 16.0;
   private static final double POUNDS_PER_TON = 2000.0;
   /**
    * Rounded; a US fluid ounce is about 29.57 milliliters, so fluid-ounce and gallon output is
    * slightly off from exact conversion.
    */
   private static final double MILLILITERS_PER_FLUID_OUNCE = 30.0;
   private static final double MILLILITERS_PER_LITER = 1000.0;
   private static final double FLUID_OUNCES_PER_GALLON = 128.0;
   private static final double BYTES_PER_KILOBYTE = 1000.0;
   private static final double BYTES_PER_MEGABYTE = 1E06;
   private static final double BYTES_PER_GIGABYTE = 1E09;
   private static final double BYTES_PER_TERABYTE = 1E12;
   private static final double CM_PER_METER = 100.0;
   private static final double METERS_PER_KILOMETER = 1000.0;
   private static final double INCHES_PER_FOOT = 12.0;
   private static final double FEET_PER_YARD = 3.0;
   /**
    * Used only by the two duration formatters to record an exception before falling back to the
    * raw seconds.
    */
   private static final TagLogger LOG = LoggerKt.getLoggerForClass(UnitFormatterImpl.class);
   /**
    * Released through dispose(); protected like the unit properties, so subclasses share it.
    */
   protected final CommandBinder disposables;
   /**
    * The four unit choices; get() gives the current unit for one-shot formatting and observe()
    * gives the stream the reactive formatters combine with.
    */
   protected final BaseProperty<UnitEnum.TemperatureUnit> temperatureUnit;
   protected final BaseProperty<UnitEnum.LiquidVolumeUnit> liquidVolumeUnit;
   protected final BaseProperty<UnitEnum.WeightUnit> weightUnit;
   protected final BaseProperty<UnitEnum.LengthUnit> lengthUnit;
   protected final ResourceHelper resources;

   /**
    * Starts every unit on its metric choice; the ResourceHelper supplies all strings and number
    * formatting.
    */
   public UnitFormatterImpl(ResourceHelper resources) {
      this.disposables = new LoggingBinder();
      this.temperatureUnit = new Value2<>(UnitEnum.TemperatureUnit.CELSIUS);
      this.liquidVolumeUnit = new Value2<>(UnitEnum.LiquidVolumeUnit.MILLILITERS);
      this.weightUnit = new Value2<>(UnitEnum.WeightUnit.GRAM);
      this.lengthUnit = new Value2<>(UnitEnum.LengthUnit.CENTIMETER);
      this.resources = resources;
   }

   /**
    * Argument-reordering adapters so the Rx lambdas can pass the shortLabel captured at
    * subscription time along with each emitted value.
    */
   private String formatMemoryLabel(boolean shortLabel, Number memoryValue) {
      return formatMemory(memoryValue, shortLabel);
   }

   private String formatPercentLabel(boolean shortLabel, Number percentValue) {
      return formatPercent(percentValue, shortLabel);
   }

   private String formatSpeedLabel(boolean shortLabel, Number speedValue) {
      return formatSpeed(speedValue, shortLabel);
   }

   private String formatWeightWithUnit(boolean shortLabel, UnitEnum.WeightUnit unit, Number value) {
      return formatWeight(value, shortLabel, unit);
   }

   /**
    * Drops shortLabel because formatWeightFromPounds has no short form.
    */
   private String formatWeightFromPoundsWithUnit(UnitEnum.WeightUnit unit, Number poundValue) {
      return formatWeightFromPounds(poundValue, unit);
   }

   /**
    * Any unit other than FLUIDOUNCES, including null, falls back to the milliliter label; the two
    * label helpers below follow the same pattern.
    */
   private String liquidVolumeUnitLabel(UnitEnum.LiquidVolumeUnit unit) {
      String label;
      if (unit == UnitEnum.LiquidVolumeUnit.FLUIDOUNCES) {
         label = this.resources.getString(R.string.unit_liquidvolume_fluidounces);
      } else {
         label = this.resources.getString(R.string.unit_liquidvolume_milliliter);
      }
      return label;
   }

   private String temperatureUnitLabel(UnitEnum.TemperatureUnit unit) {
      String label;
      if (unit == UnitEnum.TemperatureUnit.FAHRENHEIT) {
         label = this.resources.getString(R.string.unit_temperature_fahrenheit);
      } else {
         label = this.resources.getString(R.string.unit_temperature_celsius);
      }
      return label;
   }

   private String weightUnitLabel(UnitEnum.WeightUnit unit) {
      String label;
      if (unit == UnitEnum.WeightUnit.OUNCES) {
         label = this.resources.getString(R.string.unit_weight_ounces);
      } else {
         label = this.resources.getString(R.string.unit_weight_gram);
      }
      return label;
   }

   /** Formats a value given in Celsius in the requested temperature unit. */
   @Nullable
   private String formatCelsius(Number value, boolean shortLabel, UnitEnum.TemperatureUnit unit) {
      String formatResString;
      String str = null;
      // A null value gives null rather than an empty string, so callers can tell "no reading"
      // apart from a formatted reading.
      if (value != null) {
         double valueDouble = value.doubleValue();
         // Only FAHRENHEIT triggers conversion; CELSIUS or a null unit prints the value unchanged,
         // e.g. 20 becomes 20 × 1.8 + 32 = 68 in Fahrenheit and stays 20 otherwise.
         if (unit == UnitEnum.TemperatureUnit.FAHRENHEIT) {
            double fahrenheitValue = celsiusToFahrenheit(valueDouble);
            if (shortLabel) {
               formatResString = this.resources.formatResString(R.string.unit_temperature_fahrenheit_format_short, Double.valueOf(fahrenheitValue));
            } else {
               formatResString = this.resources.formatResString(R.string.unit_temperature_fahrenheit_format, Double.valueOf(fahrenheitValue));
            }
         } else if (shortLabel) {
            formatResString = this.resources.formatResString(R.string.unit_temperature_celsius_format_short, Double.valueOf(valueDouble));
         } else {
            formatResString = this.resources.formatResString(R.string.unit_temperature_celsius_format, Double.valueOf(valueDouble));
         }
         str = formatResString;
      }
      return str;
   }

   /** Formats a value given in Fahrenheit in the requested temperature unit. */
   @Nullable
   private String formatFahrenheit(Number value, boolean shortLabel, UnitEnum.TemperatureUnit unit) {
      String formatResString;
      String str = null;
      if (value != null) {
         double valueDouble = value.doubleValue();
         // Mirror of formatCelsius: only CELSIUS converts, so a null unit keeps Fahrenheit; 212
         // becomes (212 − 32) / 1.8 = 100.
         if (unit == UnitEnum.TemperatureUnit.CELSIUS) {
            double celsiusValue = fahrenheitToCelsius(valueDouble);
            if (shortLabel) {
               formatResString = this.resources.formatResString(R.string.unit_temperature_celsius_format_short, Double.valueOf(celsiusValue));
            } else {
               formatResString = this.resources.formatResString(R.string.unit_temperature_celsius_format, Double.valueOf(celsiusValue));
            }
         } else if (shortLabel) {
            formatResString = this.resources.formatResString(R.string.unit_temperature_fahrenheit_format_short, Double.valueOf(valueDouble));
         } else {
            formatResString = this.resources.formatResString(R.string.unit_temperature_fahrenheit_format, Double.valueOf(valueDouble));
         }
         str = formatResString;
      }
      return str;
   }

   @Nullable
   private String formatSquareLength(Number value, UnitEnum.LengthUnit unit) {
      String formatResString;
      // Unlike the temperature formatters there is no null check here, so value must be non-null;
      // the input is in square meters.
      double valueDouble = value.doubleValue();
      double absValue = Math.abs(valueDouble);
      if (unit == UnitEnum.LengthUnit.CENTIMETER) {
         // Example: 250000 square meters is at least 100000, so it is shown as 0.25 square
         // kilometers; 5000 stays in square meters.
         if (absValue >= SQ_KILOMETER_THRESHOLD) {
            double convertedValue = squareMetersToSquareKilometers(valueDouble);
            formatResString = this.resources.formatResString(R.string.unit_squaremeasure_kilometer_format, convertedValue);
         } else {
            formatResString = this.resources.formatResString(R.string.unit_squaremeasure_meter_big_format, valueDouble);
         }
      } else {
         // Every unit other than CENTIMETER, including null, takes the imperial branch; 100 square
         // meters becomes about 119.6 square yards.
         double valueInYards = valueDouble / SQ_METERS_PER_SQ_YARD;
         // Example: 30000 square meters is about 35880 square yards, over 30976, so it is shown as
         // about 0.0116 square miles.
         if (Math.abs(valueInYards) >= SQ_YARD_MILE_THRESHOLD) {
            double valueInMiles = squareYardsToSquareMiles(valueInYards);
            formatResString = this.resources.formatResString(R.string.unit_squaremeasure_mile_format, valueInMiles);
         } else {
            formatResString = this.resources.formatResString(R.string.unit_squaremeasure_yard_format, valueInYards);
         }
      }
      return formatResString;
   }

   @Nullable
   private String formatLength(Number value, boolean shortLabel, UnitEnum.LengthUnit unit) {
      // value must be non-null and is in centimeters; shortLabel does not change the output.
      double valueDouble = value.doubleValue();
      double absValue = Math.abs(valueDouble);
      String str;
      double curValue;
      if (unit == UnitEnum.LengthUnit.CENTIMETER) {
         // Checks run from the largest bucket down and the first match wins: 2e7 cm gives 200 km
         // in the big format, 250000 cm gives 2.5 km, 5000 cm gives 50 m, 50 cm stays in
         // centimeters.
         if (absValue >= CM_KILOMETER_BIG_THRESHOLD) {
            curValue = centimetersToKilometers(valueDouble);
            str = this.resources.formatResString(R.string.unit_length_kilometer_big_format, curValue);
         } else if (absValue >= CM_KILOMETER_THRESHOLD) {
            curValue = centimetersToKilometers(valueDouble);
            str = this.resources.formatResString(R.string.unit_length_kilometer_format, curValue);
         } else if (absValue >= CM_METER_BIG_THRESHOLD) {
            curValue = centimetersToMeters(valueDouble);
            str = this.resources.formatResString(R.string.unit_length_meter_big_format, curValue);
         } else if (absValue >= CM_METER_THRESHOLD) {
            curValue = centimetersToMeters(valueDouble);
            str = this.resources.formatResString(R.string.unit_length_meter_format, curValue);
         } else {
            str = this.resources.formatResString(R.string.unit_length_centimeter_format, valueDouble);
         }
      } else {
         // The imperial buckets are all compared against the inch value: 100 cm is about 39.37 in,
         // at least 30.48, so it is shown as about 3.28 feet.
         double valueInInches = centimetersToInches(valueDouble);
         double absValueInInches = Math.abs(valueInInches);
         if (absValueInInches >= MILE_BIG_THRESHOLD) {
            curValue = inchesToMiles(valueInInches);
            str = this.resources.formatResString(R.string.unit_length_mile_big_format, curValue);
         } else if (absValueInInches >= MILE_THRESHOLD) {
            curValue = inchesToMiles(valueInInches);
            str = this.resources.formatResString(R.string.unit_length_mile_format, curValue);
         } else if (absValueInInches >= YARD_THRESHOLD) {
            curValue = valueInInches / (INCHES_PER_FOOT * FEET_PER_YARD);
            str = this.resources.formatResString(R.string.unit_length_yard_format, curValue);
         } else if (absValueInInches >= FOOT_THRESHOLD) {
            curValue = valueInInches / INCHES_PER_FOOT;
            str = this.resources.formatResString(R.string.unit_length_foot_format, curValue);
         } else {
            str = this.resources.formatResString(R.string.unit_length_inch_format, valueInInches);
         }
      }
      return str;
   }

   @Nullable
   private String formatLiquidVolume(Number value, boolean shortLabel, UnitEnum.LiquidVolumeUnit unit) {
      String formatResString;
      // A null value gives null; otherwise the unit decides between metric and imperial, with any
      // unit other than MILLILITERS treated as imperial.
      if (value != null) {
         double doubleValue = value.doubleValue();
         double absValue = Math.abs(doubleValue);
         if (unit == UnitEnum.LiquidVolumeUnit.MILLILITERS) {
            // Example: 1500 ml is at least 1000, so it prints as 1.5 liters; 250 ml prints as
            // milliliters.
            if (absValue >= MILLILITERS_PER_LITER) {
               double liters = millilitersToLiters(doubleValue);
               formatResString = this.resources.formatResString(R.string.unit_liquidvolume_liter_format, liters);
            } else {
               formatResString = this.resources.formatResString(R.string.unit_liquidvolume_milliliter_format, doubleValue);
            }
         } else {
            double fluidOunces = millilitersToFluidOunces(doubleValue);
            // Example: 3840 ml is 128 fluid ounces under the 30 ml rounding, reaching the gallon
            // threshold, so it prints as 1 gallon.
            if (Math.abs(fluidOunces) >= FLUID_OUNCES_PER_GALLON) {
               formatResString = this.resources.formatResString(R.string.unit_liquidvolume_liquidgallon_format, fluidOuncesToGallons(fluidOunces));
            } else {
               formatResString = this.resources.formatResString(R.string.unit_liquidvolume_fluidounces_format, fluidOunces);
            }
         }
      } else {
         formatResString = null;
      }
      return formatResString;
   }

   /** Formats a weight given in grams in the requested weight unit. */
   @Nullable
   private String formatWeight(Number value, boolean shortLabel, UnitEnum.WeightUnit unit) {
      String formatString;
      String str = null;
      if (value != null) {
         double wght = value.doubleValue();
         // Only GRAM keeps the original number; any other unit, including null, goes through
         // ounces, so 453.6 g becomes 16 oz and then prints as 1 pound.
         if (unit == UnitEnum.WeightUnit.GRAM) {
            formatString = formatGrams(value);
         } else {
            formatString = formatOunces(Double.valueOf(gramsToOunces(wght)));
         }
         str = formatString;
      }
      return str;
   }

   @Nullable
   private String formatWeightFromPounds(Number value, UnitEnum.WeightUnit unit) {
      String grams;
      String str = null;
      if (value != null) {
         // Pounds are turned into ounces first so both branches share the ounce-based helpers: 2
         // lb becomes 32 oz.
         double poundToOunces = value.doubleValue() * OUNCES_PER_POUND;
         // Here only OUNCES stays imperial and a null unit goes to grams, the reverse of
         // formatWeight's default; 32 oz becomes 32 × 28.35 = 907.2 g for the metric branch.
         if (unit == UnitEnum.WeightUnit.OUNCES) {
            grams = formatOunces(Double.valueOf(poundToOunces));
         } else {
            grams = formatGrams(Double.valueOf(ouncesToGrams(poundToOunces)));
         }
         str = grams;
      }
      return str;
   }

   /**
    * Callers check for null before calling, as this dereferences the value directly.
    */
   private String formatGrams(Number wghtValue) {
      String formatResString;
      double gramsValue = wghtValue.doubleValue();
      double absGramsValueDouble = Math.abs(gramsValue);
      // Largest bucket first: 2,500,000 g gives 2.5 metric tons, 250000 g the big kilogram format,
      // 25000 g the medium one, 2500 g the plain kilogram one, 500 g stays in grams.
      if (absGramsValueDouble >= GRAMS_TON_THRESHOLD) {
         formatResString = this.resources.formatResString(R.string.unit_weight_ton_metric_format, gramsToMetricTons(gramsValue));
      } else if (absGramsValueDouble >= GRAMS_KILOGRAM_BIG_THRESHOLD) {
         formatResString = this.resources.formatResString(R.string.unit_weight_kilogram_big_format, gramsToKilograms(gramsValue));
      } else if (absGramsValueDouble >= GRAMS_KILOGRAM_MEDIUM_THRESHOLD) {
         formatResString = this.resources.formatResString(R.string.unit_weight_kilogram_medium_format, gramsToKilograms(gramsValue));
      } else if (absGramsValueDouble >= GRAMS_KILOGRAM_THRESHOLD) {
         formatResString = this.resources.formatResString(R.string.unit_weight_kilogram_format, gramsToKilograms(gramsValue));
      } else {
         formatResString = this.resources.formatResString(R.string.unit_weight_gram_format, gramsValue);
      }
      return formatResString;
   }

   private String formatOunces(Number ouncesValue) {
      String formatResString;
      double ouncesValueDouble = ouncesValue.doubleValue();
      double absOuncesValueDouble = Math.abs(ouncesValueDouble);
      // Largest bucket first: 40000 oz gives 1.25 short tons, 200 oz gives 12.5 lb in the big
      // format, 24 oz gives 1.5 lb, 10 oz stays in ounces.
      if (absOuncesValueDouble >= OUNCES_TON_THRESHOLD) {
         formatResString = this.resources.formatResString(R.string.unit_weight_ton_short_format, ouncesToShortTons(ouncesValueDouble));
      } else if (absOuncesValueDouble >= OUNCES_POUND_BIG_THRESHOLD) {
         formatResString = this.resources.formatResString(R.string.unit_weight_pound_big_format, ouncesToPounds(ouncesValueDouble));
      } else if (absOuncesValueDouble >= OUNCES_POUND_THRESHOLD) {
         formatResString = this.resources.formatResString(R.string.unit_weight_pound_format, ouncesToPounds(ouncesValueDouble));
      } else {
         formatResString = this.resources.formatResString(R.string.unit_weight_ounces_format, ouncesValueDouble);
      }
      return formatResString;
   }

   private String formatTemperatureCelsius(boolean shortLabel, UnitEnum.TemperatureUnit unit, Number value) {
      return formatCelsius(value, shortLabel, unit);
   }

   private String formatTemperatureFahrenheit(boolean shortLabel, UnitEnum.TemperatureUnit unit, Number value) {
      return formatFahrenheit(value, shortLabel, unit);
   }

   private String formatLiquidVolumeWithUnit(boolean shortLabel, UnitEnum.LiquidVolumeUnit unit, Number value) {
      return formatLiquidVolume(value, shortLabel, unit);
   }

   @Override
   @Nullable
   public String formatFahrenheit(Number fahrenheitValue, boolean shortLabel) {
      // Uses a snapshot of the current unit, so the string does not follow later unit changes; use
      // formatFahrenheitValues for that.
      return formatFahrenheit(fahrenheitValue, shortLabel, this.temperatureUnit.get());
   }

   @Override
   public BaseProperty<UnitEnum.WeightUnit> observeWeightUnit() {
      return this.weightUnit;
   }

   @Override
   public double secondsToMinutes(double value) {
      // Floors rather than rounds, so 119 seconds gives 1 minute and −30 seconds gives −1.
      return Math.floor(value / SECONDS_PER_MINUTE);
   }

   @Override
   public double centimetersToKilometers(double value) {
      // Divides by 100 and then by 1000, so 250000 cm gives 2.5 km.
      return centimetersToMeters(value) / METERS_PER_KILOMETER;
   }

   @Override
   public <T extends Number> Observable<String> formatLiquidVolumeValues(Observable<T> value, boolean shortLabel) {
      // combineLatest emits only after both the unit stream and the value stream have produced an
      // item, and then re-formats the last value on each unit change.
      return Observable.combineLatest(this.liquidVolumeUnit.observe(), value, (unit, number) -> formatLiquidVolumeWithUnit(shortLabel, unit, number));
   }

   @Override
   public double secondsToHours(double value) {
      return Math.floor(value / SECONDS_PER_HOUR);
   }

   /**
    * Unbinds everything held by the binder; the unit properties themselves are not cleared.
    */
   public void dispose() {
      this.disposables.unbindAll();
   }

   @Override
   public <T extends Number> Observable<String> formatFahrenheitValues(Observable<T> valueFahrenheit, boolean shortLabel) {
      return Observable.combineLatest(this.temperatureUnit.observe(), valueFahrenheit, (unit, number) -> formatTemperatureFahrenheit(shortLabel, unit, number));
   }

   @Override
   public BaseProperty<UnitEnum.LiquidVolumeUnit> observeLiquidVolumeUnit() {
      return this.liquidVolumeUnit;
   }

   @Override
   public double secondsToDays(double value) {
      return Math.floor(value / SECONDS_PER_DAY);
   }

   @Override
   public double inchesToMiles(double value) {
      // Divides by 36 inches per yard and then by 1760 yards per mile, so 63360 inches is 1 mile.
      return value / (INCHES_PER_FOOT * FEET_PER_YARD) / YARDS_PER_MILE;
   }

   @Override
   @Nullable
   public String formatDateTime(@NonNull Calendar currentTime, @Nullable Long timestamp, int daysThreshhold) {
      // A null timestamp gives null before any calendar work.
      if (timestamp == null) {
         return null;
      }
      // The calendar takes the device's default time zone, which decides what counts as today or
      // yesterday.
      Calendar lastSeen = Calendar.getInstance();
      lastSeen.setTimeInMillis(timestamp);
      if (CalendarExtensionsKt.isToday(lastSeen, currentTime)) {
         return this.resources.getString(R.string.time_today) + ", " + this.resources.getTimeString(lastSeen);
      }
      if (CalendarExtensionsKt.isYesterday(lastSeen, currentTime)) {
         return this.resources.getString(R.string.time_yesterday) + ", " + this.resources.getTimeString(lastSeen);
      }
      // Whole days since the epoch, compared as day numbers
      int daysAgo = (int) (currentTime.getTimeInMillis() / 8.64E07) - (int) (lastSeen.getTimeInMillis() / 8.64E07);
      // Day numbers come from whole 86,400,000 ms blocks of epoch time: current time on block 10
      // and last seen on block 7 gives 3, shown as "3 days ago" when the threshold is above 3.
      if (daysAgo < daysThreshhold) {
         return this.resources.getQuantityString(R.plurals.days_ago, daysAgo, daysAgo) + ", " + this.resources.getTimeString(lastSeen);
      }
      // At or beyond the threshold, the full date and time from the resource helper replaces the
      // relative text.
      return this.resources.formatDateTime(lastSeen);
   }

   @Override
   @Nullable
   public String formatLiquidVolume(Number volumeValue, boolean shortLabel) {
      return formatLiquidVolume(volumeValue, shortLabel, this.liquidVolumeUnit.get());
   }

   @Override
   @Nullable
   public String formatDate(@NonNull Calendar currentTime, @Nullable Long timestamp) {
      // Null and zero timestamps skip straight to null, as do differences under a minute and
      // timestamps in the future.
      if (timestamp != null && timestamp.longValue() != 0L) {
         // The millisecond difference is divided as a long, so fractions of a second are dropped
         // before the conversion to double.
         double timeDiff = (currentTime.getTimeInMillis() - timestamp) / 1000L;
         if (timeDiff >= SECONDS_PER_MINUTE) {
            // Rounded to the nearest minute: a 150,000 ms difference is 150 s, 2.5 minutes, shown
            // as 3 minutes ago.
            int minutes = (int) Math.round(timeDiff / SECONDS_PER_MINUTE);
            return this.resources.formatResString(R.string.min_ago, minutes);
         }
      }
      return null;
   }

   @Override
   @Nullable
   public String formatTimeSpan(@Nullable Number value, boolean shortLabel) {
      String formatResString;
      if (value != null) {
         double timeInSeconds = value.doubleValue();
         // Example: 40,000,000 s gives 462 whole days and 1 whole year, then floor((462 − 365) /
         // 30.4) = 3 months.
         if (timeInSeconds >= SECONDS_PER_YEAR) {
            double days = secondsToDays(timeInSeconds);
            double years = secondsToYears(timeInSeconds);
            double months = Math.floor((days - DAYS_PER_YEAR * years) / DAYS_PER_MONTH);
            formatResString = this.resources.formatResString(R.string.unit_time_year_format, years, months);
         } else if (timeInSeconds >= SECONDS_PER_DAY) {
            // Short form splits days and hours: 90000 s gives 1 day plus the 3600 s left, 1 hour.
            if (shortLabel) {
               double days = secondsToDays(timeInSeconds);
               double hours = Math.floor(secondsToHours(timeInSeconds - HOURS_PER_DAY * days * SECONDS_PER_HOUR));
               formatResString = this.resources.formatResString(R.string.unit_time_day_format, days, hours);
            } else {
               // Long form keeps the total in hours: 90000 s gives 25 hours and 0 minutes.
               double hours = secondsToHours(timeInSeconds);
               double minutes = secondsToMinutes(timeInSeconds - SECONDS_PER_HOUR * hours);
               formatResString = this.resources.formatResString(R.string.unit_time_hour_format, hours, minutes);
            }
         } else if (timeInSeconds >= SECONDS_PER_HOUR) {
            // Example: 3725 s gives 1 hour, 125 s left, 2 minutes and 5 seconds; only the short
            // form shows the seconds.
            double hours = secondsToHours(timeInSeconds);
            double remainingSeconds = timeInSeconds - SECONDS_PER_HOUR * hours;
            double minutes = secondsToMinutes(remainingSeconds);
            double seconds = Math.floor(remainingSeconds - SECONDS_PER_MINUTE * minutes);
            formatResString = shortLabel ? this.resources.formatResString(R.string.unit_time_hour_short_format, Double.valueOf(hours), Double.valueOf(minutes), Double.valueOf(seconds)) : this.resources.formatResString(R.string.unit_time_hour_format, Double.valueOf(hours), Double.valueOf(minutes));
         } else if (timeInSeconds >= SECONDS_PER_MINUTE) {
            // Example: 125 s gives 2 minutes and 5 seconds; short and long differ only in the
            // resource used.
            double minutes = secondsToMinutes(timeInSeconds);
            double seconds = Math.floor(timeInSeconds - SECONDS_PER_MINUTE * minutes);
            formatResString = shortLabel ? this.resources.formatResString(R.string.unit_time_minute_format, Double.valueOf(minutes), Double.valueOf(seconds)) : this.resources.formatResString(R.string.unit_time_minute_detail_format, Double.valueOf(minutes), Double.valueOf(seconds));
         } else {
            // Under a minute the value is passed unfloored, so fractions are left to the format
            // string and negative values end up here too.
            formatResString = this.resources.formatResString(R.string.unit_time_seconds_format, timeInSeconds);
         }
      } else {
         formatResString = null;
      }
      return formatResString;
   }

   @Override
   public <T extends Number> Observable<String> formatCelsiusValues(Observable<T> observable, boolean shortLabel) {
      // Celsius counterpart of formatFahrenheitValues: same combineLatest pairing, with the
      // Celsius input converted only when the unit is FAHRENHEIT.
      return Observable.combineLatest(this.temperatureUnit.observe(), observable, (unit, number) -> formatTemperatureCelsius(shortLabel, unit, number));
   }

   @Override
   public String formatPound(Number poundValue, boolean shortLabel) {
      // shortLabel is not passed on, since the pound formatter has no short variant.
      return formatWeightFromPounds(poundValue, this.weightUnit.get());
   }

   @Override
   @Nullable
   public String formatCelsius(Number celsiusValue, boolean shortLabel) {
      return formatCelsius(celsiusValue, shortLabel, this.temperatureUnit.get());
   }

   @Override
   public Observable<String> formatMemoryValues(Observable<Number> observable, boolean shortLabel) {
      // No unit property is involved, so this is a plain map of each emitted value.
      return observable.map(number -> formatMemoryLabel(shortLabel, number));
   }

   @Override
   public String formatLength(Number value, boolean shortLabel) {
      // observeLengthUnit() returns the same lengthUnit property, so this reads its current value.
      UnitEnum.LengthUnit unit = observeLengthUnit().get();
      return formatLength(value, shortLabel, unit);
   }

   @Override
   public double yardsToInches(double value) {
      // Feet to inches and then times three: 1 yard gives 36 inches.
      return feetToInches(value) * FEET_PER_YARD;
   }

   @Override
   public String formatSpeed(Number value, boolean shortLabel) {
      String formatResString;
      if (value != null) {
         // The number goes to the speed resource unchanged; no unit conversion is applied.
         formatResString = this.resources.formatResString(R.string.unit_speed_format, value);
      } else {
         formatResString = null;
      }
      return formatResString;
   }

   @Override
   public <T extends Number> Observable<String> formatPercentValues(Observable<T> observable, boolean shortLabel) {
      return observable.map(number -> formatPercentLabel(shortLabel, number));
   }

   @Override
   public double secondsToYears(double value) {
      return Math.floor(value / SECONDS_PER_YEAR);
   }

   public String formatCurrentSquareLength(Number value) {
      // Same snapshot behaviour as formatLength; value must be non-null and in square meters.
      return formatSquareLength(value, observeLengthUnit().get());
   }

   @Override
   @Nullable
   public String formatWeight(Number wghtValue, boolean shortLabel) {
      return formatWeight(wghtValue, shortLabel, this.weightUnit.get());
   }

   @Override
   public BaseProperty<UnitEnum.LengthUnit> observeLengthUnit() {
      return this.lengthUnit;
   }

   @Override
   public BaseProperty<UnitEnum.TemperatureUnit> observeTemperatureUnit() {
      return this.temperatureUnit;
   }

   @Override
   public Observable<String> observeTemperatureLabels() {
      // Emits a new label string each time the temperature unit property emits.
      return this.temperatureUnit.observe().map(unit -> temperatureUnitLabel(unit));
   }

   @Override
   public String formatPercent(Number value, boolean shortLabel) {
      String formatString;
      if (value != null) {
         formatString = this.resources.formatResString(R.string.unit_percent_format, value);
      } else {
         formatString = null;
      }
      return formatString;
   }

   public String formatShortDuration(int seconds) {
      try {
         // Under an hour the minutes are rounded: 90 s gives 1.5, rounded to 2 minutes.
         if (((double) seconds) < SECONDS_PER_HOUR) {
            return this.resources.formatResString(R.string.multicontrolpanel_time_complexview_minutes, (int) Math.round(((double) seconds) / SECONDS_PER_MINUTE));
         }
         // From an hour up both parts are truncated: 5430 s gives 1 hour and (5430 − 3600) / 60 =
         // 30.5, cut to 30 minutes.
         int hours = (int) (((double) seconds) / SECONDS_PER_HOUR);
         int minutes = (int) ((((double) seconds) - (((double) hours) * SECONDS_PER_HOUR)) / SECONDS_PER_MINUTE);
         return this.resources.formatResString(R.string.multicontrolpanel_time_complexview_hours_with_minutes, hours, minutes);
      } catch (Exception e) {
         LOG.debug("Error while getting Localized Duration: {}", e.getMessage());
         return Integer.valueOf(seconds).toString();
      }
   }

   @Override
   public Observable<String> observeUnitLabels() {
      // Labels follow the weight unit, not the other unit properties.
      return this.weightUnit.observe().map(unit -> weightUnitLabel(unit));
   }

   public String formatDurationWithSeconds(int seconds) {
      try {
         if (((double) seconds) < SECONDS_PER_HOUR) {
            // Minutes are truncated here so the leftover seconds can be shown: 125 s gives 2
            // minutes and 5 seconds.
            int minutes = (int) (((double) seconds) / SECONDS_PER_MINUTE);
            int remainder = seconds - (minutes * 60);
            if (remainder > 0) {
               return this.resources.formatResString(R.string.multicontrolpanel_time_complexview_minutes_with_seconds, minutes, remainder);
            }
            // With no leftover seconds, e.g. 120 s, the shorter minutes-only form from
            // formatShortDuration is used.
            return formatShortDuration(seconds);
         }
         int hours = (int) (((double) seconds) / SECONDS_PER_HOUR);
         int minutes = (int) ((((double) seconds) - (((double) hours) * SECONDS_PER_HOUR)) / SECONDS_PER_MINUTE);
         // Example: 3725 s gives 1 hour, 2 minutes and 5 seconds left; 3720 s leaves 0 and falls
         // back to the hours-and-minutes form.
         int remainder = seconds - (minutes * 60) - (hours * 3600);
         if (remainder > 0) {
            return this.resources.formatResString(R.string.multicontrolpanel_time_complexview_hours_with_minutes_seconds, hours, minutes, remainder);
         }
         return formatShortDuration(seconds);
      } catch (Exception e) {
         LOG.debug("Error while getting Localized Duration: {}", e.getMessage());
         return Integer.valueOf(seconds).toString();
      }
   }

   @Override
   public <T extends Number> Observable<String> formatSpeedValues(Observable<T> observable, boolean shortLabel) {
      return observable.map(number -> formatSpeedLabel(shortLabel, number));
   }

   @Override
   public Observable<String> observeLiquidVolumeLabels() {
      return this.liquidVolumeUnit.observe().map(unit -> liquidVolumeUnitLabel(unit));
   }

   @Override
   public <T extends Number> Observable<String> formatWeightValues(Observable<T> value, boolean shortLabel) {
      // Unit changes re-format the latest gram value; the shortLabel captured here is passed to
      // formatWeight, which does not use it.
      return Observable.combineLatest(this.weightUnit.observe(), value, (unit, number) -> formatWeightWithUnit(shortLabel, unit, number));
   }

   @Override
   public String formatMemory(Number value, boolean shortLabel) {
      String formattedMemory;
      // Starting from zero means negative input and zero both print as 0 kilobytes; a NaN input
      // passes the check, fails every comparison below and gives null.
      double bytes = 0.0d;
      // Negative sizes are shown as zero
      if (!(value.doubleValue() < 0.0d)) {
         bytes = value.doubleValue();
      }
      double absValue = Math.abs(bytes);
      // Decimal steps of 1000: 500,000 bytes gives 500 kB, 2.5e9 bytes gives 2.5 GB; at 1e15 or
      // more the result is null.
      if (absValue < BYTES_MEGABYTE_THRESHOLD) {
         double convertedValue = bytesToKilobytes(bytes);
         formattedMemory = this.resources.formatResString(R.string.unit_memory_kilobyte_format, convertedValue);
      } else if (absValue < BYTES_GIGABYTE_THRESHOLD) {
         double convertedValue = bytesToMegabytes(bytes);
         formattedMemory = this.resources.formatResString(R.string.unit_memory_megabyte_format, convertedValue);
      } else if (absValue < BYTES_TERABYTE_THRESHOLD) {
         double convertedValue = bytesToGigabytes(bytes);
         formattedMemory = this.resources.formatResString(R.string.unit_memory_gigabyte_format, convertedValue);
      } else if (absValue < BYTES_PETABYTE_THRESHOLD) {
         double convertedValue = bytesToTerabytes(bytes);
         formattedMemory = this.resources.formatResString(R.string.unit_memory_terabyte_format, convertedValue);
      } else {
         formattedMemory = null;
      }
      return formattedMemory;
   }

   @Override
   public <T extends Number> Observable<String> formatWeightPoundValues(Observable<T> value, boolean shortLabel) {
      // Pairs the weight unit with a stream of pound values; shortLabel is not used by the pound
      // formatter.
      return Observable.combineLatest(this.weightUnit.observe(), value, (unit, number) -> formatWeightFromPoundsWithUnit(unit, number));
   }

   @Override
   public double bytesToTerabytes(double value) {
      return value / BYTES_PER_TERABYTE;
   }

   @Override
   public double bytesToGigabytes(double value) {
      return value / BYTES_PER_GIGABYTE;
   }

   @Override
   public double millilitersToLiters(double value) {
      return value / MILLILITERS_PER_LITER;
   }

   @Override
   public double centimetersToMeters(double value) {
      return value / CM_PER_METER;
   }

   @Override
   public double centimetersToInches(double value) {
      return value / CM_PER_INCH;
   }

   @Override
   public double celsiusToFahrenheit(double value) {
      // Example: 100 °C gives 100 × 1.8 + 32 = 212 °F.
      return value * FAHRENHEIT_FACTOR + FAHRENHEIT_OFFSET;
   }

   @Override
   public double squareYardsToSquareMiles(double value) {
      // Example: 3,098,000 square yards gives 1 square mile with this rounded factor.
      return value / SQ_YARDS_PER_SQ_MILE;
   }

   @Override
   public double ouncesToGrams(double value) {
      // Example: 16 oz gives 453.6 g.
      return value * GRAMS_PER_OUNCE;
   }

   @Override
   public double gramsToOunces(double value) {
      return value / GRAMS_PER_OUNCE;
   }

   @Override
   public double fahrenheitToCelsius(double value) {
      // Inverse of celsiusToFahrenheit: 32 °F gives 0 °C.
      return (value - FAHRENHEIT_OFFSET) / FAHRENHEIT_FACTOR;
   }

   @Override
   public double squareMetersToSquareKilometers(double value) {
      return value / SQ_METERS_PER_SQ_KILOMETER;
   }

   @Override
   public double gramsToKilograms(double value) {
      return value / GRAMS_PER_KILOGRAM;
   }

   @Override
   public double gramsToMetricTons(double value) {
      return value / GRAMS_PER_TON;
   }

   @Override
   public double feetToInches(double value) {
      return value * INCHES_PER_FOOT;
   }

   @Override
   public double bytesToKilobytes(double value) {
      // Decimal kilobytes: 1500 bytes gives 1.5.
      return value / BYTES_PER_KILOBYTE;
   }

   @Override
   public double millilitersToFluidOunces(double value) {
      // Uses the rounded 30 ml per fluid ounce, so 300 ml gives exactly 10.
      return value / MILLILITERS_PER_FLUID_OUNCE;
   }

   @Override
   public double ouncesToPounds(double value) {
      return value / OUNCES_PER_POUND;
   }

   @Override
   public double bytesToMegabytes(double value) {
      return value / BYTES_PER_MEGABYTE;
   }

   @Override
   public double ouncesToShortTons(double value) {
      // Divides by the 32000-ounce constant, so 64000 oz gives 2 short tons.
      return value / OUNCES_TON_THRESHOLD;
   }

   @Override
   public double fluidOuncesToGallons(double value) {
      // 128 fluid ounces per gallon: 256 fl oz gives 2 gallons.
      return value / FLUID_OUNCES_PER_GALLON;
   }

   @Override
   public double inchesToCentimeters(double value) {
      return value * CM_PER_INCH;
   }

   @Override
   public double squareYardsToSquareMeters(double value) {
      // Inverse of the division used in formatSquareLength: 100 square yards gives about 83.6
      // square meters.
      return value * SQ_METERS_PER_SQ_YARD;
   }
}

/*
 * Maps a ValueType to the Java class used for its values: nine constants map to Integer, ten map
 * to Double, two map to BigInteger, and every other constant maps to null.
 */
package com.telvivel.homeconnect.app.utils;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.hcpservice.ValueType;

import java.math.BigInteger;

public class ValueTypeClassMapper {

    @Nullable
    public static Class toJavaClass(ValueType valueType) {
        Class javaClass;

        // A null valueType throws NullPointerException at the switch instead of returning null.
        switch (valueType) {
            case INTEGER:
            case PIN:
            case TIME_SPAN:
            case DB_M:
            case WEIGHT:
            case LIQUID_VOLUME:
            case WATER_HARDNESS:
            case RPM:
            case FLOWRATE:
                javaClass = Integer.class;
                break;
            case POWER:
            case ENERGY:
            case FLOAT:
            case TEMPERATURE_CELSIUS:
            case TEMPERATURE_FAHRENHEIT:
            case PERCENT:
            case LENGTH:
            case AREA:
            case SPEED:
            case WEIGHT_POUND:
                javaClass = Double.class;
                break;
            case IDENTIFIER:
            case BIG_INTEGER:
                javaClass = BigInteger.class;
                break;
            // Unlisted constants yield null, so callers must handle a missing class.
            default:
                javaClass = null;
        }

        return javaClass;
    }
}

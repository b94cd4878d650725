/*
 * Turns a touch payload from the map page, or an already parsed map, into a key and a touch
 * position; either field stays null when the payload lacks a usable value.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.utils.GsonUtils;
import com.telvivel.homeconnect.hcpservice.Point2D;

import java.util.Map;

/**
 * This model class is used to capsulate the data set by JSON.
 */
public class MapTouchResponseModel {
    private static final String K_JS_MAP_TOUCH_RESPONSE_IDENTIFIER_X = "x";
    private static final String K_JS_MAP_TOUCH_RESPONSE_IDENTIFIER_Y = "y";
    private static final String K_JS_MAP_TOUCH_RESPONSE_IDENTIFIER_KEY = "key";

    public String key;
    public Point2D touchPosition;

    MapTouchResponseModel(@Nullable String mapJson) {
        // String.valueOf turns a null payload into the text null, which Gson parses to a null map,
        // so initModel leaves both fields unset.
        Map<Object, Object> richMap = GsonUtils.createGson(Map.class).fromJson(String.valueOf(mapJson), Map.class);
        initModel(richMap);
    }

    public MapTouchResponseModel(@Nullable Map object) {
        initModel(object);
    }

    private void initModel(@Nullable Map richMap) {
        if (richMap != null) {
            // A missing key becomes the string null through String.valueOf, which the check below
            // rejects.
            String key = String.valueOf(richMap.get(K_JS_MAP_TOUCH_RESPONSE_IDENTIFIER_KEY));
            Double x = parseDouble(richMap.get(K_JS_MAP_TOUCH_RESPONSE_IDENTIFIER_X));
            Double y = parseDouble(richMap.get(K_JS_MAP_TOUCH_RESPONSE_IDENTIFIER_Y));

            if (key != null && !"null".equals(key)) {
                this.key = key;
            }
            // Both coordinates are required; if only x is present, touchPosition stays null.
            if (x != null && y != null) {
                touchPosition = new Point2D(x, y);
            }
        }
    }

    /**
     * Parse the Object to a Double, because the parsed map can contain Integer, Double or String values
     */
    private Double parseDouble(Object value) {
        if (value instanceof Double) {
            return (Double) value;
        }
        else if (value instanceof Integer) {
            return ((Integer) value).doubleValue();
        }
        else if (value instanceof String) {
            // Numeric strings are accepted, so "12.5" gives 12.5; a non-numeric string throws
            // NumberFormatException out of the constructor.
            return Double.parseDouble((String) value);
        }
        else {
            return null;
        }
    }
}

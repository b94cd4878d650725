/*
 * Turns a touch reply from the map, given either as JSON text or as an already parsed map, into an
 * optional identifier key and an optional touch position; each field stays null when the reply
 * lacks it.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.utils.DoubleUtils;
import com.telvivel.homeconnect.app.utils.GsonUtils;
import com.telvivel.homeconnect.hcpservice.Point2D;

import java.util.Map;

public class MapTouchResponseModel {
    private static final String K_JS_MAP_TOUCH_RESPONSE_IDENTIFIER_KEY = "key";
    private static final String K_JS_MAP_TOUCH_RESPONSE_IDENTIFIER_X = "x";
    private static final String K_JS_MAP_TOUCH_RESPONSE_IDENTIFIER_Y = "y";

    private String key;

    private Point2D touchPosition;

    public MapTouchResponseModel(@Nullable String jsonString) {
        // A null argument becomes the text "null", which Gson reads as a null map, so initModel
        // then leaves both fields unset.
        Map<String, Object> responseModel = GsonUtils.createGson(Map.class).fromJson(String.valueOf(jsonString), Map.class);
        initModel(responseModel);
    }

    public MapTouchResponseModel(@Nullable Map responseModel) {
        initModel(responseModel);
    }

    private void initModel(@Nullable Map responseModel) {
        if (responseModel == null) {
            return;
        }
        // A missing entry turns into the text "null" here, which the check below filters out, so a
        // stored value of exactly that text is dropped too.
        String key = String.valueOf(responseModel.get(K_JS_MAP_TOUCH_RESPONSE_IDENTIFIER_KEY));
        Double x = DoubleUtils.toDouble(responseModel.get(K_JS_MAP_TOUCH_RESPONSE_IDENTIFIER_X));
        Double y = DoubleUtils.toDouble(responseModel.get(K_JS_MAP_TOUCH_RESPONSE_IDENTIFIER_Y));
        if (!"null".equals(key)) {
            this.key = key;
        }

        if (x != null && y != null) {
            this.touchPosition = new Point2D(x, y);
        }
    }

    public String getKey() {
        return key;
    }

    public Point2D getTouchPosition() {
        return touchPosition;
    }
}

package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models

import com.telvivel.homeconnect.app.utils.DoubleUtils
import com.telvivel.homeconnect.app.utils.GsonUtils

class MapZoomPanResponseModel constructor(json: String) {

    /**
     * Public properties to expose response (x, y) coordinates and scale
     */
    /**
     * @return x coordinate
     */
    var x = 0.0
        private set
    /**
     * @return y coordinate
     */
    var y = 0.0
        private set
    /**
     * @return scale value
     */
    var scale = 0.0
        private set

    /**
     * Creates map zoom pan response model object from the given JSON string
     *
     * @param json JSON string
     */
    init {
        // Parses into a plain map so that missing or extra keys do not fail the parse.
        val gson = GsonUtils.createGson(MutableMap::class.java)
        val responseMap = gson.fromJson(json, MutableMap::class.java)

        // A null, empty or literal "null" JSON body gives a null map and leaves x, y and scale at
        // 0.0.
        if (responseMap != null) {
            val x = DoubleUtils.toDouble(responseMap[K_JS_MAP_ZOOM_PAN_RESPONSE_X])
            val y = DoubleUtils.toDouble(responseMap[K_JS_MAP_ZOOM_PAN_RESPONSE_Y])
            val scale = DoubleUtils.toDouble(responseMap[K_JS_MAP_ZOOM_PAN_RESPONSE_SCALE])
            // The values are applied all together or not at all; one missing or non-numeric value
            // keeps all three at 0.0.
            if (x != null && y != null && scale != null) {
                this.x = x
                this.y = y
                this.scale = scale
            }
        }
    }

    companion object {
        /**
         * JS - Keys
         */
        private const val K_JS_MAP_ZOOM_PAN_RESPONSE_X = "x"
        private const val K_JS_MAP_ZOOM_PAN_RESPONSE_Y = "y"
        private const val K_JS_MAP_ZOOM_PAN_RESPONSE_SCALE = "zoomScale"
    }
}

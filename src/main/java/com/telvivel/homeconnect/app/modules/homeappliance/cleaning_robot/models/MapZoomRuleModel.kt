package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models

import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.JSONRepresentationInterface
import org.json.JSONException
import org.json.JSONObject

/**
 * Zoom limits sent to the map as JSON; min and max are normalised in init, so the defaults give a
 * fixed 1.0 zoom.
 */
class MapZoomRuleModel constructor(private val isZoomEnabled: Boolean = false, min: Double = 1.0, max: Double = 1.0) : JSONRepresentationInterface {
    /**
     * Private properties
     */
    private val min: Double

    /**
     * @return max value
     */
    private val max: Double

    /**
     * @see JSONRepresentationInterface.jsonRepresentation
     */
    @Throws(JSONException::class)
    override fun jsonRepresentation(): JSONObject {
        val jsonObject = JSONObject()
        // Min and max are written even when zoom is disabled.
        jsonObject.put(KJS_MAP_ZOOM_RULE_ENABLED, isZoomEnabled)
        jsonObject.put(KJS_MAP_ZOOM_RULE_MIN, this.min)
        jsonObject.put(KJS_MAP_ZOOM_RULE_MAX, this.max)

        return jsonObject
    }

    /**
     * Creates a new map zoom rule with the given configuration
     *
     * @param isZoomEnabled whether zoom is enabled or not
     * @param min           min border
     * @param max           max border
     */
    init {
        // A zero or negative min falls back to 1.0, so min is always positive.
        this.min = if (min > 0) min else 1.0
        // Max is clamped up to min, e.g. min 2.0 and max 1.5 give max 2.0, so max is never below
        // min.
        this.max = if (max >= this.min) max else this.min
    }

    companion object {
        /**
         * JS - Keys
         */
        private const val KJS_MAP_ZOOM_RULE_ENABLED = "enabled"
        private const val KJS_MAP_ZOOM_RULE_MIN = "min"
        private const val KJS_MAP_ZOOM_RULE_MAX = "max"
    }
}

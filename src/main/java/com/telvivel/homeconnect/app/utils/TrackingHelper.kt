/*
 * Builds the key strings and data maps the app sends to tracking, and wraps commands so that
 * running them records an action first. Keys are dot-joined parts produced with String.format,
 * using suffixes such as Show/Hide, Enable/Disable and Success/Error. Discovery results become a
 * map holding only their non-empty fields. wrapCommandWithTracking merges the caller's data into
 * one map at wrap time and hands a TrackedCommand to a FunctionCommand, so tracking runs each time
 * the command executes.
 */
package com.telvivel.homeconnect.app.utils

import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.tracking.TrackingEvent
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import ma.bindings.command.Command
import ma.bindings.command.FunctionCommand
import rx.Observable
import rx.functions.Func0

/**
 * Holds no mutable state, only a constant format, so it can be shared freely; callers can reach it
 * directly or through UtilsWrapper.
 */
object TrackingHelper : UtilsWrapper {

    /**
     * Joins two parts with a dot; for example, "Pairing" and "Wifi" give "Pairing.Wifi".
     */
    private const val KEY_FORMAT = "%s.%s"

    override fun getTrackingKey(trackingKeyFormatString: String, show: Boolean): String {
        // The format string must hold one %s placeholder; e.g. "Menu.%s" with show = true gives
        // "Menu.Show".
        return String.format(trackingKeyFormatString, (if (show) "Show" else "Hide"));
    }

    override fun formatContextData(contextData: Map<String, Any>): String {
        // Both sections are required; if either is missing, the result is an empty string, not a
        // partial key.
        if (contextData.containsKey("APP_SECTION1") && contextData.containsKey("APP_SECTION2")) {
            // The !! and the cast throw if the entry is present but null or not a String.
            var trackingAppSection1:String = contextData.get("APP_SECTION1")!! as String;
            var trackingAppSection2:String = contextData.get("APP_SECTION2")!! as String;

            return joinAppSections(trackingAppSection1, trackingAppSection2)
        }
        return ""
    }

    /**
     * Builds a string containing app sections joined by a dot.
     *
     * @param trackingAppSection1 The first section
     * @param trackingAppSection2 The second section
     * @return string in format trackingAppSection1.trackingAppSection2
     */
    override fun joinAppSections(trackingAppSection1: String, trackingAppSection2: String): String {
        // Neither part is checked, so an empty section yields a key with a leading or trailing
        // dot.
        return String.format(KEY_FORMAT, trackingAppSection1, trackingAppSection2)
    }

    override fun getToggleTrackingKey(trackingKeyBase: String, enable: Boolean): String {
        // For example, base "Settings.Wifi" with enable = false gives "Settings.Wifi.Disable".
        return String.format(KEY_FORMAT, trackingKeyBase, if (enable) "Enable" else "Disable")
    }

    override fun getDiscoveryData(result: HomeApplianceDiscoveryResult): Map<String, Any> {
        // Only non-empty values become entries, so absent fields are left out rather than sent as
        // blanks.
        val map = mutableMapOf<String, Any>()

        // Each field is read once and then tested, so absent and empty values are treated alike.
        val vib = result.getVib()
        // DEMO is set to "NO" only together with a VIB; without a VIB neither key is present.
        if (!vib.isNullOrEmpty()) {
            map.put("VIB", vib)
            map.put("DEMO", "NO")
        }

        val comVersion = result.getComVersion()
        if (!comVersion.isNullOrEmpty()) {
            map.put("COM_VERSION", comVersion)
        }

        val haVersion = result.getHaVersion()
        if (!haVersion.isNullOrEmpty()) {
            map.put("HA_VERSION", haVersion)
        }

        val brand = result.getBrand()
        if (!brand.isNullOrEmpty()) {
            map.put("BRAND", brand)
        }

        val type = result.getType()
        if (!type.isNullOrEmpty()) {
            // The generic appliance group name, compared ignoring case, is reported as "N/A"
            // instead of as a concrete type.
            map.put("APPLIANCE_TYPE",
                if (HomeApplianceGroup.APPLIANCE.name.equals(type, true)) "N/A" else type)
        }

        // Returns a new mutable map on every call; an empty map means the result had no usable
        // fields.
        return map
    }

    /**
     * Returns a [TrackingEvent] for a user action with a tracking key built from the
     * [trackingKeyBase] parameter followed by '.Success' or '.Error' (depending on whether the
     * error is null or not). If the error is an error code or an [Error], that code is added
     * to the data as "ERROR_ID".
     *
     * @param trackingKeyBase base of the tracking key, ".Success" or ".Error" is appended to it
     * @param error the error, may be null for a successful execution
     * @param customData custom data, may be null
     */
    override fun getActionSuccessTrackingData(trackingKeyBase: String, error: Any?, customData: Map<String, Any>?): TrackingEvent {
        // For example, base "Pairing.Start" with error 42 gives "Pairing.Start.Error" and ERROR_ID
        // 42, while a null error gives "Pairing.Start.Success" and no ERROR_ID.
        val key = String.format(KEY_FORMAT, trackingKeyBase, if (error != null) "Error" else "Success")

        // Works on a copy, so the caller's customData map is never modified.
        val builder = (customData)?.toMutableMap() ?: mutableMapOf()
        // Any non-null error gives the ".Error" key, but only an Int or an Error adds ERROR_ID;
        // other error objects give no id.
        val qualifiedCode = error?.let {
            when(it) {
                is Int -> it
                is Error -> it.errorCode
                else -> null
            }
        }

        if(qualifiedCode != null) {
            // ERROR_ID is put after customData is copied, so it overrides any ERROR_ID entry the
            // caller supplied.
            builder["ERROR_ID"] = qualifiedCode
        }

        return TrackingEvent(key, builder)
    }

    /**
     * Wraps a command so that executing it first tracks the given action key with the collected data
     * and then executes the base command.
     *
     * @param baseCommand the base command
     * @param trackingManager the tracking manager to use for tracking
     * @param trackingActionKey the key that will be sent to the UI tracking
     * @param contextData optional context data
     * @param additionalDataPairs optional additional data, pairs of key to value
     */
    override fun wrapCommandWithTracking(baseCommand: Command, trackingManager: TrackingManager, trackingActionKey: String,
                                contextData: Map<String, Any>?, vararg additionalDataPairs: Any): Command {
        // Context data is put after the pairs, so on a duplicate key the context value wins.
        val builder = MapUtils.mapOf<String, Any>(*additionalDataPairs)
        // The map is built once here and shared by every execution of the returned command. putAll
        // copies the entries, so changes made to contextData after wrapping never reach it.
        contextData?.let { builder.putAll(it) }
        // canExecute is taken from the base command at the time of wrapping.
        return FunctionCommand(TrackedCommand<Any?>(trackingManager, trackingActionKey, builder, baseCommand), baseCommand.canExecute())
    }

    /**
     * Tracks the action key with its data and then executes the base command.
     */
    private class TrackedCommand<R>(
        private val trackingManager: TrackingManager,
        private val trackingActionKey: String,
        private val map: Map<String, Any>,
        private val baseCommand: Command
    ): Func0<Observable<*>> {

        /**
         * Runs on every execution, so each call of the wrapped command records one tracking
         * action.
         */
        override fun call(): Observable<*> {
            // Tracking runs before execution, so the action is recorded even if the command then
            // fails or emits an error.
            trackingManager.trackActionWithData(trackingActionKey, map)
            // Returns the base command's Observable unchanged, so the caller receives its results
            // and errors directly.
            return baseCommand.execute()
        }

    }


}

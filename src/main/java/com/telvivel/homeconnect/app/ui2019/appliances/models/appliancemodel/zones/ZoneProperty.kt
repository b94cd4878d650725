/*
 * Lists the per-zone properties as constants, each with a key fragment that starts with a dot and
 * is read through getKey. ZoneHandling methods take one of these constants together with a zone
 * name to get or observe that property.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.zones

enum class ZoneProperty(private val key: String) {
    POSITION(".Position"),
    ACTIVE_PROGRAM(".ActiveProgram"),
    SELECTED_PROGRAM(".SelectedProgram"),
    OPERATION_STATE(".OperationState"),
    DURATION(".Duration"),
    PROGRAM_PROGRESS(".ProgramProgress"),
    ELAPSED_PROGRAM_TIME(".ElapsedProgramTime"),
    /**
     * This key starts with the ELAPSED_PROGRAM_TIME key, so a startsWith match on
     * ".ElapsedProgramTime" finds both constants.
     */
    ELAPSED_PROGRAM_TIME_AUTO_COUNTING(".ElapsedProgramTime.AutoCounting"),
    REMAINING_PROGRAM_TIME(".RemainingProgramTime"),
    START_IN_RELATIVE(".StartInRelative"),
    SHAPE(".Shape"),
    LENGTH_Y(".LengthY"),
    LENGTH_X(".LengthX"),
    STATE(".State"),
    STOP_WATCH(".StopWatch"),
    SET_POINT_TEMPERATURE(".SetpointTemperature"),
    /**
     * Setpoint and meat probe temperatures each have a separate Fahrenheit constant, so callers
     * pick the one for their unit.
     */
    SET_POINT_TEMPERATURE_FAHRENHEIT(".SetpointTemperatureFahrenheit"),
    MEAT_PROBE_TEMPERATURE(".MeatProbeTemperature"),
    MEAT_PROBE_TEMPERATURE_FAHRENHEIT(".MeatProbeTemperatureFahrenheit"),
    LEVEL(".Level"),
    PYROLYSIS_LEVEL(".PyrolysisLevel"),
    HEATUP_PROGRESS(".HeatupProgress"),
    POWER_LEVEL(".PowerLevel"),
    COOKING_SENSOR_LEVEL(".CookingSensorLevel"),
    FRYING_SENSOR_LEVEL(".FryingSensorLevel"),
    FRYING_SENSOR_TEMPERATURE(".FryingSensorTemperature"),
    CAVITY_SELECTOR(".CavitySelector"),
    ZONE_SELECTOR(".ZoneSelector"),
    FREE_CONTROL_MODE_POT_POSITION(".FreeControlModePotPosition"),
    SELECTABLE(".Selectable");

    fun getKey(): String = key
}

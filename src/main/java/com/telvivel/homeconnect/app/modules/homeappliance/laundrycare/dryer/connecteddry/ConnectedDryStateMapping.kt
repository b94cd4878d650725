/*
 * Holds the connected-dry constants: a minimum and maximum timeout of 1 and 60, and a table that
 * turns operation-status enum strings into ConnectedDryState values.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.laundrycare.dryer.connecteddry

import androidx.annotation.VisibleForTesting

@VisibleForTesting
const val minimumTimeout: Long = 1
@VisibleForTesting
const val maximumTimeout: Long = 60

/**
 * The key type is nullable, so looking up a null status yields CONNECTED_DRY_STATE_ERROR, while
 * any unlisted string gets null back from the map; for example, "...OperationStatus.Bound" maps to
 * CONNECTED_DRY_STATE_BOUND_NO_DATA.
 */
val stateByOperationStatus: Map<String?, ConnectedDryState> = mapOf(
    "LaundryCare.Dryer.EnumType.ConnectedDry.OperationStatus.Unbound" to ConnectedDryState.CONNECTED_DRY_STATE_UNBOUND,
    "LaundryCare.Dryer.EnumType.ConnectedDry.OperationStatus.Bound" to ConnectedDryState.CONNECTED_DRY_STATE_BOUND_NO_DATA,
    "LaundryCare.Dryer.EnumType.ConnectedDry.OperationStatus.Washing" to ConnectedDryState.CONNECTED_DRY_STATE_WASHER_PROGRAM_ACTIVE,
    "LaundryCare.Dryer.EnumType.ConnectedDry.OperationStatus.Calculating" to ConnectedDryState.CONNECTED_DRY_STATE_CALCULATING,
    "LaundryCare.Dryer.EnumType.ConnectedDry.OperationStatus.ProgramAvailable" to ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_AVAILABLE,
    "LaundryCare.Dryer.EnumType.ConnectedDry.OperationStatus.NoProgramFound" to ConnectedDryState.CONNECTED_DRY_STATE_PROGRAM_NOT_FOUND,
    "LaundryCare.Dryer.EnumType.ConnectedDry.OperationStatus.Disconnected" to ConnectedDryState.CONNECTED_DRY_STATE_DISCONNECTED,
    null to ConnectedDryState.CONNECTED_DRY_STATE_ERROR
)

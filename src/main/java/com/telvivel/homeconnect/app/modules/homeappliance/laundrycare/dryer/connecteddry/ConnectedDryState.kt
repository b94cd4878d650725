/*
 * States of the connected dry feature; most filters here act only when the state is program
 * available.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.laundrycare.dryer.connecteddry

enum class ConnectedDryState {
    CONNECTED_DRY_STATE_ERROR, CONNECTED_DRY_STATE_DISCONNECTED, CONNECTED_DRY_STATE_UNBOUND, CONNECTED_DRY_STATE_BOUND_NO_DATA, CONNECTED_DRY_STATE_WASHER_PROGRAM_ACTIVE, CONNECTED_DRY_STATE_CALCULATING, CONNECTED_DRY_STATE_PROGRAM_NOT_FOUND, CONNECTED_DRY_STATE_PROGRAM_AVAILABLE
}

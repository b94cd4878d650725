/*
 * Steps of a connected dry program check, ending in done or error.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.laundrycare.dryer.connecteddry

enum class ConnectedDryProgramCheck {
    /**
     * Order matters because some filters compare ordinals.
     */
    CONNECTED_DRY_PROGRAM_CHECK_NONE, CONNECTED_DRY_PROGRAM_CHECK_MOISTURE, CONNECTED_DRY_PROGRAM_CHECK_CAPACITY, CONNECTED_DRY_PROGRAM_CHECK_TIME, CONNECTED_DRY_PROGRAM_CHECK_DONE, CONNECTED_DRY_PROGRAM_CHECK_ERROR
}

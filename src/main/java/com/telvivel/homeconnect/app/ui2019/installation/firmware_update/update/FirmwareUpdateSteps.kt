/*
 * Steps of the firmware update flow that the hosts map to navigation.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update

enum class FirmwareUpdateSteps {
    NOT_POSSIBLE,
    CONFIRM,
    NOTES,
    INSTALLING,
    NO_UPDATE
}

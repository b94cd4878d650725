/*
 * Names the steps of the firmware download flow that a step host reacts to.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.download

enum class FirmwareDownloadSteps {
    UPDATE_SETTINGS, RELEASE_NOTES, RUNNING
}

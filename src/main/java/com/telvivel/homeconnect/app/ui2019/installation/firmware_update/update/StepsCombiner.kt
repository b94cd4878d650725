package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update

import rx.functions.Func3

// Picks the first step to show from the update flags; a flag that is still null does not block.
internal object StepsCombiner : Func3<Boolean?, Boolean?, Boolean?, FirmwareUpdateSteps> {
    override fun call(
        isUpdateAvailable: Boolean?,
        isUpdatePossible: Boolean?,
        isUpdateConfirmed: Boolean?
    ) = when {
        // The order sets priority: with no update available, NO_UPDATE wins even if the other
        // flags are false.
        isUpdateAvailable == false -> FirmwareUpdateSteps.NO_UPDATE
        isUpdatePossible == false -> FirmwareUpdateSteps.NOT_POSSIBLE
        isUpdateConfirmed == false -> FirmwareUpdateSteps.CONFIRM
        else -> FirmwareUpdateSteps.NOTES
    }
}

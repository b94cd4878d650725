/*
 * Handles "openQrCode" by posting navigation to the QR scanner. Here canHandle is always true, so
 * execute returns true, though a subclass of this open class could override canHandle to make it
 * return false.
 */
package com.telvivel.homeconnect.app.notifications.action_handling

import com.telvivel.homeconnect.app.HomeNavDirections
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent
import org.greenrobot.eventbus.EventBus

open class OpenQrCodeActionHandler(private val eventBus: EventBus) : ActionHandler {
    override fun getIdentifier(): String = "openQrCode"

    override fun canHandle(data: Map<String, String?>): Boolean = true

    override fun execute(data: Map<String, String?>): Boolean {
        if (!canHandle(data)) return false

        eventBus.post(NavigateToDirectionEvent(HomeNavDirections.toQrScanner()))
        return true
    }

    override fun getActionType(): ActionHandler.ActionType {
        return ActionHandler.ActionType.INTERNAL_LINK
    }
}

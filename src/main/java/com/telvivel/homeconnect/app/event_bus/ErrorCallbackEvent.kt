/*
 * Open, subclassable Event whose only field is a callback that accepts an Error.
 */
package com.telvivel.homeconnect.app.event_bus

import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.utils.Marker

@Marker
open class ErrorCallbackEvent(val callback: (Error) -> Unit) : Event

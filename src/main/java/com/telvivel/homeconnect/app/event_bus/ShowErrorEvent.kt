/*
 * Final Event carrying an Error callback; unlike ErrorCallbackEvent it cannot be subclassed.
 */
package com.telvivel.homeconnect.app.event_bus

import com.telvivel.homeconnect.app.services.error.Error

class ShowErrorEvent(val callback: (Error) -> Unit) : Event

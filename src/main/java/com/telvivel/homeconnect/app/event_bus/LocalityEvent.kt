/*
 * Open, subclassable Event carrying one required Boolean named locally.
 */
package com.telvivel.homeconnect.app.event_bus

import com.telvivel.homeconnect.app.utils.Marker

@Marker
open class LocalityEvent(val locally: Boolean) : Event

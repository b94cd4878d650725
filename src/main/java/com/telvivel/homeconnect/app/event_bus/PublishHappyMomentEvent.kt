/*
 * Data-class Event pairing a HappyMomentType with an optional image id.
 */
package com.telvivel.homeconnect.app.event_bus

import com.telvivel.homeconnect.app.app_review.HappyMomentType

data class PublishHappyMomentEvent(val type: HappyMomentType, val imageId: String = "") : Event

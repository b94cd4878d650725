package com.telvivel.homeconnect.app.event_bus

import com.telvivel.homeconnect.app.utils.extensions.FeedbackType

/**
 * Shows a feedback view with a title and a feedback type.
 */
data class ShowFeedbackViewEvent(val title: String?, val type: FeedbackType?) : Event

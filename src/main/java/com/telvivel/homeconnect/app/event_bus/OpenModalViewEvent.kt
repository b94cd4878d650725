package com.telvivel.homeconnect.app.event_bus

import com.telvivel.homeconnect.app.modal_views.ModalViewActivity
import com.telvivel.homeconnect.app.modal_views.ModalViewController
import com.telvivel.homeconnect.app.utils.Marker
import java.util.UUID

/**
 * Requests showing [viewModel] as a modal view inside [modalClass].
 */
@Marker
open class OpenModalViewEvent @JvmOverloads constructor(
    val viewModel: ModalViewController,
    val viewModelIdentifier: UUID = UUID.randomUUID(),
    val modalClass: Class<out ModalViewActivity> = ModalViewActivity::class.java
) : Event

/*
 * Immutable bundle of optional hint settings that ActivityHintView.setData reads; a null
 * identifier means no hint is shown.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.hintview

import ma.bindings.command.Command
import java.util.UUID

data class ActivityHintData(
    val identifier: UUID? = null,
    val imageResource: Int? = null,
    val message: String? = null,
    val timeoutMessage: String? = null,
    val buttonMessage: String? = null,
    val command: Command? = null,
    val onDiscarded: (() -> Unit)? = null
)

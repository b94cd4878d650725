/*
 * A stateless, shared Action0 that does nothing, used for the no-manuals dialog's secondary
 * button.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.documents

import rx.functions.Action0

internal object NoOpAction : Action0 {
    override fun call() = Unit
}

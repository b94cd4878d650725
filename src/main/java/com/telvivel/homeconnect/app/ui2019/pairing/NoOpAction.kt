/*
 * Function object that does nothing, passed where a callback is required.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}

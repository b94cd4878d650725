package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import android.content.Intent
import org.aspectj.runtime.internal.AroundClosure

// Closure that invokes the woven method body with the captured view model and the call arguments.
class ShareCredentialsCommand(closureState: Array<Any?>) :
    AroundClosure(closureState) {

    /**
     * Slot 0 of the captured state is the view model; call slot 0 is the Application and slot 1
     * the Intent. Any other order fails the casts.
     */
    override fun run(args: Array<Any?>): Any? {
        SetupShareCredentialsViewModel.startActivityFor(
            state[0] as SetupShareCredentialsViewModel,
            args[0] as Application,
            args[1] as Intent
        )
        // The wrapped call returns nothing, so null is returned.
        return null
    }
}

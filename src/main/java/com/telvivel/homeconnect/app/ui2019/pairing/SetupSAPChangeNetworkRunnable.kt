/*
 * Takes the view model from state[0] and the Application and Intent from args, passes them to
 * SetupSAPChangeNetworkViewModel.startActivity, and returns null.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import android.content.Intent
import org.aspectj.runtime.internal.AroundClosure

open class SetupSAPChangeNetworkRunnable(args: Array<Any?>) : AroundClosure(args) {
    override fun run(args: Array<Any?>): Any? {
        SetupSAPChangeNetworkViewModel.startActivity(state[0] as SetupSAPChangeNetworkViewModel, args[0] as Application, args[1] as Intent)
        return null
    }
}

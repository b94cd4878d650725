package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import android.content.Intent
import org.aspectj.runtime.internal.AroundClosure

// Forwards the intercepted call to the original method body with the captured target and arguments.
open class InitializeSetupRequirementCheckTask(state: Array<Any?>) : AroundClosure(state) {
    override fun run(args: Array<Any?>): Any? {
        SetupRequirementCheckNewViewModel.GoToWifiSettingsAction.invokeAroundBody(state[0] as
                SetupRequirementCheckNewViewModel.GoToWifiSettingsAction, args[0] as Application, args[1] as Intent)
        // The intercepted method returns nothing, so null goes back as the advice result. state[0]
        // must hold the GoToWifiSettingsAction target.
        return null
    }
}

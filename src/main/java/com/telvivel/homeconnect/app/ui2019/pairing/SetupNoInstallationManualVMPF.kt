/*
 * A ViewModelProvider factory that stores the dependencies of SetupNoInstallationManualVM and
 * passes them unchanged to its constructor whenever the provider asks for that class.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.app.Application
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.model.dao.Account
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.pairing.utils.HotlineContactData
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus

class SetupNoInstallationManualVMPF(
    private val application: Application,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val account: Account?,
    private val trackingManager: TrackingManager,
    private val hotlineContactData: HotlineContactData?
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype of the VM, such as ViewModel itself, and still
        // returns this VM.
        if (SetupNoInstallationManualVM::class.java.isAssignableFrom(modelClass)) {
            @Suppress("UNCHECKED_CAST")
            return SetupNoInstallationManualVM(
                application,
                resourceHelper,
                eventBus,
                account,
                trackingManager,
                hotlineContactData,
                { Intent() },
            ) as T
        }

        // Any requested class that this VM cannot satisfy fails here.
        throw RuntimeException("ViewModel not Found")
    }
}

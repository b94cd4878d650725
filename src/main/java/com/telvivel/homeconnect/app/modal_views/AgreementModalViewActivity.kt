/*
 * Modal activity that turns off the persistent connection whenever it resumes and puts back the
 * state captured at first creation once it is destroyed. That captured value is carried through
 * configuration changes in the saved instance state, and those changes skip the restore.
 */
package com.telvivel.homeconnect.app.modal_views

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.telvivel.homeconnect.app.Bootstrapper
import com.telvivel.homeconnect.app.modal_views.legal.viewmodels.LegalFlowViewModel
import com.telvivel.homeconnect.hcpservice.CommunicationProxy

class AgreementModalViewActivity : ModalViewActivity() {

    // Persistent connection state at creation, restored after the activity is destroyed
    private var persistentConnectionEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val communicationProxy = CommunicationProxy.getInstance()

        // On recreation, the bundle value is used instead of the proxy, because onResume has
        // already forced the proxy to false, which would otherwise be captured.
        persistentConnectionEnabled = if (savedInstanceState != null && savedInstanceState.containsKey(KEY_PERSISTENT_CONNECTION)) {
            savedInstanceState.getBoolean(KEY_PERSISTENT_CONNECTION)
        } else {
            communicationProxy.isPersistentHCAConnection()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_PERSISTENT_CONNECTION, persistentConnectionEnabled)
    }

    override fun onDestroy() {
        super.onDestroy()
        Bootstrapper.getInstance().restClient.onAgreementModalClosed()
        // The blocker is cleared only when the activity is really finishing and holds a
        // LegalFlowViewModel.
        if (isFinishing && viewModelStateHolder.get() is LegalFlowViewModel) {
            Bootstrapper.getInstance().errorService.removeBlocker(LegalFlowViewModel.requestId)
        }
        // A recreated instance resumes and keeps the connection disabled, so nothing is restored
        // here.
        if (isChangingConfigurations) return
        // Restores the captured state on the main looper after DELAY_MILLIS (2000 ms), which can
        // run after this activity is gone.
        Handler(Looper.getMainLooper()).postDelayed({
            val communicationProxy = CommunicationProxy.getInstance()
            communicationProxy.setPersistentHCAConnection(persistentConnectionEnabled)
        }, DELAY_MILLIS)

    }

    override fun onResume() {
        super.onResume()
        val communicationProxy = CommunicationProxy.getInstance()
        communicationProxy.setPersistentHCAConnection(false)
    }

    companion object {
        val DELAY_MILLIS: Long = 2000
        private const val KEY_PERSISTENT_CONNECTION = "persistentConnectionEnabled"
    }
}

/*
 * Creates FirmwareUpdateNotesViewModel instances for one appliance identifier. It looks up that
 * appliance's module at creation time and passes the module along with its tracking info, and a
 * request for an unrelated class fails.
 */
package com.telvivel.homeconnect.app.ui2019.installation.firmware_update.update

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.utils.ResourceHelper

class FirmwareUpdateNotesViewModelFactory(private val application: Application,
                                      private val resourceHelper: ResourceHelper,
                                      private val moduleManager: ApplianceModuleRegistry,
                                      private val haIdentifier: String)
  : ViewModelProvider.Factory {
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    // Accepts FirmwareUpdateNotesViewModel or any supertype of it; the unchecked cast relies on that.
    if (FirmwareUpdateNotesViewModel::class.java.isAssignableFrom(modelClass)) {
      // The lookup may yield null; the view model then gets null for both module and tracking, and
      // its allowSoftwareUpdate does nothing.
      val module = moduleManager.getModuleByHaIdentifier(haIdentifier)
      return FirmwareUpdateNotesViewModel(
          application,
          resourceHelper,
          module,
          module?.homeApplianceModel?.applianceTracking
          ) as T
    }
    // Reached for any class that FirmwareUpdateNotesViewModel cannot be assigned to, so callers
    // must request this view model or one of its supertypes.
    throw RuntimeException("ViewModel not Found")
  }
}

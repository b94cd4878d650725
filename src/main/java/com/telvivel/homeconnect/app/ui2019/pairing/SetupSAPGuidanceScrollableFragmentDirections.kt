/*
 * Builds the navigation actions that leave the SAP guidance screen, each as a NavDirections that
 * pairs an action resource id with a Bundle of arguments. The class and both action types are
 * private, so the companion factories are the only way to get an action, and the caller hands the
 * result to a navigation controller. One action carries hotline contact data and pairing progress
 * to the no-installation-manual screen. The other carries a vib string to the change-network
 * screen.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.pairing.utils.HotlineContactData
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingProgress
import java.io.Serializable

class SetupSAPGuidanceScrollableFragmentDirections private constructor() {
  /**
   * Declared as a data class, so two actions with equal arguments compare equal.
   */
  private data class ActionSetupSAPGuidanceScrollableFragmentToSetupNoInstallationManualFragment(
    val hotlineContactData: HotlineContactData? = null,
    val pairingProgress: PairingProgress? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_setupSAPGuidanceScrollableFragment_to_setupNoInstallationManualFragment
    
    /**
     * Same type-driven choice of storage as SetupNoInstallationManualFragmentArgs.toBundle; the
     * suppression covers the casts from unrelated declared types.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // These keys match the ones SetupNoInstallationManualFragmentArgs.fromBundle reads; renaming
      // one here would leave the destination with a null value.
      if (Parcelable::class.java.isAssignableFrom(HotlineContactData::class.java)) {
        result.putParcelable("hotlineContactData", this.hotlineContactData as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(HotlineContactData::class.java)) {
        result.putSerializable("hotlineContactData",
            this.hotlineContactData as Serializable?)
      }
      if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java)) {
        result.putParcelable("pairingProgress", this.pairingProgress as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
        result.putSerializable("pairingProgress", this.pairingProgress as Serializable?)
      }
      return result
    }
  }

  private data class ActionSetupSAPGuidanceScrollableFragmentToSetupSAPChangeNetworkFragment(
    val vib: String? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_setupSAPGuidanceScrollableFragment_to_setupSAPChangeNetworkFragment
    
    override fun getArguments(): Bundle {
      val result = Bundle()
      // A null vib is still written under the key, holding a null value.
      result.putString("vib", this.vib)
      return result
    }
  }

  companion object {
    /**
     * Both parameters default to null, so a call with no arguments navigates with both values
     * null.
     */
    fun actionToSetupNoInstallationManualFragment(hotlineContactData: HotlineContactData? = null,
        pairingProgress: PairingProgress? = null): NavDirections =
        ActionSetupSAPGuidanceScrollableFragmentToSetupNoInstallationManualFragment(hotlineContactData, pairingProgress)

    fun actionToSetupSAPChangeNetworkFragment(vib: String? = null): NavDirections =
        ActionSetupSAPGuidanceScrollableFragmentToSetupSAPChangeNetworkFragment(vib)
  }
}

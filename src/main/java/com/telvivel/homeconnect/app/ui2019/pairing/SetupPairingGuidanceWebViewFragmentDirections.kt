/*
 * Builds the navigation actions that leave the pairing guidance web view for the synchronization
 * screen, its newer variant or the no-guidance fallback. Callers use the companion functions, each
 * of which wraps its values in a private data class implementing NavDirections. Navigation then
 * reads the action id and calls getArguments, which writes the values under fixed keys for the
 * destination to read back. The discovery result is stored as Parcelable or Serializable,
 * depending on which interface its class implements.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

class SetupPairingGuidanceWebViewFragmentDirections private constructor() {
  /**
   * The companion functions are called on the class itself, and the private constructor means no
   * instance of the outer class is ever made.
   */
  companion object Actions {
    fun toSynchronizationFragment(discoveryResult: HomeApplianceDiscoveryResult,
        isBluetooth: Boolean): NavDirections = ActionSetupPairingGuidanceWebViewFragmentToSetupPairingSynchronizationFragment(discoveryResult,
        isBluetooth)

    fun toSynchronizationNewFragment(discoveryResult: HomeApplianceDiscoveryResult,
        isBluetooth: Boolean): NavDirections = ActionSetupPairingGuidanceWebViewFragmentToSetupPairingSynchronizationNewFragment(discoveryResult,
        isBluetooth)

    /**
     * Every parameter has a default, so calling it with no arguments gives a null discovery
     * result, a null guidanceVib and qrCodeScanned false.
     */
    fun toNoGuidanceFallbackFragment(discoveryResult: HomeApplianceDiscoveryResult? = null, guidanceVib: String? =
        null, qrCodeScanned: Boolean = false):
        NavDirections = ActionSetupPairingGuidanceWebViewFragmentToSetupPairingNoGuidanceFallbackFragment(discoveryResult, guidanceVib, qrCodeScanned)
  }

  private data class ActionSetupPairingGuidanceWebViewFragmentToSetupPairingSynchronizationFragment(
    val discoveryResult: HomeApplianceDiscoveryResult,
    val isBluetooth: Boolean
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_setupPairingGuidanceWebViewFragment_to_setupPairingSynchronizationFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type implementing both interfaces is stored with
        // putParcelable. The check is on the declared class rather than the value, so every call
        // takes the same branch.
        if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
          result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
          result.putSerializable("discoveryResult", this.discoveryResult as Serializable)
        } else {
          // Reached only when the class implements neither interface. The exception is thrown when
          // the arguments are requested, not when the action is created.
          throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("isBluetooth", this.isBluetooth)
        return result
      }
  }

  private data class ActionSetupPairingGuidanceWebViewFragmentToSetupPairingSynchronizationNewFragment(
    val discoveryResult: HomeApplianceDiscoveryResult,
    val isBluetooth: Boolean
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_setupPairingGuidanceWebViewFragment_to_setupPairingSynchronizationNewFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
          result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
          result.putSerializable("discoveryResult", this.discoveryResult as Serializable)
        } else {
          throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("isBluetooth", this.isBluetooth)
        return result
      }
  }

  private data class ActionSetupPairingGuidanceWebViewFragmentToSetupPairingNoGuidanceFallbackFragment(
    val discoveryResult: HomeApplianceDiscoveryResult? = null,
    val guidanceVib: String? = null,
    val qrCodeScanned: Boolean = false
  ): NavDirections {
    override fun getActionId(): Int = R.id.action_setupPairingGuidanceWebViewFragment_to_setupPairingNoGuidanceFallbackFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
          // The nullable casts let a null discovery result be stored under the key. When neither
          // interface applies, this action leaves the key out instead of throwing.
          result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
          result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
        }
        // putString accepts null, so the guidanceVib key is written even when no value was given.
        result.putString("guidanceVib", this.guidanceVib)
        result.putBoolean("qrCodeScanned", this.qrCodeScanned)
        return result
      }
  }
}

/*
 * Builds the navigation requests that leave the share-credentials setup screen for four
 * destinations: pairing synchronization, two guidance web view screens and a Bluetooth connection
 * fallback. Callers use the companion factory functions, which hide private data classes that
 * implement NavDirections. The navigation component reads the action id and calls getArguments for
 * the Bundle passed to the destination. Each class stores its fields under fixed string keys and
 * picks putParcelable or putSerializable by checking at runtime which interface the argument type
 * implements.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.pairing.error.Reason
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated; only its companion functions are
 * used.
 */
class SetupShareCredentialsFragmentDirections private constructor() {
  /**
   * The only request with no defaults, so a discovery result and the Bluetooth flag must always be
   * given.
   */
  private data class ActionToSetupPairingSynchronization(
    val discoveryResult: HomeApplianceDiscoveryResult,
    val isBluetooth: Boolean
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_setupShareCredentialsFragment_to_setupPairingSynchronizationFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The check is made on the class, not the instance, so the same branch runs on every call.
        // Parcelable is tested first, so a type that implements both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
          result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
          result.putSerializable("discoveryResult", this.discoveryResult as Serializable)
        } else {
          // Only this class throws when neither interface fits; the other three classes just leave
          // the "discoveryResult" key out of the Bundle.
          throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("isBluetooth", this.isBluetooth)
        return result
      }

    override fun toString(): String =
        "ActionSetupShareCredentialsFragmentToSetupPairingSynchronizationFragment(discoveryResult=" +
            discoveryResult + ", isBluetooth=" + isBluetooth + ")"
  }

  /**
   * With all defaults, an empty call still yields a Bundle with a null discoveryResult, a null
   * guidanceVib and qrCodeScanned false.
   */
  private data class ActionToSetupPairingGuidanceWebViewScrollable(
    val discoveryResult: HomeApplianceDiscoveryResult? = null,
    val guidanceVib: String? = null,
    val qrCodeScanned: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_setupShareCredentialsFragment_to_setupPairingGuidanceWebViewScrollableFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
          // The cast is to a nullable type, so a null discoveryResult passes without an exception
          // and is stored as a null value under its key.
          result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
          result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
        }
        result.putString("guidanceVib", this.guidanceVib)
        result.putBoolean("qrCodeScanned", this.qrCodeScanned)
        return result
      }

    override fun toString(): String =
        "ActionSetupShareCredentialsFragmentToSetupPairingGuidanceWebViewScrollableFragment(discoveryResult=" +
            discoveryResult + ", guidanceVib=" + guidanceVib + ", qrCodeScanned=" + qrCodeScanned + ")"
  }

  /**
   * Same fields and packing as the scrollable variant; only the action id differs.
   */
  private data class ActionToSetupPairingGuidanceWebView(
    val discoveryResult: HomeApplianceDiscoveryResult? = null,
    val guidanceVib: String? = null,
    val qrCodeScanned: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_setupShareCredentialsFragment_to_setupPairingGuidanceWebViewFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
          result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
          result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
        }
        result.putString("guidanceVib", this.guidanceVib)
        result.putBoolean("qrCodeScanned", this.qrCodeScanned)
        return result
      }

    override fun toString(): String =
        "ActionSetupShareCredentialsFragmentToSetupPairingGuidanceWebViewFragment(discoveryResult=" +
            discoveryResult + ", guidanceVib=" + guidanceVib + ", qrCodeScanned=" + qrCodeScanned + ")"
  }

  private data class ActionToSetupBTConnectionFallback(
    val reason: Reason = Reason.REASON_WRONG_FIRMWARE,
    val vib: String? = null,
    val discoveryResult: HomeApplianceDiscoveryResult? = null
  ) : NavDirections {
    override fun getActionId(): Int =
        R.id.action_setupShareCredentialsFragment_to_setupBTConnectionFallbackFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // If Reason implemented neither interface, the "reason" key would be left out with no
        // exception.
        if (Parcelable::class.java.isAssignableFrom(Reason::class.java)) {
          result.putParcelable("reason", this.reason as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Reason::class.java)) {
          // No cast is needed because the compiler already accepts Reason as Serializable; the
          // check above decides only whether it goes in as Parcelable instead.
          result.putSerializable("reason", this.reason)
        }
        result.putString("vib", this.vib)
        if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
          result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
          result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
        }
        return result
      }

    /**
     * The text uses the full fragment-to-fragment action name, not the class name, so log output
     * names both screens.
     */
    override fun toString(): String =
        "ActionSetupShareCredentialsFragmentToSetupBTConnectionFallbackFragment(reason=" + reason +
            ", vib=" + vib + ", discoveryResult=" + discoveryResult + ")"
  }

  /**
   * The factories return NavDirections, so callers never see the concrete classes.
   */
  companion object {
    /**
     * Called with no arguments, this gives reason REASON_WRONG_FIRMWARE and null vib and
     * discoveryResult, and the Bundle holds "reason" and a null "vib".
     */
    fun actionToSetupBTConnectionFallback(reason: Reason = Reason.REASON_WRONG_FIRMWARE,
        vib: String? = null, discoveryResult: HomeApplianceDiscoveryResult? = null):
        NavDirections = ActionToSetupBTConnectionFallback(reason, vib, discoveryResult)

    fun actionToSetupPairingGuidanceWebViewScrollable(discoveryResult: HomeApplianceDiscoveryResult?
        = null, guidanceVib: String? = null, qrCodeScanned: Boolean = false): NavDirections =
        ActionToSetupPairingGuidanceWebViewScrollable(discoveryResult, guidanceVib, qrCodeScanned)

    fun actionToSetupPairingGuidanceWebView(discoveryResult: HomeApplianceDiscoveryResult? = null,
        guidanceVib: String? = null, qrCodeScanned: Boolean = false): NavDirections =
        ActionToSetupPairingGuidanceWebView(discoveryResult, guidanceVib, qrCodeScanned)

    fun actionToSetupPairingSynchronization(discoveryResult: HomeApplianceDiscoveryResult,
        isBluetooth: Boolean): NavDirections = ActionToSetupPairingSynchronization(discoveryResult,
        isBluetooth)
  }
}

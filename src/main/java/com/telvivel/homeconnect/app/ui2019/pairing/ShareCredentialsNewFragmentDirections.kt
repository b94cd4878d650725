/*
 * Builds the navigation actions that lead from the share-credentials screen to four destinations:
 * pairing synchronization, two guidance web views and the Bluetooth connection fallback. Callers
 * use only the companion's factory methods. Each returns a NavDirections backed by a private data
 * class. The navigation library reads getActionId to pick the destination and getArguments to get
 * the Bundle, whose keys must match the argument names each destination reads. Every getArguments
 * picks putParcelable or putSerializable by checking at runtime which interface the argument's
 * declared class implements.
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
 * The private constructor stops instances of the outer class from being made, so all access goes
 * through the companion object.
 */
class ShareCredentialsNewFragmentDirections private constructor() {
  /**
   * This is the only action whose discoveryResult is required and non-null, so the destination
   * always receives it together with the isBluetooth flag.
   */
  private data class ActionSetupShareCredentialsNewFragmentToSetupPairingSynchronizationNewFragment(
    val discoveryResult: HomeApplianceDiscoveryResult,
    val isBluetooth: Boolean
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_setupShareCredentialsNewFragment_to_setupPairingSynchronizationNewFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The check is on the declared class rather than the instance, so every call takes the same
      // branch. Parcelable is tried first, so a class implementing both interfaces is stored as a
      // Parcelable.
      if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
        result.putParcelable("discoveryResult", this.discoveryResult as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
        result.putSerializable("discoveryResult", this.discoveryResult as Serializable)
      } else {
        // When the class implements neither interface, this action throws at the moment the Bundle
        // is built. The other actions instead leave the key out.
        throw UnsupportedOperationException(HomeApplianceDiscoveryResult::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putBoolean("isBluetooth", this.isBluetooth)
      return result
    }
  }

  /**
   * All three fields have defaults. For example, calling actionToPairingGuidanceWebView() with no
   * arguments yields discoveryResult null, guidanceVib null and qrCodeScanned false.
   */
  private data class ActionSetupShareCredentialsNewFragmentToSetupPairingGuidanceWebViewFragment(
    val discoveryResult: HomeApplianceDiscoveryResult? = null,
    val guidanceVib: String? = null,
    val qrCodeScanned: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_setupShareCredentialsNewFragment_to_setupPairingGuidanceWebViewFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
        // The nullable cast lets a null discoveryResult through as a null entry under the key
        // instead of failing. If neither branch matches, no discoveryResult key is written.
        result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
        result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
      }
      // A null guidanceVib is stored as a null string under the key, so the key is always present.
      result.putString("guidanceVib", this.guidanceVib)
      result.putBoolean("qrCodeScanned", this.qrCodeScanned)
      return result
    }
  }

  /**
   * This action has the same fields, defaults and Bundle keys as the plain web view action. Only
   * the action id differs, and it selects the scrollable destination.
   */
  private data class ActionSetupShareCredentialsNewFragmentToSetupPairingGuidanceWebViewScrollableFragment(
    val discoveryResult: HomeApplianceDiscoveryResult? = null,
    val guidanceVib: String? = null,
    val qrCodeScanned: Boolean = false
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_setupShareCredentialsNewFragment_to_setupPairingGuidanceWebViewScrollableFragment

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
  }

  /**
   * The reason field defaults to REASON_WRONG_FIRMWARE, so a caller passing only vib still sends
   * that reason.
   */
  private data class ActionSetupShareCredentialsNewFragmentToSetupBTConnectionFallbackFragment(
    val reason: Reason = Reason.REASON_WRONG_FIRMWARE,
    val vib: String? = null,
    val discoveryResult: HomeApplianceDiscoveryResult? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_setupShareCredentialsNewFragment_to_setupBTConnectionFallbackFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(Reason::class.java)) {
        // Because reason is non-null, this cast is non-nullable, unlike the discoveryResult casts
        // below.
        result.putParcelable("reason", this.reason as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Reason::class.java)) {
        result.putSerializable("reason", this.reason as Serializable)
      }
      result.putString("vib", this.vib)
      if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
        result.putParcelable("discoveryResult", this.discoveryResult as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
        result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
      }
      return result
    }
  }

  /**
   * Each factory mirrors its data class's parameters and defaults, and it exposes the result only
   * as NavDirections so the concrete classes stay private.
   */
  companion object ActionFactory {
    fun createBtConnectionFallbackAction(
      reason: Reason = Reason.REASON_WRONG_FIRMWARE,
      vib: String? = null,
      discoveryResult: HomeApplianceDiscoveryResult? = null
    ): NavDirections =
        ActionSetupShareCredentialsNewFragmentToSetupBTConnectionFallbackFragment(reason, vib, discoveryResult)

    fun actionToPairingGuidanceWebView(
      discoveryResult: HomeApplianceDiscoveryResult? = null,
      guidanceVib: String? = null,
      qrCodeScanned: Boolean = false
    ): NavDirections =
        ActionSetupShareCredentialsNewFragmentToSetupPairingGuidanceWebViewFragment(discoveryResult, guidanceVib, qrCodeScanned)

    fun actionToPairingGuidanceWebViewScrollable(
      discoveryResult: HomeApplianceDiscoveryResult? = null,
      guidanceVib: String? = null,
      qrCodeScanned: Boolean = false
    ): NavDirections =
        ActionSetupShareCredentialsNewFragmentToSetupPairingGuidanceWebViewScrollableFragment(discoveryResult, guidanceVib, qrCodeScanned)

    /**
     * Neither parameter has a default, so callers must give both, matching the required fields of
     * the synchronization action.
     */
    fun actionToPairingSynchronization(discoveryResult: HomeApplianceDiscoveryResult,
                                       isBluetooth: Boolean): NavDirections =
        ActionSetupShareCredentialsNewFragmentToSetupPairingSynchronizationNewFragment(discoveryResult, isBluetooth)
  }
}

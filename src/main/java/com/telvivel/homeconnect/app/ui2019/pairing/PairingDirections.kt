/*
 * Builds the NavDirections objects the pairing screens hand to the navigation component. Companion
 * functions take the caller's values and wrap them in small private data classes, or in
 * ActionOnlyNavDirections when a target needs no arguments. When navigation runs, each object
 * reports its action id and fills a new Bundle from its fields. Runtime type checks decide whether
 * custom types go in as Parcelable or Serializable. Because the holders are data classes, two
 * directions with equal fields compare equal.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.ui2019.pairing.utils.HotlineContactData
import com.telvivel.homeconnect.app.ui2019.pairing.utils.PairingProgress
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult
import java.io.Serializable

/**
 * The private constructor means directions can only be built through createAction in the
 * companion.
 *
 * Builds the navigation actions that leave the connection method screen. Each action pairs a fixed
 * action id with a Bundle whose keys must match the argument names declared for the destination.
 */
class PairingDirections private constructor() {
    /**
     * Target of createAction, and the only direction here that does not leave the connection
     * method screen. Both keys are always written, even when null, so the destination sees an
     * explicit null rather than a missing key.
     */
    private data class ActionSetupBeforeStartWiFiFragmentToSetupBeforeStartProximityFragment(
        val vib: String? = null,
        val pseudoVib: String? = null
    ) : NavDirections {
        override fun getActionId() = R.id.action_setupBeforeStartWiFiFragment_to_setupBeforeStartProximityFragment

        /**
         * A new Bundle is built on every call. Inside apply the receiver is the Bundle, so the
         * labelled this makes it clear that the values come from the direction object.
         */
        override fun getArguments() = Bundle().apply {
            putString("vib", this@ActionSetupBeforeStartWiFiFragmentToSetupBeforeStartProximityFragment.vib)
            putString("pseudoVib", this@ActionSetupBeforeStartWiFiFragmentToSetupBeforeStartProximityFragment.pseudoVib)
        }
    }

    companion object {
        /**
         * Both ids default to null, so createAction() with no arguments still navigates, with two
         * null strings in the Bundle.
         */
        fun createAction(vib: String? = null, pseudoVib: String? = null): NavDirections =
                ActionSetupBeforeStartWiFiFragmentToSetupBeforeStartProximityFragment(vib, pseudoVib)

    /**
     * ActionOnlyNavDirections carries only the action id and an empty argument Bundle. The
     * fallback variants therefore take no vib, unlike the guidance variants below.
     */
    fun setupSapGuidanceFallback(): NavDirections = ActionOnlyNavDirections(R.id.action_setupConnectionMethodFragment_to_setupSAPGuidanceFallbackFragment)

    /**
     * vib is non-null here, so the guidance screens can rely on a string under the "vib" key.
     */
    fun setupSapGuidance(vib: String): NavDirections = ActionSetupConnectionMethodFragmentToSetupSAPGuidanceFragment(vib)

    fun setupSapGuidanceScrollable(vib: String): NavDirections = ActionSetupConnectionMethodFragmentToSetupSAPGuidanceScrollableFragment(vib)

    fun setupWpsGuidanceFallback(): NavDirections = ActionOnlyNavDirections(R.id.action_setupConnectionMethodFragment_to_setupWPSGuidanceFallbackFragment)

    fun setupWpsGuidance(vib: String): NavDirections = ActionSetupConnectionMethodFragmentToSetupWPSGuidanceFragment(vib)

    fun setupWpsGuidanceScrollable(vib: String): NavDirections = ActionSetupConnectionMethodFragmentToSetupWPSGuidanceScrollableFragment(vib)

    fun setupLanGuidanceFallback(): NavDirections = ActionOnlyNavDirections(R.id.action_setupConnectionMethodFragment_to_setupLANGuidanceFallbackFragment)

    fun setupLanGuidance(vib: String): NavDirections = ActionSetupConnectionMethodFragmentToSetupLANGuidanceFragment(vib)

    fun setupLanGuidanceScrollable(vib: String): NavDirections = ActionSetupConnectionMethodFragmentToSetupLANGuidanceScrollableFragment(vib)

    /**
     * Both values are optional. A null is still written under its key whenever the type check
     * below picks a branch.
     */
    fun setupNoInstallationManual(
      hotlineContactData: HotlineContactData? = null,
      pairingProgress: PairingProgress? = null
    ): NavDirections = ActionSetupConnectionMethodFragmentToSetupNoInstallationManualFragment(hotlineContactData, pairingProgress)

    /**
     * Delegates to a holder that writes vib as a string and discoveryResult under a type-dependent
     * put call.
     */
    fun setupBtConnectToAppliance(
      vib: String? = null,
      discoveryResult: HomeApplianceDiscoveryResult? = null
    ): NavDirections = ActionSetupConnectionMethodFragmentToSetupBTConnectToApplianceFragment(vib, discoveryResult)

    /**
     * nextStepSuccess and nextStepFail have no default and come after defaulted parameters. A
     * positional caller must therefore also pass vib and pseudoVib; named arguments avoid that.
     */
    fun setupLocationPermission(
      vib: String? = null,
      pseudoVib: String? = null,
      nextStepSuccess: PairingSteps,
      nextStepFail: PairingSteps,
      enableSkip: Boolean = false,
      followBluetooth: Boolean = false,
      instructionCategories: Array<String>? = null,
      discoveryResult: HomeApplianceDiscoveryResult? = null,
      pairingProgress: PairingProgress? = null
    ): NavDirections = ActionSetupConnectionMethodFragmentToSetupLocationPermissionFragment(vib, pseudoVib, nextStepSuccess, nextStepFail, enableSkip, followBluetooth, instructionCategories, discoveryResult, pairingProgress)

    /**
     * Same routing parameters as the location permission action, without followBluetooth and
     * instructionCategories.
     */
    fun setupBluetoothTurnOn(
      vib: String? = null,
      pseudoVib: String? = null,
      nextStepSuccess: PairingSteps,
      nextStepFail: PairingSteps,
      enableSkip: Boolean = false,
      discoveryResult: HomeApplianceDiscoveryResult? = null,
      pairingProgress: PairingProgress? = null
    ): NavDirections = ActionSetupConnectionMethodFragmentToSetupBluetoothTurnOnFragment(vib, pseudoVib, nextStepSuccess,
        nextStepFail, enableSkip, discoveryResult, pairingProgress)
    }

  /**
   * This and the five classes after it differ only in action id. Each writes one non-null "vib"
   * string into a fresh Bundle.
   */
  private data class ActionSetupConnectionMethodFragmentToSetupSAPGuidanceFragment(val vib: String) : NavDirections {
    override fun getActionId(): Int = R.id.action_setupConnectionMethodFragment_to_setupSAPGuidanceFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("vib", this.vib)
      return result
    }
  }

  private data class ActionSetupConnectionMethodFragmentToSetupSAPGuidanceScrollableFragment(val vib: String) : NavDirections {
    override fun getActionId(): Int = R.id.action_setupConnectionMethodFragment_to_setupSAPGuidanceScrollableFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("vib", this.vib)
      return result
    }
  }

  private data class ActionSetupConnectionMethodFragmentToSetupWPSGuidanceFragment(val vib: String) : NavDirections {
    override fun getActionId(): Int = R.id.action_setupConnectionMethodFragment_to_setupWPSGuidanceFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("vib", this.vib)
      return result
    }
  }

  private data class ActionSetupConnectionMethodFragmentToSetupWPSGuidanceScrollableFragment(val vib: String) : NavDirections {
    override fun getActionId(): Int = R.id.action_setupConnectionMethodFragment_to_setupWPSGuidanceScrollableFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("vib", this.vib)
      return result
    }
  }

  private data class ActionSetupConnectionMethodFragmentToSetupLANGuidanceFragment(val vib: String) : NavDirections {
    override fun getActionId(): Int = R.id.action_setupConnectionMethodFragment_to_setupLANGuidanceFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("vib", this.vib)
      return result
    }
  }

  private data class ActionSetupConnectionMethodFragmentToSetupLANGuidanceScrollableFragment(val vib: String) : NavDirections {
    override fun getActionId(): Int = R.id.action_setupConnectionMethodFragment_to_setupLANGuidanceScrollableFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("vib", this.vib)
      return result
    }
  }

  /**
   * Both fields are nullable, so this action can be fired with no hotline or progress data at all.
   */
  private data class ActionSetupConnectionMethodFragmentToSetupNoInstallationManualFragment(
    val hotlineContactData: HotlineContactData? = null,
    val pairingProgress: PairingProgress? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_setupConnectionMethodFragment_to_setupNoInstallationManualFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The check runs on the declared class, not on the value, so for a given build it always
      // takes the same branch. If HotlineContactData were neither Parcelable nor Serializable, the
      // key would simply be left out, with no error.
      if (Parcelable::class.java.isAssignableFrom(HotlineContactData::class.java)) {
        result.putParcelable("hotlineContactData", this.hotlineContactData)
      } else if (Serializable::class.java.isAssignableFrom(HotlineContactData::class.java)) {
        // The cast to Serializable? lets a null field pass through instead of failing the cast.
        result.putSerializable("hotlineContactData", this.hotlineContactData as Serializable?)
      }
      if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java)) {
        result.putParcelable("pairingProgress", this.pairingProgress)
      } else if (Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
        result.putSerializable("pairingProgress", this.pairingProgress as Serializable?)
      }
      return result
    }
  }

  private data class ActionSetupConnectionMethodFragmentToSetupBTConnectToApplianceFragment(
    val vib: String? = null,
    val discoveryResult: HomeApplianceDiscoveryResult? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_setupConnectionMethodFragment_to_setupBTConnectToApplianceFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("vib", this.vib)
      // Same Parcelable-then-Serializable choice as above. Parcelable wins if a type implements
      // both.
      if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
        result.putParcelable("discoveryResult", this.discoveryResult)
      } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
        result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
      }
      return result
    }
  }

  /**
   * Because instructionCategories is an Array, the generated equals and hashCode compare that
   * field by reference. Two directions with equal contents but different arrays are therefore not
   * equal.
   */
  private data class ActionSetupConnectionMethodFragmentToSetupLocationPermissionFragment(
    val vib: String? = null,
    val pseudoVib: String? = null,
    val nextStepSuccess: PairingSteps,
    val nextStepFail: PairingSteps,
    val enableSkip: Boolean = false,
    val followBluetooth: Boolean = false,
    val instructionCategories: Array<String>? = null,
    val discoveryResult: HomeApplianceDiscoveryResult? = null,
    val pairingProgress: PairingProgress? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_setupConnectionMethodFragment_to_setupLocationPermissionFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("vib", this.vib)
      result.putString("pseudoVib", this.pseudoVib)
      // Unlike the nullable fields, the routing steps must be storable: when neither check
      // matches, the code throws instead of skipping the key. A Kotlin enum is Serializable
      // through java.lang.Enum, so an enum PairingSteps takes the second branch.
      if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java)) {
        result.putParcelable("nextStepSuccess", this.nextStepSuccess as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
        // The field is non-null, so a non-null cast is enough here.
        result.putSerializable("nextStepSuccess", this.nextStepSuccess as java.io.Serializable)
      } else {
        // This is thrown from getArguments, so it would only surface when navigation is actually
        // attempted.
        throw UnsupportedOperationException(PairingSteps::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
      }
      if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java)) {
        result.putParcelable("nextStepFail", this.nextStepFail as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
        result.putSerializable("nextStepFail", this.nextStepFail as java.io.Serializable)
      } else {
        throw UnsupportedOperationException(PairingSteps::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
      }
      // The booleans are always written, so the destination never sees them missing. false is the
      // default when the caller does not set them.
      result.putBoolean("enableSkip", this.enableSkip)
      result.putBoolean("followBluetooth", this.followBluetooth)
      // putStringArray accepts null, so a missing category list is stored as a null entry.
      result.putStringArray("instructionCategories", this.instructionCategories)
      if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
        result.putParcelable("discoveryResult", this.discoveryResult)
      } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
        result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
      }
      if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java)) {
        result.putParcelable("pairingProgress", this.pairingProgress)
      } else if (Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
        result.putSerializable("pairingProgress", this.pairingProgress as Serializable?)
      }
      return result
    }
  }

  /**
   * Same argument layout as the location permission action, minus followBluetooth and
   * instructionCategories, and sent under its own action id.
   */
  private data class ActionSetupConnectionMethodFragmentToSetupBluetoothTurnOnFragment(
    val vib: String? = null,
    val pseudoVib: String? = null,
    val nextStepSuccess: PairingSteps,
    val nextStepFail: PairingSteps,
    val enableSkip: Boolean = false,
    val discoveryResult: HomeApplianceDiscoveryResult? = null,
    val pairingProgress: PairingProgress? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_setupConnectionMethodFragment_to_setupBluetoothTurnOnFragment

    /**
     * The writing order has no effect on the Bundle. It only decides which exception is hit first
     * when PairingSteps cannot be stored.
     */
    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putString("vib", this.vib)
      result.putString("pseudoVib", this.pseudoVib)
      if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java)) {
        result.putParcelable("nextStepSuccess", this.nextStepSuccess as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
        result.putSerializable("nextStepSuccess", this.nextStepSuccess as java.io.Serializable)
      } else {
        throw UnsupportedOperationException(PairingSteps::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
      }
      if (Parcelable::class.java.isAssignableFrom(PairingSteps::class.java)) {
        result.putParcelable("nextStepFail", this.nextStepFail as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(PairingSteps::class.java)) {
        result.putSerializable("nextStepFail", this.nextStepFail as java.io.Serializable)
      } else {
        throw UnsupportedOperationException(PairingSteps::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putBoolean("enableSkip", this.enableSkip)
      if (Parcelable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
        result.putParcelable("discoveryResult", this.discoveryResult)
      } else if (Serializable::class.java.isAssignableFrom(HomeApplianceDiscoveryResult::class.java)) {
        result.putSerializable("discoveryResult", this.discoveryResult as Serializable?)
      }
      if (Parcelable::class.java.isAssignableFrom(PairingProgress::class.java)) {
        result.putParcelable("pairingProgress", this.pairingProgress)
      } else if (Serializable::class.java.isAssignableFrom(PairingProgress::class.java)) {
        result.putSerializable("pairingProgress", this.pairingProgress as Serializable?)
      }
      return result
    }
  }
}

/*
 * Groups the configuration, network, security, identity, lifecycle and per-feature sub-states into
 * one immutable value, so a caller reads every piece from a single object. Because every property
 * is a val, a change means building a new instance, for example with the generated copy function,
 * which keeps the untouched sub-states and replaces only the named ones. Nullable sub-states start
 * as null until something supplies them, while the non-null ones start as a freshly constructed
 * default instance.
 */
package com.quatato.android.infrastructure.state

import com.quatato.android.infrastructure.activitylifecycle.ActivityLifecycleState
import com.quatato.android.infrastructure.authentication.AuthenticationState
import com.quatato.android.infrastructure.configuration.ConfigurationState
import com.quatato.android.infrastructure.features.adminmode.AdminModeState
import com.quatato.android.infrastructure.features.identity.IdentityState
import com.quatato.android.infrastructure.features.interactions.DeviceInformationState
import com.quatato.android.infrastructure.features.interactions.InteractionContextState
import com.quatato.android.infrastructure.features.interactions.allowedinteractions.AllowedInteractionsState
import com.quatato.android.infrastructure.features.interactions.appinstall.AppInstallState
import com.quatato.android.infrastructure.features.optimizations.notifications.fullscreen.FullScreenNotificationState
import com.quatato.android.infrastructure.features.optout.OptOutState
import com.quatato.android.infrastructure.features.pokerchip.PokerchipState
import com.quatato.android.infrastructure.features.popover.PopOverState
import com.quatato.android.infrastructure.features.preview.PreviewState
import com.quatato.android.infrastructure.features.sdkmode.SdkModeState
import com.quatato.android.infrastructure.login.LoginState
import com.quatato.android.infrastructure.network.NetworkState
import com.quatato.android.infrastructure.phoneconfiguration.PhoneConfigurationState
import com.quatato.android.infrastructure.security.SecurityState
import com.quatato.app.auth.config.tracking.CodelessInteractionTrackingConfiguration
import com.quatato.app.auth.config.identity.IdentityTransferConfiguration

data class QuatatoState @JvmOverloads constructor(
    val configurationState: ConfigurationState? = null,
    val isLifeCycleCallbacksRegistered: Boolean = false,
    val networkState: NetworkState = NetworkState(),
    val securityState: SecurityState = SecurityState(),
    val deviceInformationState: DeviceInformationState? = null,
    val identityTransferConfiguration: IdentityTransferConfiguration = IdentityTransferConfiguration(),
    val codelessInteractionTrackingConfiguration: CodelessInteractionTrackingConfiguration = CodelessInteractionTrackingConfiguration(),
    val activityLifecycleState: ActivityLifecycleState? = null,
    val popOverState: PopOverState = PopOverState(),
    val loginState: LoginState? = null,
    val authenticationState: AuthenticationState? = null,
    val identityState: IdentityState = IdentityState(),
    val previewState: PreviewState? = null,
    val interactionContextState: InteractionContextState? = null,
    val pokerchipState: PokerchipState? = null,
    val sdkModeState: SdkModeState = SdkModeState(),
    val adminModeState: AdminModeState = AdminModeState(),
    val phoneConfigurationState: PhoneConfigurationState = PhoneConfigurationState(),
    val optOutState: OptOutState = OptOutState(),
    val appInstallState: AppInstallState = AppInstallState(),
    val fullScreenNotificationState: FullScreenNotificationState = FullScreenNotificationState(),
    val allowedInteractionsState: AllowedInteractionsState = AllowedInteractionsState()
)

package com.quatato.android.infrastructure.features.interactions.appinstall

import com.quatato.android.infrastructure.configuration.isValidConfigurationSelector
import com.quatato.android.infrastructure.configuration.touchpointWithAndroidSchemeSelector
import com.quatato.android.infrastructure.features.interactions.allowedinteractions.AllowedInteractionsSelectors
import com.quatato.android.infrastructure.features.sdkmode.sdkIsInRuntimeSelector
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.selector.memoizeSelector
import com.quatato.android.infrastructure.state.selector.memoizeSelector2
import com.quatato.android.infrastructure.state.selector.memoizeSelector3
import com.quatato.app.auth.credentials.Interaction
import java.net.URI

/**
 * Selectors of the app install slice: whether the app install interaction is still to be sent.
 */
object AppInstallSelectors {
    /**
     * This root selector is not memoized. A null state or slice reads as null.
     * needsAppInstallToBeSentSelector takes null as not loaded and sends nothing.
     * appInstallTimeOrNowSelector takes null as no stored time and falls back to the current clock
     * on every call.
     */
    private val appInstallState = { state: QuatatoState? -> state?.appInstallState }

    /**
     * The app install interaction is sent in runtime mode with a valid configuration.
     */
    val appInstallEnabledSelector = memoizeSelector2(isValidConfigurationSelector, sdkIsInRuntimeSelector) { isValid, isInRuntime ->
        isValid == true && isInRuntime == true
    }

    /**
     * Whether the allowed interactions let the touchpoint's app install path through.
     */
    val appInstallInteractionAllowedSelector = memoizeSelector2(
        AllowedInteractionsSelectors.getInteractionCheckerSelector(),
        touchpointWithAndroidSchemeSelector
    ) { checker, touchpoint ->
        checker?.invoke(Interaction(URI.create("$touchpoint/one-appInstall"))) != false
    }

    /**
     * The stored install time, or now when none was stored yet.
     */
    val appInstallTimeOrNowSelector = memoizeSelector(appInstallState) { it?.appInstallTime }
        .let { selector -> { state: QuatatoState -> selector(state) ?: System.currentTimeMillis() } }

    /**
     * True once the sent flag is loaded and says not sent, nothing is being sent, and the
     * interaction is enabled and allowed.
     */
    val needsAppInstallToBeSentSelector = memoizeSelector3(
        appInstallState,
        appInstallEnabledSelector,
        appInstallInteractionAllowedSelector
    ) { appInstall, enabled, allowed ->
        appInstall != null && !appInstall.appInstallSent && !appInstall.loadingAppInstallSent &&
            !appInstall.sendingAppInstall && enabled == true && allowed == true
    }
}

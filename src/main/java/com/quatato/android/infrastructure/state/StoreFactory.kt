/*
 * Builds the epic middleware of the state store. create hands createEpicMiddleware a fixed list of
 * epics, each made by calling its factory function once, inside the coroutine scope it is given.
 * All the epics from one call therefore belong to the same scope. Two of the factories,
 * saveAppInstallSentEpic and updateSelectedElementAfterParseOnScreenInteractions, also take that
 * scope as an explicit argument. Because the object is marked with ExperimentalCoroutinesApi, code
 * that uses it must opt in to that API as well. To add a side effect to the store, its epic
 * factory has to be called in this list; an epic not listed here is not part of this middleware.
 */
package com.quatato.android.infrastructure.state

import com.quatato.android.domain.state.middleware.Middleware
import com.quatato.android.infrastructure.authentication.login.adminModeAutoLoginFailureEpic
import com.quatato.android.infrastructure.authentication.login.autoLoginEpic
import com.quatato.android.infrastructure.authentication.login.performLoginEpic
import com.quatato.android.infrastructure.authentication.rememberme.fetchRememberMeCredentialsEpic
import com.quatato.android.infrastructure.authentication.rememberme.loginFailureClearSavedCredentialsEpic
import com.quatato.android.infrastructure.authentication.rememberme.persistCredentialsRememberMeEpic
import com.quatato.android.infrastructure.configuration.loadWorkspaceEpic
import com.quatato.android.infrastructure.features.adminmode.adminModeViewManagersEpic
import com.quatato.android.infrastructure.features.highlighter.selectedElementGroupPointDeletedEpic
import com.quatato.android.infrastructure.features.highlighter.selectedElementPointDeletedEpic
import com.quatato.android.infrastructure.features.interactions.deviceInformationEpic
import com.quatato.android.infrastructure.features.interactions.loadInteractionContextEpic
import com.quatato.android.infrastructure.features.interactions.allowedinteractions.fetchAllowedInteractionsEpic
import com.quatato.android.infrastructure.features.interactions.allowedinteractions.loadAllowedInteractionsEpic
import com.quatato.android.infrastructure.features.interactions.allowedinteractions.persistAllowedInteractionsEpic
import com.quatato.android.infrastructure.features.interactions.appinstall.appInstallTimeEpic
import com.quatato.android.infrastructure.features.interactions.appinstall.loadAppInstallSentEpic
import com.quatato.android.infrastructure.features.interactions.appinstall.saveAppInstallSentEpic
import com.quatato.android.infrastructure.features.interactions.appinstall.sendAppInstallInteractionEpic
import com.quatato.android.infrastructure.features.interactions.offline.processOfflineInteractionsEpic
import com.quatato.android.infrastructure.features.interactions.offline.updateOfflinePlaceholdersEpic
import com.quatato.android.infrastructure.features.popover.updateSelectedElementAfterParseOnScreenInteractions
import com.quatato.android.infrastructure.features.preview.loadReleaseDataEpic
import com.quatato.android.infrastructure.features.touchpoints.createTouchpointIfNotExistsEpic
import com.quatato.android.infrastructure.network.connectivityEpic
import com.quatato.android.infrastructure.phoneconfiguration.dimensions.dimensionsEpic
import com.quatato.android.infrastructure.security.updateSSLEpic
import com.quatato.android.infrastructure.sharedpreferences.sharedPreferencesClearEpic
import com.quatato.android.infrastructure.configuration.invalidConfigurationLogEpic
import com.quatato.android.infrastructure.features.identity.clearUserProfileEpic
import com.quatato.android.infrastructure.features.identity.loadTidEpic
import com.quatato.android.infrastructure.features.identity.persistTidEpic
import com.quatato.android.infrastructure.features.optout.fetchOptOutEpic
import com.quatato.android.infrastructure.features.optout.optOutTrueEpic
import com.quatato.android.infrastructure.features.optout.persistOptOutEpic
import com.quatato.android.infrastructure.features.sdkmode.previewReleaseForCurrentModeExistsEpic
import com.quatato.android.infrastructure.state.middleware.epics.createEpicMiddleware
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * Makes the epic middleware of the state store, with every epic of the SDK, running in [create]'s
 * scope.
 */
@ExperimentalCoroutinesApi
object StoreFactory {

    /**
     * with(scope) makes the given scope the receiver of the block. So `this` in the arguments
     * below is that scope, and any call in the block that needs a CoroutineScope receiver resolves
     * against it. StoreFactory keeps no reference to the scope; the scope reaches the epics only
     * through these calls.
     */
    fun create(scope: CoroutineScope): Middleware<QuatatoState> = with(scope) {
        // Every factory here runs again on each create call, so two calls give two separate sets
        // of epic instances. The epics are passed as one vararg list in the order written.
        // Removing an entry drops only that epic from the middleware, and the others are still
        // passed.
        createEpicMiddleware(
            invalidConfigurationLogEpic(),
            fetchOptOutEpic(),
            persistOptOutEpic(),
            optOutTrueEpic(),
            loadTidEpic(),
            persistTidEpic(),
            clearUserProfileEpic(),
            previewReleaseForCurrentModeExistsEpic(),
            adminModeAutoLoginFailureEpic(),
            autoLoginEpic(),
            performLoginEpic(),
            fetchRememberMeCredentialsEpic(),
            loginFailureClearSavedCredentialsEpic(),
            persistCredentialsRememberMeEpic(),
            loadWorkspaceEpic(),
            adminModeViewManagersEpic(),
            selectedElementGroupPointDeletedEpic(),
            selectedElementPointDeletedEpic(),
            deviceInformationEpic(),
            loadInteractionContextEpic(),
            fetchAllowedInteractionsEpic(),
            loadAllowedInteractionsEpic(),
            persistAllowedInteractionsEpic(),
            appInstallTimeEpic(),
            loadAppInstallSentEpic(),
            saveAppInstallSentEpic(this),
            sendAppInstallInteractionEpic(),
            processOfflineInteractionsEpic(),
            updateOfflinePlaceholdersEpic(),
            updateSelectedElementAfterParseOnScreenInteractions(this),
            loadReleaseDataEpic(),
            createTouchpointIfNotExistsEpic(),
            connectivityEpic(),
            dimensionsEpic(),
            updateSSLEpic(),
            sharedPreferencesClearEpic()
        )
    }
}

package com.quatato.android.infrastructure.state

import com.quatato.android.domain.state.middleware.Middleware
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

    fun create(scope: CoroutineScope): Middleware<QuatatoState> = with(scope) {
        createEpicMiddleware(
            invalidConfigurationLogEpic(),
            fetchOptOutEpic(),
            persistOptOutEpic(),
            optOutTrueEpic(),
            loadTidEpic(),
            persistTidEpic(),
            clearUserProfileEpic(),
            previewReleaseForCurrentModeExistsEpic()
        )
    }
}

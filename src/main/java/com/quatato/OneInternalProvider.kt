/*
 * Forwards each getter to ServiceLocator on every call and keeps no state of its own, so each
 * result is whatever ServiceLocator returns at that moment. @JvmStatic turns each getter into a
 * static method for Java callers, while Kotlin code uses the object as usual.
 */
package com.quatato

import android.app.Activity
import com.google.gson.Gson
import com.quatato.android.domain.logging.Logger
import com.quatato.android.domain.state.StateStore
import com.quatato.android.infrastructure.data.DataLoader
import com.quatato.android.infrastructure.features.interactions.allowedinteractions.AllowedInteractions
import com.quatato.android.infrastructure.features.interactions.allowedinteractions.AllowedInteractionsDataSourceKey
import com.quatato.android.infrastructure.features.pokerchip.PokerchipView
import com.quatato.android.infrastructure.state.QuatatoState
import com.quatato.android.infrastructure.state.middleware.epics.EpicsMiddleware

/**
 * The services of [ServiceLocator] as the SDK's Kotlin code reaches them.
 */
object OneInternalProvider {

    @JvmStatic
    fun getLogger(): Logger = ServiceLocator.getLogger()

    @JvmStatic
    fun getEpicsMiddleware(): EpicsMiddleware = ServiceLocator.getEpicsMiddleware()

    @JvmStatic
    fun getStateStore(): StateStore<QuatatoState> = ServiceLocator.getStateStore()

    @JvmStatic
    fun getGson(): Gson = ServiceLocator.getGson()

    @JvmStatic
    fun getPokerchip(): PokerchipView = ServiceLocator.getPokerchip()

    /**
     * The result is nullable, so callers must handle the case where ServiceLocator has no
     * EventLogger to give.
     */
    @JvmStatic
    fun getOfflineSyncManager(): EventLogger? = ServiceLocator.getOfflineSyncManager()

    /**
     * Keyed by Activity, with one InteractionRegistry per activity, taken from ServiceLocator's
     * activity sessions.
     */
    @JvmStatic
    fun getOnScreenInteractionsManager(): Map<Activity, InteractionRegistry> = ServiceLocator.getActivitySessions()

    @JvmStatic
    fun getAllowedInteractionsSource(): DataLoader<AllowedInteractions, AllowedInteractionsDataSourceKey> =
        ServiceLocator.getAllowedInteractionsSource()
}

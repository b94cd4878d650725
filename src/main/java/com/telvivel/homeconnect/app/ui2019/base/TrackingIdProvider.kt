package com.telvivel.homeconnect.app.ui2019.base

import rx.Observable

/**
 * Only takes effect when the fragment is also an ApplianceHost.
 */
interface TrackingIdProvider: TrackedScreen {
    /**
     * Provides the observable for the id to track.
     * Every emitted id is tracked as an additional impression.
     */
    fun getIdObservable(): Observable<String?>
}

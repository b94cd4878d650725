/*
 * Emits enum step changes, which BaseFragment forwards to a StepHost.
 */
package com.telvivel.homeconnect.app.ui2019.base

import rx.Observable

interface StepEvents<E : Enum<*>> {
    fun observeSteps(): Observable<E>
}

/*
 * Defines the TID feature's actions. UpdateTid feeds persistTidEpic, which answers with Loading
 * and then PersistTidSuccess or PersistTidFailure. The other actions cover the idle, cleared and
 * load-result states.
 */
package com.quatato.android.infrastructure.features.identity

import com.quatato.android.domain.systemcodes.SystemCode

sealed class TidAction {
    data class UpdateTid(val tid: String?) : TidAction()

    object Loading : TidAction()
    object PersistTidSuccess : TidAction()
    data class PersistTidFailure(val systemCode: SystemCode, val throwable: Throwable?) : TidAction()

    object Idle : TidAction()
    object Cleared : TidAction()
    data class LoadTIDSuccess(val tid: String?) : TidAction()
    data class LoadTIDFailure(val systemCode: SystemCode?, val throwable: Throwable?) : TidAction()
}

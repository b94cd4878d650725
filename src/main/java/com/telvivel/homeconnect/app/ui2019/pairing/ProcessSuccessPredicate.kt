/*
 * Maps a step process state to true only when it is SUCCESSFUL, for use as an RxJava Func1 in map.
 */
package com.telvivel.homeconnect.app.ui2019.pairing

import com.telvivel.homeconnect.app.widgets.viewmodels.StepProcessItemViewModel.ProcessState
import rx.functions.Func1

internal object ProcessSuccessPredicate : Func1<ProcessState, Boolean> {
    override fun call(processState: ProcessState): Boolean {
        return ProcessState.SUCCESSFUL == processState
    }
}

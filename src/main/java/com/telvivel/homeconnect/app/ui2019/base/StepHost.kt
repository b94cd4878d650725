package com.telvivel.homeconnect.app.ui2019.base

/**
 * BaseFragment subscribes to stepEvents on each resume and delivers the steps on the main
 * thread.
 */
interface StepHost<E : Enum<*>> {
    fun onStepChanged(nextStep: E?)

    val stepEvents: StepEvents<E>
}

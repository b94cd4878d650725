package com.telvivel.homeconnect.app.modal_views.ha_2_ha

import com.telvivel.homeconnect.app.modal_views.ModalView

import rx.Observable

/**
 * Houses contracts used within Ha2HaPairing.
 */

/**
 * Handles the GUI for pairing/synchronizing two home appliances
 */
interface Ha2HaPairingContract : ModalView {
    /**
     * The appliance name to show
     */
    val applianceName: Observable<String?>

    /**
     * An observable reflecting whether the pairing or synchronization is in progress
     */
    val isPairingInProgress: Observable<Boolean>

    /**
     * An observable reflecting the available pairable home appliances' count
     */
    val pairableApplianceCount: Observable<Int>

    /**
     * An observable reflecting whether the pairing or synchronization was successful
     */
    val isPairingSuccessful: Observable<Boolean>

    /**
     * An observable reflecting whether an error has occurred
     */
    val isErrorVisible: Observable<Boolean>

    /**
     * An observable reflecting the index of the pairing step
     */
    val pairingStepIndex: Observable<Int>

    /**
     * The title text of the view
     */
    val pairingTitle: Observable<String?>

    /**
     * Any messages to be handled
     */
    val pairingMessage: Observable<String?>

    /**
     * An observable reflecting whether the synchronization is active or not.
     */
    val isSynchronizationActive: Observable<Boolean>

    /**
     * Starts the pairing
     */
    fun startPairing()
}

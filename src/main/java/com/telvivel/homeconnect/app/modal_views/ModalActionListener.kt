/*
 * Callbacks for a modal view's primary and secondary actions.
 */
package com.telvivel.homeconnect.app.modal_views

interface ModalActionListener {
    fun onPrimaryAction()
    fun onSecondaryAction()
}

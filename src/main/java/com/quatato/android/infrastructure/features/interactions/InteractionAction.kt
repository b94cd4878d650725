/*
 * Closed set of actions the interaction reducer folds into interactionContextState. Start and stop
 * toggle loading, failure only clears loading, and the on-screen flag is set from its Boolean.
 */
package com.quatato.android.infrastructure.features.interactions

import com.quatato.android.domain.systemcodes.SystemCode

sealed class InteractionAction {

    /*
     * Interaction Context Starters/Stoppers
     */
    object StartInteractions : InteractionAction()

    object StopInteractions: InteractionAction()

    /*
     * Interaction Context Events
     */
    object NoOpInteraction: InteractionAction()

    data class LoadInteractionContextFailure(val systemCode: SystemCode, val throwable: Throwable?) : InteractionAction()

    data class UpdateOnScreenInteractions(val updatingOnScreenInteractions: Boolean) : InteractionAction()
}

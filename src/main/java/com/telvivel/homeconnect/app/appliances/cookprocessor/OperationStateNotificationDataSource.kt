/*
 * Feeds the cook processor's detail notifications from a single stream, the operation state error
 * notifications built by the base class.
 */
package com.telvivel.homeconnect.app.appliances.cookprocessor

import com.telvivel.homeconnect.app.commandvalidation.text.ApplianceNotificationSource
import com.telvivel.homeconnect.app.notifications.AppNotification
import com.telvivel.homeconnect.app.utils.ResourceHelper

import rx.Observable

class OperationStateNotificationDataSource(resourceHelper: ResourceHelper,
                                           viewModel: CookProcessorViewModel) : ApplianceNotificationSource<CookProcessorViewModel>(resourceHelper, viewModel) {
    /**
     * Each call builds a new one-element list holding the observable from operationStateError.
     */
    override fun getNotificationObservables(): List<Observable<AppNotification>> = listOf(operationStateError())
}

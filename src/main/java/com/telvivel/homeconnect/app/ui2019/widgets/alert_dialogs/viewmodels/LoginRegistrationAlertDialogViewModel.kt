/*
 * Supplies the content of the login-or-registration alert. Texts are resolved through
 * resourceHelper on every read. Each of the two actions records a tracking action, then posts an
 * event on the EventBus that wraps the constructor's callback, so the next step depends on the
 * event's subscribers. Members with no behaviour of their own return the interface defaults.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.ErrorCallbackEvent
import com.telvivel.homeconnect.app.event_bus.ShowErrorEvent
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus
import rx.functions.Action0

class LoginRegistrationAlertDialogViewModel(
        private val trackingManager: TrackingManager,
        private val eventBus: EventBus,
        private val resourceHelper: ResourceHelper,
        private val callback: (Error) -> Unit
) : AlertDialogContent {

    override val headline: String? get() = resourceHelper.getString(R.string.login_registration_alert_dialog_title)

    override val description: String? get() = super.description

    override val primaryAction: Action0? get() = super.primaryAction

    override val body: String? get() = resourceHelper.getString(R.string.login_registration_alert_dialog_description)

    /**
     * A new Action0 is built on each read. When run, it tracks first and then posts a
     * ShowErrorEvent holding the callback.
     */
    override val secondaryAction: Action0? get() = Action0 {
        trackingManager.trackActionByName("Submit.Register")
        eventBus.post(ShowErrorEvent(callback))
    }

    /**
     * Same pattern as secondaryAction, but it records Submit.Login and wraps the callback in an
     * ErrorCallbackEvent instead.
     */
    override val dismissAction: Action0? get() = Action0 {
        trackingManager.trackActionByName("Submit.Login")
        eventBus.post(ErrorCallbackEvent(callback))
    }

    override val primaryButtonText: String? get() = resourceHelper.getString(R.string.login_registration_alert_dialog_register_button_title)

    override val secondaryButtonText: String? get() = resourceHelper.getString(R.string.login_registration_alert_dialog_login_button_title)

    override val iconResId: Int get() = super.iconResId

    override val tracingContext: Map<String, Any>? get() = super.tracingContext
}

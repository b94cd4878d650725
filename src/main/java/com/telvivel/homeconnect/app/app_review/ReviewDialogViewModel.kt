/*
 * Supplies the texts and button actions for the app review alert dialog. Every getter looks up its
 * string resource, or builds its action, again on each access. The primary button is the remind
 * later choice and the secondary button is the rate choice.
 */
package com.telvivel.homeconnect.app.app_review

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.Purpose
import com.telvivel.homeconnect.app.event_bus.PurposeEvent
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.AlertDialogContent
import com.telvivel.homeconnect.app.utils.ResourceHelper
import org.greenrobot.eventbus.EventBus
import rx.functions.Action0

class ReviewDialogViewModel(
    private val eventBus: EventBus,
    private val resourceHelper: ResourceHelper
) : AlertDialogContent {

    override val headline: String?
        get() = resourceHelper.getString(R.string.app_review_dialog_title)

    override val body: CharSequence?
        get() = resourceHelper.getString(R.string.app_review_dialog_description)

    /**
     * Remind later runs an empty action; AppReviewManager already recorded this version's request
     * before posting the dialog, so no further prompt comes in this version.
     */
    override val primaryAction: Action0?
        get() = NoOpAction

    /**
     * A new Action0 is built on each read, and it only posts PurposeEvent(Purpose.REVIEW), leaving
     * the actual review launch to whichever subscriber handles it.
     */
    override val secondaryAction: Action0?
        get() = Action0 { eventBus.post(PurposeEvent(Purpose.REVIEW)) }

    override val primaryButtonText: String?
        get() = resourceHelper.getString(R.string.app_review_dialog_remind_later_button)

    override val secondaryButtonText: String?
        get() = resourceHelper.getString(R.string.app_review_dialog_rate_button)

    private object NoOpAction : Action0 {
        override fun call() {}
    }
}

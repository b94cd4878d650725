/*
 * A modal process is shown from a ModalViewController that the caller hands over out of band: the
 * sticky event must match the intent's UUID before the controller is taken, and it is then stored
 * in viewModelStateHolder for every later step. The current-view and result streams are subscribed
 * before startFirstView is called. Each new current view detaches the previous one, receives the
 * controller, is initialized, gets a content view chosen by its type, and has its texts,
 * visibilities and commands bound before onAppear runs. When a finishing activity is destroyed,
 * the last view is detached and the controller is shut down.
 */
package com.telvivel.homeconnect.app.modal_views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.base.BaseActivity
import com.telvivel.homeconnect.app.event_bus.ObjectUuidEvent
import com.telvivel.homeconnect.app.modal_views.ambient_light.AmbientLightModalViewActions
import com.telvivel.homeconnect.app.modal_views.ambient_light.AmbientLightModalViewContentView
import com.telvivel.homeconnect.app.modal_views.consumable_ordering.ConsumableOrderingRegistrationFinishedModalViewContentView
import com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder.PairingResultView
import com.telvivel.homeconnect.app.modal_views.customer_permissions.CustomerPermissionModalViewContentView
import com.telvivel.homeconnect.app.modal_views.customer_permissions.presenter.CustomerPermissionViewModel
import com.telvivel.homeconnect.app.modal_views.flexspray.FlexSprayModalViewContentView
import com.telvivel.homeconnect.app.modal_views.flexspray.FlexSprayModalViewContentViewModel
import com.telvivel.homeconnect.app.modal_views.generic.StepProcessModalViewContentView
import com.telvivel.homeconnect.app.modal_views.generic.WebViewModalViewContentView
import com.telvivel.homeconnect.app.modal_views.generic.models.StepProcessModel
import com.telvivel.homeconnect.app.modal_views.generic.models.WebViewModalViewModel
import com.telvivel.homeconnect.app.modal_views.ha_2_ha.Ha2HaPairingApplianceListModalContentView
import com.telvivel.homeconnect.app.modal_views.ha_2_ha.Ha2HaPairingHelpModalViewContentView
import com.telvivel.homeconnect.app.modal_views.ha_2_ha.Ha2HaPairingHelpViewModel
import com.telvivel.homeconnect.app.modal_views.ha_2_ha.Ha2HaPairingViewModel
import com.telvivel.homeconnect.app.modal_views.legal.AgreementModalViewContentView
import com.telvivel.homeconnect.app.modal_views.legal.viewmodels.AgreementModalViewContentViewModel
import com.telvivel.homeconnect.app.modal_views.object_recognition.FullScreenImageModalViewContentView
import com.telvivel.homeconnect.app.modal_views.object_recognition.ObjectRecognitionFeedbackModalViewContentView
import com.telvivel.homeconnect.app.modal_views.object_recognition.viewmodels.FullScreenImageViewModel
import com.telvivel.homeconnect.app.modal_views.object_recognition.viewmodels.ObjectRecognitionFeedbackViewModel
import com.telvivel.homeconnect.app.modal_views.permissions.LocationSystemPermissionModalViewContentView
import com.telvivel.homeconnect.app.modal_views.permissions.LocationSystemPermissionModalViewModel
import com.telvivel.homeconnect.app.modal_views.qr_codes.ActionHandlingErrorModalViewContentView
import com.telvivel.homeconnect.app.modal_views.qr_codes.ActionHandlingErrorModel
import com.telvivel.homeconnect.app.modal_views.registration.RegistrationCreateAccountFinishModalContentView
import com.telvivel.homeconnect.app.modal_views.registration.phoneverification.RegistrationFinishViewModel
import com.telvivel.homeconnect.app.modal_views.settings.SettingsItemsModalViewContentView
import com.telvivel.homeconnect.app.modal_views.settings.actions.RedLabelModalContract
import com.telvivel.homeconnect.app.utils.ResourceHelper
import java.util.UUID
import ma.bindings.event.Event2
import ma.bindings.property.Value2
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * Shows a modal process: the ModalViewController that the caller posted as a sticky
 * ObjectUuidEvent under the UUID of the intent. Each current view of the controller gets its
 * content view, its title and its three buttons; a result of the controller closes the activity.
 */
open class ModalViewActivity : BaseActivity() {

    /** The controller this activity shows, null until it is found in onCreate. */
    protected val viewModelStateHolder: Value2<ModalViewController?> = Value2.create()

    /**
     * Read once when the activity object is constructed, and passed to every content view that
     * createContentView builds.
     */
    private val resourceHelper: ResourceHelper = appComponent.assetReader
    /**
     * Holds the view on screen so the next showView and a finishing onDestroy can call onDetach on
     * it; it stays null until the first non-null view arrives.
     */
    private var currentView: ModalView? = null
    /**
     * These views are assigned only after a controller was found; when onCreate finishes early
     * they stay unassigned, and no binding that uses them is set up.
     */
    private lateinit var titleView: TextView
    private lateinit var contentContainer: FrameLayout
    private lateinit var leftButton: Button
    private lateinit var middleButton: Button
    private lateinit var rightButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra or an intent without one yields null here rather than throwing, because
        // of the nullable cast.
        val processIdentifier = intent?.getSerializableExtra(INTENT_ID_EXTRA) as UUID?
        val stickyEvent = eventBus.getStickyEvent(ObjectUuidEvent::class.java)
        // Both checks must pass: the UUID must equal the one in the intent, and the object must be
        // a ModalViewController, since the safe cast turns any other type into null.
        val controller = if (stickyEvent != null && stickyEvent.uuid == processIdentifier) stickyEvent.`object` as? ModalViewController else null
        if (controller == null) {
            // The activity closes before setContentView, so nothing is ever drawn and no
            // subscriptions exist for onDestroy to act on.
            finish()
            return
        }
        // The event is removed only once it has matched, so an event meant for another process
        // stays in place, and this one cannot be picked up a second time.
        eventBus.removeStickyEvent(stickyEvent)
        // showView hands this stored controller to each view, and onDestroy shuts it down.
        viewModelStateHolder.set(controller)

        setContentView(R.layout.modal_view_activity)
        titleView = findViewById(R.id.modal_view_activity_title)
        contentContainer = findViewById(R.id.modal_view_activity_content)
        leftButton = findViewById(R.id.modal_view_activity_left_button)
        middleButton = findViewById(R.id.modal_view_activity_middle_button)
        rightButton = findViewById(R.id.modal_view_activity_right_button)

        // A sequence has no current view until startFirstView below: that empty start shows nothing.
        dataBindings.trackOn(controller.observeCurrentView().filter { it != null }, Action1 { showView(it) }, Schedulers.computation(), AndroidSchedulers.mainThread())
        // Every result, with or without a value, ends the activity through onResult.
        dataBindings.bindEvent(controller.observeResults(), Action1 { onResult(it) })
        // The view and result subscriptions above are already in place when the controller
        // produces its first view.
        controller.startFirstView()
    }

    private fun showView(view: ModalView) {
        // The previous view is detached before it is replaced, so at most one view counts as
        // attached at any time.
        currentView?.onDetach()
        currentView = view
        view.setController(viewModelStateHolder.get())
        view.initialize()
        // The old content is cleared first; a view type without a match in createContentView
        // leaves the container empty while its title and buttons still show.
        contentContainer.removeAllViews()
        createContentView(view)?.let { contentContainer.addView(it) }
        // As the control library's sample modal shows, a modal's left text is its headline and its title text the left button's.
        dataBindings.trackOn(view.leftText, Action1 { titleView.text = it }, Schedulers.computation(), AndroidSchedulers.mainThread())
        bindButton(leftButton, view.titleText, view.isLeftButtonVisible, view.leftCommand)
        bindButton(middleButton, view.middleText, view.isMiddleButtonVisible, view.middleCommand)
        bindButton(rightButton, view.rightText, view.isRightButtonVisible, view.rightCommand)
        // onAppear runs last, once the content view and all text, visibility and command bindings
        // for this view exist.
        view.onAppear()
    }

    private fun bindButton(button: Button, text: rx.Observable<String>, visible: rx.Observable<Boolean>, command: ma.bindings.command.Command) {
        dataBindings.trackOn(text, Action1 { button.text = it }, Schedulers.computation(), AndroidSchedulers.mainThread())
        // Only an emitted true shows the button; false or null sets GONE, so a hidden button also
        // gives up its space in the layout.
        dataBindings.trackOn(visible, Action1 { button.visibility = if (it == true) View.VISIBLE else View.GONE }, Schedulers.computation(), AndroidSchedulers.mainThread())
        // Ties the view's command to clicks on this button.
        dataBindings.bindCommand(command, button)
    }

    /**
     * A result with a value hands its code, and its text under MODAL_STRING_PARAM, to the caller.
     */
    private fun onResult(event: Event2<kotlin.Pair<Int, String>>) {
        // For example, a value of (RESULT_OK, "abc") returns RESULT_OK with "abc" stored under
        // MODAL_STRING_PARAM; an event without a value calls finish without setResult, so the
        // caller gets the platform default result.
        event.value?.let { setResult(it.first, Intent().putExtra(MODAL_STRING_PARAM, it.second)) }
        finish()
    }

    /**
     * Branches are tested from top to bottom, so a view implementing several of these types gets
     * the content view of the first one listed; an unmatched type gets null.
     */
    private fun createContentView(view: ModalView): View? = when (view) {
        is AmbientLightModalViewActions -> AmbientLightModalViewContentView(this, resourceHelper, view)
        is PairingResultView -> ConsumableOrderingRegistrationFinishedModalViewContentView(this, resourceHelper, view)
        is CustomerPermissionViewModel -> CustomerPermissionModalViewContentView(this, resourceHelper, view)
        is FlexSprayModalViewContentViewModel -> FlexSprayModalViewContentView(this, resourceHelper, view)
        is StepProcessModel -> StepProcessModalViewContentView(this, resourceHelper, view)
        is WebViewModalViewModel -> WebViewModalViewContentView(this, resourceHelper, view)
        is Ha2HaPairingViewModel -> Ha2HaPairingApplianceListModalContentView(this, resourceHelper, view)
        is Ha2HaPairingHelpViewModel -> Ha2HaPairingHelpModalViewContentView(this, resourceHelper, view)
        is AgreementModalViewContentViewModel -> AgreementModalViewContentView(this, resourceHelper, view)
        is FullScreenImageViewModel -> FullScreenImageModalViewContentView(this, resourceHelper, view)
        is ObjectRecognitionFeedbackViewModel -> ObjectRecognitionFeedbackModalViewContentView(this, resourceHelper, view)
        is LocationSystemPermissionModalViewModel -> LocationSystemPermissionModalViewContentView(this, resourceHelper, view)
        is ActionHandlingErrorModel -> ActionHandlingErrorModalViewContentView(this, resourceHelper, view)
        is RegistrationFinishViewModel -> RegistrationCreateAccountFinishModalContentView(this, resourceHelper, view)
        is RedLabelModalContract -> SettingsItemsModalViewContentView(this, resourceHelper, view)
        else -> null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Bindings are released on every destroy, whether or not the activity is finishing.
        dataBindings.unbindAll()
        // The view and controller are released only when the activity is really finishing; any
        // other destroy leaves the controller running.
        if (isFinishing) {
            currentView?.onDetach()
            viewModelStateHolder.get()?.shutdown()
        }
    }

    companion object {
        /**
         * The key under which onResult stores the result's string in the returned intent.
         */
        const val MODAL_STRING_PARAM = "MODAL_STRING_PARAM"

        /**
         * Before starting the intent, the caller must post the sticky ObjectUuidEvent carrying the
         * same UUID, or onCreate finishes at once; modalClass allows a subclass to be the activity
         * that is launched.
         */
        @JvmStatic
        fun createIntent(context: Context, processIdentifier: UUID, modalClass: Class<out ModalViewActivity>): Intent =
            Intent(context, modalClass).putExtra(INTENT_ID_EXTRA, processIdentifier)
    }
}

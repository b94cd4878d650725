/*
 * Provides the dashboard navigation item that opens an appliance's manual, choosing between two
 * flows by a feature toggle read on every click and every visibility check. With the toggle on, a
 * click builds a model key, fetches user manual documents and shows them or a no-manuals dialog;
 * with it off, it opens one content entry as a PDF or web page. The toggle-on flow shares
 * lastActionTime and scheduledTask to show a hint if the fetch is slow and to hold back the result
 * until the debounce interval since the click has passed.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash.navigation.items

import android.view.View
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.ShowHintEvent
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider
import com.telvivel.homeconnect.app.model.dao.Content
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData
import com.telvivel.homeconnect.app.services.rest.mapping.documents.DocumentType
import com.telvivel.homeconnect.app.tracking.TrackingManager
import com.telvivel.homeconnect.app.ui2019.appliances.documents.ApplianceDocumentsHelper
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.ui2019.widgets.hintview.ActivityHintData
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.app.utils.UuidFactory
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup
import org.greenrobot.eventbus.EventBus
import org.jdeferred.DoneCallback
import org.jdeferred.FailCallback
import rx.Observable
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import rx.functions.Func1

class UserManualNavigationItemVM(
        resourceHelper: ResourceHelper,
        private val trackingManager: TrackingManager,
        private val trackingContext: Map<String, Any>,
        private val homeApplianceModel: HomeApplianceModel,
        private val eventBus: EventBus,
        private val applianceDocumentsHelper: ApplianceDocumentsHelper,
        private val featureToggleProvider: FeatureToggleProvider,
        private val uuidProvider: UuidFactory = UuidFactory()) : NavigationItem {


    override val title: String? = resourceHelper.getString(R.string.service_manual_title)

    private val trackingName = "Tap.Appliance.UserManual"
    override val key: String get() {
        return trackingName
    }

    /**
     * Always enabled; whether the item appears at all is decided separately by
     * observeDashVisibility.
     */
    override val isEnabled: Observable<Boolean> get() {
        return Observable.just(true)
    }

    override fun supportsGroup(homeApplianceGroup: HomeApplianceGroup) = true

    /**
     * The Boolean argument only decides whether the click is tracked; the toggle is read again on
     * each click, so a change takes effect without recreating the item.
     */
    override val clickAction: (View, Boolean) -> Unit get() = { view, memoryState ->
        trackClick(memoryState)
        if (featureToggleProvider.getToggleProperty(FEATURE_TOGGLE_USER_MANUALS_VIB_KI).get()) {
            openUserManual(view)
        } else {
            openManualDocument(view)
        }
    }

    override fun observeDashVisibility(): Observable<Boolean> {
        return if (featureToggleProvider.getToggleProperty(FEATURE_TOGGLE_USER_MANUALS_VIB_KI).get()) {
            Observable.just(true)
        } else {
            // With the toggle off, the item is shown only while the settings list is non-null and
            // non-empty, since openManualDocument draws its entry from that list.
            homeApplianceModel.applianceInformation.observeSettings().map(NonEmptyListPredicate())
        }
    }

    /**
     * Maps null and empty lists to false and any other list to true.
     */
    private class NonEmptyListPredicate : Func1<List<Content>?, Boolean> {
        override fun call(content: List<Content>?): Boolean {
            return !(content == null || content.isEmpty())
        }
    }

    private fun openUserManual(view: View) {
        val eNumber = buildModelKey()
        // A null or blank key skips the fetch and shows the no-manuals dialog at once, without
        // touching the debounce state or scheduling a hint.
        if (eNumber == null || eNumber.isBlank()) {
            showUnavailableNotice()
            return
        }
        // The timestamp must be set before the fetch starts, as both result paths measure their
        // wait from it.
        markActionAndDelayHint()
        loadUserManuals(eNumber, view)
    }


    /**
     * Zero means no pending action, which makes isDebounceElapsed true; it is set on click and
     * reset whenever resetAndHideHint runs.
     */
    private var lastActionTime = 0L
    /**
     * Holds the latest scheduled task and is set to null when that task runs, so cancelling
     * afterwards does nothing.
     */
    private var scheduledTask: TimerTask? = null
    private fun loadUserManuals(eNumber: String, view: View) {
        applianceDocumentsHelper.fetchDocuments(eNumber, listOf(DocumentType.USERMANUAL))
                .then(DoneCallback<List<ApplianceDocumentRestData>> { documents ->
                    executeSuccessfulScenario(documents, view)
                })
                .fail(FailCallback<Error> {
                    executeFailedScenario()
                })
    }

    /**
     * Example: documents arriving 200 ms after the click cancel the 300 ms hint task before it
     * fires and open 1300 ms later; arriving after 800 ms, the hint is already showing and they
     * open 700 ms later, hiding it; after 1500 ms they open at once.
     */
    private fun executeSuccessfulScenario(documents: List<ApplianceDocumentRestData>, view: View) {
        if (isDebounceElapsed()) {
            resetAndHideHint()
            openDocuments(documents, view)
        } else {
            cancelPendingTask()
            scheduleDelayedAction(delay = remainingDebounceDelay(), showHint = false) {
                openDocuments(documents, view)
            }
        }
    }

    private fun openDocuments(documents: List<ApplianceDocumentRestData>, view: View) {
        applianceDocumentsHelper.showDocuments(homeApplianceModel, documents, view)
    }

    /**
     * Mirrors executeSuccessfulScenario, so a failed fetch also waits out the debounce before the
     * no-manuals dialog replaces the hint.
     */
    private fun executeFailedScenario() {
        if (isDebounceElapsed()) {
            resetAndHideHint()
            showUnavailableNotice()
        } else {
            cancelPendingTask()
            scheduleDelayedAction(delay = remainingDebounceDelay(), showHint = false) {
                showUnavailableNotice()
            }
        }
    }

    private fun showUnavailableNotice() {
        applianceDocumentsHelper.showNoManualsDialog(homeApplianceModel)
    }

    private fun markActionAndDelayHint() {
        lastActionTime = currentTimeMillis()
        scheduleDelayedAction(delay = DEBOUNCE_GRACE_MS, showHint = true)
    }

    /**
     * Clamped to zero; at exactly 1500 ms elapsed isDebounceElapsed is still false, so the delayed
     * path runs with no wait.
     */
    private fun remainingDebounceDelay(): Long {
        val elapsed = currentTimeMillis() - lastActionTime
        val remaining = DEBOUNCE_INTERVAL_MS - elapsed

        return if (remaining < 0) 0 else remaining
    }

    private fun buildModelKey(): String? {
        // Returns null when iconContent is missing; a non-blank color is appended after a slash,
        // so X and Y give X/Y.
        val enumber = homeApplianceModel.applianceInformation.iconContent ?: return null
        val snumber = homeApplianceModel.applianceInformation.color
        return if (snumber.isNullOrBlank()) enumber else "$enumber/$snumber"
    }

    /**
     * Showing and hiding the hint both go through this one event type: resetAndHideHint posts no
     * data, showErrorHint posts data with a fresh UUID.
     */
    private fun postHintEvent(activityHintData: ActivityHintData? = null) {
        eventBus.post(ShowHintEvent(activityHintData))
    }

    private fun isDebounceElapsed() = currentTimeMillis() - lastActionTime > DEBOUNCE_INTERVAL_MS

    /**
     * Each call creates a new java.util.Timer, so the task, including triggerAction, runs on that
     * timer's background thread rather than the caller's; with showHint false it first hides the
     * hint and resets lastActionTime, then runs the action.
     */
    private fun scheduleDelayedAction(delay: Long, showHint: Boolean, triggerAction: (() -> Unit)? = null) {
        scheduledTask = object : TimerTask() {
            override fun run() {
                when (showHint) {
                    false -> resetAndHideHint()
                    true -> showErrorHint()

                }
                triggerAction?.invoke()
                scheduledTask = null
            }
        }.also { Timer().schedule(it, delay) }
    }

    private fun showErrorHint() {
        postHintEvent(ActivityHintData(uuidProvider.randomUuid(), null, null))
    }

    /**
     * Cancelling leaves the field set; if the task already ran, the field is null and nothing
     * happens.
     */
    private fun cancelPendingTask() {
        scheduledTask?.cancel()
    }

    private fun resetAndHideHint() {
        resetLastActionTime()
        postHintEvent()
    }

    private fun resetLastActionTime() {
        lastActionTime = 0L
    }

    private fun currentTimeMillis(): Long {
        return Calendar.getInstance().timeInMillis
    }

    private fun trackClick(shouldTrack: Boolean) {
        if (shouldTrack) {
            track(trackingManager, homeApplianceModel, trackingContext)
        }
    }


    private fun openManualDocument(view: View) {
        // Takes the entry whose kind sorts first as a string; an empty settings list does nothing,
        // and thumbnailUrl is passed on for either kind.
        homeApplianceModel.applianceInformation.settings.minByOrNull { it.kind }?.let { manual ->
            when (manual.kind) {
                "PdfDocument" -> applianceDocumentsHelper.downloadPdf(manual.thumbnailUrl, view)
                "ExternalWebPage" -> applianceDocumentsHelper.openWebPage(manual.thumbnailUrl)
                else -> getLoggerFor().info("Content ${manual.imageUrl} of type 'Manual' was neither of render type 'ExternalWebPage' nor 'PdfDocument'")
            }
        }
    }

    companion object {

        private const val FEATURE_TOGGLE_USER_MANUALS_VIB_KI = "FeatureToggle.Specific.User.Manuals.And.Foss.For.Vib.Ki.Combination"
        /**
         * Declared as Int, but subtracting it from a Long millisecond value yields Long in both
         * debounce methods.
         */
        private const val DEBOUNCE_INTERVAL_MS = 1500
        /**
         * Delay before the hint appears, so fetches answered sooner than this never show it.
         */
        private const val DEBOUNCE_GRACE_MS = 300L
    }
}

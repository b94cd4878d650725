/*
 * Connects App Center crash reporting to the app. start installs CrashListener and then starts App
 * Center with the configured services. It also logs whether the last session crashed or got a
 * memory warning, plus its process exit history. When App Center finds unsent crashes, the
 * listener posts a sticky dialog, and the user's answer goes back through
 * Crashes.notifyUserConfirmation. In store builds the typed text is kept in cachedUserMessage,
 * which getErrorAttachments later adds to the report. The report also gets module version info,
 * recent exit reasons and the Timber log files.
 */
package com.telvivel.homeconnect.app.appcenter

import android.app.ActivityManager
import android.app.Application
import android.app.ApplicationExitInfo
import android.os.Build
import android.os.Handler
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.login.AccountSession
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry
import com.telvivel.homeconnect.app.services.logging.TimberConfigurator
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.AlertDialogData
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.EditTextAlertDialogData
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.crashes.AbstractCrashesListener
import com.microsoft.appcenter.crashes.Crashes
import com.microsoft.appcenter.crashes.ingestion.models.ErrorAttachmentLog
import com.microsoft.appcenter.crashes.model.ErrorReport
import com.microsoft.appcenter.distribute.Distribute
import java.util.Calendar
import java.util.Date
import org.greenrobot.eventbus.EventBus
import rx.functions.Action0
import rx.functions.Action1

class AppCenterManager(
    private val application: Application,
    private val timberConfigurator: TimberConfigurator,
    private val resourceHelper: ResourceHelper,
    private val eventBus: EventBus,
    private val moduleManager: ApplianceModuleRegistry,
    private val loginManager: AccountSession,
    private val activityManager: ActivityManager?,
    private val configuration: AppCenterConfiguration
): AppCenterLifecycle {

    /**
     * A single stateless task, reused by every clearCrashes call, that tells App Center to discard
     * the reports waiting for confirmation.
     */
    private object ClearCrashesTask: Runnable {
        override fun run() {
            Crashes.notifyUserConfirmation(Crashes.DONT_SEND)
        }
    }

    init {
        getLoggerFor(this).info("Initialising AppCenterManager with services={}, awaitUserConfirmationForCrashes={}", configuration.services, configuration.isAppStore)
        if (configuration.awaitUserConfirmationForCrashes) {
            Distribute.setUpdateTrack(2)
        }
    }

    /**
     * Posted to the main looper so the crash reports are dropped on the main thread whatever thread calls this.
     */
    override fun clearCrashes() { Handler(application.mainLooper).post(ClearCrashesTask) }

    /**
     * Set only by the store-build dialog's confirm action and read when attachments are built. It
     * is reset at each crash prompt so text from an earlier prompt is not attached.
     */
    private var cachedUserMessage: String? = null

    /**
     * Inner class so the callbacks can reach configuration, resourceHelper, the event bus and
     * cachedUserMessage.
     */
    private inner class CrashListener : AbstractCrashesListener() {

        /**
         * Returning true lets every crash report through to processing; this override only logs.
         */
        override fun shouldProcess(errorReport: ErrorReport?): Boolean {
            getLoggerFor(this).verbose("shouldProcess (threadName={}, javaClass={}, stackTrace={})", errorReport?.threadName, errorReport?.javaClass, errorReport?.stackTrace)

            return true
        }

        override fun onSendingFailed(report: ErrorReport?, e: Exception?) {
            getLoggerFor(this).error("onSendingFailed", e)
        }

        override fun onBeforeSending(report: ErrorReport?) {
            getLoggerFor(this).verbose("onBeforeSending")
        }

        override fun onSendingSucceeded(report: ErrorReport?) {
            getLoggerFor(this).verbose("onSendingSucceeded")
        }

        /**
         * Returning isAppStore means store builds hold the reports until notifyUserConfirmation is
         * called. Non-store builds return false, so App Center sends without waiting, although the
         * dialog is still shown and its buttons still call notifyUserConfirmation.
         */
        override fun shouldAwaitUserConfirmation(): Boolean {
            getLoggerFor(this).debug("The App has crashed previously")
            cachedUserMessage = null

            // Store builds get a dialog with a text field whose confirm action receives the typed
            // message. Other builds get a plain yes/no dialog.
            val alertDialogData: AlertDialogData = if(configuration.isAppStore) {
                EditTextAlertDialogData(
                    resourceHelper.getString(R.string.feedback_for_crashreports_alert_title),
                    resourceHelper.getString(R.string.feedback_for_crashreports_alert_message),
                    0, null, 2,
                    resourceHelper.getString(R.string.feedback_for_crashreports_alert_user_info),
                    null,
                    resourceHelper.getString(R.string.feedback_for_crashreports_alert_button_yes),
                    Action1 {userMessage ->
                        getLoggerFor(this).verbose("User accepted sending a crash report with message: " + userMessage)
                        // The message is stored before SEND so it is in place when App Center asks
                        // for attachments while sending.
                        cachedUserMessage = userMessage
                        Crashes.notifyUserConfirmation(Crashes.SEND)
                    }, resourceHelper.getString(R.string.feedback_for_crashreports_alert_button_no), Action0 {
                        getLoggerFor(this).verbose("User declined sending a crash report")
                        Crashes.notifyUserConfirmation(Crashes.DONT_SEND)
                    }
                )} else {
                CustomAlertDialogData(
                    resourceHelper.getString(R.string.feedback_for_crashreports_alert_title),
                    resourceHelper.getString(R.string.feedback_for_crashreports_alert_message),
                    primaryButtonName = resourceHelper.getString(R.string.feedback_for_crashreports_alert_button_yes),
                    primaryButtonAction = Action0 {
                        getLoggerFor(this).verbose("User accepted sending a crash report")
                        Crashes.notifyUserConfirmation(Crashes.SEND)
                    }, secondaryButtonName = resourceHelper.getString(R.string.feedback_for_crashreports_alert_button_no), secondaryButtonAction = Action0 {
                        getLoggerFor(this).verbose("User declined sending a crash report")
                        Crashes.notifyUserConfirmation(Crashes.DONT_SEND)
                    })}
            // A sticky post keeps the event, so a dialog subscriber that registers after this call
            // still receives it.
            eventBus.postSticky(ShowAlertDialogEvent(alertDialogData))

            return configuration.isAppStore
        }

        // Collects attachments for a crash report.
        override fun getErrorAttachments(errorReport: ErrorReport?): Iterable<ErrorAttachmentLog> {
            // Builds one text attachment named crashAdditionalInfo.txt, then one binary attachment
            // per Timber log file.
            val moduleLogs = moduleManager.getVersionInfo(loginManager.account)
            val exitReasons = getExitReasons()
            var exitReasonDetail = ""
            // The exit-reason section is added only when getExitReasons returns a list. With an
            // empty list it holds just the heading.
            exitReasons?.let { reasons->
                exitReasonDetail += "\n Recent Exit Reasons: \n"
                reasons.toList().forEach{
                    exitReasonDetail += it.toString() + "\n"
                }
            }
            // With a null or empty message the section is "". With "door stuck" it becomes "\nUser
            // Input Message:\ndoor stuck\n".
            val userInputSection = if(cachedUserMessage.isNullOrEmpty()) "" else "\nUser Input Message:\n${cachedUserMessage}\n"
            // The three sections are joined with single spaces, so empty sections leave extra
            // spaces rather than being dropped.
            val message = "$moduleLogs $userInputSection $exitReasonDetail"
            val attachmentHeaderLog = ErrorAttachmentLog.attachmentWithText(message, "crashAdditionalInfo.txt")
            // A null result from getFileLogs becomes an empty list. Each file is read fully into
            // memory as text/plain.
            val fileAttachments = timberConfigurator.getFileLogs()?.map {ErrorAttachmentLog.attachmentWithBinary(it.readBytes(), it.name, "text/plain")}.orEmpty()
            getLoggerFor(this).verbose("Adding error attachments with msg: " + message)

            // The text attachment always comes first, followed by the log files in the order
            // getFileLogs returned them.
            return listOf(attachmentHeaderLog).plus(fileAttachments)
        }
    }

    /**
     * Orders exits newest first by comparing b to a. For example, timestamps 100 and 200 sort as
     * 200, then 100.
     */
    class ExitReasonComparator : Comparator<ApplicationExitInfo> {
        override fun compare(a: ApplicationExitInfo, b: ApplicationExitInfo): Int {
            return b.timestamp.compareTo(a.timestamp)
        }
    }

    /**
     * Returns null below Android 11 (API 30), when there is no ActivityManager, or when the system
     * returns null; otherwise returns this app's recorded exits, newest first. A null package, pid
     * 0 and maxNum 0 ask for every recorded exit of the calling app.
     */
    fun getExitReasons(): List<ApplicationExitInfo>?{

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activityManager?.let { activityManager ->
                val exitReasons = activityManager.getHistoricalProcessExitReasons(null, 0, 0)
                exitReasons?.let { reasons ->

                    if (reasons.size > 1) {
                        // Sorts the returned list in place; lists of zero or one entries are
                        // already ordered.
                        reasons.sortWith(ExitReasonComparator())
                    }
                    return reasons;
                }
            }

        }
        return null
    }

    override fun start() {
        getLoggerFor(this).verbose("Going to start AppCenterManager")
        // The listener is set before AppCenter.start, which begins processing the last session's crashes.
        Crashes.setListener(CrashListener())
        AppCenter.start(application, configuration.appSecret, *configuration.services)
        // get() waits for the SDK's answer, so start blocks until these checks finish.
        if (Crashes.hasCrashedInLastSession().get()) {
            getLoggerFor(this).debug("Crashes.hasCrashedInLastSession()")
        }
        if (Crashes.hasReceivedMemoryWarningInLastSession().get()) {
            getLoggerFor(this).debug("Crashes.hasReceivedMemoryWarningInLastSession()")
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Builds one line per exit, for example "<formatted date> reason: REASON_ANR". A code
            // missing from reasonNames prints as null.
            var msg = ""
            this.getExitReasons()?.let { exitReasons ->
                exitReasons.forEach { reason ->
                    val calendar = Calendar.getInstance()
                    calendar.setTime(Date(reason.timestamp))
                    val date = resourceHelper.formatDateTime(calendar)
                    msg += "$date reason: ${reasonNames[reason.reason]}${"\n"}"
                }

            }
            getLoggerFor(this).verbose("Last exit Reasons: \n" + msg)

            // The first entry is the most recent exit because getExitReasons sorts newest first.
            // An empty or null list gives null, so the ANR check is skipped.
            val lastExitReason = this.getExitReasons()?.firstOrNull()
            if( lastExitReason?.reason == ApplicationExitInfo.REASON_ANR) {
                // The app crashed because of an ANR.
                getLoggerFor(this).debug("ANR detected " + lastExitReason.toString())
            }
        }
    }
}

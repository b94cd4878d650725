/*
 * Turns one appliance's service-state and error-state streams into a live list of critical local
 * notifications. getNotifications joins every per-source observable with combineLatest and hands
 * the latest values to ObjectArrayToNotifications, which drops nulls. The single source built here
 * emits a notification only while the service is in ERROR with a non-null error state, and null
 * otherwise. The error state decides whether the message is replaced and which action, if any, is
 * attached: reload definitions, remove the appliance or open diagnosis.
 */
package com.telvivel.homeconnect.app.notifications

import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.services.error.Error
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import com.telvivel.homeconnect.hcpservice.ErrorState
import com.telvivel.homeconnect.hcpservice.ServiceState
import rx.Observable
import rx.functions.FuncN

class HomeApplianceErrorNotifications(
        private val homeApplianceModel: HomeApplianceModel?,
        private val resourceHelper: ResourceHelper) : NotificationsSource {

    /**
     * Nothing is emitted until every source has emitted once; after that, each change rebuilds the
     * whole list from the latest value of every source.
     */
    override fun getNotifications(): Observable<List<AppNotification>> {
        return Observable.combineLatest(createNotificationObservables(), ObjectArrayToNotifications)
    }

    /**
     * Error states in this list are offered the reload action that updates definitions; checked
     * before the other special cases.
     */
    private val errorStates = ListUtils.listOf(
            ErrorState.DDF_PARSING_FAILURE,
            ErrorState.DDF_VERSION_MISMATCH,
            ErrorState.FMF_PARSING_FAILURE,
            ErrorState.FMF_VERSION_MISMATCH,
            ErrorState.INVALID_XML,
            ErrorState.NO_XML_DATUM)

    private fun createNotificationObservables(): List<Observable<AppNotification?>> {
        return listOf(
                createApplianceErrorObservable()
        )
    }

    private fun createApplianceErrorObservable(): Observable<AppNotification?> {
        // Without a model or baseRx, this emits a single null, so the combined list is empty, e.g.
        // [null] becomes [].
        return if (homeApplianceModel?.baseRx != null)
            Observable.combineLatest(
                    homeApplianceModel.baseRx.serviceState(),
                    homeApplianceModel.baseRx.errorState()
            ) { serviceState, errorState ->
                if (serviceState == ServiceState.ERROR && errorState != null) {
                    // Every branch below starts from this Error and may overwrite its message
                    // before the notification is built.
                    val error = Error.ofErrorState(errorState, resourceHelper)
                    val actions = ListUtils.listOf<AppNotificationAction>()
                    if (errorStates.contains(errorState)) {
                        actions.add(buildFixableAction(homeApplianceModel))
                    } else if (errorState == ErrorState.COMINFO_INCOMPATIBLE) {
                        // no action is added; the message points the user to a factory reset
                        error.message = resourceHelper.getString(R.string.appliance_reset_factorydefaults_error_message)
                    } else if (errorState == ErrorState.ENCRYPTION) {
                        // ENCRYPTION swaps in a fixed string as the message and only offers
                        // removing the appliance.
                        error.message = resourceHelper.getString(R.string.appliance_content_encryption_error_title)
                        actions.add(buildRemoveAction(homeApplianceModel))
                    } else {
                        // Any other error state falls back to opening the appliance's diagnosis
                        // view.
                        actions.add(buildSupportAction(homeApplianceModel))
                    }
                    // The id is the Error's hash code as decimal text, so it follows whatever
                    // Error.hashCode computes.
                    NotificationImpl.create(error.hashCode().toString(),
                            NotificationSource.HOME_APPLIANCE,
                            homeApplianceModel.applianceInformation.type(),
                            homeApplianceModel.applianceInformation.key,
                            error.title,
                            error.message,
                            NotificationLevel.CRITICAL,
                            NotificationScope.LOCAL,
                            actions,
                            NotificationOrigin.APP,
                            null,
                            null)
                } else null
            }
        else Observable.just(null)
    }

    /**
     * The action's URI deregisters the appliance by its key.
     */
    private fun buildRemoveAction(homeApplianceModel: HomeApplianceModel): AppNotificationAction {
        return NotificationActionImpl.createWithKey(
                resourceHelper.getString(R.string.error_critical_remove_homeappliance_button),
                NotificationUris.deregisterApplianceUri(
                        homeApplianceModel.applianceInformation.key),
                null, 0, null)
    }

    private fun buildSupportAction(homeApplianceModel: HomeApplianceModel): AppNotificationAction {
        return NotificationActionImpl.createWithKey(
                resourceHelper.getString(R.string.error_critical_support_button),
                NotificationUris.openApplianceUri(
                        homeApplianceModel.applianceInformation.key,
                        homeApplianceModel.applianceInformation.type(),
                        "diagnosis"),
                null, 0, null)
    }

    private fun buildFixableAction(homeApplianceModel: HomeApplianceModel): AppNotificationAction {
        return NotificationActionImpl.createWithKey(
                resourceHelper.getString(R.string.error_critical_fixable_button),
                NotificationUris.updateDdfAndReloadUri(
                        homeApplianceModel.applianceInformation.key),
                null, 0, null)
    }

    /**
     * Each argument must be null or an AppNotification; the cast throws on anything else. Order
     * follows the source list.
     */
    private object ObjectArrayToNotifications : FuncN<List<AppNotification>> {
        @Suppress("SimplifiableCall")
        override fun call(vararg args: Any?): List<AppNotification> {
            // a null entry means there is no notification for that source
            return args.asList().mapNotNull { it as AppNotification? }
        }
    }
}

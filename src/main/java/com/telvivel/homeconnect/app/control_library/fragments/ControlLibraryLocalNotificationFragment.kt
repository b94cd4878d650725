/*
 * Demo screen that fills a NotificationRecyclerView with a fixed set of sample notifications.
 * onCreateView inflates the layout, builds the samples from string resources and hands them to a
 * NotificationRecyclerViewVMImpl. It then binds the view model's notifications stream and its
 * isEmpty stream to two small consumers that update the recycler view. All wiring happens before
 * the root view is returned, so it works on that root rather than on requireView.
 */
package com.telvivel.homeconnect.app.control_library.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.Bootstrapper
import com.telvivel.homeconnect.app.base.BaseFragment
import com.telvivel.homeconnect.app.notifications.NotificationActionImpl
import com.telvivel.homeconnect.app.notifications.AppNotificationAction
import com.telvivel.homeconnect.app.notifications.NotificationImpl
import com.telvivel.homeconnect.app.notifications.NotificationLevel
import com.telvivel.homeconnect.app.notifications.NotificationOrigin
import com.telvivel.homeconnect.app.notifications.NotificationScope
import com.telvivel.homeconnect.app.notifications.NotificationSource
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter
import com.telvivel.homeconnect.app.ui2019.widgets.notifications.NotificationRecyclerView
import com.telvivel.homeconnect.app.ui2019.widgets.notifications.NotificationRecyclerViewVMImpl
import com.telvivel.homeconnect.app.utils.ListUtils
import com.telvivel.homeconnect.app.utils.ResourceHelper
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ControlLibraryLocalNotificationFragment : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater.inflate(
            R.layout.control_library_local_notifications_fragment,
            container,
            false
        )

        // Both dependencies come from the Bootstrapper singleton; the router reaches the view
        // model as actionManager.
        val resourceHelper: ResourceHelper = Bootstrapper.getInstance().assetReader
        val actionRouter: NotificationActionRouter = Bootstrapper.getInstance().actionHandler

        // A single action object, a homeconnect-scheme link asking to open an external webpage, is
        // shared by several notifications and even repeated within one list.
        val googleCloudNotificationAction: AppNotificationAction = NotificationActionImpl.create(
            "OpenGoogle", Uri.parse("homeconnect://openExternalWebpage?url=https://www.google.com"), null, 0
        )

        // Four samples cover CRITICAL, INFO and WARNING levels, LOCAL and GLOBAL scopes, zero to
        // three actions and, in the last, a null message. The first two bodies are the same string
        // joined to itself.
        val notifications = listOf(
            NotificationImpl.createWithKey(
                "Notification.Internal.Proxy.Not.Connected",
                "Notification.Internal.Proxy.Not.Connected",
                NotificationSource.OTHER,
                null,
                null,
                resourceHelper.getString(R.string.cloud_disconnected_notification_title),
                resourceHelper.getString(R.string.register_finalstep_userdata_success_label) +
                    resourceHelper.getString(R.string.register_finalstep_userdata_success_label),
                NotificationLevel.CRITICAL,
                NotificationScope.LOCAL,
                ListUtils.listOf(),
                NotificationOrigin.APP, null, null
            ),

            NotificationImpl.createWithKey(
                "id?",
                "key?",
                NotificationSource.GUSTO,
                null,
                null,
                resourceHelper.getString(R.string.register_finalstep_stepdescription_label),
                resourceHelper.getString(R.string.register_finalstep_userdata_success_label) +
                    resourceHelper.getString(R.string.register_finalstep_userdata_success_label),
                NotificationLevel.INFO,
                NotificationScope.GLOBAL,
                ListUtils.listOf(googleCloudNotificationAction),
                NotificationOrigin.APP, null, null
            ),

            NotificationImpl.createWithKey(
                "Notification.Internal.Unstable.Connection",
                "Notification.Internal.Unstable.Connection",
                NotificationSource.OTHER,
                null,
                null,
                resourceHelper.getString(R.string.notification_internal_unstable_connection_title),
                resourceHelper.getString(R.string.notification_internal_unstable_connection_message),
                NotificationLevel.WARNING,
                NotificationScope.GLOBAL,
                ListUtils.listOf(googleCloudNotificationAction,googleCloudNotificationAction,googleCloudNotificationAction),
                NotificationOrigin.APP, null, null
            ),

            NotificationImpl.createWithKey(
                "id4",
                "id4",
                NotificationSource.OTHER,
                null,
                null,
                resourceHelper.getString(R.string.notification_internal_unstable_connection_title),
                null,
                NotificationLevel.WARNING,
                NotificationScope.GLOBAL,
                ListUtils.listOf(googleCloudNotificationAction,googleCloudNotificationAction),
                NotificationOrigin.APP, null, null
            )

        )

        // The view model turns the raw notifications into the streams bound below and is given the
        // router to dispatch actions.
        val viewModel = NotificationRecyclerViewVMImpl(
            resourceHelper = resourceHelper,
            actionManager = actionRouter
        )
        // Populated before the streams below are bound.
        viewModel.setNotifications(notifications)


        // Looked up on rootView because the fragment's own view is not set until onCreateView
        // returns, so requireView would throw here.
        val view = rootView.findViewById<NotificationRecyclerView>(R.id.control_library_notification_recycler_view)
        // Each emitted list of NotificationItemModel goes through NotificationsConsumer into the
        // recycler view.
        binder.trackOn(viewModel.notifications, NotificationsConsumer(view), Schedulers.computation(), AndroidSchedulers.mainThread())
        // The isEmpty value is passed to ExpandedStateConsumer, which hands it unchanged to
        // setExpanded, so isEmpty true becomes an expanded value of true.
        binder.trackOn(viewModel.isEmpty, ExpandedStateConsumer(view), Schedulers.computation(), AndroidSchedulers.mainThread())

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

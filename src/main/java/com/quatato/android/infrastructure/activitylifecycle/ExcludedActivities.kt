/*
 * Keeps one shared, fixed set of nine Activity classes, among them login, web view, full-screen
 * notification, configuration alert, admin, track-option and draw-over permission screens.
 */
package com.quatato.android.infrastructure.activitylifecycle

import android.app.Activity
import com.quatato.FullScreenNotificationScreen
import com.quatato.WebViewActivity
import com.quatato.adminscreens.AdminContainerActivity
import com.quatato.android.infrastructure.configuration.InvalidConfigurationAlertDialogActivity
import com.quatato.android.infrastructure.features.pokerchip.RequestDrawOverPermissionsActivity
import com.quatato.android.infrastructure.login.LoginActivity
import com.quatato.trackoption.ListOfDataAttributesActivity
import com.quatato.trackoption.NewDataAttributeActivity
import com.quatato.trackoption.TrackOptionActivity

object ExcludedActivities {
    @JvmField
    val excludedActivityClasses: Set<Class<out Activity>> = setOf(
        LoginActivity::class.java,
        WebViewActivity::class.java,
        FullScreenNotificationScreen::class.java,
        InvalidConfigurationAlertDialogActivity::class.java,
        AdminContainerActivity::class.java,
        ListOfDataAttributesActivity::class.java,
        NewDataAttributeActivity::class.java,
        TrackOptionActivity::class.java,
        RequestDrawOverPermissionsActivity::class.java
    )
}

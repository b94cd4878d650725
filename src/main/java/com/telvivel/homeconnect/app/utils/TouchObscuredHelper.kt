/*
 * Detects touches that reach a view while another window overlays it, and warns the user through
 * an EventBus dialog event. isObscuredTouch flags only the initial ACTION_DOWN inside the view's
 * bounds, and only when the view filters obscured touches, so later move and up events of the same
 * gesture never match.
 */
package com.telvivel.homeconnect.app.utils

import android.content.Intent
import android.os.Build
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent
import com.telvivel.homeconnect.app.event_bus.StartActivityEvent
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData
import org.greenrobot.eventbus.EventBus
import rx.functions.Action0

fun isObscuredTouch(
    filterTouchesWhenObscured: Boolean,
    isInViewBounds: Boolean,
    event: MotionEvent?
): Boolean {
    return filterTouchesWhenObscured && event != null && event.action == MotionEvent.ACTION_DOWN &&
            hasObscuredFlag(event) && isInViewBounds
}

private fun hasObscuredFlag(event: MotionEvent): Boolean {
    return (event.flags == MotionEvent.FLAG_WINDOW_IS_OBSCURED
            || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
            && event.flags == MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED))
}

fun showObscuredWarning(resourceHelper: ResourceHelper, eventBus: EventBus, view: View) {
    val dialogData = CustomAlertDialogData(
        title = resourceHelper.getString(R.string.bottom_navigation_activity_app_obscured_new_title),
        description = resourceHelper.getHtmlString(R.string.bottom_navigation_activity_app_obscured_new_description),
        primaryButtonName = resourceHelper.getString(R.string.bottom_navigation_activity_app_obscured_confirm_button),
        primaryButtonAction = Action0 { view.filterTouchesWhenObscured = false },
        secondaryButtonName = resourceHelper.getString(R.string.bottom_navigation_activity_app_obscured_settings_button),
        secondaryButtonAction = Action0 { eventBus.post(StartActivityEvent(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION))) }
    )
    eventBus.post(ShowAlertDialogEvent(dialogData))
}

/*
 * Builds the app's fixed set of launcher shortcuts and registers them with the system as dynamic
 * shortcuts. initializeAllDynamicShortcuts maps each entry of the private shortcuts list through
 * buildShortcutInfo and hands the whole list to setDynamicShortcuts in one call, which replaces
 * the previously set dynamic shortcuts. Each shortcut opens its homeconnect URI through a VIEW
 * intent marked with the INTENT_SHORTCUT extra, so the receiving screen can tell it came from a
 * shortcut.
 */
package com.telvivel.homeconnect.app.ui2019.appshortcut

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.UserManager
import androidx.annotation.RequiresApi
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.toBitmap
import com.telvivel.homeconnect.android.release.na.R
import com.telvivel.homeconnect.app.services.logging.getLoggerFor

@RequiresApi(Build.VERSION_CODES.N_MR1)
@Suppress("ReturnCount")
private fun buildShortcutInfo(context: Context, shortcutModel: AppShortcutModel): ShortcutInfo {
    // The URI string doubles as the shortcut id, so each model needs a distinct URI.
    val shortcutInfoBuilder = ShortcutInfo.Builder(context, shortcutModel.uri.toString())
    val intent = Intent(Intent.ACTION_VIEW, shortcutModel.uri)
    // NEW_TASK is needed because the launcher starts the intent from outside the app; CLEAR_TOP
    // removes activities above an existing instance of the target.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
    intent.putExtra(INTENT_SHORTCUT, true)
    shortcutInfoBuilder.setIntent(intent)
    shortcutInfoBuilder.setShortLabel(context.getString(shortcutModel.shortLabel))
    // Set only when the model provides a long label.
    shortcutModel.longLabel?.let {
        shortcutInfoBuilder.setLongLabel(context.getString(it))
    }
    //show adaptive icons from api 26 on
    val icon: Icon = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        //we want adaptive icons, so we have to draw it on a adaptive canvas
        Icon.createWithAdaptiveBitmap(AppCompatResources.getDrawable(context, shortcutModel.icon)?.toBitmap() ?: return shortcutInfoBuilder.build())
    } else {
        Icon.createWithResource(context, shortcutModel.icon)
    }
    // Not reached on API 26 and up when the drawable could not be loaded; that case returns
    // earlier with a shortcut that has no icon.
    shortcutInfoBuilder.setIcon(icon)
    return shortcutInfoBuilder.build()
}

/**
 * This init all the shortcuts with their translations and adaptive icons.
 * Shortcuts can only be set (aka parsed) when the device has at least Android N_MR1
 */
@RequiresApi(Build.VERSION_CODES.N_MR1)
@Suppress("TooGenericExceptionCaught")
fun ShortcutManager.initializeAllDynamicShortcuts(context: Context) {
    val userManager = context.getSystemService(Context.USER_SERVICE) as UserManager
    //never try to set the dynamic shortcuts when the user is locked
    if (userManager.isUserUnlocked) {
        try {
            // Both exceptions below are logged and not rethrown, so callers never see a failure.
            setDynamicShortcuts(shortcuts.map {
                buildShortcutInfo(context, it)
            })
        } catch (e: IllegalStateException) {
            getLoggerFor(this).error("initializeAllDynamicShortcuts something went wrong, cannot set AppShortCuts", e)
        } catch (e: IllegalArgumentException) {
            getLoggerFor(this).error("initializeAllDynamicShortcuts trying to set to many AppShortCuts", e)
        }
    } else {
        getLoggerFor(this).warn("initializeAllDynamicShortcuts user is Locked so cannot set AppShortCuts")
    }
}

/**
 * Boolean extra, always true, put on every shortcut intent.
 */
const val INTENT_SHORTCUT = "app_shortcut_intent_extra"

/**
 * This order is the order passed to setDynamicShortcuts; every entry has only a short label.
 */
private val shortcuts = listOf(AppShortcutModel(
        Uri.Builder().scheme("homeconnect").authority("openAppliance").build(),
        R.string.application_shortcut_appliances,
        icon = R.drawable.adaptive_app_shortcut_icon_appliances),
        AppShortcutModel(
                Uri.Builder().scheme("homeconnect").authority("openDiscover").build(),
                R.string.application_shortcut_discover,
                icon = R.drawable.adaptive_app_shortcut_icon_discover),
        AppShortcutModel(
                Uri.Builder().scheme("homeconnect").authority("openProfile").build(),
                R.string.application_shortcut_settings,
                icon = R.drawable.adaptive_app_shortcut_icon_settings))

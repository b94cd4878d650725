/*
 * Holds what one launcher shortcut needs: its target URI, label string resources and icon
 * drawable; the long label is optional.
 */
package com.telvivel.homeconnect.app.ui2019.appshortcut

import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class AppShortcutModel(val uri: Uri, @StringRes val shortLabel: Int, @StringRes val longLabel: Int? = null, @DrawableRes val icon: Int)

/*
 * Holds the content and callbacks for one notification row, with a hand-written equality covering
 * the shown text, icon and actions. equals and hashCode use the same five fields, so equal models
 * always hash alike.
 */
package com.telvivel.homeconnect.app.ui2019.widgets.notifications

import android.graphics.drawable.Drawable
import com.telvivel.homeconnect.app.notifications.NotificationLevel
import com.telvivel.homeconnect.app.utils.Marker

@Marker
data class NotificationItemModel(
    val identifier: String,
    val title: String,
    val description: String?,
    val level: NotificationLevel,
    val icon: Drawable?,
    val isExpanded: Boolean,
    val toggleViewAction: () -> Unit,
    val actions: List<Pair<String, () -> Boolean>> = emptyList()
) {

    // Level, expansion state and toggle action take no part in equality.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationItemModel) return false
        // Lists and Pairs compare element by element, so actions match only when every title and
        // every lambda are equal; lambdas compare by instance, so freshly built ones differ.
        return identifier == other.identifier &&
            title == other.title &&
            description == other.description &&
            icon == other.icon &&
            actions == other.actions
    }

    override fun hashCode(): Int {
        var result = identifier.hashCode()
        result = 31 * result + title.hashCode()
        // A null description or icon adds 0, as in the usual 31-multiplier scheme.
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + actions.hashCode()
        return result
    }
}

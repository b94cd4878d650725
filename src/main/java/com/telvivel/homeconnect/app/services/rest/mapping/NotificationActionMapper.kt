/*
 * Converts the REST API's raw list of notification actions, a list of string-keyed maps, into
 * NotificationRestDataAction objects. map casts the input and passes each element to mapAction,
 * which reads the fields named by the companion keys and parses the two endpoints into Uri values.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

import android.net.Uri
import com.telvivel.homeconnect.app.services.logging.getLoggerForClass
import com.telvivel.homeconnect.app.services.rest.data.NotificationRestDataAction
import com.telvivel.homeconnect.app.utils.MappingUtils.checkAndLog
import com.telvivel.homeconnect.app.utils.MappingUtils.checkAndLog

class NotificationActionMapper : ResponseMapper<List<NotificationRestDataAction>, Any> {

    private val log = getLoggerForClass(NotificationActionMapper::class.java)

    /**
     * @param notificationAction Raw Action Information of a Notification as retrieved from the Rest API.
     * @return NotificationRestDataAction A single Action.
     */
    private fun mapAction(notificationAction: Map<String, Any>): NotificationRestDataAction {
        // Only the action key is checked, because the other fields may be absent and then become
        // null.
        checkAndLog(log,
                { notificationAction.containsKey(ACTION_KEY) },
                true,
                "The data supplied to the mapping does not contain key data. Data: {}",
                notificationAction)
        // A value of another type makes its cast throw. The non-null cast on key also throws when
        // key is absent.
        val executionEndpoint = notificationAction[EXECUTION_KEY] as String?
        val updateEndpoint = notificationAction[STATUS_UPDATE_KEY] as String?
        val title = notificationAction[TITLE_KEY] as String?
        val order = notificationAction[ORDER_KEY] as Int?
        val key = notificationAction[ACTION_KEY] as String

        return NotificationRestDataAction(title,
                updateEndpoint?.let { Uri.parse(it) },
                executionEndpoint?.let { Uri.parse(it) },
                key,
                order)
    }

    override fun map(input: Any?, parent: Any?): List<NotificationRestDataAction>? {
        // Unchecked cast: the elements are not verified to be maps until mapAction reads them.
        val restResponseRawData = input as List<Map<String, Any>>?
        checkAndLog(log, { restResponseRawData != null }, false,
                "The NotificationAction supplied to the mapping is null.")
        // A null input gives a null result. Otherwise the output keeps the input order with one
        // action per element, so two raw maps give two actions.
        return restResponseRawData?.map { mapAction(it) }
    }

    companion object {
        const val EXECUTION_KEY = "execution"
        const val STATUS_UPDATE_KEY = "statusUpdate"
        const val TITLE_KEY = "title"
        const val ORDER_KEY = "order"
        const val ACTION_KEY = "key"
    }
}

/*
 * Turns a decoded REST response, given as nested maps, into a list of NotificationRestData. map
 * expects a Map, gets the list of per-notification maps from it through getDataList, and passes
 * each element to mapNotification. That method checks the required keys, reads the scalar fields
 * by casting, and passes the nested context and actions values to their own mappers, with a new
 * instance of each for every notification.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.services.logging.getLoggerForClass
import com.telvivel.homeconnect.app.services.rest.data.NotificationRestData
import com.telvivel.homeconnect.app.utils.MappingUtils.checkAndLog
import com.telvivel.homeconnect.app.utils.MappingUtils.getDataList
import com.telvivel.homeconnect.app.utils.MappingUtils.checkAndLog

class NotificationRestDataMapper : ResponseMapper<List<NotificationRestData>, Any> {

    /**
     * Key names looked up in each notification map; ACTIONS is the only one that mapNotification
     * does not check for presence.
     */
    companion object {
        const val ID = "id"
        const val KEY = "key"
        const val TITLE = "title"
        const val LEVEL = "level"
        const val SCOPE = "scope"
        const val DESCRIPTION = "description"
        const val STATUS = "status"
        const val CREATED = "created"
        const val CONTEXT = "context"
        const val ACTIONS = "actions"
    }

    private val log = getLoggerForClass(NotificationRestDataMapper::class.java)

    override fun map(input: Any, parent: Any?): List<NotificationRestData> {
        // Safe cast: any input that is not a Map, such as a bare list, becomes null here instead
        // of throwing, so the check below handles a wrong type and a missing payload under one
        // message.
        val inputMap = input as? Map<String, Any?>
        checkAndLog(log, { inputMap != null }, true, "The data supplied to the mapping is null.")
        val inputList = getDataList(log, inputMap)
        return inputList.map { mapNotification(it) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun mapNotification(notificationMap: Map<String, Any?>): NotificationRestData {
        // containsKey only proves that the key exists, so a key that is present with a null value
        // passes these checks but fails the casts below.
        checkAndLog(log, { notificationMap.containsKey(ID) },true, "The data supplied to the mapping does not contain \"$ID\". Data: {}", notificationMap)
        checkAndLog(log, { notificationMap.containsKey(KEY) },true, "The data supplied to the mapping does not contain \"$KEY\". Data: {}", notificationMap)
        checkAndLog(log, { notificationMap.containsKey(TITLE) },true, "The data supplied to the mapping does not contain \"$TITLE\". Data: {}", notificationMap)
        checkAndLog(log, { notificationMap.containsKey(LEVEL) },true, "The data supplied to the mapping does not contain \"$LEVEL\". Data: {}", notificationMap)
        checkAndLog(log, { notificationMap.containsKey(SCOPE) },true, "The data supplied to the mapping does not contain \"$SCOPE\". Data: {}", notificationMap)
        checkAndLog(log, { notificationMap.containsKey(DESCRIPTION) },true, "The data supplied to the mapping does not contain \"$DESCRIPTION\". Data: {}", notificationMap)
        checkAndLog(log, { notificationMap.containsKey(STATUS) },true, "The data supplied to the mapping does not contain \"$STATUS\". Data: {}", notificationMap)
        checkAndLog(log, { notificationMap.containsKey(CREATED) },true, "The data supplied to the mapping does not contain \"$CREATED\". Data: {}", notificationMap)
        checkAndLog(log, { notificationMap.containsKey(CONTEXT) },true, "The data supplied to the mapping does not contain \"$CONTEXT\". Data: {}", notificationMap)

        // Hard casts: a value of another type, such as a number under "title", throws
        // ClassCastException here.
        val id = notificationMap[ID] as String
        val key = notificationMap[KEY] as String
        val title = notificationMap[TITLE] as String
        val level = notificationMap[LEVEL] as String
        val scope = notificationMap[SCOPE] as String
        val description = notificationMap[DESCRIPTION] as String
        val status = notificationMap[STATUS] as String
        // Accepts whatever numeric type the parser produced; toLong truncates, so 42.9 becomes 42.
        val created = notificationMap[CREATED] as Number
        val context = NotificationContextMapper().map(notificationMap[CONTEXT], null)
        // "actions" is not required, so when the key is absent the action mapper receives null.
        val actions = NotificationActionMapper().map(notificationMap[ACTIONS], null)

        return NotificationRestData(id, key, context, title, description, status, created.toLong(), level, scope, actions)
    }
}

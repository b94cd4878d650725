/*
 * Reads the context part of a raw notification, a map, into a NotificationRestDataContext holding
 * resource id, resource type and source. map runs two logged checks, on the map and on its source
 * entry, before reading the fields.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.services.logging.getLoggerForClass
import com.telvivel.homeconnect.app.services.rest.data.NotificationRestDataContext
import com.telvivel.homeconnect.app.utils.MappingUtils.checkAndLog

class NotificationContextMapper : ResponseMapper<NotificationRestDataContext, Any> {
	
	private val log = getLoggerForClass(NotificationContextMapper::class.java)
	
	override fun map(input: Any?, parent: Any?): NotificationRestDataContext {
		val restResponseRawData = input as Map<*, *>?
		checkAndLog(log, { restResponseRawData != null }, true,
				"The data supplied to the mapping does not contain \"context\" data. Data: {}",
				input)
		checkAndLog(log, { restResponseRawData?.containsKey(SOURCE_KEY) }, true,
				"The data supplied to the mapping does not contain source data. Data: {}",
				input)
		
		
		val resourceId = restResponseRawData?.get(ID_KEY) as String?
		val resourceType = restResponseRawData?.get(TYPE_KEY) as String?
		val resource = restResponseRawData?.get(SOURCE_KEY) as String
		
		return NotificationRestDataContext(resourceId, resourceType, resource)
	}
	
	companion object {
		const val ID_KEY = "id"
		const val TYPE_KEY = "type"
		const val SOURCE_KEY = "source"
	}
	
}

/*
 * Builds a ConnectedDryDetails from the data map of a response, reading the keys listed in
 * ConnectedDryKeys.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.logging.getLoggerForClass
import com.telvivel.homeconnect.app.services.rest.data.ConnectedDryDetails
import com.telvivel.homeconnect.app.utils.MappingUtils

class ConnectedDryDetailsMapper(dao: DatabaseManager) : BaseMapper<ConnectedDryDetails, Void?>(dao) {

    override fun map(input: Any, parent: Void?): ConnectedDryDetails {
        getLoggerFor(this).verbose("map input:{}", input)
        val data = MappingUtils.getDataMap(getLoggerForClass(ConnectedDryDetailsMapper::class.java), input as Map<String, Any>)
        // The source must be a String or null. The two program keys accept any type through
        // toString. The time is cast to Long, so a value of another type throws
        // ClassCastException, and a missing key gives null.
        return ConnectedDryDetails(
                data[ConnectedDryKeys.sourceKey] as String?,
                data[ConnectedDryKeys.sourceProgramKey]?.toString(),
                data[ConnectedDryKeys.recommendedProgramKey]?.toString(),
                data[ConnectedDryKeys.sourceProgramTimeKey] as Long?
        )
    }

}

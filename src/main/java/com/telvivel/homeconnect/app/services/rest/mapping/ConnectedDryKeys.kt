/*
 * Map keys that ConnectedDryDetailsMapper reads from the response data.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

object ConnectedDryKeys {
    const val sourceKey = "source"
    const val sourceProgramKey = "sourceProgram"
    const val recommendedProgramKey = "recommendedProgram"
    const val sourceProgramTimeKey = "sourceProgramTime"
}

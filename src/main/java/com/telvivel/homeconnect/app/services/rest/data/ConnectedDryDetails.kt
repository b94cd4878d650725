/*
 * Carries source, program and time details, and every field may be null.
 */
package com.telvivel.homeconnect.app.services.rest.data

data class ConnectedDryDetails(val source: String?, val sourceProgram: String?, val recommendedProgram: String?, val sourceProgramTime: Long?)

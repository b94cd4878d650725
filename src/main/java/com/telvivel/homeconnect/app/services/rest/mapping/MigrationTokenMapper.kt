/*
 * Reads a migration token response map into MigrationTokenData. Any missing or mistyped field
 * makes the result null, and only a non-map input is logged.
 */
package com.telvivel.homeconnect.app.services.rest.mapping

import com.telvivel.homeconnect.app.services.logging.getLoggerFor
import com.telvivel.homeconnect.app.services.rest.data.MigrationTokenData

internal class MigrationTokenMapper : ResponseMapper<MigrationTokenData, Any> {

	override fun map(input: Any?, parent: Any?): MigrationTokenData? {
		if (input is Map<*, *>){
			var entries = input as Map<String, *>
			val migrationToken = entries[MigrationTokenKeys.migrationTokenKey] as String?
			val expiresIn = (entries[MigrationTokenKeys.expiresInKey] as? Number)?.toInt()
			val scope = entries[MigrationTokenKeys.scopeKey] as String?
			val tokenType = entries[MigrationTokenKeys.tokenTypeKey] as String?
			return if (migrationToken != null && expiresIn != null && scope != null && tokenType != null) {
				MigrationTokenData(migrationToken, expiresIn, scope, tokenType)
			} else {
				null
			}
		}

		// Reached only when the input is not a map.
		getLoggerFor(this).error("Migration token was not mapped, since no or invalid data was returned from request to config service. Using default value.")
		return null
	}
}

package com.quatato.android.infrastructure.features.interactions.allowedinteractions

import com.quatato.android.infrastructure.data.DataSource
import com.quatato.app.auth.credentials.AllowedInteraction
import java.io.IOException

/**
 * HTTP 304 Not Modified.
 */
private const val NOT_MODIFIED = 304

/**
 * Asks the server for the interaction map of the key's site key and touchpoint, sending the ETag of
 * the copy the app holds. An unchanged map comes back without a list, only with that ETag; a
 * changed one with its list and new ETag. A failed call throws DataSourceException.
 */
internal fun retrieveAllowedInteractions(
    api: AllowedInteractionsApi,
    key: AllowedInteractionsDataSourceKey
): AllowedInteractions {
    val response = try {
        // execute() blocks the calling thread until the answer arrives.
        api.retrieve(
            key.siteKey?.key.orEmpty(),
            key.touchpoint.toString(),
            key.releaseId,
            key.eTag?.value
        ).execute()
    } catch (e: IOException) {
        // Only I/O failures are wrapped. Other exceptions from the call pass through as they are.
        throw DataSource.DataSourceException(e.message, e)
    }
    return when {
        // This must be checked before isSuccessful. 304 lies outside 200..299, so it would
        // otherwise throw.
        response.code() == NOT_MODIFIED -> AllowedInteractions(null, key.eTag)
        // A missing body gives an empty list, not null, so it is not read as unchanged. A missing
        // ETag header gives ETag(null).
        response.isSuccessful -> AllowedInteractions(
            response.body()?.interactions.orEmpty().map { AllowedInteraction(it) },
            ETag(response.headers()["ETag"])
        )
        else -> throw DataSource.DataSourceException("Interaction map: HTTP ${response.code()}")
    }
}

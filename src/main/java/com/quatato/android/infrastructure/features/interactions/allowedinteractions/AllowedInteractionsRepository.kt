/*
 * Loads allowed interactions for a data-source key. It first checks that the key's touchpoint,
 * thinstance URI and site key are all non-blank, and then passes the api and key to
 * retrieveAllowedInteractions.
 */
package com.quatato.android.infrastructure.features.interactions.allowedinteractions

import com.quatato.OneInternalProvider
import com.quatato.android.domain.logging.Logger
import com.quatato.android.domain.systemcodes.AllowedInteractionsCode
import com.quatato.android.infrastructure.data.DataLoader
import kotlinx.coroutines.ObsoleteCoroutinesApi

internal class AllowedInteractionsRepository(
    private val api: AllowedInteractionsApi,
    private val logger: Logger = OneInternalProvider.getLogger()
) : DataLoader<AllowedInteractions, AllowedInteractionsDataSourceKey> {
    /**
     * Resolves to this class's simple name and prefixes the log action string.
     */
    private val logTag = javaClass.simpleName

    // A key missing its touchpoint, thinstance URI or site key is logged and yields null.
    @ObsoleteCoroutinesApi
    override suspend fun retrieve(
        key: AllowedInteractionsDataSourceKey
    ): AllowedInteractions? =
        if (key.touchpoint?.toString().isNullOrBlank() ||
            key.thinstance?.uri?.toString().isNullOrBlank() ||
            key.siteKey?.key.isNullOrBlank()
        ) {
            // A touchpoint whose toString is blank counts as missing, just like a null one.
            val logAction = "$logTag#retrieve"
            logger.log(
                AllowedInteractionsCode.INVALID_KEY_FOR_OPERATION, null, key, logAction
            )
            null
        } else {
            // Reached only when all three key parts are non-blank; its result, which may itself be
            // null, is returned as is.
            retrieveAllowedInteractions(
                api, key
            )
        }
}

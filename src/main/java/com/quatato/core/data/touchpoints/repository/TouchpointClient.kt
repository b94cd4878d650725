package com.quatato.core.data.touchpoints.repository

import com.quatato.app.auth.result.FailureResult
import com.quatato.app.auth.result.SuccessResult
import com.quatato.app.auth.token.Credentials
import com.quatato.app.auth.token.Token

/**
 * Creates a touchpoint on the server (admin mode). The arguments carry the touchpoint's name as
 * clientId and its URI as clientSecret; success gives the new touchpoint's id as a Token.
 */
interface TouchpointClient {
    /**
     * The Token passed to onSuccess holds the new touchpoint's id, not an authentication token.
     */
    fun createTouchpoint(
        arguments: Credentials,
        onFailure: (FailureResult<Exception>) -> Unit,
        onSuccess: (SuccessResult<Token>) -> Unit
    )
}

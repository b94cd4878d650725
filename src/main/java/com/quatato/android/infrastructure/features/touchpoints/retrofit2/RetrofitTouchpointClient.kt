/*
 * Posts a body that holds the client id and secret but no id, and turns the reply into exactly one
 * of the two callbacks. Success carries a Token of the returned id; every other outcome is a
 * failure. Both failure paths carry ERROR_CREATING_TOUCHPOINT.
 */
package com.quatato.android.infrastructure.features.touchpoints.retrofit2

import com.quatato.android.domain.logging.Logger
import com.quatato.android.domain.systemcodes.ConfigurationCode
import com.quatato.android.domain.systemcodes.TouchpointCode
import com.quatato.app.auth.result.FailureResult
import com.quatato.app.auth.result.SuccessResult
import com.quatato.app.auth.token.Credentials
import com.quatato.app.auth.token.Token
import com.quatato.core.data.touchpoints.repository.TouchpointClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Creates touchpoints through the Retrofit service; the answer arrives on Retrofit's callback
 * thread.
 */
class RetrofitTouchpointClient(
    private val service: Retrofit2TouchpointsService,
    private val logger: Logger
) : TouchpointClient {

    override fun createTouchpoint(
        arguments: Credentials,
        onFailure: (FailureResult<Exception>) -> Unit,
        onSuccess: (SuccessResult<Token>) -> Unit
    ) {
        val body = Retrofit2TouchpointsService.TouchpointBody(null, arguments.clientId, arguments.clientSecret)
        service.createTouchpoint(body).enqueue(object : Callback<Retrofit2TouchpointsService.TouchpointBody> {
            override fun onResponse(
                call: Call<Retrofit2TouchpointsService.TouchpointBody>,
                response: Response<Retrofit2TouchpointsService.TouchpointBody>
            ) {
                val id = response.body()?.id
                // Success needs both a 2xx status and an id in the body. A 200 reply without an id
                // fails with the message Touchpoint not created: HTTP 200.
                if (response.isSuccessful && id != null) {
                    logger.log(TouchpointCode.TOUCHPOINT_CREATED, null, id)
                    onSuccess(SuccessResult(Token(id), TouchpointCode.TOUCHPOINT_CREATED))
                } else {
                    // HTTP failures are not logged here; they are only passed to onFailure.
                    onFailure(FailureResult(Exception("Touchpoint not created: HTTP ${response.code()}"), ConfigurationCode.ERROR_CREATING_TOUCHPOINT))
                }
            }

            override fun onFailure(call: Call<Retrofit2TouchpointsService.TouchpointBody>, t: Throwable) {
                logger.error(t)
                // A Throwable that is not an Exception, such as an Error, is wrapped, so
                // FailureResult always gets an Exception.
                onFailure(FailureResult(if (t is Exception) t else Exception(t), ConfigurationCode.ERROR_CREATING_TOUCHPOINT))
            }
        })
    }
}

/*
 * Maps a finished Retrofit call onto the TrackedRequest callbacks: parse handles any HTTP answer,
 * and parseFailure handles a call that got none. A 2xx answer with a body goes to onResponse with
 * the status copied into the body, and a 2xx answer without one goes to onEmptyResponse. Any other
 * status goes to onFailure with the code, message, raw error body and headers.
 */
package com.quatato.utils;

import androidx.annotation.NonNull;

import com.quatato.android.infrastructure.server.responses.BaseResponse;
import com.quatato.connectivity.GenericNetworkResponse;
import com.quatato.connectivity.NetworkOperationError;
import com.quatato.requests.TrackedRequest;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Turns the outcome of a runtime call into the TrackedRequest callbacks: a body, an empty answer,
 * or an error carrying the status and the raw error body.
 */
public class ResponseParser {

    public void parse(@NonNull Response<BaseResponse> response, @NonNull TrackedRequest trackedRequest) {
        if (response.isSuccessful()) {
            BaseResponse body = response.body();
            if (body == null) {
                trackedRequest.onEmptyResponse();
            } else {
                body.setStatusCode(response.code());
                trackedRequest.onResponse(body);
            }
            return;
        }
        String rawBody = null;
        ResponseBody errorBody = response.errorBody();
        if (errorBody != null) {
            try {
                rawBody = errorBody.string();
            } catch (IOException e) {
                // A failed read leaves rawBody null, so the failure is still reported, only
                // without the server's text.
                rawBody = null;
            }
        }
        GenericNetworkResponse<BaseResponse> body = new GenericNetworkResponse<>(
                response.code(), null, rawBody, response.headers().toMultimap());
        trackedRequest.onFailure(new NetworkOperationError(response.code(), response.message(), null, body));
    }

    public void parseFailure(@NonNull Throwable throwable, @NonNull TrackedRequest trackedRequest) {
        // A Throwable that is not an Exception, such as an Error, is wrapped so the error always
        // carries an Exception. The status is -1 because no HTTP answer arrived.
        Exception exception = throwable instanceof Exception ? (Exception) throwable : new Exception(throwable);
        trackedRequest.onFailure(new NetworkOperationError(-1, throwable.getMessage(), exception, null));
    }
}

/*
 * Base request task that recovers from a rejected property batch. On HTTP 400, when the failed
 * request carried more than one property, it sends each property again in its own request to the
 * same URI and endpoint. Success and empty responses do nothing, so subclasses override them.
 */
package com.quatato.requests;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.quatato.android.infrastructure.server.entitys.Property;
import com.quatato.android.infrastructure.server.requests.BaseRequest;
import com.quatato.android.infrastructure.server.responses.BaseResponse;
import com.quatato.connectivity.NetworkOperationError;
import com.quatato.utils.ActionDispatcher;
import com.quatato.utils.ResponseParser;

public class PropertySyncTask extends TrackedRequest {

    /**
     * A running total across every 400 error this task handles; it is never reset.
     */
    private int propertiesSent = 0;

    public PropertySyncTask(@NonNull String customPath, @NonNull ActionDispatcher actionDispatcher, @NonNull ResponseParser responseParser) {
        super(customPath, actionDispatcher, responseParser);
    }

    @Override
    protected void onError(@Nullable NetworkOperationError networkError) {
        if (networkError != null) {

            // Other status codes and a null error do nothing. For example, a 400 on a request with
            // three properties dispatches three single-property requests, and the count becomes 3.
            if (networkError.getHttpStatusCode() == 400) {
                if (networkRequest != null) {
                    Property[] properties = networkRequest.getRequest().getProperties();
                    if (properties != null && properties.length > 1) {
                        // Resend each property in its own request; a single property rejected
                        // alone is not resent.
                        for (Property property : properties) {
                            BaseRequest request = new BaseRequest(networkRequest.getRequest().getUri());
                            // Each resend uses a tracker with an empty path and no callback.
                            // Because its request holds one property, a second 400 is not split
                            // again.
                            SimpleTrackedRequest trackedRequest = new SimpleTrackedRequest("", dispatcher, parser, false);

                            request.setProperties(new Property[]{property});

                            // Code 12 is passed with every resend.
                            dispatcher.dispatch(new ActionDispatcher.NetworkRequest(networkRequest.getEndpoint(), request, trackedRequest, 12));
                            ++propertiesSent;
                        }
                    }
                }
            }
        }
    }

    @VisibleForTesting
    protected int getPropertiesSent() {
        return propertiesSent;
    }

    @Override
    protected void onSuccess(@NonNull BaseResponse response) {

    }

    @Override
    protected void onEmpty() {

    }
}

/*
 * Turns the query string of a launch deep link into a gateway interaction and sends it through
 * DataHolder. The constructor binds onIdentityStateChanged to the shared state store, and that
 * callback keeps the handled flag equal to the identity-transfer-disabled selector.
 * handleLaunchIntent checks that flag first, then skips recreated activities and intents without
 * data, and only then passes the URI to handleDeepLink, which builds the parameter map with
 * extractQueryParams.
 */
package com.quatato;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatato.android.api.request.GatewayInteraction;
import com.quatato.android.infrastructure.features.identitytransfer.IdentityTransferSelectors;
import com.quatato.android.infrastructure.state.StoreBinder;
import com.quatato.android.infrastructure.state.QuatatoState;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

public class DeepLinkHandler {

    /**
     * While true, handleLaunchIntent does nothing; only onIdentityStateChanged writes it.
     */
    private boolean handled = false;

    public DeepLinkHandler() {
        StoreBinder.bind(ServiceLocator.getStateStore(), this::onIdentityStateChanged);
    }

    private Unit onIdentityStateChanged(QuatatoState quatatoState) {
        this.handled = IdentityTransferSelectors.isIdentityTransferDisabled(quatatoState);
        return null;
    }

    /**
     * Extracts the query parameters of the link and sends them as an interaction.
     */
    void handleDeepLink(@NonNull Uri url) {
        HashMap<String, String> parameters = extractQueryParams(url);

        GatewayInteraction interaction =
            new GatewayInteraction.Builder()
                    .queryParameters(parameters)
                    .build();

        DataHolder
            .send(interaction)
            .execute(null);
    }

    void handleLaunchIntent(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        if (this.handled) {
            return;
        }

        // Without this check, a recreated activity would send the same intent's link again.
        if(savedInstanceState != null) {
            // the activity is being recreated from a saved state
            return;
        }

        Intent launchIntent = activity.getIntent();
        if(launchIntent == null) {
            return;
        }
        Uri deepLink = launchIntent.getData();
        if(deepLink != null) {
            handleDeepLink(deepLink);
        }
    }

    @NonNull
    protected HashMap<String, String> extractQueryParams(Uri link) {
        // Only the first value of each name is kept, so "?a=1&a=2" yields {a=1}; a link with no
        // query yields an empty map.
        Set<String> queryParams = link.getQueryParameterNames();
        HashMap<String, String> paramsMap = new HashMap<>();

        for (String queryParamName : queryParams) {
            List<String> queryParamValues = link.getQueryParameters(queryParamName);
            if(queryParamValues.size() > 0) {
                paramsMap.put(queryParamName, queryParamValues.get(0));
            }
        }

        return paramsMap;
    }
}

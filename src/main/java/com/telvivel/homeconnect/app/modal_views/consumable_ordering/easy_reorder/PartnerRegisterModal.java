/*
 * Loads the pairing page for the partner selected in the ConsumableOrderingFlow and intercepts the
 * auth-token redirect among the URIs passed to handleCustomUri. loadPage asks the REST client for
 * pairing data keyed by the selected partner's identifier, the appliance id and partnerId, and
 * resolves with the pairing link. When the redirect arrives, its path and query go to the REST
 * client. The outcome is stored on the flow as an error and an active flag, and the flow then
 * advances to its next step on the main thread.
 */
package com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.modal_views.generic.models.PageRequest;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.error.InternalErrorCode;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.rest.data.OrderingPartner;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import org.greenrobot.eventbus.EventBus;
import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import rx.Observable;

public class PartnerRegisterModal extends BaseEasyReorderModal {

    private final static TagLogger logger = LoggerKt.getLoggerForClass(PartnerRegisterModal.class);
    /**
     * Matched exactly against the URI path, so a trailing slash, an extra segment or a different
     * case is not treated as the token redirect.
     */
    public static final String AUTH_TOKEN_PATH = "/integratedServices/ers/auth/token";

    public PartnerRegisterModal(Context context, ResourceHelper resources, RestClient restClient, ApplianceModuleRegistry applianceStore, EventBus eventBus, String applianceId, String currentPartner) {
        super(context, resources, restClient, applianceStore, eventBus, applianceId, currentPartner);
    }

    @Override
    protected boolean handleCustomUri(@NonNull Uri uri) {
        // Returns true only for the token path when a flow is present; every other URI returns
        // false and is left unhandled here.
        if (isAuthTokenUri(uri)) {
            // The cast is unchecked, so the controller must hold a ConsumableOrderingFlow while
            // this modal is shown.
            ConsumableOrderingFlow consumableOrderingFlow = controller != null ? (ConsumableOrderingFlow) controller.get() : null;
            if (consumableOrderingFlow != null) {
                String targetUrl = buildPathWithQuery(uri);
                // The always callback runs for both outcomes, so the flow advances after success
                // and after failure alike.
                restClient.requestPasswordReset(targetUrl).always((state, partnerRegisterData, reason) -> {
                    // Inside always the state is RESOLVED or REJECTED, so anything not rejected
                    // counts as success.
                    boolean isSuccessful = state != Promise.State.REJECTED;
                    if (!isSuccessful) {
                        // The reason is stored and logged only on failure; setActive then records
                        // the outcome in both cases.
                        consumableOrderingFlow.setError(reason);
                        logger.warn("Calling redirect url for setting up partner service failed. Reason: {}", reason.getMessage());
                    }
                    consumableOrderingFlow.setActive(isSuccessful);
                    // next() is posted to the main looper because the callback may run on
                    // whichever thread settled the promise.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        consumableOrderingFlow.next().execute();
                    });
                });
                return true;
            }
        }
        return false;
    }

    private String buildPathWithQuery(@NonNull Uri uri) {
        // Scheme and host are dropped and the two placeholders are filled in order; a URI with
        // path /integratedServices/ers/auth/token and query code=x&state=y gives
        // /integratedServices/ers/auth/token?code=x&state=y.
        String path = uri.getPath();
        String query = uri.getQuery();
        String targetUrl = resources.format("%s?%s", path, query);
        return targetUrl;
    }

    private boolean isAuthTokenUri(Uri uri) {
        return (AUTH_TOKEN_PATH.equals(uri.getPath()));
    }

    @Override
    public Observable<Boolean> observeHeaderVisible() {
        return Observable.just(false);
    }

    @Override
    public Observable<String> observeTitle() {
        return Observable.just(null);
    }

    @Override
    public Promise<PageRequest, Error, Float> loadPage() {
        // While the request is in flight the deferred is returned unsettled, and done or fail
        // settles it later.
        Deferred<PageRequest, Error, Float> deferred = new DeferredObject<>();
        OrderingPartner selectedPartner = getSelectedPartner();
        Error error = null;
        // Without a selected partner, no request is sent and the promise is rejected at once with
        // REQUEST_FORBIDDEN.
        if (selectedPartner != null) {
            restClient.fetchPairingData(selectedPartner.getIdentifier(), applianceId, partnerId).
                    done(partnerRegisterData -> {
                        // The pairing link becomes the PageRequest; on failure the REST error is
                        // passed through unchanged by fail.
                        deferred.resolve(new PageRequest(partnerRegisterData.getParingLink()));
                    }).
                    fail(deferred::reject);
        } else {
            logger.debug("Trying to query the partner register link for direct order function but there was no partner selected.");
            error = Error.of(InternalErrorCode.REQUEST_FORBIDDEN, resources);
        }

        // error is set only in the no-partner branch, so a deferred handed to the request is not
        // rejected here as well.
        if (error != null) {
            deferred.reject(error);
        }
        return deferred.promise();
    }
}

/*
 * Shows the partner's product selection web page and watches for navigation to a fixed completion
 * URL. loadPage needs a selected partner from the base class. It requests a selection link for the
 * partner identifier, appliance id and partner id, passing the completion URL along, and resolves
 * a PageRequest with the returned link. handleCustomUri spots a URI starting with the completion
 * URL and moves the ordering flow on. Without a selected partner, loadPage rejects with a
 * REQUEST_FORBIDDEN error.
 */
package com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.modal_views.ModalViewSequence;
import com.telvivel.homeconnect.app.modal_views.generic.models.PageRequest;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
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

/**
 * This is the MVVM ViewModel implementation for the product selection process. During this process, the
 * user chooses what products they want to order from the selected partner.
 */
public class ProductSelectionViewModel extends BaseEasyReorderModal {

    private static final TagLogger logger = LoggerKt.getLoggerForClass(ProductSelectionViewModel.class);
    /**
     * Built once, when the class loads, from the value RestClient.placeholderState holds at that
     * moment; later changes to that state leave this constant unchanged.
     */
    public static final String PRODUCT_SELECTION_FINISHED_URL = RestClient.placeholderState.get() + "/integratedServices/ers/productSelection/finished";

    public ProductSelectionViewModel(final Context context, final ResourceHelper resources,
            final RestClient restClient, final ApplianceModuleRegistry moduleRegistry, final EventBus eventBus,
            final String partnerId, final String applianceId) {
        super(context, resources, restClient, moduleRegistry, eventBus, partnerId, applianceId);
    }

    /**
     * This is a prefix match, so trailing text is accepted: the completion URL followed by
     * ?status=ok still counts as finished. Null or empty input returns false.
     */
    private boolean isProductSelectionFinished(final String requestedUri) {
        if (TextUtils.isEmpty(requestedUri)) return false;
        return requestedUri.startsWith(PRODUCT_SELECTION_FINISHED_URL);
    }

    public Observable<Boolean> observeSubHeaderVisible() {
        return Observable.just(false);
    }

    @Override
    public Observable<String> observeTitle() {
        return Observable.just(null);
    }

    @Override
    protected boolean handleCustomUri(@NonNull final Uri requestedUri) {
        if (isProductSelectionFinished(requestedUri.toString())) {
            if (controller != null) {
                // A non-null controller that is not a ConsumableOrderingFlow makes this cast throw
                // ClassCastException. A null reference passes the cast and is caught by the check
                // below.
                ModalViewSequence orderingFlow = (ConsumableOrderingFlow) controller.get();
                if (orderingFlow != null) {
                    orderingFlow.next().execute();
                    // Returns true only after the flow has been told to advance; every other path
                    // returns false.
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Promise<PageRequest, Error, Float> loadPage() {
        final Deferred<PageRequest, Error, Float> deferred = new DeferredObject<>();
        Error possibleError = null;
        final OrderingPartner partner = getSelectedPartner();
        if (partner != null) {
            // The same completion URL that handleCustomUri tests for is sent with the request.
            restClient.fetchProductSelectionLink(partner.getIdentifier(), applianceId, partnerId,
                    PRODUCT_SELECTION_FINISHED_URL)
                    .done(data -> deferred.resolve(new PageRequest(data.getProductSelectionLink())))
                    .fail(deferred::reject);
        } else {
            logger.debug("Trying to query the product selection link for direct order function but there was no " +
                    "partner selected.");
            possibleError = Error.of(InternalErrorCode.REQUEST_FORBIDDEN, resources);
        }
        // In the no-partner case the promise is rejected before it is returned. Otherwise it
        // settles when the REST call completes.
        if (possibleError != null) deferred.reject(possibleError);
        return deferred.promise();
    }
}

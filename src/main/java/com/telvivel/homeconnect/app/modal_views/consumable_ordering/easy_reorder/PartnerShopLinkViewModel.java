/*
 * Loads the paired partner's shop page inside a reorder modal. loadPage looks up the partner
 * device configuration through the base class and asks the REST client for a shop link, keyed by
 * that configuration's icon name. It resolves a PageRequest carrying the link and a bearer
 * Authorization header built from the returned access token. Without a configuration, it rejects
 * with a REQUEST_FORBIDDEN error. Custom URIs are never intercepted, and only the left control is
 * enabled.
 */
package com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.modal_views.generic.models.PageRequest;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.error.InternalErrorCode;
import com.telvivel.homeconnect.app.services.http.HttpHeaderConstants;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import rx.Observable;

/**
 * This is the MVVM ViewModel implementation for requesting the partner shop URL.
 */
public class PartnerShopLinkViewModel extends BaseEasyReorderModal {

    private static final TagLogger logger = LoggerKt.getLoggerForClass(PartnerShopLinkViewModel.class);

    public PartnerShopLinkViewModel(final Context context, final ResourceHelper resources,
            final RestClient restClient, final ApplianceModuleRegistry moduleRegistry, final EventBus eventBus,
            final String partnerId, final String applianceId) {
        super(context, resources, restClient, moduleRegistry, eventBus, partnerId, applianceId);
    }

    @Override
    public Observable<Boolean> isLeftEnabled() {
        return Observable.just(true);
    }

    @Override
    public Observable<String> getTitleText() {
        return Observable.just(null);
    }

    @Override
    public Observable<String> getSubtitleText() {
        return Observable.just(resources.getString(R.string.easy_reordering_service_modal_close_button));
    }

    @Override
    protected boolean handleCustomUri(@NonNull final Uri requestedUri) {
        // Returning false means no URI is handled here, so nothing in this page ends the modal's
        // step.
        return false;
    }

    @Override
    public Observable<Boolean> isRightEnabled() {
        return Observable.just(false);
    }

    @Override
    public Promise<PageRequest, Error, Float> loadPage() {
        final Deferred<PageRequest, Error, Float> deferred = new DeferredObject<>();
        Error possibleError = null;
        if (findPartnerDeviceConfig() != null) {
            // The request is keyed by the configuration's icon name, not by the partner id passed
            // to the constructor.
            restClient.fetchEasyReorderShopLink(findPartnerDeviceConfig().getIconName()).done(data -> {
                final String shopLink = data.getShopLink();
                final String accessToken = data.getAccessToken();
                // Example: an access token abc gives the header value "Bearer abc" under the
                // Authorization header name.
                final Map<String, String> httpHeaderMap = MapUtils.mapOf(HttpHeaderConstants.AUTHORIZATION.getValue(),
                        "Bearer " + accessToken);
                deferred.resolve(new PageRequest(shopLink, httpHeaderMap));
            }).fail(deferred::reject);
        } else {
            logger.debug("Trying to query the partner shop link for direct order function but there was no paired " +
                    "partner for the consumable.");
            possibleError = Error.of(InternalErrorCode.REQUEST_FORBIDDEN, resources);
        }
        // In the no-configuration case the promise is already rejected before it is returned. In
        // the REST case it settles when the request completes.
        if (possibleError != null) deferred.reject(possibleError);
        return deferred.promise();
    }
}

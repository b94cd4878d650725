/*
 * Shows the partner's settings page for the appliance's paired consumable, authenticated with a
 * bearer token. loadPage takes the partner config of the consumable whose icon name equals
 * partnerId and requests the settings link and access token for its color code. It resolves with
 * that link plus an authorization header. Unlike the base, the left control is enabled and the
 * right one disabled; the left icon runs CloseSettingsCall, which executes the controller's
 * previous command. No custom URI is intercepted.
 */
package com.telvivel.homeconnect.app.modal_views.consumable_ordering.easy_reorder;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistry;
import com.telvivel.homeconnect.app.modal_views.ModalViewController;
import com.telvivel.homeconnect.app.modal_views.generic.models.PageRequest;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.error.InternalErrorCode;
import com.telvivel.homeconnect.app.services.http.HttpHeaderConstants;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.Map;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;

import org.greenrobot.eventbus.EventBus;
import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import rx.Observable;

public class PartnerSettingsModal extends BaseEasyReorderModal {

    private final static TagLogger logger = LoggerKt.getLoggerForClass(PartnerSettingsModal.class);

    public PartnerSettingsModal(Context context, ResourceHelper resources, RestClient restClient, ApplianceModuleRegistry applianceStore, EventBus eventBus, String applianceId, String partnerId) {
        super(context, resources, restClient, applianceStore, eventBus, applianceId, partnerId);
    }

    @Override
    public Observable<Boolean> isLeftEnabled() {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> isRightEnabled() {
        return Observable.just(false);
    }

    @Override
    public Command getLeftIcon() {
        // Each call creates a new command that runs closeModal, which steps the flow back.
        return new FunctionCommand(new CloseSettingsCall(this));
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
    public Promise<PageRequest, Error, Float> loadPage() {
        Deferred<PageRequest, Error, Float> deferred = new DeferredObject<>();
        Error error = null;
        // With no paired config, the promise is rejected at once with REQUEST_FORBIDDEN and no
        // request is made.
        if (findPartnerDeviceConfig() != null) {
            restClient.fetchSettingsLink(findPartnerDeviceConfig().getColorCode()
            ).done(partnerSettingsData -> {
                String settingsLink = partnerSettingsData.getSettingsLink();
                String accessToken = partnerSettingsData.getAccessToken();
                // For an access token t1, the header value is Bearer t1, under the name given by
                // HttpHeaderConstants.AUTHORIZATION.
                Map<String, String> authHeader = MapUtils.mapOf(
                        HttpHeaderConstants.AUTHORIZATION.getValue(),
                        "Bearer " + accessToken);
                deferred.resolve(new PageRequest(settingsLink, authHeader));
            }).fail(deferred::reject);
        } else {
            logger.debug("Trying to query the partner settings link for direct order function but there was no paired partner for the consumable.");
            error = Error.of(InternalErrorCode.REQUEST_FORBIDDEN, resources);
        }
        // Only the no-config branch sets error, so a deferred handed to the request is not
        // rejected here too.
        if (error != null) {
            deferred.reject(error);
        }
        return deferred.promise();
    }

    @Override
    protected boolean handleCustomUri(@NonNull Uri uri) {
        // Returning false leaves every URI unhandled by this modal.
        return false;
    }

    private Observable dismissStep() {
        ModalViewController modalViewController = controller != null ? controller.get() : null;
        if (modalViewController != null) {
            // Steps back by executing the previous command of the current controller.
            Command command = modalViewController.getPreviousCommand();
            command.execute();
        }
        return null;
    }

    /**
     * Invoked through CloseSettingsCall; returns null in every case.
     */
    public Observable closeModal() {
        dismissStep();
        return null;
    }
}

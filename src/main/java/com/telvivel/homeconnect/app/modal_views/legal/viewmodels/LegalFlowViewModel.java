/*
 * Builds and drives a modal sequence in which the user accepts the terms of service, the data
 * privacy terms, or both, depending on a legal error code. createFlow picks the pages, wraps them
 * in this sequence and returns an event that opens them in the agreement activity. Paging is left
 * to the base sequence until the last page. There, the next command passes the page values to the
 * REST client and fires the sequence result. The country code is read from the current account on
 * every call and is never stored.
 */
package com.telvivel.homeconnect.app.modal_views.legal.viewmodels;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.event_bus.Event;
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.modal_views.AgreementModalViewActivity;
import com.telvivel.homeconnect.app.modal_views.ModalView;
import com.telvivel.homeconnect.app.modal_views.ModalViewSequence;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.User;
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore;
import com.telvivel.homeconnect.app.services.error.HCADomainErrorCode;
import com.telvivel.homeconnect.app.services.localization.Localization;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;
import java.util.UUID;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

public class LegalFlowViewModel extends ModalViewSequence implements LegalViewModelContract {

    private final BaseProperty<Boolean> permissionState;
    private final BaseProperty<Boolean> acceptedState;
    private final BaseProperty<Integer> totalPages;
    private final BaseProperty<Integer> currentPage;
    private final BaseProperty<Boolean> customerState;
    private final RestClient restClient;

    /**
     * Generated once when the class loads, so every event built by createFlow carries the same id
     * for the life of the process.
     */
    public static final UUID requestId = UUID.randomUUID();

    public LegalFlowViewModel(final List<ModalView> views , RestClient restClient) {
        super(views);

        // Both page values start at -1. finishFlow passes them to setDimensions as they are,
        // unless something sets them first.
        currentPage = Value2.create(-1);
        totalPages = Value2.create(-1);

        acceptedState = Value2.create(false);
        permissionState = Value2.create(false);
        customerState = Value2.create(false);

        this.restClient = restClient;
    }

    /**
     * Returns the current user's country code in a new property on each call, or "" when there is
     * no account, user or country. Observers of one returned property therefore never see later
     * account changes.
     */
    @Override
    public BaseProperty<String> getLegalText() {
        Account currentAccount = Bootstrapper.getInstance().getServiceHub().getAccount();
        BaseProperty<String> ret = Value2.create("");
        User user;
        if(currentAccount != null && (user = currentAccount.getUser()) != null) {
            String countryCode = user.getCountry();
            if(countryCode != null)
                ret.set(countryCode);
        }
        return ret;
    }

    @Override
    public BaseProperty<Boolean> getPermissionState() {
        return permissionState;
    }

    @Override
    public BaseProperty<Boolean> getAcceptedState() {
        return acceptedState;
    }

    @Override
    public BaseProperty<Boolean> getCustomerState() {
        return customerState;
    }

    @Override
    public BaseProperty<Integer> getCurrentPage() {
        return currentPage;
    }

    @Override
    public BaseProperty<Integer> getTotalPages() {
        return totalPages;
    }

    private Command createLoadAction(){
        return new FunctionCommand(() -> {
            return finishFlow();
        });
    }

    /**
     * On the last page this returns the finishing command instead of the base step. With two
     * pages, index 1 equals size minus 1, so it finishes, while index 0 defers to super.next().
     * With an empty list, indexOf gives -1, which equals 0 minus 1, so the flow finishes at once.
     */
    @Override
    public Command next() {
        int currentModalIndex = views.indexOf(getCurrentView());
        boolean lastModalView = currentModalIndex == views.size() - 1;
        if(lastModalView) {
            return createLoadAction();
        } else
            return super.next();
    }

    /**
     * The REST call is not awaited: the result fires and an empty Observable is returned, so the
     * command completes immediately.
     */
    private Observable finishFlow() {
        restClient.setDimensions(currentPage.get(), totalPages.get());
        observeResults().fire(this);
        return Observable.empty();
    }

    /**
     * Maps the error code to pages. DPT gives privacy only, TOC gives terms only, and both gives
     * terms then privacy. Any other code gives an empty list, which next() finishes straight away.
     * Each page gets its own logged-in state set to false.
     */
    public static Event createFlow(Context context, SecureKeyValueStore secureKeyValueStore, @NonNull final AppSettings appSettings
            , @NonNull final TrackingManager trackingManager
            , @NonNull FeatureToggleProvider alertFactory
            , int legalErrorCode
    ){
        Bootstrapper instance = Bootstrapper.getInstance();

        ResourceHelper assetReader = instance.getAssetReader();
        EventBus eventBus = instance.getEventBus();
        RestClient restClient = instance.getRestClient();
        DatabaseManager databaseManager = instance.getDataManager();
        Localization localization = instance.getLocalization();
        final List<ModalView> viewModels;
        // isTrackingAllowed is passed as false here and below, so the privacy page's
        // hasTrackingCheckbox and isTrackingVisible always yield false in this flow.
        if (legalErrorCode == HCADomainErrorCode.DPT_NEED_ACCEPTANCE.getValue()) {
            viewModels = ListUtils.listOf(new DataPrivacyViewModel(context, assetReader,
                            instance.getRestClient(),
                            instance.getFileManager(),
                            instance.getPermissionManager(),
                            eventBus,
                            alertFactory,
                            databaseManager,
                            localization,
                            Value2.create(false), secureKeyValueStore, appSettings, false, trackingManager, null));
        } else if (legalErrorCode == HCADomainErrorCode.TOC_NEED_ACCEPTANCE.getValue()) {
            viewModels = ListUtils.listOf(new TermsOfServiceViewModel(context, assetReader,
                    instance.getRestClient(),
                    instance.getFileManager(),
                    instance.getPermissionManager(),
                    eventBus,
                    alertFactory,
                    databaseManager,
                    localization,
                    Value2.create(false), secureKeyValueStore, appSettings, trackingManager, null));
        } else if (legalErrorCode == HCADomainErrorCode.TOC_AND_DPT_NEED_ACCEPTANCE.getValue()) {
            viewModels = ListUtils.listOf(
                    new TermsOfServiceViewModel(context, assetReader,
                            instance.getRestClient(),
                            instance.getFileManager(),
                            instance.getPermissionManager(),
                            eventBus,
                            alertFactory,
                            databaseManager,
                            localization,
                            Value2.create(false), secureKeyValueStore, appSettings, trackingManager, null),
                    new DataPrivacyViewModel(context, assetReader,
                            instance.getRestClient(),
                            instance.getFileManager(),
                            instance.getPermissionManager(),
                            eventBus,
                            alertFactory,
                            databaseManager,
                            localization,
                            Value2.create(false), secureKeyValueStore, appSettings, false, trackingManager, null)
            );
        } else {
            viewModels = ListUtils.listOf();
        }
        final LegalFlowViewModel viewModel = new LegalFlowViewModel(viewModels, restClient);

        return new OpenModalViewEvent(viewModel, requestId, AgreementModalViewActivity.class);
    }
}

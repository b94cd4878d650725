package com.telvivel.homeconnect.app.modal_views.legal.viewmodels;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.localization.Localization;
import com.telvivel.homeconnect.app.services.permissions.PermissionManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.Map;

import ma.bindings.property.ObservableValue;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * This class represents the view model for the DPT
 */

public class DataPrivacyViewModel extends AgreementModalViewContentViewModel {

    private boolean trackingAllowed;

    /**
     * With no country code, opt-in is off and no asset lookup happens. Otherwise only the text
     * "true" (any case) counts as opted in.
     */
    private boolean isTrackingOptedIn(String countryCode) {
        if (countryCode != null) {
            return Boolean.parseBoolean(resources.getGlobalAssetValue("Configuration.Registration.TrackingConfirmation.OptIn",
                    countryCode, appInfo.getDaoSession().getGlobalAssetDao()));
        } else {
            return false;
        }
    }

    /**
     * The checkbox may show only when the constructor allowed tracking and the country opts in.
     */
    private Boolean isTrackingAccepted(String countryCode) {
        return trackingAllowed && isTrackingOptedIn(countryCode);
    }

    /**
     * Creates a new instance of type {@link DataPrivacyViewModel}
     *
     * @param applicationContext      The application context.
     * @param globalAssetReader       The asset reader for configuration files.
     * @param restClient              The rest client.
     * @param fileManager             The file manager.
     * @param settings                The permission manager.
     * @param eventBus                The global event bus.
     * @param databaseManager         The database manager.
     * @param loggedInState           The global logged in state.
     */
    public DataPrivacyViewModel(final Context applicationContext,
                                final ResourceHelper globalAssetReader,
                                final RestClient restClient,
                                final FileManager fileManager,
                                final PermissionManager settings,
                                final EventBus eventBus,
                                @NonNull FeatureToggleProvider alertFactory,
                                final DatabaseManager databaseManager,
                                final Localization localization,
                                final ObservableValue<Boolean> loggedInState,
                                final SecureKeyValueStore secureKeyValueStore,
                                @NonNull final AppSettings appSettings,
                                final boolean isTrackingAllowed,
                                @NonNull TrackingManager trackingManager,
                                @Nullable Map furtherParams) {
        super(applicationContext, globalAssetReader, restClient, fileManager, settings, eventBus, databaseManager, localization, loggedInState, secureKeyValueStore, appSettings, trackingManager, furtherParams);
        this.trackingAllowed = isTrackingAllowed;
    }

    /**
     * Returns the agreement type of the agreement the implementing class is handling.
     *
     * @return The agreement type.
     */
    @Override
    @NonNull
    public LegalAgreementType getAgreementType() {
        return LegalAgreementType.DPT;
    }

    /**
     * The title of the view.
     *
     * @return The title to display.
     */
    @Override
    @NonNull
    public Observable<String> getAgreementTitle() {
        return Observable.just(resources.getString(R.string.register_dataprivacy_title_label));
    }

    /**
     * Provides the label that should displayed along with the tracking checkbox if available.
     *
     * @return The corresponding label (Observable property).
     */
    @Override
    @NonNull
    public Observable<String> getTrackingText() {
        return Observable.just(resources.getString(R.string.register_dataprivacy_update_app_tracking_title));
    }

    /**
     * Provides the visibility flag for the tracking checkbox.
     *
     * @return True if the tracking checkbox should be
     * visible, false if not.
     */
    @Override
    @NonNull
    public Observable<Boolean> isTrackingVisible() {
        // Falls back to false when the controller is not yet attached or has been released.
        Observable fallback = Observable.just(false);
        if (controller == null || controller.get() == null) {
            return fallback;
        }
        // Depends on the controller implementing LegalViewModelContract, and reacts to changes of
        // its country code.
        return ((LegalViewModelContract) controller.get()).getLegalText().observe()
                .map(s -> isTrackingAccepted(s));
    }

    @Override
    public Observable<Boolean> isTrackingEnabled() {
        return getAcceptedState().observe();
    }

    /**
     * This is the one-time check, while isTrackingVisible follows later country changes.
     */
    @Override
    public boolean hasTrackingCheckbox() {
        return (parentModel.getLegalText().get() != null &&
                trackingAllowed &&
                isTrackingOptedIn(parentModel.getLegalText().get()));
    }

    /**
     * The text that should be shown in the confirmation button in the modal view.
     *
     * @return The corresponding text (Observable property).
     */
    @Override
    @NonNull
    public Observable<String> getAcceptText() {
        return Observable.just(resources.getString(R.string.register_dataprivacy_accept_button));
    }
}

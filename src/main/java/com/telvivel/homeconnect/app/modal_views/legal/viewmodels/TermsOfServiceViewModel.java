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
 * This class represents the view model for the TOS
 */

public class TermsOfServiceViewModel extends AgreementModalViewContentViewModel {

    /**
     * Creates a new instance of type {@link TermsOfServiceViewModel}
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
    public TermsOfServiceViewModel(final Context applicationContext,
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
                                   @NonNull TrackingManager trackingManager,
                                   @Nullable Map furtherParams) {
        super(applicationContext, globalAssetReader, restClient, fileManager, settings, eventBus, databaseManager, localization, loggedInState, secureKeyValueStore, appSettings, trackingManager, furtherParams);
    }

    /**
     * Implementing this in a sub class will provide the agreement type that can be handled
     * @return the agreement type to handle
     */
    @Override
    @NonNull
    public LegalAgreementType getAgreementType() {
        return LegalAgreementType.TOS;
    }

    /**
     * The title of the view.
     *
     * @return The title to display.
     */
    @Override
    @NonNull
    public Observable<String> getAgreementTitle() {
        return Observable.just(resources.getString(R.string.register_tos_title_label));
    }

    /**
     * Provides the label that should displayed along with the tracking checkbox if available.
     *
     * @return The corresponding label (Observable property).
     */
    @Override
    @NonNull
    public Observable<String> getTrackingText() {
        // Gives an observable that completes at once with no label, since terms of service never
        // shows a tracking checkbox.
        return Observable.empty();
    }

    /**
     * Tracking is never enabled for the terms of service.
     *
     * @return Always false.
     */

    @Override
    public Observable<Boolean> isTrackingEnabled() {
        // Stays false whatever the accepted state is, unlike the data privacy screen.
        return Observable.just(false);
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
        // Hidden whatever the country configuration says, so no tracking consent is ever asked on
        // this screen.
        return Observable.just(false);
    }


    /**
     * The text that should be shown in the confirmation button in the modal view.
     *
     * @return The corresponding text (Observable property).
     */
    @Override
    @NonNull
    public Observable<String> getAcceptText() {
        return Observable.just(resources.getString(R.string.register_tos_accept_button));
    }
}

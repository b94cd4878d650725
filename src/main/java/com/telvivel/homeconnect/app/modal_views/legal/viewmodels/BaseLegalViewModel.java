package com.telvivel.homeconnect.app.modal_views.legal.viewmodels;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.modal_views.ModalView;
import com.telvivel.homeconnect.app.modal_views.ModalViewSequence;
import com.telvivel.homeconnect.app.modal_views.customer_permissions.presenter.CustomerPermissionState;
import com.telvivel.homeconnect.app.modal_views.customer_permissions.presenter.CustomerPermissionViewModel;
import com.telvivel.homeconnect.app.services.error.HCADomainErrorCode;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData;
import com.telvivel.homeconnect.app.utils.ErrorUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

/**
 * The view model for the customer permissions modal.
 */

public class BaseLegalViewModel extends ModalViewSequence implements CustomerPermissionState, LegalViewModelContract {

    /**
     * Despite its name this holds the DatabaseManager, which is used to reach the global asset
     * DAO.
     */
    private final DatabaseManager appSettings;
    private final RestClient restClient;
    @NonNull
    private final FeatureToggleProvider alertFactory;
    private final EventBus eventBus;
    private final ResourceHelper translator;
    /**
     * getLegalText exposes this country code, so the flag lookups and the submit call follow any
     * change made to it.
     */
    private final BaseProperty<String> countryCode = Value2.create();
    private final BaseProperty<Boolean> marketingPermission;
    private final BaseProperty<Boolean> dataCollection;
    private final BaseProperty<Boolean> marketingNewsletter;
    private final BaseProperty<Boolean> permissionState;
    private final BaseProperty<Boolean> acceptedState;
    private final BaseProperty<Boolean> trackingEnabled;
    private final BaseProperty<Integer> totalPages;
    private final BaseProperty<Integer> currentPage;

    /**
     * Creates a new instance of type {@link BaseLegalViewModel}
     * @param views The views to be displayed.
     * @param appSettings The database manager.
     * @param translator The translator.
     * @param restClient The REST client.
     * @param eventBus The global event bus.
     */
    public BaseLegalViewModel(final List<ModalView> views,
                       final String countryCode,
                       final DatabaseManager appSettings,
                       final ResourceHelper translator,
                       final RestClient restClient,
                       final EventBus eventBus,
                       @NonNull FeatureToggleProvider alertFactory) {
        super(views);

        currentPage = Value2.create(-1);
        totalPages = Value2.create(-1);

        acceptedState = Value2.create(false);
        permissionState = Value2.create(false);

        // The four consent flags start unset, and submitPermissions leaves out any that are still
        // null.
        trackingEnabled = Value2.create();
        marketingPermission = Value2.create();
        dataCollection = Value2.create();
        marketingNewsletter = Value2.create();

        this.appSettings = appSettings;
        this.translator = translator;
        this.restClient = restClient;
        this.eventBus = eventBus;
        this.countryCode.set(countryCode);
        this.alertFactory = alertFactory;
    }

    /**
     * The country code the legal content refers to.
     * @return The country code (Observable property).
     */
    @Override
    public BaseProperty<String> getLegalText() {
        return countryCode;
    }

    /**
     * The permission flag.
     * @return The corresponding flag (Observable property).
     */
    @Override
    public BaseProperty<Boolean> getPermissionState(){
        return permissionState;
    }

    /**
     * The accepted flag.
     * @return The corresponding flag (Observable property).
     */
    @Override
    public BaseProperty<Boolean> getAcceptedState(){
        return acceptedState;
    }

    /**
     * The global flag to the permissions to track user interaction.
     * @return The corresponding flag (Observable property).
     */
    @Override
    public BaseProperty<Boolean> getCustomerState() {
        return trackingEnabled;
    }

    /**
     * The flag if marketing consent is permitted.
     * @return The corresponding flag (Observable property).
     */
    @Override
    public BaseProperty<Boolean> getMarketingPermission() {
        return marketingPermission;
    }

    /**
     * The flag if marketing updates are permitted.
     * @return The corresponding flag (Observable property).
     */
    @Override
    public BaseProperty<Boolean> getMarketingNewsletter() {
        return marketingNewsletter;
    }

    /**
     * The current page index.
     * @return The current page index.
     */
    @Override
    public BaseProperty<Integer> getCurrentPage() {
        return currentPage;
    }

    /**
     * The total number of pages.
     * @return The total number of pages.
     */
    @Override
    public BaseProperty<Integer> getTotalPages() {
        return totalPages;
    }

    /**
     * The state of the data collection agreement.
     * @return Observable property.
     */
    @Override
    public BaseProperty<Boolean> getDataCollection() {
        return dataCollection;
    }

    /**
     * Steps forward and jumps over a CustomerPermissionViewModel when shouldSkipPermissionScreen
     * says so. Only a permission screen directly after the current view is checked. For example,
     * with 3 views on index 0 and a skippable view 1, it goes to 2. On index 1 with view 2
     * skippable, it submits.
     */
    @Override
    public Command next() {
        int nextIndex = views.indexOf(getCurrentView()) + 1;
        boolean permissionScreenShouldBeSkipped = nextIndex < views.size() &&
                views.get(nextIndex) instanceof CustomerPermissionViewModel &&
                shouldSkipPermissionScreen();

        if(permissionScreenShouldBeSkipped)
            nextIndex++;

        // Uses <= because the skip can move nextIndex past the end.
        boolean lastModalView = views.size() <= nextIndex;
        if(lastModalView) {
            return createLoadAction();
        } else
            return getGoToCommand(nextIndex);
    }

    /**
     * The command that submits the country and the chosen permissions and closes the sequence.
     * @return The command described above.
     */
    private Command createLoadAction(){
        return new FunctionCommand(this::submitPermissions);
    }

    /**
     * Each flag becomes a named pair, or null when unset, so the form post only has answered
     * fields. The returned observable finishes at once and does not wait for the request chain.
     */
    private Observable submitPermissions() {
        Pair<String, Boolean> marketingPermission = this.marketingPermission.get() != null ? new Pair<>("marketingPermission", this.marketingPermission.get()) : null;
        Pair<String, Boolean> dataCollection = this.dataCollection.get() != null ? new Pair<>("dataCollection", this.dataCollection.get()) : null;
        Pair<String, Boolean> marketingNewsletter = this.marketingNewsletter.get() != null ? new Pair<>("marketingNewsletter", this.marketingNewsletter.get()) : null;
        Pair<String, Boolean> trackingEnabled = this.trackingEnabled.get() != null ? new Pair<>("trackingEnabled", this.trackingEnabled.get()) : null;

        // Order matters: a fetch failure shows a dialog, while success posts the consent form,
        // and only once that is saved reloads the account locale and closes.
        restClient.fetchPage(countryCode.get(), currentPage.get(), totalPages.get())
                .fail(e -> handleCountryChangeError(e))
                .then((org.jdeferred.DonePipe<Object, Object, com.telvivel.homeconnect.app.services.error.Error, Float>) o -> {
                    return saveMarketingSettings(
                            trackingEnabled,
                            marketingPermission,
                            dataCollection,
                            marketingNewsletter,
                            o);
                })
                .then((org.jdeferred.DoneCallback<Object>) o -> onSubmitSuccess(o));
        return Observable.empty();
    }

    private void closeView() {
        observeResults().fire(this);
    }

    /**
     * Runs the whole submit again, so the flags are read fresh from their current values.
     */
    private void retryCountryChange() {
        createLoadAction().execute();
    }

    private void dismissView() {
        observeResults().fire(this);
    }

    /**
     * A missing or non-"true" asset value becomes false, since Boolean.valueOf on null or other
     * text gives false.
     */
    @NonNull
    private Boolean getFlag(String flagPath) {
        return Boolean.valueOf(
                translator.getGlobalAssetValue(
                        flagPath,
                        countryCode.get(),
                        appSettings.getDaoSession().getGlobalAssetDao()
                )
        );
    }

    /**
     * Whether the customer permission screen should be skipped for the current country.
     * @return True if the screen is hidden or has nothing to show.
     */
    private boolean shouldSkipPermissionScreen() {
        // Skips when the page is hidden by configuration, when the summary is empty or missing, or
        // when none of the three consent sections is visible.
        boolean hideCustomerPermissionPage = getFlag("Registration.CustomerPermissionScreen.Hidden");
        // Despite its name this is true when all three sections are hidden.
        boolean showDescription = !getFlag("Legal.MarketingPermission.LP44.Visible")
                && !getFlag("Legal.DataCollection.Visible")
                && !getFlag("Legal.MarketingNewsletter.Visible");

        String marketingPermissionSummary = translator.getGlobalAssetValue("Legal.MarketingPermission.Summary",
                countryCode.get(), appSettings.getDaoSession().getGlobalAssetDao());

        boolean shouldDisplayMarketingPermissionDescription = marketingPermissionSummary != null && !marketingPermissionSummary.isEmpty();

        boolean descriptionDisabled = !shouldDisplayMarketingPermissionDescription || showDescription;

        return descriptionDisabled || hideCustomerPermissionPage;
    }

    private void handleCountryChangeError(com.telvivel.homeconnect.app.services.error.Error e) {
        // A not-allowed country change only offers to close. Other errors offer a retry or an
        // abort.
        if (ErrorUtils.matchesAnyErrorCode(e, HCADomainErrorCode.COUNTRY_CHANGE_NOT_ALLOWED.getValue())) {
            eventBus.post(new ShowAlertDialogEvent(new ErrorAlertDialogData(e, null, this::closeView)));
        } else {
            CustomAlertDialogData d = new CustomAlertDialogData(
                translator.getString(R.string.register_tos_country_update_failed_alert_title),
                translator.getString(R.string.register_tos_country_update_failed_alert_message),
                translator.getString(R.string.register_tos_country_update_failed_alert_retry),
                this::retryCountryChange,
                translator.getString(R.string.register_tos_country_update_failed_alert_abort),
                this::dismissView
            );
            eventBus.post(new ShowAlertDialogEvent(d));
        }
    }

    /**
     * The order of the first four pairs does not matter to the caller, which passes tracking
     * first. The result object is ignored. A failed post shows the same retry or abort dialog as
     * a failed country change.
     */
    private org.jdeferred.Promise<Object, com.telvivel.homeconnect.app.services.error.Error, Float> saveMarketingSettings(Pair<String, Boolean> trackingEnabled, Pair<String, Boolean> marketingPermission, Pair<String, Boolean> dataCollection, Pair<String, Boolean> marketingNewsletter, Object o) {
        return restClient.postFormData((Pair) trackingEnabled, (Pair) marketingPermission, (Pair) dataCollection, (Pair) marketingNewsletter)
                .fail(e -> handleCountryChangeError((com.telvivel.homeconnect.app.services.error.Error) e));
    }

    private void onSubmitSuccess(Object o) {
        restClient.fetchAccountLocale();
        observeResults().fire(this);
    }
}

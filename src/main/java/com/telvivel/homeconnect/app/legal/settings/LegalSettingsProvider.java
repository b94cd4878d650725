/*
 * Builds the legal section of the settings screen as an Rx stream of setting item view models. The
 * stream holds a header, fixed rows for imprint, terms of use, data protection, bundled library
 * licenses and customer permissions, one license row per qualifying appliance of the account, and
 * an inventory legal notes row. Rows react to the shared account property and to the RestClient
 * login and update events, so their visibility and enabled state recompute when the account
 * changes. Row actions either post events on the event bus (web page, modal view, activity) or
 * hand URLs to the document manager. The terms and data protection rows fetch a PDF URL over REST
 * and then download the file.
 */
package com.telvivel.homeconnect.app.legal.settings;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent;
import com.telvivel.homeconnect.app.event_bus.OpenWebPageEvent;
import com.telvivel.homeconnect.app.event_bus.StartActivityEvent;
import com.telvivel.homeconnect.app.modal_views.customer_permissions.presenter.CustomerPermissionSubmitModel;
import com.telvivel.homeconnect.app.modal_views.customer_permissions.presenter.CustomerPermissionViewModelImpl;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.Content;
import com.telvivel.homeconnect.app.model.dao.GlobalAsset;
import com.telvivel.homeconnect.app.model.dao.GlobalAssetDao;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.OtherAsset;
import com.telvivel.homeconnect.app.model.dao.User;
import com.telvivel.homeconnect.app.modules.content.settings.activities.DocumentInteractionActivity;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.services.filemanagement.DocumentManager;
import com.telvivel.homeconnect.app.services.localization.Localization;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.rest.data.LegalData;
import com.telvivel.homeconnect.app.settings.SettingItemProvider;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.OtherAssetUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.utils.extensions.AccountExtensionsKt;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.event.Event2;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import org.greenrobot.eventbus.EventBus;
import org.jdeferred.DoneCallback;
import org.jdeferred.DoneFilter;
import org.jdeferred.DonePipe;
import org.jdeferred.Promise;

import rx.Observable;

import static com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel.ButtonType.ENUM;
import static com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel.ButtonType.EXTERNAL_LINK;
import static com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel.ButtonType.INTERNAL_LINK;
import static rx.Observable.just;

public class LegalSettingsProvider implements SettingItemProvider {

    private static final TagLogger LOG = LoggerKt.getLoggerForClass(LegalSettingsProvider.class);

    /**
     * Legal data keys handed to RestClient.fetchLegalData through loadPdfUrl; the response carries
     * the PDF URL to download.
     */
    private static final String TOS_PATH = "/account/tos";
    private static final String DPT_PATH = "/account/dpt";

    private final Context context;
    private final TrackingManager tracker;
    private final GlobalAssetDao globalAssetDao;
    private final Localization localization;
    private final EventBus eventBus;
    private final RestClient restClient;
    private final ResourceHelper stringProvider;
    private final DocumentManager fileManager;
    @NonNull
    private final BaseProperty<Account> accountHolder;
    /**
     * Passed unchanged as the first argument of every item view model built here.
     */
    private final List<ValueControlViewModel> widgetViewModels;
    private final DatabaseManager databaseManager;
    /**
     * Shared by the imprint row and by the terms and data protection commands, which delegate to
     * it for logins that are not registered, so its canExecute also drives those rows in that
     * case.
     */
    private final Command imprintCommand;

    public LegalSettingsProvider(
            final Context context,
            final GlobalAssetDao globalAssetDao,
            final EventBus eventBus,
            final RestClient restClient,
            final ResourceHelper stringProvider,
            final BaseProperty<Account> accountHolder,
            final DocumentManager fileManager,
            final TrackingManager tracker,
            final DatabaseManager databaseManager,
            final Localization localization,
            final List<ValueControlViewModel> widgetViewModels) {

        this.context = context;
        this.globalAssetDao = globalAssetDao;
        this.eventBus = eventBus;
        this.restClient = restClient;
        this.stringProvider = stringProvider;
        // A null holder is replaced by a Value2 holding null, so the field is never null and later
        // get() and observe() calls only have to handle a null account.
        this.accountHolder = null != accountHolder ? accountHolder : Value2.create(null);
        this.fileManager = fileManager;
        this.tracker = tracker;
        this.databaseManager = databaseManager;
        this.localization = localization;
        this.widgetViewModels = widgetViewModels;
        // The lambda captures the constructor parameter, which is the same bus instance stored in
        // the field.
        this.imprintCommand = new FunctionCommand(() -> showImprint(eventBus));
    }

    @Override
    public Observable<List<SettingItemViewModel>> getSettingItems() {
        // Merges three list sources with RxUtils.concatListsOf: the fixed rows, built once here,
        // the appliance license rows, which re-emit with login, update and account changes, and
        // the single inventory notes row.
        final Observable<List<SettingItemViewModel>> items = RxUtils.concatListsOf(
                // Imprint
                // Terms of use
                // Data protection
                // Licenses
                // Customer permissions
                just(ListUtils.listOf(
                        createImprintItem(),
                        createTermsItem(),
                        createDataProtectionItem(),
                        createLicensesItem(),
                        createRecommendationsItem()))

                // Licence items of the account's appliances
                ,
                observeLegalItems()

                // Inventory list legal notes
                ,
                just(ListUtils.listOf(createInventoryLegalItem()))
        );

        // The header's visibility is derived from the same merged stream, so it follows whatever
        // rows are currently emitted.
        final SettingItemViewModel licenseInfoItem = createLicenseInformationItem(items);

        // put the license information header in front
        return items.map(list -> {
            // Inserts the one header instance into each emitted list, shifting the other rows down
            // by one index.
            list.add(0, licenseInfoItem);
            return list;
        });
    }


    /**
     * Used as the combineLatest combiner in observeMarketingVisible. The Void argument only
     * triggers recomputation, and summary is the country string from observeLegalText. A null or
     * empty country yields false without any asset lookup. Otherwise the global asset
     * "Legal.MarketingPermission.Summary" is resolved with that country, and the row counts as
     * visible only if the result is not empty.
     */
    private boolean hasMarketingSummary(@SuppressWarnings("unused") final Void v, final String summary) {
        final String marketingText = !TextUtils.isEmpty(summary)
                ? stringProvider.getGlobalAssetValue("Legal.MarketingPermission.Summary", summary, this.globalAssetDao)
                : "";
        return !TextUtils.isEmpty(marketingText);
    }

    /**
     * Opens the imprint link from the global asset with key "Legal.Global.Link".
     */
    private Observable showImprint(final EventBus eventBus) {
        // unique() expects at most one asset with this key; the asset's unit field is used as the
        // page URL.
        final GlobalAsset asset = this.globalAssetDao.queryBuilder()
                .where(GlobalAssetDao.Properties.Key.eq("Legal.Global.Link"))
                .unique();
        if (null == asset) {
            LOG.debug("Cannot show the Imprint in a Browser because the Global asset was not found");
        } else {
            final String url = asset.getUnit();
            eventBus.post(new OpenWebPageEvent(url));
        }
        // The work is a synchronous event post, so an empty observable lets the command finish at
        // once.
        return Observable.empty();
    }

    /**
     * Submits a request to download a pdf file indicated by the URL.
     */
    private Promise requestLegalPdf(final String titleKey, final String url) {
        // The download is requested in the current app language; the promise resolves with the
        // local file path that onPdfLoaded receives.
        return this.fileManager.fetchAssetPath(url, titleKey, this.localization.getCurrentLanguage());
    }

    /**
     * Defines what happens when the fetch pdf request was handled.
     */
    private void onPdfLoaded(final BaseProperty progressObservable, final String pathToFile) {

        // Publish the result
        progressObservable.set(true);

        // Notify all
        this.fileManager.postAssetReady(pathToFile);
    }

    /**
     * Loads the URL for the requested legal pdf asset.
     */
    private Promise<String, com.telvivel.homeconnect.app.services.error.Error, Float> loadPdfUrl(final String key) {
        // key is one of the path constants, for example "/account/tos" for the terms row.
        final Promise<LegalData, com.telvivel.homeconnect.app.services.error.Error, Float> legalData = this.restClient.fetchLegalData(key);
        // Maps the LegalData result to its PDF URL; a failed REST call stays a failed promise and
        // reaches the error callback of the caller's chain.
        return legalData.then((DoneFilter<LegalData, String>) input -> input.getPdfURL());
    }

    /**
     * Starts the legal data pdf link fetch and the file download and observes progress.
     */
    private Observable fetchAndStorePdf(BaseProperty progressObservable, String key, final String assetTitleKey) {
        // Mark as not ready (we'll show the loading ui)
        progressObservable.set(false);
        // Chains three asynchronous steps: resolve the PDF URL, download the file, then mark the
        // property ready and post the asset path. A failure at any step is handed to
        // fileManager.handleDownloadError.
        this.loadPdfUrl(key).then((DonePipe<String, String, com.telvivel.homeconnect.app.services.error.Error, Float>) input -> requestLegalPdf(assetTitleKey, input))
                .then((DoneCallback<String>) innerInput -> onPdfLoaded(progressObservable, innerInput), this.fileManager::handleDownloadError);

        // Returns before the download finishes; progress is reported only through
        // progressObservable, which the command uses as its canExecute.
        return Observable.empty();
    }

    private Observable<Event2<Account>> observeCurrentAccount() {
        // startWith seeds the stream with the holder's current account, so subscribers get a value
        // right away instead of waiting for the first update event.
        return RestClient.accountUpdated.asObservable()
                .startWith(Event2.of(null, null != this.accountHolder ? this.accountHolder.get() : null));
    }

    private Command createOpenLinkCommand(final String key) {

        // switchMap drops the previous account's canExecute stream each time the account changes
        // and follows the one derived from the new account.
        final Observable<Boolean> canExecute = this.accountHolder.observe().switchMap(account -> createLinkCommand(key, account));
        return new FunctionCommand(() -> executeLink(key), canExecute);
    }

    private Observable openCustomerPermissions() {
        // The permissions modal is posted only when both an account and its user exist; otherwise
        // the command does nothing.
        final Account account = accountHolder.get();
        if (null != account) {
            final User user = account.getUser();
            if (null != user) {
                eventBus.post(new OpenModalViewEvent(new CustomerPermissionSubmitModel(
                        ListUtils.listOf(
                                new CustomerPermissionViewModelImpl(
                                        this.context,
                                        this.stringProvider,
                                        this.databaseManager,
                                        this.tracker,
                                        null)),
                        user,
                        this.tracker,
                        this.restClient)));
            }
        }
        return Observable.empty();
    }

    private Observable createLinkCommand(final String key, final Account account) {
        // Registered logins take canExecute from a fetch command built for this key and country;
        // all other accounts, including a null one, take it from the imprint command.
        final String country = getAccountCountry(account);
        if (!AccountExtensionsKt.isRegisteredLogin(account)) {
            // Not a registered login: fall back to the imprint
            return this.imprintCommand.canExecute();
        } else {
            return createFetchCommand(key, country).canExecute();
        }
    }

    private Observable executeLink(final String key) {
        if (!AccountExtensionsKt.isRegisteredLogin(this.accountHolder.get())) {
            // Not a registered login: fall back to the imprint
            this.imprintCommand.execute();
        } else {
            // Each execution builds a fresh fetch command with its own ready property and runs it
            // right away.
            createFetchCommand(key, getAccountCountry(this.accountHolder.get())).execute();
        }
        return Observable.empty();
    }

    @Nullable
    private String getAccountCountry(@Nullable final Account account) {
        if (null != account) {
            final User user = account.getUser();
            if (null != user) {
                String country = user.getCountry();
                if (!TextUtils.isEmpty(country)) {
                    return country;
                }
            }
        }
        return null;
    }

    @NonNull
    private Command createFetchCommand(final String key, @Nullable final String country) {
        // The property starts true so the command is enabled at once; fetchAndStorePdf sets it to
        // false while loading, and onPdfLoaded sets it back to true.
        final BaseProperty<Boolean> isReadyObservable = Value2.create(true);
        return new FunctionCommand(() -> fetchAndStorePdf(isReadyObservable, key, country), isReadyObservable.observe());
    }


    @NonNull
    private Observable<String> observeLegalText() {
        // distinctUntilChanged skips re-emissions of the same account. switchMap then follows that
        // user's country observable and stops listening to the previous user. The stream emits
        // null while there is no account or no user.
        final Observable<String> result = this.accountHolder.observe().distinctUntilChanged()
                .switchMap(account -> {
                    Observable<String> returnValue = just(null);
                    if (null != account) {
                        final User user = account.getUser();
                        if (null != user) returnValue = user.getCountryObservable();
                    }
                    return returnValue;
                });
        return result;
    }


    private Observable<Boolean> observeExpirationNotesEnabled() {
        return observeExpirationNotesVisible();
    }

    /**
     * Observes whether the inventory list expiration legal notes asset is visible for the current account.
     */
    private Observable<Boolean> observeExpirationNotesVisible() {
        final Observable<Event2<Account>> observableAccount = observeCurrentAccount();

        // Maps each account event to a flag. For example, a null account gives false, and an
        // account whose "InventoryList.Expiration.Legal.Notes.Link" other asset has a true value
        // gives true.
        Observable<Boolean> visibleValue = observableAccount.map(event -> {
            boolean isVisible = false;
            final Account account = event.getValue();
            if (null != account) {
                // Find the item in the other assets list
                final OtherAsset asset = OtherAssetUtils.findOtherAsset("InventoryList.Expiration.Legal.Notes.Link", account);
                if (null != asset) isVisible = asset.isValueTrue();
            }
            return isVisible;
        });
        return visibleValue;
    }

    private Observable showExpirationNotes() {
        final Account account = this.accountHolder.get();
        if (null != account) {
            // The other asset's data field is used as the download URL; a missing account or asset
            // is only logged.
            final OtherAsset asset = OtherAssetUtils.findOtherAsset("InventoryList.Expiration.Legal.Notes.Link", account);
            if (null != asset) {
                final String url = asset.getData();
                this.fileManager.downloadAsset(url);
            } else {
                LOG.warn("Other asset {} not found, InventoryList expiration legal notes not shown.", "InventoryList.Expiration.Legal.Notes.Link");
            }
        } else {
            LOG.debug("Account is null, InventoryList expiration legal notes not shown.");
        }
        return Observable.empty();
    }


    private Observable<Boolean> observeMarketingVisible() {
        final Observable<Void> legalRequirements = fetchLegalRequirements().distinctUntilChanged();

        // Recomputes marketing visibility whenever the login/update trigger or the user's country
        // emits.
        return Observable.combineLatest(legalRequirements, observeLegalText(), this::hasMarketingSummary);
    }


    private Observable<Void> fetchLegalRequirements() {
        // Both event streams are seeded with startWith, so combineLatest emits once immediately
        // and again on each login or account update event. The combined value is always null, so
        // the stream serves only as a trigger.
        return Observable.combineLatest(
                RestClient.accountLoggedIn.asObservable().startWith(Event2.of(null, null)),
                RestClient.accountUpdated.asObservable().startWith(Event2.of(null, null)),
                (loginEvent, updateEvent) -> null);
    }

    private SettingItemViewModel createInventoryLegalItem() {
        final Command command = new FunctionCommand(this::showExpirationNotes);

        // The sixth argument follows the inventory notes asset flag, whereas the fixed rows pass
        // just(true) in that position.
        return new SimpleSettingButtonItemViewModel(
                this.widgetViewModels,
                localizedString(R.string.settings_app_settings_inventorylist_legal_label),
                Observable.empty(),
                just(""),
                just(true),
                observeExpirationNotesEnabled(),
                localizedString(R.string.settings_app_settings_inventorylist_legal_button),
                command,
                EXTERNAL_LINK,
                R.id.setting_legal_expiration_date);
    }

    private Observable<List<SettingItemViewModel>> observeLegalItems() {
        // Rebuilds the appliance license rows when the trigger fires or when a different account
        // is set on the holder.
        return Observable.combineLatest(
                fetchLegalRequirements().distinctUntilChanged()

                ,
                this.accountHolder.observe().distinctUntilChanged()

                ,
                (v, account) -> buildApplianceItems(v, account)

        );
    }

    private SettingItemViewModel createLicenseInformationItem(final Observable<List<SettingItemViewModel>> items) {
        // Each new list replaces the previous subscription, and the header's visibility is
        // combined with RxUtils.orAll from the isVisible streams of all rows in that list.
        final Observable<Boolean> visibleItems = items
                .switchMap(innerItems -> RxUtils.orAll(ListUtils.mapToList(innerItems, SettingItemViewModel::isVisible)));
        final SettingItemViewModel licenseInfoItem = new DefaultSettingItemViewModel(this.widgetViewModels,
                localizedString(R.string.settings_licenceinformation_title_label),
                Observable.empty(),
                visibleItems);
        return licenseInfoItem;
    }

    private SettingItemViewModel createImprintItem() {
        // Reuses the shared imprint command, so this row and the fallback paths open the same
        // page.
        final Command command = this.imprintCommand;

        return new SimpleSettingButtonItemViewModel(
                this.widgetViewModels,
                localizedString(R.string.settings_app_settings_imprint_title),
                Observable.empty(),
                just(""),
                just(true),
                just(true),
                localizedString(R.string.settings_licenceinformation_tocontent_button),
                command,
                EXTERNAL_LINK,
                R.id.setting_legal_imprint);
    }

    private SettingItemViewModel createTermsItem() {
        // Uses the terms of service key, so execution downloads that PDF for registered logins and
        // opens the imprint otherwise.
        final Command command = createOpenLinkCommand(TOS_PATH);

        return new SimpleSettingButtonItemViewModel(
                this.widgetViewModels,
                localizedString(R.string.settings_licenceinformation_tos_label),
                Observable.empty(),
                just(""),
                just(true),
                just(true),
                localizedString(R.string.settings_licenceinformation_tocontent_button),
                command,
                EXTERNAL_LINK,
                R.id.setting_legal_terms_and_conditions_of_use);
    }

    private SettingItemViewModel createDataProtectionItem() {
        // Same flow as the terms row, with the data protection key.
        final Command command = createOpenLinkCommand(DPT_PATH);

        return new SimpleSettingButtonItemViewModel(
                this.widgetViewModels,
                localizedString(R.string.settings_licenceinformation_dpt_label),
                Observable.empty(),
                just(""),
                just(true),
                just(true),
                localizedString(R.string.settings_licenceinformation_tocontent_button),
                command,
                EXTERNAL_LINK,
                R.id.setting_legal_data_protection_declaration);
    }

    private SettingItemViewModel createLicensesItem() {
        // Stays empty if the asset cannot be read, so the row still opens a document, just with
        // empty text.
        String content = "";
        try {
            final InputStream is = this.context.getAssets().open("licenses.txt");
            final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
            final StringBuilder strBuilder = new StringBuilder();
            String line;
            // readLine strips line terminators, so each line gets a "\n" back; the result always
            // ends with a newline unless the file is empty.
            while ((line = bufferedReader.readLine()) != null) {
                strBuilder.append(line);
                strBuilder.append("\n");
            }
            content = strBuilder.toString();
        } catch (IOException e) {
            LOG.warn("Can't read licences: {}", e.getMessage());
        }
        // Copies the result into an effectively final variable so the command lambda can capture
        // it.
        final String text = content;
        final Command command = new FunctionCommand(() -> openLicenses(text));
        return new SimpleSettingButtonItemViewModel(
                this.widgetViewModels,
                localizedString(R.string.settings_app_settings_usedlibraries_label),
                Observable.empty(),
                just(""),
                just(true),
                just(true),
                localizedString(R.string.settings_licenceinformation_tocontent_button),
                command,
                INTERNAL_LINK,
                R.id.setting_legal_licence_information_app);
    }

    private Observable openLicenses(String content) {
        // Wraps the license text in an intent for DocumentInteractionActivity, titled with the
        // same label as the row, and asks the event bus to start it.
        final Intent intent = DocumentInteractionActivity.createTextIntent(this.context, content, this.stringProvider.getString(R.string.settings_app_settings_usedlibraries_label));
        eventBus.post(new StartActivityEvent(intent));
        return Observable.empty();
    }

    private SettingItemViewModel createRecommendationsItem() {
        final Command command = new FunctionCommand(this::openCustomerPermissions);

        // The fifth argument follows whether the current account is a registered login, and the
        // sixth follows marketing visibility from observeMarketingVisible.
        return new SimpleSettingButtonItemViewModel(
                this.widgetViewModels,
                localizedString(R.string.settings_app_settings_permissions_of_recommendations_title),
                Observable.empty(),
                just(""),
                accountHolder.observe()
                        .map(oldValue -> AccountExtensionsKt.isRegisteredLogin(oldValue)),
                observeMarketingVisible(),
                localizedString(R.string.settings_information_customer_permissions_manage_button_title),
                command,
                ENUM,
                R.id.setting_legal_recommendations_and_additional_information);
    }

    private Observable openApplianceLicense(Content content) {
        // The content's thumbnail URL is used as the download address of the license document.
        final String url = content.getThumbnailUrl();
        this.fileManager.downloadAsset(url);
        return Observable.empty();
    }

    private SettingItemViewModel createApplianceLicenseItem(final HomeApplianceData appliance, final Content content) {
        final Command command = new FunctionCommand(() -> openApplianceLicense(content));

        // The title is formatted once from the appliance alias at build time; it is not rebuilt
        // when the alias changes unless the whole list is rebuilt.
        return new SimpleSettingButtonItemViewModel(
                this.widgetViewModels,
                just(this.stringProvider.formatResString(R.string.settings_appliances_licence_information_title, appliance.getAlias())),
                just(null),
                just(null),
                just(true),
                just(true),
                localizedString(R.string.settings_licenceinformation_tocontent_button),
                command,
                EXTERNAL_LINK,
                R.id.setting_legal_licence_information);
    }

    /**
     * The Void argument only carries the trigger. With a null account the list is empty. Demo
     * appliances and appliances without FOSS content are skipped. For example, three appliances,
     * one demo and one without content, yield a single row.
     */
    private List buildApplianceItems(final Void v, final Account account) {
        final List items = new LinkedList();
        if (null != account) {
            final List<HomeApplianceData> homeAppliances = account.getHomeAppliances();
            for (final HomeApplianceData appliance : homeAppliances) {
                final Content content = appliance.findFossContent();
                if (!appliance.isDemo() && null != content) {
                    items.add(createApplianceLicenseItem(appliance, content));
                }
            }
        }
        return items;
    }

    private Observable<String> localizedString(@StringRes final int stringRes) {
        // The string is resolved once at call time, so the emitted text does not follow a later
        // language change.
        return just(this.stringProvider.getString(stringRes));
    }

    @Override
    public void shutdown() {

    }

}

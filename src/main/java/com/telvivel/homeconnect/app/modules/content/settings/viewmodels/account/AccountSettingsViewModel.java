/*
 * Builds the account settings list for the current account's user. getSettingItems switches on the
 * account property and, for each user the account emits, rebuilds nine items in a fixed order:
 * title, migration card, first name, last name, email, phone, password, country and delete.
 * Editable fields come from createEditableItem, which keeps a model-tracking copy and an edited
 * copy of each value, follows model updates through the shared binder and submits edits through
 * postFormData. Changing country opens a picker and, on a new choice, the legal modal views.
 * Deleting the account asks for the password and turns the persistent connection off while the
 * request runs. shutdown releases the tracked subscriptions.
 */
package com.telvivel.homeconnect.app.modules.content.settings.viewmodels.account;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.util.Pair;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.base.ObservableCache;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.SingleSelectListControlDialog;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.event_bus.LocalityEvent;
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent;
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.AppLinksBuilder;
import com.telvivel.homeconnect.app.modal_views.ModalView;
import com.telvivel.homeconnect.app.modal_views.customer_permissions.presenter.CustomerPermissionViewModelImpl;
import com.telvivel.homeconnect.app.modal_views.legal.viewmodels.BaseLegalViewModel;
import com.telvivel.homeconnect.app.modal_views.legal.viewmodels.DataPrivacyViewModel;
import com.telvivel.homeconnect.app.modal_views.legal.viewmodels.TermsOfServiceViewModel;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.User;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.CiamMigrationCardItemViewModelImpl;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.DefaultSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.EditableTextItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.ValueStatusItem;
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.error.HCADomainErrorCode;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.localization.Localization;
import com.telvivel.homeconnect.app.services.localization.multihub.HubManager;
import com.telvivel.homeconnect.app.services.permissions.PermissionManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.settings.SettingItemProvider;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.EditTextAlertDialogData;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData;
import com.telvivel.homeconnect.app.ui2019.widgets.ciammigrationcard.CiamMigrationCardViewModel;
import com.telvivel.homeconnect.app.utils.AccountUtils;
import com.telvivel.homeconnect.app.utils.ErrorUtils;
import com.telvivel.homeconnect.app.utils.InputValidators;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.PersistentConnectionProvider;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditTextStyle;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.List;
import java.util.Map;

import ma.bindings.command.FunctionCommand;
import ma.bindings.event.EventSource;
import ma.bindings.validation.BindingValidators;
import ma.bindings.validation.PropertyBinding;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import ma.bindings.widget.CommandBinder;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class AccountSettingsViewModel implements SettingItemProvider {

    /**
     * Shared enabled stream handed to the button, status and editable items. Editable items AND it
     * with their own save flag.
     */
    private final Observable<Boolean> isEnabled;
    private final BaseProperty<Account> accountObservable;
    private final DatabaseManager appState;
    @NonNull
    private final AppSettings modelService;
    @NonNull
    private final FeatureToggleProvider applianceRepository;
    private final TrackingManager tracker;
    private final List<ValueControlViewModel> sections;
    private final Localization localization;

    /**
     * Holds one subscription per editable field, each linking the field's model stream to its two
     * properties. shutdown releases them all with unbindAll.
     */
    private final CommandBinder connectionState = new LoggingBinder();

    private final ObservableCache navigationState = new ObservableCache();

    /**
     * Validation bindings keyed by property name, for example "firstname" or "email". Building the
     * list again for a new user replaces the entry stored under the same key.
     */
    private final Map<String, PropertyBinding<String>> fieldValidators = MapUtils.mapOf();

    /**
     * Starts as FALSE, and shutdown emits FALSE again.
     */
    private final BehaviorSubject<Boolean> saveRequested = BehaviorSubject.create(Boolean.FALSE);

    private final PermissionManager permissions;
    private final ResourceHelper resources;
    private final RestClient restClient;
    private final EventBus eventBus;
    private final HubManager countryProvider;
    private final FileManager fileManager;
    private final CiamMigrationCardViewModel ciamMigrationCard;
    @NonNull
    private final PersistentConnectionProvider connectionSettings;
    private final Context context;
    /**
     * Fired with this view model after the server confirms that the account was deleted.
     */
    private final EventSource<Object> commandQueue;
    private final SecureKeyValueStore secureStore;

    /**
     * Only stores the collaborators. No item or subscription exists until getSettingItems is
     * subscribed and the account emits.
     */
    public AccountSettingsViewModel(
            Context pContext,
            ResourceHelper resources,
            DatabaseManager appStateService,
            RestClient pRestClient,
            EventBus bus,
            @NonNull FeatureToggleProvider pApplianceRepository,
            Localization pLocalization,
            HubManager pCountryProvider,
            FileManager pFileManager,
            PermissionManager pPermissions,
            BaseProperty<Account> pAccountObservable,
            List<ValueControlViewModel> pSections,
            Observable<Boolean> pIsEnabled,
            SecureKeyValueStore pSecureStore,
            @NonNull AppSettings pModelService,
            TrackingManager pTracker,
            @NonNull CiamMigrationCardViewModel pciamMigrationCard,
            @NonNull PersistentConnectionProvider pConnectionSettings,
            EventSource<Object> pCommandQueue) {
        context = pContext;
        this.resources = resources;
        appState = appStateService;
        restClient = pRestClient;
        eventBus = bus;
        localization = pLocalization;
        countryProvider = pCountryProvider;
        fileManager = pFileManager;
        permissions = pPermissions;
        accountObservable = pAccountObservable;
        sections = pSections;
        isEnabled = pIsEnabled;
        commandQueue = pCommandQueue;
        secureStore = pSecureStore;
        modelService = pModelService;
        applianceRepository = pApplianceRepository;
        tracker = pTracker;
        ciamMigrationCard = pciamMigrationCard;
        connectionSettings = pConnectionSettings;
    }

    /**
     * The button text is the "change password" title rather than a stored value. Pressing it runs
     * showResetPassWordDialog.
     */
    private SettingItemViewModel createPasswordItem() {
        return new SimpleSettingButtonItemViewModel(
                this.sections,
                this.stringOf(R.string.settings_user_password_label),
                Observable.just(null),
                Observable.just(null),
                this.isEnabled,
                Observable.just(Boolean.TRUE),
                this.stringOf(R.string.settings_account_change_password_button_title),
                this.createChangePasswordAction(),
                SettingButtonItemViewModel.ButtonType.ENUM,
                R.id.setting_personal_data_password);
    }

    /**
     * The title row takes no enabled stream and is always visible.
     */
    private SettingItemViewModel createTitleItem() {
        return new DefaultSettingItemViewModel(
                this.sections,
                Observable.just(this.resources.getString(R.string.settings_user_title_label)),
                Observable.just(null),
                Observable.just(Boolean.TRUE));
    }

    private SettingItemViewModel createCiamMigrationItem() {
        return new CiamMigrationCardItemViewModelImpl(this.sections, this.ciamMigrationCard);
    }

    /**
     * Visibility comes from the global asset configuration for the user's country.
     * Boolean.parseBoolean yields false for null or any text other than "true" in any letter case,
     * so a missing asset hides the row.
     */
    private SettingItemViewModel createPhoneNumberItem(@NonNull final User user) {
        final Observable phoneVisible = Observable.just(
                Boolean.parseBoolean(
                        this.resources.getGlobalAssetValue(
                                "Configuration.Registration.MobilePhoneNumber.Visible",
                                user.getCountry(),
                                this.appState.getDaoSession().getGlobalAssetDao()
                        )
                )
        );
        Observable<String> label = this.stringOf(R.string.settings_user_cellphone_label);
        // Accounts that log in by registered email can edit the phone number, checked against the
        // country's configured pattern. All other login types get a read-only status row bound to
        // the same phone stream.
        if (Account.LoginType.REGISTERED_EMAIL.equals(user.getAccount().getLoginType())) {
            String phoneRegex = this.resources.getGlobalAssetValue(
                    "Configuration.Registration.MobilePhoneNumber.RegEx",
                    user.getCountry(),
                    this.appState.getDaoSession().getGlobalAssetDao()
            );
            return this.createEditableItem(
                    () -> user.getCellPhone(),
                    user.getCellPhoneObservable(),
                    "cellphone",
                    label,
                    input -> InputValidators.patternValidation(input, phoneRegex),
                    R.id.setting_personal_cell_phone,
                    phoneVisible
            );
        }
        return new ValueStatusItem(
                this.sections,
                label,
                Observable.just(null),
                Observable.just(null),
                this.isEnabled,
                phoneVisible,
                user.getCellPhoneObservable(),
                Observable.just(this.resources.getColorInt(R.attr.onBackgroundColor3)),
                R.id.setting_personal_cell_phone,
                true
        );
    }

    /**
     * The value shown is the localized country name: each code emitted by the user is mapped
     * through Localization.getCountryName.
     */
    private SettingItemViewModel createCountryItem(User user) {
        return new SimpleSettingButtonItemViewModel(
                this.sections,
                this.stringOf(R.string.settings_user_country_label),
                Observable.just(null),
                Observable.just(null),
                this.isEnabled,
                Observable.just(Boolean.TRUE),
                user.getCountryObservable().map(
                        code -> this.localization.getCountryName(code)
                ),
                this.createSelectCountryAction(user),
                SettingButtonItemViewModel.ButtonType.ENUM,
                R.id.setting_personal_data_country);
    }

    private SettingItemViewModel createFirstNameItem(final User user) {
        return this.createEditableItem(
                () -> user.getFirstName(),
                user.getFirstNameObservable(),
                "firstname",
                this.stringOf(R.string.settings_user_firstname_label),
                value -> InputValidators.nameValidation(value),
                R.id.setting_personal_data_firstname,
                Observable.just(Boolean.TRUE)
        );
    }

    private SettingItemViewModel createLastNameItem(final User user) {
        return this.createEditableItem(
                () -> user.getLastName(),
                user.getLastNameObservable(),
                "lastname",
                this.stringOf(R.string.settings_user_familyname_label),
                value -> InputValidators.nameValidation(value),
                R.id.setting_personal_data_surname,
                Observable.just(Boolean.TRUE)
        );
    }

    /**
     * Mirrors the phone row. Email is editable only for REGISTERED_PHONE logins, and every other
     * login type sees it read-only.
     */
    private SettingItemViewModel createEmailItem(User user) {
        return Account.LoginType.REGISTERED_PHONE.equals(user.getAccount().getLoginType())
                ? this.createEditableItem(
                () -> user.getEmail(),
                user.getEmailObservable(),
                "email",
                this.stringOf(R.string.settings_user_email_label),
                value -> InputValidators.emailValidation(value),
                R.id.setting_personal_data_email,
                Observable.just(Boolean.TRUE)
        )
                : (SettingItemViewModel) new ValueStatusItem(
                this.sections,
                this.stringOf(R.string.settings_user_email_label),
                Observable.just(null),
                Observable.just(null),
                this.isEnabled,
                Observable.just(Boolean.TRUE),
                user.getEmailObservable(),
                Observable.just(this.resources.getColorInt(R.attr.onBackgroundColor3)),
                R.id.setting_personal_data_email,
                true
        );
    }

    private SettingItemViewModel createDeleteAccountItem(User user) {
        return new SimpleSettingButtonItemViewModel(
                this.sections,
                this.stringOf(R.string.settings_account_delete_account_label),
                Observable.just(null),
                Observable.just(null),
                this.isEnabled,
                Observable.just(Boolean.TRUE),
                this.stringOf(R.string.settings_user_delete_account_button),
                this.createDeleteAccountAction(user),
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                R.id.setting_personal_data_delete_account);
    }

    /**
     * Resolves the string once, when it is called, and wraps it in a one-value stream, so the text
     * stays fixed for the lifetime of the item.
     */
    private Observable<String> stringOf(@StringRes int resId) {
        return Observable.just(this.resources.getString(resId));
    }

    /**
     * A null account gives an empty list. Otherwise every emission of the account's user stream
     * produces a new list through buildPersonalDataItems.
     */
    private Observable<List<SettingItemViewModel>> buildItems(Account pAccount) {

        return pAccount != null
                ? pAccount.getUserObservable().map(pUser -> this.buildPersonalDataItems(pUser))
                : Observable.just(ListUtils.<SettingItemViewModel>listOf());
    }

    /**
     * A null user gives an empty list. The items are created fresh on each call, so each rebuild
     * also registers a new tracking subscription for each of the three editable fields.
     */
    private List<SettingItemViewModel> buildPersonalDataItems(final User user) {
        return user != null
                ? ListUtils.listOf(
                this.createTitleItem(),
                this.createCiamMigrationItem(),
                this.createFirstNameItem(user),
                this.createLastNameItem(user),
                this.createEmailItem(user),
                this.createPhoneNumberItem(user),
                this.createPasswordItem(),
                this.createCountryItem(user),
                this.createDeleteAccountItem(user))
                : ListUtils.<SettingItemViewModel>listOf();
    }

    /**
     * Puts back the persistent connection flag saved before the delete request.
     * ICORE_UNEXPECTED_ERROR is given a dedicated title and message before the alert is shown. Any
     * other error is shown with its own texts.
     */
    private void onDeleteAccountError(boolean pPreviousPersistentConnection, Error pError) {
        this.connectionSettings.setPersistentHCAConnection(pPreviousPersistentConnection);
        if (ErrorUtils.matchesAnyErrorCode(
                pError,
                HCADomainErrorCode.ICORE_UNEXPECTED_ERROR.getValue()
        )) {
            pError.setMessageResource(R.string.settings_user_delete_account_icore_error_message);
            pError.setTitleResource(R.string.settings_user_delete_account_icore_error_title);
        }

        this.eventBus.post(new ShowAlertDialogEvent(new ErrorAlertDialogData(pError)));
    }

    /**
     * Fires the command queue and posts a LocalityEvent first. Then, when a user is present, it
     * resets the account's relations and clears its stored files through FileManager.
     */
    private void onAccountDeleted(User pUser, Object pResult) {
        this.commandQueue.fire(this);
        this.eventBus.post(new LocalityEvent(true));
        if (pUser != null) {
            Account account = pUser.getAccount();
            account.resetRelations();
            this.fileManager.clearAccountData(account);
        }
    }

    /**
     * Shows the error, then resets both the tracked value and the edited value to what the model
     * getter returns now, and re-enables saving. Example: the model holds "Anna", the user submits
     * "Ann@" and the request fails, so both properties go back to "Anna".
     */
    private void onRequestFailed(
            BaseProperty<String> pRequestValue,
            Func0<String> pRestoreRequestValue,
            BaseProperty<String> pEditableValue,
            BaseProperty<Boolean> pSaveEnabled,
            Error error
    ) {
        this.eventBus.post(new ShowAlertDialogEvent(new ErrorAlertDialogData(error)));
        pRequestValue.set(pRestoreRequestValue.call());
        pEditableValue.set(pRestoreRequestValue.call());
        pSaveEnabled.set(Boolean.TRUE);
    }

    /**
     * The current flag is captured before it is switched off, so the failure path can restore it.
     * The failure handler is attached before the success handler.
     */
    private void deleteAccountWithPassword(final User user, String password) {
        final boolean previousPersistentConnection = this.connectionSettings.isPersistentHCAConnection();
        this.connectionSettings.setPersistentHCAConnection(false);
        this.restClient.deleteSetting(password)
                .fail(
                        pError -> this.onDeleteAccountError(previousPersistentConnection, pError)
                )
                .done(pResult -> this.onAccountDeleted(user, pResult));
    }

    /**
     * The confirm callback receives the text typed into the field as the password and starts the
     * deletion. Cancel does nothing.
     */
    private void showDeleteAccountAlert(final User user, int messageResource) {
        EditTextAlertDialogData alertData = new EditTextAlertDialogData(
                this.resources.getString(R.string.settings_user_delete_account_alert_title),
                this.resources.getString(messageResource),
                0,
                this.resources.getString(R.string.settings_user_delete_account_alert_placeholder),
                1,
                (String) null,
                BindingValidators.ofValue(""),
                this.resources.getString(R.string.settings_appliances_confirmation_confirm_button),
                password -> this.deleteAccountWithPassword(user, password),
                this.resources.getString(R.string.settings_appliances_confirmation_cancel_button),
                () -> {
                });
        this.eventBus.post(new ShowAlertDialogEvent(alertData));
    }

    /**
     * A different message resource is used when AccountUtils.isHoodSuperuser returns true for the
     * user's account.
     */
    private void confirmDeleteAccount(@NonNull User user) {
        this.showDeleteAccountAlert(
                user,
                AccountUtils.isHoodSuperuser(user.getAccount())
                        ? R.string.settings_user_delete_account_alert_message_superuser
                        : R.string.settings_user_delete_account_alert_message
        );
    }

    /**
     * Country codes from HubManager are sorted by their localized names, and the user's current
     * country is preselected. The selection callback compares the new choice with that previous
     * value.
     */
    private void showCountryPicker(String pPreviousCountrySelection) {
        List<String> countryIds = this.localization.sortCountryCodesByLocalizedNames(
                this.countryProvider.getCountryCodes()
        );
        Observable<String> previousSelection = Observable.just(pPreviousCountrySelection);
        Action1<String> selectionChangeCallback =
                newSelection -> this.showLegalDialogs(pPreviousCountrySelection, newSelection);
        SingleSelectListControlDialog dialog = new SingleSelectListControlDialog<>(
                this.resources,
                this.eventBus,
                Observable.just(this.resources.getString(R.string.settings_user_country_change_title)),
                Observable.just(this.resources.getString(R.string.settings_user_country_change_message)),
                Value2.create(countryIds),
                this.localization::getCountryName,
                previousSelection,
                selectionChangeCallback
        );
        this.eventBus.post(new ControlDialogEvent(dialog));
    }

    /**
     * Builds an editable row with two properties seeded from the model getter. Every emission of
     * pChangedValue overwrites both, including text the user is still editing. The validation
     * binding is stored under pPropertyName. The save button is enabled only while isEnabled and
     * the local save flag are both true. The command's can-execute stream comes from
     * createValidationObservable.
     */
    private SettingItemViewModel createEditableItem(
            Func0<String> pValueProvider,
            Observable<String> pChangedValue,
            String pPropertyName,
            Observable<String> pLabel,
            Func1<BaseProperty<String>, PropertyBinding<String>> pValidationProvider,
            int pViewId,
            Observable<Boolean> pIsVisible
    ) {
        // The getter is called twice so that the tracked value and the edited value are separate
        // properties with the same starting text.
        BaseProperty<String> autoUpdateValue = Value2.create(pValueProvider.call());

        BaseProperty<String> editableValue = Value2.create(pValueProvider.call());

        this.connectionState.track(
                pChangedValue,
                newValue -> {
                    autoUpdateValue.set(newValue);
                    editableValue.set(newValue);
                }
        );

        // The validation provider receives the edited property, so the validation follows what the
        // user types, not the model value.
        PropertyBinding editableBinding = pValidationProvider.call(editableValue);
        this.fieldValidators.put(pPropertyName, (PropertyBinding<String>) editableBinding);

        // Set to false while a submit request is pending, which disables the save button and
        // blocks a second submit.
        BaseProperty<Boolean> saveEnabled = Value2.create(Boolean.TRUE);
        Observable enabledSaveItem = RxUtils.andAllOf(
                this.isEnabled,
                saveEnabled.observe()
        );
        FunctionCommand command = new FunctionCommand(
                () -> this.submitChange(saveEnabled, pPropertyName, editableValue, autoUpdateValue, pValueProvider),
                this.createValidationObservable(
                        editableValue,
                        (PropertyBinding<String>) editableBinding
                )
        );
        return new EditableTextItem(
                this.sections,
                pLabel,
                Observable.just(null),
                Observable.just(null),
                enabledSaveItem,
                pIsVisible,
                editableValue,
                autoUpdateValue,
                NewEditTextStyle.DEFAULT,
                ((PropertyBinding<String>) editableBinding).observe(),
                Observable.just(this.resources.getString(R.string.settings_account_send_button_text)),
                command,
                SettingButtonItemViewModel.ButtonType.TRANSPARENT,
                pViewId
        );
    }

    /**
     * Combines the field's validator with a minLength(0) binding on the same text. Whenever the
     * length binding reports true, the field's own validity decides the result.
     */
    private Observable<Boolean> createValidationObservable(
            BaseProperty<String> pEditableText,
            PropertyBinding<String> pValidation
    ) {
        PropertyBinding requiredText = PropertyBinding.create(
                pEditableText,
                BindingValidators.minLength(0)
        );
        // an unfulfilled length requirement counts as valid input
        return Observable.combineLatest(
                pValidation.observe(),
                requiredText.observe(),
                (valid, newText) -> !((Boolean) newText) ? Boolean.TRUE : valid
        );
    }

    /**
     * A null selection, or one equal to the current country, does nothing. Otherwise three modal
     * views are queued in this order: terms of service, data privacy and customer permissions.
     * They are wrapped in a BaseLegalViewModel that gets the selected locality. This method sends
     * nothing to the server itself.
     */
    private void showLegalDialogs(
            String pCurrentLocality,
            String pSelectedLocality
    ) {
        if (pSelectedLocality != null) {
            if (!pSelectedLocality.equals(pCurrentLocality)) {
                List<ModalView> modalViews = ListUtils.listOf(
                        new TermsOfServiceViewModel(
                                this.context,
                                this.resources,
                                this.restClient,
                                this.fileManager,
                                this.permissions,
                                this.eventBus,
                                this.applianceRepository,
                                this.appState,
                                this.localization,
                                Value2.create(Boolean.TRUE),
                                this.secureStore,
                                this.modelService,
                                this.tracker,
                                null
                        ),
                        new DataPrivacyViewModel(
                                this.context,
                                this.resources,
                                this.restClient,
                                this.fileManager,
                                this.permissions,
                                this.eventBus,
                                this.applianceRepository,
                                this.appState,
                                this.localization,
                                Value2.create(Boolean.TRUE),
                                this.secureStore,
                                this.modelService,
                                true,
                                this.tracker,
                                null
                        ),
                        new CustomerPermissionViewModelImpl(
                                this.context,
                                this.resources,
                                this.appState,
                                this.tracker,
                                null
                        )
                );
                this.eventBus.post(
                        new OpenModalViewEvent(
                                new BaseLegalViewModel(
                                        modalViews,
                                        pSelectedLocality,
                                        this.appState,
                                        this.resources,
                                        this.restClient,
                                        this.eventBus,
                                        this.applianceRepository
                                )
                        )
                );
            }
        }
    }

    /**
     * Opens the picker and returns a one-value stream straight away. The choice arrives later
     * through the picker callback.
     */
    private Observable<?> selectCountry(User user) {
        this.showCountryPicker(user.getCountry());
        return Observable.just((Object) null);
    }

    /**
     * Only shows the confirmation dialog. The deletion request starts from the dialog's confirm
     * callback.
     */
    private Observable<?> requestAccountDeletion(User user) {
        this.confirmDeleteAccount(user);
        return Observable.just((Object) null);
    }

    /**
     * Disables saving, then posts the property name with the edited text. Success only re-enables
     * saving, because the tracked value changes only when the model stream emits. Failure restores
     * both values through onRequestFailed. The command's stream completes at once and does not
     * wait for the response.
     */
    private Observable<?> submitChange(
            BaseProperty<Boolean> pSaveEnabled,
            String pPropertyName,
            BaseProperty<String> pEditableValue,
            BaseProperty<String> pRequestValue,
            Func0<String> pRestoreRequestValue
    ) {
        pSaveEnabled.set(Boolean.FALSE);
        // For example, ("firstname", "Anna") when the first-name row is saved with "Anna".
        Pair<String, Object> propertyRequest = new Pair<>(pPropertyName, pEditableValue.get());
        this.restClient
                .postFormData(propertyRequest)
                .then(
                        success -> {
                            pSaveEnabled.set(Boolean.TRUE);
                        },
                        pError -> {
                            this.onRequestFailed(
                                    pRequestValue,
                                    pRestoreRequestValue,
                                    pEditableValue,
                                    pSaveEnabled,
                                    pError
                            );
                        }
                );
        return Observable.just((Object) null);
    }

    private FunctionCommand createSelectCountryAction(final User user) {
        return new FunctionCommand(() -> this.selectCountry(user));
    }

    /**
     * Records the tap with the tracker first, then asks for navigation to the change-password
     * link. No dialog is opened here.
     */
    private Observable<?> showResetPassWordDialog() {
        this.tracker.trackActionByName("Tap.Button.ChangePassword");
        this.eventBus.post(
                new NavigateToDirectionEvent(AppLinksBuilder.changePasswordLink())
        );
        return Observable.just((Object) null);
    }

    private FunctionCommand createChangePasswordAction() {
        return new FunctionCommand(this::showResetPassWordDialog);
    }

    private FunctionCommand createDeleteAccountAction(final User user) {
        return new FunctionCommand(() -> this.requestAccountDeletion(user));
    }

    /**
     * switchMap drops the previous account's user stream when the account property changes, so
     * only the newest account's items are emitted.
     */
    @Override
    public Observable<List<SettingItemViewModel>> getSettingItems() {
        return this.accountObservable.observe().switchMap(
                pAccount -> this.buildItems(pAccount)
        );
    }

    /**
     * Unbinding the binder stops model updates from reaching items already built. saveRequested is
     * set back to FALSE.
     */
    @Override
    public void shutdown() {
        this.connectionState.unbindAll();
        this.navigationState.unsubscribeAll();
        this.saveRequested.onNext(Boolean.FALSE);
    }
}

/*
 * Drives a registration form that binds name, country, email, confirmation email, phone and
 * password inputs to properties taken from a flow view model held by the controller. It builds one
 * item model per field and derives each field's validity, color, label and visibility from
 * reactive streams. The selected country code is the central state: it decides whether the phone
 * field shows, which phone pattern and placeholder apply, and whether email is required.
 * initialize must run before createSettingItems, because the item builders read the fields it
 * assigns. Submitting stores the country's region, copies the confirmation email and a
 * phone-entered flag into the flow, then advances.
 */
package com.telvivel.homeconnect.app.modal_views.registration.phoneverification;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.SingleSelectListControlDialog;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.modal_views.ModalViewTracking;
import com.telvivel.homeconnect.app.modal_views.settings.actions.SettingsModalViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingEditTextItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.TextInputItem;
import com.telvivel.homeconnect.app.services.localization.Localization;
import com.telvivel.homeconnect.app.services.localization.multihub.HubManager;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.RxUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.TrackingHelper;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.InputValidators;
import com.telvivel.homeconnect.app.widgets.edit_text.NewEditTextStyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;
import ma.bindings.validation.PropertyBinding;
import ma.bindings.validation.BindingValidators;

import org.greenrobot.eventbus.EventBus;
import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Registration form modal that collects name, country, email and phone, and defers every field's
 * storage to the RegistrationFlowViewModel it gets from the controller.
 */
public class RegistrationUserDataViewModel extends SettingsModalViewModel implements ModalViewTracking {

    /**
     * Fixed tracking section pair, returned by getExtras and attached to every tracked button tap
     * below.
     */
    private static final Map<String, Object> SECTION_PARAMS = Collections.unmodifiableMap(MapUtils.mapOf(
            "APP_SECTION1", "Registration",
            "APP_SECTION2", "Form"
    ));

    private final EventBus eventBus;
    private final HubManager countryCodeProvider;
    private final DatabaseManager settings;
    private final Localization localization;
    private final TrackingManager tracker;
    /**
     * Source of most field properties; reads and writes go through the property objects it
     * returns, and submit writes the confirmation email and phone flag into it.
     */
    private RegistrationFlowViewModel dataSource;

    /**
     * Item list cache: empty until createSettingItems first fills it, then reused so the items and
     * their streams are built only once.
     */
    @NonNull
    private final BaseProperty<List<SettingItemViewModel>> formItems = Value2.create(ListUtils.listOf());

    /**
     * The confirmation email lives here rather than in the flow; it reaches the flow only on
     * submit, through getEmailConfirmation.
     */
    private final BaseProperty<String> emailRepetition = Value2.create("");
    private final BaseProperty<String> passwordRepetition = Value2.create("");

    private BaseProperty<String> firstName;
    private BaseProperty<String> familyName;
    private BaseProperty<String> countryCode;
    private BaseProperty<String> email;
    private BaseProperty<String> password;
    private BaseProperty<String> verificationCode;
    private BaseProperty<String> phoneNumber;
    private Observable<Boolean> phoneNumberValid;

    private List<String> countryCodes;
    /**
     * Phone sending state: onVerificationResult clears isSending and isVerifying, while
     * resendCountdown, isResendPossible and isSending feed the phone description text.
     */
    private final BaseProperty<Boolean> isSending = Value2.create(false);
    private final BaseProperty<Long> resendCountdown = Value2.create(0L);
    private final BaseProperty<Boolean> isResendPossible = Value2.create(false);
    private final BaseProperty<Boolean> isVerifying = Value2.create(false);
    /**
     * Once set, phone pattern failures count toward item validity and the error color, through
     * phoneValidObservable.
     */
    private final BaseProperty<Boolean> showPhoneError = Value2.create(false);
    private Observable<Boolean> emailValid;
    private Observable<Boolean> emailRepetitionValid;
    private Observable<Boolean> passwordValid;

    public RegistrationUserDataViewModel(Context context, ResourceHelper resources, EventBus eventBus,
                                         HubManager countryCodeProvider, DatabaseManager settings,
                                         Localization localization, TrackingManager tracker) {
        super(context, resources);
        this.eventBus = eventBus;
        this.countryCodeProvider = countryCodeProvider;
        this.settings = settings;
        this.localization = localization;
        this.tracker = tracker;
    }

    @Override
    public Observable<String> getTitle() {
        return Observable.just(resources.getString(R.string.register_user_data_title_label));
    }

    public Observable<String> getLeftText() {
        return Observable.just(resources.getString(R.string.register_user_data_cancel_button_title));
    }

    public Observable<String> getSubtitleText() {
        return Observable.just(resources.getString(R.string.register_user_data_continue_button_title));
    }

    @NonNull
    public Observable<Boolean> isCancelable() {
        return Observable.just(true);
    }

    @NonNull
    public Observable<Boolean> observeVisible() {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> isLeftEnabled() {
        return Observable.just(true);
    }

    @Override
    public Observable<Boolean> isRightEnabled() {
        return Observable.just(true);
    }

    @Override
    protected Observable<Boolean> backEnabledSource() {
        return Observable.just(true);
    }

    @Override
    protected Observable<Boolean> closeEnabledSource() {
        return Observable.just(true);
    }

    @Override
    public void initialize() {
        super.initialize();

        if (controller != null) {
            // The cast assumes the controller always holds a RegistrationFlowViewModel; if
            // controller is null, dataSource stays unset and the next line throws.
            dataSource = (RegistrationFlowViewModel) controller.get();
        }

        firstName = dataSource.getFirstName();
        familyName = dataSource.getFamilyName();
        email = dataSource.getEmail();
        // Seeding the confirmation from the stored email keeps the two equal when the form reopens
        // with saved data, so the equalTo check passes without retyping.
        emailRepetition.set(email.get());
        phoneNumber = dataSource.getPhoneNumber();
        verificationCode = dataSource.getVerificationCode();
        password = dataSource.getPassword();
        passwordRepetition.set(password.get());

        countryCode = dataSource.getCountry();
        final List<String> availableCountries = countryCodeProvider.getAvailableCountries();

        countryCodes = localization.sortCountryCodesByLocalizedNames(availableCountries);

        // An empty stored country falls back to the hub's region code, so the phone pattern,
        // placeholder and visibility lookups have a key from the start.
        if (TextUtils.isEmpty(countryCode.get()))
            countryCode.set(countryCodeProvider.getRegionCountryCode());

        // Email validity follows phone visibility: each visibility change re-subscribes to the
        // matching email rule through switchMap.
        emailValid = phoneVisibleObservable().switchMap(this::emailValidityObservable);
        emailRepetitionValid = fieldValidObservable(emailRepetition, this::emailRepetitionValidity);
        passwordValid = fieldValidObservable(password, InputValidators::passwordValidation);
        // distinctUntilChanged stops a repeated identical regex from rebuilding the validator, and
        // switchOnNext drops the previous country's validator when a new one arrives.
        phoneNumberValid = Observable.switchOnNext(phoneNumberPatternObservable().distinctUntilChanged().map(this::countryValidity));

        // Every phone edit or country change pairs the number with the country's prefix
        // placeholder and runs onVerificationResult. The scheduler arguments put the work on the
        // computation pool and the result on the main thread.
        subscriptions.trackOn(Observable.combineLatest(phoneNumber.observe().distinctUntilChanged(), countryCodePlaceholderObservable(), Pair::create),
                this::onVerificationResult,
                Schedulers.computation(), AndroidSchedulers.mainThread());

        // skip(1) drops the value present at subscribe time and take(1) keeps the next distinct
        // one, so the verification code is cleared once, on the first real edit of the number.
        subscriptions.track(phoneNumber.observe().distinctUntilChanged().skip(1).take(1), this::clearVerificationCode);
    }

    private void clearVerificationCode(String ignored) {
        verificationCode.set("");
    }

    // pair of the entered phone number and the country code prefix of the selected country
    private void onVerificationResult(Pair<String, String> p) {
        final String phoneNumber = p.first;
        final String countryCodePrefix = p.second;
        // Both in-progress flags clear on every phone or country change, before the error
        // decision.
        isSending.set(false);
        isVerifying.set(false);
        // The error arms only when the user typed past the bare prefix. With prefix "+12", a field
        // holding "" or "+12" leaves showPhoneError unchanged, while "+12345" sets it; nothing
        // here resets it to false.
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.equals(phoneNumber, countryCodePrefix)) {
            showPhoneError.set(true);
        }
    }

    @Override
    protected Observable<List<SettingItemViewModel>> createSettingItems() {
        // This guard makes item creation one-shot; later calls only re-observe the same list.
        if (formItems.get().isEmpty()) {
            SettingEditTextItemViewModel firstNameItemViewModel = createFirstNameItem();
            SettingEditTextItemViewModel familyNameItemViewModel = createFamilyNameItem();
            SettingButtonItemViewModel countryItem = createCountryItem();
            SettingEditTextItemViewModel emailItemViewModel = createEmailItem();
            TextInputItem emailRepetitionViewModel = createEmailRepetitionItem();
            SettingEditTextItemViewModel phoneNumberItemViewModel = createPhoneNumberItem();
            SettingEditTextItemViewModel passwordItemViewModel = createPasswordItem();

            // The order of this list is the order the validity loop walks; the password item is
            // appended after the list is built.
            List<SettingItemViewModel> result = ListUtils.listOf(
                    firstNameItemViewModel,
                    familyNameItemViewModel,
                    countryItem,
                    emailItemViewModel,
                    emailRepetitionViewModel,
                    phoneNumberItemViewModel
            );
            result.add(passwordItemViewModel);


            formItems.set(result);
        }
        return formItems.observe();
    }

    public Observable performBack() {
        handleBack();
        return null;
    }

    @NonNull
    @Override
    public Command getBackCommand() {
        return new FunctionCommand(new CallWrapper(this));
    }

    @NonNull
    @Override
    public Command getNextCommand() {
        // Continue runs onPhoneSubmitted and is paired with the whole-form validity stream.
        return new FunctionCommand(this::onPhoneSubmitted, formValidObservable());
    }

    @NotNull
    @Override
    public TrackingManager getTrackingData() {
        return tracker;
    }

    @NotNull
    @Override
    public String getScreenName() {
        return TrackingHelper.INSTANCE.joinAppSections("Registration", "Form");
    }

    @org.jetbrains.annotations.Nullable
    @Override
    public Map<String, Object> getExtras() {
        return SECTION_PARAMS;
    }

    private Observable<Boolean> formValidObservable() {
        return isFormValid();
    }

    private Observable<Boolean> isFormValid() {
        return formItems.observe().switchMap(this::buildFormValidity);
    }

    /**
     * Folds the text items into one boolean. Each contributes (valid and filled) or hidden, and
     * the country must be non-empty. The country button is not a text item, so only the check
     * after the loop covers it.
     */
    private Observable buildFormValidity(List items) {
        List conditions = new ArrayList();

        for (SettingItemViewModel item : (List<SettingItemViewModel>) items) {
            if (item instanceof SettingEditTextItemViewModel) {
                SettingEditTextItemViewModel input = (SettingEditTextItemViewModel) item;
                Observable<Boolean> valid = input.getValid();
                // takeUntil with TRUE::equals passes emissions up to and including the first non-empty
                // value, so once a field was filled this stays true even if cleared; the validity
                // stream still covers the later state.
                Observable filled = input.getText().observe().map(v -> !TextUtils.isEmpty(v)).takeUntil(Boolean.TRUE::equals);
                // mail is optionally required if phone number is displayed
                if (input.getOrder() == R.id.setting_registration_user_data_email) {
                    filled = RxUtils.orAllOf(phoneVisibleObservable(), filled);
                }

                // if an element is visible, combine emptiness and validity to correct result
                // if an element is hidden, result it always true (iterate to next)
                Observable<Boolean> hidden = RxUtils.not(input.isVisible());
                // Example: a visible, empty required field gives valid true, filled false and
                // hidden false, so its condition is false and so is the whole form.
                conditions.add(RxUtils.orAllOf(RxUtils.andAllOf(valid, filled), hidden));
            }
        }

        conditions.add(countryCode.observe().map(v -> !TextUtils.isEmpty(v)));
        return RxUtils.andAll(conditions);
    }

    private Observable handleBack() {
        executeBack();
        return null;
    }

    /**
     * An empty pattern means there is no rule and the number passes; otherwise the phone property
     * is checked against the regex.
     */
    private Observable<Boolean> countryValidity(String pattern) {
        if (TextUtils.isEmpty(pattern))
            return Observable.just(true);
        return PropertyBinding.combine(InputValidators.patternValidation(phoneNumber, pattern));
    }

    /**
     * Order matters: the region is stored and the flow fields are updated before executeNext
     * advances.
     */
    private Observable onPhoneSubmitted(Object arg) {
        saveSelectedCountry();
        // the summary step sends the repeated email as the registration's confirmation
        dataSource.getEmailConfirmation().set(emailRepetition.get());
        // This records only whether a number was typed, not whether it matched the pattern.
        dataSource.getPhoneNumberEntered().set(!TextUtils.isEmpty(phoneNumber.get()));
        executeNext();
        return Observable.empty();
    }

    private void saveSelectedCountry() {
        countryCodeProvider.selectRegionForCountry(countryCode.get());
    }

    /**
     * The confirmation must be non-empty and equal to the current email. Because equalTo watches
     * email, changing the email re-evaluates the confirmation.
     */
    private PropertyBinding emailRepetitionValidity(ObservableValue value) {
        return PropertyBinding.create(value,
                BindingValidators.required(),
                BindingValidators.equalTo(email.observe())
        );
    }

    /**
     * Reports true until the field has held text once, so untouched fields show no error. After
     * that, takeUntil completes the filled stream at its first true and combineLatest keeps that
     * value, so the result follows the validator. Example: "" gives true; typing "x" and then
     * clearing it gives whatever the validator says about "".
     */
    @NonNull
    private static Observable<Boolean> fieldValidObservable(ObservableValue<String> value, Func1<ObservableValue<String>, PropertyBinding<?>> pattern) {
        return Observable.combineLatest(
                value.observe().map(v -> !TextUtils.isEmpty(v)).takeUntil(Boolean.TRUE::equals),
                pattern.call(value).observe(),
                (filled, valid) -> !filled || valid
        );
    }

    private Observable onCountryClicked(Object arg) {
        // With no countries, no dialog opens. Otherwise the dialog preselects the current code, or
        // nothing when it is empty, and writes the chosen code straight into countryCode, which
        // drives every country-dependent stream.
        if (!countryCodes.isEmpty()) {
            SingleSelectListControlDialog dialog = new SingleSelectListControlDialog<>(resources, eventBus,
                    Observable.just(resources.getString(R.string.register_userdata_country_dropdown_title)),
                    Observable.just(null),
                    new Value2<>(countryCodes),
                    localization::getCountryName,
                    Observable.just(!TextUtils.isEmpty(countryCode.get()) ? countryCode.get() : null),
                    countryCode::set);
            eventBus.post(new ControlDialogEvent(dialog));
        }
        return Observable.empty();
    }

    private Boolean isPhoneVisible(String countryCode) {
        // No country means hidden. Otherwise the per-country asset is parsed with
        // Boolean.parseBoolean, so any value other than "true" (ignoring case) also hides the
        // field.
        return countryCode == null || countryCode.isEmpty() ? false : Boolean.parseBoolean(resources.getGlobalAssetValue("Configuration.Registration.MobilePhoneNumber.Visible", countryCode, settings.getDaoSession().getGlobalAssetDao()));
    }

    private Observable<Boolean> phoneValidObservable() {
        // Pattern failures count only once showPhoneError is set; before that the phone is
        // reported valid.
        return Observable.combineLatest(showPhoneError.observe(), phoneNumberValid, (showError, valid) -> !showError || valid);
    }

    /**
     * Per-country prefix placeholder from global assets; an empty country gives "", which
     * onVerificationResult compares against the entered number.
     */
    private String countryCodePlaceholder(String countryCode) {
        return !TextUtils.isEmpty(countryCode) ?
                resources.getGlobalAssetValue("Configuration.Registration.MobilePhoneNumber.CountryCode", countryCode, settings.getDaoSession().getGlobalAssetDao()) : "";
    }

    private String phoneNumberPlaceholder(String countryCode) {
        return !TextUtils.isEmpty(countryCode) ?
                resources.getGlobalAssetValue("Configuration.Registration.MobilePhoneNumber.Placeholder", countryCode, settings.getDaoSession().getGlobalAssetDao()) : "";
    }

    private String phoneNumberDescriptionText(String countryCode) {
        return resources.formatResString(R.string.register_userdata_mobilephonenumber_description_label, countryCode);
    }

    @NonNull
    private Observable<String> phoneNumberDescriptionObservable() {
        // The description is the country's placeholder formatted into the description string;
        // resendStatusText can replace it depending on the resend state.
        return Observable.combineLatest(countryCodeObservable()
                        .map(this::phoneNumberPlaceholder)
                        .map(this::phoneNumberDescriptionText),
                resendCountdown.observe(),
                isResendPossible.observe(),
                isSending.observe(),
                this::resendStatusText);
    }

    /**
     * A countdown takes priority over sending, and sending over the description. The third
     * argument receives isResendPossible: a countdown of 30 with it true gives the error countdown
     * text with 30, and a countdown of 0 while sending gives the sent text.
     */
    private String resendStatusText(String phoneNumberDecription, long countDown, Boolean showError, boolean isSending) {
        if (countDown > 0) {
            if (Boolean.TRUE.equals(showError))
                return resources.formatResString(R.string.register_user_data_request_resend_possible_error_countdown, (int) countDown);
            else
                return resources.formatResString(R.string.register_user_data_request_resend_possible_countdown, (int) countDown);
        } else {
            if (isSending)
                return resources.getString(R.string.register_user_data_request_sent);
            else
                return phoneNumberDecription;
        }
    }

    /**
     * Falls back to the not-selected label in two cases: an empty code, and a code with no
     * localized name.
     */
    private String countryNameOf(String countryCode) {
        String name = countryCode != null && !TextUtils.isEmpty(countryCode) ?
                localization.getCountryName(countryCode)
                : resources.getString(R.string.register_userdata_country_button_not_selected_title);
        return TextUtils.isEmpty(name) ? resources.getString(R.string.register_userdata_country_button_not_selected_title) : name;
    }

    @NonNull
    private Observable<String> countryNameObservable() {
        return countryCode.observe().map(this::countryNameOf);
    }

    @NonNull
    private Observable<Integer> phoneColorObservable() {
        // The normal color needs a valid phone and no possible resend; anything else gives the
        // error color.
        return Observable.combineLatest(phoneValidObservable(), isResendPossible.observe(), (phoneValid, resendPossible) -> phoneValid && !resendPossible ? R.attr.onBackgroundColor2 : R.attr.errorColor);
    }

    @NonNull
    private Observable<String> countryCodePlaceholderObservable() {
        return countryCodeObservable().map(this::countryCodePlaceholder);
    }

    @NonNull
    private Observable<Boolean> phoneVisibleObservable() {
        return countryCodeObservable().map(this::isPhoneVisible);
    }

    @NonNull
    private Observable<String> countryCodeObservable() {
        return countryCode.observe();
    }

    @NonNull
    private Observable<String> phoneNumberPatternObservable() {
        // Repeated emissions of the same country do not recompute the regex.
        return countryCodeObservable().distinctUntilChanged().map(this::phoneNumberRegex);
    }

    @NonNull
    private Command createCountryPickerCommand() {
        return new FunctionCommand(this::onCountryClicked);
    }

    private String phoneNumberRegex(String countryCode) {
        String result = "";
        if (!TextUtils.isEmpty(countryCode))
            result = resources.getGlobalAssetValue("Configuration.Registration.MobilePhoneNumber.WithOptionalCountryCode.RegEx", countryCode, settings.getDaoSession().getGlobalAssetDao());

        // An empty asset result, or no country at all, falls back to the built-in pattern, so a
        // country without a configured regex is still checked.
        if ("".equals(result)) {
            result = "^(\\+86|0086)?[0-9]{11}$";
        }
        return result;
    }

    private Observable<Boolean> emailValidityObservable(Boolean isPhone) {
        // With the phone visible, an empty email counts as valid; a non-empty one still goes
        // through the email rule.
        return isPhone ? RxUtils.orAllOf(email.observe().map(TextUtils::isEmpty), fieldValidObservable(email, InputValidators::emailValidation)) : fieldValidObservable(email, InputValidators::emailValidation);
    }

    @NonNull
    private Observable<Integer> emailColorObservable() {
        // With the phone visible, only the email is judged, since the confirmation is hidden. With
        // it hidden, the email and the confirmation must each be empty or valid for the normal
        // color. Both email items share this color.
        return Observable.combineLatest(email.observe(), emailValid, emailRepetition.observe(), emailRepetitionValid, phoneVisibleObservable(),
                (emailText, emailIsValid, repetitionText, repetitionIsValid, phoneIsVisible) -> (phoneIsVisible ? TextUtils.isEmpty(emailText) || emailIsValid : (TextUtils.isEmpty(emailText) || emailIsValid) && (TextUtils.isEmpty(repetitionText) || repetitionIsValid)) ? R.attr.onBackgroundColor2 : R.attr.errorColor);
    }

    private Observable<String> labelWithRequiredMark(int labelResource, Observable<Boolean> isRequired) {
        return isRequired.map(v -> labelWithOptionalMark(labelResource, v));
    }

    private Observable<String> labelObservable(int labelResource) {
        return labelWithRequiredMark(labelResource, Observable.just(true));
    }

    private String labelWithOptionalMark(int labelResource, Boolean isRequired) {
        // Required labels get a trailing "*"; for example, the email label gains the mark only
        // while the phone field is hidden.
        return resources.getString(labelResource) + (isRequired ? "*" : "");
    }

    @NonNull
    private Observable<String> nullStringObservable() {
        return Observable.just(null);
    }

    @NonNull
    private SettingEditTextItemViewModel createFirstNameItem() {
        // The name fields use the latch validity, so they show as valid until first typed;
        // buildFormValidity still requires them to be filled.
        Observable<Boolean> valid = fieldValidObservable(firstName, InputValidators::nameValidation);
        return new TextInputItem(ListUtils.listOf(),
                labelObservable(R.string.register_userdata_firstname_label),
                Observable.empty(),
                Observable.just(null),
                Observable.just(true), Observable.just(true),
                firstName,
                NewEditTextStyle.DEFAULT,
                valid,
                R.id.setting_registration_user_data_firstname
        );
    }

    @NonNull
    private SettingEditTextItemViewModel createFamilyNameItem() {
        Observable<Boolean> valid = fieldValidObservable(familyName, InputValidators::nameValidation);
        return new TextInputItem(ListUtils.listOf(),
                labelObservable(R.string.register_userdata_familyname_label),
                Observable.empty(),
                Observable.just(null),
                Observable.just(true), Observable.just(true),
                familyName,
                NewEditTextStyle.DEFAULT,
                valid,
                R.id.setting_registration_user_data_familyname
        );
    }

    @NonNull
    @Override
    public Command getRightCommand() {
        // Each of the four button commands wraps the parent's command with a tap event, the
        // section params and a top or bottom position.
        return TrackingHelper.INSTANCE.wrapCommandWithTracking(super.getRightCommand(), tracker,
                "Tap.Button.Continue", SECTION_PARAMS, "POSITION", "bottom");
    }

    @Override
    public Command getLeftIcon() {
        return TrackingHelper.INSTANCE.wrapCommandWithTracking(super.getLeftIcon(), tracker,
                "Tap.Button.Continue", SECTION_PARAMS, "POSITION", "top");
    }

    @Override
    public Command getRightIcon() {
        return TrackingHelper.INSTANCE.wrapCommandWithTracking(super.getRightIcon(), tracker,
                "Tap.Button.Cancel", SECTION_PARAMS, "POSITION", "top");
    }

    @NonNull
    @Override
    public Command getLeftCommand() {
        return TrackingHelper.INSTANCE.wrapCommandWithTracking(super.getLeftCommand(), tracker,
                "Tap.Button.Cancel", SECTION_PARAMS, "POSITION", "bottom");
    }

    @NonNull
    public Observable<String> getTitleText() {
        return Observable.just(resources.getString(R.string.register_user_data_cancel_button_title));
    }

    @NonNull
    public Observable<String> getContinueButtonText() {
        return Observable.just(resources.getString(R.string.register_user_data_continue_button_title));
    }

    @NonNull
    private SettingEditTextItemViewModel createPasswordItem() {
        return new TextInputItem(ListUtils.listOf(),
                labelObservable(R.string.register_userdata_password_label),
                Observable.empty(),
                Observable.just(resources.getString(R.string.register_password_invalid_description_label)),
                Observable.just(true), Observable.just(true),
                password,
                NewEditTextStyle.PASSWORD,
                passwordValid,
                R.id.setting_registration_user_data_password
        );
    }

    @NonNull
    private TextInputItem createEmailRepetitionItem() {
        // Visibility is the inverse of phone visibility, so the confirmation appears only when
        // email is the required contact.
        return new TextInputItem(ListUtils.listOf(),
                labelObservable(R.string.register_userdata_confirmemail_label),
                Observable.empty(),
                nullStringObservable(),
                Observable.just(true), RxUtils.not(phoneVisibleObservable()),
                emailRepetition,
                NewEditTextStyle.EMAIL,
                emailRepetitionValid,
                R.id.setting_registration_user_data_email_repetition
        ) {
            @Override
            public Observable<Integer> getSecondaryBackgroundColor() {
                return RegistrationUserDataViewModel.this.emailColorObservable();
            }
        };
    }

    @NonNull
    private SettingEditTextItemViewModel createEmailItem() {
        // The required mark tracks the hidden phone field, matching the filled rule for email in
        // buildFormValidity.
        return new TextInputItem(ListUtils.listOf(),
                labelWithRequiredMark(R.string.register_userdata_email_label, RxUtils.not(phoneVisibleObservable())),
                Observable.empty(),
                Observable.just(null),
                Observable.just(true), Observable.just(true),
                email,
                NewEditTextStyle.EMAIL,
                emailValid,
                R.id.setting_registration_user_data_email
        ) {
            @Override
            public Observable<Integer> getSecondaryBackgroundColor() {
                return RegistrationUserDataViewModel.this.emailColorObservable();
            }
        };
    }

    @NonNull
    private SettingEditTextItemViewModel createPhoneNumberItem() {
        // Visible only for countries whose asset enables the phone field; while hidden, it passes
        // the form check whatever its content.
        return new TextInputItem(ListUtils.listOf(),
                labelObservable(R.string.register_userdata_mobilephonenumber_label),
                Observable.empty(),
                phoneNumberDescriptionObservable(),
                Observable.just(true),
                phoneVisibleObservable(),
                phoneNumber,
                NewEditTextStyle.PHONE_NUMBER,
                phoneValidObservable(),
                R.id.setting_registration_user_data_phone_number
        ) {
            @Override
            public Observable<Integer> getSecondaryBackgroundColor() {
                return RegistrationUserDataViewModel.this.phoneColorObservable();
            }
        };
    }

    @NonNull
    private SettingButtonItemViewModel createCountryItem() {
        // Computed once from countryCodes at creation; with zero or one country, both flag inputs
        // receive false.
        final Observable<Boolean> hasMoreThanOneCountry = Observable.just(countryCodes.size() > 1);
        return new SimpleSettingButtonItemViewModel(ListUtils.listOf(),
                labelObservable(R.string.register_userdata_country_label),
                Observable.just(null),
                Observable.just(resources.getString(R.string.register_userdata_country_description_label)),
                hasMoreThanOneCountry,
                hasMoreThanOneCountry,
                countryNameObservable(),
                createCountryPickerCommand(),
                SettingButtonItemViewModel.ButtonType.ENUM,
                R.id.setting_registration_user_data_country
        );
    }
}

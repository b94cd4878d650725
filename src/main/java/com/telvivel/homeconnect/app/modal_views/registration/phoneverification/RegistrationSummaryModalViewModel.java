/*
 * Shows a summary of the data entered in the registration form and submits that data as a new user
 * registration. The form view model is taken from the controller in initialize, and
 * createSettingItems and submitRegistration both read from it, so they depend on that call having
 * happened. The Next command runs submitRegistration, which builds a User, sends it through the
 * REST client and keeps the buttons disabled until the promise settles. On success the next step
 * runs on the main thread; on failure an alert dialog event goes out on the event bus. The
 * navigation commands and icons are wrapped so that each tap is tracked under the
 * Registration/Summary sections.
 */
package com.telvivel.homeconnect.app.modal_views.registration.phoneverification;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.modal_views.ModalViewTracking;
import com.telvivel.homeconnect.app.modal_views.settings.actions.SettingsModalViewModel;
import com.telvivel.homeconnect.app.model.dao.User;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.IconSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.ValueStatusItem;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.error.HCADomainErrorCode;
import com.telvivel.homeconnect.app.services.localization.Localization;
import com.telvivel.homeconnect.app.services.localization.multihub.HubRegion;
import com.telvivel.homeconnect.app.services.localization.multihub.HubManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.CustomAlertDialogData;
import com.telvivel.homeconnect.app.utils.ErrorUtils;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.PhoneUserNameResolver;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.TrackingHelper;
import com.telvivel.homeconnect.app.widgets.viewmodels.ValueControlViewModel;

import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import ma.bindings.command.Command;
import ma.bindings.command.FunctionCommand;
import ma.bindings.property.Value2;
import ma.bindings.property.BaseProperty;

import org.greenrobot.eventbus.EventBus;
import org.jdeferred.Promise;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;

public class RegistrationSummaryModalViewModel extends SettingsModalViewModel implements RegistrationUserDataContract, ModalViewTracking {

    /**
     * A single unmodifiable map serves as the screen's tracking extras and as the section data for
     * every wrapped command, so changing it changes all of them together.
     */
    private static final Map<String, Object> trackingSections = Collections.unmodifiableMap(MapUtils.<String, Object>mapOf(
            "APP_SECTION1", "Registration",
            "APP_SECTION2", "Summary"
    ));

    /**
     * Starts as true, goes to false while a registration request is in flight and back to true
     * when it settles; the Next command's enabled state follows it, which blocks a second
     * submission.
     */
    private final BaseProperty<Boolean> buttonsEnabled = Value2.create(true);
    private final EventBus eventBus;
    private final RestClient restClient;
    private final Localization localization;
    private final HubManager hubRegionProvider;
    private final TrackingManager tracker;
    private final DatabaseManager appConfig;

    /**
     * Stays null until initialize finds a controller; createSettingItems and submitRegistration
     * dereference it without a check.
     */
    private RegistrationFlowViewModel formViewModel;

    public RegistrationSummaryModalViewModel(Context context, EventBus eventBus, ResourceHelper resources,
                                             RestClient restClient, Localization localization, HubManager hubRegionProvider,
                                             TrackingManager tracker, DatabaseManager appConfig) {
        super(context, resources);
        this.eventBus = eventBus;
        this.restClient = restClient;
        this.localization = localization;
        this.hubRegionProvider = hubRegionProvider;
        this.tracker = tracker;
        this.appConfig = appConfig;
    }

    /**
     * Runs on resolve and on reject alike, so the buttons come back after a failure as well as
     * after a success.
     */
    private void onRegistrationAlways(Promise.State state, Object result, Error rejection) {
        buttonsEnabled.set(true);
    }

    private Promise<Object, Error, Float> registerUser(final String firstname,
                                                       final String lastname,
                                                       final String emailAddress,
                                                       final String phoneNumber,
                                                       final String emailAddressConfirmation,
                                                       final String password,
                                                       final String iso2CountryCode,
                                                       final String iso6391LanguageCode,
                                                       final Integer zipCode,
                                                       final Integer age,
                                                       final boolean enableTracking,
                                                       final boolean subscribeToNewsletters,
                                                       final boolean subscribeToEmails,
                                                       final boolean isPrivacyTermsAccepted) {

        // The phone number is only resolved for the RGC hub region
        String extractedPhoneNUmber;
        // Only the RGC region passes the raw number through PhoneUserNameResolver with the country
        // code; every other region stores the number exactly as it was typed.
        if (hubRegionProvider.getRegionType() == HubRegion.HubRegionType.RGC) {
            PhoneUserNameResolver phoneManager = new PhoneUserNameResolver(appConfig, resources);
            extractedPhoneNUmber = phoneManager.resolveUserName(phoneNumber, iso2CountryCode);
        } else {
            extractedPhoneNUmber = phoneNumber;
        }

        User user = new User();
        user.setFirstName(firstname);
        user.setLastName(lastname);
        user.setCellPhone(extractedPhoneNUmber);
        user.setEmail(emailAddress.toLowerCase(Locale.ENGLISH));
        user.setCountry(iso2CountryCode);
        user.setLocale(iso6391LanguageCode);
        user.setTrackingEnabled(enableTracking);
        user.setMarketingOptIn(subscribeToNewsletters);
        user.setEmailEnabled(subscribeToEmails);
        user.setPrivacyAccepted(isPrivacyTermsAccepted);
        // The promise from this call is the one submitRegistration chains its done, fail and
        // always handlers onto.
        return restClient.fetchReport(user, password, emailAddressConfirmation, zipCode, age);
    }

    private Observable submitRegistration() {
        // Disabled before the request starts; onRegistrationAlways enables it again when the
        // promise settles.
        buttonsEnabled.set(false);
        registerUser(
                this.formViewModel.getFirstName().get(),
                this.formViewModel.getFamilyName().get(),
                this.formViewModel.getEmail().get(),
                this.formViewModel.getPhoneNumber().get(),
                this.formViewModel.getEmailConfirmation().get(),
                this.formViewModel.getPassword().get(),
                this.formViewModel.getCountry().get(),
                this.localization.getCurrentLanguage(),
                0, // the form asks no zip code and age
                0, // the form asks no zip code and age
                this.formViewModel.getDataCollection().get(),
                this.formViewModel.getMarketingNewsletter().get(),
                this.formViewModel.getMarketingPermission().get(),
                this.formViewModel.getAcceptedState().get()
        )
        .done(this::onRegistrationSucceeded)
        .fail(this::showRegistrationError)
        .always(this::onRegistrationAlways);
        // Returns straight away with an empty stream; the outcome reaches the user only through
        // the promise callbacks above.
        return rx.Observable.empty();
    }

    private void onRegistrationSucceeded(Object result) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Posting to the main looper makes executeNext run on the UI thread, whichever thread
        // resolves the promise.
        mainHandler.post(RegistrationSummaryModalViewModel.this::executeNext);
    }

    private void showRegistrationError(Error error) {
        final String title;
        final String message;

        // The ICORE unexpected-error code gets its own title and message and leaves out the server
        // text; any other error shows the generic message and then error.getMessage() after a
        // blank line, e.g. "Registration failed" and "timeout" become "Registration
        // failed\n\ntimeout".
        if (ErrorUtils.matchesAnyErrorCode(error, HCADomainErrorCode.ICORE_UNEXPECTED_ERROR.getValue())) {
            title = resources.getString(R.string.register_finalstep_registration_icore_error_title);
            message = resources.getString(R.string.register_finalstep_registration_icore_error_message);
        } else {
            title = resources.getString(R.string.register_finalstep_registration_failed_title);
            message = resources.format("%1$s\n\n%2$s", resources.getString(R.string.register_finalstep_registration_failed_message), error.getMessage());
        }

        // The confirm button has a no-op action and the last two arguments are null, so the dialog
        // does nothing except close.
        CustomAlertDialogData data = new CustomAlertDialogData(
                title,
                message,
                resources.getString(R.string.error_alert_confirm_button),
                () -> {}, null, null);
        // The dialog is posted as an event instead of being shown here, so whatever subscribes to
        // ShowAlertDialogEvent is responsible for displaying it.
        eventBus.post(new ShowAlertDialogEvent(data));
    }

    @NonNull
    public rx.Observable<Boolean> isDismissible() {
        return rx.Observable.just(true);
    }

    @Override
    public rx.Observable<Boolean> isLeftEnabled() {
        return rx.Observable.just(true);
    }

    @Override
    public rx.Observable<Boolean> isRightEnabled() {
        return rx.Observable.just(true);
    }

    @NonNull
    public rx.Observable<Boolean> isBackVisible() {
        return rx.Observable.just(true);
    }

    @Override
    public Command getLeftIcon() {
        return TrackingHelper.INSTANCE.wrapCommandWithTracking(
                super.getLeftIcon(), tracker,
                "Tap.Button.Continue", trackingSections,
                "POSITION", "top");
    }

    @NonNull
    public rx.Observable<String> getWelcomeCancelTitle() {
        return rx.Observable.just(resources.getString(R.string.register_welcome_cancel_button_title));
    }

    @Override
    @NonNull
    public Command getNextCommand() {
        // Each call builds a new FunctionCommand whose enabled state is bound to buttonsEnabled.
        return new FunctionCommand(this::submitRegistration, this.buttonsEnabled.observe());
    }

    @Nullable
    @Override
    public Map<String, Object> getExtras() {
        return trackingSections;
    }

    @NotNull
    @Override
    public String getScreenName() {
        // Built from the same two section names as trackingSections.
        return TrackingHelper.INSTANCE.joinAppSections("Registration", "Summary");
    }

    @Override
    @NonNull
    public Command getLeftCommand() {
        return TrackingHelper.INSTANCE.wrapCommandWithTracking(
                super.getLeftCommand(), tracker,
                "Tap.Button.Cancel", trackingSections,
                "POSITION", "bottom");
    }

    @Override
    protected rx.Observable<Boolean> closeEnabledSource() {
        return rx.Observable.just(true);
    }

    @Override
    @NotNull
    public TrackingManager getTrackingData() {
        return tracker;
    }

    @Override
    protected rx.Observable<Boolean> backEnabledSource() {
        return rx.Observable.just(true);
    }

    @Override
    public void initialize() {
        super.initialize();
        // Without a controller formViewModel stays null, and building the rows or submitting would
        // then throw.
        if (controller != null)
            this.formViewModel = (RegistrationFlowViewModel) controller.get();
    }

    @Override
    public rx.Observable<String> getLeftText() {
        return rx.Observable.just(resources.getString(R.string.register_headline_label));
    }

    @NonNull
    public rx.Observable<String> getNextButtonTitle() {
        return rx.Observable.just(resources.getString(R.string.register_finalstep_next_button));
    }

    @Override
    @NonNull
    public Command getRightCommand() {
        return TrackingHelper.INSTANCE.wrapCommandWithTracking(
                super.getRightCommand(), tracker,
                "Tap.Button.Continue", trackingSections,
                "POSITION", "bottom");
    }

    @Override
    public Command getRightIcon() {
        return TrackingHelper.INSTANCE.wrapCommandWithTracking(
                super.getRightIcon(), tracker,
                "Tap.Button.Cancel", trackingSections,
                "POSITION", "top");
    }

    @Override
    protected rx.Observable<List<SettingItemViewModel>> createSettingItems() {
        // Each row observes a form property, so the summary updates live if the form values change
        // while it is shown.
        return rx.Observable.just(
                ListUtils.listOf(
                        new ValueStatusItem(null, rx.Observable.just(resources.getString(R.string.register_userdata_firstname_label)), rx.Observable.just(null), null, rx.Observable.just(true), rx.Observable.just(true), formViewModel.getFirstName().observe(), rx.Observable.just(resources.getColorInt(R.attr.onBackgroundColor1)), 0, false),
                        new ValueStatusItem(null, rx.Observable.just(resources.getString(R.string.register_userdata_familyname_label)), rx.Observable.just(null), null, rx.Observable.just(true), rx.Observable.just(true), formViewModel.getFamilyName().observe(), rx.Observable.just(resources.getColorInt(R.attr.onBackgroundColor1)), 0, false),
                        new ValueStatusItem(null, rx.Observable.just(resources.getString(R.string.register_userdata_country_label)), rx.Observable.just(null), null, rx.Observable.just(true), rx.Observable.just(true), formViewModel.getCountry().observe().map(localization::getCountryName), rx.Observable.just(resources.getColorInt(R.attr.onBackgroundColor1)), 0, false),
                        new ValueStatusItem(null, rx.Observable.just(resources.getString(R.string.register_userdata_email_label)), rx.Observable.just(null), rx.Observable.just(null), rx.Observable.just(true), rx.Observable.just(true), formViewModel.getEmail().observe(), rx.Observable.just(resources.getColorInt(R.attr.onBackgroundColor1)), 0, false),
                        new ValueStatusItem(null, rx.Observable.just(resources.getString(R.string.register_userdata_mobilephonenumber_label)), rx.Observable.just(null), rx.Observable.just(null), rx.Observable.just(true), formViewModel.getPhoneNumber().observe().map(s -> !s.isEmpty()), formViewModel.getPhoneNumber().observe(), rx.Observable.just(resources.getColorInt(R.attr.onBackgroundColor1)), 0, false),
                        new SimpleSettingButtonItemViewModel(ListUtils.listOf(new ValueControlViewModel[0]), rx.Observable.just(resources.getString(R.string.register_finalstep_title_label)), rx.Observable.just(null), rx.Observable.just(null), rx.Observable.just(true), rx.Observable.just(true), rx.Observable.just(resources.getString(R.string.register_finalstep_previous_button)), formViewModel.getSubmitAction(), SettingButtonItemViewModel.ButtonType.TRANSPARENT, 0),
                        new IconSettingItemViewModel(ListUtils.listOf(new ValueControlViewModel[0]), rx.Observable.just(resources.getString(R.string.register_finalstep_info_label)), rx.Observable.just(true), rx.Observable.just(true), rx.Observable.just(null), rx.Observable.just(R.attr.onBackgroundColor1), rx.Observable.just(R.style.font_status), 0)
                )
        );
    }

    @Override
    public rx.Observable<String> getTitleText() {
        return rx.Observable.just(resources.getString(R.string.register_welcome_cancel_button_title));
    }

    @Override
    public rx.Observable<String> getSubtitleText() {
        return rx.Observable.just(resources.getString(R.string.register_finalstep_next_button));
    }
}

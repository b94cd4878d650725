/*
 * Runs the registration wizard as a sequence of modal steps and holds the properties the steps
 * share: the entered user data, legal choices and paging state. The static factory builds the
 * steps in display order and adds the phone verification step only for the RGC hub region. Setting
 * the country resets the legal text, and each reset resets the marketing and data collection
 * choices. The next and previous commands skip the customer permission step when the country's
 * legal assets hide it or leave it empty.
 */
package com.telvivel.homeconnect.app.modal_views.registration.phoneverification;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.base.LoggingBinder;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.modal_views.ModalView;
import com.telvivel.homeconnect.app.modal_views.ModalViewSequence;
import com.telvivel.homeconnect.app.modal_views.customer_permissions.presenter.CustomerPermissionViewModel;
import com.telvivel.homeconnect.app.modal_views.customer_permissions.presenter.CustomerPermissionViewModelImpl;
import com.telvivel.homeconnect.app.modal_views.legal.viewmodels.DataPrivacyViewModel;
import com.telvivel.homeconnect.app.modal_views.legal.viewmodels.TermsOfServiceViewModel;
import com.telvivel.homeconnect.app.services.datastore.SecureKeyValueStore;
import com.telvivel.homeconnect.app.services.filemanagement.FileManager;
import com.telvivel.homeconnect.app.services.localization.Localization;
import com.telvivel.homeconnect.app.services.localization.multihub.HubManager;
import com.telvivel.homeconnect.app.services.localization.multihub.HubRegion;
import com.telvivel.homeconnect.app.services.permissions.PermissionManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.utils.ListUtils;
import com.telvivel.homeconnect.app.utils.MapUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import ma.bindings.command.Command;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;
import ma.bindings.widget.CommandBinder;

import org.greenrobot.eventbus.EventBus;

public class RegistrationFlowViewModel extends ModalViewSequence implements RegistrationViewModel {
    /**
     * Holds the country subscription made in the constructor; shutdown unbinds it.
     */
    private final CommandBinder subscriptions = new LoggingBinder();
    /**
     * Starts empty and is exposed through getConfirmPassword.
     */
    private final BaseProperty<String> headline = Value2.create("");

    private final BaseProperty<String> email = Value2.create("");
    private final BaseProperty<String> emailConfirmation = Value2.create("");
    private final BaseProperty<String> phoneNumber = Value2.create("");
    private final BaseProperty<String> country = Value2.create("");
    private final BaseProperty<String> password = Value2.create("");
    private final BaseProperty<String> firstName = Value2.create("");
    private final BaseProperty<String> familyName = Value2.create("");
    private final BaseProperty<String> verificationCode = Value2.create("");
    /**
     * Read by the finish step to choose the phone or email texts and its tracking type.
     */
    private final BaseProperty<Boolean> phoneNumberEntered = Value2.create(false);

    private final BaseProperty<Boolean> termsAccepted = Value2.create(false);
    /**
     * Both page values start at -1 until a step sets them.
     */
    private final BaseProperty<Integer> pageIndex = Value2.create(-1);
    private final BaseProperty<Integer> pageCount = Value2.create(-1);
    private final BaseProperty<Boolean> acceptedState = Value2.create(false);
    private final BaseProperty<Boolean> permissionState = Value2.create(false);
    private final BaseProperty<Boolean> marketingPermission = Value2.create(false);
    private final BaseProperty<Boolean> dataCollection = Value2.create(false);
    private final BaseProperty<Boolean> marketingNewsletter = Value2.create(false);
    private final BaseProperty<Boolean> customerState = Value2.create(false);

    private final ResourceHelper resourceHelper;
    private final DatabaseManager databaseManager;
    private final HubManager hubManager;

    /**
     * Creates one step view model for each screen. For example, in the RGC region the order is
     * user data, phone verification, terms, privacy, permissions, summary and finish (7 steps);
     * elsewhere it is the same without phone verification (6 steps).
     */
    public static RegistrationFlowViewModel create(
            Context context,
            DatabaseManager databaseHelper,
            ResourceHelper resourceHelper,
            EventBus eventBus,
            @NonNull FeatureToggleProvider featureToggleProvider,
            Localization localization,
            RestClient restClient,
            HubManager hubManager,
            PermissionManager permissionManager,
            FileManager fileManager,
            TrackingManager tracker,
            SecureKeyValueStore secureStore,
            @NonNull AppSettings appSettings)
    {
        // Section parameters for tracking the terms, privacy and marketing permission steps.
        Map<String, Object> terms_params = Collections.unmodifiableMap(MapUtils.mapOf(
                "APP_SECTION1", "Registration",
                "APP_SECTION2", "Terms"));
        Map<String, Object> privacy_params = Collections.unmodifiableMap(MapUtils.mapOf(
                "APP_SECTION1", "Registration",
                "APP_SECTION2", "Privacy"));
        Map<String, Object> mp_params = Collections.unmodifiableMap(MapUtils.mapOf(
                "APP_SECTION1", "Registration",
                "APP_SECTION2", "MarketingPermissions")
        );
        // Starts from an empty list and appends the steps in the order they are shown.
        List<ModalView> views = ListUtils.listOf(new ModalView[0]);
        views.add(new RegistrationUserDataViewModel(
                context,
                resourceHelper,
                eventBus,
                hubManager,
                databaseHelper,
                localization,
                tracker));
        if (hubManager.getRegionType() == HubRegion.HubRegionType.RGC) {
            views.add(new PhoneVerificationViewModel(
                    context,
                    resourceHelper,
                    databaseHelper,
                    restClient,
                    eventBus,
                    featureToggleProvider,
                    hubManager,
                    tracker));
        }
        views.add(new TermsOfServiceViewModel(
                context,
                resourceHelper,
                restClient,
                fileManager,
                permissionManager,
                eventBus,
                featureToggleProvider,
                databaseHelper,
                localization,
                Value2.create(true),
                secureStore,
                appSettings,
                tracker,
                terms_params));
        views.add(new DataPrivacyViewModel(
                context,
                resourceHelper,
                restClient,
                fileManager,
                permissionManager,
                eventBus,
                featureToggleProvider,
                databaseHelper,
                localization,
                Value2.create(true),
                secureStore,
                appSettings,
                true,
                tracker,
                privacy_params));
        views.add(new CustomerPermissionViewModelImpl(context, resourceHelper, databaseHelper, tracker, mp_params));
        views.add(new RegistrationSummaryModalViewModel(
                context,
                eventBus,
                resourceHelper,
                restClient,
                localization,
                hubManager,
                tracker,
                databaseHelper));

        // The finish step is always last; it reads phoneNumberEntered from this flow.
        views.add(new RegistrationFinishViewModel(
                context,
                resourceHelper,
                eventBus,
                tracker));

        return new RegistrationFlowViewModel(views, resourceHelper, hubManager, databaseHelper);
    }

    /**
     * Overrides set, so each new legal text resets the choices that depend on it. Marketing
     * permission and newsletter go to false, and data collection takes that text's default asset.
     * Boolean.valueOf gives true only for "true" in any case, so a missing asset means false.
     */
    private final BaseProperty<String> legalText = new Value2<String>() {
        @Override
        public void set(String value) {
            super.set(value);
            marketingPermission.set(false);
            dataCollection.set(Boolean.valueOf(
                    resourceHelper.getGlobalAssetValue(
                            "Legal.DataCollection.Default",
                            value,
                            databaseManager.getDaoSession().getGlobalAssetDao())));
            marketingNewsletter.set(false);

        }
    };

    /**
     * Field initializers, including legalText, run before this body, so the subscription below can
     * target legalText. legalText's set reads resourceHelper and databaseManager, which are
     * assigned before the subscription is made.
     */
    public RegistrationFlowViewModel(List<ModalView> views, ResourceHelper resourceHelper, HubManager hubManager, DatabaseManager databaseManager) {
        super(views);
        this.resourceHelper = resourceHelper;
        this.databaseManager = databaseManager;
        this.hubManager = hubManager;
        // the legal texts the terms and privacy steps show are those of the country chosen in the user data step
        subscriptions.track(country.observe().distinctUntilChanged(), legalText::set);
    }

    /**
     * Looks up a global asset for the current legal text; as with Boolean.valueOf elsewhere, a
     * missing or non-"true" value gives false.
     */
    private @NonNull Boolean readFlag(String path) {
        return Boolean.valueOf(resourceHelper.getGlobalAssetValue(
                path,
                legalText.get(),
                databaseManager.getDaoSession().getGlobalAssetDao()));
    }

    // The permission screen is skipped when it is hidden, offers no visible option or has no summary text
    private boolean shouldSkipPermissions() {
        // Hidden flag for the whole screen; it is unboxed in the return below.
        Boolean cps = readFlag("Registration.CustomerPermissionScreen.Hidden");
        boolean permissionsEmpty = !(
                readFlag("Legal.MarketingPermission.LP44.Visible").booleanValue() ||
                        readFlag("Legal.DataCollection.Visible").booleanValue() ||
                        readFlag("Legal.MarketingNewsletter.Visible").booleanValue());
        String summary = resourceHelper.getGlobalAssetValue("Legal.MarketingPermission.Summary", legalText.get(), databaseManager.getDaoSession().getGlobalAssetDao());
        // Example: hidden false, only the data collection option visible and summary "" gives
        // summaryEmpty true, so the step is skipped.
        Boolean summaryEmpty = summary == null || summary.isEmpty();

        return summaryEmpty || permissionsEmpty || cps;
    }

    @Override
    public BaseProperty<String> getEmail() {
        return email;
    }

    @Override
    public BaseProperty<String> getLegalText() {
        return legalText;
    }

    @Override
    public BaseProperty<Boolean> getPermissionState() {
        return permissionState;
    }

    @Override
    public Command getPreviousCommand() {
        // indexOf gives -1 when the current view is not in the list, making this -2, which the
        // check below rejects.
        int index = views.indexOf(getCurrentView()) - 1;
        if (index >= 0) {
            ModalView view = views.get(index);
            // Example with the RGC order: going back from the summary (5) finds permissions at 4;
            // when they are skipped, the command goes to 3, the privacy step. Phone verification
            // is stepped over the same way when the region is not RGC.
            if ((view instanceof CustomerPermissionViewModel && shouldSkipPermissions())
                    || (view instanceof PhoneVerificationViewModel && hubManager.getRegionType() != HubRegion.HubRegionType.RGC)) {
                return getGoToCommand(index - 1);
            }
        }
        // Otherwise the base sequence decides the normal backward step.
        return super.getPreviousCommand();
    }

    @Override
    public BaseProperty<Boolean> isTermsAccepted() {
        return termsAccepted;
    }

    @Override
    public BaseProperty<String> getEmailConfirmation() {
        return emailConfirmation;
    }

    @Override
    public BaseProperty<Integer> getCurrentPage() {
        return pageIndex;
    }

    @Override
    public BaseProperty<String> getPassword() {
        return password;
    }

    @Override
    public BaseProperty<Integer> getTotalPages() {
        return pageCount;
    }

    @Override
    public BaseProperty<String> getConfirmPassword() {
        return headline;
    }

    @Override
    public Command getSubmitAction() {
        // Keeps the last matching index and defaults to 0 when no user data step is found.
        int index = 0;
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof RegistrationUserDataViewModel) {
                index = i;
            }
        }
        return getGoToCommand(index);
    }

    @Override
    public BaseProperty<Boolean> getDataCollection() {
        return dataCollection;
    }

    @Override
    public BaseProperty<String> getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public Command next() {
        // Example with the RGC order: from privacy (3) the next step is permissions (4); when they
        // are skipped, the command goes straight to the summary (5).
        int index = views.indexOf(getCurrentView()) + 1;
        if (index < views.size()
                && views.get(index) instanceof CustomerPermissionViewModel
                && shouldSkipPermissions()) {
            return getGoToCommand(index + 1);
        }
        return super.next();
    }

    @Override
    public void shutdown() {
        // The base sequence shuts down first, then the country subscription is released.
        super.shutdown();
        subscriptions.unbindAll();
    }

    @Override
    public BaseProperty<String> getCountry() {
        return country;
    }

    @Override
    public BaseProperty<Boolean> getCustomerState() {
        return customerState;
    }

    @Override
    public BaseProperty<Boolean> getMarketingPermission() {
        return marketingPermission;
    }

    @Override
    public BaseProperty<Boolean> getMarketingNewsletter() {
        return marketingNewsletter;
    }

    @Override
    public BaseProperty<Boolean> getAcceptedState() {
        return acceptedState;
    }

    public BaseProperty<String> getFirstName() {
        return firstName;
    }

    public BaseProperty<String> getFamilyName() {
        return familyName;
    }

    /**
     * The code confirmed in the phone verification step; the user data step clears it when the
     * number changes.
     */
    public BaseProperty<String> getVerificationCode() {
        return verificationCode;
    }

    public BaseProperty<Boolean> getPhoneNumberEntered() {
        return phoneNumberEntered;
    }
}

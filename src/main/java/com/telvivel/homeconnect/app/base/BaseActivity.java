/*
 * An abstract activity base that, while resumed, listens on the shared event bus and turns posted
 * events into UI work: alert views and dialogs, NavController navigation, external intents
 * (dialer, store, custom tab, PDF viewer), the OAuth login flow and modal view activities.
 * Services are taken from the Bootstrapper singleton when the object is built. onCreate restores
 * the landscape lock and fetches the permission manager. onResume checks for a locale change,
 * creates the discovery alert manager and registers on the bus, and onPause undoes those steps.
 * Result-driven flows add one-shot listeners to activityResultRegistry, which onActivityResult
 * feeds every result to. Subclasses enable features by overriding getNavController and the pairing
 * flags.
 */
package com.telvivel.homeconnect.app.base;

import com.microsoft.appcenter.crashes.Crashes;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDirections;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.HomeNavDirections;
import com.telvivel.homeconnect.app.app_review.InAppReviewLauncher;
import com.telvivel.homeconnect.app.dashboard.appliances.sorting.ApplianceSorterImpl;
import com.telvivel.homeconnect.app.control_dialogs.ControlDialog;
import com.telvivel.homeconnect.app.discovery.DiscoveryAlertManager;
import com.telvivel.homeconnect.app.event_bus.AlertDrawablesEvent;
import com.telvivel.homeconnect.app.event_bus.ApplianceDiscoveredEvent;
import com.telvivel.homeconnect.app.event_bus.AlertParams;
import com.telvivel.homeconnect.app.event_bus.CalendarSelectionEvent;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.event_bus.DismissEvent;
import com.telvivel.homeconnect.app.event_bus.EmptyEvent;
import com.telvivel.homeconnect.app.event_bus.ErrorCallbackEvent;
import com.telvivel.homeconnect.app.event_bus.ErrorEvent;
import com.telvivel.homeconnect.app.event_bus.FileEvent;
import com.telvivel.homeconnect.app.event_bus.LocalityEvent;
import com.telvivel.homeconnect.app.event_bus.MigrationEvent;
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent;
import com.telvivel.homeconnect.app.event_bus.ObjectUuidEvent;
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent;
import com.telvivel.homeconnect.app.event_bus.OpenPhoneDialerEvent;
import com.telvivel.homeconnect.app.event_bus.OpenWebPageEvent;
import com.telvivel.homeconnect.app.event_bus.Purpose;
import com.telvivel.homeconnect.app.event_bus.PurposeEvent;
import com.telvivel.homeconnect.app.event_bus.ResetEvent;
import com.telvivel.homeconnect.app.event_bus.ScreenWakeLockEvent;
import com.telvivel.homeconnect.app.event_bus.ShowAlertDialogEvent;
import com.telvivel.homeconnect.app.event_bus.ShowErrorEvent;
import com.telvivel.homeconnect.app.event_bus.ShowFeedbackViewEvent;
import com.telvivel.homeconnect.app.event_bus.ShowLoginEvent;
import com.telvivel.homeconnect.app.event_bus.ShowTimePickerEvent;
import com.telvivel.homeconnect.app.event_bus.StartActivityEvent;
import com.telvivel.homeconnect.app.event_bus.StartPairingEvent;
import com.telvivel.homeconnect.app.event_bus.StringEvent;
import com.telvivel.homeconnect.app.event_bus.UpdateApplianceOrderEvent;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProvider;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProviderImpl;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggles;
import com.telvivel.homeconnect.app.login.AccountSession;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.modal_views.ModalViewActivity;
import com.telvivel.homeconnect.app.modal_views.registration.phoneverification.RegistrationFlowViewModel;
import com.telvivel.homeconnect.app.services.datastore.StaticPreferenceStore;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.error.ErrorEventHandler;
import com.telvivel.homeconnect.app.services.error.InternalErrorCode;
import com.telvivel.homeconnect.app.services.http.HttpRequest;
import com.telvivel.homeconnect.app.services.localization.Localization;
import com.telvivel.homeconnect.app.services.localization.multihub.HubBackendProvider;
import com.telvivel.homeconnect.app.services.localization.multihub.HubManager;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.services.permissions.PermissionHandler;
import com.telvivel.homeconnect.app.services.permissions.PermissionManager;
import com.telvivel.homeconnect.app.services.rest.RestClient;
import com.telvivel.homeconnect.app.services.rest.data.CiamRolloutPhaseRestData;
import com.telvivel.homeconnect.app.tracking.TrackingManager;
import com.telvivel.homeconnect.app.ui2019.appliances.control.InfoBox.BurnProtectionDialog;
import com.telvivel.homeconnect.app.ui2019.appliances.control.InfoBox.BurnProtectionViewModel;
import com.telvivel.homeconnect.app.ui2019.discover.cooking.DestinationRecipe;
import com.telvivel.homeconnect.app.ui2019.discover.cooking.DestinationRecipeList;
import com.telvivel.homeconnect.app.ui2019.discover.cooking.NavigateToDiscoverWebAppEvent;
import com.telvivel.homeconnect.app.ui2019.discover.cooking.RecipeUrlBuilder;
import com.telvivel.homeconnect.app.ui2019.navigation.BottomNavigationActivity;
import com.telvivel.homeconnect.app.ui2019.navigation.NavControllerSafeKt;
import com.telvivel.homeconnect.app.ui2019.oauth.OAuthFlowHandler;
import com.telvivel.homeconnect.app.ui2019.profile.ProfileSettingsType;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.AlertDialog;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.AlertDialogContent;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.AlertDialogFactory;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.AlertDialogModel;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.AlertDialogViewModelFactory;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.ErrorAlertDialogData;
import com.telvivel.homeconnect.app.ui2019.widgets.alert_dialogs.viewmodels.LoginRegistrationAlertDialogData;
import com.telvivel.homeconnect.app.utils.ActivityOrientation;
import com.telvivel.homeconnect.app.utils.AlertUtils;
import com.telvivel.homeconnect.app.utils.AppConfigDefaults;
import com.telvivel.homeconnect.app.utils.DeviceUtils;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.app.utils.extensions.FeedbackViewKtKt;
import com.telvivel.homeconnect.app.widgets.AlertView;
import com.telvivel.homeconnect.app.widgets.DateTimePickerDialog;
import com.telvivel.homeconnect.app.widgets.FilterableValuesAlertView;
import com.telvivel.homeconnect.app.widgets.PickerAlertView;
import com.telvivel.homeconnect.app.widgets.TextAlertView;
import com.telvivel.homeconnect.app.widgets.alertview.AlertActionListener;
import com.telvivel.homeconnect.app.widgets.viewmodels.SelectionViewModel;
import com.telvivel.homeconnect.hcpservice.CommunicationProxy;
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult;

import java.io.File;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import ma.bindings.validation.ObservableValue;
import ma.bindings.widget.CommandBinder;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Common base class for all activities. It handles the events posted on the event bus,
 * runtime permissions, activity results and navigation shared by all screens.
 */
public abstract class BaseActivity extends AppCompatActivity
        implements PermissionHandler {

    public static final String INTENT_ID_EXTRA                = "Intent.Id";

    /**
     * Preference key under which onResume stores the locale string it saw. The next onResume
     * compares against it to detect a language change.
     */
    private static final String SAVED_LOCALE_KEY              = "SAVED_LOCALE";

    /**
     * Returned by isLockBehaviourDefault. A value of true means a freshly created activity forces
     * landscape unless a subclass overrides that method.
     */
    private static final boolean DEFAULT_LOCK_BEHAVIOUR = true;
    /**
     * Offsets 1 to 4 from this base give the public codes 101 to 104. The OAuth request code 12345
     * lies outside that range.
     */
    private static final int REQUEST_CODE_BASE = 100;

    private static final String SAVED_LOCK_BEHAVIOUR_KEY = "saved_lock_behaviour";

    private static final TagLogger LOG = LoggerKt.getLoggerForClass(BaseActivity.class);

    /**
     * Request code used only for the login intent. The listener installed by startLoginFlow
     * returns early for any other request code.
     */
    private static final int REQUEST_CODE_OAUTH               = 12345;
    /**
     * These four codes are compared against result codes, not request codes, in
     * handleShowModalViewEvent. For example, a modal finishing with 102 leads to the shopping
     * services settings screen.
     */
    public static final int REQUEST_CODE_INTEGRATED_SERVICES = REQUEST_CODE_BASE + 1;
    public static final int REQUEST_CODE_SHOPPING_SERVICES = REQUEST_CODE_BASE + 2;
    public static final int REQUEST_CODE_MODAL_STRING_PARAM = REQUEST_CODE_BASE + 3;
    public static final int REQUEST_CODE_MODAL_STRING_PARAM_ALT = REQUEST_CODE_BASE + 4;

    // Custom result codes
    public static final int RESULT_NAVIGATE_HOME = 696;

    /**
     * Result code that the OAuth listener treats as "no compatible browser" and answers with an
     * error alert.
     */
    public static final int RESULT_BROWSER_MISSING = 969;

    /**
     * All service fields below are read from the Bootstrapper singleton during field
     * initialisation. That happens when the activity object is constructed, before onCreate runs.
     * Being final, each instance keeps the references it got then.
     */
    protected final Bootstrapper appComponent             = Bootstrapper.getInstance();

    protected final ResourceHelper appSettings                     = Bootstrapper.getInstance().getAssetReader();

    protected final TrackingManager trackingService                = Bootstrapper.getInstance().getTrackingManager();

    protected final HubManager multihubLocalization                = appComponent.getMultihubLocalization();

    protected final HubBackendProvider multihubConfig                 = appComponent.getHubManager();

    protected final Localization localization                       = appComponent.getLocalization();

    protected final RestClient restClient                          = appComponent.getRestClient();

    protected final EventBus eventBus                             = Bootstrapper.getInstance().getEventBus();

    protected final DatabaseManager userSession                         = Bootstrapper.getInstance().getDataManager();

    protected final AccountSession accountStore                         = Bootstrapper.getInstance().getServiceHub();

    protected final ApplianceSorterImpl applianceRegistry                      = Bootstrapper.getInstance().getDeviceInfoManager();

    protected final RecipeUrlBuilder recipeLinkProvider                      = Bootstrapper.getInstance().getCookingViewModel();

    protected final ErrorEventHandler errorHandler                        = Bootstrapper.getInstance().getErrorService();

    protected final OAuthFlowHandler oauthService                         = appComponent.getOAuthHandler();

    /**
     * Feature toggle provider bound to this activity as its context. showRegistrationModal builds
     * its own separate instance instead.
     */
    protected final FeatureToggleProvider discoveryCallbacks                   = new FeatureToggleProviderImpl(this);


    /**
     * Main-looper handler used to run the follow-up navigation after a modal result 100 ms later.
     */
    private final Handler mainHandler                          = new Handler(Looper.getMainLooper());

    /**
     * Stays null until the first onResume, which replaces it with a new manager on every resume.
     * handleShowPairingPopupEvent checks for null.
     */
    @Nullable
    protected DiscoveryAlertManager discoveryHandler;

    /**
     * Bindings tracked here, such as picker icons in handleShowAlertViewEvent, are released
     * together by unbindAll in onPause.
     */
    protected final CommandBinder dataBindings                          = new LoggingBinder();

    /**
     * Assigned in onCreate. Its handler is this activity between onResume and onPause and null
     * otherwise. onRequestPermissionsResult forwards system results to it.
     */
    private PermissionManager permissionsHandler;

    /**
     * Defines if the activity should be locked to landscape mode.
     */
    protected boolean lockBehaviour;

    /**
     * Holds the listeners added by startLoginFlow and handleShowModalViewEvent. onActivityResult
     * passes every result to all of them, and each listener removes itself once it has acted.
     */
    private final ActivityResultDispatcher activityResultRegistry = new ActivityResultDispatcher();

    /**
     * Subclasses return true to get discovery popups for every result and a navigation reset after
     * a language change.
     */
    protected boolean isPairingAllowed() {
        return false;
    }

    /**
     * Narrower than isPairingAllowed: when only this returns true, discovery popups appear only
     * for Bluetooth scan or TLS results.
     */
    protected boolean isBluetoothPairingAllowed() {
        return false;
    }

    /**
     * The base returns null, so every navigation handler here only logs and ignores its event
     * unless a subclass supplies a controller.
     */
    @Nullable
    protected NavController getNavController() {
        return null;
    }


    /**
     * Turns the data carried by ShowAlertDialogEvent into a dialog model.
     * handleShowAlertDialogEvent then picks the dialog class from the model's type.
     */
    private final AlertDialogFactory alertDialogViewModelFactory =
            new AlertDialogViewModelFactory(eventBus, appSettings, restClient, trackingService);

    /**
     * Uses the event's builder, or a plain text alert builder when none is given. When the event
     * carries an error, the error's title and message replace the builder's. The buttons are then
     * the event's items, or a single localized confirm button. A button listener is attached only
     * if the event provides one.
     */
    private AlertView createAlertView(AlertParams event) {
        AlertView.AlertViewBuilder builder = event.getAlertView();
        if (builder == null) {
            builder = new TextAlertView.TextAlertViewBuilder();
        }

        final Error error = event.getError();
        if (null != error) {
            builder.setTitle(error.getTitle())
                    .setMessage(error.getMessage());
            String[] items = event.getItems();
            if (null != items) {
                builder.setButtonNames(items);
            } else {
                builder.setButtonNames(new String[]{appSettings.getString(R.string.error_alert_confirm_button)});
            }
        }

        AlertView result = builder.build();

        AlertActionListener buttonListener = event.getAction();
        if(null != buttonListener) {
            result.setButtonListener(buttonListener);
        }

        return result;
    }

    /**
     * Returns null when the device has no telephony service, and the caller logs that. ACTION_DIAL
     * only opens the dialer with the number filled in. It does not place the call, so no call
     * permission is needed.
     */
    @Nullable
    private Intent createDialIntent(String telNumber) {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (null == telephonyManager) {
            String message = "Tried to create a ACTION_DIAL intent but no telephony service was available. " +
                    "Could not create the intent.";
            LOG.error(message);
            return null;
        }

        // Surrounding whitespace is removed before building the URI. For example, " 0123 " becomes
        // "tel:0123". A null number would throw here.
        final String callUri = "tel:" + telNumber.trim();
        final Intent result = new Intent(Intent.ACTION_DIAL);
        result.setData(Uri.parse(callUri));

        return result;
    }

    /**
     * Builds a content URI through the FileProvider whose authority is the package name plus
     * ".fileprovider". getUriForFile throws IllegalArgumentException if the file is outside the
     * paths configured for that provider. The read-grant flag lets the receiving viewer open the
     * URI.
     */
    private Intent createPdfViewIntent(File pdfFile) {
        Intent result = new Intent(Intent.ACTION_VIEW);
        result.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        Uri fileUri = FileProvider.getUriForFile(
                this,
                getPackageName() + ".fileprovider",
                pdfFile
        );

        result.setDataAndType(fileUri, "application/pdf");
        return result;
    }

    /**
     * The tag must match the one used when showing the alert, which is the event message in
     * handleShowAlertViewEvent. If no fragment has that tag, nothing happens.
     */
    private void dismissAlertView(String tag) {
        AlertView fragment = (AlertView) getSupportFragmentManager().findFragmentByTag(tag);
        if (null != fragment) {
            fragment.dismiss();
        }
    }

    /**
     * True only when an account with a user exists and that user has a non-null CIAM id. The value
     * is passed to createManagementIntent to shape the login intent.
     */
    private Boolean isCiamAccount() {
        Account account = accountStore.getAccount();
        if (account != null && account.getUser() != null) {
            return account.getUser().getCiamId() != null;
        }
        return false;
    }

    /**
     * Consulted only on a fresh start. onCreate uses the saved value instead when state is being
     * restored.
     */
    protected boolean isLockBehaviourDefault() {
        return DEFAULT_LOCK_BEHAVIOUR;
    }

    /**
     * A null error posts nothing. Posting a ShowAlertDialogEvent lets handleShowAlertDialogEvent
     * build the dialog on the main thread. The Unit-typed null return matches the Kotlin Function1
     * callback shape used elsewhere in this class.
     */
    private Unit showErrorAlert(Error error) {
        if (error != null) {
            ErrorAlertDialogData alertDialogData = new ErrorAlertDialogData(error);
            eventBus.post(new ShowAlertDialogEvent(alertDialogData));
        }
        return null;
    }

    public Unit showErrorDialog(Error error) {
        return showErrorAlert(error);
    }

    /**
     * For the USER_CIAM_ENABLED phase, the login flow starts with register-on-fail enabled and no
     * migration token. Every other phase opens the registration modal.
     */
    private void handleCiamRolloutPhase(ShowErrorEvent event, CiamRolloutPhaseRestData ciamRolloutPhaseRestData) {
        if (ciamRolloutPhaseRestData.getAnonymousUserPhase() == CiamRolloutPhaseRestData.AnonymousUserPhase.USER_CIAM_ENABLED) {
            startLoginFlow(event.getCallback(), true, null);
        } else {
            showRegistrationModal();
        }
    }

    /**
     * Reset navigation on language change, first check if we are in  onboarding the pop back to onboarding start, then does same logic as ResetAppNavigationEvent
     */
    private void resetNavigation() {
        // A modal activity cannot drive the host navigation graph, so it finishes with
        // RESULT_NAVIGATE_HOME. The parent's onActivityResult sees that code and calls
        // resetNavigation itself. With nested modals this repeats level by level until an activity
        // with a NavController pops back.
        boolean isOnModal = this instanceof ModalViewActivity;
        if (isOnModal) {
            setResult(RESULT_NAVIGATE_HOME);
            finish();
        } else {
            final NavController navController = getNavController();
            if (navController != null) {
                if (navController.getCurrentDestination() != null &&
                        navController.getCurrentDestination().getId() == R.id.onboardingStepsFragment) {
                    //If we are in onboarding flow, pop the onboarding steps fragment
                    navController.popBackStack();
                } else {
                    //calls popBackStack without permitting the homeFragment to be destroyed, same as the ResetAppNavigationEvent
                    navController.popBackStack(R.id.homeFragment, false);
                }
            } else {
                LOG.info("Received navigateOnLanguageChange, but no NavController associated with this activity. The event is being ignored.");
            }

        }
    }

    /**
     * Shows the fragment through the support fragment manager under the given tag, which
     * dismissAlertView uses later.
     */
    private void showAlertViewInFragmentManager(AlertView fragment, String tag) {
        AlertUtils.showAlert(fragment, tag, getSupportFragmentManager());
    }

    /**
     * The registration view model reaches the modal through a sticky ObjectUuidEvent keyed by a
     * fresh random UUID. The same UUID goes into the intent.
     */
    private void showRegistrationModal() {
        Intent intent;
        UUID processIdentifier = UUID.randomUUID();
        RegistrationFlowViewModel registrationFlowViewModel =
                RegistrationFlowViewModel.create(getApplicationContext(), userSession, appSettings,
                        eventBus, new FeatureToggleProviderImpl(this), appComponent.getLocalization(),
                            appComponent.getRestClient(), appComponent.getMultihubLocalization(), permissionsHandler,
                            appComponent.getFileManager(), trackingService, appComponent.getSecureStore(), appComponent.getAppSettings());
        ObjectUuidEvent objectUuidEvent = new ObjectUuidEvent(registrationFlowViewModel, processIdentifier);
        intent = ModalViewActivity.createIntent(this, processIdentifier,
                ModalViewActivity.class);
        // The sticky post comes before startActivity so the event is already held by the bus when
        // the new modal activity registers and looks for its UUID.
        eventBus.postSticky(objectUuidEvent);
        startActivity(intent);
    }

    /**
     * Prepares for a fresh login: it resets the HTTP executor, clears the HTTP cache and account
     * errors, and switches off the persistent connection. It then adds a one-shot result listener
     * for REQUEST_CODE_OAUTH and starts the management intent. The listener is added before the
     * intent starts so its result cannot arrive unheard.
     */
    private void startLoginFlow(Function1<Error, Unit> errorCallback, Boolean rolloutRegisterOnFail, @Nullable String migrationToken) {
        HttpRequest.resetExecutor();
        HttpRequest.clearCache();
        accountStore.clearErrors();
        CommunicationProxy.getInstance().setPersistentHCAConnection(false);

        final ActivityResultListener activityResultListener = new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

                if (requestCode != REQUEST_CODE_OAUTH) {
                    return; //Ignore requests not issued by this method
                }

                // The alert is posted sticky because onActivityResult runs before onResume
                // re-registers this activity on the bus. A plain post could find no subscriber,
                // while the sticky event is delivered on registration.
                if (resultCode == RESULT_BROWSER_MISSING) {
                    ErrorAlertDialogData alertDialogData = new ErrorAlertDialogData(Error.of(InternalErrorCode.COMPATIBLE_BROWSER_MISSING, appSettings));
                    eventBus.postSticky(new ShowAlertDialogEvent(alertDialogData));
                    return;
                } else {
                    // With null data the persistent connection is turned back on and the account
                    // refreshed; the listener is then removed.
                    if (data != null) {
                        if (data.getExtras() != null) {
                            for (String key : data.getExtras().keySet()) {
                                LOG.warn("OAuthResponse data.getExtras() key:{}", key);
                            }
                        }
                        // AppAuth reads the response and the exception from the intent extras. On
                        // success the token handler takes over, and this branch does not switch
                        // the persistent connection back on itself.
                        AuthorizationResponse response = AuthorizationResponse.fromIntent(data);
                        AuthorizationException exception = AuthorizationException.fromIntent(data);
                        if(response != null) {
                            // the response is the tokens we were looking for
                            oauthService.handleTokenResponse(response, userSession, restClient, accountStore, trackingService, multihubLocalization, errorCallback);
                        } else if(exception != null) {
                            oauthService.handleAuthError(exception, errorCallback);
                            CommunicationProxy.getInstance().setPersistentHCAConnection(true);
                            accountStore.refresh();
                        } else {
                            LOG.verbose("OAuthResponse and OAuthException are null");
                            CommunicationProxy.getInstance().setPersistentHCAConnection(true);
                            accountStore.refresh();
                        }

                    } else {
                        CommunicationProxy.getInstance().setPersistentHCAConnection(true);
                        accountStore.refresh();
                    }
                }
                // Reached for every OAuth result except RESULT_BROWSER_MISSING, which returned
                // above.
                activityResultRegistry.removeListener(this);
            }
        };
        // Registered before startActivityForResult so the result cannot be dispatched before the
        // listener exists.
        activityResultRegistry.addListener(activityResultListener);

        // A null intent means no compatible browser was found. Here a normal post is enough
        // because the activity is resumed and registered while handling the triggering event.
        Intent intentToStart = oauthService.createManagementIntent(multihubLocalization, rolloutRegisterOnFail, isCiamAccount(), migrationToken);
        if (intentToStart == null) {
            ErrorAlertDialogData alertDialogData = new ErrorAlertDialogData(Error.of(InternalErrorCode.COMPATIBLE_BROWSER_MISSING, appSettings));
            eventBus.post(new ShowAlertDialogEvent(alertDialogData));
        } else {
            startActivityForResult(intentToStart, REQUEST_CODE_OAUTH);
        }
    }

    /**
     * Starts the given intent, either for a result or not.
     *
     * @param intent Intent to be started
     * @param handleActivityOnResult Flag indicating whether the activity is started for a result
     * @param requestCode Request code used when starting for a result
     * @return whether activity was started or not
     */
    private synchronized boolean startActivitySynchronously(Intent intent,
                                                            boolean handleActivityOnResult,
                                                            int requestCode) {
        // sanity check
        LOG.verbose(
                "syncStartActivity with intent='{}' handleActivityOnResult='{}' requestCode='{}'",
                intent, handleActivityOnResult, requestCode);
        // Null intents are rejected with false, before the component lookup and start.
        if (intent == null) {
            LOG.debug("Cannot start Activity without intent");
            return false;
        }

        ComponentName component = intent.getComponent();
        if (component != null) {
            // log before start.
            LOG.info("Starting new Intent {}", component.getClassName());
        }

        // The requestCode only matters when a result is wanted. Results then come back through
        // onActivityResult to the registered listeners.
        if (handleActivityOnResult) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
        return true;
    }

    /**
     * PermissionHandler implementation that hands the request to the system. The answer comes back
     * in onRequestPermissionsResult.
     */
    @Override
    public void requestFromSystem(@NonNull String[] requestPermissions, int requestCode) {
	    ActivityCompat.requestPermissions(this, requestPermissions, requestCode);
    }

    @Override
    public boolean shouldShowRationale(@NonNull String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
    }

    @Override
    public boolean hasPermission(@NonNull String permission) {
        return ContextCompat.checkSelfPermission(this,
                permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to all listeners first, whatever its request code. Each listener
        // filters for itself: the OAuth listener by request code, the modal listener by result
        // code.
        activityResultRegistry.dispatchActivityResult(requestCode, resultCode, data);
        // Handled after the listeners, so a modal returning RESULT_NAVIGATE_HOME still removes the
        // modal listener before navigation is reset.
        if(resultCode == RESULT_NAVIGATE_HOME) {
            resetNavigation();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LOG.verbose("onCreate {} eventBus={} eventBus.isRegistered={}", this, eventBus,
                eventBus.isRegistered(this));
        super.onCreate(savedInstanceState);

        // A fresh start uses the default. A recreated activity, for example after a configuration
        // change, restores the saved flag, so a value a subclass changed at runtime survives.
        if (savedInstanceState == null) {
            lockBehaviour = isLockBehaviourDefault();
        } else {
            lockBehaviour = savedInstanceState.getBoolean(SAVED_LOCK_BEHAVIOUR_KEY);
        }

        if (lockBehaviour) {
            ActivityOrientation.forceLandscape(this);
        }

        // onResume, onPause and onRequestPermissionsResult all rely on this being set here.
        permissionsHandler = appComponent.getPermissionManager();

    }

    @Override
    protected void onPause() {
        super.onPause();
        LOG.verbose("onPause {} eventBus={} eventBus.isRegistered={}", this, eventBus,
                eventBus.isRegistered(this));
        // Unregistering stops events while paused, and they reach whichever activity is resumed
        // instead. Sticky events posted meanwhile are delivered when this activity registers
        // again.
        eventBus.unregister(this);
        permissionsHandler.setHandler(null);
        // Relies on onResume having created the handler. Active discovery alerts are closed so
        // they do not outlive the screen.
        discoveryHandler.dismissActiveAlerts();
        dataBindings.unbindAll();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        // super is called first so the framework and fragments still get the result. The
        // permission manager then resolves its pending request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionsHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        LOG.verbose("onResume {} eventBus={} eventBus.isRegistered={}", this, eventBus,
                eventBus.isRegistered(this));
        // Example: the saved code is "de_DE" and the current one is "en_US", which counts as a
        // language change. On the very first run the saved value is null, which does not count as
        // a change.
        final String savedLocaleCode = StaticPreferenceStore.getString(SAVED_LOCALE_KEY);
        final String currentLocaleCode = appSettings.getCurrentLocale().toString();
        // The current locale is stored before the comparison is used. The next activity to resume
        // sees no change, so only the first activity resumed after a switch resets user data.
        StaticPreferenceStore.putString(SAVED_LOCALE_KEY, currentLocaleCode);

        permissionsHandler.setHandler(this);

        final boolean languageHasChanged = !(savedLocaleCode == null ||
                savedLocaleCode.equals(currentLocaleCode));

        if (languageHasChanged) {
            LOG.warn("Language change detected. Restart app components.");

            // restart app components in case of language change
            appComponent.resetUserData();
            // Only activities that allow pairing reset their navigation. Others just get fresh app
            // data.
            if(isPairingAllowed()) {
                resetNavigation();
            }
        }

        // Recreated on each resume with the current dataBindings, which onPause unbinds.
        discoveryHandler = new DiscoveryAlertManager(appSettings, accountStore, trackingService, eventBus, dataBindings);

        // EventBus throws if a subscriber registers twice, so the check keeps a repeated onResume
        // from failing.
        if(!eventBus.isRegistered(this)) {
            LOG.verbose("eventBus.register {}, eventBus={}", this, eventBus);
            eventBus.register(this);
        }

        // Log-file scanning runs only in non-release builds.
        if (!AppConfigDefaults.BuildFlags.isReleaseBuild()) {
            appComponent.getLoggingConfigurator().scanLogFiles();
        }

        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so the flag is part of the state bundle onCreate reads back.
        outState.putBoolean(SAVED_LOCK_BEHAVIOUR_KEY, lockBehaviour);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Updates order of appliances.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAppliancesSwapping(UpdateApplianceOrderEvent event) {
        // Passes the event's from and to positions straight to the appliance sorter, which
        // reorders the list.
        applianceRegistry.moveAppliance(event.getFromPositionId(),
                event.getToPositionId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDismissAlertViewEvent(StringEvent event) {
        // The text is the fragment tag, which is the message the alert was shown with in
        // handleShowAlertViewEvent.
        dismissAlertView(event.getText());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFragmentNavigateUpEvent(DismissEvent event) {
        // Only BottomNavigationActivity and its subclasses react. Other activities ignore the
        // event.
        if (this instanceof BottomNavigationActivity) {
            final NavController navController = getNavController();
            if (navController != null) {
                navController.navigateUp();
            } else {
                LOG.info("Received FragmentNavigateUpEvent but no NavController associated with this activity. The event is being ignored.");
            }
        }
    }

    /**
     * Triggers crash for testing purposes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleGenerateTestCrashEvent(EmptyEvent event) {
        // Uses App Center Crashes to throw a test crash on purpose, so crash reporting can be
        // checked.
        Crashes.generateTestCrash();
    }

    /**
     * ASYNC mode runs the handler on a bus worker thread. The posting thread is not blocked while
     * the error is handled.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void handleHandleErrorEvent(ErrorEvent event) {
        errorHandler.handleError(this, event.getError());
    }

    /**
     * Requests In-App-Review.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleInAppReviewEvent(ResetEvent event) {
        // A new review manager and launcher are created for each event, and the request uses this
        // activity as host.
        new InAppReviewLauncher(com.google.android.play.core.review.ReviewManagerFactory.create(this), trackingService).requestReview(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLoginEvent(ErrorCallbackEvent event) {
        // Plain login: no registration on failure and no migration token.
        startLoginFlow(event.getCallback(), false, null);
    }

    /**
     * Logs the account out: sign-out, a password change that logs out all devices, a deleted account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLogoutEvent(LocalityEvent event) {
        accountStore.logout();
    }

    /**
     * Handles {@link MigrationEvent}
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMigrationEvent(MigrationEvent event) {
        // Migration goes through the same login flow, but only when the toggle is on. The event
        // decides whether CIAM registration opens on failure and supplies the migration token.
        if (FeatureToggles.getFeatureToggle("FeatureToggle.Ciam.Migration", getApplicationContext()).get()) {
            startLoginFlow(event.getCallback(), event.getOpenCiamRegistration(), event.getMigrationToken());
        } else {
            LOG.debug("Ciam Migration featureToggle not enabled");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNavigateToDirectionEvent(NavigateToDirectionEvent event) {
        final NavController navController = getNavController();
        if (navController != null) {
            try {
                // An IllegalStateException from navigation is logged and the event dropped, so a
                // bad direction does not crash the activity.
                NavControllerSafeKt.navigateSafe(navController, event.getDestination());
            } catch (IllegalStateException exc) {
                LOG.error("Event is being ignored. Tried to navigate to destination: {} \n when following exception occurred: \n {}", event.getDestination(), exc.getMessage());
            }
        } else {
            LOG.info("Received NavigateToDirectionEvent but no NavController associated with this activity. The event is being ignored.");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleNavigateToDiscoverWebAppEvent(NavigateToDiscoverWebAppEvent event) {
        // The target has a fixed precedence: a single recipe, then a recipe list, then the base
        // start page. Each case opens the internal web view and navigates by a direct call rather
        // than a bus post, so it runs synchronously in this activity.
        DestinationRecipe destinationRecipe = event.getDestinationRecipe();
        if (destinationRecipe != null) {
            String recipeDeepLink = recipeLinkProvider.buildRecipeUrl(destinationRecipe);
            NavDirections navDirections = HomeNavDirections.Actions.toInternalWebView(true, true, recipeDeepLink, false);
            handleNavigateToDirectionEvent(new NavigateToDirectionEvent(navDirections));

        } else {
            DestinationRecipeList destinationRecipeList = event.getDestinationRecipeList();
            if (destinationRecipeList != null) {
                String recipeListDeepLink = recipeLinkProvider.buildRecipeListUrl(destinationRecipeList);
                NavDirections navDirections = HomeNavDirections.Actions.toInternalWebView(true, true, recipeListDeepLink, false);
                handleNavigateToDirectionEvent(new NavigateToDirectionEvent(navDirections));

            } else {
                String startPageLink = recipeLinkProvider.getBaseUrl();
                NavDirections navDirections = HomeNavDirections.Actions.toInternalWebView(true, true, startPageLink, false);
                handleNavigateToDirectionEvent(new NavigateToDirectionEvent(navDirections));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOpenPhoneDialerEvent(OpenPhoneDialerEvent event) {
        // A null intent here means the device has no telephony service.
        Intent intent = createDialIntent(event.getPhoneNumber());
        if (null != intent) {
            //try start activity
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                LOG.error("No App found to start phone call.", exception);
            }
        } else {
            String message = "Tried to open the smart phone dialer with a prefilled phone number but " +
                    "could not create an intent. Check previous warnings for more information.";
            LOG.error(message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOpenStoreEvent(PurposeEvent purposeEvent) {
        // A review request in the China region returns before any URL is resolved.
        if (purposeEvent.getPurpose() == Purpose.REVIEW && AppConfigDefaults.BuildFlags.isChinaRegion()) {
            LOG.info("Store for China can't be opened with purpose 'REVIEW'");
            return;
        }

        final String url;
        final AppConfigDefaults appConfig = AppConfigDefaults.BuildFlags;
        // The region build flags choose the global asset key for the store link. Any region not
        // matched above falls back to the REU entry.
        if (appConfig.isChinaRegion()) {
            url = appSettings.getGlobalAssetValue("Configuration.AppStore.RGC.Android.Link",
                    userSession.getDaoSession().getGlobalAssetDao());
        } else if (appConfig.isNorthAmericaRegion()) {
            url = appSettings.getGlobalAssetValue("Configuration.AppStore.RNA.Android.Link",
                    userSession.getDaoSession().getGlobalAssetDao());
        } else if (appConfig.isRusRegion()) {
            url = appSettings.getGlobalAssetValue("Configuration.AppStore.RUS.Android.Link",
                    userSession.getDaoSession().getGlobalAssetDao());
        } else {
            url = appSettings.getGlobalAssetValue("Configuration.AppStore.REU.Android.Link",
                    userSession.getDaoSession().getGlobalAssetDao());
        }
        // A null or empty asset value means no store link is configured, and only a debug log is
        // written.
        if (!TextUtils.isEmpty(url)) {
            LOG.verbose("Going to open store ({}) with purpose {}", url, purposeEvent.getPurpose());
            final Uri uri = Uri.parse(url);

            try {
                // attempt to start an official Google Play activity
                startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage("com.android.vending"));
            } catch (ActivityNotFoundException e) {
                // use a fallback version
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        } else {
            LOG.debug("Can't open store because the 'url' is empty");
        }
    }

    /**
     * Opens the URL in a custom tab. It uses the theme's background colour for the toolbar,
     * slide-up and slide-down animations, and the default share menu item.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleOpenWebPageEvent(OpenWebPageEvent openWebPageEvent) {

        final int backgroundColor = appSettings.getColorInt(R.attr.backgroundColor);
        new androidx.browser.customtabs.CustomTabsIntent.Builder()
                .setStartAnimations(this, R.anim.slide_in_from_bottom, R.anim.stay_in_place)
                .setExitAnimations(this, R.anim.stay_in_place, R.anim.slide_out_to_bottom)
                .setToolbarColor(backgroundColor)
                .addDefaultShareMenuItem()
                .build()
                .launchUrl(this, Uri.parse(openWebPageEvent.getUrl()));
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleResetAppNavigationEvent(ShowLoginEvent resetAppNavigationEvent) {
        // Activities other than the bottom navigation host finish, but still run the rest of this
        // method.
        if (!(this instanceof BottomNavigationActivity)) {
            finish();
        }
        // The sticky event is removed so activities registering later do not handle the same reset
        // again.
        eventBus.removeStickyEvent(resetAppNavigationEvent);
        NavController navController = getNavController();
        if (navController != null) {
            navController.popBackStack(R.id.homeFragment, false);
            // The login prompt is posted sticky so it is still delivered if no activity is
            // registered at that moment. The callback wraps this activity through
            // ActivityErrorCallback.
            if (resetAppNavigationEvent.getShouldShowLogin()) {
                final LoginRegistrationAlertDialogData dialogData = new LoginRegistrationAlertDialogData(new ActivityErrorCallback(this));
                eventBus.postSticky(new ShowAlertDialogEvent(dialogData));
            }
        } else {
            LOG.info("Received ResetAppNavigationEvent but no NavController associated with this activity. The event is being ignored.");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleScreenWakeLockEvent(ScreenWakeLockEvent event) {
        boolean wakeLockState = event.getEnable();
        LOG.info("Going to change screen wake lock enabled state to: {}", wakeLockState);
        // The enable flag from the event is applied to this activity's window through DeviceUtils.
        DeviceUtils.setKeepScreenOn(this, wakeLockState);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void handleShowAlertDialogEvent(ShowAlertDialogEvent showAlertDialogEvent) {
        // Removed first so each sticky dialog is shown once, even though later activities also
        // subscribe with sticky delivery.
        eventBus.removeStickyEvent(showAlertDialogEvent);
        AlertDialogModel viewModel = alertDialogViewModelFactory.createDialog(showAlertDialogEvent.getDialogData());
        // A null model from the factory shows nothing. Models that are neither AlertDialogContent
        // nor BurnProtectionViewModel are ignored too.
        if (null != viewModel) {
            if (viewModel instanceof AlertDialogContent) {
                AlertDialog dialog = new AlertDialog(this, (AlertDialogContent)viewModel, eventBus, trackingService, appSettings);
                dialog.show();
            } else if (viewModel instanceof BurnProtectionViewModel) {
                BurnProtectionDialog dialog = new BurnProtectionDialog(this, (BurnProtectionViewModel) viewModel, trackingService);
                dialog.show();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShowAlertViewEvent(AlertParams event) {
        AlertView fragment = createAlertView(event);

        // Text input validation is attached only when the event carries a text binding. The
        // subtitle is passed along with it.
        ObservableValue<String> textBinding = event.getTextBinding();
        if (textBinding != null) {
            fragment.setTextInputValidation(textBinding, event.getSubtitle());
        }

        SelectionViewModel viewModel = event.getListViewModel();
        if (null != viewModel) {
            // The list view model is used only by filterable value alerts. Other alert types
            // ignore it.
            if (fragment instanceof FilterableValuesAlertView) {
                ((FilterableValuesAlertView) fragment).setViewModel(viewModel);
            }
        }

        if (event instanceof AlertDrawablesEvent) {
            if (fragment instanceof PickerAlertView) {
                // The drawables are bound to the picker's setIcons through dataBindings. The
                // binding lasts until onPause calls unbindAll.
                dataBindings.track(((AlertDrawablesEvent)event).getDrawables(),
                        ((PickerAlertView) fragment)::setIcons);
            }
        }


        DialogInterface.OnDismissListener dismissListener = event.getDismissListener();
        if (null != dismissListener) {
            fragment.setDismissListener(dismissListener);
        }

        // The event message doubles as the fragment tag. A StringEvent with the same text later
        // dismisses this alert.
        showAlertViewInFragmentManager(fragment, event.getMessage());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShowControlDialogEvent(ControlDialogEvent controlDialogEvent) {
        // Removes any sticky copy so a later registration does not show the same dialog again.
        eventBus.removeStickyEvent(controlDialogEvent);
        ControlDialog dialog = new ControlDialog(this, appSettings, controlDialogEvent.getDialog(), eventBus);
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShowDateTimePickerEvent(CalendarSelectionEvent event) {
        DateTimePickerDialog dialog = new DateTimePickerDialog(this, event.getDate(),
                event.getPickerType(), event.getPickerMode(), event.isEnabled());
        // The event's end date becomes the picker's minimum selectable date.
        if (event.getEndDate() != null) {
            dialog.setMinDate(event.getEndDate());
        }
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShowFeedbackViewEvent(@NonNull ShowFeedbackViewEvent event) {
        // Shows a toast-style feedback view with the event's title and type. The last argument is
        // fixed to false.
        FeedbackViewKtKt.showFeedbackToast(this, event.getTitle(), event.getType(), false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShowModalViewEvent(OpenModalViewEvent event) {
        final UUID processIdentifier = event.getViewModelIdentifier();
        // The view model reaches the modal through a sticky event keyed by the identifier the
        // event supplies. The modal finds it by the same UUID carried in its intent.
        ObjectUuidEvent objectUuidEvent = new ObjectUuidEvent(event.getViewModel(), processIdentifier);
        // This listener switches on the result code, not the request code; the REQUEST_CODE_*
        // constants are returned by the modal as result codes. It is removed after any result,
        // whichever code arrives.
        ActivityResultListener activityResultListener = new ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

                if (resultCode == REQUEST_CODE_SHOPPING_SERVICES) {
                    // The 100 ms delay moves navigation out of onActivityResult, which runs before
                    // onResume re-registers this activity on the bus. Posting later gives the
                    // activity time to register and receive the navigation event.
                    mainHandler.postDelayed(() -> openShoppingServices(), 100);
                    activityResultRegistry.removeListener(this);
                } else if (resultCode == REQUEST_CODE_INTEGRATED_SERVICES) {
                    mainHandler.postDelayed(() -> openIntegratedServices(), 100);
                    activityResultRegistry.removeListener(this);
                }
                else if (resultCode == REQUEST_CODE_MODAL_STRING_PARAM ||
                        resultCode == REQUEST_CODE_MODAL_STRING_PARAM_ALT) {
                    mainHandler.postDelayed(() -> openModalWithStringParam (data), 100);
                    activityResultRegistry.removeListener(this);
                } else {
                    // Any other result code, including normal cancel or OK, removes the listener
                    // without navigating.
                    activityResultRegistry.removeListener(this);
                }
            }

            private void openShoppingServices() {
                // The settings type is passed as the enum ordinal, so the receiving screen decodes
                // it by position.
                NavigateToDirectionEvent navEvent = new NavigateToDirectionEvent(HomeNavDirections.Actions.
                        toProfileDetailedSettings(ProfileSettingsType.SHOPPING_SERVICES.ordinal(),null,false));

                eventBus.post(navEvent);
            }

            private void openIntegratedServices() {
                NavigateToDirectionEvent navEvent = new NavigateToDirectionEvent(HomeNavDirections.Actions.
                        toProfileDetailedSettings(ProfileSettingsType.INTEGRATED_SERVICES.ordinal(),null,false));

                eventBus.post(navEvent);
            }

            // Null data does nothing. A missing "MODAL_STRING_PARAM" extra only logs an error, and
            // otherwise the value is passed to the setup destination.
            private void openModalWithStringParam (Intent data) {
                String modalStringParam = null;

                if (data != null) {
                    modalStringParam = data.getStringExtra(
                            "MODAL_STRING_PARAM");
                    if (modalStringParam != null) {

                        // we are running on main thread already,
                        // this does not spawn a new thread
                        eventBus.post(new NavigateToDirectionEvent(
                                HomeNavDirections.Actions.toAdrsSetup(
                                        modalStringParam)));
                    } else {
                        LOG.error("Cannot start ADRSSetup, because haId is null");
                    }
                }
            }
        };

        activityResultRegistry.addListener(activityResultListener);

        // The intent carries the same UUID as the sticky event.
        Intent intent = ModalViewActivity.createIntent(this, processIdentifier, event.getModalClass());
        // The event is posted before the start so the modal finds it on its first registration.
        eventBus.postSticky(objectUuidEvent);
        // Request code 0 is never checked, because this listener decides on the result code.
        startActivityForResult(intent, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShowPDFEvent(FileEvent event) {
        try {
            // If no installed app handles the PDF intent, the error alert below is shown instead.
            startActivity(createPdfViewIntent(event.getFile()));
        } catch (ActivityNotFoundException ex) {
            ErrorAlertDialogData data = new ErrorAlertDialogData(Error.of(InternalErrorCode.NO_PDF_READER_ON_DEVICE, appSettings));
            eventBus.post(new ShowAlertDialogEvent(data));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShowPairingPopupEvent(ApplianceDiscoveredEvent event) {
        HomeApplianceDiscoveryResult discoveryResult = event.getResult();
        // Allowed when general pairing is on, or when Bluetooth pairing is on and the result is a
        // Bluetooth scan or TLS result. Example: general pairing off, Bluetooth pairing on, and a
        // result that is neither, so the popup is skipped.
        if(discoveryHandler != null && (isPairingAllowed() || (isBluetoothPairingAllowed() && (discoveryResult.isBTScanResult() || discoveryResult.isTls())))) {
            discoveryHandler.onApplianceDiscovered(event.getResult());
        } else {
            LOG.verbose("The discoveryHandler is null");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShowRegistrationEvent(ShowErrorEvent event) {
        // With the toggle on, the registration path depends on an asynchronous rollout-phase
        // request. A failed request is only logged and the user sees nothing. With the toggle off,
        // the registration modal opens directly.
        if (FeatureToggles.getFeatureToggle("Featuretoggle.CiamRegistration", getApplicationContext()).get()) {
            restClient.fetchCiamRolloutPhase()
                    .done(ciamRolloutPhaseRestData -> handleCiamRolloutPhase(event, ciamRolloutPhaseRestData))
                    .fail(error -> LOG.debug("Obtaining the CIAM Rollout Phase failed: {}",
                            error.getMessage()));
        } else {
            showRegistrationModal();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleShowTimePickerEvent(ShowTimePickerEvent event) {
        // The event's listener receives the chosen time. The event also sets the hour, minute and
        // 24-hour mode.
        final TimePickerDialog dialog = new TimePickerDialog(this, event.getListener(), event.getHour(),
                event.getMinute(), event.is24HourView());

        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStartActivityEvent(StartActivityEvent event) {
        LOG.verbose("handleStartActivityEvent with event='{}'", event);
        // Events on this handler run on the main thread. The helper's boolean result is not used
        // here.
        startActivitySynchronously(event.getIntent(), event.isHandleActivityOnResult(),
                event.getRequestCode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStartPairingEvent(StartPairingEvent event) {
        // Calls the navigation handler directly with the discovery result and the event's
        // identifiers. It gets the same null-controller and exception handling as a bus
        // navigation.
        handleNavigateToDirectionEvent(new NavigateToDirectionEvent(HomeNavDirections.Actions.toPairing(event.getHomeApplianceDiscoveryResult(),
                event.getVib(), event.getPseudoVib(), event.getSkipDemoAppliances())));
    }
}

/*
 * Exercises RestClient calls as the app's screens and view models make them, checking results on
 * the BackendServer from TestHomeConnectApplication.backend(). signIn turns an issued token into a
 * logged-in account. The two await overloads either poll a condition while idling the main looper,
 * or block on a jdeferred promise and fail on its error. Most tests build a view model from
 * bootstrapper services, change one value on it, and poll the server's recorded maps or lists
 * until the change arrives. The favorite test alone registers this object on the event bus, so
 * onControlDialog captures the dialog the screen posts.
 */
package com.telvivel.homeconnect.app.services.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.TestHomeConnectApplication;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.FavoriteControlDialogViewModel;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProviderImpl;
import com.telvivel.homeconnect.app.integratedservices.IntegratedServicesViewModel;
import com.telvivel.homeconnect.app.modal_views.object_recognition.viewmodels.ObjectRecognitionFeedbackViewModelImpl;
import com.telvivel.homeconnect.app.modal_views.ModalView;
import com.telvivel.homeconnect.app.modal_views.ModalViewSequence;
import com.telvivel.homeconnect.app.modal_views.registration.phoneverification.PhoneVerificationViewModel;
import com.telvivel.homeconnect.app.modal_views.registration.phoneverification.RegistrationFlowViewModel;
import com.telvivel.homeconnect.app.modal_views.settings.actions.ObjectRecognitionViewModel;
import com.telvivel.homeconnect.app.modal_views.settings.actions.PairedApplianceDisconnectViewModel;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.CameraImage;
import com.telvivel.homeconnect.app.model.dao.FavoriteProgram;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistryTest;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.BooleanSettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SimpleSettingButtonItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.TextInputItem;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.ui2019.appliances.control.ApplianceControlFragment;
import com.telvivel.homeconnect.app.ui2019.appliances.control.ApplianceControlFragmentArgs;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.programs.ProgramRepository;
import com.telvivel.homeconnect.backend.BackendServer;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;
import com.telvivel.homeconnect.hcpservice.HomeApplianceImpl;
import com.telvivel.homeconnect.hcpservice.ProductBrand;
import com.telvivel.homeconnect.hcpservice.ServiceState;
import com.telvivel.homeconnect.hcpservice.ShadowHomeApplianceLibraryCommunicator;
import com.telvivel.homeconnect.hcpservice.StandInAppliance;
import com.telvivel.homeconnect.hcpservice.protobuf.Lists;
import com.telvivel.homeconnect.hcpservice.protobuf.PairedHomeAppliance.ProtoPairedHomeAppliance;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.GrantTypeValues;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

import org.greenrobot.eventbus.Subscribe;
import org.jdeferred.Promise;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

/** The REST client's calls as the app's screens and view models make them, on the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DefaultRestClientTest {

    /**
     * The same id the module registry test uses, so the back end's appliance and the locally
     * registered module share it.
     */
    private static final String DISHWASHER = "BOSCH-SMV68TX06E-68A40E3A0F4B";

    /**
     * Server state that the tests read directly, such as favorites, settings maps, feedback lists
     * and sent PINs.
     */
    private BackendServer backend;
    private RestClient client;
    /**
     * The last control dialog event received; it is set only while this object is registered on
     * the event bus, which only the favorite test does.
     */
    private ControlDialogEvent dialog;

    /**
     * Runs before each test and takes objects the application has already built; it creates
     * neither the server nor the client.
     */
    @Before
    public void setUp() {
        // the app started on the back-end stand-in (TestHomeConnectApplication)
        backend = TestHomeConnectApplication.backend();
        client = Bootstrapper.getInstance().getRestClient();
    }

    /**
     * Runs after each test: drops the event bus subscription if there is one, stops the appliance
     * repository for up to 10 s, then resets the shadow communicator.
     */
    @After
    public void shutdown() throws InterruptedException {
        Bootstrapper bootstrapper = Bootstrapper.getInstance();
        // Only the favorite test registers, so the check skips unregistering a subscriber that was
        // never added.
        if (bootstrapper.getEventBus().isRegistered(this)) {
            bootstrapper.getEventBus().unregister(this);
        }
        bootstrapper.getApplianceRepository().stop().waitSafely(10000);
        ShadowHomeApplianceLibraryCommunicator.reset();
    }

    /** What the app does with the token of a completed sign-in (OAuthHandlerImpl.handleTokenResponse). */
    private Account signIn() throws InterruptedException {
        Bootstrapper bootstrapper = Bootstrapper.getInstance();
        // backend.signIn issues the access token; fetching the account with that token is the
        // first authenticated call.
        String token = backend.signIn();
        // The endpoints are built from the server's own url, so the auth state points at the same
        // server the client calls.
        AuthorizationServiceConfiguration configuration = new AuthorizationServiceConfiguration(
                Uri.parse(backend.url() + "/security/oauth/authorize"), Uri.parse(backend.url() + "/security/oauth/token"));
        AuthState authState = new AuthState(configuration);
        // The state is updated with a refresh-token grant response of Bearer type carrying the
        // issued access token; the null second argument reports no error.
        authState.update(new TokenResponse.Builder(new TokenRequest.Builder(configuration, "homeconnect-android")
                .setGrantType(GrantTypeValues.REFRESH_TOKEN).setRefreshToken("refresh").build())
                .setTokenType("Bearer").setAccessToken(token).build(), null);
        // This uses the promise form of await, so a rejected fetch fails the test at this point.
        Account account = await(client.fetchAccountByToken(token));
        // The auth state is attached through the secure store before the account is logged in.
        account.setAuthState(authState, bootstrapper.getSecureStore());
        // After login the app works with this account; the object recognition and paired appliance
        // tests find their modules without calling register.
        bootstrapper.getServiceHub().login(account);
        return account;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 1000 times, with a main looper idle and a 10 ms sleep each round, about 10 s
        // in all, then asserts once more so a timeout fails the test.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Subscribe
    public void onControlDialog(ControlDialogEvent event) {
        dialog = event;
    }

    private static <T> T await(Promise<T, Error, Float> promise) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Error> error = new AtomicReference<>();
        // done and fail record the outcome in atomic holders, and waitSafely then blocks for up to
        // 10 s. An error fails the assertion; otherwise the done value is returned, which is null
        // if the promise is still pending after the wait.
        promise.done(result::set).fail(error::set);
        promise.waitSafely(10000);
        assertEquals(null, error.get());
        return result.get();
    }

    @Test
    public void signedInAccountCarriesTheBackendsAppliances() throws Exception {
        // The server lists one appliance with the alias "Kitchen oven"; the fetched account must
        // show exactly that one.
        backend.addAppliance("OVEN-0001", "Oven", "BRAND", "Kitchen oven");

        Account account = await(client.fetchAccountByToken(backend.signIn()));

        List<HomeApplianceData> appliances = account.getHomeAppliances();
        assertEquals(1, appliances.size());
        assertEquals("Kitchen oven", appliances.get(0).getAlias());

        // a token the back end did not issue is refused
        Promise<Account, Error, Float> unauthorized = client.fetchAccountByToken("not-issued");
        // waitSafely returns once the promise settles or 10 s pass; a request with an unknown
        // token must end rejected.
        unauthorized.waitSafely(10000);
        assertTrue(unauthorized.isRejected());
    }

    /** Job 6: the control screen's favorite button stores the chosen program as a favorite of the account, and removes it again. */
    @Test
    public void theControlScreenStoresTheChosenProgramAsAFavoriteAndRemovesIt() throws Exception {
        // start() adds the local account row before signIn fetches the account and logs it in.
        Bootstrapper bootstrapper = ApplianceModuleRegistryTest.start();
        Account account = signIn();
        // the account's dishwasher, known to the back end, connected on the stand-in core; its control screen
        backend.addAppliance(DISHWASHER, "Dishwasher", "BOSCH", "Kitchen");
        HomeApplianceController<?> module = ApplianceModuleRegistryTest.register(bootstrapper, DISHWASHER, "BOSCH", "Dishwasher");
        ApplianceControlFragment screen = (ApplianceControlFragment) ApplianceModuleRegistryTest.show(ApplianceModuleRegistryTest.activity(bootstrapper),
                ApplianceControlFragment.class, new ApplianceControlFragmentArgs(DISHWASHER, true, null, null).toBundle());
        // Registered after the screen is shown, so only dialogs posted from here on reach
        // onControlDialog.
        bootstrapper.getEventBus().register(this);
        // the program as the program list picks it
        ProgramRepository programs = module.getHomeApplianceModel().getProgramFunctions();
        // The program is looked up until the repository has it, and only then set as the chosen
        // one.
        await(() -> programs.getProgram("Dishcare.Dishwasher.Program.Eco50") != null);
        programs.setChosenProgram(programs.getProgram("Dishcare.Dishwasher.Program.Eco50"));

        // the favorite icon of the app bar opens the naming dialog, whose confirmation stores the favorite (once the
        // button has the program's command, a moment after the choice)
        List<Map<String, Object>> favorites = backend.favorites();
        // Up to 50 attempts, each with up to 20 idles of 10 ms, about 10 s in all. An attempt
        // whose confirmation stores nothing is repeated with a fresh dialog.
        for (int attempt = 0; attempt < 50 && favorites.isEmpty(); attempt++) {
            screen.onOptionsItemSelected(new RoboMenuItem(R.id.appBarFavoriteIcon));
            // The menu click makes the screen post a ControlDialogEvent, which onControlDialog has
            // stored in dialog by the time this cast reads it.
            FavoriteControlDialogViewModel naming = (FavoriteControlDialogViewModel) dialog.getDialog();
            // The name typed here becomes the stored favorite's icon name, as asserted below.
            naming.getEditTextViewModel().getText().set("Everyday eco");
            naming.getRightCommand().execute();
            for (int i = 0; i < 20 && favorites.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
        // There must be exactly one favorite, it must be for this dishwasher, and its command
        // string must name the Eco program.
        assertEquals(1, favorites.size());
        assertEquals(DISHWASHER, favorites.get(0).get("homeApplianceId"));
        assertTrue(((String) favorites.get(0).get("commandString")).contains("Dishcare.Dishwasher.Program.Eco50"));
        // The account's local list is filled after the server's, so it is polled.
        await(() -> account.getFavoritePrograms().size() == 1);
        FavoriteProgram stored = account.getFavoritePrograms().get(0);
        assertEquals("Everyday eco", stored.getIconName());
        // The server's identifier for the favorite is stored locally as its description.
        assertEquals(favorites.get(0).get("identifier"), stored.getDescription());

        // with the favorite chosen, the same icon deletes it
        await(() -> bootstrapper.getAssetReader().getString(R.string.delete_favorite_accessibility_label).equals(titleOf(screen)));
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.appBarFavoriteIcon));
        await(favorites::isEmpty);
        await(() -> account.getFavoritePrograms().isEmpty());
    }

    /** The favorite icon's title as the screen prepares its app bar. */
    private static String titleOf(ApplianceControlFragment screen) {
        // A RoboMenu holding only the favorite item with an empty title. onPrepareOptionsMenu
        // fills in the title the screen would show, and String.valueOf turns a null title into
        // "null".
        RoboMenu menu = new RoboMenu();
        menu.add(0, R.id.appBarFavoriteIcon, 0, "");
        screen.onPrepareOptionsMenu(menu);
        return String.valueOf(menu.findItem(R.id.appBarFavoriteIcon).getTitle());
    }

    /** Job 11: the Nest section of the integrated services switches the emergency feature on at the back end. */
    @Test
    @SuppressWarnings("unchecked")
    public void theNestEmergencySwitchIsStoredByTheBackEnd() throws Exception {
        // the phone's device id, which the app hands to the appliances it connects to
        backend.addAppliance(DISHWASHER, "Dishwasher", "BOSCH", "Kitchen");
        // Before sign-in, the server gets the dishwasher and an integrated service connected with
        // the names "Home" and "Cottage".
        backend.connectNest("Home", "Cottage");
        Account account = signIn();
        Bootstrapper bootstrapper = Bootstrapper.getInstance();
        // what the app fetches when the back end reports the resource /integratedServices/nest/settings changed
        await(client.fetchAccountDetails());
        // The page is built directly from the bootstrapper's services, the client, the signed-in
        // account and a toggle provider over the application.
        IntegratedServicesViewModel page = new IntegratedServicesViewModel(bootstrapper.getDataManager(), bootstrapper.getAssetReader(),
                RuntimeEnvironment.getApplication(), bootstrapper.getHubManager(), client, bootstrapper.getEventBus(),
                new FeatureToggleProviderImpl(RuntimeEnvironment.getApplication()), bootstrapper.getFileManager(), bootstrapper.getPermissionManager(), account,
                bootstrapper.getSecureStore(), bootstrapper.getAppSettings());
        // Takes the first emission of the setting items within 10 s and picks the first boolean
        // item as the emergency switch. If there is none, the result is null and the wait below
        // throws.
        BooleanSettingItemViewModel emergency = (BooleanSettingItemViewModel) page.getSettingItems().timeout(10, TimeUnit.SECONDS).toBlocking().first()
                .stream().filter(item -> item instanceof BooleanSettingItemViewModel).findFirst().orElse(null);
        // The switch must be seen off first, so that turning it on is a real change.
        await(() -> Boolean.FALSE.equals(emergency.getBooleanState().get()));

        emergency.getBooleanState().set(true);
        // The server's emergency feature entry is found by its key in the features list, and that
        // map is polled in place until the server marks it active.
        Map<String, Object> feature = ((List<Map<String, Object>>) backend.nest().get("features")).stream()
                .filter(entry -> entry.get("key").equals("IntegratedServices.Nest.Setting.Emergency")).findFirst().get();
        await(() -> Boolean.TRUE.equals(feature.get("active")));
    }

    /**
     * Job 4: a fridge's object recognition settings (the modal its settings open) switch the notifications and a food's
     * storage advice at the back end.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void theFridgesObjectRecognitionSettingsAreStoredByTheBackEnd() throws Exception {
        // The fridge is declared with StandInAppliance and made known to the server, which also
        // holds a recognition setting for "food-milk"; the returned map is the one the server
        // updates.
        String fridge = StandInAppliance.add(ProductBrand.SIEMENS, HomeApplianceGroup.FRIDGE_FREEZER, "KI86SHD40", "68A40E3A0F50", "127.0.0.1", true).getHaId();
        backend.addAppliance(fridge, "FridgeFreezer", "SIEMENS", "Fridge");
        Map<String, Object> setting = backend.addObjectRecognition(fridge, "food-milk");
        signIn();
        Bootstrapper bootstrapper = Bootstrapper.getInstance();
        AtomicReference<HomeApplianceController<?>> module = new AtomicReference<>();
        // There is no register call here: each poll looks the module up again and waits until its
        // appliance's service state is INITIALIZED.
        await(() -> { module.set(bootstrapper.getDataService().getModuleByHaIdentifier(fridge));
            return module.get() != null && module.get().getHomeAppliance().serviceState().get() == ServiceState.INITIALIZED; });
        // what the app fetches when the back end reports the resource /account/orsettings changed
        await(client.fetchAccountPreferences());
        // as RefrigerationSettingsViewModel opens it
        ObjectRecognitionViewModel settings = new ObjectRecognitionViewModel(RuntimeEnvironment.getApplication(),
                (HomeApplianceViewModel) module.get().getViewModel(), client, bootstrapper.getAssetReader());
        // The view model is built from the module's view model cast to HomeApplianceViewModel, and
        // initialize is called before the rows are subscribed.
        settings.initialize();
        AtomicReference<List<SettingItemViewModel>> rows = new AtomicReference<>();
        // Each emission replaces the held list. The wait needs exactly two rows: the notifications
        // row first and the food's advice row second.
        settings.getSettingItems().subscribe(rows::set);
        await(() -> rows.get() != null && rows.get().size() == 2);

        BooleanSettingItemViewModel notifications = (BooleanSettingItemViewModel) rows.get().get(0);
        // Notifications start off and are switched on, and the server's setting must then record
        // notifications as true.
        await(() -> Boolean.FALSE.equals(notifications.getBooleanState().get()));
        notifications.getBooleanState().set(true);
        await(() -> Boolean.TRUE.equals(setting.get("notifications")));

        BooleanSettingItemViewModel milk = (BooleanSettingItemViewModel) rows.get().get(1);
        // The milk advice starts on and is switched off, and the first advice entry's enabled flag
        // must turn false on the server.
        await(() -> Boolean.TRUE.equals(milk.getBooleanState().get()));
        milk.getBooleanState().set(false);
        Map<String, Object> advice = ((List<Map<String, Object>>) setting.get("advices")).get(0);
        await(() -> Boolean.FALSE.equals(advice.get("enabled")));
    }

    /** Job 4: an appliance's paired appliances modal closes once the core reports none left, as after the last disconnect. */
    @Test
    public void thePairedAppliancesModalClosesWhenNoneIsLeft() throws Exception {
        String dishwasher = StandInAppliance.add(ProductBrand.BOSCH, HomeApplianceGroup.DISHWASHER, "SMV46KX01E", "68A40E3A0F52", "127.0.0.1", true).getHaId();
        backend.addAppliance(dishwasher, "Dishwasher", "BOSCH", "Kitchen");
        signIn();
        Bootstrapper bootstrapper = Bootstrapper.getInstance();
        AtomicReference<HomeApplianceController<?>> module = new AtomicReference<>();
        // A serialized protobuf list holding one paired appliance, connected and protected, with
        // internal id 1; it is fed to the core as its report of paired appliances.
        byte[] hob = Lists.ProtoLists.newBuilder().addPairedHAList(ProtoPairedHomeAppliance.newBuilder().setInternalID(1)
                .setIdentifier("BOSCH-PXY875DC1E-68A40E3A0F53").setName("Hob").setIsConnected(true).setIsProtected(true)).build().toByteArray();
        // the dishwasher connected, its core reports one protected paired appliance (again, should a new connection clear the list)
        await(() -> {
            // Each poll looks up the module and its paired list again, and feeds the report again
            // whenever the list is empty. The wait ends once the list holds exactly one entry; a
            // null module or list keeps it polling.
            module.set(bootstrapper.getDataService().getModuleByHaIdentifier(dishwasher));
            List<?> list = module.get() == null ? null : module.get().getHomeAppliance().getHomeApplianceDescription().pairedHomeAppliances().get();
            if (list != null && list.isEmpty()) {
                ((HomeApplianceImpl) module.get().getHomeAppliance()).pairedHAsChanged(hob);
            }
            return list != null && list.size() == 1;
        });
        HomeApplianceImpl core = (HomeApplianceImpl) module.get().getHomeAppliance();
        HomeApplianceViewModel appliance = (HomeApplianceViewModel) module.get().getViewModel();
        // as the appliance's settings open it (ApplianceSettingItemsViewModelProvider.openPairedAppliances)
        PairedApplianceDisconnectViewModel paired = new PairedApplianceDisconnectViewModel(RuntimeEnvironment.getApplication(), bootstrapper.getAssetReader(),
                bootstrapper.getEventBus(), new FeatureToggleProviderImpl(RuntimeEnvironment.getApplication()), bootstrapper.getDataService(), appliance);
        // The disconnect view model is the only view in the sequence and gets the sequence as its
        // controller; the results subscription flags when the sequence closes.
        ModalViewSequence modal = new ModalViewSequence(List.<ModalView>of(paired));
        paired.setController(modal);
        AtomicBoolean closed = new AtomicBoolean();
        modal.observeResults().asObservable().subscribe(result -> closed.set(true));
        AtomicReference<List<SettingItemViewModel>> rows = new AtomicReference<>();
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // Errors from the rows stream are captured instead of lost, and checked after the close.
        paired.getSettingItems().subscribe(rows::set, failure::set);
        // One row is expected, for the single paired appliance.
        await(() -> rows.get() != null && rows.get().size() == 1);

        // The serialized empty default list reports that no paired appliance is left. The modal
        // must then close, and the rows stream must not have failed.
        core.pairedHAsChanged(Lists.ProtoLists.getDefaultInstance().toByteArray());
        await(closed::get);
        assertEquals(null, failure.get());
    }

    /** Job 4: the feedback on the object recognition of a fridge camera's image reaches the back end. */
    @Test
    @SuppressWarnings("unchecked")
    public void feedbackOnAFridgeCameraImageIsSent() throws Exception {
        String fridge = StandInAppliance.add(ProductBrand.SIEMENS, HomeApplianceGroup.FRIDGE_FREEZER, "KI86SHD40", "68A40E3A0F51", "127.0.0.1", true).getHaId();
        backend.addAppliance(fridge, "FridgeFreezer", "SIEMENS", "Fridge");
        // The server holds camera image "image-1" for the fridge and returns the list where
        // feedback on it is recorded.
        List<Object> feedback = backend.addCameraImage(fridge, "image-1");
        Account account = signIn();
        Bootstrapper bootstrapper = Bootstrapper.getInstance();
        // what the app fetches when the back end reports the resource /account/camera changed
        await(client.fetchAccountOverview());
        // The image is read from the account's first link only after the awaited overview fetch.
        CameraImage image = account.getLinks().get(0).getCameraImages().get(0);

        // as the recognized items dialog opens it, for the whole image
        ObjectRecognitionFeedbackViewModelImpl form = new ObjectRecognitionFeedbackViewModelImpl(RuntimeEnvironment.getApplication(),
                bootstrapper.getAssetReader(), client, bootstrapper.getEventBus(), image, null);
        // The missing-detection flag travels as the reason "MissingDetection" and the notes as
        // userNote, both checked on the single recorded feedback.
        form.getMissingDetected().set(true);
        form.getUserNotes().set("The milk is missing");
        form.getRightCommand().execute();
        await(() -> feedback.size() == 1);
        assertEquals("The milk is missing", ((Map<String, Object>) feedback.get(0)).get("userNote"));
        assertEquals(List.of("MissingDetection"), ((Map<String, Object>) feedback.get(0)).get("reasons"));
    }

    /**
     * Job 2: the registration's phone verification step (the step the registration modal has in the China hub) has a PIN
     * sent to the phone number, and the PIN typed from the text message verifies it.
     */
    @Test
    public void thePhoneVerificationStepConfirmsThePinSentToThePhone() throws Exception {
        Bootstrapper bootstrapper = Bootstrapper.getInstance();
        // the registration modal as BaseActivity.showRegistrationModal creates it, with the user's number and country
        RegistrationFlowViewModel registration = RegistrationFlowViewModel.create(RuntimeEnvironment.getApplication(), bootstrapper.getDataManager(),
                bootstrapper.getAssetReader(), bootstrapper.getEventBus(), new FeatureToggleProviderImpl(RuntimeEnvironment.getApplication()),
                bootstrapper.getLocalization(), client, bootstrapper.getMultihubLocalization(), bootstrapper.getPermissionManager(),
                bootstrapper.getFileManager(), bootstrapper.getTrackingManager(), bootstrapper.getSecureStore(), bootstrapper.getAppSettings());
        // Number and country are set on the flow before the step exists, and the PIN later reaches
        // that number through the flow the step gets as its controller.
        registration.getPhoneNumber().set("13800138000");
        registration.getCountry().set("CN");
        // its phone verification step as the modal adds it in that hub, shown
        PhoneVerificationViewModel step = new PhoneVerificationViewModel(RuntimeEnvironment.getApplication(), bootstrapper.getAssetReader(),
                bootstrapper.getDataManager(), client, bootstrapper.getEventBus(), new FeatureToggleProviderImpl(RuntimeEnvironment.getApplication()),
                bootstrapper.getMultihubLocalization(), bootstrapper.getTrackingManager());
        // The controller is set before initialize and onAppear, and the PIN request is awaited
        // only after onAppear.
        step.setController(registration);
        step.initialize();
        step.onAppear();
        await(() -> backend.sentPin("13800138000") != null);

        // Rows are taken by position, with index 1 the code input and index 2 the verify button;
        // any other order breaks the casts.
        List<SettingItemViewModel> rows = step.getSettingItems().timeout(10, TimeUnit.SECONDS).toBlocking().first();
        TextInputItem code = (TextInputItem) rows.get(1);
        SimpleSettingButtonItemViewModel verify = (SimpleSettingButtonItemViewModel) rows.get(2);
        // The PIN is read back from the server, typed into the input, and confirmed with the
        // verify action.
        String pin = backend.sentPin("13800138000");
        code.getText().set(pin);
        verify.getAction().execute();
        // The flow's verification code must equal the PIN, and the server must mark the number as
        // verified.
        await(() -> pin.equals(registration.getVerificationCode().get()));
        assertTrue(backend.phoneVerified("13800138000"));
    }
}

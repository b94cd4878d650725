/*
 * Drives home's appliance tile strip and each appliance's dash end to end under Robolectric,
 * against a back-end server and appliances that StandInAppliance registers with the communication
 * core. Every test starts with signIn, which seeds the back end's account and gives the app an
 * account carrying an AuthState built from the back end's token. The test then builds the view
 * models the way their fragments get them, binds their recycler items into bare views, and taps or
 * edits through them. Asynchronous results are polled with await, which idles the main looper
 * between checks. The test object also subscribes to the app's event bus to record order, pairing
 * and other events, and shutdown undoes that subscription, the held Rx subscription and the
 * appliance repository after each test.
 */
package com.telvivel.homeconnect.app.ui2019.appliances.dash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigation;
import androidx.navigation.Navigator;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.TestHomeConnectApplication;
import com.telvivel.homeconnect.app.dragdrop.DragAndDropCallback;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.control_dialogs.listdialog.FavoriteControlDialogViewModel;
import com.telvivel.homeconnect.app.event_bus.ControlDialogEvent;
import com.telvivel.homeconnect.app.event_bus.FileEvent;
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent;
import com.telvivel.homeconnect.app.event_bus.StartPairingEvent;
import com.telvivel.homeconnect.app.event_bus.UpdateApplianceOrderEvent;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProviderImpl;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggles;
import com.telvivel.homeconnect.app.modal_views.ModalViewActivity;
import com.telvivel.homeconnect.app.model.amazon_dash.AmazonDashSettingsOrderState;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistryTest;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.EditableTextItem;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.SettingItemViewModel;
import com.telvivel.homeconnect.app.modules.content.settings.settings_items.viewmodels.StatusItemViewModel;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.BaseOptionViewModel;
import com.telvivel.homeconnect.app.notifications.feed.GlobalNotificationFeed;
import com.telvivel.homeconnect.app.services.datastore.StoreKey;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.filemanagement.DocumentManager;
import com.telvivel.homeconnect.app.ui2019.appliances.appliancehotline.ApplianceHotlineViewModel;
import com.telvivel.homeconnect.app.ui2019.appliances.appliancehotline.ApplianceHotlineViewModelFactory;
import com.telvivel.homeconnect.app.ui2019.appliances.applianceinformation.ApplianceInformationViewModel;
import com.telvivel.homeconnect.app.ui2019.appliances.applianceinformation.ApplianceInformationViewModelFactory;
import com.telvivel.homeconnect.app.ui2019.appliances.control.ApplianceControlFragment;
import com.telvivel.homeconnect.app.ui2019.appliances.control.ApplianceControlFragmentArgs;
import com.telvivel.homeconnect.app.ui2019.appliances.control.ApplianceControlViewModel;
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.ApplianceMcpControlFragment;
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.ApplianceMcpControlFragmentArgs;
import com.telvivel.homeconnect.app.ui2019.appliances.dash.cards.ApplianceSelectorItem;
import com.telvivel.homeconnect.app.ui2019.appliances.dash.cards.MonitoringItem;
import com.telvivel.homeconnect.app.ui2019.appliances.dash.cards.ProgramTileItem;
import com.telvivel.homeconnect.app.ui2019.appliances.dash.cards.QuickActionsItem;
import com.telvivel.homeconnect.app.ui2019.appliances.documents.ApplianceDocumentsFragment;
import com.telvivel.homeconnect.app.ui2019.appliances.documents.ApplianceDocumentsFragmentArgs;
import com.telvivel.homeconnect.app.ui2019.appliances.documents.ApplianceDocumentsHelper;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.programs.ProgramRepository;
import com.telvivel.homeconnect.app.ui2019.appliances.models.modelrepo.DefaultHomeApplianceModelRepo;
import com.telvivel.homeconnect.app.ui2019.appliances.settings.ApplianceSettingsVM;
import com.telvivel.homeconnect.app.ui2019.appliances.settings.ApplianceSettingsViewModelFactory;
import com.telvivel.homeconnect.app.ui2019.home.HomeViewModel;
import com.telvivel.homeconnect.app.ui2019.home.HomeViewModelFactory;
import com.telvivel.homeconnect.app.ui2019.home.controlsrecycler.items.HomeApplianceSelectorViewItem;
import com.telvivel.homeconnect.app.ui2019.home.controlsrecycler.items.HomeAppliancesHeaderViewItem;
import com.telvivel.homeconnect.app.ui2019.navigation.BottomNavigationActivity;
import com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.appliancetile.ApplianceTileAdapter;
import com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.appliancetile.ApplianceTileControl;
import com.telvivel.homeconnect.app.ui2019.widgets.applianceitems.appliancetile.ApplianceTileModel;
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.ControlsRecyclerItem;
import com.telvivel.homeconnect.app.ui2019.widgets.controlsrecycler.items.SettingsNavigationItem;
import com.telvivel.homeconnect.app.ui2019.widgets.quickactions.QuickActionItemModel;
import com.telvivel.homeconnect.backend.BackendServer;
import com.telvivel.homeconnect.hcpservice.Access;
import com.telvivel.homeconnect.hcpservice.CommunicationProxy;
import com.telvivel.homeconnect.hcpservice.ConnectionState;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;
import com.telvivel.homeconnect.hcpservice.ProductBrand;
import com.telvivel.homeconnect.hcpservice.ProgramExecution;
import com.telvivel.homeconnect.hcpservice.ShadowHomeApplianceLibraryCommunicator;
import com.telvivel.homeconnect.hcpservice.StandInAppliance;
import com.telvivel.homeconnect.hcpservice.ValueType;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import ma.bindings.property.ObservableValue;
import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.GrantTypeValues;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;
import org.greenrobot.eventbus.Subscribe;
import org.jdeferred.Promise;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import rx.Subscription;

/**
 * Home and the appliance dash of a signed-in account whose appliances stand on the stand-in core: the tiles, reordering
 * them by drag, adding one; a tile's dash and its hotline, information and settings; the dash's tab counter
 * and the reordering of the dishwasher's tabs (job 11).
 */
@RunWith(RobolectricTestRunner.class)
public class ApplianceTilesAndDashTest {

    /**
     * Appliance id of the account's first appliance, created by every signIn call and used as the
     * haId in the tab-counter and consumable tests; it is also embedded in CONSUMABLE_LINK.
     */
    private static final String DISHWASHER = "BOSCH-SMV68TX06E-68A40E3A0F4B";
    /**
     * Deep-link prefix whose last query parameter is left open: the tests append "order" or
     * "manage", so CONSUMABLE_LINK + "order" ends in "&context=order".
     */
    private static final String CONSUMABLE_LINK = "homeconnect://openConsumableOrdering?consumabletype=DISHWASHER_TABS&applianceid=" + DISHWASHER + "&context=";

    private Bootstrapper bootstrapper;
    private BackendServer backend;
    /**
     * The one Rx subscription that shutdown cancels; a test that starts a new one unsubscribes the
     * previous one first, so only the latest is left for shutdown.
     */
    private Subscription subscription;
    /**
     * Incremented by onStartPairing; read only after the test has registered itself on the event
     * bus.
     */
    private int pairingStarts;
    /**
     * Every event the bus delivers to onOther; a copy-on-write list lets the test thread stream
     * over it while a posting thread appends, without a ConcurrentModificationException.
     */
    private final List<Object> others = new CopyOnWriteArrayList<>();

    /**
     * Polls for up to 3000 rounds, each one main-looper idle plus a 10 ms sleep, so a condition
     * that never holds fails after at least 30 s. The first check happens before any idle, so a
     * condition that is already true returns at once.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // the condition is asked once a round and its answer kept: a state that the app's threads change again at once is still seen
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 3000 && !met; i++) {
            // Runs whatever is queued on the main looper, so main-thread callbacks such as
            // view-model emissions and view updates can run while the test thread waits.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            met = condition.getAsBoolean();
        }
        // Fails with a bare AssertionError; the condition itself carries no message.
        assertTrue(met);
    }

    /**
     * Waits at most 10 s, then reads the settled promise through its callbacks, which jdeferred
     * runs at once on a promise that is already resolved or rejected. A rejection becomes an
     * AssertionError with the error's message. A promise still pending after the wait adds
     * nothing, so result.get(0) throws IndexOutOfBoundsException instead.
     */
    private static <T> T await(Promise<T, Error, Float> promise) throws InterruptedException {
        promise.waitSafely(10000);
        List<T> result = new ArrayList<>();
        promise.done(result::add).fail(error -> {
            throw new AssertionError(error.getMessage());
        });
        return result.get(0);
    }

    /**
     * The account of the back end holds the stand-in's dishwasher, alone or with two more; the app takes the token of a
     * completed sign-in.
     */
    private void signIn(boolean twoMore) throws Exception {
        backend = TestHomeConnectApplication.backend();
        bootstrapper = Bootstrapper.getInstance();
        // The first appliance, always DISHWASHER in room "Kitchen"; the room names are what the
        // tests later expect as tile titles.
        backend.addAppliance(DISHWASHER, "Dishwasher", "BOSCH", "Kitchen");
        if (twoMore) {
            // Each further appliance is first registered with the core through
            // StandInAppliance.add, and its generated haId then goes to the back end, so the
            // account and the core agree on the id; it sits in room "Basement".
            backend.addAppliance(StandInAppliance.add(ProductBrand.BOSCH, HomeApplianceGroup.DISHWASHER, "SMV46KX01E", "68A40E3A0F4C", "127.0.0.1", true).getHaId(),
                    "Dishwasher", "BOSCH", "Basement");
            // The third appliance, of the other ProductBrand, in room "Cellar"; with twoMore the
            // account holds three appliances.
            backend.addAppliance(StandInAppliance.add(ProductBrand.SIEMENS, HomeApplianceGroup.DISHWASHER, "SN658X06TE", "68A40E3A0F4D", "127.0.0.1", true).getHaId(),
                    "Dishwasher", "SIEMENS", "Cellar");
        }
        // The access token the back end issues; it feeds both the AuthState below and the account
        // lookup.
        String token = backend.signIn();
        // Both endpoints point at the back end's URL, so any authorization or token request the
        // AuthState builds goes to the same server.
        AuthorizationServiceConfiguration configuration = new AuthorizationServiceConfiguration(
                Uri.parse(backend.url() + "/security/oauth/authorize"), Uri.parse(backend.url() + "/security/oauth/token"));
        AuthState authState = new AuthState(configuration);
        // AuthState.update with a token response and a null exception makes that response current,
        // so the state carries the back end's access token as a Bearer token, together with the
        // refresh-token request it was built from.
        authState.update(new TokenResponse.Builder(new TokenRequest.Builder(configuration, "homeconnect-android")
                .setGrantType(GrantTypeValues.REFRESH_TOKEN).setRefreshToken("refresh").build())
                .setTokenType("Bearer").setAccessToken(token).build(), null);
        // Blocks through the promise-based await until the REST client has resolved the account
        // for the token.
        Account account = await(bootstrapper.getRestClient().fetchAccountByToken(token));
        // The auth state is attached and stored before login, so the service hub receives an
        // account that already carries it.
        account.setAuthState(authState, bootstrapper.getSecureStore());
        bootstrapper.getServiceHub().login(account);
    }

    @After
    public void shutdown() throws InterruptedException {
        // greenrobot's EventBus only logs a warning when an object that never registered is
        // unregistered, so tests that never register still pass through here.
        bootstrapper.getEventBus().unregister(this);
        // Null in a test that never subscribes, such as the tile-removal test.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // shuts the appliances down and leaves the process-wide communication proxy
        bootstrapper.getApplianceRepository().stop().waitSafely(10000);
        ShadowHomeApplianceLibraryCommunicator.reset();
    }

    /** The dash view model as ApplianceDashFragment has it built (HomeConnectFragmentFactory). */
    private AppliancesDashViewModel dashViewModel(String preselectedHomeApplianceId) {
        // Each call builds fresh helpers (model repo, feature toggles, notification feed, document
        // manager and helper) around the bootstrapper's shared services, and hands the preselected
        // appliance id to the factory. Two calls therefore give independent view models over the
        // same data.
        Application application = RuntimeEnvironment.getApplication();
        return new AppliancesDashViewModelFactory(application,
                new DefaultHomeApplianceModelRepo(bootstrapper.getDataService(), bootstrapper.getDeviceInfoManager()),
                bootstrapper.getAssetReader(), bootstrapper.getFileManager(), bootstrapper.getDataManager(), bootstrapper.getEventBus(),
                bootstrapper.getServiceHub().getAccountObservable(), bootstrapper.getRestClient(), bootstrapper.getTrackingManager(), preselectedHomeApplianceId,
                bootstrapper.getActionHandler(), GlobalNotificationFeed.create(), bootstrapper.getPermissionManager(),
                bootstrapper.getSecureStore(), bootstrapper.getAppSettings(), new FeatureToggleProviderImpl(application),
                bootstrapper.getDataService(), bootstrapper.getHubManager(), bootstrapper.getApplianceDiscovery(),
                bootstrapper.getApplianceRepository(),
                new ApplianceDocumentsHelper(bootstrapper.getRestClient(), bootstrapper.getEventBus(), bootstrapper.getAssetReader(),
                        new DocumentManager(application, bootstrapper.getAssetReader(), bootstrapper.getEventBus(),
                                bootstrapper.getServiceHub().getAccountObservable(), bootstrapper.getFileManager(),
                                bootstrapper.getPermissionManager(), bootstrapper.getSecureStore(), bootstrapper.getAppSettings())))
                .create(AppliancesDashViewModel.class);
    }

    /** The home screen's view model as HomeFragment has it built (HomeConnectFragmentFactory). */
    private HomeViewModel homeViewModel() {
        // Builds a new HomeViewModel over the bootstrapper's shared services; the tests that call
        // it twice get two view models observing the same data.
        Application application = RuntimeEnvironment.getApplication();
        return new HomeViewModelFactory(application, bootstrapper.getAssetReader(), bootstrapper.getEventBus(),
                new DefaultHomeApplianceModelRepo(bootstrapper.getDataService(), bootstrapper.getDeviceInfoManager()),
                bootstrapper.getTrackingManager(), bootstrapper.getServiceHub().getAccountObservable(), bootstrapper.getFileManager(),
                bootstrapper.getDataManager().getDaoSession().getOtherAssetDao(), bootstrapper.getActionHandler(), bootstrapper.getRestClient(),
                bootstrapper.getMultihubLocalization(), new FeatureToggleProviderImpl(application)).create(HomeViewModel.class);
    }

    /**
     * A null selector gives an empty list, so await conditions on titles can run before the first
     * emission without throwing. The cast assumes the selector item is a
     * HomeApplianceSelectorViewItem.
     */
    private static List<String> titles(ControlsRecyclerItem selector) {
        List<String> titles = new ArrayList<>();
        if (selector != null) {
            for (ApplianceTileModel tile : ((HomeApplianceSelectorViewItem) selector).getModel()) {
                titles.add(tile.getTitle());
            }
        }
        return titles;
    }

    /** Home's tile strip (HomeApplianceSelectorViewItem's row) showing the selector's tiles, laid out in the parent. */
    private static ApplianceTileControl tileStrip(ControlsRecyclerItem selector, FrameLayout parent) throws InterruptedException {
        // Creates the strip's holder through the item's own factory, so the strip gets the layout
        // and adapter the item expects.
        HomeApplianceSelectorViewItem.ApplianceSelectorViewHolder holder = (HomeApplianceSelectorViewItem.ApplianceSelectorViewHolder)
                HomeApplianceSelectorViewItem.Companion.getFactory().createViewHolder(parent);
        ApplianceTileControl tiles = holder.getView();
        // The strip is attached to the parent before binding, so measure and layout in tile work
        // on a view that has a parent.
        parent.addView(tiles);
        selector.bindViewHolder(holder, 0);
        // Waits until the last tile has a view holder. With an empty model the position would be
        // -1, never found, and the wait fails.
        tile(tiles, ((HomeApplianceSelectorViewItem) selector).getModel().size() - 1);
        return tiles;
    }

    /** The strip's tile at the position, once the strip is laid out with it. */
    private static RecyclerView.ViewHolder tile(ApplianceTileControl tiles, int position) throws InterruptedException {
        // No window lays the strip out, so each round measures it at exactly 1080 x 600 and lays
        // it out; the adapter's list may only arrive after a looper idle, so the layout is
        // repeated until the position has a holder.
        await(() -> {
            tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            tiles.layout(0, 0, 1080, 600);
            return tiles.findViewHolderForAdapterPosition(position) != null;
        });
        // Looked up again once the condition holds; a strip that changed again between the check
        // and this call could still return null here.
        return tiles.findViewHolderForAdapterPosition(position);
    }

    /** What BaseActivity does with the order event of a drag (handleAppliancesSwapping). */
    @Subscribe
    public void onOrderChanged(UpdateApplianceOrderEvent event) {
        // Moves the appliance from the event's source position id to its target in the device info
        // manager, which is what makes home's selector emit the new order. Without this handler a
        // drop would only reorder the adapter's list.
        bootstrapper.getDeviceInfoManager().moveAppliance(event.getFromPositionId(), event.getToPositionId());
    }

    @Subscribe
    public void onStartPairing(StartPairingEvent event) {
        // Counts pairing starts so a test can check that one tap starts exactly one.
        pairingStarts++;
    }

    @Subscribe
    public void onOther(Object event) {
        // greenrobot delivers events by type hierarchy by default, so this Object handler also
        // receives the order and pairing events that the two handlers above receive.
        others.add(event);
    }

    @Test
    public void homeShowsTheAppliancesAsTilesADragReordersThemAndAddStartsPairing() throws Exception {
        // Three appliances, so the strip has a first and a second tile to swap and a third that
        // stays in place.
        signIn(true);
        HomeViewModel home = homeViewModel();
        AtomicReference<ControlsRecyclerItem> selector = new AtomicReference<>();
        subscription = home.observeHomeApplianceSelector().subscribe(selector::set);
        // Waits for all three tiles before reading them, because the selector may first emit a
        // partial list.
        await(() -> titles(selector.get()).size() == 3);
        assertEquals(List.of("Basement", "Cellar", "Kitchen"), titles(selector.get()));
        // None of the tiles is a demo tile once the account has real appliances.
        assertTrue(((HomeApplianceSelectorViewItem) selector.get()).getModel().stream().noneMatch(ApplianceTileModel::isDemo));
        // the core connects the account's appliances: no tile says disconnected
        String disconnected = RuntimeEnvironment.getApplication().getString(R.string.appliance_tile_disconnected);
        // Polled because the subtitles change as the core connects each appliance.
        await(() -> ((HomeApplianceSelectorViewItem) selector.get()).getModel().stream().noneMatch(tile -> disconnected.equals(tile.getSubTitle())));
        // Registered only after the initial load, so the handlers see only the events of the drag
        // and the add tap that follow.
        bootstrapper.getEventBus().register(this);

        // the user drags the first tile onto the second and lets go once it has moved there
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Builds a real strip bound to the current selector, so the drag callback works on
        // laid-out view holders.
        ApplianceTileControl tiles = tileStrip(selector.get(), parent);
        ApplianceTileAdapter adapter = (ApplianceTileAdapter) tiles.getAdapter();
        // The callback is built over the strip itself, as the app attaches it.
        DragAndDropCallback drag = new DragAndDropCallback(tiles);
        RecyclerView.ViewHolder first = tile(tiles, 0);
        // Moves tile 0 onto tile 1's position; the adapter reorders its own list first, which the
        // next wait checks at index 1.
        drag.onMove(tiles, first, tile(tiles, 1));
        await(() -> "Basement".equals(adapter.getCurrentList().get(1).getTitle()));
        // clearView is the drop: it posts the UpdateApplianceOrderEvent that onOrderChanged
        // applies, after which home's selector re-emits. Expected result: Basement and Cellar
        // swap, Kitchen stays last.
        drag.clearView(tiles, first);
        await(() -> titles(selector.get()).equals(List.of("Cellar", "Basement", "Kitchen")));

        // the add button of the appliances header shows a plus, says what it does and starts the pairing of a new appliance
        AtomicReference<ControlsRecyclerItem> header = new AtomicReference<>();
        // header.get() is read right after subscribing, so this step relies on the header
        // observable emitting on subscription.
        home.observeAppliancesHeader().subscribe(header::set);
        // The header's view holder is created with parent only as its layout parent and is never
        // added to it.
        RecyclerView.ViewHolder headerHolder = HomeAppliancesHeaderViewItem.Companion.getFactory().createViewHolder(parent);
        header.get().bindViewHolder(headerHolder, 0);
        ImageView add = headerHolder.itemView.findViewById(R.id.headerAddButton);
        assertNotNull(add.getDrawable());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.appliances_dash_add_appliance_button), add.getContentDescription());
        add.performClick();
        // Exactly one StartPairingEvent reached onStartPairing from the single tap.
        assertEquals(1, pairingStarts);
    }

    @Test
    public void aHomeTileLetGoWhereItWasOffersItsRemovalWhichConfirmedDeregistersTheAppliance() throws Exception {
        // One appliance, so "Kitchen" is the only tile on the launcher's screen.
        signIn(false);
        // The full launcher activity, set up to its resumed state, with no deep link.
        View screen = launcher(null).get().getWindow().getDecorView();
        await(() -> tappable(screen, "Kitchen") != null);
        // the user picks the tile up and lets go of it where it was: the removal is asked for and confirmed
        View tile = tappable(screen, "Kitchen");
        // tappable climbs from the title to the first view with a click listener, taken here to be
        // the tile's item view, whose parent is the strip.
        ApplianceTileControl tiles = (ApplianceTileControl) tile.getParent();
        // clearView without any onMove is a drop on the tile's own place; in this flow that asks
        // for the appliance's removal.
        new DragAndDropCallback(tiles).clearView(tiles, tiles.getChildViewHolder(tile));
        // Idled so the confirmation dialog is shown before ShadowDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        View confirmation = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tappable(confirmation, RuntimeEnvironment.getApplication().getString(R.string.settings_superuser_modal_remove_appliance_ok)).performClick();
        // The appliance is deregistered once the back end's account lists none.
        await(() -> backend.appliances().isEmpty());
    }

    /** Takes the place of the fragment navigator, which needs an activity's FragmentManager. */
    @Navigator.Name("fragment")
    static class PlainNavigator extends Navigator<NavDestination> {
        /**
         * Each destination keeps only the id and arguments NavController gives it, which is all
         * the tests read.
         */
        @Override
        public NavDestination createDestination() {
            return new NavDestination(this);
        }

        @Override
        public NavDestination navigate(NavDestination destination, Bundle args, NavOptions navOptions, Navigator.Extras extras) {
            // Returning the destination makes NavController push it onto its back stack with its
            // arguments, so getCurrentDestination and getCurrentBackStackEntry reflect the
            // navigation.
            return destination;
        }

        @Override
        public boolean popBackStack() {
            // Always reports a pop, so NavController drops its top entry and the previous
            // destination becomes current again.
            return true;
        }
    }

    /** Shows the dash's navigation entries in the screen and taps the one with the title. */
    private static void tapEntry(List<ControlsRecyclerItem> items, String title, FrameLayout screen) {
        // Only SettingsNavigationItem entries are bound; each gets a fresh row that stays in the
        // screen, so repeated calls keep adding rows. The first row whose title matches is
        // clicked. If none match, an AssertionError follows, which the cleaning-robot step catches
        // to retry.
        for (ControlsRecyclerItem item : items) {
            if (item instanceof SettingsNavigationItem) {
                RecyclerView.ViewHolder row = SettingsNavigationItem.getFactory().createViewHolder(screen);
                item.bindViewHolder(row, 0);
                // The row sits under screen, which carries the NavController, so a click handler
                // that looks the controller up from its view finds it.
                screen.addView(row.itemView);
                // contentEquals compares the text as a CharSequence, so a styled title still
                // matches the plain string.
                if (title.contentEquals(((TextView) row.itemView.findViewById(R.id.widgetNavigationViewItemTitle)).getText())) {
                    row.itemView.performClick();
                    return;
                }
            }
        }
        throw new AssertionError("no entry " + title);
    }

    @Test
    public void aHomeTileOpensTheDashWhoseEntriesOpenTheHotlineInformationAndSettingsOfItsAppliance() throws Exception {
        // Three appliances; the dash then gets a selector holding all of them, with the
        // preselected one selected.
        signIn(true);
        Application application = RuntimeEnvironment.getApplication();
        // Switched on before any view model is built; each FeatureToggleProviderImpl below is
        // created over the same application.
        FeatureToggles.getFeatureToggle(FeatureToggles.SPECIFIC_USER_MANUALS_FOSS, application).set(true);
        // A NavController without an activity; PlainNavigator takes the place of the fragment
        // navigator, so the main graph's fragment destinations can be navigated to.
        NavController navigation = new NavController(application);
        navigation.getNavigatorProvider().addNavigator(new PlainNavigator());
        navigation.setGraph(R.xml.main_nav_graph);
        FrameLayout screen = new FrameLayout(application);
        // Attaches the controller to screen, so views added under it find it through their parent
        // chain.
        Navigation.setViewNavController(screen, navigation);

        // home: the user taps the tile of the dishwasher "Kitchen"
        HomeViewModel home = homeViewModel();
        AtomicReference<ControlsRecyclerItem> selector = new AtomicReference<>();
        subscription = home.observeHomeApplianceSelector().subscribe(selector::set);
        // Waits for the selector to hold all three appliances before the strip is built.
        await(() -> selector.get() != null && ((HomeApplianceSelectorViewItem) selector.get()).getModel().size() == 3);
        ApplianceTileControl tiles = tileStrip(selector.get(), screen);
        // Clicks each tile titled "Kitchen"; the account has only one.
        for (int i = 0; i < tiles.getChildCount(); i++) {
            View tile = tiles.getChildAt(i);
            if ("Kitchen".contentEquals(((TextView) tile.findViewById(R.id.widget_appliance_tile_title)).getText())) {
                tile.performClick();
            }
        }
        assertEquals(R.id.applianceDashFragment, navigation.getCurrentDestination().getId());
        // The dash destination receives the appliance id under "preselectedHomeApplianceId", which
        // must be the tapped tile's.
        String haId = navigation.getCurrentBackStackEntry().getArguments().getString("preselectedHomeApplianceId");
        assertEquals(DISHWASHER, haId);

        // its dash lists the appliance's entries
        AtomicReference<List<ControlsRecyclerItem>> items = new AtomicReference<>();
        // Home's subscription is no longer needed; the dash's subscription takes its place in the
        // field shutdown cancels.
        subscription.unsubscribe();
        subscription = dashViewModel(haId).dashItems().subscribe(items::set);
        // Waits for at least three navigation entries, enough for the entries tapped below to be
        // present.
        await(() -> items.get() != null && items.get().stream().filter(item -> item instanceof SettingsNavigationItem).count() >= 3);
        // The dash's first item is the appliance selector, which has selected the preselected
        // appliance.
        assertEquals(DISHWASHER, ((ApplianceSelectorItem) items.get().get(0)).getSelectedItemId());

        // the hotline of this appliance, with its brand in the text
        tapEntry(items.get(), application.getString(R.string.service_tabbar_customercare_label), screen);
        assertEquals(R.id.applianceHotlineFragment, navigation.getCurrentDestination().getId());
        // Built from the "haIdentifier" argument the navigation carried, so the hotline view model
        // shows the same appliance as the dash.
        ApplianceHotlineViewModel hotline = new ApplianceHotlineViewModelFactory(application, bootstrapper.getAssetReader(), bootstrapper.getEventBus(),
                bootstrapper.getDataService(), bootstrapper.getActionHandler(), bootstrapper.getTrackingManager(),
                navigation.getCurrentBackStackEntry().getArguments().getString("haIdentifier")).create(ApplianceHotlineViewModel.class);
        // The description contains the brand given for this appliance in backend.addAppliance.
        assertTrue(hotline.getHotlineViewState().getHotlineDescription().toBlocking().first().toString().contains("BOSCH"));
        // Returns to the dash destination, from which the next entry's navigation starts.
        navigation.popBackStack();

        // its information: E-number and serial number as the back end knows them
        tapEntry(items.get(), application.getString(R.string.service_tabbar_deviceinfo_label), screen);
        assertEquals(R.id.applianceInformationFragment, navigation.getCurrentDestination().getId());
        // Built from the "haIdentifier" argument of the information destination, as its fragment
        // does.
        ApplianceInformationViewModel information = new ApplianceInformationViewModelFactory(application, bootstrapper.getAssetReader(),
                bootstrapper.getDataService(), bootstrapper.getTrackingManager(),
                navigation.getCurrentBackStackEntry().getArguments().getString("haIdentifier")).create(ApplianceInformationViewModel.class);
        // Icon URL and display name come from the model info the app holds for this appliance.
        assertEquals("Dishwasher/01", information.getApplianceInformationProvider().getApplianceModelInfo().getIconUrl());
        assertEquals(DISHWASHER, information.getApplianceInformationProvider().getApplianceModelInfo().getDisplayName());
        // the dash's list has a layout manager and is as wide as the screen, and the information page shows its numbers one below the other
        View dash = View.inflate(application, R.layout.fragment_appliances_dash, null);
        dash.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        dash.layout(0, 0, 1080, dash.getMeasuredHeight());
        assertNotNull(((RecyclerView) dash.findViewById(R.id.fragment_appliances_recycler_view)).getLayoutManager());
        assertEquals(1080, dash.findViewById(R.id.fragment_appliances_recycler_view).getWidth());
        View page = View.inflate(application, R.layout.fragment_appliance_information, null);
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        page.layout(0, 0, 1080, page.getMeasuredHeight());
        // The serial number's label starts at or below the E-number's bottom edge, so the two
        // cannot share a row.
        assertTrue(page.findViewById(R.id.fragmentApplianceInformationLabelSerialData).getTop() >= page.findViewById(R.id.fragmentApplianceInformationLabelENumberData).getBottom());
        assertEquals(1080, page.findViewById(R.id.fragmentApplianceInformationSettingsNavigationRecyclerView).getWidth());
        navigation.popBackStack();

        // its settings
        tapEntry(items.get(), application.getString(R.string.appliance_settings_title), screen);
        // The settings destination carries "haIdentifier" and "isSettings", which
        // settingsViewModel reads.
        assertEquals(R.id.applianceSettingsFragment, navigation.getCurrentDestination().getId());
        Bundle arguments = navigation.getCurrentBackStackEntry().getArguments();
        ApplianceSettingsVM settings = settingsViewModel(application, bootstrapper, arguments);
        // The settings page's subtitle is the appliance's alias, "Kitchen".
        assertEquals("Kitchen", settings.getSettingsContentViewModel().toBlocking().first().getSubtitle().toBlocking().first());
        // the user renames it there: the back end takes the name, and the app hears of the change and shows it
        AtomicReference<List<SettingItemViewModel>> settingItems = new AtomicReference<>(List.of());
        // Held separately from the field subscription and cancelled once the rename is confirmed.
        Subscription settingsShown = settings.getSettingsContentViewModel().toBlocking().first().getSettingItems().subscribe(settingItems::set);
        await(() -> settingItems.get().stream().anyMatch(EditableTextItem.class::isInstance));
        // Takes the first editable text item as the name field.
        EditableTextItem name = (EditableTextItem) settingItems.get().stream().filter(EditableTextItem.class::isInstance).findFirst().get();
        // Setting the text alone does nothing; executing the item's action sends the new name.
        name.getText().set("Scullery");
        name.getAction().execute();
        // The data service's alias changes only once the app has heard back about the rename.
        await(() -> "Scullery".equals(bootstrapper.getDataService().getModuleByHaIdentifier(DISHWASHER).getHomeApplianceData().getAlias()));
        settingsShown.unsubscribe();
        navigation.popBackStack();

        // its service manual: the two documents of its model are listed, and the PDF one opens
        bootstrapper.getEventBus().register(this);
        tapEntry(items.get(), application.getString(R.string.service_manual_title), screen);
        // The service-manual entry posts a NavigateToDirectionEvent instead of navigating the
        // NavController, so the destination's arguments are read from that event.
        await(() -> others.stream().anyMatch(NavigateToDirectionEvent.class::isInstance));
        Bundle documents = others.stream().filter(NavigateToDirectionEvent.class::isInstance).map(event -> ((NavigateToDirectionEvent) event).getDestination().getArguments())
                .findFirst().get();
        // The arguments carry both documents of the appliance's model.
        assertEquals(2, ApplianceDocumentsFragmentArgs.fromBundle(documents).getApplianceDocumentsArray().length);
        // Shows the documents fragment in a real activity with the event's arguments, so its open
        // buttons are real views.
        View list = ApplianceModuleRegistryTest.show(ApplianceModuleRegistryTest.activity(bootstrapper), ApplianceDocumentsFragment.class, documents).requireView();
        String open = application.getString(R.string.user_manual_entry_link_button_title);
        await(() -> tappable(list, open) != null);
        tappable(list, open).performClick();
        // Opening the document ends in a FileEvent carrying the downloaded file.
        await(() -> others.stream().anyMatch(FileEvent.class::isInstance));
        File manual = others.stream().filter(FileEvent.class::isInstance).map(event -> ((FileEvent) event).getFile()).findFirst().get();
        // A PDF file starts with the ASCII bytes %PDF, which is all this check reads.
        assertTrue(new String(Files.readAllBytes(manual.toPath()), StandardCharsets.US_ASCII).startsWith("%PDF"));

        // a cleaning robot joins the account: its dash's statistics entry opens its four statistics, each with its value
        String statistic = "ConsumerProducts.CleaningRobot.Status.Statistic";
        // A robot with four read-only statistics: 42 finished programs, a running duration of
        // 36000, a driven distance of 1250.0 and a total area of 87.5.
        String robot = StandInAppliance.add(ProductBrand.SIEMENS, HomeApplianceGroup.CLEANING_ROBOT, "SR100", "0A1B2C3D4E72", "127.0.0.1", true)
                .property(statistic + "FinishedPrograms", ValueType.INTEGER, Access.READ, 42).property(statistic + "ProgramRunningDuration", ValueType.TIME_SPAN, Access.READ, 36000)
                .property(statistic + "DrivenDistance", ValueType.LENGTH, Access.READ, 1250.0).property(statistic + "TotalArea", ValueType.AREA, Access.READ, 87.5).getHaId();
        backend.addAppliance(robot, "CleaningRobot", "SIEMENS", "Robot");
        // Tells the app that the account's details changed, so it reloads them and builds a module
        // for the robot.
        CommunicationProxy.getInstance().resourceChanged("/account/details", null);
        await(() -> bootstrapper.getDataService().getModuleByHaIdentifier(robot) != null);
        subscription.unsubscribe();
        // The dash is rebuilt for the robot; items is shared, so it may still hold the
        // dishwasher's list until the robot's arrives.
        subscription = dashViewModel(robot).dashItems().subscribe(items::set);
        // Retries until the statistics entry can be tapped: tapEntry throws an AssertionError
        // while the entry is missing, and a NullPointerException is also taken as not ready yet.
        await(() -> {
            try {
                tapEntry(items.get(), application.getString(R.string.appliance_statistics_title), screen);
                return true;
            } catch (AssertionError | NullPointerException e) {
                return false;
            }
        });
        // The statistics destination's arguments, taken from the back stack after the tap
        // navigated.
        Bundle statisticsArguments = navigation.getCurrentBackStackEntry().getArguments();
        // The statistics page is built by the same settings factory, from its own arguments.
        ApplianceSettingsVM statistics = settingsViewModel(application, bootstrapper, statisticsArguments);
        AtomicReference<List<SettingItemViewModel>> rows = new AtomicReference<>(List.of());
        subscription.unsubscribe();
        subscription = statistics.getSettingsContentViewModel().toBlocking().first().getSettingItems().subscribe(rows::set);
        // Waits for all four statistics as status rows.
        await(() -> rows.get().stream().filter(StatusItemViewModel.class::isInstance).count() == 4);
        List<String> values = new ArrayList<>();
        rows.get().stream().filter(StatusItemViewModel.class::isInstance).forEach(row -> values.add(((StatusItemViewModel) row).getStatus().toBlocking().first()));
        // The first row is the finished-programs count: the plural string for 42, formatted with
        // 42.
        assertEquals(application.getResources().getQuantityString(R.plurals.settings_status_completed_programs, 42, 42), values.get(0));
        // The message lists all values, so a failure shows which row is empty.
        assertTrue(values.toString(), values.stream().noneMatch(value -> value == null || value.isEmpty()));
    }

    @Test
    public void theTabCounterShowsTabsRunningLowAndSavingThemOrdersThroughTheReplenishmentService() throws Exception {
        // The tab counter belongs to the dishwasher, the account's only appliance here.
        signIn(false);
        // the dishwasher has 3 tabs left (lack threshold 5) and is linked to the replenishment service, which orders at 5
        backend.setTabCounter(DISHWASHER, 3, 5);
        backend.addAdrsAppliance(DISHWASHER, 5);
        // the core connects it once the appliance manager has set it up, and again when the manager's next account sync
        // reloads it (a new HomeAppliance), which may come after either wait
        BooleanSupplier connected = () -> {
            HomeAppliance appliance = bootstrapper.getDataService().getModuleByHaIdentifier(DISHWASHER) == null ? null
                    : bootstrapper.getDataService().getModuleByHaIdentifier(DISHWASHER).getHomeAppliance();
            return appliance != null && appliance.connectionState().get() == ConnectionState.CONNECTED;
        };
        await(connected);
        // the dishwasher is the account's only appliance: home shows its tile
        AtomicReference<ControlsRecyclerItem> selector = new AtomicReference<>();
        // The view model is not kept, only its subscription.
        subscription = homeViewModel().observeHomeApplianceSelector().subscribe(selector::set);
        await(() -> titles(selector.get()).equals(List.of("Kitchen")));
        subscription.unsubscribe();
        AtomicReference<List<ControlsRecyclerItem>> items = new AtomicReference<>();
        subscription = dashViewModel(DISHWASHER).dashItems().subscribe(items::set);
        AtomicReference<QuickActionItemModel> tabCounter = new AtomicReference<>();
        await(() -> {
            // Checks the connection again in each round, since the wait above may have been met
            // before the reload reset it.
            if (!connected.getAsBoolean() || items.get() == null) {
                return false;
            }
            // If several models carry the "Tab Counter" identifier, the last one wins.
            items.get().stream().filter(QuickActionsItem.class::isInstance).flatMap(item -> ((QuickActionsItem) item).getModels().stream())
                    .filter(model -> "Tab Counter".equals(model.getIdentifier())).forEach(tabCounter::set);
            // the colour follows the count, the lack flag and the threshold, which may come one after another
            return tabCounter.get() != null && "3".equals(tabCounter.get().getStateText())
                    && bootstrapper.getAssetReader().getColorInt(R.attr.warningColor) == tabCounter.get().getContentColor();
        });
        Application application = RuntimeEnvironment.getApplication();

        // the user taps it on the launcher's screen, enters 4 tabs left on its modal and saves
        ActivityController<BottomNavigationActivity> launcher = launcher(null);
        // The click action is given a new, unattached View; the modal still has to appear as the
        // launcher's next started activity.
        tabCounter.get().getClickAction().invoke(new View(application));
        View modal = startedModal(launcher).get().getWindow().getDecorView();
        // Waits until the modal has laid out its text field.
        await(() -> editText(modal) != null);
        editText(modal).setText("4");
        tappable(modal, application.getString(R.string.tab_counter_modal_view_confirm_button_title)).performClick();

        // at the threshold, the back end's replenishment service has the order under way, and the app hears of it and of the count
        await(() -> backend.adrsOrders().size() == 1);
        assertEquals(DISHWASHER, backend.adrsOrders().get(0).get("haId"));
        HomeApplianceData dishwasher = bootstrapper.getDataService().getModuleByHaIdentifier(DISHWASHER).getHomeApplianceData();
        // PLACED shows the app has read the order's state back from the back end.
        await(() -> dishwasher.getAmazonDash() != null && dishwasher.getAmazonDash().getOrderState() == AmazonDashSettingsOrderState.PLACED);
        // The dash's tab counter then shows the saved count "4".
        await(() -> items.get().stream().filter(QuickActionsItem.class::isInstance).flatMap(item -> ((QuickActionsItem) item).getModels().stream())
                .anyMatch(model -> "Tab Counter".equals(model.getIdentifier()) && "4".equals(model.getStateText())));
    }

    /** The launcher as a signed-in user starts it again (onboarding done, behind the app-support check), with a link or none. */
    private ActivityController<BottomNavigationActivity> launcher(String link) {
        // Records the current time as the last app-support check and turns onboarding off, so the
        // launcher starts as for a returning, signed-in user.
        bootstrapper.getPreferenceStore().putString(StoreKey.LAST_IS_APP_SUPPORTED_CHECK.getStoredKey(), String.valueOf(System.currentTimeMillis()));
        bootstrapper.getPreferenceStore().putBoolean(StoreKey.SHOW_ONBOARDING.getStoredKey(), false);
        // With no link the launcher gets a plain ACTION_MAIN start; with a link, an ACTION_VIEW
        // intent whose data is the parsed link.
        Intent start = link == null ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // setup takes the activity through create, start and resume to a visible state.
        return Robolectric.buildActivity(BottomNavigationActivity.class, start).setup();
    }

    /** The modal that the launcher started, shown as Android shows it (over the launcher, which pauses). */
    private static ActivityController<ModalViewActivity> startedModal(ActivityController<BottomNavigationActivity> launcher) throws InterruptedException {
        // Waits until the launcher has started an activity; the intent's target is not checked and
        // is taken to be the modal.
        await(() -> shadowOf(launcher.get()).peekNextStartedActivity() != null);
        // Paused as Android pauses an activity that another one covers, before the modal is
        // created.
        launcher.pause();
        // getNextStartedActivity consumes the intent, so the next startedModal call waits for a
        // new one.
        return Robolectric.buildActivity(ModalViewActivity.class, shadowOf(launcher.get()).getNextStartedActivity()).setup();
    }

    @Test
    public void theOrderLinkOpensThePartnersShopAndTheManageLinkTheReorderSettingsWhereDisconnectingEndsThePairing() throws Exception {
        // Only the dishwasher is needed; its module must exist before its consumables can be read.
        signIn(false);
        Application application = RuntimeEnvironment.getApplication();
        await(() -> bootstrapper.getDataService().getModuleByHaIdentifier(DISHWASHER) != null);
        HomeApplianceData dishwasher = bootstrapper.getDataService().getModuleByHaIdentifier(DISHWASHER).getHomeApplianceData();
        // the back end tells the app that the dishwasher's tabs are reordered from the partner "Tab shop", and the app reads them
        backend.addConsumable(DISHWASHER, "DISHWASHER_TABS", "Dishwasher tabs", "Tab shop");
        // Waits until the app has read the consumable the back end just added.
        await(() -> !dishwasher.getConsumables().isEmpty());
        // the consumable's order link (of a push message, a web page) on the launcher opens the partner's shop, with the token
        // the back end hands out for the pairing
        ActivityController<ModalViewActivity> shop = startedModal(launcher(CONSUMABLE_LINK + "order"));
        await(() -> webView(shop.get().getWindow().getDecorView()) != null && shadowOf(webView(shop.get().getWindow().getDecorView())).getLastLoadedUrl() != null);
        // The shop page is loaded from the back end's shop path.
        assertTrue(shadowOf(webView(shop.get().getWindow().getDecorView())).getLastLoadedUrl().startsWith(backend.url() + "/ers/shop/"));
        // its manage link (the user has left the shop) opens the reorder settings
        shop.pause();
        // The context value "manage" leads to a modal with the reorder settings.
        ModalViewActivity activity = startedModal(launcher(CONSUMABLE_LINK + "manage")).get();
        View screen = activity.getWindow().getDecorView();
        // its settings name the partner the tabs are reordered from
        await(() -> texts(screen).contains("Tab shop"));
        // "change product settings" shows the partner's settings page, with the token the back end hands out for the pairing
        String change = application.getString(R.string.easy_reordering_service_change_product_settings_setting_command_button_title, "Tab shop");
        await(() -> tappable(screen, change) != null);
        tappable(screen, change).performClick();
        AtomicReference<ShadowWebView> page = new AtomicReference<>();
        await(() -> {
            page.set(webView(screen) == null ? null : shadowOf(webView(screen)));
            return page.get() != null && page.get().getLastLoadedUrl() != null;
        });
        assertTrue(page.get().getLastLoadedUrl().startsWith(backend.url() + "/ers/settings/"));
        // Fetches the settings page directly with the headers the WebView sent, so the back end
        // answers as it did for the app's request.
        HttpURLConnection partner = (HttpURLConnection) new URL(page.get().getLastLoadedUrl()).openConnection();
        // Replays each header of the WebView's last load on the connection.
        page.get().getLastAdditionalHttpHeaders().forEach(partner::setRequestProperty);
        // The page served with those headers names the partner.
        assertTrue(new String(partner.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Tab shop"));

        // back on the settings, the user disconnects the service and confirms: the back end ends the pairing, the app reads it
        activity.findViewById(R.id.modal_view_activity_left_button).performClick();
        String disconnect = application.getString(R.string.easy_reordering_service_disconnect_service_setting_command_button_title);
        await(() -> tappable(screen, disconnect) != null);
        tappable(screen, disconnect).performClick();
        // Idled so the confirmation dialog is shown before ShadowDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // the confirmation names the partner
        View confirmation = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The confirmation's title is formatted with the partner's name.
        assertTrue(texts(confirmation).contains(application.getString(R.string.easy_reordering_service_disconnect_service_confirmation_alert_title, "Tab shop")));
        tappable(confirmation, application.getString(R.string.easy_reordering_service_disconnect_service_confirmation_alert_button_ok)).performClick();
        // Confirming finishes the modal activity.
        await(activity::isFinishing);
        // The pairing has ended once the app's first consumable no longer has a partner.
        await(() -> dishwasher.getConsumables().get(0).getConsumablePartner() == null);
    }

    /** The titles of the favourites home shows. */
    private List<String> homeFavourites(HomeViewModel home) {
        // toBlocking().first() waits for home's first emission, so the list reflects what home
        // shows at that moment, not later changes.
        List<String> titles = new ArrayList<>();
        for (ControlsRecyclerItem item : home.observeScreenItems().toBlocking().first()) {
            // Only program tiles carry favourites; every other screen item is skipped.
            if (item instanceof ProgramTileItem) {
                ((ProgramTileItem) item).getModel().getProgramTileEntries().forEach(tile -> titles.add(tile.getTitle()));
            }
        }
        return titles;
    }

    /** The command that the control screen's favourite button stores, built from the program's options 200 ms after they last changed. */
    private static String favouriteCommand(ApplianceControlFragment control) {
        // ViewModelProvider on the fragment returns the view model already in its store, so this
        // reads the same state the screen uses.
        Object favourites = new ViewModelProvider(control).get(ApplianceControlViewModel.class).getFavoritePrograms();
        try {
            // Reads the private field currentCommandString through reflection; renaming or
            // retyping that field makes this throw.
            Field command = favourites.getClass().getDeclaredField("currentCommandString");
            command.setAccessible(true);
            // The value may be null before any command has been built; the caller wraps it in
            // String.valueOf, so null becomes "null".
            return (String) ((ObservableValue<?>) command.get(favourites)).get();
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field turns into an unchecked exception that fails the
            // test.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void anOvensHeatingModeWithItsTemperatureStartsOnTheControlScreenAndAsAFavouriteShowsOnHome() throws Exception {
        signIn(false);
        String temperature = "Cooking.Oven.Option.SetpointTemperature";
        String hotAir = "Cooking.Oven.Program.HeatingMode.HotAir";
        // The oven is ready, its temperature is writable at 180.0 with a range from 30.0 to 250.0,
        // its elapsed time reads 600, and one heating mode forms its program group.
        String oven = StandInAppliance.add(ProductBrand.BOSCH, HomeApplianceGroup.OVEN, "HBG675BS1", "0A1B2C3D4E70", "127.0.0.1", true)
                .property("BSH.Common.Status.OperationState", ValueType.ENUMERATION, Access.READ, "BSH.Common.EnumType.OperationState.Ready")
                .property(temperature, ValueType.TEMPERATURE_CELSIUS, Access.READWRITE, 180.0).range(temperature, 30.0, 250.0, 5.0)
                .property("BSH.Common.Option.ElapsedProgramTime", ValueType.TIME_SPAN, Access.READ, 600)
                .program(hotAir, ProgramExecution.SELECT_AND_START, temperature, "BSH.Common.Option.ElapsedProgramTime").group("Cooking.Oven.ProgramGroup.HeatingModes", hotAir)
                .command("BSH.Common.Command.AbortProgram").getHaId();
        // an oven joins the account; the back end tells the app
        backend.addAppliance(oven, "Oven", "BOSCH", "Oven");
        // Tells the app that the account's details changed, so it builds a module for the new
        // oven.
        CommunicationProxy.getInstance().resourceChanged("/account/details", null);
        // The control screen needs the oven connected before it can list and set options.
        await(() -> bootstrapper.getDataService().getModuleByHaIdentifier(oven) != null
                && bootstrapper.getDataService().getModuleByHaIdentifier(oven).getHomeAppliance().connectionState().get() == ConnectionState.CONNECTED);
        HomeApplianceController<?> module = bootstrapper.getDataService().getModuleByHaIdentifier(oven);
        // The control fragment is shown in a real activity with the oven's arguments, so its views
        // exist for the assertions below.
        ApplianceControlFragment control = (ApplianceControlFragment) ApplianceModuleRegistryTest.show(ApplianceModuleRegistryTest.activity(bootstrapper),
                ApplianceControlFragment.class, new ApplianceControlFragmentArgs(oven, true, null, null).toBundle());
        View screen = control.requireView();

        // its section lists the heating mode, which the user picks and sets to 200 degrees
        await(() -> module.getViewModel().selectedSectionId().get() != null);
        ProgramRepository programs = module.getHomeApplianceModel().getProgramFunctions();
        // The selected section lists exactly the one heating mode defined for the oven.
        assertEquals(List.of(programs.getProgram(hotAir)), module.getHomeAppliance().getPrograms(module.getViewModel().selectedSectionId().get()));
        programs.setChosenProgram(programs.getProgram(hotAir));
        // Choosing the program fills the control options asynchronously; the first
        // BaseOptionViewModel is the temperature, the program's first option.
        await(() -> module.getViewModel().controlOptions().get().stream().anyMatch(BaseOptionViewModel.class::isInstance));
        ((BaseOptionViewModel<Double>) module.getViewModel().controlOptions().get().stream().filter(BaseOptionViewModel.class::isInstance).findFirst().get()).setValue(200.0);
        // The command is rebuilt 200 ms after the last change, so it is polled until it contains
        // the new temperature.
        await(() -> String.valueOf(favouriteCommand(control)).contains("200"));
        // its row shows the 200 degrees (not the whole slider squeezed into it); the temperature's own screen, which a tap
        // on the row opens, has the slider read its range in degrees and its value field show the 200 degrees
        Application application = RuntimeEnvironment.getApplication();
        // The options row shows the full Celsius format of 200.0.
        await(() -> texts(screen.findViewById(R.id.cs_options)).contains(application.getString(R.string.unit_temperature_celsius_format, 200.0)));
        // The slider view is absent from the row; it lives only on the temperature's own screen.
        assertNull(screen.findViewById(R.id.cs_options).findViewById(R.id.mcp_temperature_item_complex_value));
        View slider = ApplianceModuleRegistryTest.show(ApplianceModuleRegistryTest.activity(bootstrapper), ApplianceMcpControlFragment.class,
                new ApplianceMcpControlFragmentArgs(oven, temperature).toBundle()).requireView();
        // The slider's bounds use the short format of 30.0 and 250.0, while the value field uses
        // the full format of 200.0.
        await(() -> texts(slider).containsAll(List.of(application.getString(R.string.unit_temperature_celsius_format_short, 30.0),
                application.getString(R.string.unit_temperature_celsius_format_short, 250.0), application.getString(R.string.unit_temperature_celsius_format, 200.0))));
        // and its chooser offers ticks within that range
        ViewGroup chooser = slider.findViewById(R.id.mcp_temperature_item_complex_value_chooser);
        // The chooser has to be visible and filled before its layout is measured.
        await(() -> chooser.getVisibility() == View.VISIBLE && chooser.getChildCount() > 0);
        // The root is measured and laid out at exactly 1080 x 1920, so the slider gets a real
        // height.
        slider.getRootView().measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        slider.getRootView().layout(0, 0, 1080, 1920);
        assertTrue(slider.findViewById(R.id.mcp_temperature_item_complex_value).getHeight() > 0);

        // kept as a favourite shown on home, from the favourite button of the control screen
        bootstrapper.getEventBus().register(this);
        RoboMenu menu = new RoboMenu();
        MenuItem favourite = menu.add(0, R.id.appBarFavoriteIcon, 0, "");
        // onPrepareOptionsMenu is called each round, because the favourite item is enabled only
        // once the command exists.
        await(() -> {
            control.onPrepareOptionsMenu(menu);
            return favourite.isEnabled();
        });
        control.onOptionsItemSelected(favourite);
        // The favourite button posts its dialog as a ControlDialogEvent instead of showing it, so
        // the dialog's view model is read from the event.
        FavoriteControlDialogViewModel dialog = (FavoriteControlDialogViewModel) others.stream().filter(ControlDialogEvent.class::isInstance)
                .map(event -> ((ControlDialogEvent) event).getDialog()).findFirst().get();
        dialog.getEditTextViewModel().getText().set("Sunday roast");
        dialog.getChecked().set(true);
        // Running the right command with the entered name and the box ticked saves the favourite.
        dialog.getRightCommand().execute();
        HomeViewModel home = homeViewModel();
        // A new home view model lists the saved favourite under its name.
        await(() -> homeFavourites(home).equals(List.of("Sunday roast")));

        // started from the control screen with its temperature
        String start = RuntimeEnvironment.getApplication().getString(R.string.multicontrolpanel_start_button);
        // The start button is looked up within the settings section, and the wait also needs it
        // enabled.
        await(() -> tappable(screen.findViewById(R.id.cs_settings), start) != null && tappable(screen.findViewById(R.id.cs_settings), start).isEnabled());
        tappable(screen.findViewById(R.id.cs_settings), start).performClick();
        // The oven runs the program once its active program equals the heating mode.
        await(() -> programs.getProgram(hotAir).equals(module.getViewModel().getGenericProperty("BSH.Common.Root.ActiveProgram").value().get()));
        // The temperature sent with the start is 200.0, not the oven's initial 180.0.
        assertEquals(200.0, module.getViewModel().getGenericProperty(temperature).value().get());

        // its dash shows the running program's card with the stop button and the elapsed time; the card's progress view spans it (its
        // labels' format follows its width, so a width taken from the labels switched formats for good) and the main thread goes idle
        AtomicReference<List<ControlsRecyclerItem>> items = new AtomicReference<>();
        // A new dash subscription takes the field's place.
        subscription = dashViewModel(oven).dashItems().subscribe(items::set);
        await(() -> items.get() != null && items.get().stream().anyMatch(MonitoringItem.class::isInstance));
        FrameLayout parent = new FrameLayout(application);
        // The parent is the content of a real activity, 1080 wide with a wrapping height, so the
        // card is laid out by a window.
        Robolectric.buildActivity(AppCompatActivity.class).setup().get().setContentView(parent, new ViewGroup.LayoutParams(1080, ViewGroup.LayoutParams.WRAP_CONTENT));
        RecyclerView.ViewHolder card = MonitoringItem.Companion.getItemFactory().createViewHolder(parent);
        parent.addView(card.itemView);
        items.get().stream().filter(MonitoringItem.class::isInstance).findFirst().get().bindViewHolder(card, 0);
        // One second of main-looper time lets posted and delayed work, including layout passes,
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Both conditions hold only once the card has stopped requesting layout after that second.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle() && !card.itemView.isLayoutRequested());
        // The progress view is as wide as its card.
        assertEquals(card.itemView.getWidth(), card.itemView.findViewById(R.id.monitoring_view_progress_view).getWidth());
        assertTrue(tappable(card.itemView, application.getString(R.string.multicontrolpanel_stop_button)).isShown());
        // An elapsed time of 600 is shown as 10 minutes, so the program time is read as seconds:
        // 600 / 60 = 10.
        assertEquals(application.getString(R.string.content_elapsed_time_format, application.getString(R.string.content_time_interval_minutes, 10)),
                ((TextView) card.itemView.findViewById(R.id.widgets_progress_view_left_label)).getText().toString());
    }

    @Test
    public void aCoffeeMakersDashOpensItsControlWhichStartsABeverageWithItsFillQuantity() throws Exception {
        // The coffee maker is the second appliance; signIn adds only the dishwasher.
        signIn(false);
        String fillQuantity = "ConsumerProducts.CoffeeMaker.Option.FillQuantity";
        String coffee = "ConsumerProducts.CoffeeMaker.Program.Coffee";
        // The coffee maker is ready and switched on, and its fill quantity is writable at 120 with
        // a range from 60 to 250.
        String coffeeMaker = StandInAppliance.add(ProductBrand.SIEMENS, HomeApplianceGroup.COFFEE_MAKER, "CM100", "0A1B2C3D4E71", "127.0.0.1", true)
                .property("BSH.Common.Status.OperationState", ValueType.ENUMERATION, Access.READ, "BSH.Common.EnumType.OperationState.Ready")
                .property("BSH.Common.Setting.PowerState", ValueType.ENUMERATION, Access.READWRITE, "BSH.Common.EnumType.PowerState.On")
                .property(fillQuantity, ValueType.LIQUID_VOLUME, Access.READWRITE, 120).range(fillQuantity, 60, 250, 10)
                .program(coffee, ProgramExecution.SELECT_AND_START, fillQuantity).group("ConsumerProducts.CoffeeMaker.ProgramGroup.Beverages", coffee)
                .command("BSH.Common.Command.AbortProgram").getHaId();
        // a coffee maker joins the account; the back end tells the app
        backend.addAppliance(coffeeMaker, "CoffeeMaker", "SIEMENS", "Coffee");
        // Tells the app that the account's details changed, so it builds a module for the coffee
        // maker.
        CommunicationProxy.getInstance().resourceChanged("/account/details", null);
        // Waits for the module and for its connection, since the control screen needs both.
        await(() -> bootstrapper.getDataService().getModuleByHaIdentifier(coffeeMaker) != null
                && bootstrapper.getDataService().getModuleByHaIdentifier(coffeeMaker).getHomeAppliance().connectionState().get() == ConnectionState.CONNECTED);
        HomeApplianceController<?> module = bootstrapper.getDataService().getModuleByHaIdentifier(coffeeMaker);

        // its dash opens; its control entry leads to the control screen
        Application application = RuntimeEnvironment.getApplication();
        // A NavController without an activity, as in the dash test, so tapping the dash entry
        // records a destination.
        NavController navigation = new NavController(application);
        navigation.getNavigatorProvider().addNavigator(new PlainNavigator());
        navigation.setGraph(R.xml.main_nav_graph);
        FrameLayout parent = new FrameLayout(application);
        Navigation.setViewNavController(parent, navigation);
        AtomicReference<List<ControlsRecyclerItem>> items = new AtomicReference<>();
        subscription = dashViewModel(coffeeMaker).dashItems().subscribe(items::set);
        // Waits for at least one navigation entry before tapping.
        await(() -> items.get() != null && items.get().stream().anyMatch(SettingsNavigationItem.class::isInstance));
        tapEntry(items.get(), application.getString(R.string.appliance_control_title), parent);
        // The control entry leads to the control fragment's destination.
        assertEquals(R.id.applianceControlFragment, navigation.getCurrentDestination().getId());
        // shown, as in the launcher, by an activity whose main navigation host the coffee maker's screens navigate with
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The bootstrapper's fragment factory creates fragments with the dependencies their
        // constructors take.
        activity.getSupportFragmentManager().setFragmentFactory(bootstrapper.getFragmentFactory());
        FrameLayout host = new FrameLayout(activity);
        // The host has the main navigation host's id and carries the NavController, so screens
        // that look up that host navigate with it.
        host.setId(R.id.main_nav_host_fragment);
        Navigation.setViewNavController(host, navigation);
        activity.setContentView(host);
        // The control fragment gets the arguments from the back-stack entry the dash entry
        // created.
        View screen = ApplianceModuleRegistryTest.show(activity, ApplianceControlFragment.class, navigation.getCurrentBackStackEntry().getArguments()).requireView();

        // the user picks the beverage and sets its fill quantity to 200 ml
        await(() -> module.getViewModel().selectedSectionId().get() != null);
        ProgramRepository programs = module.getHomeApplianceModel().getProgramFunctions();
        // Choosing the beverage fills the control options asynchronously; the first
        // BaseOptionViewModel is the fill quantity.
        programs.setChosenProgram(programs.getProgram(coffee));
        await(() -> module.getViewModel().controlOptions().get().stream().anyMatch(BaseOptionViewModel.class::isInstance));
        ((BaseOptionViewModel<Integer>) module.getViewModel().controlOptions().get().stream().filter(BaseOptionViewModel.class::isInstance).findFirst().get()).setValue(200);

        // started from the control screen
        String start = application.getString(R.string.multicontrolpanel_start_button);
        // The start button is looked up within the settings section, and the wait also needs it
        // enabled.
        await(() -> tappable(screen.findViewById(R.id.cs_settings), start) != null && tappable(screen.findViewById(R.id.cs_settings), start).isEnabled());
        tappable(screen.findViewById(R.id.cs_settings), start).performClick();
        // The coffee maker runs the program once its active program equals the beverage.
        await(() -> programs.getProgram(coffee).equals(module.getViewModel().getGenericProperty("BSH.Common.Root.ActiveProgram").value().get()));
        // The fill quantity sent with the start is 200, not the initial 120.
        assertEquals(200, module.getViewModel().getGenericProperty(fillQuantity).value().get());
    }

    /** The view showing the text, or the button around it that takes its taps. */
    private static View tappable(View view, String text) {
        // The text must match exactly. From the matching view it climbs to the first ancestor with
        // a click listener; if none has one, it stops at the topmost View parent and returns that.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
                view = (View) view.getParent();
            }
            return view;
        }
        // Searches children depth first in child order and returns the first match; views that are
        // not ViewGroups have no children to search.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tappable(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The settings page's view model, as its fragment makes it from the page's arguments. */
    private static ApplianceSettingsVM settingsViewModel(Application application, Bootstrapper bootstrapper, Bundle arguments) {
        // "haIdentifier" and "isSettings" come from the destination's arguments; getBoolean
        // returns false when "isSettings" is missing.
        return new ApplianceSettingsViewModelFactory(application, bootstrapper.getAssetReader(), bootstrapper.getDataManager(),
                bootstrapper.getHubManager(), bootstrapper.getEventBus(), new FeatureToggleProviderImpl(application), bootstrapper.getAppSettings(),
                bootstrapper.getRestClient(), bootstrapper.getDataService(), bootstrapper.getApplianceRepository(), bootstrapper.getApplianceDiscovery(),
                new DefaultHomeApplianceModelRepo(bootstrapper.getDataService(), bootstrapper.getDeviceInfoManager()), bootstrapper.getTrackingManager(),
                arguments.getString("haIdentifier"), arguments.getBoolean("isSettings")).create(ApplianceSettingsVM.class);
    }

    /**
     * Returns the first EditText depth first, or null if there is none.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the first WebView depth first, or null if there is none.
     */
    private static android.webkit.WebView webView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Collects every TextView's text depth first, including buttons and edit fields, which are
     * TextViews too.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}

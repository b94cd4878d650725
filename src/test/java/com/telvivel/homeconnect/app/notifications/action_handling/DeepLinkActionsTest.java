package com.telvivel.homeconnect.app.notifications.action_handling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.HomeNavDirections;
import com.telvivel.homeconnect.app.TestHomeConnectApplication;
import com.telvivel.homeconnect.app.event_bus.FileEvent;
import com.telvivel.homeconnect.app.event_bus.MessageEvent;
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent;
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent;
import com.telvivel.homeconnect.app.event_bus.OpenWebPageEvent;
import com.telvivel.homeconnect.app.event_bus.StartActivityEvent;
import com.telvivel.homeconnect.app.event_bus.StartPairingEvent;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggles;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.DaoSession;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.module.ApplianceModuleRegistryTest;
import com.telvivel.homeconnect.app.services.datastore.StoreKey;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.ui2019.appliances.control.ApplianceControlFragment;
import com.telvivel.homeconnect.app.ui2019.appliances.control.ApplianceControlFragmentArgs;
import com.telvivel.homeconnect.app.ui2019.appliances.dash.ApplianceDashDirections;
import com.telvivel.homeconnect.app.ui2019.appliances.dash.cards.MediaLastItem;
import com.telvivel.homeconnect.app.ui2019.appliances.media.ApplianceMediaNavDirections;
import com.telvivel.homeconnect.app.ui2019.appliances.media.ApplianceVideosFragment;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.HomeApplianceModel;
import com.telvivel.homeconnect.app.ui2019.appshortcut.AppShortcutsKt;
import com.telvivel.homeconnect.app.ui2019.discover.cooking.NavigateToDiscoverWebAppEvent;
import com.telvivel.homeconnect.app.ui2019.navigation.BottomNavigationActivity;
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.ListControl;
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.ListControlAdapter;
import com.telvivel.homeconnect.app.ui2019.widgets.listcontrol.items.ApplianceVideoTileItemModel;
import com.telvivel.homeconnect.app.ui2019.widgets.media.MediaLastItemModel;
import com.telvivel.homeconnect.app.ui2019.widgets.notifications.NotificationAdapter;
import com.telvivel.homeconnect.app.ui2019.widgets.notifications.NotificationItemModel;
import com.telvivel.homeconnect.hcpservice.Access;
import com.telvivel.homeconnect.hcpservice.CommunicationProxy;
import com.telvivel.homeconnect.hcpservice.ConnectionState;
import com.telvivel.homeconnect.hcpservice.Event;
import com.telvivel.homeconnect.hcpservice.EventState;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;
import com.telvivel.homeconnect.hcpservice.ProductBrand;
import com.telvivel.homeconnect.hcpservice.Scenario;
import com.telvivel.homeconnect.hcpservice.NotificationState;
import com.telvivel.homeconnect.hcpservice.ServerNotification;
import com.telvivel.homeconnect.hcpservice.ServerNotificationsListener;
import com.telvivel.homeconnect.hcpservice.ShadowCommunicationProxyLibraryCommunicator;
import com.telvivel.homeconnect.hcpservice.StandInAppliance;
import com.telvivel.homeconnect.hcpservice.ValueType;
import com.telvivel.homeconnect.hcpservice.protobuf.ServerNotification.ProtoNotificationState;
import com.telvivel.homeconnect.hcpservice.protobuf.ServerNotification.ProtoServerNotification;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The deep-link actions that the signed-in session registers, each handed to the app's
 * UriHandler as BottomNavigationActivity hands it the link of a push message, a web link or a QR
 * code.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActionsTest {

    /**
     * Events can come in on threads other than the one running the test, so onEvent, open,
     * downloaded and the await lambdas all lock this list before they touch it.
     */
    private final List<Object> posted = new ArrayList<>();
    private final Bootstrapper bootstrapper = Bootstrapper.getInstance();
    /**
     * Only the videos test builds the launcher; in the other tests it stays null and teardown
     * skips it.
     */
    private ActivityController<BottomNavigationActivity> launcherScreen;

    /**
     * The parameter type is Object, so this subscriber collects every event class the bus delivers
     * to it, not one kind.
     */
    @Subscribe
    public void onEvent(Object event) {
        synchronized (posted) {
            posted.add(event);
        }
    }

    /** What the app does with the token of a completed sign-in (OAuthHandlerImpl.handleTokenResponse). */
    @Before
    public void signIn() throws InterruptedException {
        // The back end issues an access token that the rest of the sign-in works from.
        String token = TestHomeConnectApplication.backend().signIn();
        // The AuthState holds that token as a Bearer access token, together with a refresh-token
        // request, in the shape a finished OAuth exchange leaves behind.
        AuthorizationServiceConfiguration configuration = new AuthorizationServiceConfiguration(Uri.parse("http://localhost/authorize"), Uri.parse("http://localhost/token"));
        AuthState authState = new AuthState(configuration);
        authState.update(new TokenResponse.Builder(new TokenRequest.Builder(configuration, "homeconnect-android")
                .setGrantType(GrantTypeValues.REFRESH_TOKEN).setRefreshToken("refresh").build())
                .setTokenType("Bearer").setAccessToken(token).build(), null);
        // Waits up to 10 s for the account. The done callback runs only if the promise resolved,
        // so a failed fetch leaves nobody logged in, and later opens then fail their handleUri
        // assertion.
        Promise<Account, Error, Float> signIn = bootstrapper.getRestClient().fetchAccountByToken(token);
        signIn.waitSafely(10000);
        signIn.done(account -> {
            account.setAuthState(authState, bootstrapper.getSecureStore());
            bootstrapper.getServiceHub().login(account);
        });
        // The bus is joined only after login. Events from login may not be recorded, and open
        // clears the list in any case.
        bootstrapper.getEventBus().register(this);
    }

    @After
    public void unregister() {
        // Leaves the bus first, so nothing torn down below is recorded by this instance.
        bootstrapper.getEventBus().unregister(this);
        // the launcher leaves the app's event bus, which outlives the test, as it would when closed
        if (launcherScreen != null) {
            // Runs the launcher through its remaining lifecycle, so its activity stops listening
            // on the app's bus.
            launcherScreen.pause().stop().destroy();
        }
        // the core's proxy is one for the process: its cloud link is left down, as the next test expects
        CommunicationProxy.getInstance().setPersistentHCAConnection(false);
        // the stand-in network is one for the process: back to its one dishwasher
        StandInAppliance.reset();
    }

    /**
     * A link typed or tapped by the user, not one that comes from an app shortcut.
     */
    private Object open(String uri) {
        return open(Uri.parse(uri), false);
    }

    /**
     * Clearing first makes only this link's events count. handleUri must accept the link, and the
     * link is the failure message. Idling the main looper runs the work the handler queued there.
     * The first event is the result, and null means nothing was posted. Example: openProfile posts
     * a NavigateToDirectionEvent, which result turns into
     * R.id.actionGlobalToProfileSettingsFragment.
     */
    private Object open(Uri uri, boolean fromShortcut) {
        synchronized (posted) {
            posted.clear();
        }
        assertTrue(uri.toString(), bootstrapper.getUriHandlerManager().handleUri(uri, fromShortcut));
        shadowOf(Looper.getMainLooper()).idle();
        synchronized (posted) {
            return posted.isEmpty() ? null : result(posted.get(0));
        }
    }

    /**
     * Searches all events since the last open, not only the first one, because the FileEvent of a
     * download can arrive after other events and after open has returned.
     */
    private boolean downloaded() {
        synchronized (posted) {
            return posted.stream().anyMatch(FileEvent.class::isInstance);
        }
    }

    /**
     * A navigation is compared by its action id, and any other event by its class. Arguments are
     * ignored, so links that reach the same screen with different arguments give equal results.
     */
    private static Object result(Object event) {
        if (event instanceof NavigateToDirectionEvent) {
            return ((NavigateToDirectionEvent) event).getDestination().getActionId();
        }
        return event.getClass();
    }

    @Test
    public void eachDeepLinkActionReachesItsScreenOrResult() throws InterruptedException {
        // Insertion order fixes the order in which the links are opened below. Map equality
        // compares content only, and a mismatch is printed in this order. The four web-view links
        // all expect one action id, because only the destination is compared.
        Map<String, Object> expected = new LinkedHashMap<>();
        expected.put("homeconnect://openHome", R.id.actionGlobalToHomeFragment);
        expected.put("homeconnect://openProfile", R.id.actionGlobalToProfileSettingsFragment);
        expected.put("homeconnect://openDiscover", R.id.actionGlobalDiscoverFragment);
        expected.put("homeconnect://openAssist", R.id.actionGlobalAssistFragment);
        expected.put("homeconnect://openNotificationCenter", R.id.actionGlobalToNotificationCenter);
        expected.put("homeconnect://openQrCode", R.id.actionGlobalToQrScannerFragment);
        expected.put("homeconnect://openIntegratedServices", R.id.actionGlobalToProfileDetailedSettings);
        expected.put("homeconnect://openArticle?identifier=a-1", R.id.actionGlobalToInternalWebViewFragment);
        expected.put("homeconnect://openUserRecipeList", R.id.actionGlobalToInternalWebViewFragment);
        expected.put("homeconnect://openUserRecipeEditor", R.id.actionGlobalToInternalWebViewFragment);
        expected.put("homeconnect://openAssistedCookingRecipe?partnerId=p-1&recipeId=r-1", R.id.actionGlobalToInternalWebViewFragment);
        expected.put("homeconnect://openTeaserList?placement=discover.partners", R.id.actionGlobalDiscoverFragment);
        expected.put("homeconnect://openInternalWebpage?url=https%3A%2F%2Fexample.org", OpenWebPageEvent.class);
        expected.put("homeconnect://openExternalWebpage?url=https%3A%2F%2Fexample.org", OpenWebPageEvent.class);
        expected.put("homeconnect://share?url=https%3A%2F%2Fexample.org", StartActivityEvent.class);
        expected.put("homeconnect://openRecipe?sourceId=s-1", NavigateToDiscoverWebAppEvent.class);
        expected.put("homeconnect://openRecipeList?queryText=soup", NavigateToDiscoverWebAppEvent.class);
        expected.put("homeconnect://openPairing?vib=SN-1", StartPairingEvent.class);
        expected.put("homeconnect://openAssistant?assistant=marketingPermission", OpenModalViewEvent.class);
        expected.put("homeconnect://openConsumableOrdering?context=setup&applianceid=SIEMENS-SN1&consumabletype=DishwasherTabs", OpenModalViewEvent.class);
        expected.put("homeconnect://dismissLocal?notificationid=n-1", MessageEvent.class);
        Map<String, Object> reached = new LinkedHashMap<>();
        // Each open clears the list first, so each value holds only the first event of its own
        // link.
        for (String uri : expected.keySet()) {
            reached.put(uri, open(uri));
        }
        assertEquals(expected, reached);

        // the app shortcuts, as BottomNavigationActivity hands on the intent of one
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        // Registers the app's dynamic shortcuts with the shortcut service; their intents are then
        // replayed as the launcher would hand them on.
        AppShortcutsKt.initializeAllDynamicShortcuts(shortcuts, RuntimeEnvironment.getApplication());
        Map<String, Object> shortcutsReached = new LinkedHashMap<>();
        for (ShortcutInfo shortcut : shortcuts.getDynamicShortcuts()) {
            Intent intent = shortcut.getIntent();
            // Keyed by the host of the intent's data. The shortcut flag comes from the intent
            // extra and is false when the extra is missing, so the handler gets the same input a
            // real shortcut would give it.
            shortcutsReached.put(intent.getData().getHost(), open(intent.getData(), intent.getBooleanExtra(UriHandler.SHORTCUT_INTENT_EXTRA, false)));
        }
        assertEquals(R.id.actionGlobalDiscoverFragment, shortcutsReached.get("openDiscover"));
        assertEquals(R.id.actionGlobalToProfileSettingsFragment, shortcutsReached.get("openProfile"));
        // For openAppliance only the fact that the shortcut exists is checked, not the screen it
        // reaches.
        assertTrue(shortcutsReached.containsKey("openAppliance"));

        // a document downloaded (here from the back end) to the phone's storage and handed on to be opened
        open("homeconnect://openPDF?url=" + Uri.encode(TestHomeConnectApplication.backend().url() + "/version"));
        for (int i = 0; i < 100 && !downloaded(); i++) {
            Thread.sleep(50);
        }
        assertTrue(downloaded());

        // the server notifications of the HCA: confirmed, then switched off
        List<NotificationState> states = new ArrayList<>();
        // Records the status of every server notification in the order of arrival; the clean-up
        // callback is not needed here.
        ServerNotificationsListener listener = new ServerNotificationsListener() {
            @Override public void onServerNotification(ServerNotification notification) { states.add(notification.getStatus()); }
            @Override public void notificationsShouldBeCleaned() { }
        };
        CommunicationProxy.getInstance().addServerNotificationsListener(listener);
        // Injects notification n-2 as present, which gives the first recorded state. The confirm
        // link and the dismiss link then add CONFIRMED and OFF.
        ShadowCommunicationProxyLibraryCommunicator.deliverNotification(ProtoServerNotification.newBuilder().setIdentifier("n-2")
                .setKey("BSH.Common.Event.ProgramFinished").setStatus(ProtoNotificationState.PROTO_STATE_PRESENT).build());
        open("homeconnect://confirmNotification?notificationid=n-2");
        open("homeconnect://dismissNotification?notificationid=n-2");
        // The listener is removed before the assertion, so notifications arriving later can't
        // change the list that is compared.
        CommunicationProxy.getInstance().removeServerNotificationsListener(listener);
        // The states must come in exactly this order, one per step.
        assertEquals(List.of(NotificationState.PRESENT, NotificationState.CONFIRMED, NotificationState.OFF), states);

        // the persistent HCA connection switched off and on again
        CommunicationProxy.getInstance().setPersistentHCAConnection(false);
        open("homeconnect://executeInternal?executionid=reconnecthca");
        assertTrue(CommunicationProxy.getInstance().isPersistentHCAConnection());
    }

    @Test
    public void theApplianceActionsReachThePairedDishwasher() throws Exception {
        String haId = "BOSCH-SMV68TX06E-68A40E3A0F4B";
        // The back end is told about the appliance, so the deregister link at the end has an entry
        // to remove.
        TestHomeConnectApplication.backend().addAppliance(haId, "Dishwasher", "BOSCH", "Kitchen dishwasher");
        HomeApplianceController<?> dishwasher = register(haId);

        // the appliance's dash, opened once the module registry is enabled
        open("homeconnect://openAppliance?applianceid=" + haId + "&context=details");
        NavigateToDirectionEvent toDash = new NavigateToDirectionEvent(HomeNavDirections.Actions.toApplianceDash(haId));
        // Equality is checked against any posted event, not only the first, because this
        // navigation is posted once the module registry is enabled, which can be after open has
        // returned.
        await(() -> { synchronized (posted) { return posted.contains(toDash); } });
        // an assistant link whose type is written in lower case opens that assistant
        open("homeconnect://openApplianceAssistant?assistant=remotediagnostic&applianceid=" + haId);
        NavigateToDirectionEvent toDiagnostics = new NavigateToDirectionEvent(HomeNavDirections.Actions.toRemoteDiagnostics(haId));
        await(() -> { synchronized (posted) { return posted.contains(toDiagnostics); } });

        HomeApplianceModel model = dishwasher.getHomeApplianceModel();
        // A program is chosen first. The loop waits until its control options have loaded and only
        // then starts the program, and the abort link can only end a program that is active.
        model.getProgramFunctions().setChosenProgram(model.getProgramFunctions().getProgram("Dishcare.Dishwasher.Program.Eco50"));
        await(() -> !model.getProgramFunctions().getControlOptions().isEmpty());
        model.getProgramActions().getStartCommand("Start.Program").execute();
        await(() -> dishwasher.getViewModel().getGenericProperty("BSH.Common.Root.ActiveProgram").value().get() != null);
        open("homeconnect://executeCommand?applianceid=" + haId + "&command=BSH.Common.Command.AbortProgram");
        // A null active program means the abort link reached the appliance.
        await(() -> dishwasher.getViewModel().getGenericProperty("BSH.Common.Root.ActiveProgram").value().get() == null);

        open("homeconnect://setSettingsValue?applianceid=" + haId + "&setting=BSH.Common.Setting.ChildLock&value=true");
        // The link's text value true must end up as Boolean.TRUE on the appliance's ChildLock
        // setting.
        await(() -> Boolean.TRUE.equals(dishwasher.getViewModel().getGenericProperty("BSH.Common.Setting.ChildLock").value().get()));

        open("homeconnect://deregisterHomeAppliance?applianceid=" + haId);
        // Deregistering is seen on the back end: its appliance list must become empty.
        await(() -> TestHomeConnectApplication.backend().appliances().isEmpty());
    }

    @Test
    public void theEventsQuestionsOnTheControlScreenAreAnsweredOnTheAppliance() throws Exception {
        String haId = "BOSCH-SMV68TX06E-68A40E3A0F4B";
        String salt = "Dishcare.Dishwasher.Event.SaltNearlyEmpty";
        String rinseAid = "Dishcare.Dishwasher.Event.RinseAidNearlyEmpty";
        // decision() is called for both event keys on the dishwasher, so the control screen shows
        // two questions, one per event.
        StandInAppliance.find(haId).decision(salt).decision(rinseAid);
        HomeApplianceController<?> dishwasher = register(haId);
        // beside an oven of the account that has no events
        register(StandInAppliance.add(ProductBrand.BOSCH, HomeApplianceGroup.OVEN, "HMG776NB1", "0A1B2C3D4E60", "127.0.0.1", true).getHaId(), "Oven");
        View screen = ApplianceModuleRegistryTest.show(ApplianceModuleRegistryTest.activity(bootstrapper), ApplianceControlFragment.class,
                new ApplianceControlFragmentArgs(haId, true, null, null).toBundle()).requireView();
        // The notification list inside the control screen, looked up through its container view.
        RecyclerView notifications = screen.findViewById(R.id.fragmentApplianceControlNotificationsView).findViewById(R.id.notificationRecyclerView);
        // Reads the adapter's current list on every call, because the list is replaced as answers
        // arrive.
        Supplier<List<NotificationItemModel>> cards = () -> ((NotificationAdapter) notifications.getAdapter()).getCurrentList();

        // yes on the first question acknowledges its event, no on the second rejects it; each question shows once and
        // leaves its card once answered (the acknowledged event stays as a notice without buttons)
        answer(notifications, 0, R.id.NOTIFICATION_ITEM_ACTION_ICON_ID, R.string.notification_homeappliance_event_handling_decision_yes);
        assertEquals(2, cards.get().size());
        await(() -> eventState(dishwasher, salt) == EventState.CONFIRMED);
        await(() -> cards.get().get(0).getActions().isEmpty());
        // Position 1 gets the second button, no. The rinse-aid event turns OFF, and its card
        // leaves, so only the salt card stays.
        answer(notifications, 1, R.id.NOTIFICATION_ITEM_SECOND_ACTION_ICON_ID, R.string.notification_homeappliance_event_handling_decision_no);
        await(() -> eventState(dishwasher, rinseAid) == EventState.OFF);
        await(() -> cards.get().size() == 1 && salt.equals(cards.get().get(0).getIdentifier()));
    }

    /** Shows the notification at the position and taps its button once it has the text. */
    private void answer(RecyclerView notifications, int position, int button, int text) throws InterruptedException {
        // The expected button label is looked up through the asset reader, so it matches the text
        // the card shows.
        String title = bootstrapper.getAssetReader().getString(text);
        // Nothing lays out the RecyclerView here, so each poll scrolls to the position, measures
        // the view at 1080 × 600 and lays it out, which creates view holders. It stops once the
        // holder exists and its button shows the expected text.
        await(() -> {
            notifications.scrollToPosition(position);
            notifications.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            notifications.layout(0, 0, 1080, 600);
            RecyclerView.ViewHolder item = notifications.findViewHolderForAdapterPosition(position);
            return item != null && title.contentEquals(((TextView) item.itemView.findViewById(button)).getText());
        });
        // Looks the holder up again before the click, because the lambda's local value isn't
        // available here.
        notifications.findViewHolderForAdapterPosition(position).itemView.findViewById(button).performClick();
    }

    /**
     * Returns the state of the first event with the key, or null if the appliance has no such
     * event. The callers' await calls keep polling while it is null.
     */
    private static EventState eventState(HomeApplianceController<?> appliance, String key) {
        for (Event event : appliance.getViewModel().getEvents()) {
            if (key.equals(event.getKey())) {
                return event.eventState().get();
            }
        }
        return null;
    }

    /** Job 4: the videos of an oven with a camera, opened by the link of their push message. */
    @Test
    public void theVideosLinkOpensTheVideosOfAnOvenWithACamera() throws Exception {
        // Turns the VITO_VIDEO toggle on before the oven is added.
        FeatureToggles.getFeatureToggle(FeatureToggles.VITO_VIDEO, RuntimeEnvironment.getApplication()).set(true);
        // The oven has the timelapse-video camera setting, readable and writable and set to true.
        String haId = StandInAppliance.add(ProductBrand.BOSCH, HomeApplianceGroup.OVEN, "HMG776NB1", "0A1B2C3D4E60", "127.0.0.1", true)
                .property("BSH.Common.Setting.Camera.001.TimelapseVideoEnabled", ValueType.BOOLEAN, Access.READWRITE, true).getHaId();
        TestHomeConnectApplication.backend().addAppliance(haId, "Oven", "BOSCH", "Kitchen oven");
        // one video has a preview image (a media item of its own), the other none
        TestHomeConnectApplication.backend().addMedia(haId, "c63f29e4", "image/png", "png".getBytes(StandardCharsets.UTF_8));
        TestHomeConnectApplication.backend().addMedia(haId, "a41f07c2", "video/mp4", "mp4".getBytes(StandardCharsets.UTF_8)).put("previewImageIdentifier", "c63f29e4");
        TestHomeConnectApplication.backend().addMedia(haId, "b52e18d3", "video/mp4", "mp4".getBytes(StandardCharsets.UTF_8));
        register(haId, "Oven");

        open("homeconnect://openAppliance?applianceid=" + haId + "&context=vitovideos");
        // The vitovideos context must lead to the appliance's media screen.
        NavigateToDirectionEvent toVideos = new NavigateToDirectionEvent(HomeNavDirections.Actions.toApplianceMedia(haId));
        await(() -> { synchronized (posted) { return posted.contains(toVideos); } });
        // the account's media as the dash's camera card has loaded them
        bootstrapper.getRestClient().fetchMediaList(haId, null).waitSafely(10000);
        // Shows the videos screen with the very arguments the link's navigation carried.
        View screen = ApplianceModuleRegistryTest.show(ApplianceModuleRegistryTest.activity(bootstrapper), ApplianceVideosFragment.class,
                toVideos.getDestination().getArguments()).requireView();
        ListControl videos = screen.findViewById(R.id.fragmentApplianceVideosList);
        // Finds the tile of video a41f07c2 again on every call, because the list is rebuilt with
        // new models as the download changes its state.
        Supplier<ApplianceVideoTileItemModel> first = () -> (ApplianceVideoTileItemModel) ((ListControlAdapter) videos.getAdapter()).getCurrentList().stream()
                .filter(tile -> tile instanceof ApplianceVideoTileItemModel && "a41f07c2".equals(((ApplianceVideoTileItemModel) tile).getTitle())).findFirst().orElse(null);
        // Exactly two video tiles are expected: the preview image is a media item but not a tile
        // of its own.
        await(() -> videos.getVisibility() == View.VISIBLE
                && ((ListControlAdapter) videos.getAdapter()).getCurrentList().stream().filter(ApplianceVideoTileItemModel.class::isInstance).count() == 2);
        // a tap downloads a video, the next one plays it
        ApplianceVideoTileItemModel video = first.get();
        // The first tap downloads the video into the account's media folder, as the video's title
        // plus ".mp4".
        video.getClickAction().invoke(videos);
        File file = new File(bootstrapper.getFileManager().getMediaDir(bootstrapper.getServiceHub().getAccount()), video.getTitle() + ".mp4");
        await(file::exists);
        // its tile shows it downloaded
        await(() -> first.get().isDownloaded());
        // The same snapshot's click action is used for the second tap, and it now plays the video.
        // Only the player's action id is compared, which the empty path passed here doesn't
        // change.
        video.getClickAction().invoke(videos);
        int player = ApplianceMediaNavDirections.Actions.toApplianceVideoPlayer(haId, "").getActionId();
        await(() -> { synchronized (posted) { return posted.stream().anyMatch(event -> event instanceof NavigateToDirectionEvent
                && ((NavigateToDirectionEvent) event).getDestination().getActionId() == player); } });
        // the player's played and remaining labels lie on the screen while no video size is known
        View playerScreen = View.inflate(RuntimeEnvironment.getApplication(), R.layout.fragment_appliance_video_player, null);
        playerScreen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        playerScreen.layout(0, 0, 1080, 1920);
        assertTrue(playerScreen.findViewById(R.id.widgetsFullScreenVideoViewRemainingLabel).getBottom() <= 1920);

        // on the launcher the player and the full-screen image are full screen, and Back brings the bars back: the action bar
        // with the screen's action (home's settings, the dash's add action; the videos list has none) and the bottom navigation
        bootstrapper.getPreferenceStore().putString(StoreKey.LAST_IS_APP_SUPPORTED_CHECK.getStoredKey(), String.valueOf(System.currentTimeMillis()));
        bootstrapper.getPreferenceStore().putBoolean(StoreKey.SHOW_ONBOARDING.getStoredKey(), false);
        // setup() runs the launcher through create, start and resume. The controller is kept in
        // the field so teardown can destroy it.
        launcherScreen = Robolectric.buildActivity(BottomNavigationActivity.class).setup();
        BottomNavigationActivity launcher = launcherScreen.get();
        NavController navigation = Navigation.findNavController(launcher, R.id.main_nav_host_fragment);
        navigation.navigate(HomeNavDirections.Actions.toApplianceDash(haId));
        navigation.navigate(toVideos.getDestination());
        navigation.navigate(ApplianceMediaNavDirections.Actions.toApplianceVideoPlayer(haId, file.getPath()));
        // A count of 0 means the player hides the action bar, its settings action and the bottom
        // navigation.
        await(() -> bars(launcher, R.id.action_bar_settings_action) == 0);
        // Each row holds the destination Back must reach, the action to count and the expected
        // count. Example: the media screen expects 1, which is the action bar alone, because it
        // has no settings action and hides the bottom navigation. The dash and home expect all 3.
        for (int[] back : new int[][] {{R.id.applianceMediaFragment, R.id.action_bar_settings_action, 1},
                {R.id.applianceDashFragment, R.id.actionbar_add_appliance_action, 3}, {R.id.homeFragment, R.id.action_bar_settings_action, 3}}) {
            launcher.onBackPressed();
            await(() -> navigation.getCurrentDestination().getId() == back[0] && bars(launcher, back[1]) == back[2]);
        }
        navigation.navigate(HomeNavDirections.Actions.toApplianceDash(haId));
        // the dash's latest-image card spans the screen at the tile's height around the image, its share button shows, and a tap on it opens the image
        RecyclerView.ViewHolder item = MediaLastItem.Companion.getItemFactory().createViewHolder(new RecyclerView(launcher));
        new MediaLastItem(new MediaLastItemModel(file.getPath(), true, view -> null, null, null, null, null,
                view -> { navigation.navigate(ApplianceDashDirections.Companion.toApplianceImageFullscreen(haId, file.getPath())); return null; })).bindViewHolder(item, 0);
        // The width is fixed at 1080 and the height is unspecified, so the card takes its natural
        // height. The assertion then compares that height with the windowed_view_tile_size
        // dimension.
        item.itemView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        item.itemView.layout(0, 0, 1080, item.itemView.getMeasuredHeight());
        View card = item.itemView.findViewById(R.id.widgetsMediaLastImageCard), share = item.itemView.findViewById(R.id.widgetsMediaLastImageShareButton);
        assertTrue(card.getWidth() == 1080 && card.getHeight() == launcher.getResources().getDimensionPixelSize(R.dimen.windowed_view_tile_size)
                && card == item.itemView.findViewById(R.id.widgetsMediaLastImageView).getParent() && share.getWidth() > 0 && share.getHeight() > 0);
        card.performClick();
        assertEquals(R.id.applianceImageFullscreenFragment, navigation.getCurrentDestination().getId());
        // The full-screen image hides the bars, as the player did.
        await(() -> bars(launcher, R.id.actionbar_add_appliance_action) == 0);
        View image = launcher.findViewById(R.id.fragmentMediaImageView), content = launcher.findViewById(android.R.id.content);
        assertTrue(image.getHeight() > 0 && image.getWidth() == content.getWidth() && image.getHeight() == content.getHeight());
        // Back from the image lands on the media screen, not on the dash it was opened from.
        launcher.onBackPressed();
        await(() -> navigation.getCurrentDestination().getId() == R.id.applianceMediaFragment && bars(launcher, R.id.action_bar_settings_action) == 1);
        // the image left the stack as the media screen came: Back from it returns to the dash
        launcher.onBackPressed();
        // The image must also be gone from the back stack, so it can't come back on a later Back.
        await(() -> navigation.getCurrentDestination().getId() == R.id.applianceDashFragment
                && navigation.getBackStack().stream().noneMatch(entry -> entry.getDestination().getId() == R.id.applianceImageFullscreenFragment));
    }

    /** How many of the action bar, its action and the bottom navigation the launcher shows, once its animations ran. */
    private static int bars(BottomNavigationActivity launcher, int action) {
        // Idling for 300 ms lets the bars' show and hide animations finish before they are
        // counted. The result runs from 0 to 3, one each for the action bar, the action and the
        // bottom navigation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View item = launcher.findViewById(action);
        return (launcher.getSupportActionBar().isShowing() ? 1 : 0) + (item != null && item.isShown() ? 1 : 0)
                + (launcher.findViewById(R.id.navigationView).isShown() ? 1 : 0);
    }

    /**
     * Most tests use a dishwasher.
     */
    private HomeApplianceController<?> register(String haId) throws InterruptedException {
        return register(haId, "Dishwasher");
    }

    /** The account's appliance as the app's appliance manager creates it and the module registry takes it. */
    private HomeApplianceController<?> register(String haId, String group) throws InterruptedException {
        DaoSession session = bootstrapper.getDataManager().getDaoSession();
        HomeApplianceData data = new HomeApplianceData(haId);
        data.setProductTypeName(haId);
        data.setApplianceName(haId);
        data.setBrandId("BOSCH");
        data.setApplianceGroupKey(group);
        data.setWebUrl("hcp://127.0.0.1");
        data.setAccount(bootstrapper.getServiceHub().getAccount());
        session.getHomeApplianceDataDao().insertOrReplace(data);
        HomeAppliance appliance = bootstrapper.getApplianceRepository().getOrCreateAppliance(data, Scenario.REMOTE_OPERATION, null, null, null);
        bootstrapper.getDataService().addAppliance(appliance, data);
        await(() -> appliance.connectionState().get() == ConnectionState.CONNECTED);
        // The controller comes from the data service's module lookup, not from the repository's
        // appliance.
        return bootstrapper.getDataService().getModuleByHaIdentifier(haId);
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms between polls, so about 5 s
     * plus the looper's own work. Boolean.TRUE.equals treats null as false. The final assertion
     * asks once more, so a timeout shows up as a failed test.
     */
    private static void await(Supplier<Boolean> condition) throws InterruptedException {
        for (int i = 0; i < 500 && !Boolean.TRUE.equals(condition.get()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.get());
    }
}

/*
 * Runs the app's bootstrapper under Robolectric and checks appliance control end to end through
 * its data service and screens. start() stores an account, and register() inserts an appliance
 * record for that account, hands the appliance to the data service, waits until it reports
 * CONNECTED, and returns the module the registry chose for it. activity() and show() put screens
 * on a plain FragmentActivity through the app's fragment factory, and await() polls the main
 * looper until a condition holds. Tests then tap views or call the module and wait for property
 * values to change. After each test every registered appliance is shut down and the communicator
 * shadow is reset. The last two tests check the time line and area selector widgets on their own.
 */
package com.telvivel.homeconnect.app.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telvivel.homeconnect.android.release.na.R;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.TestHomeConnectApplication;
import com.telvivel.homeconnect.app.appliancecontrol.ApplianceViewController;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;
import com.telvivel.homeconnect.app.appliances.blender.BlenderModule;
import com.telvivel.homeconnect.app.appliances.cookprocessor.CookProcessorModule;
import com.telvivel.homeconnect.app.appliances.types.hood.HoodModule;
import com.telvivel.homeconnect.app.appliances.ui.laundry.washerdryer.WasherDryerDefinition;
import com.telvivel.homeconnect.app.coffeemaker.details.CoffeeMakerConfig;
import com.telvivel.homeconnect.app.dryer.DryerApplianceDefinition;
import com.telvivel.homeconnect.app.easystart.dishwasher.DishwasherFeature;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggles;
import com.telvivel.homeconnect.app.hob.detail.HobDetailModule;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.DaoSession;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.Area;
import com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.CleaningRobotModule;
import com.telvivel.homeconnect.app.oven.presentation.OvenModule;
import com.telvivel.homeconnect.app.overview.freezer.FreezerViewModelFactory;
import com.telvivel.homeconnect.app.overview.fridgefreezer.FridgeFreezerViewModelFactory;
import com.telvivel.homeconnect.app.overview.refrigerator.RefrigeratorViewModelFactory;
import com.telvivel.homeconnect.app.programs.washer.WasherEasyStartController;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.ui.appliancecontrol.refrigeration.winecooler.WineCoolerViewModelFactory;
import com.telvivel.homeconnect.app.ui2019.appliances.control.ApplianceControlFragment;
import com.telvivel.homeconnect.app.ui2019.appliances.control.ApplianceControlFragmentArgs;
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.ApplianceMcpControlFragment;
import com.telvivel.homeconnect.app.ui2019.appliances.control.mcp.ApplianceMcpControlFragmentArgs;
import com.telvivel.homeconnect.app.ui2019.appliances.easy.ApplianceEasyFragment;
import com.telvivel.homeconnect.app.ui2019.appliances.easy.ApplianceEasyFragmentArgs;
import com.telvivel.homeconnect.app.ui2019.appliances.models.appliancemodel.programs.ProgramRepository;
import com.telvivel.homeconnect.app.widgets.IconTextView;
import com.telvivel.homeconnect.app.widgets.TimeLine;
import com.telvivel.homeconnect.app.widgets.mcp.AreaItemModel;
import com.telvivel.homeconnect.app.widgets.mcp.AreaSelectorItem;
import com.telvivel.homeconnect.app.appliances.types.datalogger.DataLoggerGroupSupport;
import com.telvivel.homeconnect.app.appliances.types.kitchenmachine.KitchenMachineGroupSupport;
import com.telvivel.homeconnect.app.appliances.types.smartgrow.SmartGrowGroupSupport;
import com.telvivel.homeconnect.app.appliances.types.vacuumhandstick.VacuumHandstickGroupSupport;
import com.telvivel.homeconnect.app.appliances.types.warmingdrawer.WarmingDrawerGroupSupport;
import com.telvivel.homeconnect.app.appliances.types.waterbase.WaterBaseGroupSupport;
import com.telvivel.homeconnect.hcpservice.Access;
import com.telvivel.homeconnect.hcpservice.ConnectionState;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;
import com.telvivel.homeconnect.hcpservice.ProductBrand;
import com.telvivel.homeconnect.hcpservice.ProgramDescription;
import com.telvivel.homeconnect.hcpservice.ProgramExecution;
import com.telvivel.homeconnect.hcpservice.Scenario;
import com.telvivel.homeconnect.hcpservice.ShadowHomeApplianceLibraryCommunicator;
import com.telvivel.homeconnect.hcpservice.StandInAppliance;
import com.telvivel.homeconnect.hcpservice.ValueType;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.Value2;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.GrantTypeValues;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

import org.jdeferred.Promise;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;

/**
 * Controlling appliances through the modules of the app's registry, on the stand-in core: each
 * listed module taken for its appliance, and a program chosen, set and started.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplianceModuleRegistryTest {

    /**
     * Appliance id shared by the dishwasher tests. register() uses it as the record key and later
     * looks the module up by it.
     */
    private static final String DISHWASHER = "BOSCH-SMV68TX06E-68A40E3A0F4B";

    /**
     * Polls up to 2000 times, idling the main looper and sleeping 10 ms between checks, so a
     * condition gets roughly 20 s of wall time plus idle time. The final assertTrue checks once
     * more, so a condition that never holds fails here.
     */
    public static void await(Supplier<Boolean> condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !Boolean.TRUE.equals(condition.get()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.get());
    }

    /**
     * An appliance of the account as the app's appliance manager creates it and the registry takes
     * it; returns its module once the appliance is connected.
     */
    public static HomeApplianceController<?> register(Bootstrapper bootstrapper, String haId, String brand, String group) throws InterruptedException {
        // The record is written to the app's own DAO session, the same one whose account table
        // start() filled.
        DaoSession session = bootstrapper.getDataManager().getDaoSession();
        HomeApplianceData data = new HomeApplianceData(haId);
        data.setProductTypeName(haId);
        data.setBrandId(brand);
        data.setApplianceGroupKey(group);
        data.setWebUrl("hcp://127.0.0.1");
        // Ties the record to "account-1", which start() must already have inserted into this
        // bootstrapper's session.
        data.setAccount(session.getAccountDao().load("account-1"));
        session.getHomeApplianceDataDao().insert(data);
        // The repository builds the appliance object from the stored record for remote operation;
        // the three trailing arguments are left null.
        HomeAppliance appliance = bootstrapper.getApplianceRepository().getOrCreateAppliance(data, Scenario.REMOTE_OPERATION, null, null, null);
        bootstrapper.getDataService().addAppliance(appliance, data);
        // the core connects it by itself
        await(() -> appliance.connectionState().get() == ConnectionState.CONNECTED);
        // The module is looked up only after the connection is reported, so the registry has had
        // the appliance while it was connected.
        return bootstrapper.getDataService().getModuleByHaIdentifier(haId);
    }

    /** The started app's services on this phone, with the account the appliances belong to. */
    public static Bootstrapper start() {
        // Calls share the singleton instance, so the appliances, modules and fragment factory used
        // in a test all come from the one bootstrapper.
        Bootstrapper bootstrapper = Bootstrapper.getInstance();
        bootstrapper.getDataManager().getDaoSession().getAccountDao().insert(new Account("account-1"));
        return bootstrapper;
    }

    /** An activity showing the app's screens, made by the app's fragment factory. */
    public static FragmentActivity activity(Bootstrapper bootstrapper) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // With the app's factory installed, show() builds fragments through it, not through the
        // default no-argument constructor.
        activity.getSupportFragmentManager().setFragmentFactory(bootstrapper.getFragmentFactory());
        return activity;
    }

    /** Opens a screen with its arguments. */
    public static Fragment show(FragmentActivity activity, Class<? extends Fragment> screen, Bundle args) {
        // Instantiates through the activity's factory, which activity() set to the app's own,
        // before the arguments are attached.
        Fragment fragment = activity.getSupportFragmentManager().getFragmentFactory().instantiate(screen.getClassLoader(), screen.getName());
        fragment.setArguments(args);
        // commitNow runs the transaction at once, so the caller can call requireView() on the
        // returned fragment straight away.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Shuts the appliances down. */
    @After
    public void stop() {
        // Reads the current singleton, which is the fresh instance when a test has replaced it.
        for (HomeApplianceController<?> module : Bootstrapper.getInstance().getDataService().getHomeApplianceModules()) {
            module.getHomeAppliance().shutdown();
        }
        // Resetting the communicator shadow keeps one test's appliances out of the next.
        ShadowHomeApplianceLibraryCommunicator.reset();
    }

    @Test
    public void eachListedModuleTakesItsApplianceAndBuildsItsViewModel() throws Exception {
        // the small appliances and the blender are supported while their toggles are on at the app's start
        Application app = RuntimeEnvironment.getApplication();
        // Both toggles are set before the bootstrapper is rebuilt below, so the new instance
        // starts with them on.
        FeatureToggles.getFeatureToggle(FeatureToggles.SMALL_APPLIANCES_SUPPORT, app).set(true);
        FeatureToggles.getFeatureToggle(FeatureToggles.BLENDER_SUPPORT, app).set(true);
        // The running instance is stopped, and its private static field is cleared by reflection,
        // so the next getInstance() builds a new bootstrapper; init() and start() must then be
        // called on it in that order.
        Bootstrapper.getInstance().stop();
        Field instance = Bootstrapper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Bootstrapper.getInstance().init();
        Bootstrapper.getInstance().start();
        // start() has to come after the reset, so the account lands in the new instance's DAO
        // session.
        Bootstrapper bootstrapper = start();
        // A LinkedHashMap keeps insertion order, so the appliances are added and registered in the
        // listed order, each with the next number from the counter.
        Map<String, Class<?>> modules = new LinkedHashMap<>();
        modules.put("Oven", OvenModule.class);
        modules.put("Dishwasher", DishwasherFeature.class);
        modules.put("Washer", WasherEasyStartController.class);
        modules.put("Dryer", DryerApplianceDefinition.class);
        modules.put("FridgeFreezer", FridgeFreezerViewModelFactory.class);
        modules.put("CoffeeMaker", CoffeeMakerConfig.class);
        modules.put("Hood", HoodModule.class);
        modules.put("Hob", HobDetailModule.class);
        modules.put("CleaningRobot", CleaningRobotModule.class);
        modules.put("Refrigerator", RefrigeratorViewModelFactory.class);
        modules.put("Freezer", FreezerViewModelFactory.class);
        modules.put("WineCooler", WineCoolerViewModelFactory.class);
        modules.put("WasherDryer", WasherDryerDefinition.class);
        modules.put("CookProcessor", CookProcessorModule.class);
        modules.put("Appliance", ApplianceViewController.class);
        modules.put("KitchenMachine", KitchenMachineGroupSupport.class);
        modules.put("SmartGrow", SmartGrowGroupSupport.class);
        modules.put("VacuumCleanerHandstick", VacuumHandstickGroupSupport.class);
        modules.put("WarmingDrawer", WarmingDrawerGroupSupport.class);
        modules.put("WaterBase", WaterBaseGroupSupport.class);
        modules.put("DataLogger", DataLoggerGroupSupport.class);
        modules.put("Blender", BlenderModule.class);
        // Gives each appliance its own twelve-character number: "000000000" + 100 is
        // "000000000100", then "000000000101" and so on.
        int mac = 100;
        for (Map.Entry<String, Class<?>> module : modules.entrySet()) {
            // The lookbehind puts an underscore before each capital letter that is not first, so
            // "FridgeFreezer" becomes "FRIDGE_FREEZER" and "VacuumCleanerHandstick" becomes
            // "VACUUM_CLEANER_HANDSTICK". Each key must therefore match a HomeApplianceGroup
            // constant name.
            StandInAppliance appliance = StandInAppliance.add(ProductBrand.SIEMENS, HomeApplianceGroup.valueOf(module.getKey().replaceAll("(?<=.)([A-Z])", "_$1").toUpperCase()),
                    module.getKey(), "000000000" + mac++, "127.0.0.1", true)
                    .property("BSH.Common.Status.OperationState", ValueType.ENUMERATION, Access.READ, "BSH.Common.EnumType.OperationState.Ready");
            HomeApplianceController<?> created = register(bootstrapper, appliance.getHaId(), "SIEMENS", module.getKey());
            // The message pairs the group key with the module actually created, so a mismatch
            // shows which class the registry picked.
            assertTrue(module.getKey() + " -> " + created, module.getValue().isInstance(created));
            assertNotNull(module.getKey(), created.getHomeApplianceModel().getHomeApplianceViewModel());
        }
    }

    @Test
    public void theControlScreenStartsTheChosenProgramWithAnOptionAndASettingChanges() throws Exception {
        Bootstrapper bootstrapper = start();
        // Registered with the "Dishwasher" group key, so the registry must return a
        // DishwasherFeature.
        HomeApplianceController<?> module = register(bootstrapper, DISHWASHER, "BOSCH", "Dishwasher");
        assertTrue(module instanceof DishwasherFeature);
        // The control screen is opened first and kept, because the start button read below belongs
        // to it, not to the options screen.
        View screen = show(activity(bootstrapper), ApplianceControlFragment.class, new ApplianceControlFragmentArgs(DISHWASHER, true, null, null).toBundle()).requireView();
        // the program as the program list picks it
        ProgramRepository programs = module.getHomeApplianceModel().getProgramFunctions();
        // Setting the chosen program on the repository is what the program list does; the options
        // screen and start button then follow that choice.
        ProgramDescription eco = programs.getProgram("Dishcare.Dishwasher.Program.Eco50");
        programs.setChosenProgram(eco);
        // its options on their own screen, which a tap on their row opens
        View options = show(activity(bootstrapper), ApplianceMcpControlFragment.class, new ApplianceMcpControlFragmentArgs(DISHWASHER, "OptionsViewModelIdentifier").toBundle()).requireView();
        // The options list fills in asynchronously, so the test waits for the checkbox instead of
        // reading it at once.
        await(() -> options.findViewById(R.id.widgets_icon_check_box_checkbox) != null);

        // The first checkbox found is taken as the IntensivZone option, which is the option
        // asserted after the start.
        CheckBox intensivZone = options.findViewById(R.id.widgets_icon_check_box_checkbox);
        ((View) intensivZone.getParent()).performClick();
        await(intensivZone::isChecked);
        // The start button is reached by position: the first child, three levels down under
        // cs_settings. Changing that layout changes which view this picks.
        TextView startButton = (TextView) ((ViewGroup) ((ViewGroup) ((ViewGroup) screen.findViewById(R.id.cs_settings)).getChildAt(0)).getChildAt(0)).getChildAt(0);
        // The button's text must match the app's start label, so the wait ensures it is in its
        // start state before it is tapped.
        await(() -> bootstrapper.getAssetReader().getString(R.string.multicontrolpanel_start_button).equals(startButton.getText().toString()));
        await(startButton::isEnabled);
        startButton.performClick();
        // The appliance reports its active program asynchronously, so this waits for it; the
        // option and operation state are read after it has changed.
        await(() -> eco.equals(module.getViewModel().getGenericProperty("BSH.Common.Root.ActiveProgram").value().get()));
        assertEquals(true, module.getViewModel().getGenericProperty("Dishcare.Dishwasher.Option.IntensivZone").value().get());
        assertEquals("BSH.Common.EnumType.OperationState.Run", module.getViewModel().getGenericProperty("BSH.Common.Status.OperationState").value().get());

        // changeProperty returning true only shows the change was accepted; the value itself is
        // awaited on the next line.
        assertTrue(module.getViewModel().changeProperty("BSH.Common.Setting.ChildLock", true));
        await(() -> Boolean.TRUE.equals(module.getViewModel().getGenericProperty("BSH.Common.Setting.ChildLock").value().get()));
    }

    @Test
    public void theEasyStartRecommendsAProgramForTheAnswersAndStartsItOnTheAppliance() throws Exception {
        Bootstrapper bootstrapper = start();
        // signed in as the app is with a completed sign-in's token: the easy start asks the back end for its recommendation
        String token = TestHomeConnectApplication.backend().signIn();
        // The endpoints are never contacted here; AuthState only needs a configuration to hold the
        // token response built below.
        AuthorizationServiceConfiguration configuration = new AuthorizationServiceConfiguration(Uri.parse("http://localhost/authorize"), Uri.parse("http://localhost/token"));
        // The access token from the back end's sign-in goes into a refresh-token grant response,
        // so the account holds a usable bearer token.
        AuthState authState = new AuthState(configuration);
        authState.update(new TokenResponse.Builder(new TokenRequest.Builder(configuration, "homeconnect-android")
                .setGrantType(GrantTypeValues.REFRESH_TOKEN).setRefreshToken("refresh").build()).setTokenType("Bearer").setAccessToken(token).build(), null);
        Promise<Account, Error, Float> signIn = bootstrapper.getRestClient().fetchAccountByToken(token);
        // Blocks up to 10000 ms, so done() below normally runs on a promise that has already
        // resolved.
        signIn.waitSafely(10000);
        signIn.done(account -> {
            // The auth state is stored in the account before login, so the service hub signs in
            // with the token already attached.
            account.setAuthState(authState, bootstrapper.getSecureStore());
            bootstrapper.getServiceHub().login(account);
        });
        // Registered only after login, so the easy start screen opened next can ask the back end
        // for its recommendation.
        HomeApplianceController<?> module = register(bootstrapper, DISHWASHER, "BOSCH", "Dishwasher");
        View screen = show(activity(bootstrapper), ApplianceEasyFragment.class, new ApplianceEasyFragmentArgs(DISHWASHER).toBundle()).requireView();

        // pots and pans as the tableware, no answer on the load: the result page recommends the eco program with the intensive zone
        ViewGroup answers = screen.findViewById(R.id.fragmentAppliancesEasyListControl);
        // The row is found by its localized title and not by position, since the answer list's
        // order is set by the question data.
        String pans = bootstrapper.getAssetReader().getExtTitle("EasyStart.DishCare.Tableware.Pan");
        // A one-element array lets the polling lambda hand the found row out, since Java lambdas
        // cannot assign to local variables.
        View[] pansRow = new View[1];
        await(() -> {
            // Measuring and laying out on each poll gives the list its rows once the answers have
            // loaded; before a layout pass there are no children to search.
            answers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            answers.layout(0, 0, 1080, 1920);
            for (int i = 0; i < answers.getChildCount(); i++) {
                if (pans.contentEquals(((TextView) answers.getChildAt(i).findViewById(R.id.easyListControlItemTitle)).getText())) {
                    pansRow[0] = answers.getChildAt(i);
                }
            }
            return pansRow[0] != null;
        });
        // Only the tableware answer is given, as the comment above describes; the load question is
        // skipped with Next.
        pansRow[0].performClick();
        View next = screen.findViewById(R.id.fragmentApplianceEasyRightButton);
        await(next::isEnabled);
        // Each Next is tapped only once the button is enabled, and two Next taps reach the result
        // page.
        next.performClick();
        await(next::isEnabled);
        next.performClick();
        View startButton = screen.findViewById(R.id.fragmentApplianceEasyStartButton);
        // The start button must be both visible and enabled, since it is shown on the result page
        // before it becomes usable.
        await(() -> startButton.getVisibility() == View.VISIBLE && startButton.isEnabled());
        startButton.performClick();

        // the program is chosen on the appliance with its option, and started there shortly after
        ProgramDescription eco = module.getHomeApplianceModel().getProgramFunctions().getProgram("Dishcare.Dishwasher.Program.Eco50");
        // The selection shows up first, so the selected program is awaited, not the active one.
        await(() -> eco.equals(module.getViewModel().getGenericProperty("BSH.Common.Root.SelectedProgram").value().get()));
        assertEquals(true, module.getViewModel().getGenericProperty("Dishcare.Dishwasher.Option.IntensivZone").value().get());
        // the start is posted 2 s after the send completes, which may come after the selection shows: the clock moves on while waiting
        await(() -> {
            // Each poll moves the main looper's clock on by 100 ms, so about 20 polls reach the 2
            // s delay before the posted start runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return eco.equals(module.getViewModel().getGenericProperty("BSH.Common.Root.ActiveProgram").value().get());
        });
    }

    /**
     * Checks that the washer's easy start screen opens with both of its buttons disabled, when no
     * questions can be read for it.
     */
    @Test
    public void theEasyStartOfAWasherWhoseQuestionsCannotBeReadOpensWithNextAndBackOff() throws Exception {
        // the app brings the questions of the dishwasher's easy start only; the washer's dash offers it as well
        StandInAppliance washer = StandInAppliance.add(ProductBrand.BOSCH, HomeApplianceGroup.WASHER, "WAT28400", "0A1B2C3D4E61", "127.0.0.1", true)
                .property("BSH.Common.Status.OperationState", ValueType.ENUMERATION, Access.READ, "BSH.Common.EnumType.OperationState.Ready");
        Bootstrapper bootstrapper = start();
        // The returned module is not needed; registering only ensures the screen below finds a
        // connected washer with this id.
        register(bootstrapper, washer.getHaId(), "BOSCH", "Washer");
        View screen = show(activity(bootstrapper), ApplianceEasyFragment.class, new ApplianceEasyFragmentArgs(washer.getHaId()).toBundle()).requireView();
        // Idling lets the screen finish loading before the two button states are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.findViewById(R.id.fragmentApplianceEasyRightButton).isEnabled());
        assertFalse(screen.findViewById(R.id.fragmentApplianceEasyLeftButton).isEnabled());
    }

    @Test
    public void hoodModuleStartsAProgramItIsSent() throws Exception {
        // Program and option keys shared by the appliance definition, the command and the
        // assertions.
        String venting = "Cooking.Common.Program.Hood.Venting";
        String level = "Cooking.Common.Option.Hood.VentingLevel";
        // The hood accepts the venting program with a level option from 0 to 4 in steps of 1, so
        // level 2 is in range.
        StandInAppliance.add(ProductBrand.SIEMENS, HomeApplianceGroup.HOOD, "LC98KLV60", "0A1B2C3D4E5F", "127.0.0.1", true)
                .property("BSH.Common.Status.OperationState", ValueType.ENUMERATION, Access.READ, "BSH.Common.EnumType.OperationState.Ready")
                .property(level, ValueType.INTEGER, Access.READWRITE, 0)
                .range(level, 0, 4, 1)
                .program(venting, ProgramExecution.SELECT_AND_START, level);
        // The id passed to register has to be the one StandInAppliance.add gives this appliance,
        // or the module lookup finds nothing.
        HomeApplianceController<?> module = register(start(), "SIEMENS-LC98KLV60-0A1B2C3D4E5F", "SIEMENS", "Hood");
        assertTrue(module instanceof HoodModule);
        // the hint visibility can be asked at once, and a level within the option's range is valid
        assertNotNull(module.getViewModel().isProgramHintViewVisible());
        // toBlocking().first() waits for the first emission; 2 lies within 0..4, so the check must
        // give true.
        assertEquals(true, module.getViewModel().areOptionsInRange(Map.of(level, 2), venting).toBlocking().first());
        // Waiting for the base to be available before sending, so the command reaches a usable
        // appliance.
        await(() -> module.getHomeApplianceModel().getBase().isAvailable());

        String[] result = new String[1];
        // The level goes in as 2.0, while the property is asserted as the integer 2, so the value
        // is converted on the way to or from the appliance.
        module.sendProgram(HomeApplianceController.createCommandString(venting, Map.of(level, 2.0))).done(text -> result[0] = text);
        await(() -> module.getViewModel().getGenericProperty("BSH.Common.Root.ActiveProgram").value().get() != null);
        assertEquals(venting, ((ProgramDescription) module.getViewModel().getGenericProperty("BSH.Common.Root.ActiveProgram").value().get()).getKey());
        assertEquals(2, module.getViewModel().getGenericProperty(level).value().get());
        // The send's own result comes back separately from the property changes, so it is awaited
        // on its own.
        await(() -> result[0] != null);

        // the chosen venting program has no progress option: its progress reads 0
        module.getViewModel().chosenProgram().set((ProgramDescription) module.getViewModel().getGenericProperty("BSH.Common.Root.ActiveProgram").value().get());
        Object[] progress = new Object[1];
        // Errors are stored in the same slot, so the wait ends either way; assertEquals then fails
        // if an exception arrived.
        module.getViewModel().getProgramProgress().subscribe(p -> progress[0] = p, e -> progress[0] = e);
        await(() -> progress[0] != null);
        // assertEquals compares objects here, so the progress must be the Integer 0; a Double 0.0
        // would not match.
        assertEquals(0, progress[0]);
    }

    @Test
    public void theStartTimeArrowHeldWhileItsTouchIsCancelledStopsStepping() {
        // The time line is built directly on an activity; no appliance or fragment is involved.
        TimeLine timeLine = new TimeLine(activity(Bootstrapper.getInstance()));
        View forth = timeLine.findViewById(R.id.widgets_time_line_forth_button);
        // MotionEvent.obtain takes down time, event time, action, x, y and meta state; only the
        // action matters here.
        forth.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // a parent takes the gesture over, e.g. a scrolling list
        forth.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        // The value is read after the cancel, so any step made by the press itself is already
        // counted.
        double value = timeLine.currentValue.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A delta of 0 requires the same value after a full second of looper time, so no repeated
        // step ran after the cancel.
        assertEquals(value, timeLine.currentValue.get(), 0);
        assertTrue(timeLine.findViewById(R.id.widgets_time_line_back_button).isEnabled());
    }

    @Test
    public void aCleaningAreaRowShowsOnlyTheNameOfTheAreaItNowHolds() throws Exception {
        // The areas start with empty names, and the names are set afterwards through their name
        // properties.
        Area kitchen = new Area("1", "", false);
        Area cellar = new Area("2", "", false);
        kitchen.name.set("Kitchen");
        cellar.name.set("Cellar");
        // Changing this property's list is what the test uses to change the map's areas.
        BaseProperty<List<Area>> areas = Value2.create(List.of(kitchen));
        // the area option of a cleaning program: the map's areas, none selected
        AreaItemModel model = (AreaItemModel) Proxy.newProxyInstance(AreaItemModel.class.getClassLoader(), new Class<?>[]{AreaItemModel.class},
                (proxy, method, args) -> "getAreas".equals(method.getName()) ? areas.observe() : "getValue".equals(method.getName()) ? Observable.never() : null);
        // The proxy model behind setModel answers getAreas with the areas stream and getValue with
        // Observable.never(), so no selection is ever emitted; every other method returns null.
        AreaSelectorItem item = new AreaSelectorItem(activity(Bootstrapper.getInstance()), Bootstrapper.getInstance().getAssetReader());
        item.setModel(model);
        RecyclerView rows = item.getExtensionView().findViewById(R.id.mcp_area_list_item_complex_content);
        // Each read measures and lays out the list again, so rows appear after adapter updates; it
        // returns null while row 0 has no view holder.
        Supplier<String> firstRow = () -> {
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
            return row == null ? null : ((IconTextView) row.itemView).getText().toString();
        };
        await(() -> "Kitchen".equals(firstRow.get()));

        // the map's areas change: the first row now holds the cellar, and the kitchen is renamed
        areas.set(List.of(cellar));
        // The first row must switch from the kitchen to the cellar after the list is replaced.
        await(() -> "Cellar".equals(firstRow.get()));
        // The kitchen has left the list, so renaming it must not change any row.
        kitchen.name.set("Pantry");
        shadowOf(Looper.getMainLooper()).idle();
        // The row still reads "Cellar" after idling, so the old area's rename did not reach it.
        assertEquals("Cellar", firstRow.get());
    }
}

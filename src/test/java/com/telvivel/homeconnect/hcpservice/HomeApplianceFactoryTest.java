/*
 * Creates a HomeAppliance through HomeApplianceFactory with a one-thread executor and a
 * configuration for a given appliance id, then polls its observable states while the main looper
 * runs. The tests cover a paired dishwasher reaching INITIALIZED, connecting locally and taking a
 * property change, and selecting, starting and aborting a program. They also cover an unknown id
 * that never connects, pairing an oven in soft access point mode with Wi-Fi settings, and one
 * appliance pairing another. After each test the last created appliance and the executor are shut
 * down and ShadowHomeApplianceLibraryCommunicator is reset.
 */
package com.telvivel.homeconnect.hcpservice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import rx.functions.Action0;
import rx.functions.Func1;

/** Creating, connecting and controlling an appliance through HomeApplianceFactory, on the stand-in core. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeApplianceFactoryTest {

    /**
     * One worker thread and an unbounded queue, so core work runs in the order it is submitted.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
    /**
     * Turns each Action0 into a Runnable that calls it.
     */
    private final Func1<Action0, Runnable> work = action -> action::call;
    /**
     * Holds the last appliance created, which is the one shutdown stops; a test that creates two
     * must shut the first down itself.
     */
    private HomeAppliance appliance;

    private HomeAppliance create(String haId) {
        // End device, an appliance context for haId in the dishwasher group with remote operation,
        // and a connection context for 127.0.0.1.
        HomeApplianceConfiguration configuration = new HomeApplianceConfiguration(
                new EndDeviceContext("app", "phone-1", "1.0"),
                new HomeApplianceContext(haId, "", "", HomeApplianceGroup.DISHWASHER, Scenario.REMOTE_OPERATION, Collections.emptyList(), Collections.emptyList()),
                new ConnectionContext(URI.create("hcp://127.0.0.1"), "key", "iv", true));
        appliance = HomeApplianceFactory.createHomeAppliance(executor, work, configuration);
        return appliance;
    }

    /**
     * Polls at most 1000 times, idling the main looper and sleeping 10 ms each, so about 10
     * seconds; a condition still false then fails the final assertion.
     */
    private static void await(Supplier<Boolean> condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.get(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.get());
    }

    @After
    public void shutdown() {
        appliance.shutdown();
        // shutdownNow also interrupts the worker and drops queued work.
        executor.shutdownNow();
        ShadowHomeApplianceLibraryCommunicator.reset(); // custom shadows' resetters are not run between tests
    }

    @Test
    public void pairedApplianceGetsItsDataModelIsConnectedAndTakesAPropertyChange() throws Exception {
        HomeAppliance dishwasher = create("BOSCH-SMV68TX06E-68A40E3A0F4B");
        // Once INITIALIZED, the data model is there: the group is read and the child-lock setting
        // starts as false.
        await(() -> dishwasher.serviceState().get() == ServiceState.INITIALIZED);
        HomeApplianceDescription description = dishwasher.getHomeApplianceDescription();
        assertEquals(HomeApplianceGroup.DISHWASHER, description.getGroup());
        GenericProperty<Boolean> childLock = description.getProperty("BSH.Common.Setting.ChildLock");
        assertEquals(Boolean.FALSE, childLock.value().get());

        // the core connects an appliance of the account by itself
        await(() -> dishwasher.connectionState().get() == ConnectionState.CONNECTED);
        // The connection reached is the local one.
        assertEquals(ConnectionType.LOCAL, dishwasher.activeConnectionType().get());

        // Returns true when the change is accepted; the value itself changes later, hence the
        // await.
        assertTrue(((HomeApplianceActions) dishwasher).changeProperty("BSH.Common.Setting.ChildLock", true));
        await(() -> Boolean.TRUE.equals(childLock.value().get()));
        // Changing a status key is refused at once with false.
        assertFalse(((HomeApplianceActions) dishwasher).changeProperty("BSH.Common.Status.RemoteControlActive", false));

        // Disconnecting also completes asynchronously.
        dishwasher.disconnect();
        await(() -> dishwasher.connectionState().get() == ConnectionState.DISCONNECTED);
    }

    @Test
    public void programSelectedAndStartedWithAnOptionIsReportedBackAndAbortEndsIt() throws Exception {
        HomeAppliance dishwasher = create("BOSCH-SMV68TX06E-68A40E3A0F4B");
        await(() -> dishwasher.connectionState().get() == ConnectionState.CONNECTED);
        HomeApplianceDescription description = dishwasher.getHomeApplianceDescription();
        GenericProperty<ProgramDescription> selected = description.getProperty("BSH.Common.Root.SelectedProgram");
        GenericProperty<ProgramDescription> active = description.getProperty("BSH.Common.Root.ActiveProgram");
        GenericProperty<String> operationState = description.getProperty("BSH.Common.Status.OperationState");
        String intensiv = "Dishcare.Dishwasher.Option.IntensivZone";
        // The program group holds two programs, and the first offers the IntensivZone option.
        List<ProgramDescription> programs = dishwasher.getPrograms("BSH.Common.Root.ProgramGroup");
        assertEquals(2, programs.size());
        ProgramDescription eco = programs.get(0);
        assertTrue(eco.getOptions().containsKey(intensiv));
        assertNull(active.value().get());

        // The selection and the option value are both reported back into the data model.
        assertTrue(dishwasher.selectProgram(eco.getKey(), Map.of(intensiv, true)));
        await(() -> selected.value().get() == eco);
        assertEquals(Boolean.TRUE, description.getProperty(intensiv).value().get());
        // Selecting the second program with the same option is refused.
        assertFalse(dishwasher.selectProgram(programs.get(1).getKey(), Map.of(intensiv, true)));

        // Starting with null options runs the selected program: it becomes active and the
        // operation state turns to Run.
        assertTrue(dishwasher.startProgram(eco.getKey(), null));
        await(() -> active.value().get() == eco);
        assertEquals("BSH.Common.EnumType.OperationState.Run", operationState.value().get());

        // Aborting clears the active program and sets the operation state back to Ready while the
        // selection stays.
        assertTrue(dishwasher.executeCommand("BSH.Common.Command.AbortProgram", true, null));
        await(() -> active.value().get() == null);
        assertEquals("BSH.Common.EnumType.OperationState.Ready", operationState.value().get());
        assertSame(eco, selected.value().get());
    }

    @Test
    public void unknownApplianceStaysWithoutDataModelAndCannotConnect() throws Exception {
        // An id the core does not know still reaches INITIALIZED, but after connect and 100 ms it
        // is still disconnected and has no child-lock property.
        HomeAppliance unknown = create("SIEMENS-XX000-000000000000");
        await(() -> unknown.serviceState().get() == ServiceState.INITIALIZED);
        unknown.connect();
        Thread.sleep(100);
        assertEquals(ConnectionState.DISCONNECTED, unknown.connectionState().get());
        assertFalse(unknown.getHomeApplianceDescription().hasProperty("BSH.Common.Setting.ChildLock"));
    }

    @Test
    public void pairingShowsTheWifiNetworksTakesTheSettingsAndBringsTheDataModel() throws Exception {
        // Adds an oven with a read-write power-state setting and one Wi-Fi network at -50; the id
        // passed to create below names that oven.
        StandInAppliance.add(ProductBrand.SIEMENS, HomeApplianceGroup.OVEN, "HB678GBS6", "A0B1C2D3E4F5", "127.0.0.1", false)
                .property("BSH.Common.Setting.PowerState", ValueType.BOOLEAN, Access.READWRITE, false)
                .wifi("HomeNet", -50);
        HomeAppliance oven = create("SIEMENS-HB678GBS6-A0B1C2D3E4F5");
        // Listeners can be called off the test thread, so results uses a copy-on-write list.
        List<Object> results = new CopyOnWriteArrayList<>();
        oven.addSAPListener(results::add);
        oven.addPairingListener(new HomeAppliancePairingListener() {
            @Override public void pairedHomeAppliance(String id, String name) { results.add(id); }
            @Override public void btSecuritySetupCompleted(BTSecurityCompletedResult result) { }
            @Override public void pairingCompleted(PairingCompletedResult result) { results.add(result); }
            @Override public void hubCycleCompleted(HCAHubConnectionResult result) { }
        });
        // An appliance that is not yet paired starts in soft access point mode.
        await(() -> oven.serviceState().get() == ServiceState.SOFT_ACCESS_POINT);

        // Returns true when the request is accepted; the networks arrive later in the
        // description's wifiNetworks.
        assertTrue(((HomeApplianceActions) oven).getWifiNetworks());
        await(() -> oven.getHomeApplianceDescription().wifiNetworks().get() != null && !oven.getHomeApplianceDescription().wifiNetworks().get().isEmpty());
        assertEquals("HomeNet", oven.getHomeApplianceDescription().wifiNetworks().get().get(0).getSsid());

        // Index 0, the SSID found above and a password; the last two fields are null.
        assertTrue(oven.setWifiSettings(List.of(new WifiSettings(0, "HomeNet", "secret", null, null))));
        oven.startPairing();
        await(() -> oven.serviceState().get() == ServiceState.INITIALIZED);
        // Expected order: the soft access point result, then the paired appliance's id, then the
        // pairing result.
        await(() -> results.size() == 3);
        assertEquals(List.of(WiFiRegistrationResult.SUCCESS, "SIEMENS-HB678GBS6-A0B1C2D3E4F5", PairingCompletedResult.SUCCESS), results);
        // After pairing, the data model holds the power-state property defined when the oven was
        // added.
        assertTrue(oven.getHomeApplianceDescription().hasProperty("BSH.Common.Setting.PowerState"));
    }

    @Test
    public void pairedAppliancePairsAnotherOneThatThenBringsItsDataModel() throws Exception {
        // Adds a hood without properties for the dishwasher to pair.
        StandInAppliance.add(ProductBrand.SIEMENS, HomeApplianceGroup.HOOD, "LC98KLV60", "0A1B2C3D4E5F", "127.0.0.1", false);
        HomeAppliance dishwasher = create("BOSCH-SMV68TX06E-68A40E3A0F4B");
        List<String> completed = new CopyOnWriteArrayList<>();
        dishwasher.addDeviceManagementListener(new HomeApplianceDeviceManagementListener() {
            @Override public void connectionEstablished(ConnectionType from, ConnectionType to, String url) { }
            @Override public void deleteRegistration() { }
            @Override public void deregisterCompleted() { }
            @Override public void assistedPairingCompleted() { completed.add("done"); }
        });
        await(() -> dishwasher.serviceState().get() == ServiceState.INITIALIZED);

        // An id whose last part differs from the hood that was added is refused at once.
        assertFalse(dishwasher.startPairingOtherHomeAppliance("SIEMENS-LC98KLV60-FFFFFFFFFFFF"));
        assertTrue(dishwasher.startPairingOtherHomeAppliance("SIEMENS-LC98KLV60-0A1B2C3D4E5F"));
        // assistedPairingCompleted is expected exactly once.
        await(() -> completed.size() == 1);
        // Shut down here because creating the hood replaces the appliance field, and the @After
        // hook stops only the last one.
        dishwasher.shutdown();

        HomeAppliance hood = create("SIEMENS-LC98KLV60-0A1B2C3D4E5F");
        // The hood paired through the dishwasher now reaches INITIALIZED on its own.
        await(() -> hood.serviceState().get() == ServiceState.INITIALIZED);
    }
}

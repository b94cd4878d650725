/*
 * Tests the credential-sharing step of pairing over an appliance's access point, with the
 * appliance added through StandInAppliance and Robolectric's Wi-Fi shadows placing the phone on
 * the appliance's network. The test builds a discovery result, creates the access-point appliance
 * through the repository and connects to it, then creates the view model for a home network the
 * appliance does not see. Steps and offered solutions are collected from the view model's streams,
 * and await drives the main looper until each expected state shows up.
 */
package com.telvivel.homeconnect.app.ui2019.pairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProviderImpl;
import com.telvivel.homeconnect.app.widgets.viewmodels.ItemDetailsViewModel;
import com.telvivel.homeconnect.hcpservice.ConnectionState;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;
import com.telvivel.homeconnect.hcpservice.ProductBrand;
import com.telvivel.homeconnect.hcpservice.ServiceState;
import com.telvivel.homeconnect.hcpservice.StandInAppliance;
import java.net.URI;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

/** Pairing over the appliance's access point: sharing the home network's credentials with the appliance. */
@RunWith(RobolectricTestRunner.class)
public class SetupShareCredentialsNewViewModelTest {

    /**
     * Up to 800 rounds of 25 ms looper time plus 25 ms real sleep, about 20 seconds in all. Unlike
     * a plain poll, it asserts the condition at the end, so a timeout fails the test.
     */
    private static void await(Supplier<Boolean> condition) throws InterruptedException {
        for (int i = 0; i < 800 && !condition.get(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        assertTrue(condition.get());
    }

    private static void joinWifi(WifiManager wifiManager, String ssid) {
        // WifiInfo has no public constructor, so the shadow's factory builds it; the COMPLETED
        // supplicant state marks the connection as fully established.
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setSSID(ssid);
        shadowOf(connection).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifiManager).setConnectionInfo(connection);
    }

    @Test
    public void aNetworkTheApplianceDoesNotSeeIsRefusedAndTheUserChoosesTheNetworkAgain() throws Exception {
        // The appliance sees only the network "HomeNet", which matters below because a different
        // network is shared.
        StandInAppliance.add(ProductBrand.BOSCH, HomeApplianceGroup.DISHWASHER, "SMS46GI01E", "A1B2C3D4E5F6", "192.168.1.20", false)
                .wifi("HomeNet", -45);
        // The discovery result describes the same appliance: its identifier, TLS, access-point
        // mode, and the appliance's address on port 443.
        HomeApplianceDiscoveryResult discovery = new HomeApplianceDiscoveryResult();
        discovery.setIdentifier("BOSCH-SMS46GI01E-A1B2C3D4E5F6");
        discovery.setType("Dishwasher");
        discovery.setTls(true);
        discovery.setSap(true);
        discovery.setAddresses(Arrays.asList(URI.create("https://192.168.1.20:443")));

        Application application = RuntimeEnvironment.getApplication();
        // the phone is on the appliance's own network, and the step before has connected to the appliance there
        joinWifi((WifiManager) application.getSystemService(Context.WIFI_SERVICE), "HomeConnect");
        Bootstrapper app = Bootstrapper.getInstance();
        AtomicReference<HomeAppliance> sap = new AtomicReference<>();
        // done stores the appliance once created; the await then waits until it reports the soft
        // access point state before connecting.
        app.getApplianceRepository().createSapAppliance(discovery).done(sap::set);
        await(() -> sap.get() != null && sap.get().serviceState().get() == ServiceState.SOFT_ACCESS_POINT);
        sap.get().connect();
        await(() -> sap.get().connectionState().get() == ConnectionState.CONNECTED);

        // The network to share is "Elsewhere" with password "secret", which is not among the
        // networks the appliance sees.
        SetupShareCredentialsNewViewModel viewModel = new SetupShareCredentialsNewViewModelFactory(application, app.getAssetReader(),
                app.getEventBus(), app.getApplianceRepository(), app.getApplianceDiscovery(), null, app.getTrackingManager(),
                new FeatureToggleProviderImpl(application), discovery, false, "Elsewhere", "secret", null, null)
                .create(SetupShareCredentialsNewViewModel.class);
        // Copy-on-write lists, because emissions may arrive from other threads while await reads
        // them.
        List<PairingSteps> steps = new CopyOnWriteArrayList<>();
        viewModel.observeSteps().subscribe(steps::add);
        List<ItemDetailsViewModel> solutions = new CopyOnWriteArrayList<>();
        // Null emissions are skipped, so any entry in the list is an offered solution.
        viewModel.observeActionButtons().subscribe(solution -> {
            if (solution != null) solutions.add(solution);
        });
        // Starts the sharing step.
        viewModel.restartIfIdle();

        // the appliance reports the network as unknown: a solution is offered, and leaving it goes back to the network choice
        await(() -> !solutions.isEmpty());
        // Leaving the solution must record only the network input step, and the appliance must
        // still be in access-point mode, not on the home network.
        viewModel.cancelStep();
        assertEquals(List.of(PairingSteps.NETWORK_CREDENTIALS_INPUT), steps);
        assertEquals(ServiceState.SOFT_ACCESS_POINT, sap.get().serviceState().get());
    }
}

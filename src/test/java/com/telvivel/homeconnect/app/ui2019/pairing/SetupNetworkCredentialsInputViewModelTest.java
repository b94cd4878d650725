/*
 * Builds the access-point step without any navigation. The setup is a StandInAppliance that sees
 * three networks, a discovery result pointing at its address, a phone connected to the appliance's
 * own network, and an appliance created through HomeApplianceManager in the SOFT_ACCESS_POINT
 * state. The view model then comes from its factory with "HomeNet" as the network the phone left.
 * After handleOnResume the test waits for the offered list and for the preselected SSID.
 */
package com.telvivel.homeconnect.app.ui2019.pairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import androidx.core.util.Pair;
import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.appliances.HomeApplianceManager;
import com.telvivel.homeconnect.app.featuretoggle.FeatureToggleProviderImpl;
import com.telvivel.homeconnect.hcpservice.HomeAppliance;
import com.telvivel.homeconnect.hcpservice.HomeApplianceDiscoveryResult;
import com.telvivel.homeconnect.hcpservice.HomeApplianceGroup;
import com.telvivel.homeconnect.hcpservice.ProductBrand;
import com.telvivel.homeconnect.hcpservice.ServiceState;
import com.telvivel.homeconnect.hcpservice.StandInAppliance;
import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

/** Pairing over the appliance's access point: the network step offers the networks the appliance sees. */
@RunWith(RobolectricTestRunner.class)
public class SetupNetworkCredentialsInputViewModelTest {

    /**
     * Polls up to 200 times at 25 ms, about 5 seconds, without running the main looper, so only
     * work off the main thread can make the condition true; the final check fails the test if it
     * is still false.
     */
    private static void await(Supplier<Boolean> condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.get(); i++) {
            Thread.sleep(25);
        }
        assertTrue(condition.get());
    }

    @Test
    public void theApplianceOffersTheHomeNetworksItSeesAndTheOneThePhoneLeftIsChosen() throws Exception {
        StandInAppliance.add(ProductBrand.BOSCH, HomeApplianceGroup.DISHWASHER, "SMS46GI01E", "A1B2C3D4E5F6", "192.168.1.20", false)
                .wifi("Neighbour", -80).wifi("HomeConnect", -30).wifi("HomeNet", -45);
        HomeApplianceDiscoveryResult discovery = new HomeApplianceDiscoveryResult();
        // The discovery result names the appliance's own IP, with TLS on port 443.
        discovery.setIdentifier("BOSCH-SMS46GI01E-A1B2C3D4E5F6");
        discovery.setType("Dishwasher");
        discovery.setTls(true);
        discovery.setAddresses(Arrays.asList(URI.create("https://192.168.1.20:443")));

        // the phone is on the appliance's own network, having left "HomeNet"
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setSSID("HomeConnect");
        shadowOf(connection).setSupplicantState(SupplicantState.COMPLETED);
        // From here getConnectionInfo reports "HomeConnect" as a completed connection.
        shadowOf(wifiManager).setConnectionInfo(connection);

        // the step before has reached the appliance on its access point
        Bootstrapper app = Bootstrapper.getInstance();
        HomeApplianceManager appliances = app.getApplianceRepository();
        AtomicReference<HomeAppliance> sap = new AtomicReference<>();
        // The promise's value is kept once it resolves; the wait needs both the appliance and its
        // service state reaching SOFT_ACCESS_POINT.
        appliances.createSapAppliance(discovery).done(sap::set);
        await(() -> sap.get() != null && sap.get().serviceState().get() == ServiceState.SOFT_ACCESS_POINT);

        // Besides the app's services, the factory takes the discovery result, false, and
        // "HomeNet", the SSID the test later expects as the selection.
        SetupNetworkCredentialsInputViewModel viewModel = new ViewModelProviderFactory(activity, app.getAssetReader(), app.getEventBus(),
                app.getTrackingManager(), appliances, new FeatureToggleProviderImpl(activity.getApplication()), discovery, false, "HomeNet")
                .create(SetupNetworkCredentialsInputViewModel.class);
        viewModel.handleOnResume();

        // Waits for more than one entry, not just a non-empty list.
        await(() -> viewModel.getWifiNetworks().get().size() > 1);
        List<Pair<String, Integer>> offered = viewModel.getWifiNetworks().get();
        // Exact equality: "HomeNet" (-45) comes before "Neighbour" (-80), and the appliance's own
        // "HomeConnect" is absent although its value, -30, is the highest. The manual-input label
        // comes last with a null second value.
        assertEquals(Arrays.asList(Pair.create("HomeNet", -45), Pair.create("Neighbour", -80),
                Pair.create(app.getAssetReader().getString(R.string.sap_networkdata_manualinput_label), null)), offered);
        // The selection is waited for separately, because it only has to be set eventually, not
        // together with the list.
        await(() -> "HomeNet".equals(viewModel.getSelectedSsid()));
        viewModel.shutdownAppliance();
    }
}

/*
 * Checks, under Robolectric, that a Bluetooth LE advertisement passed to the scan callback of the
 * proxy's Bluetooth client reaches a registered consumer as a discovery result. The test enables
 * the shadowed adapter, permissions and location, then initializes the client, registers the
 * consumer and starts a search. It waits for the client's scan callback and feeds hand-built scan
 * records into it. The first record must arrive through serviceAdded, and a second record for the
 * same address with a changed flags byte must arrive through serviceUpdated.
 */
package com.telvivel.homeconnect.hcpservice;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Bluetooth discovery: an advertisement found by BluetoothClientImpl reaches the CommunicationProxy's consumers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BluetoothDiscoveryTest {

    /**
     * A shared singleton, so its consumers and Bluetooth client outlive this test instance unless
     * stop releases them.
     */
    private final CommunicationProxy proxy = CommunicationProxy.getInstance();
    private final List<HomeApplianceDiscoveryResult> added = new ArrayList<>();
    private final List<HomeApplianceDiscoveryResult> updated = new ArrayList<>();
    /**
     * Records added and updated results; removals are ignored because the test never asserts them.
     */
    private final HomeApplianceDiscoveryResultsListener consumer = new HomeApplianceDiscoveryResultsListener() {
        @Override public void serviceAdded(HomeApplianceDiscoveryResult result) { added.add(result); }
        @Override public void serviceRemoved(HomeApplianceDiscoveryResult result) { }
        @Override public void serviceUpdated(HomeApplianceDiscoveryResult result) { updated.add(result); }
    };

    @After
    public void stop() {
        // Undoes registerConsumer and initializeBTClient on the singleton, so a later test starts
        // without this consumer or client.
        proxy.deregisterConsumer(consumer);
        proxy.destroyBTClient();
    }

    /** Flags, the device name and the manufacturer data of company 0x02A6, as advertised. */
    private static byte[] advertisement(String name, byte[] manufacturerData) {
        // Each advertising structure is a length byte counting the type byte plus payload,
        // followed by the type and the payload. The 10-byte name "SMV68TX06E" gives length 11. Six
        // bytes of manufacturer data give length 9, which covers type 0xFF and the two-byte
        // company identifier, written low byte first.
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        record.write(2); record.write(0x01); record.write(0x06);
        byte[] nameBytes = name.getBytes(StandardCharsets.US_ASCII);
        record.write(nameBytes.length + 1); record.write(0x09); record.write(nameBytes, 0, nameBytes.length);
        record.write(manufacturerData.length + 3); record.write(0xFF); record.write(0xA6); record.write(0x02);
        record.write(manufacturerData, 0, manufacturerData.length);
        return record.toByteArray();
    }

    @Test
    public void advertisedApplianceIsReportedWithBrandTypeAndIdentifier() throws InterruptedException {
        Application context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = context.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);

        proxy.initializeBTClient(context);
        proxy.registerConsumer(consumer);
        proxy.searchForDevices();
        shadowOf(Looper.getMainLooper()).idle();

        // the scan starts on the Bluetooth client's own thread
        List<ScanCallback> scans = new ArrayList<>();
        // Polls up to 100 times with 20 ms pauses (about two seconds), draining the main looper
        // each time, until the scanner holds a callback.
        for (int i = 0; i < 100 && scans.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            scans.addAll(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks());
        }
        assertEquals(1, scans.size());
        // brand mark A01, device type code 4, flags 0x06 (registration bit 0x4 set)
        byte[] data = {0x02, 'A', '0', '1', 4, 0x06};
        ScanRecord record = ScanRecord.parseFromBytes(advertisement("SMV68TX06E", data));
        // Delivers the record as if the scanner had found device 00:11:22:AA:BB:CC with RSSI -60
        // and timestamp 0.
        scans.get(0).onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(adapter.getRemoteDevice("00:11:22:AA:BB:CC"), record, -60, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, added.size());
        HomeApplianceDiscoveryResult result = added.get(0);
        assertEquals("BOSCH", result.getBrand());
        assertEquals("Dishwasher", result.getType());
        assertEquals(HomeApplianceGroup.DISHWASHER, MappingUtilities.getHomeApplianceGroup(result.getType()));
        assertEquals(ProductBrand.BOSCH, MappingUtilities.getBrand(result.getBrand()));
        // The expected identifier joins the brand, the advertised name and the address with its
        // colons removed.
        assertEquals("BOSCH-SMV68TX06E-001122AABBCC", result.getIdentifier());
        assertTrue(result.isRegisterFlag());
        assertTrue(result.isBTScanResult());

        // advertised again with the registration bit cleared: reported as an update
        record = ScanRecord.parseFromBytes(advertisement("SMV68TX06E", new byte[] {0x02, 'A', '0', '1', 4, 0x02}));
        // This uses the same address as before, so the result is expected as an update rather than
        // a second addition.
        scans.get(0).onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(adapter.getRemoteDevice("00:11:22:AA:BB:CC"), record, -60, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Flags 0x02 has bit 0x4 clear, so the register flag must now be false.
        assertEquals(1, updated.size());
        assertFalse(updated.get(0).isRegisterFlag());
    }

}

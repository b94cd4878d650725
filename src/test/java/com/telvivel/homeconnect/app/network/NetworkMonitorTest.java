/*
 * Feeds the shared NetworkMonitor with network callbacks by hand and records every value of its
 * connectivity event. Connectivity stays true while any network is still available and turns false
 * only when the last one is lost.
 */
package com.telvivel.homeconnect.app.network;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Network;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import rx.Subscription;

@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void unregister() {
        // The monitor is a singleton, so it is unregistered after each test to keep registrations
        // from carrying into the next one.
        NetworkMonitor.INSTANCE.unregister(context);
    }

    @Test
    public void connectivityStaysUntilTheLastNetworkIsLost() {
        NetworkMonitor monitor = NetworkMonitor.INSTANCE;
        monitor.register(context);
        List<Boolean> events = new ArrayList<>();
        Subscription subscription = monitor.getConnectivityEvent().asObservable()
                .subscribe(event -> events.add(event.getValue()));

        // Distinct ids make the two shadow networks count as separate networks.
        Network wifi = ShadowNetwork.newInstance(100);
        Network cellular = ShadowNetwork.newInstance(101);
        // Trace: wifi up gives true, cellular up gives true, and losing wifi still gives true with
        // cellular left. Losing cellular gives false.
        monitor.onAvailable(wifi);
        monitor.onAvailable(cellular);
        monitor.onLost(wifi);
        monitor.onLost(cellular);
        // Unsubscribing before the assertion keeps later events out of the list.
        subscription.unsubscribe();

        assertEquals(Arrays.asList(true, true, true, false), events);
    }
}

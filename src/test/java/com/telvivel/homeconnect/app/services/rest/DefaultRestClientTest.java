package com.telvivel.homeconnect.app.services.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.TestHomeConnectApplication;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.backend.BackendServer;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.jdeferred.Promise;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultRestClientTest {

    private BackendServer backend;
    private RestClient client;

    @Before
    public void setUp() {
        // the app started on the back-end stand-in (TestHomeConnectApplication)
        backend = TestHomeConnectApplication.backend();
        client = Bootstrapper.getInstance().getRestClient();
    }

    private static <T> T await(Promise<T, Error, Float> promise) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Error> error = new AtomicReference<>();
        promise.done(result::set).fail(error::set);
        promise.waitSafely(10000);
        assertEquals(null, error.get());
        return result.get();
    }

    @Test
    public void signedInAccountCarriesTheBackendsAppliances() throws Exception {
        backend.addAppliance("OVEN-0001", "Oven", "BRAND", "Kitchen oven");

        Account account = await(client.fetchAccountByToken(backend.signIn()));

        List<HomeApplianceData> appliances = account.getHomeAppliances();
        assertEquals(1, appliances.size());
        assertEquals("Kitchen oven", appliances.get(0).getAlias());

        // a token the back end did not issue is refused
        Promise<Account, Error, Float> unauthorized = client.fetchAccountByToken("not-issued");
        unauthorized.waitSafely(10000);
        assertTrue(unauthorized.isRejected());
    }
}

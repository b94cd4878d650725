/*
 * Builds the QR scanner view model as the fragment does, on a logged-in account, and drives its
 * scanner view model with made-up scans. Navigation events from the event bus, error messages and
 * calls to the close callback are recorded, so each test checks which codes close the scanner and
 * open a screen and which are refused.
 */
package com.telvivel.homeconnect.app.qrscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.util.Base64;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent;
import com.telvivel.homeconnect.app.model.dao.Account;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The scanner's view model as QrScannerFragment builds it: a scanned code goes to the app's
 * UriHandler.
 */
@RunWith(RobolectricTestRunner.class)
public class QrScannerViewModelTest {

    /**
     * Action ids of the directions posted as navigation events.
     */
    private final List<Integer> navigations = new ArrayList<>();
    private final List<Integer> errorMessages = new ArrayList<>();
    /**
     * Counts calls of the close callback passed to createQrScannerViewViewModel.
     */
    private int closed;
    private Bootstrapper bootstrapper;
    private QrScannerViewViewModel scanner;

    @Subscribe
    public void onNavigate(NavigateToDirectionEvent event) {
        navigations.add(event.getDestination().getActionId());
    }

    @Before
    public void openScanner() {
        bootstrapper = Bootstrapper.getInstance();
        Account account = new Account("account-1");
        // The account is stored and logged in before the view model is built, and the bus
        // registration comes after login.
        bootstrapper.getDataManager().getDaoSession().getAccountDao().insertOrReplace(account);
        bootstrapper.getServiceHub().login(account);
        bootstrapper.getEventBus().register(this);
        QrScannerViewModel viewModel = new QrScannerViewModel(RuntimeEnvironment.getApplication(), bootstrapper.getPermissionManager(),
                bootstrapper.getAssetReader(), bootstrapper.getEventBus(), bootstrapper.getTrackingManager(),
                bootstrapper.getUriHandlerManager(), QrScannerValidator.Companion.getDefault(), false, null);
        scanner = viewModel.createQrScannerViewViewModel(() -> {
            closed++;
            return Unit.INSTANCE;
        });
        // Collects the string resource ids of the messages the scanner shows.
        scanner.observeErrorMessages().subscribe(errorMessages::add);
    }

    @After
    public void unregister() {
        bootstrapper.getEventBus().unregister(this);
    }

    @Test
    public void aScannedActionCodeClosesTheScannerAndOpensItsScreen() {
        // An openProfile code closes the scanner once and posts the global action to the profile
        // settings, with no error.
        scan("homeconnect://openProfile");

        assertEquals(1, closed);
        assertEquals(List.of(R.id.actionGlobalToProfileSettingsFragment), navigations);
        assertTrue(errorMessages.isEmpty());
    }

    @Test
    public void aWebLinkCarryingAnActionOpensItAndAnyOtherCodeIsRefused() {
        // The action URI is Base64-encoded without line breaks and appended as the web link's
        // query.
        String wrapped = Base64.encodeToString("homeconnect://openDiscover".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        scan("https://links.example/qr?" + wrapped);
        // A link with no encoded action only adds the "not related" message, so the close count
        // stays at 1.
        scan("https://links.example/manual.pdf");

        assertEquals(1, closed);
        assertEquals(List.of(R.id.actionGlobalDiscoverFragment), navigations);
        assertEquals(List.of(R.string.qrscanner_content_not_related_to_homeconnect), errorMessages);
    }

    private void scan(String text) {
        // Wraps the text in a ZXing QR result with no raw bytes or points; the second callback
        // does nothing.
        scanner.onBarcodeScanned(new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null), () -> Unit.INSTANCE);
    }
}

package com.telvivel.homeconnect.app.webextension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.event_bus.NavigateToDirectionEvent;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.qrscanner.QrScannerFragmentArgs;
import com.telvivel.homeconnect.app.qrscanner.QrScannerValidator;
import com.telvivel.homeconnect.app.qrscanner.QrScannerViewModel;
import com.telvivel.homeconnect.app.utils.UuidFactory;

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
 * A web page of the internal web view asking the app for a QR scan: the code goes back to the
 * page's callback instead of to the URI handler, and only trusted pages may ask.
 */
@RunWith(RobolectricTestRunner.class)
public class WebExtensionBridgeTest {

    private final Bootstrapper bootstrapper = Bootstrapper.getInstance();
    private final List<NavigateToDirectionEvent> navigations = new ArrayList<>();
    private final List<String> scripts = new ArrayList<>();

    @Subscribe
    public void onNavigate(NavigateToDirectionEvent event) {
        navigations.add(event);
    }

    @Before
    public void signIn() {
        Account account = new Account("account-1");
        bootstrapper.getDataManager().getDaoSession().getAccountDao().insertOrReplace(account);
        bootstrapper.getServiceHub().login(account);
        bootstrapper.getEventBus().register(this);
    }

    @After
    public void unregister() {
        bootstrapper.getEventBus().unregister(this);
    }

    private WebExtensionBridge bridgeOn(String pageUrl) {
        return new WebExtensionBridge(bootstrapper.getActionHandler(), bootstrapper.getTrackingManager(), bootstrapper.getEventBus(),
                () -> pageUrl, script -> {
                    scripts.add(script);
                    return Unit.INSTANCE;
                }, null, new UuidFactory());
    }

    @Test
    public void aScanAskedForByATrustedPageGoesBackToItsCallback() {
        WebExtensionBridge untrusted = bridgeOn("https://evil.example/page");
        untrusted.showQRScanner("{\"resultCallback\":\"onScan\"}");
        WebExtensionBridge bridge = bridgeOn("https://www.portal-one.example/recipes");
        bridge.showQRScanner("{\"resultCallback\":\"onScan\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, navigations.size());

        // the scanner as QrScannerFragment builds it from the arguments of that navigation
        QrScannerFragmentArgs args = QrScannerFragmentArgs.Companion.fromBundle(navigations.get(0).getDestination().getArguments());
        assertTrue(args.getSendResult());
        new QrScannerViewModel(RuntimeEnvironment.getApplication(), bootstrapper.getPermissionManager(), bootstrapper.getAssetReader(),
                bootstrapper.getEventBus(), bootstrapper.getTrackingManager(), bootstrapper.getUriHandlerManager(),
                QrScannerValidator.Companion.getDefault(), args.getSendResult(), args.getScanId())
                .createQrScannerViewViewModel(() -> Unit.INSTANCE)
                .onBarcodeScanned(new BarcodeResult(new Result("homeconnect://openProfile", null, null, BarcodeFormat.QR_CODE), null), () -> Unit.INSTANCE);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("(onScan)('false','homeconnect://openProfile')"), scripts);
        assertEquals(1, navigations.size());
        bridge.release();
        untrusted.release();
    }
}

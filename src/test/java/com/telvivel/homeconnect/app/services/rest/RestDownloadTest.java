/*
 * Exercises RestClient downloads against the test back end from TestHomeConnectApplication. signIn
 * repeats what the app does with a token: it gets a token from the back end, builds an AuthState
 * around it, fetches the account for that token and logs that account in. The test then downloads
 * a media file and compares its bytes. It also asks for a preview that the back end does not have,
 * and expects a rejected promise and no file in the account's media directory.
 */
package com.telvivel.homeconnect.app.services.rest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.TestHomeConnectApplication;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.backend.BackendServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.GrantTypeValues;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

import org.jdeferred.Promise;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The files the client downloads (media, previews, camera images): kept on success, none on a refused answer. */
@RunWith(RobolectricTestRunner.class)
public class RestDownloadTest {

    /**
     * The back end is shared through TestHomeConnectApplication; the appliance and its media are
     * registered on it before the requests.
     */
    private BackendServer backend;
    private RestClient client;

    /** What the app does with the token of a completed sign-in (OAuthHandlerImpl.handleTokenResponse). */
    @Before
    public void signIn() throws InterruptedException {
        backend = TestHomeConnectApplication.backend();
        Bootstrapper bootstrapper = Bootstrapper.getInstance();
        client = bootstrapper.getRestClient();
        String token = backend.signIn();
        // Both endpoints are built from the back end's own URL, so the AuthState points at the
        // same server as the requests.
        AuthorizationServiceConfiguration configuration = new AuthorizationServiceConfiguration(
                Uri.parse(backend.url() + "/security/oauth/authorize"), Uri.parse(backend.url() + "/security/oauth/token"));
        AuthState authState = new AuthState(configuration);
        // A refresh-token request is used only to build a TokenResponse that carries the access
        // token; update with a null exception stores it in authState.
        authState.update(new TokenResponse.Builder(new TokenRequest.Builder(configuration, "homeconnect-android")
                .setGrantType(GrantTypeValues.REFRESH_TOKEN).setRefreshToken("refresh").build())
                .setTokenType("Bearer").setAccessToken(token).build(), null);
        Promise<Account, Error, Float> signIn = client.fetchAccountByToken(token);
        // Waiting first makes the done callback run before the test starts, as long as the fetch
        // resolved within 10 seconds.
        signIn.waitSafely(10000);
        signIn.done(account -> {
            // The auth state is saved through the secure store before the account is logged in.
            account.setAuthState(authState, bootstrapper.getSecureStore());
            bootstrapper.getServiceHub().login(account);
        });
    }

    @Test
    public void aDownloadKeepsTheFileAndARefusedOneLeavesNone() throws Exception {
        backend.addAppliance("WASHER-0001", "Washer", "BRAND", "Washer");
        byte[] image = "png-bytes".getBytes(StandardCharsets.UTF_8);
        // The bytes are arbitrary; only their round trip is checked.
        backend.addMedia("WASHER-0001", "image-1", "image", image);

        Promise<String, Error, Float> media = client.getMediaFilePath("WASHER-0001", "image-1", "image");
        media.waitSafely(10000);
        // isResolved is asserted first, because on a rejected promise done would quietly skip the
        // comparison.
        assertTrue(media.isResolved());
        media.done(path -> assertArrayEquals(image, readBytes(new File(path))));

        // a preview the back end does not have is refused, and nothing is left where its file would be
        Promise<String, Error, Float> preview = client.downloadMediaPreviewImagePath("WASHER-0001", "preview-9", null);
        preview.waitSafely(10000);
        assertTrue(preview.isRejected());
        // The directory is looked up for the logged-in account, the one that signIn set up.
        File mediaDir = Bootstrapper.getInstance().getFileManager().getMediaDir(Bootstrapper.getInstance().getServiceHub().getAccount());
        assertFalse(new File(mediaDir, "preview-9").exists());
    }

    /**
     * Turns the checked IOException into an AssertionError, so the read can be used inside the
     * done lambda.
     */
    private static byte[] readBytes(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}

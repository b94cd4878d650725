/*
 * Builds an AppAuth authorization request and passes it through SafeAuthorizationIntentFactory,
 * which wraps a WrappedAuthorizationIntentFactory. Under Robolectric the test expects an intent
 * for AuthorizationManagementWrapperActivity. That intent carries the browser intent for the
 * request URI under authIntent and the serialized request under authRequest.
 */
package com.telvivel.homeconnect.app.ui2019.oauth.intent;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telvivel.homeconnect.app.ui2019.oauth.AuthorizationManagementWrapperActivity;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ResponseTypeValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SafeAuthorizationIntentFactoryTest {

    @Test
    public void withoutABrowserTheSignInStartsThroughTheWrapperActivity() {
        Context context = RuntimeEnvironment.getApplication();
        AuthorizationServiceConfiguration configuration = new AuthorizationServiceConfiguration(
                Uri.parse("http://backend.test/security/oauth/authorize"),
                Uri.parse("http://backend.test/security/oauth/token"));
        // The client id and redirect URI only need to be valid for the builder; the request's URI
        // and JSON are what get compared below.
        AuthorizationRequest request = new AuthorizationRequest.Builder(
                configuration, "client", ResponseTypeValues.CODE, Uri.parse("app.test:/redirect")).build();

        Intent intent = new SafeAuthorizationIntentFactory(context, new WrappedAuthorizationIntentFactory(context))
                .createAuthorizationIntent(new AuthorizationService(context), request);

        assertEquals(AuthorizationManagementWrapperActivity.class.getName(), intent.getComponent().getClassName());
        // The wrapped intent's data must equal the request URI, so the request reaches the browser
        // unchanged.
        Intent browserIntent = intent.getParcelableExtra("authIntent");
        assertEquals(request.toUri(), browserIntent.getData());
        assertEquals(request.jsonSerializeString(), intent.getStringExtra("authRequest"));
    }
}

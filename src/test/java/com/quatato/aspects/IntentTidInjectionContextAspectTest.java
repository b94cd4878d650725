/*
 * Calls the aspect's startActivity advice directly with a closure that records the Intent it
 * receives and returns null instead of starting anything. The check is that the link reaching the
 * closure gained the tid from the state store as a query parameter while its own parameter was
 * kept.
 */
package com.quatato.aspects;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.quatato.One;
import com.quatato.ServiceLocator;
import com.quatato.android.api.identitytransfer.ApiIdentityTransferConfig;
import com.quatato.android.infrastructure.features.identity.TidAction;

import org.aspectj.runtime.internal.AroundClosure;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 7: a link the app starts an activity for carries the user's tid (the woven startActivity
 * call runs through the aspect's advice).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IntentTidInjectionContextAspectTest {

    @Test
    public void startActivityOfALinkAddsTheTid() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        One.setIConfig(new ApiIdentityTransferConfig(false));
        // The tid expected in the link afterwards.
        ServiceLocator.getStateStore().transform(new TidAction.UpdateTid("tid-42"));

        // A one-element array lets the anonymous closure store the Intent, since a captured local
        // must be effectively final.
        Intent[] started = new Intent[1];
        AroundClosure startActivity = new AroundClosure() {
            @Override
            public Object run(Object[] args) {
                // The closure gets the arguments the advice proceeds with; the second is read as
                // the Intent.
                started[0] = (Intent) args[1];
                return null;
            }
        };
        IntentTidInjectionContextAspect.aspectOf().interceptStartActivity(app,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example.com/descaler?ref=app")), startActivity);

        assertEquals("tid-42", started[0].getData().getQueryParameter("tid"));
        // The existing ref parameter must survive, so the tid is added to the query rather than
        // replacing it.
        assertEquals("app", started[0].getData().getQueryParameter("ref"));
    }
}

/*
 * Signs in against the test backend, handles a deep-link URI and captures the OpenModalViewEvent
 * it posts. It then repeats by hand what BaseActivity does with that event: it posts the view
 * model as a sticky event under its identifier and starts ModalViewActivity with an intent that
 * names it. The test checks the modal's content view and its header texts.
 */
package com.telvivel.homeconnect.app.modal_views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.TestHomeConnectApplication;
import com.telvivel.homeconnect.app.event_bus.ObjectUuidEvent;
import com.telvivel.homeconnect.app.event_bus.OpenModalViewEvent;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.modal_views.customer_permissions.CustomerPermissionModalViewContentView;
import com.telvivel.homeconnect.app.services.error.Error;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.jdeferred.Promise;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A modal that a deep-link action opens, shown by ModalViewActivity as BaseActivity starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ModalViewActivityTest {

    private final Bootstrapper bootstrapper = Bootstrapper.getInstance();
    /**
     * Filled by onModal with each OpenModalViewEvent the bus delivers to this test instance.
     */
    private final List<OpenModalViewEvent> modals = new ArrayList<>();

    @Subscribe
    public void onModal(OpenModalViewEvent event) {
        modals.add(event);
    }

    @After
    public void unregister() {
        // Unregistering keeps the shared bus from holding this test instance after the test.
        bootstrapper.getEventBus().unregister(this);
    }

    @Test
    public void theMarketingPermissionActionOpensItsModalOnItsFirstView() throws InterruptedException {
        Promise<Account, Error, Float> signIn = bootstrapper.getRestClient().fetchAccountByToken(TestHomeConnectApplication.backend().signIn());
        // Waits up to 10 seconds for the account. done then logs it in; if the fetch failed,
        // done's callback doesn't run and the later assertions fail.
        signIn.waitSafely(10000);
        signIn.done(bootstrapper.getServiceHub()::login);
        // Registered only after sign-in, so the only modal events recorded come from the URI
        // handled next.
        bootstrapper.getEventBus().register(this);
        // handleUri must report that it took the URI and must have posted exactly one modal event.
        assertTrue(bootstrapper.getUriHandlerManager().handleUri(Uri.parse("homeconnect://openAssistant?assistant=marketingPermission")));
        assertEquals(1, modals.size());

        // what BaseActivity.handleShowModalViewEvent does with it
        OpenModalViewEvent modal = modals.get(0);
        // Sticky, so the activity built next still receives the view model under its identifier,
        // although it subscribes after this post.
        bootstrapper.getEventBus().postSticky(new ObjectUuidEvent(modal.getViewModel(), modal.getViewModelIdentifier()));
        ModalViewActivity activity = Robolectric.buildActivity(ModalViewActivity.class,
                ModalViewActivity.createIntent(RuntimeEnvironment.getApplication(), modal.getViewModelIdentifier(), modal.getModalClass())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup content = activity.findViewById(R.id.modal_view_activity_content);
        // The content area must hold exactly one view, the customer permission content.
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof CustomerPermissionModalViewContentView);
        // the modal's headline is its left text; its title text is the left (cancel) button's
        assertEquals("Register permissions title", ((TextView) activity.findViewById(R.id.modal_view_activity_title)).getText().toString());
        assertEquals("Register customer permission cancel button title", ((TextView) activity.findViewById(R.id.modal_view_activity_left_button)).getText().toString());
    }
}

/*
 * Logs in a newly stored account through the shared service hub and checks two things. The action
 * handler now accepts the openHome deep link, and the URI handler manager's account observable
 * holds that same account. After logout, both are cleared and the session has no account.
 */
package com.telvivel.homeconnect.app.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.telvivel.homeconnect.app.Bootstrapper;
import com.telvivel.homeconnect.app.model.dao.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    @Test
    public void loginRegistersTheDeepLinkHandlersAndLogoutRemovesThem() {
        Bootstrapper bootstrapper = Bootstrapper.getInstance();
        AccountSession session = bootstrapper.getServiceHub();
        Uri openHome = Uri.parse("homeconnect://openHome");

        Account account = new Account("account-1");
        // The account row is written to the database before login.
        bootstrapper.getDataManager().getDaoSession().getAccountDao().insert(account);
        session.login(account);
        assertTrue(bootstrapper.getActionHandler().canHandleUri(openHome));
        // assertSame checks that the very instance passed to login is published, not a reloaded
        // copy.
        assertSame(account, bootstrapper.getUriHandlerManager().getAccountObservable().get());

        session.logout();
        // After logout the same URI is refused, so the handlers were removed, not just left idle.
        assertFalse(bootstrapper.getActionHandler().canHandleUri(openHome));
        assertNull(bootstrapper.getUriHandlerManager().getAccountObservable().get());
        assertNull(session.getAccount());
    }
}

/*
 * Banner view model variant that reads its change timeout from an integer resource and keeps the
 * expanded state across instance-state save and restore. Both lifecycle methods use one bundle
 * key, so the flag written on save is the one read back on create. Everything else comes from
 * NotificationBannerViewModel.
 */
package com.telvivel.homeconnect.app.notifications.viewmodels;

import android.content.Context;
import android.os.Bundle;

import com.telvivel.homeconnect.android.release.na.R;
import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.notifications.action_handling.NotificationActionRouter;
import com.telvivel.homeconnect.app.settings.AppSettings;
import com.telvivel.homeconnect.app.utils.ResourceHelper;

public class LargeNotificationViewModel extends NotificationBannerViewModel {

    public LargeNotificationViewModel(DatabaseManager databaseManager, ResourceHelper resourceHelper,
                                      AppSettings appSettings, Context context,
                                      NotificationViewPosition position, NotificationActionRouter actionRouter, Account account) {
        super(databaseManager, resourceHelper, appSettings, context, position, actionRouter, account);
    }

    @Override
    public int getChangeTimeout() {
        // The value is looked up on every call rather than cached, through the resource helper
        // held by the base class.
        return resourceHelper.getIntegerResource(R.integer.notification_change_timeout);
    }

    @Override
    public void handleOnCreate(Bundle savedInstanceState) {

        // A null bundle means there is nothing to restore, so the expanded state keeps whatever
        // value the base class gave it.
        if (savedInstanceState != null) {
            loadBooleanProperty(savedInstanceState, "IS_LARGE_NOTIFICATION_SHOWN", expandedState());
        }
    }

    @Override
    public void handleOnSaveInstanceState(Bundle bundle) {

        if (bundle != null) {
            // This key must match the one read in handleOnCreate; renaming only one of them stops
            // the expanded state from being restored.
            bundle.putBoolean("IS_LARGE_NOTIFICATION_SHOWN", expandedState().get());
        }
    }
}

/*
 * Declares the name of a preference store, the string keys kept in it, and the operations an
 * implementation must provide: reading a notification token, saving a username and password,
 * checking credentials against a site key and instance, setting a tid, loading a credentials list,
 * removing a key and clearing credentials.
 */
package com.quatato.callbacks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatato.app.auth.callback.ParamCallback;
import com.quatato.config.SiteKey;
import com.quatato.config.Thinstance;

public interface PreferenceKeys {

    String PREFS_NAME = "quatato";

    String TID_PREFERENCE_KEY = "tid-preference";
    String REMEMBER_ME_PREFERENCE_KEY = "remember-me-preference";
    String ONE_USERNAME_PREFERENCE_KEY = "one-username-preference";
    String ONE_PASSWORD_PREFERENCE_KEY = "one-password-preference";
    String ONE_CREDENTIALS_LIST_PREFERENCE_KEY = "one-credentials-list-preference";
    String ONE_SENT_INSTALL_INTERACTION_KEY = "one-sent-install-interaction";
    String NOTIFICATION_TOKEN_KEY = "notification-token";

    @NonNull
    String getNotificationToken();

    void saveValue(@Nullable String username, @Nullable String password);

    boolean checkCredentials(@Nullable SiteKey siteKey, @Nullable Thinstance thinstance);

    void setTid(String t);

    /**
     * The callback may be null, so an implementation must still finish loading when no one is
     * listening.
     */
    void loadCredentialsList(@Nullable ParamCallback<Boolean> callback);

    void removeValue(String key);

    void clearCredentials();
}

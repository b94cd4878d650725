package com.telvivel.homeconnect.app.login;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.services.error.Error;

import ma.bindings.property.BaseProperty;

import rx.Observable;

/**
 * Interface for accessing the current account
 */
public interface AccountSession {
    /**
     * Begins the session; the account and its observable are expected to be available afterwards.
     */
    void startSession();

    /**
     * Logs in with the given account
     *
     * @param account the account to log in with
     */
    void login(@NonNull Account account);

    void logout();

    /**
     * Returns the errors associated with this session
     */
    Observable<Error> getErrors();

    /**
     * Clears the errors associated with this session
     */
    void clearErrors();

    /**
     * Returns the currently logged in account or null
     */
    @Nullable
    Account getAccount();

    /**
     * Returns a property holding the current account
     */
    BaseProperty<Account> getAccountObservable();

    /**
     * Reports whether a user is logged in; callers still null-check getAccount, since the two are
     * not proven to agree.
     */
    boolean isLoggedIn();

    void refresh();

    /**
     * Reports an error for this session
     */
    void reportError(Error error);

    /**
     * Updates the account session state
     */
    void setAccountState(@NonNull final Account account, final boolean registered);

    /**
     * Reports whether setup through SAP mode is available for this session.
     */
    boolean isSapEnabled();
}

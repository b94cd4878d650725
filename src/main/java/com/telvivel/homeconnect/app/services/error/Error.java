/*
 * Wraps an error as one integer code plus a localized title and message, where the code is the
 * domain number times 1000 plus a per-domain code. Each static factory picks a domain for its
 * source (backend domain, connection, error state, proxy, HTTP or SSL) and calls a constructor.
 * The constructor at once looks up the title and message for that full code through the
 * ResourceHelper and logs the error. Setters can later override the code, title or message
 * independently, and getMessage appends the code unless that display flag is turned off. The
 * helper is transient, so it is not written out when the error is serialized.
 */
package com.telvivel.homeconnect.app.services.error;

import android.net.http.SslError;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ResourceHelper;
import com.telvivel.homeconnect.hcpservice.ConnectionError;
import com.telvivel.homeconnect.hcpservice.ErrorState;
import com.telvivel.homeconnect.hcpservice.ProxyError;

import java.io.Serializable;

public class Error implements Serializable {
    private static final TagLogger logger = LoggerKt.getLoggerForClass(Error.class);

    private final transient ResourceHelper resourceHelper;

    /**
     * Arbitrary payload that only the HCA-domain and HTTP-with-data factories fill in; the other
     * factories leave it null.
     */
    private Object data;
    private int errorCode;

    private String title;
    private String message;

    private boolean showErrorCodeInMessage;

    private Error(final int errorCode, final ResourceHelper resourceHelper) {
        this.resourceHelper = resourceHelper;
        this.setValues(errorCode, null);
    }

    /**
     * Takes the enum's value as the whole code, with no domain offset added through toCode.
     */
    public static Error of(final InternalErrorCode errorCode, final ResourceHelper resourceHelper) {
        return new Error(errorCode.getValue(), resourceHelper);
    }

    /**
     * Example: ofHttp(404) gives 3 * 1000 + 404 = 3404, and a negative code is clamped to 0, so -1
     * gives 3000. A code of 1000 or more carries into the thousands digit, e.g. 1200 in domain 4
     * yields 5200.
     */
    private static int toCode(final ErrorDomainCode domainCode, final int errorCode) {
        return domainCode.getValue() * 1000 + Math.max(0, errorCode);
    }

    private Error(final int errorCode, final Object data, final ResourceHelper resourceHelper) {
        this.resourceHelper = resourceHelper;
        this.setValues(errorCode, data);
    }

    public static Error ofHcaDomain(final int errorCode, final Object data, @NonNull final ResourceHelper resourceHelper) {
        return new Error(toCode(ErrorDomainCode.HCA_DOMAIN, errorCode), data, resourceHelper);
    }

    public static Error ofConnection(final ConnectionError error, @NonNull final ResourceHelper resourceHelper) {
        return new Error(toCode(ErrorDomainCode.HCP_CONNECTION, error.getValue()), resourceHelper);
    }

    public static Error ofErrorState(final ErrorState errorState, @NonNull final ResourceHelper resourceHelper) {
        return new Error(toCode(ErrorDomainCode.HCP_ERROR_STATE, errorState.getValue()), resourceHelper);
    }

    public static Error ofProxy(final ProxyError proxyError, @NonNull final ResourceHelper resourceHelper) {
        return new Error(toCode(ErrorDomainCode.HCP_PROXY, proxyError.getValue()), resourceHelper);
    }

    public static Error ofHttp(final int errorCode, @NonNull final ResourceHelper resourceHelper) {
        return new Error(toCode(ErrorDomainCode.HTTP, errorCode), resourceHelper);
    }

    public static Error ofHttpWithData(final int errorCode, @Nullable final Object data, @NonNull final ResourceHelper resourceHelper) {
        return new Error(toCode(ErrorDomainCode.HTTP, errorCode), data, resourceHelper);
    }

    /**
     * Only the primary error is mapped; any other value, such as SSL_INVALID, becomes the generic
     * SSL code.
     */
    public static Error ofSsl(final SslError sslError, final ResourceHelper resourceHelper) {
        return of(
                switch (sslError.getPrimaryError()) {
                    case SslError.SSL_NOTYETVALID -> InternalErrorCode.SSL_CERT_NOT_YET_VALID;
                    case SslError.SSL_EXPIRED -> InternalErrorCode.SSL_CERT_EXPIRED;
                    case SslError.SSL_IDMISMATCH -> InternalErrorCode.SSL_HOSTNAME_MISMATCH;
                    case SslError.SSL_UNTRUSTED -> InternalErrorCode.SSL_CERT_UNTRUSTED;
                    case SslError.SSL_DATE_INVALID -> InternalErrorCode.SSL_CERT_DATE_INVALID;
                    default -> InternalErrorCode.SSL_GENERIC_ERROR;
                },
                resourceHelper
        );
    }

    /**
     * Integer division recovers the domain, e.g. 4606 / 1000 = 4 gives HCA_DOMAIN; a number that
     * no enum entry holds yields a NO_VALID_DOMAIN label. Used only for the debug log.
     */
    private String domainName() {
        final int domainCode = errorCode / 1000;
        for (final ErrorDomainCode errorDomainCode : ErrorDomainCode.values()) {
            if (errorDomainCode.getValue() == domainCode) {
                return errorDomainCode.toString();
            }
        }
        return "NO_VALID_DOMAIN (" + domainCode + ")";
    }

    private void setValues(final int errorCode, final Object data) {
        // The code field must be set before the log call, since domainName reads the field rather
        // than the parameter.
        this.errorCode = errorCode;


        this.title = resourceHelper.getErrorTitle(errorCode);
        this.message = resourceHelper.getErrorMessage(errorCode);
        // Every newly built error shows its code by default.
        this.showErrorCodeInMessage = true;

        this.data = data;
        logger.debug("Error created - Domain: {} ErrorCode: {} Message: {}", domainName(), this.errorCode, this.message);
    }

    public Object getData() {
        return data;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        if (this.showErrorCodeInMessage) {
            // Example: message "Login failed" with code 4602 returns "Login failed (H4602)".
            return resourceHelper.format("%s (H%d)", message, errorCode);
        }
        return message;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowErrorCodeInMessage() {
        return showErrorCodeInMessage;
    }

    public void setData(final Object data) {
        this.data = data;
    }

    /**
     * Only the number changes; the title and message keep the text looked up for the earlier code.
     */
    public void setErrorCode(final int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Resolves the string immediately, so a later setErrorCode does not change it.
     */
    public void setMessageResource(final @StringRes int message) {
        this.message = resourceHelper.getString(message);
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return resourceHelper.format("Error (H%d): %s", errorCode, message);
    }

    public void setShowErrorCodeInMessage(final boolean showErrorCodeInMessage) {
        this.showErrorCodeInMessage = showErrorCodeInMessage;
    }

    public void setTitleResource(final @StringRes int title) { this.title = resourceHelper.getString(title); }

    public void setTitle(final String title) {
        this.title = title;
    }
}

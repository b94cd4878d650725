/*
 * Validates and normalizes SDK inputs: hostnames, interaction paths, touchpoint URIs, keys, IDs
 * and property maps. Most checks reject null or blank strings, log a debug message through the
 * service locator's logger and return null or false. The normalizers may instead add a scheme or
 * truncate. buildInteractionUri combines a handler's URI with the touchpoint configured in the
 * current state, and reports some failures through an optional callback.
 */
package com.quatato.utils;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatato.android.api.request.InteractionCallback;
import com.quatato.android.api.request.InteractionHandler;
import com.quatato.android.api.responsetypes.OneSDKError;
import com.quatato.android.domain.systemcodes.InteractionCode;
import com.quatato.android.domain.systemcodes.NetworkCode;
import com.quatato.android.infrastructure.configuration.ConfigurationSelectors;
import com.quatato.android.infrastructure.state.QuatatoState;
import com.quatato.android.infrastructure.util.OneSdkErrorKt;
import com.quatato.ServiceLocator;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class InputValidator {
    /**
     * A slash followed by at least one non-whitespace character; matches() must cover the whole
     * string, so "/a b" fails.
     */
    private static final String PATH_PATTERN = "/\\S+";

    public static final String FULL_PATH_PATTERN = ".+://\\S+/\\S+";

    private static final String HTTPS_PREFIX = "https://";

    private static final String ANDROID_SCHEME_PREFIX = "android://";

    static final int MAX_PATH_LENGTH = 2000;

    private InputValidator() {
        // prevent instantiation
    }

    /**
     * Rejects a string containing '[', ':', '/' or '№' anywhere, or one made of exactly one of
     * '#', '?', '@', '*'. So "shop/home" and "#" fail, while "#a" passes.
     */
    private static boolean hasAvailableCharacters(String uri) {
        // check for unavailable characters
        if (uri.matches(".*[\\[:/№].*") ||
                (uri.length() == 1 && uri.matches(".*[#?@*].*"))) {
            ServiceLocator.getLogger().debug(null, () -> "Touchpoint Uri contains unavailable characters");
            return false;
        }

        return true;
    }

    public static String normalizeHostname(String netDomain) {
        if (netDomain == null || netDomain.trim().isEmpty()) {
            ServiceLocator.getLogger().debug(null, () -> "Hostname equal null or empty");
            return null;
        }
        String normalized = netDomain.replaceAll(" ", "");
        Uri uri = Uri.parse(normalized);
        if (uri.getScheme() == null || uri.getScheme().isEmpty()) {
            normalized = HTTPS_PREFIX + normalized;
        }
        return normalized;
    }

    /**
     * Input is trimmed first. It is accepted if it matches the short path form or the full URI
     * form, or is "/" alone; "loginInteraction" without a leading slash returns null.
     */
    public static String normalizeInteractionPath(String interactionPath) {
        if (interactionPath == null || interactionPath.trim().isEmpty()) {
            ServiceLocator.getLogger().debug(null, () -> "Interaction path should not null or empty");
            return null;
        }

        interactionPath = interactionPath.trim();

        if (!interactionPath.matches(PATH_PATTERN)
                && !interactionPath.matches(FULL_PATH_PATTERN)
                && !interactionPath.equals("/")) {
            final String invalidPath = interactionPath;
            ServiceLocator.getLogger().debug(null, () -> {
                return "Interaction path should be in a valid format \"/loginInteraction\" or \"android://testTouchpoint/loginInteraction\". Yours: " + invalidPath;
            });
            return null;
        } else if (interactionPath.length() > MAX_PATH_LENGTH) {
            ServiceLocator.getLogger().log(NetworkCode.GENERIC, null, "Interaction path should be up to " + MAX_PATH_LENGTH + " characters length.");
            interactionPath = interactionPath.substring(0, MAX_PATH_LENGTH);
        }

        return interactionPath;
    }

    @Nullable
    public static URI buildInteractionUri(@NonNull InteractionHandler interactionHandler, @Nullable InteractionCallback callback) {
        if (interactionHandler == null) {

            ServiceLocator.getLogger().log(InteractionCode.ERROR_MISSING_INTERACTION_PATH, null);

            if (callback != null) {
                callback.onError(OneSdkErrorKt.toOneSdkError(InteractionCode.ERROR_MISSING_INTERACTION_PATH));
            }

            return null;
        }

        URI raw = interactionHandler.getUri();

        boolean hasScheme = false;
        boolean hasAuthority = false;
        boolean hasPath = false;

        // The state is read before branching because the base touchpoint comes from the
        // configuration it holds.
        QuatatoState state = ServiceLocator.getStateStore().getState();

        if (raw.getScheme() != null && !raw.getScheme().isEmpty()) {
            hasScheme = true;
        }
        if (raw.getHost() != null && !raw.getHost().isEmpty()) {
            hasAuthority = true;
        }
        if (raw.getPath() != null && !raw.getPath().isEmpty()) {
            hasPath = true;
        }

        // base touchpoint from the configuration
        URI tp = ConfigurationSelectors.touchpointWithAndroidScheme(state);

        try {

            if (hasPath && !hasAuthority && !hasScheme) {
                // A path without scheme or host takes the scheme and host of the base tp,
                // keeping the path and fragment of the provided URI
                if (tp == null) {
                    // Without a configured touchpoint the relative path cannot be resolved; this
                    // returns null without notifying the callback, unlike the empty-URI case
                    // below.
                    return null;
                }
                return new URI(tp.getScheme(), tp.getHost(), raw.getPath(), raw.getFragment());
            } else if (hasPath && hasAuthority && !hasScheme) {
                if (callback != null) {
                    callback.onError(
                            new OneSDKError(
                                    InteractionCode.ERROR_INVALID_INTERACTION_URI.getNumber(),
                                    InteractionCode.ERROR_INVALID_INTERACTION_URI.getMessage()
                            )
                    );
                }
                return null;
            }
            else if (!hasScheme && !hasAuthority && !hasPath) {
                // An URI without scheme, host or path is replaced by the base tp
                if (tp == null) {
                    if (callback != null) {
                        callback.onError(new OneSDKError(3, "Quatato SDK has not been initialized yet"));
                    }
                    return null;
                }

                // Returns a copy of the touchpoint parsed from its string form.
                return new URI(tp.toString());
            } else if (hasScheme && hasAuthority) {
                return raw;
            }

        } catch (URISyntaxException e) {
            // A malformed combination is only logged at debug level; the method then returns null
            // and the callback is not called.
            ServiceLocator.getLogger().debug(e, null);
        }

        return null;
    }

    public static String normalizeTouchpointUri(String uriString) {
        // is the uri valid
        if (uriString == null || uriString.trim().isEmpty()) {
            ServiceLocator.getLogger().debug(null, () -> "Touchpoint Uri equal null or empty");
            return null;
        }
        Uri uri = Uri.parse(uriString);

        if (uri.getScheme() != null && !uri.getScheme().isEmpty()) {
            if (!hasAvailableCharacters(uriString.replace(uri.getScheme() + "://", ""))) {
                return null;
            }
        } else if (hasAvailableCharacters(uriString)) {
            uriString = ANDROID_SCHEME_PREFIX + uriString;
        } else {
            return null;
        }

        return uriString;
    }

    public static boolean isNullOrBlank(String arg) {
        return arg == null || arg.trim().isEmpty();
    }

    /**
     * Only null or whitespace-only keys are rejected; no format or length is checked here or in
     * the similar checks below.
     */
    public static boolean isValidApiKey(String apiKey) {
        if (apiKey == null || apiKey.trim().isEmpty()) {
            ServiceLocator.getLogger().debug(null, () -> "API key equal null or empty");
            return false;
        }

        return true;
    }

    public static boolean isValidElementPath(String elementPath) {
        if (elementPath == null || elementPath.trim().isEmpty()) {
            ServiceLocator.getLogger().debug(null, () -> "Element path is null or empty");
            return false;
        }

        return true;
    }

    /**
     * Removes null or empty keys from the provided map; a debug message is logged when any are found.
     *
     * @param properties map to perform sanitization
     * @return true if the map still contains entries after sanitization; otherwise false
     */
    public static boolean sanitizeProperties(Map<String, String> properties) {
        if (properties == null || properties.isEmpty()) {
            ServiceLocator.getLogger().debug(null, () -> "Properties map is null or empty");
            return false;
        }

        // check for any null keys or empty strings as keys
        Set<String> emptyKeys = null;
        // Bad keys are collected first and removed after the loop, since removing while iterating
        // a HashMap key set would throw ConcurrentModificationException.
        for (String key : properties.keySet()) {
            if (key == null || key.trim().isEmpty()) {
                if (emptyKeys == null) {
                    emptyKeys = new HashSet<>();
                }
                emptyKeys.add(key);
            }
        }

        if (emptyKeys != null) {
            ServiceLocator.getLogger().debug(null, () ->
                    "Provided properties map contains null or empty keys. These keys " +
                            "will be ignored and won't be sent to a server.");

            for (String emptyKey : emptyKeys) {
                properties.remove(emptyKey);
            }

        }

        // Example: {"" -> "x", "a" -> "b"} loses the "" entry and returns true, while a map with
        // only blank keys ends empty and returns false.
        return !properties.isEmpty();
    }

    public static boolean isValidSharedSecret(String sharedSecret) {
        if (sharedSecret == null || sharedSecret.trim().isEmpty()) {
            ServiceLocator.getLogger().debug(null, () -> "Shared secret equal null or empty");
            return false;
        }

        return true;
    }

    public static boolean isValidSiteKey(String siteKey) {
        if (siteKey == null || siteKey.trim().isEmpty()) {
            ServiceLocator.getLogger().debug(null, () -> "Site key equal null or empty");
            return false;
        }

        return true;
    }

    public static boolean isValidUserId(String userId) {
        if (userId == null || userId.trim().isEmpty()) {
            ServiceLocator.getLogger().debug(null, () -> "User ID equal null or empty");
            return false;
        }

        return true;
    }
}

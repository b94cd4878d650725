/*
 * Groups string and integer constants into nested holder classes, each with a private constructor
 * so none can be instantiated. Two static helpers sit alongside them: a null guard that returns
 * its argument, and a formatter for the tracking opt-out message.
 */
package com.quatato.app.auth;

public final class AuthConstants {
    private AuthConstants() {
    }

    public static final class ContentTypes {
        public static final String PLAIN_TEXT = "text/plain";

        private ContentTypes() {
        }
    }

    /**
     * Constants related to OAuth
     */
    public static final class AuthHeaders {
        public static final String AUTHORIZATION = "Authorization";
        public static final String GRANT_TYPE = "grant_type";

        private AuthHeaders() {
        }
    }

    public static final class GrantTypes {
        public static final String CLIENT_CREDENTIALS = "client_credentials";

        private GrantTypes() {
        }
    }

    public static final class UrlSchemes {
        public static final String HTTPS = "https";
        public static final String HTTP = "http";

        private UrlSchemes() {
        }
    }

    public static final class DeviceTypes {
        public static final String MOBILE = "MOBILE";

        private DeviceTypes() {
        }
    }

    public static final class CredentialMessages {
        public static final String NULL_CREDENTIALS_MESSAGE = "Client Credentials are null!";

        private CredentialMessages() {
        }
    }

    public static final class NullChecks {
        private NullChecks() {
        }

        /**
         * Returns the argument unchanged so the check can be used inline, for example in an
         * assignment. A null raises IllegalArgumentException rather than NullPointerException,
         * with a fixed message that does not name the argument.
         */
        public static <T> T requireNonNull(T item) {
            if (item == null) {
                throw new IllegalArgumentException("Null argument provided");
            }

            return item;
        }
    }

    public static final class TrackingConstants {
        public static final String KEY_OPT_OUT = "KEY_OPT_OUT";
        public static final String OK_STATUS = "OK";
        /**
         * a string format used for formatting an ignored message
         */
        private static final String IGNORED_MESSAGE = "%s#%s ignored. Customer has opted out of tracking.";
        public static final Integer CODE_OPT_OUT = 1000;

        private TrackingConstants() {

        }

        /**
         * Fills both placeholders of IGNORED_MESSAGE in order: formatIgnoredMessage("screen",
         * "Home") gives "screen#Home ignored. Customer has opted out of tracking." A null argument
         * is printed as the text null.
         */
        public static String formatIgnoredMessage(String eventType, String event) {
            return String.format(IGNORED_MESSAGE, eventType, event);
        }
    }

    public static final class PropositionHeaders {
        public static final String propositionHeader = "PropositionHeader";

        private PropositionHeaders() {
        }
    }
}

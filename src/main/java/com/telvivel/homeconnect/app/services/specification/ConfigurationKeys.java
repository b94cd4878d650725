/*
 * Gathers the dotted key strings for configuration values on registration, app-store links, legal
 * notices and a push fallback action; the class cannot be instantiated.
 */
package com.telvivel.homeconnect.app.services.specification;

public final class ConfigurationKeys {

    /**
     * the key to send a user opt in confirmation or not for tracking
     */
    public static final String TRACKING_OPT_IN =
            "Configuration.Registration.TrackingConfirmation.OptIn";
    /**
     * One app-store link key per region code; the four differ only in the segment after AppStore.
     */
    public static final String APP_STORE_REU_LINK =
            "Configuration.AppStore.REU.Android.Link";
    public static final String APP_STORE_RGC_LINK =
            "Configuration.AppStore.RGC.Android.Link";
    public static final String APP_STORE_RNA_LINK =
            "Configuration.AppStore.RNA.Android.Link";
    public static final String APP_STORE_RUS_LINK =
            "Configuration.AppStore.RUS.Android.Link";
    public static final String LEGAL_GLOBAL_LINK =
            "Legal.Global.Link";
    /**
     * The mobile phone keys share the Configuration.Registration.MobilePhoneNumber prefix and
     * differ only in their last segment or two.
     */
    public static final String MOBILE_PHONE_VISIBLE =
            "Configuration.Registration.MobilePhoneNumber.Visible";
    public static final String MOBILE_PHONE_REGEX =
            "Configuration.Registration.MobilePhoneNumber.RegEx";
    public static final String MOBILE_PHONE_OPTIONAL_COUNTRY_CODE_REGEX =
            "Configuration.Registration.MobilePhoneNumber.WithOptionalCountryCode.RegEx";
    public static final String MOBILE_PHONE_COUNTRY_CODE =
            "Configuration.Registration.MobilePhoneNumber.CountryCode";
    public static final String MOBILE_PHONE_PLACEHOLDER =
            "Configuration.Registration.MobilePhoneNumber.Placeholder";
    /**
     * Legal keys start with Legal. rather than Configuration., so they share no prefix with the
     * registration keys above.
     */
    public static final String MARKETING_PERMISSION_SUMMARY =
            "Legal.MarketingPermission.Summary";
    public static final String MARKETING_PERMISSION_DETAILS =
            "Legal.MarketingPermission.Details";
    public static final String MARKETING_PERMISSION_LP44_VISIBLE =
            "Legal.MarketingPermission.LP44.Visible";
    public static final String DATA_COLLECTION_VISIBLE =
            "Legal.DataCollection.Visible";
    public static final String DATA_COLLECTION_DEFAULT =
            "Legal.DataCollection.Default";
    public static final String MARKETING_NEWSLETTER_VISIBLE =
            "Legal.MarketingNewsletter.Visible";
    /**
     * This key and the reminder key below start with Registration. and carry no Configuration.
     * prefix.
     */
    public static final String CUSTOMER_PERMISSION_SCREEN_HIDDEN =
            "Registration.CustomerPermissionScreen.Hidden";

    /**
     * the key to receive the reminder interval for the registration reminder
     */
    public static final String REMINDER_TIME_INTERVAL =
            "Registration.Reminder.TimeInterval";

    public static final String SERVER_PUSH_FALLBACK_ACTION = "Configuration.ServerSideTranslatedPush.FallbackAction";


    /**
     * Throwing here stops even reflective construction from producing an instance; the private
     * modifier alone already blocks ordinary calls.
     */
    private ConfigurationKeys() {
        throw new IllegalStateException("Utility class");
    }

}

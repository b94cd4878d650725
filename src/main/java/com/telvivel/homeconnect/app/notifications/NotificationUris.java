package com.telvivel.homeconnect.app.notifications;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.Collections;
import java.util.List;

/**
 * Constants and builders for the action URIs handled inside the app.
 */
public class NotificationUris {
    /**
     * Prevent object creation
     */
    private NotificationUris() {
        // Throwing, rather than only hiding the constructor, also stops reflective instantiation
        // from producing an object.
        throw new IllegalStateException("Utility classes shall not be instantiated");
    }

    // scheme
    public static final String SCHEME = "homeconnect";

    // path and nested path elements
    public static final String PATH_SETUP = "setup";
    public static final String PATH_REGISTRATION = "registration";
    public static final String PATH_PAIRING = "pairing";
    public static final String PATH_CONTROL = "control";
    public static final String PATH_SETTINGS = "settings";
    /**
     * PATH_MANAGE, PATH_ORDER, PATH_SETTINGS and PATH_SETUP serve in the builders below as values
     * of the context query parameter, not as URI path segments; isHomeConnectUri would reject a
     * URI that carries a non-empty path.
     */
    public static final String PATH_MANAGE = "manage";
    public static final String PATH_ORDER = "order";
    public static final String PATH_DETAILS = "details";

    public static final String PATH_MARKETING_PERMISSION = "marketingPermission";
    public static final String PATH_PSEUDO_VIB = "pseudoVib";
    public static final String PATH_DIAGNOSIS = "diagnosis";
    public static final String PATH_VIB = "vib";
    public static final String PATH_MAP = "map";
    public static final String PATH_FRIDGE_CONTENTS = "fridgecontents";
    public static final String PATH_VITOVIDEOS = "vitovideos";
    public static final String PATH_PROGRAM_ASSISTANT = "programassistant";

    public static final String PATH_TASK_PLANNING = "taskplanning";
    public static final String PATH_EASYSTART = "easystart";
    public static final String PATH_PLAYLIST = "playlist";

    public static final String PATH_SHOP = "shop";

    // commands
    /**
     * Open the pairing.
     */
    public static final String ACTION_OPEN_PAIRING = "openPairing";

    /**
     * URL to open a specific appliance inside the app.
     */
    public static final String ACTION_OPEN_APPLIANCE = "openAppliance";

    /**
     * Open an assistant of a specific appliance.
     */
    public static final String ACTION_OPEN_APPLIANCE_ASSISTANT = "openApplianceAssistant";


    /**
     * To open a URL inside the app.
     */
    public static final String ACTION_OPEN_UNTRUSTED_URLS_INTERNAL = "openUntrustedUrlsInternal";

    /**
     * To execute an internal command.
     */
    public static final String ACTION_EXECUTE_INTERNAL = "executeInternal";

    /**
     * Open home.
     */
    public static final String ACTION_OPEN_HOME = "openHome";

    /**
     * To execute a command on a HomeAppliance.
     */
    public static final String ACTION_EXECUTE_COMMAND = "executeCommand";

    /**
     * To open an external webpage.
     */
    public static final String ACTION_OPEN_EXTERNAL_WEBPAGE = "openExternalWebpage";

    /**
     * To open an internal webpage.
     */
    public static final String ACTION_OPEN_INTERNAL_WEBPAGE = "openInternalWebpage";

    /**
     * Opens a recipe list
     */
    public static final String ACTION_OPEN_RECIPE_LIST = "openRecipeList";

    /**
     * Open a content view
     */
    public static final String ACTION_OPEN_CONTENT = "openContent";

    /**
     * Open a content search
     */
    public static final String ACTION_OPEN_CONTENT_SEARCH = "openContentSearch";

    /**
     * Open an assistant
     */
    public static final String ACTION_OPEN_ASSISTANT = "openAssistant";

    /**
     * Share a url
     */
    public static final String ACTION_SHARE = "share";

    /**
     * Open a user recipe list in the recipe section
     */
    public static final String ACTION_OPEN_USER_RECIPE_LIST = "openUserRecipeList";

    /**
     * Open a QR code
     */
    public static final String ACTION_OPEN_QR_CODE = "openQrCode";

    /**
     * Open the notification center
     */
    public static final String ACTION_OPEN_NOTIFICATION_CENTER = "openNotificationCenter";

    /**
     * Open the user recipe editor
     */
    public static final String ACTION_OPEN_USER_RECIPE_EDITOR = "openUserRecipeEditor";

    /**
     * Open profile
     */
    public static final String ACTION_OPEN_PROFILE = "openProfile";

    /**
     * Open teaser list
     */
    public static final String ACTION_OPEN_TEASER_LIST = "openTeaserList";

    /**
     * Open a recipe
     */
    public static final String ACTION_OPEN_RECIPE = "openRecipe";

    /**
     * Reconnect to the HCA
     */
    public static final String ACTION_RECONNECT_HCA = "reconnecthca";

    /**
     * Open the discover screen
     */
    public static final String ACTION_OPEN_DISCOVER = "openDiscover";

    /**
     * Open assist
     */
    public static final String ACTION_OPEN_ASSIST = "openAssist";

    /**
     * Open the consumable ordering
     */
    public static final String ACTION_OPEN_CONSUMABLE_ORDERING = "openConsumableOrdering";

    /**
     * Deregister a specific HomeAppliance.
     */
    public static final String ACTION_DEREGISTER_APPLIANCE = "deregisterHomeAppliance";

    /**
     * Update DDF and reload HomeAppliance object model.
     */
    public static final String ACTION_UPDATE_DDF_AND_RELOAD = "updateDdfAndReloadHomeAppliance";

    /**
     * Sets the value for a given setting on a HomeAppliance.
     */
    public static final String ACTION_SET_SETTINGS_VALUE = "setSettingsValue";

    /**
     * Acknowledge an event for a given HomeAppliance
     */
    public static final String ACTION_ACKNOWLEDGE_EVENT = "acknowledgeEvent";

    /**
     * Reject an event for a given HomeAppliance
     */
    public static final String ACTION_REJECT_EVENT = "rejectEvent";

    /**
     * Download a firmware update.
     */
    public static final String ACTION_DOWNLOAD_FIRMWARE_UPDATE = "downloadFirmwareUpdate";

    /**
     * Install a firmware update.
     */
    public static final String ACTION_INSTALL_FIRMWARE_UPDATE = "installFirmwareUpdate";

    /**
     * Host for the cleaning robot action; cleaningRobotUri puts the execution id into the query.
     */
    public static final String ACTION_CLEANING_ROBOT = "cleaningRobot";

    /**
     * Starts the remote diagnostic.
     */
    public static final String ACTION_REMOTE_DIAGNOSTIC = "remoteDiagnostic";

    /**
     * Open an article.
     */
    public static final String ACTION_OPEN_ARTICLE = "openArticle";

    /**
     * Open an assisted cooking recipe.
     */
    public static final String ACTION_OPEN_ASSISTED_COOKING_RECIPE = "openAssistedCookingRecipe";

    /**
     * Open a PDF.
     */
    public static final String ACTION_OPEN_PDF = "openPDF";

    /**
     * Open the Integrated Services screen.
     */
    public static final String ACTION_OPEN_INTEGRATED_SERVICES = "openIntegratedServices";

    /**
     * Dismisses a local notification.
     */
    public static final String ACTION_DISMISS_LOCAL = "dismissLocal";

    /**
     * Confirms a notification.
     */
    public static final String ACTION_CONFIRM_NOTIFICATION = "confirmNotification";

    /**
     * Dismisses a notification.
     */
    public static final String ACTION_DISMISS_NOTIFICATION = "dismissNotification";

    // ActionParameters
    public static final String PARAM_COMMAND = "command";
    /**
     * Android's Uri.getQueryParameter matches names case-sensitively, so a reader must use exactly
     * these spellings, including the mix of applianceid beside eventKey.
     */
    public static final String PARAM_VALUE = "value";
    public static final String PARAM_URL = "url";
    public static final String PARAM_APPLIANCE_ID = "applianceid";
    public static final String PARAM_TARGET_APPLIANCE = "targetappliance";
    public static final String PARAM_CONTEXT = "context";
    public static final String PARAM_LANGUAGE = "language";
    public static final String PARAM_EXECUTION_ID = "executionid";
    public static final String PARAM_BACK_LINK = "backLink";
    public static final String PARAM_FOOTER_HIDDEN = "footerHidden";
    public static final String PARAM_JAVASCRIPT_INTERFACE = "javaScriptInterface";
    public static final String PARAM_CLEAR_NAVIGATION_HISTORY = "clearNavigationHistory";
    public static final String PARAM_SHOW_LOGIN_POPUP = "showLoginPopup";
    public static final String PARAM_RECIPE_ID = "recipeId";
    public static final String PARAM_SOURCE_ID = "sourceId";
    public static final String PARAM_QUERY_TEXT = "queryText";
    public static final String PARAM_CATEGORIES = "categories";
    public static final String PARAM_CONTENT_TYPES = "contentTypes";
    public static final String PARAM_KEYWORDS = "keywords";
    public static final String PARAM_PLACEMENT = "placement";
    public static final String PARAM_PARTNER_ID = "partnerId";
    public static final String PARAM_QUERY = "query";
    public static final String PARAM_ASSISTANT = "assistant";
    public static final String PARAM_CID = "cid";
    public static final String PARAM_CONTENT_ID = "contentid";
    public static final String PARAM_IDENTIFIER = "identifier";
    public static final String PARAM_FEATURE_KEYS = "featureKeys";
    public static final String PARAM_CONSUMABLE_TYPE = "consumabletype";
    public static final String PARAM_SETTING = "setting";
    public static final String PARAM_EVENT_KEY = "eventKey";
    public static final String PARAM_NOTIFICATION_ID = "notificationid";
    public static final String PARAM_FIRMWARE_DOWNLOAD_STATUS = "firmwareDownloadStatus";
    public static final String PARAM_FIRMWARE_INSTALLATION_STATUS = "firmwareInstallationStatus";
    public static final String PARAM_VARIANT_ID = "variantId";
    public static final String PARAM_PROGRAM_GROUP = "programGroup";

    // messages
    public static final String MSG_FEATURE_KEY_NULL = "homeApplianceIdentifier and feature key must not be null";
    /**
     * Message texts for null-argument checks, each naming the arguments concerned.
     */
    public static final String MSG_URL_NULL = "url must not be null";
    public static final String MSG_CONSUMABLE_TYPE_NULL = "consumableType and homeApplianceIdentifier must not be null";

    /**
     * Collections.unmodifiableList makes add or remove throw UnsupportedOperationException, so
     * callers can read and search this group of open-style hosts but not change it, e.g.
     * OPEN_ACTIONS_LIST.contains(uri.getHost()).
     */
    public static final List<String> OPEN_ACTIONS_LIST = Collections.unmodifiableList(ListUtils.listOf(
            ACTION_OPEN_APPLIANCE,
            ACTION_OPEN_CONTENT,
            ACTION_OPEN_PAIRING,
            ACTION_OPEN_RECIPE,
            ACTION_OPEN_RECIPE_LIST,
            ACTION_OPEN_USER_RECIPE_EDITOR,
            ACTION_OPEN_USER_RECIPE_LIST,
            ACTION_OPEN_QR_CODE,
            ACTION_OPEN_PROFILE,
            ACTION_OPEN_NOTIFICATION_CENTER,
            ACTION_OPEN_ASSIST,
            ACTION_OPEN_TEASER_LIST,
            ACTION_OPEN_ASSISTANT,
            ACTION_OPEN_HOME,
            ACTION_OPEN_ARTICLE,
            ACTION_OPEN_ASSISTED_COOKING_RECIPE,
            ACTION_OPEN_INTEGRATED_SERVICES
            ));

    /**
     * Smaller read-only group of open actions; it is not a strict subset of OPEN_ACTIONS_LIST,
     * because ACTION_OPEN_DISCOVER appears only here.
     */
    public static final List<String> PRIMARY_OPEN_ACTIONS = Collections.unmodifiableList(ListUtils.listOf(
            ACTION_OPEN_APPLIANCE,
            ACTION_OPEN_CONTENT,
            ACTION_OPEN_PROFILE,
            ACTION_OPEN_RECIPE,
            ACTION_OPEN_DISCOVER
            ));

    /**
     * Hosts accepted from outside the app (push messages, links, QR codes): the identifiers that
     * the action handlers register.
     */
    public static final List<String> externallyAllowedHosts = Collections.unmodifiableList(ListUtils.listOf(
            ACTION_ACKNOWLEDGE_EVENT, ACTION_OPEN_APPLIANCE_ASSISTANT, ACTION_OPEN_ASSISTED_COOKING_RECIPE,
            ACTION_CONFIRM_NOTIFICATION, ACTION_DEREGISTER_APPLIANCE, ACTION_OPEN_DISCOVER, ACTION_DISMISS_LOCAL,
            ACTION_DISMISS_NOTIFICATION, ACTION_EXECUTE_COMMAND, ACTION_OPEN_EXTERNAL_WEBPAGE, ACTION_OPEN_APPLIANCE,
            ACTION_OPEN_ARTICLE, ACTION_OPEN_ASSIST, ACTION_OPEN_ASSISTANT, ACTION_OPEN_CONSUMABLE_ORDERING,
            ACTION_OPEN_HOME, ACTION_OPEN_INTEGRATED_SERVICES, ACTION_OPEN_INTERNAL_WEBPAGE,
            ACTION_OPEN_NOTIFICATION_CENTER, ACTION_OPEN_PAIRING, ACTION_OPEN_PROFILE, ACTION_OPEN_QR_CODE,
            ACTION_OPEN_RECIPE, ACTION_OPEN_RECIPE_LIST, ACTION_OPEN_PDF, ACTION_EXECUTE_INTERNAL, ACTION_REJECT_EVENT,
            ACTION_SET_SETTINGS_VALUE, ACTION_SHARE, ACTION_OPEN_TEASER_LIST, ACTION_UPDATE_DDF_AND_RELOAD,
            ACTION_OPEN_USER_RECIPE_EDITOR, ACTION_OPEN_USER_RECIPE_LIST
            ));

    /**
     * Hosts accepted from app shortcuts: the ones AppShortcuts builds.
     */
    public static final List<String> shortcutAllowedHosts = Collections.unmodifiableList(ListUtils.listOf(
            ACTION_OPEN_APPLIANCE, ACTION_OPEN_DISCOVER, ACTION_OPEN_PROFILE
            ));

    public static Uri acknowledgeEventUri(@NonNull final String applianceId, @NonNull final String eventKey) {
        return buildEventUri(ACTION_ACKNOWLEDGE_EVENT, applianceId, eventKey);
    }

    /**
     * The appliance id and the setting are always appended, in that order, before the optional
     * value; Uri.Builder percent-encodes each value, so a setting containing & or = stays one
     * parameter.
     */
    public static Uri setSettingsValueUri(@NonNull final String applianceid, @NonNull final String setting, @Nullable final String value) {
        final Uri.Builder builder = new Uri.Builder()
            .scheme(SCHEME)
            .authority(ACTION_SET_SETTINGS_VALUE)
            .appendQueryParameter(PARAM_APPLIANCE_ID, applianceid)
            .appendQueryParameter(PARAM_SETTING, setting);

        if (value != null) {
            builder.appendQueryParameter(PARAM_VALUE, value);
        }

        return builder.build();
    }

    public static Uri cleaningRobotUri(@NonNull final String executionid) {
        return new Uri.Builder()
                .scheme(SCHEME)
                .authority(ACTION_CLEANING_ROBOT)
                .appendQueryParameter(PARAM_EXECUTION_ID, executionid)
                .build();
    }

    public static Uri deregisterApplianceUri(@Nullable final String applianceId) {
        final Uri.Builder builder = new Uri.Builder()
                .scheme(SCHEME)
                .authority(ACTION_DEREGISTER_APPLIANCE);

        if (applianceId != null) {
            builder.appendQueryParameter(PARAM_APPLIANCE_ID, applianceId);
        }

        return builder.build();
    }

    public static Uri dismissLocalUri(@NonNull final String notificationId) {
        return new Uri.Builder()
                .scheme(SCHEME)
                .authority(ACTION_DISMISS_LOCAL)
                .appendQueryParameter(PARAM_NOTIFICATION_ID, notificationId)
                .build();
    }

    /**
     * Shared layout for acknowledge and reject: the action becomes the host, followed by
     * applianceid and then eventKey. Being private, it is reached only through acknowledgeEventUri
     * and rejectEventUri.
     */
    private static Uri buildEventUri(@NonNull final String eventAction, @NonNull final String applianceId, @NonNull final String eventKey) {
        return new Uri.Builder()
            .scheme(SCHEME)
            .authority(eventAction)
            .appendQueryParameter(PARAM_APPLIANCE_ID, applianceId)
            .appendQueryParameter(PARAM_EVENT_KEY, eventKey)
            .build();
    }

    /**
     * Same parameter order as setSettingsValueUri, with command in place of setting: applianceid,
     * command, then the optional value.
     */
    public static Uri executeCommandUri(@NonNull final String applianceId, @NonNull final String command, @Nullable final String value) {
        final Uri.Builder builder = new Uri.Builder()
                .scheme(SCHEME)
                .authority(ACTION_EXECUTE_COMMAND)
                .appendQueryParameter(PARAM_APPLIANCE_ID, applianceId)
                .appendQueryParameter(PARAM_COMMAND, command);

        // Skipped on null, so a command without an argument yields only two parameters.
        if (value != null) {
            builder.appendQueryParameter(PARAM_VALUE, value);
        }

        return builder.build();
    }

    public static Uri executeInternalUri(@NonNull final String internalExecutionId) {
        return new Uri.Builder()
                .scheme(SCHEME)
                .authority(ACTION_EXECUTE_INTERNAL)
                .appendQueryParameter(PARAM_EXECUTION_ID, internalExecutionId)
                .build();
    }

    /**
     * The four consumable ordering builders share the host and parameter names and differ by the
     * context value: manage here, then order, setup and settings. Manage, order and setup all add
     * consumabletype and then applianceid after the context.
     */
    public static Uri openConsumableOrderingManageUri(@NonNull final String consumableType, @NonNull final String applianceId) {
        return new Uri.Builder()
                .scheme(SCHEME)
                .authority(ACTION_OPEN_CONSUMABLE_ORDERING)
                .appendQueryParameter(PARAM_CONTEXT, PATH_MANAGE)
                .appendQueryParameter(PARAM_CONSUMABLE_TYPE, consumableType)
                .appendQueryParameter(PARAM_APPLIANCE_ID, applianceId)
                .build();
    }

    /**
     * The assistant name comes before the appliance id; both are required and always appended.
     */
    public static Uri openApplianceAssistantUri(@NonNull final String assistant, @NonNull final String applianceId) {
        return new Uri.Builder()
                .scheme(SCHEME)
                .authority(ACTION_OPEN_APPLIANCE_ASSISTANT)
                .appendQueryParameter(PARAM_ASSISTANT, assistant)
                .appendQueryParameter(PARAM_APPLIANCE_ID, applianceId)
                .build();
    }

    public static Uri openApplianceUri(@Nullable final String applianceId, @Nullable final String targetAppliance, @Nullable final String context) {
        final Uri.Builder builder = new Uri.Builder()
                .scheme(SCHEME)
                .authority(ACTION_OPEN_APPLIANCE);

        if (applianceId != null) {
            builder.appendQueryParameter(PARAM_APPLIANCE_ID, applianceId);
        }

        if (targetAppliance != null) {
            builder.appendQueryParameter(PARAM_TARGET_APPLIANCE, targetAppliance);
        }

        if (context != null) {
            builder.appendQueryParameter(PARAM_CONTEXT, context);
        }

        return builder.build();
    }

    public static Uri openAssistantUri(@NonNull final String assistant) {
        return new Uri.Builder()
                .scheme(SCHEME)
                .authority(ACTION_OPEN_ASSISTANT)
                .appendQueryParameter(PARAM_ASSISTANT, assistant)
                .build();
    }

    public static Uri openHomeUri() {
        return new Uri.Builder()
                .scheme(SCHEME)
                .authority(ACTION_OPEN_HOME)
                .build();
    }

    /**
     * The target address travels as the url query parameter, percent-encoded by Uri.Builder, so
     * its own ? and & characters stay inside that one value.
     */
    public static Uri openExternalWebpageUri(@NonNull final String url) {
        return new Uri.Builder()
            .scheme(SCHEME)
            .authority(ACTION_OPEN_EXTERNAL_WEBPAGE)
            .appendQueryParameter(PARAM_URL, url)
            .build();
    }

    /**
     * Same shape as openExternalWebpageUri and shareUri; only the host differs.
     */
    public static Uri openPdfUri(@NonNull final String url) {
        return new Uri.Builder().scheme(SCHEME).authority(ACTION_OPEN_PDF).appendQueryParameter(PARAM_URL, url).build();
    }

    /**
     * The search text goes into query; an empty string still produces query=.
     */
    public static Uri openRecipeListUri(@NonNull final String query) {
        return new Uri.Builder()
            .scheme(SCHEME)
            .authority(ACTION_OPEN_RECIPE_LIST)
            .appendQueryParameter(PARAM_QUERY, query)
            .build();
    }

    /**
     * Context order, with the same following parameters as the manage and setup variants.
     */
    public static Uri openConsumableOrderingOrderUri(@NonNull final String consumableType, @NonNull final String applianceId) {
        return new Uri.Builder()
                .scheme(SCHEME)
                .authority(ACTION_OPEN_CONSUMABLE_ORDERING)
                .appendQueryParameter(PARAM_CONTEXT, PATH_ORDER)
                .appendQueryParameter(PARAM_CONSUMABLE_TYPE, consumableType)
                .appendQueryParameter(PARAM_APPLIANCE_ID, applianceId)
                .build();
    }

    public static Uri rejectEventUri(@NonNull final String applianceId, @NonNull final String eventKey) {
        return buildEventUri(ACTION_REJECT_EVENT, applianceId, eventKey);
    }

    /**
     * Unlike the other consumable builders, the appliance id is optional here, and
     * TextUtils.isEmpty drops it for both null and empty strings, whereas the plain null checks
     * elsewhere in this class append an empty string as it is.
     */
    public static Uri openConsumableOrderingSettingsUri(@Nullable final String applianceId) {
        final Uri.Builder builder = new Uri.Builder()
                .scheme(SCHEME)
                .authority(ACTION_OPEN_CONSUMABLE_ORDERING)
                .appendQueryParameter(PARAM_CONTEXT, PATH_SETTINGS);

        if (!TextUtils.isEmpty(applianceId)) {
            builder.appendQueryParameter(PARAM_APPLIANCE_ID, applianceId);
        }

        return builder.build();
    }

    /**
     * Context setup, followed by consumabletype and applianceid like the manage and order
     * variants.
     */
    public static Uri openConsumableOrderingSetupUri(@NonNull final String consumableType, @NonNull final String applianceId) {
        return new Uri.Builder()
                .scheme(SCHEME)
                .authority(ACTION_OPEN_CONSUMABLE_ORDERING)
                .appendQueryParameter(PARAM_CONTEXT, PATH_SETUP)
                .appendQueryParameter(PARAM_CONSUMABLE_TYPE, consumableType)
                .appendQueryParameter(PARAM_APPLIANCE_ID, applianceId)
                .build();
    }

    /**
     * The shared address goes in url under the host share.
     */
    public static Uri shareUri(@NonNull final String url) {
        return new Uri.Builder().scheme(SCHEME).authority(ACTION_SHARE).appendQueryParameter(PARAM_URL, url).build();
    }

    public static Uri updateDdfAndReloadUri(@Nullable final String applianceId) {
        final Uri.Builder builder = new Uri.Builder()
                .scheme(SCHEME)
                .authority(ACTION_UPDATE_DDF_AND_RELOAD);

        if (applianceId != null) {
            builder.appendQueryParameter(PARAM_APPLIANCE_ID, applianceId);
        }

        return builder.build();
    }

    // helper methods
    public static boolean isHomeConnectUri(@Nullable final Uri uri) {
        final boolean checkResult;

        if (uri != null) {
            // Calling equals on the constant makes the comparison case-sensitive and tolerant of
            // null, so a URI without a scheme yields false instead of throwing.
            final boolean checkUriProtocol = SCHEME.equals(uri.getScheme());
            // Opaque URIs such as homeconnect:openHome have no host and are rejected here.
            final boolean hasAuthority = uri.getHost() != null;
            // getPort returns -1 when the URI names no port; a path of exactly "/" has length 1
            // and so also fails.
            final boolean
                    missingAdditionalUriSegments =
                    uri.getUserInfo() == null && (uri.getPath() == null || uri.getPath().length() == 0) && uri.getPort() == -1 && uri.getFragment() == null;

            // sanity check for a handable Uri
            checkResult = checkUriProtocol && hasAuthority && missingAdditionalUriSegments;
        } else {
            // A null URI counts as not handleable instead of throwing.
            checkResult = false;
        }

        return checkResult;
    }
}

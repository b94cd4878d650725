/*
 * Declares the contract of the client that talks to the server, together with app-wide state held
 * as interface constants. Apart from getState and four void methods (clearSession, resetState,
 * storeAccount, onAgreementModalClosed), each method returns a jdeferred Promise that resolves
 * with the typed result, rejects with an Error and reports progress as a Float, so callers chain
 * then, done and fail callbacks instead of waiting. Fields declared in an interface are implicitly
 * public static final, so the properties and event sources below are single objects shared by
 * every implementation and every listener.
 */
package com.telvivel.homeconnect.app.services.rest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.telvivel.homeconnect.app.model.ContentTypes;
import com.telvivel.homeconnect.app.model.dao.Account;
import com.telvivel.homeconnect.app.model.dao.InventoryItem;
import com.telvivel.homeconnect.app.model.dao.Media;
import com.telvivel.homeconnect.app.model.dao.NestFeature;
import com.telvivel.homeconnect.app.model.dao.NestHomeAppliance;
import com.telvivel.homeconnect.app.model.dao.NestHousehold;
import com.telvivel.homeconnect.app.model.dao.PushConfiguration;
import com.telvivel.homeconnect.app.model.dao.ReplenishmentSettings;
import com.telvivel.homeconnect.app.model.dao.FavoriteProgram;
import com.telvivel.homeconnect.app.model.dao.User;
import com.telvivel.homeconnect.app.model.dao.GlobalAsset;
import com.telvivel.homeconnect.app.model.dao.AmazonDashSettings;
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData;
import com.telvivel.homeconnect.app.model.dao.ApplianceUser;
import com.telvivel.homeconnect.app.model.dao.PushNotificationCategoryEntity;
import com.telvivel.homeconnect.app.modules.homeappliance.viewmodels.HomeApplianceViewModel;
import com.telvivel.homeconnect.app.services.error.Error;
import com.telvivel.homeconnect.app.services.rest.data.ADRSPairingData;
import com.telvivel.homeconnect.app.services.rest.data.AmazonDashSettingsUrlData;
import com.telvivel.homeconnect.app.services.rest.data.AnonymousLogin;
import com.telvivel.homeconnect.app.services.rest.data.ApplianceDocumentRestData;
import com.telvivel.homeconnect.app.services.rest.data.CiamRolloutPhaseRestData;
import com.telvivel.homeconnect.app.services.rest.data.CompatibilityData;
import com.telvivel.homeconnect.app.services.rest.data.ConnectedDryDetails;
import com.telvivel.homeconnect.app.services.rest.data.DemoApplianceRestData;
import com.telvivel.homeconnect.app.services.rest.data.EasyReorderServicePairingData;
import com.telvivel.homeconnect.app.services.rest.data.EasyReorderServiceProductSelectionLinkData;
import com.telvivel.homeconnect.app.services.rest.data.EasyReorderServiceSettingsLinkData;
import com.telvivel.homeconnect.app.services.rest.data.EasyReorderServiceShopLinkData;
import com.telvivel.homeconnect.app.services.rest.data.EasyStartResponse;
import com.telvivel.homeconnect.app.services.rest.data.FavoritesMetaData;
import com.telvivel.homeconnect.app.services.rest.data.FirmwareUpdateTransactionDetails;
import com.telvivel.homeconnect.app.services.rest.data.GuidedRecipeRestData;
import com.telvivel.homeconnect.app.services.rest.data.IntegratedServiceLegalResponse;
import com.telvivel.homeconnect.app.services.rest.data.LegalData;
import com.telvivel.homeconnect.app.services.rest.data.MigrationTokenData;
import com.telvivel.homeconnect.app.services.rest.data.NotificationRestData;
import com.telvivel.homeconnect.app.services.rest.data.OrderingPartner;
import com.telvivel.homeconnect.app.services.rest.data.PinLockTimeData;
import com.telvivel.homeconnect.app.services.rest.data.SetupInstructionsData;
import com.telvivel.homeconnect.app.services.rest.data.SmartDeviceResponse;
import com.telvivel.homeconnect.app.services.rest.mapping.documents.DocumentType;
import com.telvivel.homeconnect.app.appliancecontrol.HomeApplianceController;

import java.math.BigInteger;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import ma.bindings.event.EventSource;
import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

import org.jdeferred.Promise;
import org.jetbrains.annotations.NotNull;

/**
 * The interface for a service that communicates with the server.
 *
 */
public interface RestClient {

	/**
	 * Only these two states exist, so code that reacts to the value observed through getState
	 * needs just these two cases.
	 */
	enum RestClientState { RUNNING, PAUSED }
	/**
	 * Each constant carries a lowercase string in type; fetchMediaList takes a nullable MediaType,
	 * so null is also a legal argument there.
	 */
	enum MediaType {IMAGE("image"), VIDEO("video");
		/**
		 * Package-private, so the string can be read only from code in this package, not through
		 * the enum's public surface.
		 */
		final String type;
		MediaType(String type) {
			this.type = type;
		}
	}

	/**
	 * Constant key strings; changing a value changes the key for every user of the constant, while
	 * renaming a constant leaves the string itself as is.
	 */
	String FIRST_NAME_KEY = "firstname";
	String LAST_NAME_KEY = "lastname";
	String EMAIL_KEY = "email";
	String CELLPHONE_KEY = "cellphone";
	String NAME_KEY = "name";
	String TRACKING_ENABLED_KEY = "trackingEnabled";

	/**
	 * Created holding "N/A"; as a static interface field it is one property for the whole app, and
	 * placeholderState's setter writes back to it.
	 */
	BaseProperty<String> naState = Value2.create("N/A");
	// Setting this value also resets naState to "N/A"
	BaseProperty<String> placeholderState = new Value2<String>("") {
		@Override
		public void set(String value) {
			// The reset runs before super.set, so naState already reads "N/A" when the new
			// placeholder value is stored; it runs on every call, even when the value set is
			// unchanged.
			naState.set("N/A");
			super.set(value);
		};
	};
	/**
	 * Starts as the empty string and, unlike placeholderState, uses Value2's set as is, so setting
	 * it touches no other property.
	 */
	BaseProperty<String> emptyState = new Value2<String>("");

	/**
	 * Each event source is one static instance, so listeners subscribe here and any implementation
	 * fires on that same object.
	 */
	EventSource<Error> errorOccurred = EventSource.create();
	EventSource<Account> accountLoggedIn = EventSource.create();
	EventSource<Account> accountLoggedOut = EventSource.create();
	EventSource<Account> accountRegistered = EventSource.create();
	EventSource<Account> accountUpdated = EventSource.create();
	EventSource<Account> accountDeleted = EventSource.create();
	EventSource<Account> accountRestored = EventSource.create();
	/** Fired with the account after its feature assets, with their keywords, were fetched again. */
	EventSource<Account> KEYWORDS_UPDATED = EventSource.create();

	void clearSession();

	void resetState();

	ObservableValue<RestClientState> getState();

	Promise<Account, Error, Float> fetchAccountRefresh();
	@NonNull Promise<Account, Error, Float> fetchAccountCached();


	/**
	 * Each Pair is a name and its value; as varargs the method accepts any number of pairs,
	 * including none.
	 */
	Promise<Object, Error, Float> postFormData(Pair<String, Object>... data);

	Promise<Account, Error, Float> fetchAccountSession();

	/**
	 * params maps names to untyped values, and the promise resolves with an untyped Object, so any
	 * cast of the result is left to the caller.
	 */
	Promise<Object, Error, Float> postWithParams(String url, Map<String, Object> params);

	Promise<Object, Error, Float> pairAppliance(NestHousehold user, String context);

	Promise<Object, Error, Float> fetchDeviceInfo(String appliance);

	Promise<Object, Error, Float> removeRegistration(HomeApplianceData applianceData);

	Promise<Object, Error, Float> registerAppliance(HomeApplianceData applianceData);

    Promise<Account, Error, Float> fetchAccountToken();

    Promise<List<String>, Error, Float> fetchStringList(String url);

	@NonNull Promise<Account, Error, Float> fetchAccountPreferences();

	@NonNull Promise<Account, Error, Float> fetchAccountInfo();

	/**
	 * The account fetches from here through fetchCurrentAccount share one shape: no arguments,
	 * resolving with an Account and rejecting with an Error.
	 */
	Promise<Account, Error, Float> fetchAccountState();

	Promise<Account, Error, Float> fetchAccountSummary();

	Promise<Account, Error, Float> fetchAccountProfile();

	Promise<Account, Error, Float> fetchAccountOverview();

	Promise<Account, Error, Float> fetchAccountSettings();

	Promise<Account, Error, Float> fetchAccountDetails();

	Promise<Account, Error, Float> fetchAccountData();

	Promise<Account, Error, Float> reloadAccount();

	Promise<Account, Error, Float> fetchCurrentAccount();

	/**
	 * Unlike the account fetches around it, this resolves with an untyped Object, not an Account.
	 */
	Promise<Object, Error, Float> fetchAccountStatus();

	Promise<Account, Error, Float> fetchUserProfile();

	/**
	 * path must not be null, and the returned promise is never null either.
	 */
	@NonNull Promise<List<Media>, Error, Float> fetchFavoriteMedia(@NonNull String path);

	Promise<Object, Error, Float> fetchItems(String url);

	Promise<Object, Error, Float> fetchItemWithCount(String url, int limit);

	Promise<Object, Error, Float> fetchPagedList(String url, boolean withTail, int count, int offset);

	Promise<Object, Error, Float> fetchVersion();

	Promise<Object, Error, Float> sendUpdate(ApplianceUser user, HomeApplianceData appliance);

	Promise<Object, Error, Float> fetchPage(String url, int count, int offset);

	/**
	 * Takes the same user and appliance pair as sendUpdate and likewise resolves with an untyped
	 * Object.
	 */
	Promise<Object, Error, Float> sendCommand(ApplianceUser user, HomeApplianceData appliance);

	@NonNull Promise<Object, Error, Float> fetchLatestStatus();

	Promise<Object, Error, Float> fetchItem(String key);


	Promise<Object, Error, Float> fetchConfig();

	Promise<Object, Error, Float> requestSync();

	Promise<Object, Error, Float> requestRefresh();

	Promise<Object, Error, Float> fetchReport(User user, String since, String until, int count, int offset);

	/**
	 * Both arguments are required; compare fetchMediaList, which narrows by an optional MediaType
	 * instead of a category string.
	 */
	@NonNull Promise<List<Media>, Error, Float> fetchMediaItems(@NonNull String deviceId, @NonNull String category);

	/**
	 * Each list entry is the raw bytes of one image; count is a plain int with no declared bound.
	 */
	Promise<List<byte[]>, Error, Float> fetchImages(String url, int count);

	Promise<MigrationTokenData, Error, Float> fetchMigrationToken();

	/**
	 * BigInteger lets the transaction id exceed the range of long.
	 */
	Promise<FirmwareUpdateTransactionDetails, Error, Float> fetchFirmwareUpdate(BigInteger transactionId);

	Promise<String, Error, Float> fetchAuthToken();

	Promise<String, Error, Float> fetchTokenForAccount(Account account, String value, boolean flag);

	/**
	 * Synchronous and void, unlike the fetches: no promise is returned, so the caller gets no
	 * result or Error back from storing.
	 */
	void storeAccount(Account account);

	Promise<Account, Error, Float> fetchAccountLocale();

	Promise<AnonymousLogin, Error, Float> loginAnonymously(String locale);

	/**
	 * deviceId is required while mediaType may be null; a non-null value carries its lowercase
	 * type string, "image" or "video".
	 */
	@NonNull Promise<List<Media>, Error, Float> fetchMediaList(@NonNull String deviceId, @Nullable MediaType mediaType);

	Promise<SetupInstructionsData, Error, Float> fetchSetupInstructions(String locale, ContentTypes.SetupInstructionCategory type);

	Promise<List<OrderingPartner>, Error, Float> fetchOrderingPartners(String country, String lang, String brand);

	Promise<CompatibilityData, Error, Float> fetchCompatibility();

	Promise<PinLockTimeData, Error, Float> fetchPinLockTime(String appliance);

	/**
	 * Both the url and the returned promise are marked non-null.
	 */
	@NonNull Promise<GuidedRecipeRestData, Error, Float> fetchGuidedRecipe(@NonNull String url);

	Promise<ConnectedDryDetails, Error, Float> fetchConnectedDry(@NonNull String url);

	/**
	 * account is required, while message may be null.
	 */
	Promise<Object, Error, Float> sendMessage(@NonNull String account, @Nullable String message);

	Promise<EasyReorderServicePairingData, Error, Float> fetchPairingData(String brand, String type, String locale);

	Promise<EasyReorderServiceProductSelectionLinkData, Error, Float> fetchProductSelectionLink(String brand, String type, String country, String language);

	/**
	 * These link fetches each take a single url string and resolve with their own data class;
	 * fetchAmazonDashUrl and fetchAmazonDashSettingsUrl share AmazonDashSettingsUrlData.
	 */
	Promise<ADRSPairingData, Error, Float> fetchAdrsPairing(String url);

	Promise<AmazonDashSettingsUrlData, Error, Float> fetchAmazonDashUrl(String url);

	Promise<EasyReorderServiceSettingsLinkData, Error, Float> fetchSettingsLink(String url);

	Promise<EasyReorderServiceShopLinkData, Error, Float> fetchEasyReorderShopLink(String url);

	Promise<AmazonDashSettingsUrlData, Error, Float> fetchAmazonDashSettingsUrl(String url);


    Promise<Object, Error, Float> fetchDetails(String url);



	/**
	 * Only the first four arguments are required; termsAccepted is a boxed Boolean yet non-null,
	 * while marketingConsentAccepted may be null, so "not given" stays distinct from false.
	 */
	@NonNull Promise<FavoriteProgram, Error, Float> createUserAccount(@NonNull String token, @NonNull String password, @NonNull String email, @NonNull Boolean termsAccepted, @Nullable Boolean marketingConsentAccepted, @Nullable String captchaResponse, @Nullable String locale, @Nullable String country);
	/**
	 * Only email is required here; every other argument, termsAccepted included, may be null.
	 */
	@NonNull Promise<FavoriteProgram, Error, Float> fetchUserPreferences(@NonNull String email, @Nullable String password, @Nullable String givenName, @Nullable Boolean termsAccepted, @Nullable Boolean marketingConsentAccepted, @Nullable String captchaResponse, @Nullable String locale, @Nullable String country);
	/**
	 * data must not be null, and the returned promise is never null.
	 */
	@NonNull Promise<Object, Error, Float> uploadData(@NonNull PushNotificationCategoryEntity data);
	Promise<List<GlobalAsset>, Error, Float> fetchNotificationList();
	@NonNull Promise<Object, Error, Float> requestPasswordReset(String contextPath);
	Promise<CiamRolloutPhaseRestData, Error, Float> fetchCiamRolloutPhase();
	/**
	 * A null lastServerSyncTime asks for the newest notifications rather than those created before it.
	 */
	Promise<List<NotificationRestData>, Error, Float> fetchNotifications(@Nullable String url, @Nullable Long lastServerSyncTime);
	/**
	 * url is required, while documentList may be null.
	 */
	Promise<List<ApplianceDocumentRestData>, Error, Float> fetchApplianceDocuments(@NonNull String url, @Nullable List<DocumentType> documentList);


	@NonNull Promise<FavoritesMetaData, Error, Float> fetchFavorites(@NotNull String url);

	Promise<Object, Error, Float> setApplianceFlag(NestHousehold household, boolean push);
	Promise<Object, Error, Float> setApplianceOption(NestHousehold household, String option);
	Promise<Object, Error, Float> setOptionFlag(NestFeature inbox, boolean push);
	//Inventory
	Promise<List<InventoryItem>, Error, Float> syncInventory();
	Promise<List<InventoryItem>, Error, Float> fetchInventory(String id);

	Promise<List<DemoApplianceRestData>, Error, Float> fetchDemoAppliances();
	Promise<Object, Error, Float> removeFavorite(String favoriteId);
	Promise<Object, Error, Float> syncAppliance(String passList);
	/**
	 * Takes a boxed Boolean, so null can be passed where a primitive boolean would not allow it.
	 */
	Promise<Object, Error, Float> setTrackingEnabled(Boolean trackingEnabled);


	Promise<List<AmazonDashSettings>, Error, Float> fetchApplianceList();
	Promise<Object, Error, Float> updateApplianceList(HomeApplianceData applianceData, List<String> appliances);
	/**
	 * Takes a name and a primitive boolean, so a value is always supplied; setBooleanValue below
	 * has the same shape.
	 */
	Promise<Object, Error, Float> setFlag(String name, boolean value);
	Promise<Object, Error, Float> setBooleanValue(String name, boolean value);
	/**
	 * The setting name is required.
	 */
	Promise<Object, Error, Float> deleteSetting(@NonNull String name);
	Promise<Object, Error, Float> setDimensions(int width, int height);
	/**
	 * setIntegerValue and updateIntValue share the same key-and-int shape; which request each
	 * sends is up to the implementation.
	 */
	Promise<Object, Error, Float> setIntegerValue(String key, int val);
	Promise<Object, Error, Float> updateIntValue(String key, int value);
	Promise<Object, Error, Float> setValueWithLimit(String key, boolean value, int limit);
	Promise<Object, Error, Float> setStateFlag(NestHomeAppliance appliance, boolean push);
	/**
	 * key, context and the appliance list are required; only token may be null.
	 */
	Promise<Object, Error, Float> fetchAppliancesFor(@NonNull String key, @Nullable String token, @NonNull String context, @NonNull List<String> appliances);
	Promise<Object, Error, Float> deleteItem(String context);
	/**
	 * Only name, modelId and alias are marked non-null; the ids and the two Calendar timestamps
	 * carry no annotation.
	 */
	Promise<Object, Error, Float> createSmartDevice(@NonNull String name, @NonNull String modelId, @NonNull String alias, String deviceId, String customerDeviceId, Calendar createTimestamp, Calendar changeTimestamp, String applianceId);
	Promise<Object, Error, Float> fetchSmartDevice(String accountId);
	Promise<SmartDeviceResponse, Error, Float> updateSmartDevice(String deviceId);
	/**
	 * Both passwords are required.
	 */
	Promise<Object, Error, Float> changePassword(@NonNull String previousPassword, @NonNull String newPassword);
	Promise<Object, Error, Float> deleteAccount(String password);
	Promise<Object, Error, Float> removeSession(String remember);
	Promise<Account, Error, Float> fetchAccountByName(String username);
	Promise<Account, Error, Float> fetchAccountByEmail(String name);
	/**
	 * token is required and the returned promise is never null, unlike fetchAccountByName and
	 * fetchAccountByEmail, which carry no annotations.
	 */
	@NonNull Promise<Account, Error, Float> fetchAccountByToken(@NonNull String token);
	/**
	 * The boxed marketingConsent may be null, while the returned promise is never null.
	 */
	@NonNull Promise<Object, Error, Float> updateAccountProfile(String firstname, String lastname, Boolean marketingConsent);
	Promise<Object, Error, Float> renameAppliance(String name, String type);
	Promise<Object, Error, Float> updateSetting(String key, String value);
	/**
	 * value is untyped, so any object can be passed for the property named under key.
	 */
	Promise<Object, Error, Float> setProperty(String key, String name, Object value);
	Promise<Object, Error, Float> removeAppliance(String id);
	/**
	 * email and password are required and first may be null; the promise resolves with a String
	 * rather than an Account.
	 */
	@NonNull Promise<String, Error, Float> registerAccount(@NonNull String email, @NonNull String password, @Nullable String first);


	Promise<LegalData, Error, Float> fetchLegalData(String url);
	Promise<IntegratedServiceLegalResponse, Error, Float> fetchIntegratedServiceLegal(String accountId);
	Promise<List<ReplenishmentSettings>, Error, Float> fetchAccountLinks();
	Promise<Object, Error, Float> setPreference(String name, String value, boolean force);
	/**
	 * push is a primitive boolean, so a value is always given.
	 */
	Promise<Object, Error, Float> setAccountFlag(String key, boolean push);
	/**
	 * The controller is typed to HomeApplianceViewModel; body is a name-to-value map passed along
	 * with the selection flag.
	 */
	Promise<EasyStartResponse, Error, Float> updateEasyStart(HomeApplianceController<HomeApplianceViewModel> applianceController, boolean selection, Map<String,Object> body);

	/** Confirms the code of the verification SMS sent to the phone number. */
	Promise<Object, Error, Float> confirmPin(String phoneNumber, String code);

	/** Logs out every mobile device of the account. */
	Promise<Object, Error, Float> logoutAllSmartDevices();

	/** Deletes one item of the inventory. */
	Promise<Object, Error, Float> deleteInventoryItem(String itemId);

	/** Changes the given fields (e.g. its status) of one item of the inventory. */
	Promise<Object, Error, Float> patchInventoryItem(String itemId, Map<String, Object> fields);

	/** The local file path of an appliance camera image, downloaded for the account when needed. */
	Promise<String, Error, Float> loadCameraImage(Account account, String imagePath, String haId);

	/** The local path of a media item's file, downloaded first when needed. */
	Promise<String, Error, Float> getMediaFilePath(String haId, String mediaId, String mimeType);

	/** The local path of a video's preview image, downloaded first when needed. */
	Promise<String, Error, Float> downloadMediaPreviewImagePath(String haId, String mediaId, String mimeType);

	/** Deletes a media item of the appliance. */
	Promise<Object, Error, Float> deleteMediaItems(String haId, String mediaId);

	/** Sets the number of tabs available in the appliance's tab counter. */
	Promise<Object, Error, Float> setTabCount(String haId, int tabs);

	/** Sets the tab count at which the appliance's tab counter reports a lack of tabs. */
	Promise<Object, Error, Float> setAdrsThreshold(String haId, int threshold);

	/** Orders tabs for the appliance through the replenishment service now. */
	Promise<Object, Error, Float> triggerAdrsOrder(String haId);

	/** The pairing data of the replenishment service for the appliance. */
	Promise<ADRSPairingData, Error, Float> getAdrsUrl(String haId);

	/** The server's time; callers use it to check that the back end is reachable. */
	Promise<Object, Error, Float> fetchServerTime();

	/** The setup-instruction categories ("SAP", "WPS", "LAN", ...) the back end lists for an appliance vib. */
	Promise<List<String>, Error, Float> requestSetupInstructionCategories(String vib);

	/** The legal agreement modal is gone: requests held back while it was shown go on. */
	void onAgreementModalClosed();

	/** Archives one notification of the history on the server. */
	Promise<Object, Error, Float> archiveNotification(String notificationId);

	/** Cancels a pending appliance invitation. */
	Promise<Object, Error, Float> cancelInvitation(String inviterId);

	/** Invites a user (by email) to the appliance, optionally to take over its superuser rights. */
	Promise<Object, Error, Float> inviteUser(String applianceId, String email, Boolean transferSuperUserRights);

	/** Deregisters the appliance from the Amazon Dash replenishment service. */
	Promise<Object, Error, Float> addFavorite(String applianceId);

	/** Fetches and stores the push notification configurations of the account's appliances. */
	Promise<List<PushConfiguration>, Error, Float> fetchStatus();
}

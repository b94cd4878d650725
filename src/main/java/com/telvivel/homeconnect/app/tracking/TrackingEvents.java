/*
 * Holds the string constants used by tracking for screen names, event names, attribute keys and
 * attribute values; none of it computes or sends anything. Every field is a public static final
 * String set from a literal, so each is a compile-time constant that the Java compiler copies into
 * the class files of any code that reads it. A changed value therefore takes effect only in
 * calling code that is recompiled, and a stale build keeps sending the old string. Screen names
 * are mostly single CamelCase words, event names are dot-separated segments such as Tap.Button.X,
 * and attribute keys are upper snake case. Several fields share one string, and five hold
 * String.format patterns that callers must fill before use.
 */
package com.telvivel.homeconnect.app.tracking;

/**
 * This class consists only of constants and defines the events, screens, attribute keys and values which can be tracked.
 */
@SuppressWarnings("unused")
public class TrackingEvents {

    /**
     * The only constructor is private, so no code outside this class can create an instance or
     * subclass it. The class has no instance members, so an instance would carry nothing anyway.
     */
    private TrackingEvents() {
    }

    /**
     * String comparison through equals or a switch is exact and case-sensitive, so a new entry
     * must match the receiving side character for character. That includes the dots and the
     * capitalisation.
     */
    public static final String homeScreen = "Home";

    public static final String onboardingScreen = "Onboarding";

    public static final String applianceInformationScreen = "ApplianceInformation";

    public static final String setupDemoApplianceSelection = "Setup.DemoApplianceSelection";

    /**
     * Holds the same string as appliancesScreen, so events sent with either field cannot be told
     * apart by value. Both fields also cannot appear as case labels in one switch, because Java
     * rejects duplicate labels.
     */
    public static final String appliancesSection = "Appliances";

    public static final String partnersScreen = "Partners";

    public static final String legalInformationScreen = "LegalInformation";

    public static final String termsScreen = "Terms";

    public static final String debuggingScreen = "Debugging";

    public static final String privacyScreen = "Privacy";

    public static final String smsChina = "SMS.China";

    /**
     * The adjust fields, down to adjustCampaignDataReceived, separate words with a space rather
     * than a dot. Any code that splits names on dots therefore sees each of them as a single
     * segment.
     */
    public static final String adjustAdgroup = "Adjust Adgroup";

    public static final String adjustCampaign = "Adjust Campaign";

    public static final String adjustNetwork = "Adjust Network";

    public static final String adjustCreative = "Adjust Creative";

    public static final String adjustClickLabel = "Adjust ClickLabel";

    public static final String adjustTrackerName = "Adjust TrackerName";

    public static final String adjustTrackerToken = "Adjust TrackerToken";

    public static final String adjustAdId = "Adjust AdID";

    public static final String adjustCampaignDataReceived = "Adjust Campaign Data Received";

    public static final String easyAdjust = "Easy.Adjust";

    public static final String setupPartner = "Setup.Partner";

    public static final String homeConnectInformationScreen = "HomeConnectInformation";

    public static final String checkRequestPin = "Check.RequestPin";

    public static final String checkConfirmPin = "Check.ConfirmPin";

    public static final String easyStart = "Easy.Start";

    /**
     * From here the fields ending in Key are attribute keys in upper snake case. They are
     * interleaved with dotted event names, so the suffix and the string's form show a field's
     * role, not its position in the file.
     */
    public static final String logoutAllKey = "LOGOUT_ALL";

    public static final String pairedAppliancesKey = "PAIRED_APPLIANCES";

    public static final String eNumberKey = "E_NUMBER";

    public static final String demoAppliancesKey = "DEMO_APPLIANCES";

    /**
     * Sits among the attribute keys but is a dotted event name, not a key.
     */
    public static final String teaserTracking = "Teaser.Tracking";

    public static final String notificationKey = "NOTIFICATION_KEY";

    public static final String actionKey = "ACTION_KEY";

    public static final String sdidKey = "SDID";

    public static final String vibKey = "VIB";

    public static final String pseudoVibKey = "PSEUDO_VIB";

    public static final String comVersionKey = "COM_VERSION";

    public static final String haVersionKey = "HA_VERSION";

    public static final String loginTypeKey = "LOGIN_TYPE";

    public static final String sharedChannelKey = "SHARED_CHANNEL";

    public static final String notificationLevelKey = "NOTIFICATION_LEVEL";

    public static final String notificationTitleKey = "NOTIFICATION_TITLE";

    public static final String actionTitleKey = "ACTION_TITLE";

    public static final String teaserPositionKey = "TEASER_POSITION";

    public static final String teaserImageUrlKey = "TEASER_IMAGE_URL";

    public static final String teaserOriginKey = "TEASER_ORIGIN";

    public static final String teaserDestinationKey = "TEASER_DESTINATION";

    public static final String teaserTitleKey = "TEASER_TITLE";

    public static final String regTypeKey = "REG_TYPE";

    public static final String brandKey = "BRAND";

    public static final String applianceTypeKey = "APPLIANCE_TYPE";

    public static final String appTypeKey = "APP_TYPE";

    public static final String pairingTypeKey = "PAIRING_TYPE";

    public static final String selectedColorKey = "SELECTED_COLOR";

    public static final String recipeIdKey = "RECIPE_ID";

    public static final String quickActionNameKey = "QUICK_ACTION_NAME";

    public static final String locationKey = "LOCATION";

    public static final String adrsKey = "ADRS";

    /**
     * APP_SECTION1 and APP_SECTION2 are two separate keys. A value for each is attached under its
     * own key rather than as one combined value.
     */
    public static final String appSection1Key = "APP_SECTION1";

    public static final String appSection2Key = "APP_SECTION2";

    public static final String videoTypeKey = "VIDEO_TYPE";

    /**
     * Differs from tapContinueButton, which is Tap.Button.Continue, so the two produce distinct
     * events even though both names mention Continue.
     */
    public static final String tapContinue = "Tap.Continue";

    public static final String tapSkipButton = "Tap.Button.Skip";

    public static final String tapShowButton = "Tap.Button.Show";

    public static final String tapAddButton = "Tap.Button.Add";

    public static final String tapCancelButton = "Tap.Button.Cancel";

    public static final String tapAddHaButton = "Tap.Button.AddHA";

    public static final String tapSetupHaButton = "Tap.Button.SetupHA";

    public static final String tapAddDemoHaButton = "Tap.Button.AddDemoHA";

    /**
     * The three ContactPopUp button events share the prefix Tap.Button.ContactPopUp. The popup
     * itself uses the separate name setupContactPopUp, which is Setup.ContactPopUp.
     */
    public static final String tapContactPopUpHotline = "Tap.Button.ContactPopUp.Hotline";

    public static final String tapContactPopUpEmail = "Tap.Button.ContactPopUp.Email";

    public static final String tapContactPopUpWebsite = "Tap.Button.ContactPopUp.Website";

    public static final String tapShowTos = "Tap.Show.TOS";

    public static final String tapShowDpt = "Tap.Show.DPT";

    public static final String tapQuickAction = "Tap.QuickAction";

    public static final String tapEnableBluetooth = "Tap.Button.EnableBluetooth";

    public static final String tapSkipBluetooth = "Tap.Button.SkipBluetooth";

    public static final String tapEnableLocation = "Tap.Button.EnableLocation";

    public static final String tapSkipLocation = "Tap.Button.SkipLocation";

    public static final String tapShowExtendedNetworkSettings = "Tap.Button.Show.ExtendedNetworkSettings";

    public static final String submitLogin = "Submit.Login";

    public static final String submitRegister = "Submit.Register";

    public static final String registrationScreen = "Registration";

    public static final String loginSuccess = "Login.Success";

    /**
     * Its string Tap.Button.Start is a prefix of tapStartSap, tapStartWps and tapStartLan. A
     * filter that matches on the start of a string would catch all four, while an exact match
     * tells them apart.
     */
    public static final String tapStart = "Tap.Button.Start";

    public static final String tapStartSap = "Tap.Button.Start.SAP";

    public static final String tapStartWps = "Tap.Button.Start.WPS";

    public static final String tapStartLan = "Tap.Button.Start.LAN";

    public static final String setupRequirementsCheck = "Setup.RequirementsCheck";

    public static final String setupENumber = "Setup.ENumber";

    /**
     * The six leaflet names form three pairs over WPS, LAN and SAP, each with and without
     * DigitalLeaflet. Their middle parts match the strings of wpsValue, lanValue and sapValue.
     */
    public static final String setupWpsNoDigitalLeaflet = "Setup.WPSNoDigitalLeaflet";

    public static final String setupWpsDigitalLeaflet = "Setup.WPSDigitalLeaflet";

    public static final String setupLanDigitalLeaflet = "Setup.LANDigitalLeaflet";

    public static final String setupLanNoDigitalLeaflet = "Setup.LANNoDigitalLeaflet";

    public static final String setupSapNoDigitalLeaflet = "Setup.SAPNoDigitalLeaflet";

    public static final String setupSapDigitalLeaflet = "Setup.SAPDigitalLeaflet";

    public static final String setupHaSearch = "Setup.HASearch";

    public static final String setupGetPrintedGuide = "Setup.GetPrintedGuide";

    public static final String setupGetWifiCredentials = "Setup.GetWifiCredentials";

    public static final String setupChooseConnectionMethod = "Setup.ChooseConnectionMethod";

    public static final String setupENumberHint = "Setup.ENumber.Hint";

    public static final String setupGeneralInformation = "Setup.GeneralInformation";

    public static final String setupConnectBluetooth = "Setup.ConnectBluetooth";

    public static final String setupTurnOnBluetooth = "Setup.TurnOnBluetooth";

    public static final String setupBluetoothLost = "Setup.BluetoothLost";

    /**
     * Unlike setupBluetoothLost and setupBluetoothSecurityFailed, this string has a dot after
     * Bluetooth, giving three segments instead of two.
     */
    public static final String setupBluetoothNotFound = "Setup.Bluetooth.NotFound";

    public static final String setupBluetoothSecurityFailed = "Setup.BluetoothSecurityFailed";

    public static final String setupAllowLocation = "Setup.AllowLocation";

    public static final String setupTurnOnLocation = "Setup.TurnOnLocation";

    public static final String setupCredentialInput = "Setup.CredentialInput";

    public static final String setupSapSettingsInfo = "Setup.SAPSettingsInfo";

    public static final String setupSapConnectToHotspot = "Setup.SAPConnectToHotspot";

    /**
     * Puts a dot after SAP, while setupSapSettingsInfo and setupSapConnectToHotspot join SAP
     * directly to the next word. For example, Setup.SAP.ShareCredentials differs in form from
     * Setup.SAPSettingsInfo.
     */
    public static final String setupSapShareCredentials = "Setup.SAP.ShareCredentials";

    public static final String setupHaSynchronisation = "Setup.HASynchronisation";

    public static final String setupHaSuccessfullyPaired = "Setup.HASuccessfullyPaired";

    public static final String setupFirstBasicSettings = "Setup.FirstBasicSettings";

    public static final String setupNoAvailableInstruction = "Setup.NoAvailableInstruction";

    public static final String setupWaitForPairingGuidance = "Setup.WaitForPairingGuidance";

    public static final String setupWaitForPairingNoGuidance = "Setup.WaitForPairingNoGuidance";

    public static final String setupWaitForPairingCustomerServiceFallback = "Setup.WaitForPairingCustomerServiceFallback";

    public static final String setupSelectGuide = "Setup.SelectGuide";

    public static final String setupPairingFoundAvailableHa = "Setup.Pairing.FoundAvailableHA";

    public static final String setupPairingDone = "Setup.Pairing.Done";

    /**
     * These three setup outcomes are single undotted words, unlike the dotted Setup.* event names
     * around them. For example, SetupSuccess is not the same string as Setup.Success.
     */
    public static final String setupSuccessScreen = "SetupSuccess";

    public static final String setupSkippedScreen = "SetupSkipped";

    public static final String setupFailedScreen = "SetupFailed";

    /**
     * The LoggedIn and LoggedOut variants encode the login state in the event name itself.
     * loggedInKey, by contrast, is a separate attribute key.
     */
    public static final String setupSapFoundAvailableHaLoggedIn = "Setup.SAP.FoundAvailableHA.LoggedIn";

    public static final String setupSapFoundAvailableHaLoggedOut = "Setup.SAP.FoundAvailableHA.LoggedOut";

    public static final String setupContactPopUp = "Setup.ContactPopUp";

    public static final String tipsAndTricksScreen = "TipsAndTricks";

    /**
     * Duplicates the string of appliancesSection, so both fields describe the same tracked value.
     */
    public static final String appliancesScreen = "Appliances";

    public static final String accessoriesScreen = "Accessories";

    public static final String notificationCenterScreen = "NotificationCenter";

    /**
     * Shares its string with assistFeature, so a screen event and a feature event named this way
     * carry the same text.
     */
    public static final String assistScreen = "Assist";

    public static final String recipesScreen = "Recipes";

    public static final String dashScreen = "Dash";

    public static final String discoverScreen = "Discover";

    public static final String qrScannerScreen = "QRScanner";

    /**
     * topValue and bottomValue are lower case, unlike capitalised values such as lanValue or
     * guidedValue. Exact comparison treats top and Top as different strings.
     */
    public static final String topValue = "top";

    public static final String bottomValue = "bottom";

    public static final String tapShareIcon = "Tap.ShareIcon";

    public static final String tapDeleteIcon = "Tap.DeleteIcon";

    /**
     * Three separate events, Disable, Enable and OptOut, each under the shared prefix
     * Tap.Tracking.
     */
    public static final String tapTrackingDisable = "Tap.Tracking.Disable";

    public static final String tapTrackingEnable = "Tap.Tracking.Enable";

    public static final String tapTrackingOptOut = "Tap.Tracking.OptOut";

    public static final String tapRemoveAppliance = "Tap.RemoveAppliance";

    public static final String tapInviteUserButton = "Tap.Button.InviteUser";

    public static final String tapCancelInviteUserButton = "Tap.Button.CancelInviteUser";

    public static final String tapRestartButton = "Tap.Button.Restart";

    public static final String tapRestartCredentialsInput = "Tap.Button.RestartCredentialsInput";

    /**
     * The string ends in OK, all upper case, while the other button names use CamelCase.
     */
    public static final String tapOk = "Tap.Button.OK";

    public static final String tapNext = "Tap.Button.Next";

    public static final String tapStop = "Tap.Button.Stop";

    public static final String tapDone = "Tap.Button.Done";

    public static final String tapRetryButton = "Tap.Button.Retry";

    public static final String tapBurnProtectionInfo = "Tap.Button.BurnProtectionInfo";

    public static final String tapAddToInventoryListButton = "Tap.Button.AddToInventoryList";

    public static final String tapHomeApplianceTile = "Tap.HomeAppliance.Tile";

    public static final String tapChangePasswordButton = "Tap.Button.ChangePassword";

    public static final String tapSendUserInvitationButton = "Tap.Button.SendUserInvitation";

    public static final String tapCancelPendingInvitationButton = "Tap.Button.CancelPendingInvitation";

    /**
     * The Send and Cancel variants put their word before CancelPendingInvitation.
     * tapCancelPendingInvitationButton's string is therefore not a prefix of either of them.
     */
    public static final String tapSendCancelPendingInvitationButton = "Tap.Button.Send.CancelPendingInvitation";

    public static final String tapCancelCancelPendingInvitationButton = "Tap.Button.Cancel.CancelPendingInvitation";

    public static final String tapAddFavoriteButton = "Tap.Button.AddFavorite";

    public static final String tapUpdateFavoriteButton = "Tap.Button.UpdateFavorite";

    public static final String tapRemoveFavoriteButton = "Tap.Button.RemoveFavorite";

    public static final String tapFavoriteOkButton = "Tap.Button.Favorite.OK";

    public static final String tapStoreAsFavoriteButton = "Tap.Button.StoreAsFavorite";

    public static final String tapMailClient = "Tap.Button.MailClient";

    public static final String tapGoToDeviceWifiSettings = "Tap.Button.GoToDeviceWifiSettings";

    public static final String tapContinueButton = "Tap.Button.Continue";

    public static final String tapQrScanButton = "Tap.Button.QRScan";

    /**
     * Must be filled with String.format before use. For example,
     * String.format(tapButtonDetailsFormat, "Oven") gives Tap.Button.Oven.Details, and a missing
     * argument throws MissingFormatArgumentException.
     */
    public static final String tapButtonDetailsFormat = "Tap.Button.%s.Details";

    /**
     * LAN, WPS and SAP match the suffixes of tapStartLan, tapStartWps and tapStartSap, such as
     * Tap.Button.Start.LAN.
     */
    public static final String lanValue = "LAN";

    public static final String wpsValue = "WPS";

    public static final String sapValue = "SAP";

    /**
     * InHouse and OutOfHouse form a pair of CamelCase values.
     */
    public static final String inHouseValue = "InHouse";

    public static final String outOfHouseValue = "OutOfHouse";

    public static final String guidedValue = "Guided";

    public static final String recipeValue = "Recipe";

    public static final String tapValue = "Tap";

    public static final String myHomeAppliancesScreen = "MyHomeAppliances";

    public static final String connectedDryScreen = "ConnectedDry";

    /**
     * Filled through %s. For example, String.format(appliancesInventoryDetailsFormat, "Fridge")
     * gives Appliances.Fridge.Inventory.Details. Any object is accepted, since %s calls
     * String.valueOf on it.
     */
    public static final String appliancesInventoryDetailsFormat = "Appliances.%s.Inventory.Details";

    public static final String notificationSettingsScreen = "NotificationSettings";

    public static final String marketingPermissionsScreen = "MarketingPermissions";

    public static final String shoppingServicesScreen = "ShoppingServices";

    public static final String myButtonOverviewScreen = "MyButtonOverview";

    public static final String myButtonConfigScreen = "MyButtonConfig";

    public static final String internalWebViewScreen = "InternalWebView";

    public static final String downloadableProgramsScreen = "DownloadablePrograms";

    public static final String integratedServicesScreen = "IntegratedServices";

    public static final String mobileDevicesScreen = "MobileDevices";

    public static final String updateSettingsScreen = "UpdateSettings";

    public static final String transferSuperUserRights = "Transfer.SuperUser.Rights";

    public static final String checkHaListVisible = "Check.HAList.Visible";

    public static final String checkHaListNotVisible = "Check.HAList.NotVisible";

    public static final String checkShareCredentialsFind = "Check.ShareCredentials.Find";

    public static final String checkShareCredentialsSend = "Check.ShareCredentials.Send";

    public static final String checkShareCredentialsReconnect = "Check.ShareCredentials.Reconnect";

    /**
     * The three synchronisation checks differ only in the trailing step number, Step1 to Step3.
     * Each is its own constant rather than a pattern.
     */
    public static final String checkHaSynchronisationStep1 = "Check.HASynchronisation.Step1";

    public static final String checkHaSynchronisationStep2 = "Check.HASynchronisation.Step2";

    public static final String checkHaSynchronisationStep3 = "Check.HASynchronisation.Step3";

    public static final String checkSapHaConnection = "Check.SAP.HAConnection";

    public static final String checkSapHaBinding = "Check.SAP.HABinding";

    public static final String checkServerConnection = "Check.ServerConnection";

    public static final String checkChangePasswordLogoutAll = "Check.ChangePassword.LogoutAll";

    public static final String tapCiamMigrationMigrateNew = "Tap.Button.CiamMigration.Migrate.New";

    public static final String tapCiamMigrationMigrateLogin = "Tap.Button.CiamMigration.Migrate.Login";

    public static final String tapCiamMigrationRemindMeLater = "Tap.Button.CiamMigration.RemindMeLater";

    public static final String tapCiamMigrationLoadMore = "Tap.Button.CiamMigration.LoadMore";

    public static final String tapCiamMigrationLogout = "Tap.Button.CiamMigration.Logout";

    public static final String tapChangePasswordLogoutAllGoToMobileDevices = "Tap.ChangePassword.LogoutAll.GoToMobileDevicesSection";

    public static final String assistantCustomerPermissions = "Assistant.CustomerPermissions";

    public static final String assistantCustomerPermissionsSend = "Assistant.CustomerPermissions.Send";

    /**
     * Upper snake case like the other keys. It is separate from the two %d error formats below,
     * which put a number into the event name itself.
     */
    public static final String errorIdKey = "ERROR_ID";

    /**
     * %d needs an integral argument. For example,
     * String.format(cancelPendingInvitationErrorFormat, 404) gives
     * CancelPendingInvitation.Error.404, while passing the String "404" throws
     * IllegalFormatConversionException.
     */
    public static final String cancelPendingInvitationErrorFormat = "CancelPendingInvitation.Error.%d";

    /**
     * Same %d rule as cancelPendingInvitationErrorFormat. For example, 500 gives
     * Invite.User.Error.500.
     */
    public static final String inviteUserErrorFormat = "Invite.User.Error.%d";

    public static final String accountSetupScreen = "AccountSetup";

    public static final String inviteUserToHomeAppliance = "InviteUserToHomeAppliance";

    public static final String formScreen = "Form";

    /**
     * The second segment is upper case, UPDATE, while firmwareDownload uses Download.
     * Case-sensitive comparison keeps this spelling distinct from Firmware.Update.
     */
    public static final String firmwareUpdate = "Firmware.UPDATE";

    /**
     * Filled through %s. For example, "Dishwasher" gives
     * Appliances.Dishwasher.SmartHygienicSystem.
     */
    public static final String appliancesSmartHygienicSystemFormat = "Appliances.%s.SmartHygienicSystem";

    public static final String tapAppliancePhone = "Tap.Appliance.Phone";

    /**
     * Has the same string as tapApplianceHotline, Tap.Appliance.Hotline, so the two fields send
     * identical events.
     */
    public static final String tapApplianceHotlineContact = "Tap.Appliance.Hotline";

    /**
     * Extends the shared hotline string with .RemoteDiagnostics, so it is distinct from both
     * hotline fields.
     */
    public static final String tapApplianceHotlineRemoteDiagnostics = "Tap.Appliance.Hotline.RemoteDiagnostics";

    public static final String tapApplianceInformation = "Tap.Appliance.ApplianceInformation";

    public static final String tapApplianceUserManual = "Tap.Appliance.UserManual";

    public static final String tapApplianceGuidedRecipe = "Tap.Appliance.GuidedRecipe";

    public static final String tapApplianceEasyStart = "Tap.Appliance.EasyStart";

    /**
     * Identical in value to tapApplianceHotlineContact.
     */
    public static final String tapApplianceHotline = "Tap.Appliance.Hotline";

    public static final String tapApplianceCoffeePlaylist = "Tap.Appliance.CoffeePlaylist";

    public static final String tapApplianceFridgeCameras = "Tap.Appliance.FridgeCameras";

    public static final String tapApplianceAutomaticProgram = "Tap.Appliance.AutomaticProgram";

    public static final String tapApplianceInventoryList = "Tap.Appliance.InventoryList";

    public static final String tapApplianceRecentlyPrepared = "Tap.Appliance.RecentlyPrepared";

    public static final String tapApplianceCleaningRobotMap = "Tap.Appliance.CleaningRobotMap";

    public static final String tapApplianceStatistics = "Tap.Appliance.Statistics";

    public static final String tapApplianceConnectedDry = "Tap.Appliance.ConnectedDry";

    public static final String tapApplianceControl = "Tap.Appliance.Control";

    public static final String tapApplianceSettings = "Tap.Appliance.Settings";

    public static final String tapApplianceTaskPlanning = "Tap.Appliance.TaskPlanning";

    public static final String tapNotificationAction = "Tap.Notification.Action";

    public static final String tapNotificationCenterLoadMore = "Tap.NotificationCenter.LoadMore";

    public static final String taskCreationScreen = "TaskCreation";

    public static final String taskPlannerScreen = "TaskPlanner";

    public static final String firmwareDownload = "Firmware.Download";

    /**
     * Without the Tap. prefix. It is a different string from
     * tapReplenishmentNotificationThresholdChange, so the two events are counted apart.
     */
    public static final String replenishmentNotificationThresholdChange = "Replenishment.NotificationThreshold.Change";

    public static final String tapChangeApplianceOrder = "Tap.ChangeApplianceOrder";

    public static final String tapRegistrationDownloadPdfTerms = "Tap.Registration.Download.PDF.Terms";

    public static final String tapRegistrationDownloadPdfPrivacy = "Tap.Registration.Download.PDF.Privacy";

    public static final String mapScreen = "Map";

    public static final String scrollHorizontal = "Scroll.Horizontal";

    /**
     * Same string as assistScreen.
     */
    public static final String assistFeature = "Assist";

    public static final String vitoFullScreenImageScreen = "VitoFullScreenImage";

    public static final String vitoFullScreenVideoScreen = "VitoFullScreenVideo";

    public static final String applianceDocumentsScreen = "ApplianceDocuments";

    public static final String recentlyPreparedScreen = "RecentlyPrepared";

    public static final String confirmInstallation = "ConfirmInstallation";

    /**
     * NO and YES are upper case. They are ordinary strings, not booleans, so anything reading them
     * back compares text.
     */
    public static final String noValue = "NO";

    public static final String yesValue = "YES";

    public static final String demoKey = "DEMO";

    public static final String appVersionKey = "APP_VERSION";

    public static final String installingValue = "Installing";

    public static final String runningValue = "Running";

    /**
     * Contains a slash, unlike the other values. Any code that splits on slashes would cut it in
     * two.
     */
    public static final String notAvailableValue = "N/A";

    public static final String sendProgram = "Send.Program";

    public static final String pauseProgram = "Pause.Program";

    public static final String continueProgram = "Continue.Program";

    /**
     * Holds Start.Program, the same string as startProgram. The Send in the field name does not
     * appear in the value.
     */
    public static final String startProgramSend = "Start.Program";

    public static final String appCidKey = "APP_CID";

    public static final String setupGetApplianceProximity = "Setup.GetApplianceProximity";

    public static final String setupAllowBluetooth = "Setup.AllowBluetooth";

    public static final String hcidKey = "HCID";

    public static final String registrationReminderNotificationShow = "Registration.Reminder.Notification.Show";

    public static final String qrScannerResultSuccess = "QRScanner.Result.Success";

    public static final String qrScannerResultQrCodeNotValid = "QRScanner.Result.QRCodeNotValid";

    public static final String qrScannerResultQrCodeNotRelatedToSetup = "QRScanner.Result.QRCodeNotRelatedToSetup";

    public static final String notificationContextTypeKey = "NOTIFICATION_CONTEXT_TYPE";

    public static final String notificationContextSourceKey = "NOTIFICATION_CONTEXT_SOURCE";

    public static final String notificationContextIdentifierKey = "NOTIFICATION_CONTEXT_IDENTIFIER";

    /**
     * email and phonenumber are all lower case with no separator, unlike the CamelCase values.
     */
    public static final String emailValue = "email";

    public static final String phoneNumberValue = "phonenumber";

    public static final String pageKey = "PAGE";

    public static final String urlScreen = "Url";

    /**
     * Upper case like lanValue, wpsValue and sapValue, but no Tap.Button.Start variant ends in BT.
     */
    public static final String btValue = "BT";

    public static final String profileScreen = "Profile";

    public static final String personalDataScreen = "PersonalData";

    /**
     * Spells WiFi with a capital F, while setupGetWifiCredentials uses Wifi. Exact matching keeps
     * these spellings apart.
     */
    public static final String checkPersonalWifiConnection = "Check.PersonalWiFiConnection";

    public static final String checkPersonalWifiSignal = "Check.PersonalWiFiSignal";

    public static final String homeApplianceSoftwareUpdatesScreen = "HomeApplianceSoftwareUpdates";

    public static final String requestReview = "Request.Review";

    public static final String tapAddAppliance = "Tap.AddAppliance";

    public static final String checkChangePasswordChangePassword = "Check.ChangePassword.ChangePassword";

    public static final String tapPlaylistActivate = "Tap.Playlist.Activate";

    public static final String tapPlaylistDeactivate = "Tap.Playlist.Deactivate";

    public static final String firstSettingsScreen = "FirstSettings";

    public static final String inventoryAddItem = "Inventory.AddItem";

    public static final String inventoryRemoveItem = "Inventory.RemoveItem";

    public static final String privacyAndUsageDataScreen = "PrivacyAndUsageData";

    public static final String startVideo = "Start.Video";

    public static final String changePasswordScreen = "ChangePassword";

    public static final String controlScreen = "Control";

    /**
     * Its string is controlScreen's string followed by .Mcp, so Control is a prefix of
     * Control.Mcp.
     */
    public static final String controlMcpScreen = "Control.Mcp";

    public static final String summaryScreen = "Summary";

    public static final String settingsScreen = "Settings";

    public static final String resultScreen = "Result";

    /**
     * Four separate events, enable and disable for IPv4 and for IPv6, each under the prefix
     * Tap.Switch.
     */
    public static final String tapSwitchIpv4Enable = "Tap.Switch.IPv4.Enable";

    public static final String tapSwitchIpv4Disable = "Tap.Switch.IPv4.Disable";

    public static final String tapSwitchIpv6Enable = "Tap.Switch.IPv6.Enable";

    public static final String tapSwitchIpv6Disable = "Tap.Switch.IPv6.Disable";

    public static final String loggedInKey = "LOGGED_IN";

    public static final String statisticsScreen = "Statistics";

    public static final String tapServiceEmail = "Tap.Service.Email";

    public static final String fridgeContentsScreen = "FridgeContents";

    public static final String tapCookProcessorAutomaticWebsite = "Tap.CookProcessor.Automatic.Website";

    public static final String customerPermissionValueKey = "CUSTOMER_PERMISSION_VALUE";

    public static final String inventoryScreen = "Inventory";

    /**
     * Each of the four filter values below is this key's string followed by an underscore and a
     * suffix. For example, the key CONTENT_FILTER_TYPE gives the value CONTENT_FILTER_TYPE_SEARCH.
     */
    public static final String contentFilterTypeKey = "CONTENT_FILTER_TYPE";

    public static final String contentFilterTypeCategoriesValue = "CONTENT_FILTER_TYPE_CATEGORIES";

    public static final String contentFilterTypeFeaturePromotionValue = "CONTENT_FILTER_TYPE_FEATUREPROMOTION";

    public static final String contentFilterTypeKeywordsValue = "CONTENT_FILTER_TYPE_KEYWORDS";

    public static final String contentFilterTypeSearchValue = "CONTENT_FILTER_TYPE_SEARCH";

    public static final String easyStartScreen = "EasyStart";

    public static final String tapInstallationGuide = "Tap.InstallationGuide";

    public static final String tapNoInstallationGuide = "Tap.NoInstallationGuide";

    public static final String tapWhereCanIFindGuide = "Tap.WhereCanIFindGuide";

    /**
     * On and Off are separate events rather than one event with a state attribute. The same
     * pattern is used by the SmartHygienicSystem, AutoAirPurification and MuteNotification pairs.
     */
    public static final String tapReplenishmentTabletCounterOn = "Tap.Replenishment.TabletCounter.On";

    public static final String tapReplenishmentTabletCounterOff = "Tap.Replenishment.TabletCounter.Off";

    public static final String tapReplenishmentRemainingTabletsChange = "Tap.Replenishment.RemainingTablets.Change";

    public static final String tapReplenishmentBoxSizeChange = "Tap.Replenishment.BoxSize.Change";

    /**
     * The Tap. form of replenishmentNotificationThresholdChange; the two strings are distinct.
     */
    public static final String tapReplenishmentNotificationThresholdChange = "Tap.Replenishment.NotificationThreshold.Change";

    public static final String tapReplenishmentAddNewTabletBox = "Tap.Replenishment.AddNewTabletBox";

    public static final String playlistScreen = "Playlist";

    public static final String releaseNotesScreen = "ReleaseNotes";

    public static final String customerServiceScreen = "CustomerService";

    public static final String confirmNotesScreen = "ConfirmNotes";

    public static final String notesScreen = "Notes";

    /**
     * A CamelCase value, NotPossible, unlike the upper-case yesValue, noValue and
     * notAvailableValue.
     */
    public static final String notPossibleValue = "NotPossible";

    public static final String tapSmartHygienicSystemOn = "Tap.SmartHygienicSystem.On";

    public static final String tapSmartHygienicSystemOff = "Tap.SmartHygienicSystem.Off";

    public static final String positionKey = "POSITION";

    public static final String tapAutoAirPurificationOn = "Tap.AutoAirPurification.On";

    public static final String tapAutoAirPurificationOff = "Tap.AutoAirPurification.Off";

    public static final String adjustProgram = "Adjust.Program";

    /**
     * Equal to startProgramSend, so events sent with either field carry the same name.
     */
    public static final String startProgram = "Start.Program";

    public static final String startEvaluation = "Start.Evaluation";

    public static final String profileShoppingServicesReplenishmentSetup = "Profile.ShoppingServices.ReplenishmentSetup";

    public static final String tapMuteNotificationOn = "Tap.MuteNotification.On";

    public static final String tapMuteNotificationOff = "Tap.MuteNotification.Off";

    public static final String tapMonitoringView = "Tap.MonitoringView";

    public static final String tapSearchForAppliancesButton = "Tap.Button.SearchForAppliances";

    public static final String tapRetrySearchForAppliancesButton = "Tap.Button.RetrySearchForAppliances";

    /**
     * RECIPE_TYPE is a separate key from RECIPE_ID, held in recipeIdKey. recipeValue, Recipe, is a
     * value rather than a key.
     */
    public static final String recipeTypeKey = "RECIPE_TYPE";

    public static final String contentTypeKey = "CONTENT_TYPE";

    /**
     * A single undotted CamelCase screen name, like the other fields ending in Screen.
     */
    public static final String applianceProgramsScreen = "AppliancePrograms";
}

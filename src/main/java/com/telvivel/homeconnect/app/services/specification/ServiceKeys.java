package com.telvivel.homeconnect.app.services.specification;

/**
 * Keys used to look up service links, contact details and feature switches. Callers match on the
 * exact string, so changing a value changes which entry is found.
 */
public final class ServiceKeys {
    /**
     * the key for the Gusto healthy life path
     */
    public static final String GUSTO_HEALTHY_LIFE_PATH = "WebExtension.Gusto.HealthyLife.Path";
    /**
     * the key for the Gusto shopping list path
     */
    public static final String GUSTO_SHOPPING_LIST_PATH = "WebExtension.Gusto.ShoppingList.Path";
    public static final String REFRIGERATION_INVENTORY_LIST = "Feature.Refrigeration.InventoryList";

    /**
     * the key to the site containing the expiration date legal notes
     */
    public static final String INVENTORY_EXPIRATION_LEGAL_NOTES_LINK =
            "InventoryList.Expiration.Legal.Notes.Link";

    /**
     * the key for Cook Processor information website
     */
    public static final String COOK_PROCESSOR_INFORMATION_WEBSITE = "CookProcessor.Information.Website";

    /**
     * The service key for Hotline Email.
     */
    public static final String HOTLINE_EMAIL_ADDRESS =
            "Service.HomeConnect.Hotline.Email.Address";

    /**
     * The service key for Hotline Phone Number.
     */
    public static final String HOTLINE_PHONE_NUMBER =
            "Service.HomeConnect.Hotline.Phone.Number";

    /**
     * The service key for Hotline Website.
     */
    public static final String HOTLINE_WEBSITE = "Service.HomeConnect.Hotline.Website";

    /**
     * The service key to link to the CIAM migration website.
     */
    public static final String CIAM_MIGRATION_WEBSITE = "Service.CiamMigration.Website";

    /**
     * the service key for the dishwasher EasyStart feature to enabled/disabled the feature
     */
    public static final String DISHWASHER_EASY_START_ENABLED =
            "Feature.Dishwasher.EasyStart.Enabled";

    /**
     * The service key for Online Shop Link.
     */
    public static final String ONLINE_SHOP_LINK = "Service.OnlineShop.Link";

    /**
     * The service key for Hotline Phone.
     */
    public static final String SERVICE_HOTLINE_PHONE_NUMBER =
            "Service.Hotline.Phone.Number";

    /**
     * The service key for Hotline Phone Office Hours Info.
     */
    public static final String SERVICE_HOTLINE_PHONE_OFFICE_HOURS_INFO =
            "Service.Hotline.Phone.OfficeHoursInfo";

    /**
     * The service key for Hotline Email Link.
     */
    public static final String SERVICE_HOTLINE_EMAIL_LINK = "Service.Hotline.Email.Link";

    /**
     * The service key for Remote Diagnostics Phone Office Hours Info.
     */
    public static final String REMOTE_DIAGNOSTICS_PHONE_OFFICE_HOURS_INFO =
            "Service.RemoteDiagnostics.Phone.OfficeHoursInfo";

    /**
     * The service key for Remote Diagnostics Phone Number.
     */
    public static final String REMOTE_DIAGNOSTICS_PHONE_NUMBER =
            "Service.RemoteDiagnostics.Phone.Number";

    /**
     * The service key for Service Shop Locator Link.
     */
    public static final String SERVICE_SHOP_LOCATOR_LINK =
            "Service.ServiceShopLocator.Link";

    /**
     * The service key for Partner Applications Link.
     */
    public static final String PARTNER_APPLICATIONS_LINK =
            "IntegratedServices.Sdk.PartnerApplications.Link";

    /**
     * Specification Key to identify the integrated service Nest.
     */
    public static final String INTEGRATED_NEST =
            "IntegratedServices.Nest";

    /**
     * Base key for ADRS. The related keys below extend it with ".Enabled" and ".Event.".
     */
    public static final String INTEGRATED_ADRS =
            "IntegratedServices.ADRS";

    /**
     * The configuration service key to enable Promotions page in App.
     */
    public static final String PROMOTION_PAGE_ENABLED =
            "IntegratedServices.PromotionPage.Enabled";

    /**
     * The configuration service key to get promotions list.
     */
    public static final String PROMOTION_LIST =
            "IntegratedServices.Promotion.List";

    /**
     * The configuration service key to enable ADRS.
     */
    public static final String ADRS_ENABLED =
            "IntegratedServices.ADRS.Enabled";

    /**
     * The configuration service key to get ADRS event order cancelled id.
     */
    public static final String ADRS_EVENT_ORDER_CANCELLED =
            "IntegratedServices.ADRS.Event.OrderCancelled";

    /**
     * The configuration service key to get ADRS event order shipped id.
     */
    public static final String ADRS_EVENT_ORDER_SHIPPED =
            "IntegratedServices.ADRS.Event.OrderShipped";


    /**
     * The Nest settings and the events further down come in matching pairs (ComingHome,
     * LeavingHome, OnHoliday, Emergency). Add new entries to both groups.
     */
    public static final String NEST_SETTING_COMING_HOME =
            "IntegratedServices.Nest.Setting.ComingHome";
    public static final String NEST_SETTING_LEAVING_HOME =
            "IntegratedServices.Nest.Setting.LeavingHome";
    public static final String NEST_SETTING_ON_HOLIDAY =
            "IntegratedServices.Nest.Setting.OnHoliday";
    public static final String NEST_SETTING_EMERGENCY =
            "IntegratedServices.Nest.Setting.Emergency";

    public static final String NEST_EVENT_COMING_HOME =
            "IntegratedServices.Nest.Event.ComingHome";
    public static final String NEST_EVENT_LEAVING_HOME =
            "IntegratedServices.Nest.Event.LeavingHome";
    public static final String NEST_EVENT_ON_HOLIDAY =
            "IntegratedServices.Nest.Event.OnHoliday";
    public static final String NEST_EVENT_EMERGENCY =
            "IntegratedServices.Nest.Event.Emergency";

    /**
     * This key reads as "Disabled", so a true value switches recognition off.
     */
    public static final String REFRIGERATION_OBJECT_RECOGNITION_DISABLED = "Feature.Refrigeration.ObjectRecognition.Disabled";

    /*
     * Pairing status values
     */
    public static final String STATUS_ACTIVE = "active";
    public static final String STATUS_UNPAIRED = "unpaired";

    /*
     * Specification Key for One-Step-Reorder-Service
     */
    public static final String ONE_STEP_REORDER_ENABLED = "IntegratedServices.OneStepReorderService.Enabled";
}

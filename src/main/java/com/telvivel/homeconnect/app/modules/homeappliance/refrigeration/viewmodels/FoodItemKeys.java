/*
 * String keys and values used for food inventory items: field names such as haId, name and
 * expirationDate, value strings such as manual, seen and expired, five int codes from 251 to 255,
 * and the location values fridge and freezer.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.refrigeration.viewmodels;

public class FoodItemKeys {
    public static final String HA_ID = "haId";
    public static final String LOCATION = "location";
    public static final String NAME = "name";
    public static final String CATEGORY = "category";
    public static final String INPUT_DATE = "inputDate";
    public static final String EXPIRATION_DATE = "expirationDate";
    public static final String USER_NOTE = "userNote";
    /**
     * STATUS and SEEN equal the literals "status" and "seen" that
     * InventoryItemViewModel.markAsSeen sends in its patch.
     */
    public static final String STATUS = "status";
    public static final String FOOD_INFO_ID = "foodInfoId";
    public static final String ORIGIN = "origin";

    public static final String MANUAL = "manual";

    public static final String ID ="id";
    public static final String SEEN ="seen";
    public static final String NEW ="new";
    public static final String REUSED ="reused";
    public static final String CONSUME ="consume";
    public static final String EXPIRED ="expired";

    public static final int CODE_251 = 251;
    public static final int CODE_252 = 252;
    public static final int CODE_253 = 253;
    public static final int CODE_254 = 254;
    public static final int CODE_255 = 255;

    public static final String FRIDGE = "fridge";
    public static final String FREEZER = "freezer";

}

/*
 * String constants name content media types. Fixed lists of these names back the recipe and
 * web-type checks and supply the recipe and care type lists. toGroupType maps a media type onto a
 * ContentGroup.Type. All matching is exact, case-sensitive string equality. A nested enum pairs
 * setup methods with dotted identifier keys.
 */
package com.telvivel.homeconnect.app.model;

import androidx.annotation.Nullable;

import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;

public class ContentTypes {

    // media types
    public static final String RECIPE_V2 = "Recipe2";
    public static final String VIDEO_STREAM = "VideoStream";
    public static final String WEB_CONTENT = "WebContent";
    public static final String PDF_DOCUMENT = "PdfDocument";
    public static final String EXTERNAL_WEB_PAGE = "ExternalWebPage";
    /**
     * The alias constants hold the same strings as DIAGNOSIS, SHOP and WARRANTY. A switch cannot
     * repeat a case value, so toGroupType uses only the alias names.
     */
    public static final String DIAGNOSIS_ALIAS = "Diagnosis";
    public static final String SHOP_ALIAS = "Shop";
    public static final String WARRANTY_ALIAS = "Warranty";
    public static final String DIAGNOSIS = "Diagnosis";
    public static final String SHOP = "Shop";
    public static final String WARRANTY = "Warranty";

    public static final String ONLY_META_CONTENT = "OnlyMetaContent";
    public static final String GUIDED_RECIPE_WEB_PAGE = "GuidedRecipeWebPage";
    public static final String EXTERNAL_RECIPE = "ExternalRecipe";
    public static final String GUIDED_RECIPE = "GuidedRecipe";

    // recipe media types
    public static final String RECIPE = "Recipe";
    public static final String COFFEE_TIP = "CoffeeTip";
    public static final String COOKING_TIP = "CookingTip";
    public static final String HERB_TIP = "HerbTip";
    public static final String SPICE_TIP = "SpiceTip";
    public static final String MISC_GROCERY = "MiscGrocery";
    public static final String FOOD_INFO = "FoodInfo";

    // service tip media types
    public static final String CLEANING_AND_CARE = "CleaningAndCare";
    public static final String FEATURE_DESCRIPTION = "FeatureDescription";
    public static final String FIRST_AID_ADVICE = "FirstAidAdvice";
    public static final String MANUAL = "Manual";
    public static final String SERVICE_TIP = "ServiceTip";
    public static final String ACCESSORY = "Accessory";
    public static final String COMPARTMENT_INFO = "CompartmentInfo";

    public static final String SPECIAL_GROUP = "SpecialGroup";

    public static final String FOSS = "FOSS";

    /**
     * Filled by the static block and read only through isWebType's equality check, so the order of
     * entries does not matter.
     */
    private static final List<String> WEB_LIKE_TYPES;

    static {
        WEB_LIKE_TYPES = ListUtils.listOf(new String[]{
                PDF_DOCUMENT, WEB_CONTENT, EXTERNAL_WEB_PAGE, VIDEO_STREAM, RECIPE_V2,
                ONLY_META_CONTENT, GUIDED_RECIPE_WEB_PAGE
        });
    }

    /**
     * Unlike getRecipeTypes, also counts EXTERNAL_RECIPE and GUIDED_RECIPE.
     */
    private static final List<String> RECIPE_LIKE_TYPES = ListUtils.listOf(new String[]{
            RECIPE, COOKING_TIP, HERB_TIP, SPICE_TIP, FOOD_INFO, MISC_GROCERY,
            COFFEE_TIP, EXTERNAL_RECIPE, GUIDED_RECIPE
    });

    public static List<String> getRecipeTypes() {
        // Builds a new list on each call and leaves out EXTERNAL_RECIPE and GUIDED_RECIPE, which
        // isRecipeType still accepts.
        return ListUtils.listOf(new String[]{
                RECIPE, COFFEE_TIP, COOKING_TIP, HERB_TIP, SPICE_TIP, FOOD_INFO, MISC_GROCERY
        });
    }

    public static List<String> getCareTypes() {
        return ListUtils.listOf(new String[]{
                CLEANING_AND_CARE, FEATURE_DESCRIPTION, FIRST_AID_ADVICE, MANUAL, SERVICE_TIP, ACCESSORY, COMPARTMENT_INFO
        });
    }

    public static boolean isRecipeType(String mediaType) {
        return RECIPE_LIKE_TYPES.contains(mediaType);
    }

    public static boolean isWebType(String mediaType) {
        // A null media type returns false straight away; otherwise any exact match in
        // WEB_LIKE_TYPES gives true.
        return (mediaType != null) && ListUtils.anyMatch(WEB_LIKE_TYPES, value -> value.equals(mediaType));
    }

    public static ContentGroup.Type toGroupType(@Nullable String mediaType) {
        ContentGroup.Type type;
        // Needed because a switch on a null String throws NullPointerException.
        if (mediaType == null) {
            type = ContentGroup.Type.UNKNOWN;
        } else {
            // Case-sensitive, so "recipe" gives UNKNOWN while "Recipe" gives ONECOOKBOOK, and
            // "HerbTip" gives MISC_GROCERY. Web types and EXTERNAL_RECIPE fall to the default
            // UNKNOWN.
            switch (mediaType) {
                case RECIPE:
                case GUIDED_RECIPE:
                    type = ContentGroup.Type.ONECOOKBOOK;
                    break;
                case COFFEE_TIP:
                case COOKING_TIP:
                    type = ContentGroup.Type.GOOD_TO_KNOW;
                    break;
                case HERB_TIP:
                case FOOD_INFO:
                case MISC_GROCERY:
                case SPICE_TIP:
                    type = ContentGroup.Type.MISC_GROCERY;
                    break;
                case ACCESSORY:
                case SHOP_ALIAS:
                    type = ContentGroup.Type.SHOP;
                    break;
                case WARRANTY_ALIAS:
                    type = ContentGroup.Type.WARRANTY;
                    break;
                case DIAGNOSIS_ALIAS:
                    type = ContentGroup.Type.APPLIANCE_DIAGNOSIS;
                    break;
                case MANUAL:
                    type = ContentGroup.Type.APPLIANCE_MANUALS;
                    break;
                case CLEANING_AND_CARE:
                case FEATURE_DESCRIPTION:
                case SERVICE_TIP:
                case FIRST_AID_ADVICE:
                case COMPARTMENT_INFO:
                    type = ContentGroup.Type.APPLIANCE_TIPS;
                    break;
                default:
                    type = ContentGroup.Type.UNKNOWN;
            }
        }
        return type;
    }

    /**
     * Each constant carries a dotted identifier, returned by getIdentifier.
     */
    public enum SetupInstructionCategory {
        SAP("setup.wifi.sap"),
        WPS("setup.wifi.wps"),
        LAN("setup.lan"),
        BT("setup.bt"),
        PAIRING("setup.wifi.pairing");

        private final String identifier;

        SetupInstructionCategory(String identifier) {
            this.identifier = identifier;
        }

        public String getIdentifier() {
            return identifier;
        }
    }
}

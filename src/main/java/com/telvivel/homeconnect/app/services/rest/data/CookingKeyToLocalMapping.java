/*
 * Turns cooking category and keyword keys from the service into localized display strings. Each
 * method normalizes the key and picks a resource name, either from a fixed table of special cases
 * or from a "cooking_filter_list_" prefix pattern. It then resolves that name through the injected
 * ResourceHelper. Apart from the helper there is no state, so the two methods can be called in any
 * order.
 */
package com.telvivel.homeconnect.app.services.rest.data;

import com.telvivel.homeconnect.app.utils.ResourceHelper;

public class CookingKeyToLocalMapping implements KeyToLocalsMapping {

    private final ResourceHelper resourceHelper;

    public CookingKeyToLocalMapping(ResourceHelper resourceHelper) {
        this.resourceHelper = resourceHelper;
    }

    @Override
    public String mapCategoryToLocal(String key) {
        // Removing "method." makes "method.soup" and "soup" reach the same case; replace removes
        // every occurrence, not only a leading one.
        String localKey = key.replace("method.", "");
        switch (localKey) {
            case "beverage":
                localKey = "cooking_filter_list_beverages";
                break;
            case "meat":
            case "poultry":
                localKey = "cooking_filter_list_meat_and_poultry";
                break;
            case "sidedish.rice":
            case "pasta":
                localKey = "cooking_filter_list_pasta_and_rice";
                break;
            case "vegetable":
            case "vegetarian":
                localKey = "cooking_filter_list_vegetarian";
                break;
            case "soup":
                localKey = "cooking_filter_list_soups";
                break;
            case "vegetable.herb":
                localKey = "cooking_help_filter_list_herbtip";
                break;
            case "sidedish.sauce":
                localKey = "cooking_filter_list_sauce";
                break;
            case "preserve":
                localKey = "cooking_filter_list_preserves";
                break;
            case "knowledge.coffee":
                localKey = "cooking_help_filter_list_coffeetip";
                break;
            case "vegetable.spice":
                localKey = "cooking_help_filter_list_spicetip";
                break;
            case "knowledge.cooking":
                localKey = "cooking_help_filter_list_cookingtip";
                break;
            case "sidedish":
                localKey = "cooking_filter_list_side_dish";
                break;
            case "bake":
                localKey = "cooking_filter_list_souffle";
                break;
            case "dessert":
            case "sweet":
                localKey = "cooking_filter_list_desserts_and_sweets";
                break;
            case "bake.sweet":
                localKey = "cooking_filter_list_sweetcakes";
                break;
            case "salad":
            case "starter":
                localKey = "cooking_filter_list_starter_and_salad";
                break;
            case "bake.tasty":
                localKey = "cooking_filter_list_heartypastries";
                break;
            // Any unlisted category gets the generic pattern, e.g. "fish" becomes
            // "cooking_filter_list_fish".
            default:
                localKey = resourceHelper.format("cooking_filter_list_%s", localKey);
        }
        // The chosen name is resolved by name through ResourceHelper, whether it came from a
        // special case or from the pattern.
        return resourceHelper.getStringByName(localKey);
    }

    @Override
    public String mapKeywordToLocal(String key) {
        // cooking_filter_list_keyword_egg
        String localKey = key.replace(".", "_");

        // These keywords get the "keyword_" infix, which keeps them apart from the category
        // resources, e.g. "egg" becomes "cooking_filter_list_keyword_egg".
        switch (localKey) {
            case "vegetarian":
            case "starter":
            case "poultry":
            case "egg":
            case "fish":
            case "soup":
            case "fruit":
            case "sauce":
            case "dessert":
                localKey = resourceHelper.format("cooking_filter_list_keyword_%s", localKey);
                break;
            // Some keys map to resource names whose spelling or plural differs from the key, so
            // those names are written out literally.
            case "potato":
                localKey = "cooking_filter_list_potatoe";
                break;
            case "savourypastry":
                localKey = "cooking_filter_list_savourypastries";
                break;
            case "preserve":
                localKey = "cooking_filter_list_keyword_preserves";
                break;
            // Everything else uses the category pattern, e.g. "vegetable_herb" becomes
            // "cooking_filter_list_vegetable_herb".
            default:
                localKey = resourceHelper.format("cooking_filter_list_%s", localKey);
        }
        return resourceHelper.getStringByName(localKey);
    }
}

/*
 * Keeps the older database-backed dish icon path. It reuses CategoryDrawableProviderImpl unchanged
 * and only swaps filterKeys for dishCategories, so keywords are ranked in dish order instead of
 * alphabetically.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels

import com.telvivel.homeconnect.app.DatabaseManager
import com.telvivel.homeconnect.app.model.dao.HomeApplianceData
import com.telvivel.homeconnect.app.utils.ResourceHelper
import java.util.Arrays

@Deprecated(message = "Use DishesDrawableProvider instead which uses HomeApplianceModel", replaceWith = ReplaceWith("DishesDrawableProvider"))
class LegacyDishesDrawableProvider (homeApplianceData: HomeApplianceData,
                                    dao: DatabaseManager,
                                    resourceHelper: ResourceHelper): CategoryDrawableProviderImpl(homeApplianceData, dao, resourceHelper) {
    companion object {
        /**
         * Holds the same twenty names in the same order as dishKeywords, so both dish providers
         * pick the same keyword for the same key list.
         */
        val dishCategories: List<String> = Arrays.asList("Meat", "Poultry", "Fish", "Vegetables", "Pasta", "SideDish", "Dessert", "Souffle", "Bake",
            "Soups", "Sauces", "Frozen", "Special", "Cereals", "EggDish", "Legumes", "Miscellaneous",
            "Potatoes", "Kosher", "Halal")
    }
    override val filterKeys: List<String>
        get() = dishCategories
}

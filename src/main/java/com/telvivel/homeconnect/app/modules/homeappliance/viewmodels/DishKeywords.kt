/*
 * Dish category keywords in preference order; their index decides which feature keyword
 * DishesDrawableProvider picks.
 */
package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels

val dishKeywords: List<String> = listOf("Meat", "Poultry", "Fish", "Vegetables", "Pasta", "SideDish",
    "Dessert", "Souffle", "Bake", "Soups", "Sauces", "Frozen", "Special", "Cereals", "EggDish", "Legumes",
        "Miscellaneous", "Potatoes", "Kosher", "Halal")

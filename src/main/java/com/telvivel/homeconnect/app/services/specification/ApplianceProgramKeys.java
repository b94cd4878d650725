/*
 * Holds string constants for appliance program and category keys, from the ProgramCategory values
 * to food types such as Fish or Pasta.
 */
package com.telvivel.homeconnect.app.services.specification;

/**
 * Each value is a compile-time constant, so code using it gets the string copied in when compiled;
 * changing a value means recompiling that code.
 */
public class ApplianceProgramKeys {
    public static final String VITA_FRESH_RIGHT = "VitaFreshRight";
    public static final String HYPER_FRESH_LEFT = "HyperFreshLeft";
    public static final String HYPER_FRESH_RIGHT = "HyperFreshRight";
    public static final String BOTTLE_COOLER = "BottleCooler";
    public static final String DISABLE_IMAGE_RECOGNITION = "DisableImageRecognition";
    /**
     * Category keys carry the "ProgramCategory." prefix, while ADDITIONAL_PROGRAM and
     * STANDARD_PROGRAM are bare names.
     */
    public static final String PROGRAM_CATEGORY_ADDITIONAL = "ProgramCategory.Additional";
    public static final String PROGRAM_CATEGORY_STANDARD = "ProgramCategory.Standard";
    public static final String ADDITIONAL_PROGRAM = "AdditionalProgram";
    public static final String STANDARD_PROGRAM = "StandardProgram";
    public static final String FROZEN = "Frozen";
    public static final String KOSHER = "Kosher";
    public static final String BAKE = "Bake";
    public static final String DESSERT = "Dessert";
    public static final String FISH = "Fish";
    public static final String MEAT = "Meat";
    public static final String POULTRY = "Poultry";
    public static final String SIDE_DISH = "SideDish";
    public static final String SOUFFLE = "Souffle";
    public static final String SPECIAL = "Special";
    public static final String VEGETABLES = "Vegetables";
    public static final String CEREALS = "Cereals";
    public static final String EGG_DISH = "EggDish";
    public static final String HALAL = "Halal";
    public static final String LEGUMES = "Legumes";
    public static final String MISCELLANEOUS = "Miscellaneous";
    public static final String PASTA = "Pasta";
    public static final String POTATOES = "Potatoes";
    public static final String SAUCES = "Sauces";
    public static final String SOUPS = "Soups";
    /**
     * Unlike the other values this one is lower case, and String.equals matching is
     * case-sensitive.
     */
    public static final String COFFEE = "coffee";
    public static final String VITA_FRESH_LEFT = "VitaFreshLeft";
}

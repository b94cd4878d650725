/*
 * Turns one recipe map into a RecipeEntity: it finds the recipe by name or builds a new one,
 * copies scalar values into it, and passes the "steps" and "ingredients_lists" data to their own
 * mappers with that recipe as parent. It then compares the new child lists with those stored
 * before and writes the children through daoSession. Finally it calls notifyChanged or
 * flushChanges on the recipe, depending on whether either list differed.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.Content;
import com.telvivel.homeconnect.app.model.dao.RecipeDao;
import com.telvivel.homeconnect.app.model.dao.RecipeEntity;
import com.telvivel.homeconnect.app.model.dao.RecipeIngredientList;
import com.telvivel.homeconnect.app.model.dao.RecipeStep;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.DaoException;

public class RecipeMapper extends BaseMapper<RecipeEntity, Content> {

    private static final String IDENTIFIER_KEY = "identifier";
    private static final String TOTAL_TIME_KEY = "total_time";
    private static final String PREPARATION_TIME_KEY = "preparation_time";
    private static final String PRELIMINARY_TIME_MIN_KEY = "preliminary_time_min";
    private static final String PRELIMINARY_TIME_MAX_KEY = "preliminary_time_max";
    private static final String COOKING_TIME_MIN_KEY = "cooking_time_min";
    private static final String COOKING_TIME_MAX_KEY = "cooking_time_max";
    private static final String SUMMARY_KEY = "summary";
    private static final String TIP_KEY = "tip";
    private static final String SERVINGS_KEY = "servings";
    private static final String ACCESSORY_KEY = "accessory";
    private static final String FAT_KEY = "fat";
    private static final String KCAL_KEY = "kcal";
    private static final String PROTEIN_KEY = "protein";
    private static final String CARBOHYDRATE_KEY = "carboHydrate";
    private static final String GROCERY_SHOPPING_LINK_KEY = "grocery_shopping_simplora_link";
    private static final String STEPS_KEY = "steps";
    private static final String INGREDIENTS_LISTS_KEY = "ingredients_lists";
    private static final TagLogger LOG = LoggerKt.getLoggerForClass(RecipeMapper.class);

    /**
     * Working state for the current map call: recipe is set first and read by the child mappers,
     * and steps and ingredients hold the lists built for it until the next call replaces them.
     */
    private RecipeEntity recipe;
    private List<RecipeStep> steps = ListUtils.listOf(new RecipeStep[0]);
    private List<RecipeIngredientList> ingredients = ListUtils.listOf(new RecipeIngredientList[0]);

    public RecipeMapper(DatabaseManager databaseManager) {
        super(databaseManager);
    }

    /**
     * Needs recipe already set, because each child mapper receives it as the parent; a missing key
     * passes null on to that mapper.
     */
    private void mapStepsAndIngredients(Map<String, Object> input) {
        steps = new RecipeStepListMapper(databaseManager).map(input.get(STEPS_KEY), this.recipe);
        ingredients = new RecipeIngredientListMapper(databaseManager).map(input.get(INGREDIENTS_LISTS_KEY), recipe);
    }

    /**
     * greenDAO's unique() gives null when no recipe has this name and throws DaoException when
     * more than one does.
     */
    private RecipeEntity findRecipe(String identifier) {
        return this.daoSession.getRecipeDao().queryBuilder()
                .where(RecipeDao.Properties.Name.eq(identifier)).unique();
    }

    /**
     * The new entity is only built here, not inserted; for identifier "R1" with no stored row,
     * both name and recipeId become "R1".
     */
    private RecipeEntity findOrCreateRecipe(String identifier) {
        RecipeEntity result = this.findRecipe(identifier);
        if (null == result) {
            result = new RecipeEntity();
            result.setName(identifier);
            result.setRecipeId(result.getName());
        }

        return result;
    }

    /**
     * Each value is cast to the setter's type before assignTracked sees it, so an absent key
     * arrives as null while a value of another type throws ClassCastException.
     */
    private void mapScalarFields(Map<String, Object> input) {
        recipe.setTip(recipe.assignTracked(recipe.getTip(), (String) input.get(TIP_KEY)));
        recipe.setSummary(recipe.assignTracked(recipe.getSummary(), (String) input.get(SUMMARY_KEY)));
        recipe.setServings(recipe.assignTracked(recipe.getServings(), (String) input.get(SERVINGS_KEY)));
        recipe.setAccessory(recipe.assignTracked(recipe.getAccessory(), (String) input.get(ACCESSORY_KEY)));
        recipe.setFat(recipe.assignTracked(recipe.getFat(), (Integer) input.get(FAT_KEY)));
        recipe.setKcal(recipe.assignTracked(recipe.getKcal(), (Integer) input.get(KCAL_KEY)));
        recipe.setFiber(recipe.assignTracked(recipe.getFiber(), (Integer) input.get(PREPARATION_TIME_KEY)));
        recipe.setCalories(recipe.assignTracked(recipe.getCalories(), (Integer) input.get(COOKING_TIME_MIN_KEY)));
        recipe.setServingsCount(recipe.assignTracked(recipe.getServingsCount(), (Integer) input.get(TOTAL_TIME_KEY)));
        recipe.setProtein(recipe.assignTracked(recipe.getProtein(), (Integer) input.get(PROTEIN_KEY)));
        recipe.setDifficulty(recipe.assignTracked(recipe.getDifficulty(), (Integer) input.get(PRELIMINARY_TIME_MIN_KEY)));
        recipe.setTime(recipe.assignTracked(recipe.getTime(), (Integer) input.get(PRELIMINARY_TIME_MAX_KEY)));
        recipe.setCarbohydrates(recipe.assignTracked(recipe.getCarbohydrates(), (Integer) input.get(CARBOHYDRATE_KEY)));
        recipe.setServingsCount(recipe.assignTracked(recipe.getServingsCount(), (Integer) input.get(COOKING_TIME_MAX_KEY)));
        recipe.setGroceryLink(recipe.assignTracked(recipe.getGroceryLink(), (String) input.get(GROCERY_SHOPPING_LINK_KEY)));
    }

    /**
     * Steps are written before ingredients, each list in its own greenDAO transaction; if the
     * steps write throws, the ingredients are not written, and the DaoException is logged, not
     * rethrown, so map still resets and returns the recipe.
     */
    private void saveChildren() {
        try {
            daoSession.getRecipeStepDao().insertOrReplaceInTx(steps);
            daoSession.getRecipeIngredientListDao().insertOrReplaceInTx(ingredients);
        } catch (DaoException ex) {
            LOG.error("DaoException while writing to database in RecipeMapping: {}", ex.getStackTrace());
        }
    }

    @Override
    public RecipeEntity map(Object input, Content standardDaoSDK) {
        // Unchecked cast: input must be a Map keyed by String, or this line throws
        // ClassCastException.
        Map<String, Object> sourceData = (Map<String, Object>) input;

        // Must come first, since the scalar and child mapping both write into this recipe.
        recipe = findOrCreateRecipe((String) sourceData.get(IDENTIFIER_KEY));

        mapScalarFields(sourceData);
        mapStepsAndIngredients(sourceData);

        List<RecipeStep> formerSteps;
        List<RecipeIngredientList> formerIngredients;

        // The stored child lists are read before anything is saved, so they show the state before
        // this call; if reading throws DaoException, both are compared as empty lists.
        try {
            formerSteps = this.recipe.getStepLists();
            formerIngredients = this.recipe.getIngredientLists();
        } catch (DaoException e) {
            LOG.error("DaoException in RecipeMapping {}", e.getStackTrace());
            formerSteps = ListUtils.listOf(new RecipeStep[0]);
            formerIngredients = ListUtils.listOf(new RecipeIngredientList[0]);
        }

        // changed sits after ||, so the ingredient comparison still runs when the steps already
        // differ.
        boolean changed = hasChanged(formerSteps, steps);
        changed = hasChanged(formerIngredients, ingredients) || changed;

        saveChildren();

        // Clearing the cached lists makes the next getStepLists or getIngredientLists query again
        // and see the children just saved.
        this.recipe.resetStepLists();
        this.recipe.resetIngredientLists();

        // Only a difference in steps or ingredients selects notifyChanged; with none, flushChanges
        // is called instead.
        if (changed) {
            this.recipe.notifyChanged();
        } else {
            this.recipe.flushChanges();
        }

        return recipe;
    }
}

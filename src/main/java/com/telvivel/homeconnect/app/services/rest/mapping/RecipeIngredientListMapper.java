/*
 * Maps the ingredient lists of a recipe and their ingredients. Each list entry is keyed by its
 * position and the recipe id, loaded or created in memory, and given its name, order and recipe.
 * Its ingredient strings are passed to a new RecipeIngredientMapper. The parsed ingredients are
 * compared with the list's current ones and written in one transaction per list, and the recipe is
 * notified when the comparison reports a change.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.RecipeEntity;
import com.telvivel.homeconnect.app.model.dao.RecipeIngredient;
import com.telvivel.homeconnect.app.model.dao.RecipeIngredientList;
import com.telvivel.homeconnect.app.model.dao.RecipeIngredientListDao;
import com.telvivel.homeconnect.app.services.logging.LoggerKt;
import com.telvivel.homeconnect.app.services.logging.TagLogger;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.DaoException;

public class RecipeIngredientListMapper extends BaseMapper<List<RecipeIngredientList>, RecipeEntity> {

  private static final TagLogger LOG = LoggerKt.getLoggerForClass(RecipeIngredientListMapper.class);
  /**
   * Instance state returned directly: repeated calls on one mapper append to the same list.
   */
  private List<RecipeIngredientList> results = ListUtils.listOf();
  /**
   * Ingredients of the most recently parsed list; null until a list with an ingredients entry is
   * seen.
   */
  private List<RecipeIngredient> ingredients;

  public RecipeIngredientListMapper(DatabaseManager databaseManager) {
    super(databaseManager);
  }

  private RecipeIngredientList findIngredientList(final String primaryKey) {
    return daoSession.getRecipeIngredientListDao()
      .queryBuilder()
      .where(RecipeIngredientListDao.Properties.primaryKey.eq(primaryKey))
      .unique();
  }

  private RecipeIngredientList findOrCreateIngredientList(final String key, final RecipeEntity parent) {
    RecipeIngredientList ingredientList = findIngredientList(key);

    if (ingredientList == null) {
      // A new list is only built in memory; this mapper writes its ingredients but never the list
      // itself.
      ingredientList = new RecipeIngredientList(key);
      ingredientList.setCategoryId(parent.getRecipeId());
    }

    return ingredientList;
  }

  private void saveIngredientLists() {
    // The null check covers the case where no list so far carried ingredients.
    if (ingredients != null && !ingredients.isEmpty()) {
      daoSession.getRecipeIngredientDao().insertOrReplaceInTx(ingredients);
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<RecipeIngredientList> parse(final Object inJsonObject, final RecipeEntity recipe) {
    boolean notify = false;
    int iterator = 0;

    for (Map<String, Object> singleIngredientList : (List<Map<String, Object>>) inJsonObject) {

      // Position-based key: the first list of a recipe is always index 0, so lists are matched to
      // stored rows by order.
      final String key = RecipeIngredientList.buildKey(iterator, recipe.getRecipeId());
      final RecipeIngredientList ingredientList = findOrCreateIngredientList(key, recipe);

      ingredientList.setName((String) singleIngredientList.get("name"));
      ingredientList.setSortOrder(iterator);
      ingredientList.setCategory(recipe);
      ingredientList.setListId(key);


      final List<Map<String, Object>> ingredientsData = ((List<Map<String, Object>>) singleIngredientList.get("ingredients"));
      if (ingredientsData != null) {
        ingredients = new RecipeIngredientMapper(databaseManager).parse(((List<Map<String, Object>>) singleIngredientList.get("ingredients")), ingredientList);
      }


      try {
        notify = hasChanged(ingredientList.getIngredients(), ingredients);
      } catch (DaoException daoException) {
        // The exception is only logged at debug level, and notify keeps the value it already had.
        LOG.debug("DaoException while resolving relations in RecipeIngredientListMapping: {}", daoException.getStackTrace());
      }

      saveIngredientLists();

      iterator++;

      ingredientList.clearIngredients();

      results.add(ingredientList);

      // The recipe is notified, not the list.
      if (notify) {
        recipe.notifyChanged();
      }
    }

    return results;
  }
}

/*
 * Turns a list of ingredient strings into RecipeIngredient entities for one ingredient list, keyed
 * by position and the list's id. Each entity is loaded or created, given its value, position and
 * list, and returned. Nothing is written here; the caller saves the result.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.RecipeIngredient;
import com.telvivel.homeconnect.app.model.dao.RecipeIngredientDao;
import com.telvivel.homeconnect.app.model.dao.RecipeIngredientList;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;

public class RecipeIngredientMapper extends BaseMapper<List<RecipeIngredient>, RecipeIngredientList> {

  /**
   * Collected across calls; RecipeIngredientListMapper creates a new mapper per list, so each of
   * its calls starts empty.
   */
  private final List<RecipeIngredient> ingredients = ListUtils.listOf();

  public RecipeIngredientMapper(DatabaseManager databaseManager) {
    super(databaseManager);
  }

  private RecipeIngredient findIngredient(final String primaryKey) {
    return daoSession.getRecipeIngredientDao()
      .queryBuilder()
      .where(RecipeIngredientDao.Properties.IngredientId.eq(primaryKey))
      .unique();
  }

  private RecipeIngredient findOrCreateIngredient(final String ingredientId, final RecipeIngredientList list) {
    RecipeIngredient recipeIngredient = findIngredient(ingredientId);
    if (recipeIngredient == null) {
      // A new ingredient is created in memory with the list's id.
      recipeIngredient = new RecipeIngredient(ingredientId);
      recipeIngredient.setListId(list.getListId());
    }
    return recipeIngredient;
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<RecipeIngredient> parse(final Object inJsonObject, final RecipeIngredientList list) {
    int order = 0;

    for (String singleIngredient : (List<String>) inJsonObject) {

      // The same key is used for the lookup and set again as the ingredient id below, so the
      // second string of a list always maps to order 1.
      final String key = RecipeIngredient.buildKey(order, list.getListId());

      final RecipeIngredient ingredientEntity = findOrCreateIngredient(key, list);

      ingredientEntity.setValue(ingredientEntity.assignTracked(ingredientEntity.getValue(), singleIngredient));
      ingredientEntity.setPosition(order);
      ingredientEntity.setRecipeIngredientList(list);
      ingredientEntity.setIngredientId(key);

      ingredients.add(ingredientEntity);

      order++;
    }
    return ingredients;
  }
}

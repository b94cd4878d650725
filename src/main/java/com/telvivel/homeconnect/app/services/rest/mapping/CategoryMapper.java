/*
 * Resolves a list of category names into CategoryEntity objects for one content item, matching
 * stored rows on name plus content id and creating missing ones with the bare name as icon name.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.CategoryDao;
import com.telvivel.homeconnect.app.model.dao.CategoryEntity;
import com.telvivel.homeconnect.app.model.dao.Content;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;

public class CategoryMapper extends BaseMapper<List<CategoryEntity>, Content> {
  public CategoryMapper(final DatabaseManager databaseManager) {
    super(databaseManager);
  }

  @Override
  public List<CategoryEntity> parse(final Object inJsonObject, final Content parent) {

    final List<CategoryEntity> categories = ListUtils.listOf();

    //noinspection unchecked
    for (String category : (List<String>) inJsonObject) {
      CategoryEntity categoryEntity = databaseManager.getDaoSession()
        .getCategoryDao()
        .queryBuilder()
        .where(CategoryDao.Properties.Name.eq(category + parent.getContentId()))
        .unique();

      // Lookup and new entity use the same composite name, e.g. "Soup" with id "9" gives "Soup9"
      // and icon name "Soup".
      if (categoryEntity == null) {
        categoryEntity = new CategoryEntity();
        categoryEntity.setName(category + parent.getContentId());
        categoryEntity.setIconName(category);
      }
      categoryEntity.setFeature(parent);

      // Nothing is flushed or inserted here; the caller gets entities changed only in memory.
      categories.add(categoryEntity);
    }

    return categories;
  }
}

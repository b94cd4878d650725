/*
 * Builds one new PushKeyCategoryEntity per string in a list of push keys. Each entity is labelled
 * with its key, given a value built from the parent configuration id, and linked to that
 * PushConfiguration. Nothing is looked up or written to the database here.
 */
package com.telvivel.homeconnect.app.services.rest.mapping;

import com.telvivel.homeconnect.app.DatabaseManager;
import com.telvivel.homeconnect.app.model.dao.PushConfiguration;
import com.telvivel.homeconnect.app.model.dao.PushKeyCategoryEntity;
import com.telvivel.homeconnect.app.utils.ListUtils;

import java.util.List;

/**
 * Creates the {@link PushKeyCategoryEntity}s of a {@link PushConfiguration}.
 */
public class PushKeyMapper extends BaseMapper<List<PushKeyCategoryEntity>, PushConfiguration> {
  public PushKeyMapper(final DatabaseManager databaseManager) {
    super(databaseManager);
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<PushKeyCategoryEntity> parse(final Object inJsonObject,
                                           final PushConfiguration parent) {
    PushKeyCategoryEntity categoryEntity;
    // An empty list gives an empty result, and a null input throws NullPointerException when the
    // loop starts.
    List<String> pushKeys = (List<String>) inJsonObject;
    List<PushKeyCategoryEntity> parsedPushKeys = ListUtils.listOf();
    // Entities are always created new, never looked up; the caller stores them.
    for (String key : pushKeys) {
      categoryEntity = new PushKeyCategoryEntity();
      categoryEntity.setLabel(key);
      // Value is configuration id followed by label, e.g. "c1" and "k" give "c1k".
      categoryEntity.setValue(parent.getConfigurationId() + categoryEntity.getLabel());
      categoryEntity.setPushKey(parent);
      parsedPushKeys.add(categoryEntity);
    }
    return parsedPushKeys;
  }
}

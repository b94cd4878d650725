package com.telvivel.homeconnect.hcpservice;

import androidx.annotation.Nullable;

import java.util.List;

import ma.bindings.property.ObservableValue;

/**
 * public interface for an entity list.
 *
 */
public interface EntityList {

  ObservableValue<Access> access();


  ObservableValue<Boolean> available();

  /**
   * Returns the child entities of this entity list.
   */
  @Nullable
  List<Object> getChildren();

  /**
   * Returns the child entity lists of this entity list.
   */
  @Nullable
  List<EntityList> getChildrenLists();

  /**
   * Returns the key of this entity list.
   *
   * @return The key of the entity list.
   * @see #getParent()
   */

  String getKey();

  /**
   * Returns the parent of this entity list,  if the entity list is a subordinate  list.
   *
   * @return The parent of the entity list, null if not available
   */
  @Nullable
  EntityList getParent();


}

package com.telvivel.homeconnect.hcpservice;

import java.util.List;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

/**
 * <p>Entity container for child entities and child entity lists.</p>
 *
 * <p><b>NOTE:</b> The mutator methods of this class may only be invoked by
 * this API internal. Thus the API user cannot change the access or list children for example.</p>
 *
 */
public class EntityListImpl implements EntityList {

  /*
   * Observable state
   */
  private final BaseProperty<Boolean> availableState = Value2.create(false);
  protected final ObservableValue<Boolean> available = availableState;
  private final BaseProperty<Access> accessState = Value2.create(Access.UNDEFINED);
  protected final ObservableValue<Access> access = accessState;

  /*
   * Members of EntityList
   */
  private List<Object> children;
  private List<EntityList> childrenLists;
  private EntityList parent;
  private final String key;
  protected final String name;
  protected List<String> allowedKeys;
  protected List<String> validKeys;

  /**
   * Constructor.
   *
   * @param key          Key of the entity.
   * @param name         Name of the entity.
   * @param allowedKeys  Allowed keys of the entity.
   * @param validKeys    Valid keys of the entity.
   */
  protected EntityListImpl(final String key, final String name, final List<String> allowedKeys, final List<String> validKeys) {

    this.key = key;
    this.name = name;
    this.allowedKeys = allowedKeys;
    this.validKeys = validKeys;
  }

  /**
   * Returns the allowed keys of the entity.
   *
   * @return The allowed keys.
   */
  protected List<String> getAllowedKeys() {
    return allowedKeys;
  }

  @Override
  public ObservableValue<Access> access() {
    return access;
  }

  @Override
  public ObservableValue<Boolean> available() {
    return available;
  }

  /**
   * Returns the valid keys of the entity.
   *
   * @return The valid keys.
   */
  protected List<String> getValidKeys() {
    return validKeys;
  }

  /**
   * Returns the name of the entity.
   *
   * @return The name of the entity.
   */
  protected String getName() {
    return name;
  }

  /**
   * Sets the access of this entity list item, only if it differs from the current one.
   *
   * @param access The new access.
   */
  protected void setAccess(Access access) {
    // Access is compared by reference, which is valid for enum constants.
    if (accessState.get() != access){
      accessState.set(access);
    }
  }

  /**
   * Sets this entity list available or unavailable, only if it differs from the current state.
   *
   * @param available The new availability.
   */
  protected void setAvailable(boolean available) {
    // availableState holds a Boolean. The != compares the unboxed value with the primitive, so
    // this is a value comparison.
    if (availableState.get() != available){
      availableState.set(available);
    }
  }

  /**
   * Sets all children of this entity list item.
   *
   * @param children      The list of children for this list item.
   */
  protected void setChildren(List<Object> children) {

    // The caller's list is stored as is, so later changes to that list are visible through
    // getChildren.
    this.children = children;
  }

  protected void setChildrenLists(List<EntityList> childrenLists) {

    // The list is stored by reference, like setChildren.
    this.childrenLists = childrenLists;
  }

  @Override
  public List<Object> getChildren() {

    return children;
  }

  @Override
  public List<EntityList> getChildrenLists() {

    return childrenLists;
  }

  @Override
  public String getKey() {

    return key;
  }

  @Override
  public EntityList getParent() {

    return parent;
  }

  /**
   * Sets the parent of this entity list item.
   *
   * @param parent The parent entity list item.
   */
  protected void setParent(final EntityList parent) {

    this.parent = parent;
  }


}

package com.telvivel.homeconnect.hcpservice;

import androidx.annotation.Nullable;

import ma.bindings.property.ObservableValue;

/**
 * Presentation of a property that can either report values or accept values.
 *
 */
public interface GenericProperty<T> {

  ObservableValue<Access> access();

  /**
   * Indicates the availability of the property.
   *
   * @return The observable availability.
   */
  ObservableValue<Boolean> available();


  /**
   * Returns the key of the property.
   *
   * @return The key of the property.
   * @see #getParent()
   */
  String getKey();

  PropertyKind getKind();

  /**
   * Returns the parent of the property.
   *
   *
   * @return The parent of the entity.
   */
  @Nullable
  EntityList getParent();

  GenericValueDescription<T> getValueDescription();

  ValueType getValueType();

  /**
   * A fixed flag set at construction.
   */
  boolean isPinProtected();



  ObservableValue<SynchronizationState> state();

  /**
   * An observable that notifies only on a real change; equal values are filtered out.
   */
  ObservableValue<T> value();


}

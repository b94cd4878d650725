/*
 * Read-only view of a command: its key, optional parent list, observable access and availability,
 * value type, PIN protection and value description.
 */
package com.telvivel.homeconnect.hcpservice;

import androidx.annotation.Nullable;

import ma.bindings.property.ObservableValue;

public interface CommandDescription<T> {

   String getKey();

   @Nullable
   EntityList getParent();

   ObservableValue<Access> access();

   ObservableValue<Boolean> available();

   ValueType getValueType();

   boolean isPinProtected();

   GenericValueDescription<T> getValueDescription();

}

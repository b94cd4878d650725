/*
 * Holds a command's fixed description, set once in the constructor, plus two mutable observable
 * properties and a parent assigned after construction. Access and availability start as UNDEFINED
 * and false and are exposed read-only through access() and available(), while package and subclass
 * code updates them through the protected fields.
 */
package com.telvivel.homeconnect.hcpservice;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

public class CommandDescriptionImpl<T> implements CommandDescription<T> {

   private final String key;
   private final String name;
   private final ValueType valueType;
   private final GenericValueDescriptionImpl<T> valueDescription;
   private final boolean pinProtected;

   /**
    * The override passes a value on to super.set only when it differs from the current one, so
    * setting the same value again does nothing.
    */
   protected final BaseProperty<Access> access = new Value2<>(Access.UNDEFINED) {
      @Override
      public void set(Access newValue) {
         if (newValue != get()) {
            super.set(newValue);
         }
      }
   };
   protected final BaseProperty<Boolean> available = new Value2<>(false) {
      @Override
      public void set(Boolean newValue) {
         if (newValue != get()) {
            super.set(newValue);
         }
      }
   };

   /**
    * Null until setParent is called, so getParent may return null.
    */
   private EntityList parent;

   public CommandDescriptionImpl(String key,
                          String name,
                          ValueType valueType,
                          GenericValueDescriptionImpl<T> valueDescription,
                          boolean pinProtected) {
      super();
      this.key = key;
      this.name = name;
      this.valueType = valueType;
      this.valueDescription = valueDescription;
      this.pinProtected = pinProtected;
   }

   /**
    * name is reachable only through this protected getter; it is not part of the
    * CommandDescription interface.
    */
   protected String getName() {
      return name;
   }

   public ObservableValue<Access> access() {
      return access;
   }

   public ObservableValue<Boolean> available() {
      return available;
   }

   protected void setParent(EntityList parent) {
      this.parent = parent;
   }

   public String getKey() {
      return key;
   }

   public EntityList getParent() {
      return this.parent;
   }

   public ValueType getValueType() {
      return this.valueType;
   }

   public boolean isPinProtected() {
      return pinProtected;
   }

   public GenericValueDescriptionImpl<T> getValueDescription() {
      return valueDescription;
   }
}

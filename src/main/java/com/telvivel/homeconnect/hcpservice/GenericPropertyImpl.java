package com.telvivel.homeconnect.hcpservice;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

/**
 * <p>Concrete property that can report or accept values.
 * </p>
 *
 * <p><b>NOTE:</b> The mutator methods of this class may only be invoked by
 * the SDK API internal.</p>
 *
 */
public class GenericPropertyImpl<T> implements GenericProperty<T> {

  /**
   * Access is an enum, so a reference comparison is enough to suppress repeated notifications.
   */
  protected final BaseProperty<Access> accessState = new Value2<Access>(Access.UNDEFINED) {
    @Override
    public void set(Access value) {
      if (value != this.get()){
        super.set(value);
      }
    }
  };
  protected final BaseProperty<Boolean> availableState = new Value2<Boolean>(false) {
    @Override
    public void set(Boolean value) {
      // This compares Boolean objects by reference. Autoboxed true and false are cached instances,
      // but a Boolean created with new would compare unequal and still notify.
      if (value != this.get()){
        super.set(value);
      }
    }
  };
  protected final BaseProperty<SynchronizationState> stateHolder = new Value2<SynchronizationState>(SynchronizationState.UNDEFINED) {
    @Override
    public void set(SynchronizationState value) {
      if (value != this.get()){
        super.set(value);
      }
    }
  };

  /*
   * Locks the value holder against repeating set operation with equal values.
   */
  protected final BaseProperty<T> valueHolder = new Value2<T>() {
    @Override
    public void set(T value) {
      T oldValue = this.get();

      // Null over null and equal values are skipped, so observers fire only on a real change. A
      // non-null value replaced by null does notify.
      if (value == null && oldValue == null) {
        return;
      }

      if (null != oldValue && oldValue.equals(value)) {
        return;
      }

      super.set(value);
    }
  };

  private final ValueType valueType;
  private final boolean pinProtected;

  private final PropertyKind kind;

  /**
   * This is not read or written anywhere in this class; it is left to subclasses or the package.
   */
  protected Object pendingValue = null;

  private final String key;
  private final String name;

  /**
   * This is held as the concrete Impl type, so getValueDescription narrows the interface's return
   * type.
   */
  private final GenericValueDescriptionImpl<T> valueDescription;

  private EntityList parent;

  /**
   * Constructor.
   *
   * @param key              Key of the value.
   * @param name             Name of the value.
   * @param valueType        Type of the value.
   * @param pinProtected     Tells if the value is pin protected.
   * @param kind             Represents the kind of property.
   * @param valueDescription Description of the value.
   */
  public GenericPropertyImpl(final String key, final String name, final ValueType valueType, final boolean pinProtected, final PropertyKind kind, final GenericValueDescriptionImpl<T> valueDescription) {
    this.key = key;
    this.name = name;
    this.valueType = valueType;

    this.pinProtected = pinProtected;
    this.kind = kind;
    this.valueDescription = valueDescription;
  }

  /**
   * Returns the name of the value.
   *
   * @return The name of the value.
   */
  protected String getName() {
    return name;
  }

  @Override
  public ObservableValue<Access> access() {
    return accessState;
  }

  @Override
  public ObservableValue<Boolean> available() {
    return availableState;
  }

  /**
   * Sets the parent of this property.
   *
   * @param parent The parent entity list.
   */
  protected void setParent(final EntityList parent) {
    this.parent = parent;
  }

  @Override
  public String getKey() {
    return key;
  }

  @Override
  public PropertyKind getKind() {
    return this.kind;
  }

  @Override
  public EntityList getParent() {
    return parent;
  }

  @Override
  public ValueType getValueType() {
    return valueType;
  }

  @Override
  public boolean isPinProtected() {
    return pinProtected;
  }

  @Override
  public ObservableValue<SynchronizationState> state() {
    return stateHolder;
  }

  @Override
  public ObservableValue<T> value(){
    return valueHolder;
  }

  @Override
  public GenericValueDescriptionImpl<T> getValueDescription() {
    return valueDescription;
  }
}

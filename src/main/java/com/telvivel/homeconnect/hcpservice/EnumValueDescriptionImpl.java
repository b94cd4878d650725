package com.telvivel.homeconnect.hcpservice;

import java.util.List;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

/**
 * <p>Definition of an enumeration property that is accessible for the API user.</p>
 *
 */
public class EnumValueDescriptionImpl<T> extends GenericValueDescriptionImpl<T>
        implements EnumValueDescription<T> {


  /*
   * Observable members; setting an equal list does not notify
   */
  protected final BaseProperty<List<String>> validMembersState = new Value2<List<String>>() {
    @Override
    public void set(List<String> value) {
      List<String> oldValue = this.get();

      // Setting null over null is a no-op. Setting null over a non-null list passes through and
      // notifies.
      if (value == null && oldValue == null) {
        return;
      }

      if (null != oldValue && oldValue.equals(value)) {
        return;
      }

      super.set(value);
    }
  };

  protected final BaseProperty<List<String>> membersState = new Value2<List<String>>() {
    @Override
    public void set(List<String> value) {
      List<String> oldValue = this.get();

      if (value == null && oldValue == null) {
        return;
      }

      if (null != oldValue && oldValue.equals(value)) {
        return;
      }

      super.set(value);
    }
  };


  final private List<String> allMembers;


  /**
   *
   * @param allMembers           All values of the description.
   */
  protected EnumValueDescriptionImpl(final List<String> allMembers) {
    // This is fixed for the lifetime of the object and does not notify observers.
    this.allMembers = allMembers;
  }

  /**
   * Retrieves all members of the description.
   *
   * @return The set of defined members.
   */
  @Override
  public List<String> getAllMembers() {
    return allMembers;
  }

  /**
   * Retrieves the current members.
   *
   * @return The set of members.
   */
  @Override
  public ObservableValue<List<String>> members() {
    return membersState;
  }


  /**
   * Retrieves the currently valid members.
   *
   * @return The set of valid members.
   */
  @Override
  public ObservableValue<List<String>> validMembers() {
    return validMembersState;
  }

}

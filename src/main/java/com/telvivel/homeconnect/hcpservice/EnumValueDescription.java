package com.telvivel.homeconnect.hcpservice;

import java.util.List;

import ma.bindings.property.ObservableValue;

/**
 * Interface to a description of a enumeration property that is accessible for the API user.
 *
 */
public interface EnumValueDescription<T> extends GenericValueDescription<T> {

  /**
   * Members that are current now. validMembers can narrow these further, while getAllMembers is
   * fixed at construction.
   */
  ObservableValue<List<String>> members();


  /**
   * Returns the valid members of the property.
   *
   * @return The list of valid members.
   */
  ObservableValue<List<String>> validMembers();

  List<String> getAllMembers();

}

/*
 * Describes a change to one entity, named by key or by numeric uid and optionally a parent, and
 * turns it into a protobuf builder. toProto sends either a value or, when no value is set, the
 * metadata: availability, access, enum type, program execution and the min, max, step and default
 * values, each value passed through the given converter. Both constructors call reset so every
 * optional field starts unset or UNDEFINED.
 */
package com.telvivel.homeconnect.hcpservice;

import android.annotation.SuppressLint;

import com.telvivel.homeconnect.hcpservice.converter.Converter;
import com.telvivel.homeconnect.hcpservice.logger.Logger;
import com.telvivel.homeconnect.hcpservice.logger.LoggerKt;
import com.telvivel.homeconnect.hcpservice.protobuf.EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext;

/**
 * Wrapper class to describe changes of program, event or status-feature of a home appliance.
 *
 */

public class EntityChangeContext {

  /*
   * Logging
   */
  protected final static Logger logger = LoggerKt.getLogger(HomeApplianceImpl.class);

  /*
   * Uid used when no uid is given
   */
  private final Integer undefinedUid = 0xffff;

  private final String key;
  private final Integer uid;
  private final String parentKey;
  private final Integer parentUid;
  private boolean available;
  /**
   * Records whether available was set at all, since the boolean alone cannot tell false from never
   * set.
   */
  private boolean availableSet;
  private Access access;
  private Object value;

  private Integer enumType;
  private ProgramExecution programExecution;

  private Object minValue;
  private Object maxValue;
  private Object stepSize;
  private Object defaultValue;

  @SuppressLint("Assert")
  protected EntityChangeContext(final String key) {
    // Initialize all members
    this.key = key;
    // The key-only constructor fills uid and parentUid with 0xffff (65535); the key-and-parent
    // constructor uses null instead.
    this.uid = undefinedUid;
    this.parentKey = null;
    this.parentUid = undefinedUid;
    this.value = null;

    reset();
  }

  /**
   * Resets all members to default values.
   */
  private void reset() {
    value = null;
    availableSet = false;
    this.setAccess(Access.UNDEFINED);
    enumType = null;
    programExecution = ProgramExecution.UNDEFINED;
    minValue = null;
    maxValue = null;
    stepSize = null;
    defaultValue = null;
  }

  protected ProtoEntityChangeContext.Builder toProto(Converter<?> converter) {
    ProtoEntityChangeContext.Builder builder = ProtoEntityChangeContext.newBuilder()
            .setKey(getKey());

    // The uid is written only for an empty key, e.g. key "" from the key-only constructor sends
    // uid 65535.
    if (this.key.length() == 0) {
      builder.setUid(getUid());
    }

    if (this.parentKey != null) {
      builder.setParentp(this.parentKey);

      // Same rule for the parent: parentuid is written only when the parent key is present but
      // empty.
      if (this.parentKey.length() == 0) {
        builder.setParentuid(this.parentUid);
      }
    }

    // A set value excludes the metadata: the else branch, where access and execution are always
    // written and the rest only when non-null, runs only when value is null.
    if (value != null) {
      builder.setValue(converter.convertBack(value));
    } else {

      // Availability is sent only after setAvailable or setHasAvailable(true).
      if (availableSet) {
        builder.setAvailable(available);
      }

      builder.setAccess(Access.toProto(access));

      if (enumType != null) {
        builder.setEnumtype(enumType);
      }

      builder.setExecution(ProgramExecution.toProto(programExecution));

      if (minValue != null) {
        builder.setMin(converter.convertBack(minValue));
      }

      if (maxValue != null) {
        builder.setMax(converter.convertBack(maxValue));
      }

      if (stepSize != null) {
        builder.setStepsize(converter.convertBack(stepSize));
      }

      if (defaultValue != null) {
        builder.setDefaultvalue(converter.convertBack(defaultValue));
      }
    }

    return builder;
  }

  public boolean available() {
    return available;
  }

  protected void setValue(Object value) {
    this.value = value;
  }

  /**
   * Assigns the same field as setValue; conversion happens later, in toProto.
   */
  protected void setRawValue(Object value) {
    this.value = value;
  }

  public Access getAccess() {
    return access;
  }

  public Object getDefaultValue() {
    return defaultValue;
  }

  public Integer getEnumType() {
    return enumType;
  }

  public String getKey() {
    return key;
  }

  public Object getMaxValue() {
    return maxValue;
  }

  public Object getMinValue() {
    return minValue;
  }

  public String getParentKey() {
    return parentKey;
  }

  public Integer getParentUid() {
    return parentUid;
  }

  public ProgramExecution getProgramExecution() {
    return programExecution;
  }

  public Object getStepSize() {
    return stepSize;
  }

  public Integer getUid() {
    return uid;
  }

  public Object getValue() {
    return value;
  }

  public boolean hasAvailable() {
    return availableSet;
  }

  public void setAccess(Access access) {
    this.access = access;
  }

  public void setAvailable(boolean available) {
    this.available = available;
    // Marks availability as set so toProto includes it; a later setHasAvailable(false) drops it
    // again.
    setHasAvailable(true);
  }

  public void setDefaultValue(Object defaultValue) {
    this.defaultValue = defaultValue;
  }

  public void setEnumType(Integer enumType) {
    this.enumType = enumType;
  }

  public void setHasAvailable(boolean valueSet) {
    this.availableSet = valueSet;
  }

  public void setMaxValue(Object maxValue) {
    this.maxValue = maxValue;
  }

  public void setMinValue(Object minValue) {
    this.minValue = minValue;
  }

  public void setProgramExecution(ProgramExecution programExecution) {
    this.programExecution = programExecution;
  }

  public void setStepSize(Object stepSize) {
    this.stepSize = stepSize;
  }

  /**
   * Gives uid and parentUid null, so only the key and parent key identify the entity.
   */
  protected EntityChangeContext(String key,
                   String parentKey) {

    // Initialize all members
    this.key = key;
    this.uid = null;
    this.parentKey = parentKey;
    this.parentUid = null;

    reset();
  }


}

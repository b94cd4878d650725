/*
 * Defines a protobuf-lite message that describes one property through a string key, four enum
 * fields, three boolean flags and two nested messages. Each field has its own storage member, and
 * a bit in bitField0 records whether the field is present. Reads go through
 * ProtoPropertyOrBuilder, while writes go through Builder, which copies the instance before it
 * calls a private setter. dynamicMethod is the single entry point that the base class uses for
 * parsing, merging, the initialization check, builder creation and parser creation. writeTo and
 * getSerializedSize check the same presence bits in ascending field-number order. The message
 * counts as initialized only when the key is present.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Holder class for the message types; its private constructor means it is never instantiated and
 * serves only as a namespace.
 */
public final class Property {
  private Property() {
  }
  /**
   * The body is empty, so calling this leaves the registry unchanged; the parse overloads that
   * take a registry pass it through, but this message adds nothing to it.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * Read-only view implemented by both the message and its Builder, so callers can read either
   * through one type. For each field, the has method reports the presence bit and the get method
   * returns the stored value, or a default when the field is absent.
   */
  public interface ProtoPropertyOrBuilder extends
      MessageLiteOrBuilder  {

    java.lang.String getKey();
    com.google.protobuf.ByteString
        getKeyBytes();

    boolean hasAccess();
    Access.ProtoAccess getAccess();

    boolean hasAvailable();
    boolean getAvailable();

    boolean hasPinProtected();
    boolean getPinProtected();

    boolean hasKind();
    ProtoProperty.ProtoPropertyKind getKind();

    boolean hasState();
    SynchronizationState.ProtoSynchronizationState getState();

    boolean hasValueType();
    ValueType.ProtoValueType getValueType();

    boolean hasValue();
    Value.ProtoValue getValue();

    boolean hasValueDescription();
    ValueDescription.ProtoValueDescription getValueDescription();

    boolean hasHasDifferentialTime();
    boolean getHasDifferentialTime();
  }
  /**
   * Message instance: the private setters below are reached only from Builder after copyOnWrite,
   * so an instance that callers already hold is not changed through this API.
   */
  public static  final class ProtoProperty extends
      GeneratedMessageLite<
          ProtoProperty, ProtoProperty.Builder> implements
      ProtoPropertyOrBuilder {

    private ProtoProperty() {
    }

    /**
     * Presence bits, one per field in field-number order: 0x1 key, 0x2 access, 0x4 available, 0x8
     * pinProtected, 0x10 kind, 0x20 state, 0x40 valueType, 0x80 value, 0x100 valueDescription and
     * 0x200 hasDifferentialTime; ten bits are used.
     */
    private int bitField0;
    // 1 = initialized, 0 = not initialized, 2 = not yet computed
    private byte memoizedIsInitialized = 2;
    public static final int KEY_FIELD_NUMBER = 1;
    /**
     * Starts as the same literal that clearKey restores from the default instance, so getKey never
     * returns null; only hasKey tells an absent key from one that was set.
     */
    private java.lang.String key_ = "";
    public boolean hasKey() {
      return ((bitField0 & 0x00000001) == 0x00000001);
    }
    @Override
    public java.lang.String getKey() {
      return key_;
    }
    @Override
    public com.google.protobuf.ByteString
        getKeyBytes() {
      // Encodes the stored string as UTF-8 on every call and returns a fresh ByteString; for
      // example, the key "ab" gives a two-byte result.
      return com.google.protobuf.ByteString.copyFromUtf8(key_);
    }
    private void setKeyInternal(
        java.lang.String value) {
      // The null check comes before the bit is set, so a null argument throws NullPointerException
      // and leaves both the presence bit and key_ as they were.
      java.util.Objects.requireNonNull(value);
      bitField0 |= 0x00000001;
      key_ = value;
    }
    private void clearKey() {
      bitField0 = (bitField0 & ~0x00000001);
      // Clears the presence bit and puts back the default instance's key, so getKey after a clear
      // matches getKey on a fresh message.
      key_ = getDefaultInstance().getKey();
    }
    private void setKeyBytesInternal(
        com.google.protobuf.ByteString value) {
      java.util.Objects.requireNonNull(value);
      bitField0 |= 0x00000001;
      key_ = value.toStringUtf8();
    }

    public static final int ACCESS_FIELD_NUMBER = 2;
    /**
     * Holds the raw enum number rather than the enum constant; it is 0 while the field is absent.
     */
    private int access_;
    @Override
    public boolean hasAccess() {
      return ((bitField0 & 0x00000002) == 0x00000002);
    }
    @Override
    public Access.ProtoAccess getAccess() {
      // Maps the stored number back to a constant. Any number that forNumber does not recognise
      // falls back to PROTO_ACCESS_UNDEFINED instead of returning null.
      Access.ProtoAccess result = Access.ProtoAccess.forNumber(access_);
      return result == null ? Access.ProtoAccess.PROTO_ACCESS_UNDEFINED : result;
    }
    private void setAccessInternal(Access.ProtoAccess value) {
      java.util.Objects.requireNonNull(value);
      bitField0 |= 0x00000002;
      // Only the number is stored, so writeTo can emit access_ directly with writeEnum and VISIT
      // can merge it with visitInt.
      access_ = value.getNumber();
    }
    private void clearAccess() {
      bitField0 = (bitField0 & ~0x00000002);
      access_ = 0;
    }

    public static final int AVAILABLE_FIELD_NUMBER = 3;
    private boolean available_;
    @Override
    public boolean hasAvailable() {
      return ((bitField0 & 0x00000004) == 0x00000004);
    }
    @Override
    public boolean getAvailable() {
      return available_;
    }
    /**
     * No null check is needed because the argument is a primitive; setting false still sets the
     * presence bit, so hasAvailable becomes true with the value false.
     */
    private void setAvailableInternal(boolean value) {

      bitField0 |= 0x00000004;
      available_ = value;
    }
    private void clearAvailable() {
      bitField0 = (bitField0 & ~0x00000004);
      // Clearing restores both the bit and the value, so a cleared flag reads the same as one that
      // was never set.
      available_ = false;
    }

    public static final int PIN_PROTECTED_FIELD_NUMBER = 4;
    private boolean pinProtected_;
    @Override
    public boolean hasPinProtected() {
      return ((bitField0 & 0x00000008) == 0x00000008);
    }
    @Override
    public boolean getPinProtected() {
      return pinProtected_;
    }
    private void setPinProtectedInternal(boolean value) {

      bitField0 |= 0x00000008;
      pinProtected_ = value;
    }
    private void clearPinProtected() {
      bitField0 = (bitField0 & ~0x00000008);
      pinProtected_ = false;
    }

    public static final int KIND_FIELD_NUMBER = 5;
    private int kind_;
    @Override
    public boolean hasKind() {
      return ((bitField0 & 0x00000010) == 0x00000010);
    }
    @Override
    public ProtoPropertyKind getKind() {
      // Example: kind_ 3 gives PROTO_KIND_OPTION, while kind_ 7 gives null from forNumber and so
      // yields PROTO_KIND_UNDEFINED.
      ProtoPropertyKind result = ProtoPropertyKind.forNumber(kind_);
      return result == null ? ProtoPropertyKind.PROTO_KIND_UNDEFINED : result;
    }
    private void setKindInternal(ProtoPropertyKind value) {
      java.util.Objects.requireNonNull(value);
      bitField0 |= 0x00000010;
      kind_ = value.getNumber();
    }
    private void clearKind() {
      bitField0 = (bitField0 & ~0x00000010);
      kind_ = 0;
    }

    public static final int STATE_FIELD_NUMBER = 6;
    private int state_;
    @Override
    public boolean hasState() {
      return ((bitField0 & 0x00000020) == 0x00000020);
    }
    @Override
    public SynchronizationState.ProtoSynchronizationState getState() {
      // Same mapping pattern as getAccess: a number unknown to ProtoSynchronizationState reads as
      // PROTO_SYNC_UNDEFINED.
      SynchronizationState.ProtoSynchronizationState result = SynchronizationState.ProtoSynchronizationState.forNumber(state_);
      return result == null ? SynchronizationState.ProtoSynchronizationState.PROTO_SYNC_UNDEFINED : result;
    }
    private void setStateInternal(SynchronizationState.ProtoSynchronizationState value) {
      java.util.Objects.requireNonNull(value);
      bitField0 |= 0x00000020;
      state_ = value.getNumber();
    }
    private void clearState() {
      bitField0 = (bitField0 & ~0x00000020);
      state_ = 0;
    }

    public static final int VALUE_TYPE_FIELD_NUMBER = 7;
    private int valueType_;
    @Override
    public boolean hasValueType() {
      return ((bitField0 & 0x00000040) == 0x00000040);
    }
    @Override
    public ValueType.ProtoValueType getValueType() {
      // Unknown numbers read as PROTO_VALUE_TYPE_UNDEFINED; the parser below already keeps such
      // numbers out of valueType_.
      ValueType.ProtoValueType result = ValueType.ProtoValueType.forNumber(valueType_);
      return result == null ? ValueType.ProtoValueType.PROTO_VALUE_TYPE_UNDEFINED : result;
    }
    private void setValueTypeInternal(ValueType.ProtoValueType value) {
      java.util.Objects.requireNonNull(value);
      bitField0 |= 0x00000040;
      valueType_ = value.getNumber();
    }
    private void clearValueType() {
      bitField0 = (bitField0 & ~0x00000040);
      valueType_ = 0;
    }

    public static final int VALUE_FIELD_NUMBER = 8;
    /**
     * Null while the field is absent or cleared; getValue hides this from callers.
     */
    private Value.ProtoValue value_;
    @Override
    public boolean hasValue() {
      return ((bitField0 & 0x00000080) == 0x00000080);
    }
    @Override
    public Value.ProtoValue getValue() {
      // Returns the shared default instance when nothing is stored, so callers and writeTo never
      // receive null here.
      return value_ == null ? Value.ProtoValue.getDefaultInstance() : value_;
    }
    private void setValueInternal(Value.ProtoValue value) {
      // The argument is checked before anything is assigned, so a null throws without changing
      // value_ or the presence bit.
      java.util.Objects.requireNonNull(value);
      value_ = value;
      bitField0 |= 0x00000080;
    }
    private void setValueFromBuilder(
        Value.ProtoValue.Builder builderForValue) {
      // Uses build() on the nested builder, while the merge paths below use buildPartial(), which
      // skips the nested message's initialization check.
      value_ = builderForValue.build();
      bitField0 |= 0x00000080;
    }
    private void mergeValueInternal(Value.ProtoValue value) {
      // When a non-default value is already stored, the incoming message's set fields are merged
      // over it through a builder; otherwise the incoming message is taken as it is. Either way
      // the presence bit ends up set.
      if (value_ != null &&
          value_ != Value.ProtoValue.getDefaultInstance()) {
        value_ =
          Value.ProtoValue.newBuilder(value_).mergeFrom(value).buildPartial();
      } else {
        value_ = value;
      }
      bitField0 |= 0x00000080;
    }
    private void clearValue() {
      // Resetting to null rather than to the default instance keeps getValue's null fallback as
      // the single source of the default.
      value_ = null;
      bitField0 = (bitField0 & ~0x00000080);
    }

    public static final int VALUE_DESCRIPTION_FIELD_NUMBER = 9;
    private ValueDescription.ProtoValueDescription valueDescription_;
    @Override
    public boolean hasValueDescription() {
      return ((bitField0 & 0x00000100) == 0x00000100);
    }
    @Override
    public ValueDescription.ProtoValueDescription getValueDescription() {
      // Same null-to-default fallback as getValue, which writeTo and getSerializedSize rely on for
      // field 9.
      return valueDescription_ == null ? ValueDescription.ProtoValueDescription.getDefaultInstance() : valueDescription_;
    }
    private void setValueDescriptionInternal(ValueDescription.ProtoValueDescription value) {
      java.util.Objects.requireNonNull(value);
      valueDescription_ = value;
      bitField0 |= 0x00000100;
    }
    private void setValueDescriptionFromBuilder(
        ValueDescription.ProtoValueDescription.Builder builderForValue) {
      valueDescription_ = builderForValue.build();
      bitField0 |= 0x00000100;
    }
    private void mergeValueDescriptionInternal(ValueDescription.ProtoValueDescription value) {
      // Same merge rule as mergeValueInternal: merge over a stored non-default description,
      // otherwise adopt the argument.
      if (valueDescription_ != null &&
          valueDescription_ != ValueDescription.ProtoValueDescription.getDefaultInstance()) {
        valueDescription_ =
          ValueDescription.ProtoValueDescription.newBuilder(valueDescription_).mergeFrom(value).buildPartial();
      } else {
        valueDescription_ = value;
      }
      bitField0 |= 0x00000100;
    }
    private void clearValueDescription() {
      valueDescription_ = null;
      bitField0 = (bitField0 & ~0x00000100);
    }

    public static final int HAS_DIFFERENTIAL_TIME_FIELD_NUMBER = 10;
    private boolean hasDifferentialTime_;
    @Override
    public boolean hasHasDifferentialTime() {
      // Reports bit 0x200 only; the flag's own value is read with getHasDifferentialTime.
      return ((bitField0 & 0x00000200) == 0x00000200);
    }
    @Override
    public boolean getHasDifferentialTime() {
      return hasDifferentialTime_;
    }
    private void setHasDifferentialTimeInternal(boolean value) {

      bitField0 |= 0x00000200;
      hasDifferentialTime_ = value;
    }
    private void clearHasDifferentialTime() {
      bitField0 = (bitField0 & ~0x00000200);
      hasDifferentialTime_ = false;
    }

    /**
     * Writes only the fields whose presence bit is set, in ascending field-number order, so a
     * freshly built message with nothing set writes only its unknown fields.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
      if ((bitField0 & 0x00000001) == 0x00000001) {
        output.writeString(1, getKey());
      }
      if ((bitField0 & 0x00000002) == 0x00000002) {
        output.writeEnum(2, access_);
      }
      if ((bitField0 & 0x00000004) == 0x00000004) {
        output.writeBool(3, available_);
      }
      if ((bitField0 & 0x00000008) == 0x00000008) {
        output.writeBool(4, pinProtected_);
      }
      if ((bitField0 & 0x00000010) == 0x00000010) {
        output.writeEnum(5, kind_);
      }
      if ((bitField0 & 0x00000020) == 0x00000020) {
        output.writeEnum(6, state_);
      }
      if ((bitField0 & 0x00000040) == 0x00000040) {
        output.writeEnum(7, valueType_);
      }
      if ((bitField0 & 0x00000080) == 0x00000080) {
        // Goes through getValue rather than value_, so a null value_ with the bit set is written
        // as the default instance instead of failing.
        output.writeMessage(8, getValue());
      }
      if ((bitField0 & 0x00000100) == 0x00000100) {
        output.writeMessage(9, getValueDescription());
      }
      if ((bitField0 & 0x00000200) == 0x00000200) {
        output.writeBool(10, hasDifferentialTime_);
      }
      // Unknown fields come last; they include enum numbers that the parser set aside through
      // mergeVarintField.
      unknownFields.writeTo(output);
    }

    /**
     * Must take exactly the same branches as writeTo, or the length prefix written for this
     * message would not match its bytes. Example: key "ab" costs 1 tag byte plus 1 length byte
     * plus 2 data bytes, which is 4, and adding available costs 2 more, giving 6.
     */
    @Override
    public int getSerializedSize() {
      // cached size, -1 until first computed
      int size = this.memoizedSerializedSize;
      if (size != -1) {
        return size;
      }
      // Computed from zero only on a cache miss; the cached value is returned above without
      // looking at the fields again.
      size = 0;
      if ((bitField0 & 0x00000001) == 0x00000001) {
        size += CodedOutputStream.computeStringSize(1, getKey());
      }
      if ((bitField0 & 0x00000002) == 0x00000002) {
        size += CodedOutputStream.computeEnumSize(2, access_);
      }
      if ((bitField0 & 0x00000004) == 0x00000004) {
        size += CodedOutputStream.computeBoolSize(3, available_);
      }
      if ((bitField0 & 0x00000008) == 0x00000008) {
        size += CodedOutputStream.computeBoolSize(4, pinProtected_);
      }
      if ((bitField0 & 0x00000010) == 0x00000010) {
        size += CodedOutputStream.computeEnumSize(5, kind_);
      }
      if ((bitField0 & 0x00000020) == 0x00000020) {
        size += CodedOutputStream.computeEnumSize(6, state_);
      }
      if ((bitField0 & 0x00000040) == 0x00000040) {
        size += CodedOutputStream.computeEnumSize(7, valueType_);
      }
      if ((bitField0 & 0x00000080) == 0x00000080) {
        size += CodedOutputStream.computeMessageSize(8, getValue());
      }
      if ((bitField0 & 0x00000100) == 0x00000100) {
        size += CodedOutputStream.computeMessageSize(9, getValueDescription());
      }
      if ((bitField0 & 0x00000200) == 0x00000200) {
        size += CodedOutputStream.computeBoolSize(10, hasDifferentialTime_);
      }
      size += unknownFields.getSerializedSize();
      // Stores the total so that later calls, including nested size computations, return it at
      // once.
      this.memoizedSerializedSize = size;
      return size;
    }

    /**
     * The five known numbers are 0 to 4; each constant keeps its wire number in value.
     */
    public enum ProtoPropertyKind
        implements Internal.EnumLite {
      PROTO_KIND_UNDEFINED(0),
      PROTO_KIND_STATUS(1),
      PROTO_KIND_SETTING(2),
      PROTO_KIND_OPTION(3),
      PROTO_KIND_OTHER(4),
      ;

      /**
       * Integer copies of the constants' numbers, usable where a compile-time constant is needed,
       * such as switch labels.
       */
      public static final int PROTO_KIND_UNDEFINED_VALUE = 0;
      public static final int PROTO_KIND_STATUS_VALUE = 1;
      public static final int PROTO_KIND_SETTING_VALUE = 2;
      public static final int PROTO_KIND_OPTION_VALUE = 3;
      public static final int PROTO_KIND_OTHER_VALUE = 4;


      @Override
      public final int getNumber() {
        return value;
      }

      /**
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @Deprecated
      public static ProtoPropertyKind valueOf(int value) {
        return forNumber(value);
      }

      /**
       * Returns null for any number outside 0 to 4 instead of throwing, which lets callers decide
       * on a fallback, as getKind and the parser do.
       */
      public static ProtoPropertyKind forNumber(int value) {
        switch (value) {
          case 0: return PROTO_KIND_UNDEFINED;
          case 1: return PROTO_KIND_STATUS;
          case 2: return PROTO_KIND_SETTING;
          case 3: return PROTO_KIND_OPTION;
          case 4: return PROTO_KIND_OTHER;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<ProtoPropertyKind>
          internalGetValueMap() {
        return internalValueMap;
      }
      /**
       * Lookup object handed out by internalGetValueMap; it delegates to forNumber, so it shares
       * the null result for unknown numbers.
       */
      private static final Internal.EnumLiteMap<
          ProtoPropertyKind> internalValueMap =
            new Internal.EnumLiteMap<ProtoPropertyKind>() {
              @Override
              public ProtoPropertyKind findValueByNumber(int number) {
                return ProtoPropertyKind.forNumber(number);
              }
            };

      private final int value;

      private ProtoPropertyKind(int value) {
        this.value = value;
      }
    }


    /**
     * Every parseFrom overload delegates to GeneratedMessageLite with DEFAULT_INSTANCE as the
     * template, which ends up in dynamicMethod's MERGE_FROM_STREAM case.
     */
    public static ProtoProperty parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ProtoProperty parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoProperty parseFrom(com.google.protobuf.ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ProtoProperty parseFrom(
            com.google.protobuf.ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoProperty parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ProtoProperty parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }


    public static ProtoProperty parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProtoProperty parseFrom(
        java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }


    /**
     * Reads a varint length prefix first and then parses only that many bytes, so several messages
     * can follow one another on a single stream.
     */
    public static ProtoProperty parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseDelimitedFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProtoProperty parseDelimitedFrom(java.io.InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return GeneratedMessageLite.parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }


    public static ProtoProperty parseFrom(
            CodedInputStream input)
        throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProtoProperty parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts from DEFAULT_INSTANCE, so a new builder has every presence bit clear.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    /**
     * The builder starts from the default instance and takes the prototype's set fields, so later
     * changes do not touch the prototype.
     */
    public static Builder newBuilder(ProtoProperty prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }


    /**
     * Each mutator calls copyOnWrite before touching instance, and every setter here follows that same
     * order before changing the message.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ProtoProperty, Builder> implements
        ProtoPropertyOrBuilder {
      /**
       * The base class holds DEFAULT_INSTANCE as the starting instance; the first mutator replaces
       * it with a private copy before any write.
       */
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      @Override
      public java.lang.String getKey() {
        // Reads go straight to the current instance without copyOnWrite, since nothing is changed.
        return instance.getKey();
      }
      @Override
      public com.google.protobuf.ByteString
          getKeyBytes() {
        return instance.getKeyBytes();
      }
      public Builder setKey(
          java.lang.String value) {
        copyOnWrite();
        instance.setKeyInternal(value);
        return this;
      }
      public Builder clearKey() {
        copyOnWrite();
        instance.clearKey();
        return this;
      }
      public Builder setKeyBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        instance.setKeyBytesInternal(value);
        return this;
      }

      @Override
      public boolean hasAccess() {
        return instance.hasAccess();
      }
      @Override
      public Access.ProtoAccess getAccess() {
        return instance.getAccess();
      }
      public Builder setAccess(Access.ProtoAccess value) {
        copyOnWrite();
        instance.setAccessInternal(value);
        return this;
      }
      public Builder clearAccess() {
        copyOnWrite();
        instance.clearAccess();
        return this;
      }

      @Override
      public boolean hasAvailable() {
        return instance.hasAvailable();
      }
      @Override
      public boolean getAvailable() {
        return instance.getAvailable();
      }
      public Builder setAvailable(boolean value) {
        copyOnWrite();
        instance.setAvailableInternal(value);
        return this;
      }
      public Builder clearAvailable() {
        copyOnWrite();
        instance.clearAvailable();
        return this;
      }

      @Override
      public boolean hasPinProtected() {
        return instance.hasPinProtected();
      }
      @Override
      public boolean getPinProtected() {
        return instance.getPinProtected();
      }
      public Builder setPinProtected(boolean value) {
        copyOnWrite();
        instance.setPinProtectedInternal(value);
        return this;
      }
      public Builder clearPinProtected() {
        copyOnWrite();
        instance.clearPinProtected();
        return this;
      }

      @Override
      public boolean hasKind() {
        return instance.hasKind();
      }
      @Override
      public ProtoPropertyKind getKind() {
        return instance.getKind();
      }
      public Builder setKind(ProtoPropertyKind value) {
        copyOnWrite();
        instance.setKindInternal(value);
        return this;
      }
      public Builder clearKind() {
        copyOnWrite();
        instance.clearKind();
        return this;
      }

      @Override
      public boolean hasState() {
        return instance.hasState();
      }
      @Override
      public SynchronizationState.ProtoSynchronizationState getState() {
        return instance.getState();
      }
      public Builder setState(SynchronizationState.ProtoSynchronizationState value) {
        copyOnWrite();
        instance.setStateInternal(value);
        return this;
      }
      public Builder clearState() {
        copyOnWrite();
        instance.clearState();
        return this;
      }

      @Override
      public boolean hasValueType() {
        return instance.hasValueType();
      }
      @Override
      public ValueType.ProtoValueType getValueType() {
        return instance.getValueType();
      }
      public Builder setValueType(ValueType.ProtoValueType value) {
        copyOnWrite();
        instance.setValueTypeInternal(value);
        return this;
      }
      public Builder clearValueType() {
        copyOnWrite();
        instance.clearValueType();
        return this;
      }

      @Override
      public boolean hasValue() {
        return instance.hasValue();
      }
      @Override
      public Value.ProtoValue getValue() {
        return instance.getValue();
      }
      /**
       * Both setValue overloads and mergeValue set the presence bit; mergeValue keeps the fields
       * already stored and setValue replaces them.
       */
      public Builder setValue(Value.ProtoValue value) {
        copyOnWrite();
        instance.setValueInternal(value);
        return this;
      }
      public Builder setValue(
          Value.ProtoValue.Builder builderForValue) {
        copyOnWrite();
        instance.setValueFromBuilder(builderForValue);
        return this;
      }
      public Builder mergeValue(Value.ProtoValue value) {
        copyOnWrite();
        instance.mergeValueInternal(value);
        return this;
      }
      public Builder clearValue() {
        copyOnWrite();
        instance.clearValue();
        return this;
      }

      @Override
      public boolean hasValueDescription() {
        return instance.hasValueDescription();
      }
      @Override
      public ValueDescription.ProtoValueDescription getValueDescription() {
        return instance.getValueDescription();
      }
      public Builder setValueDescription(ValueDescription.ProtoValueDescription value) {
        copyOnWrite();
        instance.setValueDescriptionInternal(value);
        return this;
      }
      public Builder setValueDescription(
          ValueDescription.ProtoValueDescription.Builder builderForValue) {
        copyOnWrite();
        instance.setValueDescriptionFromBuilder(builderForValue);
        return this;
      }
      /**
       * Merges into the stored description rather than replacing it; see
       * mergeValueDescriptionInternal for when the argument is adopted as it is.
       */
      public Builder mergeValueDescription(ValueDescription.ProtoValueDescription value) {
        copyOnWrite();
        instance.mergeValueDescriptionInternal(value);
        return this;
      }
      public Builder clearValueDescription() {
        copyOnWrite();
        instance.clearValueDescription();
        return this;
      }

      @Override
      public boolean hasHasDifferentialTime() {
        return instance.hasHasDifferentialTime();
      }
      @Override
      public boolean getHasDifferentialTime() {
        return instance.getHasDifferentialTime();
      }
      public Builder setHasDifferentialTime(boolean value) {
        copyOnWrite();
        instance.setHasDifferentialTimeInternal(value);
        return this;
      }
      public Builder clearHasDifferentialTime() {
        copyOnWrite();
        instance.clearHasDifferentialTime();
        return this;
      }
    }
    /**
     * Single dispatch point that the base class calls for each MethodToInvoke; a case that returns
     * is handled, and anything that falls out of the switch throws.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        // Fresh instance with every presence bit clear, used by copyOnWrite and by parsing as the
        // object to fill.
        case NEW_MUTABLE_INSTANCE: {
          return new ProtoProperty();
        }
        // Non-null means initialized and null means not; DEFAULT_INSTANCE is simply a non-null
        // marker. Memoized answers of 1 or 0 short-circuit the check.
        case IS_INITIALIZED: {
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) return DEFAULT_INSTANCE;
          if (isInitialized == 0) return null;

          ((Boolean) arg0).booleanValue();
          // Key is the only field whose absence makes the message uninitialized; the other nine
          // fields are not checked.
          if (!hasKey()) {
            return null;
          }
          return DEFAULT_INSTANCE;
        }
        // Returns without work: the fields are only reachable through private setters and hold
        // immutable values or nested messages.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Visits each field paired with the other message's field. Scalars pass their presence
        // flags, while the two nested messages pass only their references, since null already
        // marks absence for them.
        case VISIT: {
          GeneratedMessageLite.Visitor visitor =
              (GeneratedMessageLite.Visitor) arg0;
          ProtoProperty other = (ProtoProperty) arg1;
          key_ = visitor.visitString(
              hasKey(), key_,
              other.hasKey(), other.key_);
          access_ = visitor.visitInt(
              hasAccess(), access_,
              other.hasAccess(), other.access_);
          available_ = visitor.visitBoolean(
              hasAvailable(), available_,
              other.hasAvailable(), other.available_);
          pinProtected_ = visitor.visitBoolean(
              hasPinProtected(), pinProtected_,
              other.hasPinProtected(), other.pinProtected_);
          kind_ = visitor.visitInt(
              hasKind(), kind_,
              other.hasKind(), other.kind_);
          state_ = visitor.visitInt(
              hasState(), state_,
              other.hasState(), other.state_);
          valueType_ = visitor.visitInt(
              hasValueType(), valueType_,
              other.hasValueType(), other.valueType_);
          value_ = visitor.visitMessage(
              value_, other.value_);
          valueDescription_ = visitor.visitMessage(
              valueDescription_, other.valueDescription_);
          hasDifferentialTime_ = visitor.visitBoolean(
              hasHasDifferentialTime(), hasDifferentialTime_,
              other.hasHasDifferentialTime(), other.hasDifferentialTime_);
          // Merging also unions the presence bits, so a field present in other stays present here
          // after its value is taken.
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField0 |= other.bitField0;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input =
              (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          // A registry is required even though no extensions are read, because it is passed on to
          // readMessage for the two nested fields.
          if (extensionRegistry == null) {
            throw new NullPointerException();
          }
          try {
            boolean done = false;
            while (!done) {
              // Each tag is the field number shifted left by three, plus the wire type. For
              // example, 10 is field 1 with length-delimited type 2, 16 is field 2 as a varint,
              // and 66 is field 8 length-delimited. Tag 0 means the input has ended.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Overwrites any earlier key, so if field 1 appears twice the last occurrence
                // wins.
                case 10: {
                  String s = input.readString();
                  bitField0 |= 0x00000001;
                  key_ = s;
                  break;
                }
                case 16: {
                  int rawValue = input.readEnum();
                    int number = rawValue;
                    // A number this enum does not know is handed to mergeVarintField with its field number
                    // instead of being stored. The presence bit stays clear and getAccess keeps
                    // returning its fallback, so an unrecognised number never shows up as a real
                    // value.
                    if (Access.ProtoAccess.forNumber(number) == null) {
                        super.mergeVarintField(2, number);
                    } else {
                        bitField0 |= 0x00000002;
                        access_ = rawValue;
                    }
                  break;
                }
                // Boolean fields use varint tags 24, 32 and 80; as with the key, a repeated
                // occurrence replaces the earlier value.
                case 24: {
                  bitField0 |= 0x00000004;
                  available_ = input.readBool();
                  break;
                }
                case 32: {
                  bitField0 |= 0x00000008;
                  pinProtected_ = input.readBool();
                  break;
                }
                case 40: {
                  int rawValue = input.readEnum();
                    int number = rawValue;
                    // Same handling as field 2: a kind number outside 0 to 4 goes to
                    // mergeVarintField, leaving kind_ and bit 0x10 untouched.
                    if (ProtoPropertyKind.forNumber(number) == null) {
                        super.mergeVarintField(5, number);
                    } else {
                        bitField0 |= 0x00000010;
                        kind_ = rawValue;
                    }
                  break;
                }
                case 48: {
                  int rawValue = input.readEnum();
                    int number = rawValue;
                    // Same handling for state: an unrecognised number is set aside and the field
                    // keeps its earlier content.
                    if (SynchronizationState.ProtoSynchronizationState.forNumber(number) == null) {
                        super.mergeVarintField(6, number);
                    } else {
                        bitField0 |= 0x00000020;
                        state_ = rawValue;
                    }
                  break;
                }
                case 56: {
                  int rawValue = input.readEnum();
                    int number = rawValue;
                    if (ValueType.ProtoValueType.forNumber(number) == null) {
                        super.mergeVarintField(7, number);
                    } else {
                        bitField0 |= 0x00000040;
                        valueType_ = rawValue;
                    }
                  break;
                }
                case 66: {
                  Value.ProtoValue.Builder subBuilder = null;
                  // If field 8 was already read, the new occurrence is merged over the earlier one
                  // rather than replacing it, so a value split across several records combines
                  // into one message.
                  if (((bitField0 & 0x00000080) == 0x00000080)) {
                    subBuilder = value_.toBuilder();
                  }
                  value_ =
                      input.readMessage(Value.ProtoValue.parser(),
                      extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(value_);
                    value_ = subBuilder.buildPartial();
                  }
                  bitField0 |= 0x00000080;
                  break;
                }
                case 74: {
                  ValueDescription.ProtoValueDescription.Builder subBuilder = null;
                  // Same merge-on-repeat rule for field 9, using buildPartial so that the nested
                  // initialization check is left to the caller.
                  if (((bitField0 & 0x00000100) == 0x00000100)) {
                    subBuilder = valueDescription_.toBuilder();
                  }
                  valueDescription_ =
                      input.readMessage(ValueDescription.ProtoValueDescription.parser(),
                      extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(valueDescription_);
                    valueDescription_ = subBuilder.buildPartial();
                  }
                  bitField0 |= 0x00000100;
                  break;
                }
                case 80: {
                  bitField0 |= 0x00000200;
                  hasDifferentialTime_ = input.readBool();
                  break;
                }
                default: {
                  // Unrecognised tags go to parseUnknownField. A false result stops the loop just as tag 0 does.
                  if (!parseUnknownField(
                      tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // The partly filled message travels with the exception, so a caller can still look at
            // whatever fields were read before the failure.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // A plain IOException is rewrapped in InvalidProtocolBufferException first, so both
            // failure paths carry the same exception type with the unfinished message.
            throw new RuntimeException(
                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
          }
          // The return value only signals that the case was handled; the parsed data lives in this
          // instance.
          return DEFAULT_INSTANCE;
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: the volatile PARSER field makes a parser created under the
          // lock visible to other threads, and the second null check stops two threads from each
          // creating one.
          if (PARSER == null) {
            synchronized (ProtoProperty.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return memoizedIsInitialized;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          // A null argument stores 0 (not initialized) and any non-null argument stores 1,
          // matching the result convention of IS_INITIALIZED.
          memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
          return null;
        }
      }
      // Reached only for a MethodToInvoke value that the switch does not handle.
      throw new UnsupportedOperationException();
    }


    private static final ProtoProperty DEFAULT_INSTANCE;
    static {
      // The default instance is created and then passed through makeImmutable once, at class load. It is
      // shared by getDefaultInstance, the parsers and every builder's starting point.
      DEFAULT_INSTANCE = new ProtoProperty();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Shared instance with every field absent; getters on it return their defaults.
     */
    public static ProtoProperty getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ProtoProperty> PARSER;

    /**
     * Goes through getParserForType, which reaches dynamicMethod's GET_PARSER case, so every
     * caller gets the same lazily created parser.
     */
    public static Parser<ProtoProperty> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}

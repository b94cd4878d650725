/*
 * Defines one message type, ProtoCommandDescription, that describes a command through six optional
 * fields: a key, an access enum, availability and PIN-protection flags, a value-type enum and a
 * nested value description. Each field is paired with a bit in one shared int, and every getter,
 * writer, size counter and parser consults or sets that bit, so "unset" stays distinct from "set
 * to the default". Callers build instances through the nested Builder, which copies its held
 * message before each change and forwards to that message's private setters. Parsing and merging
 * run through the single dynamicMethod switch, and the shared default instance is the template for
 * both parsers and builders.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * Holder for the message and its read interface; the private constructor stops it from being
 * instantiated.
 */
public final class CommandDescription {
  private CommandDescription() {
  }

  /**
   * The body is empty, so calling this leaves the given registry exactly as it was.
   */
  public static void registerAllExtensions(ExtensionRegistryLite registry) {
  }

  /**
   * Immutable once built: the only mutators are private, and they are reached through Builder or
   * the parse path inside dynamicMethod.
   */
  public static final class ProtoCommandDescription extends GeneratedMessageLite<ProtoCommandDescription, ProtoCommandDescription.Builder> implements ProtoCommandDescriptionOrBuilder {
    private ProtoCommandDescription() {
    }

    /**
     * Presence bits, one per field in field-number order: 0x01 key, 0x02 access, 0x04 available,
     * 0x08 pinProtected, 0x10 valueType, 0x20 valueDescription.
     */
    private int bitField0;

    public static final int KEY_FIELD_NUMBER = 1;
    private String key_ = "";

    /**
     * Lets callers tell an explicitly set empty key apart from a key that was never set, which
     * getKey alone cannot do.
     */
    public boolean hasKey() {
      return ((bitField0 & 0x00000001) == 0x00000001);
    }

    @Override
    public String getKey() {
      return key_;
    }

    @Override
    public ByteString getKeyBytes() {
      // Encodes the string again on each call, so the returned bytes are a fresh UTF-8 copy of
      // key_.
      return ByteString.copyFromUtf8(key_);
    }

    private void setKey2(
        String value) {
      // Null is rejected before the presence bit is touched, so a failed call leaves the message
      // unchanged.
      Objects.requireNonNull(value);
      bitField0 |= 0x00000001;
      key_ = value;
    }

    private void clearKeyField() {
      bitField0 = (bitField0 & ~0x00000001);
      // The key takes the default instance's value, so after clearing, getKey matches an unset
      // message.
      key_ = getDefaultInstance().getKey();
    }

    private void setKeyBytes2(
        ByteString value) {
      Objects.requireNonNull(value);
      bitField0 |= 0x00000001;
      // The bytes are decoded as UTF-8 and only the decoded string is kept.
      key_ = value.toStringUtf8();
    }

    public static final int ACCESS_FIELD_NUMBER = 2;
    /**
     * Stored as the raw enum number and not as the enum object, so the getter has to map it back.
     */
    private int access_;

    public boolean hasAccess() {
      return ((bitField0 & 0x00000002) == 0x00000002);
    }

    @Override
    public Access.ProtoAccess getAccess() {
      Access.ProtoAccess result = Access.ProtoAccess.forNumber(access_);
      // forNumber gives null for a number this enum does not define; returning
      // PROTO_ACCESS_UNDEFINED instead means callers never get null.
      return result == null ? Access.ProtoAccess.PROTO_ACCESS_UNDEFINED : result;
    }

    private void setAccess2(Access.ProtoAccess value) {
      Objects.requireNonNull(value);
      bitField0 |= 0x00000002;
      access_ = value.getNumber();
    }

    private void clearAccessField() {
      bitField0 = (bitField0 & ~0x00000002);
      access_ = 0;
    }

    public static final int AVAILABLE_FIELD_NUMBER = 3;
    private boolean available_;

    public boolean hasAvailable() {
      return ((bitField0 & 0x00000004) == 0x00000004);
    }

    @Override
    public boolean getAvailable() {
      return available_;
    }

    /**
     * No validation is needed for a boolean; the presence bit is what lets a set false differ from
     * an unset false.
     */
    private void setAvailable2(boolean value) {
      bitField0 |= 0x00000004;
      available_ = value;
    }

    private void clearAvailableField() {
      bitField0 = (bitField0 & ~0x00000004);
      available_ = false;
    }

    public static final int PIN_PROTECTED_FIELD_NUMBER = 4;
    private boolean pinProtected_;

    public boolean hasPinProtected() {
      return ((bitField0 & 0x00000008) == 0x00000008);
    }

    @Override
    public boolean getPinProtected() {
      return pinProtected_;
    }

    private void setPinProtected2(boolean value) {
      bitField0 |= 0x00000008;
      pinProtected_ = value;
    }

    private void clearPinProtectedField() {
      bitField0 = (bitField0 & ~0x00000008);
      pinProtected_ = false;
    }

    public static final int VALUE_TYPE_FIELD_NUMBER = 5;
    /**
     * Holds the enum number, with the same fallback handling in getValueType as access_ has.
     */
    private int valueType_;

    public boolean hasValueType() {
      return ((bitField0 & 0x00000010) == 0x00000010);
    }

    @Override
    public ValueType.ProtoValueType getValueType() {
      ValueType.ProtoValueType result = ValueType.ProtoValueType.forNumber(valueType_);
      return result == null ? ValueType.ProtoValueType.PROTO_VALUE_TYPE_UNDEFINED : result;
    }

    private void setValueType2(ValueType.ProtoValueType value) {
      Objects.requireNonNull(value);
      bitField0 |= 0x00000010;
      valueType_ = value.getNumber();
    }

    private void clearValueTypeField() {
      bitField0 = (bitField0 & ~0x00000010);
      valueType_ = 0;
    }

    public static final int VALUE_DESCRIPTION_FIELD_NUMBER = 6;
    private ValueDescription.ProtoValueDescription valueDescription_;

    public boolean hasValueDescription() {
      return ((bitField0 & 0x00000020) == 0x00000020);
    }

    @Override
    public ValueDescription.ProtoValueDescription getValueDescription() {
      // A null field means unset; the default instance stands in for it, so callers can chain
      // getters without null checks.
      return valueDescription_ == null ? ValueDescription.ProtoValueDescription.getDefaultInstance() : valueDescription_;
    }

    private void setValueDescription2(ValueDescription.ProtoValueDescription value) {
      Objects.requireNonNull(value);
      valueDescription_ = value;
      bitField0 |= 0x00000020;
    }

    private void setValueDescriptionFromBuilder(ValueDescription.ProtoValueDescription.Builder builderForValue) {
      // The builder is built right now, so changes made to builderForValue afterwards do not reach
      // this message.
      valueDescription_ = builderForValue.build();
      bitField0 |= 0x00000020;
    }

    private void mergeValueDescription2(ValueDescription.ProtoValueDescription value) {
      // If nothing real is held yet (null or the shared default), value is adopted as is;
      // otherwise the existing message is copied into a builder, value is merged over it, and
      // buildPartial produces the result without an initialization check.
      if (valueDescription_ == null || valueDescription_ == ValueDescription.ProtoValueDescription.getDefaultInstance()) {
        valueDescription_ = value;
      } else {
        valueDescription_ =
          ValueDescription.ProtoValueDescription.newBuilder(valueDescription_).mergeFrom(value).buildPartial();
      }
      bitField0 |= 0x00000020;
    }

    private void clearValueDescriptionField() {
      // Resets to null and not to the default instance, which getValueDescription already
      // substitutes on read.
      valueDescription_ = null;
      bitField0 = (bitField0 & ~0x00000020);
    }

    @Override
    public void writeTo(CodedOutputStream output)
        throws IOException {
      // Only fields whose presence bit is set are written, in ascending field-number order, so an
      // untouched message serializes to just its unknown fields.
      if (((bitField0 & 0x00000001) == 0x00000001)) {
        output.writeString(1, getKey());
      }
      if (((bitField0 & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, access_);
      }
      if (((bitField0 & 0x00000004) == 0x00000004)) {
        output.writeBool(3, available_);
      }
      if (((bitField0 & 0x00000008) == 0x00000008)) {
        output.writeBool(4, pinProtected_);
      }
      if (((bitField0 & 0x00000010) == 0x00000010)) {
        output.writeEnum(5, valueType_);
      }
      if (((bitField0 & 0x00000020) == 0x00000020)) {
        // Goes through the getter, so a set bit with a null field would write the default message
        // and not throw.
        output.writeMessage(6, getValueDescription());
      }
      // Unknown fields come last; they include enum numbers the parser could not map, so those
      // survive a parse and re-write cycle.
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // memoizedSerializedSize is -1 until the first computation; after that the cached total is
      // returned.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0 & 0x00000001) == 0x00000001)) {
        // The string size counts a tag byte, a length varint and the UTF-8 bytes; for example the
        // key "ab" costs 1 + 1 + 2 = 4 bytes.
        size += CodedOutputStream
          .computeStringSize(1, getKey());
      }
      if (((bitField0 & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeEnumSize(2, access_);
      }
      if (((bitField0 & 0x00000004) == 0x00000004)) {
        // A bool field costs one tag byte plus one value byte, so 2 bytes whenever its bit is set.
        size += CodedOutputStream
          .computeBoolSize(3, available_);
      }
      if (((bitField0 & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeBoolSize(4, pinProtected_);
      }
      if (((bitField0 & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeEnumSize(5, valueType_);
      }
      if (((bitField0 & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeMessageSize(6, getValueDescription());
      }
      size += unknownFields.getSerializedSize();
      // Cached so that writeTo and length-prefixed framing do not recount the fields.
      memoizedSerializedSize = size;
      return size;
    }

    public static ProtoCommandDescription parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      // Each parseFrom overload hands DEFAULT_INSTANCE to the library as the template for a new
      // mutable message; malformed input surfaces as InvalidProtocolBufferException or
      // IOException.
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProtoCommandDescription parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoCommandDescription parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProtoCommandDescription parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ProtoCommandDescription parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ProtoCommandDescription parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProtoCommandDescription parseDelimitedFrom(InputStream input)
        throws IOException {
      // Reads a varint length prefix first and then only that many bytes, so several messages can
      // share one stream.
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ProtoCommandDescription parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProtoCommandDescription parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProtoCommandDescription parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoCommandDescription parseFrom(com.google.protobuf.CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ProtoCommandDescription parseFrom(
        com.google.protobuf.CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // Starts from an empty message, because the template is the shared default instance.
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ProtoCommandDescription prototype) {
      // Starts from a copy of prototype's fields, so later setter calls leave prototype untouched.
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code ProtoCommandDescription}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<ProtoCommandDescription, Builder> implements
        ProtoCommandDescriptionOrBuilder {
      // Construct using CommandDescription.ProtoCommandDescription.newBuilder()
      private Builder() {
        // The builder keeps a message of its own in instance, and every setter below edits that
        // message.
        super(DEFAULT_INSTANCE);
      }


      @Override
      public boolean hasKey() {
        // Reads go straight to the held message and need no copy.
        return instance.hasKey();
      }
      @Override

      public String getKey() {
        return instance.getKey();
      }
      @Override
      public ByteString getKeyBytes() {
        return instance.getKeyBytes();
      }
      public Builder setKey(
              String value) {
        // copyOnWrite runs first, so a message already returned by build() is not changed when
        // this builder is edited again.
        copyOnWrite();
        ((ProtoCommandDescription) instance).setKey2(value);
        return this;
      }
      public Builder clearKey() {
        copyOnWrite();
        ((ProtoCommandDescription) instance).clearKeyField();
        return this;
      }
      public Builder setKeyBytes(
              ByteString value) {
        copyOnWrite();
        ((ProtoCommandDescription) instance).setKeyBytes2(value);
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
        ((ProtoCommandDescription) instance).setAccess2(value);
        return this;
      }
      public Builder clearAccess() {
        copyOnWrite();
        ((ProtoCommandDescription) instance).clearAccessField();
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
        ((ProtoCommandDescription) instance).setAvailable2(value);
        return this;
      }
      public Builder clearAvailable() {
        copyOnWrite();
        ((ProtoCommandDescription) instance).clearAvailableField();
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
        ((ProtoCommandDescription) instance).setPinProtected2(value);
        return this;
      }
      public Builder clearPinProtected() {
        copyOnWrite();
        ((ProtoCommandDescription) instance).clearPinProtectedField();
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
        ((ProtoCommandDescription) instance).setValueType2(value);
        return this;
      }
      public Builder clearValueType() {
        copyOnWrite();
        ((ProtoCommandDescription) instance).clearValueTypeField();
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
        ((ProtoCommandDescription) instance).setValueDescription2(value);
        return this;
      }
      public Builder setValueDescription(
              ValueDescription.ProtoValueDescription.Builder builderForValue) {
        copyOnWrite();
        ((ProtoCommandDescription) instance).setValueDescriptionFromBuilder(builderForValue);
        return this;
      }
      public Builder mergeValueDescription(ValueDescription.ProtoValueDescription value) {
        // Unlike setValueDescription, this merges value into any description already held and does
        // not replace it.
        copyOnWrite();
        ((ProtoCommandDescription) instance).mergeValueDescription2(value);
        return this;
      }

      public Builder clearValueDescription() {
        copyOnWrite();
        ((ProtoCommandDescription) instance).clearValueDescriptionField();
        return this;
      }
    }
    @Override

    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      // Single entry point that the base class calls for creation, merging, parsing and parser
      // lookup; the method argument selects the branch.
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ProtoCommandDescription();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // There is nothing to freeze here: the fields are scalars, a string and a message
          // reference, none of them a mutable collection.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          ProtoCommandDescription other = (ProtoCommandDescription) arg1;
          // The visitor either merges other into this message or compares the two; the has flags
          // let a merge keep this message's value when other lacks the field.
          key_ = visitor.visitString(hasKey(),
              key_, other.hasKey(),
              other.key_);
          access_ = visitor.visitInt(hasAccess(),
              access_, other.hasAccess(),
              other.access_);
          available_ = visitor.visitBoolean(hasAvailable(),
              available_, other.hasAvailable(),
              other.available_);
          pinProtected_ = visitor.visitBoolean(hasPinProtected(),
              pinProtected_, other.hasPinProtected(),
              other.pinProtected_);
          valueType_ = visitor.visitInt(hasValueType(),
              valueType_, other.hasValueType(),
              other.valueType_);
          // Message fields carry no presence flags in this call; null marks an absent description.
          valueDescription_ = visitor.visitMessage(valueDescription_, other.valueDescription_);
          // Presence bits are combined only when merging, so an equality visit leaves this
          // message's state alone.
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField0 |= other.bitField0;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          // A null registry is rejected before any input is read.
          if (extensionRegistry == null) {
            throw new NullPointerException();
          }
          boolean done = false;
          while (!done) {
            try {
              // Each tag is field number shifted left by three, OR the wire type; for example 10
              // is 1 << 3 | 2, the length-delimited key.
              int tag = input.readTag();
              switch (tag) {
                // readTag returns 0 at end of input, which ends the loop.
                case 0:
                  done = true;
                  break;
                case 10: {
                  String s = input.readString();
                  bitField0 |= 0x00000001;
                  key_ = s;
                  break;
                }
                case 16: {
                  int rawValue = input.readEnum();
                  Access.ProtoAccess value = Access.ProtoAccess.forNumber(rawValue);
                  // A number outside the enum is stored in the unknown fields and the presence bit
                  // stays clear, so hasAccess is false but the number is still written back out.
                  if (value == null) {
                    // unknown enum numbers are kept as unknown fields
                    super.mergeVarintField(2, rawValue);
                  } else {
                    bitField0 |= 0x00000002;
                    access_ = rawValue;
                  }
                  break;
                }
                // 24 is 3 << 3 | 0, a varint bool; the fields tagged 32 and 40 work the same way
                // for numbers 4 and 5.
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
                  ValueType.ProtoValueType value = ValueType.ProtoValueType.forNumber(rawValue);
                  if (value == null) {
                    // Same rule as access: an unmapped value type goes to unknown fields and
                    // hasValueType stays false.
                    super.mergeVarintField(5, rawValue);
                  } else {
                    bitField0 |= 0x00000010;
                    valueType_ = rawValue;
                  }
                  break;
                }
                // 50 is 6 << 3 | 2; if the description appears more than once in the input, each
                // new copy is merged over the earlier one and does not replace it.
                case 50: {
                  ValueDescription.ProtoValueDescription.Builder subBuilder = null;
                  if (((bitField0 & 0x00000020) == 0x00000020)) {
                    subBuilder = valueDescription_.toBuilder();
                  }
                  valueDescription_ = input.readMessage(ValueDescription.ProtoValueDescription.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom(valueDescription_);
                    valueDescription_ = subBuilder.buildPartial();
                  }
                  bitField0 |= 0x00000020;
                  break;
                }
                default: {
                  // parseUnknownField keeps unrecognized fields and returns false only on an
                  // end-group tag, which ends this message.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // The partly filled message is attached to the exception, so callers can inspect
              // whatever was read before the failure.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Plain I/O failures are turned into InvalidProtocolBufferException so both failure
              // kinds reach callers the same way.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            }
          }
        }
        // After the parse loop ends, control falls into this case, so MERGE_FROM_STREAM also
        // returns DEFAULT_INSTANCE.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: the volatile PARSER is read without a lock, and the lock is
          // taken only while it is still null, so just one parser is created.
          if (PARSER == null) {    synchronized (ProtoCommandDescription.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          // Always reports that the initialization check has already passed.
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      // Reached only for a method kind that no case above handles.
      throw new UnsupportedOperationException();
    }

    private static final ProtoCommandDescription DEFAULT_INSTANCE;
    static {
      ProtoCommandDescription defaultInstance = new ProtoCommandDescription();
      // Frozen before publication because parsers and builders share it as their starting
      // template.
      defaultInstance.makeImmutable();
      DEFAULT_INSTANCE = defaultInstance;
    }

    public static ProtoCommandDescription getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ProtoCommandDescription> PARSER;

    public static Parser<ProtoCommandDescription> parser() {
      // The base class looks the parser up through the GET_PARSER branch, so the lazily created
      // PARSER is what gets returned.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  /**
   * Read-only view that both the message and its Builder implement, so code that only reads fields
   * can accept either one.
   */
  public interface ProtoCommandDescriptionOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasKey();
    String getKey();
    ByteString
        getKeyBytes();

    boolean hasAccess();
    Access.ProtoAccess getAccess();

    boolean hasAvailable();
    boolean getAvailable();

    boolean hasPinProtected();
    boolean getPinProtected();

    boolean hasValueType();
    ValueType.ProtoValueType getValueType();

    boolean hasValueDescription();
    ValueDescription.ProtoValueDescription getValueDescription();
  }
}

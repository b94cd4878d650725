/*
 * Defines the wire format of a server notification and its nested action entries for the protobuf
 * lite runtime, plus three enums (state, scope, level) that a notification stores as varint
 * numbers. A ProtoServerNotification holds ten optional scalar fields, each tracked by a presence
 * bit in bitField, and a repeated list of ProtoNotificationAction entries; each action holds six
 * optional scalar fields tracked the same way. Callers assemble messages through the nested
 * Builder classes, whose setters copy-on-write into a private instance. The static parseFrom and
 * parseDelimitedFrom methods fill a fresh instance through dynamicMethod's MERGE_FROM_STREAM
 * branch. writeTo and getSerializedSize emit only the scalar fields whose presence bit is set, in
 * field-number order, and each message type keeps one frozen DEFAULT_INSTANCE that seeds builders,
 * parsers and cleared values.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.util.Objects;

/**
 * Serves only as a container: the private constructor blocks instances, and every usable member is
 * a nested enum, message class or interface reached as ServerNotification.X.
 */
public final class ServerNotification {
  private ServerNotification() {}
  /**
   * The body is empty, so calling this with any registry, null included, changes nothing; parsing
   * passes its registry on to nested action messages, but nothing here registers into it.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Protobuf enum {@code ProtoNotificationState}
   */
  public enum ProtoNotificationState
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>PROTO_STATE_UNDEFINED = 0;</code>
     */
    PROTO_STATE_UNDEFINED(0),
    /**
     * <code>PROTO_STATE_OFF = 1;</code>
     */
    PROTO_STATE_OFF(1),
    /**
     * <code>PROTO_STATE_PRESENT = 2;</code>
     */
    PROTO_STATE_PRESENT(2),
    /**
     * <code>PROTO_STATE_CONFIRMED = 3;</code>
     */
    PROTO_STATE_CONFIRMED(3),
    ;

    /**
     * <code>PROTO_STATE_UNDEFINED = 0;</code>
     */
    public static final int PROTO_STATE_UNDEFINED_VALUE = 0;
    /**
     * <code>PROTO_STATE_OFF = 1;</code>
     */
    public static final int PROTO_STATE_OFF_VALUE = 1;
    /**
     * <code>PROTO_STATE_PRESENT = 2;</code>
     */
    public static final int PROTO_STATE_PRESENT_VALUE = 2;
    /**
     * <code>PROTO_STATE_CONFIRMED = 3;</code>
     */
    public static final int PROTO_STATE_CONFIRMED_VALUE = 3;


    /**
     * Returns the wire number fixed at construction; for example PROTO_STATE_CONFIRMED yields 3,
     * which is exactly the varint ProtoServerNotification.writeTo emits under field 3 when a
     * status is set.
     */
    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static ProtoNotificationState valueOf(int value) {
      // Only forwards to forNumber, so it returns the same null for numbers outside 0 to 3.
      return forNumber(value);
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     */
    public static ProtoNotificationState forNumber(int value) {
      // Maps a wire number back to a constant with a switch over the four declared values;
      // anything else, such as 4 or -1, yields null rather than throwing. Callers here handle that
      // null in two ways: parsing keeps the raw number as an unknown field, and getStatus
      // substitutes PROTO_STATE_UNDEFINED.
      switch (value) {
        case 0: return PROTO_STATE_UNDEFINED;
        case 1: return PROTO_STATE_OFF;
        case 2: return PROTO_STATE_PRESENT;
        case 3: return PROTO_STATE_CONFIRMED;
        // Null is the only signal that a number has no constant, so callers must test for it
        // before calling getNumber on the result.
        default: return null;
      }
    }

    /**
     * Exposes the lookup as an EnumLiteMap so library code can resolve numbers for this enum
     * without referring to its switch; the map is one shared stateless object.
     */
    public static com.google.protobuf.Internal.EnumLiteMap<ProtoNotificationState>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        ProtoNotificationState> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ProtoNotificationState>() {
            @Override
            public ProtoNotificationState findValueByNumber(int number) {
              // Delegates straight to forNumber, so the map and the static method cannot disagree
              // about which numbers are known.
              return ProtoNotificationState.forNumber(number);
            }
          };

    /**
     * Holds the wire number passed to the constructor; it never changes after the constant is
     * created, which is what lets getNumber serve as the serialized value.
     */
    private final int value;

    private ProtoNotificationState(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf enum {@code ProtoNotificationScope}
   */
  public enum ProtoNotificationScope
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>PROTO_SCOPE_UNDEFINED = 0;</code>
     */
    PROTO_SCOPE_UNDEFINED(0),
    /**
     * <code>PROTO_SCOPE_GLOBAL = 1;</code>
     */
    PROTO_SCOPE_GLOBAL(1),
    /**
     * <code>PROTO_SCOPE_LOCAL = 2;</code>
     */
    PROTO_SCOPE_LOCAL(2),
    ;

    /**
     * <code>PROTO_SCOPE_UNDEFINED = 0;</code>
     */
    public static final int PROTO_SCOPE_UNDEFINED_VALUE = 0;
    /**
     * <code>PROTO_SCOPE_GLOBAL = 1;</code>
     */
    public static final int PROTO_SCOPE_GLOBAL_VALUE = 1;
    /**
     * <code>PROTO_SCOPE_LOCAL = 2;</code>
     */
    public static final int PROTO_SCOPE_LOCAL_VALUE = 2;


    /**
     * Same scheme as the state enum, with known numbers 0 to 2; PROTO_SCOPE_LOCAL.getNumber()
     * gives 2, the varint written under field 9.
     */
    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static ProtoNotificationScope valueOf(int value) {
      return forNumber(value);
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     */
    public static ProtoNotificationScope forNumber(int value) {
      // Recognizes only 0, 1 and 2; 3 and above or any negative number produce null, which parsing
      // stores as an unknown varint under field 9 and getScope turns into PROTO_SCOPE_UNDEFINED.
      switch (value) {
        case 0: return PROTO_SCOPE_UNDEFINED;
        case 1: return PROTO_SCOPE_GLOBAL;
        case 2: return PROTO_SCOPE_LOCAL;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<ProtoNotificationScope>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Stateless lookup shared by all callers; it answers exactly as forNumber does, including null
     * for unknown numbers.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        ProtoNotificationScope> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ProtoNotificationScope>() {
            @Override
            public ProtoNotificationScope findValueByNumber(int number) {
              return ProtoNotificationScope.forNumber(number);
            }
          };

    private final int value;

    private ProtoNotificationScope(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf enum {@code ProtoNotificationLevel}
   */
  public enum ProtoNotificationLevel
      implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>PROTO_LEVEL_UNDEFINED = 0;</code>
     */
    PROTO_LEVEL_UNDEFINED(0),
    /**
     * <code>PROTO_LEVEL_HINT = 1;</code>
     */
    PROTO_LEVEL_HINT(1),
    /**
     * <code>PROTO_LEVEL_WARNING = 2;</code>
     */
    PROTO_LEVEL_WARNING(2),
    /**
     * <code>PROTO_LEVEL_ALERT = 3;</code>
     */
    PROTO_LEVEL_ALERT(3),
    /**
     * <code>PROTO_LEVEL_CRITICAL = 4;</code>
     */
    PROTO_LEVEL_CRITICAL(4),
    ;

    /**
     * <code>PROTO_LEVEL_UNDEFINED = 0;</code>
     */
    public static final int PROTO_LEVEL_UNDEFINED_VALUE = 0;
    /**
     * <code>PROTO_LEVEL_HINT = 1;</code>
     */
    public static final int PROTO_LEVEL_HINT_VALUE = 1;
    /**
     * <code>PROTO_LEVEL_WARNING = 2;</code>
     */
    public static final int PROTO_LEVEL_WARNING_VALUE = 2;
    /**
     * <code>PROTO_LEVEL_ALERT = 3;</code>
     */
    public static final int PROTO_LEVEL_ALERT_VALUE = 3;
    /**
     * <code>PROTO_LEVEL_CRITICAL = 4;</code>
     */
    public static final int PROTO_LEVEL_CRITICAL_VALUE = 4;


    /**
     * Level numbers 0 to 4 follow the order the constants are listed; getNumber returns that
     * number unchanged for writing under field 10.
     */
    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static ProtoNotificationLevel valueOf(int value) {
      return forNumber(value);
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value.
     */
    public static ProtoNotificationLevel forNumber(int value) {
      // Five known numbers, 0 through 4; for example forNumber(4) returns PROTO_LEVEL_CRITICAL
      // while forNumber(5) returns null, which the parser then keeps as an unknown varint under
      // field 10.
      switch (value) {
        case 0: return PROTO_LEVEL_UNDEFINED;
        case 1: return PROTO_LEVEL_HINT;
        case 2: return PROTO_LEVEL_WARNING;
        case 3: return PROTO_LEVEL_ALERT;
        case 4: return PROTO_LEVEL_CRITICAL;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<ProtoNotificationLevel>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static final com.google.protobuf.Internal.EnumLiteMap<
        ProtoNotificationLevel> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ProtoNotificationLevel>() {
            @Override
            public ProtoNotificationLevel findValueByNumber(int number) {
              return ProtoNotificationLevel.forNumber(number);
            }
          };

    private final int value;

    private ProtoNotificationLevel(int value) {
      this.value = value;
    }
  }

  /**
   * Protobuf type {@code ProtoServerNotification}
   */
  public static final class ProtoServerNotification extends
      com.google.protobuf.GeneratedMessageLite<
          ProtoServerNotification, ProtoServerNotification.Builder> implements
      ProtoServerNotificationOrBuilder {
    /**
     * Starts every string at "" and the action list at the library's shared empty list, so getters
     * never return null even when nothing was set; presence is tracked separately in bitField,
     * which starts at 0. The empty list is immutable, which is why every mutation path first calls
     * ensureActionsIsMutable or copies it.
     */
    private ProtoServerNotification() {
      identifier_ = "";
      key_ = "";
      contextSource_ = "";
      contextType_ = "";
      contextIdentifier_ = "";
      title_ = "";
      description_ = "";
      actions_ = GeneratedMessageLite.emptyProtobufList();
    }
    /**
     * Presence bits for the ten scalar fields: field number n uses bit n-1, from 0x001 for
     * identifier up to 0x200 for level. The repeated actions field has no bit; an empty list means
     * absent. Example: with only identifier and level set, bitField is 0x201, and writeTo emits
     * exactly fields 1 and 10.
     */
    private int bitField;
    /**
     * Field numbers match the tags decoded in MERGE_FROM_STREAM: a tag is the field number shifted
     * left by three, ORed with the wire type, so field 1 as a length-delimited string (type 2)
     * arrives as tag 10.
     */
    public static final int IDENTIFIER_FIELD_NUMBER = 1;
    private java.lang.String identifier_;
    /**
     * @return Whether the identifier field is set.
     */
    @Override
    public boolean hasIdentifier() {
      // Presence comes only from the bit, not from the value, so an identifier explicitly set to
      // "" still reports true and is still written, while a cleared or never-set one reports
      // false.
      return ((bitField & 0x00000001) == 0x00000001);
    }
    /**
     * @return The identifier.
     */
    @Override
    public java.lang.String getIdentifier() {
      // Returns "" rather than null when the field is absent, because the constructor and
      // clearIdentifierField both leave the empty string in place.
      return identifier_;
    }
    /**
     * @return The bytes for identifier.
     */
    @Override
    public com.google.protobuf.ByteString
        getIdentifierBytes() {
      // Encodes the stored String to UTF-8 on every call; nothing is cached, so callers that need
      // the bytes repeatedly should keep the result.
      return com.google.protobuf.ByteString.copyFromUtf8(identifier_);
    }
    /**
     * @param value The identifier to set.
     */
    private void setIdentifierField(
        java.lang.String value) {
      // The null check comes before the bit is set, so a null argument throws NullPointerException
      // and leaves both the bit and the old value untouched.
      Objects.requireNonNull(value);
      bitField |= 0x00000001;
      identifier_ = value;
    }
    private void clearIdentifierField() {
      bitField = (bitField & ~0x00000001);
      // Drops the presence bit and restores the default instance's value, which is "" from the
      // constructor, so a later writeTo skips field 1 entirely.
      identifier_ = getDefaultInstance().getIdentifier();
    }
    /**
     * @param value The bytes for identifier to set.
     */
    private void setIdentifierBytesField(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      bitField |= 0x00000001;
      // The bytes are decoded into a String at once; the message stores text, not the ByteString
      // it was given.
      identifier_ = value.toStringUtf8();
    }

    /**
     * Field 2 is a string, so it arrives as tag 18 (2 shifted left three, ORed with wire type 2)
     * and uses presence bit 0x002.
     */
    public static final int KEY_FIELD_NUMBER = 2;
    private java.lang.String key_;
    /**
     * @return Whether the key field is set.
     */
    @Override
    public boolean hasKey() {
      return ((bitField & 0x00000002) == 0x00000002);
    }
    /**
     * @return The key.
     */
    @Override
    public java.lang.String getKey() {
      return key_;
    }
    /**
     * @return The bytes for key.
     */
    @Override
    public com.google.protobuf.ByteString
        getKeyBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(key_);
    }
    /**
     * @param value The key to set.
     */
    private void setKeyField(
        java.lang.String value) {
      Objects.requireNonNull(value);
      bitField |= 0x00000002;
      key_ = value;
    }
    private void clearKeyField() {
      bitField = (bitField & ~0x00000002);
      // Same reset rule as identifier: bit 0x002 cleared and the value back to "".
      key_ = getDefaultInstance().getKey();
    }
    /**
     * @param value The bytes for key to set.
     */
    private void setKeyBytesField(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      bitField |= 0x00000002;
      key_ = value.toStringUtf8();
    }

    /**
     * Field 3 carries a ProtoNotificationState number as a varint, tag 24 (3 shifted left three,
     * wire type 0), with presence bit 0x004.
     */
    public static final int STATUS_FIELD_NUMBER = 3;
    /**
     * Stores the raw wire number rather than the enum constant, so serialization and merging work
     * on plain ints and only getStatus converts.
     */
    private int status_;
    /**
     * @return Whether the status field is set.
     */
    @Override
    public boolean hasStatus() {
      return ((bitField & 0x00000004) == 0x00000004);
    }
    /**
     * @return The status.
     */
    @Override
    public ProtoNotificationState getStatus() {
      // Converts the stored number back through forNumber; a number with no constant, for example
      // 7, reads as PROTO_STATE_UNDEFINED instead of null, and an unset field reads the same way
      // because status_ starts at 0.
      ProtoNotificationState result = ProtoNotificationState.forNumber(status_);
      return result == null ? ProtoNotificationState.PROTO_STATE_UNDEFINED : result;
    }
    /**
     * @param value The status to set.
     */
    private void setStatusField(ProtoNotificationState value) {
      // Calling getNumber dereferences the argument before the bit is set, so a null status throws
      // NullPointerException with the presence bit unchanged.
      status_ = value.getNumber();

      bitField |= 0x00000004;
    }
    private void clearStatusField() {
      bitField = (bitField & ~0x00000004);
      // Zero is PROTO_STATE_UNDEFINED's number, so after clearing, getStatus returns the same
      // constant as on a fresh message and hasStatus reports false.
      status_ = 0;
    }

    /**
     * Fields 4, 5 and 6 are strings with tags 34, 42 and 50 and presence bits 0x008, 0x010 and
     * 0x020; their accessors follow the same pattern as identifier.
     */
    public static final int CONTEXT_SOURCE_FIELD_NUMBER = 4;
    private java.lang.String contextSource_;
    /**
     * @return Whether the contextSource field is set.
     */
    @Override
    public boolean hasContextsource() {
      return ((bitField & 0x00000008) == 0x00000008);
    }
    /**
     * @return The contextSource.
     */
    @Override
    public java.lang.String getContextsource() {
      return contextSource_;
    }
    /**
     * @return The bytes for contextSource.
     */
    @Override
    public com.google.protobuf.ByteString
        getContextsourceBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(contextSource_);
    }
    /**
     * @param value The contextSource to set.
     */
    private void setContextsourceField(
        java.lang.String value) {
      Objects.requireNonNull(value);
      bitField |= 0x00000008;
      contextSource_ = value;
    }
    private void clearContextsourceField() {
      bitField = (bitField & ~0x00000008);
      contextSource_ = getDefaultInstance().getContextsource();
    }
    /**
     * @param value The bytes for contextSource to set.
     */
    private void setContextsourceBytesField(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      bitField |= 0x00000008;
      contextSource_ = value.toStringUtf8();
    }

    public static final int CONTEXT_TYPE_FIELD_NUMBER = 5;
    private java.lang.String contextType_;
    /**
     * @return Whether the contextType field is set.
     */
    @Override
    public boolean hasContexttype() {
      return ((bitField & 0x00000010) == 0x00000010);
    }
    /**
     * @return The contextType.
     */
    @Override
    public java.lang.String getContexttype() {
      return contextType_;
    }
    /**
     * @return The bytes for contextType.
     */
    @Override
    public com.google.protobuf.ByteString
        getContexttypeBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(contextType_);
    }
    /**
     * @param value The contextType to set.
     */
    private void setContexttypeField(
        java.lang.String value) {
      Objects.requireNonNull(value);
      bitField |= 0x00000010;
      contextType_ = value;
    }
    private void clearContexttypeField() {
      bitField = (bitField & ~0x00000010);
      contextType_ = getDefaultInstance().getContexttype();
    }
    /**
     * @param value The bytes for contextType to set.
     */
    private void setContexttypeBytesField(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      bitField |= 0x00000010;
      contextType_ = value.toStringUtf8();
    }

    public static final int CONTEXT_IDENTIFIER_FIELD_NUMBER = 6;
    private java.lang.String contextIdentifier_;
    /**
     * @return Whether the contextidentifier field is set.
     */
    @Override
    public boolean hasContextidentifier() {
      return ((bitField & 0x00000020) == 0x00000020);
    }
    /**
     * @return The contextidentifier.
     */
    @Override
    public java.lang.String getContextidentifier() {
      return contextIdentifier_;
    }
    /**
     * @return The bytes for contextidentifier.
     */
    @Override
    public com.google.protobuf.ByteString
        getContextidentifierBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(contextIdentifier_);
    }
    /**
     * @param value The contextidentifier to set.
     */
    private void setContextidentifierField(
        java.lang.String value) {
      Objects.requireNonNull(value);
      bitField |= 0x00000020;
      contextIdentifier_ = value;
    }
    private void clearContextidentifierField() {
      bitField = (bitField & ~0x00000020);
      contextIdentifier_ = getDefaultInstance().getContextidentifier();
    }
    /**
     * @param value The bytes for contextidentifier to set.
     */
    private void setContextidentifierBytesField(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      bitField |= 0x00000020;
      contextIdentifier_ = value.toStringUtf8();
    }

    /**
     * Fields 7 and 8 are strings with tags 58 and 66 and presence bits 0x040 and 0x080.
     */
    public static final int TITLE_FIELD_NUMBER = 7;
    private java.lang.String title_;
    /**
     * @return Whether the title field is set.
     */
    @Override
    public boolean hasTitle() {
      return ((bitField & 0x00000040) == 0x00000040);
    }
    /**
     * @return The title.
     */
    @Override
    public java.lang.String getTitle() {
      return title_;
    }
    /**
     * @return The bytes for title.
     */
    @Override
    public com.google.protobuf.ByteString
        getTitleBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(title_);
    }
    /**
     * @param value The title to set.
     */
    private void setTitleField(
        java.lang.String value) {
      Objects.requireNonNull(value);
      bitField |= 0x00000040;
      title_ = value;
    }
    private void clearTitleField() {
      bitField = (bitField & ~0x00000040);
      title_ = getDefaultInstance().getTitle();
    }
    /**
     * @param value The bytes for title to set.
     */
    private void setTitleBytesField(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      bitField |= 0x00000040;
      title_ = value.toStringUtf8();
    }

    public static final int DESCRIPTION_FIELD_NUMBER = 8;
    private java.lang.String description_;
    /**
     * @return Whether the description field is set.
     */
    @Override
    public boolean hasDescription() {
      return ((bitField & 0x00000080) == 0x00000080);
    }
    /**
     * @return The description.
     */
    @Override
    public java.lang.String getDescription() {
      return description_;
    }
    /**
     * @return The bytes for description.
     */
    @Override
    public com.google.protobuf.ByteString
        getDescriptionBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(description_);
    }
    /**
     * @param value The description to set.
     */
    private void setDescriptionField(
        java.lang.String value) {
      Objects.requireNonNull(value);
      bitField |= 0x00000080;
      description_ = value;
    }
    private void clearDescriptionField() {
      bitField = (bitField & ~0x00000080);
      description_ = getDefaultInstance().getDescription();
    }
    /**
     * @param value The bytes for description to set.
     */
    private void setDescriptionBytesField(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      bitField |= 0x00000080;
      description_ = value.toStringUtf8();
    }

    /**
     * Field 9 holds a ProtoNotificationScope number as a varint, tag 72, presence bit 0x100.
     */
    public static final int SCOPE_FIELD_NUMBER = 9;
    private int scope_;
    /**
     * @return Whether the scope field is set.
     */
    @Override
    public boolean hasScope() {
      return ((bitField & 0x00000100) == 0x00000100);
    }
    /**
     * @return The scope.
     */
    @Override
    public ProtoNotificationScope getScope() {
      // Falls back to PROTO_SCOPE_UNDEFINED for any number forNumber rejects, so callers never see
      // null.
      ProtoNotificationScope result = ProtoNotificationScope.forNumber(scope_);
      return result == null ? ProtoNotificationScope.PROTO_SCOPE_UNDEFINED : result;
    }
    /**
     * @param value The scope to set.
     */
    private void setScopeField(ProtoNotificationScope value) {
      // As with status, getNumber runs before the bit is set, so a null scope fails without
      // marking the field present.
      scope_ = value.getNumber();

      bitField |= 0x00000100;
    }
    private void clearScopeField() {
      bitField = (bitField & ~0x00000100);
      scope_ = 0;
    }

    /**
     * Field 10 holds a ProtoNotificationLevel number as a varint, tag 80, presence bit 0x200, the
     * highest bit in use.
     */
    public static final int LEVEL_FIELD_NUMBER = 10;
    private int level_;
    /**
     * @return Whether the level field is set.
     */
    @Override
    public boolean hasLevel() {
      return ((bitField & 0x00000200) == 0x00000200);
    }
    /**
     * @return The level.
     */
    @Override
    public ProtoNotificationLevel getLevel() {
      // Unset and unrecognized level numbers both read as PROTO_LEVEL_UNDEFINED; hasLevel tells an
      // explicit undefined apart from an unset field.
      ProtoNotificationLevel result = ProtoNotificationLevel.forNumber(level_);
      return result == null ? ProtoNotificationLevel.PROTO_LEVEL_UNDEFINED : result;
    }
    /**
     * @param value The level to set.
     */
    private void setLevelField(ProtoNotificationLevel value) {
      level_ = value.getNumber();

      bitField |= 0x00000200;
    }
    private void clearLevelField() {
      bitField = (bitField & ~0x00000200);
      level_ = 0;
    }

    /**
     * Field 11 is repeated and length-delimited, tag 90 (11 shifted left three, wire type 2); each
     * element is one encoded ProtoNotificationAction.
     */
    public static final int ACTIONS_FIELD_NUMBER = 11;
    /**
     * May point at the shared immutable empty list, at a list frozen by MAKE_IMMUTABLE, or at a
     * private mutable copy; every writer goes through ensureActionsIsMutable or replaces the
     * reference outright.
     */
    private com.google.protobuf.Internal.ProtobufList<ProtoNotificationAction> actions_;
    @Override
    public java.util.List<ProtoNotificationAction> getActionsList() {
      // Hands out the internal list itself with no copy; on a message that went through
      // MAKE_IMMUTABLE the list is frozen, and the Builder's version wraps it as unmodifiable
      // before returning it.
      return actions_;
    }
    public java.util.List<? extends ProtoNotificationActionOrBuilder>
        getActionsOrBuilderList() {
      // Returns the same list object under a wider element type; no copy is made.
      return actions_;
    }
    @Override
    public int getActionsCount() {
      // Zero for an empty or cleared list, which is also how absence of the repeated field shows.
      return actions_.size();
    }
    @Override
    public ProtoNotificationAction getActions(int index) {
      // Index must lie from 0 to getActionsCount() - 1; anything else throws
      // IndexOutOfBoundsException from the list.
      return actions_.get(index);
    }
    public ProtoNotificationActionOrBuilder getActionsOrBuilder(
        int index) {
      return actions_.get(index);
    }
    /**
     * Copies before the first write whenever the current list is not modifiable, which covers the
     * shared empty list set by the constructor and clearActionsInternal and any list frozen by
     * MAKE_IMMUTABLE; without this step the first add would throw.
     */
    private void ensureActionsIsMutable() {
      com.google.protobuf.Internal.ProtobufList<ProtoNotificationAction> tmp = actions_;
      if (!tmp.isModifiable()) {
        actions_ =
            com.google.protobuf.GeneratedMessageLite.mutableCopy(tmp);
       }
    }

    private void setActionsInternal(
        int index, ProtoNotificationAction value) {
      // getClass() is called only for its side effect: a null value throws NullPointerException
      // here, before the list is copied or changed.
      value.getClass();
    ensureActionsIsMutable();
      // Replaces the element in place; the index must already exist, so this cannot extend the
      // list.
      actions_.set(index, value);
    }
    private void addActionsInternal(ProtoNotificationAction value) {
      value.getClass();
    ensureActionsIsMutable();
      // Appends at the end, so actions are written and reparsed in insertion order.
      actions_.add(value);
    }
    private void addActionsInternal(
        int index, ProtoNotificationAction value) {
      value.getClass();
    ensureActionsIsMutable();
      // Inserts and shifts later elements one position up; index may equal the current size, which
      // appends.
      actions_.add(index, value);
    }
    private void addAllActionsInternal(
        java.lang.Iterable<? extends ProtoNotificationAction> values) {
      // Makes the list writable first, then lets the library append every element of values in
      // iteration order.
      ensureActionsIsMutable();
      com.google.protobuf.AbstractMessageLite.addAll(
          values, actions_);
    }
    private void clearActionsInternal() {
      // Swaps in the shared empty list instead of clearing in place, so any list object handed out
      // earlier keeps its contents; the next add copies again through ensureActionsIsMutable.
      actions_ = GeneratedMessageLite.emptyProtobufList();
    }
    private void removeActionsInternal(int index) {
      ensureActionsIsMutable();
      // Removes by position and shifts later actions down one index; out-of-range indexes throw
      // from the list.
      actions_.remove(index);
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
      // Writes only fields whose presence bit is set, in field-number order 1 to 10, then every
      // action, then unknown fields; getSerializedSize mirrors these exact checks so its byte
      // count matches what is written here.
      if (((bitField & 0x00000001) == 0x00000001)) {
        output.writeString(1, getIdentifier());
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        output.writeString(2, getKey());
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        // Writes the stored number, not the enum, so a status of PROTO_STATE_PRESENT becomes the
        // two bytes 24 and 2.
        output.writeEnum(3, status_);
      }
      if (((bitField & 0x00000008) == 0x00000008)) {
        output.writeString(4, getContextsource());
      }
      if (((bitField & 0x00000010) == 0x00000010)) {
        output.writeString(5, getContexttype());
      }
      if (((bitField & 0x00000020) == 0x00000020)) {
        output.writeString(6, getContextidentifier());
      }
      if (((bitField & 0x00000040) == 0x00000040)) {
        output.writeString(7, getTitle());
      }
      if (((bitField & 0x00000080) == 0x00000080)) {
        output.writeString(8, getDescription());
      }
      if (((bitField & 0x00000100) == 0x00000100)) {
        output.writeEnum(9, scope_);
      }
      if (((bitField & 0x00000200) == 0x00000200)) {
        output.writeEnum(10, level_);
      }
      // One length-delimited record per action under tag 90; an empty list writes nothing, and
      // record order follows list order.
      for (int i = 0; i < actions_.size(); i++) {
        output.writeMessage(11, actions_.get(i));
      }
      // Unknown fields go last, including enum numbers the parser did not recognize, so those
      // values survive a parse and rewrite even though they move behind the known fields.
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // memoizedSerializedSize is -1 until the first computation; after that the stored total is
      // returned without walking the fields again.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      // Example: a message with only identifier "abc" sums 1 tag byte, 1 length byte and 3 content
      // bytes, giving 5, plus the size of any unknown fields.
      size = 0;
      if (((bitField & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream.computeStringSize(1, getIdentifier());
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream.computeStringSize(2, getKey());
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        // Enum sizes are the tag byte plus the varint of the number; every known state number fits
        // in one byte, so a set status adds 2.
        size += CodedOutputStream.computeEnumSize(3, status_);
      }
      if (((bitField & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream.computeStringSize(4, getContextsource());
      }
      if (((bitField & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream.computeStringSize(5, getContexttype());
      }
      if (((bitField & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream.computeStringSize(6, getContextidentifier());
      }
      if (((bitField & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream.computeStringSize(7, getTitle());
      }
      if (((bitField & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream.computeStringSize(8, getDescription());
      }
      if (((bitField & 0x00000100) == 0x00000100)) {
        size += CodedOutputStream.computeEnumSize(9, scope_);
      }
      if (((bitField & 0x00000200) == 0x00000200)) {
        size += CodedOutputStream.computeEnumSize(10, level_);
      }
      for (int i = 0; i < actions_.size(); i++) {
        // Each action contributes its own serialized size plus the tag and a varint length prefix,
        // computed by asking the nested message for its size.
        size += CodedOutputStream.computeMessageSize(11, actions_.get(i));
      }
      size += unknownFields.getSerializedSize();
      // Stores the total so later calls, including those made while writing an enclosing message,
      // skip the recomputation.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each parseFrom overload hands DEFAULT_INSTANCE to the library as the prototype; the library
     * obtains a new instance through NEW_MUTABLE_INSTANCE and fills it through MERGE_FROM_STREAM
     * in dynamicMethod.
     */
    public static ProtoServerNotification parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    /**
     * Overloads that take extensionRegistry pass it through to nested action parsing;
     * MERGE_FROM_STREAM throws NullPointerException if the registry reaching it is null.
     */
    public static ProtoServerNotification parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoServerNotification parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ProtoServerNotification parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoServerNotification parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ProtoServerNotification parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    /**
     * Reads the stream to its end as one message, so the stream must hold nothing after this
     * message.
     */
    public static ProtoServerNotification parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProtoServerNotification parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Expects a varint length prefix before the message bytes, which lets several messages share
     * one stream; the library returns null when the stream is already at its end.
     */
    public static ProtoServerNotification parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProtoServerNotification parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProtoServerNotification parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProtoServerNotification parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Starts a builder from defaults: every string "", every enum UNDEFINED, no actions and no
     * presence bits.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    /**
     * Starts a builder holding the prototype's set fields and actions merged in; later builder
     * calls do not touch the prototype.
     */
    public static Builder newBuilder(ProtoServerNotification prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code ProtoServerNotification}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ProtoServerNotification, Builder> implements
        ProtoServerNotificationOrBuilder {
      // Construct using com.telvivel.homeconnect.hcpservice.protobuf.ServerNotification.ProtoServerNotification.newBuilder()
      private Builder() {
        // The base class keeps a fresh instance obtained through NEW_MUTABLE_INSTANCE in the
        // inherited field instance, which every accessor below reads and every setter writes.
        super(DEFAULT_INSTANCE);
      }


      /**
       * @return Whether the identifier field is set.
       */
      @Override
      public boolean hasIdentifier() {
        // Reads go straight to the held instance without copying, so they reflect every setter
        // call made so far.
        return instance.hasIdentifier();
      }
      /**
       * @return The identifier.
       */
      @Override
      public java.lang.String getIdentifier() {
        return instance.getIdentifier();
      }
      /**
       * @return The bytes for identifier.
       */
      @Override
      public com.google.protobuf.ByteString
          getIdentifierBytes() {
        return instance.getIdentifierBytes();
      }
      /**
       * @param value The identifier to set.
       * @return This builder for chaining.
       */
      public Builder setIdentifier(
          java.lang.String value) {
        // copyOnWrite runs before each write so that a message already returned by build() is not
        // changed by further calls on this builder; the write then reuses the message's private
        // setter, including its null check.
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .setIdentifierField(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearIdentifier() {
        // Clearing follows the same copy-first rule; afterwards hasIdentifier on this builder
        // reports false.
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .clearIdentifierField();
        return this;
      }
      /**
       * @param value The bytes for identifier to set.
       * @return This builder for chaining.
       */
      public Builder setIdentifierBytes(
          com.google.protobuf.ByteString value) {
        // Same copy-first rule; the message's setter decodes the bytes to a String.
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .setIdentifierBytesField(value);
        return this;
      }

      /**
       * @return Whether the key field is set.
       */
      @Override
      public boolean hasKey() {
        return instance.hasKey();
      }
      /**
       * @return The key.
       */
      @Override
      public java.lang.String getKey() {
        return instance.getKey();
      }
      /**
       * @return The bytes for key.
       */
      @Override
      public com.google.protobuf.ByteString
          getKeyBytes() {
        return instance.getKeyBytes();
      }
      /**
       * @param value The key to set.
       * @return This builder for chaining.
       */
      public Builder setKey(
          java.lang.String value) {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .setKeyField(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearKey() {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .clearKeyField();
        return this;
      }
      /**
       * @param value The bytes for key to set.
       * @return This builder for chaining.
       */
      public Builder setKeyBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .setKeyBytesField(value);
        return this;
      }

      /**
       * @return Whether the status field is set.
       */
      @Override
      public boolean hasStatus() {
        return instance.hasStatus();
      }
      /**
       * @return The status.
       */
      @Override
      public ProtoNotificationState getStatus() {
        return instance.getStatus();
      }
      /**
       * @param value The status to set.
       * @return This builder for chaining.
       */
      public Builder setStatus(ProtoNotificationState value) {
        // A null status throws from the message's setter after copyOnWrite has run, leaving the
        // field as it was.
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .setStatusField(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearStatus() {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .clearStatusField();
        return this;
      }

      /**
       * @return Whether the contextSource field is set.
       */
      @Override
      public boolean hasContextsource() {
        return instance.hasContextsource();
      }
      /**
       * @return The contextSource.
       */
      @Override
      public java.lang.String getContextsource() {
        return instance.getContextsource();
      }
      /**
       * @return The bytes for contextSource.
       */
      @Override
      public com.google.protobuf.ByteString
          getContextsourceBytes() {
        return instance.getContextsourceBytes();
      }
      /**
       * @param value The contextSource to set.
       * @return This builder for chaining.
       */
      public Builder setContextsource(
          java.lang.String value) {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .setContextsourceField(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearContextsource() {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .clearContextsourceField();
        return this;
      }
      /**
       * @param value The bytes for contextSource to set.
       * @return This builder for chaining.
       */
      public Builder setContextsourceBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .setContextsourceBytesField(value);
        return this;
      }

      /**
       * @return Whether the contextType field is set.
       */
      @Override
      public boolean hasContexttype() {
        return instance.hasContexttype();
      }
      /**
       * @return The contextType.
       */
      @Override
      public java.lang.String getContexttype() {
        return instance.getContexttype();
      }
      /**
       * @return The bytes for contextType.
       */
      @Override
      public com.google.protobuf.ByteString
          getContexttypeBytes() {
        return instance.getContexttypeBytes();
      }
      /**
       * @param value The contextType to set.
       * @return This builder for chaining.
       */
      public Builder setContexttype(
          java.lang.String value) {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .setContexttypeField(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearContexttype() {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .clearContexttypeField();
        return this;
      }
      /**
       * @param value The bytes for contextType to set.
       * @return This builder for chaining.
       */
      public Builder setContexttypeBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .setContexttypeBytesField(value);
        return this;
      }

      /**
       * @return Whether the contextidentifier field is set.
       */
      @Override
      public boolean hasContextidentifier() {
        return instance.hasContextidentifier();
      }
      /**
       * @return The contextidentifier.
       */
      @Override
      public java.lang.String getContextidentifier() {
        return instance.getContextidentifier();
      }
      /**
       * @return The bytes for contextidentifier.
       */
      @Override
      public com.google.protobuf.ByteString
          getContextidentifierBytes() {
        return instance.getContextidentifierBytes();
      }
      /**
       * @param value The contextidentifier to set.
       * @return This builder for chaining.
       */
      public Builder setContextidentifier(
          java.lang.String value) {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .setContextidentifierField(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearContextidentifier() {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .clearContextidentifierField();
        return this;
      }
      /**
       * @param value The bytes for contextidentifier to set.
       * @return This builder for chaining.
       */
      public Builder setContextidentifierBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .setContextidentifierBytesField(value);
        return this;
      }

      /**
       * @return Whether the title field is set.
       */
      @Override
      public boolean hasTitle() {
        return instance.hasTitle();
      }
      /**
       * @return The title.
       */
      @Override
      public java.lang.String getTitle() {
        return instance.getTitle();
      }
      /**
       * @return The bytes for title.
       */
      @Override
      public com.google.protobuf.ByteString
          getTitleBytes() {
        return instance.getTitleBytes();
      }
      /**
       * @param value The title to set.
       * @return This builder for chaining.
       */
      public Builder setTitle(
          java.lang.String value) {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .setTitleField(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearTitle() {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .clearTitleField();
        return this;
      }
      /**
       * @param value The bytes for title to set.
       * @return This builder for chaining.
       */
      public Builder setTitleBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .setTitleBytesField(value);
        return this;
      }

      /**
       * @return Whether the description field is set.
       */
      @Override
      public boolean hasDescription() {
        return instance.hasDescription();
      }
      /**
       * @return The description.
       */
      @Override
      public java.lang.String getDescription() {
        return instance.getDescription();
      }
      /**
       * @return The bytes for description.
       */
      @Override
      public com.google.protobuf.ByteString
          getDescriptionBytes() {
        return instance.getDescriptionBytes();
      }
      /**
       * @param value The description to set.
       * @return This builder for chaining.
       */
      public Builder setDescription(
          java.lang.String value) {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .setDescriptionField(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearDescription() {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .clearDescriptionField();
        return this;
      }
      /**
       * @param value The bytes for description to set.
       * @return This builder for chaining.
       */
      public Builder setDescriptionBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .setDescriptionBytesField(value);
        return this;
      }

      /**
       * @return Whether the scope field is set.
       */
      @Override
      public boolean hasScope() {
        return instance.hasScope();
      }
      /**
       * @return The scope.
       */
      @Override
      public ProtoNotificationScope getScope() {
        return instance.getScope();
      }
      /**
       * @param value The scope to set.
       * @return This builder for chaining.
       */
      public Builder setScope(ProtoNotificationScope value) {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .setScopeField(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearScope() {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .clearScopeField();
        return this;
      }

      /**
       * @return Whether the level field is set.
       */
      @Override
      public boolean hasLevel() {
        return instance.hasLevel();
      }
      /**
       * @return The level.
       */
      @Override
      public ProtoNotificationLevel getLevel() {
        return instance.getLevel();
      }
      /**
       * @param value The level to set.
       * @return This builder for chaining.
       */
      public Builder setLevel(ProtoNotificationLevel value) {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .setLevelField(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearLevel() {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .clearLevelField();
        return this;
      }

      @Override
      public java.util.List<ProtoNotificationAction> getActionsList() {
        // Wraps the list as unmodifiable so callers cannot change actions without going through
        // copyOnWrite.
        return java.util.Collections.unmodifiableList(
            instance.getActionsList());
      }
      @Override
      public int getActionsCount() {
        return instance.getActionsCount();
      }
      @Override
      public ProtoNotificationAction getActions(int index) {
        return instance.getActions(index);
      }
      /**
       * Replaces an existing action; index must be below getActionsCount().
       */
      public Builder setActions(
          int index, ProtoNotificationAction value) {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .setActionsInternal(index, value);
        return this;
      }
      public Builder setActions(
          int index, ProtoNotificationAction.Builder builderForValue) {
        // build() snapshots the given builder now, so later changes to builderForValue do not
        // reach this list.
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .setActionsInternal(index, builderForValue.build());
        return this;
      }
      /**
       * A null action throws NullPointerException inside the message's add method after
       * copyOnWrite.
       */
      public Builder addActions(ProtoNotificationAction value) {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .addActionsInternal(value);
        return this;
      }
      /**
       * Inserts at index and shifts later actions up; index may equal the count, which appends.
       */
      public Builder addActions(
          int index, ProtoNotificationAction value) {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .addActionsInternal(index, value);
        return this;
      }
      public Builder addActions(
          ProtoNotificationAction.Builder builderForValue) {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .addActionsInternal(builderForValue.build());
        return this;
      }
      public Builder addActions(
          int index, ProtoNotificationAction.Builder builderForValue) {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .addActionsInternal(index, builderForValue.build());
        return this;
      }
      /**
       * Appends values in order through addAllActionsInternal after the usual copy step.
       */
      public Builder addAllActions(
          java.lang.Iterable<? extends ProtoNotificationAction> values) {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .addAllActionsInternal(values);
        return this;
      }
      /**
       * Leaves an empty list, so getActionsCount() becomes 0 and writeTo emits no field 11.
       */
      public Builder clearActions() {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .clearActionsInternal();
        return this;
      }
      /**
       * Later actions move down one index; an index at or past the count throws.
       */
      public Builder removeActions(int index) {
        copyOnWrite();
        ((ProtoServerNotification) (instance))
            .removeActionsInternal(index);
        return this;
      }
    }
    /**
     * Single dispatch point through which the protobuf lite runtime asks for new instances,
     * builders, merging, stream parsing and the shared parser; every listed case returns directly.
     */
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // Fresh instance with "" strings, zero enum numbers and the shared empty list; builders
          // and parsers start from this.
          return new ProtoServerNotification();
        }
        // No field is required, so initialization checks get a non-null object here, which the
        // runtime reads as initialized.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Only the action list needs freezing; the other fields are Strings and ints, which
          // cannot change in place. Returns null because the call has no result.
          actions_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          // arg0 is the visitor and arg1 the other message; each field is passed with both
          // presence flags so that a merge takes other's value only where other has it set.
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          ProtoServerNotification other = (ProtoServerNotification) arg1;
          // For a merge, identifier_ keeps its value unless other has the field set, in which case
          // other's string replaces it.
          identifier_ = visitor.visitString(
              hasIdentifier(), identifier_,
              other.hasIdentifier(), other.identifier_);
          key_ = visitor.visitString(
              hasKey(), key_,
              other.hasKey(), other.key_);
          // Enum fields merge as ints, so other's raw status number replaces this one only when
          // other's status bit is set.
          status_ = visitor.visitInt(
              hasStatus(), status_,
              other.hasStatus(), other.status_);
          contextSource_ = visitor.visitString(
              hasContextsource(), contextSource_,
              other.hasContextsource(), other.contextSource_);
          contextType_ = visitor.visitString(
              hasContexttype(), contextType_,
              other.hasContexttype(), other.contextType_);
          contextIdentifier_ = visitor.visitString(
              hasContextidentifier(), contextIdentifier_,
              other.hasContextidentifier(), other.contextIdentifier_);
          title_ = visitor.visitString(
              hasTitle(), title_,
              other.hasTitle(), other.title_);
          description_ = visitor.visitString(
              hasDescription(), description_,
              other.hasDescription(), other.description_);
          scope_ = visitor.visitInt(
              hasScope(), scope_,
              other.hasScope(), other.scope_);
          level_ = visitor.visitInt(
              hasLevel(), level_,
              other.hasLevel(), other.level_);
          // Lists have no presence bits; for a merge, other's actions are added after this
          // message's own.
          actions_= visitor.visitList(
              actions_, other.actions_);
          // Only a merge copies presence bits, ORing in other's, so any field set on either side
          // counts as set afterwards; other visitors leave bitField alone.
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField |= other.bitField;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          // A null registry is rejected before any bytes are read, since nested action parsing
          // needs it.
          if (extensionRegistry == null) {
            throw new NullPointerException();
          }
          try {
            boolean done = false;
            while (!done) {
              // readTag returns 0 at the end of input, which is the normal way out of this loop.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Tag 10 is field 1 with wire type 2; a repeated tag overwrites the earlier value,
                // so the last occurrence wins.
                case 10: {
                  java.lang.String s = input.readString();
                  bitField |= 0x00000001;
                  identifier_ = s;
                  break;
                }
                case 18: {
                  java.lang.String s = input.readString();
                  bitField |= 0x00000002;
                  key_ = s;
                  break;
                }
                // Tag 24 is field 3 as a varint (3 shifted left three is 24, wire type 0).
                case 24: {
                  int rawValue = input.readEnum();
                  // Unknown enum numbers are kept as unknown fields.
                  if (ProtoNotificationState.forNumber(rawValue) == null) {
                    // A number with no constant, say 7, is kept in unknown fields under field 3
                    // rather than dropped; status_ and its bit stay as they were, so getStatus
                    // reports any earlier known value or UNDEFINED, while writeTo re-emits the 7
                    // through unknownFields.
                    super.mergeVarintField(3, rawValue);
                  } else {
                    bitField |= 0x00000004;
                    status_ = rawValue;
                  }
                  break;
                }
                // Tags 34, 42, 50, 58 and 66 are string fields 4 to 8; each sets its presence bit
                // and stores the decoded text.
                case 34: {
                  java.lang.String s = input.readString();
                  bitField |= 0x00000008;
                  contextSource_ = s;
                  break;
                }
                case 42: {
                  java.lang.String s = input.readString();
                  bitField |= 0x00000010;
                  contextType_ = s;
                  break;
                }
                case 50: {
                  java.lang.String s = input.readString();
                  bitField |= 0x00000020;
                  contextIdentifier_ = s;
                  break;
                }
                case 58: {
                  java.lang.String s = input.readString();
                  bitField |= 0x00000040;
                  title_ = s;
                  break;
                }
                case 66: {
                  java.lang.String s = input.readString();
                  bitField |= 0x00000080;
                  description_ = s;
                  break;
                }
                // Tag 72 is field 9 as a varint; unknown scope numbers go to unknown fields
                // exactly as status does.
                case 72: {
                  int rawValue = input.readEnum();
                  if (ProtoNotificationScope.forNumber(rawValue) == null) {
                    super.mergeVarintField(9, rawValue);
                  } else {
                    bitField |= 0x00000100;
                    scope_ = rawValue;
                  }
                  break;
                }
                // Tag 80 is field 10 as a varint, handled like scope.
                case 80: {
                  int rawValue = input.readEnum();
                  if (ProtoNotificationLevel.forNumber(rawValue) == null) {
                    super.mergeVarintField(10, rawValue);
                  } else {
                    bitField |= 0x00000200;
                    level_ = rawValue;
                  }
                  break;
                }
                case 90: {
                  // Copies the list before the first add, since the constructor left the shared
                  // immutable empty list in place.
                  if (!actions_.isModifiable()) {
                    actions_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(actions_);
                  }
                  // Each occurrence of tag 90 appends one action, parsed with the same registry;
                  // errors in the nested message propagate to the catch blocks below.
                  actions_.add(
                      input.readMessage(ProtoNotificationAction.parser(), extensionRegistry));
                  break;
                }
                default: {
                  // Unrecognized tags are kept in unknown fields; a false result, as for an
                  // end-group tag, stops the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
            // The parsed values are now in this instance; the loop has run to end of input or to a
            // stopping tag.
            return DEFAULT_INSTANCE;
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The checked exception cannot leave dynamicMethod, so it is wrapped in a
            // RuntimeException with this partly filled instance attached as the unfinished
            // message.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Other I/O failures are first turned into InvalidProtocolBufferException with the
            // same message, so both catch paths wrap the same exception type.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazy creation with double-checked locking: the volatile field is read once without a
          // lock, then again inside the lock, so only one parser is ever stored.
          com.google.protobuf.Parser<ProtoServerNotification> parser = PARSER;
          if (parser == null) {
            synchronized (ProtoServerNotification.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<ProtoServerNotification>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        // No required fields exist, so the memoized check reports 1 (initialized) on every call
        // and the setter case stores nothing.
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      // Reached only for a method value not listed above, since every listed case returns.
      throw new UnsupportedOperationException();
    }


    /**
     * Created once in the static block and frozen; clear methods copy their "" values from it, and
     * builders, parsers and getDefaultInstance all start from it.
     */
    private static final ProtoServerNotification DEFAULT_INSTANCE;
    static {
      ProtoServerNotification defaultInstance = new ProtoServerNotification();
      DEFAULT_INSTANCE = defaultInstance;
      // Freezes the default's action list through MAKE_IMMUTABLE so the shared default can never
      // gain actions.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ProtoServerNotification getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Written only inside the synchronized block of GET_PARSER; volatile makes the stored parser
     * visible to threads that read it without the lock.
     */
    private static volatile com.google.protobuf.Parser<ProtoServerNotification> PARSER;

    public static com.google.protobuf.Parser<ProtoServerNotification> parser() {
      // Obtains the parser through the default instance, which reaches GET_PARSER and its lazily
      // created parser.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view shared by the message and its Builder, so code that only reads fields can
   * accept either.
   */
  public interface ProtoServerNotificationOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * @return Whether the identifier field is set.
     */
    boolean hasIdentifier();
    /**
     * @return The identifier.
     */
    java.lang.String getIdentifier();
    /**
     * @return The bytes for identifier.
     */
    com.google.protobuf.ByteString
        getIdentifierBytes();

    /**
     * @return Whether the key field is set.
     */
    boolean hasKey();
    /**
     * @return The key.
     */
    java.lang.String getKey();
    /**
     * @return The bytes for key.
     */
    com.google.protobuf.ByteString
        getKeyBytes();

    /**
     * @return Whether the status field is set.
     */
    boolean hasStatus();
    /**
     * @return The status.
     */
    ProtoNotificationState getStatus();

    /**
     * @return Whether the contextSource field is set.
     */
    boolean hasContextsource();
    /**
     * @return The contextSource.
     */
    java.lang.String getContextsource();
    /**
     * @return The bytes for contextSource.
     */
    com.google.protobuf.ByteString
        getContextsourceBytes();

    /**
     * @return Whether the contextType field is set.
     */
    boolean hasContexttype();
    /**
     * @return The contextType.
     */
    java.lang.String getContexttype();
    /**
     * @return The bytes for contextType.
     */
    com.google.protobuf.ByteString
        getContexttypeBytes();

    /**
     * @return Whether the contextidentifier field is set.
     */
    boolean hasContextidentifier();
    /**
     * @return The contextidentifier.
     */
    java.lang.String getContextidentifier();
    /**
     * @return The bytes for contextidentifier.
     */
    com.google.protobuf.ByteString
        getContextidentifierBytes();

    /**
     * @return Whether the title field is set.
     */
    boolean hasTitle();
    /**
     * @return The title.
     */
    java.lang.String getTitle();
    /**
     * @return The bytes for title.
     */
    com.google.protobuf.ByteString
        getTitleBytes();

    /**
     * @return Whether the description field is set.
     */
    boolean hasDescription();
    /**
     * @return The description.
     */
    java.lang.String getDescription();
    /**
     * @return The bytes for description.
     */
    com.google.protobuf.ByteString
        getDescriptionBytes();

    /**
     * @return Whether the scope field is set.
     */
    boolean hasScope();
    /**
     * @return The scope.
     */
    ProtoNotificationScope getScope();

    /**
     * @return Whether the level field is set.
     */
    boolean hasLevel();
    /**
     * @return The level.
     */
    ProtoNotificationLevel getLevel();

    /**
     * The repeated field has no has method; an empty list, count 0, is how absence shows.
     */
    java.util.List<ProtoNotificationAction>
        getActionsList();
    ProtoNotificationAction getActions(int index);
    int getActionsCount();
  }
  /**
   * Protobuf type {@code ProtoNotificationAction}
   */
  public static final class ProtoNotificationAction extends
      com.google.protobuf.GeneratedMessageLite<
          ProtoNotificationAction, ProtoNotificationAction.Builder> implements
      ProtoNotificationActionOrBuilder {
    /**
     * Strings start at "" and order at 0 with no presence bits; this type has no list field, so
     * nothing needs copying before writes.
     */
    private ProtoNotificationAction() {
      key_ = "";
      title_ = "";
      uri_ = "";
      executionUri_ = "";
      statusUpdateUri_ = "";
    }
    /**
     * Presence bits for the six fields: field n uses bit n-1, from 0x01 for key to 0x20 for order.
     */
    private int bitField;
    /**
     * Field 1 is a string, tag 10; these field numbers are independent of those in
     * ProtoServerNotification.
     */
    public static final int KEY_FIELD_NUMBER = 1;
    private java.lang.String key_;
    /**
     * @return Whether the key field is set.
     */
    @Override
    public boolean hasKey() {
      return ((bitField & 0x00000001) == 0x00000001);
    }
    /**
     * @return The key.
     */
    @Override
    public java.lang.String getKey() {
      return key_;
    }
    /**
     * @return The bytes for key.
     */
    @Override
    public com.google.protobuf.ByteString
        getKeyBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(key_);
    }
    /**
     * @param value The key to set.
     */
    private void setKeyField(
        java.lang.String value) {
      Objects.requireNonNull(value);
      bitField |= 0x00000001;
      key_ = value;
    }
    private void clearKeyField() {
      bitField = (bitField & ~0x00000001);
      key_ = getDefaultInstance().getKey();
    }
    /**
     * @param value The bytes for key to set.
     */
    private void setKeyBytesField(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      bitField |= 0x00000001;
      key_ = value.toStringUtf8();
    }

    public static final int TITLE_FIELD_NUMBER = 2;
    private java.lang.String title_;
    /**
     * @return Whether the title field is set.
     */
    @Override
    public boolean hasTitle() {
      return ((bitField & 0x00000002) == 0x00000002);
    }
    /**
     * @return The title.
     */
    @Override
    public java.lang.String getTitle() {
      return title_;
    }
    /**
     * @return The bytes for title.
     */
    @Override
    public com.google.protobuf.ByteString
        getTitleBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(title_);
    }
    /**
     * @param value The title to set.
     */
    private void setTitleField(
        java.lang.String value) {
      Objects.requireNonNull(value);
      bitField |= 0x00000002;
      title_ = value;
    }
    private void clearTitleField() {
      bitField = (bitField & ~0x00000002);
      title_ = getDefaultInstance().getTitle();
    }
    /**
     * @param value The bytes for title to set.
     */
    private void setTitleBytesField(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      bitField |= 0x00000002;
      title_ = value.toStringUtf8();
    }

    /**
     * Fields 3, 4 and 5 are strings with tags 26, 34 and 42 and bits 0x04, 0x08 and 0x10.
     */
    public static final int URI_FIELD_NUMBER = 3;
    private java.lang.String uri_;
    /**
     * @return Whether the uri field is set.
     */
    @Override
    public boolean hasUri() {
      return ((bitField & 0x00000004) == 0x00000004);
    }
    /**
     * @return The uri.
     */
    @Override
    public java.lang.String getUri() {
      return uri_;
    }
    /**
     * @return The bytes for uri.
     */
    @Override
    public com.google.protobuf.ByteString
        getUriBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(uri_);
    }
    /**
     * @param value The uri to set.
     */
    private void setUriField(
        java.lang.String value) {
      Objects.requireNonNull(value);
      bitField |= 0x00000004;
      uri_ = value;
    }
    private void clearUriField() {
      bitField = (bitField & ~0x00000004);
      uri_ = getDefaultInstance().getUri();
    }
    /**
     * @param value The bytes for uri to set.
     */
    private void setUriBytesField(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      bitField |= 0x00000004;
      uri_ = value.toStringUtf8();
    }

    public static final int EXECUTION_URI_FIELD_NUMBER = 4;
    private java.lang.String executionUri_;
    /**
     * @return Whether the executionUri field is set.
     */
    @Override
    public boolean hasExecutionUri() {
      return ((bitField & 0x00000008) == 0x00000008);
    }
    /**
     * @return The executionUri.
     */
    @Override
    public java.lang.String getExecutionUri() {
      return executionUri_;
    }
    /**
     * @return The bytes for executionUri.
     */
    @Override
    public com.google.protobuf.ByteString
        getExecutionUriBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(executionUri_);
    }
    /**
     * @param value The executionUri to set.
     */
    private void setExecutionUriField(
        java.lang.String value) {
      Objects.requireNonNull(value);
      bitField |= 0x00000008;
      executionUri_ = value;
    }
    private void clearExecutionUriField() {
      bitField = (bitField & ~0x00000008);
      executionUri_ = getDefaultInstance().getExecutionUri();
    }
    /**
     * @param value The bytes for executionUri to set.
     */
    private void setExecutionUriBytesField(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      bitField |= 0x00000008;
      executionUri_ = value.toStringUtf8();
    }

    public static final int STATUS_UPDATE_URI_FIELD_NUMBER = 5;
    private java.lang.String statusUpdateUri_;
    /**
     * @return Whether the statusUpdateUri field is set.
     */
    @Override
    public boolean hasStatusUpdateUri() {
      return ((bitField & 0x00000010) == 0x00000010);
    }
    /**
     * @return The statusUpdateUri.
     */
    @Override
    public java.lang.String getStatusUpdateUri() {
      return statusUpdateUri_;
    }
    /**
     * @return The bytes for statusUpdateUri.
     */
    @Override
    public com.google.protobuf.ByteString
        getStatusUpdateUriBytes() {
      return com.google.protobuf.ByteString.copyFromUtf8(statusUpdateUri_);
    }
    /**
     * @param value The statusUpdateUri to set.
     */
    private void setStatusUpdateUriField(
        java.lang.String value) {
      Objects.requireNonNull(value);
      bitField |= 0x00000010;
      statusUpdateUri_ = value;
    }
    private void clearStatusUpdateUriField() {
      bitField = (bitField & ~0x00000010);
      statusUpdateUri_ = getDefaultInstance().getStatusUpdateUri();
    }
    /**
     * @param value The bytes for statusUpdateUri to set.
     */
    private void setStatusUpdateUriBytesField(
        com.google.protobuf.ByteString value) {
      Objects.requireNonNull(value);
      bitField |= 0x00000010;
      statusUpdateUri_ = value.toStringUtf8();
    }

    /**
     * Field 6 is a signed 32-bit varint, tag 48 (6 shifted left three, wire type 0), bit 0x20.
     */
    public static final int ORDER_FIELD_NUMBER = 6;
    private int order_;
    /**
     * @return Whether the order field is set.
     */
    @Override
    public boolean hasOrder() {
      return ((bitField & 0x00000020) == 0x00000020);
    }
    /**
     * @return The order.
     */
    @Override
    public int getOrder() {
      // Returns 0 when unset; only hasOrder distinguishes that from an explicit 0.
      return order_;
    }
    /**
     * @param value The order to set.
     */
    private void setOrderField(int value) {
      // Any int is accepted, negatives included; no range check applies.
      bitField |= 0x00000020;
      order_ = value;
    }
    private void clearOrderField() {
      bitField = (bitField & ~0x00000020);
      order_ = 0;
    }

    /**
     * Same presence-driven layout as the notification's writeTo, without a repeated field: fields
     * 1 to 6 in order, then unknown fields.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
      if (((bitField & 0x00000001) == 0x00000001)) {
        output.writeString(1, getKey());
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        output.writeString(2, getTitle());
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        output.writeString(3, getUri());
      }
      if (((bitField & 0x00000008) == 0x00000008)) {
        output.writeString(4, getExecutionUri());
      }
      if (((bitField & 0x00000010) == 0x00000010)) {
        output.writeString(5, getStatusUpdateUri());
      }
      if (((bitField & 0x00000020) == 0x00000020)) {
        // Negative orders are written as ten-byte varints, so order 5 costs 2 bytes including the
        // tag while order -1 costs 11.
        output.writeInt32(6, order_);
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // Same -1 sentinel and caching as the notification's size method.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream.computeStringSize(1, getKey());
      }
      if (((bitField & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream.computeStringSize(2, getTitle());
      }
      if (((bitField & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream.computeStringSize(3, getUri());
      }
      if (((bitField & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream.computeStringSize(4, getExecutionUri());
      }
      if (((bitField & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream.computeStringSize(5, getStatusUpdateUri());
      }
      if (((bitField & 0x00000020) == 0x00000020)) {
        // Matches writeInt32's encoding, so the ten-byte case for negative values is counted too.
        size += CodedOutputStream.computeInt32Size(6, order_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Parses a standalone action; inside a notification, actions are read through parser() when
     * tag 90 appears.
     */
    public static ProtoNotificationAction parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ProtoNotificationAction parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoNotificationAction parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ProtoNotificationAction parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoNotificationAction parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ProtoNotificationAction parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoNotificationAction parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProtoNotificationAction parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProtoNotificationAction parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProtoNotificationAction parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProtoNotificationAction parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProtoNotificationAction parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builder with every field unset and every string "".
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ProtoNotificationAction prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code ProtoNotificationAction}
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ProtoNotificationAction, Builder> implements
        ProtoNotificationActionOrBuilder {
      // Construct using com.telvivel.homeconnect.hcpservice.protobuf.ServerNotification.ProtoNotificationAction.newBuilder()
      private Builder() {
        // The held instance starts from NEW_MUTABLE_INSTANCE as in the notification's Builder.
        super(DEFAULT_INSTANCE);
      }


      /**
       * @return Whether the key field is set.
       */
      @Override
      public boolean hasKey() {
        return instance.hasKey();
      }
      /**
       * @return The key.
       */
      @Override
      public java.lang.String getKey() {
        return instance.getKey();
      }
      /**
       * @return The bytes for key.
       */
      @Override
      public com.google.protobuf.ByteString
          getKeyBytes() {
        return instance.getKeyBytes();
      }
      /**
       * @param value The key to set.
       * @return This builder for chaining.
       */
      public Builder setKey(
          java.lang.String value) {
        // Copy first, then the message setter, which throws NullPointerException for null before
        // marking key present.
        copyOnWrite();
        ((ProtoNotificationAction) (instance))
            .setKeyField(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearKey() {
        copyOnWrite();
        ((ProtoNotificationAction) (instance))
            .clearKeyField();
        return this;
      }
      /**
       * @param value The bytes for key to set.
       * @return This builder for chaining.
       */
      public Builder setKeyBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((ProtoNotificationAction) (instance))
            .setKeyBytesField(value);
        return this;
      }

      /**
       * @return Whether the title field is set.
       */
      @Override
      public boolean hasTitle() {
        return instance.hasTitle();
      }
      /**
       * @return The title.
       */
      @Override
      public java.lang.String getTitle() {
        return instance.getTitle();
      }
      /**
       * @return The bytes for title.
       */
      @Override
      public com.google.protobuf.ByteString
          getTitleBytes() {
        return instance.getTitleBytes();
      }
      /**
       * @param value The title to set.
       * @return This builder for chaining.
       */
      public Builder setTitle(
          java.lang.String value) {
        copyOnWrite();
        ((ProtoNotificationAction) (instance))
            .setTitleField(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearTitle() {
        copyOnWrite();
        ((ProtoNotificationAction) (instance))
            .clearTitleField();
        return this;
      }
      /**
       * @param value The bytes for title to set.
       * @return This builder for chaining.
       */
      public Builder setTitleBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((ProtoNotificationAction) (instance))
            .setTitleBytesField(value);
        return this;
      }

      /**
       * @return Whether the uri field is set.
       */
      @Override
      public boolean hasUri() {
        return instance.hasUri();
      }
      /**
       * @return The uri.
       */
      @Override
      public java.lang.String getUri() {
        return instance.getUri();
      }
      /**
       * @return The bytes for uri.
       */
      @Override
      public com.google.protobuf.ByteString
          getUriBytes() {
        return instance.getUriBytes();
      }
      /**
       * @param value The uri to set.
       * @return This builder for chaining.
       */
      public Builder setUri(
          java.lang.String value) {
        copyOnWrite();
        ((ProtoNotificationAction) (instance))
            .setUriField(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearUri() {
        copyOnWrite();
        ((ProtoNotificationAction) (instance))
            .clearUriField();
        return this;
      }
      /**
       * @param value The bytes for uri to set.
       * @return This builder for chaining.
       */
      public Builder setUriBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((ProtoNotificationAction) (instance))
            .setUriBytesField(value);
        return this;
      }

      /**
       * @return Whether the executionUri field is set.
       */
      @Override
      public boolean hasExecutionUri() {
        return instance.hasExecutionUri();
      }
      /**
       * @return The executionUri.
       */
      @Override
      public java.lang.String getExecutionUri() {
        return instance.getExecutionUri();
      }
      /**
       * @return The bytes for executionUri.
       */
      @Override
      public com.google.protobuf.ByteString
          getExecutionUriBytes() {
        return instance.getExecutionUriBytes();
      }
      /**
       * @param value The executionUri to set.
       * @return This builder for chaining.
       */
      public Builder setExecutionUri(
          java.lang.String value) {
        copyOnWrite();
        ((ProtoNotificationAction) (instance))
            .setExecutionUriField(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearExecutionUri() {
        copyOnWrite();
        ((ProtoNotificationAction) (instance))
            .clearExecutionUriField();
        return this;
      }
      /**
       * @param value The bytes for executionUri to set.
       * @return This builder for chaining.
       */
      public Builder setExecutionUriBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((ProtoNotificationAction) (instance))
            .setExecutionUriBytesField(value);
        return this;
      }

      /**
       * @return Whether the statusUpdateUri field is set.
       */
      @Override
      public boolean hasStatusUpdateUri() {
        return instance.hasStatusUpdateUri();
      }
      /**
       * @return The statusUpdateUri.
       */
      @Override
      public java.lang.String getStatusUpdateUri() {
        return instance.getStatusUpdateUri();
      }
      /**
       * @return The bytes for statusUpdateUri.
       */
      @Override
      public com.google.protobuf.ByteString
          getStatusUpdateUriBytes() {
        return instance.getStatusUpdateUriBytes();
      }
      /**
       * @param value The statusUpdateUri to set.
       * @return This builder for chaining.
       */
      public Builder setStatusUpdateUri(
          java.lang.String value) {
        copyOnWrite();
        ((ProtoNotificationAction) (instance))
            .setStatusUpdateUriField(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearStatusUpdateUri() {
        copyOnWrite();
        ((ProtoNotificationAction) (instance))
            .clearStatusUpdateUriField();
        return this;
      }
      /**
       * @param value The bytes for statusUpdateUri to set.
       * @return This builder for chaining.
       */
      public Builder setStatusUpdateUriBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        ((ProtoNotificationAction) (instance))
            .setStatusUpdateUriBytesField(value);
        return this;
      }

      /**
       * @return Whether the order field is set.
       */
      @Override
      public boolean hasOrder() {
        return instance.hasOrder();
      }
      /**
       * @return The order.
       */
      @Override
      public int getOrder() {
        return instance.getOrder();
      }
      /**
       * @param value The order to set.
       * @return This builder for chaining.
       */
      public Builder setOrder(int value) {
        // No null check is needed for an int; the value is stored as given and bit 0x20 set.
        copyOnWrite();
        ((ProtoNotificationAction) (instance))
            .setOrderField(value);
        return this;
      }
      /**
       * @return This builder for chaining.
       */
      public Builder clearOrder() {
        copyOnWrite();
        ((ProtoNotificationAction) (instance))
            .clearOrderField();
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      // Same dispatch as the notification's, minus any list handling.
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ProtoNotificationAction();
        }
        case IS_INITIALIZED: {
          // Reports initialized by returning a non-null object, since no field is required.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing to freeze: every field is a String or an int.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          ProtoNotificationAction other = (ProtoNotificationAction) arg1;
          key_ = visitor.visitString(
              hasKey(), key_,
              other.hasKey(), other.key_);
          title_ = visitor.visitString(
              hasTitle(), title_,
              other.hasTitle(), other.title_);
          uri_ = visitor.visitString(
              hasUri(), uri_,
              other.hasUri(), other.uri_);
          executionUri_ = visitor.visitString(
              hasExecutionUri(), executionUri_,
              other.hasExecutionUri(), other.executionUri_);
          statusUpdateUri_ = visitor.visitString(
              hasStatusUpdateUri(), statusUpdateUri_,
              other.hasStatusUpdateUri(), other.statusUpdateUri_);
          // order_ merges like the enum ints: other's value replaces it only when other's order
          // bit is set.
          order_ = visitor.visitInt(
              hasOrder(), order_,
              other.hasOrder(), other.order_);
          // Presence bits are merged only for the merge visitor, as in the notification.
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField |= other.bitField;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          if (extensionRegistry == null) {
            throw new NullPointerException();
          }
          try {
            boolean done = false;
            while (!done) {
              // readTag gives 0 at end of input, ending the loop.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 10: {
                  java.lang.String s = input.readString();
                  bitField |= 0x00000001;
                  key_ = s;
                  break;
                }
                case 18: {
                  java.lang.String s = input.readString();
                  bitField |= 0x00000002;
                  title_ = s;
                  break;
                }
                // Tag 26 is field 3, wire type 2; tags 10 to 42 in steps of 8 cover string fields
                // 1 to 5.
                case 26: {
                  java.lang.String s = input.readString();
                  bitField |= 0x00000004;
                  uri_ = s;
                  break;
                }
                case 34: {
                  java.lang.String s = input.readString();
                  bitField |= 0x00000008;
                  executionUri_ = s;
                  break;
                }
                case 42: {
                  java.lang.String s = input.readString();
                  bitField |= 0x00000010;
                  statusUpdateUri_ = s;
                  break;
                }
                // Tag 48 is field 6 as a varint.
                case 48: {
                  bitField |= 0x00000020;
                  // readInt32 reads a varint and keeps its low 32 bits, so the ten-byte form
                  // written for negatives reads back as the same negative value.
                  order_ = input.readInt32();
                  break;
                }
                default: {
                  // Unknown tags are kept in unknown fields; a false return ends parsing.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
            return DEFAULT_INSTANCE;
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wrapped with the partly parsed action attached, as in the notification.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<ProtoNotificationAction> parser = PARSER;
          if (parser == null) {
            // Same double-checked creation of a single parser for this class.
            synchronized (ProtoNotificationAction.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<ProtoNotificationAction>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Frozen default; clear methods copy "" from it, while order resets to 0 directly.
     */
    private static final ProtoNotificationAction DEFAULT_INSTANCE;
    static {
      ProtoNotificationAction defaultInstance = new ProtoNotificationAction();
      DEFAULT_INSTANCE = defaultInstance;
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ProtoNotificationAction getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<ProtoNotificationAction> PARSER;

    public static com.google.protobuf.Parser<ProtoNotificationAction> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read interface shared by action messages and their builders.
   */
  public interface ProtoNotificationActionOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * @return Whether the key field is set.
     */
    boolean hasKey();
    /**
     * @return The key.
     */
    java.lang.String getKey();
    /**
     * @return The bytes for key.
     */
    com.google.protobuf.ByteString
        getKeyBytes();

    /**
     * @return Whether the title field is set.
     */
    boolean hasTitle();
    /**
     * @return The title.
     */
    java.lang.String getTitle();
    /**
     * @return The bytes for title.
     */
    com.google.protobuf.ByteString
        getTitleBytes();

    /**
     * @return Whether the uri field is set.
     */
    boolean hasUri();
    /**
     * @return The uri.
     */
    java.lang.String getUri();
    /**
     * @return The bytes for uri.
     */
    com.google.protobuf.ByteString
        getUriBytes();

    /**
     * @return Whether the executionUri field is set.
     */
    boolean hasExecutionUri();
    /**
     * @return The executionUri.
     */
    java.lang.String getExecutionUri();
    /**
     * @return The bytes for executionUri.
     */
    com.google.protobuf.ByteString
        getExecutionUriBytes();

    /**
     * @return Whether the statusUpdateUri field is set.
     */
    boolean hasStatusUpdateUri();
    /**
     * @return The statusUpdateUri.
     */
    java.lang.String getStatusUpdateUri();
    /**
     * @return The bytes for statusUpdateUri.
     */
    com.google.protobuf.ByteString
        getStatusUpdateUriBytes();

    /**
     * @return Whether the order field is set.
     */
    boolean hasOrder();
    /**
     * @return The order.
     */
    int getOrder();
  }
}

/*
 * Defines an event message for the protobuf lite runtime: a string key plus four enum fields
 * (event state, handling, level and synchronization state), each tracked by a presence bit. A
 * builder changes its own copy through copyOnWrite and then calls the message's private setters,
 * so a built message is only read. Serialization writes only the fields whose bit is set, in
 * field-number order, followed by any retained unknown fields. Parsing runs in dynamicMethod's
 * MERGE_FROM_STREAM case, which the static parseFrom overloads reach through the shared
 * DEFAULT_INSTANCE and its lazily built parser. Enum numbers outside a known set are kept as
 * unknown fields instead of being stored in the typed fields.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * Holder class for the message type; the private constructor prevents instances, so it only groups
 * the nested types.
 */
public final class Event {
  private Event() {
  }
  /**
   * Read-only view shared by the message and its Builder, so code can inspect either one through
   * the same has/get methods.
   */
  public interface ProtoEventOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasKey();
    String getKey();
    ByteString getKeyBytes();

    boolean hasEventState();
    EventState.ProtoEventState getEventState();

    boolean hasEventHandling();
    ProtoEvent.ProtoEventHandling getEventHandling();

    boolean hasEventLevel();
    ProtoEvent.ProtoEventLevel getEventLevel();

    boolean hasState();
    SynchronizationState.ProtoSynchronizationState getState();
  }

  /**
   * Immutable once built. Every mutator is private and is reached only through Builder, which
   * works on a copy.
   */
  public static final class ProtoEvent extends
      GeneratedMessageLite<
          ProtoEvent, ProtoEvent.Builder> implements
      ProtoEventOrBuilder {
    /**
     * Starting the key at a non-null value means getKey never returns null, even when hasKey is
     * false.
     */
    private ProtoEvent() {
      key_ = "";
    }

    /**
     * Each constant carries the number written on the wire for field 3. Zero is the default that
     * an unset field reports.
     */
    public enum ProtoEventHandling
        implements Internal.EnumLite {
      PROTO_HANDLING_UNDEFINED(0),
      PROTO_HANDLING_NONE(1),
      PROTO_HANDLING_DECISION(2),
      PROTO_HANDLING_ACKNOWLEDGE(3),
      ;

      public static final int PROTO_HANDLING_UNDEFINED_VALUE = 0;
      public static final int PROTO_HANDLING_NONE_VALUE = 1;
      public static final int PROTO_HANDLING_DECISION_VALUE = 2;
      public static final int PROTO_HANDLING_ACKNOWLEDGE_VALUE = 3;


      /**
       * Kept only as an alias; new code should call forNumber.
       */
      @java.lang.Deprecated
      public static ProtoEventHandling valueOf(int value) {
        return forNumber(value);
      }

      /**
       * Returns null for any number without a constant, for example 7. The parse loop and
       * getEventHandling both test for that null.
       */
      public static ProtoEventHandling forNumber(int value) {
        switch (value) {
          case 0: return PROTO_HANDLING_UNDEFINED;
          case 1: return PROTO_HANDLING_NONE;
          case 2: return PROTO_HANDLING_DECISION;
          case 3: return PROTO_HANDLING_ACKNOWLEDGE;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<ProtoEventHandling>
          internalGetValueMap() {
        return internalValueMap;
      }
      /**
       * The runtime resolves wire numbers through this map. It delegates to forNumber so that both
       * paths accept exactly the same numbers.
       */
      private static final Internal.EnumLiteMap<
          ProtoEventHandling> internalValueMap =
            new Internal.EnumLiteMap<ProtoEventHandling>() {
              @Override
              public ProtoEventHandling findValueByNumber(int number) {
                return ProtoEventHandling.forNumber(number);
              }
            };

      @Override
      public final int getNumber() {
        return value;
      }

      /**
       * The wire number, fixed per constant and returned by getNumber.
       */
      private final int value;

      private ProtoEventHandling(int value) {
        this.value = value;
      }
    }

    /**
     * Wire numbers for field 4, running from 0 (the unset default) to 5.
     */
    public enum ProtoEventLevel
        implements Internal.EnumLite {
      PROTO_LEVEL_UNDEFINED(0),
      PROTO_LEVEL_INFO(1),
      PROTO_LEVEL_HINT(2),
      PROTO_LEVEL_WARNING(3),
      PROTO_LEVEL_ALERT(4),
      PROTO_LEVEL_CRITICAL(5),
      ;

      public static final int PROTO_LEVEL_UNDEFINED_VALUE = 0;
      public static final int PROTO_LEVEL_INFO_VALUE = 1;
      public static final int PROTO_LEVEL_HINT_VALUE = 2;
      public static final int PROTO_LEVEL_WARNING_VALUE = 3;
      public static final int PROTO_LEVEL_ALERT_VALUE = 4;
      public static final int PROTO_LEVEL_CRITICAL_VALUE = 5;


      @java.lang.Deprecated
      public static ProtoEventLevel valueOf(int value) {
        return forNumber(value);
      }

      /**
       * Same rule as for handling: a number outside 0 to 5, such as 6, gives null.
       */
      public static ProtoEventLevel forNumber(int value) {
        switch (value) {
          case 0: return PROTO_LEVEL_UNDEFINED;
          case 1: return PROTO_LEVEL_INFO;
          case 2: return PROTO_LEVEL_HINT;
          case 3: return PROTO_LEVEL_WARNING;
          case 4: return PROTO_LEVEL_ALERT;
          case 5: return PROTO_LEVEL_CRITICAL;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<ProtoEventLevel>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static final Internal.EnumLiteMap<
          ProtoEventLevel> internalValueMap =
            new Internal.EnumLiteMap<ProtoEventLevel>() {
              @Override
              public ProtoEventLevel findValueByNumber(int number) {
                return ProtoEventLevel.forNumber(number);
              }
            };

      @Override
      public final int getNumber() {
        return value;
      }

      private final int value;

      private ProtoEventLevel(int value) {
        this.value = value;
      }
    }

    // Presence bits: 0x1 key, 0x2 event state, 0x4 event handling, 0x8 event level, 0x10 state
    private int bitField0_;
    /**
     * A field number combines with a wire type to form the tag that the parse loop switches on:
     * tag = number << 3 | type.
     */
    public static final int KEY_FIELD_NUMBER = 1;
    private String key_;
    @java.lang.Override
    public boolean hasKey() {
      // Presence is kept apart from the value, so an explicitly set key that equals the default
      // still reads as present.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    @java.lang.Override
    public String getKey() {
      return key_;
    }
    @java.lang.Override
    public ByteString getKeyBytes() {
      // Encodes the key afresh on every call, so callers who need the bytes repeatedly should keep
      // the result.
      return ByteString.copyFromUtf8(key_);
    }
    private void setKey(String value) {
      // A null argument throws before the bit or the field changes, so the message is left as it
      // was.
      Objects.requireNonNull(value);
      bitField0_ |= 0x00000001;
      key_ = value;
    }
    private void clearKey() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // Resets the key to the default instance's value, the same value the constructor assigns.
      key_ = getDefaultInstance().getKey();
    }
    private void setKeyBytes(ByteString value) {
      Objects.requireNonNull(value);
      bitField0_ |= 0x00000001;
      key_ = value.toStringUtf8();
    }

    public static final int EVENT_STATE_FIELD_NUMBER = 2;
    private int eventState_;
    @java.lang.Override
    public boolean hasEventState() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    @java.lang.Override
    public EventState.ProtoEventState getEventState() {
      // Falls back to PROTO_EVENT_UNDEFINED when the stored number has no constant, so the getter
      // never returns null.
      EventState.ProtoEventState result = EventState.ProtoEventState.forNumber(eventState_);
      return result == null ? EventState.ProtoEventState.PROTO_EVENT_UNDEFINED : result;
    }
    private void setEventState(EventState.ProtoEventState value) {
      Objects.requireNonNull(value);
      bitField0_ |= 0x00000002;
      eventState_ = value.getNumber();
    }
    private void clearEventState() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Zero is the number of each undefined constant, so a cleared field reads the same as one
      // that was never set.
      eventState_ = 0;
    }

    public static final int EVENT_HANDLING_FIELD_NUMBER = 3;
    private int eventHandling_;
    @java.lang.Override
    public boolean hasEventHandling() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    @java.lang.Override
    public ProtoEvent.ProtoEventHandling getEventHandling() {
      ProtoEvent.ProtoEventHandling result = ProtoEvent.ProtoEventHandling.forNumber(eventHandling_);
      return result == null ? ProtoEvent.ProtoEventHandling.PROTO_HANDLING_UNDEFINED : result;
    }
    private void setEventHandling(ProtoEvent.ProtoEventHandling value) {
      Objects.requireNonNull(value);
      bitField0_ |= 0x00000004;
      eventHandling_ = value.getNumber();
    }
    private void clearEventHandling() {
      bitField0_ = (bitField0_ & ~0x00000004);
      eventHandling_ = 0;
    }

    public static final int EVENT_LEVEL_FIELD_NUMBER = 4;
    private int eventLevel_;
    @java.lang.Override
    public boolean hasEventLevel() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    @java.lang.Override
    public ProtoEvent.ProtoEventLevel getEventLevel() {
      ProtoEvent.ProtoEventLevel result = ProtoEvent.ProtoEventLevel.forNumber(eventLevel_);
      return result == null ? ProtoEvent.ProtoEventLevel.PROTO_LEVEL_UNDEFINED : result;
    }
    private void setEventLevel(ProtoEvent.ProtoEventLevel value) {
      Objects.requireNonNull(value);
      bitField0_ |= 0x00000008;
      eventLevel_ = value.getNumber();
    }
    private void clearEventLevel() {
      bitField0_ = (bitField0_ & ~0x00000008);
      eventLevel_ = 0;
    }

    public static final int STATE_FIELD_NUMBER = 5;
    private int state_;
    @java.lang.Override
    public boolean hasState() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    @java.lang.Override
    public SynchronizationState.ProtoSynchronizationState getState() {
      SynchronizationState.ProtoSynchronizationState result = SynchronizationState.ProtoSynchronizationState.forNumber(state_);
      return result == null ? SynchronizationState.ProtoSynchronizationState.PROTO_SYNC_UNDEFINED : result;
    }
    private void setState(SynchronizationState.ProtoSynchronizationState value) {
      Objects.requireNonNull(value);
      bitField0_ |= 0x00000010;
      state_ = value.getNumber();
    }
    private void clearState() {
      bitField0_ = (bitField0_ & ~0x00000010);
      state_ = 0;
    }

    /**
     * The presence checks here must stay the same as in getSerializedSize, or the memoized size
     * will not match the bytes written. Unknown fields go last, which re-emits any unrecognized
     * enum numbers that were read during parsing.
     */
    @java.lang.Override
    public void writeTo(CodedOutputStream output)
        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeString(1, getKey());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeEnum(2, eventState_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeEnum(3, eventHandling_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeEnum(4, eventLevel_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeEnum(5, state_);
      }
      unknownFields.writeTo(output);
    }

    @java.lang.Override
    public int getSerializedSize() {
      // A value of -1 means the size has not been computed yet. Any other value is reused without
      // recounting.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream.computeStringSize(1, getKey());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream.computeEnumSize(2, eventState_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream.computeEnumSize(3, eventHandling_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream.computeEnumSize(4, eventLevel_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream.computeEnumSize(5, state_);
      }
      size += unknownFields.getSerializedSize();
      // The size is cached on the message itself. That is safe only because a built message is no
      // longer changed; builders mutate their own copies.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Each overload parses a new message using the default instance as its template. Malformed
     * input raises InvalidProtocolBufferException.
     */
    public static ProtoEvent parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ProtoEvent parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoEvent parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ProtoEvent parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoEvent parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ProtoEvent parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoEvent parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProtoEvent parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, so several messages can share
     * one stream.
     */
    public static ProtoEvent parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ProtoEvent parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProtoEvent parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static ProtoEvent parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * A new builder starts from the default instance, with no field present.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    /**
     * The builder starts with the prototype's fields already merged in.
     */
    public static Builder newBuilder(ProtoEvent prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Every getter reads the builder's current instance. Every mutator calls copyOnWrite and then
     * the private setter, and returns this so calls can be chained.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ProtoEvent, Builder> implements
        ProtoEventOrBuilder {
      private Builder() {
        // Starts out pointing at the shared default instance. The first mutation swaps in a
        // private copy.
        super(DEFAULT_INSTANCE);
      }


      @java.lang.Override
      public boolean hasKey() {
        return instance.hasKey();
      }
      @java.lang.Override
      public String getKey() {
        return instance.getKey();
      }
      @java.lang.Override
      public ByteString getKeyBytes() {
        return instance.getKeyBytes();
      }
      public Builder setKey(String value) {
        // copyOnWrite is called before every change so the builder never modifies an instance that may
        // already be shared.
        copyOnWrite();
        instance.setKey(value);
        return this;
      }
      public Builder clearKey() {
        copyOnWrite();
        instance.clearKey();
        return this;
      }
      public Builder setKeyBytes(ByteString value) {
        copyOnWrite();
        instance.setKeyBytes(value);
        return this;
      }

      @java.lang.Override
      public boolean hasEventState() {
        return instance.hasEventState();
      }
      @java.lang.Override
      public EventState.ProtoEventState getEventState() {
        return instance.getEventState();
      }
      public Builder setEventState(EventState.ProtoEventState value) {
        copyOnWrite();
        instance.setEventState(value);
        return this;
      }
      public Builder clearEventState() {
        copyOnWrite();
        instance.clearEventState();
        return this;
      }

      @java.lang.Override
      public boolean hasEventHandling() {
        return instance.hasEventHandling();
      }
      @java.lang.Override
      public ProtoEvent.ProtoEventHandling getEventHandling() {
        return instance.getEventHandling();
      }
      public Builder setEventHandling(ProtoEvent.ProtoEventHandling value) {
        copyOnWrite();
        instance.setEventHandling(value);
        return this;
      }
      public Builder clearEventHandling() {
        copyOnWrite();
        instance.clearEventHandling();
        return this;
      }

      @java.lang.Override
      public boolean hasEventLevel() {
        return instance.hasEventLevel();
      }
      @java.lang.Override
      public ProtoEvent.ProtoEventLevel getEventLevel() {
        return instance.getEventLevel();
      }
      public Builder setEventLevel(ProtoEvent.ProtoEventLevel value) {
        copyOnWrite();
        instance.setEventLevel(value);
        return this;
      }
      public Builder clearEventLevel() {
        copyOnWrite();
        instance.clearEventLevel();
        return this;
      }

      @java.lang.Override
      public boolean hasState() {
        return instance.hasState();
      }
      @java.lang.Override
      public SynchronizationState.ProtoSynchronizationState getState() {
        return instance.getState();
      }
      public Builder setState(SynchronizationState.ProtoSynchronizationState value) {
        copyOnWrite();
        instance.setState(value);
        return this;
      }
      public Builder clearState() {
        copyOnWrite();
        instance.clearState();
        return this;
      }
    }
    /**
     * Single entry point through which the lite runtime asks for type-specific work: creating
     * instances and builders, merging, parsing and getting the parser.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          // A blank, mutable instance that the runtime uses as the target of a copy or a parse.
          return new ProtoEvent();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Every field is a String or an int and no field is a collection, so there is nothing
          // extra to freeze.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          // The visitor chooses each field's value from both presence flags and both values.
          // During a merge, a field that is present in other replaces this message's value.
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          ProtoEvent other = (ProtoEvent) arg1;
          key_ = visitor.visitString(hasKey(), key_, other.hasKey(), other.key_);
          eventState_ = visitor.visitInt(hasEventState(), eventState_, other.hasEventState(), other.eventState_);
          eventHandling_ = visitor.visitInt(hasEventHandling(), eventHandling_, other.hasEventHandling(), other.eventHandling_);
          eventLevel_ = visitor.visitInt(hasEventLevel(), eventLevel_, other.hasEventLevel(), other.eventLevel_);
          state_ = visitor.visitInt(hasState(), state_, other.hasState(), other.state_);
          // Only a merge combines the presence bits. For example, this message having only the key
          // (0x1) and other having only the level (0x8) leaves 0x9.
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          CodedInputStream input = (CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
          Objects.requireNonNull(extensionRegistry);
          // Reads tags until end of input or an end marker. Key field 1 is length-delimited, so
          // its tag is 1 << 3 | 2 = 10; enum field 2 is a varint, so its tag is 2 << 3 | 0 = 16,
          // and fields 3 to 5 give 24, 32 and 40.
          try {
            boolean done = false;
            while (!done) {
              // readTag returns 0 at the end of input, which stops the loop.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Stores any tag this message doesn't define as an unknown field. A false
                  // result, such as for an end-group tag, ends the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                case 10: {
                  // If the key appears more than once, the last value read wins, and the bit is
                  // set either way.
                  String s = input.readString();
                  bitField0_ |= 0x00000001;
                  key_ = s;
                  break;
                }
                // Unknown enum numbers are kept as unknown varint fields
                case 16: {
                  int rawValue = input.readEnum();
                  if (EventState.ProtoEventState.forNumber(rawValue) == null) {
                    // For example, a raw value of 9 for field 2 is stored as unknown field 2.
                    // hasEventState stays false, and writeTo still writes the 9 back out.
                    super.mergeVarintField(2, rawValue);
                  } else {
                    bitField0_ |= 0x00000002;
                    eventState_ = rawValue;
                  }
                  break;
                }
                case 24: {
                  int rawValue = input.readEnum();
                  if (ProtoEventHandling.forNumber(rawValue) == null) {
                    // An unrecognized handling number such as 4 takes the same path and leaves
                    // hasEventHandling false.
                    super.mergeVarintField(3, rawValue);
                  } else {
                    bitField0_ |= 0x00000004;
                    eventHandling_ = rawValue;
                  }
                  break;
                }
                case 32: {
                  int rawValue = input.readEnum();
                  if (ProtoEventLevel.forNumber(rawValue) == null) {
                    // A level number above 5 is kept as unknown field 4 rather than stored in
                    // eventLevel_.
                    super.mergeVarintField(4, rawValue);
                  } else {
                    bitField0_ |= 0x00000008;
                    eventLevel_ = rawValue;
                  }
                  break;
                }
                case 40: {
                  int rawValue = input.readEnum();
                  if (SynchronizationState.ProtoSynchronizationState.forNumber(rawValue) == null) {
                    // The same check applies to the synchronization state, with unknown values
                    // kept under field 5.
                    super.mergeVarintField(5, rawValue);
                  } else {
                    bitField0_ |= 0x00000010;
                    state_ = rawValue;
                  }
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Attaches the partly filled message to the exception, so the caller can see how far
            // parsing got.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            // Other I/O failures are converted into InvalidProtocolBufferException, so callers
            // only need to handle one exception type.
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // A successful parse falls through to here and returns the default instance. The parsed
          // values remain in this, the instance that was merged into.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: the volatile read skips the lock once the parser exists. The
          // second read inside the lock ensures only one parser is created when several threads
          // ask at the same time.
          Parser<ProtoEvent> parser = PARSER;
          if (parser == null) {
            synchronized (ProtoEvent.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<ProtoEvent>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        // The message has no required fields to check, so it always reports itself as initialized.
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        // Nothing needs to be cached here, because the answer above is constant.
        return null;
      }
      }
      // Any method kind not handled above is rejected.
      throw new UnsupportedOperationException();
    }


    private static final ProtoEvent DEFAULT_INSTANCE;
    static {
      // Built once when the class loads and then frozen. It backs getDefaultInstance, newBuilder,
      // every parser and clearKey.
      DEFAULT_INSTANCE = new ProtoEvent();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ProtoEvent getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Created lazily by GET_PARSER. Being volatile, the fully built parser is visible to other
     * threads once it is assigned.
     */
    private static volatile Parser<ProtoEvent> PARSER;

    public static Parser<ProtoEvent> parser() {
      // Goes through dynamicMethod's GET_PARSER case, so every caller receives the same cached
      // parser.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }


  /**
   * The message declares no extensions, so there is nothing to register.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
}

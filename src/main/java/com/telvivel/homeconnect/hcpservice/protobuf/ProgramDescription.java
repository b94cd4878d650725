/*
 * Holds a lite protocol buffer message with a program's key, an availability flag, an execution
 * mode and a repeated list of option descriptions. The message's mutators are private, so callers
 * change it only through the nested Builder, which copies the instance before each write. Presence
 * of the three singular fields is kept in bitField0_, and that mask decides what writeTo emits,
 * what getSerializedSize counts and what a merge copies. Parsing goes through dynamicMethod's
 * MERGE_FROM_STREAM case, which reads tags one at a time into a fresh instance.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.protobuf.ByteString;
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
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Private constructor means this class is never instantiated; it only scopes the message types
 * below.
 */
public final class ProgramDescription {
  private ProgramDescription() {
  }
  
  /**
   * Takes no action, because no extensions are declared here to register.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * Read-only view shared by the message and its Builder, so code can read fields from either one
   * without knowing which it holds.
   */
  public interface ProtoProgramDescriptionOrBuilder extends
      
      MessageLiteOrBuilder {
    
    /**
     * Reports whether key was explicitly set, which differs from it merely holding its default
     * value.
     */
    boolean hasKey();
    
    String getKey();
    
    ByteString
        getKeyBytes();

    
    boolean hasAvailable();
    
    boolean getAvailable();

    
    boolean hasProgramExecution();
    
    ProgramExecution.ProtoProgramExecution getProgramExecution();

    
    List<OptionDescription.ProtoOptionDescription> 
        getOptionDescriptionList();
    
    OptionDescription.ProtoOptionDescription getOptionDescription(int index);
    
    int getOptionDescriptionCount();
  }
  
  /**
   * Each field write goes through a private setter that only the Builder calls, after copyOnWrite.
   */
  public  static final class ProtoProgramDescription extends
      GeneratedMessageLite<
          ProtoProgramDescription, ProtoProgramDescription.Builder> implements
      ProtoProgramDescriptionOrBuilder {
    /**
     * Starts with no presence bits set and the shared empty list, so a new instance reads like the
     * default until a setter or the parser touches it.
     */
    private ProtoProgramDescription() {
      key_ = "";
      optionDescription_ = GeneratedMessageLite.emptyProtobufList();
    }
    /**
     * Presence mask: 0x1 is key, 0x2 is available and 0x4 is programExecution. The repeated field
     * has no bit; its presence is its size.
     */
    private int bitField0_;
    /**
     * Three-state cache for IS_INITIALIZED: 2 means not yet computed, 1 means initialized and 0
     * means not initialized.
     */
    private byte memoizedIsInitialized = 2;
    public static final int KEY_FIELD_NUMBER = 1;
    private String key_;
    
    public boolean hasKey() {
      // Example: with bitField0_ = 0x5, 0x5 & 0x1 = 0x1 gives true here, while hasAvailable
      // computes 0x5 & 0x2 = 0 and gives false.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    
    public String getKey() {
      return key_;
    }
    
    public ByteString
        getKeyBytes() {
      // Encodes the stored String to UTF-8 on every call and returns a new ByteString each time,
      // with no caching.
      return ByteString.copyFromUtf8(key_);
    }
    
    private void clearKey() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // Clears bit 0x1 and restores the default instance's key, so hasKey turns false and writeTo
      // skips field 1.
      key_ = getDefaultInstance().getKey();
    }
    
    private void setKey(
        String value) {
      // Null is rejected before the mask changes, so a failed call leaves both the presence bit
      // and the value as they were.
      Objects.requireNonNull(value);
      bitField0_ |= 0x00000001;
      key_ = value;
    }
    
    private void setKeyBytes(
        ByteString value) {
      Objects.requireNonNull(value);
      bitField0_ |= 0x00000001;
      // Only the decoded String is kept; the ByteString itself is not retained.
      key_ = value.toStringUtf8();
    }

    public static final int AVAILABLE_FIELD_NUMBER = 2;
    private boolean available_;
    
    public boolean hasAvailable() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    
    public boolean getAvailable() {
      return available_;
    }
    
    private void clearAvailable() {
      bitField0_ = (bitField0_ & ~0x00000002);
      // Resetting the value as well as the bit means getAvailable returns false after a clear,
      // just as for a field that was never set.
      available_ = false;
    }
    
    private void setAvailable(boolean value) {
      bitField0_ |= 0x00000002;
      available_ = value;
    }

    public static final int PROGRAM_EXECUTION_FIELD_NUMBER = 3;
    /**
     * Kept as the raw wire number instead of the enum constant, so writeTo and getSerializedSize
     * can use it directly.
     */
    private int programExecution_;
    
    public boolean hasProgramExecution() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    
    public ProgramExecution.ProtoProgramExecution getProgramExecution() {
      // Converts the stored number back to a constant and falls back to UNDEFINED whenever
      // forNumber returns null, so callers never receive null.
      ProgramExecution.ProtoProgramExecution result = ProgramExecution.ProtoProgramExecution.forNumber(programExecution_);
      return result == null ? ProgramExecution.ProtoProgramExecution.PROTO_PROGRAM_EXECUTION_UNDEFINED : result;
    }
    
    private void clearProgramExecution() {
      bitField0_ = (bitField0_ & ~0x00000004);
      // 0 is UNDEFINED's number, so after a clear getProgramExecution returns UNDEFINED.
      programExecution_ = 0;
    }
    
    private void setProgramExecution(ProgramExecution.ProtoProgramExecution value) {
      Objects.requireNonNull(value);
      bitField0_ |= 0x00000004;
      programExecution_ = value.getNumber();
    }

    public static final int OPTION_DESCRIPTION_FIELD_NUMBER = 4;
    /**
     * Holds one of three things: the shared empty list, a list frozen by MAKE_IMMUTABLE, or a
     * private mutable copy. Every mutator must call ensureOptionDescriptionIsMutable first.
     */
    private Internal.ProtobufList<OptionDescription.ProtoOptionDescription> optionDescription_;
    
    public List<OptionDescription.ProtoOptionDescription> getOptionDescriptionList() {
      // Returns the internal list itself without a wrapper, unlike the Builder's getter, which
      // wraps it.
      return optionDescription_;
    }
    
    public List<? extends OptionDescription.ProtoOptionDescriptionOrBuilder> 
        getOptionDescriptionOrBuilderList() {
      return optionDescription_;
    }
    
    public int getOptionDescriptionCount() {
      return optionDescription_.size();
    }
    
    public OptionDescription.ProtoOptionDescription getOptionDescription(int index) {
      // An index outside 0 to count minus 1 throws IndexOutOfBoundsException.
      return optionDescription_.get(index);
    }
    
    public OptionDescription.ProtoOptionDescriptionOrBuilder getOptionDescriptionOrBuilder(
        int index) {
      return optionDescription_.get(index);
    }
    
    /**
     * Copy on first write: a list that is not modifiable is replaced with a mutable copy before
     * any change, so other instances that share the original are not affected.
     */
    private void ensureOptionDescriptionIsMutable() {
      Internal.ProtobufList<OptionDescription.ProtoOptionDescription> tmp = optionDescription_;
      if (!tmp.isModifiable()) {
        optionDescription_ = GeneratedMessageLite.mutableCopy(tmp);
       }
    }
    
    private void setOptionDescription(
        int index, OptionDescription.ProtoOptionDescription value) {
      Objects.requireNonNull(value);
      ensureOptionDescriptionIsMutable();
      optionDescription_.set(index, value);
    }
    
    private void setOptionDescription(
        int index, OptionDescription.ProtoOptionDescription.Builder builderForValue) {
      ensureOptionDescriptionIsMutable();
      // The builder is turned into a message at call time; the list holds that message, not the
      // builder.
      optionDescription_.set(index, builderForValue.build());
    }
    
    private void addOptionDescription(OptionDescription.ProtoOptionDescription value) {
      Objects.requireNonNull(value);
      ensureOptionDescriptionIsMutable();
      optionDescription_.add(value);
    }
    
    private void addOptionDescription(
        int index, OptionDescription.ProtoOptionDescription value) {
      Objects.requireNonNull(value);
      ensureOptionDescriptionIsMutable();
      // index may equal the current count, which appends; a larger index throws.
      optionDescription_.add(index, value);
    }
    
    private void addOptionDescription(
        OptionDescription.ProtoOptionDescription.Builder builderForValue) {
      ensureOptionDescriptionIsMutable();
      optionDescription_.add(builderForValue.build());
    }
    
    private void addOptionDescription(
        int index, OptionDescription.ProtoOptionDescription.Builder builderForValue) {
      ensureOptionDescriptionIsMutable();
      optionDescription_.add(index, builderForValue.build());
    }
    
    private void addAllOptionDescription(
        Iterable<? extends OptionDescription.ProtoOptionDescription> values) {
      ensureOptionDescriptionIsMutable();
      // Appends each element of values to the end of the list after the list has been made
      // mutable.
      com.google.protobuf.AbstractMessageLite.addAll(
          values, optionDescription_);
    }
    
    private void clearOptionDescription() {
      // Puts back the shared empty list instead of clearing in place, so the next add goes through
      // ensureOptionDescriptionIsMutable and makes a fresh copy.
      optionDescription_ = GeneratedMessageLite.emptyProtobufList();
    }
    
    private void removeOptionDescription(int index) {
      ensureOptionDescriptionIsMutable();
      optionDescription_.remove(index);
    }

    /**
     * Writes the set singular fields in field-number order, then one field 4 record per element in
     * list order. Its field choices must match getSerializedSize exactly.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeString(1, getKey());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBool(2, available_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeEnum(3, programExecution_);
      }
      for (int i = 0; i < optionDescription_.size(); i++) {
        output.writeMessage(4, optionDescription_.get(i));
      }
      // Unknown fields include unrecognised enum numbers that MERGE_FROM_STREAM kept aside, so
      // they are written back out unchanged.
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      // -1 marks the size as not yet computed; once computed, it is returned without recounting.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Each call counts the tag plus the payload. Example: a three-character ASCII key costs 1
        // tag byte, 1 length byte and 3 data bytes, 5 in total.
        size += CodedOutputStream
          .computeStringSize(1, getKey());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // A bool always costs 2 bytes here: 1 for the tag and 1 for the value.
        size += CodedOutputStream
          .computeBoolSize(2, available_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // Enum numbers 0 to 4 fit in a single varint byte, so a known mode costs 2 bytes.
        size += CodedOutputStream
          .computeEnumSize(3, programExecution_);
      }
      for (int i = 0; i < optionDescription_.size(); i++) {
        // Each element adds its own tag, a length prefix and the nested message's size.
        size += CodedOutputStream
          .computeMessageSize(4, optionDescription_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom overload hands DEFAULT_INSTANCE to the library as the prototype, and the
     * bytes end up in MERGE_FROM_STREAM. Malformed input surfaces as
     * InvalidProtocolBufferException.
     */
    public static ProtoProgramDescription parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static ProtoProgramDescription parseFrom(
        ByteString data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoProgramDescription parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProtoProgramDescription parseFrom(
        byte[] data, ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoProgramDescription parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ProtoProgramDescription parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes as one message, so several
     * messages can be read one after another from one stream.
     */
    public static ProtoProgramDescription parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ProtoProgramDescription parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProtoProgramDescription parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ProtoProgramDescription parseFrom(
        com.google.protobuf.CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProtoProgramDescription parseFrom(ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProtoProgramDescription parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Builder newBuilder() {
      // The new Builder starts from DEFAULT_INSTANCE and copies it on the first write.
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ProtoProgramDescription prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    
    /**
     * Every mutator calls copyOnWrite before delegating to the message's private setter, so a
     * message already returned by build is not changed by later builder calls.
     */
    public  static final class Builder extends
        GeneratedMessageLite.Builder<
          ProtoProgramDescription, Builder> implements
        ProtoProgramDescriptionOrBuilder {
      
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      
      public boolean hasKey() {
        // Reads go straight to the current instance and make no copy.
        return instance.hasKey();
      }
      
      public String getKey() {
        return instance.getKey();
      }
      
      public ByteString
          getKeyBytes() {
        return instance.getKeyBytes();
      }
      
      public Builder setKey(
          String value) {
        // copyOnWrite must run before the setter; without it the write could reach an instance
        // that has already been handed out.
        copyOnWrite();
        ((ProtoProgramDescription) instance).setKey(value);
        return this;
      }
      
      public Builder clearKey() {
        copyOnWrite();
        ((ProtoProgramDescription) instance).clearKey();
        return this;
      }
      
      public Builder setKeyBytes(
          ByteString value) {
        copyOnWrite();
        ((ProtoProgramDescription) instance).setKeyBytes(value);
        return this;
      }


      
      public boolean hasAvailable() {
        return instance.hasAvailable();
      }
      
      public boolean getAvailable() {
        return instance.getAvailable();
      }
      
      public Builder setAvailable(boolean value) {
        copyOnWrite();
        ((ProtoProgramDescription) instance).setAvailable(value);
        return this;
      }
      
      public Builder clearAvailable() {
        copyOnWrite();
        ((ProtoProgramDescription) instance).clearAvailable();
        return this;
      }


      
      public boolean hasProgramExecution() {
        return instance.hasProgramExecution();
      }
      
      public ProgramExecution.ProtoProgramExecution getProgramExecution() {
        return instance.getProgramExecution();
      }
      
      public Builder setProgramExecution(ProgramExecution.ProtoProgramExecution value) {
        copyOnWrite();
        ((ProtoProgramDescription) instance).setProgramExecution(value);
        return this;
      }
      
      public Builder clearProgramExecution() {
        copyOnWrite();
        ((ProtoProgramDescription) instance).clearProgramExecution();
        return this;
      }


      
      public List<OptionDescription.ProtoOptionDescription> getOptionDescriptionList() {
        // Wrapped so callers cannot change the builder's list without going through copyOnWrite.
        return Collections.unmodifiableList(
            ((ProtoProgramDescription) instance).getOptionDescriptionList());
      }
      
      public int getOptionDescriptionCount() {
        return instance.getOptionDescriptionCount();
      }
      
      public OptionDescription.ProtoOptionDescription getOptionDescription(int index) {
        return instance.getOptionDescription(index);
      }
      
      public Builder setOptionDescription(
          int index, OptionDescription.ProtoOptionDescription value) {
        copyOnWrite();
        ((ProtoProgramDescription) instance).setOptionDescription(index, value);
        return this;
      }
      
      public Builder setOptionDescription(
          int index, OptionDescription.ProtoOptionDescription.Builder builderForValue) {
        copyOnWrite();
        ((ProtoProgramDescription) instance).setOptionDescription(
            index, builderForValue);
        return this;
      }
      
      public Builder addOptionDescription(OptionDescription.ProtoOptionDescription value) {
        copyOnWrite();
        ((ProtoProgramDescription) instance).addOptionDescription(value);
        return this;
      }
      
      public Builder addOptionDescription(
          int index, OptionDescription.ProtoOptionDescription value) {
        copyOnWrite();
        ((ProtoProgramDescription) instance).addOptionDescription(index, value);
        return this;
      }
      
      public Builder addOptionDescription(
          OptionDescription.ProtoOptionDescription.Builder builderForValue) {
        copyOnWrite();
        ((ProtoProgramDescription) instance).addOptionDescription(builderForValue);
        return this;
      }
      
      public Builder addOptionDescription(
          int index, OptionDescription.ProtoOptionDescription.Builder builderForValue) {
        copyOnWrite();
        ((ProtoProgramDescription) instance).addOptionDescription(
            index, builderForValue);
        return this;
      }
      
      public Builder addAllOptionDescription(
          Iterable<? extends OptionDescription.ProtoOptionDescription> values) {
        copyOnWrite();
        ((ProtoProgramDescription) instance).addAllOptionDescription(values);
        return this;
      }
      
      public Builder clearOptionDescription() {
        copyOnWrite();
        ((ProtoProgramDescription) instance).clearOptionDescription();
        return this;
      }
      
      public Builder removeOptionDescription(int index) {
        copyOnWrite();
        ((ProtoProgramDescription) instance).removeOptionDescription(index);
        return this;
      }

      
    }
    /**
     * Single entry point the library calls for construction, initialization checks, freezing,
     * merging, stream parsing and parser lookup. Any MethodToInvoke not listed falls through to
     * UnsupportedOperationException.
     */
    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ProtoProgramDescription();
        }
        case IS_INITIALIZED: {
          // Example: a fresh instance holds 2, so both early returns are skipped and hasKey
          // decides the result; once a result is cached as 1 or 0, it is returned directly.
          byte isInitialized = memoizedIsInitialized;
          if (isInitialized == 1) {
            return DEFAULT_INSTANCE;
          }
          if (isInitialized == 0) {
            return null;
          }

          ((Boolean) arg0).booleanValue();
          // key is the only field checked, so a message without it counts as uninitialized; the
          // other fields and the nested options are not examined here.
          if (!hasKey()) {
            return null;
          }
          // A non-null return means initialized and null means not; DEFAULT_INSTANCE is returned
          // only as a non-null marker.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Freezes the list so that any later change must first make a copy through
          // ensureOptionDescriptionIsMutable.
          optionDescription_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          ProtoProgramDescription other = (ProtoProgramDescription) arg1;
          // The visitor chooses each result from both presence flags and both values; when
          // merging, other's set fields win and the two lists are concatenated.
          key_ = visitor.visitString(
              hasKey(), key_,
              other.hasKey(), other.key_);
          available_ = visitor.visitBoolean(
              hasAvailable(), available_,
              other.hasAvailable(), other.available_);
          programExecution_ = visitor.visitInt(
              hasProgramExecution(), programExecution_,
              other.hasProgramExecution(), other.programExecution_);
          optionDescription_= visitor.visitList(
              optionDescription_, other.optionDescription_);
          // Presence bits are combined only for a merge, so any other visitor leaves this
          // message's mask unchanged.
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField0_ |= other.bitField0_;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input = 
              (com.google.protobuf.CodedInputStream) arg0;
          ExtensionRegistryLite extensionRegistry =
              (ExtensionRegistryLite) arg1;
          // A registry is required even though none of these fields are extensions; it is passed
          // on when nested option messages are parsed.
          if (extensionRegistry == null) {
            throw new NullPointerException();
          }
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                // Tag 0 signals the end of the input, which ends the loop.
                case 0:
                  done = true;
                  break;
                // A tag is (field number << 3) | wire type, so 10 = 1 << 3 | 2 means field 1 as a
                // length-delimited string.
                case 10: {
                  String s = input.readString();
                  bitField0_ |= 0x00000001;
                  key_ = s;
                  break;
                }
                // 16 = 2 << 3 | 0 means field 2 as a varint bool.
                case 16: {
                  bitField0_ |= 0x00000002;
                  available_ = input.readBool();
                  break;
                }
                case 24: {
                  int rawValue = input.readEnum();
                  // A number with no constant, for example 7, goes to the unknown fields so
                  // writeTo can write it back, and bit 0x4 stays clear. A known number is stored
                  // and marks the field present.
                  if (ProgramExecution.ProtoProgramExecution.forNumber(rawValue) == null) {
                    super.mergeVarintField(3, rawValue);
                  } else {
                    bitField0_ |= 0x00000004;
                    programExecution_ = rawValue;
                  }
                  break;
                }
                case 34: {
                  // The list may be shared or frozen, so it is copied before the first add during
                  // this parse.
                  if (!optionDescription_.isModifiable()) {
                    optionDescription_ = 
                        GeneratedMessageLite.mutableCopy(optionDescription_);
                  }
                  // 34 = 4 << 3 | 2. Each occurrence parses one nested message, and repeated
                  // entries are appended in wire order.
                  optionDescription_.add(
                      input.readMessage(OptionDescription.ProtoOptionDescription.parser(), extensionRegistry));
                  break;
                }
                default: {
                  // Unrecognised tags are kept as unknown fields; a false result from
                  // parseUnknownField ends the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Each parse error is rethrown wrapped in a RuntimeException, with this partly
              // filled instance attached to the InvalidProtocolBufferException.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // Also reached by fall-through when the MERGE_FROM_STREAM loop ends, so a finished parse
        // returns DEFAULT_INSTANCE; the parsed data lives in this instance, not in the return
        // value.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked locking: PARSER is volatile, and the second null check inside the lock
          // means only one parser is created even when callers run concurrently.
          if (PARSER == null) {
            synchronized (ProtoProgramDescription.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          return memoizedIsInitialized;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          // Caches the IS_INITIALIZED outcome: a null argument stores 0 (not initialized) and
          // anything else stores 1.
          memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Shared empty prototype, frozen in the static block below. It backs newBuilder, every parse
     * overload and the default restored by clearKey.
     */
    private static final ProtoProgramDescription DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ProtoProgramDescription();
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ProtoProgramDescription getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ProtoProgramDescription> PARSER;

    
    public static Parser<ProtoProgramDescription> parser() {
      // Resolves through the GET_PARSER case, so every caller shares the same lazily created
      // parser.
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

}

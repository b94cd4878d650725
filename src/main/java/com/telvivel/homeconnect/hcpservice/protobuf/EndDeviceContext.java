/*
 * Defines a protocol-buffer lite message with three optional text fields, plus its Builder, its
 * parsers and its wire encoding. Each field's presence is kept as one bit of bitField0_, and the
 * has* methods, writeTo and getSerializedSize all read those same bits to skip unset fields. A
 * Builder changes a private instance through the message's private field setters, each time after
 * copyOnWrite. Parsing goes through the library's parseFrom helpers into the MERGE_FROM_STREAM
 * case of dynamicMethod, which reads tags until end of input. A shared, frozen DEFAULT_INSTANCE
 * supplies cleared values, new builders and the lazily created parser.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * Serves only as a namespace for the message interface and class and holds no state of its own.
 */
public final class EndDeviceContext {
  private EndDeviceContext() {
  }

  /**
   * No extensions are declared for these messages, so the given registry is left as it was.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  /**
   * Read-only accessors shared by the message and its Builder, so a caller can accept either one.
   * For each field, has* reports presence, while the plain getter returns the stored text, which
   * is the empty string when the field is unset.
   */
  public interface ProtoEndDeviceContextOrBuilder extends
      MessageLiteOrBuilder {
    /**
     * optional string clientName = 1;
     */
    boolean hasClientName();
    /**
     * optional string clientName = 1;
     */
    String getClientName();
    /**
     * optional string clientName = 1;
     */
    ByteString
        getClientNameBytes();

    /**
     * optional string clientIdentifier = 2;
     */
    boolean hasClientIdentifier();
    /**
     * optional string clientIdentifier = 2;
     */
    String getClientIdentifier();
    /**
     * optional string clientIdentifier = 2;
     */
    ByteString
        getClientIdentifierBytes();

    /**
     * optional string clientVersion = 3;
     */
    boolean hasClientVersion();
    /**
     * optional string clientVersion = 3;
     */
    String getClientVersion();
    /**
     * optional string clientVersion = 3;
     */
    ByteString
        getClientVersionBytes();
  }
  /**
   * The field mutators are private, so a message changes only through its Builder or while being
   * parsed into a fresh instance.
   */
  public  static final class ProtoEndDeviceContext extends
      GeneratedMessageLite<
          ProtoEndDeviceContext, ProtoEndDeviceContext.Builder> implements
      ProtoEndDeviceContextOrBuilder {
    /**
     * Fields start as empty strings rather than null, so the getters never return null for an
     * unset field; presence is tracked separately in bitField0_.
     */
    private ProtoEndDeviceContext() {
      clientName_ = "";
      clientIdentifier_ = "";
      clientVersion_ = "";
    }
    /**
     * Presence bits are 1 for clientName, 2 for clientIdentifier and 4 for clientVersion. A field
     * set to the empty string still has its bit on and is written out, while a cleared field is
     * not.
     */
    private int bitField0_;
    public static final int CLIENTNAME_FIELD_NUMBER = 1;
    private String clientName_;
    /**
     * optional string clientName = 1;
     */
    @Override
    public boolean hasClientName() {
      // Presence comes from the bit, not from the value: after setClientName("") this returns
      // true, even though the getter returns the same empty string as for an unset field.
      return ((bitField0_ & 1) == 1);
    }
    /**
     * optional string clientName = 1;
     */
    @Override
    public String getClientName() {
      return clientName_;
    }
    /**
     * optional string clientName = 1;
     */
    @Override
    public ByteString
        getClientNameBytes() {
      return ByteString.copyFromUtf8(clientName_);
    }
    /**
     * optional string clientName = 1;
     */
    private void setClientNameField(
        String value) {
      // Null is rejected before the bit is set, so a failed call leaves both the presence and the
      // value as they were.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
      clientName_ = value;
    }
    /**
     * optional string clientName = 1;
     */
    private void clearClientNameField() {
      bitField0_ = (bitField0_ & ~0x00000001);
      // Clearing restores the default instance's value, the empty string, so the getter returns
      // what it returned before any set.
      clientName_ = getDefaultInstance().getClientName();
    }
    /**
     * optional string clientName = 1;
     */
    private void setClientNameBytesField(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
  // The bytes are converted to a String with toStringUtf8 when set, so getClientNameBytes re-encodes on
  // every call.
  clientName_ = value.toStringUtf8();
    }

    public static final int CLIENTIDENTIFIER_FIELD_NUMBER = 2;
    private String clientIdentifier_;
    /**
     * optional string clientIdentifier = 2;
     */
    @Override
    public boolean hasClientIdentifier() {
      return ((bitField0_ & 2) == 2);
    }
    /**
     * optional string clientIdentifier = 2;
     */
    @Override
    public String getClientIdentifier() {
      return clientIdentifier_;
    }
    /**
     * optional string clientIdentifier = 2;
     */
    @Override
    public ByteString
        getClientIdentifierBytes() {
      return ByteString.copyFromUtf8(clientIdentifier_);
    }
    /**
     * optional string clientIdentifier = 2;
     */
    private void setClientIdentifierField(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  // Uses bit 2 for this field in the same pattern as the other setters, and any earlier value is
  // replaced.
  bitField0_ |= 0x00000002;
      clientIdentifier_ = value;
    }
    /**
     * optional string clientIdentifier = 2;
     */
    private void clearClientIdentifierField() {
      bitField0_ = (bitField0_ & ~0x00000002);
      clientIdentifier_ = getDefaultInstance().getClientIdentifier();
    }
    /**
     * optional string clientIdentifier = 2;
     */
    private void setClientIdentifierBytesField(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
  // The value arrives as bytes and is decoded with toStringUtf8 before it is stored; the null
  // check above runs first.
  clientIdentifier_ = value.toStringUtf8();
    }

    public static final int CLIENTVERSION_FIELD_NUMBER = 3;
    private String clientVersion_;
    /**
     * optional string clientVersion = 3;
     */
    @Override
    public boolean hasClientVersion() {
      // Bit 4 marks clientVersion, and this mask must match the 0x00000004 used by the setter,
      // clear, writeTo and getSerializedSize.
      return ((bitField0_ & 4) == 4);
    }
    /**
     * optional string clientVersion = 3;
     */
    @Override
    public String getClientVersion() {
      return clientVersion_;
    }
    /**
     * optional string clientVersion = 3;
     */
    @Override
    public ByteString
        getClientVersionBytes() {
      return ByteString.copyFromUtf8(clientVersion_);
    }
    /**
     * optional string clientVersion = 3;
     */
    private void setClientVersionField(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
      clientVersion_ = value;
    }
    /**
     * optional string clientVersion = 3;
     */
    private void clearClientVersionField() {
      bitField0_ = (bitField0_ & ~0x00000004);
      clientVersion_ = getDefaultInstance().getClientVersion();
    }
    /**
     * optional string clientVersion = 3;
     */
    private void setClientVersionBytesField(
        ByteString value) {
      if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000004;
  clientVersion_ = value.toStringUtf8();
    }

    /**
     * Writes the set fields in field-number order, 1 to 3, each as a tag followed by
     * length-prefixed UTF-8, and then any unknown fields kept from parsing. The byte count must
     * equal getSerializedSize, which checks the same bits.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeString(1, getClientName());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeString(2, getClientIdentifier());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeString(3, getClientVersion());
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // cached size, -1 while not yet computed
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      // Example: with only clientName = "ab" set, computeStringSize(1, "ab") gives 1 tag byte + 1
      // length byte + 2 data bytes = 4, and unknown fields are added to that.
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream.computeStringSize(1, getClientName());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream.computeStringSize(2, getClientIdentifier());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream.computeStringSize(3, getClientVersion());
      }
      size += unknownFields.getSerializedSize();
      // Once cached, this value is returned without recomputing, so it would be stale if the
      // fields changed after the first call.
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom overload hands its input to the library with DEFAULT_INSTANCE as the
     * template; the library fills a new instance through dynamicMethod. Malformed input surfaces
     * as InvalidProtocolBufferException or IOException.
     */
    public static ProtoEndDeviceContext parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProtoEndDeviceContext parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoEndDeviceContext parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProtoEndDeviceContext parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoEndDeviceContext parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static ProtoEndDeviceContext parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static ProtoEndDeviceContext parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ProtoEndDeviceContext parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then only that many bytes, so several messages can
     * follow one another on one stream.
     */
    public static ProtoEndDeviceContext parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ProtoEndDeviceContext parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static ProtoEndDeviceContext parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ProtoEndDeviceContext parseFrom(
        com.google.protobuf.CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * The builder starts from DEFAULT_INSTANCE, so all three fields start unset.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    /**
     * The new builder starts with the prototype's field values and presence bits. Later writes go
     * through copyOnWrite and so work on the builder's own instance.
     */
    public static Builder newBuilder(ProtoEndDeviceContext prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Getters read through to the builder's current instance. Setters and clears change that
     * instance through the message's private field methods, and each returns this so calls can be
     * chained.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ProtoEndDeviceContext, Builder> implements
        ProtoEndDeviceContextOrBuilder {
      // Construct using com.telvivel.homeconnect.hcpservice.protobuf.EndDeviceContext.ProtoEndDeviceContext.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * optional string clientName = 1;
       */
      @Override
      public boolean hasClientName() {
        return instance.hasClientName();
      }
      /**
       * optional string clientName = 1;
       */
      @Override
      public String getClientName() {
        return instance.getClientName();
      }
      /**
       * optional string clientName = 1;
       */
      @Override
      public ByteString
          getClientNameBytes() {
        return instance.getClientNameBytes();
      }
      /**
       * optional string clientName = 1;
       */
      public Builder setClientName(
          String value) {
        // copyOnWrite is called before every mutation so that the builder writes to its own instance.
        // Calling the field setter on b directly could change a message already handed out by the
        // builder.
        copyOnWrite();
        ((ProtoEndDeviceContext) instance).setClientNameField(value);
        return this;
      }
      /**
       * optional string clientName = 1;
       */
      public Builder clearClientName() {
        // Clearing also calls copyOnWrite first, for the same reason as setClientName.
        copyOnWrite();
        ((ProtoEndDeviceContext) instance).clearClientNameField();
        return this;
      }
      /**
       * optional string clientName = 1;
       */
      public Builder setClientNameBytes(
          ByteString value) {
        // A null value is rejected inside setClientNameBytesField with NullPointerException, after
        // copyOnWrite has already run.
        copyOnWrite();
        ((ProtoEndDeviceContext) instance).setClientNameBytesField(value);
        return this;
      }

      /**
       * optional string clientIdentifier = 2;
       */
      @Override
      public boolean hasClientIdentifier() {
        return instance.hasClientIdentifier();
      }
      /**
       * optional string clientIdentifier = 2;
       */
      @Override
      public String getClientIdentifier() {
        return instance.getClientIdentifier();
      }
      /**
       * optional string clientIdentifier = 2;
       */
      @Override
      public ByteString
          getClientIdentifierBytes() {
        return instance.getClientIdentifierBytes();
      }
      /**
       * optional string clientIdentifier = 2;
       */
      public Builder setClientIdentifier(
          String value) {
        copyOnWrite();
        ((ProtoEndDeviceContext) instance).setClientIdentifierField(value);
        return this;
      }
      /**
       * optional string clientIdentifier = 2;
       */
      public Builder clearClientIdentifier() {
        copyOnWrite();
        ((ProtoEndDeviceContext) instance).clearClientIdentifierField();
        return this;
      }
      /**
       * optional string clientIdentifier = 2;
       */
      public Builder setClientIdentifierBytes(
          ByteString value) {
        copyOnWrite();
        ((ProtoEndDeviceContext) instance).setClientIdentifierBytesField(value);
        return this;
      }

      /**
       * optional string clientVersion = 3;
       */
      @Override
      public boolean hasClientVersion() {
        return instance.hasClientVersion();
      }
      /**
       * optional string clientVersion = 3;
       */
      @Override
      public String getClientVersion() {
        return instance.getClientVersion();
      }
      /**
       * optional string clientVersion = 3;
       */
      @Override
      public ByteString
          getClientVersionBytes() {
        return instance.getClientVersionBytes();
      }
      /**
       * optional string clientVersion = 3;
       */
      public Builder setClientVersion(
          String value) {
        copyOnWrite();
        ((ProtoEndDeviceContext) instance).setClientVersionField(value);
        return this;
      }
      /**
       * optional string clientVersion = 3;
       */
      public Builder clearClientVersion() {
        copyOnWrite();
        ((ProtoEndDeviceContext) instance).clearClientVersionField();
        return this;
      }
      /**
       * optional string clientVersion = 3;
       */
      public Builder setClientVersionBytes(
          ByteString value) {
        copyOnWrite();
        ((ProtoEndDeviceContext) instance).setClientVersionBytesField(value);
        return this;
      }
    }

    /**
     * Single dispatch point the library calls for instance creation, merging, parsing and parser
     * lookup; any method value not matched below throws UnsupportedOperationException.
     */
    @Override
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ProtoEndDeviceContext();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Returns null with no further work, because the three fields hold Strings, which are
          // already immutable.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        // Each field's value and presence flag from both instances are passed to the visitor, and
        // the visitor's result becomes this instance's value.
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          ProtoEndDeviceContext other = (ProtoEndDeviceContext) arg1;
          clientName_ = visitor.visitString(
              hasClientName(), clientName_,
              other.hasClientName(), other.clientName_);
          clientIdentifier_ = visitor.visitString(
              hasClientIdentifier(), clientIdentifier_,
              other.hasClientIdentifier(), other.clientIdentifier_);
          clientVersion_ = visitor.visitString(
              hasClientVersion(), clientVersion_,
              other.hasClientVersion(), other.clientVersion_);
          // Presence bits are OR-ed only for the merge visitor, so after a merge a field set in
          // either message counts as set.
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
          // A null registry is refused before any bytes are read.
          if (extensionRegistry == null) {
            throw new NullPointerException();
          }
          boolean done = false;
          while (!done) {
            try {
              // readTag returns 0 at end of input, which ends the loop through case 0.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // Unknown tags are handed to parseUnknownField; parsing stops when it returns false, and
                  // otherwise the loop continues with the next tag.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2 = 10), the length-delimited
                // clientName. Tags 18 = 2 << 3 | 2 and 26 = 3 << 3 | 2 follow the same pattern. A
                // repeated tag overwrites the earlier value, so the last one wins.
                case 10: {
                  String s = input.readString();
                  bitField0_ |= 0x00000001;
                  clientName_ = s;
                  break;
                }
                case 18: {
                  String s = input.readString();
                  bitField0_ |= 0x00000002;
                  clientIdentifier_ = s;
                  break;
                }
                case 26: {
                  String s = input.readString();
                  bitField0_ |= 0x00000004;
                  clientVersion_ = s;
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Parse errors are wrapped in a RuntimeException that carries this partly filled
              // instance as the unfinished message.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Other I/O failures first become an InvalidProtocolBufferException with the same
              // message, so the wrapper always holds one kind of parse error.
              throw new RuntimeException(
                  new InvalidProtocolBufferException(
                      e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Reached either directly or once the MERGE_FROM_STREAM loop ends, because that case has
          // no return of its own; in both cases the shared default is returned.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Double-checked creation: the first caller builds the parser under the class lock, and
          // later callers read it through the volatile field without locking.
          if (PARSER == null) {  synchronized (ProtoEndDeviceContext.class) {
              if (PARSER == null) {
                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          // Always reports 1, meaning initialized, because the message has no required fields to
          // check.
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      throw new UnsupportedOperationException();
    }


    /**
     * Shared, frozen template, created in the static block so that it exists before any builder,
     * parser or clear method uses it.
     */
    private static final ProtoEndDeviceContext DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ProtoEndDeviceContext();
      // makeImmutable is run once on the shared default so that it is treated as immutable; clear methods
      // copy their default values from it.
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static ProtoEndDeviceContext getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Volatile, so a parser created in GET_PARSER by one thread is fully visible to other threads
     * that read it without the lock.
     */
    private static volatile Parser<ProtoEndDeviceContext> PARSER;

    /**
     * Returns the same lazily created parser as the GET_PARSER case, reached through the default
     * instance.
     */
    public static Parser<ProtoEndDeviceContext> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}

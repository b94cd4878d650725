/*
 * Defines a protobuf-lite message holding one optional bytes field, field number 1, whose presence
 * is tracked by bit 0 of bitField. Callers build values through Builder, which copies the shared
 * instance before calling the private setters. Parsing runs through dynamicMethod's
 * MERGE_FROM_STREAM case, which reads tags until the input ends. getSerializedSize and writeTo
 * emit the field only when its presence bit is set and append any unknown fields kept from
 * parsing. A single immutable DEFAULT_INSTANCE seeds parsing, builders and the lazily created
 * parser.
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

public final class ByteArray {
  private ByteArray() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  /**
   * Protobuf type {@code ProtoByteArray}
   */
  public  static final class ProtoByteArray extends
      GeneratedMessageLite<
          ProtoByteArray, ProtoByteArray.Builder> implements
      ProtoByteArrayOrBuilder {
    private ProtoByteArray() {
      // The field starts as an empty ByteString, so getByteArray never returns null, even when the
      // field is unset.
      byteArray_ = ByteString.EMPTY;
    }
    /**
     * Bit 0 records whether byteArray was set. Because of this bit, an explicitly set empty array
     * is still serialized, while an unset one is not.
     */
    private int bitField;
    public static final int BYTE_ARRAY_FIELD_NUMBER = 1;
    private ByteString byteArray_;
    /**
     * <code>optional bytes byteArray = 1;</code>
     * @return Whether the byteArray field is set.
     */
    @java.lang.Override
    public boolean hasByteArray() {
      return ((bitField & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional bytes byteArray = 1;</code>
     * @return The byteArray.
     */
    @java.lang.Override
    public ByteString getByteArray() {
      return byteArray_;
    }
    /**
     * <code>optional bytes byteArray = 1;</code>
     * @param value The byteArray to set.
     */
    private void setByteArrayField(ByteString value) {
      // A null value is rejected before the presence bit changes, so a failed call leaves the
      // message untouched.
      if (value == null) {
    throw new NullPointerException();
  }
  bitField |= 0x00000001;
      byteArray_ = value;
    }
    /**
     * <code>optional bytes byteArray = 1;</code>
     */
    private void clearByteArrayField() {
      // Clearing drops the presence bit and restores the default instance's value, the empty
      // ByteString, so writeTo then omits the field.
      bitField = (bitField & ~0x00000001);
      byteArray_ = getDefaultInstance().getByteArray();
    }

    public static ProtoByteArray parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      // Every parseFrom overload hands DEFAULT_INSTANCE to the runtime as the prototype. Malformed
      // input surfaces as InvalidProtocolBufferException, or as IOException for the stream
      // variants.
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ProtoByteArray parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ProtoByteArray parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ProtoByteArray parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ProtoByteArray parseFrom(
        byte[] data)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static ProtoByteArray parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static ProtoByteArray parseFrom(
        InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static ProtoByteArray parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ProtoByteArray parseDelimitedFrom(InputStream input)
        throws IOException {
      // The delimited form first reads a varint length prefix and then parses exactly that many
      // bytes, so several messages can share one stream.
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static ProtoByteArray parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static ProtoByteArray parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static ProtoByteArray parseFrom(
        com.google.protobuf.CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      // A new builder starts from the default instance, so hasByteArray is false until
      // setByteArray is called.
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(ProtoByteArray prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    /**
     * Protobuf type {@code ProtoByteArray}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          ProtoByteArray, Builder> implements
        ProtoByteArrayOrBuilder {
      // Construct using ProtoByteArray.newBuilder()
      private Builder() {
        super(DEFAULT_INSTANCE);
      }


      /**
       * <code>optional bytes byteArray = 1;</code>
       * @return Whether the byteArray field is set.
       */
      @java.lang.Override
      public boolean hasByteArray() {
        return instance.hasByteArray();
      }
      /**
       * <code>optional bytes byteArray = 1;</code>
       * @return The byteArray.
       */
      @java.lang.Override
      public ByteString getByteArray() {
        return instance.getByteArray();
      }
      /**
       * <code>optional bytes byteArray = 1;</code>
       * @param value The byteArray to set.
       * @return This builder for chaining.
       */
      public Builder setByteArray(ByteString value) {
        // copyOnWrite gives the builder a private copy before the change, so a message already
        // returned by build is not altered.
        copyOnWrite();
        ((ProtoByteArray) instance).setByteArrayField(value);
        return this;
      }
      /**
       * <code>optional bytes byteArray = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearByteArray() {
        copyOnWrite();
        ((ProtoByteArray) instance).clearByteArrayField();
        return this;
      }
    }
    @java.lang.Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      // The runtime drives object creation, merging, parsing and parser lookup through this one
      // switch, keyed by the requested operation.
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ProtoByteArray();
        }
        case IS_INITIALIZED: {
          // A non-null result signals that the message is initialized. With no required fields,
          // every message qualifies.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // There are no repeated or map fields to freeze, so making an instance immutable needs
          // no extra work here.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
          ProtoByteArray other = (ProtoByteArray) arg1;
          // The visitor chooses the value from both presence flags. A merge takes the other
          // message's bytes when the other has them set and otherwise keeps this one's.
          byteArray_ = visitor.visitByteString(
              hasByteArray(), byteArray_,
              other.hasByteArray(), other.byteArray_);
          // Merging also takes over the presence bits of the other message
          if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            bitField |= other.bitField;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          Objects.requireNonNull((ExtensionRegistryLite) arg1);
          try {
            boolean done = false;
            while (!done) {
              // readTag returns 0 at end of input. Tag 10 is field 1 with wire type 2 (1 << 3 | 2
              // = 10). A repeated tag 10 overwrites the earlier value.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                case 10: {
                  bitField |= 0x00000001;
                  byteArray_ = input.readBytes();
                  break;
                }
                default: {
                  // Any other tag is kept in unknownFields so it is written back out on
                  // serialization. A false result, such as an end-group tag, stops the loop.
                  if (!parseUnknownField(tag, input)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (InvalidProtocolBufferException e) {
            // Checked exceptions are wrapped so they can leave dynamicMethod. The partly filled
            // message is attached for callers that want it.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (IOException e) {
            throw new RuntimeException(
                new InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // A successful stream merge falls through to here and returns DEFAULT_INSTANCE. The
          // parsed data lives in this instance, not in the returned value.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // The parser is created lazily with double-checked locking. The volatile PARSER plus the
          // second read inside the lock means at most one parser is published.
          Parser<ProtoByteArray> parser = PARSER;
          if (parser == null) {
            synchronized (ProtoByteArray.class) {
              parser = PARSER;
              if (parser == null) {
                PARSER =
                    parser =
                        new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              }
            }
          }
          return parser;
        }
        case GET_MEMOIZED_IS_INITIALIZED: {
          // The memoized initialization state is always 1 (initialized) because no field is
          // required. For the same reason, the matching setter below has nothing to store.
          return (byte) 1;
        }
        case SET_MEMOIZED_IS_INITIALIZED: {
          return null;
        }
      }
      // Reached only for an operation that no case handles.
      throw new UnsupportedOperationException();
    }


    private static final ProtoByteArray DEFAULT_INSTANCE;
    static {
      // The shared default instance is frozen once at class load, before any parser or builder can
      // use it.
      DEFAULT_INSTANCE = new ProtoByteArray();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * @return The default instance of ProtoByteArray
     */
    public static ProtoByteArray getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<ProtoByteArray> PARSER;

    public static Parser<ProtoByteArray> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    public int getSerializedSize() {
      // A value of -1 means the size has not been computed yet. For example, a 5-byte array costs
      // 1 tag byte plus 1 length byte plus 5 data bytes, 7 in all, and that result is then cached.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeBytesSize(1, byteArray_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // The field is written only when its presence bit is set, matching getSerializedSize.
      // Unknown fields follow so they survive a round trip.
      if (((bitField & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, byteArray_);
      }
      unknownFields.writeTo(output);
    }
  }

  /**
   * Gives read access shared by the message and its Builder, so code can inspect either one
   * through a single type.
   */
  public interface ProtoByteArrayOrBuilder extends
      MessageLiteOrBuilder {

    /**
     * <code>optional bytes byteArray = 1;</code>
     * @return Whether the byteArray field is set.
     */
    boolean hasByteArray();
    /**
     * <code>optional bytes byteArray = 1;</code>
     * @return The byteArray.
     */
    ByteString getByteArray();
  }
}

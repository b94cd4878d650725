/*
 * Holds a protocol-buffers lite message carrying a local address and port, AES key and IV strings,
 * a TLS flag, a pairing port and an hcaHub value, together with its Builder and a read-only
 * interface. Each field has a presence bit in bitField0_: setters set the bit, clear methods unset
 * it and restore the default, and only fields whose bit is set are sized and written. Parsing goes
 * from the static parseFrom overloads through the protobuf runtime into the MERGE_FROM_STREAM
 * branch of dynamicMethod, which decodes one tag at a time. The Builder holds no fields of its
 * own; it copies its wrapped instance on write and forwards to the private setters.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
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
 * Static holder for the message type and its interface; the private constructor keeps it from
 * being instantiated.
 */
public final class ConnectionContext {
    private ConnectionContext() {}

    /**
     * Adds nothing to the registry, because no message here declares extensions.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Outside code cannot change an instance directly: the only mutators are the private methods
     * ending in 2, which the Builder calls after copyOnWrite or which the parser drives while
     * filling a fresh instance.
     */
    public static final class ProtoConnectionContext
            extends GeneratedMessageLite<ProtoConnectionContext, ProtoConnectionContext.Builder>
            implements ProtoConnectionContextOrBuilder {

        /**
         * Presence mask with one bit per field, in field-number order: 0x01 localAddress, 0x02
         * localPort, 0x04 aesKey, 0x08 aesIv, 0x10 tlsEnabled, 0x20 pairingPort, 0x40 hcaHub. A
         * field whose bit is clear is neither sized nor written, and its has method reports false.
         */
        private int bitField0_;

        /**
         * Wire field numbers. Each combines with a wire type into the tag read during parsing; for
         * example, field 1 as a length-delimited string gives (1 << 3) | 2 = 10.
         */
        public static final int LOCAL_ADDRESS_FIELD_NUMBER = 1;
        /**
         * Strings start empty rather than null, so getters never return null; the setters reject
         * null.
         */
        private String localAddress_ = "";

        public static final int LOCAL_PORT_FIELD_NUMBER = 2;
        private int localPort_;

        public static final int AES_KEY_FIELD_NUMBER = 3;
        private String aesKey_ = "";

        public static final int AES_IV_FIELD_NUMBER = 4;
        private String aesIv_ = "";

        public static final int TLS_ENABLED_FIELD_NUMBER = 5;
        private boolean tlsEnabled_;

        public static final int PAIRING_PORT_FIELD_NUMBER = 6;
        private int pairingPort_;

        public static final int HCA_HUB_FIELD_NUMBER = 7;
        private int hcaHub_;


        /**
         * Instances come only from DEFAULT_INSTANCE, from the NEW_MUTABLE_INSTANCE case and from
         * the parser, never from outside code.
         */
        private ProtoConnectionContext() {}
        /**
         * Single entry point the protobuf lite runtime calls for its reflective operations. The
         * method argument selects the operation, and the types of arg0 and arg1 depend on that
         * case.
         */
        @Override
        @SuppressWarnings({"unchecked"})
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                // Gives the runtime a blank instance to fill, for example as the target of parsing
                // or of a builder's working copy.
                case NEW_MUTABLE_INSTANCE: {
                    return new ProtoConnectionContext();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                // There are no repeated or map fields to freeze, so this case does no work.
                case MAKE_IMMUTABLE: {
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                // Combines other into this field by field. Each visit call receives both presence
                // flags and both values and returns the value to keep, so the visitor decides the
                // outcome; when merging, a field set in other overwrites this one.
                case VISIT: {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    ProtoConnectionContext other = (ProtoConnectionContext) arg1;
                    localAddress_ = visitor.visitString(
                            hasLocalAddress(), localAddress_,
                            other.hasLocalAddress(), other.localAddress_);
                    localPort_ = visitor.visitInt(
                            hasLocalPort(), localPort_,
                            other.hasLocalPort(), other.localPort_);
                    aesKey_ = visitor.visitString(
                            hasAesKey(), aesKey_,
                            other.hasAesKey(), other.aesKey_);
                    aesIv_ = visitor.visitString(
                            hasAesIv(), aesIv_,
                            other.hasAesIv(), other.aesIv_);
                    tlsEnabled_ = visitor.visitBoolean(
                            hasTlsEnabled(), tlsEnabled_,
                            other.hasTlsEnabled(), other.tlsEnabled_);
                    pairingPort_ = visitor.visitInt(
                            hasPairingPort(), pairingPort_,
                            other.hasPairingPort(), other.pairingPort_);
                    hcaHub_ = visitor.visitInt(
                            hasHcaHub(), hcaHub_,
                            other.hasHcaHub(), other.hcaHub_);
                    // Only a merge carries presence over. OR-ing the masks marks every field set
                    // in other as set here; for example, 0x01 | 0x22 = 0x23.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input =
                            (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    // A null registry is rejected before any bytes are consumed.
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    // Reads one tag per pass. The loop stops at tag 0, which readTag returns at
                    // the end of input, or when the default branch meets an end-group tag.
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 with wire type 2 (length-delimited): (1 << 3)
                                // | 2. The string is read before the presence bit is set.
                                case 10: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000001;
                                    localAddress_ = s;
                                    break;
                                }
                                // Tag 16 is field 2 with wire type 0 (varint): 2 << 3 = 16.
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    localPort_ = input.readInt32();
                                    break;
                                }
                                // Tag 26 is field 3, length-delimited: (3 << 3) | 2.
                                case 26: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000004;
                                    aesKey_ = s;
                                    break;
                                }
                                // Tag 34 is field 4, length-delimited: (4 << 3) | 2.
                                case 34: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000008;
                                    aesIv_ = s;
                                    break;
                                }
                                // Tag 40 is field 5 as a varint, 5 << 3; the bool is read from
                                // that varint.
                                case 40: {
                                    bitField0_ |= 0x00000010;
                                    tlsEnabled_ = input.readBool();
                                    break;
                                }
                                // Tag 48 is field 6 as a varint: 6 << 3.
                                case 48: {
                                    bitField0_ |= 0x00000020;
                                    pairingPort_ = input.readInt32();
                                    break;
                                }
                                // Tag 56 is field 7 as a varint: 7 << 3.
                                case 56: {
                                    bitField0_ |= 0x00000040;
                                    hcaHub_ = input.readInt32();
                                    break;
                                }
                                // Any other tag, including a known field number with an unexpected
                                // wire type, is kept in unknownFields, so it is written back out
                                // on serialization. parseUnknownField returns false for an
                                // end-group tag, which ends this message.
                                default: {
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The error escapes as a RuntimeException wrapping an
                            // InvalidProtocolBufferException that carries this partly filled
                            // message; the library's parse helpers unwrap it back into the checked
                            // exception.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O failures are turned into the same protobuf exception type,
                            // keeping only the message text.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(
                                            e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking. Because PARSER is volatile, the first check can skip
                    // the lock once the parser exists, and the second check inside the lock stops
                    // two threads from each creating one.
                    if (PARSER == null) {    synchronized (ProtoConnectionContext.class) {
                        if (PARSER == null) {
                            // The parser creates new instances from DEFAULT_INSTANCE and fills
                            // them through the MERGE_FROM_STREAM case.
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<ProtoConnectionContext>(
                                    DEFAULT_INSTANCE);
                        }
                    }
                    }
                    return PARSER;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    // Every field is optional, so every instance counts as initialized, and the
                    // SET case below stores nothing.
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            // Reached for any method value the switch does not list.
            throw new UnsupportedOperationException();
        }

        /**
         * The result is cached in memoizedSerializedSize, where -1 means not yet computed. Each
         * branch must mirror the matching branch in writeTo, or length-prefixed output would
         * disagree with the bytes actually written.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) return size;

            // Sums the tag and payload size of each present field. For example, with only
            // localPort = 8080 set, tag 16 takes 1 byte and 8080 needs a 2-byte varint, since it
            // lies between 128 and 16383, so the size is 3. A negative int32 is sign-extended and
            // costs 10 payload bytes.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeStringSize(1, getLocalAddress());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt32Size(2, localPort_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeStringSize(3, getAesKey());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeStringSize(4, getAesIv());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBoolSize(5, tlsEnabled_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeInt32Size(6, pairingPort_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeInt32Size(7, hcaHub_);
            }
            // Unknown fields kept from parsing count toward the size, so they round-trip.
            size += this.unknownFields.getSerializedSize();
            return this.memoizedSerializedSize = size;
        }

        /**
         * Emits present fields in ascending field-number order and then the unknown fields,
         * matching getSerializedSize byte for byte. A field whose bit is clear is skipped, so only
         * a setter or parsing makes a field appear in the output.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeString(1, getLocalAddress());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, localPort_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeString(3, getAesKey());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeString(4, getAesIv());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBool(5, tlsEnabled_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeInt32(6, pairingPort_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeInt32(7, hcaHub_);
            }
            this.unknownFields.writeTo(output);
        }

        /**
         * Mutable front end over a wrapped instance. Reads go straight to that instance, and every
         * write first calls copyOnWrite, so an instance already returned by build() is copied
         * rather than changed.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ProtoConnectionContext, Builder>
                implements ProtoConnectionContextOrBuilder {
            // Construct using ConnectionContext.ProtoConnectionContext.newBuilder()
            private Builder() {
                // The library uses DEFAULT_INSTANCE as the prototype to create this builder's own
                // working instance.
                super(DEFAULT_INSTANCE);
            }


            @Override
            public boolean hasLocalAddress() {
                return ((ProtoConnectionContext) this.instance).hasLocalAddress();
            }
            @Override
            public String getLocalAddress() {
                return ((ProtoConnectionContext) this.instance).getLocalAddress();
            }
            @Override
            public ByteString
            getLocalAddressBytes() {
                return ((ProtoConnectionContext) this.instance).getLocalAddressBytes();
            }
            /**
             * Marks the field present even for an empty string, which is then written as tag 10
             * with length 0. A null value throws NullPointerException from the private setter.
             */
            public Builder setLocalAddress(
                    String value) {
                copyOnWrite();
                ((ProtoConnectionContext) this.instance).setLocalAddress2(value);
                return this;
            }
            /**
             * Unsets the presence bit and restores the empty default, so the field is no longer
             * written.
             */
            public Builder clearLocalAddress() {
                copyOnWrite();
                ((ProtoConnectionContext) this.instance).clearLocalAddress2();
                return this;
            }
            /**
             * Decodes the bytes as UTF-8 before storing them; malformed sequences are replaced
             * rather than rejected.
             */
            public Builder setLocalAddressBytes(
                    ByteString value) {
                copyOnWrite();
                ((ProtoConnectionContext) this.instance).setLocalAddressBytes2(value);
                return this;
            }

            @Override
            public boolean hasLocalPort() {
                return ((ProtoConnectionContext) this.instance).hasLocalPort();
            }
            @Override
            public int getLocalPort() {
                return ((ProtoConnectionContext) this.instance).getLocalPort();
            }
            /**
             * Any int is accepted, with no range check, and setting 0 still marks the field
             * present.
             */
            public Builder setLocalPort(int value) {
                copyOnWrite();
                ((ProtoConnectionContext) this.instance).setLocalPort2(value);
                return this;
            }
            public Builder clearLocalPort() {
                copyOnWrite();
                ((ProtoConnectionContext) this.instance).clearLocalPort2();
                return this;
            }

            @Override
            public boolean hasAesKey() {
                return ((ProtoConnectionContext) this.instance).hasAesKey();
            }
            @Override
            public String getAesKey() {
                return ((ProtoConnectionContext) this.instance).getAesKey();
            }
            @Override
            public ByteString
            getAesKeyBytes() {
                return ((ProtoConnectionContext) this.instance).getAesKeyBytes();
            }
            /**
             * Kept as a Java string and written as UTF-8 text under tag 26; null throws
             * NullPointerException.
             */
            public Builder setAesKey(
                    String value) {
                copyOnWrite();
                ((ProtoConnectionContext) this.instance).setAesKey2(value);
                return this;
            }
            public Builder clearAesKey() {
                copyOnWrite();
                ((ProtoConnectionContext) this.instance).clearAesKey2();
                return this;
            }
            /**
             * Same as setAesKey after value is decoded from UTF-8.
             */
            public Builder setAesKeyBytes(
                    ByteString value) {
                copyOnWrite();
                ((ProtoConnectionContext) this.instance).setAesKeyBytes2(value);
                return this;
            }

            @Override
            public boolean hasAesIv() {
                return ((ProtoConnectionContext) this.instance).hasAesIv();
            }
            @Override
            public String getAesIv() {
                return ((ProtoConnectionContext) this.instance).getAesIv();
            }
            @Override
            public ByteString
            getAesIvBytes() {
                return ((ProtoConnectionContext) this.instance).getAesIvBytes();
            }
            /**
             * Kept as text and written under tag 34; an empty string still counts as present.
             */
            public Builder setAesIv(
                    String value) {
                copyOnWrite();
                ((ProtoConnectionContext) this.instance).setAesIv2(value);
                return this;
            }
            public Builder clearAesIv() {
                copyOnWrite();
                ((ProtoConnectionContext) this.instance).clearAesIv2();
                return this;
            }
            public Builder setAesIvBytes(
                    ByteString value) {
                copyOnWrite();
                ((ProtoConnectionContext) this.instance).setAesIvBytes2(value);
                return this;
            }

            @Override
            public boolean hasTlsEnabled() {
                return ((ProtoConnectionContext) this.instance).hasTlsEnabled();
            }
            @Override
            public boolean getTlsEnabled() {
                return ((ProtoConnectionContext) this.instance).getTlsEnabled();
            }
            /**
             * Setting false still marks the field present, so hasTlsEnabled becomes true and a
             * one-byte false is written; clearTlsEnabled drops the field instead.
             */
            public Builder setTlsEnabled(boolean value) {
                copyOnWrite();
                ((ProtoConnectionContext) this.instance).setTlsEnabled2(value);
                return this;
            }
            public Builder clearTlsEnabled() {
                copyOnWrite();
                ((ProtoConnectionContext) this.instance).clearTlsEnabled2();
                return this;
            }

            @Override
            public boolean hasPairingPort() {
                return ((ProtoConnectionContext) this.instance).hasPairingPort();
            }
            @Override
            public int getPairingPort() {
                return ((ProtoConnectionContext) this.instance).getPairingPort();
            }
            /**
             * No range check; the value is written as an int32 varint under tag 48.
             */
            public Builder setPairingPort(int value) {
                copyOnWrite();
                ((ProtoConnectionContext) this.instance).setPairingPort2(value);
                return this;
            }
            public Builder clearPairingPort() {
                copyOnWrite();
                ((ProtoConnectionContext) this.instance).clearPairingPort2();
                return this;
            }

            @Override
            public boolean hasHcaHub() {
                return ((ProtoConnectionContext) this.instance).hasHcaHub();
            }
            @Override
            public int getHcaHub() {
                return ((ProtoConnectionContext) this.instance).getHcaHub();
            }
            /**
             * Written as an int32 varint under tag 56; a negative value costs ten payload bytes.
             */
            public Builder setHcaHub(int value) {
                copyOnWrite();
                ((ProtoConnectionContext) this.instance).setHcaHub2(value);
                return this;
            }
            public Builder clearHcaHub() {
                copyOnWrite();
                ((ProtoConnectionContext) this.instance).clearHcaHub2();
                return this;
            }
        }
        /**
         * Every parseFrom overload passes DEFAULT_INSTANCE as the prototype to the library's
         * static helpers, which create a new instance and fill it through MERGE_FROM_STREAM.
         * Malformed input surfaces as InvalidProtocolBufferException.
         */
        public static ProtoConnectionContext parseFrom(
                byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ProtoConnectionContext parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ProtoConnectionContext parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ProtoConnectionContext parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }
        /**
         * Reads the stream to its end as one message, so a stream carrying several messages needs
         * parseDelimitedFrom instead.
         */
        public static ProtoConnectionContext parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static ProtoConnectionContext parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Expects a varint length prefix before the message bytes and reads only that many bytes.
         * Returns null when the stream is already at its end.
         */
        public static ProtoConnectionContext parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ProtoConnectionContext parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads from the stream's current position until tag 0 or an end-group tag.
         */
        public static ProtoConnectionContext parseFrom(
                CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }
        public static ProtoConnectionContext parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Parses the buffer's remaining bytes as one message.
         */
        public static ProtoConnectionContext parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoConnectionContext parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Returns a builder that starts with every field absent.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        /**
         * Returns a builder that starts with a copy of the prototype's fields and presence bits,
         * merged in through the VISIT case.
         */
        public static Builder newBuilder(ProtoConnectionContext prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static ProtoConnectionContext getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Shared empty instance. It serves as the prototype for builders and the parser and as the
         * source of the string defaults used by the clear methods. The static block freezes it
         * before any other use.
         */
        private static final ProtoConnectionContext DEFAULT_INSTANCE = new ProtoConnectionContext();
        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Created lazily in the GET_PARSER case; volatile so that other threads see a fully built
         * parser.
         */
        private static volatile Parser<ProtoConnectionContext> PARSER;

        /**
         * Goes through getParserForType, which lands in the GET_PARSER case.
         */
        public static Parser<ProtoConnectionContext> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Tests only bit 0x01, so an explicitly set empty string still reports true.
         */
        public boolean hasLocalAddress() {
            return ((this.bitField0_ & 0x00000001) == 0x00000001);
        }
        public String getLocalAddress() {
            return this.localAddress_;
        }
        /**
         * Encodes to UTF-8 on every call and allocates a new ByteString; the message keeps only
         * the String form.
         */
        public ByteString
        getLocalAddressBytes() {
            return ByteString.copyFromUtf8(this.localAddress_);
        }
        /**
         * Checks for null before touching the mask, so a rejected value leaves the field
         * unchanged.
         */
        private void setLocalAddress2( String value) {
            Objects.requireNonNull(value);
            this.bitField0_ |= 0x00000001;
            this.localAddress_ = value;
        }

        /**
         * Resets to the default instance's value, which is the empty string because
         * DEFAULT_INSTANCE never has a field set.
         */
        private void clearLocalAddress2() {
            this.bitField0_ = (this.bitField0_ & ~0x00000001);
            this.localAddress_ = getDefaultInstance().getLocalAddress();
        }
        private void setLocalAddressBytes2(
                ByteString value) {
            Objects.requireNonNull(value);
            this.bitField0_ |= 0x00000001;
            this.localAddress_ = value.toStringUtf8();
        }

        public boolean hasLocalPort() {
            return ((this.bitField0_ & 0x00000002) == 0x00000002);
        }
        public int getLocalPort() {
            return this.localPort_;
        }
        private void setLocalPort2(int value) {
            this.bitField0_ |= 0x00000002;
            this.localPort_ = value;
        }

        private void clearLocalPort2() {
            this.bitField0_ = (this.bitField0_ & ~0x00000002);
            this.localPort_ = 0;
        }

        public boolean hasAesKey() {
            return ((this.bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * Returns the empty string when the field was never set; hasAesKey separates that case
         * from an explicit empty value.
         */
        public String getAesKey() {
            return this.aesKey_;
        }
        public ByteString
        getAesKeyBytes() {
            return ByteString.copyFromUtf8(this.aesKey_);
        }
        private void setAesKey2( String value) {
            Objects.requireNonNull(value);
            this.bitField0_ |= 0x00000004;
            this.aesKey_ = value;
        }
        private void clearAesKey2() {
            this.bitField0_ = (this.bitField0_ & ~0x00000004);
            this.aesKey_ = getDefaultInstance().getAesKey();
        }
        private void setAesKeyBytes2(
                ByteString value) {
            // Checks for null first, then decodes as UTF-8 like setLocalAddressBytes2.
            Objects.requireNonNull(value);
            this.bitField0_ |= 0x00000004;
            this.aesKey_ = value.toStringUtf8();
        }

        public boolean hasAesIv() {
            return ((this.bitField0_ & 0x00000008) == 0x00000008);
        }

        public String getAesIv() {
            return this.aesIv_;
        }

        public ByteString
        getAesIvBytes() {
            return ByteString.copyFromUtf8(this.aesIv_);
        }
        private void setAesIv2( String value) {
            Objects.requireNonNull(value);
            this.bitField0_ |= 0x00000008;
            this.aesIv_ = value;
        }

        private void clearAesIv2() {
            this.bitField0_ = (this.bitField0_ & ~0x00000008);
            this.aesIv_ = getDefaultInstance().getAesIv();
        }

        private void setAesIvBytes2(
                ByteString value) {
            Objects.requireNonNull(value);
            this.bitField0_ |= 0x00000008;
            this.aesIv_ = value.toStringUtf8();
        }

        /**
         * Separates an explicit false from an unset field, since getTlsEnabled returns false in
         * both cases.
         */
        public boolean hasTlsEnabled() {
            return ((this.bitField0_ & 0x00000010) == 0x00000010);
        }

        public boolean getTlsEnabled() {
            return this.tlsEnabled_;
        }

        private void setTlsEnabled2(boolean value) {
            this.bitField0_ |= 0x00000010;
            this.tlsEnabled_ = value;
        }

        private void clearTlsEnabled2() {
            this.bitField0_ = (this.bitField0_ & ~0x00000010);
            this.tlsEnabled_ = false;
        }

        /**
         * Bit 0x20 tracks field 6. A value of 0 with this bit clear is not written, while 0 with
         * the bit set is written.
         */
        public boolean hasPairingPort() {
            return ((this.bitField0_ & 0x00000020) == 0x00000020);
        }

        public int getPairingPort() {
            return this.pairingPort_;
        }
        private void setPairingPort2(int value) {
            this.bitField0_ |= 0x00000020;
            this.pairingPort_ = value;
        }

        private void clearPairingPort2() {
            this.bitField0_ = (this.bitField0_ & ~0x00000020);
            this.pairingPort_ = 0;
        }
        /**
         * Bit 0x40 is the highest in use, so another field would take 0x80.
         */
        public boolean hasHcaHub() {
            return ((this.bitField0_ & 0x00000040) == 0x00000040);
        }

        public int getHcaHub() {
            return this.hcaHub_;
        }
        private void setHcaHub2(int value) {
            this.bitField0_ |= 0x00000040;
            this.hcaHub_ = value;
        }

        private void clearHcaHub2() {
            this.bitField0_ = (this.bitField0_ & ~0x00000040);
            this.hcaHub_ = 0;
        }
    }

    /**
     * Read-only view implemented by both the message and its Builder, so code that only reads
     * fields can accept either. Each has method tests a presence bit, and each Bytes method
     * returns the UTF-8 form of its string.
     */
    public interface ProtoConnectionContextOrBuilder extends MessageLiteOrBuilder {
        boolean hasLocalAddress();
        String getLocalAddress();
        ByteString getLocalAddressBytes();
        boolean hasLocalPort();
        int getLocalPort();
        boolean hasAesKey();
        String getAesKey();
        ByteString getAesKeyBytes();
        boolean hasAesIv();
        String getAesIv();
        ByteString getAesIvBytes();
        boolean hasTlsEnabled();
        boolean getTlsEnabled();
        boolean hasPairingPort();
        int getPairingPort();
        boolean hasHcaHub();
        int getHcaHub();
    }
}

/*
 * Holds a protocol buffers lite message with four optional fields: an address string, an int
 * prefix size, and gateway and DNS address strings. Presence of each field is tracked as a bit in
 * one int, which the has* methods, writeTo, getSerializedSize and merging all read, so only set
 * fields are serialized. Callers change values only through Builder, whose setters call
 * copyOnWrite and then the private mutators on the message. Static parse methods hand bytes to the
 * library, which calls back into dynamicMethod to read tags field by field. A shared immutable
 * default instance is the prototype for builders, parsing and the lazily created parser.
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
 * Only holds the message type and its read interface, and cannot be instantiated.
 */
public final class NetworkAddress {
    private NetworkAddress() {
    }

    /**
     * No extensions are declared here, so this leaves the registry unchanged.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Each field's value is paired with a presence bit, so an explicitly set empty string or zero
     * can be told apart from an unset field. The private mutators are reached only through
     * Builder.
     */
    public  static final class ProtoNetworkAddress extends
            GeneratedMessageLite<
                    ProtoNetworkAddress, ProtoNetworkAddress.Builder> implements
            ProtoNetworkAddressOrBuilder {
        /**
         * Starts the string fields as "" so their getters never return null on a fresh instance.
         * prefixSize_ starts at Java's default of 0, and no presence bits are set.
         */
        private ProtoNetworkAddress() {
            address_ = "";
            gatewayAddress_ = "";
            dnsAddress_ = "";
        }
        // Presence bits: 1 = address, 2 = prefix size, 4 = gateway address, 8 = DNS address.
        private int bitField0_;
        /**
         * Must stay equal to the number used in writeTo, getSerializedSize and the parse tag 10,
         * or data written and read would disagree.
         */
        public static final int ADDRESS_FIELD_NUMBER = 1;
        private String address_;
        @Override
        public boolean hasAddress() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        @Override
        public String getAddress() {
            return address_;
        }
        @Override
        public ByteString
        getAddressBytes() {
            // Encodes the string to UTF-8 on every call and returns a fresh ByteString, so
            // repeated calls repeat the work.
            return ByteString.copyFromUtf8(address_);
        }
        private void setAddress2(
                String value) {
            // Forces a NullPointerException for null before the presence bit is touched, so a
            // rejected null leaves the message unchanged.
            value.getClass();
            bitField0_ |= 0x00000001;
            address_ = value;
        }
        private void clearAddress2() {
            bitField0_ = (bitField0_ & ~0x00000001);
            // Reads the default instance's value, which is "" from the private constructor. This
            // also clears the presence bit so the field is no longer written.
            address_ = getDefaultInstance().getAddress();
        }
        private void setAddressBytes2(
                ByteString value) {
            // Decodes first and sets the bit afterwards, so if decoding throws, the field is not
            // marked present.
            address_ = value.toStringUtf8();
            bitField0_ |= 0x00000001;
        }

        /**
         * Carried on the wire as an int32 under tag 16.
         */
        public static final int PREFIX_SIZE_FIELD_NUMBER = 2;
        private int prefixSize_;
        @Override
        public boolean hasPrefixSize() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        @Override
        public int getPrefixSize() {
            return prefixSize_;
        }
        /**
         * Accepts any int with no range check. A negative value is still stored and, as an int32,
         * costs ten bytes on the wire.
         */
        private void setPrefixSize2(int value) {
            bitField0_ |= 0x00000002;
            prefixSize_ = value;
        }
        private void clearPrefixSize2() {
            bitField0_ = (bitField0_ & ~0x00000002);
            // Resets to 0, the same value an unset field reads as.
            prefixSize_ = 0;
        }

        /**
         * Carried on the wire as a length-delimited string under tag 26.
         */
        public static final int GATEWAY_ADDRESS_FIELD_NUMBER = 3;
        private String gatewayAddress_;
        @Override
        public boolean hasGatewayAddress() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        @Override
        public String getGatewayAddress() {
            return gatewayAddress_;
        }
        @Override
        public ByteString
        getGatewayAddressBytes() {
            return ByteString.copyFromUtf8(gatewayAddress_);
        }
        private void setGatewayAddress2(
                String value) {
            // Same null guard as setAddress2: null throws before any state changes.
            value.getClass();
            bitField0_ |= 0x00000004;
            gatewayAddress_ = value;
        }
        private void clearGatewayAddress2() {
            bitField0_ = (bitField0_ & ~0x00000004);
            gatewayAddress_ = getDefaultInstance().getGatewayAddress();
        }
        private void setGatewayAddressBytes2(
                ByteString value) {
            gatewayAddress_ = value.toStringUtf8();
            bitField0_ |= 0x00000004;
        }

        /**
         * Carried on the wire as a length-delimited string under tag 34.
         */
        public static final int DNS_ADDRESS_FIELD_NUMBER = 4;
        private String dnsAddress_;
        @Override
        public boolean hasDnsAddress() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        @Override
        public String getDnsAddress() {
            return dnsAddress_;
        }
        @Override
        public ByteString
        getDnsAddressBytes() {
            return ByteString.copyFromUtf8(dnsAddress_);
        }
        private void setDnsAddress2(
                String value) {
            // Same null guard as the other string setters, so the DNS field is never set to null.
            value.getClass();
            bitField0_ |= 0x00000008;
            dnsAddress_ = value;
        }
        private void clearDnsAddress2() {
            bitField0_ = (bitField0_ & ~0x00000008);
            dnsAddress_ = getDefaultInstance().getDnsAddress();
        }
        private void setDnsAddressBytes2(
                ByteString value) {
            dnsAddress_ = value.toStringUtf8();
            bitField0_ |= 0x00000008;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Writes fields in ascending field-number order and skips any field whose bit is
            // clear. A field set to "" is still written, as a tag byte followed by a zero length.
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                output.writeString(1, getAddress());
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                output.writeInt32(2, prefixSize_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                output.writeString(3, getGatewayAddress());
            }
            if ((bitField0_ & 0x00000008) == 0x00000008) {
                output.writeString(4, getDnsAddress());
            }
            // Writes fields that were read during parsing but are not declared here after the
            // known ones, so passing a message through this code keeps them.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize() {
            // -1 means the size has not been computed yet. Any other value is the cached total
            // from an earlier call.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0_ & 0x00000001) == 0x00000001) {
                // For an 8-character ASCII address this adds one tag byte, one length byte and 8
                // data bytes, 10 bytes in all.
                size += CodedOutputStream.computeStringSize(1, getAddress());
            }
            if ((bitField0_ & 0x00000002) == 0x00000002) {
                // Setting the prefix to 24 adds one tag byte and one varint byte, 2 bytes in all,
                // so a message with that address and prefix and nothing else totals 12 bytes.
                size += CodedOutputStream.computeInt32Size(2, prefixSize_);
            }
            if ((bitField0_ & 0x00000004) == 0x00000004) {
                size += CodedOutputStream.computeStringSize(3, getGatewayAddress());
            }
            if ((bitField0_ & 0x00000008) == 0x00000008) {
                size += CodedOutputStream.computeStringSize(4, getDnsAddress());
            }
            size += unknownFields.getSerializedSize();
            // Caches the result so later calls, including the ones the library makes while
            // writing, skip this computation.
            memoizedSerializedSize = size;
            return size;
        }

        public static ProtoNetworkAddress parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            // Every parseFrom overload hands the input to the library with DEFAULT_INSTANCE as the
            // prototype. Malformed data surfaces as InvalidProtocolBufferException.
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data);
        }
        public static ProtoNetworkAddress parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ProtoNetworkAddress parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ProtoNetworkAddress parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ProtoNetworkAddress parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ProtoNetworkAddress parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ProtoNetworkAddress parseFrom(InputStream input)
                throws IOException {
            // Reads the stream to its end as one message, so it cannot be used for several
            // messages sent back to back.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static ProtoNetworkAddress parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ProtoNetworkAddress parseDelimitedFrom(InputStream input)
                throws IOException {
            // Reads a varint length prefix and then exactly that many bytes, so several messages
            // can follow one another on one stream.
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ProtoNetworkAddress parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ProtoNetworkAddress parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }
        public static ProtoNetworkAddress parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Starts from an all-unset message. The cast narrows the library's generic builder
            // type to this Builder.
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(ProtoNetworkAddress prototype) {
            // Starts the builder from the prototype's fields and presence bits instead of from the
            // defaults.
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Getters read straight from the message being built. Setters and clear methods call
         * copyOnWrite before each change, so a message already returned by build() is not changed
         * afterwards.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ProtoNetworkAddress, Builder> implements
                ProtoNetworkAddressOrBuilder {
            private Builder() {
                // Binds the builder to the default instance as its starting point, which
                // copyOnWrite replaces with a mutable copy on the first change.
                super(DEFAULT_INSTANCE);
            }


            @Override
            public boolean hasAddress() {
                return instance.hasAddress();
            }
            @Override
            public String getAddress() {
                return instance.getAddress();
            }
            @Override
            public ByteString
            getAddressBytes() {
                return instance.getAddressBytes();
            }
            public Builder setAddress(
                    String value) {
                // Must run before the mutator, because otherwise the change would apply to a
                // shared instance.
                copyOnWrite();
                ((ProtoNetworkAddress) instance).setAddress2(value);
                return this;
            }
            public Builder clearAddress() {
                copyOnWrite();
                ((ProtoNetworkAddress) instance).clearAddress2();
                return this;
            }
            public Builder setAddressBytes(
                    ByteString value) {
                copyOnWrite();
                ((ProtoNetworkAddress) instance).setAddressBytes2(value);
                return this;
            }

            @Override
            public boolean hasPrefixSize() {
                return instance.hasPrefixSize();
            }
            @Override
            public int getPrefixSize() {
                return instance.getPrefixSize();
            }
            /**
             * Same copy-then-mutate order as the string setters, and, like setPrefixSize2, it
             * applies no range check.
             */
            public Builder setPrefixSize(int value) {
                copyOnWrite();
                ((ProtoNetworkAddress) instance).setPrefixSize2(value);
                return this;
            }
            public Builder clearPrefixSize() {
                copyOnWrite();
                ((ProtoNetworkAddress) instance).clearPrefixSize2();
                return this;
            }

            @Override
            public boolean hasGatewayAddress() {
                return instance.hasGatewayAddress();
            }
            @Override
            public String getGatewayAddress() {
                return instance.getGatewayAddress();
            }
            @Override
            public ByteString
            getGatewayAddressBytes() {
                return instance.getGatewayAddressBytes();
            }
            public Builder setGatewayAddress(
                    String value) {
                copyOnWrite();
                ((ProtoNetworkAddress) instance).setGatewayAddress2(value);
                return this;
            }
            public Builder clearGatewayAddress() {
                copyOnWrite();
                ((ProtoNetworkAddress) instance).clearGatewayAddress2();
                return this;
            }
            public Builder setGatewayAddressBytes(
                    ByteString value) {
                copyOnWrite();
                ((ProtoNetworkAddress) instance).setGatewayAddressBytes2(value);
                return this;
            }

            @Override
            public boolean hasDnsAddress() {
                return instance.hasDnsAddress();
            }
            @Override
            public String getDnsAddress() {
                return instance.getDnsAddress();
            }
            @Override
            public ByteString
            getDnsAddressBytes() {
                return instance.getDnsAddressBytes();
            }
            public Builder setDnsAddress(
                    String value) {
                copyOnWrite();
                ((ProtoNetworkAddress) instance).setDnsAddress2(value);
                return this;
            }
            public Builder clearDnsAddress() {
                copyOnWrite();
                ((ProtoNetworkAddress) instance).clearDnsAddress2();
                return this;
            }
            public Builder setDnsAddressBytes(
                    ByteString value) {
                copyOnWrite();
                ((ProtoNetworkAddress) instance).setDnsAddressBytes2(value);
                return this;
            }
        }
        @Override
        protected final Object dynamicMethod(
                GeneratedMessageLite.MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // Provides the blank, mutable target that parsing and copyOnWrite fill.
                    return new ProtoNetworkAddress();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Nothing needs freezing because every field is a String or an int, so the
                    // message has no lists or maps.
                    return null;
                }
                case NEW_BUILDER: {
                    // Only reachable through this dispatch, because the Builder constructor is
                    // private.
                    return new Builder();
                }
                case VISIT: {
                    // The visitor chooses each result field from both messages' presence flags and
                    // values. With the merge visitor, a field that is set in other overwrites this
                    // message's value, and an unset one leaves it alone.
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    ProtoNetworkAddress other = (ProtoNetworkAddress) arg1;
                    address_ = visitor.visitString(hasAddress(), address_,
                            other.hasAddress(), other.address_);
                    prefixSize_ = visitor.visitInt(hasPrefixSize(), prefixSize_,
                            other.hasPrefixSize(), other.prefixSize_);
                    gatewayAddress_ = visitor.visitString(hasGatewayAddress(), gatewayAddress_,
                            other.hasGatewayAddress(), other.gatewayAddress_);
                    dnsAddress_ = visitor.visitString(hasDnsAddress(), dnsAddress_,
                            other.hasDnsAddress(), other.dnsAddress_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        // Presence bits are combined only when merging, so after a merge a field
                        // counts as set if it was set in either message.
                        bitField0_ |= other.bitField0_;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    // A null registry throws NullPointerException before any byte is read. The
                    // registry is not otherwise used because no extensions exist.
                    Objects.requireNonNull((ExtensionRegistryLite) arg1);
                    boolean done = false;
                    while (!done) {
                        try {
                            // A tag of 0 means the input has ended, which stops the loop.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // 10 is field 1 shifted left three bits, plus wire type 2 for
                                // length-delimited data (1*8+2).
                                case 10: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000001;
                                    address_ = s;
                                    break;
                                }
                                // 16 is field 2 with wire type 0, a varint (2*8+0).
                                case 16: {
                                    bitField0_ |= 0x00000002;
                                    prefixSize_ = input.readInt32();
                                    break;
                                }
                                // 26 is field 3 as a length-delimited string (3*8+2).
                                case 26: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000004;
                                    gatewayAddress_ = s;
                                    break;
                                }
                                // 34 is field 4 as a length-delimited string (4*8+2). If the same
                                // field appears again in the input, the later value replaces the
                                // earlier one.
                                case 34: {
                                    String s = input.readString();
                                    bitField0_ |= 0x00000008;
                                    dnsAddress_ = s;
                                    break;
                                }
                                default: {
                                    // Keeps unrecognized fields in unknownFields for
                                    // re-serialization. A false result ends parsing at a group end
                                    // tag.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wraps the failure in a RuntimeException because this method cannot
                            // declare checked exceptions. The partly filled message is attached so
                            // it stays reachable.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Turns plain I/O failures into the protocol buffer exception type, so
                            // callers see one failure type for both I/O and format errors.
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage())
                                            .setUnfinishedMessage(this));
                        }
                    }
                }
                // fall through
                case GET_DEFAULT_INSTANCE: {
                    // Reached directly or after a stream merge finishes. In both cases it returns
                    // the shared default instance.
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked locking on the volatile PARSER means at most one parser is
                    // ever stored, even under concurrent first calls.
                    Parser<ProtoNetworkAddress> parser = PARSER;
                    if (parser == null) {
                        synchronized (ProtoNetworkAddress.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER =
                                        parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    // Always reports initialized, since the message declares no required fields.
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    // Nothing is cached because the answer never changes.
                    return null;
                }
            }
            // Any method value not handled above ends here.
            throw new UnsupportedOperationException();
        }


        /**
         * The shared all-unset prototype. It must be created before newBuilder, parsing or the
         * clear methods are used.
         */
        private static final ProtoNetworkAddress DEFAULT_INSTANCE = new ProtoNetworkAddress();
        static {
            // Runs once during class initialization, so the shared default is frozen before any
            // code can reach it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ProtoNetworkAddress getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * volatile so that a parser assigned inside the synchronized block is fully visible to
         * threads that read it without locking.
         */
        private static volatile Parser<ProtoNetworkAddress> PARSER;

        public static Parser<ProtoNetworkAddress> parser() {
            // Goes through dynamicMethod's GET_PARSER case, so it returns the same lazily created
            // parser.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }


    /**
     * The read-only view shared by the message and its Builder, so code can read fields from
     * either without knowing which it holds.
     */
    public interface ProtoNetworkAddressOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * Presence test for field 1. The matching getter returns "" when the field is unset.
         */
        boolean hasAddress();
        String getAddress();
        ByteString
        getAddressBytes();

        /**
         * The int getter returns 0 when the field is unset, so use this presence check to tell an
         * unset field from an explicit 0.
         */
        boolean hasPrefixSize();
        int getPrefixSize();

        boolean hasGatewayAddress();
        String getGatewayAddress();
        ByteString
        getGatewayAddressBytes();

        boolean hasDnsAddress();
        String getDnsAddress();
        ByteString
        getDnsAddressBytes();
    }
}

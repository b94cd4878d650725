/*
 * Defines a compact protobuf message for a paired home appliance with six optional fields: an
 * int32 id, two strings, a group enum and two flags, plus a Builder and a read interface that both
 * of them implement. Each field has a presence bit in bitField0. Setters, clears, the stream
 * parser and the merge visitor all set or clear that bit, and getSerializedSize and writeTo read
 * it to decide which fields go on the wire. Every static parse method hands DEFAULT_INSTANCE to
 * GeneratedMessageLite, which calls back into dynamicMethod to create, fill and merge instances.
 * The Builder changes values only through the private mutators on its wrapped instance.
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
 * Holds the message type and its interface and cannot be instantiated. It declares no extensions.
 */
public final class PairedHomeAppliance {

    private PairedHomeAppliance() {
    }

    /**
     * The body is empty, so calling this adds nothing to the given registry.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Fields are changed only through private mutators, which are reached from the Builder, the
     * stream parser or the merge visitor.
     */
    public static final class ProtoPairedHomeAppliance extends GeneratedMessageLite<ProtoPairedHomeAppliance, ProtoPairedHomeAppliance.Builder> implements ProtoPairedHomeApplianceOrBuilder {

        /**
         * These numbers are the protobuf field numbers. Each wire tag in MERGE_FROM_STREAM is
         * (field number << 3) | wire type, so field 1 with varint type 0 gives tag 8.
         */
        public static final int INTERNAL_ID_FIELD_NUMBER = 1;
        public static final int IDENTIFIER_FIELD_NUMBER = 2;
        public static final int NAME_FIELD_NUMBER = 3;
        public static final int HA_GROUP_FIELD_NUMBER = 4;
        public static final int IS_CONNECTED_FIELD_NUMBER = 5;
        public static final int IS_PROTECTED_FIELD_NUMBER = 6;
        private static final ProtoPairedHomeAppliance DEFAULT_INSTANCE;
        /**
         * Created lazily by GET_PARSER. volatile makes the double-checked locking there publish a
         * fully built parser.
         */
        private static volatile Parser<ProtoPairedHomeAppliance> PARSER;
        /**
         * Presence bits: 1 internalID, 2 identifier, 4 name, 8 haGroup, 16 isConnected, 32
         * isProtected. A field is written only when its bit is set, even if its value equals the
         * default.
         */
        private int bitField0;
        private int internalID;
        private String identifier;
        private String name;
        /**
         * Kept as the raw wire number rather than the enum constant. getHaGroup converts it back
         * to a constant on each read.
         */
        private int haGroup;
        private boolean isConnected;
        private boolean isProtected;

        /**
         * Both strings start as "" rather than null, so a fresh instance and DEFAULT_INSTANCE
         * return non-null strings.
         */
        private ProtoPairedHomeAppliance() {
            this.identifier = "";
            this.name = "";
        }

        private void clearHaGroup() {
            // -9 is ~8 and clears only the haGroup bit. For example, bits 0b1011 (11) & -9 gives
            // 0b0011 (3).
            this.bitField0 &= -9;
            this.haGroup = 0;
        }

        private void clearIdentifier() {
            this.bitField0 &= -3;
            // -3 is ~2. The value is reset to the default instance's identifier, which the
            // constructor sets to "".
            this.identifier = getDefaultInstance().getIdentifier();
        }

        private void clearInternalID() {
            this.bitField0 &= -2;
            this.internalID = 0;
        }

        private void clearIsConnected() {
            this.bitField0 &= -17;
            this.isConnected = false;
        }

        private void clearIsProtected() {
            this.bitField0 &= -33;
            this.isProtected = false;
        }

        private void clearName() {
            this.bitField0 &= -5;
            this.name = getDefaultInstance().getName();
        }

        private void setHaGroup(HomeApplianceGroup.ProtoHomeApplianceGroup protoHomeApplianceGroup) {
            // A null group throws NullPointerException before any state changes. Only the enum's
            // number is stored.
            Objects.requireNonNull(protoHomeApplianceGroup);
            this.bitField0 |= 8;
            this.haGroup = protoHomeApplianceGroup.getNumber();
        }

        public static ProtoPairedHomeAppliance getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private void setIdentifier(String str) {
            Objects.requireNonNull(str);
            this.bitField0 |= 2;
            this.identifier = str;
        }

        private void setIdentifierBytes(ByteString byteString) {
            Objects.requireNonNull(byteString);
            this.bitField0 |= 2;
            // Decodes the bytes as UTF-8. After that only the String is kept, not the ByteString.
            this.identifier = byteString.toStringUtf8();
        }

        /**
         * Any int is accepted, including negatives. Negatives cost 10 varint bytes on the wire as
         * int32.
         */
        private void setInternalID(int value) {
            this.bitField0 |= 1;
            this.internalID = value;
        }

        private void setIsConnected(boolean value) {
            this.bitField0 |= 16;
            this.isConnected = value;
        }

        private void setIsProtected(boolean value) {
            this.bitField0 |= 32;
            this.isProtected = value;
        }

        private void setName(String str) {
            Objects.requireNonNull(str);
            this.bitField0 |= 4;
            this.name = str;
        }

        private void setNameBytes(ByteString byteString) {
            Objects.requireNonNull(byteString);
            this.bitField0 |= 4;
            this.name = byteString.toStringUtf8();
        }

        public static Builder newBuilder() {
            // The builder starts from the empty default instance, so no presence bits are set.
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static ProtoPairedHomeAppliance parseDelimitedFrom(InputStream inputStream) throws IOException {
            // Reads a varint length prefix, then exactly that many bytes as one message. This lets
            // several messages share one stream.
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static ProtoPairedHomeAppliance parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static Parser<ProtoPairedHomeAppliance> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            // GeneratedMessageLite drives construction, merging, parsing and parser lookup through
            // this single dispatch.
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new ProtoPairedHomeAppliance();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    ProtoPairedHomeAppliance protoPairedHomeAppliance = (ProtoPairedHomeAppliance) arg1;
                    // For each field, the visitor gets both messages' presence flags and values
                    // and returns the value this message keeps.
                    this.internalID = visitor.visitInt(hasInternalID(), this.internalID, protoPairedHomeAppliance.hasInternalID(), protoPairedHomeAppliance.internalID);
                    this.identifier = visitor.visitString(hasIdentifier(), this.identifier, protoPairedHomeAppliance.hasIdentifier(), protoPairedHomeAppliance.identifier);
                    this.name = visitor.visitString(hasName(), this.name, protoPairedHomeAppliance.hasName(), protoPairedHomeAppliance.name);
                    this.haGroup = visitor.visitInt(hasHaGroup(), this.haGroup, protoPairedHomeAppliance.hasHaGroup(), protoPairedHomeAppliance.haGroup);
                    this.isConnected = visitor.visitBoolean(hasIsConnected(), this.isConnected, protoPairedHomeAppliance.hasIsConnected(), protoPairedHomeAppliance.isConnected);
                    this.isProtected = visitor.visitBoolean(hasIsProtected(), this.isProtected, protoPairedHomeAppliance.hasIsProtected(), protoPairedHomeAppliance.isProtected);
                    // Only a merge also copies the other message's presence bits. OR-ing them
                    // means any field set on either side counts as present afterwards.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0 |= protoPairedHomeAppliance.bitField0;
                    }
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    // The registry must be non-null but is not otherwise used, since the message
                    // declares no extensions.
                    Objects.requireNonNull((ExtensionRegistryLite) arg1);
                    boolean done = false;
                    while (!done) {
                        try {
                            // readTag returns 0 at the end of the input, which ends the loop.
                            int tag = input.readTag();
                            if (tag == 0) {
                                done = true;
                            } else if (tag == 8) {
                                // Tag 8 is field 1 with wire type 0 (varint).
                                this.bitField0 |= 1;
                                this.internalID = input.readInt32();
                            } else if (tag == 18) {
                                // Tag 18 is (2 << 3) | 2, field 2 length-delimited. The string is
                                // read before the bit is set, so a failed read leaves the bit
                                // unchanged.
                                String value = input.readString();
                                this.bitField0 |= 2;
                                this.identifier = value;
                            } else if (tag == 26) {
                                // Tag 26 is (3 << 3) | 2, field 3 length-delimited.
                                String value = input.readString();
                                this.bitField0 |= 4;
                                this.name = value;
                            } else if (tag == 32) {
                                // Tag 32 is field 4 as a varint. A number the enum does not know
                                // goes to unknownFields, so haGroup and its bit stay as they were
                                // and writeTo still emits the number.
                                int rawValue = input.readEnum();
                                // unknown enum values are kept as unknown fields
                                if (HomeApplianceGroup.ProtoHomeApplianceGroup.forNumber(rawValue) == null) {
                                    super.mergeVarintField(4, rawValue);
                                } else {
                                    this.bitField0 |= 8;
                                    this.haGroup = rawValue;
                                }
                            } else if (tag == 40) {
                                // Tag 40 is field 5 and tag 48 is field 6, both varint booleans.
                                this.bitField0 |= 16;
                                this.isConnected = input.readBool();
                            } else if (tag == 48) {
                                this.bitField0 |= 32;
                                this.isProtected = input.readBool();
                            } else if (!parseUnknownField(tag, input)) {
                                // Unmatched tags are kept in unknownFields. A false result from
                                // parseUnknownField ends parsing here.
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wraps the parse error in an unchecked exception that carries this
                            // partly filled message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Other I/O errors become InvalidProtocolBufferException with the same
                            // partly filled message attached.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        } catch (Throwable throwable) {
                            throw throwable;
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // The second null check inside the lock stops two threads from each creating a
                    // parser.
                    if (PARSER == null) {
                        synchronized (ProtoPairedHomeAppliance.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    // Reports initialized (1) without checking any field.
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
            // MERGE_FROM_STREAM and GET_DEFAULT_INSTANCE break out of the switch and reach this
            // return.
            return DEFAULT_INSTANCE;
        }

        @Override
        public HomeApplianceGroup.ProtoHomeApplianceGroup getHaGroup() {
            HomeApplianceGroup.ProtoHomeApplianceGroup forNumber = HomeApplianceGroup.ProtoHomeApplianceGroup.forNumber(this.haGroup);
            // Unknown raw numbers map to PROTO_HOMEAPPLIANCE_GROUP_UNDEFINED instead of null. In
            // the stream parser, hasHaGroup is only set for a known number.
            return forNumber == null ? HomeApplianceGroup.ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_UNDEFINED : forNumber;
        }

        @Override
        public String getIdentifier() {
            return this.identifier;
        }

        @Override
        public ByteString getIdentifierBytes() {
            // Encodes a new ByteString on each call. Callers reading in a loop may want to keep
            // the result.
            return ByteString.copyFromUtf8(this.identifier);
        }

        @Override
        public int getInternalID() {
            return this.internalID;
        }

        @Override
        public boolean getIsConnected() {
            return this.isConnected;
        }

        @Override
        public boolean getIsProtected() {
            return this.isProtected;
        }

        @Override
        public String getName() {
            return this.name;
        }

        @Override
        public ByteString getNameBytes() {
            return ByteString.copyFromUtf8(this.name);
        }

        @Override
        public int getSerializedSize() {
            // -1 means the size has not been computed yet. Once computed, the total is cached in
            // memoizedSerializedSize and returned on later calls.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int result = 0;
            if ((this.bitField0 & 1) == 1) {
                // Tag byte plus varint value. For example, internalID 5 gives 1 + 1 = 2 bytes,
                // while -1 gives 1 + 10 = 11 bytes.
                result = 0 + CodedOutputStream.computeInt32Size(1, this.internalID);
            }
            if ((this.bitField0 & 2) == 2) {
                result += CodedOutputStream.computeStringSize(2, getIdentifier());
            }
            if ((this.bitField0 & 4) == 4) {
                result += CodedOutputStream.computeStringSize(3, getName());
            }
            if ((this.bitField0 & 8) == 8) {
                result += CodedOutputStream.computeEnumSize(4, this.haGroup);
            }
            if ((this.bitField0 & 16) == 16) {
                // Each present boolean costs 2 bytes: one tag byte and one value byte.
                result += CodedOutputStream.computeBoolSize(5, this.isConnected);
            }
            if ((this.bitField0 & 32) == 32) {
                result += CodedOutputStream.computeBoolSize(6, this.isProtected);
            }
            // Unknown fields are included too, such as unrecognized haGroup numbers kept by the
            // parser, so the size matches what writeTo emits.
            int total = result + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = total;
            return total;
        }

        @Override
        public boolean hasHaGroup() {
            return (this.bitField0 & 8) == 8;
        }

        @Override
        public boolean hasIdentifier() {
            return (this.bitField0 & 2) == 2;
        }

        @Override
        public boolean hasInternalID() {
            return (this.bitField0 & 1) == 1;
        }

        @Override
        public boolean hasIsConnected() {
            return (this.bitField0 & 16) == 16;
        }

        @Override
        public boolean hasIsProtected() {
            return (this.bitField0 & 32) == 32;
        }

        @Override
        public boolean hasName() {
            return (this.bitField0 & 4) == 4;
        }

        @Override
        public void writeTo(CodedOutputStream codedOutputStream) throws IOException {
            // Writes fields in ascending field-number order under the same presence checks as
            // getSerializedSize. The two must stay in step for delimited and length-prefixed
            // output.
            if ((this.bitField0 & 1) == 1) {
                codedOutputStream.writeInt32(1, this.internalID);
            }
            if ((this.bitField0 & 2) == 2) {
                codedOutputStream.writeString(2, getIdentifier());
            }
            if ((this.bitField0 & 4) == 4) {
                codedOutputStream.writeString(3, getName());
            }
            if ((this.bitField0 & 8) == 8) {
                codedOutputStream.writeEnum(4, this.haGroup);
            }
            if ((this.bitField0 & 16) == 16) {
                codedOutputStream.writeBool(5, this.isConnected);
            }
            if ((this.bitField0 & 32) == 32) {
                codedOutputStream.writeBool(6, this.isProtected);
            }
            // Preserved unknown fields are written last, after all known fields.
            this.unknownFields.writeTo(codedOutputStream);
        }

        static {
            // The shared empty instance is built once with "" strings and no presence bits, then
            // made immutable. Every parse, builder and parser path starts from it.
            ProtoPairedHomeAppliance protoPairedHomeAppliance = new ProtoPairedHomeAppliance();
            DEFAULT_INSTANCE = protoPairedHomeAppliance;
            protoPairedHomeAppliance.makeImmutable();
        }

        public static Builder newBuilder(ProtoPairedHomeAppliance protoPairedHomeAppliance) {
            // The builder starts with the given message's present fields merged into its copy.
            return (Builder) DEFAULT_INSTANCE.createBuilder(protoPairedHomeAppliance);
        }

        public static ProtoPairedHomeAppliance parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static ProtoPairedHomeAppliance parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
        }

        /**
         * These overloads differ only in the input source and the optional registry. All of them
         * delegate with DEFAULT_INSTANCE as the prototype.
         */
        public static ProtoPairedHomeAppliance parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static ProtoPairedHomeAppliance parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static ProtoPairedHomeAppliance parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
        }

        public static ProtoPairedHomeAppliance parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistry);
        }

        public static ProtoPairedHomeAppliance parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static ProtoPairedHomeAppliance parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static ProtoPairedHomeAppliance parseFrom(CodedInputStream input) throws IOException {
            // Reads from the current position of the given stream.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoPairedHomeAppliance parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Mutations go to the wrapped message in instance. copyOnWrite runs before every setter and clear so that
         * the write never lands on an instance that is shared or already built.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<ProtoPairedHomeAppliance, Builder> implements ProtoPairedHomeApplianceOrBuilder {
            private Builder() {
                // The builder first wraps the shared default instance. The first copyOnWrite
                // replaces it with a private copy before any change.
                super(ProtoPairedHomeAppliance.DEFAULT_INSTANCE);
            }

            public Builder clearHaGroup() {
                // Each clear resets both the value and the presence bit, so the field is no longer
                // serialized.
                copyOnWrite();
                ((ProtoPairedHomeAppliance) this.instance).clearHaGroup();
                return this;
            }

            public Builder clearIdentifier() {
                copyOnWrite();
                ((ProtoPairedHomeAppliance) this.instance).clearIdentifier();
                return this;
            }

            public Builder clearInternalID() {
                copyOnWrite();
                ((ProtoPairedHomeAppliance) this.instance).clearInternalID();
                return this;
            }

            public Builder clearIsConnected() {
                copyOnWrite();
                ((ProtoPairedHomeAppliance) this.instance).clearIsConnected();
                return this;
            }

            public Builder clearIsProtected() {
                copyOnWrite();
                ((ProtoPairedHomeAppliance) this.instance).clearIsProtected();
                return this;
            }

            public Builder clearName() {
                copyOnWrite();
                ((ProtoPairedHomeAppliance) this.instance).clearName();
                return this;
            }

            /**
             * The getters and has-methods read whatever the wrapped instance holds right now,
             * including changes not yet built.
             */
            @Override
            public HomeApplianceGroup.ProtoHomeApplianceGroup getHaGroup() {
                return ((ProtoPairedHomeAppliance) this.instance).getHaGroup();
            }

            @Override
            public String getIdentifier() {
                return ((ProtoPairedHomeAppliance) this.instance).getIdentifier();
            }

            @Override
            public ByteString getIdentifierBytes() {
                return ((ProtoPairedHomeAppliance) this.instance).getIdentifierBytes();
            }

            @Override
            public int getInternalID() {
                return ((ProtoPairedHomeAppliance) this.instance).getInternalID();
            }

            @Override
            public boolean getIsConnected() {
                return ((ProtoPairedHomeAppliance) this.instance).getIsConnected();
            }

            @Override
            public boolean getIsProtected() {
                return ((ProtoPairedHomeAppliance) this.instance).getIsProtected();
            }

            @Override
            public String getName() {
                return ((ProtoPairedHomeAppliance) this.instance).getName();
            }

            @Override
            public ByteString getNameBytes() {
                return ((ProtoPairedHomeAppliance) this.instance).getNameBytes();
            }

            @Override
            public boolean hasHaGroup() {
                return ((ProtoPairedHomeAppliance) this.instance).hasHaGroup();
            }

            @Override
            public boolean hasIdentifier() {
                return ((ProtoPairedHomeAppliance) this.instance).hasIdentifier();
            }

            @Override
            public boolean hasInternalID() {
                return ((ProtoPairedHomeAppliance) this.instance).hasInternalID();
            }

            @Override
            public boolean hasIsConnected() {
                return ((ProtoPairedHomeAppliance) this.instance).hasIsConnected();
            }

            @Override
            public boolean hasIsProtected() {
                return ((ProtoPairedHomeAppliance) this.instance).hasIsProtected();
            }

            @Override
            public boolean hasName() {
                return ((ProtoPairedHomeAppliance) this.instance).hasName();
            }

            public Builder setHaGroup(HomeApplianceGroup.ProtoHomeApplianceGroup protoHomeApplianceGroup) {
                // A null group throws NullPointerException after copyOnWrite, so the builder may
                // already hold its own copy, but no field has changed.
                copyOnWrite();
                ((ProtoPairedHomeAppliance) this.instance).setHaGroup(protoHomeApplianceGroup);
                return this;
            }

            public Builder setIdentifier(String str) {
                copyOnWrite();
                ((ProtoPairedHomeAppliance) this.instance).setIdentifier(str);
                return this;
            }

            public Builder setIdentifierBytes(ByteString byteString) {
                // The bytes are decoded to a String at once, so the builder does not hold the
                // ByteString.
                copyOnWrite();
                ((ProtoPairedHomeAppliance) this.instance).setIdentifierBytes(byteString);
                return this;
            }

            public Builder setInternalID(int value) {
                copyOnWrite();
                ((ProtoPairedHomeAppliance) this.instance).setInternalID(value);
                return this;
            }

            public Builder setIsConnected(boolean value) {
                copyOnWrite();
                ((ProtoPairedHomeAppliance) this.instance).setIsConnected(value);
                return this;
            }

            public Builder setIsProtected(boolean value) {
                copyOnWrite();
                ((ProtoPairedHomeAppliance) this.instance).setIsProtected(value);
                return this;
            }

            public Builder setName(String str) {
                copyOnWrite();
                ((ProtoPairedHomeAppliance) this.instance).setName(str);
                return this;
            }

            public Builder setNameBytes(ByteString byteString) {
                copyOnWrite();
                ((ProtoPairedHomeAppliance) this.instance).setNameBytes(byteString);
                return this;
            }
        }
    }

    /**
     * Read-only view shared by the message and its Builder, so callers can read fields from either
     * one.
     */
    public interface ProtoPairedHomeApplianceOrBuilder extends MessageLiteOrBuilder {
        HomeApplianceGroup.ProtoHomeApplianceGroup getHaGroup();

        String getIdentifier();

        ByteString getIdentifierBytes();

        int getInternalID();

        boolean getIsConnected();

        boolean getIsProtected();

        String getName();

        ByteString getNameBytes();

        boolean hasHaGroup();

        boolean hasIdentifier();

        boolean hasInternalID();

        boolean hasIsConnected();

        boolean hasIsProtected();

        boolean hasName();
    }
}

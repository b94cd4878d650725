/*
 * Defines a protobuf-lite message with these parts: an appliance identifier, two XML strings, a
 * group enum, a scenario enum and two repeated string lists. It also holds the message's builder
 * and its scenario enum. Presence of each singular field lives in one bit mask, which decides what
 * is sized, written, merged and cleared. Parsing runs through the MERGE_FROM_STREAM case of
 * dynamicMethod, which fills fields tag by tag. Builders call copyOnWrite and then forward each
 * change to a private mutator. The only required field is the identifier, and enum numbers that
 * are not recognised are kept as unknown fields and written back out.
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
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Holder class that cannot be instantiated, because its constructor is private; it only scopes the
 * message interface, the message class and their nested types.
 */
public final class HomeApplianceContext {
   /**
    * No extensions are declared in this holder, so the registry passed in is left as it was.
    */
   public static void registerAllExtensions(ExtensionRegistryLite registry) {

    }

    private HomeApplianceContext() {
    }

    /**
     * Read-only view shared by the message and its builder, so code can accept either one. Each
     * has method reports the presence bit rather than comparing with a default. Each Bytes method
     * returns the UTF-8 encoding of the matching string. In the implementations here, the indexed
     * list getters throw on an index outside 0 to count minus 1.
     */
    public interface ProtoHomeApplianceContextOrBuilder extends MessageLiteOrBuilder {

        boolean hasHaIdentifier();

        String getHaIdentifier();

        ByteString getHaIdentifierBytes();

        boolean hasFeatureMappingXML();

        String getFeatureMappingXML();

        ByteString getFeatureMappingXMLBytes();

        boolean hasDeviceDescriptionXML();

        String getDeviceDescriptionXML();

        ByteString getDeviceDescriptionXMLBytes();

        boolean hasGroup();

        HomeApplianceGroup.ProtoHomeApplianceGroup getGroup();

        boolean hasScenario();

        ProtoHomeApplianceContext.ProtoScenario getScenario();

        List<String> getRequiredKeysList();

        int getRequiredKeysCount();

        String getRequiredKeys(int index);

        ByteString getRequiredKeysBytes(int index);

        List<String> getMaximallyAllowedOptionKeysList();

        int getMaximallyAllowedOptionKeysCount();

        String getMaximallyAllowedOptionKeys(int index);

        ByteString getMaximallyAllowedOptionKeysBytes(int index);
    }

    /**
     * Message class whose private mutators are reached through Builder after copyOnWrite. Each
     * singular field has a presence bit in bitField0, so an explicitly set empty string or zero
     * enum is still written. Repeated fields rely on list length instead of a bit.
     */
    public static final class ProtoHomeApplianceContext extends GeneratedMessageLite<ProtoHomeApplianceContext, ProtoHomeApplianceContext.Builder> implements ProtoHomeApplianceContextOrBuilder {

        /**
         * Presence mask: bit 1 is the identifier, 2 the feature mapping XML, 4 the device
         * description XML, 8 the group and 16 the scenario. Setters OR a bit in and clear methods
         * AND it out. Sizing and writing skip every singular field whose bit is unset.
         */
        private int bitField0;
        public static final int HA_IDENTIFIER_FIELD_NUMBER = 1;
        private String haIdentifier;
        public static final int FEATURE_MAPPING_XML_FIELD_NUMBER = 2;
        private String featureMappingXML;
        public static final int DEVICE_DESCRIPTION_XML_FIELD_NUMBER = 3;
        private String deviceDescriptionXML;
        public static final int GROUP_FIELD_NUMBER = 4;
        /**
         * Raw wire number of the group, not the enum constant. Parsing stores a number here only
         * when HomeApplianceGroup.ProtoHomeApplianceGroup.forNumber recognises it, and getGroup
         * maps it back to a constant.
         */
        private int groupValue;
        public static final int SCENARIO_FIELD_NUMBER = 5;
        /**
         * Raw wire number of the scenario. Parsing stores it only for the numbers 0 to 7 that
         * ProtoScenario.forNumber accepts, and it is 0 when unset or cleared.
         */
        private int scenarioValue;
        public static final int REQUIRED_KEYS_FIELD_NUMBER = 6;
        /**
         * Starts as the library's shared empty list. It is replaced with a mutable copy before the
         * first add or set, so the shared list itself is never modified here.
         */
        private Internal.ProtobufList<String> requiredKeys = GeneratedMessageLite.emptyProtobufList();
        public static final int MAXIMALLY_ALLOWED_OPTION_KEYS_FIELD_NUMBER = 7;
        /**
         * Follows the same copy-before-write rule as requiredKeys. Its empty starting value is
         * assigned in the constructor rather than at the declaration.
         */
        private Internal.ProtobufList<String> maximallyAllowedOptionKeys;
        // 2 = not yet known, 1 = initialized, 0 = not initialized
        private byte memoizedIsInitialized = 2;
        /**
         * Prototype message with empty strings, no presence bits and frozen empty lists. Parsing,
         * builders and the clear methods for strings all start from it or read it.
         */
        private static final ProtoHomeApplianceContext DEFAULT_INSTANCE;
        /**
         * Created lazily in the GET_PARSER case. It is volatile so that the double-checked lock
         * there publishes a fully built parser to other threads.
         */
        private static volatile Parser<ProtoHomeApplianceContext> PARSER;

        /**
         * Strings start as empty rather than null, so the string getters return an empty string,
         * not null, while the presence bit is unset.
         */
        private ProtoHomeApplianceContext() {
            this.haIdentifier = "";
            this.featureMappingXML = "";
            this.deviceDescriptionXML = "";
            this.maximallyAllowedOptionKeys = GeneratedMessageLite.emptyProtobufList();
        }

        /**
         * Tests bit 1 only. A value explicitly set to the empty string still reports true here.
         */
        public boolean hasHaIdentifier() {
            return (this.bitField0 & 1) == 1;
        }

        public String getHaIdentifier() {
            return this.haIdentifier;
        }

        /**
         * Encodes the stored String on each call, so repeated calls each produce a fresh
         * ByteString.
         */
        public ByteString getHaIdentifierBytes() {
            return ByteString.copyFromUtf8(this.haIdentifier);
        }

        /**
         * Null is rejected before the bit is set, so a failed call leaves both the bit and the
         * value unchanged.
         */
        private void setHaIdentifier2(String value) {
            Objects.requireNonNull(value);
            this.bitField0 |= 1;
            this.haIdentifier = value;
        }

        /**
         * The bytes are decoded as UTF-8 and stored as a String. getHaIdentifierBytes therefore
         * re-encodes that String rather than returning this ByteString.
         */
        private void setHaIdentifierBytes2(ByteString value) {
            Objects.requireNonNull(value);
            this.bitField0 |= 1;
            this.haIdentifier = value.toStringUtf8();
        }

        public boolean hasFeatureMappingXML() {
            return (this.bitField0 & 2) == 2;
        }

        public String getFeatureMappingXML() {
            return this.featureMappingXML;
        }

        public ByteString getFeatureMappingXMLBytes() {
            return ByteString.copyFromUtf8(this.featureMappingXML);
        }

        /**
         * Same null check, then sets bit 2. An empty string still counts as present and is
         * serialized.
         */
        private void setFeatureMappingXML2(String value) {
            Objects.requireNonNull(value);
            this.bitField0 |= 2;
            this.featureMappingXML = value;
        }

        private void setFeatureMappingXMLBytes2(ByteString value) {
            Objects.requireNonNull(value);
            this.bitField0 |= 2;
            this.featureMappingXML = value.toStringUtf8();
        }

        public boolean hasDeviceDescriptionXML() {
            return (this.bitField0 & 4) == 4;
        }

        public String getDeviceDescriptionXML() {
            return this.deviceDescriptionXML;
        }

        public ByteString getDeviceDescriptionXMLBytes() {
            return ByteString.copyFromUtf8(this.deviceDescriptionXML);
        }

        /**
         * Same pattern as the other string setters, using bit 4.
         */
        private void setDeviceDescriptionXML2(String value) {
            Objects.requireNonNull(value);
            this.bitField0 |= 4;
            this.deviceDescriptionXML = value;
        }

        private void setDeviceDescriptionXMLBytes2(ByteString value) {
            Objects.requireNonNull(value);
            this.bitField0 |= 4;
            this.deviceDescriptionXML = value.toStringUtf8();
        }

        /**
         * Bit 8 only. getGroup still returns a constant when this is false, so check this first to
         * tell unset apart from a real value.
         */
        public boolean hasGroup() {
            return (this.bitField0 & 8) == 8;
        }

        /**
         * A stored number that forNumber does not map falls back to
         * PROTO_HOMEAPPLIANCE_GROUP_UNDEFINED, so callers get a constant and not null.
         */
        public HomeApplianceGroup.ProtoHomeApplianceGroup getGroup() {
            HomeApplianceGroup.ProtoHomeApplianceGroup result = HomeApplianceGroup.ProtoHomeApplianceGroup.forNumber(this.groupValue);
            return result == null ? HomeApplianceGroup.ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_UNDEFINED : result;
        }

        /**
         * Stores the enum's number rather than the constant, so writing, sizing and merging can
         * handle the field as a plain int.
         */
        private void setGroup2(HomeApplianceGroup.ProtoHomeApplianceGroup value) {
            Objects.requireNonNull(value);
            this.bitField0 |= 8;
            this.groupValue = value.getNumber();
        }

        public boolean hasScenario() {
            return (this.bitField0 & 16) == 16;
        }

        /**
         * For example, a scenarioValue of 6 gives PROTO_SCENARIO_BLUETOOTH_PAIRING. Any number
         * that forNumber rejects yields PROTO_SCENARIO_UNDEFINED instead of null.
         */
        public ProtoHomeApplianceContext.ProtoScenario getScenario() {
            ProtoHomeApplianceContext.ProtoScenario result = ProtoHomeApplianceContext.ProtoScenario.forNumber(this.scenarioValue);
            return result == null ? ProtoHomeApplianceContext.ProtoScenario.PROTO_SCENARIO_UNDEFINED : result;
        }

        private void setScenario2(ProtoHomeApplianceContext.ProtoScenario value) {
            Objects.requireNonNull(value);
            this.bitField0 |= 16;
            this.scenarioValue = value.getNumber();
        }

        /**
         * Returns the backing list itself, not a copy. After MAKE_IMMUTABLE it rejects changes,
         * and Builder wraps it in an unmodifiable view before handing it out.
         */
        public List<String> getRequiredKeysList() {
            return this.requiredKeys;
        }

        public int getRequiredKeysCount() {
            return this.requiredKeys.size();
        }

        /**
         * Goes straight to the list, so an index outside 0 to count minus 1 throws.
         */
        public String getRequiredKeys(int index) {
            return this.requiredKeys.get(index);
        }

        public ByteString getRequiredKeysBytes(int index) {
            return ByteString.copyFromUtf8(this.requiredKeys.get(index));
        }

        /**
         * Must run before any in-place change. The list may be the shared empty list or one frozen
         * by MAKE_IMMUTABLE, and both reject writes.
         */
        private void ensureRequiredKeysIsMutable() {
            if (!this.requiredKeys.isModifiable()) {
                this.requiredKeys = GeneratedMessageLite.mutableCopy(this.requiredKeys);
            }

        }

        /**
         * Replaces an existing element only. The index must already exist, because set never grows
         * the list.
         */
        private void setRequiredKeys2(int index, String value) {
            Objects.requireNonNull(value);
            this.ensureRequiredKeysIsMutable();
            this.requiredKeys.set(index, value);
        }

        private void addRequiredKeys2(String value) {
            Objects.requireNonNull(value);
            this.ensureRequiredKeysIsMutable();
            this.requiredKeys.add(value);
        }

        /**
         * No null check is made on the iterable here; the checks on its elements are left to
         * AbstractMessageLite.addAll.
         */
        private void addAllRequiredKeys2(Iterable<String> values) {
            this.ensureRequiredKeysIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(values, this.requiredKeys);
        }

        /**
         * Decodes the bytes as UTF-8 and appends the resulting String. The list holds only
         * Strings, so later reads of bytes re-encode the element.
         */
        private void addRequiredKeysBytes2(ByteString value) {
            Objects.requireNonNull(value);
            this.ensureRequiredKeysIsMutable();
            this.requiredKeys.add(value.toStringUtf8());
        }

        public List<String> getMaximallyAllowedOptionKeysList() {
            return this.maximallyAllowedOptionKeys;
        }

        public int getMaximallyAllowedOptionKeysCount() {
            return this.maximallyAllowedOptionKeys.size();
        }

        public String getMaximallyAllowedOptionKeys(int index) {
            return this.maximallyAllowedOptionKeys.get(index);
        }

        public ByteString getMaximallyAllowedOptionKeysBytes(int index) {
            return ByteString.copyFromUtf8(this.maximallyAllowedOptionKeys.get(index));
        }

        /**
         * Same guard as for requiredKeys. Without it, the first add after construction would hit
         * the shared empty list.
         */
        private void ensureMaximallyAllowedOptionKeysIsMutable() {
            if (!this.maximallyAllowedOptionKeys.isModifiable()) {
                this.maximallyAllowedOptionKeys = GeneratedMessageLite.mutableCopy(this.maximallyAllowedOptionKeys);
            }

        }

        /**
         * Replaces an element at an existing index only, and never appends.
         */
        private void setMaximallyAllowedOptionKeys2(int index, String value) {
            Objects.requireNonNull(value);
            this.ensureMaximallyAllowedOptionKeysIsMutable();
            this.maximallyAllowedOptionKeys.set(index, value);
        }

        private void addMaximallyAllowedOptionKeys2(String value) {
            Objects.requireNonNull(value);
            this.ensureMaximallyAllowedOptionKeysIsMutable();
            this.maximallyAllowedOptionKeys.add(value);
        }

        /**
         * Appends all values after one mutability check. Checks on the elements are left to the
         * library helper.
         */
        private void addAllMaximallyAllowedOptionKeys2(Iterable<String> values) {
            this.ensureMaximallyAllowedOptionKeysIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(values, this.maximallyAllowedOptionKeys);
        }

        private void addMaximallyAllowedOptionKeysBytes2(ByteString value) {
            Objects.requireNonNull(value);
            this.ensureMaximallyAllowedOptionKeysIsMutable();
            this.maximallyAllowedOptionKeys.add(value.toStringUtf8());
        }

        /**
         * Caches the result in memoizedSerializedSize, where -1 means not yet computed. Each
         * singular field counts only when its presence bit is set.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0 & 1) == 1) {
                size += CodedOutputStream.computeStringSize(1, this.getHaIdentifier());
            }
            if ((this.bitField0 & 2) == 2) {
                size += CodedOutputStream.computeStringSize(2, this.getFeatureMappingXML());
            }
            if ((this.bitField0 & 4) == 4) {
                size += CodedOutputStream.computeStringSize(3, this.getDeviceDescriptionXML());
            }
            if ((this.bitField0 & 8) == 8) {
                size += CodedOutputStream.computeEnumSize(4, this.groupValue);
            }
            if ((this.bitField0 & 16) == 16) {
                size += CodedOutputStream.computeEnumSize(5, this.scenarioValue);
            }
            // Each repeated string costs its length prefix plus its bytes, and then one tag byte,
            // since field numbers 6 and 7 encode to single-byte tags. For example, the keys "ab"
            // and "c" give 3 + 2 = 5 data bytes plus 2 tag bytes, 7 bytes in all.
            int dataSize = 0;
            for (int i = 0; i < this.requiredKeys.size(); i++) {
                dataSize += CodedOutputStream.computeStringSizeNoTag(this.requiredKeys.get(i));
            }
            size += dataSize + this.getRequiredKeysList().size() * 1;
            dataSize = 0;
            for (int i = 0; i < this.maximallyAllowedOptionKeys.size(); i++) {
                dataSize += CodedOutputStream.computeStringSizeNoTag(this.maximallyAllowedOptionKeys.get(i));
            }
            size += dataSize + this.getMaximallyAllowedOptionKeysList().size() * 1;
            // Includes bytes kept in unknown fields, such as enum numbers that parsing did not
            // recognise, so the total matches what writeTo emits.
            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Writes the fields in field-number order, with a separate tag for each repeated element,
         * then replays the unknown fields. It must stay in step with getSerializedSize, which is
         * used to size the output.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0 & 1) == 1) {
                output.writeString(1, this.getHaIdentifier());
            }
            if ((this.bitField0 & 2) == 2) {
                output.writeString(2, this.getFeatureMappingXML());
            }
            if ((this.bitField0 & 4) == 4) {
                output.writeString(3, this.getDeviceDescriptionXML());
            }
            if ((this.bitField0 & 8) == 8) {
                output.writeEnum(4, this.groupValue);
            }
            if ((this.bitField0 & 16) == 16) {
                output.writeEnum(5, this.scenarioValue);
            }
            // An empty list writes nothing at all, so for repeated fields presence means only a
            // nonzero length.
            for (int i = 0; i < this.requiredKeys.size(); i++) {
                output.writeString(6, this.requiredKeys.get(i));
            }
            for (int i = 0; i < this.maximallyAllowedOptionKeys.size(); i++) {
                output.writeString(7, this.maximallyAllowedOptionKeys.get(i));
            }
            this.unknownFields.writeTo(output);
        }

        /**
         * Every parse overload delegates to the library with DEFAULT_INSTANCE as prototype. The
         * library drives MERGE_FROM_STREAM and then the initialization check, so input lacking
         * field 1 fails to parse.
         */
        public static HomeApplianceContext.ProtoHomeApplianceContext parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (HomeApplianceContext.ProtoHomeApplianceContext) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static HomeApplianceContext.ProtoHomeApplianceContext parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HomeApplianceContext.ProtoHomeApplianceContext) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static HomeApplianceContext.ProtoHomeApplianceContext parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (HomeApplianceContext.ProtoHomeApplianceContext) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static HomeApplianceContext.ProtoHomeApplianceContext parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HomeApplianceContext.ProtoHomeApplianceContext) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static HomeApplianceContext.ProtoHomeApplianceContext parseFrom(InputStream input) throws IOException {
            return (HomeApplianceContext.ProtoHomeApplianceContext) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static HomeApplianceContext.ProtoHomeApplianceContext parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (HomeApplianceContext.ProtoHomeApplianceContext) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first and parses only that many bytes, so several messages
         * can follow one another in one stream.
         */
        public static HomeApplianceContext.ProtoHomeApplianceContext parseDelimitedFrom(InputStream input) throws IOException {
            return (HomeApplianceContext.ProtoHomeApplianceContext) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static HomeApplianceContext.ProtoHomeApplianceContext parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (HomeApplianceContext.ProtoHomeApplianceContext) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static HomeApplianceContext.ProtoHomeApplianceContext parseFrom(CodedInputStream input) throws IOException {
            return (HomeApplianceContext.ProtoHomeApplianceContext) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static HomeApplianceContext.ProtoHomeApplianceContext parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (HomeApplianceContext.ProtoHomeApplianceContext) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static HomeApplianceContext.ProtoHomeApplianceContext parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (HomeApplianceContext.ProtoHomeApplianceContext) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static HomeApplianceContext.ProtoHomeApplianceContext parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (HomeApplianceContext.ProtoHomeApplianceContext) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * The new builder starts from DEFAULT_INSTANCE and copies it before its first change.
         */
        public static ProtoHomeApplianceContext.Builder newBuilder() {
            return (ProtoHomeApplianceContext.Builder) DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * The new builder begins with the prototype's fields merged in, including the presence
         * bits.
         */
        public static ProtoHomeApplianceContext.Builder newBuilder(HomeApplianceContext.ProtoHomeApplianceContext prototype) {
            return (ProtoHomeApplianceContext.Builder) ((Builder) DEFAULT_INSTANCE.createBuilder(prototype));
        }

        public static HomeApplianceContext.ProtoHomeApplianceContext getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Returns the lazily created parser that all callers share.
         */
        public static Parser<HomeApplianceContext.ProtoHomeApplianceContext> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Single dispatch point that the library calls for every generic operation, one case for
         * each MethodToInvoke. Cases that leave through break methodSwitch end up returning
         * DEFAULT_INSTANCE at the bottom.
         */
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            methodSwitch:
            switch(method) {
                case NEW_MUTABLE_INSTANCE:
                    return new HomeApplianceContext.ProtoHomeApplianceContext();
                // A non-null result means initialized and null means not. A cached value of 1 or 0
                // answers at once; otherwise the only check is that the identifier's presence bit
                // is set.
                case IS_INITIALIZED:
                    byte isInitialized = this.memoizedIsInitialized;
                    if (isInitialized == 1) {
                        return DEFAULT_INSTANCE;
                    } else if (isInitialized == 0) {
                        return null;
                    } else {
                        boolean shouldMemoize = (Boolean)arg0;
                        if (!this.hasHaIdentifier()) {
                            return null;
                        }

                        return DEFAULT_INSTANCE;
                    }
                // Freezes both lists so later in-place changes fail. The string and int fields
                // already hold values that cannot change.
                case MAKE_IMMUTABLE:
                    this.requiredKeys.makeImmutable();
                    this.maximallyAllowedOptionKeys.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Combines each field with the one in other through the visitor, passing both
                // presence flags so the visitor can pick the result. For a merge, the bits are
                // ORed, so a field set on either side stays set. The lists are combined by
                // visitList.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                    HomeApplianceContext.ProtoHomeApplianceContext other = (HomeApplianceContext.ProtoHomeApplianceContext)arg1;
                    this.haIdentifier = visitor.visitString(this.hasHaIdentifier(), this.haIdentifier, other.hasHaIdentifier(), other.haIdentifier);
                    this.featureMappingXML = visitor.visitString(this.hasFeatureMappingXML(), this.featureMappingXML, other.hasFeatureMappingXML(), other.featureMappingXML);
                    this.deviceDescriptionXML = visitor.visitString(this.hasDeviceDescriptionXML(), this.deviceDescriptionXML, other.hasDeviceDescriptionXML(), other.deviceDescriptionXML);
                    this.groupValue = visitor.visitInt(this.hasGroup(), this.groupValue, other.hasGroup(), other.groupValue);
                    this.scenarioValue = visitor.visitInt(this.hasScenario(), this.scenarioValue, other.hasScenario(), other.scenarioValue);
                    this.requiredKeys = visitor.visitList(this.requiredKeys, other.requiredKeys);
                    this.maximallyAllowedOptionKeys = visitor.visitList(this.maximallyAllowedOptionKeys, other.maximallyAllowedOptionKeys);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0 |= other.bitField0;
                    }

                    return this;
                // Reads tags until the end of input, which reads as tag 0, or until
                // parseUnknownField returns false, then leaves through break methodSwitch. The
                // registry must be non-null even though no extensions are read.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream)arg0;
                    Objects.requireNonNull((ExtensionRegistryLite)arg1);

                    while(true) {
                        try {
                            int tag = input.readTag();
                            String s;
                            int rawValue;
                            switch(tag) {
                                // A tag is the field number shifted left three bits plus the wire
                                // type. For example, 10 is (1 << 3) | 2, a length-delimited field
                                // 1, and 32 is (4 << 3) | 0, a varint field 4.
                                case 0:
                                    break methodSwitch;
                                case 10:
                                    s = input.readString();
                                    this.bitField0 |= 1;
                                    this.haIdentifier = s;
                                    break;
                                case 18:
                                    s = input.readString();
                                    this.bitField0 |= 2;
                                    this.featureMappingXML = s;
                                    break;
                                case 26:
                                    s = input.readString();
                                    this.bitField0 |= 4;
                                    this.deviceDescriptionXML = s;
                                    break;
                                // An enum number that forNumber rejects goes to the unknown fields
                                // instead. That leaves hasGroup unchanged and the old value in
                                // place, while writeTo still emits the number, so it survives a
                                // round trip.
                                case 32:
                                    rawValue = input.readEnum();
                                    if (HomeApplianceGroup.ProtoHomeApplianceGroup.forNumber(rawValue) == null) {
                                        super.mergeVarintField(4, rawValue);
                                    } else {
                                        this.bitField0 |= 8;
                                        this.groupValue = rawValue;
                                    }
                                    break;
                                // Same handling as the group: only numbers 0 to 7 set bit 16, and
                                // any other number is kept as an unknown varint field 5.
                                case 40:
                                    rawValue = input.readEnum();
                                    if (ProtoHomeApplianceContext.ProtoScenario.forNumber(rawValue) == null) {
                                        super.mergeVarintField(5, rawValue);
                                    } else {
                                        this.bitField0 |= 16;
                                        this.scenarioValue = rawValue;
                                    }
                                    break;
                                // Each occurrence appends, so repeated tags build the list in wire
                                // order. Merging more input extends the list rather than replacing
                                // it.
                                case 50:
                                    s = input.readString();
                                    if (!this.requiredKeys.isModifiable()) {
                                        this.requiredKeys = GeneratedMessageLite.mutableCopy(this.requiredKeys);
                                    }

                                    this.requiredKeys.add(s);
                                    break;
                                case 58:
                                    s = input.readString();
                                    if (!this.maximallyAllowedOptionKeys.isModifiable()) {
                                        this.maximallyAllowedOptionKeys = GeneratedMessageLite.mutableCopy(this.maximallyAllowedOptionKeys);
                                    }

                                    this.maximallyAllowedOptionKeys.add(s);
                                    break;
                                // Any other tag is kept as an unknown field. A false result
                                // signals an end-group tag and ends this message.
                                default:
                                    if (!parseUnknownField(tag, input)) {
                                        break methodSwitch;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Parse errors carry the partly filled message. They are wrapped in
                            // RuntimeException because dynamicMethod declares no checked
                            // exceptions.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // A plain I/O failure is first turned into an
                            // InvalidProtocolBufferException with the same message, so both paths
                            // carry the unfinished message.
                            throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                        }
                    }
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                // Double-checked locking: the unsynchronised read keeps later calls cheap, and the
                // second check inside the lock stops two threads from each creating a parser.
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized(ProtoHomeApplianceContext.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }

                    return PARSER;
                // Returns the cached byte (2, 1 or 0) so the library can skip recomputing the
                // check.
                case GET_MEMOIZED_IS_INITIALIZED:
                    return this.memoizedIsInitialized;
                // Records a non-null argument as 1 and null as 0, the encoding that the
                // IS_INITIALIZED case reads back.
                case SET_MEMOIZED_IS_INITIALIZED:
                    this.memoizedIsInitialized = (byte)(arg0 != null ? 1 : 0);
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * -2 is ~1, so only bit 1 is cleared. The value reverts to the default instance's empty
         * string.
         */
        private void clearHaIdentifier2() {
            this.bitField0 &= -2;
            this.haIdentifier = getDefaultInstance().getHaIdentifier();
        }

        /**
         * -3 is ~2, which clears bit 2 only and leaves the other presence bits alone.
         */
        private void clearFeatureMappingXML2() {
            this.bitField0 &= -3;
            this.featureMappingXML = getDefaultInstance().getFeatureMappingXML();
        }

        /**
         * -5 is ~4, which clears bit 4 and restores the empty default.
         */
        private void clearDeviceDescriptionXML2() {
            this.bitField0 &= -5;
            this.deviceDescriptionXML = getDefaultInstance().getDeviceDescriptionXML();
        }

        /**
         * -9 is ~8. The number goes back to 0 and hasGroup becomes false.
         */
        private void clearGroup2() {
            this.bitField0 &= -9;
            this.groupValue = 0;
        }

        /**
         * -17 is ~16. The scenario number returns to 0, which getScenario maps to
         * PROTO_SCENARIO_UNDEFINED.
         */
        private void clearScenario2() {
            this.bitField0 &= -17;
            this.scenarioValue = 0;
        }

        /**
         * Lists have no presence bit. Swapping in the shared empty list clears them, and the next
         * add makes a fresh mutable copy.
         */
        private void clearRequiredKeys2() {
            this.requiredKeys = GeneratedMessageLite.emptyProtobufList();
        }

        private void clearMaximallyAllowedOptionKeys2() {
            this.maximallyAllowedOptionKeys = GeneratedMessageLite.emptyProtobufList();
        }

        static {
            // Runs once at class load. makeImmutable triggers the MAKE_IMMUTABLE case, freezing
            // the default's lists so the shared prototype cannot be changed through them.
            DEFAULT_INSTANCE = new ProtoHomeApplianceContext();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Scenario constants with fixed wire numbers 0 to 7. No constant exists for numbers
         * outside that range, and forNumber returns null for them.
         */
        public static enum ProtoScenario implements Internal.EnumLite {
            PROTO_SCENARIO_UNDEFINED(0),
            PROTO_SCENARIO_REMOTE_OPERATION(1),
            PROTO_SCENARIO_CREDENTIALS_EXCHANGE(2),
            PROTO_SCENARIO_SOFT_ACCESS_POINT(3),
            PROTO_SCENARIO_DEMO(4),
            PROTO_SCENARIO_TESTING(5),
            PROTO_SCENARIO_BLUETOOTH_PAIRING(6),
            PROTO_SCENARIO_OTHER(7);

            public static final int PROTO_SCENARIO_UNDEFINED_VALUE = 0;
            public static final int PROTO_SCENARIO_REMOTE_OPERATION_VALUE = 1;
            public static final int PROTO_SCENARIO_CREDENTIALS_EXCHANGE_VALUE = 2;
            public static final int PROTO_SCENARIO_SOFT_ACCESS_POINT_VALUE = 3;
            public static final int PROTO_SCENARIO_DEMO_VALUE = 4;
            public static final int PROTO_SCENARIO_TESTING_VALUE = 5;
            public static final int PROTO_SCENARIO_BLUETOOTH_PAIRING_VALUE = 6;
            public static final int PROTO_SCENARIO_OTHER_VALUE = 7;
            /**
             * Adapter that the library uses to look up constants by number; it defers to
             * forNumber.
             */
            private static final Internal.EnumLiteMap<ProtoScenario> internalValueMap = new Internal.EnumLiteMap<ProtoScenario>() {
                public ProtoScenario findValueByNumber(int number) {
                    return ProtoHomeApplianceContext.ProtoScenario.forNumber(number);
                }
            };
            private final int value;

            public final int getNumber() {
                return this.value;
            }

            /**
             * Same lookup as forNumber, including a null result for unknown numbers.
             */
            @Deprecated
            public static ProtoHomeApplianceContext.ProtoScenario valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Maps each number 0 to 7 to its constant. Parsing relies on the null default to
             * divert unknown numbers into the unknown fields.
             */
            public static ProtoHomeApplianceContext.ProtoScenario forNumber(int value) {
                switch(value) {
                    case 0:
                        return PROTO_SCENARIO_UNDEFINED;
                    case 1:
                        return PROTO_SCENARIO_REMOTE_OPERATION;
                    case 2:
                        return PROTO_SCENARIO_CREDENTIALS_EXCHANGE;
                    case 3:
                        return PROTO_SCENARIO_SOFT_ACCESS_POINT;
                    case 4:
                        return PROTO_SCENARIO_DEMO;
                    case 5:
                        return PROTO_SCENARIO_TESTING;
                    case 6:
                        return PROTO_SCENARIO_BLUETOOTH_PAIRING;
                    case 7:
                        return PROTO_SCENARIO_OTHER;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<ProtoHomeApplianceContext.ProtoScenario> internalGetValueMap() {
                return internalValueMap;
            }

            private ProtoScenario(int value) {
                this.value = value;
            }
        }

        /**
         * Builds a message by mutating a private instance. Each mutator calls copyOnWrite first,
         * so the change lands on the builder's own copy and not on a message already returned by
         * build, then forwards to the matching private method. Getters read the current instance
         * directly.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<HomeApplianceContext.ProtoHomeApplianceContext, ProtoHomeApplianceContext.Builder> implements ProtoHomeApplianceContextOrBuilder {
            /**
             * Starts from the shared default instance, which the first change copies.
             */
            private Builder() {
                super(HomeApplianceContext.ProtoHomeApplianceContext.DEFAULT_INSTANCE);
            }

            public boolean hasHaIdentifier() {
                return ((ProtoHomeApplianceContext) this.instance).hasHaIdentifier();
            }

            public String getHaIdentifier() {
                return ((ProtoHomeApplianceContext) this.instance).getHaIdentifier();
            }

            public ByteString getHaIdentifierBytes() {
                return ((ProtoHomeApplianceContext) this.instance).getHaIdentifierBytes();
            }

            /**
             * Returns this for chaining. A null value throws from the private setter after the
             * copy has been made.
             */
            public HomeApplianceContext.ProtoHomeApplianceContext.Builder setHaIdentifier(String value) {
                this.copyOnWrite();
                ((ProtoHomeApplianceContext)this.instance).setHaIdentifier2(value);
                return this;
            }

            public HomeApplianceContext.ProtoHomeApplianceContext.Builder setHaIdentifierBytes(ByteString value) {
                this.copyOnWrite();
                ((ProtoHomeApplianceContext)this.instance).setHaIdentifierBytes2(value);
                return this;
            }

            public HomeApplianceContext.ProtoHomeApplianceContext.Builder clearHaIdentifier() {
                this.copyOnWrite();
                ((ProtoHomeApplianceContext)this.instance).clearHaIdentifier2();
                return this;
            }

            public boolean hasFeatureMappingXML() {
                return ((ProtoHomeApplianceContext) this.instance).hasFeatureMappingXML();
            }

            public String getFeatureMappingXML() {
                return ((ProtoHomeApplianceContext) this.instance).getFeatureMappingXML();
            }

            public ByteString getFeatureMappingXMLBytes() {
                return ((ProtoHomeApplianceContext) this.instance).getFeatureMappingXMLBytes();
            }

            public HomeApplianceContext.ProtoHomeApplianceContext.Builder setFeatureMappingXML(String value) {
                this.copyOnWrite();
                ((ProtoHomeApplianceContext)this.instance).setFeatureMappingXML2(value);
                return this;
            }

            public HomeApplianceContext.ProtoHomeApplianceContext.Builder setFeatureMappingXMLBytes(ByteString value) {
                this.copyOnWrite();
                ((ProtoHomeApplianceContext)this.instance).setFeatureMappingXMLBytes2(value);
                return this;
            }

            public HomeApplianceContext.ProtoHomeApplianceContext.Builder clearFeatureMappingXML() {
                this.copyOnWrite();
                ((ProtoHomeApplianceContext)this.instance).clearFeatureMappingXML2();
                return this;
            }

            public boolean hasDeviceDescriptionXML() {
                return ((ProtoHomeApplianceContext) this.instance).hasDeviceDescriptionXML();
            }

            public String getDeviceDescriptionXML() {
                return ((ProtoHomeApplianceContext) this.instance).getDeviceDescriptionXML();
            }

            public ByteString getDeviceDescriptionXMLBytes() {
                return ((ProtoHomeApplianceContext) this.instance).getDeviceDescriptionXMLBytes();
            }

            public HomeApplianceContext.ProtoHomeApplianceContext.Builder setDeviceDescriptionXML(String value) {
                this.copyOnWrite();
                ((ProtoHomeApplianceContext)this.instance).setDeviceDescriptionXML2(value);
                return this;
            }

            public HomeApplianceContext.ProtoHomeApplianceContext.Builder setDeviceDescriptionXMLBytes(ByteString value) {
                this.copyOnWrite();
                ((ProtoHomeApplianceContext)this.instance).setDeviceDescriptionXMLBytes2(value);
                return this;
            }

            public HomeApplianceContext.ProtoHomeApplianceContext.Builder clearDeviceDescriptionXML() {
                this.copyOnWrite();
                ((ProtoHomeApplianceContext)this.instance).clearDeviceDescriptionXML2();
                return this;
            }

            public boolean hasGroup() {
                return ((ProtoHomeApplianceContext) this.instance).hasGroup();
            }

            public HomeApplianceGroup.ProtoHomeApplianceGroup getGroup() {
                return ((ProtoHomeApplianceContext) this.instance).getGroup();
            }

            /**
             * Stores the constant's number. A null constant throws before the presence bit is set.
             */
            public HomeApplianceContext.ProtoHomeApplianceContext.Builder setGroup(HomeApplianceGroup.ProtoHomeApplianceGroup value) {
                this.copyOnWrite();
                ((ProtoHomeApplianceContext)this.instance).setGroup2(value);
                return this;
            }

            public HomeApplianceContext.ProtoHomeApplianceContext.Builder clearGroup() {
                this.copyOnWrite();
                ((ProtoHomeApplianceContext)this.instance).clearGroup2();
                return this;
            }

            public boolean hasScenario() {
                return ((ProtoHomeApplianceContext) this.instance).hasScenario();
            }

            public HomeApplianceContext.ProtoHomeApplianceContext.ProtoScenario getScenario() {
                return ((ProtoHomeApplianceContext) this.instance).getScenario();
            }

            public HomeApplianceContext.ProtoHomeApplianceContext.Builder setScenario(HomeApplianceContext.ProtoHomeApplianceContext.ProtoScenario value) {
                this.copyOnWrite();
                ((ProtoHomeApplianceContext)this.instance).setScenario2(value);
                return this;
            }

            public HomeApplianceContext.ProtoHomeApplianceContext.Builder clearScenario() {
                this.copyOnWrite();
                ((ProtoHomeApplianceContext)this.instance).clearScenario2();
                return this;
            }

            /**
             * Wraps the live list in an unmodifiable view, so callers must change it through the
             * builder methods, which copy on write.
             */
            public List<String> getRequiredKeysList() {
                return Collections.unmodifiableList(((ProtoHomeApplianceContext) this.instance).getRequiredKeysList());
            }

            public int getRequiredKeysCount() {
                return ((ProtoHomeApplianceContext) this.instance).getRequiredKeysCount();
            }

            public String getRequiredKeys(int index) {
                return ((ProtoHomeApplianceContext) this.instance).getRequiredKeys(index);
            }

            public ByteString getRequiredKeysBytes(int index) {
                return ((ProtoHomeApplianceContext) this.instance).getRequiredKeysBytes(index);
            }

            /**
             * The index must lie within 0 to count minus 1, because this replaces an element and
             * cannot append.
             */
            public HomeApplianceContext.ProtoHomeApplianceContext.Builder setRequiredKeys(int index, String value) {
                this.copyOnWrite();
                ((ProtoHomeApplianceContext)this.instance).setRequiredKeys2(index, value);
                return this;
            }

            public HomeApplianceContext.ProtoHomeApplianceContext.Builder addRequiredKeys(String value) {
                this.copyOnWrite();
                ((ProtoHomeApplianceContext)this.instance).addRequiredKeys2(value);
                return this;
            }

            /**
             * Appends every value in iteration order after the usual copy on write.
             */
            public HomeApplianceContext.ProtoHomeApplianceContext.Builder addAllRequiredKeys(Iterable<String> values) {
                this.copyOnWrite();
                ((ProtoHomeApplianceContext)this.instance).addAllRequiredKeys2(values);
                return this;
            }

            public HomeApplianceContext.ProtoHomeApplianceContext.Builder addRequiredKeysBytes(ByteString value) {
                this.copyOnWrite();
                ((ProtoHomeApplianceContext)this.instance).addRequiredKeysBytes2(value);
                return this;
            }

            /**
             * Resets the list to the shared empty list; repeated fields have no presence bit to
             * clear.
             */
            public HomeApplianceContext.ProtoHomeApplianceContext.Builder clearRequiredKeys() {
                this.copyOnWrite();
                ((ProtoHomeApplianceContext)this.instance).clearRequiredKeys2();
                return this;
            }

            public List<String> getMaximallyAllowedOptionKeysList() {
                return Collections.unmodifiableList(((ProtoHomeApplianceContext) this.instance).getMaximallyAllowedOptionKeysList());
            }

            public int getMaximallyAllowedOptionKeysCount() {
                return ((ProtoHomeApplianceContext) this.instance).getMaximallyAllowedOptionKeysCount();
            }

            public String getMaximallyAllowedOptionKeys(int index) {
                return ((ProtoHomeApplianceContext) this.instance).getMaximallyAllowedOptionKeys(index);
            }

            public ByteString getMaximallyAllowedOptionKeysBytes(int index) {
                return ((ProtoHomeApplianceContext) this.instance).getMaximallyAllowedOptionKeysBytes(index);
            }

            /**
             * Replaces an existing element only, so use addMaximallyAllowedOptionKeys to grow the
             * list.
             */
            public HomeApplianceContext.ProtoHomeApplianceContext.Builder setMaximallyAllowedOptionKeys(int index, String value) {
                this.copyOnWrite();
                ((ProtoHomeApplianceContext)this.instance).setMaximallyAllowedOptionKeys2(index, value);
                return this;
            }

            public HomeApplianceContext.ProtoHomeApplianceContext.Builder addMaximallyAllowedOptionKeys(String value) {
                this.copyOnWrite();
                ((ProtoHomeApplianceContext)this.instance).addMaximallyAllowedOptionKeys2(value);
                return this;
            }

            public HomeApplianceContext.ProtoHomeApplianceContext.Builder addAllMaximallyAllowedOptionKeys(Iterable<String> values) {
                this.copyOnWrite();
                ((ProtoHomeApplianceContext)this.instance).addAllMaximallyAllowedOptionKeys2(values);
                return this;
            }

            public HomeApplianceContext.ProtoHomeApplianceContext.Builder addMaximallyAllowedOptionKeysBytes(ByteString value) {
                this.copyOnWrite();
                ((ProtoHomeApplianceContext)this.instance).addMaximallyAllowedOptionKeysBytes2(value);
                return this;
            }

            /**
             * Resets to the shared empty list, after which the count reads 0 and nothing is
             * serialized for field 7.
             */
            public HomeApplianceContext.ProtoHomeApplianceContext.Builder clearMaximallyAllowedOptionKeys() {
                this.copyOnWrite();
                ((ProtoHomeApplianceContext)this.instance).clearMaximallyAllowedOptionKeys2();
                return this;
            }
        }
    }
}

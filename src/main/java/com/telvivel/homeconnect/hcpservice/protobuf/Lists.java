/*
 * Defines two protocol-buffer lite message types and the read interfaces they share. ProtoLists
 * holds six repeated fields: strings, byte strings, appliance-group enum numbers, paired
 * appliances, pairable groups and StringPair entries. StringPair is a key and value string message
 * with presence bits, used as the element type of ProtoLists' sixth field. Public changes go
 * through each nested Builder, which calls copyOnWrite and then a private mutator on its own
 * instance. Parsing enters dynamicMethod's MERGE_FROM_STREAM case, and writeTo and
 * getSerializedSize encode and measure fields in ascending field-number order.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceGroup.ProtoHomeApplianceGroup;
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
 * Holds the two message types and their read interfaces as nested members. The private constructor
 * below blocks instantiation from outside, so only the nested types and static members are used.
 */
public final class Lists {
    private Lists() {
    }

    /**
     * Adds nothing to the given registry, because neither message shown here declares extensions.
     * Callers may pass any registry, including an empty one, with no effect.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite extensionRegistry) {
    }

    /**
     * Read-only contract implemented by both ProtoLists and its Builder, so code that only reads
     * can take either a finished message or a builder still being filled. For each repeated field
     * it offers the whole list, the element count and indexed access. The group field is exposed
     * as enum values even though the message stores plain numbers.
     */
    public interface ProtoListsOrBuilder extends
            MessageLiteOrBuilder {

        List<String> getStringListList();

        int getStringListCount();

        String getStringList(int index);

        /**
         * Gives the UTF-8 encoding of the string at index; the implementing classes encode on
         * every call rather than keeping the bytes.
         */
        ByteString
        getStringListBytes(int index);

        List<ByteString> getByteListList();

        int getByteListCount();

        ByteString getByteList(int index);

        List<ProtoHomeApplianceGroup> getGroupListList();

        int getGroupListCount();

        ProtoHomeApplianceGroup getGroupList(int index);

        List<PairedHomeAppliance.ProtoPairedHomeAppliance>
        getPairedHAListList();

        PairedHomeAppliance.ProtoPairedHomeAppliance getPairedHAList(int index);

        int getPairedHAListCount();

        List<PairableGroup.ProtoPairableGroup>
        getPairableGroupListList();

        PairableGroup.ProtoPairableGroup getPairableGroupList(int index);

        int getPairableGroupListCount();

        List<StringPair>
        getStringMapList();

        StringPair getStringMap(int index);

        int getStringMapCount();
    }

    /**
     * Message with six repeated fields and no singular ones, so it needs no presence bits: an
     * empty list is the same as an absent field. Its mutators are private and reached only through
     * Builder and the parse path, and after makeImmutable every list it holds is frozen.
     */
    public static final class ProtoLists extends
            GeneratedMessageLite<
                    ProtoLists, ProtoLists.Builder> implements
            ProtoListsOrBuilder {
        /**
         * Shared empty prototype. Parsers, newBuilder and getDefaultInstance all start from it, so
         * it must never change.
         */
        private static final ProtoLists DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new ProtoLists();
            // Freezes the empty lists of the prototype, so any write that reaches it fails instead
            // of silently altering every later message built from it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Field numbers for the six repeated fields. writeTo, getSerializedSize and the parse
         * switch use literal numbers and tags rather than these constants, so changing a constant
         * alone changes nothing on the wire.
         */
        public static final int STRING_LIST_FIELD_NUMBER = 1;
        /**
         * Starts as the library's shared empty immutable list; the first write replaces it with a
         * private mutable copy through ensureStringListIsMutable.
         */
        private Internal.ProtobufList<String>
                stringList_ =
                emptyProtobufList();
        public static final int BYTE_LIST_FIELD_NUMBER = 2;
        private Internal.ProtobufList<ByteString> byteList_ =
                emptyProtobufList();
        public static final int GROUP_LIST_FIELD_NUMBER = 3;
        // Unknown enum numbers are reported as PROTO_HOMEAPPLIANCE_GROUP_UNDEFINED
        private static final Internal.ListAdapter.Converter<Integer, ProtoHomeApplianceGroup>
                GROUP_LIST_CONVERTER =
                new Internal.ListAdapter.Converter<Integer, ProtoHomeApplianceGroup>() {
                    // Runs on every element read through getGroupListList or getGroupList, so the
                    // enum lookup is repeated per access rather than cached.
                    @Override
                    public ProtoHomeApplianceGroup convert(Integer from) {
                        ProtoHomeApplianceGroup result = ProtoHomeApplianceGroup.forNumber(from);
                        return result == null ? ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_UNDEFINED : result;
                    }
                };

        @Override
        public List<ProtoHomeApplianceGroup> getGroupListList() {
            // Returns a live converting view over the list object held at call time, not a copy.
            // If groupList_ is later replaced by clearGroupList or by a mutable copy, this view
            // keeps showing the old list.
            return new Internal.ListAdapter<Integer, ProtoHomeApplianceGroup>(groupList_, GROUP_LIST_CONVERTER);
        }

        @Override
        public int getGroupListCount() {
            return groupList_.size();
        }

        @Override
        public ProtoHomeApplianceGroup getGroupList(int index) {
            // Reads the raw number at index and converts it; an index outside 0 to size minus one
            // throws from getInt.
            return GROUP_LIST_CONVERTER.convert(groupList_.getInt(index));
        }

        /**
         * Stores group values as primitive enum numbers, not enum objects; conversion happens only
         * on read through GROUP_LIST_CONVERTER.
         */
        private Internal.IntList groupList_ = emptyIntList();

        public static final int PAIRED_HA_LIST_FIELD_NUMBER = 4;
        /**
         * Holds nested appliance messages in insertion order; like the other lists it starts as
         * the shared empty list.
         */
        private Internal.ProtobufList<PairedHomeAppliance.ProtoPairedHomeAppliance>
                pairedHAList_ =
                emptyProtobufList();
        public static final int PAIRABLE_GROUP_LIST_FIELD_NUMBER = 5;
        private Internal.ProtobufList<PairableGroup.ProtoPairableGroup>
                pairableGroupList_ =
                emptyProtobufList();
        public static final int STRING_MAP_FIELD_NUMBER = 6;
        /**
         * Holds StringPair entries in insertion order. Nothing checks keys, so the same key may
         * appear in several entries; it behaves as a list of pairs, not a map.
         */
        private Internal.ProtobufList<StringPair> stringMap_ =
                emptyProtobufList();

        /**
         * Only reached from the static block and NEW_MUTABLE_INSTANCE, so every instance begins
         * with all six lists empty.
         */
        private ProtoLists() {
        }

        @Override
        public List<String> getStringListList() {
            // Hands out the internal list itself. Once the message has been made immutable, any
            // attempt to change it through this reference throws UnsupportedOperationException.
            return stringList_;
        }

        @Override
        public int getStringListCount() {
            return stringList_.size();
        }

        @Override
        public String getStringList(int index) {
            return stringList_.get(index);
        }

        @Override
        public ByteString
        getStringListBytes(int index) {
            // Encodes the stored string to UTF-8 on each call and returns a new ByteString, so
            // repeated calls on long strings repeat the work.
            return ByteString.copyFromUtf8(
                    stringList_.get(index));
        }

        @Override
        public List<ByteString> getByteListList() {
            return byteList_;
        }

        @Override
        public int getByteListCount() {
            return byteList_.size();
        }

        @Override
        public ByteString getByteList(int index) {
            return byteList_.get(index);
        }

        @Override
        public List<PairedHomeAppliance.ProtoPairedHomeAppliance> getPairedHAListList() {
            return pairedHAList_;
        }

        /**
         * Same list object as getPairedHAListList, typed by the read interface so callers can
         * treat messages and builders alike.
         */
        public List<? extends PairedHomeAppliance.ProtoPairedHomeApplianceOrBuilder>
        getPairedHAListOrBuilderList() {
            return pairedHAList_;
        }

        @Override
        public int getPairedHAListCount() {
            return pairedHAList_.size();
        }

        @Override
        public PairedHomeAppliance.ProtoPairedHomeAppliance getPairedHAList(int index) {
            return pairedHAList_.get(index);
        }

        public PairedHomeAppliance.ProtoPairedHomeApplianceOrBuilder getPairedHAListOrBuilder(
                int index) {
            return pairedHAList_.get(index);
        }

        @Override
        public List<PairableGroup.ProtoPairableGroup> getPairableGroupListList() {
            return pairableGroupList_;
        }

        public List<? extends PairableGroup.ProtoPairableGroupOrBuilder>
        getPairableGroupListOrBuilderList() {
            return pairableGroupList_;
        }

        @Override
        public int getPairableGroupListCount() {
            return pairableGroupList_.size();
        }

        @Override
        public PairableGroup.ProtoPairableGroup getPairableGroupList(int index) {
            return pairableGroupList_.get(index);
        }

        public PairableGroup.ProtoPairableGroupOrBuilder getPairableGroupListOrBuilder(
                int index) {
            return pairableGroupList_.get(index);
        }

        @Override
        public List<StringPair> getStringMapList() {
            return stringMap_;
        }

        /**
         * Same list object as getStringMapList, typed by the StringPair read interface.
         */
        public List<? extends StringPairOrBuilder>
        getStringMapOrBuilderList() {
            return stringMap_;
        }

        @Override
        public int getStringMapCount() {
            return stringMap_.size();
        }

        @Override
        public StringPair getStringMap(int index) {
            return stringMap_.get(index);
        }

        public StringPairOrBuilder getStringMapOrBuilder(
                int index) {
            return stringMap_.get(index);
        }

        /**
         * Needed before every in-place change, because the field may hold the shared empty list or
         * a list frozen by makeImmutable. mutableCopy copies the current elements into a
         * modifiable list. Skipping this step would make the next set or add throw
         * UnsupportedOperationException.
         */
        private void ensureStringListIsMutable() {
            if (!stringList_.isModifiable()) {
                stringList_ =
                        GeneratedMessageLite.mutableCopy(stringList_);
            }
        }

        private void setStringList(
                int index,
                String value) {
            // Rejects null before the list is touched, so a failed call leaves the field exactly
            // as it was.
            Objects.requireNonNull(value);
            ensureStringListIsMutable();
            // An index outside the current size throws here, after the mutable copy has already
            // been made.
            stringList_.set(index, value);
        }

        private void addStringList(
                String value) {
            Objects.requireNonNull(value);
            ensureStringListIsMutable();
            stringList_.add(value);
        }

        /**
         * Takes no null check of its own; the library helper appends each element of values to the
         * list in iteration order.
         */
        private void addAllStringList(
                Iterable<String> values) {
            ensureStringListIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, stringList_);
        }

        private void clearStringList() {
            // Assigns the shared empty list instead of clearing in place, so a list that another
            // message may still hold is left intact. The next add copies again through
            // ensureStringListIsMutable.
            stringList_ = emptyProtobufList();
        }

        private void addStringListBytes(
                ByteString value) {
            Objects.requireNonNull(value);
            ensureStringListIsMutable();
            // Keeps only the decoded string, not the bytes, so getStringListBytes later re-encodes
            // it rather than returning the original ByteString.
            stringList_.add(value.toStringUtf8());
        }

        private void ensureByteListIsMutable() {
            if (!byteList_.isModifiable()) {
                byteList_ =
                        GeneratedMessageLite.mutableCopy(byteList_);
            }
        }

        private void setByteList(
                int index, ByteString value) {
            Objects.requireNonNull(value);
            ensureByteListIsMutable();
            byteList_.set(index, value);
        }

        private void addByteList(ByteString value) {
            Objects.requireNonNull(value);
            ensureByteListIsMutable();
            byteList_.add(value);
        }

        private void addAllByteList(
                Iterable<? extends ByteString> values) {
            ensureByteListIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, byteList_);
        }

        private void clearByteList() {
            byteList_ = emptyProtobufList();
        }

        /**
         * Same copy-before-write rule as the object lists, applied to the primitive int list of
         * group numbers.
         */
        private void ensureGroupListIsMutable() {
            if (!groupList_.isModifiable()) {
                groupList_ =
                        GeneratedMessageLite.mutableCopy(groupList_);
            }
        }

        private void setGroupList(
                int index, ProtoHomeApplianceGroup value) {
            Objects.requireNonNull(value);
            ensureGroupListIsMutable();
            // Stores only the enum's number, so reading it back goes through GROUP_LIST_CONVERTER.
            groupList_.setInt(index, value.getNumber());
        }

        private void addGroupList(ProtoHomeApplianceGroup value) {
            Objects.requireNonNull(value);
            ensureGroupListIsMutable();
            groupList_.addInt(value.getNumber());
        }

        /**
         * Loops by hand instead of using the library helper. A null element throws
         * NullPointerException at getNumber after the earlier elements were already appended,
         * leaving the list partly extended.
         */
        private void addAllGroupList(
                Iterable<? extends ProtoHomeApplianceGroup> values) {
            ensureGroupListIsMutable();
            for (ProtoHomeApplianceGroup value : values) {
                groupList_.addInt(value.getNumber());
            }
        }

        private void clearGroupList() {
            // Replaces the field with the shared empty int list rather than emptying the current
            // one in place.
            groupList_ = emptyIntList();
        }

        private void ensurePairedHAListIsMutable() {
            if (!pairedHAList_.isModifiable()) {
                pairedHAList_ =
                        GeneratedMessageLite.mutableCopy(pairedHAList_);
            }
        }

        private void setPairedHAList(
                int index, PairedHomeAppliance.ProtoPairedHomeAppliance value) {
            Objects.requireNonNull(value);
            ensurePairedHAListIsMutable();
            pairedHAList_.set(index, value);
        }

        private void addPairedHAList(PairedHomeAppliance.ProtoPairedHomeAppliance value) {
            Objects.requireNonNull(value);
            ensurePairedHAListIsMutable();
            pairedHAList_.add(value);
        }

        /**
         * Inserts at index and shifts later elements right; index may equal the size, which
         * appends at the end.
         */
        private void addPairedHAList(
                int index, PairedHomeAppliance.ProtoPairedHomeAppliance value) {
            Objects.requireNonNull(value);
            ensurePairedHAListIsMutable();
            pairedHAList_.add(index, value);
        }

        private void addAllPairedHAList(
                Iterable<? extends PairedHomeAppliance.ProtoPairedHomeAppliance> values) {
            ensurePairedHAListIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, pairedHAList_);
        }

        private void clearPairedHAList() {
            pairedHAList_ = emptyProtobufList();
        }

        /**
         * Calls build() once, so the list keeps a snapshot of the builder at this moment and later
         * changes to that builder do not reach it. A null builder throws at build() after the list
         * has already been made mutable.
         */
        private void addPairedHAList(
                PairedHomeAppliance.ProtoPairedHomeAppliance.Builder builderForValue) {
            ensurePairedHAListIsMutable();
            pairedHAList_.add(builderForValue.build());
        }

        private void addPairedHAList(
                int index,
                PairedHomeAppliance.ProtoPairedHomeAppliance.Builder builderForValue) {
            ensurePairedHAListIsMutable();
            pairedHAList_.add(index, builderForValue.build());
        }

        private void setPairedHAList(
                int index,
                PairedHomeAppliance.ProtoPairedHomeAppliance.Builder builderForValue) {
            ensurePairedHAListIsMutable();
            pairedHAList_.set(index, builderForValue.build());
        }

        /**
         * Removes the element at index and shifts later elements left; an index outside the list
         * throws.
         */
        private void removePairedHAList(int index) {
            ensurePairedHAListIsMutable();
            pairedHAList_.remove(index);
        }

        /**
         * Copy-before-write step for pairable groups, with the same rule as the other repeated
         * fields.
         */
        private void ensurePairableGroupListIsMutable() {
            if (!pairableGroupList_.isModifiable()) {
                pairableGroupList_ =
                        GeneratedMessageLite.mutableCopy(pairableGroupList_);
            }
        }

        private void setPairableGroupList(
                int index, PairableGroup.ProtoPairableGroup value) {
            Objects.requireNonNull(value);
            ensurePairableGroupListIsMutable();
            // Replaces the element at index; the index must already exist, because set does not
            // grow the list.
            pairableGroupList_.set(index, value);
        }

        private void addPairableGroupList(PairableGroup.ProtoPairableGroup value) {
            Objects.requireNonNull(value);
            ensurePairableGroupListIsMutable();
            pairableGroupList_.add(value);
        }

        private void addPairableGroupList(
                int index, PairableGroup.ProtoPairableGroup value) {
            Objects.requireNonNull(value);
            ensurePairableGroupListIsMutable();
            pairableGroupList_.add(index, value);
        }

        private void addAllPairableGroupList(
                Iterable<? extends PairableGroup.ProtoPairableGroup> values) {
            ensurePairableGroupListIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, pairableGroupList_);
        }

        private void clearPairableGroupList() {
            pairableGroupList_ = emptyProtobufList();
        }

        private void addPairableGroupList(
                PairableGroup.ProtoPairableGroup.Builder builderForValue) {
            ensurePairableGroupListIsMutable();
            // Builds the given builder once and stores the resulting message, so later edits to
            // the builder are not seen here.
            pairableGroupList_.add(builderForValue.build());
        }

        private void addPairableGroupList(
                int index,
                PairableGroup.ProtoPairableGroup.Builder builderForValue) {
            ensurePairableGroupListIsMutable();
            pairableGroupList_.add(index, builderForValue.build());
        }

        private void setPairableGroupList(
                int index,
                PairableGroup.ProtoPairableGroup.Builder builderForValue) {
            ensurePairableGroupListIsMutable();
            pairableGroupList_.set(index, builderForValue.build());
        }

        private void removePairableGroupList(int index) {
            ensurePairableGroupListIsMutable();
            pairableGroupList_.remove(index);
        }

        /**
         * Copy-before-write step for the StringPair list, needed before any set, add or remove.
         */
        private void ensureStringMapIsMutable() {
            if (!stringMap_.isModifiable()) {
                stringMap_ =
                        GeneratedMessageLite.mutableCopy(stringMap_);
            }
        }

        private void setStringMap(
                int index, StringPair value) {
            Objects.requireNonNull(value);
            ensureStringMapIsMutable();
            // Replaces the pair at index; no other entry is checked, so two pairs with the same
            // key can coexist.
            stringMap_.set(index, value);
        }

        private void addStringMap(StringPair value) {
            Objects.requireNonNull(value);
            ensureStringMapIsMutable();
            stringMap_.add(value);
        }

        private void addStringMap(
                int index, StringPair value) {
            Objects.requireNonNull(value);
            ensureStringMapIsMutable();
            stringMap_.add(index, value);
        }

        private void addAllStringMap(
                Iterable<? extends StringPair> values) {
            ensureStringMapIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(
                    values, stringMap_);
        }

        private void clearStringMap() {
            stringMap_ = emptyProtobufList();
        }

        private void addStringMap(
                StringPair.Builder builderForValue) {
            ensureStringMapIsMutable();
            stringMap_.add(builderForValue.build());
        }

        private void addStringMap(
                int index,
                StringPair.Builder builderForValue) {
            ensureStringMapIsMutable();
            stringMap_.add(index, builderForValue.build());
        }

        private void setStringMap(
                int index,
                StringPair.Builder builderForValue) {
            ensureStringMapIsMutable();
            stringMap_.set(index, builderForValue.build());
        }

        /**
         * Removes the pair at index and shifts later pairs left, so indices taken before the call
         * no longer match.
         */
        private void removeStringMap(int index) {
            ensureStringMapIsMutable();
            stringMap_.remove(index);
        }

        /**
         * Writes fields in ascending field number, one tag per element, then the unknown fields.
         * Nested messages are prefixed with their length, which the output stream gets from each
         * message's serialized size.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            for (int i = 0;
                 i < stringList_.size(); i++) {
                output.writeString(1, stringList_.get(i));
            }
            for (int i = 0;
                 i < byteList_.size(); i++) {
                output.writeBytes(2, byteList_.get(i));
            }
            for (int i = 0; i < groupList_.size(); i++) {
                // Writes group numbers unpacked, one tag per value. For example, values 1 and 2
                // become tag, 1, tag, 2, four bytes in all. This is the form getSerializedSize
                // counts.
                output.writeEnum(3, groupList_.getInt(i));
            }
            for (int i = 0;
                 i < pairedHAList_.size(); i++) {
                output.writeMessage(4, pairedHAList_.get(i));
            }
            for (int i = 0;
                 i < pairableGroupList_.size(); i++) {
                output.writeMessage(5, pairableGroupList_.get(i));
            }
            for (int i = 0;
                 i < stringMap_.size(); i++) {
                output.writeMessage(6, stringMap_.get(i));
            }
            // Unknown fields, including group numbers not recognized while parsing, go after every
            // known field, so they can end up later in the output than they appeared in the input.
            unknownFields.writeTo(output);
        }

        /**
         * Caches the size in memoizedSerializedSize, where -1 means not yet computed. The cached
         * value stays valid only while the fields do not change, which holds once the message is
         * immutable.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            {
                int dataSize = 0;
                for (int i = 0; i < this.stringList_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeStringSizeNoTag(this.stringList_.get(i));
                }
                size += dataSize;
                // Adds one byte per element for the tag, because field 1 with wire type 2 encodes
                // in a single byte. For example, "abc" takes 1 length byte plus 3 data bytes plus
                // 1 tag byte, 5 in all.
                size += 1 * getStringListList().size();
            }
            {
                int dataSize = 0;
                for (int i = 0; i < this.byteList_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeBytesSizeNoTag(byteList_.get(i));
                }
                size += dataSize;
                // Same per-element tag byte for field 2; an empty ByteString still costs 2 bytes,
                // one for the tag and one for the zero length.
                size += 1 * getByteListList().size();
            }
            {
                int dataSize = 0;
                for (int i = 0; i < this.groupList_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeEnumSizeNoTag(groupList_.getInt(i));
                }
                size += dataSize;
                // Counts each group value as its varint size plus one tag byte, matching the
                // unpacked form in writeTo. For values 5 and 200 this gives 1+1 plus 2+1, so 5
                // bytes.
                size += 1 * groupList_.size();
            }
            for (int i = 0;
                 i < pairedHAList_.size(); i++) {
                // computeMessageSize counts the tag, the length varint and the nested message's
                // own serialized size.
                size += CodedOutputStream
                        .computeMessageSize(4, pairedHAList_.get(i));
            }
            for (int i = 0;
                 i < pairableGroupList_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(5, pairableGroupList_.get(i));
            }
            for (int i = 0;
                 i < stringMap_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(6, stringMap_.get(i));
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static ProtoLists parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            // Every parse method delegates to the library with DEFAULT_INSTANCE as prototype. The
            // library creates a fresh instance, fills it through MERGE_FROM_STREAM and reports
            // malformed input as InvalidProtocolBufferException.
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoLists parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoLists parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoLists parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoLists parseFrom(
                InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoLists parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoLists parseDelimitedFrom(InputStream input)
                throws IOException {
            // Reads a varint length first and then exactly that many bytes, so several messages
            // can follow one another on the same stream; at end of stream it returns null instead
            // of a message.
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoLists parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoLists parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoLists parseFrom(
                com.google.protobuf.CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoLists parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoLists parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Starts a builder on a fresh mutable instance taken from the empty prototype.
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ProtoLists prototype) {
            // Starts a builder whose instance already holds the prototype's fields, merged in
            // through the VISIT case, so later adds append after the prototype's elements.
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Each mutator calls copyOnWrite and then the message's private method of the same name,
         * and returns this for chaining. copyOnWrite gives the builder its own mutable instance
         * first, so a message already returned by build() is not changed.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        ProtoLists, Builder> implements
                ProtoListsOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public List<String> getStringListList() {
                // Wraps the instance's list as unmodifiable, so callers cannot change it without
                // going through copyOnWrite.
                return Collections.unmodifiableList(
                        ((ProtoLists) instance).getStringListList());
            }

            @Override
            public int getStringListCount() {
                return instance.getStringListCount();
            }

            @Override
            public String getStringList(int index) {
                return instance.getStringList(index);
            }

            @Override
            public ByteString
            getStringListBytes(int index) {
                return instance.getStringListBytes(index);
            }

            public Builder setStringList(
                    int index, String value) {
                // Must run before the private mutator; without it a message already handed out by
                // build() could be changed through this builder.
                copyOnWrite();
                ((ProtoLists) instance).setStringList(
                        index, value);
                return this;
            }

            public Builder addStringList(
                    String value) {
                copyOnWrite();
                ((ProtoLists) instance).addStringList(value);
                return this;
            }

            /**
             * Appends after any elements already present; use clearStringList first to replace the
             * contents.
             */
            public Builder addAllStringList(
                    Iterable<String> values) {
                copyOnWrite();
                ((ProtoLists) instance).addAllStringList(
                        values);
                return this;
            }

            public Builder clearStringList() {
                copyOnWrite();
                ((ProtoLists) instance).clearStringList();
                return this;
            }

            public Builder addStringListBytes(
                    ByteString value) {
                copyOnWrite();
                ((ProtoLists) instance).addStringListBytes(value);
                return this;
            }

            @Override
            public List<ByteString> getByteListList() {
                return Collections.unmodifiableList(
                        ((ProtoLists) instance).getByteListList());
            }

            @Override
            public int getByteListCount() {
                return instance.getByteListCount();
            }

            @Override
            public ByteString getByteList(int index) {
                return instance.getByteList(index);
            }

            public Builder setByteList(
                    int index, ByteString value) {
                copyOnWrite();
                ((ProtoLists) instance).setByteList(index, value);
                return this;
            }

            public Builder addByteList(ByteString value) {
                copyOnWrite();
                ((ProtoLists) instance).addByteList(value);
                return this;
            }

            public Builder addAllByteList(
                    Iterable<? extends ByteString> values) {
                copyOnWrite();
                ((ProtoLists) instance).addAllByteList(
                        values);
                return this;
            }

            public Builder clearByteList() {
                copyOnWrite();
                ((ProtoLists) instance).clearByteList();
                return this;
            }

            @Override
            public List<ProtoHomeApplianceGroup> getGroupListList() {
                return ((ProtoLists) instance).getGroupListList();
            }

            @Override
            public int getGroupListCount() {
                return instance.getGroupListCount();
            }

            @Override
            public ProtoHomeApplianceGroup getGroupList(int index) {
                return instance.getGroupList(index);
            }

            public Builder setGroupList(
                    int index, ProtoHomeApplianceGroup value) {
                copyOnWrite();
                ((ProtoLists) instance).setGroupList(index, value);
                return this;
            }

            public Builder addGroupList(ProtoHomeApplianceGroup value) {
                copyOnWrite();
                ((ProtoLists) instance).addGroupList(value);
                return this;
            }

            public Builder addAllGroupList(
                    Iterable<? extends ProtoHomeApplianceGroup> values) {
                copyOnWrite();
                ((ProtoLists) instance).addAllGroupList(
                        values);
                return this;
            }

            public Builder clearGroupList() {
                copyOnWrite();
                ((ProtoLists) instance).clearGroupList();
                return this;
            }

            @Override
            public List<PairedHomeAppliance.ProtoPairedHomeAppliance>
            getPairedHAListList() {
                return Collections.unmodifiableList(
                        ((ProtoLists) instance).getPairedHAListList());
            }

            @Override
            public int getPairedHAListCount() {
                return instance.getPairedHAListCount();
            }

            @Override
            public PairedHomeAppliance.ProtoPairedHomeAppliance getPairedHAList(int index) {
                return instance.getPairedHAList(index);
            }

            public Builder setPairedHAList(
                    int index, PairedHomeAppliance.ProtoPairedHomeAppliance value) {
                copyOnWrite();
                ((ProtoLists) instance).setPairedHAList(index, value);
                return this;
            }

            public Builder setPairedHAList(
                    int index,
                    PairedHomeAppliance.ProtoPairedHomeAppliance.Builder builderForValue) {
                copyOnWrite();
                ((ProtoLists) instance).setPairedHAList(index, builderForValue);
                return this;
            }

            public Builder addPairedHAList(PairedHomeAppliance.ProtoPairedHomeAppliance value) {
                copyOnWrite();
                ((ProtoLists) instance).addPairedHAList(value);
                return this;
            }

            public Builder addPairedHAList(
                    int index, PairedHomeAppliance.ProtoPairedHomeAppliance value) {
                copyOnWrite();
                ((ProtoLists) instance).addPairedHAList(index, value);
                return this;
            }

            public Builder addPairedHAList(
                    PairedHomeAppliance.ProtoPairedHomeAppliance.Builder builderForValue) {
                copyOnWrite();
                ((ProtoLists) instance).addPairedHAList(builderForValue);
                return this;
            }

            public Builder addPairedHAList(
                    int index,
                    PairedHomeAppliance.ProtoPairedHomeAppliance.Builder builderForValue) {
                copyOnWrite();
                ((ProtoLists) instance).addPairedHAList(index, builderForValue);
                return this;
            }

            public Builder addAllPairedHAList(
                    Iterable<? extends PairedHomeAppliance.ProtoPairedHomeAppliance> values) {
                copyOnWrite();
                ((ProtoLists) instance).addAllPairedHAList(
                        values);
                return this;
            }

            public Builder clearPairedHAList() {
                copyOnWrite();
                ((ProtoLists) instance).clearPairedHAList();
                return this;
            }

            public Builder removePairedHAList(int index) {
                copyOnWrite();
                ((ProtoLists) instance).removePairedHAList(index);
                return this;
            }

            @Override
            public List<PairableGroup.ProtoPairableGroup> getPairableGroupListList() {
                return Collections.unmodifiableList(
                        ((ProtoLists) instance).getPairableGroupListList());
            }

            @Override
            public int getPairableGroupListCount() {
                return instance.getPairableGroupListCount();
            }

            @Override
            public PairableGroup.ProtoPairableGroup getPairableGroupList(int index) {
                return instance.getPairableGroupList(index);
            }

            public Builder setPairableGroupList(
                    int index, PairableGroup.ProtoPairableGroup value) {
                copyOnWrite();
                ((ProtoLists) instance).setPairableGroupList(index, value);
                return this;
            }

            public Builder setPairableGroupList(
                    int index,
                    PairableGroup.ProtoPairableGroup.Builder builderForValue) {
                copyOnWrite();
                ((ProtoLists) instance).setPairableGroupList(index, builderForValue);
                return this;
            }

            public Builder addPairableGroupList(PairableGroup.ProtoPairableGroup value) {
                copyOnWrite();
                ((ProtoLists) instance).addPairableGroupList(value);
                return this;
            }

            public Builder addPairableGroupList(
                    int index, PairableGroup.ProtoPairableGroup value) {
                copyOnWrite();
                ((ProtoLists) instance).addPairableGroupList(index, value);
                return this;
            }

            public Builder addPairableGroupList(
                    PairableGroup.ProtoPairableGroup.Builder builderForValue) {
                copyOnWrite();
                ((ProtoLists) instance).addPairableGroupList(builderForValue);
                return this;
            }

            public Builder addPairableGroupList(
                    int index,
                    PairableGroup.ProtoPairableGroup.Builder builderForValue) {
                copyOnWrite();
                ((ProtoLists) instance).addPairableGroupList(index, builderForValue);
                return this;
            }

            public Builder addAllPairableGroupList(
                    Iterable<? extends PairableGroup.ProtoPairableGroup> values) {
                copyOnWrite();
                ((ProtoLists) instance).addAllPairableGroupList(
                        values);
                return this;
            }

            public Builder clearPairableGroupList() {
                copyOnWrite();
                ((ProtoLists) instance).clearPairableGroupList();
                return this;
            }

            public Builder removePairableGroupList(int index) {
                copyOnWrite();
                ((ProtoLists) instance).removePairableGroupList(index);
                return this;
            }

            @Override
            public List<StringPair> getStringMapList() {
                return Collections.unmodifiableList(
                        ((ProtoLists) instance).getStringMapList());
            }

            @Override
            public int getStringMapCount() {
                return instance.getStringMapCount();
            }

            @Override
            public StringPair getStringMap(int index) {
                return instance.getStringMap(index);
            }

            public Builder setStringMap(
                    int index, StringPair value) {
                copyOnWrite();
                ((ProtoLists) instance).setStringMap(index, value);
                return this;
            }

            public Builder setStringMap(
                    int index,
                    StringPair.Builder builderForValue) {
                copyOnWrite();
                ((ProtoLists) instance).setStringMap(index, builderForValue);
                return this;
            }

            public Builder addStringMap(StringPair value) {
                copyOnWrite();
                ((ProtoLists) instance).addStringMap(value);
                return this;
            }

            public Builder addStringMap(
                    int index, StringPair value) {
                copyOnWrite();
                ((ProtoLists) instance).addStringMap(index, value);
                return this;
            }

            public Builder addStringMap(
                    StringPair.Builder builderForValue) {
                copyOnWrite();
                ((ProtoLists) instance).addStringMap(builderForValue);
                return this;
            }

            public Builder addStringMap(
                    int index,
                    StringPair.Builder builderForValue) {
                copyOnWrite();
                ((ProtoLists) instance).addStringMap(index, builderForValue);
                return this;
            }

            public Builder addAllStringMap(
                    Iterable<? extends StringPair> values) {
                copyOnWrite();
                ((ProtoLists) instance).addAllStringMap(
                        values);
                return this;
            }

            public Builder clearStringMap() {
                copyOnWrite();
                ((ProtoLists) instance).clearStringMap();
                return this;
            }

            public Builder removeStringMap(int index) {
                copyOnWrite();
                ((ProtoLists) instance).removeStringMap(index);
                return this;
            }
        }

        /**
         * Single entry point the library calls for instance creation, freezing, merging, parsing,
         * parser lookup and initialization checks. Each case handles one MethodToInvoke value; any
         * other value ends in UnsupportedOperationException.
         */
        @Override
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0,
                Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    // Fresh message with empty lists, which the parse methods and builders fill.
                    return new ProtoLists();
                }
                case IS_INITIALIZED: {
                    // A non-null result is taken as initialized; with no required fields there is
                    // nothing to check.
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Freezes all six lists, so any later write through the private mutators must
                    // go through the ensure methods and work on a copy.
                    stringList_.makeImmutable();
                    byteList_.makeImmutable();
                    groupList_.makeImmutable();
                    pairedHAList_.makeImmutable();
                    pairableGroupList_.makeImmutable();
                    stringMap_.makeImmutable();
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    // Applies a library visitor field by field. Under merging, each list from
                    // other is appended to this one's; under equality checking, the lists are
                    // compared.
                    Visitor visitor = (Visitor) arg0;
                    ProtoLists other = (ProtoLists) arg1;
                    stringList_ = visitor.visitList(
                            stringList_, other.stringList_);
                    byteList_ = visitor.visitList(
                            byteList_, other.byteList_);
                    groupList_ = visitor.visitIntList(groupList_, other.groupList_);
                    pairedHAList_ = visitor.visitList(
                            pairedHAList_, other.pairedHAList_);
                    pairableGroupList_ = visitor.visitList(
                            pairableGroupList_, other.pairableGroupList_);
                    stringMap_ = visitor.visitList(
                            stringMap_, other.stringMap_);
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    // Rejects a null registry before any input is consumed.
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    try {
                        boolean done = false;
                        while (!done) {
                            // A tag combines field number times 8 with the wire type, so 10 is
                            // field 1 length-delimited and 24 is field 3 varint; readTag returns 0
                            // at the end of the input.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10: {
                                    // The string is read before the list is made mutable, so a
                                    // read failure leaves the list as it was.
                                    String s = input.readString();
                                    if (!stringList_.isModifiable()) {
                                        stringList_ =
                                                GeneratedMessageLite.mutableCopy(stringList_);
                                    }
                                    stringList_.add(s);
                                    break;
                                }
                                case 18: {
                                    if (!byteList_.isModifiable()) {
                                        byteList_ =
                                                GeneratedMessageLite.mutableCopy(byteList_);
                                    }
                                    byteList_.add(input.readBytes());
                                    break;
                                }
                                case 24: {
                                    if (!groupList_.isModifiable()) {
                                        groupList_ = GeneratedMessageLite.mutableCopy(groupList_);
                                    }
                                    // The unpacked form of field 3. A number with no matching enum
                                    // constant goes to the unknown fields through mergeVarintField
                                    // instead of groupList_, so it is kept for re-serialization
                                    // but never appears through getGroupList.
                                    int rawValue = input.readEnum();
                                    if (ProtoHomeApplianceGroup.forNumber(rawValue) == null) {
                                        super.mergeVarintField(3, rawValue);
                                    } else {
                                        groupList_.addInt(rawValue);
                                    }
                                    break;
                                }
                                case 26: {
                                    // packed encoding of the group list
                                    if (!groupList_.isModifiable()) {
                                        groupList_ = GeneratedMessageLite.mutableCopy(groupList_);
                                    }
                                    // A packed run is a byte length followed by varints. pushLimit
                                    // stops reads at that length, so a length of 2 with bytes 1
                                    // and 2 gives two values, each checked the same way as in the
                                    // unpacked case.
                                    int length = input.readRawVarint32();
                                    int oldLimit = input.pushLimit(length);
                                    while (input.getBytesUntilLimit() > 0) {
                                        int rawValue = input.readEnum();
                                        if (ProtoHomeApplianceGroup.forNumber(rawValue) == null) {
                                            super.mergeVarintField(3, rawValue);
                                        } else {
                                            groupList_.addInt(rawValue);
                                        }
                                    }
                                    // Restores the outer limit so the following tags are read from
                                    // the rest of the input.
                                    input.popLimit(oldLimit);
                                    break;
                                }
                                case 34: {
                                    if (!pairedHAList_.isModifiable()) {
                                        pairedHAList_ =
                                                GeneratedMessageLite.mutableCopy(pairedHAList_);
                                    }
                                    // readMessage reads the length prefix and then parses exactly
                                    // that many bytes with the nested type's parser, passing the
                                    // same registry on.
                                    pairedHAList_.add(
                                            input.readMessage(PairedHomeAppliance.ProtoPairedHomeAppliance.parser(), extensionRegistry));
                                    break;
                                }
                                case 42: {
                                    if (!pairableGroupList_.isModifiable()) {
                                        pairableGroupList_ =
                                                GeneratedMessageLite.mutableCopy(pairableGroupList_);
                                    }
                                    pairableGroupList_.add(
                                            input.readMessage(PairableGroup.ProtoPairableGroup.parser(), extensionRegistry));
                                    break;
                                }
                                case 50: {
                                    if (!stringMap_.isModifiable()) {
                                        stringMap_ =
                                                GeneratedMessageLite.mutableCopy(stringMap_);
                                    }
                                    stringMap_.add(
                                            input.readMessage(StringPair.parser(), extensionRegistry));
                                    break;
                                }
                                default: {
                                    // Unknown tags are kept in unknownFields for writeTo. A false
                                    // result means an end-group tag was reached, which ends this
                                    // message.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped in a RuntimeException because dynamicMethod declares no checked
                        // exceptions; setUnfinishedMessage attaches the partly filled instance.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                // The MERGE_FROM_STREAM case has no return and falls into this one, so a finished
                // merge returns DEFAULT_INSTANCE; the parsed data is in this instance, not in the
                // returned value.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Double-checked creation. The volatile read skips locking once the parser
                    // exists, and the second read under the lock keeps two threads from each
                    // installing a parser.
                    com.google.protobuf.Parser<ProtoLists> parser = PARSER;
                    if (parser == null) {
                        synchronized (ProtoLists.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER =
                                        parser =
                                                new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    // Always reports initialized, since the message has no required fields.
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    // Nothing to record, because the initialized result above never changes.
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        /**
         * Volatile so a thread that sees a non-null parser also sees it fully constructed.
         */
        private static volatile com.google.protobuf.Parser<ProtoLists> PARSER;

        public static ProtoLists getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ProtoLists> parser() {
            // getParserForType goes through the GET_PARSER case, so the parser is created on first
            // use.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Read contract for a key and value pair. The has methods report presence separately from
     * content, so an unset key and a key set to empty text can be told apart.
     */
    public interface StringPairOrBuilder extends
            MessageLiteOrBuilder {

        boolean hasKey();

        String getKey();

        ByteString
        getKeyBytes();

        boolean hasValue();

        String getValue();

        ByteString
        getValueBytes();
    }

    /**
     * Message with two optional strings whose presence is tracked in bitField. writeTo,
     * getSerializedSize and merging all consult those bits rather than the string contents.
     */
    public static final class StringPair extends
            GeneratedMessageLite<
                    StringPair, StringPair.Builder> implements
            StringPairOrBuilder {
        /**
         * Shared empty prototype for parsing and builders, made immutable in the static block.
         */
        private static final StringPair DEFAULT_INSTANCE;

        static {
            DEFAULT_INSTANCE = new StringPair();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Bit 0x1 records that key was set and bit 0x2 that value was set; the setters, clears,
         * parse path and merge are the code shown changing it.
         */
        private int bitField;
        public static final int KEY_FIELD_NUMBER = 1;
        private String key_;
        public static final int VALUE_FIELD_NUMBER = 2;
        private String value_;

        private StringPair() {
            // Both strings start non-null, so the getters can return them without null checks even
            // when nothing was set.
            key_ = "";
            value_ = "";
        }


        @Override
        public boolean hasKey() {
            // True after setKey, setKeyBytes, a parsed field 1 or a merge from a pair that had a
            // key, even if the key text is empty.
            return (bitField & 0x00000001) == 0x00000001;
        }


        @Override
        public String getKey() {
            return key_;
        }


        @Override
        public ByteString
        getKeyBytes() {
            // Encodes on each call and returns a new ByteString each time.
            return ByteString.copyFromUtf8(key_);
        }


        private void setKey(
                String value) {
            Objects.requireNonNull(value);
            // Sets the presence bit whatever the text is, so even an empty key is written by
            // writeTo.
            bitField |= 0x00000001;
            key_ = value;
        }


        private void clearKey() {
            // Clears the bit first and then resets the text to the default instance's key, so
            // hasKey and getKey both stop reporting the old key.
            bitField &= ~0x00000001;
            key_ = getDefaultInstance().getKey();
        }


        private void setKeyBytes(
                ByteString value) {
            Objects.requireNonNull(value);
            bitField |= 0x00000001;
            // Keeps only the decoded string; getKeyBytes re-encodes it on every call.
            key_ = value.toStringUtf8();
        }

        @Override
        public boolean hasValue() {
            return (bitField & 0x00000002) == 0x00000002;
        }


        @Override
        public String getValue() {
            return value_;
        }


        @Override
        public ByteString
        getValueBytes() {
            return ByteString.copyFromUtf8(value_);
        }


        private void setValue(
                String value) {
            Objects.requireNonNull(value);
            // Marks the value present regardless of its text, like setKey does for the key.
            bitField |= 0x00000002;
            value_ = value;
        }


        private void clearValue() {
            // Clears the presence bit and restores the default instance's value.
            bitField &= ~0x00000002;
            value_ = getDefaultInstance().getValue();
        }


        private void setValueBytes(
                ByteString value) {
            Objects.requireNonNull(value);
            bitField |= 0x00000002;
            value_ = value.toStringUtf8();
        }

        /**
         * Writes only the fields whose presence bit is set, key before value, then any unknown
         * fields.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (((bitField & 0x00000001) == 0x00000001)) {
                output.writeString(1, getKey());
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                output.writeString(2, getValue());
            }
            unknownFields.writeTo(output);
        }

        /**
         * Counts only present fields. For example, a present key "ab" with no value costs 1 tag
         * byte, 1 length byte and 2 data bytes, 4 in all, plus unknown fields.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeStringSize(1, getKey());
            }
            if (((bitField & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeStringSize(2, getValue());
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        public static StringPair parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static StringPair parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static StringPair parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static StringPair parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static StringPair parseFrom(
                InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static StringPair parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static StringPair parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static StringPair parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static StringPair parseFrom(
                com.google.protobuf.CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static StringPair parseFrom(
                com.google.protobuf.CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static StringPair parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static StringPair parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Builder newBuilder() {
            // Starts a builder on a fresh mutable pair with neither bit set.
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(StringPair prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }


        /**
         * Mutators call copyOnWrite and then the pair's private setter or clear, and return this
         * for chaining; getters read the builder's current instance.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        StringPair, Builder> implements
                StringPairOrBuilder {
            private Builder() {
                super(DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasKey() {
                return instance.hasKey();
            }

            @Override
            public String getKey() {
                return instance.getKey();
            }

            @Override
            public ByteString
            getKeyBytes() {
                return instance.getKeyBytes();
            }


            public Builder setKey(
                    String value) {
                // Must run first so a pair already returned by build() keeps its key.
                copyOnWrite();
                ((StringPair) instance).setKey(value);
                return this;
            }


            public Builder clearKey() {
                copyOnWrite();
                ((StringPair) instance).clearKey();
                return this;
            }


            public Builder setKeyBytes(
                    ByteString value) {
                copyOnWrite();
                ((StringPair) instance).setKeyBytes(value);
                return this;
            }

            @Override
            public boolean hasValue() {
                return instance.hasValue();
            }

            @Override
            public String getValue() {
                return instance.getValue();
            }

            @Override
            public ByteString
            getValueBytes() {
                return instance.getValueBytes();
            }

            public Builder setValue(
                    String value) {
                copyOnWrite();
                ((StringPair) instance).setValue(value);
                return this;
            }

            public Builder clearValue() {
                copyOnWrite();
                ((StringPair) instance).clearValue();
                return this;
            }

            public Builder setValueBytes(
                    ByteString value) {
                copyOnWrite();
                ((StringPair) instance).setValueBytes(value);
                return this;
            }
        }

        @Override
        @SuppressWarnings({
                "unchecked", "fallthrough"
        })
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0,
                Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new StringPair();
                }
                case IS_INITIALIZED: {
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE: {
                    // Nothing to freeze, because both fields hold immutable strings.
                    return null;
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    StringPair other = (StringPair) arg1;
                    // visitString receives both presence flags, so under merging a field present
                    // in other replaces this one's and an absent one leaves it alone.
                    key_ = visitor.visitString(
                            hasKey(), key_,
                            other.hasKey(), other.key_);
                    value_ = visitor.visitString(
                            hasValue(), value_,
                            other.hasValue(), other.value_);
                    // Identity test against the library's merge visitor singleton, so only a merge
                    // adds other's presence bits; other visitors leave bitField as it is.
                    if (visitor ==
                            GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        bitField |= other.bitField;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM: {
                    com.google.protobuf.CodedInputStream input =
                            (com.google.protobuf.CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    if (extensionRegistry == null) {
                        throw new NullPointerException();
                    }
                    try {
                        boolean done = false;
                        while (!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10: {
                                    // Sets the presence bit for any string read, even an empty
                                    // one. If field 1 appears more than once, the last occurrence
                                    // wins.
                                    String s = input.readString();
                                    bitField |= 0x00000001;
                                    key_ = s;
                                    break;
                                }
                                case 18: {
                                    // Same rule for field 2: the last value read wins and the
                                    // presence bit is set.
                                    String s = input.readString();
                                    bitField |= 0x00000002;
                                    value_ = s;
                                    break;
                                }
                                default: {
                                    // Unknown tags are kept for re-serialization; a false result
                                    // means an end-group tag ended the message.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped because dynamicMethod cannot throw checked exceptions; the
                        // partial pair is attached to the error.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
                // Also reached by falling through from MERGE_FROM_STREAM once the loop ends, so a
                // finished merge returns DEFAULT_INSTANCE.
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    // Lazy double-checked creation on the volatile PARSER, with the same pattern
                    // and reasons as in ProtoLists.
                    com.google.protobuf.Parser<StringPair> parser = PARSER;
                    if (parser == null) {
                        synchronized (StringPair.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER =
                                        parser =
                                                new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                                        DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                }
                case GET_MEMOIZED_IS_INITIALIZED: {
                    // No required fields, so the pair always counts as initialized.
                    return (byte) 1;
                }
                case SET_MEMOIZED_IS_INITIALIZED: {
                    return null;
                }
            }
            throw new UnsupportedOperationException();
        }

        private static volatile com.google.protobuf.Parser<StringPair> PARSER;

        public static StringPair getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<StringPair> parser() {
            // Returns the lazily created parser through getParserForType, which reaches the
            // GET_PARSER case above.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}

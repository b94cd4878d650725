/*
 * Defines two protobuf-lite message types with their builders. ProtoAllWifiNetworks carries a
 * repeated field 1 of ProtoWifiNetworks entries, and each entry carries an optional string ssid
 * (field 1) and an optional int32 rssi (field 2). Bytes enter through the static parseFrom
 * overloads, which pass DEFAULT_INSTANCE to GeneratedMessageLite; that class then calls back into
 * dynamicMethod, which reads tags under MERGE_FROM_STREAM. Changes go through each Builder, which
 * calls copyOnWrite() and then a private mutator on its instance. writeTo and getSerializedSize
 * emit fields in field-number order, followed by unknown fields.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Parser;
import com.google.protobuf.Internal;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Serves only as a holder for the nested message types, and the private constructor keeps it from
 * being instantiated outside this class.
 */
public final class WifiNetworks {

    private WifiNetworks () {
    }

    /**
     * The body is empty, so no extensions are added to the registry passed in.
     */
    public static void registerAllExtensions (ExtensionRegistryLite registry) {
    }

    /**
     * These are the read-only accessors shared by ProtoAllWifiNetworks and its Builder, so callers
     * can read either one through the same type.
     */
    public interface ProtoAllWifiNetworksOrBuilder extends MessageLiteOrBuilder {

        java.util.List<WifiNetworks.ProtoWifiNetworks> getWifiNetworksList ();

        WifiNetworks.ProtoWifiNetworks getWifiNetworks (int index);

        int getWifiNetworksCount ();

    }

    /**
     * This message holds an ordered list of ProtoWifiNetworks under field number 1. All mutators
     * are private and are reached only from the nested Builder, after copyOnWrite().
     */
    public static final class ProtoAllWifiNetworks extends GeneratedMessageLite<WifiNetworks.ProtoAllWifiNetworks, WifiNetworks.ProtoAllWifiNetworks.Builder> implements WifiNetworks.ProtoAllWifiNetworksOrBuilder {
        /**
         * Every new instance starts with the shared empty list, including DEFAULT_INSTANCE and
         * those made under NEW_MUTABLE_INSTANCE. ensureWifiNetworksMutable replaces that list on
         * the first change.
         */
        private ProtoAllWifiNetworks () {
            wifiNetworks = GeneratedMessageLite.emptyProtobufList();
        }

        /**
         * The literal 1 in writeTo and getSerializedSize and the tag 10 in parsing all encode this
         * number, since (1 << 3) | 2 = 10 for a length-delimited field. All four places must
         * change together.
         */
        public static final int WIFI_NETWORKS_FIELD_NUMBER = 1;
        /**
         * The list starts as the result of emptyProtobufList(). It is swapped before mutation whenever isModifiable() is
         * false.
         */
        private Internal.ProtobufList<ProtoWifiNetworks> wifiNetworks;

        private void ensureWifiNetworksMutable () {
            // Every mutator calls this first. When isModifiable() is false, the list is replaced by the
            // result of mutableCopy before any change is made.
            if ( !wifiNetworks.isModifiable() ) {
                wifiNetworks = GeneratedMessageLite.mutableCopy(wifiNetworks);
            }
        }

        @Override
        public List<ProtoWifiNetworks> getWifiNetworksList () {
            // The caller gets the current list object itself. A later mutableCopy or clear
            // replaces the field, after which the caller's list no longer tracks this instance.
            return wifiNetworks;
        }

        /**
         * This returns the same list object as getWifiNetworksList, typed through the OrBuilder
         * interface, and no conversion takes place.
         */
        public List<? extends WifiNetworks.ProtoWifiNetworksOrBuilder> getWifiNetworksOrBuilderList () {
            return wifiNetworks;
        }

        @Override
        public int getWifiNetworksCount () {
            return wifiNetworks.size();
        }

        @Override
        public ProtoWifiNetworks getWifiNetworks (int index) {
            // The list checks the index, and any index outside 0 to size minus one throws
            // IndexOutOfBoundsException.
            return wifiNetworks.get(index);
        }

        public ProtoWifiNetworksOrBuilder getWifiNetworksOrBuilder (int index) {
            return wifiNetworks.get(index);
        }

        /**
         * Null is rejected before the list is touched. set only replaces an existing slot and
         * never grows the list.
         */
        private void setWifiNetworksItem (int index, WifiNetworks.ProtoWifiNetworks value) {
            Objects.requireNonNull(value);
            ensureWifiNetworksMutable();
            wifiNetworks.set(index, value);
        }

        /**
         * This calls build() once and stores the resulting message. There is no null check of its
         * own, so a null builder fails with NullPointerException when build() is called.
         */
        private void setWifiNetworksBuilder (int index, WifiNetworks.ProtoWifiNetworks.Builder builderForValue) {
            ensureWifiNetworksMutable();
            wifiNetworks.set(index, builderForValue.build());
        }

        /**
         * This appends at the end. Duplicates are allowed, so adding the same entry twice gives
         * two elements, and both are serialized.
         */
        private void addWifiNetworksItem (WifiNetworks.ProtoWifiNetworks value) {
            Objects.requireNonNull(value);
            ensureWifiNetworksMutable();
            wifiNetworks.add(value);
        }

        /**
         * Later entries shift up, and an index equal to size appends. For example, with [A, B],
         * inserting at 1 gives [A, value, B].
         */
        private void insertWifiNetworks (int index, WifiNetworks.ProtoWifiNetworks value) {
            Objects.requireNonNull(value);
            ensureWifiNetworksMutable();
            wifiNetworks.add(index, value);
        }

        /**
         * The entry is built from the builder at call time and then appended, in the same way as
         * addWifiNetworksItem.
         */
        private void addWifiNetworksBuilder (WifiNetworks.ProtoWifiNetworks.Builder builderForValue) {
            ensureWifiNetworksMutable();
            wifiNetworks.add(builderForValue.build());
        }

        private void insertWifiNetworksBuilder (int index, WifiNetworks.ProtoWifiNetworks.Builder builderForValue) {
            ensureWifiNetworksMutable();
            wifiNetworks.add(index, builderForValue.build());
        }

        /**
         * Elements are appended after any existing entries, in the iteration order of values.
         */
        private void addAllWifiNetworksInternal (Iterable<? extends WifiNetworks.ProtoWifiNetworks> values) {
            ensureWifiNetworksMutable();
            // The list is made mutable first, then the values are appended through AbstractMessageLite.addAll.
            com.google.protobuf.AbstractMessageLite.addAll(values, wifiNetworks);
        }

        /**
         * After clearing, the field again holds the shared empty list, so the next add goes
         * through mutableCopy again.
         */
        private void clearWifiNetworks3 () {
            // Clearing assigns a fresh list from emptyProtobufList() rather than emptying the current one, so
            // lists already handed out are not altered.
            wifiNetworks = GeneratedMessageLite.emptyProtobufList();
        }

        /**
         * Later entries shift down by one. An out-of-range index throws from remove, after
         * ensureWifiNetworksMutable has already run.
         */
        private void removeWifiNetworks3 (int index) {
            ensureWifiNetworksMutable();
            wifiNetworks.remove(index);
        }

        @Override
        public void writeTo (CodedOutputStream output) throws IOException {
            // Each entry is written as tag 10, then a varint length, then the entry's own bytes,
            // in list order. An empty list writes nothing for field 1.
            for ( int i = 0; (i < wifiNetworks.size()); ++i )
                output.writeMessage(1, wifiNetworks.get(i));
            // Unknown fields kept from parsing are written after the known fields, so they survive
            // a parse-then-serialize round trip.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize () {
            // memoizedSerializedSize holds -1 until the size is computed. After that, the stored
            // total is returned without walking the list again.
            int size = this.memoizedSerializedSize;
            if ( size != -1 ) return size;
            size = 0;
            for ( int i = 0; (i < wifiNetworks.size()); ++i )
                size += CodedOutputStream.computeMessageSize(1, wifiNetworks.get(i));
            // Unknown-field bytes are added before the total is cached, so it matches what writeTo
            // emits.
            return this.memoizedSerializedSize = size + unknownFields.getSerializedSize();
        }

        /**
         * This overload and every parseFrom and parseDelimitedFrom overload after it only forward
         * to GeneratedMessageLite with DEFAULT_INSTANCE as the prototype. The field reading
         * happens in dynamicMethod under MERGE_FROM_STREAM.
         */
        public static WifiNetworks.ProtoAllWifiNetworks parseFrom (ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WifiNetworks.ProtoAllWifiNetworks parseFrom (ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WifiNetworks.ProtoAllWifiNetworks parseFrom (byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WifiNetworks.ProtoAllWifiNetworks parseFrom (byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WifiNetworks.ProtoAllWifiNetworks parseFrom (InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WifiNetworks.ProtoAllWifiNetworks parseFrom (InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * A varint length prefix is read first, then exactly that many bytes, so several messages
         * can be read back to back from one stream.
         */
        public static WifiNetworks.ProtoAllWifiNetworks parseDelimitedFrom (InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static WifiNetworks.ProtoAllWifiNetworks parseDelimitedFrom (InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WifiNetworks.ProtoAllWifiNetworks parseFrom (ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WifiNetworks.ProtoAllWifiNetworks parseFrom (ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WifiNetworks.ProtoAllWifiNetworks parseFrom (com.google.protobuf.CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WifiNetworks.ProtoAllWifiNetworks parseFrom (com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * DEFAULT_INSTANCE creates the builder through the NEW_BUILDER case of dynamicMethod. The
         * cast is needed because createBuilder is typed on the base class.
         */
        public static WifiNetworks.ProtoAllWifiNetworks.Builder newBuilder () {
            return (WifiNetworks.ProtoAllWifiNetworks.Builder) DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * The builder starts with prototype's entries, so it can be changed and rebuilt while
         * prototype itself is left as is.
         */
        public static WifiNetworks.ProtoAllWifiNetworks.Builder newBuilder (WifiNetworks.ProtoAllWifiNetworks prototype) {
            return (WifiNetworks.ProtoAllWifiNetworks.Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * This is the mutable front for ProtoAllWifiNetworks. Every changing method returns this
         * for chaining and applies its change to instance after copyOnWrite().
         */
        public static final class Builder extends GeneratedMessageLite.Builder<WifiNetworks.ProtoAllWifiNetworks, WifiNetworks.ProtoAllWifiNetworks.Builder> implements WifiNetworks.ProtoAllWifiNetworksOrBuilder {

            /**
             * The constructor is private, so builders are obtained only through the two newBuilder
             * methods.
             */
            private Builder () {
                super(WifiNetworks.ProtoAllWifiNetworks.DEFAULT_INSTANCE);
            }

            @Override
            public List<WifiNetworks.ProtoWifiNetworks> getWifiNetworksList () {
                // The builder hands out a read-only view. Changes must go through the Builder
                // methods, each of which calls copyOnWrite() first.
                return Collections.unmodifiableList( ((WifiNetworks.ProtoAllWifiNetworks) instance).getWifiNetworksList() );
            }

            @Override
            public int getWifiNetworksCount () {
                // Count and element reads go straight to instance without copyOnWrite(), because
                // they do not change it.
                return instance.getWifiNetworksCount();
            }

            @Override
            public WifiNetworks.ProtoWifiNetworks getWifiNetworks (int index) {
                return instance.getWifiNetworks(index);
            }

            public WifiNetworks.ProtoAllWifiNetworks.Builder setWifiNetworks (int index, WifiNetworks.ProtoWifiNetworks value) {
                // copyOnWrite() runs before every change, and the change is then applied to instance.
                copyOnWrite();
                ((WifiNetworks.ProtoAllWifiNetworks) instance).setWifiNetworksItem(index, value);
                return this;
            }

            /**
             * In this overload, setWifiNetworksBuilder calls build() on the given builder after
             * copyOnWrite() has run.
             */
            public WifiNetworks.ProtoAllWifiNetworks.Builder setWifiNetworks (int index, WifiNetworks.ProtoWifiNetworks.Builder builderForValue) {
                copyOnWrite();
                ((WifiNetworks.ProtoAllWifiNetworks) instance).setWifiNetworksBuilder(index, builderForValue);
                return this;
            }

            /**
             * This appends at the end. In the indexed overloads below, index is an insert
             * position, not a slot to replace.
             */
            public WifiNetworks.ProtoAllWifiNetworks.Builder addWifiNetworks (WifiNetworks.ProtoWifiNetworks value) {
                copyOnWrite();
                ((WifiNetworks.ProtoAllWifiNetworks) instance).addWifiNetworksItem(value);
                return this;
            }

            /**
             * For example, with entries [A, B] and index 0, the result is [value, A, B].
             */
            public WifiNetworks.ProtoAllWifiNetworks.Builder addWifiNetworks (int index, WifiNetworks.ProtoWifiNetworks value) {
                copyOnWrite();
                ((WifiNetworks.ProtoAllWifiNetworks) instance).insertWifiNetworks(index, value);
                return this;
            }

            /**
             * The entry is built from builderForValue inside addWifiNetworksBuilder and appended
             * at the end.
             */
            public WifiNetworks.ProtoAllWifiNetworks.Builder addWifiNetworks (WifiNetworks.ProtoWifiNetworks.Builder builderForValue) {
                copyOnWrite();
                ((WifiNetworks.ProtoAllWifiNetworks) instance).addWifiNetworksBuilder(builderForValue);
                return this;
            }

            public WifiNetworks.ProtoAllWifiNetworks.Builder addWifiNetworks (int index, WifiNetworks.ProtoWifiNetworks.Builder builderForValue) {
                copyOnWrite();
                ((WifiNetworks.ProtoAllWifiNetworks) instance).insertWifiNetworksBuilder(index, builderForValue);
                return this;
            }

            /**
             * All of values are appended after any existing entries, through
             * addAllWifiNetworksInternal.
             */
            public WifiNetworks.ProtoAllWifiNetworks.Builder addAllWifiNetworks (Iterable<? extends WifiNetworks.ProtoWifiNetworks> values) {
                copyOnWrite();
                ((WifiNetworks.ProtoAllWifiNetworks) instance).addAllWifiNetworksInternal(values);
                return this;
            }

            /**
             * The builder is left with no entries, and later adds start a fresh list.
             */
            public WifiNetworks.ProtoAllWifiNetworks.Builder clearWifiNetworks () {
                copyOnWrite();
                ((WifiNetworks.ProtoAllWifiNetworks) instance).clearWifiNetworks3();
                return this;
            }

            /**
             * One entry is removed, so every entry after it moves down one index.
             */
            public WifiNetworks.ProtoAllWifiNetworks.Builder removeWifiNetworks (int index) {
                copyOnWrite();
                ((WifiNetworks.ProtoAllWifiNetworks) instance).removeWifiNetworks3(index);
                return this;
            }

        }

        /**
         * GeneratedMessageLite uses this as its single dispatch point to create instances and
         * builders, freeze, visit, parse, and look up the default instance and parser. Any
         * MethodToInvoke not matched falls out of the switch to UnsupportedOperationException.
         */
        @Override
        protected final Object dynamicMethod (GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch ( method ) {

                case NEW_MUTABLE_INSTANCE:
                    // This returns a fresh instance holding the shared empty list, ready to be
                    // filled by parsing or copying.
                    return new ProtoAllWifiNetworks();

                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;

                case MAKE_IMMUTABLE:
                    // The list is frozen here, so later changes must go through mutableCopy. This
                    // is why ensureWifiNetworksMutable and the parse loop both check
                    // isModifiable().
                    wifiNetworks.makeImmutable();
                    return null;

                case NEW_BUILDER:
                    return new WifiNetworks.ProtoAllWifiNetworks.Builder();

                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    WifiNetworks.ProtoAllWifiNetworks other = (WifiNetworks.ProtoAllWifiNetworks) arg1;
                    // The visitor decides how this list and other's list combine, and its result
                    // replaces the field.
                    wifiNetworks = visitor.visitList(this.wifiNetworks, other.wifiNetworks);
                    GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;

                case MERGE_FROM_STREAM:
                    com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    Objects.requireNonNull(extensionRegistry);
                    // Each pass reads one tag. The loop ends on tag 0 or when parseUnknownField
                    // returns false.
                    boolean done = false;
                    while ( !done ) {
                        try {
                            int tag = input.readTag();
                            switch ( tag ) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    // This is the same check as ensureWifiNetworksMutable, done
                                    // inline. It must run before add, because a list for which isModifiable()
                                    // is false is not added to directly.
                                    if ( !wifiNetworks.isModifiable() ) wifiNetworks = GeneratedMessageLite.mutableCopy(wifiNetworks);
                                    // Each occurrence of tag 10 appends one entry, parsed with the
                                    // ProtoWifiNetworks parser, so entries keep their wire order.
                                    // For example, two occurrences give a list of two.
                                    wifiNetworks.add(input.readMessage(WifiNetworks.ProtoWifiNetworks.parser(), extensionRegistry));
                                    break;
                                default:
                                    // Unknown tags go to parseUnknownField. A false result ends parsing early
                                    // without an error.
                                    if ( !parseUnknownField(tag, input) ) done = true;
                            }
                        }
                        catch ( InvalidProtocolBufferException e ) {
                            // The partly filled message is attached to the exception, so the
                            // caller can see what was read before the failure. Wrapping in
                            // RuntimeException lets it leave dynamicMethod, which declares no
                            // checked exceptions.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        }
                        catch ( IOException e ) {
                            // Plain I/O errors become InvalidProtocolBufferException with the same
                            // message, so both kinds of error reach the caller in one form.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;

                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;

                case GET_PARSER:
                    // This is double-checked locking. With the volatile PARSER and the class-level
                    // lock, one parser is created even if several threads ask at once, and later
                    // calls skip the lock.
                    if ( PARSER == null ) {
                        synchronized (WifiNetworks.ProtoAllWifiNetworks.class) {
                            if ( PARSER == null ) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;

                case GET_MEMOIZED_IS_INITIALIZED:
                    // The value 1 is returned without checking any field, so the message always
                    // counts as initialized.
                    return Byte.valueOf((byte) 1);

                case SET_MEMOIZED_IS_INITIALIZED:
                    // Nothing is stored, because the answer in GET_MEMOIZED_IS_INITIALIZED is
                    // fixed.
                    return null;

            }
            throw new UnsupportedOperationException();
        }

        private static final ProtoAllWifiNetworks DEFAULT_INSTANCE;
        static {
            // The default instance is created once when the class loads. makeImmutable() is called on it
            // before any other code can reach it.
            DEFAULT_INSTANCE = new ProtoAllWifiNetworks();
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * This is the shared frozen instance with an empty list, and it is also the prototype that
         * every parse and newBuilder call starts from.
         */
        public static WifiNetworks.ProtoAllWifiNetworks getDefaultInstance () {
            return DEFAULT_INSTANCE;
        }

        /**
         * The field is filled lazily under GET_PARSER. It is volatile so that a parser assigned by
         * one thread is seen fully constructed by other threads.
         */
        private static volatile Parser<WifiNetworks.ProtoAllWifiNetworks> PARSER;
        public static Parser<WifiNetworks.ProtoAllWifiNetworks> parser () {
            // getParserForType reaches the GET_PARSER case of dynamicMethod, so the first call
            // creates the parser.
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

    /**
     * These are the read-only accessors shared by ProtoWifiNetworks and its Builder. The has
     * methods report whether a field is present, separately from its value.
     */
    public interface ProtoWifiNetworksOrBuilder extends MessageLiteOrBuilder {

        boolean hasSsid ();

        String getSsid ();

        ByteString getSsidBytes ();

        boolean hasRssi ();

        int getRssi ();

    }

    /**
     * This is one list entry with two optional fields. Their presence is tracked in bitField0: bit
     * value 1 for ssid and bit value 2 for rssi.
     */
    public static final class ProtoWifiNetworks extends GeneratedMessageLite<WifiNetworks.ProtoWifiNetworks, WifiNetworks.ProtoWifiNetworks.Builder> implements WifiNetworks.ProtoWifiNetworksOrBuilder {
        private ProtoWifiNetworks () {
            // ssid is non-null before any field is set, so getSsid and getSsidBytes have a string
            // to return from the start.
            ssid = "";
        }

        /**
         * Bit 1 is set by setSsid2, setSsidBytes2 and parsing tag 10, and bit 2 by setRssi2 and
         * parsing tag 16. For example, with both fields set the value is 3.
         */
        private int bitField0;
        public static final int SSID_FIELD_NUMBER = 1;
        private String ssid;

        @Override
        public boolean hasSsid () {
            // This checks presence, not content. After setSsid with an empty string it still
            // returns true, and writeTo emits the field.
            return ((bitField0 & 1) == 1);
        }

        @Override
        public String getSsid () {
            return ssid;
        }

        @Override
        public ByteString getSsidBytes () {
            // The string is encoded as UTF-8 on each call, and a new ByteString is built each
            // time.
            return ByteString.copyFromUtf8(ssid);
        }

        /**
         * Null is rejected before the presence bit is set, so a failed call leaves bitField0
         * unchanged.
         */
        private void setSsid2 (String value) {
            Objects.requireNonNull(value);
            bitField0 |= 1;
            ssid = value;
        }

        private void clearSsid2 () {
            // -2 has every bit set except the lowest, so only the ssid bit is cleared. For
            // example, 3 & -2 = 2, which keeps rssi marked as present.
            bitField0 = (bitField0 & -2);
            // The value is restored from the default instance, whose ssid was set in the
            // constructor.
            ssid = getDefaultInstance().getSsid();
        }

        private void setSsidBytes2 (ByteString value) {
            Objects.requireNonNull(value);
            bitField0 |= 1;
            // The bytes are decoded as UTF-8 and stored as a String. getSsidBytes later encodes
            // again from that String.
            ssid = value.toStringUtf8();
        }

        public static final int RSSI_FIELD_NUMBER = 2;
        private int rssi;

        @Override
        public boolean hasRssi () {
            // Only the second bit is tested, so an rssi of 0 can still count as present.
            return ((bitField0 & 2) == 2);
        }

        @Override
        public int getRssi () {
            return rssi;
        }

        private void setRssi2 (int value) {
            // Any int is accepted, including negatives, and there is no range check.
            bitField0 |= 2;
            rssi = value;
        }

        private void clearRssi2 () {
            // -3 clears only the rssi bit. For example, 3 & -3 = 1, so ssid stays present.
            bitField0 = (bitField0 & -3);
            rssi = 0;
        }

        @Override
        public void writeTo (CodedOutputStream output) throws IOException {
            // A field is written only when its presence bit is set, in field-number order, so an
            // absent field adds no bytes.
            if ( ((bitField0 & 1) == 1) )
                output.writeString(1, this.getSsid());
            // An int32 is written as a varint, so a negative rssi takes ten bytes after its
            // one-byte tag.
            if ( ((bitField0 & 2) == 2) )
                output.writeInt32(2, rssi);
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize () {
            int size = this.memoizedSerializedSize;
            if ( size != -1 ) return size;
            size = 0;
            // For example, ssid "ab" with rssi -50 gives (1 + 1 + 2) + (1 + 10) = 15 bytes, before
            // unknown fields are added.
            if ( ((bitField0 & 1) == 1) )
                size += CodedOutputStream.computeStringSize(1, this.getSsid());
            if ( ((bitField0 & 2) == 2) )
                size += CodedOutputStream.computeInt32Size(2, rssi);
            return this.memoizedSerializedSize = size + unknownFields.getSerializedSize();
        }

        /**
         * This overload and every parse overload after it forward to GeneratedMessageLite with
         * DEFAULT_INSTANCE. The fields are read in MERGE_FROM_STREAM below.
         */
        public static WifiNetworks.ProtoWifiNetworks parseFrom (ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WifiNetworks.ProtoWifiNetworks parseFrom (ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WifiNetworks.ProtoWifiNetworks parseFrom (byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WifiNetworks.ProtoWifiNetworks parseFrom (byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WifiNetworks.ProtoWifiNetworks parseFrom (InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WifiNetworks.ProtoWifiNetworks parseFrom (InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WifiNetworks.ProtoWifiNetworks parseDelimitedFrom (InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static WifiNetworks.ProtoWifiNetworks parseDelimitedFrom (InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WifiNetworks.ProtoWifiNetworks parseFrom (ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WifiNetworks.ProtoWifiNetworks parseFrom (ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WifiNetworks.ProtoWifiNetworks parseFrom (com.google.protobuf.CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WifiNetworks.ProtoWifiNetworks parseFrom (com.google.protobuf.CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The builder is created through the NEW_BUILDER case of dynamicMethod on
         * DEFAULT_INSTANCE.
         */
        public static WifiNetworks.ProtoWifiNetworks.Builder newBuilder () {
            return (WifiNetworks.ProtoWifiNetworks.Builder) DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * The builder starts with prototype's present fields and values, and prototype itself is
         * left as is.
         */
        public static WifiNetworks.ProtoWifiNetworks.Builder newBuilder (WifiNetworks.ProtoWifiNetworks prototype) {
            return (WifiNetworks.ProtoWifiNetworks.Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * This is the mutable front for ProtoWifiNetworks. Each setter and clear runs
         * copyOnWrite() first, then the matching private method on instance, and returns this.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<WifiNetworks.ProtoWifiNetworks, WifiNetworks.ProtoWifiNetworks.Builder> implements WifiNetworks.ProtoWifiNetworksOrBuilder {

            private Builder () {
                super(WifiNetworks.ProtoWifiNetworks.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasSsid () {
                // Reads delegate to instance with no copy, because they change nothing.
                return instance.hasSsid();
            }

            @Override
            public String getSsid () {
                return instance.getSsid();
            }

            @Override
            public ByteString getSsidBytes () {
                return instance.getSsidBytes();
            }

            public WifiNetworks.ProtoWifiNetworks.Builder setSsid (String value) {
                // copyOnWrite() runs first, so a message already built from this builder keeps its
                // old ssid.
                copyOnWrite();
                ((WifiNetworks.ProtoWifiNetworks) instance).setSsid2(value);
                return this;
            }

            public WifiNetworks.ProtoWifiNetworks.Builder clearSsid () {
                copyOnWrite();
                ((WifiNetworks.ProtoWifiNetworks) instance).clearSsid2();
                return this;
            }

            /**
             * This sets the same presence bit as setSsid. Only the stored form differs, since the
             * bytes are decoded to a String.
             */
            public WifiNetworks.ProtoWifiNetworks.Builder setSsidBytes (ByteString value) {
                copyOnWrite();
                ((WifiNetworks.ProtoWifiNetworks) instance).setSsidBytes2(value);
                return this;
            }

            @Override
            public boolean hasRssi () {
                return instance.hasRssi();
            }

            @Override
            public int getRssi () {
                return instance.getRssi();
            }

            /**
             * The value and its presence bit are set together, so hasRssi returns true afterwards
             * even for 0.
             */
            public WifiNetworks.ProtoWifiNetworks.Builder setRssi (int value) {
                copyOnWrite();
                ((WifiNetworks.ProtoWifiNetworks) instance).setRssi2(value);
                return this;
            }

            /**
             * Both the presence bit and the value go back to their defaults, so hasRssi returns
             * false and getRssi returns 0.
             */
            public WifiNetworks.ProtoWifiNetworks.Builder clearRssi () {
                copyOnWrite();
                ((WifiNetworks.ProtoWifiNetworks) instance).clearRssi2();
                return this;
            }

        }

        /**
         * This dispatch follows the same pattern as ProtoAllWifiNetworks.dynamicMethod, except
         * that there is no list to freeze or copy.
         */
        @Override
        protected final Object dynamicMethod (GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch ( method ) {

                case NEW_MUTABLE_INSTANCE:
                    return new ProtoWifiNetworks();

                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;

                case MAKE_IMMUTABLE:
                    // There is no list or nested message field to freeze, so there is nothing to
                    // do.
                    return null;

                case NEW_BUILDER:
                    return new WifiNetworks.ProtoWifiNetworks.Builder();

                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    WifiNetworks.ProtoWifiNetworks other = (WifiNetworks.ProtoWifiNetworks) arg1;
                    // visitString and visitInt receive the presence flag and value from both
                    // sides, and the visitor chooses which value is kept.
                    ssid = visitor.visitString(this.hasSsid(), ssid, other.hasSsid(), other.ssid);
                    rssi = visitor.visitInt(this.hasRssi(), rssi, other.hasRssi(), other.rssi);
                    // Presence bits are OR-ed in only when the visitor is
                    // GeneratedMessageLite.MergeFromVisitor.INSTANCE. So a field set on either side stays marked as set,
                    // and other visitors leave bitField0 as it was.
                    if ( visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE ) bitField0 |= other.bitField0;
                    return this;

                case MERGE_FROM_STREAM:
                    com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    Objects.requireNonNull(extensionRegistry);
                    boolean done = false;
                    while ( !done ) {
                        try {
                            int tag = input.readTag();
                            switch ( tag ) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 with the length-delimited wire type, (1 << 3)
                                // | 2. A repeated occurrence overwrites the field, so the last
                                // ssid on the wire wins.
                                case 10: // ssid
                                    String s = input.readString();
                                    bitField0 |= 1;
                                    ssid = s;
                                    break;
                                // Tag 16 is field 2 as a varint, (2 << 3) | 0. As with ssid, the
                                // last occurrence wins.
                                case 16: // rssi
                                    bitField0 |= 2;
                                    rssi = input.readInt32();
                                    break;
                                default:
                                    // Tags this message does not name go to parseUnknownField. When parseUnknownField returns
                                    // false the loop stops, and fields read so far are kept.
                                    if ( !parseUnknownField(tag, input) ) done = true;
                            }
                        }
                        catch ( InvalidProtocolBufferException e ) {
                            // The partly read message is attached before wrapping, because
                            // dynamicMethod declares no checked exceptions.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        }
                        catch ( IOException e ) {
                            // I/O errors are converted to InvalidProtocolBufferException with the
                            // same message, so callers see one error type.
                            throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    return DEFAULT_INSTANCE;

                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;

                case GET_PARSER:
                    // This is the same double-checked locking as in ProtoAllWifiNetworks, using
                    // the volatile PARSER and this class's lock.
                    if ( PARSER == null ) {
                        synchronized (WifiNetworks.ProtoWifiNetworks.class) {
                            if ( PARSER == null ) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;

                case GET_MEMOIZED_IS_INITIALIZED:
                    // The value 1 is returned without checking either field, so an entry with
                    // nothing set still counts as initialized.
                    return Byte.valueOf((byte) 1);

                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;

            }
            throw new UnsupportedOperationException();
        }

        private static final ProtoWifiNetworks DEFAULT_INSTANCE;
        static {
            // The instance is built and frozen when the class loads, and it serves as the template
            // for parsing and newBuilder.
            DEFAULT_INSTANCE = new ProtoWifiNetworks();
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static WifiNetworks.ProtoWifiNetworks getDefaultInstance () {
            return DEFAULT_INSTANCE;
        }

        /**
         * The field stays null until the first GET_PARSER request, and it is volatile so the
         * assigned parser is visible to all threads.
         */
        private static volatile Parser<WifiNetworks.ProtoWifiNetworks> PARSER;
        public static Parser<WifiNetworks.ProtoWifiNetworks> parser () {
            return DEFAULT_INSTANCE.getParserForType();
        }

    }

}

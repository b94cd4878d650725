/*
 * Defines a protobuf-lite message for a tree-shaped, typed value. A ProtoValue holds a value type,
 * a primitive type, slots for a string, bool, int and double payload, a context type, a list of
 * child ProtoValues, and a list of ValueMap entries. Each ValueMap pairs a string key with a
 * nested ProtoValue. Built messages are read-only: changes go through each type's Builder, which
 * calls the private setters on the instance it holds. Every scalar field has a presence bit in
 * bitField0, and the has methods, getSerializedSize and writeTo all test it. Parsing enters
 * through parseFrom or parser() and runs dynamicMethod's MERGE_FROM_STREAM tag loop, where
 * ValueMap recurses back into ProtoValue's parser for its value.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.protobuf.AbstractMessageLite;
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
 * Holder only: the private constructor stops instances, and the message types live as nested
 * classes.
 */
public final class Value {
    private Value() {

    }

    /**
     * The body is empty, so calling this leaves the registry unchanged; nothing in these types
     * registers with it.
     */
    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    /**
     * Read-side contract shared by ProtoValue and its Builder, so code that only reads can take
     * either a built message or a builder in progress. The has methods report presence bits, and
     * getters of unset fields return initial values, never null.
     */
    public static interface ProtoValueOrBuilder
            extends MessageLiteOrBuilder {
        boolean hasValueType();

        ValueType.ProtoValueType getValueType();

        boolean hasPrimitiveValueType();

        ProtoValue.ProtoPrimitiveValueType getPrimitiveValueType();

        boolean hasStringValue();

        String getStringValue();

        ByteString getStringValueBytes();

        boolean hasBoolValue();

        boolean getBoolValue();

        boolean hasIntValue();

        int getIntValue();

        boolean hasDoubleValue();

        double getDoubleValue();

        boolean hasContextValueType();

        ValueType.ProtoValueType getContextValueType();

        List<ProtoValue> getListValueList();

        ProtoValue getListValue(int i);

        int getListValueCount();

        List<ProtoValue.ValueMap> getObjectValueList();

        ProtoValue.ValueMap getObjectValue(int i);

        int getObjectValueCount();
    }

    public static final class ProtoValue
            extends GeneratedMessageLite<ProtoValue, ProtoValue.Builder>
            implements ProtoValueOrBuilder {
        /**
         * Presence bits for the seven scalar fields: 0x1 valueType, 0x2 primitiveValueType, 0x4
         * stringValue, 0x8 boolValue, 0x10 intValue, 0x20 doubleValue, 0x40 contextValueType. The
         * two repeated fields have no bit; their presence is their size. Setters set a bit, clear
         * methods mask it off, and getSerializedSize and writeTo skip any field whose bit is
         * clear.
         */
        private int bitField0;
        /**
         * The parser matches this field as tag 8, which is 1 << 3 with varint wire type 0.
         */
        public static final int VALUE_TYPE_FIELD_NUMBER = 1;
        /**
         * Kept as the raw enum number rather than the enum object; getValueType maps it back.
         */
        private int valueType;

        private ProtoValue() {
        }

        /**
         * Tests bit 0x1 only, so a set field holding number zero still counts as present and is
         * written out, unlike a cleared one.
         */
        public boolean hasValueType() {
            return (this.bitField0 & 0x1) == 1;
        }

        /**
         * Maps the stored number through forNumber. A number the enum does not know gives
         * PROTO_VALUE_TYPE_UNDEFINED instead of null, so callers never receive null.
         */
        public ValueType.ProtoValueType getValueType() {
            ValueType.ProtoValueType result = ValueType.ProtoValueType.forNumber(this.valueType);
            return result == null ? ValueType.ProtoValueType.PROTO_VALUE_TYPE_UNDEFINED : result;
        }

        /**
         * A null value throws NullPointerException before the bit or field is touched, so a failed
         * call leaves the message as it was.
         */
        private void setValueType(ValueType.ProtoValueType value) {
            Objects.requireNonNull(value);
            this.bitField0 |= 0x1;
            this.valueType = value.getNumber();
        }

        /**
         * -2 is ~0x1 in two's complement, so the and keeps every presence bit except valueType's;
         * for example, bitField0 0x7 becomes 0x6.
         */
        private void clearValueType() {
            this.bitField0 &= -2;
            this.valueType = 0;
        }


        /**
         * Field 2; the parser matches it as tag 16, which is 2 << 3 with varint wire type 0.
         */
        public static final int PRIMITIVE_VALUE_TYPE_FIELD_NUMBER = 2;
        private int primitiveValueType;

        public boolean hasPrimitiveValueType() {
            return (this.bitField0 & 0x2) == 2;
        }

        /**
         * Numbers forNumber rejects become PROTO_PRIMITIVE_VALUE_TYPE_UNDEFINED. A cleared field
         * stores 0, which forNumber also maps to that constant, while hasPrimitiveValueType
         * reports false.
         */
        public ProtoValue.ProtoPrimitiveValueType getPrimitiveValueType() {
            ProtoValue.ProtoPrimitiveValueType result = ProtoValue.ProtoPrimitiveValueType.forNumber(this.primitiveValueType);
            return result == null ? ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_UNDEFINED : result;
        }

        private void setPrimitiveValueType(ProtoValue.ProtoPrimitiveValueType value) {
            Objects.requireNonNull(value);
            this.bitField0 |= 0x2;
            this.primitiveValueType = value.getNumber();
        }

        private void clearPrimitiveValueType() {
            // -3 is ~0x2: for example, 0x3 becomes 0x1, keeping valueType's bit.
            this.bitField0 &= -3;
            this.primitiveValueType = 0;
        }


        /**
         * Field 3 is length-delimited, so its tag is 3 << 3 | 2 = 26.
         */
        public static final int STRING_VALUE_FIELD_NUMBER = 3;
        /**
         * Starts as a non-null string, so getStringValue never returns null even when the field is
         * unset.
         */
        private String stringValue = "";

        public boolean hasStringValue() {
            return (this.bitField0 & 0x4) == 4;
        }

        public String getStringValue() {
            return this.stringValue;
        }

        /**
         * Encodes the string to UTF-8 on every call and returns a new ByteString, so repeated
         * calls repeat the encoding work.
         */
        public ByteString getStringValueBytes() {
            return ByteString.copyFromUtf8(this.stringValue);
        }

        private void setStringValue(String value) {
            Objects.requireNonNull(value);
            this.bitField0 |= 0x4;
            this.stringValue = value;
        }

        /**
         * -5 is ~0x4. The text is reset from the default instance's field, which holds the field's
         * initial value.
         */
        private void clearStringValue() {
            this.bitField0 &= -5;
            this.stringValue = getDefaultInstance().getStringValue();
        }

        /**
         * Decodes the bytes as UTF-8 and keeps only the resulting String; malformed byte sequences
         * are replaced during Java's decoding, so the bytes may not round-trip exactly.
         */
        private void setStringValueBytes(ByteString value) {
            Objects.requireNonNull(value);
            this.bitField0 |= 0x4;
            this.stringValue = value.toStringUtf8();
        }

        /**
         * Field 4, varint tag 32 = 4 << 3.
         */
        public static final int BOOL_VALUE_FIELD_NUMBER = 4;
        private boolean boolValue;

        public boolean hasBoolValue() {
            return (this.bitField0 & 0x8) == 8;
        }

        public boolean getBoolValue() {
            return this.boolValue;
        }

        /**
         * Takes a primitive, so there is no null check. Setting false still sets bit 0x8, and that
         * false is then written to the wire.
         */
        private void setBoolValue(boolean value) {
            this.bitField0 |= 0x8;
            this.boolValue = value;
        }

        private void clearBoolValue() {
            // -9 is ~0x8, so only the bool's presence bit is dropped.
            this.bitField0 &= -9;
            this.boolValue = false;
        }


        /**
         * Field 5, varint tag 40 = 5 << 3. Because it is written with writeInt32, a negative
         * number is sign-extended and takes ten bytes on the wire.
         */
        public static final int INT_VALUE_FIELD_NUMBER = 5;
        private int intValue;

        public boolean hasIntValue() {
            return (this.bitField0 & 0x10) == 16;
        }

        public int getIntValue() {
            return this.intValue;
        }

        private void setIntValue(int value) {
            this.bitField0 |= 0x10;
            this.intValue = value;
        }

        private void clearIntValue() {
            // -17 is ~0x10: for example, 0x1F becomes 0x0F.
            this.bitField0 &= -17;
            this.intValue = 0;
        }


        /**
         * Field 6 uses the 64-bit wire type 1, so its tag is 6 << 3 | 1 = 49, and the value always
         * takes eight bytes.
         */
        public static final int DOUBLE_VALUE_FIELD_NUMBER = 6;
        private double doubleValue;

        public boolean hasDoubleValue() {
            return (this.bitField0 & 0x20) == 32;
        }

        public double getDoubleValue() {
            return this.doubleValue;
        }

        private void setDoubleValue(double value) {
            this.bitField0 |= 0x20;
            this.doubleValue = value;
        }

        private void clearDoubleValue() {
            // -33 is ~0x20, clearing only the double's presence bit.
            this.bitField0 &= -33;
            this.doubleValue = 0.0D;
        }


        /**
         * Field 7, varint tag 56 = 7 << 3. It holds a number of the same enum as valueType, with
         * its own presence bit.
         */
        public static final int CONTEXT_VALUE_TYPE_FIELD_NUMBER = 7;
        private int contextValueType;

        public boolean hasContextValueType() {
            return (this.bitField0 & 0x40) == 64;
        }

        /**
         * Unknown numbers fall back to PROTO_VALUE_TYPE_UNDEFINED, as in getValueType.
         */
        public ValueType.ProtoValueType getContextValueType() {
            ValueType.ProtoValueType result = ValueType.ProtoValueType.forNumber(this.contextValueType);
            return result == null ? ValueType.ProtoValueType.PROTO_VALUE_TYPE_UNDEFINED : result;
        }

        private void setContextValueType(ValueType.ProtoValueType value) {
            Objects.requireNonNull(value);
            this.bitField0 |= 0x40;
            this.contextValueType = value.getNumber();
        }

        private void clearContextValueType() {
            // -65 is ~0x40, clearing only the context type's presence bit.
            this.bitField0 &= -65;
            this.contextValueType = 0;
        }


        /**
         * Field 8, repeated messages, tag 66 = 8 << 3 | 2. Each element is written as its own
         * tagged entry, not as one packed block.
         */
        public static final int LIST_VALUE_FIELD_NUMBER = 8;

        /**
         * Starts as the library's shared empty list, which cannot be modified, so every write path
         * first goes through ensureListValueIsMutable. Elements are ProtoValue themselves, so
         * values nest to any depth.
         */
        private Internal.ProtobufList<ProtoValue> listValue = emptyProtobufList();

        /**
         * Returns the internal list itself, not a copy. In a built message it has been frozen by
         * MAKE_IMMUTABLE, so writes through it throw UnsupportedOperationException; the Builder
         * hands out a read-only view instead.
         */
        public List<ProtoValue> getListValueList() {
            return this.listValue;
        }

        /**
         * The same list object, typed as the read interface; no copy is made.
         */
        public List<? extends ProtoValueOrBuilder> getListValueOrBuilderList() {
            return this.listValue;
        }

        public int getListValueCount() {
            return this.listValue.size();
        }

        /**
         * Indexes directly, so an index outside 0 to size-1 throws IndexOutOfBoundsException.
         */
        public ProtoValue getListValue(int index) {
            return this.listValue.get(index);
        }

        public ProtoValueOrBuilder getListValueOrBuilder(int index) {
            return this.listValue.get(index);
        }

        /**
         * Copy on first write: when the list is the shared empty list or has been frozen, a
         * modifiable copy replaces it, so a list that other messages can see is never changed.
         * Later writes reuse the copy until it is frozen again.
         */
        private void ensureListValueIsMutable() {
            if (!this.listValue.isModifiable()) {
                this.listValue = GeneratedMessageLite.mutableCopy(this.listValue);
            }
        }


        /**
         * Replaces an existing element; the index must be below the current size, so this cannot
         * append.
         */
        private void setListValue(int index, ProtoValue value) {
            Objects.requireNonNull(value);
            ensureListValueIsMutable();
            this.listValue.set(index, value);
        }

        /**
         * Builds the builder's message now and stores that result, so later changes to the builder
         * do not reach the stored element. A null builder throws NullPointerException at the build
         * call.
         */
        private void setListValue(int index, Builder builderForValue) {
            ensureListValueIsMutable();
            this.listValue.set(index, builderForValue.build());
        }

        private void addListValue(ProtoValue value) {
            Objects.requireNonNull(value);
            ensureListValueIsMutable();
            this.listValue.add(value);
        }

        /**
         * Inserts and shifts later elements up. The index may equal the size to append: with three
         * elements, index 3 appends and index 4 throws.
         */
        private void addListValue(int index, ProtoValue value) {
            Objects.requireNonNull(value);
            ensureListValueIsMutable();
            this.listValue.add(index, value);
        }

        private void addListValue(Builder builderForValue) {
            ensureListValueIsMutable();
            this.listValue.add(builderForValue.build());
        }

        private void addListValue(int index, Builder builderForValue) {
            ensureListValueIsMutable();
            this.listValue.add(index, builderForValue.build());
        }

        /**
         * Appends every element of values in iteration order, after the list has been made
         * writable.
         */
        private void addAllListValue(Iterable<? extends ProtoValue> values) {
            ensureListValueIsMutable();
            AbstractMessageLite.addAll(values, this.listValue);
        }

        /**
         * Swaps in the shared empty list instead of clearing in place, so a list another message
         * still holds is left alone; the next write makes a fresh copy.
         */
        private void clearListValue() {
            this.listValue = emptyProtobufList();
        }

        /**
         * Removes by position and shifts later elements down; an index outside 0 to size-1 throws.
         */
        private void removeListValue(int index) {
            ensureListValueIsMutable();
            this.listValue.remove(index);
        }


        /**
         * Field 9, repeated ValueMap entries, tag 74 = 9 << 3 | 2.
         */
        public static final int OBJECT_VALUE_FIELD_NUMBER = 9;

        /**
         * Key/value entries are held as a list, not a map: insertion order is kept, duplicate keys
         * are allowed, and nothing here looks keys up.
         */
        private Internal.ProtobufList<ValueMap> objectValue = emptyProtobufList();

        public List<ValueMap> getObjectValueList() {
            return this.objectValue;
        }

        public List<? extends ValueMapOrBuilder> getObjectValueOrBuilderList() {
            return this.objectValue;
        }

        public int getObjectValueCount() {
            return this.objectValue.size();
        }

        public ProtoValue.ValueMap getObjectValue(int index) {
            return this.objectValue.get(index);
        }

        public ProtoValue.ValueMapOrBuilder getObjectValueOrBuilder(int index) {
            return this.objectValue.get(index);
        }

        /**
         * Same copy-on-first-write rule as ensureListValueIsMutable, applied to the entry list.
         */
        private void ensureObjectValueIsMutable() {
            if (!this.objectValue.isModifiable()) {
                this.objectValue = GeneratedMessageLite.mutableCopy(this.objectValue);
            }
        }


        /**
         * Replaces the entry at index; index must be below the current size.
         */
        private void setObjectValue(int index, ProtoValue.ValueMap value) {
            Objects.requireNonNull(value);
            ensureObjectValueIsMutable();
            this.objectValue.set(index, value);
        }

        private void setObjectValue(int index, ValueMap.Builder builderForValue) {
            ensureObjectValueIsMutable();
            this.objectValue.set(index, builderForValue.build());
        }

        /**
         * Backs Builder.addObjectValue(ValueMap) and appends at the end.
         */
        private void appendObjectValue(ProtoValue.ValueMap value) {
            Objects.requireNonNull(value);
            ensureObjectValueIsMutable();
            this.objectValue.add(value);
        }

        /**
         * Backs Builder.addObjectValue(int, ValueMap). The index may run from 0 to size inclusive;
         * later entries shift up.
         */
        private void insertObjectValue(int index, ProtoValue.ValueMap value) {
            Objects.requireNonNull(value);
            ensureObjectValueIsMutable();
            this.objectValue.add(index, value);
        }

        /**
         * Backs Builder.addObjectValue(ValueMap.Builder). The entry is built at this call, so
         * later builder changes do not reach the list.
         */
        private void appendObjectValueBuilder(ValueMap.Builder builderForValue) {
            ensureObjectValueIsMutable();
            this.objectValue.add(builderForValue.build());
        }

        private void addObjectValue(int index, ValueMap.Builder builderForValue) {
            ensureObjectValueIsMutable();
            this.objectValue.add(index, builderForValue.build());
        }

        /**
         * Appends each entry of values in iteration order.
         */
        private void addAllObjectValue(Iterable<? extends ValueMap> values) {
            ensureObjectValueIsMutable();
            AbstractMessageLite.addAll(values, this.objectValue);
        }

        /**
         * Replaces the list with the shared empty one rather than clearing it, for the same reason
         * as clearListValue.
         */
        private void clearObjectValue() {
            this.objectValue = emptyProtobufList();
        }

        /**
         * Removes the entry at index and shifts later entries down.
         */
        private void removeObjectValue(int index) {
            ensureObjectValueIsMutable();
            this.objectValue.remove(index);
        }


        /**
         * Builder for ProtoValue. Each change method first calls copyOnWrite and then applies the change to
         * the message it holds, so the change lands on the instance copyOnWrite leaves in place.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<ProtoValue, Builder>
                implements Value.ProtoValueOrBuilder {
            /**
             * Passes the default instance to the library as the template for the instance this
             * builder edits.
             */
            private Builder() {
                super(Value.ProtoValue.DEFAULT_INSTANCE);
            }

            /**
             * Reads go straight to the held instance with no copy, so they show every change made
             * through this builder so far.
             */
            public boolean hasValueType() {
                return ((ProtoValue) this.instance).hasValueType();
            }

            /**
             * Returns this so that calls can chain. A null value throws from the instance's setter
             * after copyOnWrite has already run.
             */
            public Builder setValueType(ValueType.ProtoValueType value) {
                copyOnWrite();
                ((ProtoValue) this.instance).setValueType(value);
                return this;
            }

            public Builder clearValueType() {
                copyOnWrite();
                ((ProtoValue) this.instance).clearValueType();
                return this;
            }


            public ValueType.ProtoValueType getValueType() {
                return ((ProtoValue) this.instance).getValueType();
            }


            public boolean hasPrimitiveValueType() {
                return ((ProtoValue) this.instance).hasPrimitiveValueType();
            }

            public Builder setPrimitiveValueType(ProtoValue.ProtoPrimitiveValueType value) {
                copyOnWrite();
                ((ProtoValue) this.instance).setPrimitiveValueType(value);
                return this;
            }

            public Builder clearPrimitiveValueType() {
                copyOnWrite();
                ((ProtoValue) this.instance).clearPrimitiveValueType();
                return this;
            }


            public ProtoValue.ProtoPrimitiveValueType getPrimitiveValueType() {
                return ((ProtoValue) this.instance).getPrimitiveValueType();
            }


            public boolean hasStringValue() {
                return ((ProtoValue) this.instance).hasStringValue();
            }

            public String getStringValue() {
                return ((ProtoValue) this.instance).getStringValue();
            }

            public ByteString getStringValueBytes() {
                return ((ProtoValue) this.instance).getStringValueBytes();
            }

            /**
             * The string is stored as given. hasStringValue turns true even for a string with no
             * characters.
             */
            public Builder setStringValue(String value) {
                copyOnWrite();
                ((ProtoValue) this.instance).setStringValue(value);
                return this;
            }

            public Builder clearStringValue() {
                copyOnWrite();
                ((ProtoValue) this.instance).clearStringValue();
                return this;
            }

            /**
             * The bytes are decoded to a String inside the instance; see setStringValueBytes there
             * for how malformed input is handled.
             */
            public Builder setStringValueBytes(ByteString value) {
                copyOnWrite();
                ((ProtoValue) this.instance).setStringValueBytes(value);
                return this;
            }


            public boolean hasBoolValue() {
                return ((ProtoValue) this.instance).hasBoolValue();
            }

            public boolean getBoolValue() {
                return ((ProtoValue) this.instance).getBoolValue();
            }

            public Builder setBoolValue(boolean value) {
                copyOnWrite();
                ((ProtoValue) this.instance).setBoolValue(value);
                return this;
            }

            public Builder clearBoolValue() {
                copyOnWrite();
                ((ProtoValue) this.instance).clearBoolValue();
                return this;
            }


            public boolean hasIntValue() {
                return ((ProtoValue) this.instance).hasIntValue();
            }

            public int getIntValue() {
                return ((ProtoValue) this.instance).getIntValue();
            }

            public Builder setIntValue(int value) {
                copyOnWrite();
                ((ProtoValue) this.instance).setIntValue(value);
                return this;
            }

            public Builder clearIntValue() {
                copyOnWrite();
                ((ProtoValue) this.instance).clearIntValue();
                return this;
            }


            public boolean hasDoubleValue() {
                return ((ProtoValue) this.instance).hasDoubleValue();
            }

            public double getDoubleValue() {
                return ((ProtoValue) this.instance).getDoubleValue();
            }

            public Builder setDoubleValue(double value) {
                copyOnWrite();
                ((ProtoValue) this.instance).setDoubleValue(value);
                return this;
            }

            public Builder clearDoubleValue() {
                copyOnWrite();
                ((ProtoValue) this.instance).clearDoubleValue();
                return this;
            }


            public boolean hasContextValueType() {
                return ((ProtoValue) this.instance).hasContextValueType();
            }

            public Builder setContextValueType(ValueType.ProtoValueType value) {
                copyOnWrite();
                ((ProtoValue) this.instance).setContextValueType(value);
                return this;
            }

            public Builder clearContextValueType() {
                copyOnWrite();
                ((ProtoValue) this.instance).clearContextValueType();
                return this;
            }


            public ValueType.ProtoValueType getContextValueType() {
                return ((ProtoValue) this.instance).getContextValueType();
            }


            public List<Value.ProtoValue> getListValueList() {
                // Wraps the held list read-only, so callers cannot change it behind copyOnWrite.
                // The view wraps the list object current at this call, so a later write that
                // copies or replaces that list is not seen through it.
                return Collections.unmodifiableList(((ProtoValue) this.instance).getListValueList());
            }


            public int getListValueCount() {
                return ((ProtoValue) this.instance).getListValueCount();
            }


            public Value.ProtoValue getListValue(int index) {
                return ((ProtoValue) this.instance).getListValue(index);
            }

            /**
             * Index rules are as in the instance's setListValue: the index must already exist.
             */
            public Builder setListValue(int index, Value.ProtoValue value) {
                copyOnWrite();
                ((ProtoValue) this.instance).setListValue(index, value);
                return this;
            }

            public Builder setListValue(int index, Value.ProtoValue.Builder builderForValue) {
                copyOnWrite();
                ((ProtoValue) this.instance).setListValue(index, builderForValue);
                return this;
            }

            public Builder addListValue(Value.ProtoValue value) {
                copyOnWrite();
                ((ProtoValue) this.instance).addListValue(value);
                return this;
            }

            public Builder addListValue(int index, Value.ProtoValue value) {
                copyOnWrite();
                ((ProtoValue) this.instance).addListValue(index, value);
                return this;
            }

            /**
             * The given builder is built at this call; the list keeps that snapshot.
             */
            public Builder addListValue(Value.ProtoValue.Builder builderForValue) {
                copyOnWrite();
                ((ProtoValue) this.instance).addListValue(builderForValue);
                return this;
            }

            public Builder addListValue(int index, Value.ProtoValue.Builder builderForValue) {
                copyOnWrite();
                ((ProtoValue) this.instance).addListValue(index, builderForValue);
                return this;
            }

            public Builder addAllListValue(Iterable<? extends Value.ProtoValue> values) {
                copyOnWrite();
                ((ProtoValue) this.instance).addAllListValue(values);
                return this;
            }

            /**
             * After this, getListValueCount is 0, and writeTo emits no field 8 entries.
             */
            public Builder clearListValue() {
                copyOnWrite();
                ((ProtoValue) this.instance).clearListValue();
                return this;
            }

            public Builder removeListValue(int index) {
                copyOnWrite();
                ((ProtoValue) this.instance).removeListValue(index);
                return this;
            }


            public List<Value.ProtoValue.ValueMap> getObjectValueList() {
                // Read-only view with the same caveat as getListValueList: it follows only the
                // list object held at the time of the call.
                return Collections.unmodifiableList(((ProtoValue) this.instance).getObjectValueList());
            }


            public int getObjectValueCount() {
                return ((ProtoValue) this.instance).getObjectValueCount();
            }


            public Value.ProtoValue.ValueMap getObjectValue(int index) {
                return ((ProtoValue) this.instance).getObjectValue(index);
            }

            public Builder setObjectValue(int index, Value.ProtoValue.ValueMap value) {
                copyOnWrite();
                ((ProtoValue) this.instance).setObjectValue(index, value);
                return this;
            }

            public Builder setObjectValue(int index, Value.ProtoValue.ValueMap.Builder builderForValue) {
                copyOnWrite();
                ((ProtoValue) this.instance).setObjectValue(index, builderForValue);
                return this;
            }

            /**
             * The addObjectValue overloads route by argument types to differently named private
             * methods. A ValueMap appends, an int plus a ValueMap inserts, and a builder appends
             * its built entry.
             */
            public Builder addObjectValue(Value.ProtoValue.ValueMap value) {
                copyOnWrite();
                ((ProtoValue) this.instance).appendObjectValue(value);
                return this;
            }

            public Builder addObjectValue(int index, Value.ProtoValue.ValueMap value) {
                copyOnWrite();
                ((ProtoValue) this.instance).insertObjectValue(index, value);
                return this;
            }

            public Builder addObjectValue(Value.ProtoValue.ValueMap.Builder builderForValue) {
                copyOnWrite();
                ((ProtoValue) this.instance).appendObjectValueBuilder(builderForValue);
                return this;
            }

            /**
             * An index plus a builder inserts the built entry at index, which may run from 0 to
             * size.
             */
            public Builder addObjectValue(int index, Value.ProtoValue.ValueMap.Builder builderForValue) {
                copyOnWrite();
                ((ProtoValue) this.instance).addObjectValue(index, builderForValue);
                return this;
            }

            public Builder addAllObjectValue(Iterable<? extends Value.ProtoValue.ValueMap> values) {
                copyOnWrite();
                ((ProtoValue) this.instance).addAllObjectValue(values);
                return this;
            }

            public Builder clearObjectValue() {
                copyOnWrite();
                ((ProtoValue) this.instance).clearObjectValue();
                return this;
            }

            public Builder removeObjectValue(int index) {
                copyOnWrite();
                ((ProtoValue) this.instance).removeObjectValue(index);
                return this;
            }
        }

        /**
         * Single entry point that the library calls for each lifecycle step, chosen by method:
         * creating instances and builders, freezing, merging, parsing, and handing out the default
         * instance and parser. A method value with no case reaches the
         * UnsupportedOperationException at the end.
         */
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    // A fresh instance with every field at its initial value; builders and parsing
                    // fill it from here.
                    return new ProtoValue();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Freezes both lists; scalar fields need no step. After this, writes through
                    // the lists throw, and the ensure methods copy before changing anything.
                    this.listValue.makeImmutable();
                    this.objectValue.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();

                case VISIT:
                    // Each scalar is passed to the visitor with both presence flags, so for a
                    // merge a field set in other replaces this one's value. Lists go whole to
                    // visitList, which for a merge joins other's elements after this one's.
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    ProtoValue other = (ProtoValue) arg1;
                    this.valueType = visitor.visitInt(hasValueType(), this.valueType, other.hasValueType(), other.valueType);

                    this.primitiveValueType = visitor.visitInt(hasPrimitiveValueType(), this.primitiveValueType, other.hasPrimitiveValueType(), other.primitiveValueType);

                    this.stringValue = visitor.visitString(hasStringValue(), this.stringValue, other.hasStringValue(), other.stringValue);

                    this.boolValue = visitor.visitBoolean(hasBoolValue(), this.boolValue, other.hasBoolValue(), other.boolValue);

                    this.intValue = visitor.visitInt(hasIntValue(), this.intValue, other.hasIntValue(), other.intValue);

                    this.doubleValue = visitor.visitDouble(hasDoubleValue(), this.doubleValue, other.hasDoubleValue(), other.doubleValue);

                    this.contextValueType = visitor.visitInt(hasContextValueType(), this.contextValueType, other.hasContextValueType(), other.contextValueType);

                    this.listValue = visitor.visitList(this.listValue, other.listValue);

                    this.objectValue = visitor.visitList(this.objectValue, other.objectValue);

                    // Only the merge visitor carries presence across. OR-ing marks every field set
                    // in either message as set: for example, 0x05 | 0x12 = 0x17.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0 |= other.bitField0;
                    }
                    return this;

                case MERGE_FROM_STREAM:
                    // Reads tags until the input ends and merges each field into this instance.
                    // Fields the stream does not mention keep their values, a scalar seen twice
                    // keeps its last occurrence, and list entries are appended.
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // No field here uses the registry, but it must be non-null, because
                    // readMessage passes it on to nested parses.
                    Objects.requireNonNull(extensionRegistry);
                    boolean done = false;
                    while (!done) {
                        try {
                            // A tag is the field number << 3 | the wire type; readTag returns 0 at
                            // the end of input, which case 0 handles.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:

                                    done = true;
                                    break;
                                case 8: {
                                    // An enum number the enum does not know is kept as unknown
                                    // varint field 1 rather than stored. Its presence bit stays
                                    // clear, and unknownFields.writeTo still writes it back out.
                                    int rawValue = input.readEnum();
                                    if (ValueType.ProtoValueType.forNumber(rawValue) == null) {
                                        super.mergeVarintField(1, rawValue);
                                        break;
                                    }
                                    this.bitField0 |= 0x1;
                                    this.valueType = rawValue;
                                    break;
                                }

                                case 16: {
                                    int rawValue = input.readEnum();
                                    // The same unknown-enum rule applies to field 2.
                                    if (ProtoValue.ProtoPrimitiveValueType.forNumber(rawValue) == null) {
                                        super.mergeVarintField(2, rawValue);
                                        break;
                                    }
                                    this.bitField0 |= 0x2;
                                    this.primitiveValueType = rawValue;
                                    break;
                                }

                                case 26:
                                    // Reading into a local first means the bit and field are set
                                    // only after readString succeeds.
                                    String s = input.readString();
                                    this.bitField0 |= 0x4;
                                    this.stringValue = s;
                                    break;

                                case 32:
                                    this.bitField0 |= 0x8;
                                    // The bit is set before reading; if readBool throws, the catch
                                    // below ends the parse with this partly filled message
                                    // attached.
                                    this.boolValue = input.readBool();
                                    break;

                                case 40:
                                    this.bitField0 |= 0x10;
                                    this.intValue = input.readInt32();
                                    break;

                                case 49:
                                    this.bitField0 |= 0x20;
                                    // Wire type 1: readDouble consumes exactly eight little-endian
                                    // bytes.
                                    this.doubleValue = input.readDouble();
                                    break;

                                case 56: {
                                    int rawValue = input.readEnum();
                                    // The same unknown-enum handling as field 1, here under field
                                    // number 7.
                                    if (ValueType.ProtoValueType.forNumber(rawValue) == null) {
                                        super.mergeVarintField(7, rawValue);
                                        break;
                                    }
                                    this.bitField0 |= 0x40;
                                    this.contextValueType = rawValue;
                                    break;
                                }

                                case 66:
                                    // Copies a frozen or shared empty list before the first
                                    // append, just as ensureListValueIsMutable does.
                                    if (!this.listValue.isModifiable()) {
                                        this.listValue = GeneratedMessageLite.mutableCopy(this.listValue);
                                    }
                                    // Each occurrence of tag 66 parses one nested ProtoValue with
                                    // this same parser and appends it, so nesting depth follows
                                    // the recursion through readMessage.
                                    this.listValue.add(input.readMessage(Value.ProtoValue.parser(), extensionRegistry));
                                    break;
                                case 74:
                                    if (!this.objectValue.isModifiable()) {
                                        this.objectValue = GeneratedMessageLite.mutableCopy(this.objectValue);
                                    }
                                    // Entries go through ValueMap's parser, which calls back into
                                    // ProtoValue's parser for each entry's value.
                                    this.objectValue.add(input.readMessage(Value.ProtoValue.ValueMap.parser(), extensionRegistry));
                                    break;
                                default:
                                    // Unrecognised fields are kept in unknownFields for writeTo. A
                                    // false result marks an end-group tag and ends the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so the parse error
                            // leaves wrapped in a RuntimeException with this partly filled message
                            // attached.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Any other I/O failure is first turned into
                            // InvalidProtocolBufferException with the same message text, so
                            // callers see a single exception type.
                            throw new RuntimeException((new InvalidProtocolBufferException(e
                                    .getMessage())).setUnfinishedMessage(this));
                        }
                    }
                    // once parsing is done, falls through and returns the default instance

                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;


                case GET_PARSER:
                    // Double-checked locking on the volatile PARSER: the first caller creates the
                    // parser under the class lock, later callers read it without locking, and only
                    // one parser is ever stored.
                    if (PARSER == null) {
                        synchronized (Value.ProtoValue.class) {
                            if (PARSER == null)
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    // Always returns byte 1, so the library treats every instance as initialized;
                    // the SET case below has nothing to record.
                    return Byte.valueOf((byte) 1);


                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
            }

            throw new UnsupportedOperationException();
        }

        /**
         * Shared instance with every field unset. Builders, parse calls and the fallbacks in
         * clearStringValue and ValueMap.getValue all refer to it, and the static block below
         * freezes it.
         */
        private static final ProtoValue DEFAULT_INSTANCE = new ProtoValue();

        public static ProtoValue getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Filled lazily in GET_PARSER; volatile, so a parser stored by one thread is seen fully
         * built by other threads.
         */
        private static volatile Parser<ProtoValue> PARSER;

        /**
         * Adds up the encoded size of each present field, with the same presence tests and order
         * as writeTo. The two must stay in step, or the length written for a nested message will
         * not match its bytes. The total is cached in memoizedSerializedSize, where -1 means not
         * yet computed, so fields must not change after the first call.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1)
                return size;
            size = 0;
            if ((this.bitField0 & 0x1) == 1) {
                size += CodedOutputStream.computeEnumSize(1, this.valueType);
            }
            if ((this.bitField0 & 0x2) == 2) {
                size += CodedOutputStream.computeEnumSize(2, this.primitiveValueType);
            }
            if ((this.bitField0 & 0x4) == 4) {
                size += CodedOutputStream.computeStringSize(3, getStringValue());
            }
            if ((this.bitField0 & 0x8) == 8) {
                size += CodedOutputStream.computeBoolSize(4, this.boolValue);
            }
            if ((this.bitField0 & 0x10) == 16) {
                size += CodedOutputStream.computeInt32Size(5, this.intValue);
            }
            if ((this.bitField0 & 0x20) == 32) {
                size += CodedOutputStream.computeDoubleSize(6, this.doubleValue);
            }
            if ((this.bitField0 & 0x40) == 64) {
                size += CodedOutputStream.computeEnumSize(7, this.contextValueType);
            }
            // Each list element costs its tag, its length varint and its own size; an empty list
            // adds nothing.
            for (int i = 0; i < this.listValue.size(); i++) {
                size += CodedOutputStream.computeMessageSize(8, this.listValue.get(i));
            }
            for (int i = 0; i < this.objectValue.size(); i++) {
                size += CodedOutputStream.computeMessageSize(9, this.objectValue.get(i));
            }
            // Unknown fields kept from parsing, such as unrecognised enum numbers, count toward
            // the size.
            size += unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Writes present scalar fields in ascending field number, then the two lists, then any
         * unknown fields, so unrecognised data read in is written back rather than dropped.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0 & 0x1) == 1) {
                output.writeEnum(1, this.valueType);
            }
            if ((this.bitField0 & 0x2) == 2) {
                output.writeEnum(2, this.primitiveValueType);
            }
            if ((this.bitField0 & 0x4) == 4) {
                output.writeString(3, getStringValue());
            }
            if ((this.bitField0 & 0x8) == 8) {
                output.writeBool(4, this.boolValue);
            }
            if ((this.bitField0 & 0x10) == 16) {
                output.writeInt32(5, this.intValue);
            }
            if ((this.bitField0 & 0x20) == 32) {
                output.writeDouble(6, this.doubleValue);
            }
            if ((this.bitField0 & 0x40) == 64) {
                output.writeEnum(7, this.contextValueType);
            }
            for (int i = 0; i < this.listValue.size(); i++) {
                output.writeMessage(8, this.listValue.get(i));
            }
            for (int i = 0; i < this.objectValue.size(); i++) {
                output.writeMessage(9, this.objectValue.get(i));
            }
            unknownFields.writeTo(output);
        }

        /**
         * A builder whose instance starts with every field unset.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * A builder whose contents start from prototype's fields; later builder calls leave
         * prototype itself unchanged.
         */
        public static Builder newBuilder(ProtoValue prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Each parseFrom overload passes DEFAULT_INSTANCE to the library as the template. The
         * library creates a new instance and fills it through MERGE_FROM_STREAM.
         */
        public static ProtoValue parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (ProtoValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoValue parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ProtoValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoValue parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ProtoValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoValue parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ProtoValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoValue parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ProtoValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoValue parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ProtoValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoValue parseFrom(InputStream input) throws IOException {
            return (ProtoValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoValue parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ProtoValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length first and then exactly that many bytes as one message, so several
         * messages can follow each other on one stream.
         */
        public static ProtoValue parseDelimitedFrom(InputStream input) throws IOException {
            return (ProtoValue) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoValue parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ProtoValue) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoValue parseFrom(CodedInputStream input) throws IOException {
            return (ProtoValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoValue parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ProtoValue) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Returns the single parser held in PARSER; nested list entries are read with the same
         * parser.
         */
        public static Parser<ProtoValue> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        static {
            // Freezes the default instance's lists as soon as the class loads, so list writes on
            // it throw, and anything that changes a message works on a copy.
            DEFAULT_INSTANCE.makeImmutable();
        }


        /**
         * One key/value entry of a ProtoValue's objectValue list: a string key in field 1 and a
         * nested ProtoValue in field 2. Because the value is a ProtoValue again, objects nest
         * inside objects.
         */
        public static final class ValueMap
                extends GeneratedMessageLite<ValueMap, ValueMap.Builder>
                implements ProtoValue.ValueMapOrBuilder {
            /**
             * 0x1 marks the key as present, and 0x2 marks the value as present.
             */
            private int bitField0;
            public static final int KEY_FIELD_NUMBER = 1;
            /**
             * Starts non-null, so getKey never returns null even when the key is unset.
             */
            private String key = "";

            private ValueMap() {
            }

            public boolean hasKey() {
                return ((this.bitField0 & 0x1) == 1);
            }

            public String getKey() {
                return this.key;
            }

            /**
             * Encodes the key to UTF-8 anew on every call.
             */
            public ByteString getKeyBytes() {
                return ByteString.copyFromUtf8(this.key);
            }

            private void setKey(String value) {
                Objects.requireNonNull(value);
                this.bitField0 |= 0x1;
                this.key = value;
            }

            /**
             * -2 is ~0x1. The key is reset from the default instance's key, and the value's bit is
             * untouched.
             */
            private void clearKey() {
                this.bitField0 &= -2;
                this.key = getDefaultInstance().getKey();
            }

            /**
             * Decodes the bytes as UTF-8 and keeps only the resulting String.
             */
            private void setKeyBytes(ByteString value) {
                Objects.requireNonNull(value);
                this.bitField0 |= 0x1;
                this.key = value.toStringUtf8();
            }

            /**
             * Field 2, a nested message, tag 18 = 2 << 3 | 2.
             */
            public static final int VALUE_FIELD_NUMBER = 2;
            /**
             * Null when never set or after clearValue; getValue hides this from readers.
             */
            private ProtoValue value;

            public boolean hasValue() {
                return ((this.bitField0 & 0x2) == 2);
            }


            /**
             * Never returns null: an unset value gives the shared default ProtoValue, whose fields
             * are all unset. Use hasValue to tell an unset value apart from one set to an empty
             * message.
             */
            public ProtoValue getValue() {
                return (this.value == null) ? Value.ProtoValue.getDefaultInstance() : this.value;
            }

            private void setValue(ProtoValue value) {
                Objects.requireNonNull(value);
                this.value = value;
                this.bitField0 |= 0x2;
            }

            /**
             * Builds at this call, so later changes to the builder do not reach this entry.
             */
            private void setValue(ProtoValue.Builder builderForValue) {
                this.value = builderForValue.build();
                this.bitField0 |= 0x2;
            }

            /**
             * When a non-default value is already held, the incoming fields are merged onto a
             * builder copy of it, and the result replaces it; otherwise the incoming value is
             * taken as is. For example, a held value with stringValue set plus an incoming one
             * with intValue set gives one value with both, and their lists are joined.
             */
            private void mergeValue(ProtoValue value) {
                if (this.value != null && this.value != Value.ProtoValue.getDefaultInstance()) {
                    this.value = ((Value.ProtoValue.Builder) Value.ProtoValue.newBuilder(this.value).mergeFrom(value)).buildPartial();
                } else {
                    this.value = value;
                }
                this.bitField0 |= 0x2;
            }

            /**
             * -3 is ~0x2. Dropping the reference makes getValue fall back to the default, and
             * writeTo skips field 2.
             */
            private void clearValue() {
                this.value = null;
                this.bitField0 &= -3;
            }


            public static final class Builder
                    extends GeneratedMessageLite.Builder<ProtoValue.ValueMap, Builder>
                    implements ProtoValue.ValueMapOrBuilder {
                /**
                 * Uses ValueMap's default instance as the template for the entry this builder
                 * edits.
                 */
                private Builder() {
                    super(Value.ProtoValue.ValueMap.DEFAULT_INSTANCE);
                }

                public boolean hasKey() {
                    return ((ProtoValue.ValueMap) this.instance).hasKey();
                }

                public String getKey() {
                    return ((ProtoValue.ValueMap) this.instance).getKey();
                }

                public ByteString getKeyBytes() {
                    return ((ProtoValue.ValueMap) this.instance).getKeyBytes();
                }

                public Builder setKey(String value) {
                    copyOnWrite();
                    ((ProtoValue.ValueMap) this.instance).setKey(value);
                    return this;
                }

                public Builder clearKey() {
                    copyOnWrite();
                    ((ProtoValue.ValueMap) this.instance).clearKey();
                    return this;
                }

                public Builder setKeyBytes(ByteString value) {
                    copyOnWrite();
                    ((ProtoValue.ValueMap) this.instance).setKeyBytes(value);
                    return this;
                }


                public boolean hasValue() {
                    return ((Value.ProtoValue.ValueMap) this.instance).hasValue();
                }

                public Value.ProtoValue getValue() {
                    return ((Value.ProtoValue.ValueMap) this.instance).getValue();
                }

                public Builder setValue(Value.ProtoValue value) {
                    copyOnWrite();
                    ((Value.ProtoValue.ValueMap) this.instance).setValue(value);
                    return this;
                }

                public Builder setValue(Value.ProtoValue.Builder builderForValue) {
                    copyOnWrite();
                    ((Value.ProtoValue.ValueMap) this.instance).setValue(builderForValue);
                    return this;
                }

                /**
                 * Combines fields rather than replacing the whole value; see the instance's
                 * mergeValue for the rule.
                 */
                public Builder mergeValue(Value.ProtoValue value) {
                    copyOnWrite();
                    ((Value.ProtoValue.ValueMap) this.instance).mergeValue(value);
                    return this;
                }

                public Builder clearValue() {
                    copyOnWrite();
                    ((Value.ProtoValue.ValueMap) this.instance).clearValue();
                    return this;
                }
            }

            @Override
            protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                switch (method) {
                    case NEW_MUTABLE_INSTANCE:
                        return new ValueMap();
                    case IS_INITIALIZED:
                        return DEFAULT_INSTANCE;


                    // ValueMap has no list fields, so there is nothing to freeze.
                    case MAKE_IMMUTABLE:
                        return null;
                    case NEW_BUILDER:
                        return new Builder();
                    case VISIT:
                        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                        ProtoValue.ValueMap other = (ProtoValue.ValueMap) arg1;
                        // For a merge, a key set in other replaces this one's key.
                        this.key = visitor.visitString(hasKey(), this.key, other.hasKey(), other.key);


                        // visitMessage handles the nested value as a whole message, so for a merge
                        // the two values are combined rather than one replacing the other.
                        this.value = (ProtoValue) visitor.visitMessage(this.value, other.value);

                        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                            this.bitField0 |= other.bitField0;
                        }
                        return this;

                    case MERGE_FROM_STREAM:
                        CodedInputStream input = (CodedInputStream) arg0;
                        ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                        Objects.requireNonNull(extensionRegistry);
                        boolean done = false;
                        while (!done) {
                            try {
                                int tag = input.readTag();
                                switch (tag) {
                                    case 0:

                                        done = true;
                                        break;
                                    case 10:
                                        // The key is read into a local first, so the bit is set
                                        // only after the string has been read.
                                        String s = input.readString();
                                        this.bitField0 |= 0x1;
                                        this.key = s;
                                        break;

                                    case 18:
                                        // A second occurrence of field 2 merges into the value
                                        // already read instead of replacing it. The earlier value
                                        // becomes a builder, the new one is merged on top, and the
                                        // merged result is stored.
                                        Value.ProtoValue.Builder subBuilder = null;
                                        if ((this.bitField0 & 0x2) == 2) {
                                            subBuilder = (Value.ProtoValue.Builder) this.value.toBuilder();
                                        }
                                        this.value = (ProtoValue) input.readMessage(Value.ProtoValue.parser(), extensionRegistry);
                                        if (subBuilder != null) {
                                            subBuilder.mergeFrom(this.value);
                                            this.value = (ProtoValue) subBuilder.buildPartial();
                                        }
                                        this.bitField0 |= 0x2;
                                        break;
                                    default:
                                        // Unrecognised fields are kept for writeTo; an end-group
                                        // tag ends the loop.
                                        if (!parseUnknownField(tag, input)) {
                                            done = true;
                                        }
                                        break;
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // The parse error leaves wrapped in a RuntimeException with this
                                // partly filled entry attached.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e) {
                                throw new RuntimeException((new InvalidProtocolBufferException(e
                                        .getMessage())).setUnfinishedMessage(this));
                            }
                        }
                        // once parsing is done, falls through and returns the default instance

                    case GET_DEFAULT_INSTANCE:
                        return DEFAULT_INSTANCE;


                    case GET_PARSER:
                        // The same lazy, single-instance setup as ProtoValue's parser, locked on
                        // ValueMap's own class.
                        if (PARSER == null) {
                            synchronized (Value.ProtoValue.ValueMap.class) {
                                if (PARSER == null)
                                    PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                        return PARSER;

                    case GET_MEMOIZED_IS_INITIALIZED:
                        // Always returns byte 1, so every entry counts as initialized.
                        return Byte.valueOf((byte) 1);


                    case SET_MEMOIZED_IS_INITIALIZED:
                        return null;
                }

                throw new UnsupportedOperationException();
            }

            /**
             * The shared entry with key and value unset; parsing and builders use it as their
             * template.
             */
            private static final ValueMap DEFAULT_INSTANCE = new ValueMap();

            public static ValueMap getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            private static volatile Parser<ProtoValue.ValueMap> PARSER;


            /**
             * Adds the key, the value and any unknown fields, in the same order and under the same
             * bits as writeTo, and caches the total in memoizedSerializedSize.
             */
            public int getSerializedSize() {
                int size = this.memoizedSerializedSize;
                if (size != -1)
                    return size;
                size = 0;
                if ((this.bitField0 & 0x1) == 1) {
                    size += CodedOutputStream.computeStringSize(1, getKey());
                }
                if ((this.bitField0 & 0x2) == 2) {
                    // The size of a nested message includes its own length prefix, which is taken
                    // from the nested value's getSerializedSize.
                    size += CodedOutputStream.computeMessageSize(2, getValue());
                }
                size += unknownFields.getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }

            /**
             * The key is written first and the value second, each only when its bit is set,
             * followed by any unknown fields kept from parsing.
             */
            public void writeTo(CodedOutputStream output) throws IOException {
                if ((this.bitField0 & 0x1) == 1) {
                    output.writeString(1, getKey());
                }
                if ((this.bitField0 & 0x2) == 2) {
                    output.writeMessage(2, getValue());
                }
                unknownFields.writeTo(output);
            }

            public static Builder newBuilder() {
                return (Builder) DEFAULT_INSTANCE.createBuilder();
            }

            public static Builder newBuilder(ProtoValue.ValueMap prototype) {
                return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
            }

            /**
             * Each parse overload uses DEFAULT_INSTANCE as the template and fills a new instance
             * through MERGE_FROM_STREAM.
             */
            public static ValueMap parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
                return (ProtoValue.ValueMap) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static ValueMap parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (ProtoValue.ValueMap) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static ValueMap parseFrom(ByteString data) throws InvalidProtocolBufferException {
                return (ProtoValue.ValueMap) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static ValueMap parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (ProtoValue.ValueMap) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static ValueMap parseFrom(byte[] data) throws InvalidProtocolBufferException {
                return (ProtoValue.ValueMap) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
            }

            public static ValueMap parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return (ProtoValue.ValueMap) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
            }

            public static ValueMap parseFrom(InputStream input) throws IOException {
                return (ProtoValue.ValueMap) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static ValueMap parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return (ProtoValue.ValueMap) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            /**
             * Reads a varint length prefix, then that many bytes as one entry.
             */
            public static ValueMap parseDelimitedFrom(InputStream input) throws IOException {
                return (ProtoValue.ValueMap) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
            }

            public static ValueMap parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return (ProtoValue.ValueMap) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            public static ValueMap parseFrom(CodedInputStream input) throws IOException {
                return (ProtoValue.ValueMap) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
            }

            public static ValueMap parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                return (ProtoValue.ValueMap) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
            }

            /**
             * Returns the single parser that ProtoValue's MERGE_FROM_STREAM uses for tag 74.
             */
            public static Parser<ValueMap> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            static {
                // Freezes the default entry when the class loads; with no lists to freeze, this
                // marks the instance as immutable for the library.
                DEFAULT_INSTANCE.makeImmutable();
            }
        }


        /**
         * Read-side contract shared by ValueMap and its Builder.
         */
        public static interface ValueMapOrBuilder
                extends MessageLiteOrBuilder {
            boolean hasKey();

            String getKey();

            ByteString getKeyBytes();

            boolean hasValue();

            Value.ProtoValue getValue();

        }


        /**
         * Kind of payload a ProtoValue carries, with wire numbers 0 through 9. Each constant's
         * number is given explicitly, so reordering the constants leaves the wire format
         * unchanged, while changing a number changes how existing encoded data reads.
         */
        public static enum ProtoPrimitiveValueType
                implements Internal.EnumLite {
            PROTO_PRIMITIVE_VALUE_TYPE_UNDEFINED(0),


            PROTO_PRIMITIVE_VALUE_TYPE_NONE(1),


            PROTO_PRIMITIVE_VALUE_TYPE_BOOLEAN(2),


            PROTO_PRIMITIVE_VALUE_TYPE_INTEGER(3),


            PROTO_PRIMITIVE_VALUE_TYPE_FLOAT(4),


            PROTO_PRIMITIVE_VALUE_TYPE_STRING(5),


            PROTO_PRIMITIVE_VALUE_TYPE_OBJECT(6),


            PROTO_PRIMITIVE_VALUE_TYPE_ARRAY(7),


            PROTO_PRIMITIVE_VALUE_TYPE_BIGINTEGER(8),


            PROTO_PRIMITIVE_VALUE_TYPE_INFER(9);

            /**
             * Int copies of each constant's number, usable as compile-time constants in switch
             * statements; they must match the constructor arguments above.
             */
            public static final int PROTO_PRIMITIVE_VALUE_TYPE_UNDEFINED_VALUE = 0;
            public static final int PROTO_PRIMITIVE_VALUE_TYPE_NONE_VALUE = 1;
            public static final int PROTO_PRIMITIVE_VALUE_TYPE_BOOLEAN_VALUE = 2;
            public static final int PROTO_PRIMITIVE_VALUE_TYPE_INTEGER_VALUE = 3;
            public static final int PROTO_PRIMITIVE_VALUE_TYPE_FLOAT_VALUE = 4;
            public static final int PROTO_PRIMITIVE_VALUE_TYPE_STRING_VALUE = 5;
            public static final int PROTO_PRIMITIVE_VALUE_TYPE_OBJECT_VALUE = 6;
            public static final int PROTO_PRIMITIVE_VALUE_TYPE_ARRAY_VALUE = 7;
            public static final int PROTO_PRIMITIVE_VALUE_TYPE_BIGINTEGER_VALUE = 8;
            public static final int PROTO_PRIMITIVE_VALUE_TYPE_INFER_VALUE = 9;

            /**
             * An alias for forNumber with the same null result for unknown numbers.
             */
            @Deprecated
            public static ProtoPrimitiveValueType valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Returns null rather than throwing for numbers outside 0 to 9. For example, 12 gives
             * null, which the parser keeps as an unknown field and getPrimitiveValueType turns
             * into UNDEFINED.
             */
            public static ProtoPrimitiveValueType forNumber(int value) {
                switch (value) {
                    case 0:
                        return PROTO_PRIMITIVE_VALUE_TYPE_UNDEFINED;
                    case 1:
                        return PROTO_PRIMITIVE_VALUE_TYPE_NONE;
                    case 2:
                        return PROTO_PRIMITIVE_VALUE_TYPE_BOOLEAN;
                    case 3:
                        return PROTO_PRIMITIVE_VALUE_TYPE_INTEGER;
                    case 4:
                        return PROTO_PRIMITIVE_VALUE_TYPE_FLOAT;
                    case 5:
                        return PROTO_PRIMITIVE_VALUE_TYPE_STRING;
                    case 6:
                        return PROTO_PRIMITIVE_VALUE_TYPE_OBJECT;
                    case 7:
                        return PROTO_PRIMITIVE_VALUE_TYPE_ARRAY;
                    case 8:
                        return PROTO_PRIMITIVE_VALUE_TYPE_BIGINTEGER;
                    case 9:
                        return PROTO_PRIMITIVE_VALUE_TYPE_INFER;
                }
                return null;
            }

            /**
             * Exposes the number-to-constant lookup as an EnumLiteMap for library code that needs
             * one.
             */
            public static Internal.EnumLiteMap<ProtoPrimitiveValueType> internalGetValueMap() {
                return internalValueMap;
            }

            /**
             * Delegates to forNumber, so both lookups agree, including the null result for unknown
             * numbers.
             */
            private static final Internal.EnumLiteMap<ProtoPrimitiveValueType> internalValueMap = new Internal.EnumLiteMap<Value.ProtoValue.ProtoPrimitiveValueType>() {
                public ProtoPrimitiveValueType findValueByNumber(int number) {
                    return Value.ProtoValue.ProtoPrimitiveValueType.forNumber(number);
                }
            };

            /**
             * The wire number that setPrimitiveValueType stores and writeTo writes.
             */
            private final int value;

            ProtoPrimitiveValueType(int value) {
                this.value = value;
            }

            public final int getNumber() {
                return this.value;
            }


        }
    }
}

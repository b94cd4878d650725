/*
 * Protocol-buffer lite messages for a list of key/value entries: ProtoPropertyValueMap holds a
 * repeated ProtoPair field, and each ProtoPair holds an optional string key and an optional nested
 * Value.ProtoValue. Bytes come in through the static parseFrom overloads, which pass
 * DEFAULT_INSTANCE to the runtime; the runtime then runs dynamicMethod's MERGE_FROM_STREAM branch
 * to fill a new instance. Bytes go out through writeTo, whose exact length getSerializedSize
 * computes and caches. Callers change instances only through the nested Builders, which call
 * copyOnWrite before reaching the private setters. ProtoPair records which fields are present in
 * bitField0_, with bit 1 for the key and bit 2 for the value.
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
 * Holder class with a private constructor; registerAllExtensions has an empty body because no
 * extensions appear here.
 */
public final class PropertyValueMap {
   private PropertyValueMap() {
   }

   public static void registerAllExtensions(ExtensionRegistryLite registry) {
   }

   public static final class ProtoPropertyValueMap extends GeneratedMessageLite<ProtoPropertyValueMap, ProtoPropertyValueMap.Builder> implements ProtoPropertyValueMapOrBuilder {
      /**
       * Shared prototype behind every parseFrom, newBuilder and parser call; the static block
       * freezes its list, so a write to it must first copy.
       */
      private static final ProtoPropertyValueMap DEFAULT_INSTANCE = new ProtoPropertyValueMap();
      public static final int PAIR_FIELD_NUMBER = 1;
      private static volatile Parser<ProtoPropertyValueMap> PARSER;
      /**
       * Starts as the shared empty list, is swapped for a mutable copy on the first write and is
       * frozen by MAKE_IMMUTABLE, so every change must go through ensurePairIsMutable.
       */
      private Internal.ProtobufList<ProtoPair> pair_ = emptyProtobufList();

      private ProtoPropertyValueMap() {
      }

      static {
         DEFAULT_INSTANCE.makeImmutable();
      }

      /**
       * Returns the backing list itself, not a copy; the Builder wraps it in an unmodifiable view
       * before handing it out.
       */
      public List<ProtoPair> getPairList() {
         return this.pair_;
      }

      public List<? extends ProtoPairOrBuilder> getPairOrBuilderList() {
         return this.pair_;
      }

      public int getPairCount() {
         return this.pair_.size();
      }

      public ProtoPair getPair(int index) {
         return this.pair_.get(index);
      }

      public ProtoPairOrBuilder getPairOrBuilder(int index) {
         return this.pair_.get(index);
      }

      /**
       * Copy on first write: a list that cannot be modified, such as the shared empty list or one
       * frozen by makeImmutable, is replaced by a mutable copy before any set, add or remove;
       * without this those calls would fail.
       */
      private void ensurePairIsMutable() {
         if (!this.pair_.isModifiable()) {
            this.pair_ = mutableCopy(this.pair_);
         }

      }

      /**
       * Mutators are private and are reached only through Builder, which calls copyOnWrite first. Null
       * elements are rejected here; the builder overloads build the value instead.
       */
      private void setPair(int index, ProtoPair value) {
         Objects.requireNonNull(value);
         this.ensurePairIsMutable();
         this.pair_.set(index, value);
      }

      /**
       * The builder is built at this call, so the list keeps that snapshot and not the builder
       * itself.
       */
      private void setPair(int index, ProtoPair.Builder builderForValue) {
         this.ensurePairIsMutable();
         this.pair_.set(index, builderForValue.build());
      }

      private void addPair(ProtoPair value) {
         Objects.requireNonNull(value);
         this.ensurePairIsMutable();
         this.pair_.add(value);
      }

      private void addPair(int index, ProtoPair value) {
         Objects.requireNonNull(value);
         this.ensurePairIsMutable();
         this.pair_.add(index, value);
      }

      private void addPair(ProtoPair.Builder builderForValue) {
         this.ensurePairIsMutable();
         this.pair_.add(builderForValue.build());
      }

      private void addPair(int index, ProtoPair.Builder builderForValue) {
         this.ensurePairIsMutable();
         this.pair_.add(index, builderForValue.build());
      }

      /**
       * Appends the elements in iteration order after the existing pairs; the library helper
       * copies them into pair_.
       */
      private void addAllPair(Iterable<? extends ProtoPair> values) {
         this.ensurePairIsMutable();
         AbstractMessageLite.addAll(values, this.pair_);
      }

      /**
       * Swaps in the shared empty list instead of clearing in place, so the next add goes through
       * ensurePairIsMutable and makes a fresh copy.
       */
      private void clearPair() {
         this.pair_ = emptyProtobufList();
      }

      /**
       * Uses the List index rules, so an index outside 0..size-1 throws IndexOutOfBoundsException.
       */
      private void removePair(int index) {
         this.ensurePairIsMutable();
         this.pair_.remove(index);
      }

      /**
       * Writes each pair, in list order, as field 1 in length-delimited form, then any unknown
       * fields kept from parsing; an empty map with no unknown fields writes zero bytes.
       */
      public void writeTo(CodedOutputStream output) throws IOException {
         for(int i = 0; i < this.pair_.size(); ++i) {
            output.writeMessage(1, this.pair_.get(i));
         }

         this.unknownFields.writeTo(output);
      }

      /**
       * The total is cached in memoizedSerializedSize, where -1 marks a value not yet computed,
       * and it must equal what writeTo emits. For example, one pair whose own encoding is 5 bytes
       * costs 1 tag byte, 1 length byte and 5 bytes, giving 7.
       */
      public int getSerializedSize() {
         int size = this.memoizedSerializedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;

            for(int i = 0; i < this.pair_.size(); ++i) {
               size += CodedOutputStream.computeMessageSize(1, this.pair_.get(i));
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
         }
      }

      /**
       * Each parse overload hands DEFAULT_INSTANCE to the inherited helper of the same name, which
       * builds a new instance, fills it through MERGE_FROM_STREAM and freezes it; malformed input
       * surfaces as InvalidProtocolBufferException.
       */
      public static ProtoPropertyValueMap parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data);
      }

      public static ProtoPropertyValueMap parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static ProtoPropertyValueMap parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data);
      }

      public static ProtoPropertyValueMap parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static ProtoPropertyValueMap parseFrom(InputStream input) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input);
      }

      public static ProtoPropertyValueMap parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      /**
       * The delimited variants first read a varint length prefix and parse only that many bytes,
       * so several messages can follow one another on one stream.
       */
      public static ProtoPropertyValueMap parseDelimitedFrom(InputStream input) throws IOException {
         return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static ProtoPropertyValueMap parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static ProtoPropertyValueMap parseFrom(CodedInputStream input) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input);
      }

      public static ProtoPropertyValueMap parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static ProtoPropertyValueMap parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data);
      }

      public static ProtoPropertyValueMap parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      /**
       * Both factories start from DEFAULT_INSTANCE; the prototype form also merges the given
       * message's pairs into the new builder.
       */
      public static ProtoPropertyValueMap.Builder newBuilder() {
         return (ProtoPropertyValueMap.Builder)DEFAULT_INSTANCE.createBuilder();
      }

      public static ProtoPropertyValueMap.Builder newBuilder(ProtoPropertyValueMap prototype) {
         return (ProtoPropertyValueMap.Builder)DEFAULT_INSTANCE.createBuilder(prototype);
      }

      /**
       * Returns the lazily created parser from the GET_PARSER branch below.
       */
      public static Parser<ProtoPropertyValueMap> parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      /**
       * The lite runtime calls this single dispatch point to create, freeze, merge and parse
       * messages and to look up the parser; each case returns the object the runtime expects for
       * that request.
       */
      @Override
      protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
         switch(method) {
         case NEW_MUTABLE_INSTANCE:
            return new ProtoPropertyValueMap();
         case IS_INITIALIZED:
            return DEFAULT_INSTANCE;
         // Freezes only the pair list, which is the one mutable container here; the static block
         // does this for DEFAULT_INSTANCE and the runtime does it for built or parsed messages.
         case MAKE_IMMUTABLE:
            this.pair_.makeImmutable();
            return null;
         case NEW_BUILDER:
            return new ProtoPropertyValueMap.Builder();
         // For a merge, visitList adds other's pairs after this message's pairs; no presence bits
         // exist for a repeated field, so nothing else changes.
         case VISIT:
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
            ProtoPropertyValueMap other = (ProtoPropertyValueMap)arg1;
            this.pair_ = visitor.visitList(this.pair_, other.pair_);
            if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
               // no presence bits to merge for a repeated-only message
            }

            return this;
         // Reads tag by tag until end of input (tag 0) or an end-group tag that parseUnknownField
         // rejects. Any other tag is stored as an unknown field so that writeTo can emit it again.
         case MERGE_FROM_STREAM:
            CodedInputStream input = (CodedInputStream)arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
            Objects.requireNonNull(extensionRegistry);
            boolean done = false;

            while(!done) {
               try {
                  int tag = input.readTag();
                  switch(tag) {
                  case 0:
                     done = true;
                     break;
                  default:
                     if (!parseUnknownField(tag, input)) {
                        done = true;
                     }
                     break;
                  // Java does not care about case order, so this branch still catches tag 10,
                  // which is field 1 with wire type 2: (1 << 3) | 2 = 10. Each such record appends
                  // one ProtoPair, so three records give three pairs in stream order.
                  case 10:
                     if (!this.pair_.isModifiable()) {
                        this.pair_ = mutableCopy(this.pair_);
                     }

                     this.pair_.add(input.readMessage(ProtoPair.parser(), extensionRegistry));
                  }
               } catch (InvalidProtocolBufferException e) {
                  // Parse errors leave the loop as a RuntimeException that carries this partly
                  // filled message; the runtime's parse helpers unwrap it, so parseFrom callers
                  // see InvalidProtocolBufferException.
                  throw new RuntimeException(e.setUnfinishedMessage(this));
               } catch (IOException e) {
                  // Plain I/O failures are turned into InvalidProtocolBufferException with the
                  // same message, so callers deal with a single exception type.
                  throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
               }
            }
         // Reached either directly or by falling out of the parse loop once done is true; both
         // paths break to the final return of DEFAULT_INSTANCE.
         case GET_DEFAULT_INSTANCE:
            break;
         // Double-checked lazy creation: because PARSER is volatile, a thread that sees it
         // non-null also sees a fully built parser, and the lock ensures that only one parser is
         // created.
         case GET_PARSER:
            if (PARSER == null) {
               synchronized(ProtoPropertyValueMap.class) {
                  if (PARSER == null) {
                     PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  }
               }
            }

            return PARSER;
         // No required-field check exists, so the message always reports itself initialized and
         // storing the memo does nothing.
         case GET_MEMOIZED_IS_INITIALIZED:
            return (byte)1;
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         default:
            throw new UnsupportedOperationException();
         }

         return DEFAULT_INSTANCE;
      }

      /**
       * Every mutator calls copyOnWrite before delegating to the wrapped message instance and returns this for
       * chaining.
       */
      public static final class Builder extends GeneratedMessageLite.Builder<ProtoPropertyValueMap, ProtoPropertyValueMap.Builder> implements ProtoPropertyValueMapOrBuilder {
         private Builder() {
            super(ProtoPropertyValueMap.DEFAULT_INSTANCE);
         }

         /**
          * The unmodifiable view keeps callers from changing the wrapped list without going
          * through copyOnWrite.
          */
         public List<ProtoPair> getPairList() {
            return Collections.unmodifiableList(((ProtoPropertyValueMap)this.instance).getPairList());
         }

         public int getPairCount() {
            return ((ProtoPropertyValueMap)this.instance).getPairCount();
         }

         public ProtoPair getPair(int index) {
            return ((ProtoPropertyValueMap)this.instance).getPair(index);
         }

         public ProtoPropertyValueMap.Builder setPair(int index, ProtoPair value) {
            this.copyOnWrite();
            ((ProtoPropertyValueMap)this.instance).setPair(index, value);
            return this;
         }

         public ProtoPropertyValueMap.Builder setPair(int index, ProtoPair.Builder builderForValue) {
            this.copyOnWrite();
            ((ProtoPropertyValueMap)this.instance).setPair(index, builderForValue);
            return this;
         }

         public ProtoPropertyValueMap.Builder addPair(ProtoPair value) {
            this.copyOnWrite();
            ((ProtoPropertyValueMap)this.instance).addPair(value);
            return this;
         }

         public ProtoPropertyValueMap.Builder addPair(int index, ProtoPair value) {
            this.copyOnWrite();
            ((ProtoPropertyValueMap)this.instance).addPair(index, value);
            return this;
         }

         public ProtoPropertyValueMap.Builder addPair(ProtoPair.Builder builderForValue) {
            this.copyOnWrite();
            ((ProtoPropertyValueMap)this.instance).addPair(builderForValue);
            return this;
         }

         public ProtoPropertyValueMap.Builder addPair(int index, ProtoPair.Builder builderForValue) {
            this.copyOnWrite();
            ((ProtoPropertyValueMap)this.instance).addPair(index, builderForValue);
            return this;
         }

         public ProtoPropertyValueMap.Builder addAllPair(Iterable<? extends ProtoPair> values) {
            this.copyOnWrite();
            ((ProtoPropertyValueMap)this.instance).addAllPair(values);
            return this;
         }

         public ProtoPropertyValueMap.Builder clearPair() {
            this.copyOnWrite();
            ((ProtoPropertyValueMap)this.instance).clearPair();
            return this;
         }

         public ProtoPropertyValueMap.Builder removePair(int index) {
            this.copyOnWrite();
            ((ProtoPropertyValueMap)this.instance).removePair(index);
            return this;
         }
      }
   }

   /**
    * Read-only view shared by the message and its Builder, so code can accept either one.
    */
   public interface ProtoPropertyValueMapOrBuilder extends MessageLiteOrBuilder {
      List<ProtoPair> getPairList();

      ProtoPair getPair(int index);

      int getPairCount();
   }

   /**
    * One entry of the map: the key is string field 1 and the value is message field 2. Each field
    * has its own presence bit, so an explicitly set key differs from an absent one even when the
    * text matches the default.
    */
   public static final class ProtoPair extends GeneratedMessageLite<ProtoPair, ProtoPair.Builder> implements ProtoPairOrBuilder {
      private static final ProtoPair DEFAULT_INSTANCE = new ProtoPair();
      public static final int KEY_FIELD_NUMBER = 1;
      public static final int VALUE_FIELD_NUMBER = 2;
      private static volatile Parser<ProtoPair> PARSER;
      /**
       * Presence flags, 1 for the key and 2 for the value; writeTo and getSerializedSize emit only
       * the fields whose bit is on.
       */
      private int bitField0_;
      private String key_ = "";
      /**
       * Null until set or parsed; getValue returns Value.ProtoValue's default instance in its
       * place.
       */
      private Value.ProtoValue value_;

      private ProtoPair() {
      }

      static {
         DEFAULT_INSTANCE.makeImmutable();
      }

      public boolean hasKey() {
         return (this.bitField0_ & 1) == 1;
      }

      public String getKey() {
         return this.key_;
      }

      /**
       * Encodes key_ to UTF-8 on each call, giving a new ByteString every time.
       */
      public ByteString getKeyBytes() {
         return ByteString.copyFromUtf8(this.key_);
      }

      private void setKey(String value) {
         Objects.requireNonNull(value);
         this.bitField0_ |= 1;
         this.key_ = value;
      }

      /**
       * -2 is ~1 in two's complement, so only the key bit is cleared (for example 3 becomes 2),
       * and the key goes back to the default instance's key.
       */
      private void clearKey() {
         this.bitField0_ &= -2;
         this.key_ = getDefaultInstance().getKey();
      }

      /**
       * Converts the bytes to a String with toStringUtf8 before storing them; the field keeps only the
       * String form.
       */
      private void setKeyBytes(ByteString value) {
         Objects.requireNonNull(value);
         this.bitField0_ |= 1;
         this.key_ = value.toStringUtf8();
      }

      public boolean hasValue() {
         return (this.bitField0_ & 2) == 2;
      }

      public Value.ProtoValue getValue() {
         return this.value_ == null ? Value.ProtoValue.getDefaultInstance() : this.value_;
      }

      private void setValue(Value.ProtoValue value) {
         Objects.requireNonNull(value);
         this.value_ = value;
         this.bitField0_ |= 2;
      }

      /**
       * The builder is built at this call, so later edits to it do not reach this pair.
       */
      private void setValue(Value.ProtoValue.Builder builderForValue) {
         this.value_ = builderForValue.build();
         this.bitField0_ |= 2;
      }

      /**
       * If nothing is stored, or only the shared default instance, the value is simply stored.
       * Otherwise the current value is copied into a builder, the set fields of value are merged
       * over it, and buildPartial keeps the result without an initialization check. The value bit
       * is set either way.
       */
      private void mergeValue(Value.ProtoValue value) {
         Value.ProtoValue current = this.value_;
         if (current != null && current != Value.ProtoValue.getDefaultInstance()) {
            this.value_ = Value.ProtoValue.newBuilder(this.value_).mergeFrom(value).buildPartial();
         } else {
            this.value_ = value;
         }

         this.bitField0_ |= 2;
      }

      /**
       * Drops the reference and clears bit 2 (-3 is ~2), so getValue falls back to the default
       * instance and writeTo leaves out field 2.
       */
      private void clearValue() {
         this.value_ = null;
         this.bitField0_ &= -3;
      }

      /**
       * Writes the fields in field-number order, each only when its presence bit is set, followed
       * by any unknown fields.
       */
      public void writeTo(CodedOutputStream output) throws IOException {
         if ((this.bitField0_ & 1) == 1) {
            output.writeString(1, this.getKey());
         }

         if ((this.bitField0_ & 2) == 2) {
            output.writeMessage(2, this.getValue());
         }

         this.unknownFields.writeTo(output);
      }

      /**
       * Mirrors writeTo field by field and caches the result as the map does. For example, a lone
       * key "ab" costs 1 tag byte, 1 length byte and 2 data bytes, giving 4.
       */
      public int getSerializedSize() {
         int size = this.memoizedSerializedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
               size += CodedOutputStream.computeStringSize(1, this.getKey());
            }

            if ((this.bitField0_ & 2) == 2) {
               size += CodedOutputStream.computeMessageSize(2, this.getValue());
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
         }
      }

      /**
       * Same delegation as the map's parse overloads, but the result is a standalone ProtoPair.
       */
      public static ProtoPair parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data);
      }

      public static ProtoPair parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static ProtoPair parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data);
      }

      public static ProtoPair parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static ProtoPair parseFrom(InputStream input) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input);
      }

      public static ProtoPair parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static ProtoPair parseDelimitedFrom(InputStream input) throws IOException {
         return parseDelimitedFrom(DEFAULT_INSTANCE, input);
      }

      public static ProtoPair parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static ProtoPair parseFrom(CodedInputStream input) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input);
      }

      public static ProtoPair parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
      }

      public static ProtoPair parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data);
      }

      public static ProtoPair parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
      }

      public static ProtoPair.Builder newBuilder() {
         return (ProtoPair.Builder)DEFAULT_INSTANCE.createBuilder();
      }

      public static ProtoPair.Builder newBuilder(ProtoPair prototype) {
         return (ProtoPair.Builder)DEFAULT_INSTANCE.createBuilder(prototype);
      }

      public static Parser<ProtoPair> parser() {
         return DEFAULT_INSTANCE.getParserForType();
      }

      /**
       * Frozen shared instance with no presence bits set; clearKey restores its key from here.
       */
      public static ProtoPair getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      @Override
      protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
         switch(method) {
         case NEW_MUTABLE_INSTANCE:
            return new ProtoPair();
         case IS_INITIALIZED:
            return DEFAULT_INSTANCE;
         // Nothing to freeze, since the fields are a String and a message with no list among them.
         case MAKE_IMMUTABLE:
            return null;
         case NEW_BUILDER:
            return new ProtoPair.Builder();
         // For a merge, the visitor takes other's key if other has one and merges the two values.
         // The presence bits are then OR-ed, so a field set in either message stays set.
         case VISIT:
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
            ProtoPair other = (ProtoPair)arg1;
            this.key_ = visitor.visitString(this.hasKey(), this.key_, other.hasKey(), other.key_);
            this.value_ = (Value.ProtoValue)visitor.visitMessage(this.value_, other.value_);
            if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
               this.bitField0_ |= other.bitField0_;
            }

            return this;
         case MERGE_FROM_STREAM:
            CodedInputStream input = (CodedInputStream)arg0;
            ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite)arg1;
            Objects.requireNonNull(extensionRegistry);
            boolean done = false;

            while(!done) {
               try {
                  int tag = input.readTag();
                  switch(tag) {
                  case 0:
                     done = true;
                     break;
                  // Tag 10 is (1 << 3) | 2, the key as a length-delimited string; a repeated key
                  // record overwrites the earlier one.
                  case 10:
                     String s = input.readString();
                     this.bitField0_ |= 1;
                     this.key_ = s;
                     break;
                  // Tag 18 is (2 << 3) | 2, a nested ProtoValue. If a value was already read, the
                  // new one is merged over it instead of replacing it, so a record carrying one
                  // field followed by a record carrying another ends up with both fields.
                  case 18:
                     Value.ProtoValue.Builder subBuilder = null;
                     if ((this.bitField0_ & 2) == 2) {
                        subBuilder = (Value.ProtoValue.Builder)this.value_.toBuilder();
                     }

                     this.value_ = input.readMessage(Value.ProtoValue.parser(), extensionRegistry);
                     if (subBuilder != null) {
                        subBuilder.mergeFrom(this.value_);
                        this.value_ = (Value.ProtoValue)subBuilder.buildPartial();
                     }

                     this.bitField0_ |= 2;
                     break;
                  default:
                     if (!parseUnknownField(tag, input)) {
                        done = true;
                     }
                  }
               } catch (InvalidProtocolBufferException e) {
                  // Same error wrapping as in the map's parse loop.
                  throw new RuntimeException(e.setUnfinishedMessage(this));
               } catch (IOException e) {
                  throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
               }
            }
         // Also reached by falling out of the parse loop, which ends in the return of
         // DEFAULT_INSTANCE.
         case GET_DEFAULT_INSTANCE:
            break;
         case GET_PARSER:
            if (PARSER == null) {
               synchronized(ProtoPair.class) {
                  if (PARSER == null) {
                     PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  }
               }
            }

            return PARSER;
         case GET_MEMOIZED_IS_INITIALIZED:
            return (byte)1;
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         default:
            throw new UnsupportedOperationException();
         }

         return DEFAULT_INSTANCE;
      }

      /**
       * Its mutators follow the same copyOnWrite-then-delegate pattern as the map's Builder; its
       * getters read the wrapped ProtoPair directly.
       */
      public static final class Builder extends GeneratedMessageLite.Builder<ProtoPair, ProtoPair.Builder> implements ProtoPairOrBuilder {
         private Builder() {
            super(ProtoPair.DEFAULT_INSTANCE);
         }

         public boolean hasKey() {
            return ((ProtoPair)this.instance).hasKey();
         }

         public String getKey() {
            return ((ProtoPair)this.instance).getKey();
         }

         public ByteString getKeyBytes() {
            return ((ProtoPair)this.instance).getKeyBytes();
         }

         public ProtoPair.Builder setKey(String value) {
            this.copyOnWrite();
            ((ProtoPair)this.instance).setKey(value);
            return this;
         }

         public ProtoPair.Builder clearKey() {
            this.copyOnWrite();
            ((ProtoPair)this.instance).clearKey();
            return this;
         }

         public ProtoPair.Builder setKeyBytes(ByteString value) {
            this.copyOnWrite();
            ((ProtoPair)this.instance).setKeyBytes(value);
            return this;
         }

         public boolean hasValue() {
            return ((ProtoPair)this.instance).hasValue();
         }

         public Value.ProtoValue getValue() {
            return ((ProtoPair)this.instance).getValue();
         }

         public ProtoPair.Builder setValue(Value.ProtoValue value) {
            this.copyOnWrite();
            ((ProtoPair)this.instance).setValue(value);
            return this;
         }

         public ProtoPair.Builder setValue(Value.ProtoValue.Builder builderForValue) {
            this.copyOnWrite();
            ((ProtoPair)this.instance).setValue(builderForValue);
            return this;
         }

         /**
          * Merges into any existing value as the private mergeValue does; use setValue to replace
          * the value instead.
          */
         public ProtoPair.Builder mergeValue(Value.ProtoValue value) {
            this.copyOnWrite();
            ((ProtoPair)this.instance).mergeValue(value);
            return this;
         }

         public ProtoPair.Builder clearValue() {
            this.copyOnWrite();
            ((ProtoPair)this.instance).clearValue();
            return this;
         }
      }
   }

   /**
    * Read-only view shared by ProtoPair and its Builder.
    */
   public interface ProtoPairOrBuilder extends MessageLiteOrBuilder {
      boolean hasKey();

      String getKey();

      ByteString getKeyBytes();

      boolean hasValue();

      Value.ProtoValue getValue();
   }
}

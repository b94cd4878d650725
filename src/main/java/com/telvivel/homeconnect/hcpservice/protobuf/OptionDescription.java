/*
 * Defines an immutable protocol-buffers lite message with six optional fields: a key string, an
 * access enum, two booleans, a nested value description and a referenced property key. Each
 * field's presence is tracked by its own bit in bitField0_. The has methods, getSerializedSize and
 * writeTo all read those bits, so a field is encoded only when its bit is set. The static parse
 * methods go through the runtime into dynamicMethod's stream branch, which sets each value and its
 * bit per tag. Changes go through the Builder, which copies on write and then calls the private
 * mutators on its working instance.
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

public final class OptionDescription {
   private OptionDescription() {
   }

   public static void registerAllExtensions(ExtensionRegistryLite registry) {
   }

   public static final class ProtoOptionDescription extends GeneratedMessageLite<OptionDescription.ProtoOptionDescription, OptionDescription.ProtoOptionDescription.Builder> implements OptionDescription.ProtoOptionDescriptionOrBuilder {
      /**
       * Field numbers as they appear on the wire; dynamicMethod decodes them as field number times
       * 8 plus the wire type, so field 2 sent as a varint arrives as tag 16.
       */
      public static final int accessFieldNumber = 2;
      public static final int availableFieldNumber = 3;
      /**
       * Shared immutable empty message: every parse and newBuilder starts from it, and the string
       * clears and getValueDescription fall back to its values.
       */
      private static final OptionDescription.ProtoOptionDescription defaultInstance = new OptionDescription.ProtoOptionDescription();
      public static final int keyFieldNumber = 1;
      public static final int liveUpdateFieldNumber = 4;
      /**
       * Created lazily under a class lock in the GET_PARSER case; volatile so that a parser
       * published by one thread is seen fully constructed by the others.
       */
      private static volatile Parser<OptionDescription.ProtoOptionDescription> messageParser;
      public static final int referencedPropertyKeyFieldNumber = 6;
      public static final int valueDescriptionFieldNumber = 5;
      /**
       * Holds the raw enum number rather than the constant, so getAccess converts it on each read.
       */
      private int accessValue_;
      /**
       * Presence bits: 1 key, 2 access, 4 available, 8 liveUpdate, 16 valueDescription, 32
       * referencedPropertyKey. A set bit means the field is written and sized even when its value
       * equals the default.
       */
      private int bitField0_;
      private boolean available_;
      private boolean liveUpdate_;
      /**
       * May be null while unset; getValueDescription substitutes the default instance, so readers
       * never see null.
       */
      private ValueDescription.ProtoValueDescription valueDescription_;
      private String key_;
      private String referencedPropertyKey_;

      static {
         // Frozen once at class load so the shared default cannot be altered through builders or
         // merges.
         defaultInstance.makeImmutable();
      }

      /**
       * Both strings start non-null, so their getters can return them without checks before any
       * set.
       */
      private ProtoOptionDescription() {
         this.key_ = "";
         this.referencedPropertyKey_ = "";
      }

      private void clearAccess() {
         // -3 has every bit set except the bit of value 2, so only the access presence bit is
         // cleared; the stored number goes back to 0.
         this.bitField0_ &= -3;
         this.accessValue_ = 0;
      }

      private void clearAvailable() {
         // -5 masks out the bit of value 4 alone.
         this.bitField0_ &= -5;
         this.available_ = false;
      }

      private void clearKey() {
         // -2 clears bit 1; the value comes from the default instance, so a cleared key reads the
         // same as one that was never set.
         this.bitField0_ &= -2;
         this.key_ = getDefaultInstance().getKey();
      }

      private void clearLiveUpdate() {
         // -9 clears the bit of value 8 only.
         this.bitField0_ &= -9;
         this.liveUpdate_ = false;
      }

      private void clearReferencedPropertyKey() {
         // -33 clears only the bit of value 32, and the value is reset from the default instance.
         this.bitField0_ &= -33;
         this.referencedPropertyKey_ = getDefaultInstance().getReferencedPropertyKey();
      }

      private void clearValueDescription() {
         // Nulling the reference lets getValueDescription fall back to the default instance; -17
         // then clears the bit of value 16.
         this.valueDescription_ = null;
         this.bitField0_ &= -17;
      }

      public static OptionDescription.ProtoOptionDescription getDefaultInstance() {
         return defaultInstance;
      }

      /**
       * When nothing or only the default is held, the argument replaces it. Otherwise the held
       * value is copied into a builder, the argument is merged over it, and buildPartial yields
       * the result. Either way the presence bit is set.
       */
      private void mergeValueDescription(ValueDescription.ProtoValueDescription valueDescription) {
         ValueDescription.ProtoValueDescription current = this.valueDescription_;
         if (current != null && current != ValueDescription.ProtoValueDescription.getDefaultInstance()) {
            this.valueDescription_ = ValueDescription.ProtoValueDescription.newBuilder(this.valueDescription_).mergeFrom(valueDescription).buildPartial();
         } else {
            this.valueDescription_ = valueDescription;
         }

         this.bitField0_ |= 16;
      }

      /**
       * Both variants start from the default instance; the second also copies in the prototype's
       * values.
       */
      public static OptionDescription.ProtoOptionDescription.Builder newBuilder() {
         return (OptionDescription.ProtoOptionDescription.Builder)defaultInstance.createBuilder();
      }

      public static OptionDescription.ProtoOptionDescription.Builder newBuilder(OptionDescription.ProtoOptionDescription prototype) {
         return (OptionDescription.ProtoOptionDescription.Builder)defaultInstance.createBuilder(prototype);
      }

      /**
       * Each parse entry point passes defaultInstance to the runtime, which fills a new message
       * through dynamicMethod's MERGE_FROM_STREAM case; the delimited forms first read a length
       * prefix.
       */
      public static OptionDescription.ProtoOptionDescription parseDelimitedFrom(InputStream stream) throws IOException {
         return GeneratedMessageLite.parseDelimitedFrom(defaultInstance, stream);
      }

      public static OptionDescription.ProtoOptionDescription parseDelimitedFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
         return GeneratedMessageLite.parseDelimitedFrom(defaultInstance, stream, registry);
      }

      public static OptionDescription.ProtoOptionDescription parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(defaultInstance, buffer);
      }

      public static OptionDescription.ProtoOptionDescription parseFrom(ByteBuffer buffer, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(defaultInstance, buffer, registry);
      }

      public static OptionDescription.ProtoOptionDescription parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(defaultInstance, data);
      }

      public static OptionDescription.ProtoOptionDescription parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(defaultInstance, data, registry);
      }

      public static OptionDescription.ProtoOptionDescription parseFrom(CodedInputStream input) throws IOException {
         return GeneratedMessageLite.parseFrom(defaultInstance, input);
      }

      public static OptionDescription.ProtoOptionDescription parseFrom(CodedInputStream input, ExtensionRegistryLite registry) throws IOException {
         return GeneratedMessageLite.parseFrom(defaultInstance, input, registry);
      }

      public static OptionDescription.ProtoOptionDescription parseFrom(InputStream stream) throws IOException {
         return GeneratedMessageLite.parseFrom(defaultInstance, stream);
      }

      public static OptionDescription.ProtoOptionDescription parseFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
         return GeneratedMessageLite.parseFrom(defaultInstance, stream, registry);
      }

      public static OptionDescription.ProtoOptionDescription parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(defaultInstance, data);
      }

      public static OptionDescription.ProtoOptionDescription parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
         return GeneratedMessageLite.parseFrom(defaultInstance, data, registry);
      }

      public static Parser<OptionDescription.ProtoOptionDescription> parser() {
         return defaultInstance.getParserForType();
      }

      /**
       * Null is rejected before any state changes, so a failed call leaves the presence bit as it
       * was; only the enum's number is kept.
       */
      private void setAccess(Access.ProtoAccess access) {
         Objects.requireNonNull(access);
         this.bitField0_ |= 2;
         this.accessValue_ = access.getNumber();
      }

      private void setAvailable(boolean available) {
         this.bitField0_ |= 4;
         this.available_ = available;
      }

      /**
       * Null is rejected first; any other value, whatever its content, marks the key present.
       */
      private void setKey(String key) {
         Objects.requireNonNull(key);
         this.bitField0_ |= 1;
         this.key_ = key;
      }

      /**
       * Decodes the bytes as UTF-8 and stores the string, so getKeyBytes re-encodes it rather than
       * returning these bytes.
       */
      private void setKeyBytes(ByteString bytes) {
         Objects.requireNonNull(bytes);
         this.bitField0_ |= 1;
         this.key_ = bytes.toStringUtf8();
      }

      private void setLiveUpdate(boolean liveUpdate) {
         this.bitField0_ |= 8;
         this.liveUpdate_ = liveUpdate;
      }

      private void setReferencedPropertyKey(String referencedPropertyKey) {
         Objects.requireNonNull(referencedPropertyKey);
         this.bitField0_ |= 32;
         this.referencedPropertyKey_ = referencedPropertyKey;
      }

      private void setReferencedPropertyKeyBytes(ByteString bytes) {
         Objects.requireNonNull(bytes);
         this.bitField0_ |= 32;
         this.referencedPropertyKey_ = bytes.toStringUtf8();
      }

      /**
       * Stores the result of build() rather than the builder; a null builder fails on that call
       * before the bit is set.
       */
      private void setValueDescription(ValueDescription.ProtoValueDescription.Builder builder) {
         this.valueDescription_ = builder.build();
         this.bitField0_ |= 16;
      }

      private void setValueDescription(ValueDescription.ProtoValueDescription valueDescription) {
         Objects.requireNonNull(valueDescription);
         this.valueDescription_ = valueDescription;
         this.bitField0_ |= 16;
      }

      /**
       * Single dispatch point that the protobuf lite runtime calls for instance creation, merging,
       * stream parsing, parser lookup and initialization checks; arg0 and arg1 mean different
       * things in each case.
       */
      protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
         switch(method) {
         case NEW_MUTABLE_INSTANCE:
            return new OptionDescription.ProtoOptionDescription();
         case IS_INITIALIZED:
            return defaultInstance;
         case MAKE_IMMUTABLE:
            return null;
         case NEW_BUILDER:
            return new OptionDescription.ProtoOptionDescription.Builder();
         case VISIT:
            // With a merge visitor, each field present in other overwrites this one's, and a field
            // absent in other keeps the value already here.
            GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
            OptionDescription.ProtoOptionDescription other = (OptionDescription.ProtoOptionDescription)arg1;
            this.key_ = visitor.visitString(this.hasKey(), this.key_, other.hasKey(), other.key_);
            this.accessValue_ = visitor.visitInt(this.hasAccess(), this.accessValue_, other.hasAccess(), other.accessValue_);
            this.available_ = visitor.visitBoolean(this.hasAvailable(), this.available_, other.hasAvailable(), other.available_);
            this.liveUpdate_ = visitor.visitBoolean(this.hasLiveUpdate(), this.liveUpdate_, other.hasLiveUpdate(), other.liveUpdate_);
            // The nested message is passed without presence flags, so the visitor works from the
            // references, with null standing for unset.
            this.valueDescription_ = visitor.visitMessage(this.valueDescription_, other.valueDescription_);
            this.referencedPropertyKey_ = visitor.visitString(this.hasReferencedPropertyKey(), this.referencedPropertyKey_, other.hasReferencedPropertyKey(), other.referencedPropertyKey_);
            // Only a merge takes over other's presence bits, and OR keeps the bits already set
            // here: for example 3 | 4 gives 7, marking key, access and available present.
            if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
               this.bitField0_ |= other.bitField0_;
            }

            return this;
         case MERGE_FROM_STREAM:
            // Reads tags until the input is exhausted or parseUnknownField declines a tag: 10 is
            // field 1 length-delimited, 16, 24 and 32 are fields 2 to 4 as varints, and 42 and 50
            // are fields 5 and 6 length-delimited.
            CodedInputStream input = (CodedInputStream)arg0;
            ExtensionRegistryLite registry = (ExtensionRegistryLite)arg1;
            Objects.requireNonNull(registry);

            boolean done = false;
            while(!done) {
               try {
                  int tag = input.readTag();
                  ValueDescription.ProtoValueDescription.Builder subBuilder;
                  String text;
                  // readTag returns 0 once the input is exhausted, which ends the loop.
                  if (tag != 0) {
                     if (tag != 10) {
                        if (tag != 16) {
                           if (tag != 24) {
                              if (tag != 32) {
                                 if (tag != 42) {
                                    if (tag != 50) {
                                       // Tags for other fields are kept as unknown fields and
                                       // written back out by writeTo; a false result, as for an
                                       // end-group tag, ends the loop.
                                       if (!this.parseUnknownField(tag, input)) {
                                          done = true;
                                       }
                                    } else {
                                       // Field 6: a later occurrence overwrites an earlier one.
                                       text = input.readString();
                                       this.bitField0_ |= 32;
                                       this.referencedPropertyKey_ = text;
                                    }
                                 } else {
                                    // Field 5: if a value description is already present, the
                                    // newly read one is merged over it instead of replacing it, so
                                    // repeated occurrences combine field by field.
                                    if ((this.bitField0_ & 16) == 16) {
                                       subBuilder = (ValueDescription.ProtoValueDescription.Builder)this.valueDescription_.toBuilder();
                                    } else {
                                       subBuilder = null;
                                    }

                                    this.valueDescription_ = input.readMessage(ValueDescription.ProtoValueDescription.parser(), registry);
                                    if (subBuilder != null) {
                                       subBuilder.mergeFrom(this.valueDescription_);
                                       this.valueDescription_ = (ValueDescription.ProtoValueDescription)subBuilder.buildPartial();
                                    }

                                    this.bitField0_ |= 16;
                                 }
                              } else {
                                 // Field 4.
                                 this.bitField0_ |= 8;
                                 this.liveUpdate_ = input.readBool();
                              }
                           } else {
                              // Field 3.
                              this.bitField0_ |= 4;
                              this.available_ = input.readBool();
                           }
                        } else {
                           // Field 2: a number without an Access constant is stored as an unknown
                           // varint under field 2 instead, leaving accessValue_ and its bit
                           // untouched; writeTo still emits it through unknownFields.
                           int rawValue = input.readEnum();
                           if (Access.ProtoAccess.forNumber(rawValue) == null) {
                              super.mergeVarintField(2, rawValue);
                           } else {
                              this.bitField0_ |= 2;
                              this.accessValue_ = rawValue;
                           }
                        }
                     } else {
                        // Field 1.
                        text = input.readString();
                        this.bitField0_ |= 1;
                        this.key_ = text;
                     }
                  } else {
                     done = true;
                  }
               } catch (InvalidProtocolBufferException e) {
                  // Parse failures escape as unchecked exceptions that carry this partly filled
                  // message; I/O errors are first wrapped in InvalidProtocolBufferException, so
                  // both reach the runtime in the same form.
                  throw new RuntimeException(e.setUnfinishedMessage(this));
               } catch (IOException e) {
                  throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
               }
            }
         // After the parse loop, control falls through to here, and the method returns
         // defaultInstance.
         case GET_DEFAULT_INSTANCE:
            break;
         case GET_PARSER:
            // Double-checked locking: the outer check skips the lock once the parser exists, and
            // the inner one keeps two threads that both saw null from each creating a parser.
            if (messageParser == null) {
               synchronized(OptionDescription.ProtoOptionDescription.class) {
                  if (messageParser == null) {
                     messageParser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                  }
               }
            }

            return messageParser;
         case GET_MEMOIZED_IS_INITIALIZED:
            // Reports the message as initialized unconditionally.
            return (byte)1;
         case SET_MEMOIZED_IS_INITIALIZED:
            return null;
         default:
            throw new UnsupportedOperationException();
         }

         return defaultInstance;
      }

      public Access.ProtoAccess getAccess() {
         // Falls back to PROTO_ACCESS_UNDEFINED whenever the stored number has no constant.
         Access.ProtoAccess access = Access.ProtoAccess.forNumber(this.accessValue_);
         if (access == null) {
            access = Access.ProtoAccess.PROTO_ACCESS_UNDEFINED;
         }

         return access;
      }

      public boolean getAvailable() {
         return this.available_;
      }

      public String getKey() {
         return this.key_;
      }

      /**
       * Re-encodes the string as UTF-8 on every call.
       */
      public ByteString getKeyBytes() {
         return ByteString.copyFromUtf8(this.key_);
      }

      public boolean getLiveUpdate() {
         return this.liveUpdate_;
      }

      public String getReferencedPropertyKey() {
         return this.referencedPropertyKey_;
      }

      public ByteString getReferencedPropertyKeyBytes() {
         return ByteString.copyFromUtf8(this.referencedPropertyKey_);
      }

      public int getSerializedSize() {
         // Cached size, where -1 means not yet computed; after the first call the stored sum is
         // returned without recounting.
         int size = this.memoizedSerializedSize;
         if (size != -1) {
            return size;
         } else {
            boolean hasKey = this.hasKey();
            // Adds each present field's encoded size in field order, with total and next as
            // alternating running sums. For example, with only key "ab" and available true set,
            // field 1 costs 1 tag, 1 length and 2 bytes, so 4; field 3 costs 1 tag and 1 value
            // byte, so 2; that gives 6 plus the unknown fields.
            int total = 0;
            if (hasKey) {
               total = 0 + CodedOutputStream.computeStringSize(1, this.getKey());
            }

            int next = total;
            if ((this.bitField0_ & 2) == 2) {
               next = total + CodedOutputStream.computeEnumSize(2, this.accessValue_);
            }

            total = next;
            if ((this.bitField0_ & 4) == 4) {
               total = next + CodedOutputStream.computeBoolSize(3, this.available_);
            }

            next = total;
            if ((this.bitField0_ & 8) == 8) {
               next = total + CodedOutputStream.computeBoolSize(4, this.liveUpdate_);
            }

            total = next;
            if ((this.bitField0_ & 16) == 16) {
               // Sizes through getValueDescription, the same call writeTo uses to emit field 5.
               total = next + CodedOutputStream.computeMessageSize(5, this.getValueDescription());
            }

            next = total;
            if ((this.bitField0_ & 32) == 32) {
               next = total + CodedOutputStream.computeStringSize(6, this.getReferencedPropertyKey());
            }

            // Unknown fields, including access numbers that had no constant, are counted too,
            // matching what writeTo emits.
            size = next + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size;
            return size;
         }
      }

      /**
       * Never returns null: an unset reference yields the shared default, so use
       * hasValueDescription to tell an absent value from an empty one.
       */
      public ValueDescription.ProtoValueDescription getValueDescription() {
         ValueDescription.ProtoValueDescription valueDescription = this.valueDescription_;
         if (valueDescription == null) {
            valueDescription = ValueDescription.ProtoValueDescription.getDefaultInstance();
         }

         return valueDescription;
      }

      /**
       * Each has method tests one presence bit, so it reports whether a field was set or parsed,
       * not whether its value differs from the default.
       */
      public boolean hasAccess() {
         boolean result;
         if ((this.bitField0_ & 2) == 2) {
            result = true;
         } else {
            result = false;
         }

         return result;
      }

      public boolean hasAvailable() {
         boolean result;
         if ((this.bitField0_ & 4) == 4) {
            result = true;
         } else {
            result = false;
         }

         return result;
      }

      public boolean hasKey() {
         boolean result;
         if ((this.bitField0_ & 1) == 1) {
            result = true;
         } else {
            result = false;
         }

         return result;
      }

      public boolean hasLiveUpdate() {
         boolean result;
         if ((this.bitField0_ & 8) == 8) {
            result = true;
         } else {
            result = false;
         }

         return result;
      }

      public boolean hasReferencedPropertyKey() {
         boolean result;
         if ((this.bitField0_ & 32) == 32) {
            result = true;
         } else {
            result = false;
         }

         return result;
      }

      public boolean hasValueDescription() {
         boolean result;
         if ((this.bitField0_ & 16) == 16) {
            result = true;
         } else {
            result = false;
         }

         return result;
      }

      /**
       * Writes the present fields in ascending field order, then the unknown fields, testing the
       * same bits that getSerializedSize sums.
       */
      public void writeTo(CodedOutputStream output) throws IOException {
         if ((this.bitField0_ & 1) == 1) {
            output.writeString(1, this.getKey());
         }

         if ((this.bitField0_ & 2) == 2) {
            output.writeEnum(2, this.accessValue_);
         }

         if ((this.bitField0_ & 4) == 4) {
            output.writeBool(3, this.available_);
         }

         if ((this.bitField0_ & 8) == 8) {
            output.writeBool(4, this.liveUpdate_);
         }

         if ((this.bitField0_ & 16) == 16) {
            output.writeMessage(5, this.getValueDescription());
         }

         if ((this.bitField0_ & 32) == 32) {
            output.writeString(6, this.getReferencedPropertyKey());
         }

         this.unknownFields.writeTo(output);
      }

      /**
       * Mutable front end over a working message: each setter, clear and merge first calls
       * copyOnWrite, so an instance already returned by build is copied rather than changed, and
       * then calls the private mutator of the same name.
       */
      public static final class Builder extends GeneratedMessageLite.Builder<OptionDescription.ProtoOptionDescription, OptionDescription.ProtoOptionDescription.Builder> implements OptionDescription.ProtoOptionDescriptionOrBuilder {
         /**
          * Reached through dynamicMethod's NEW_BUILDER case, which newBuilder triggers via
          * createBuilder.
          */
         private Builder() {
            super(OptionDescription.ProtoOptionDescription.defaultInstance);
         }

         public OptionDescription.ProtoOptionDescription.Builder clearAccess() {
            this.copyOnWrite();
            ((OptionDescription.ProtoOptionDescription)this.instance).clearAccess();
            return this;
         }

         public OptionDescription.ProtoOptionDescription.Builder clearAvailable() {
            this.copyOnWrite();
            ((OptionDescription.ProtoOptionDescription)this.instance).clearAvailable();
            return this;
         }

         public OptionDescription.ProtoOptionDescription.Builder clearKey() {
            this.copyOnWrite();
            ((OptionDescription.ProtoOptionDescription)this.instance).clearKey();
            return this;
         }

         public OptionDescription.ProtoOptionDescription.Builder clearLiveUpdate() {
            this.copyOnWrite();
            ((OptionDescription.ProtoOptionDescription)this.instance).clearLiveUpdate();
            return this;
         }

         public OptionDescription.ProtoOptionDescription.Builder clearReferencedPropertyKey() {
            this.copyOnWrite();
            ((OptionDescription.ProtoOptionDescription)this.instance).clearReferencedPropertyKey();
            return this;
         }

         public OptionDescription.ProtoOptionDescription.Builder clearValueDescription() {
            this.copyOnWrite();
            ((OptionDescription.ProtoOptionDescription)this.instance).clearValueDescription();
            return this;
         }

         /**
          * Getters read the working instance directly and never trigger a copy.
          */
         public Access.ProtoAccess getAccess() {
            return this.instance.getAccess();
         }

         public boolean getAvailable() {
            return this.instance.getAvailable();
         }

         public String getKey() {
            return this.instance.getKey();
         }

         public ByteString getKeyBytes() {
            return this.instance.getKeyBytes();
         }

         public boolean getLiveUpdate() {
            return this.instance.getLiveUpdate();
         }

         public String getReferencedPropertyKey() {
            return this.instance.getReferencedPropertyKey();
         }

         public ByteString getReferencedPropertyKeyBytes() {
            return this.instance.getReferencedPropertyKeyBytes();
         }

         public ValueDescription.ProtoValueDescription getValueDescription() {
            return this.instance.getValueDescription();
         }

         public boolean hasAccess() {
            return this.instance.hasAccess();
         }

         public boolean hasAvailable() {
            return this.instance.hasAvailable();
         }

         public boolean hasKey() {
            return this.instance.hasKey();
         }

         public boolean hasLiveUpdate() {
            return this.instance.hasLiveUpdate();
         }

         public boolean hasReferencedPropertyKey() {
            return this.instance.hasReferencedPropertyKey();
         }

         public boolean hasValueDescription() {
            return this.instance.hasValueDescription();
         }

         /**
          * Merges over any value already held; a held default or null is replaced outright.
          */
         public OptionDescription.ProtoOptionDescription.Builder mergeValueDescription(ValueDescription.ProtoValueDescription valueDescription) {
            this.copyOnWrite();
            ((OptionDescription.ProtoOptionDescription)this.instance).mergeValueDescription(valueDescription);
            return this;
         }

         /**
          * A null access throws before any presence bit changes.
          */
         public OptionDescription.ProtoOptionDescription.Builder setAccess(Access.ProtoAccess access) {
            this.copyOnWrite();
            ((OptionDescription.ProtoOptionDescription)this.instance).setAccess(access);
            return this;
         }

         public OptionDescription.ProtoOptionDescription.Builder setAvailable(boolean available) {
            this.copyOnWrite();
            ((OptionDescription.ProtoOptionDescription)this.instance).setAvailable(available);
            return this;
         }

         public OptionDescription.ProtoOptionDescription.Builder setKey(String key) {
            this.copyOnWrite();
            ((OptionDescription.ProtoOptionDescription)this.instance).setKey(key);
            return this;
         }

         /**
          * The bytes are decoded as UTF-8 before they are stored.
          */
         public OptionDescription.ProtoOptionDescription.Builder setKeyBytes(ByteString bytes) {
            this.copyOnWrite();
            ((OptionDescription.ProtoOptionDescription)this.instance).setKeyBytes(bytes);
            return this;
         }

         public OptionDescription.ProtoOptionDescription.Builder setLiveUpdate(boolean liveUpdate) {
            this.copyOnWrite();
            ((OptionDescription.ProtoOptionDescription)this.instance).setLiveUpdate(liveUpdate);
            return this;
         }

         public OptionDescription.ProtoOptionDescription.Builder setReferencedPropertyKey(String referencedPropertyKey) {
            this.copyOnWrite();
            ((OptionDescription.ProtoOptionDescription)this.instance).setReferencedPropertyKey(referencedPropertyKey);
            return this;
         }

         public OptionDescription.ProtoOptionDescription.Builder setReferencedPropertyKeyBytes(ByteString bytes) {
            this.copyOnWrite();
            ((OptionDescription.ProtoOptionDescription)this.instance).setReferencedPropertyKeyBytes(bytes);
            return this;
         }

         /**
          * Builds the passed builder at call time and stores that message.
          */
         public OptionDescription.ProtoOptionDescription.Builder setValueDescription(ValueDescription.ProtoValueDescription.Builder builder) {
            this.copyOnWrite();
            ((OptionDescription.ProtoOptionDescription)this.instance).setValueDescription(builder);
            return this;
         }

         public OptionDescription.ProtoOptionDescription.Builder setValueDescription(ValueDescription.ProtoValueDescription valueDescription) {
            this.copyOnWrite();
            ((OptionDescription.ProtoOptionDescription)this.instance).setValueDescription(valueDescription);
            return this;
         }
      }
   }

   /**
    * Read-only view shared by the message and its Builder, so code can read fields from either
    * one; get methods return defaults for absent fields, and has methods report the presence bits.
    */
   public interface ProtoOptionDescriptionOrBuilder extends MessageLiteOrBuilder {
      Access.ProtoAccess getAccess();

      boolean getAvailable();

      String getKey();

      ByteString getKeyBytes();

      boolean getLiveUpdate();

      String getReferencedPropertyKey();

      ByteString getReferencedPropertyKeyBytes();

      ValueDescription.ProtoValueDescription getValueDescription();

      boolean hasAccess();

      boolean hasAvailable();

      boolean hasKey();

      boolean hasLiveUpdate();

      boolean hasReferencedPropertyKey();

      boolean hasValueDescription();
   }
}

/*
 * Defines four protobuf-lite message types that together describe a value: ProtoValueDescription
 * holds an optional default value and optional enum, numeric and string constraint sub-messages.
 * The numeric and string constraints hold Value.ProtoValue bounds, and the numeric one adds a step
 * size; the enum constraint holds three repeated string lists. Instances are read-only once built
 * and change only through a nested Builder, which copies on write and then calls private mutators
 * on its own instance. Parsing enters through the static parseFrom methods and ends in each
 * dynamicMethod's MERGE_FROM_STREAM loop. Writing goes through getSerializedSize and writeTo,
 * which for the singular fields are gated by presence bits in bitField0_.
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
 * Holder type with no instances: callers reach its nested message, builder and OrBuilder types
 * through their static factories such as newBuilder, parseFrom and getDefaultInstance.
 */
public final class ValueDescription {
    /**
     * Private so that the holder itself can never be instantiated, not even from elsewhere in this
     * package.
     */
    private ValueDescription() {
    }

    /**
     * The body is empty, so any registry passed in comes back unchanged; calling it is harmless
     * but adds nothing for these messages.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Message with four optional sub-message fields; presence is tracked by bits in bitField0_
     * rather than by null checks, and the getters substitute default instances so callers never
     * see null.
     */
    public static final class ProtoValueDescription extends GeneratedMessageLite<ProtoValueDescription, ProtoValueDescription.Builder> implements ProtoValueDescriptionOrBuilder {
        /**
         * Wire field numbers: the default value is field 1 even though its constant comes third.
         * Each field's presence bit is 1 shifted by field number minus one: default value bit 1,
         * enum bit 2, numeric bit 4, string bit 8.
         */
        public static final int ENUM_CONSTRAINT_FIELD_NUMBER = 2;
        public static final int NUMERIC_CONSTRAINT_FIELD_NUMBER = 3;
        public static final int DEFAULT_VALUE_FIELD_NUMBER = 1;
        public static final int STRING_CONSTRAINT_FIELD_NUMBER = 4;
        /**
         * Shared empty message, made immutable in the static block below; every parseFrom overload
         * and both newBuilder methods start from it, so it must never be mutated.
         */
        private static final ProtoValueDescription DEFAULT_INSTANCE = new ProtoValueDescription();
        /**
         * Created lazily in the GET_PARSER case; volatile so the double-checked lock there
         * publishes a fully built parser to other threads.
         */
        private static volatile Parser<ProtoValueDescription> PARSER;
        /**
         * Presence bits for the four fields. For example, a value of 9 (binary 1001) means the
         * default value and the string constraint are set while the enum and numeric constraints
         * are absent.
         */
        private int bitField0_;
        /**
         * Stays null until set, merged or parsed; getEnumConstraint hides the null by returning
         * the shared default instance instead.
         */
        private ProtoEnumConstraint enumConstraint_;
        private ProtoNumericConstraint numericConstraint_;
        private Value.ProtoValue defaultValue_;
        private ProtoStringConstraint stringConstraint_;

        private ProtoValueDescription() {
        }

        @Override
        public boolean hasEnumConstraint() {
            // Reads bit 2 only, not the field reference, so a field explicitly set to an empty
            // ProtoEnumConstraint still reports as present and is written to the wire.
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public ProtoEnumConstraint getEnumConstraint() {
            // Never returns null: absent yields ProtoEnumConstraint's default instance, which
            // looks the same as an explicitly set empty message, so use hasEnumConstraint to tell
            // them apart.
            return this.enumConstraint_ == null ? ProtoEnumConstraint.getDefaultInstance() : this.enumConstraint_;
        }

        private void setEnumConstraint(ProtoEnumConstraint value) {
            // getClass() acts as the null check, throwing NullPointerException before the field or
            // bit 2 is touched.
            value.getClass();
            this.enumConstraint_ = value;
            this.bitField0_ |= 2;
        }

        private void setEnumConstraint(ProtoEnumConstraint.Builder builderForValue) {
            // No explicit null check: a null builder fails on the build() call itself, again
            // before bit 2 is set.
            this.enumConstraint_ = builderForValue.build();
            this.bitField0_ |= 2;
        }

        /**
         * If the field is unset or still the shared default, value is stored as it is; otherwise
         * the existing message is copied into a builder, value is merged in, and buildPartial
         * produces the result.
         */
        private void mergeEnumConstraint(ProtoEnumConstraint value) {
            if (this.enumConstraint_ != null && this.enumConstraint_ != ProtoEnumConstraint.getDefaultInstance()) {
                // Merge follows protobuf rules: set fields of value overwrite, repeated lists are
                // appended, and fields unset in value keep their current contents.
                this.enumConstraint_ = ProtoEnumConstraint.newBuilder(this.enumConstraint_).mergeFrom(value).buildPartial();
            } else {
                this.enumConstraint_ = value;
            }

            // The bit is set on both branches, so after a merge the field counts as present even
            // if value was itself empty.
            this.bitField0_ |= 2;
        }

        private void clearEnumConstraint() {
            // Dropping the reference lets getEnumConstraint fall back to the default instance; the
            // mask then clears bit 2 alone.
            this.enumConstraint_ = null;
            // -3 is ...11111101 in two's complement, i.e. every bit except 2; for example
            // bitField0_ 7 becomes 5, and bits 1 and 4 survive.
            this.bitField0_ &= -3;
        }

        @Override
        public boolean hasNumericConstraint() {
            // Bit 4 marks the numeric constraint as present, independent of whether the stored
            // message has any content.
            return (this.bitField0_ & 4) == 4;
        }

        @Override
        public ProtoNumericConstraint getNumericConstraint() {
            // Returns ProtoNumericConstraint's default instance when unset, so the result can be
            // read without a null check.
            return this.numericConstraint_ == null ? ProtoNumericConstraint.getDefaultInstance() : this.numericConstraint_;
        }

        private void setNumericConstraint(ProtoNumericConstraint value) {
            // Null check that throws before the field is assigned, so a failed call leaves the
            // message unchanged.
            value.getClass();
            this.numericConstraint_ = value;
            this.bitField0_ |= 4;
        }

        private void setNumericConstraint(ProtoNumericConstraint.Builder builderForValue) {
            this.numericConstraint_ = builderForValue.build();
            this.bitField0_ |= 4;
        }

        /**
         * Same merge rule as the enum constraint: an unset or default field takes value directly,
         * a set one is merged field by field via a builder.
         */
        private void mergeNumericConstraint(ProtoNumericConstraint value) {
            if (this.numericConstraint_ != null && this.numericConstraint_ != ProtoNumericConstraint.getDefaultInstance()) {
                this.numericConstraint_ = ProtoNumericConstraint.newBuilder(this.numericConstraint_).mergeFrom(value).buildPartial();
            } else {
                this.numericConstraint_ = value;
            }

            this.bitField0_ |= 4;
        }

        private void clearNumericConstraint() {
            this.numericConstraint_ = null;
            // -5 masks out bit 4 only; for example bitField0_ 15 becomes 11, leaving the default
            // value, enum and string bits set.
            this.bitField0_ &= -5;
        }

        @Override
        public boolean hasDefaultValue() {
            // Bit 1 belongs to the default value, which is field 1 on the wire.
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public Value.ProtoValue getDefaultValue() {
            // Falls back to Value.ProtoValue's shared default instance, so callers get an empty
            // value rather than null when nothing was set.
            return this.defaultValue_ == null ? Value.ProtoValue.getDefaultInstance() : this.defaultValue_;
        }

        private void setDefaultValue(Value.ProtoValue value) {
            value.getClass();
            this.defaultValue_ = value;
            this.bitField0_ |= 1;
        }

        private void setDefaultValue(Value.ProtoValue.Builder builderForValue) {
            this.defaultValue_ = builderForValue.build();
            this.bitField0_ |= 1;
        }

        /**
         * An unset default value becomes value itself; a set one is combined with value through a
         * Value.ProtoValue builder so fields not present in value are kept.
         */
        private void mergeDefaultValue(Value.ProtoValue value) {
            if (this.defaultValue_ != null && this.defaultValue_ != Value.ProtoValue.getDefaultInstance()) {
                this.defaultValue_ = Value.ProtoValue.newBuilder(this.defaultValue_).mergeFrom(value).buildPartial();
            } else {
                this.defaultValue_ = value;
            }

            this.bitField0_ |= 1;
        }

        private void clearDefaultValue() {
            this.defaultValue_ = null;
            // -2 clears bit 1 only; for example bitField0_ 3 becomes 2, keeping the enum
            // constraint marked as present.
            this.bitField0_ &= -2;
        }

        @Override
        public boolean hasStringConstraint() {
            // Bit 8 corresponds to field 4, the string constraint.
            return (this.bitField0_ & 8) == 8;
        }

        @Override
        public ProtoStringConstraint getStringConstraint() {
            // Returns ProtoStringConstraint's default instance when the field is unset.
            return this.stringConstraint_ == null ? ProtoStringConstraint.getDefaultInstance() : this.stringConstraint_;
        }

        private void setStringConstraint(ProtoStringConstraint value) {
            value.getClass();
            this.stringConstraint_ = value;
            this.bitField0_ |= 8;
        }

        private void setStringConstraint(ProtoStringConstraint.Builder builderForValue) {
            this.stringConstraint_ = builderForValue.build();
            this.bitField0_ |= 8;
        }

        /**
         * Merges into an existing string constraint, so for example an existing max survives
         * merging in a value that only sets min.
         */
        private void mergeStringConstraint(ProtoStringConstraint value) {
            if (this.stringConstraint_ != null && this.stringConstraint_ != ProtoStringConstraint.getDefaultInstance()) {
                this.stringConstraint_ = ProtoStringConstraint.newBuilder(this.stringConstraint_).mergeFrom(value).buildPartial();
            } else {
                this.stringConstraint_ = value;
            }

            this.bitField0_ |= 8;
        }

        private void clearStringConstraint() {
            this.stringConstraint_ = null;
            // -9 masks out bit 8; for example bitField0_ 12 becomes 4, leaving only the numeric
            // constraint marked.
            this.bitField0_ &= -9;
        }

        /**
         * Every parseFrom overload hands DEFAULT_INSTANCE to the library as the prototype; the
         * library creates a new instance and drives it through the MERGE_FROM_STREAM case of
         * dynamicMethod.
         */
        public static ProtoValueDescription parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        /**
         * The registry is forwarded into MERGE_FROM_STREAM, which null-checks it and passes it on
         * to each nested readMessage call.
         */
        public static ProtoValueDescription parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoValueDescription parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoValueDescription parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Malformed bytes surface as InvalidProtocolBufferException; the RuntimeException wrapping
         * done inside dynamicMethod is undone by the library before it reaches the caller.
         */
        public static ProtoValueDescription parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoValueDescription parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Reads the stream to its end as one message, so it cannot be used to read several
         * messages from the same stream; use parseDelimitedFrom for that.
         */
        public static ProtoValueDescription parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoValueDescription parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Expects a varint length prefix before each message and reads only that many bytes; at a
         * clean end of stream it returns null instead of throwing.
         */
        public static ProtoValueDescription parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoValueDescription parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads from the stream's current position until tag 0 or an end-group tag, leaving the
         * stream positioned after the last field consumed.
         */
        public static ProtoValueDescription parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoValueDescription parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * The builder starts pointing at DEFAULT_INSTANCE; its first mutating call copies it, so
         * the shared default is never changed.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * Starts a builder and merges prototype into it, so later builder changes do not affect
         * prototype.
         */
        public static Builder newBuilder(ProtoValueDescription prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Single entry point through which the library asks for instances, builders, parsers,
         * merging and parsing; each case answers one MethodToInvoke request.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    // Fresh mutable instance that the library fills during parsing or uses as the
                    // private copy in a builder's copy-on-write.
                    return new ProtoValueDescription();
                case IS_INITIALIZED:
                    // A non-null result is read by the library as initialized; no field of this
                    // message is required, so every instance passes.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Nothing to freeze here: the message has no repeated fields, only references
                    // to sub-messages.
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Used for equals, hashCode and merging; each sub-message field is handed to the
                // visitor with this and the other message's value.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    ProtoValueDescription other = (ProtoValueDescription) arg1;
                    // Under the merge visitor this combines the two sub-messages when both are set
                    // and takes the other's when only it is set; under the equality visitors it
                    // compares or hashes.
                    this.enumConstraint_ = visitor.visitMessage(this.enumConstraint_, other.enumConstraint_);
                    this.numericConstraint_ = visitor.visitMessage(this.numericConstraint_, other.numericConstraint_);
                    this.defaultValue_ = visitor.visitMessage(this.defaultValue_, other.defaultValue_);
                    this.stringConstraint_ = visitor.visitMessage(this.stringConstraint_, other.stringConstraint_);
                    // Presence bits are only combined when merging; for example this 1 and other 6
                    // give 7, so every field set on either side ends up present.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }

                    return this;
                // Tag loop: each tag is the field number shifted left by 3 plus the wire type, and
                // all four fields here use wire type 2 (length-delimited).
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // Null check on the registry so a missing registry fails before any bytes are
                    // consumed.
                    extensionRegistry.getClass();

                    boolean done = false;

                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                // readTag returns 0 at the end of the input, which ends the loop
                                // normally.
                                case 0:
                                    done = true;
                                    break;
                                // 18 is (2 << 3) | 2, the enum constraint.
                                case 18:
                                    ProtoEnumConstraint.Builder subBuilder = null;
                                    // If the field was already read, the earlier value is kept in
                                    // a builder so a repeated occurrence on the wire is merged
                                    // into it rather than replacing it.
                                    if ((this.bitField0_ & 2) == 2) {
                                        subBuilder = (ProtoEnumConstraint.Builder) this.enumConstraint_.toBuilder();
                                    }

                                    // The nested message is read with its own parser, which reads
                                    // the length prefix and stops at the end of that sub-message.
                                    this.enumConstraint_ = input.readMessage(ProtoEnumConstraint.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        // Example: a first occurrence listing two valid members
                                        // and a second listing one more leaves all three in
                                        // validMembers_, because repeated lists are appended on
                                        // merge.
                                        subBuilder.mergeFrom(this.enumConstraint_);
                                        this.enumConstraint_ = subBuilder.buildPartial();
                                    }

                                    // Bit 2 is set only after a successful read; if readMessage
                                    // throws, the exception handling below runs first.
                                    this.bitField0_ |= 2;
                                    break;
                                // 26 is (3 << 3) | 2, the numeric constraint.
                                case 26:
                                    ProtoNumericConstraint.Builder subBuilder1 = null;
                                    // Present already: the new occurrence is merged into the
                                    // existing numeric constraint, so an earlier max is kept when
                                    // a later occurrence only carries min.
                                    if ((this.bitField0_ & 4) == 4) {
                                        subBuilder1 = (ProtoNumericConstraint.Builder) this.numericConstraint_.toBuilder();
                                    }

                                    this.numericConstraint_ = input.readMessage(ProtoNumericConstraint.parser(), extensionRegistry);
                                    if (subBuilder1 != null) {
                                        subBuilder1.mergeFrom(this.numericConstraint_);
                                        this.numericConstraint_ = subBuilder1.buildPartial();
                                    }

                                    this.bitField0_ |= 4;
                                    break;
                                // 10 is (1 << 3) | 2, the default value; the order of cases does
                                // not matter because the switch selects by the exact tag.
                                case 10:
                                    Value.ProtoValue.Builder subBuilder2 = null;
                                    // Existing default value is merged with the newly read one,
                                    // following the same last-wins-per-field rule.
                                    if ((this.bitField0_ & 1) == 1) {
                                        subBuilder2 = (Value.ProtoValue.Builder) this.defaultValue_.toBuilder();
                                    }

                                    this.defaultValue_ = input.readMessage(Value.ProtoValue.parser(), extensionRegistry);
                                    if (subBuilder2 != null) {
                                        subBuilder2.mergeFrom(this.defaultValue_);
                                        this.defaultValue_ = subBuilder2.buildPartial();
                                    }

                                    this.bitField0_ |= 1;
                                    break;
                                // 34 is (4 << 3) | 2, the string constraint.
                                case 34:
                                    ProtoStringConstraint.Builder subBuilder3 = null;
                                    // Merges a repeated occurrence into the existing string
                                    // constraint rather than dropping the earlier one.
                                    if ((this.bitField0_ & 8) == 8) {
                                        subBuilder3 = (ProtoStringConstraint.Builder) this.stringConstraint_.toBuilder();
                                    }

                                    this.stringConstraint_ = input.readMessage(ProtoStringConstraint.parser(), extensionRegistry);
                                    if (subBuilder3 != null) {
                                        subBuilder3.mergeFrom(this.stringConstraint_);
                                        this.stringConstraint_ = subBuilder3.buildPartial();
                                    }

                                    this.bitField0_ |= 8;
                                    break;
                                // Tags not listed above, including known field numbers with an
                                // unexpected wire type, are handled by parseUnknownField.
                                default:
                                    // parseUnknownField keeps the bytes in unknownFields so
                                    // writeTo can emit them again; it returns false on an
                                    // end-group tag, which ends the loop.
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod cannot throw checked exceptions, so the parse error is
                            // wrapped; the partly filled message is attached for callers that want
                            // what was read so far.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Other I/O failures are turned into InvalidProtocolBufferException
                            // with the same message, so callers see one exception type for all
                            // parse failures.
                            throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                        }
                    }
                    break;
                // Handled by the shared return of DEFAULT_INSTANCE at the end of the method.
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Double-checked locking: the unlocked check avoids synchronizing on every
                    // call, and the second check inside the lock stops two threads from each
                    // creating a parser.
                    if (PARSER == null) {
                        synchronized (ProtoValueDescription.class) {
                            if (PARSER == null) {
                                // This parser builds each parsed message as a new instance
                                // obtained from DEFAULT_INSTANCE.
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }

                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    // Reports the cached initialization state as 1 (initialized) without computing
                    // anything, since the message has no required fields.
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    // Nothing needs storing, because the answer above is a constant.
                    return null;
                default:
                    // Any request not handled above is rejected, so a library asking for something
                    // new fails loudly instead of getting a wrong answer.
                    throw new UnsupportedOperationException();
            }

            return DEFAULT_INSTANCE;
        }

        /**
         * The returned instance is immutable and shared; change it only by calling newBuilder or
         * toBuilder.
         */
        public static ProtoValueDescription getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Gives the same parser object that GET_PARSER creates lazily and caches in PARSER.
         */
        public static Parser<ProtoValueDescription> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public int getSerializedSize() {
            // -1 is treated as not yet computed; any other value is the cached byte count from an
            // earlier call.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 2) == 2) {
                    // computeMessageSize adds the tag, the length varint and the body; for example
                    // a 5-byte enum constraint costs 1 + 1 + 5 = 7 bytes.
                    size += CodedOutputStream.computeMessageSize(2, this.getEnumConstraint());
                }

                if ((this.bitField0_ & 4) == 4) {
                    size += CodedOutputStream.computeMessageSize(3, this.getNumericConstraint());
                }

                // The default value is summed third here but written first by writeTo; the total
                // is the same in either order.
                if ((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeMessageSize(1, this.getDefaultValue());
                }

                if ((this.bitField0_ & 8) == 8) {
                    size += CodedOutputStream.computeMessageSize(4, this.getStringConstraint());
                }

                // Unknown fields kept from parsing are counted too, so a parsed message
                // re-serializes to the same size.
                size += unknownFields.getSerializedSize();
                // The cached size is never cleared by the mutators; it stays valid because Builder
                // copies before every change, so a built message is not mutated after it is
                // returned.
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Writes present fields in ascending field number, 1 through 4; the byte count must equal
         * getSerializedSize, because a nested message's length prefix is taken from that value.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                output.writeMessage(1, this.getDefaultValue());
            }

            if ((this.bitField0_ & 2) == 2) {
                output.writeMessage(2, this.getEnumConstraint());
            }

            if ((this.bitField0_ & 4) == 4) {
                output.writeMessage(3, this.getNumericConstraint());
            }

            if ((this.bitField0_ & 8) == 8) {
                output.writeMessage(4, this.getStringConstraint());
            }

            // Unknown fields go last, after all known fields, so unrecognized data survives a
            // parse-and-write round trip.
            unknownFields.writeTo(output);
        }

        static {
            // Freezes the shared default before any builder or parser can use it, so that calling
            // MAKE_IMMUTABLE on it has run at least once.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Mutable front end for ProtoValueDescription: reads go straight to the wrapped instance,
         * and each write first calls copyOnWrite so a message already returned by build() is left
         * unchanged.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<ProtoValueDescription, Builder>
                implements ProtoValueDescriptionOrBuilder {
            private Builder() {
                // Starts on the shared default; the first copyOnWrite replaces it with a private
                // mutable copy.
                super(ProtoValueDescription.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasEnumConstraint() {
                // Reads never copy, so reading from a fresh builder inspects the shared default
                // directly.
                return instance.hasEnumConstraint();
            }

            @Override
            public ProtoEnumConstraint getEnumConstraint() {
                return instance.getEnumConstraint();
            }

            public Builder setEnumConstraint(ProtoEnumConstraint value) {
                // Copying first matters: without it, the set would mutate the instance shared with
                // an earlier build() result or with the default.
                copyOnWrite();
                ((ProtoValueDescription) instance).setEnumConstraint(value);
                return this;
            }

            public Builder setEnumConstraint(ProtoEnumConstraint.Builder builderForValue) {
                // Builds the given builder and stores the result; it is then independent of the
                // instance this builder holds.
                copyOnWrite();
                ((ProtoValueDescription) instance).setEnumConstraint(builderForValue);
                return this;
            }

            public Builder mergeEnumConstraint(ProtoEnumConstraint value) {
                // Applies the instance's merge rule: an unset field takes value directly, a set
                // one is merged into.
                copyOnWrite();
                ((ProtoValueDescription) instance).mergeEnumConstraint(value);
                return this;
            }

            public Builder clearEnumConstraint() {
                // Clears both the reference and bit 2, so hasEnumConstraint returns false and the
                // field is not written.
                copyOnWrite();
                ((ProtoValueDescription) instance).clearEnumConstraint();
                return this;
            }

            @Override
            public boolean hasNumericConstraint() {
                return instance.hasNumericConstraint();
            }

            @Override
            public ProtoNumericConstraint getNumericConstraint() {
                return instance.getNumericConstraint();
            }

            public Builder setNumericConstraint(ProtoNumericConstraint value) {
                // Copy-on-write first, then marks bit 4 and stores value via the instance's
                // private setter.
                copyOnWrite();
                ((ProtoValueDescription) instance).setNumericConstraint(value);
                return this;
            }

            public Builder setNumericConstraint(ProtoNumericConstraint.Builder builderForValue) {
                copyOnWrite();
                ((ProtoValueDescription) instance).setNumericConstraint(builderForValue);
                return this;
            }

            public Builder mergeNumericConstraint(ProtoNumericConstraint value) {
                // Merges into any existing numeric constraint instead of replacing it.
                copyOnWrite();
                ((ProtoValueDescription) instance).mergeNumericConstraint(value);
                return this;
            }

            public Builder clearNumericConstraint() {
                // Afterwards getNumericConstraint returns the default instance and the field is
                // left out of the output.
                copyOnWrite();
                ((ProtoValueDescription) instance).clearNumericConstraint();
                return this;
            }

            @Override
            public boolean hasDefaultValue() {
                return instance.hasDefaultValue();
            }

            @Override
            public Value.ProtoValue getDefaultValue() {
                return instance.getDefaultValue();
            }

            public Builder setDefaultValue(Value.ProtoValue value) {
                // Sets bit 1 and stores value; a null value throws NullPointerException from the
                // instance's null check.
                copyOnWrite();
                ((ProtoValueDescription) instance).setDefaultValue(value);
                return this;
            }

            public Builder setDefaultValue(Value.ProtoValue.Builder builderForValue) {
                copyOnWrite();
                ((ProtoValueDescription) instance).setDefaultValue(builderForValue);
                return this;
            }

            public Builder mergeDefaultValue(Value.ProtoValue value) {
                // An existing default value is combined with value, so a field present only in the
                // old value is kept.
                copyOnWrite();
                ((ProtoValueDescription) instance).mergeDefaultValue(value);
                return this;
            }

            public Builder clearDefaultValue() {
                // Clears bit 1 so the default value is omitted on the wire.
                copyOnWrite();
                ((ProtoValueDescription) instance).clearDefaultValue();
                return this;
            }

            @Override
            public boolean hasStringConstraint() {
                return instance.hasStringConstraint();
            }

            @Override
            public ProtoStringConstraint getStringConstraint() {
                return instance.getStringConstraint();
            }

            public Builder setStringConstraint(ProtoStringConstraint value) {
                // Replaces any earlier string constraint completely, unlike mergeStringConstraint.
                copyOnWrite();
                ((ProtoValueDescription) instance).setStringConstraint(value);
                return this;
            }

            public Builder setStringConstraint(ProtoStringConstraint.Builder builderForValue) {
                copyOnWrite();
                ((ProtoValueDescription) instance).setStringConstraint(builderForValue);
                return this;
            }

            public Builder mergeStringConstraint(ProtoStringConstraint value) {
                // Merges into the current string constraint; for example an existing max plus a
                // merged min gives both.
                copyOnWrite();
                ((ProtoValueDescription) instance).mergeStringConstraint(value);
                return this;
            }

            public Builder clearStringConstraint() {
                // Removes the string constraint and its presence bit 8.
                copyOnWrite();
                ((ProtoValueDescription) instance).clearStringConstraint();
                return this;
            }
        }
    }

    /**
     * Read-only view shared by ProtoValueDescription and its Builder, so code can accept either
     * without caring whether the value is still being built.
     */
    public interface ProtoValueDescriptionOrBuilder extends MessageLiteOrBuilder {
        boolean hasEnumConstraint();

        ProtoEnumConstraint getEnumConstraint();

        boolean hasNumericConstraint();

        ProtoNumericConstraint getNumericConstraint();

        boolean hasDefaultValue();

        Value.ProtoValue getDefaultValue();

        boolean hasStringConstraint();

        ProtoStringConstraint getStringConstraint();
    }

    /**
     * Message with two optional Value.ProtoValue bounds: max is field 1 with presence bit 1, min
     * is field 2 with presence bit 2.
     */
    public static final class ProtoStringConstraint extends GeneratedMessageLite<ProtoStringConstraint, ProtoStringConstraint.Builder> implements ProtoStringConstraintOrBuilder {
        public static final int MAX_FIELD_NUMBER = 1;
        public static final int MIN_FIELD_NUMBER = 2;
        /**
         * Shared immutable empty instance that parsing and newBuilder start from.
         */
        private static final ProtoStringConstraint DEFAULT_INSTANCE = new ProtoStringConstraint();
        private static volatile Parser<ProtoStringConstraint> PARSER;
        /**
         * Presence bits: 1 for max, 2 for min; a value of 3 means both bounds are set.
         */
        private int bitField0_;
        private Value.ProtoValue max_;
        private Value.ProtoValue min_;

        private ProtoStringConstraint() {
        }

        @Override
        public boolean hasMax() {
            // True only after max was set, merged or parsed; an explicitly set empty value still
            // counts as present.
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public Value.ProtoValue getMax() {
            // Returns Value.ProtoValue's default instance when unset, so callers must use hasMax
            // to tell no bound from an empty one.
            return this.max_ == null ? Value.ProtoValue.getDefaultInstance() : this.max_;
        }

        private void setMax(Value.ProtoValue value) {
            // Null check that throws before max or bit 1 changes.
            value.getClass();
            this.max_ = value;
            this.bitField0_ |= 1;
        }

        private void setMax(Value.ProtoValue.Builder builderForValue) {
            this.max_ = builderForValue.build();
            this.bitField0_ |= 1;
        }

        /**
         * An unset or default max takes value as it is; a set max is merged with value through a
         * builder.
         */
        private void mergeMax(Value.ProtoValue value) {
            if (this.max_ != null && this.max_ != Value.ProtoValue.getDefaultInstance()) {
                this.max_ = Value.ProtoValue.newBuilder(this.max_).mergeFrom(value).buildPartial();
            } else {
                this.max_ = value;
            }

            this.bitField0_ |= 1;
        }

        private void clearMax() {
            this.max_ = null;
            // -2 clears only bit 1; for example 3 becomes 2, leaving min present.
            this.bitField0_ &= -2;
        }

        @Override
        public boolean hasMin() {
            // Bit 2 marks min as present.
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public Value.ProtoValue getMin() {
            // Unset min reads as Value.ProtoValue's default instance.
            return this.min_ == null ? Value.ProtoValue.getDefaultInstance() : this.min_;
        }

        private void setMin(Value.ProtoValue value) {
            value.getClass();
            this.min_ = value;
            this.bitField0_ |= 2;
        }

        private void setMin(Value.ProtoValue.Builder builderForValue) {
            this.min_ = builderForValue.build();
            this.bitField0_ |= 2;
        }

        /**
         * Merging into an existing min keeps fields that value does not set.
         */
        private void mergeMin(Value.ProtoValue value) {
            if (this.min_ != null && this.min_ != Value.ProtoValue.getDefaultInstance()) {
                this.min_ = Value.ProtoValue.newBuilder(this.min_).mergeFrom(value).buildPartial();
            } else {
                this.min_ = value;
            }

            this.bitField0_ |= 2;
        }

        private void clearMin() {
            this.min_ = null;
            // -3 clears only bit 2; for example 3 becomes 1, leaving max present.
            this.bitField0_ &= -3;
        }

        /**
         * Each overload delegates to GeneratedMessageLite with DEFAULT_INSTANCE as the prototype,
         * which ends up in MERGE_FROM_STREAM below.
         */
        public static ProtoStringConstraint parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoStringConstraint parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoStringConstraint parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoStringConstraint parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoStringConstraint parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoStringConstraint parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoStringConstraint parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoStringConstraint parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, which lets several
         * constraints be read from one stream in sequence.
         */
        public static ProtoStringConstraint parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoStringConstraint parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoStringConstraint parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoStringConstraint parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ProtoStringConstraint prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Dispatches library requests; the same shape as in ProtoValueDescription but with two
         * sub-message fields.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ProtoStringConstraint();
                case IS_INITIALIZED:
                    // Non-null means initialized; neither bound is required.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Compares, hashes or merges max and min; presence bits are combined only under
                // the merge visitor below.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    ProtoStringConstraint other = (ProtoStringConstraint) arg1;
                    this.max_ = visitor.visitMessage(this.max_, other.max_);
                    this.min_ = visitor.visitMessage(this.min_, other.min_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        // Example: merging other with bits 2 into this with bits 1 yields 3, so
                        // both bounds are present.
                        this.bitField0_ |= other.bitField0_;
                    }

                    return this;
                // Tag loop: both fields are length-delimited (wire type 2), so tags 10 and 18 are
                // expected.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // Null check on the registry so a missing registry fails before any input is
                    // read.
                    extensionRegistry.getClass();

                    boolean done = false;

                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // 10 is (1 << 3) | 2, max.
                                case 10:
                                    Value.ProtoValue.Builder subBuilder = null;
                                    // A second max on the wire is merged into the first instead of
                                    // replacing it.
                                    if ((this.bitField0_ & 1) == 1) {
                                        subBuilder = (Value.ProtoValue.Builder) this.max_.toBuilder();
                                    }

                                    this.max_ = input.readMessage(Value.ProtoValue.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.max_);
                                        this.max_ = subBuilder.buildPartial();
                                    }

                                    this.bitField0_ |= 1;
                                    break;
                                // 18 is (2 << 3) | 2, min.
                                case 18:
                                    Value.ProtoValue.Builder subBuilder1 = null;
                                    // A repeated min occurrence is merged into the earlier one.
                                    if ((this.bitField0_ & 2) == 2) {
                                        subBuilder1 = (Value.ProtoValue.Builder) this.min_.toBuilder();
                                    }

                                    this.min_ = input.readMessage(Value.ProtoValue.parser(), extensionRegistry);
                                    if (subBuilder1 != null) {
                                        subBuilder1.mergeFrom(this.min_);
                                        this.min_ = subBuilder1.buildPartial();
                                    }

                                    this.bitField0_ |= 2;
                                    break;
                                // Other tags are stored in unknownFields; an end-group tag returns
                                // false and stops the loop.
                                default:
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped because dynamicMethod cannot throw checked exceptions; the
                            // partly read message travels with the exception.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Plain I/O failures become InvalidProtocolBufferException so callers
                            // handle one exception type.
                            throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                        }
                    }
                    break;
                // Falls through to the final return of DEFAULT_INSTANCE.
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Double-checked creation of the parser under the class lock; PARSER is
                    // volatile so the unlocked read sees a finished object.
                    if (PARSER == null) {
                        synchronized (ProtoStringConstraint.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }

                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    // Always reports initialized, as there are no required fields.
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }

            return DEFAULT_INSTANCE;
        }

        public static ProtoStringConstraint getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ProtoStringConstraint> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Size is cached in memoizedSerializedSize after the first call; -1 means it has not been
         * computed yet.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) == 1) {
                    // Example: max with a 4-byte body costs 1 tag + 1 length + 4 = 6 bytes; with a
                    // 3-byte min (5 bytes) the total is 11 plus any unknown fields.
                    size += CodedOutputStream.computeMessageSize(1, this.getMax());
                }

                if ((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeMessageSize(2, this.getMin());
                }

                // Unknown fields are included so the cached size matches what writeTo emits.
                size += unknownFields.getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Writes max then min, each only if its presence bit is set, then unknown fields.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                output.writeMessage(1, this.getMax());
            }

            if ((this.bitField0_ & 2) == 2) {
                output.writeMessage(2, this.getMin());
            }

            unknownFields.writeTo(output);
        }

        static {
            // Freezes the shared default in the class initializer before any builder or parser can
            // reach it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Builder that copies on write and forwards every setter, merger and clearer to the
         * private mutators of its own ProtoStringConstraint instance.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<ProtoStringConstraint, Builder>
                implements ProtoStringConstraintOrBuilder {
            private Builder() {
                super(ProtoStringConstraint.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasMax() {
                return instance.hasMax();
            }

            @Override
            public Value.ProtoValue getMax() {
                return instance.getMax();
            }

            public Builder setMax(Value.ProtoValue value) {
                // Copy-on-write first so earlier build() results are unchanged; then sets max and
                // bit 1.
                copyOnWrite();
                ((ProtoStringConstraint) instance).setMax(value);
                return this;
            }

            public Builder setMax(Value.ProtoValue.Builder builderForValue) {
                copyOnWrite();
                ((ProtoStringConstraint) instance).setMax(builderForValue);
                return this;
            }

            public Builder mergeMax(Value.ProtoValue value) {
                // Merges into the current max instead of replacing it.
                copyOnWrite();
                ((ProtoStringConstraint) instance).mergeMax(value);
                return this;
            }

            public Builder clearMax() {
                // Removes max so hasMax is false and field 1 is not written.
                copyOnWrite();
                ((ProtoStringConstraint) instance).clearMax();
                return this;
            }

            @Override
            public boolean hasMin() {
                return instance.hasMin();
            }

            @Override
            public Value.ProtoValue getMin() {
                return instance.getMin();
            }

            public Builder setMin(Value.ProtoValue value) {
                // Sets min and bit 2 after the copy-on-write.
                copyOnWrite();
                ((ProtoStringConstraint) instance).setMin(value);
                return this;
            }

            public Builder setMin(Value.ProtoValue.Builder builderForValue) {
                copyOnWrite();
                ((ProtoStringConstraint) instance).setMin(builderForValue);
                return this;
            }

            public Builder mergeMin(Value.ProtoValue value) {
                // Combines value with any existing min.
                copyOnWrite();
                ((ProtoStringConstraint) instance).mergeMin(value);
                return this;
            }

            public Builder clearMin() {
                // Drops min and its presence bit.
                copyOnWrite();
                ((ProtoStringConstraint) instance).clearMin();
                return this;
            }
        }
    }

    /**
     * Read-only view implemented by both ProtoStringConstraint and its Builder.
     */
    public interface ProtoStringConstraintOrBuilder extends MessageLiteOrBuilder {
        boolean hasMax();

        Value.ProtoValue getMax();

        boolean hasMin();

        Value.ProtoValue getMin();
    }

    /**
     * Message with three optional Value.ProtoValue fields: max (field 1, bit 1), min (field 2, bit
     * 2) and stepSize (field 3, bit 4).
     */
    public static final class ProtoNumericConstraint extends GeneratedMessageLite<ProtoNumericConstraint, ProtoNumericConstraint.Builder> implements ProtoNumericConstraintOrBuilder {
        public static final int MAX_FIELD_NUMBER = 1;
        public static final int MIN_FIELD_NUMBER = 2;
        public static final int STEP_SIZE_FIELD_NUMBER = 3;
        /**
         * Immutable shared empty instance used as the parsing prototype and the builders' starting
         * point.
         */
        private static final ProtoNumericConstraint DEFAULT_INSTANCE = new ProtoNumericConstraint();
        private static volatile Parser<ProtoNumericConstraint> PARSER;
        /**
         * Presence bits; for example 5 means max and stepSize are set and min is absent.
         */
        private int bitField0_;
        private Value.ProtoValue max_;
        private Value.ProtoValue min_;
        private Value.ProtoValue stepSize_;

        private ProtoNumericConstraint() {
        }

        @Override
        public boolean hasMax() {
            // Reads bit 1 only; presence is independent of the stored value's content.
            return (this.bitField0_ & 1) == 1;
        }

        @Override
        public Value.ProtoValue getMax() {
            // Unset max reads as Value.ProtoValue's default instance, never null.
            return this.max_ == null ? Value.ProtoValue.getDefaultInstance() : this.max_;
        }

        private void setMax(Value.ProtoValue value) {
            // Throws NullPointerException for a null value before max or the bit changes.
            value.getClass();
            this.max_ = value;
            this.bitField0_ |= 1;
        }

        private void setMax(Value.ProtoValue.Builder builderForValue) {
            this.max_ = builderForValue.build();
            this.bitField0_ |= 1;
        }

        /**
         * An unset or default max takes value directly; otherwise value is merged into the
         * existing max.
         */
        private void mergeMax(Value.ProtoValue value) {
            if (this.max_ != null && this.max_ != Value.ProtoValue.getDefaultInstance()) {
                this.max_ = Value.ProtoValue.newBuilder(this.max_).mergeFrom(value).buildPartial();
            } else {
                this.max_ = value;
            }

            this.bitField0_ |= 1;
        }

        private void clearMax() {
            this.max_ = null;
            // -2 clears bit 1 only; for example 7 becomes 6, keeping min and stepSize.
            this.bitField0_ &= -2;
        }

        @Override
        public boolean hasMin() {
            // Bit 2 marks min as present.
            return (this.bitField0_ & 2) == 2;
        }

        @Override
        public Value.ProtoValue getMin() {
            return this.min_ == null ? Value.ProtoValue.getDefaultInstance() : this.min_;
        }

        private void setMin(Value.ProtoValue value) {
            value.getClass();
            this.min_ = value;
            this.bitField0_ |= 2;
        }

        private void setMin(Value.ProtoValue.Builder builderForValue) {
            this.min_ = builderForValue.build();
            this.bitField0_ |= 2;
        }

        /**
         * Merges into an existing min so fields missing from value are kept.
         */
        private void mergeMin(Value.ProtoValue value) {
            if (this.min_ != null && this.min_ != Value.ProtoValue.getDefaultInstance()) {
                this.min_ = Value.ProtoValue.newBuilder(this.min_).mergeFrom(value).buildPartial();
            } else {
                this.min_ = value;
            }

            this.bitField0_ |= 2;
        }

        private void clearMin() {
            this.min_ = null;
            // -3 clears bit 2 only; for example 7 becomes 5.
            this.bitField0_ &= -3;
        }

        @Override
        public boolean hasStepSize() {
            // Bit 4 marks the step size as present.
            return (this.bitField0_ & 4) == 4;
        }

        @Override
        public Value.ProtoValue getStepSize() {
            // Unset stepSize reads as Value.ProtoValue's default instance, so check hasStepSize
            // before relying on it.
            return this.stepSize_ == null ? Value.ProtoValue.getDefaultInstance() : this.stepSize_;
        }

        private void setStepSize(Value.ProtoValue value) {
            value.getClass();
            this.stepSize_ = value;
            this.bitField0_ |= 4;
        }

        private void setStepSize(Value.ProtoValue.Builder builderForValue) {
            this.stepSize_ = builderForValue.build();
            this.bitField0_ |= 4;
        }

        /**
         * An existing step size is merged with value; an unset one simply takes value.
         */
        private void mergeStepSize(Value.ProtoValue value) {
            if (this.stepSize_ != null && this.stepSize_ != Value.ProtoValue.getDefaultInstance()) {
                this.stepSize_ = Value.ProtoValue.newBuilder(this.stepSize_).mergeFrom(value).buildPartial();
            } else {
                this.stepSize_ = value;
            }

            this.bitField0_ |= 4;
        }

        private void clearStepSize() {
            this.stepSize_ = null;
            // -5 clears bit 4 only; for example 7 becomes 3, keeping both bounds.
            this.bitField0_ &= -5;
        }

        /**
         * All parse overloads pass DEFAULT_INSTANCE to GeneratedMessageLite, which parses through
         * MERGE_FROM_STREAM below.
         */
        public static ProtoNumericConstraint parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoNumericConstraint parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoNumericConstraint parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoNumericConstraint parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoNumericConstraint parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoNumericConstraint parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoNumericConstraint parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoNumericConstraint parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads a varint length and then that message; returns null when the stream is already at
         * its end.
         */
        public static ProtoNumericConstraint parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoNumericConstraint parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoNumericConstraint parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoNumericConstraint parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ProtoNumericConstraint prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Dispatches library requests for this three-field message.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ProtoNumericConstraint();
                case IS_INITIALIZED:
                    // Any non-null result counts as initialized; no field is required.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Visits max, min and stepSize in turn; under the merge visitor each is combined
                // with the other's value.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    ProtoNumericConstraint other = (ProtoNumericConstraint) arg1;
                    this.max_ = visitor.visitMessage(this.max_, other.max_);
                    this.min_ = visitor.visitMessage(this.min_, other.min_);
                    this.stepSize_ = visitor.visitMessage(this.stepSize_, other.stepSize_);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        // Only merging combines presence bits; for example 1 and 4 give 5.
                        this.bitField0_ |= other.bitField0_;
                    }

                    return this;
                // Tag loop for three length-delimited fields: tags 10, 18 and 26.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // Fails fast on a null registry.
                    extensionRegistry.getClass();

                    boolean done = false;

                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // 10 is (1 << 3) | 2, max.
                                case 10:
                                    Value.ProtoValue.Builder subBuilder = null;
                                    // A repeated max on the wire is merged into the one already
                                    // read.
                                    if ((this.bitField0_ & 1) == 1) {
                                        subBuilder = (Value.ProtoValue.Builder) this.max_.toBuilder();
                                    }

                                    this.max_ = input.readMessage(Value.ProtoValue.parser(), extensionRegistry);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(this.max_);
                                        this.max_ = subBuilder.buildPartial();
                                    }

                                    this.bitField0_ |= 1;
                                    break;
                                // 18 is (2 << 3) | 2, min.
                                case 18:
                                    Value.ProtoValue.Builder subBuilder1 = null;
                                    if ((this.bitField0_ & 2) == 2) {
                                        subBuilder1 = (Value.ProtoValue.Builder) this.min_.toBuilder();
                                    }

                                    this.min_ = input.readMessage(Value.ProtoValue.parser(), extensionRegistry);
                                    if (subBuilder1 != null) {
                                        subBuilder1.mergeFrom(this.min_);
                                        this.min_ = subBuilder1.buildPartial();
                                    }

                                    this.bitField0_ |= 2;
                                    break;
                                // 26 is (3 << 3) | 2, stepSize.
                                case 26:
                                    Value.ProtoValue.Builder subBuilder2 = null;
                                    // A repeated stepSize occurrence is merged with the earlier
                                    // value.
                                    if ((this.bitField0_ & 4) == 4) {
                                        subBuilder2 = (Value.ProtoValue.Builder) this.stepSize_.toBuilder();
                                    }

                                    this.stepSize_ = input.readMessage(Value.ProtoValue.parser(), extensionRegistry);
                                    if (subBuilder2 != null) {
                                        subBuilder2.mergeFrom(this.stepSize_);
                                        this.stepSize_ = subBuilder2.buildPartial();
                                    }

                                    this.bitField0_ |= 4;
                                    break;
                                // Unrecognized tags go to unknownFields; an end-group tag stops
                                // the loop.
                                default:
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped so the checked parse error can leave dynamicMethod, carrying
                            // the partly filled message.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Other I/O errors are converted to InvalidProtocolBufferException
                            // with the same message.
                            throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                        }
                    }
                    break;
                // Answered by the shared return of DEFAULT_INSTANCE at the end.
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Lazily creates one parser per class under the class lock.
                    if (PARSER == null) {
                        synchronized (ProtoNumericConstraint.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }

                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    // Constant initialized state of 1, since nothing is required.
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }

            return DEFAULT_INSTANCE;
        }

        public static ProtoNumericConstraint getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ProtoNumericConstraint> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public int getSerializedSize() {
            // -1 means no size is cached yet; once computed, the value is reused on every later
            // call.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) == 1) {
                    // Example: max 2 bytes, min 2 bytes and stepSize 1 byte give (1+1+2) + (1+1+2)
                    // + (1+1+1) = 11 bytes before unknown fields.
                    size += CodedOutputStream.computeMessageSize(1, this.getMax());
                }

                if ((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeMessageSize(2, this.getMin());
                }

                if ((this.bitField0_ & 4) == 4) {
                    size += CodedOutputStream.computeMessageSize(3, this.getStepSize());
                }

                // Unknown fields are counted so re-serializing a parsed message gives the same
                // length.
                size += unknownFields.getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Writes max, min and stepSize in field-number order, skipping any whose bit is clear,
         * then unknown fields.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                output.writeMessage(1, this.getMax());
            }

            if ((this.bitField0_ & 2) == 2) {
                output.writeMessage(2, this.getMin());
            }

            if ((this.bitField0_ & 4) == 4) {
                output.writeMessage(3, this.getStepSize());
            }

            unknownFields.writeTo(output);
        }

        static {
            // Freezes the shared default in the class initializer.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Builder that forwards to private mutators on its ProtoNumericConstraint instance,
         * calling copyOnWrite before each change.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<ProtoNumericConstraint, Builder>
                implements ProtoNumericConstraintOrBuilder {
            private Builder() {
                super(ProtoNumericConstraint.DEFAULT_INSTANCE);
            }

            @Override
            public boolean hasMax() {
                return instance.hasMax();
            }

            @Override
            public Value.ProtoValue getMax() {
                return instance.getMax();
            }

            public Builder setMax(Value.ProtoValue value) {
                // Copy first so a message already built from this builder keeps its old max.
                copyOnWrite();
                ((ProtoNumericConstraint) instance).setMax(value);
                return this;
            }

            public Builder setMax(Value.ProtoValue.Builder builderForValue) {
                copyOnWrite();
                ((ProtoNumericConstraint) instance).setMax(builderForValue);
                return this;
            }

            public Builder mergeMax(Value.ProtoValue value) {
                // Merges value into the current max.
                copyOnWrite();
                ((ProtoNumericConstraint) instance).mergeMax(value);
                return this;
            }

            public Builder clearMax() {
                // Clears max and bit 1; the field is then omitted on the wire.
                copyOnWrite();
                ((ProtoNumericConstraint) instance).clearMax();
                return this;
            }

            @Override
            public boolean hasMin() {
                return instance.hasMin();
            }

            @Override
            public Value.ProtoValue getMin() {
                return instance.getMin();
            }

            public Builder setMin(Value.ProtoValue value) {
                // Sets min and bit 2 on the builder's private copy.
                copyOnWrite();
                ((ProtoNumericConstraint) instance).setMin(value);
                return this;
            }

            public Builder setMin(Value.ProtoValue.Builder builderForValue) {
                copyOnWrite();
                ((ProtoNumericConstraint) instance).setMin(builderForValue);
                return this;
            }

            public Builder mergeMin(Value.ProtoValue value) {
                // Combines value with any existing min.
                copyOnWrite();
                ((ProtoNumericConstraint) instance).mergeMin(value);
                return this;
            }

            public Builder clearMin() {
                copyOnWrite();
                ((ProtoNumericConstraint) instance).clearMin();
                return this;
            }

            @Override
            public boolean hasStepSize() {
                return instance.hasStepSize();
            }

            @Override
            public Value.ProtoValue getStepSize() {
                return instance.getStepSize();
            }

            public Builder setStepSize(Value.ProtoValue value) {
                // Sets stepSize and bit 4; null throws before anything changes.
                copyOnWrite();
                ((ProtoNumericConstraint) instance).setStepSize(value);
                return this;
            }

            public Builder setStepSize(Value.ProtoValue.Builder builderForValue) {
                copyOnWrite();
                ((ProtoNumericConstraint) instance).setStepSize(builderForValue);
                return this;
            }

            public Builder mergeStepSize(Value.ProtoValue value) {
                // Merges into the current step size rather than replacing it.
                copyOnWrite();
                ((ProtoNumericConstraint) instance).mergeStepSize(value);
                return this;
            }

            public Builder clearStepSize() {
                // Removes stepSize and bit 4.
                copyOnWrite();
                ((ProtoNumericConstraint) instance).clearStepSize();
                return this;
            }
        }
    }

    /**
     * Read-only view shared by ProtoNumericConstraint and its Builder.
     */
    public interface ProtoNumericConstraintOrBuilder extends MessageLiteOrBuilder {
        boolean hasMax();

        Value.ProtoValue getMax();

        boolean hasMin();

        Value.ProtoValue getMin();

        boolean hasStepSize();

        Value.ProtoValue getStepSize();
    }

    /**
     * Message made only of three repeated string fields: validMembers (field 1), members (field 2)
     * and allMembers (field 3). Having no presence bits, an empty list is the same as the field
     * being absent.
     */
    public static final class ProtoEnumConstraint extends GeneratedMessageLite<ProtoEnumConstraint, ProtoEnumConstraint.Builder> implements ProtoEnumConstraintOrBuilder {
        public static final int VALID_MEMBERS_FIELD_NUMBER = 1;
        public static final int MEMBERS_FIELD_NUMBER = 2;
        public static final int ALL_MEMBERS_FIELD_NUMBER = 3;
        /**
         * Shared empty instance whose three lists are frozen by the static block below.
         */
        private static final ProtoEnumConstraint DEFAULT_INSTANCE = new ProtoEnumConstraint();
        private static volatile Parser<ProtoEnumConstraint> PARSER;
        /**
         * Starts as a shared empty immutable list and is swapped for a mutable copy on the first
         * add or set.
         */
        private Internal.ProtobufList<String> validMembers_;
        private Internal.ProtobufList<String> members_;
        private Internal.ProtobufList<String> allMembers_;

        private ProtoEnumConstraint() {
            // All three lists start empty so getters and counts work without null checks.
            this.validMembers_ = emptyProtobufList();
            this.members_ = emptyProtobufList();
            this.allMembers_ = emptyProtobufList();
        }

        @Override
        public List<String> getValidMembersList() {
            // Returns the backing list itself, not a copy; on a built message it is immutable, so
            // attempts to modify it throw.
            return this.validMembers_;
        }

        @Override
        public int getValidMembersCount() {
            return this.validMembers_.size();
        }

        @Override
        public String getValidMembers(int index) {
            // Throws IndexOutOfBoundsException when index is negative or not below
            // getValidMembersCount.
            return this.validMembers_.get(index);
        }

        @Override
        public ByteString getValidMembersBytes(int index) {
            // Encodes the stored string to UTF-8 on every call; only the string form is kept, not
            // the bytes.
            return ByteString.copyFromUtf8(this.validMembers_.get(index));
        }

        private void ensureValidMembersIsMutable() {
            // Lists frozen by MAKE_IMMUTABLE, and the shared empty list, report not modifiable;
            // copying before a change keeps them intact.
            if (!this.validMembers_.isModifiable()) {
                this.validMembers_ = GeneratedMessageLite.mutableCopy(this.validMembers_);
            }

        }

        private void setValidMembers(int index, String value) {
            // Null strings are rejected before the list is copied or changed.
            value.getClass();
            this.ensureValidMembersIsMutable();
            // Replaces an existing element only; index must already exist, so this cannot grow the
            // list.
            this.validMembers_.set(index, value);
        }

        private void addValidMembers(String value) {
            value.getClass();
            this.ensureValidMembersIsMutable();
            // Appends to the end, so wire order follows insertion order; duplicates are kept as
            // separate elements.
            this.validMembers_.add(value);
        }

        private void addAllValidMembers(Iterable<String> values) {
            this.ensureValidMembersIsMutable();
            // Appends every element of values in iteration order after the existing ones.
            AbstractMessageLite.addAll(values, this.validMembers_);
        }

        private void clearValidMembers() {
            // Swaps in a new empty list instead of clearing the old one, so any list shared with a
            // built message is untouched.
            this.validMembers_ = emptyProtobufList();
        }

        private void addValidMembersBytes(ByteString value) {
            // Null check before the list is copied, so a failed call leaves the list as it was.
            Objects.requireNonNull(value);
            this.ensureValidMembersIsMutable();
            // Bytes are decoded as UTF-8 and only the resulting string is stored.
            this.validMembers_.add(value.toStringUtf8());
        }

        @Override
        public List<String> getMembersList() {
            // Backing list of field 2, returned directly.
            return this.members_;
        }

        @Override
        public int getMembersCount() {
            return this.members_.size();
        }

        @Override
        public String getMembers(int index) {
            // Index must be in 0 to getMembersCount() - 1, or the list throws.
            return this.members_.get(index);
        }

        @Override
        public ByteString getMembersBytes(int index) {
            return ByteString.copyFromUtf8(this.members_.get(index));
        }

        private void ensureMembersIsMutable() {
            // Copies the list the first time it is changed after being frozen or shared.
            if (!this.members_.isModifiable()) {
                this.members_ = GeneratedMessageLite.mutableCopy(this.members_);
            }

        }

        private void setMembers(int index, String value) {
            value.getClass();
            this.ensureMembersIsMutable();
            // Overwrites an existing element; it cannot append.
            this.members_.set(index, value);
        }

        private void addMembers(String value) {
            value.getClass();
            this.ensureMembersIsMutable();
            // Appends one string; repeated values are kept.
            this.members_.add(value);
        }

        /**
         * Despite the name this is the bulk add for members_ (field 2); the single-string method
         * named addAllMembers below belongs to allMembers_.
         */
        private void addAllMembers(Iterable<String> values) {
            this.ensureMembersIsMutable();
            AbstractMessageLite.addAll(values, this.members_);
        }

        private void clearMembers() {
            // Replaces the list with a new empty one rather than clearing in place.
            this.members_ = emptyProtobufList();
        }

        private void addMembersBytes(ByteString value) {
            Objects.requireNonNull(value);
            this.ensureMembersIsMutable();
            // Decodes the bytes as UTF-8 and appends the string to members_.
            this.members_.add(value.toStringUtf8());
        }

        @Override
        public List<String> getAllMembersList() {
            // Backing list of field 3, returned directly.
            return this.allMembers_;
        }

        @Override
        public int getAllMembersCount() {
            return this.allMembers_.size();
        }

        @Override
        public String getAllMembers(int index) {
            // Index must be below getAllMembersCount, or the list throws.
            return this.allMembers_.get(index);
        }

        @Override
        public ByteString getAllMembersBytes(int index) {
            return ByteString.copyFromUtf8(this.allMembers_.get(index));
        }

        private void ensureAllMembersIsMutable() {
            // Same copy-before-change rule as the other two lists.
            if (!this.allMembers_.isModifiable()) {
                this.allMembers_ = GeneratedMessageLite.mutableCopy(this.allMembers_);
            }

        }

        private void setAllMembers(int index, String value) {
            value.getClass();
            this.ensureAllMembersIsMutable();
            // Replaces an existing element of allMembers_.
            this.allMembers_.set(index, value);
        }

        /**
         * Adds a single string to allMembers_; Java picks between this and the Iterable overload
         * that fills members_ by argument type, so a wrongly typed argument silently targets the
         * other list.
         */
        private void addAllMembers(String value) {
            value.getClass();
            this.ensureAllMembersIsMutable();
            this.allMembers_.add(value);
        }

        /**
         * Bulk add for allMembers_; the doubled "All" keeps it apart from the members_ bulk add.
         */
        private void addAllAllMembers(Iterable<String> values) {
            this.ensureAllMembersIsMutable();
            AbstractMessageLite.addAll(values, this.allMembers_);
        }

        private void clearAllMembers() {
            // Fresh empty list; the old one is left as it was.
            this.allMembers_ = emptyProtobufList();
        }

        private void addAllMembersBytes(ByteString value) {
            // Decodes UTF-8 bytes and appends the string to allMembers_.
            Objects.requireNonNull(value);
            this.ensureAllMembersIsMutable();
            this.allMembers_.add(value.toStringUtf8());
        }

        /**
         * Parse overloads delegate to GeneratedMessageLite with DEFAULT_INSTANCE; parsing
         * continues in MERGE_FROM_STREAM below.
         */
        public static ProtoEnumConstraint parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoEnumConstraint parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoEnumConstraint parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoEnumConstraint parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoEnumConstraint parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoEnumConstraint parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoEnumConstraint parseFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoEnumConstraint parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Length-prefixed read; returns null at a clean end of stream.
         */
        public static ProtoEnumConstraint parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoEnumConstraint parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoEnumConstraint parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoEnumConstraint parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ProtoEnumConstraint prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Dispatches library requests; unlike the other messages this one has lists that must be
         * frozen explicitly.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ProtoEnumConstraint();
                case IS_INITIALIZED:
                    // Non-null means initialized; repeated fields are never required.
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    // Freezing all three lists is what makes the ensure...IsMutable methods and
                    // the parse loop copy a list before changing it.
                    this.validMembers_.makeImmutable();
                    this.members_.makeImmutable();
                    this.allMembers_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    ProtoEnumConstraint other = (ProtoEnumConstraint) arg1;
                    // Under the merge visitor the other message's elements are appended after this
                    // one's, keeping duplicates; under the equality visitors the lists are
                    // compared element by element.
                    this.validMembers_ = visitor.visitList(this.validMembers_, other.validMembers_);
                    this.members_ = visitor.visitList(this.members_, other.members_);
                    this.allMembers_ = visitor.visitList(this.allMembers_, other.allMembers_);
                    GeneratedMessageLite.MergeFromVisitor unused = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                // Tag loop: each occurrence of a string field adds one element.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // Fails fast on a null registry even though no nested messages are read here.
                    Objects.requireNonNull(extensionRegistry);
                    boolean done = false;

                    while (!done) {
                        try {
                            int tag = input.readTag();
                            String s;
                            switch (tag) {
                                // End of input ends the loop.
                                case 0:
                                    done = true;
                                    break;
                                // 10 is (1 << 3) | 2; for example tag 10 followed by length 3 and
                                // three bytes appends one three-character ASCII string to
                                // validMembers_.
                                case 10:
                                    // readString decodes the length-prefixed bytes as UTF-8.
                                    s = input.readString();
                                    // Copy before the first append, because the list may be the
                                    // shared frozen empty list.
                                    if (!this.validMembers_.isModifiable()) {
                                        this.validMembers_ = GeneratedMessageLite.mutableCopy(this.validMembers_);
                                    }

                                    this.validMembers_.add(s);
                                    break;
                                // 18 is (2 << 3) | 2, one element of members_.
                                case 18:
                                    s = input.readString();
                                    // The same copy-before-append rule, applied to members_.
                                    if (!this.members_.isModifiable()) {
                                        this.members_ = GeneratedMessageLite.mutableCopy(this.members_);
                                    }

                                    this.members_.add(s);
                                    break;
                                // 26 is (3 << 3) | 2, one element of allMembers_.
                                case 26:
                                    s = input.readString();
                                    // The same copy-before-append rule, applied to allMembers_.
                                    if (!this.allMembers_.isModifiable()) {
                                        this.allMembers_ = GeneratedMessageLite.mutableCopy(this.allMembers_);
                                    }

                                    this.allMembers_.add(s);
                                    break;
                                // Unrecognized tags are kept in unknownFields; an end-group tag
                                // stops the loop.
                                default:
                                    if (!parseUnknownField(tag, input)) {
                                        done = true;
                                    }
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped so the checked exception can leave dynamicMethod, carrying
                            // the elements read so far.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Other I/O failures become InvalidProtocolBufferException.
                            throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                        }
                    }
                    break;
                // Served by the final return of DEFAULT_INSTANCE.
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Lazy one-time parser creation under the class lock.
                    if (PARSER == null) {
                        synchronized (ProtoEnumConstraint.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }

                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    // Constant initialized flag; nothing here is required.
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }

            return DEFAULT_INSTANCE;
        }

        public static ProtoEnumConstraint getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ProtoEnumConstraint> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public int getSerializedSize() {
            // A cached size of -1 means not yet computed.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                int dataSize = 0;

                int element;
                for (element = 0; element < this.validMembers_.size(); ++element) {
                    // computeStringSizeNoTag counts the length varint plus the UTF-8 bytes; for
                    // example a two-character ASCII string costs 1 + 2 = 3.
                    dataSize += CodedOutputStream.computeStringSizeNoTag(this.validMembers_.get(element));
                }

                // Adds one tag byte per element, because tags 10, 18 and 26 are below 128 and fit
                // in a single varint byte; two such 3-byte strings give 6 + 2 = 8.
                size = size + dataSize + 1 * this.getValidMembersList().size();
                // The loop variable is reused as the running byte total for members_.
                element = 0;

                int i;
                for (i = 0; i < this.members_.size(); ++i) {
                    element += CodedOutputStream.computeStringSizeNoTag(this.members_.get(i));
                }

                // members_ adds its string bytes plus one tag byte per element, exactly as
                // validMembers_ does.
                size = size + element + 1 * this.getMembersList().size();
                int allSize = 0;

                for (i = 0; i < this.allMembers_.size(); ++i) {
                    allSize += CodedOutputStream.computeStringSizeNoTag(this.allMembers_.get(i));
                }

                // Same rule for allMembers_; an empty list adds 0 bytes, so empty fields take no
                // space on the wire.
                size = size + allSize + 1 * this.getAllMembersList().size();
                // Unknown fields are counted too, so the cached size matches writeTo.
                size += unknownFields.getSerializedSize();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Writes each element as its own tagged string, all of field 1, then field 2, then field
         * 3, keeping list order within each field.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            int i;
            for (i = 0; i < this.validMembers_.size(); ++i) {
                output.writeString(1, this.validMembers_.get(i));
            }

            for (i = 0; i < this.members_.size(); ++i) {
                output.writeString(2, this.members_.get(i));
            }

            for (i = 0; i < this.allMembers_.size(); ++i) {
                output.writeString(3, this.allMembers_.get(i));
            }

            // Unknown fields follow the three lists.
            unknownFields.writeTo(output);
        }

        static {
            // Freezes the shared default's lists so no path can append to them.
            DEFAULT_INSTANCE.makeImmutable();
        }

        /**
         * Builder whose mutators call copyOnWrite and then the private list methods of its
         * instance.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<ProtoEnumConstraint, Builder>
                implements ProtoEnumConstraintOrBuilder {
            private Builder() {
                super(ProtoEnumConstraint.DEFAULT_INSTANCE);
            }

            @Override
            public List<String> getValidMembersList() {
                // Wrapped read-only so callers cannot change the builder's list without going
                // through copyOnWrite.
                return Collections.unmodifiableList(((ProtoEnumConstraint) instance).getValidMembersList());
            }

            @Override
            public int getValidMembersCount() {
                return instance.getValidMembersCount();
            }

            @Override
            public String getValidMembers(int index) {
                return instance.getValidMembers(index);
            }

            @Override
            public ByteString getValidMembersBytes(int index) {
                // Passes through to the instance, which encodes the string to UTF-8 on each call.
                return instance.getValidMembersBytes(index);
            }

            public Builder setValidMembers(int index, String value) {
                // Copy first so an earlier build() result keeps its list.
                this.copyOnWrite();
                ((ProtoEnumConstraint) this.instance).setValidMembers(index, value);
                return this;
            }

            public Builder addValidMembers(String value) {
                // Appends one valid member; a null value throws from the instance's null check.
                this.copyOnWrite();
                ((ProtoEnumConstraint) this.instance).addValidMembers(value);
                return this;
            }

            public Builder addAllValidMembers(Iterable<String> values) {
                // Bulk append in iteration order.
                this.copyOnWrite();
                ((ProtoEnumConstraint) this.instance).addAllValidMembers(values);
                return this;
            }

            public Builder clearValidMembers() {
                // Leaves validMembers empty, so field 1 is not written.
                this.copyOnWrite();
                ((ProtoEnumConstraint) this.instance).clearValidMembers();
                return this;
            }

            public Builder addValidMembersBytes(ByteString value) {
                // Appends the UTF-8 decoding of value to validMembers.
                this.copyOnWrite();
                ((ProtoEnumConstraint) this.instance).addValidMembersBytes(value);
                return this;
            }

            @Override
            public List<String> getMembersList() {
                // Read-only wrapper around the instance's members_ list.
                return Collections.unmodifiableList(((ProtoEnumConstraint) instance).getMembersList());
            }

            @Override
            public int getMembersCount() {
                return instance.getMembersCount();
            }

            @Override
            public String getMembers(int index) {
                return instance.getMembers(index);
            }

            @Override
            public ByteString getMembersBytes(int index) {
                return instance.getMembersBytes(index);
            }

            public Builder setMembers(int index, String value) {
                this.copyOnWrite();
                ((ProtoEnumConstraint) this.instance).setMembers(index, value);
                return this;
            }

            public Builder addMembers(String value) {
                // Appends one string to members_.
                this.copyOnWrite();
                ((ProtoEnumConstraint) this.instance).addMembers(value);
                return this;
            }

            public Builder addAllMembers(Iterable<String> values) {
                // Bulk add into members_, not allMembers_; compare the single-string addAllMembers
                // below.
                this.copyOnWrite();
                ((ProtoEnumConstraint) this.instance).addAllMembers(values);
                return this;
            }

            public Builder clearMembers() {
                // Empties members_ by replacing it with an empty list.
                this.copyOnWrite();
                ((ProtoEnumConstraint) this.instance).clearMembers();
                return this;
            }

            public Builder addMembersBytes(ByteString value) {
                this.copyOnWrite();
                ((ProtoEnumConstraint) this.instance).addMembersBytes(value);
                return this;
            }

            @Override
            public List<String> getAllMembersList() {
                // Read-only wrapper around the instance's allMembers_ list.
                return Collections.unmodifiableList(((ProtoEnumConstraint) instance).getAllMembersList());
            }

            @Override
            public int getAllMembersCount() {
                return instance.getAllMembersCount();
            }

            @Override
            public String getAllMembers(int index) {
                return instance.getAllMembers(index);
            }

            @Override
            public ByteString getAllMembersBytes(int index) {
                return instance.getAllMembersBytes(index);
            }

            public Builder setAllMembers(int index, String value) {
                // Replaces an existing element of allMembers_ after copy-on-write.
                this.copyOnWrite();
                ((ProtoEnumConstraint) this.instance).setAllMembers(index, value);
                return this;
            }

            public Builder addAllMembers(String value) {
                // Adds one string to allMembers_; the Iterable overload of this name fills
                // members_ instead.
                this.copyOnWrite();
                ((ProtoEnumConstraint) this.instance).addAllMembers(value);
                return this;
            }

            public Builder addAllAllMembers(Iterable<String> values) {
                // Bulk add into allMembers_.
                this.copyOnWrite();
                ((ProtoEnumConstraint) this.instance).addAllAllMembers(values);
                return this;
            }

            public Builder clearAllMembers() {
                // Empties allMembers_ so field 3 is omitted on the wire.
                this.copyOnWrite();
                ((ProtoEnumConstraint) this.instance).clearAllMembers();
                return this;
            }

            public Builder addAllMembersBytes(ByteString value) {
                // Appends the UTF-8 decoding of value to allMembers_.
                this.copyOnWrite();
                ((ProtoEnumConstraint) this.instance).addAllMembersBytes(value);
                return this;
            }
        }
    }

    /**
     * Read-only view shared by ProtoEnumConstraint and its Builder; the list getters return an
     * unmodifiable wrapper on the builder side and the backing list on the message side.
     */
    public interface ProtoEnumConstraintOrBuilder extends MessageLiteOrBuilder {
        List<String> getValidMembersList();

        int getValidMembersCount();

        String getValidMembers(int index);

        ByteString getValidMembersBytes(int index);

        List<String> getMembersList();

        int getMembersCount();

        String getMembers(int index);

        ByteString getMembersBytes(int index);

        List<String> getAllMembersList();

        int getAllMembersCount();

        String getAllMembers(int index);

        ByteString getAllMembersBytes(int index);
    }
}

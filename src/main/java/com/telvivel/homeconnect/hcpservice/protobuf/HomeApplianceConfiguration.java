/*
 * Defines a protobuf-lite message that holds three optional sub-messages: an end-device context, a
 * home-appliance context and a connection context, under field numbers 1, 2 and 3. The presence of
 * each one is tracked by its own bit in bitField0 (1, 2 and 4). The has-methods, getSerializedSize
 * and writeTo read those bits, so an unset context is never serialized. Parsing starts in the
 * static parseFrom and parseDelimitedFrom overloads, which pass DEFAULT_INSTANCE to
 * GeneratedMessageLite; the library then calls dynamicMethod, whose stream branch reads tags and
 * merges a field that appears more than once. The Builder edits a private copy through copyOnWrite
 * and forwards each change to the message's private setters, mergers and clearers.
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

/**
 * Holder for the message class and its read interface; it has no state of its own and cannot be
 * instantiated.
 */
public final class HomeApplianceConfiguration {
    
    /**
     * The body is empty, so passing any registry leaves it unchanged; this message contributes no
     * extensions.
     */
    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    private HomeApplianceConfiguration() {
    }

    /**
     * Immutable once built or parsed; the only way to change one is a Builder, which works on a
     * copy and never touches a message already handed out.
     */
    public static final class ProtoHomeApplianceConfiguration extends GeneratedMessageLite<ProtoHomeApplianceConfiguration, ProtoHomeApplianceConfiguration.Builder> implements ProtoHomeApplianceConfigurationOrBuilder {
        /**
         * Field numbers match the tags decoded in MERGE_FROM_STREAM: number shifted left by 3, OR
         * wire type 2, gives 26 for field 3.
         */
        public static final int CONNECTION_CONTEXT_FIELD_NUMBER = 3;
        /**
         * Shared empty prototype. The parsers, newBuilder and the Builder constructor all start
         * from it, and getters of enclosing messages can return it when this field is unset.
         */
        private static final ProtoHomeApplianceConfiguration DEFAULT_INSTANCE = new ProtoHomeApplianceConfiguration();
        public static final int END_DEVICE_CONTEXT_FIELD_NUMBER = 1;
        public static final int HOME_APPLIANCE_CONTEXT_FIELD_NUMBER = 2;
        /**
         * Created lazily in GET_PARSER; volatile lets the double-checked lock there publish a
         * fully built parser to other threads.
         */
        private static volatile Parser<ProtoHomeApplianceConfiguration> PARSER;
        /**
         * Presence bits: 1 for the end-device context, 2 for the home-appliance context, 4 for the
         * connection context. The reference fields alone are not used to decide presence.
         */
        private int bitField0;
        private ConnectionContext.ProtoConnectionContext connectionContext;
        private EndDeviceContext.ProtoEndDeviceContext endDeviceContext;
        private HomeApplianceContext.ProtoHomeApplianceContext homeApplianceContext;
        /**
         * Cached initialization state: 2 means not yet computed, 1 means initialized, 0 means not
         * initialized, matching the checks in IS_INITIALIZED and the values written by
         * SET_MEMOIZED_IS_INITIALIZED.
         */
        private byte memoizedIsInitialized = 2;

        static {
            // Freezing the prototype stops any caller from mutating the instance that every
            // builder and parser starts from.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ProtoHomeApplianceConfiguration() {
        }

        private void clearConnectionContext() {
            this.connectionContext = null;
            // -5 is ~4 in two's complement, so only the connection-context bit is cleared and the
            // other two presence bits survive.
            this.bitField0 &= -5;
        }

        private void clearEndDeviceContext() {
            this.endDeviceContext = null;
            // -2 is ~1, clearing just the end-device-context bit.
            this.bitField0 &= -2;
        }

        private void clearHomeApplianceContext() {
            this.homeApplianceContext = null;
            // -3 is ~2, clearing just the home-appliance-context bit.
            this.bitField0 &= -3;
        }

        /**
         * If nothing useful is stored yet, the incoming value simply replaces it. Otherwise the
         * fields set in value overwrite or extend the stored context through a builder. Either way
         * the presence bit ends up set.
         */
        private void mergeConnectionContext(ConnectionContext.ProtoConnectionContext value) {
            ConnectionContext.ProtoConnectionContext protoConnectionContext = this.connectionContext;
            if (protoConnectionContext == null || protoConnectionContext == ConnectionContext.ProtoConnectionContext.getDefaultInstance()) {
                this.connectionContext = value;
            } else {
                // buildPartial skips the required-field check, so a merge never fails here even if
                // the result is incomplete.
                this.connectionContext = ConnectionContext.ProtoConnectionContext.newBuilder(this.connectionContext).mergeFrom(value).buildPartial();
            }
            this.bitField0 |= 4;
        }

        private void mergeEndDeviceContext(EndDeviceContext.ProtoEndDeviceContext value) {
            EndDeviceContext.ProtoEndDeviceContext protoEndDeviceContext = this.endDeviceContext;
            if (protoEndDeviceContext == null || protoEndDeviceContext == EndDeviceContext.ProtoEndDeviceContext.getDefaultInstance()) {
                this.endDeviceContext = value;
            } else {
                this.endDeviceContext = EndDeviceContext.ProtoEndDeviceContext.newBuilder(this.endDeviceContext).mergeFrom(value).buildPartial();
            }
            this.bitField0 |= 1;
        }

        private void mergeHomeApplianceContext(HomeApplianceContext.ProtoHomeApplianceContext value) {
            HomeApplianceContext.ProtoHomeApplianceContext protoHomeApplianceContext = this.homeApplianceContext;
            if (protoHomeApplianceContext == null || protoHomeApplianceContext == HomeApplianceContext.ProtoHomeApplianceContext.getDefaultInstance()) {
                this.homeApplianceContext = value;
            } else {
                this.homeApplianceContext = HomeApplianceContext.ProtoHomeApplianceContext.newBuilder(this.homeApplianceContext).mergeFrom(value).buildPartial();
            }
            this.bitField0 |= 2;
        }

        /**
         * Uses build(), not buildPartial(), so the sub-builder's own initialization check runs at
         * this point rather than later.
         */
        private void setConnectionContext(ConnectionContext.ProtoConnectionContext.Builder builderForValue) {
            this.connectionContext = builderForValue.build();
            this.bitField0 |= 4;
        }

        /**
         * The null test comes before any assignment, so a null argument throws without touching
         * the stored context or its bit.
         */
        private void setConnectionContext(ConnectionContext.ProtoConnectionContext value) {
            if (value != null) {
                this.connectionContext = value;
                this.bitField0 |= 4;
                return;
            }
            throw new NullPointerException();
        }

        private void setEndDeviceContext(EndDeviceContext.ProtoEndDeviceContext.Builder builderForValue) {
            this.endDeviceContext = builderForValue.build();
            this.bitField0 |= 1;
        }

        public static ProtoHomeApplianceConfiguration getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private void setEndDeviceContext(EndDeviceContext.ProtoEndDeviceContext value) {
            if (value != null) {
                this.endDeviceContext = value;
                this.bitField0 |= 1;
                return;
            }
            throw new NullPointerException();
        }

        private void setHomeApplianceContext(HomeApplianceContext.ProtoHomeApplianceContext.Builder builderForValue) {
            this.homeApplianceContext = builderForValue.build();
            this.bitField0 |= 2;
        }

        private void setHomeApplianceContext(HomeApplianceContext.ProtoHomeApplianceContext value) {
            if (value != null) {
                this.homeApplianceContext = value;
                this.bitField0 |= 2;
                return;
            }
            throw new NullPointerException();
        }

        /**
         * Each builder starts as a copy of the empty default instance.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        /**
         * Reads a varint length prefix first and then exactly that many bytes, so several messages
         * can be read from one stream in turn.
         */
        public static ProtoHomeApplianceConfiguration parseDelimitedFrom(InputStream input) throws IOException {
            return (ProtoHomeApplianceConfiguration) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoHomeApplianceConfiguration parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (ProtoHomeApplianceConfiguration) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Parser<ProtoHomeApplianceConfiguration> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Single entry point through which GeneratedMessageLite asks for instance creation,
         * validation, merging, parsing and parser lookup; any operation not listed throws
         * UnsupportedOperationException.
         */
        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ProtoHomeApplianceConfiguration();
                case IS_INITIALIZED:
                    // A non-null result means initialized and null means not, so the cached byte
                    // short-circuits the check when it is 1 or 0.
                    byte isInitialized = this.memoizedIsInitialized;
                    if (isInitialized == 1) {
                        return DEFAULT_INSTANCE;
                    }
                    if (isInitialized == 0) {
                        return null;
                    }
                    ((Boolean) arg0).booleanValue();
                    // Only the home-appliance context is checked: it fails only when present and
                    // itself not initialized, and an absent one passes.
                    if (hasHomeApplianceContext() && !getHomeApplianceContext().isInitialized()) {
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                // Nothing is frozen here beyond what the library does; the sub-messages held are
                // already built values.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Each context is combined with the other message's one by the visitor. Presence
                // bits are OR'd in only for the merge visitor, so after a merge any field set in
                // either message counts as present.
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                    ProtoHomeApplianceConfiguration other = (ProtoHomeApplianceConfiguration) arg1;
                    this.endDeviceContext = (EndDeviceContext.ProtoEndDeviceContext) visitor.visitMessage(this.endDeviceContext, other.endDeviceContext);
                    this.homeApplianceContext = (HomeApplianceContext.ProtoHomeApplianceContext) visitor.visitMessage(this.homeApplianceContext, other.homeApplianceContext);
                    this.connectionContext = (ConnectionContext.ProtoConnectionContext) visitor.visitMessage(this.connectionContext, other.connectionContext);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        this.bitField0 |= other.bitField0;
                    }
                    return this;
                // Reads tag after tag until the input ends, merging each known field into this
                // instance and storing unknown ones in unknownFields.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                    // A null registry is rejected with NullPointerException before any byte is
                    // read.
                    if (extensionRegistry != null) {
                        boolean done = false;
                        while (!done) {
                            try {
                                int tag = input.readTag();
                                // readTag returns 0 at the end of the input (or the end of the
                                // current length limit), which ends the loop.
                                if (tag == 0) {
                                    done = true;
                                } else if (tag == 10) {
                                    EndDeviceContext.ProtoEndDeviceContext.Builder subBuilder = null;
                                    // If field 1 was already read, a builder of the earlier value
                                    // is taken, so a second occurrence is merged into the first
                                    // rather than replacing it, as protobuf requires.
                                    if ((this.bitField0 & 1) == 1) {
                                        subBuilder = (EndDeviceContext.ProtoEndDeviceContext.Builder) this.endDeviceContext.toBuilder();
                                    }
                                    EndDeviceContext.ProtoEndDeviceContext parsedMessage = (EndDeviceContext.ProtoEndDeviceContext) input.readMessage(EndDeviceContext.ProtoEndDeviceContext.parser(), extensionRegistry);
                                    this.endDeviceContext = parsedMessage;
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom(parsedMessage);
                                        // buildPartial keeps the merged result even if it is
                                        // incomplete; completeness is judged later by
                                        // IS_INITIALIZED.
                                        this.endDeviceContext = (EndDeviceContext.ProtoEndDeviceContext) subBuilder.buildPartial();
                                    }
                                    this.bitField0 |= 1;
                                } else if (tag == 18) {
                                    HomeApplianceContext.ProtoHomeApplianceContext.Builder subBuilder2 = null;
                                    if ((this.bitField0 & 2) == 2) {
                                        subBuilder2 = (HomeApplianceContext.ProtoHomeApplianceContext.Builder) this.homeApplianceContext.toBuilder();
                                    }
                                    HomeApplianceContext.ProtoHomeApplianceContext parsedMessage2 = (HomeApplianceContext.ProtoHomeApplianceContext) input.readMessage(HomeApplianceContext.ProtoHomeApplianceContext.parser(), extensionRegistry);
                                    this.homeApplianceContext = parsedMessage2;
                                    if (subBuilder2 != null) {
                                        subBuilder2.mergeFrom(parsedMessage2);
                                        this.homeApplianceContext = (HomeApplianceContext.ProtoHomeApplianceContext) subBuilder2.buildPartial();
                                    }
                                    this.bitField0 |= 2;
                                } else if (tag == 26) {
                                    ConnectionContext.ProtoConnectionContext.Builder subBuilder3 = null;
                                    if ((this.bitField0 & 4) == 4) {
                                        subBuilder3 = (ConnectionContext.ProtoConnectionContext.Builder) this.connectionContext.toBuilder();
                                    }
                                    ConnectionContext.ProtoConnectionContext parsedMessage3 = (ConnectionContext.ProtoConnectionContext) input.readMessage(ConnectionContext.ProtoConnectionContext.parser(), extensionRegistry);
                                    this.connectionContext = parsedMessage3;
                                    if (subBuilder3 != null) {
                                        subBuilder3.mergeFrom(parsedMessage3);
                                        this.connectionContext = (ConnectionContext.ProtoConnectionContext) subBuilder3.buildPartial();
                                    }
                                    this.bitField0 |= 4;
                                } else if (!parseUnknownField(tag, input)) {
                                    done = true;
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // The checked exception is wrapped because dynamicMethod cannot
                                // throw one. setUnfinishedMessage attaches this partly filled
                                // instance so the caller can inspect what was parsed.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e2) {
                                // A plain IOException is first turned into
                                // InvalidProtocolBufferException so both failure kinds reach the
                                // caller in the same shape.
                                throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                            }
                        }
                        // Breaking out returns DEFAULT_INSTANCE at the end of the method; the
                        // parsed data lives in this instance, not in the return value.
                        break;
                    } else {
                        throw new NullPointerException();
                    }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Double-checked locking: the unsynchronized test avoids taking the lock once
                    // the parser exists, and the second test stops two threads from each creating
                    // one.
                    if (PARSER == null) {
                        synchronized (ProtoHomeApplianceConfiguration.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf(this.memoizedIsInitialized);
                case SET_MEMOIZED_IS_INITIALIZED:
                    // A null argument records "not initialized" (0); any other value records
                    // "initialized" (1).
                    this.memoizedIsInitialized = arg0 == null ? (byte) 0 : 1;
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Never returns null: when unset it yields the connection context's default instance, so
         * callers should use hasConnectionContext to tell absent from empty.
         */
        @Override
        public ConnectionContext.ProtoConnectionContext getConnectionContext() {
            ConnectionContext.ProtoConnectionContext protoConnectionContext = this.connectionContext;
            return protoConnectionContext == null ? ConnectionContext.ProtoConnectionContext.getDefaultInstance() : protoConnectionContext;
        }

        @Override
        public EndDeviceContext.ProtoEndDeviceContext getEndDeviceContext() {
            EndDeviceContext.ProtoEndDeviceContext protoEndDeviceContext = this.endDeviceContext;
            return protoEndDeviceContext == null ? EndDeviceContext.ProtoEndDeviceContext.getDefaultInstance() : protoEndDeviceContext;
        }

        @Override
        public HomeApplianceContext.ProtoHomeApplianceContext getHomeApplianceContext() {
            HomeApplianceContext.ProtoHomeApplianceContext protoHomeApplianceContext = this.homeApplianceContext;
            return protoHomeApplianceContext == null ? HomeApplianceContext.ProtoHomeApplianceContext.getDefaultInstance() : protoHomeApplianceContext;
        }

        @Override
        public int getSerializedSize() {
            // memoizedSerializedSize holds -1 until the first call, so the size is computed once
            // and reused by writeTo and delimited writes.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            // Each present context adds its tag, length prefix and body. For example, a 5-byte
            // end-device context costs 1 tag byte plus 1 length byte plus 5, which is 7 bytes.
            if ((this.bitField0 & 1) == 1) {
                size2 = 0 + CodedOutputStream.computeMessageSize(1, getEndDeviceContext());
            }
            if ((this.bitField0 & 2) == 2) {
                size2 += CodedOutputStream.computeMessageSize(2, getHomeApplianceContext());
            }
            if ((this.bitField0 & 4) == 4) {
                size2 += CodedOutputStream.computeMessageSize(3, getConnectionContext());
            }
            // Unknown fields kept from parsing are counted too, since writeTo emits them as well.
            int size3 = size2 + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = size3;
            return size3;
        }

        @Override
        public boolean hasConnectionContext() {
            return (this.bitField0 & 4) == 4;
        }

        @Override
        public boolean hasEndDeviceContext() {
            return (this.bitField0 & 1) == 1;
        }

        @Override
        public boolean hasHomeApplianceContext() {
            return (this.bitField0 & 2) == 2;
        }

        /**
         * Writes fields 1, 2 and 3 in number order, each only if its presence bit is set, then the
         * stored unknown fields; the bytes written must add up to getSerializedSize.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0 & 1) == 1) {
                output.writeMessage(1, getEndDeviceContext());
            }
            if ((this.bitField0 & 2) == 2) {
                output.writeMessage(2, getHomeApplianceContext());
            }
            if ((this.bitField0 & 4) == 4) {
                output.writeMessage(3, getConnectionContext());
            }
            this.unknownFields.writeTo(output);
        }

        /**
         * Mutable front for building a message. Reads go straight to the wrapped instance, and
         * each change first calls copyOnWrite so a message already returned by build() is never
         * altered afterwards.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<ProtoHomeApplianceConfiguration, Builder> implements ProtoHomeApplianceConfigurationOrBuilder {
            private Builder() {
                // Starts from the shared default instance; the first mutation copies it, so the
                // prototype itself stays frozen.
                super(ProtoHomeApplianceConfiguration.DEFAULT_INSTANCE);
            }

            @Override
            public EndDeviceContext.ProtoEndDeviceContext getEndDeviceContext() {
                return ((ProtoHomeApplianceConfiguration) this.instance).getEndDeviceContext();
            }

            @Override
            public boolean hasEndDeviceContext() {
                return ((ProtoHomeApplianceConfiguration) this.instance).hasEndDeviceContext();
            }

            public Builder setEndDeviceContext(EndDeviceContext.ProtoEndDeviceContext.Builder value) {
                // Must run before the private setter, otherwise the change would land on an
                // instance that may already be shared.
                copyOnWrite();
                ((ProtoHomeApplianceConfiguration) this.instance).setEndDeviceContext(value);
                return this;
            }

            public Builder setEndDeviceContext(EndDeviceContext.ProtoEndDeviceContext value) {
                copyOnWrite();
                ((ProtoHomeApplianceConfiguration) this.instance).setEndDeviceContext(value);
                return this;
            }

            /**
             * Combines value with any end-device context already held, following the rules of the
             * private merge method.
             */
            public Builder mergeEndDeviceContext(EndDeviceContext.ProtoEndDeviceContext value) {
                copyOnWrite();
                ((ProtoHomeApplianceConfiguration) this.instance).mergeEndDeviceContext(value);
                return this;
            }

            /**
             * Clears both the stored reference and its presence bit, so the field is omitted from
             * output afterwards.
             */
            public Builder clearEndDeviceContext() {
                copyOnWrite();
                ((ProtoHomeApplianceConfiguration) this.instance).clearEndDeviceContext();
                return this;
            }

            @Override
            public HomeApplianceContext.ProtoHomeApplianceContext getHomeApplianceContext() {
                return ((ProtoHomeApplianceConfiguration) this.instance).getHomeApplianceContext();
            }

            @Override
            public boolean hasHomeApplianceContext() {
                return ((ProtoHomeApplianceConfiguration) this.instance).hasHomeApplianceContext();
            }

            public Builder setHomeApplianceContext(HomeApplianceContext.ProtoHomeApplianceContext.Builder value) {
                copyOnWrite();
                ((ProtoHomeApplianceConfiguration) this.instance).setHomeApplianceContext(value);
                return this;
            }

            public Builder setHomeApplianceContext(HomeApplianceContext.ProtoHomeApplianceContext value) {
                copyOnWrite();
                ((ProtoHomeApplianceConfiguration) this.instance).setHomeApplianceContext(value);
                return this;
            }

            public Builder mergeHomeApplianceContext(HomeApplianceContext.ProtoHomeApplianceContext value) {
                copyOnWrite();
                ((ProtoHomeApplianceConfiguration) this.instance).mergeHomeApplianceContext(value);
                return this;
            }

            public Builder clearHomeApplianceContext() {
                copyOnWrite();
                ((ProtoHomeApplianceConfiguration) this.instance).clearHomeApplianceContext();
                return this;
            }

            @Override
            public ConnectionContext.ProtoConnectionContext getConnectionContext() {
                return ((ProtoHomeApplianceConfiguration) this.instance).getConnectionContext();
            }

            @Override
            public boolean hasConnectionContext() {
                return ((ProtoHomeApplianceConfiguration) this.instance).hasConnectionContext();
            }

            public Builder setConnectionContext(ConnectionContext.ProtoConnectionContext.Builder value) {
                copyOnWrite();
                ((ProtoHomeApplianceConfiguration) this.instance).setConnectionContext(value);
                return this;
            }

            public Builder setConnectionContext(ConnectionContext.ProtoConnectionContext value) {
                copyOnWrite();
                ((ProtoHomeApplianceConfiguration) this.instance).setConnectionContext(value);
                return this;
            }

            public Builder mergeConnectionContext(ConnectionContext.ProtoConnectionContext value) {
                copyOnWrite();
                ((ProtoHomeApplianceConfiguration) this.instance).mergeConnectionContext(value);
                return this;
            }

            public Builder clearConnectionContext() {
                copyOnWrite();
                ((ProtoHomeApplianceConfiguration) this.instance).clearConnectionContext();
                return this;
            }
        }

        /**
         * Starts a builder pre-filled with the fields of prototype, so only the changes need to be
         * applied.
         */
        public static Builder newBuilder(ProtoHomeApplianceConfiguration prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Same length-prefixed read as the single-argument form, with the given registry passed on
         * to the stream parser.
         */
        public static ProtoHomeApplianceConfiguration parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ProtoHomeApplianceConfiguration) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoHomeApplianceConfiguration parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ProtoHomeApplianceConfiguration) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        /**
         * Parses a whole ByteString as one message; bad input raises
         * InvalidProtocolBufferException.
         */
        public static ProtoHomeApplianceConfiguration parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ProtoHomeApplianceConfiguration) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoHomeApplianceConfiguration parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ProtoHomeApplianceConfiguration) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoHomeApplianceConfiguration parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ProtoHomeApplianceConfiguration) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoHomeApplianceConfiguration parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ProtoHomeApplianceConfiguration) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoHomeApplianceConfiguration parseFrom(InputStream input) throws IOException {
            return (ProtoHomeApplianceConfiguration) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoHomeApplianceConfiguration parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ProtoHomeApplianceConfiguration) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Reads from an already open coded stream, letting a caller share one CodedInputStream
         * across several reads.
         */
        public static ProtoHomeApplianceConfiguration parseFrom(CodedInputStream input) throws IOException {
            return (ProtoHomeApplianceConfiguration) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoHomeApplianceConfiguration parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ProtoHomeApplianceConfiguration) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
    }

    /**
     * Read-only view shared by the message and its Builder, so code that only inspects the three
     * contexts can accept either one.
     */
    public interface ProtoHomeApplianceConfigurationOrBuilder extends MessageLiteOrBuilder {
        ConnectionContext.ProtoConnectionContext getConnectionContext();

        EndDeviceContext.ProtoEndDeviceContext getEndDeviceContext();

        HomeApplianceContext.ProtoHomeApplianceContext getHomeApplianceContext();

        boolean hasConnectionContext();

        boolean hasEndDeviceContext();

        boolean hasHomeApplianceContext();
    }
}

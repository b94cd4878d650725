/*
 * Models a discovery status message with a single optional enum field on the protobuf lite
 * runtime. Callers read a message through hasState and getState. They build one with the nested
 * Builder, which copies on write before calling the message's private setters, and serialize it
 * with writeTo and getSerializedSize. The runtime drives parsing, merging and initialization
 * checks through dynamicMethod, and DEFAULT_INSTANCE serves as the prototype for every builder and
 * parser. A presence bit in bitField0 and the raw number in state decide together whether field 1
 * is written; unrecognized enum numbers from the wire go to unknown fields instead.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ExtensionRegistryLite;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Holder for the message type; the private constructor keeps it from being instantiated.
 */
public final class HomeApplianceDiscoveryState
{
    private HomeApplianceDiscoveryState(
    )
    {
    }

    /**
     * Does nothing, because no extensions are declared for this message.
     */
    public static void registerAllExtensions(
            final ExtensionRegistryLite registry
    )
    {
    }

    /**
     * Read-only view shared by the message and its Builder, so code can inspect either one without
     * caring which it has.
     */
    public static interface ProtoHomeApplianceDiscoveryStateOrBuilder
            extends MessageLiteOrBuilder
    {

        /**
         * True only when the presence bit is set, either by setState or by parsing a recognized
         * enum number.
         */
        boolean hasState();

        /**
         * Never returns null; an absent or unknown number reads as IDLE.
         */
        ProtoHomeApplianceDiscoveryState.ProtoDiscoveryStatus getState();
    }

    public static final class ProtoHomeApplianceDiscoveryState
            extends GeneratedMessageLite<ProtoHomeApplianceDiscoveryState, ProtoHomeApplianceDiscoveryState.Builder>
            implements ProtoHomeApplianceDiscoveryStateOrBuilder
    {
        private ProtoHomeApplianceDiscoveryState(
        )
        {
        }

        /**
         * Field number 1; on the wire it appears as tag 8 in MERGE_FROM_STREAM.
         */
        public static final int STATE_FIELD_NUMBER = 1;

        /**
         * Bit 0x1 records whether state was explicitly set; this message uses no other bits.
         */
        private int bitField0;
        /**
         * Raw enum number, which stays 0 (IDLE) while the field is unset.
         */
        private int state;

        @Override
        public boolean hasState(
        )
        {
            return (bitField0 & 0x00000001) == 0x00000001;
        }

        @Override
        public ProtoHomeApplianceDiscoveryState.ProtoDiscoveryStatus getState(
        )
        {
            // forNumber returns null for numbers outside 0..4, so the result falls back to IDLE.
            // For example, an unset field holds 0 and reads as IDLE with hasState false, so only
            // hasState tells an explicit IDLE apart from an absent field.
            ProtoHomeApplianceDiscoveryState.ProtoDiscoveryStatus result =
                    ProtoHomeApplianceDiscoveryState.ProtoDiscoveryStatus.forNumber(state);
            return result == null
                    ? ProtoHomeApplianceDiscoveryState.ProtoDiscoveryStatus.IDLE
                    : result;
        }

        private void setState(
                final ProtoHomeApplianceDiscoveryState.ProtoDiscoveryStatus value
        )
        {
            // Null is rejected so a missing enum value is never stored; clearState is the way to
            // unset the field.
            if (value == null)
            {
                throw new NullPointerException();
            }
            // The presence bit must be set as well as the number, or writeTo would skip the field.
            bitField0 |= 0x00000001;
            state = value.getNumber();
        }

        private void clearState(
        )
        {
            // Clearing both the bit and the number leaves the field exactly as in a never-set
            // message.
            bitField0 = (bitField0 & ~0x00000001);
            state = ProtoHomeApplianceDiscoveryState.ProtoDiscoveryStatus.IDLE.getNumber();
        }

        @Override
        public void writeTo(
                final com.google.protobuf.CodedOutputStream output
        )
                throws IOException
        {
            // Written only when present, so an explicit IDLE is emitted as tag 8 followed by 0,
            // while an unset field emits nothing.
            if ((bitField0 & 0x00000001) == 0x00000001)
            {
                output.writeEnum(1, state);
            }
            // Unknown fields kept during parsing, including unrecognized enum numbers for field 1,
            // are written after the known field.
            unknownFields.writeTo(output);
        }

        @Override
        public int getSerializedSize(
        )
        {
            // memoizedSerializedSize caches the serialized size. -1 means not computed yet; the cache is filled on the
            // first call and reused after that.
            int size = memoizedSerializedSize;
            if (size != -1)
            {
                return size;
            }

            // For example, with WORKING set this adds 1 byte for tag 8 plus 1 byte for the varint
            // 3, a total of 2 before unknown fields are counted.
            size = 0;
            if ((bitField0 & 0x00000001) == 0x00000001)
            {
                size += com.google.protobuf.CodedOutputStream
                        .computeEnumSize(1, state);
            }
            size += unknownFields.getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Each parseFrom overload hands the input to the runtime with DEFAULT_INSTANCE as the
         * prototype and throws InvalidProtocolBufferException on malformed data.
         */
        public static ProtoHomeApplianceDiscoveryState parseFrom(
                final ByteBuffer data
        )
                throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoHomeApplianceDiscoveryState parseFrom(
                final ByteBuffer data,
                final ExtensionRegistryLite extensionRegistry
        )
                throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoHomeApplianceDiscoveryState parseFrom(
                final com.google.protobuf.ByteString data
        )
                throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoHomeApplianceDiscoveryState parseFrom(
                final com.google.protobuf.ByteString data,
                final ExtensionRegistryLite extensionRegistry
        )
                throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoHomeApplianceDiscoveryState parseFrom(
                final byte[] data
        )
                throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoHomeApplianceDiscoveryState parseFrom(
                final byte[] data,
                final ExtensionRegistryLite extensionRegistry
        )
                throws InvalidProtocolBufferException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoHomeApplianceDiscoveryState parseFrom(
                final InputStream input
        )
                throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoHomeApplianceDiscoveryState parseFrom(
                final InputStream input,
                final ExtensionRegistryLite extensionRegistry
        )
                throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix first, then parses exactly that many bytes, so several
         * messages can be read in sequence from one stream.
         */
        public static ProtoHomeApplianceDiscoveryState parseDelimitedFrom(final InputStream input)
                throws IOException
        {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ProtoHomeApplianceDiscoveryState parseDelimitedFrom(
                final InputStream input,
                final ExtensionRegistryLite extensionRegistry
        )
                throws IOException
        {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoHomeApplianceDiscoveryState parseFrom(
                final com.google.protobuf.CodedInputStream input
        )
                throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoHomeApplianceDiscoveryState parseFrom(
                final com.google.protobuf.CodedInputStream input,
                final ExtensionRegistryLite extensionRegistry
        )
                throws IOException
        {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        /**
         * Starts from the empty default message, so hasState is false until setState is called.
         */
        public static Builder newBuilder()
        {
            return (Builder)DEFAULT_INSTANCE.createBuilder();
        }
        /**
         * Starts from a copy of the given message's field values.
         */
        public static Builder newBuilder(ProtoHomeApplianceDiscoveryState prototype)
        {
            return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Holds a mutable message instance; the read methods delegate to it, and the write methods
         * mutate it after copyOnWrite.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<ProtoHomeApplianceDiscoveryState, Builder>
                implements ProtoHomeApplianceDiscoveryStateOrBuilder
        {
            private Builder()
            {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public boolean hasState(
            )
            {
                return ((ProtoHomeApplianceDiscoveryState)instance).hasState();
            }
            @Override
            public ProtoHomeApplianceDiscoveryState.ProtoDiscoveryStatus getState(
            )
            {
                return ((ProtoHomeApplianceDiscoveryState)instance).getState();
            }
            public Builder setState(ProtoHomeApplianceDiscoveryState.ProtoDiscoveryStatus value)
            {
                // copyOnWrite gives the builder its own instance before the change, so a message
                // this builder already returned from build is not altered.
                copyOnWrite();
                ((ProtoHomeApplianceDiscoveryState)instance).setState(value);
                return this;
            }
            public Builder clearState()
            {
                copyOnWrite();
                ((ProtoHomeApplianceDiscoveryState)instance).clearState();
                return this;
            }
        }
        // Dispatches the runtime's per-message operations (build, visit, parse, parser lookup).
        @Override
        protected final Object dynamicMethod(
                final GeneratedMessageLite.MethodToInvoke method,
                final Object arg0,
                final Object arg1
        )
        {
            switch (method)
            {
                // Fresh empty message that the runtime fills while parsing or building.
                case NEW_MUTABLE_INSTANCE:
                {
                    return new ProtoHomeApplianceDiscoveryState();
                }
                case IS_INITIALIZED:
                {
                    // Cached result: 1 means known initialized, 0 means known not initialized, and
                    // 2 (the initial value) means not yet checked.
                    byte isInitialized = memoizedIsInitialized;
                    if (isInitialized == 1)
                    {
                        return DEFAULT_INSTANCE;
                    }
                    if (isInitialized == 0)
                    {
                        return null;
                    }

                    ((Boolean)arg0).booleanValue();
                    // State is treated as required here: without the presence bit the message
                    // reports not initialized (null), even though getState would return IDLE.
                    if (!this.hasState())
                    {
                        return null;
                    }
                    return DEFAULT_INSTANCE;
                }
                case MAKE_IMMUTABLE:
                {
                    // Nothing to freeze, because the only fields are primitives.
                    return null;
                }
                case NEW_BUILDER:
                {
                    return new Builder();
                }
                case VISIT:
                {
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                    ProtoHomeApplianceDiscoveryState other = (ProtoHomeApplianceDiscoveryState)arg1;
                    // visitInt picks the value from the presence flags of both sides; when
                    // merging, the other message's value replaces this one only if the other has
                    // it set.
                    state = visitor.visitInt(
                            this.hasState(), state,
                            other.hasState(), other.state);
                    // Only a merge combines the presence bits, so a field set on either side stays
                    // set afterwards; other visitors leave bitField0 as it is.
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE)
                    {
                        this.bitField0 |= other.bitField0;
                    }
                    return this;
                }
                case MERGE_FROM_STREAM:
                {
                    com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream)arg0;
                    ExtensionRegistryLite extensionRegistry =
                            (ExtensionRegistryLite) arg1;
                    // A null registry is rejected before any bytes are read.
                    if (extensionRegistry == null)
                    {
                        throw new NullPointerException();
                    }
                    boolean done = false;
                    while (!done)
                    {
                        try
                        {
                            // readTag returns 0 at the end of input, which ends the loop.
                            int tag = input.readTag();
                            switch (tag)
                            {
                                case 0:
                                {
                                    done = true;
                                    break;
                                }
                                default:
                                {
                                    // Stores a tag it does not recognize as an unknown field; a
                                    // false return, as for an end-group tag, stops parsing.
                                    if (!parseUnknownField(tag, input))
                                    {
                                        done = true;
                                    }
                                    break;
                                }
                                // Tag 8 is field 1 shifted left by 3, combined with wire type 0
                                // (varint).
                                case 8:
                                {
                                    int rawState = input.readEnum();
                                    // An unrecognized number such as 7 is not put in state; it is
                                    // kept as unknown varint field 1, so re-serializing preserves
                                    // it while hasState stays false.
                                    if (ProtoDiscoveryStatus.forNumber(rawState) == null) {
                                        super.mergeVarintField(1, rawState);
                                    } else {
                                        bitField0 |= 0x00000001;
                                        state = rawState;
                                    }
                                    break;
                                }
                            }
                        }
                        catch (InvalidProtocolBufferException e)
                        {
                            // Parse errors are rethrown unchecked with the partially filled
                            // message attached, and plain IOExceptions are first converted to
                            // InvalidProtocolBufferException.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        }
                        catch (IOException e)
                        {
                            throw new RuntimeException(
                                    new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                }
                // Once the parse loop ends, MERGE_FROM_STREAM falls through to here and returns
                // DEFAULT_INSTANCE.
                case GET_DEFAULT_INSTANCE:
                {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER:
                {
                    // Double-checked locking creates a single shared parser; PARSER is volatile,
                    // so other threads see it fully constructed.
                    if (PARSER == null)
                    {
                        synchronized (ProtoHomeApplianceDiscoveryState.class)
                        {
                            if (PARSER == null)
                            {
                                PARSER =
                                        new GeneratedMessageLite.DefaultInstanceBasedParser<ProtoHomeApplianceDiscoveryState>(
                                                DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                }
                case GET_MEMOIZED_IS_INITIALIZED:
                {
                    return memoizedIsInitialized;
                }
                case SET_MEMOIZED_IS_INITIALIZED:
                {
                    // A null argument caches "not initialized" (0), and anything else caches
                    // "initialized" (1).
                    memoizedIsInitialized = (byte)(arg0 == null ? 0 : 1);
                    return null;
                }
            }
            // The switch handles only the operations above; any other value reaches this throw.
            throw new UnsupportedOperationException();
        }

        /**
         * Wire numbers 0 to 4; IDLE (0) is the value an unset field reads as.
         */
        public enum ProtoDiscoveryStatus
                implements Internal.EnumLite
        {
            IDLE(0),
            STARTING(1),
            ERROR(2),
            WORKING(3),
            STOPPING(4),
            ;

            /**
             * Plain int forms of the enum numbers, for code that works with raw wire values.
             */
            public static final int IDLE_VALUE = 0;
            public static final int STARTING_VALUE = 1;
            public static final int ERROR_VALUE = 2;
            public static final int WORKING_VALUE = 3;
            public static final int STOPPING_VALUE = 4;


            @Override
            public final int getNumber() {
                return value;
            }

            /**
             * Deprecated alias kept for callers that still use the old name; it behaves exactly
             * like forNumber.
             */
            @Deprecated
            public static ProtoDiscoveryStatus valueOf(int value) {
                return forNumber(value);
            }

            /**
             * Returns null for any number outside 0..4, and both getState and the parser check for
             * that.
             */
            public static ProtoDiscoveryStatus forNumber(int value) {
                switch (value) {
                    case 0: return IDLE;
                    case 1: return STARTING;
                    case 2: return ERROR;
                    case 3: return WORKING;
                    case 4: return STOPPING;
                    default: return null;
                }
            }

            public static Internal.EnumLiteMap<ProtoDiscoveryStatus>
            internalGetValueMap() {
                return VALUE_MAP;
            }
            /**
             * Exposes forNumber through the runtime's EnumLiteMap interface.
             */
            private static final Internal.EnumLiteMap<
                    ProtoDiscoveryStatus> VALUE_MAP =
                    new Internal.EnumLiteMap<ProtoDiscoveryStatus>() {
                        @Override
                        public ProtoDiscoveryStatus findValueByNumber(int number)
                        {
                            return ProtoDiscoveryStatus.forNumber(number);
                        }
                    };


            private final int value;

            private ProtoDiscoveryStatus(int value) {
                this.value = value;
            }
        }

        /**
         * Starts at 2, meaning the initialization check has not been run yet.
         */
        private byte memoizedIsInitialized = 2;

        private static final ProtoHomeApplianceDiscoveryState DEFAULT_INSTANCE;
        static {
            DEFAULT_INSTANCE = new ProtoHomeApplianceDiscoveryState();
            // The shared default is frozen, so prototypes handed to builders and parsers cannot be
            // changed.
            DEFAULT_INSTANCE.makeImmutable();
        }

        public static ProtoHomeApplianceDiscoveryState getDefaultInstance()
        {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<ProtoHomeApplianceDiscoveryState> PARSER;

        public static Parser<ProtoHomeApplianceDiscoveryState> parser()
        {
            // getParserForType reaches the GET_PARSER case, which creates the shared parser the
            // first time it is needed.
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

}

/*
 * Synchronization states on the Java side, with a mapping from the protobuf enum.
 */
package com.telvivel.homeconnect.hcpservice;

public enum SynchronizationState {
    UNDEFINED,
    PROCESSING,
    SYNCHRONIZED,
    UNSYNCHRONIZED,
    UNKNOWN;

    /**
     * Maps the four known proto constants to their counterparts, and any other constant to
     * UNDEFINED. A null state throws NullPointerException at the switch.
     */
    protected static SynchronizationState fromProto(com.telvivel.homeconnect.hcpservice.protobuf.SynchronizationState.ProtoSynchronizationState state) {
        switch(state) {
            case PROTO_SYNC_PROCESSING:
                return PROCESSING;
            case PROTO_SYNC_SYNCHRONIZED:
                return SYNCHRONIZED;
            case PROTO_SYNC_UNSYNCHRONIZED:
                return UNSYNCHRONIZED;
            case PROTO_SYNC_UNKNOWN:
                return UNKNOWN;
            default:
                return UNDEFINED;
        }
    }
}

/*
 * Translates how a program may be run between ProtoProgramExecution and this enum, and from plain
 * ints. NONE, SELECT_ONLY, START_ONLY and SELECT_AND_START round-trip through fromProto and
 * toProto. UNDEFINED and any proto constant without its own case fall to the undefined side.
 */
package com.telvivel.homeconnect.hcpservice;

import com.telvivel.homeconnect.hcpservice.protobuf.ProgramExecution.ProtoProgramExecution;

public enum ProgramExecution {
    UNDEFINED(0),
    NONE(1),
    SELECT_ONLY(2),
    START_ONLY(3),
    SELECT_AND_START(4);

    private final int value;

    private ProgramExecution(final int value) {
        this.value = value;
    }

    protected static ProgramExecution fromProto(ProtoProgramExecution protoProgramExecution) {
        // A null argument throws NullPointerException at the switch instead of reaching the
        // default.
        switch (protoProgramExecution) {
            case PROTO_PROGRAM_EXECUTION_NONE:
                return ProgramExecution.NONE;
            case PROTO_PROGRAM_EXECUTION_SELECT_ONLY:
                return ProgramExecution.SELECT_ONLY;
            case PROTO_PROGRAM_EXECUTION_START_ONLY:
                return ProgramExecution.START_ONLY;
            case PROTO_PROGRAM_EXECUTION_SELECT_AND_START:
                return ProgramExecution.SELECT_AND_START;
            case PROTO_PROGRAM_EXECUTION_UNDEFINED:
            default:
                return ProgramExecution.UNDEFINED;
        }
    }

    protected static ProtoProgramExecution toProto(ProgramExecution object) {
        switch (object) {
            case NONE:
                return ProtoProgramExecution.PROTO_PROGRAM_EXECUTION_NONE;
            case SELECT_ONLY:
                return ProtoProgramExecution.PROTO_PROGRAM_EXECUTION_SELECT_ONLY;
            case START_ONLY:
                return ProtoProgramExecution.PROTO_PROGRAM_EXECUTION_START_ONLY;
            case SELECT_AND_START:
                return ProtoProgramExecution.PROTO_PROGRAM_EXECUTION_SELECT_AND_START;
            case UNDEFINED:
            default:
                return ProtoProgramExecution.PROTO_PROGRAM_EXECUTION_UNDEFINED;
        }
    }

    public int getValue() {
        return value;
    }

    /**
     * Uses the ordinal as the index; the constants are declared with values 0 to 4 in order, so
     * the ordinal equals value. Thus 4 gives SELECT_AND_START, while 5 or -1 give UNDEFINED.
     */
    public static ProgramExecution getProgramExecution(final int enumIndex) {
        if (enumIndex >= 0 && enumIndex < ProgramExecution.values().length) {
            return ProgramExecution.values()[enumIndex];
        } else {
            return UNDEFINED;
        }
    }
}

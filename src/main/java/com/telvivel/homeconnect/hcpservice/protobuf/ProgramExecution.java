/*
 * Defines a program's execution modes as an enum whose constants carry the fixed wire numbers 0 to
 * 4. forNumber turns a number back into a constant and returns null for any other number, which
 * lets callers tell a known mode from an unknown value.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;

public final class ProgramExecution {
  private ProgramExecution() {
  }
  
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }
  
  
  public enum ProtoProgramExecution
      implements Internal.EnumLite {
    
    PROTO_PROGRAM_EXECUTION_UNDEFINED(0),
    
    PROTO_PROGRAM_EXECUTION_NONE(1),
    
    PROTO_PROGRAM_EXECUTION_SELECT_ONLY(2),
    
    PROTO_PROGRAM_EXECUTION_START_ONLY(3),
    
    PROTO_PROGRAM_EXECUTION_SELECT_AND_START(4),
    ;

    
    public static final int PROTO_PROGRAM_EXECUTION_UNDEFINED_VALUE = 0;
    
    public static final int PROTO_PROGRAM_EXECUTION_NONE_VALUE = 1;
    
    public static final int PROTO_PROGRAM_EXECUTION_SELECT_ONLY_VALUE = 2;
    
    public static final int PROTO_PROGRAM_EXECUTION_START_ONLY_VALUE = 3;
    
    public static final int PROTO_PROGRAM_EXECUTION_SELECT_AND_START_VALUE = 4;


    /**
     * Returns the number fixed in the constructor, not ordinal(), so the encoding does not depend
     * on the order of declaration.
     */
    public final int getNumber() {
      return value;
    }

    
    @Deprecated
    public static ProtoProgramExecution valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Numbers outside 0 to 4, negatives included, return null instead of throwing; for example,
     * forNumber(5) is null, while forNumber(4) is SELECT_AND_START.
     */
    public static ProtoProgramExecution forNumber(int value) {
      switch (value) {
        case 0: return PROTO_PROGRAM_EXECUTION_UNDEFINED;
        case 1: return PROTO_PROGRAM_EXECUTION_NONE;
        case 2: return PROTO_PROGRAM_EXECUTION_SELECT_ONLY;
        case 3: return PROTO_PROGRAM_EXECUTION_START_ONLY;
        case 4: return PROTO_PROGRAM_EXECUTION_SELECT_AND_START;
        default: return null;
      }
    }

    public static Internal.EnumLiteMap<ProtoProgramExecution>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Number-to-constant lookup object that is handed out through internalGetValueMap; it simply
     * defers to forNumber.
     */
    private static final Internal.EnumLiteMap<
        ProtoProgramExecution> internalValueMap =
          new Internal.EnumLiteMap<ProtoProgramExecution>() {
            public ProtoProgramExecution findValueByNumber(int number) {
              return ProtoProgramExecution.forNumber(number);
            }
          };


    private final int value;

    private ProtoProgramExecution(int value) {
      this.value = value;
    }

  }

}

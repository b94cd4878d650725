/*
 * Protocol-buffer enum for a synchronization state, with five constants numbered 0 to 4. forNumber
 * maps wire numbers back to constants, and internalValueMap exposes the same lookup to the
 * protobuf runtime.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;

public final class SynchronizationState {
   private SynchronizationState() {
   }

   public static void registerAllExtensions(ExtensionRegistryLite registry) {
   }

   public static enum ProtoSynchronizationState implements Internal.EnumLite {
      PROTO_SYNC_UNDEFINED(0),
      PROTO_SYNC_PROCESSING(1),
      PROTO_SYNC_SYNCHRONIZED(2),
      PROTO_SYNC_UNSYNCHRONIZED(3),
      PROTO_SYNC_UNKNOWN(4);

      public static final int PROTO_SYNC_UNDEFINED_VALUE = 0;
      public static final int PROTO_SYNC_PROCESSING_VALUE = 1;
      public static final int PROTO_SYNC_SYNCHRONIZED_VALUE = 2;
      public static final int PROTO_SYNC_UNSYNCHRONIZED_VALUE = 3;
      public static final int PROTO_SYNC_UNKNOWN_VALUE = 4;
      /**
       * The runtime uses this map to turn parsed numbers into constants, so any number forNumber
       * rejects stays unrecognized.
       */
      private static final Internal.EnumLiteMap<ProtoSynchronizationState> internalValueMap = new Internal.EnumLiteMap<ProtoSynchronizationState>() {
         public ProtoSynchronizationState findValueByNumber(int number) {
            return ProtoSynchronizationState.forNumber(number);
         }
      };
      private final int value;

      @Deprecated
      public static ProtoSynchronizationState valueOf(int value) {
         return forNumber(value);
      }

      /**
       * Returns null instead of throwing for any number outside 0..4, such as 5 or -1, so callers
       * must handle a missing constant.
       */
      public static ProtoSynchronizationState forNumber(int value) {
         switch(value) {
         case 0:
            return PROTO_SYNC_UNDEFINED;
         case 1:
            return PROTO_SYNC_PROCESSING;
         case 2:
            return PROTO_SYNC_SYNCHRONIZED;
         case 3:
            return PROTO_SYNC_UNSYNCHRONIZED;
         case 4:
            return PROTO_SYNC_UNKNOWN;
         default:
            return null;
         }
      }

      public static Internal.EnumLiteMap<ProtoSynchronizationState> internalGetValueMap() {
         return internalValueMap;
      }

      private ProtoSynchronizationState(int value) {
         this.value = value;
      }

      public final int getNumber() {
         return this.value;
      }
   }
}

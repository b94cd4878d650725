/*
 * Holds a protocol-buffers lite enum whose four constants carry the wire numbers 0 to 3, with
 * lookups in both directions. getNumber gives a constant's number, and forNumber, the shared value
 * map and the deprecated valueOf all turn a number back into a constant, or into null. The outer
 * class keeps no state, cannot be instantiated and registers no extensions.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;

public final class NetworkInterfaceStatus {
   private NetworkInterfaceStatus() {
   }

   public static void registerAllExtensions(ExtensionRegistryLite registry) {
   }

   /**
    * A number outside the declared set has no constant, so every lookup here yields null for it,
    * and callers must handle that case.
    */
   public static enum ProtoNetworkInterfaceStatus implements Internal.EnumLite {
      PROTO_NET_INT_STATUS_UNDEFINED(0),
      PROTO_NET_INT_STATUS_DEACTIVATED(1),
      PROTO_NET_INT_STATUS_DISCONNECTED(2),
      PROTO_NET_INT_STATUS_CONNECTED(3);

      public static final int PROTO_NET_INT_STATUS_CONNECTED_VALUE = 3;
      public static final int PROTO_NET_INT_STATUS_DEACTIVATED_VALUE = 1;
      public static final int PROTO_NET_INT_STATUS_DISCONNECTED_VALUE = 2;
      public static final int PROTO_NET_INT_STATUS_UNDEFINED_VALUE = 0;
      /**
       * Shared map handed to the protobuf runtime through internalGetValueMap; it delegates to
       * forNumber, so both lookup paths give the same answer for unknown numbers.
       */
      private static final Internal.EnumLiteMap<NetworkInterfaceStatus.ProtoNetworkInterfaceStatus> internalValueMap = new Internal.EnumLiteMap<NetworkInterfaceStatus.ProtoNetworkInterfaceStatus>() {
         public NetworkInterfaceStatus.ProtoNetworkInterfaceStatus findValueByNumber(int number) {
            return NetworkInterfaceStatus.ProtoNetworkInterfaceStatus.forNumber(number);
         }
      };
      private final int value;

      private ProtoNetworkInterfaceStatus(int value) {
         this.value = value;
      }

      /**
       * Tests the numbers in turn: for example 2 returns the disconnected constant, while -1 or 4
       * fail every test and return null.
       */
      public static NetworkInterfaceStatus.ProtoNetworkInterfaceStatus forNumber(int number) {
         if (number != 0) {
            if (number != 1) {
               if (number != 2) {
                  return number != 3 ? null : PROTO_NET_INT_STATUS_CONNECTED;
               } else {
                  return PROTO_NET_INT_STATUS_DISCONNECTED;
               }
            } else {
               return PROTO_NET_INT_STATUS_DEACTIVATED;
            }
         } else {
            return PROTO_NET_INT_STATUS_UNDEFINED;
         }
      }

      public static Internal.EnumLiteMap<NetworkInterfaceStatus.ProtoNetworkInterfaceStatus> internalGetValueMap() {
         return internalValueMap;
      }

      @Deprecated
      public static NetworkInterfaceStatus.ProtoNetworkInterfaceStatus valueOf(int number) {
         return forNumber(number);
      }

      public final int getNumber() {
         return this.value;
      }
   }
}

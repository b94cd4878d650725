/*
 * Holds a protocol-buffers lite enum with three constants numbered 0 to 2. getNumber maps a
 * constant to its wire number, and forNumber, the shared value map and the deprecated valueOf map
 * a number back, yielding null for any other value. The outer class keeps no state and registers
 * no extensions.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;

public final class NetworkInterfaceType {
   private NetworkInterfaceType() {
   }

   public static void registerAllExtensions(ExtensionRegistryLite registry) {
   }

   public static enum ProtoNetworkInterfaceType implements Internal.EnumLite {
      PROTO_NET_INT_TYPE_UNDEFINED(0),
      PROTO_NET_INT_TYPE_WIFI(1),
      PROTO_NET_INT_TYPE_ETHERNET(2);

      public static final int PROTO_NET_INT_TYPE_ETHERNET_VALUE = 2;
      public static final int PROTO_NET_INT_TYPE_UNDEFINED_VALUE = 0;
      public static final int PROTO_NET_INT_TYPE_WIFI_VALUE = 1;
      /**
       * Handed to the protobuf runtime via internalGetValueMap; it delegates to forNumber, so both
       * paths agree on unknown numbers.
       */
      private static final Internal.EnumLiteMap<NetworkInterfaceType.ProtoNetworkInterfaceType> internalValueMap = new Internal.EnumLiteMap<NetworkInterfaceType.ProtoNetworkInterfaceType>() {
         public NetworkInterfaceType.ProtoNetworkInterfaceType findValueByNumber(int number) {
            return NetworkInterfaceType.ProtoNetworkInterfaceType.forNumber(number);
         }
      };
      private final int value;

      private ProtoNetworkInterfaceType(int value) {
         this.value = value;
      }

      /**
       * For example 1 yields the Wi-Fi constant, while 3 passes every test and yields null.
       */
      public static NetworkInterfaceType.ProtoNetworkInterfaceType forNumber(int number) {
         if (number != 0) {
            if (number != 1) {
               return number != 2 ? null : PROTO_NET_INT_TYPE_ETHERNET;
            } else {
               return PROTO_NET_INT_TYPE_WIFI;
            }
         } else {
            return PROTO_NET_INT_TYPE_UNDEFINED;
         }
      }

      public static Internal.EnumLiteMap<NetworkInterfaceType.ProtoNetworkInterfaceType> internalGetValueMap() {
         return internalValueMap;
      }

      @Deprecated
      public static NetworkInterfaceType.ProtoNetworkInterfaceType valueOf(int number) {
         return forNumber(number);
      }

      public final int getNumber() {
         return this.value;
      }
   }
}

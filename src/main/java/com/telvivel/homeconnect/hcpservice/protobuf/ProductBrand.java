/*
 * Maps the product-brand numbers 0 to 11 to enum constants and back. forNumber is the only
 * decoding path, and internalValueMap exposes it to the protobuf runtime. Numbers outside 0 to 11
 * decode to null, so callers must check for null.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;

public final class ProductBrand {

    private ProductBrand() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    /**
     * Each constant stores its wire number. The *_VALUE constants repeat the same numbers as
     * compile-time ints for use in switch statements.
     */
    public enum ProtoProductBrand implements Internal.EnumLite {
        PROTO_PRODUCT_BRAND_UNDEFINED(0),
        PROTO_PRODUCT_BRAND_BOSCH(1),
        PROTO_PRODUCT_BRAND_SIEMENS(2),
        PROTO_PRODUCT_BRAND_NEFF(3),
        PROTO_PRODUCT_BRAND_GAGGENAU(4),
        PROTO_PRODUCT_BRAND_THERMADOR(5),
        PROTO_PRODUCT_BRAND_BALAY(6),
        PROTO_PRODUCT_BRAND_CONSTRUCTA(7),
        PROTO_PRODUCT_BRAND_PITSOS(8),
        PROTO_PRODUCT_BRAND_PROFILO(9),
        PROTO_PRODUCT_BRAND_SOLITAIRE(10),
        PROTO_PRODUCT_BRAND_HOMECONNECT(11);

        public static final int PROTO_PRODUCT_BRAND_BALAY_VALUE = 6;
        public static final int PROTO_PRODUCT_BRAND_BOSCH_VALUE = 1;
        public static final int PROTO_PRODUCT_BRAND_CONSTRUCTA_VALUE = 7;
        public static final int PROTO_PRODUCT_BRAND_GAGGENAU_VALUE = 4;
        public static final int PROTO_PRODUCT_BRAND_HOMECONNECT_VALUE = 11;
        public static final int PROTO_PRODUCT_BRAND_NEFF_VALUE = 3;
        public static final int PROTO_PRODUCT_BRAND_PITSOS_VALUE = 8;
        public static final int PROTO_PRODUCT_BRAND_PROFILO_VALUE = 9;
        public static final int PROTO_PRODUCT_BRAND_SIEMENS_VALUE = 2;
        public static final int PROTO_PRODUCT_BRAND_SOLITAIRE_VALUE = 10;
        public static final int PROTO_PRODUCT_BRAND_THERMADOR_VALUE = 5;
        public static final int PROTO_PRODUCT_BRAND_UNDEFINED_VALUE = 0;
        /**
         * The runtime uses this map to turn a parsed varint into a constant. It forwards to
         * forNumber, so unknown numbers give null here as well.
         */
        private static final Internal.EnumLiteMap<ProtoProductBrand> internalValueMap = new Internal.EnumLiteMap<ProtoProductBrand>() {
            @Override
            public ProtoProductBrand findValueByNumber(int number) {
                return ProtoProductBrand.forNumber(number);
            }
        };
        private final int value;

        private ProtoProductBrand(int value) {
            this.value = value;
        }

        /**
         * For example, 4 gives PROTO_PRODUCT_BRAND_GAGGENAU and 12 falls to the default branch.
         */
        public static ProtoProductBrand forNumber(int number) {
            switch (number) {
                case 0:
                    return PROTO_PRODUCT_BRAND_UNDEFINED;
                case 1:
                    return PROTO_PRODUCT_BRAND_BOSCH;
                case 2:
                    return PROTO_PRODUCT_BRAND_SIEMENS;
                case 3:
                    return PROTO_PRODUCT_BRAND_NEFF;
                case 4:
                    return PROTO_PRODUCT_BRAND_GAGGENAU;
                case 5:
                    return PROTO_PRODUCT_BRAND_THERMADOR;
                case 6:
                    return PROTO_PRODUCT_BRAND_BALAY;
                case 7:
                    return PROTO_PRODUCT_BRAND_CONSTRUCTA;
                case 8:
                    return PROTO_PRODUCT_BRAND_PITSOS;
                case 9:
                    return PROTO_PRODUCT_BRAND_PROFILO;
                case 10:
                    return PROTO_PRODUCT_BRAND_SOLITAIRE;
                case 11:
                    return PROTO_PRODUCT_BRAND_HOMECONNECT;
                default:
                    // Callers such as parsers must handle null, for instance by keeping the raw
                    // number.
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ProtoProductBrand> internalGetValueMap() {
            return internalValueMap;
        }

        @Deprecated
        public static ProtoProductBrand valueOf(int number) {
            return forNumber(number);
        }

        @Override
        public final int getNumber() {
            // Returns the number given to the constructor, which is the value written on the wire.
            return this.value;
        }
    }
}

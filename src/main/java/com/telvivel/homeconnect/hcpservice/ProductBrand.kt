package com.telvivel.homeconnect.hcpservice

import com.telvivel.homeconnect.hcpservice.protobuf.ProductBrand.ProtoProductBrand

/**
 * Represents the product brands available for Home Connect
 * @property value the internal value for the selected product brand
 */
enum class ProductBrand(val value: Int) {
    UNDEFINED(0),
    BOSCH(1),
    SIEMENS(2),
    NEFF(3),
    GAGGENAU(4),
    THERMADOR(5),
    BALAY(6),
    CONSTRUCTA(7),
    PITSOS(8),
    PROFILO(9),
    SOLITAIRE(10),
    HOMECONNECT(11);

    companion object {
        /**
         * Converts the int value of the brand to match the ProductBrand values
         * @param value int value of the brand
         */
        fun getProductBrand(value: Int): ProductBrand {
            val min = 0
            // Valid values run from 0 to size - 1, so with 12 entries 11 maps to HOMECONNECT and
            // 12 or -1 fall back to UNDEFINED.
            val max = values().size

            return if (value < min || max <= value) {
                UNDEFINED
            } else {
                // The value is used as the ordinal, so the declaration order above must match each
                // entry's value.
                values()[value]
            }
        }

        /**
         * Converts a ProtoProductBrand to its ProductBrand
         */
        fun getProductBrand(protoBrand: ProtoProductBrand): ProductBrand {
            // Exhaustive over the proto enum, so a brand added there fails to compile here until
            // it is mapped.
            return when (protoBrand) {
                ProtoProductBrand.PROTO_PRODUCT_BRAND_UNDEFINED -> UNDEFINED
                ProtoProductBrand.PROTO_PRODUCT_BRAND_BOSCH -> BOSCH
                ProtoProductBrand.PROTO_PRODUCT_BRAND_SIEMENS -> SIEMENS
                ProtoProductBrand.PROTO_PRODUCT_BRAND_NEFF -> NEFF
                ProtoProductBrand.PROTO_PRODUCT_BRAND_GAGGENAU -> GAGGENAU
                ProtoProductBrand.PROTO_PRODUCT_BRAND_THERMADOR -> THERMADOR
                ProtoProductBrand.PROTO_PRODUCT_BRAND_BALAY -> BALAY
                ProtoProductBrand.PROTO_PRODUCT_BRAND_CONSTRUCTA -> CONSTRUCTA
                ProtoProductBrand.PROTO_PRODUCT_BRAND_PITSOS -> PITSOS
                ProtoProductBrand.PROTO_PRODUCT_BRAND_PROFILO -> PROFILO
                ProtoProductBrand.PROTO_PRODUCT_BRAND_SOLITAIRE -> SOLITAIRE
                ProtoProductBrand.PROTO_PRODUCT_BRAND_HOMECONNECT -> HOMECONNECT
            }
        }

        /**
         * Converts the value of the bmrk to match the ProductBrand values
         * @param bmrkValue BMRK value of the brand
         */
        fun getProductBrand(bmrkValue: String): ProductBrand {
            // BMRK codes do not follow the numeric values, for example "A03" is CONSTRUCTA (7)
            // while "A04" is NEFF (3); unknown codes give UNDEFINED.
            return when (bmrkValue) {
                "A01" -> BOSCH
                "A02" -> SIEMENS
                "A03" -> CONSTRUCTA
                "A04" -> NEFF
                "A15" -> GAGGENAU
                "A16" -> SOLITAIRE
                "A23" -> BALAY
                "A31" -> PITSOS
                "A41" -> PROFILO
                "A70" -> THERMADOR
                "A99" -> HOMECONNECT
                else -> UNDEFINED
            }
        }
    }
}

/*
 * Defines the set of property value types and translates them three ways: to and from the protobuf
 * ProtoValueType through two explicit switch tables, and from a plain integer by position in
 * declaration order. convertFromProtoValueType and getProtoValueType mirror each other case by
 * case, so each of the 78 constants, UNDEFINED included, comes back unchanged after a trip out and
 * back. getValueType instead indexes values() by ordinal, which makes the order of the constants
 * below part of the contract with whatever supplies those integers. Every path that cannot match
 * its input falls back to UNDEFINED or PROTO_VALUE_TYPE_UNDEFINED rather than null or an
 * exception, and only the integer path logs when it does so.
 */
package com.telvivel.homeconnect.hcpservice;

import com.telvivel.homeconnect.hcpservice.logger.LoggerKt;

/**
 * The ValueType of a property
 */
public enum ValueType {
    /**
     * Declared first, so its ordinal is 0 and getValueType(0) returns it. It is also the fallback
     * result of convertFromProtoValueType and getValueType for inputs they cannot match. It has no
     * case of its own in either switch, so getProtoValueType reaches it only through the default
     * branch.
     */
    UNDEFINED,
    /**
     * Ordinal 1; unlike UNDEFINED it has explicit protobuf mappings in both directions, so it is a
     * value that round-trips rather than a lookup fallback.
     */
    NONE,
    /**
     * Each constant's position is the integer getValueType decodes; BOOLEAN sits at index 2.
     * Inserting, removing or reordering any constant shifts every later index and changes what
     * already-issued integers decode to.
     */
    BOOLEAN,
    INTEGER,
    ENUMERATION,
    FLOAT,
    STRING,
    DATE_TIME,
    /**
     * The unit is part of the type: Celsius (ordinal 8) and Fahrenheit (ordinal 9) are separate
     * constants with separate protobuf counterparts, and nothing here converts between them.
     */
    TEMPERATURE_CELSIUS,
    TEMPERATURE_FAHRENHEIT,
    /**
     * PIN and NONE are the only scalar types here without a matching _LIST constant below.
     */
    PIN,
    HEX_BINARY,
    TIME_SPAN,
    PERCENT,
    DB_M,
    WEIGHT,
    LIQUID_VOLUME,
    UID,
    DATE,
    TIME,
    WATER_HARDNESS,
    POINT2D,
    POSE2D,
    LINE2D,
    RGB_COLOR,
    RPM,
    FLOWRATE,
    LENGTH,
    AREA,
    POWER,
    ENERGY,
    BIG_INTEGER,
    IDENTIFIER,
    SPEED,
    PROGRAM_INSTRUCTION,
    /**
     * WEIGHT_POUND (ordinal 35) is distinct from WEIGHT (ordinal 15); each maps only to its own
     * protobuf constant, with no unit conversion between them.
     */
    WEIGHT_POUND,
    LOCALE_STRING,
    UUID,
    TIMEZONE,
    /**
     * The list types begin here at ordinal 39 and follow the scalar types above in the same order.
     * Each maps to its own protobuf list type, never to the scalar one.
     */
    BOOLEAN_LIST,
    INTEGER_LIST,
    ENUMERATION_LIST,
    FLOAT_LIST,
    STRING_LIST,
    DATE_TIME_LIST,
    TEMPERATURE_CELSIUS_LIST,
    TEMPERATURE_FAHRENHEIT_LIST,
    HEX_BINARY_LIST,
    TIME_SPAN_LIST,
    PERCENT_LIST,
    DB_M_LIST,
    WEIGHT_LIST,
    LIQUID_VOLUME_LIST,
    UID_LIST,
    DATE_LIST,
    TIME_LIST,
    WATER_HARDNESS_LIST,
    POINT2D_LIST,
    POSE2D_LIST,
    LINE2D_LIST,
    /**
     * PATH (ordinal 60) and POLYGON (ordinal 61) sit among the list types but have no scalar
     * counterpart and no _LIST suffix. They still map one-to-one to PROTO_VALUE_TYPE_PATH and
     * PROTO_VALUE_TYPE_POLYGON.
     */
    PATH,
    POLYGON,
    RGB_COLOR_LIST,
    RPM_LIST,
    FLOWRATE_LIST,
    LENGTH_LIST,
    AREA_LIST,
    POWER_LIST,
    ENERGY_LIST,
    BIG_INTEGER_LIST,
    IDENTIFIER_LIST,
    SPEED_LIST,
    PROGRAM_INSTRUCTION_LIST,
    WEIGHT_POUND_LIST,
    LOCALE_STRING_LIST,
    UUID_LIST,
    TIMEZONE_LIST,
    /**
     * Last constant, at ordinal 77, so values().length is 78 and getValueType accepts 0 through
     * 77. A constant appended after it would widen that range and also needs cases in both
     * switches.
     */
    OTHER;

    /**
     * Converts protobuf ProtoValueType to ValueType
     */
    public static ValueType convertFromProtoValueType(com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType type) {
        // A Java switch on an enum throws NullPointerException when type is null, so callers must
        // pass a non-null value; there is no null-to-UNDEFINED path here.
        switch (type) {
            // Protobuf and local names match one for one except in a few cases below, where the
            // constant has a different spelling on this side.
            case PROTO_VALUE_TYPE_NONE: {
                return NONE;
            }
            case PROTO_VALUE_TYPE_BOOLEAN: {
                return BOOLEAN;
            }
            case PROTO_VALUE_TYPE_INTEGER: {
                return INTEGER;
            }
            case PROTO_VALUE_TYPE_ENUMERATION: {
                return ENUMERATION;
            }
            case PROTO_VALUE_TYPE_FLOAT: {
                return FLOAT;
            }
            case PROTO_VALUE_TYPE_STRING: {
                return STRING;
            }
            case PROTO_VALUE_TYPE_DATE_TIME: {
                return DATE_TIME;
            }
            case PROTO_VALUE_TYPE_TEMPERATURE_CELSIUS: {
                return TEMPERATURE_CELSIUS;
            }
            case PROTO_VALUE_TYPE_TEMPERATURE_FAHRENHEIT: {
                return TEMPERATURE_FAHRENHEIT;
            }
            case PROTO_VALUE_TYPE_PIN: {
                return PIN;
            }
            case PROTO_VALUE_TYPE_HEX_BINARY: {
                return HEX_BINARY;
            }
            case PROTO_VALUE_TYPE_TIME_SPAN: {
                return TIME_SPAN;
            }
            case PROTO_VALUE_TYPE_PERCENT: {
                return PERCENT;
            }
            case PROTO_VALUE_TYPE_DB_M: {
                return DB_M;
            }
            case PROTO_VALUE_TYPE_WEIGHT: {
                return WEIGHT;
            }
            case PROTO_VALUE_TYPE_LIQUID_VOLUME: {
                return LIQUID_VOLUME;
            }
            case PROTO_VALUE_TYPE_UID: {
                return UID;
            }
            case PROTO_VALUE_TYPE_DATE: {
                return DATE;
            }
            case PROTO_VALUE_TYPE_TIME: {
                return TIME;
            }
            case PROTO_VALUE_TYPE_WATER_HARDNESS: {
                return WATER_HARDNESS;
            }
            case PROTO_VALUE_TYPE_POINT2D: {
                return POINT2D;
            }
            case PROTO_VALUE_TYPE_POSE2D: {
                return POSE2D;
            }
            case PROTO_VALUE_TYPE_LINE2D: {
                return LINE2D;
            }
            // The protobuf RGB_COMPONENTS type becomes RGB_COLOR here, and getProtoValueType maps
            // RGB_COLOR back to the same protobuf constant.
            case PROTO_VALUE_TYPE_RGB_COMPONENTS: {
                return RGB_COLOR;
            }
            case PROTO_VALUE_TYPE_RPM: {
                return RPM;
            }
            // The protobuf spelling FLOW_RATE, with an underscore, maps to FLOWRATE, so a text
            // search for one spelling will not find the other.
            case PROTO_VALUE_TYPE_FLOW_RATE: {
                return FLOWRATE;
            }
            case PROTO_VALUE_TYPE_LENGTH: {
                return LENGTH;
            }
            case PROTO_VALUE_TYPE_AREA: {
                return AREA;
            }
            case PROTO_VALUE_TYPE_POWER: {
                return POWER;
            }
            case PROTO_VALUE_TYPE_ENERGY: {
                return ENERGY;
            }
            case PROTO_VALUE_TYPE_BIG_INTEGER: {
                return BIG_INTEGER;
            }
            case PROTO_VALUE_TYPE_IDENTIFIER: {
                return IDENTIFIER;
            }
            case PROTO_VALUE_TYPE_SPEED: {
                return SPEED;
            }
            case PROTO_VALUE_TYPE_PROGRAM_INSTRUCTION: {
                return PROGRAM_INSTRUCTION;
            }
            case PROTO_VALUE_TYPE_WEIGHT_POUND: {
                return WEIGHT_POUND;
            }
            case PROTO_VALUE_TYPE_LOCALE_STRING: {
                return LOCALE_STRING;
            }
            case PROTO_VALUE_TYPE_UUID: {
                return UUID;
            }
            case PROTO_VALUE_TYPE_TIMEZONE: {
                return TIMEZONE;
            }
            // From here each protobuf list type maps to the matching _LIST constant. The scalar
            // and list forms are separate cases and never fall into each other.
            case PROTO_VALUE_TYPE_BOOLEAN_LIST: {
                return BOOLEAN_LIST;
            }
            case PROTO_VALUE_TYPE_INTEGER_LIST: {
                return INTEGER_LIST;
            }
            case PROTO_VALUE_TYPE_ENUMERATION_LIST: {
                return ENUMERATION_LIST;
            }
            case PROTO_VALUE_TYPE_FLOAT_LIST: {
                return FLOAT_LIST;
            }
            case PROTO_VALUE_TYPE_STRING_LIST: {
                return STRING_LIST;
            }
            case PROTO_VALUE_TYPE_DATE_TIME_LIST: {
                return DATE_TIME_LIST;
            }
            case PROTO_VALUE_TYPE_TEMPERATURE_CELSIUS_LIST: {
                return TEMPERATURE_CELSIUS_LIST;
            }
            case PROTO_VALUE_TYPE_TEMPERATURE_FAHRENHEIT_LIST: {
                return TEMPERATURE_FAHRENHEIT_LIST;
            }
            case PROTO_VALUE_TYPE_HEX_BINARY_LIST: {
                return HEX_BINARY_LIST;
            }
            case PROTO_VALUE_TYPE_TIME_SPAN_LIST: {
                return TIME_SPAN_LIST;
            }
            case PROTO_VALUE_TYPE_PERCENT_LIST: {
                return PERCENT_LIST;
            }
            case PROTO_VALUE_TYPE_DB_M_LIST: {
                return DB_M_LIST;
            }
            case PROTO_VALUE_TYPE_WEIGHT_LIST: {
                return WEIGHT_LIST;
            }
            case PROTO_VALUE_TYPE_LIQUID_VOLUME_LIST: {
                return LIQUID_VOLUME_LIST;
            }
            case PROTO_VALUE_TYPE_UID_LIST: {
                return UID_LIST;
            }
            case PROTO_VALUE_TYPE_DATE_LIST: {
                return DATE_LIST;
            }
            case PROTO_VALUE_TYPE_TIME_LIST: {
                return TIME_LIST;
            }
            case PROTO_VALUE_TYPE_WATER_HARDNESS_LIST: {
                return WATER_HARDNESS_LIST;
            }
            case PROTO_VALUE_TYPE_POINT2D_LIST: {
                return POINT2D_LIST;
            }
            case PROTO_VALUE_TYPE_POSE2D_LIST: {
                return POSE2D_LIST;
            }
            case PROTO_VALUE_TYPE_LINE2D_LIST: {
                return LINE2D_LIST;
            }
            // PATH and POLYGON map by name, with no _LIST form on either side.
            case PROTO_VALUE_TYPE_PATH: {
                return PATH;
            }
            case PROTO_VALUE_TYPE_POLYGON: {
                return POLYGON;
            }
            case PROTO_VALUE_TYPE_RGB_COMPONENTS_LIST: {
                return RGB_COLOR_LIST;
            }
            case PROTO_VALUE_TYPE_RPM_LIST: {
                return RPM_LIST;
            }
            case PROTO_VALUE_TYPE_FLOW_RATE_LIST: {
                return FLOWRATE_LIST;
            }
            case PROTO_VALUE_TYPE_LENGTH_LIST: {
                return LENGTH_LIST;
            }
            case PROTO_VALUE_TYPE_AREA_LIST: {
                return AREA_LIST;
            }
            case PROTO_VALUE_TYPE_POWER_LIST: {
                return POWER_LIST;
            }
            case PROTO_VALUE_TYPE_ENERGY_LIST: {
                return ENERGY_LIST;
            }
            case PROTO_VALUE_TYPE_BIG_INTEGER_LIST: {
                return BIG_INTEGER_LIST;
            }
            case PROTO_VALUE_TYPE_IDENTIFIER_LIST: {
                return IDENTIFIER_LIST;
            }
            case PROTO_VALUE_TYPE_SPEED_LIST: {
                return SPEED_LIST;
            }
            case PROTO_VALUE_TYPE_PROGRAM_INSTRUCTION_LIST: {
                return PROGRAM_INSTRUCTION_LIST;
            }
            // The protobuf constant carries an extra PROGRAM_ in its name, yet it maps to
            // WEIGHT_POUND_LIST and not to PROGRAM_INSTRUCTION_LIST. getProtoValueType sends
            // WEIGHT_POUND_LIST back to this same protobuf constant.
            case PROTO_VALUE_TYPE_PROGRAM_WEIGHT_POUND_LIST: {
                return WEIGHT_POUND_LIST;
            }
            case PROTO_VALUE_TYPE_LOCALE_STRING_LIST: {
                return LOCALE_STRING_LIST;
            }
            case PROTO_VALUE_TYPE_UUID_LIST: {
                return UUID_LIST;
            }
            case PROTO_VALUE_TYPE_TIMEZONE_LIST: {
                return TIMEZONE_LIST;
            }
            // OTHER is matched explicitly, so an "other" type stays distinct from an unmatched
            // one, which becomes UNDEFINED.
            case PROTO_VALUE_TYPE_OTHER: {
                return OTHER;
            }
            // Any protobuf constant without a case above, such as PROTO_VALUE_TYPE_UNDEFINED,
            // breaks out here instead of returning. It reaches the UNDEFINED return below, and no
            // log entry is written.
            default:
                break;
        }
        // Single fallback exit, so the result is never null and callers can compare against
        // UNDEFINED instead of checking for null. For example, PROTO_VALUE_TYPE_UNDEFINED has no
        // case, lands here and yields UNDEFINED.
        return UNDEFINED;
    }

    /**
     * Gets the protobuf ProtoValueType from the ValueType
     */
    public com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType getProtoValueType() {
        // Switching on this covers every constant except UNDEFINED. Each case returns the
        // counterpart that convertFromProtoValueType maps back to the same constant, so the two
        // methods invert each other for all 77 matched constants.
        switch (this) {
            case NONE: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_NONE;
            }
            case BOOLEAN: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_BOOLEAN;
            }
            case INTEGER: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_INTEGER;
            }
            case ENUMERATION: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_ENUMERATION;
            }
            case FLOAT: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_FLOAT;
            }
            case STRING: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_STRING;
            }
            case DATE_TIME: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_DATE_TIME;
            }
            case TEMPERATURE_CELSIUS: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_TEMPERATURE_CELSIUS;
            }
            case TEMPERATURE_FAHRENHEIT: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_TEMPERATURE_FAHRENHEIT;
            }
            case PIN: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_PIN;
            }
            case HEX_BINARY: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_HEX_BINARY;
            }
            case TIME_SPAN: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_TIME_SPAN;
            }
            case PERCENT: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_PERCENT;
            }
            case DB_M: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_DB_M;
            }
            case WEIGHT: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_WEIGHT;
            }
            case LIQUID_VOLUME: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_LIQUID_VOLUME;
            }
            case UID: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_UID;
            }
            case DATE: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_DATE;
            }
            case TIME: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_TIME;
            }
            case WATER_HARDNESS: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_WATER_HARDNESS;
            }
            case POINT2D: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_POINT2D;
            }
            case POSE2D: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_POSE2D;
            }
            case LINE2D: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_LINE2D;
            }
            // Outgoing half of the rename: RGB_COLOR leaves as PROTO_VALUE_TYPE_RGB_COMPONENTS.
            case RGB_COLOR: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_RGB_COMPONENTS;
            }
            case RPM: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_RPM;
            }
            // FLOWRATE leaves under the underscore spelling FLOW_RATE, the inverse of its incoming
            // case.
            case FLOWRATE: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_FLOW_RATE;
            }
            case LENGTH: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_LENGTH;
            }
            case AREA: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_AREA;
            }
            case POWER: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_POWER;
            }
            case ENERGY: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_ENERGY;
            }
            case BIG_INTEGER: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_BIG_INTEGER;
            }
            case IDENTIFIER: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_IDENTIFIER;
            }
            case SPEED: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_SPEED;
            }
            case PROGRAM_INSTRUCTION: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_PROGRAM_INSTRUCTION;
            }
            case WEIGHT_POUND: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_WEIGHT_POUND;
            }
            case LOCALE_STRING: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_LOCALE_STRING;
            }
            case UUID: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_UUID;
            }
            case TIMEZONE: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_TIMEZONE;
            }
            // List constants map to their own protobuf list types, so a list type is never sent as
            // its scalar counterpart by this method.
            case BOOLEAN_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_BOOLEAN_LIST;
            }
            case INTEGER_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_INTEGER_LIST;
            }
            case ENUMERATION_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_ENUMERATION_LIST;
            }
            case FLOAT_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_FLOAT_LIST;
            }
            case STRING_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_STRING_LIST;
            }
            case DATE_TIME_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_DATE_TIME_LIST;
            }
            case TEMPERATURE_CELSIUS_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_TEMPERATURE_CELSIUS_LIST;
            }
            case TEMPERATURE_FAHRENHEIT_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_TEMPERATURE_FAHRENHEIT_LIST;
            }
            case HEX_BINARY_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_HEX_BINARY_LIST;
            }
            case TIME_SPAN_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_TIME_SPAN_LIST;
            }
            case PERCENT_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_PERCENT_LIST;
            }
            case DB_M_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_DB_M_LIST;
            }
            case WEIGHT_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_WEIGHT_LIST;
            }
            case LIQUID_VOLUME_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_LIQUID_VOLUME_LIST;
            }
            case UID_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_UID_LIST;
            }
            case DATE_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_DATE_LIST;
            }
            case TIME_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_TIME_LIST;
            }
            case WATER_HARDNESS_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_WATER_HARDNESS_LIST;
            }
            case POINT2D_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_POINT2D_LIST;
            }
            case POSE2D_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_POSE2D_LIST;
            }
            case LINE2D_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_LINE2D_LIST;
            }
            case PATH: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_PATH;
            }
            case POLYGON: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_POLYGON;
            }
            // RGB_COLOR_LIST is renamed on the way out as well, to
            // PROTO_VALUE_TYPE_RGB_COMPONENTS_LIST.
            case RGB_COLOR_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_RGB_COMPONENTS_LIST;
            }
            case RPM_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_RPM_LIST;
            }
            // FLOWRATE_LIST likewise leaves as the FLOW_RATE_LIST spelling.
            case FLOWRATE_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_FLOW_RATE_LIST;
            }
            case LENGTH_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_LENGTH_LIST;
            }
            case AREA_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_AREA_LIST;
            }
            case POWER_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_POWER_LIST;
            }
            case ENERGY_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_ENERGY_LIST;
            }
            case BIG_INTEGER_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_BIG_INTEGER_LIST;
            }
            case IDENTIFIER_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_IDENTIFIER_LIST;
            }
            case SPEED_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_SPEED_LIST;
            }
            case PROGRAM_INSTRUCTION_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_PROGRAM_INSTRUCTION_LIST;
            }
            // WEIGHT_POUND_LIST returns the protobuf constant spelled with PROGRAM_, the exact
            // inverse of the case in convertFromProtoValueType.
            case WEIGHT_POUND_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_PROGRAM_WEIGHT_POUND_LIST;
            }
            case LOCALE_STRING_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_LOCALE_STRING_LIST;
            }
            case UUID_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_UUID_LIST;
            }
            case TIMEZONE_LIST: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_TIMEZONE_LIST;
            }
            // OTHER keeps its own protobuf constant rather than collapsing into UNDEFINED.
            case OTHER: {
                return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_OTHER;
            }
            // Only UNDEFINED reaches this branch, since every other constant has a case above. A
            // constant added to the enum without a case here would also end up here silently.
            default:
                break;
        }
        // The result for UNDEFINED. Feeding it back into convertFromProtoValueType returns
        // UNDEFINED through that method's default branch, so UNDEFINED round-trips as well.
        return com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_UNDEFINED;
    }

    /**
     * Converts an integer to its corresponding ValueType value.
     * This should always be the case unless the Core, the c++ part and the java part could get out of sync concerning their ValueType.
     *
     * @param value integer to be mapped
     * @return the ValueType at the given index, or UNDEFINED if it is out of range
     */
    public static ValueType getValueType(int value) {
        // Starts as UNDEFINED so a rejected index returns it without a second assignment.
        ValueType retVal = UNDEFINED;
        // values() returns a fresh copy of the constants array on each call. The bounds check
        // keeps the index inside that array: with 78 constants, 0 to 77 pass, while -1 or 78 go to
        // the else branch instead of throwing ArrayIndexOutOfBoundsException.
        if ((value >= 0) && (value < ValueType.values().length)) {
            // The integer is used directly as the ordinal, so 2 yields BOOLEAN, 38 TIMEZONE, 39
            // BOOLEAN_LIST and 77 OTHER. An index of 0 yields UNDEFINED through this branch,
            // without any log entry.
            retVal = ValueType.values()[value];
        } else {
            // Only out-of-range integers are logged, at error level. Any in-range integer is
            // accepted as it is, so this check catches only indexes past either end of the
            // declaration order.
            LoggerKt.getLogger(ValueType.class).error("It seems that the ValueTypes between the Core, the c++ part of the wrapper and the java part of the wrapper differ; THIS IS A CRITICAL INTERNAL ERROR");
        }
        // Never null: the caller gets either the constant at that ordinal or UNDEFINED.
        return retVal;
    }
}

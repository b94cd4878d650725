/*
 * Holds the protobuf-lite enumeration of value kinds, such as booleans, numbers, strings, units of
 * measure, geometric shapes and their list forms. Each kind is tied to a fixed integer, and that
 * integer is what gets serialized. Each enum constant stores its number in a final field, and
 * getNumber reads it back. forNumber does the reverse lookup with a switch and returns null for
 * any number it does not know. The deprecated valueOf(int) and the internal EnumLiteMap both
 * delegate to forNumber, so that switch is the only place where numbers become constants.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

/**
 * A non-instantiable container with no state of its own. It groups the nested enum and the static
 * extension hook under one outer name.
 */
public final class ValueType {
  /**
   * Private, so the holder can never be constructed; all use goes through its static members and
   * the nested enum.
   */
  private ValueType() {
  }

  /**
   * The body is empty because the enum declares no protobuf extensions. Calling it changes nothing
   * whatever registry is passed, null included, since the argument is never touched.
   */
  public static void registerAllExtensions(com.google.protobuf.ExtensionRegistryLite registry) {
  }

  /**
   * Protobuf enum {@code ProtoValueType}
   */
  public enum ProtoValueType implements com.google.protobuf.Internal.EnumLite {
    /**
     * <code>PROTO_VALUE_TYPE_UNDEFINED = 0;</code>
     */
    PROTO_VALUE_TYPE_UNDEFINED(0),
    /**
     * <code>PROTO_VALUE_TYPE_NONE = 1;</code>
     */
    PROTO_VALUE_TYPE_NONE(1),
    /**
     * <code>PROTO_VALUE_TYPE_BOOLEAN = 2;</code>
     */
    PROTO_VALUE_TYPE_BOOLEAN(2),
    /**
     * <code>PROTO_VALUE_TYPE_INTEGER = 3;</code>
     */
    PROTO_VALUE_TYPE_INTEGER(3),
    /**
     * <code>PROTO_VALUE_TYPE_ENUMERATION = 4;</code>
     */
    PROTO_VALUE_TYPE_ENUMERATION(4),
    /**
     * <code>PROTO_VALUE_TYPE_FLOAT = 5;</code>
     */
    PROTO_VALUE_TYPE_FLOAT(5),
    /**
     * <code>PROTO_VALUE_TYPE_STRING = 6;</code>
     */
    PROTO_VALUE_TYPE_STRING(6),
    /**
     * <code>PROTO_VALUE_TYPE_DATE_TIME = 7;</code>
     */
    PROTO_VALUE_TYPE_DATE_TIME(7),
    /**
     * <code>PROTO_VALUE_TYPE_TEMPERATURE_CELSIUS = 8;</code>
     */
    PROTO_VALUE_TYPE_TEMPERATURE_CELSIUS(8),
    /**
     * <code>PROTO_VALUE_TYPE_TEMPERATURE_FAHRENHEIT = 9;</code>
     */
    PROTO_VALUE_TYPE_TEMPERATURE_FAHRENHEIT(9),
    /**
     * <code>PROTO_VALUE_TYPE_PIN = 10;</code>
     */
    PROTO_VALUE_TYPE_PIN(10),
    /**
     * <code>PROTO_VALUE_TYPE_HEX_BINARY = 11;</code>
     */
    PROTO_VALUE_TYPE_HEX_BINARY(11),
    /**
     * <pre>
     * Duration
     * </pre>
     *
     * <code>PROTO_VALUE_TYPE_TIME_SPAN = 12;</code>
     */
    PROTO_VALUE_TYPE_TIME_SPAN(12),
    /**
     * <code>PROTO_VALUE_TYPE_PERCENT = 13;</code>
     */
    PROTO_VALUE_TYPE_PERCENT(13),
    /**
     * <code>PROTO_VALUE_TYPE_DB_M = 14;</code>
     */
    PROTO_VALUE_TYPE_DB_M(14),
    /**
     * <code>PROTO_VALUE_TYPE_WEIGHT = 15;</code>
     */
    PROTO_VALUE_TYPE_WEIGHT(15),
    /**
     * <code>PROTO_VALUE_TYPE_LIQUID_VOLUME = 16;</code>
     */
    PROTO_VALUE_TYPE_LIQUID_VOLUME(16),
    /**
     * <code>PROTO_VALUE_TYPE_UID = 17;</code>
     */
    PROTO_VALUE_TYPE_UID(17),
    /**
     * <code>PROTO_VALUE_TYPE_DATE = 18;</code>
     */
    PROTO_VALUE_TYPE_DATE(18),
    /**
     * <code>PROTO_VALUE_TYPE_TIME = 19;</code>
     */
    PROTO_VALUE_TYPE_TIME(19),
    /**
     * <code>PROTO_VALUE_TYPE_WATER_HARDNESS = 20;</code>
     */
    PROTO_VALUE_TYPE_WATER_HARDNESS(20),
    /**
     * <code>PROTO_VALUE_TYPE_POINT2D = 21;</code>
     */
    PROTO_VALUE_TYPE_POINT2D(21),
    /**
     * <code>PROTO_VALUE_TYPE_POSE2D = 22;</code>
     */
    PROTO_VALUE_TYPE_POSE2D(22),
    /**
     * <code>PROTO_VALUE_TYPE_LINE2D = 23;</code>
     */
    PROTO_VALUE_TYPE_LINE2D(23),
    /**
     * <code>PROTO_VALUE_TYPE_RGB_COMPONENTS = 24;</code>
     */
    PROTO_VALUE_TYPE_RGB_COMPONENTS(24),
    /**
     * <code>PROTO_VALUE_TYPE_RPM = 25;</code>
     */
    PROTO_VALUE_TYPE_RPM(25),
    /**
     * <code>PROTO_VALUE_TYPE_FLOW_RATE = 26;</code>
     */
    PROTO_VALUE_TYPE_FLOW_RATE(26),
    /**
     * <code>PROTO_VALUE_TYPE_LENGTH = 27;</code>
     */
    PROTO_VALUE_TYPE_LENGTH(27),
    /**
     * <code>PROTO_VALUE_TYPE_AREA = 28;</code>
     */
    PROTO_VALUE_TYPE_AREA(28),
    /**
     * <code>PROTO_VALUE_TYPE_POWER = 29;</code>
     */
    PROTO_VALUE_TYPE_POWER(29),
    /**
     * <code>PROTO_VALUE_TYPE_ENERGY = 30;</code>
     */
    PROTO_VALUE_TYPE_ENERGY(30),
    /**
     * <code>PROTO_VALUE_TYPE_BIG_INTEGER = 31;</code>
     */
    PROTO_VALUE_TYPE_BIG_INTEGER(31),
    /**
     * <code>PROTO_VALUE_TYPE_IDENTIFIER = 32;</code>
     */
    PROTO_VALUE_TYPE_IDENTIFIER(32),
    /**
     * <code>PROTO_VALUE_TYPE_SPEED = 33;</code>
     */
    PROTO_VALUE_TYPE_SPEED(33),
    /**
     * <code>PROTO_VALUE_TYPE_PROGRAM_INSTRUCTION = 34;</code>
     */
    PROTO_VALUE_TYPE_PROGRAM_INSTRUCTION(34),
    /**
     * <code>PROTO_VALUE_TYPE_WEIGHT_POUND = 35;</code>
     */
    PROTO_VALUE_TYPE_WEIGHT_POUND(35),
    /**
     * <code>PROTO_VALUE_TYPE_LOCALE_STRING = 36;</code>
     */
    PROTO_VALUE_TYPE_LOCALE_STRING(36),
    /**
     * <code>PROTO_VALUE_TYPE_UUID = 37;</code>
     */
    PROTO_VALUE_TYPE_UUID(37),
    /**
     * <code>PROTO_VALUE_TYPE_TIMEZONE = 38;</code>
     */
    PROTO_VALUE_TYPE_TIMEZONE(38),
    /**
     * <code>PROTO_VALUE_TYPE_BOOLEAN_LIST = 39;</code>
     */
    PROTO_VALUE_TYPE_BOOLEAN_LIST(39),
    /**
     * <code>PROTO_VALUE_TYPE_INTEGER_LIST = 40;</code>
     */
    PROTO_VALUE_TYPE_INTEGER_LIST(40),
    /**
     * <code>PROTO_VALUE_TYPE_ENUMERATION_LIST = 41;</code>
     */
    PROTO_VALUE_TYPE_ENUMERATION_LIST(41),
    /**
     * <code>PROTO_VALUE_TYPE_FLOAT_LIST = 42;</code>
     */
    PROTO_VALUE_TYPE_FLOAT_LIST(42),
    /**
     * <code>PROTO_VALUE_TYPE_STRING_LIST = 43;</code>
     */
    PROTO_VALUE_TYPE_STRING_LIST(43),
    /**
     * <code>PROTO_VALUE_TYPE_DATE_TIME_LIST = 44;</code>
     */
    PROTO_VALUE_TYPE_DATE_TIME_LIST(44),
    /**
     * <code>PROTO_VALUE_TYPE_TEMPERATURE_CELSIUS_LIST = 45;</code>
     */
    PROTO_VALUE_TYPE_TEMPERATURE_CELSIUS_LIST(45),
    /**
     * <code>PROTO_VALUE_TYPE_TEMPERATURE_FAHRENHEIT_LIST = 46;</code>
     */
    PROTO_VALUE_TYPE_TEMPERATURE_FAHRENHEIT_LIST(46),
    /**
     * <code>PROTO_VALUE_TYPE_HEX_BINARY_LIST = 47;</code>
     */
    PROTO_VALUE_TYPE_HEX_BINARY_LIST(47),
    /**
     * <code>PROTO_VALUE_TYPE_TIME_SPAN_LIST = 48;</code>
     */
    PROTO_VALUE_TYPE_TIME_SPAN_LIST(48),
    /**
     * <code>PROTO_VALUE_TYPE_PERCENT_LIST = 49;</code>
     */
    PROTO_VALUE_TYPE_PERCENT_LIST(49),
    /**
     * <code>PROTO_VALUE_TYPE_DB_M_LIST = 50;</code>
     */
    PROTO_VALUE_TYPE_DB_M_LIST(50),
    /**
     * <code>PROTO_VALUE_TYPE_WEIGHT_LIST = 51;</code>
     */
    PROTO_VALUE_TYPE_WEIGHT_LIST(51),
    /**
     * <code>PROTO_VALUE_TYPE_LIQUID_VOLUME_LIST = 52;</code>
     */
    PROTO_VALUE_TYPE_LIQUID_VOLUME_LIST(52),
    /**
     * <code>PROTO_VALUE_TYPE_UID_LIST = 53;</code>
     */
    PROTO_VALUE_TYPE_UID_LIST(53),
    /**
     * <code>PROTO_VALUE_TYPE_DATE_LIST = 54;</code>
     */
    PROTO_VALUE_TYPE_DATE_LIST(54),
    /**
     * <code>PROTO_VALUE_TYPE_TIME_LIST = 55;</code>
     */
    PROTO_VALUE_TYPE_TIME_LIST(55),
    /**
     * <code>PROTO_VALUE_TYPE_WATER_HARDNESS_LIST = 56;</code>
     */
    PROTO_VALUE_TYPE_WATER_HARDNESS_LIST(56),
    /**
     * <code>PROTO_VALUE_TYPE_POINT2D_LIST = 57;</code>
     */
    PROTO_VALUE_TYPE_POINT2D_LIST(57),
    /**
     * <code>PROTO_VALUE_TYPE_POSE2D_LIST = 58;</code>
     */
    PROTO_VALUE_TYPE_POSE2D_LIST(58),
    /**
     * <code>PROTO_VALUE_TYPE_LINE2D_LIST = 59;</code>
     */
    PROTO_VALUE_TYPE_LINE2D_LIST(59),
    /**
     * <code>PROTO_VALUE_TYPE_PATH = 60;</code>
     */
    PROTO_VALUE_TYPE_PATH(60),
    /**
     * <code>PROTO_VALUE_TYPE_POLYGON = 61;</code>
     */
    PROTO_VALUE_TYPE_POLYGON(61),
    /**
     * <code>PROTO_VALUE_TYPE_RGB_COMPONENTS_LIST = 62;</code>
     */
    PROTO_VALUE_TYPE_RGB_COMPONENTS_LIST(62),
    /**
     * <code>PROTO_VALUE_TYPE_RPM_LIST = 63;</code>
     */
    PROTO_VALUE_TYPE_RPM_LIST(63),
    /**
     * <code>PROTO_VALUE_TYPE_FLOW_RATE_LIST = 64;</code>
     */
    PROTO_VALUE_TYPE_FLOW_RATE_LIST(64),
    /**
     * <code>PROTO_VALUE_TYPE_LENGTH_LIST = 65;</code>
     */
    PROTO_VALUE_TYPE_LENGTH_LIST(65),
    /**
     * <code>PROTO_VALUE_TYPE_AREA_LIST = 66;</code>
     */
    PROTO_VALUE_TYPE_AREA_LIST(66),
    /**
     * <code>PROTO_VALUE_TYPE_POWER_LIST = 67;</code>
     */
    PROTO_VALUE_TYPE_POWER_LIST(67),
    /**
     * <code>PROTO_VALUE_TYPE_ENERGY_LIST = 68;</code>
     */
    PROTO_VALUE_TYPE_ENERGY_LIST(68),
    /**
     * <code>PROTO_VALUE_TYPE_BIG_INTEGER_LIST = 69;</code>
     */
    PROTO_VALUE_TYPE_BIG_INTEGER_LIST(69),
    /**
     * <code>PROTO_VALUE_TYPE_IDENTIFIER_LIST = 70;</code>
     */
    PROTO_VALUE_TYPE_IDENTIFIER_LIST(70),
    /**
     * <code>PROTO_VALUE_TYPE_SPEED_LIST = 71;</code>
     */
    PROTO_VALUE_TYPE_SPEED_LIST(71),
    /**
     * <code>PROTO_VALUE_TYPE_PROGRAM_INSTRUCTION_LIST = 72;</code>
     */
    PROTO_VALUE_TYPE_PROGRAM_INSTRUCTION_LIST(72),
    /**
     * <code>PROTO_VALUE_TYPE_PROGRAM_WEIGHT_POUND_LIST = 73;</code>
     */
    PROTO_VALUE_TYPE_PROGRAM_WEIGHT_POUND_LIST(73),
    /**
     * <code>PROTO_VALUE_TYPE_LOCALE_STRING_LIST = 74;</code>
     */
    PROTO_VALUE_TYPE_LOCALE_STRING_LIST(74),
    /**
     * <code>PROTO_VALUE_TYPE_UUID_LIST = 75;</code>
     */
    PROTO_VALUE_TYPE_UUID_LIST(75),
    /**
     * <code>PROTO_VALUE_TYPE_TIMEZONE_LIST = 76;</code>
     */
    PROTO_VALUE_TYPE_TIMEZONE_LIST(76),
    /**
     * <code>PROTO_VALUE_TYPE_OTHER = 77;</code>
     */
    PROTO_VALUE_TYPE_OTHER(77),
    /**
     * This semicolon closes the constant list, and Java needs it because the enum body goes on to
     * declare fields, methods and a constructor. The constants run without gaps from 0 to 77, 78
     * in all, and each passes its number to the constructor below. Adding a constant means also
     * adding a matching _VALUE constant and a case in forNumber; otherwise forNumber returns null
     * for the new number, and so does the internal value map.
     */
    ;

    /**
     * <code>PROTO_VALUE_TYPE_UNDEFINED = 0;</code>
     */
    public static final int PROTO_VALUE_TYPE_UNDEFINED_VALUE = 0;
    /**
     * <code>PROTO_VALUE_TYPE_NONE = 1;</code>
     */
    public static final int PROTO_VALUE_TYPE_NONE_VALUE = 1;
    /**
     * <code>PROTO_VALUE_TYPE_BOOLEAN = 2;</code>
     */
    public static final int PROTO_VALUE_TYPE_BOOLEAN_VALUE = 2;
    /**
     * <code>PROTO_VALUE_TYPE_INTEGER = 3;</code>
     */
    public static final int PROTO_VALUE_TYPE_INTEGER_VALUE = 3;
    /**
     * <code>PROTO_VALUE_TYPE_ENUMERATION = 4;</code>
     */
    public static final int PROTO_VALUE_TYPE_ENUMERATION_VALUE = 4;
    /**
     * <code>PROTO_VALUE_TYPE_FLOAT = 5;</code>
     */
    public static final int PROTO_VALUE_TYPE_FLOAT_VALUE = 5;
    /**
     * <code>PROTO_VALUE_TYPE_STRING = 6;</code>
     */
    public static final int PROTO_VALUE_TYPE_STRING_VALUE = 6;
    /**
     * <code>PROTO_VALUE_TYPE_DATE_TIME = 7;</code>
     */
    public static final int PROTO_VALUE_TYPE_DATE_TIME_VALUE = 7;
    /**
     * <code>PROTO_VALUE_TYPE_TEMPERATURE_CELSIUS = 8;</code>
     */
    public static final int PROTO_VALUE_TYPE_TEMPERATURE_CELSIUS_VALUE = 8;
    /**
     * <code>PROTO_VALUE_TYPE_TEMPERATURE_FAHRENHEIT = 9;</code>
     */
    public static final int PROTO_VALUE_TYPE_TEMPERATURE_FAHRENHEIT_VALUE = 9;
    /**
     * <code>PROTO_VALUE_TYPE_PIN = 10;</code>
     */
    public static final int PROTO_VALUE_TYPE_PIN_VALUE = 10;
    /**
     * <code>PROTO_VALUE_TYPE_HEX_BINARY = 11;</code>
     */
    public static final int PROTO_VALUE_TYPE_HEX_BINARY_VALUE = 11;
    /**
     * <pre>
     * Duration
     * </pre>
     *
     * <code>PROTO_VALUE_TYPE_TIME_SPAN = 12;</code>
     */
    public static final int PROTO_VALUE_TYPE_TIME_SPAN_VALUE = 12;
    /**
     * <code>PROTO_VALUE_TYPE_PERCENT = 13;</code>
     */
    public static final int PROTO_VALUE_TYPE_PERCENT_VALUE = 13;
    /**
     * <code>PROTO_VALUE_TYPE_DB_M = 14;</code>
     */
    public static final int PROTO_VALUE_TYPE_DB_M_VALUE = 14;
    /**
     * <code>PROTO_VALUE_TYPE_WEIGHT = 15;</code>
     */
    public static final int PROTO_VALUE_TYPE_WEIGHT_VALUE = 15;
    /**
     * <code>PROTO_VALUE_TYPE_LIQUID_VOLUME = 16;</code>
     */
    public static final int PROTO_VALUE_TYPE_LIQUID_VOLUME_VALUE = 16;
    /**
     * <code>PROTO_VALUE_TYPE_UID = 17;</code>
     */
    public static final int PROTO_VALUE_TYPE_UID_VALUE = 17;
    /**
     * <code>PROTO_VALUE_TYPE_DATE = 18;</code>
     */
    public static final int PROTO_VALUE_TYPE_DATE_VALUE = 18;
    /**
     * <code>PROTO_VALUE_TYPE_TIME = 19;</code>
     */
    public static final int PROTO_VALUE_TYPE_TIME_VALUE = 19;
    /**
     * <code>PROTO_VALUE_TYPE_WATER_HARDNESS = 20;</code>
     */
    public static final int PROTO_VALUE_TYPE_WATER_HARDNESS_VALUE = 20;
    /**
     * <code>PROTO_VALUE_TYPE_POINT2D = 21;</code>
     */
    public static final int PROTO_VALUE_TYPE_POINT2D_VALUE = 21;
    /**
     * <code>PROTO_VALUE_TYPE_POSE2D = 22;</code>
     */
    public static final int PROTO_VALUE_TYPE_POSE2D_VALUE = 22;
    /**
     * <code>PROTO_VALUE_TYPE_LINE2D = 23;</code>
     */
    public static final int PROTO_VALUE_TYPE_LINE2D_VALUE = 23;
    /**
     * <code>PROTO_VALUE_TYPE_RGB_COMPONENTS = 24;</code>
     */
    public static final int PROTO_VALUE_TYPE_RGB_COMPONENTS_VALUE = 24;
    /**
     * <code>PROTO_VALUE_TYPE_RPM = 25;</code>
     */
    public static final int PROTO_VALUE_TYPE_RPM_VALUE = 25;
    /**
     * <code>PROTO_VALUE_TYPE_FLOW_RATE = 26;</code>
     */
    public static final int PROTO_VALUE_TYPE_FLOW_RATE_VALUE = 26;
    /**
     * <code>PROTO_VALUE_TYPE_LENGTH = 27;</code>
     */
    public static final int PROTO_VALUE_TYPE_LENGTH_VALUE = 27;
    /**
     * <code>PROTO_VALUE_TYPE_AREA = 28;</code>
     */
    public static final int PROTO_VALUE_TYPE_AREA_VALUE = 28;
    /**
     * <code>PROTO_VALUE_TYPE_POWER = 29;</code>
     */
    public static final int PROTO_VALUE_TYPE_POWER_VALUE = 29;
    /**
     * <code>PROTO_VALUE_TYPE_ENERGY = 30;</code>
     */
    public static final int PROTO_VALUE_TYPE_ENERGY_VALUE = 30;
    /**
     * <code>PROTO_VALUE_TYPE_BIG_INTEGER = 31;</code>
     */
    public static final int PROTO_VALUE_TYPE_BIG_INTEGER_VALUE = 31;
    /**
     * <code>PROTO_VALUE_TYPE_IDENTIFIER = 32;</code>
     */
    public static final int PROTO_VALUE_TYPE_IDENTIFIER_VALUE = 32;
    /**
     * <code>PROTO_VALUE_TYPE_SPEED = 33;</code>
     */
    public static final int PROTO_VALUE_TYPE_SPEED_VALUE = 33;
    /**
     * <code>PROTO_VALUE_TYPE_PROGRAM_INSTRUCTION = 34;</code>
     */
    public static final int PROTO_VALUE_TYPE_PROGRAM_INSTRUCTION_VALUE = 34;
    /**
     * <code>PROTO_VALUE_TYPE_WEIGHT_POUND = 35;</code>
     */
    public static final int PROTO_VALUE_TYPE_WEIGHT_POUND_VALUE = 35;
    /**
     * <code>PROTO_VALUE_TYPE_LOCALE_STRING = 36;</code>
     */
    public static final int PROTO_VALUE_TYPE_LOCALE_STRING_VALUE = 36;
    /**
     * <code>PROTO_VALUE_TYPE_UUID = 37;</code>
     */
    public static final int PROTO_VALUE_TYPE_UUID_VALUE = 37;
    /**
     * <code>PROTO_VALUE_TYPE_TIMEZONE = 38;</code>
     */
    public static final int PROTO_VALUE_TYPE_TIMEZONE_VALUE = 38;
    /**
     * <code>PROTO_VALUE_TYPE_BOOLEAN_LIST = 39;</code>
     */
    public static final int PROTO_VALUE_TYPE_BOOLEAN_LIST_VALUE = 39;
    /**
     * <code>PROTO_VALUE_TYPE_INTEGER_LIST = 40;</code>
     */
    public static final int PROTO_VALUE_TYPE_INTEGER_LIST_VALUE = 40;
    /**
     * <code>PROTO_VALUE_TYPE_ENUMERATION_LIST = 41;</code>
     */
    public static final int PROTO_VALUE_TYPE_ENUMERATION_LIST_VALUE = 41;
    /**
     * <code>PROTO_VALUE_TYPE_FLOAT_LIST = 42;</code>
     */
    public static final int PROTO_VALUE_TYPE_FLOAT_LIST_VALUE = 42;
    /**
     * <code>PROTO_VALUE_TYPE_STRING_LIST = 43;</code>
     */
    public static final int PROTO_VALUE_TYPE_STRING_LIST_VALUE = 43;
    /**
     * <code>PROTO_VALUE_TYPE_DATE_TIME_LIST = 44;</code>
     */
    public static final int PROTO_VALUE_TYPE_DATE_TIME_LIST_VALUE = 44;
    /**
     * <code>PROTO_VALUE_TYPE_TEMPERATURE_CELSIUS_LIST = 45;</code>
     */
    public static final int PROTO_VALUE_TYPE_TEMPERATURE_CELSIUS_LIST_VALUE = 45;
    /**
     * <code>PROTO_VALUE_TYPE_TEMPERATURE_FAHRENHEIT_LIST = 46;</code>
     */
    public static final int PROTO_VALUE_TYPE_TEMPERATURE_FAHRENHEIT_LIST_VALUE = 46;
    /**
     * <code>PROTO_VALUE_TYPE_HEX_BINARY_LIST = 47;</code>
     */
    public static final int PROTO_VALUE_TYPE_HEX_BINARY_LIST_VALUE = 47;
    /**
     * <code>PROTO_VALUE_TYPE_TIME_SPAN_LIST = 48;</code>
     */
    public static final int PROTO_VALUE_TYPE_TIME_SPAN_LIST_VALUE = 48;
    /**
     * <code>PROTO_VALUE_TYPE_PERCENT_LIST = 49;</code>
     */
    public static final int PROTO_VALUE_TYPE_PERCENT_LIST_VALUE = 49;
    /**
     * <code>PROTO_VALUE_TYPE_DB_M_LIST = 50;</code>
     */
    public static final int PROTO_VALUE_TYPE_DB_M_LIST_VALUE = 50;
    /**
     * <code>PROTO_VALUE_TYPE_WEIGHT_LIST = 51;</code>
     */
    public static final int PROTO_VALUE_TYPE_WEIGHT_LIST_VALUE = 51;
    /**
     * <code>PROTO_VALUE_TYPE_LIQUID_VOLUME_LIST = 52;</code>
     */
    public static final int PROTO_VALUE_TYPE_LIQUID_VOLUME_LIST_VALUE = 52;
    /**
     * <code>PROTO_VALUE_TYPE_UID_LIST = 53;</code>
     */
    public static final int PROTO_VALUE_TYPE_UID_LIST_VALUE = 53;
    /**
     * <code>PROTO_VALUE_TYPE_DATE_LIST = 54;</code>
     */
    public static final int PROTO_VALUE_TYPE_DATE_LIST_VALUE = 54;
    /**
     * <code>PROTO_VALUE_TYPE_TIME_LIST = 55;</code>
     */
    public static final int PROTO_VALUE_TYPE_TIME_LIST_VALUE = 55;
    /**
     * <code>PROTO_VALUE_TYPE_WATER_HARDNESS_LIST = 56;</code>
     */
    public static final int PROTO_VALUE_TYPE_WATER_HARDNESS_LIST_VALUE = 56;
    /**
     * <code>PROTO_VALUE_TYPE_POINT2D_LIST = 57;</code>
     */
    public static final int PROTO_VALUE_TYPE_POINT2D_LIST_VALUE = 57;
    /**
     * <code>PROTO_VALUE_TYPE_POSE2D_LIST = 58;</code>
     */
    public static final int PROTO_VALUE_TYPE_POSE2D_LIST_VALUE = 58;
    /**
     * <code>PROTO_VALUE_TYPE_LINE2D_LIST = 59;</code>
     */
    public static final int PROTO_VALUE_TYPE_LINE2D_LIST_VALUE = 59;
    /**
     * <code>PROTO_VALUE_TYPE_PATH = 60;</code>
     */
    public static final int PROTO_VALUE_TYPE_PATH_VALUE = 60;
    /**
     * <code>PROTO_VALUE_TYPE_POLYGON = 61;</code>
     */
    public static final int PROTO_VALUE_TYPE_POLYGON_VALUE = 61;
    /**
     * <code>PROTO_VALUE_TYPE_RGB_COMPONENTS_LIST = 62;</code>
     */
    public static final int PROTO_VALUE_TYPE_RGB_COMPONENTS_LIST_VALUE = 62;
    /**
     * <code>PROTO_VALUE_TYPE_RPM_LIST = 63;</code>
     */
    public static final int PROTO_VALUE_TYPE_RPM_LIST_VALUE = 63;
    /**
     * <code>PROTO_VALUE_TYPE_FLOW_RATE_LIST = 64;</code>
     */
    public static final int PROTO_VALUE_TYPE_FLOW_RATE_LIST_VALUE = 64;
    /**
     * <code>PROTO_VALUE_TYPE_LENGTH_LIST = 65;</code>
     */
    public static final int PROTO_VALUE_TYPE_LENGTH_LIST_VALUE = 65;
    /**
     * <code>PROTO_VALUE_TYPE_AREA_LIST = 66;</code>
     */
    public static final int PROTO_VALUE_TYPE_AREA_LIST_VALUE = 66;
    /**
     * <code>PROTO_VALUE_TYPE_POWER_LIST = 67;</code>
     */
    public static final int PROTO_VALUE_TYPE_POWER_LIST_VALUE = 67;
    /**
     * <code>PROTO_VALUE_TYPE_ENERGY_LIST = 68;</code>
     */
    public static final int PROTO_VALUE_TYPE_ENERGY_LIST_VALUE = 68;
    /**
     * <code>PROTO_VALUE_TYPE_BIG_INTEGER_LIST = 69;</code>
     */
    public static final int PROTO_VALUE_TYPE_BIG_INTEGER_LIST_VALUE = 69;
    /**
     * <code>PROTO_VALUE_TYPE_IDENTIFIER_LIST = 70;</code>
     */
    public static final int PROTO_VALUE_TYPE_IDENTIFIER_LIST_VALUE = 70;
    /**
     * <code>PROTO_VALUE_TYPE_SPEED_LIST = 71;</code>
     */
    public static final int PROTO_VALUE_TYPE_SPEED_LIST_VALUE = 71;
    /**
     * <code>PROTO_VALUE_TYPE_PROGRAM_INSTRUCTION_LIST = 72;</code>
     */
    public static final int PROTO_VALUE_TYPE_PROGRAM_INSTRUCTION_LIST_VALUE = 72;
    /**
     * <code>PROTO_VALUE_TYPE_PROGRAM_WEIGHT_POUND_LIST = 73;</code>
     */
    public static final int PROTO_VALUE_TYPE_PROGRAM_WEIGHT_POUND_LIST_VALUE = 73;
    /**
     * <code>PROTO_VALUE_TYPE_LOCALE_STRING_LIST = 74;</code>
     */
    public static final int PROTO_VALUE_TYPE_LOCALE_STRING_LIST_VALUE = 74;
    /**
     * <code>PROTO_VALUE_TYPE_UUID_LIST = 75;</code>
     */
    public static final int PROTO_VALUE_TYPE_UUID_LIST_VALUE = 75;
    /**
     * <code>PROTO_VALUE_TYPE_TIMEZONE_LIST = 76;</code>
     */
    public static final int PROTO_VALUE_TYPE_TIMEZONE_LIST_VALUE = 76;
    /**
     * <code>PROTO_VALUE_TYPE_OTHER = 77;</code>
     */
    public static final int PROTO_VALUE_TYPE_OTHER_VALUE = 77;


    /**
     * Implements the EnumLite contract, so generic protobuf code can ask any constant for its
     * number without knowing this enum type.
     */
    @Override
    public final int getNumber() {
      // Returns the number fixed at construction; for example, PROTO_VALUE_TYPE_TIME_SPAN gives
      // 12. Protobuf encodes an enum field as this number, not as the constant's name or ordinal.
      // Renumbering a constant therefore changes what already encoded data decodes to, even if
      // every name stays the same.
      return value;
    }

    /**
     * @deprecated Use {@link #forNumber(int)} instead.
     */
    @Deprecated
    public static ProtoValueType valueOf(int value) {
      // Pure delegation, so it inherits forNumber's null result for unknown numbers: valueOf(-1)
      // and valueOf(78) both give null, with no exception. This overload takes an int only, so the
      // valueOf(String) that java.lang.Enum supplies still exists beside it. That one looks up by
      // constant name and throws IllegalArgumentException for an unknown name, which is a
      // different failure mode.
      return forNumber(value);
    }

    /**
     * The reverse of getNumber: for every n from 0 to 77, forNumber(n).getNumber() equals n. Any
     * other int, negative or above 77, gives null. Callers that take numbers from parsed or
     * external input must check for null before using the result.
     */
    public static ProtoValueType forNumber(int value) {
      // The lookup switches on the number rather than indexing values(), so an out-of-range number
      // cannot raise an array index exception; it simply reaches default. The cases follow the
      // constant list one for one in the same order. Java rejects a repeated case label at compile
      // time, so no number here can map to two constants.
      switch (value) {
        // Zero resolves to UNDEFINED. Because UNDEFINED is the first listed constant, protobuf
        // also reports it for a field of this enum type that was never set, so UNDEFINED can mean
        // either an explicit 0 or an absent value.
        case 0: return PROTO_VALUE_TYPE_UNDEFINED;
        // NONE (1) is a separate constant from UNDEFINED (0). A check against one never matches
        // the other, so code that treats both as "no value" must test for each.
        case 1: return PROTO_VALUE_TYPE_NONE;
        case 2: return PROTO_VALUE_TYPE_BOOLEAN;
        case 3: return PROTO_VALUE_TYPE_INTEGER;
        case 4: return PROTO_VALUE_TYPE_ENUMERATION;
        case 5: return PROTO_VALUE_TYPE_FLOAT;
        case 6: return PROTO_VALUE_TYPE_STRING;
        case 7: return PROTO_VALUE_TYPE_DATE_TIME;
        case 8: return PROTO_VALUE_TYPE_TEMPERATURE_CELSIUS;
        case 9: return PROTO_VALUE_TYPE_TEMPERATURE_FAHRENHEIT;
        case 10: return PROTO_VALUE_TYPE_PIN;
        case 11: return PROTO_VALUE_TYPE_HEX_BINARY;
        // Worked round trip: a field carrying 12 resolves here to TIME_SPAN, and
        // TIME_SPAN.getNumber() gives 12 back. The same holds for every case in this switch.
        case 12: return PROTO_VALUE_TYPE_TIME_SPAN;
        case 13: return PROTO_VALUE_TYPE_PERCENT;
        case 14: return PROTO_VALUE_TYPE_DB_M;
        case 15: return PROTO_VALUE_TYPE_WEIGHT;
        case 16: return PROTO_VALUE_TYPE_LIQUID_VOLUME;
        case 17: return PROTO_VALUE_TYPE_UID;
        case 18: return PROTO_VALUE_TYPE_DATE;
        case 19: return PROTO_VALUE_TYPE_TIME;
        case 20: return PROTO_VALUE_TYPE_WATER_HARDNESS;
        case 21: return PROTO_VALUE_TYPE_POINT2D;
        case 22: return PROTO_VALUE_TYPE_POSE2D;
        case 23: return PROTO_VALUE_TYPE_LINE2D;
        case 24: return PROTO_VALUE_TYPE_RGB_COMPONENTS;
        case 25: return PROTO_VALUE_TYPE_RPM;
        case 26: return PROTO_VALUE_TYPE_FLOW_RATE;
        case 27: return PROTO_VALUE_TYPE_LENGTH;
        case 28: return PROTO_VALUE_TYPE_AREA;
        case 29: return PROTO_VALUE_TYPE_POWER;
        case 30: return PROTO_VALUE_TYPE_ENERGY;
        case 31: return PROTO_VALUE_TYPE_BIG_INTEGER;
        case 32: return PROTO_VALUE_TYPE_IDENTIFIER;
        case 33: return PROTO_VALUE_TYPE_SPEED;
        case 34: return PROTO_VALUE_TYPE_PROGRAM_INSTRUCTION;
        case 35: return PROTO_VALUE_TYPE_WEIGHT_POUND;
        case 36: return PROTO_VALUE_TYPE_LOCALE_STRING;
        case 37: return PROTO_VALUE_TYPE_UUID;
        case 38: return PROTO_VALUE_TYPE_TIMEZONE;
        // List forms begin here, but there is no fixed offset from a scalar kind to its list form.
        // BOOLEAN 2 maps to BOOLEAN_LIST 39, which is +37, while HEX_BINARY 11 maps to
        // HEX_BINARY_LIST 47, which is +36, because PIN at 10 has no list entry. List numbers must
        // be taken from this switch and never computed by arithmetic.
        case 39: return PROTO_VALUE_TYPE_BOOLEAN_LIST;
        case 40: return PROTO_VALUE_TYPE_INTEGER_LIST;
        case 41: return PROTO_VALUE_TYPE_ENUMERATION_LIST;
        case 42: return PROTO_VALUE_TYPE_FLOAT_LIST;
        case 43: return PROTO_VALUE_TYPE_STRING_LIST;
        case 44: return PROTO_VALUE_TYPE_DATE_TIME_LIST;
        case 45: return PROTO_VALUE_TYPE_TEMPERATURE_CELSIUS_LIST;
        case 46: return PROTO_VALUE_TYPE_TEMPERATURE_FAHRENHEIT_LIST;
        case 47: return PROTO_VALUE_TYPE_HEX_BINARY_LIST;
        case 48: return PROTO_VALUE_TYPE_TIME_SPAN_LIST;
        case 49: return PROTO_VALUE_TYPE_PERCENT_LIST;
        case 50: return PROTO_VALUE_TYPE_DB_M_LIST;
        case 51: return PROTO_VALUE_TYPE_WEIGHT_LIST;
        case 52: return PROTO_VALUE_TYPE_LIQUID_VOLUME_LIST;
        case 53: return PROTO_VALUE_TYPE_UID_LIST;
        case 54: return PROTO_VALUE_TYPE_DATE_LIST;
        case 55: return PROTO_VALUE_TYPE_TIME_LIST;
        case 56: return PROTO_VALUE_TYPE_WATER_HARDNESS_LIST;
        case 57: return PROTO_VALUE_TYPE_POINT2D_LIST;
        case 58: return PROTO_VALUE_TYPE_POSE2D_LIST;
        case 59: return PROTO_VALUE_TYPE_LINE2D_LIST;
        // 60 and 61 are not list forms. PATH and POLYGON sit between LINE2D_LIST (59) and
        // RGB_COMPONENTS_LIST (62), which shifts the later offsets: RGB_COMPONENTS 24 maps to 62,
        // which is +38.
        case 60: return PROTO_VALUE_TYPE_PATH;
        case 61: return PROTO_VALUE_TYPE_POLYGON;
        case 62: return PROTO_VALUE_TYPE_RGB_COMPONENTS_LIST;
        case 63: return PROTO_VALUE_TYPE_RPM_LIST;
        case 64: return PROTO_VALUE_TYPE_FLOW_RATE_LIST;
        case 65: return PROTO_VALUE_TYPE_LENGTH_LIST;
        case 66: return PROTO_VALUE_TYPE_AREA_LIST;
        case 67: return PROTO_VALUE_TYPE_POWER_LIST;
        case 68: return PROTO_VALUE_TYPE_ENERGY_LIST;
        case 69: return PROTO_VALUE_TYPE_BIG_INTEGER_LIST;
        case 70: return PROTO_VALUE_TYPE_IDENTIFIER_LIST;
        case 71: return PROTO_VALUE_TYPE_SPEED_LIST;
        case 72: return PROTO_VALUE_TYPE_PROGRAM_INSTRUCTION_LIST;
        case 73: return PROTO_VALUE_TYPE_PROGRAM_WEIGHT_POUND_LIST;
        case 74: return PROTO_VALUE_TYPE_LOCALE_STRING_LIST;
        case 75: return PROTO_VALUE_TYPE_UUID_LIST;
        // 76, TIMEZONE_LIST, is the last list form; its scalar TIMEZONE is 38, so the offset here
        // is also +38.
        case 76: return PROTO_VALUE_TYPE_TIMEZONE_LIST;
        // 77 is the highest number with a case. OTHER is an ordinary constant, not a catch-all: 78
        // or any larger number does not resolve to OTHER but reaches default.
        case 77: return PROTO_VALUE_TYPE_OTHER;
        // Null rather than an exception is the only signal of an unknown number, such as 78 or -1.
        // A caller that dereferences the result without a check throws a NullPointerException at
        // that point, away from where the bad number came in.
        default: return null;
      }
    }

    /**
     * Exposes the shared number-to-constant map, so protobuf runtime code handling this enum can
     * resolve numbers through the EnumLiteMap interface without a compile-time dependency on
     * forNumber.
     */
    public static com.google.protobuf.Internal.EnumLiteMap
        <ProtoValueType> internalGetValueMap() {
      // Returns the same static instance on every call. It holds no table of its own, only the
      // delegating lookup defined below.
      return internalValueMap;
    }
    /**
     * A stateless anonymous map created once during enum class initialization. Java initializes
     * the enum constants before this static field, so every constant exists by the time anything
     * can call the map.
     */
    private static final com.google.protobuf.Internal.EnumLiteMap<
        ProtoValueType> internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ProtoValueType>() {
            // The EnumLiteMap lookup method. Its result, including null for an unknown number, is
            // exactly what forNumber returns.
            @Override
            public ProtoValueType findValueByNumber(int number) {
              // Delegating keeps the switch as the single mapping, so map lookups and direct
              // forNumber calls cannot disagree. For example, findValueByNumber(5) and
              // forNumber(5) both give FLOAT, and both give null for 78.
              return ProtoValueType.forNumber(number);
            }
          };

    /**
     * The protobuf number for this constant, fixed at construction and read only by getNumber. It
     * is separate from ordinal(). The two happen to match here because the constants are declared
     * in number order from 0, but inserting a constant mid-list would shift the ordinals and leave
     * the numbers unchanged.
     */
    private final int value;

    /**
     * Enum constructors are implicitly private. Each constant listed above passes its number here
     * once, during class initialization, before any static method of the enum can run.
     */
    private ProtoValueType(int value) {
      // The number is stored as given, with no range or uniqueness check. Agreement with forNumber
      // depends on the constant list and the switch being edited together.
      this.value = value;
    }
  }
}

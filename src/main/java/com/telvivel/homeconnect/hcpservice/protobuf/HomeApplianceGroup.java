/*
 * Maps the appliance-group numbers used in protocol buffer messages to Java enum constants and
 * back. Each constant stores its wire number, getNumber reads that number, and forNumber turns a
 * number into a constant through a switch. The deprecated valueOf and the shared EnumLiteMap both
 * go through forNumber, so the lookup table is kept in one place. A number with no constant
 * resolves to null rather than throwing, so every caller that decodes a number must handle null.
 * The outer class only holds the enum and cannot be instantiated.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;

/**
 * Acts only as a namespace for the enum: it has no instance state, and its single constructor is
 * private.
 */
public final class HomeApplianceGroup {
    /**
     * Private and empty, so code outside this class can never create an instance.
     */
    private HomeApplianceGroup() {
    }

    /**
     * Does nothing with the registry it is given, because no extensions are declared here. Callers
     * may call it in a uniform registration sequence without changing the registry's contents.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * Declares 32 constants numbered 0 through 31, in declaration order, so each number currently
     * equals the constant's ordinal. The matching public int _VALUE constants exist because
     * compile-time ints can be used as case labels in switch statements and enum method calls
     * cannot. To add a group, keep the constant, its _VALUE field and its forNumber case in
     * agreement. If one of the three is missed, a number may decode to null or to the wrong
     * constant.
     */
    public enum ProtoHomeApplianceGroup
            implements Internal.EnumLite {
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_UNDEFINED = 0;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_UNDEFINED(0),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_ALL = 1;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_ALL(1),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_APPLICATION = 2;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_APPLICATION(2),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_ALLHOMEAPPLIANCES = 3;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_ALLHOMEAPPLIANCES(3),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_DISHWASHER = 4;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_DISHWASHER(4),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_OVEN = 5;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_OVEN(5),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_HOB = 6;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_HOB(6),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_HOOD = 7;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_HOOD(7),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_RANGECOOKER = 8;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_RANGECOOKER(8),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_MICROWAVE = 9;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_MICROWAVE(9),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_STEAMER = 10;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_STEAMER(10),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_REFRIGERATOR = 11;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_REFRIGERATOR(11),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_FREEZER = 12;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_FREEZER(12),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_FRIDGE_FREEZER = 13;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_FRIDGE_FREEZER(13),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_WINE_COOLER = 14;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_WINE_COOLER(14),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_WASHER = 15;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_WASHER(15),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_DRYER = 16;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_DRYER(16),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_WASHER_DRYER = 17;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_WASHER_DRYER(17),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_COFFEE_MAKER = 18;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_COFFEE_MAKER(18),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_WATER_HEATER = 19;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_WATER_HEATER(19),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_WATER_HEAT_PUMP = 20;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_WATER_HEAT_PUMP(20),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_CONSUMER_PRODUCT = 21;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_CONSUMER_PRODUCT(21),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_CLEANING_ROBOT = 22;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_CLEANING_ROBOT(22),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_COOK_PROCESSOR = 23;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_COOK_PROCESSOR(23),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_BLENDER = 24;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_BLENDER(24),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_DATA_LOGGER = 25;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_DATA_LOGGER(25),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_KITCHEN_MACHINE = 26;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_KITCHEN_MACHINE(26),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_SMART_GROW = 27;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_SMART_GROW(27),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_VACUUM_CLEANER_HANDSTICK = 28;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_VACUUM_CLEANER_HANDSTICK(28),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_WARMING_DRAWER = 29;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_WARMING_DRAWER(29),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_WATER_BASE = 30;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_WATER_BASE(30),
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_APPLIANCE = 31;</code>
         */
        PROTO_HOMEAPPLIANCE_GROUP_APPLIANCE(31);

        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_UNDEFINED = 0;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_UNDEFINED_VALUE = 0;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_ALL = 1;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_ALL_VALUE = 1;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_APPLICATION = 2;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_APPLICATION_VALUE = 2;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_ALLHOMEAPPLIANCES = 3;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_ALLHOMEAPPLIANCES_VALUE = 3;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_DISHWASHER = 4;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_DISHWASHER_VALUE = 4;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_OVEN = 5;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_OVEN_VALUE = 5;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_HOB = 6;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_HOB_VALUE = 6;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_HOOD = 7;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_HOOD_VALUE = 7;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_RANGECOOKER = 8;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_RANGECOOKER_VALUE = 8;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_MICROWAVE = 9;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_MICROWAVE_VALUE = 9;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_STEAMER = 10;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_STEAMER_VALUE = 10;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_REFRIGERATOR = 11;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_REFRIGERATOR_VALUE = 11;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_FREEZER = 12;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_FREEZER_VALUE = 12;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_FRIDGE_FREEZER = 13;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_FRIDGE_FREEZER_VALUE = 13;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_WINE_COOLER = 14;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_WINE_COOLER_VALUE = 14;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_WASHER = 15;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_WASHER_VALUE = 15;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_DRYER = 16;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_DRYER_VALUE = 16;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_WASHER_DRYER = 17;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_WASHER_DRYER_VALUE = 17;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_COFFEE_MAKER = 18;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_COFFEE_MAKER_VALUE = 18;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_WATER_HEATER = 19;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_WATER_HEATER_VALUE = 19;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_WATER_HEAT_PUMP = 20;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_WATER_HEAT_PUMP_VALUE = 20;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_CONSUMER_PRODUCT = 21;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_CONSUMER_PRODUCT_VALUE = 21;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_CLEANING_ROBOT = 22;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_CLEANING_ROBOT_VALUE = 22;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_COOK_PROCESSOR = 23;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_COOK_PROCESSOR_VALUE = 23;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_BLENDER = 24;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_BLENDER_VALUE = 24;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_DATA_LOGGER = 25;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_DATA_LOGGER_VALUE = 25;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_KITCHEN_MACHINE = 26;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_KITCHEN_MACHINE_VALUE = 26;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_SMART_GROW = 27;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_SMART_GROW_VALUE = 27;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_VACUUM_CLEANER_HANDSTICK = 28;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_VACUUM_CLEANER_HANDSTICK_VALUE = 28;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_WARMING_DRAWER = 29;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_WARMING_DRAWER_VALUE = 29;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_WATER_BASE = 30;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_WATER_BASE_VALUE = 30;
        /**
         * <code>PROTO_HOMEAPPLIANCE_GROUP_APPLIANCE = 31;</code>
         */
        public static final int PROTO_HOMEAPPLIANCE_GROUP_APPLIANCE_VALUE = 31;


        /**
         * Returns the number given to the constructor, not the ordinal, so renumbering or
         * reordering constants never changes what is written to the wire. For example,
         * PROTO_HOMEAPPLIANCE_GROUP_OVEN yields 5.
         */
        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ProtoHomeApplianceGroup valueOf(int value) {
            // Kept only for older callers. It delegates unchanged to forNumber, so it returns null
            // on unknown numbers instead of throwing like Enum.valueOf(String).
            return forNumber(value);
        }

        /**
         * Resolves a wire number by an explicit switch rather than by indexing values(), so gaps
         * or reordering in the declarations would not shift the mapping. For example, 4 gives
         * PROTO_HOMEAPPLIANCE_GROUP_DISHWASHER and 31 gives PROTO_HOMEAPPLIANCE_GROUP_APPLIANCE.
         */
        public static ProtoHomeApplianceGroup forNumber(int value) {
            switch (value) {
                // Zero maps to the UNDEFINED constant, which is also the value an unset enum field
                // of this type reads as.
                case 0:
                    return PROTO_HOMEAPPLIANCE_GROUP_UNDEFINED;
                case 1:
                    return PROTO_HOMEAPPLIANCE_GROUP_ALL;
                case 2:
                    return PROTO_HOMEAPPLIANCE_GROUP_APPLICATION;
                case 3:
                    return PROTO_HOMEAPPLIANCE_GROUP_ALLHOMEAPPLIANCES;
                case 4:
                    return PROTO_HOMEAPPLIANCE_GROUP_DISHWASHER;
                case 5:
                    return PROTO_HOMEAPPLIANCE_GROUP_OVEN;
                case 6:
                    return PROTO_HOMEAPPLIANCE_GROUP_HOB;
                case 7:
                    return PROTO_HOMEAPPLIANCE_GROUP_HOOD;
                case 8:
                    return PROTO_HOMEAPPLIANCE_GROUP_RANGECOOKER;
                case 9:
                    return PROTO_HOMEAPPLIANCE_GROUP_MICROWAVE;
                case 10:
                    return PROTO_HOMEAPPLIANCE_GROUP_STEAMER;
                case 11:
                    return PROTO_HOMEAPPLIANCE_GROUP_REFRIGERATOR;
                case 12:
                    return PROTO_HOMEAPPLIANCE_GROUP_FREEZER;
                case 13:
                    return PROTO_HOMEAPPLIANCE_GROUP_FRIDGE_FREEZER;
                case 14:
                    return PROTO_HOMEAPPLIANCE_GROUP_WINE_COOLER;
                case 15:
                    return PROTO_HOMEAPPLIANCE_GROUP_WASHER;
                case 16:
                    return PROTO_HOMEAPPLIANCE_GROUP_DRYER;
                case 17:
                    return PROTO_HOMEAPPLIANCE_GROUP_WASHER_DRYER;
                case 18:
                    return PROTO_HOMEAPPLIANCE_GROUP_COFFEE_MAKER;
                case 19:
                    return PROTO_HOMEAPPLIANCE_GROUP_WATER_HEATER;
                case 20:
                    return PROTO_HOMEAPPLIANCE_GROUP_WATER_HEAT_PUMP;
                case 21:
                    return PROTO_HOMEAPPLIANCE_GROUP_CONSUMER_PRODUCT;
                case 22:
                    return PROTO_HOMEAPPLIANCE_GROUP_CLEANING_ROBOT;
                case 23:
                    return PROTO_HOMEAPPLIANCE_GROUP_COOK_PROCESSOR;
                case 24:
                    return PROTO_HOMEAPPLIANCE_GROUP_BLENDER;
                case 25:
                    return PROTO_HOMEAPPLIANCE_GROUP_DATA_LOGGER;
                case 26:
                    return PROTO_HOMEAPPLIANCE_GROUP_KITCHEN_MACHINE;
                case 27:
                    return PROTO_HOMEAPPLIANCE_GROUP_SMART_GROW;
                case 28:
                    return PROTO_HOMEAPPLIANCE_GROUP_VACUUM_CLEANER_HANDSTICK;
                case 29:
                    return PROTO_HOMEAPPLIANCE_GROUP_WARMING_DRAWER;
                case 30:
                    return PROTO_HOMEAPPLIANCE_GROUP_WATER_BASE;
                case 31:
                    return PROTO_HOMEAPPLIANCE_GROUP_APPLIANCE;
                // Any number outside 0 to 31, such as 32 or -1, falls here. Null lets the decoding
                // code treat the value as unrecognized instead of failing the whole message.
                default:
                    return null;
            }
        }

        /**
         * Exposes the shared number-to-constant map that message parsing code uses to decode this
         * enum. It returns the same single instance on every call.
         */
        public static Internal.EnumLiteMap<ProtoHomeApplianceGroup>
        internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * One stateless map instance, created once when the enum class initializes, so lookups
         * through it allocate nothing.
         */
        private static final Internal.EnumLiteMap<
                ProtoHomeApplianceGroup> internalValueMap =
                new Internal.EnumLiteMap<ProtoHomeApplianceGroup>() {
                    @Override
                    public ProtoHomeApplianceGroup findValueByNumber(int number) {
                        // Delegates to forNumber, so the map and the static lookup always agree,
                        // including returning null for unknown numbers.
                        return ProtoHomeApplianceGroup.forNumber(number);
                    }
                };


        /**
         * The wire number fixed at construction; it is final, so a constant's number cannot change
         * at runtime.
         */
        private final int value;

        /**
         * Called once per constant while the enum class initializes, with the number written in
         * that constant's declaration.
         */
        ProtoHomeApplianceGroup(int value) {
            this.value = value;
        }
    }
}

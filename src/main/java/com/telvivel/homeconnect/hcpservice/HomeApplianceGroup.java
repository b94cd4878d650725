/*
 * Lists the appliance and application groups as enum constants, each carrying an int value equal
 * to its declaration position, and converts them to and from the protobuf enum
 * ProtoHomeApplianceGroup. fromProto and toProto are explicit switch tables, so each new constant
 * needs a case in both. getGroup maps a raw int by position in values(). Any value with no
 * matching entry comes back as UNDEFINED, which makes UNDEFINED the common fallback for all three
 * conversions.
 */
package com.telvivel.homeconnect.hcpservice;

import com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceGroup.ProtoHomeApplianceGroup;

/**
 * Groups supported by the appliance and application.
 */
public enum HomeApplianceGroup {

    /**
     * Undefined
     */
    UNDEFINED(0),
    /**
     * All appliances and application.
     */
    ALL(1),
    /**
     * The application itself.
     */
    APPLICATION(2),
    /**
     * All appliances (but not the application).
     */
    ALL_HOMEAPPLIANCES(3),
    /**
     * All dishwashers.
     */
    DISHWASHER(4),
    /**
     * All ovens.
     */
    OVEN(5),
    /**
     * All HOBs.
     */
    HOB(6),
    /**
     * All extractor hoods.
     */
    HOOD(7),
    /**
     * All range cookers.
     */
    RANGECOOKER(8),
    /**
     * All microwaves.
     */
    MICROWAVE(9),
    /**
     * All steamers
     */
    STEAMER(10),
    /**
     * All refrigerators.
     */
    REFRIGERATOR(11),
    /**
     * All freezers.
     */
    FREEZER(12),

    /**
     * All fridge freezers.
     */
    FRIDGE_FREEZER(13),

    /**
     * All wine coolers.
     */
    WINE_COOLER(14),

    /**
     * All washers.
     */
    WASHER(15),

    /**
     * All dryers.
     */
    DRYER(16),

    /**
     * All washer dryers.
     */
    WASHER_DRYER(17),

    /**
     * All coffee makers/coffeemachines.
     */
    COFFEE_MAKER(18),

    /**
     * All water heater.
     */
    WATER_HEATER(19),

    /**
     * All water heat pumps.
     */
    WATER_HEAT_PUMP(20),

    /**
     * All consumer products.
     */
    CONSUMER_PRODUCT(21),

    /**
     * All cleaning robots.
     */
    CLEANING_ROBOT(22),

    /**
     * All cook processors.
     */
    COOK_PROCESSOR(23),

    /**
     * All blenders.
     */
    BLENDER(24),

    /**
     * All data loggers.
     */
    DATA_LOGGER(25),

    /**
     * All kitchen machines.
     */
    KITCHEN_MACHINE(26),

    /**
     * All smart-grow appliances.
     */
    SMART_GROW(27),

    /**
     * All vacuum-cleaners handsticks.
     */
    VACUUM_CLEANER_HANDSTICK(28),

    /**
     * All warming drawers.
     */
    WARMING_DRAWER(29),

    /**
     * All water bases.
     */
    WATER_BASE(30),

    /**
     * All appliances.
     */
    APPLIANCE(31)

    ;

    /**
     * Numeric code of the group. From UNDEFINED at 0 up to APPLIANCE at 31, each value equals the
     * constant's ordinal, and getGroup relies on this, so constants must stay in value order with
     * no gaps or reordering.
     */
    private final int value;

    /**
     * Stores the code given in each constant's declaration; enum constructors run once per
     * constant when the enum class is initialized.
     */
    HomeApplianceGroup(int value) {
        this.value = value;
    }

    /**
     * Maps a protobuf group to the matching constant by name, one case each, so the protobuf
     * numbering never has to match value. The order of cases does not matter, and a Java switch on
     * a null enum throws NullPointerException.
     */
    protected static HomeApplianceGroup fromProto(final ProtoHomeApplianceGroup group) {
        switch (group) {
            case PROTO_HOMEAPPLIANCE_GROUP_UNDEFINED:
                return UNDEFINED;
            case PROTO_HOMEAPPLIANCE_GROUP_ALL:
                return ALL;
            case PROTO_HOMEAPPLIANCE_GROUP_ALLHOMEAPPLIANCES:
                return ALL_HOMEAPPLIANCES;
            case PROTO_HOMEAPPLIANCE_GROUP_APPLICATION:
                return APPLICATION;
            case PROTO_HOMEAPPLIANCE_GROUP_DISHWASHER:
                return DISHWASHER;
            case PROTO_HOMEAPPLIANCE_GROUP_OVEN:
                return OVEN;
            case PROTO_HOMEAPPLIANCE_GROUP_HOB:
                return HOB;
            case PROTO_HOMEAPPLIANCE_GROUP_HOOD:
                return HOOD;
            case PROTO_HOMEAPPLIANCE_GROUP_RANGECOOKER:
                return RANGECOOKER;
            case PROTO_HOMEAPPLIANCE_GROUP_MICROWAVE:
                return MICROWAVE;
            case PROTO_HOMEAPPLIANCE_GROUP_STEAMER:
                return STEAMER;
            case PROTO_HOMEAPPLIANCE_GROUP_REFRIGERATOR:
                return REFRIGERATOR;
            case PROTO_HOMEAPPLIANCE_GROUP_FREEZER:
                return FREEZER;
            case PROTO_HOMEAPPLIANCE_GROUP_FRIDGE_FREEZER:
                return FRIDGE_FREEZER;
            case PROTO_HOMEAPPLIANCE_GROUP_WINE_COOLER:
                return WINE_COOLER;
            case PROTO_HOMEAPPLIANCE_GROUP_WASHER:
                return WASHER;
            case PROTO_HOMEAPPLIANCE_GROUP_DRYER:
                return DRYER;
            case PROTO_HOMEAPPLIANCE_GROUP_WASHER_DRYER:
                return WASHER_DRYER;
            case PROTO_HOMEAPPLIANCE_GROUP_COFFEE_MAKER:
                return COFFEE_MAKER;
            case PROTO_HOMEAPPLIANCE_GROUP_WATER_HEATER:
                return WATER_HEATER;
            case PROTO_HOMEAPPLIANCE_GROUP_WATER_HEAT_PUMP:
                return WATER_HEAT_PUMP;
            case PROTO_HOMEAPPLIANCE_GROUP_CONSUMER_PRODUCT:
                return CONSUMER_PRODUCT;
            case PROTO_HOMEAPPLIANCE_GROUP_CLEANING_ROBOT:
                return CLEANING_ROBOT;
            case PROTO_HOMEAPPLIANCE_GROUP_COOK_PROCESSOR:
                return COOK_PROCESSOR;
            case PROTO_HOMEAPPLIANCE_GROUP_BLENDER:
                return BLENDER;
            case PROTO_HOMEAPPLIANCE_GROUP_DATA_LOGGER:
                return DATA_LOGGER;
            case PROTO_HOMEAPPLIANCE_GROUP_KITCHEN_MACHINE:
                return KITCHEN_MACHINE;
            case PROTO_HOMEAPPLIANCE_GROUP_SMART_GROW:
                return SMART_GROW;
            case PROTO_HOMEAPPLIANCE_GROUP_VACUUM_CLEANER_HANDSTICK:
                return VACUUM_CLEANER_HANDSTICK;
            case PROTO_HOMEAPPLIANCE_GROUP_WARMING_DRAWER:
                return WARMING_DRAWER;
            case PROTO_HOMEAPPLIANCE_GROUP_WATER_BASE:
                return WATER_BASE;
            case PROTO_HOMEAPPLIANCE_GROUP_APPLIANCE:
                return APPLIANCE;
        }
        // Reached by any protobuf constant without a case above, so a protobuf group added later
        // decodes as UNDEFINED until a matching case is written.
        return UNDEFINED;
    }

    /**
     * Looks up a group from a raw int by its position in values(), not by the value field. For
     * example, 5 gives OVEN and 31 gives APPLIANCE, while -1 or 32 give UNDEFINED.
     */
    public static HomeApplianceGroup getGroup(int customGroup) {
        // The bounds check keeps the array index in range, so out-of-range input returns UNDEFINED
        // instead of throwing ArrayIndexOutOfBoundsException.
        if (customGroup >= 0 && customGroup < HomeApplianceGroup.values().length) {
            // values() lists constants in declaration order, so index n is the constant whose
            // value is n only while value and ordinal agree.
            return HomeApplianceGroup.values()[customGroup];
        } else {
            return UNDEFINED;
        }
    }

    /**
     * Inverse of fromProto: for each constant g, fromProto(g.toProto()) returns g, with UNDEFINED
     * mapping through the default branch to the undefined protobuf constant and back.
     */
    protected ProtoHomeApplianceGroup toProto() {
        // Cases match on the constant itself and never read the value field, so the int codes and
        // the protobuf mapping can change independently.
        switch (this) {
            case ALL:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_ALL;
            case APPLICATION:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_APPLICATION;
            case ALL_HOMEAPPLIANCES:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_ALLHOMEAPPLIANCES;
            case DISHWASHER:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_DISHWASHER;
            case OVEN:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_OVEN;
            case HOB:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_HOB;
            case HOOD:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_HOOD;
            case RANGECOOKER:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_RANGECOOKER;
            case MICROWAVE:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_MICROWAVE;
            case STEAMER:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_STEAMER;
            case REFRIGERATOR:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_REFRIGERATOR;
            case FREEZER:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_FREEZER;
            case FRIDGE_FREEZER:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_FRIDGE_FREEZER;
            case WINE_COOLER:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_WINE_COOLER;
            case WASHER:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_WASHER;
            case DRYER:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_DRYER;
            case WASHER_DRYER:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_WASHER_DRYER;
            case COFFEE_MAKER:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_COFFEE_MAKER;
            case WATER_HEATER:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_WATER_HEATER;
            case WATER_HEAT_PUMP:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_WATER_HEAT_PUMP;
            case CONSUMER_PRODUCT:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_CONSUMER_PRODUCT;
            case CLEANING_ROBOT:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_CLEANING_ROBOT;
            case COOK_PROCESSOR:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_COOK_PROCESSOR;
            case BLENDER:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_BLENDER;
            case DATA_LOGGER:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_DATA_LOGGER;
            case KITCHEN_MACHINE:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_KITCHEN_MACHINE;
            case SMART_GROW:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_SMART_GROW;
            case VACUUM_CLEANER_HANDSTICK:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_VACUUM_CLEANER_HANDSTICK;
            case WARMING_DRAWER:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_WARMING_DRAWER;
            case WATER_BASE:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_WATER_BASE;
            case APPLIANCE:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_APPLIANCE;
            // Only UNDEFINED reaches this branch, since every other constant has its own case; a
            // constant added without a case would silently land here too.
            default:
                return ProtoHomeApplianceGroup.PROTO_HOMEAPPLIANCE_GROUP_UNDEFINED;
        }
    }

    /**
     * Returns the numeric code, which for every constant equals ordinal() and is therefore
     * accepted back by getGroup.
     */
    public int getValue() {
        return value;
    }

}

/*
 * Builds a lookup table that maps each supported ValueType to the Converter for its protobuf form,
 * and hands out converters by type. The table is filled entirely in the private constructor of the
 * eagerly created singleton and is only read afterwards, through getConverterForType. Scalar types
 * map to a converter for their primitive form. List types map to a ListConverter given the element
 * converter class. Types not registered yield null, which callers have to handle.
 */
package com.telvivel.homeconnect.hcpservice.converter;

import com.telvivel.homeconnect.hcpservice.ValueType;
import com.telvivel.homeconnect.hcpservice.logger.Logger;
import com.telvivel.homeconnect.hcpservice.logger.LoggerKt;

import java.util.HashMap;

public class ConverterFactory {
    /**
     * Used only to report a lookup for a type that has no converter.
     */
    private static Logger logger = LoggerKt.getLogger(ConverterFactory.class);
    /**
     * Created during class initialisation, so the table is complete before getInstance can return
     * it. The language's class-initialisation rules make this single instance visible to every
     * thread without extra locking.
     */
    private static ConverterFactory instance = new ConverterFactory();

    /**
     * Keyed by ValueType; a second put for the same key would replace the first, so each type
     * should appear once in the constructor. The values are typed Converter<?> because the
     * converted Java type differs from entry to entry.
     */
    private final HashMap<ValueType, Converter<?>> converters = new HashMap<>();

    /**
     * Private so that the static instance above is the only one. Each put creates a fresh
     * converter with the same valueType used as its key, so getValueType() on a returned converter
     * always matches the type that was asked for.
     */
    private ConverterFactory() {
        // Single types
        ValueType valueType = ValueType.BOOLEAN;
        // The local valueType is reassigned just before each put, which keeps the key and the
        // constructor argument of a pair identical.
        converters.put(valueType, new BooleanConverter(valueType));
        
        valueType = ValueType.INTEGER;
        converters.put(valueType, new IntegerConverter(valueType));
        
        valueType = ValueType.ENUMERATION;
        converters.put(valueType, new EnumerationConverter(valueType));
        
        valueType = ValueType.FLOAT;
        converters.put(valueType, new FloatConverter(valueType));
        
        valueType = ValueType.STRING;
        converters.put(valueType, new StringConverter(valueType));
        
        valueType = ValueType.DATE_TIME;
        converters.put(valueType, new DateTimeConverter(valueType));

        // Several measurement types share FloatConverter or IntegerConverter but get separate
        // instances. TEMPERATURE_CELSIUS and TEMPERATURE_FAHRENHEIT, for example, convert the same
        // way yet report different value types.
        valueType = ValueType.TEMPERATURE_CELSIUS;
        converters.put(valueType, new FloatConverter(valueType));

        valueType = ValueType.TEMPERATURE_FAHRENHEIT;
        converters.put(valueType, new FloatConverter(valueType));

        valueType = ValueType.PIN;
        converters.put(valueType, new StringConverter(valueType));

        valueType = ValueType.HEX_BINARY;
        converters.put(valueType, new HexBinaryConverter(valueType));

        // TIME_SPAN, like DB_M, WEIGHT, LIQUID_VOLUME, WATER_HARDNESS, RPM and FLOWRATE below, is
        // handled as an integer.
        valueType = ValueType.TIME_SPAN;
        converters.put(valueType, new IntegerConverter(valueType));

        valueType = ValueType.PERCENT;
        converters.put(valueType, new FloatConverter(valueType));

        valueType = ValueType.DB_M;
        converters.put(valueType, new IntegerConverter(valueType));

        valueType = ValueType.WEIGHT;
        converters.put(valueType, new IntegerConverter(valueType));

        valueType = ValueType.LIQUID_VOLUME;
        converters.put(valueType, new IntegerConverter(valueType));

        // UID, DATE, TIME and the 2D geometry types each have their own dedicated converter class.
        valueType = ValueType.UID;
        converters.put(valueType, new UIDConverter(valueType));

        valueType = ValueType.DATE;
        converters.put(valueType, new DateConverter(valueType));

        valueType = ValueType.TIME;
        converters.put(valueType, new TimeConverter(valueType));

        valueType = ValueType.WATER_HARDNESS;
        converters.put(valueType, new IntegerConverter(valueType));

        valueType = ValueType.POINT2D;
        converters.put(valueType, new Point2DConverter(valueType));

        valueType = ValueType.POSE2D;
        converters.put(valueType, new Pose2DConverter(valueType));

        valueType = ValueType.LINE2D;
        converters.put(valueType, new Line2DConverter(valueType));

        valueType = ValueType.RGB_COLOR;
        converters.put(valueType, new RGBColorConverter(valueType));

        valueType = ValueType.RPM;
        converters.put(valueType, new IntegerConverter(valueType));

        valueType = ValueType.FLOWRATE;
        converters.put(valueType, new IntegerConverter(valueType));

        valueType = ValueType.LENGTH;
        converters.put(valueType, new FloatConverter(valueType));

        valueType = ValueType.AREA;
        converters.put(valueType, new FloatConverter(valueType));

        valueType = ValueType.POWER;
        converters.put(valueType, new FloatConverter(valueType));

        valueType = ValueType.ENERGY;
        converters.put(valueType, new FloatConverter(valueType));

        valueType = ValueType.BIG_INTEGER;
        converters.put(valueType, new BigIntegerConverter(valueType));

        // IDENTIFIER reuses BigIntegerConverter. Because that converter stamps its own value type
        // on output, identifiers are written as the same BIGINTEGER decimal text as BIG_INTEGER
        // but keep their own value type.
        valueType = ValueType.IDENTIFIER;
        converters.put(valueType, new BigIntegerConverter(valueType));

        valueType = ValueType.SPEED;
        converters.put(valueType, new FloatConverter(valueType));

        valueType = ValueType.PROGRAM_INSTRUCTION;
        converters.put(valueType, new ProgramInstructionConverter(valueType));

        valueType = ValueType.WEIGHT_POUND;
        converters.put(valueType, new FloatConverter(valueType));

        valueType = ValueType.LOCALE_STRING;
        converters.put(valueType, new LocaleStringConverter(valueType));

        valueType = ValueType.UUID;
        converters.put(valueType, new UUIDConverter(valueType));


        // Lists of the previous types
        valueType = ValueType.BOOLEAN_LIST;
        // List entries receive the element converter as a class, not an instance, along with the
        // list's own ValueType. The element class mirrors the scalar mapping above, e.g.
        // TIME_SPAN_LIST uses IntegerConverter as TIME_SPAN does.
        converters.put(valueType, new ListConverter(valueType, BooleanConverter.class));
        
        valueType = ValueType.INTEGER_LIST;
        converters.put(valueType, new ListConverter(valueType, IntegerConverter.class));
        
        valueType = ValueType.ENUMERATION_LIST;
        converters.put(valueType, new ListConverter(valueType, EnumerationConverter.class));
        
        valueType = ValueType.FLOAT_LIST;
        converters.put(valueType, new ListConverter(valueType, FloatConverter.class));
        
        valueType = ValueType.STRING_LIST;
        converters.put(valueType, new ListConverter(valueType, StringConverter.class));
        
        valueType = ValueType.DATE_TIME_LIST;
        converters.put(valueType, new ListConverter(valueType, DateTimeConverter.class));

        valueType = ValueType.TEMPERATURE_CELSIUS_LIST;
        converters.put(valueType, new ListConverter(valueType, FloatConverter.class));

        valueType = ValueType.TEMPERATURE_FAHRENHEIT_LIST;
        converters.put(valueType, new ListConverter(valueType, FloatConverter.class));

        valueType = ValueType.HEX_BINARY_LIST;
        converters.put(valueType, new ListConverter(valueType, HexBinaryConverter.class));

        valueType = ValueType.TIME_SPAN_LIST;
        converters.put(valueType, new ListConverter(valueType, IntegerConverter.class));

        valueType = ValueType.PERCENT_LIST;
        converters.put(valueType, new ListConverter(valueType, FloatConverter.class));

        valueType = ValueType.DB_M_LIST;
        converters.put(valueType, new ListConverter(valueType, IntegerConverter.class));

        valueType = ValueType.WEIGHT_LIST;
        converters.put(valueType, new ListConverter(valueType, IntegerConverter.class));

        valueType = ValueType.LIQUID_VOLUME_LIST;
        converters.put(valueType, new ListConverter(valueType, IntegerConverter.class));

        valueType = ValueType.UID_LIST;
        converters.put(valueType, new ListConverter(valueType, UIDConverter.class));

        valueType = ValueType.DATE_LIST;
        converters.put(valueType, new ListConverter(valueType, DateConverter.class));

        valueType = ValueType.TIME_LIST;
        converters.put(valueType, new ListConverter(valueType, TimeConverter.class));

        valueType = ValueType.WATER_HARDNESS_LIST;
        converters.put(valueType, new ListConverter(valueType, IntegerConverter.class));

        valueType = ValueType.POINT2D_LIST;
        converters.put(valueType, new ListConverter(valueType, Point2DConverter.class));

        valueType = ValueType.POSE2D_LIST;
        converters.put(valueType, new ListConverter(valueType, Pose2DConverter.class));

        valueType = ValueType.LINE2D_LIST;
        converters.put(valueType, new ListConverter(valueType, Line2DConverter.class));

        // PATH and POLYGON have no _LIST suffix but are registered as lists of Point2DConverter
        // elements, the same as POINT2D_LIST.
        valueType = ValueType.PATH;
        converters.put(valueType, new ListConverter(valueType, Point2DConverter.class));

        valueType = ValueType.POLYGON;
        converters.put(valueType, new ListConverter(valueType, Point2DConverter.class));

        valueType = ValueType.RGB_COLOR_LIST;
        converters.put(valueType, new ListConverter(valueType, RGBColorConverter.class));

        valueType = ValueType.RPM_LIST;
        converters.put(valueType, new ListConverter(valueType, IntegerConverter.class));

        valueType = ValueType.FLOWRATE_LIST;
        converters.put(valueType, new ListConverter(valueType, IntegerConverter.class));

        valueType = ValueType.LENGTH_LIST;
        converters.put(valueType, new ListConverter(valueType, FloatConverter.class));

        valueType = ValueType.AREA_LIST;
        converters.put(valueType, new ListConverter(valueType, FloatConverter.class));

        valueType = ValueType.POWER_LIST;
        converters.put(valueType, new ListConverter(valueType, FloatConverter.class));

        valueType = ValueType.ENERGY_LIST;
        converters.put(valueType, new ListConverter(valueType, FloatConverter.class));

        valueType = ValueType.BIG_INTEGER_LIST;
        converters.put(valueType, new ListConverter(valueType, BigIntegerConverter.class));

        // IDENTIFIER_LIST, like IDENTIFIER, uses BigIntegerConverter for its elements.
        valueType = ValueType.IDENTIFIER_LIST;
        converters.put(valueType, new ListConverter(valueType, BigIntegerConverter.class));

        valueType = ValueType.SPEED_LIST;
        converters.put(valueType, new ListConverter(valueType, FloatConverter.class));

        valueType = ValueType.PROGRAM_INSTRUCTION_LIST;
        converters.put(valueType, new ListConverter(valueType, ProgramInstructionConverter.class));

        valueType = ValueType.WEIGHT_POUND_LIST;
        converters.put(valueType, new ListConverter(valueType, FloatConverter.class));

        valueType = ValueType.LOCALE_STRING_LIST;
        converters.put(valueType, new ListConverter(valueType, LocaleStringValueConverter.class));

        valueType = ValueType.UUID_LIST;
        converters.put(valueType, new ListConverter(valueType, UUIDConverter.class));

        // TIMEZONE is a scalar string type placed after the list block. Its position does not
        // matter because lookups depend only on the key.
        valueType = ValueType.TIMEZONE;
        converters.put(valueType, new StringConverter(valueType));
    }

    /**
     * Every call returns the same instance, so converters are shared by all callers.
     */
    public static ConverterFactory getInstance() {
        return instance;
    }

    /**
     * Returns the single converter registered for valueType; HEX_BINARY, for example, gives its
     * HexBinaryConverter. Repeated calls return the same object rather than a new one.
     */
    public Converter<?> getConverterForType(ValueType valueType) {
        if(converters.containsKey(valueType)) {
            return converters.get(valueType);
        }

        // Reached for a null valueType or for any constant not put in the constructor. HashMap
        // accepts a null key in containsKey, so null ends here instead of throwing.
        logger.error("No converter found for type %s", valueType);

        // No exception is raised, so a caller that uses the result without checking will fail
        // later on null.
        return null;
    }
}

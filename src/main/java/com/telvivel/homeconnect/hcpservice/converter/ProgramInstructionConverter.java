/*
 * Encodes a ProgramInstruction, which is a program key plus a map of typed options, as a nested
 * protobuf object, and decodes it back. The outer object holds "programKey" as a string and
 * "options" as an array. Each array element is an object with a "key" string and a "value" whose
 * contextValueType records the option's ValueType. Both directions look up the per-option
 * converter in the ConverterFactory singleton by that type, so an option value may be of any type
 * the factory supports. Options that cannot be typed or converted are dropped rather than failing
 * the whole instruction.
 */
package com.telvivel.homeconnect.hcpservice.converter;

import com.telvivel.homeconnect.hcpservice.ProgramInstruction;
import com.telvivel.homeconnect.hcpservice.ValueType;
import com.telvivel.homeconnect.hcpservice.protobuf.Value;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProgramInstructionConverter extends Converter<ProgramInstruction> {

    /**
     * These names are compile-time constants, and the switch in convert uses programKeyName and
     * optionsKey as case labels. Making them non-constant would stop that switch from compiling.
     */
    private final String programKeyName = "programKey";
    private final String optionsKey = "options";
    private final String entryKeyName = "key";
    private final String valueKey = "value";

    private final Value.ProtoValue.ProtoPrimitiveValueType objectType = Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_OBJECT;
    private final Value.ProtoValue.ProtoPrimitiveValueType arrayType = Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_ARRAY;

    /**
     * Used for the program key and for each option key, in both directions.
     */
    private final StringConverter stringConverter;

    public ProgramInstructionConverter (ValueType valueType) {
        super(valueType);
        stringConverter = new StringConverter(valueType);
    }

    @Override
    public Value.ProtoValue convertBack(Object sourceObject) {
        // Anything other than a ProgramInstruction, null included, is handed to the base class.
        if (sourceObject != null && sourceObject instanceof ProgramInstruction) {
            // Convert the programKey key
            ProgramInstruction instruction = (ProgramInstruction)sourceObject;
            Value.ProtoValue.ValueMap programKeyEntry = Value.ProtoValue.ValueMap.newBuilder()
                    .setValue(stringConverter.convertBack(instruction.getKey()))
                    .setKey(programKeyName)
                    .build();

            // Create the array of options
            Value.ProtoValue.Builder optionsArray = Value.ProtoValue.newBuilder()
                    .setValueType(getValueType().getProtoValueType())
                    .setPrimitiveValueType(arrayType);

            // The iteration order of getOptions() decides the order of the array elements.
            Iterator<Map.Entry<String, Object>> iterator = instruction.getOptions().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> singleEntry = iterator.next();
                String singleOptionKey = singleEntry.getKey();

                // An option is encoded only if three things hold: the instruction reports a
                // defined type for its key, the factory has a converter for that type, and that
                // converter returns a non-null value. Any other option is skipped without a log.
                ValueType singleOptionValueType = instruction.valueTypeOf(singleOptionKey);
                if (singleOptionValueType != ValueType.UNDEFINED) {
                    Converter singleValueConverter = ConverterFactory.getInstance().getConverterForType(singleOptionValueType);
                    if (singleValueConverter != null) {
                        Value.ProtoValue singleValue = singleValueConverter.convertBack(singleEntry.getValue());

                        if (singleValue != null) {
                            // Stamping the value with this type is what lets convert pick the same
                            // converter again. convert reads it from this inner value, not from
                            // the wrapping element, which carries it too.
                            com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType contextValueType = singleOptionValueType.getProtoValueType();

                            // Convert the object to a complex type
                            Value.ProtoValue complexOption = Value.ProtoValue.newBuilder()
                                    .mergeFrom(singleValue)
                                    .setContextValueType(contextValueType)
                                    .build();

                            // Build value maps for the option key and its value
                            Value.ProtoValue.ValueMap contextAwareMap = Value.ProtoValue.ValueMap.newBuilder()
                                    .setValue(stringConverter.convertBack(singleOptionKey))
                                    .setKey(entryKeyName)
                                    .build();

                            Value.ProtoValue.ValueMap entryValueMap = Value.ProtoValue.ValueMap.newBuilder()
                                    .setValue(complexOption)
                                    .setKey(valueKey)
                                    .build();

                            // Each option becomes a two-entry object, key first and value second.
                            // convert matches by name, so this order is not required.
                            List<Value.ProtoValue.ValueMap> valueMaps = new ArrayList<Value.ProtoValue.ValueMap>();
                            valueMaps.add(contextAwareMap);
                            valueMaps.add(entryValueMap);

                            // Add the entry to an object value and add that to the option array
                            optionsArray.addListValue(Value.ProtoValue.newBuilder()
                                    .addAllObjectValue(valueMaps)
                                    .setValueType(getValueType().getProtoValueType())
                                    .setContextValueType(contextValueType) // transport additional context information
                                    .setPrimitiveValueType(objectType).build());
                        }
                    }
                }
            }

            // The options entry is written even when no option survived, as an empty array, which
            // convert still accepts.
            Value.ProtoValue.ValueMap optionsKeyEntry = Value.ProtoValue.ValueMap.newBuilder()
                    .setValue(optionsArray.build())
                    .setKey(optionsKey)
                    .build();

            List<Value.ProtoValue.ValueMap> valueMaps = new ArrayList<Value.ProtoValue.ValueMap>();
            valueMaps.add(programKeyEntry);
            valueMaps.add(optionsKeyEntry);

            return Value.ProtoValue.newBuilder()
                    .addAllObjectValue(valueMaps)
                    .setValueType(getValueType().getProtoValueType())
                    .setPrimitiveValueType(objectType).build();
        }

        return super.convertBack(sourceObject);
    }

    @Override
    public ProgramInstruction convert(Value.ProtoValue protoValue) {
        if (protoValue != null && protoValue.getPrimitiveValueType() == objectType) {
            Value.ProtoValue programKeyProtoValue = null;
            Value.ProtoValue optionsProtoValue = null;

            // A repeated top-level key overwrites the earlier one, and other keys are ignored.
            for (Value.ProtoValue.ValueMap singleEntry : protoValue.getObjectValueList()) {
                if (singleEntry.hasKey()) {
                    switch (singleEntry.getKey()) {
                        case programKeyName:
                            programKeyProtoValue = singleEntry.getValue();
                            break;
                        case optionsKey:
                            optionsProtoValue = singleEntry.getValue();
                            break;
                    }
                }
            }

            // Decoding needs both top-level entries, and the options entry must be of array type.
            // Otherwise a warning with the whole source is logged and the base class decides the
            // result.
            if (programKeyProtoValue != null && optionsProtoValue != null && optionsProtoValue.getPrimitiveValueType() == arrayType) {
                String stringValue = stringConverter.convert(programKeyProtoValue);

                ProgramInstruction instruction = new ProgramInstruction(stringValue);

                // Add program options
                for (Value.ProtoValue entry : optionsProtoValue.getListValueList()) {
                    // Array elements that are not objects are skipped without a log.
                    if (entry != null && entry.getPrimitiveValueType() == objectType) {
                        String key = null;
                        Value.ProtoValue complexOptionValue = null;

                        // Within an element, the last "key" entry and the last "value" entry win.
                        for (Value.ProtoValue.ValueMap valueMap : entry.getObjectValueList()) {
                            if (valueMap.hasKey()) {
                                // The option key
                                if (valueMap.getKey().equals(entryKeyName)) {
                                    Value.ProtoValue keyValue = valueMap.getValue();
                                    if (keyValue != null) {
                                        key = stringConverter.convert(keyValue);
                                    }
                                } else if (valueMap.getKey().equals(valueKey)) {
                                    complexOptionValue = valueMap.getValue();
                                }
                            }
                        }

                        // Convert the value using the converter that's associated with the given contextValueType
                        if (key != null && complexOptionValue != null && complexOptionValue.hasContextValueType()) {
                            // The context type is mapped back to a ValueType. An unknown proto
                            // type, or a type with no registered converter, drops the option
                            // silently.
                            ValueType contextValueType = ValueType.convertFromProtoValueType(complexOptionValue.getContextValueType());
                            if (contextValueType != ValueType.UNDEFINED) { // The conversion of the context value type might actually fail
                                Converter converterForType = ConverterFactory.getInstance().getConverterForType(contextValueType);
                                if (converterForType != null) {
                                    // The decoded ValueType is handed to addOption together with
                                    // the value that the chosen converter returned.
                                    instruction.addOption(key, converterForType.convert(complexOptionValue), contextValueType);
                                }
                            }
                        } else {
                            // An element missing its key, its value or the value's context type is
                            // logged with the whole source and skipped. The remaining options are
                            // still processed.
                            logger.warn("Program instruction converter found an invalid option entry in source '%s'; skipping that entry", protoValue.toString());

                        }
                    }
                }

                // An instruction is returned even when every option was dropped.
                return instruction;
            } else {
                logger.warn("Program instruction converter failed to decompose a program list in source '%s'", protoValue.toString());
            }
        }

        return super.convert(protoValue);
    }
}

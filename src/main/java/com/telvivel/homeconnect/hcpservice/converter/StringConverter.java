/*
 * Wraps strings as protobuf string values of this converter's value type and reads them back.
 * Integer sources are also accepted, but they are written as integer values.
 */
package com.telvivel.homeconnect.hcpservice.converter;

import com.telvivel.homeconnect.hcpservice.ValueType;
import com.telvivel.homeconnect.hcpservice.protobuf.Value;

public class StringConverter extends Converter<String> {

    public StringConverter(ValueType valueType) {
        super(valueType);
    }

    @Override
    public Value.ProtoValue convertBack(Object sourceObject) {
        if (sourceObject != null) {
            if (sourceObject instanceof String) {
                return Value.ProtoValue.newBuilder()
                        .setStringValue((String)sourceObject)
                        .setValueType(getValueType().getProtoValueType())
                        .setPrimitiveValueType(Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_STRING).build();
            } else if (sourceObject instanceof Integer) {
                // An Integer becomes an integer-typed value, which convert does not read back as a
                // string: the primitive type check fails there and the base class answers.
                return Value.ProtoValue.newBuilder()
                        .setIntValue((int)sourceObject)
                        .setValueType(getValueType().getProtoValueType())
                        .setPrimitiveValueType(Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_INTEGER).build();
            }
        }

        return super.convertBack(sourceObject);
    }

    @Override
    public String convert(Value.ProtoValue protoValue) {
        // Only string-typed values are read. Null and every other primitive type go to the base
        // Converter.
        if (protoValue != null && protoValue.getPrimitiveValueType() == Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_STRING) {
            return protoValue.getStringValue();
        }
        return super.convert(protoValue);
    }
}

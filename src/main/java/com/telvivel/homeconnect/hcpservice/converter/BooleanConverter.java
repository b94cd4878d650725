/*
 * Converts between Boolean and protobuf values that use the bool field and the BOOLEAN primitive
 * type. Other input is left to the base Converter.
 */
package com.telvivel.homeconnect.hcpservice.converter;

import com.telvivel.homeconnect.hcpservice.ValueType;
import com.telvivel.homeconnect.hcpservice.protobuf.Value;

public class BooleanConverter extends Converter<Boolean> {
    public BooleanConverter(ValueType valueType) {
        super(valueType);
    }

    @Override
    public Value.ProtoValue convertBack(Object object) {
        // Null or non-Boolean objects fall back to the base back-converter, which yields a
        // NONE-typed value.
        if(object == null || !(object instanceof Boolean)) {
            return super.convertBack(object);
        }

        // The proto value type is always the boolean one here, not the one taken from
        // getValueType().
        Value.ProtoValue value = Value.ProtoValue.newBuilder()
                .setBoolValue((Boolean)object)
                .setValueType(com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_BOOLEAN)
                .setPrimitiveValueType(Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_BOOLEAN)
                .build();

        return value;
    }

    @Override
    public Boolean convert(Value.ProtoValue source) {

        // A value with any other primitive type, including NONE, returns null through the base
        // convert.
        if(source == null || source.getPrimitiveValueType() != Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_BOOLEAN) {
            return super.convert(source);
        }

        return source.getBoolValue();
    }
}

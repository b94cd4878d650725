/*
 * Handles UID values. Decoding returns the text of a string-typed value. Encoding accepts an
 * Integer, a String, or any object with a public no-argument getKey() that returns a String, and
 * tags each value it builds with the UID value type.
 */
package com.telvivel.homeconnect.hcpservice.converter;

import com.telvivel.homeconnect.hcpservice.ValueType;
import com.telvivel.homeconnect.hcpservice.protobuf.Value;

public class UIDConverter extends Converter<Object> {

    public UIDConverter(ValueType valueType) {
        super(valueType);
    }

    @Override
    public Object convert(Value.ProtoValue protoValue) {
        // Integer-typed UID values are not read here; like any non-string value, they go to the
        // base class.
        if (protoValue != null && protoValue.getPrimitiveValueType() == Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_STRING) {
            return protoValue.getStringValue();
        }
        return super.convert(protoValue);
    }

    @Override
    public Value.ProtoValue convertBack(Object sourceObject) {
        if (sourceObject != null) {
            // Integers keep their numeric form on the wire.
            if (sourceObject instanceof Integer) {
                return Value.ProtoValue.newBuilder()
                        .setIntValue((int)sourceObject)
                        .setValueType(com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_UID)
                        .setPrimitiveValueType(Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_INTEGER).build();
            } else {
                String keyString = null;
                // String is final, so this class comparison matches exactly the cases that
                // instanceof String would match.
                if (sourceObject.getClass().equals(String.class))  {
                    keyString = (String)sourceObject;
                } else {
                    // getMethod finds only public methods. A missing method, an exception thrown
                    // by getKey, or a non-String result (the cast then fails) is caught, logged
                    // and sent to the base class.
                    try {
                        // Other objects are expected to expose their key through a getKey() method
                        keyString = (String) sourceObject.getClass().getMethod("getKey").invoke(sourceObject);
                    } catch (Exception ex) {
                        logger.error(String.format("When converting a UID value of value type %s failed to return the entity key; this is likely due to an API abuse, error:", getValueType()), ex);
                        return super.convertBack(sourceObject);
                    }
                }

                return Value.ProtoValue.newBuilder()
                        .setStringValue(keyString)
                        .setValueType(com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_UID)
                        .setPrimitiveValueType(Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_STRING).build();
            }
        }

        return super.convertBack(sourceObject);
    }

}

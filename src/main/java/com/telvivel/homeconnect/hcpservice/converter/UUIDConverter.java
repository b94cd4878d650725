/*
 * Converts java.util.UUID to and from string values of this converter's value type. It uses the
 * 36-character hyphenated form produced by UUID.toString().
 */
package com.telvivel.homeconnect.hcpservice.converter;

import com.telvivel.homeconnect.hcpservice.ValueType;
import com.telvivel.homeconnect.hcpservice.protobuf.Value;

import java.util.UUID;

public class UUIDConverter extends Converter<UUID> {

    public UUIDConverter(ValueType valueType) {
        super(valueType);
    }

    @Override
    public Value.ProtoValue convertBack(Object sourceObject) {
        // Null and non-UUID sources are not encoded here.
        if (sourceObject != null && sourceObject instanceof UUID) {
            // toString yields lowercase hex digits in groups of 8-4-4-4-12, for example
            // "123e4567-e89b-12d3-a456-426614174000".
            return Value.ProtoValue.newBuilder()
                    .setStringValue(sourceObject.toString())
                    .setValueType(getValueType().getProtoValueType())
                    .setPrimitiveValueType(Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_STRING).build();
        }

        return super.convertBack(sourceObject);
    }

    @Override
    public UUID convert(Value.ProtoValue protoValue) {
        // Parse failures are logged with the whole value and then fall through to the base class,
        // as do null and non-string values.
        if (protoValue != null && protoValue.getPrimitiveValueType() == Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_STRING) {
            try {
                // This method throws an IllegalArgumentException if there is no parsable UUID string
                return UUID.fromString(protoValue.getStringValue());
            } catch (Throwable ex) {
                logger.error(String.format("Failed to convert %s to a UUID, error:", protoValue.toString()), ex);
            }
        }

        return super.convert(protoValue);
    }
}

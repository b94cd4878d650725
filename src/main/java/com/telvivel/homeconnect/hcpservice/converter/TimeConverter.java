/*
 * Converts time-of-day values between java.sql.Time and protobuf values typed as time. Encoding
 * writes Time.toString(), which is the "hh:mm:ss" form, and decoding parses that form back with
 * Time.valueOf. Decoding also passes integer values through unchanged as an Integer, which is why
 * the converter is typed to Object.
 */
package com.telvivel.homeconnect.hcpservice.converter;

import com.telvivel.homeconnect.hcpservice.ValueType;
import com.telvivel.homeconnect.hcpservice.logger.Logger;
import com.telvivel.homeconnect.hcpservice.logger.LoggerKt;
import com.telvivel.homeconnect.hcpservice.protobuf.Value;

import java.sql.Time;

public class TimeConverter extends Converter<Object> {

    private static final Logger timeLogger = LoggerKt.getLogger(DateTimeConverter.class);

    public TimeConverter(ValueType valueType) {
        super(valueType);
    }

    @Override
    public Object convert(Value.ProtoValue protoValue) {
        if (protoValue != null) {
            if (protoValue.getPrimitiveValueType() == Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_STRING) {
                Time time = null;

                // Time.valueOf throws on text that is not in "hh:mm:ss" form, such as "7:05". The
                // error is logged, and null is returned directly instead of the base class result.
                try {
                    time = Time.valueOf(protoValue.getStringValue());
                } catch(Throwable ex) {
                    timeLogger.error(String.format("Failed to convert %s to a time value, error:", protoValue.toString()), ex);
                }
                return time;
            } else if (protoValue.getPrimitiveValueType() == Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_INTEGER) {
                return protoValue.getIntValue();
            } else if (protoValue.getPrimitiveValueType() != Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_NONE) {
                timeLogger.warn("Failed to convert time %s since it is not of type String or Integer, but has an unsupported primitive type %s", protoValue.toString(), protoValue.getPrimitiveValueType());
            }
        }

        return super.convert(protoValue);
    }

    @Override
    public Value.ProtoValue convertBack(Object sourceObject) {
        // Only Time objects are encoded here. Integers are read by convert but are never written
        // by this method.
        if (sourceObject != null && sourceObject instanceof Time) {
            return Value.ProtoValue.newBuilder()
                    .setStringValue(sourceObject.toString())
                    .setValueType(com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_TIME)
                    .setPrimitiveValueType(Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_STRING).build();
        }

        return super.convertBack(sourceObject);
    }
}

/*
 * Converts between BigInteger and protobuf values that carry the number as decimal text. The text
 * is tagged with the BIGINTEGER primitive type. Anything else goes to the base Converter
 * fallbacks.
 */
package com.telvivel.homeconnect.hcpservice.converter;

import com.telvivel.homeconnect.hcpservice.ValueType;
import com.telvivel.homeconnect.hcpservice.protobuf.Value;

import java.math.BigInteger;

public class BigIntegerConverter extends Converter<BigInteger> {
    public BigIntegerConverter(ValueType valueType) {
        super(valueType);
    }

    @Override
    public Value.ProtoValue convertBack(Object object) {

        // A non-BigInteger or null object gets the base result: a value with primitive type NONE.
        if (object == null || !(object instanceof BigInteger)) {
            return super.convertBack(object);
        }

        // The value type comes from this instance, so BIG_INTEGER and IDENTIFIER both write
        // BIGINTEGER text but keep distinct value types; 12345678901234567890 becomes the string
        // "12345678901234567890".
        Value.ProtoValue value = Value.ProtoValue.newBuilder()
                .setStringValue(((BigInteger) object).toString())
                .setValueType(getValueType().getProtoValueType())
                .setPrimitiveValueType(Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_BIGINTEGER)
                .build();

        return value;
    }

    @Override
    public BigInteger convert(Value.ProtoValue source) {

        if(source == null || source.getPrimitiveValueType() != Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_BIGINTEGER) {
            return super.convert(source);
        }

        // Text such as "12a" makes the constructor throw; the error is logged and control falls to
        // the base convert below.
        try {
            return new BigInteger(source.getStringValue());
        }
        catch(Throwable t) {
            String errorString = String.format("Failed to convert big integer %s, error:", source.toString());

            logger.error(errorString, t);
        }
        // The base convert sees a non-NONE primitive type, logs at debug and returns null, so a
        // failed parse yields null.
        return super.convert(source);
    }
}

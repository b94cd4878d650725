/*
 * Base class for converters between protobuf ProtoValue messages and Java objects of type T, each
 * instance bound to one ValueType. Subclasses override convert and convertBack for the primitive
 * type they handle and call these base versions for everything else. On read the base logs and
 * returns null. On write it returns a value that carries only the value type, with primitive type
 * NONE.
 */
package com.telvivel.homeconnect.hcpservice.converter;

import com.telvivel.homeconnect.hcpservice.ValueType;
import com.telvivel.homeconnect.hcpservice.logger.Logger;
import com.telvivel.homeconnect.hcpservice.logger.LoggerKt;
import com.telvivel.homeconnect.hcpservice.protobuf.Value;

public abstract class Converter<T> {
    /**
     * Shared by all subclasses; they use it to log parse failures before falling back.
     */
    protected static final Logger logger = LoggerKt.getLogger(Converter.class);

    private final ValueType valueType;

    public Converter(ValueType valueType) {
        this.valueType = valueType;
    }

    /**
     * Always returns null. A null source logs at trace level and a non-NONE primitive type logs at
     * debug level. A NONE primitive, as produced by convertBack, returns null without logging, so
     * an empty value read back stays null.
     */
    public T convert(Value.ProtoValue value) {
        if(value == null) {
            logger.trace("Generic converter for value type %s has been invoked with a null source", valueType);
        }
        else if(value.getPrimitiveValueType() != Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_NONE) {
            String badTypeMessage = String.format("Generic converter for value type %s cannot convert source %s with primitive type %s",
                    valueType,
                    value.toString(),
                    value.getPrimitiveValueType());

            logger.debug(badTypeMessage);
        }
        return null;
    }

    /**
     * A non-null object logs its class at debug level, and null logs at trace level. Both then get
     * the same empty value.
     */
    public Value.ProtoValue convertBack(Object object) {
        if(object != null) {
            logger.debug("Generic back-converter for value type %s cannot convert object of class %s", valueType, object.getClass().toString());
        }
        else {
            logger.trace("Generic back-converter for value type %s has been invoked with a null source", valueType);
        }

        // The value type is kept even for an empty value, so the receiver still knows which type
        // was meant.
        Value.ProtoValue value = Value.ProtoValue.newBuilder()
                .setValueType(getValueType().getProtoValueType())
                .setPrimitiveValueType(Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_NONE)
                .build();

        return value;
    }

    /**
     * Subclasses read this to stamp the proto value type on their output.
     */
    public ValueType getValueType() {
        return valueType;
    }
}

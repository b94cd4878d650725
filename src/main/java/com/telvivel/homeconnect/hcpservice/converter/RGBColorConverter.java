/*
 * Converts between an Android color int and a "#rrggbb" hex string value typed as RGB components.
 * It uses android.graphics.Color both to extract the components and to parse the string.
 */
package com.telvivel.homeconnect.hcpservice.converter;

import android.graphics.Color;

import com.telvivel.homeconnect.hcpservice.ValueType;
import com.telvivel.homeconnect.hcpservice.protobuf.Value;

public class RGBColorConverter extends Converter<Integer> {

    public RGBColorConverter(ValueType valueType) {
        super(valueType);
    }

    /**
     * Pads a component to two lowercase hex digits. Color.red, green and blue return 0 to 255, so
     * the result is always two characters: 10 gives "a" and then "0a", and 200 gives "c8".
     */
    private String toHexComponent(Integer component) {
        String hex = Integer.toHexString(component.intValue());

        if (hex.length() == 1) {
            hex = "0" + hex;
        }

        return hex;
    }

    @Override
    public Value.ProtoValue convertBack(Object sourceObject) {
        if (sourceObject != null && sourceObject instanceof Integer) {
            Integer color = (Integer)sourceObject;

            // Alpha is not written, so 0x80FF0000 encodes as "#ff0000".
            String sourceHex = "#" + toHexComponent(Color.red(color)) + toHexComponent(Color.green(color)) + toHexComponent(Color.blue(color));

            return Value.ProtoValue.newBuilder()
                    .setStringValue(sourceHex)
                    .setValueType(com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_RGB_COMPONENTS)
                    .setPrimitiveValueType(Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_STRING).build();
        }

        return super.convertBack(sourceObject);
    }

    @Override
    public Integer convert(Value.ProtoValue protoValue) {
        // Color.parseColor returns a "#rrggbb" string as fully opaque, so 0x80FF0000 comes back as
        // 0xFFFF0000. Parse failures are logged, and the base class result is returned.
        if (protoValue != null && protoValue.getPrimitiveValueType() == Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_STRING) {
            try {
                // This method throws an IllegalArgumentException if there is no parsable color string
                return Color.parseColor(protoValue.getStringValue());
            } catch (Throwable ex) {
                logger.error(String.format("Failed to convert %s to a color, error:", protoValue.toString()), ex);
            }
        }

        return super.convert(protoValue);
    }
}

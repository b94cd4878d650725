/*
 * Maps a Pose2D to and from a protobuf object value with three named float entries: "x", "y" and
 * the angle under "angleX". convertBack encodes each component through one FloatConverter and
 * lists them in that order. convert finds them by key in any order. Sources that are not Pose2D
 * objects, and values that lack any of the three keys, go to the base Converter.
 */
package com.telvivel.homeconnect.hcpservice.converter;

import com.telvivel.homeconnect.hcpservice.Pose2D;
import com.telvivel.homeconnect.hcpservice.ValueType;
import com.telvivel.homeconnect.hcpservice.protobuf.Value;

import java.util.ArrayList;
import java.util.List;

public class Pose2DConverter extends Converter<Pose2D> {

    protected final String xKey = "x";
    protected final String yKey = "y";
    /**
     * The angle travels under this key, not "angle". Both directions read this field, so changing
     * it changes the wire format on both sides.
     */
    protected final String angleKey = "angleX";
    /**
     * Shares this converter's value type and decodes all three components.
     */
    protected final FloatConverter floatConverter;

    public Pose2DConverter(ValueType valueType) {
        super(valueType);
        floatConverter = new FloatConverter(valueType);
    }

    @Override
    public Value.ProtoValue convertBack(Object sourceObject) {
        // Null or any non-Pose2D source skips the encoding.
        if (sourceObject != null && sourceObject instanceof Pose2D) {
            List<Value.ProtoValue.ValueMap> valueMaps = new ArrayList<Value.ProtoValue.ValueMap>();

            Value.ProtoValue xValue = floatConverter.convertBack(((Pose2D) sourceObject).getX());
            Value.ProtoValue yValue = floatConverter.convertBack(((Pose2D) sourceObject).getY());
            Value.ProtoValue angleValue = floatConverter.convertBack(((Pose2D) sourceObject).getAngle());

            Value.ProtoValue.ValueMap xMap = Value.ProtoValue.ValueMap.newBuilder()
                    .setValue(xValue)
                    .setKey(xKey).build();

            Value.ProtoValue.ValueMap yMap = Value.ProtoValue.ValueMap.newBuilder()
                    .setValue(yValue)
                    .setKey(yKey).build();

            Value.ProtoValue.ValueMap angleMap = Value.ProtoValue.ValueMap.newBuilder()
                    .setValue(angleValue)
                    .setKey(angleKey).build();

            valueMaps.add(xMap);
            valueMaps.add(yMap);
            // The order on the wire is x, y, angle, though convert does not depend on it.
            valueMaps.add(angleMap);

            return Value.ProtoValue.newBuilder()
                    .addAllObjectValue(valueMaps)
                    .setValueType(getValueType().getProtoValueType())
                    .setPrimitiveValueType(Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_OBJECT).build();
        }

        return super.convertBack(sourceObject);
    }

    @Override
    public Pose2D convert(Value.ProtoValue protoValue) {
        if (protoValue != null && protoValue.getPrimitiveValueType() == Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_OBJECT) {
            Value.ProtoValue xValue = null;
            Value.ProtoValue yValue = null;
            Value.ProtoValue angleValue = null;

            // Each matching key overwrites the earlier one, so with duplicates the last entry is
            // used. Unknown keys are skipped.
            for (Value.ProtoValue.ValueMap entry : protoValue.getObjectValueList()) {
                if (entry.hasKey() && entry.getKey().equals(xKey)) {
                    xValue = entry.getValue();
                } else if (entry.hasKey() && entry.getKey().equals(yKey)) {
                    yValue = entry.getValue();
                } else if (entry.hasKey() && entry.getKey().equals(angleKey)) {
                    angleValue = entry.getValue();
                }
            }

            // All three keys must be present before any decoding is tried. Otherwise a warning
            // names the required keys and the base class decides the result.
            if (xValue != null && yValue != null && angleValue != null) {
                Double xDouble = floatConverter.convert(xValue);
                Double yDouble = floatConverter.convert(yValue);
                Double angleDouble = floatConverter.convert(angleValue);

                // If x or y decodes to null, nothing is logged and control falls through to the
                // base class.
                if (xDouble != null && yDouble != null) {
                    return new Pose2D(xDouble, yDouble, angleDouble);
                }
            } else {
                logger.warn("Pose2D converter for value type %s failed to convert a line datum since the source object did not contain all of the required keys '"+ xKey + "', '" + yKey + "' and '" + angleKey + "'", getValueType());
            }
        }

        return super.convert(protoValue);
    }
}

/*
 * Maps a Point2D to and from a protobuf object value that holds two named entries, "x" and "y".
 * Each entry is a float value that an inner FloatConverter encodes and decodes. convertBack writes
 * the pair, and convert looks the entries up by key, so their order on the wire does not matter.
 * Input of any other kind, and any decode that does not produce both coordinates, is handed to the
 * base Converter.
 */
package com.telvivel.homeconnect.hcpservice.converter;

import com.telvivel.homeconnect.hcpservice.Point2D;
import com.telvivel.homeconnect.hcpservice.ValueType;
import com.telvivel.homeconnect.hcpservice.protobuf.Value;

import java.util.ArrayList;
import java.util.List;

public class Point2DConverter extends Converter<Point2D> {

    protected final String xKey = "x";
    protected final String yKey = "y";
    /**
     * Built with the same value type as this converter and used for both coordinates in both
     * directions.
     */
    protected final FloatConverter floatConverter;

    public Point2DConverter(ValueType valueType) {
        super(valueType);
        floatConverter = new FloatConverter(valueType);
    }

    @Override
    public Value.ProtoValue convertBack(Object sourceObject) {
        // A null or non-Point2D source skips the encoding and goes to the base class.
        if (sourceObject != null && sourceObject instanceof Point2D) {
            List<Value.ProtoValue.ValueMap> valueMaps = new ArrayList<Value.ProtoValue.ValueMap>();

            Value.ProtoValue xValue = floatConverter.convertBack(((Point2D) sourceObject).getX());
            Value.ProtoValue yValue = floatConverter.convertBack(((Point2D) sourceObject).getY());

            Value.ProtoValue.ValueMap xMap = Value.ProtoValue.ValueMap.newBuilder()
                    .setValue(xValue)
                    .setKey(xKey).build();

            Value.ProtoValue.ValueMap yMap = Value.ProtoValue.ValueMap.newBuilder()
                    .setValue(yValue)
                    .setKey(yKey).build();

            valueMaps.add(xMap);
            valueMaps.add(yMap);

            return Value.ProtoValue.newBuilder()
                    .addAllObjectValue(valueMaps)
                    .setValueType(getValueType().getProtoValueType())
                    .setPrimitiveValueType(Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_OBJECT).build();
        }

        return super.convertBack(sourceObject);
    }

    @Override
    public Point2D convert(Value.ProtoValue protoValue) {
        if (protoValue != null && protoValue.getPrimitiveValueType() == Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_OBJECT) {
            Value.ProtoValue xValue = null;
            Value.ProtoValue yValue = null;

            // Entries with other keys are ignored. If a key repeats, the later entry wins, because
            // each match overwrites the earlier one.
            for (Value.ProtoValue.ValueMap entry : protoValue.getObjectValueList()) {
                if (entry.hasKey() && entry.getKey().equals(xKey)) {
                    xValue = entry.getValue();
                } else if (entry.hasKey() && entry.getKey().equals(yKey)) {
                    yValue = entry.getValue();
                }
            }

            // A missing key is logged. If both keys are present but FloatConverter turns either
            // value into null, control falls through to the base class without a log.
            if (xValue != null && yValue != null) {
                Double xDouble = floatConverter.convert(xValue);
                Double yDouble = floatConverter.convert(yValue);

                if (xDouble != null && yDouble != null) {
                    return new Point2D(xDouble, yDouble);
                }
            } else {
                logger.warn("Point2D converter for value type %s failed to convert a line datum since the source object did not contain all of the required keys '"+ xKey + "' and '" + yKey + "'", getValueType());
            }
        }

        return super.convert(protoValue);
    }
}

/*
 * Converts Line2D values to and from an object-shaped ProtoValue with four keyed entries, x1, y1,
 * x2 and y2. Each entry is a FLOAT primitive written and read by an internal FloatConverter.
 * convertBack reads the line's start and end points and emits the four entries in that order.
 * convert finds entries by key, so their order is not required. A missing key, or a coordinate
 * that does not convert to a Double, sends the item to the base class.
 */
package com.telvivel.homeconnect.hcpservice.converter;

import static com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_OBJECT;

import com.telvivel.homeconnect.hcpservice.Line2D;
import com.telvivel.homeconnect.hcpservice.ValueType;
import com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue;

import java.util.ArrayList;
import java.util.List;

public class Line2DConverter extends Converter<Line2D> {

  /**
   * Both directions use these key names, so changing one changes the wire format for writing and
   * reading alike.
   */
  protected final String x1Key = "x1";
  protected final String y1Key = "y1";
  protected final String x2Key = "x2";
  protected final String y2Key = "y2";

  protected final FloatConverter floatConverter;

  public Line2DConverter(final ValueType valueType) {
    super(valueType);
    // The coordinate converter shares the line's value type, so each coordinate value carries it
    // too.
    this.floatConverter = new FloatConverter(valueType);
  }

  @Override
  public ProtoValue convertBack(final Object item) {
    if (item != null && item instanceof Line2D) {
      List<ProtoValue.ValueMap> list = new ArrayList<>();

      // FloatConverter accepts any Number, so whatever numeric type the points return is written
      // as a double.
      final ProtoValue x1DoubleValue = floatConverter.convertBack(((Line2D) item).getStart().getX());
      final ProtoValue y1DoubleValue = floatConverter.convertBack(((Line2D) item).getStart().getY());
      final ProtoValue x2DoubleValue = floatConverter.convertBack(((Line2D) item).getEnd().getX());
      final ProtoValue y2DoubleValue = floatConverter.convertBack(((Line2D) item).getEnd().getY());

      final ProtoValue.ValueMap x1 = ProtoValue.ValueMap.newBuilder()
          .setValue(x1DoubleValue)
          .setKey(x1Key)
          .build();

      final ProtoValue.ValueMap y1 = ProtoValue.ValueMap.newBuilder()
          .setValue(y1DoubleValue)
          .setKey(y1Key)
          .build();

      final ProtoValue.ValueMap x2 = ProtoValue.ValueMap.newBuilder()
          .setValue(x2DoubleValue)
          .setKey(x2Key)
          .build();

      final ProtoValue.ValueMap y2 = ProtoValue.ValueMap.newBuilder()
          .setValue(y2DoubleValue)
          .setKey(y2Key)
          .build();

      list.add(x1);
      list.add(y1);
      list.add(x2);
      list.add(y2);

      return ProtoValue.newBuilder()
          .addAllObjectValue(list)
          .setValueType(getValueType().getProtoValueType())
          .setPrimitiveValueType(PROTO_PRIMITIVE_VALUE_TYPE_OBJECT)
          .build();
    }

    return super.convertBack(item);
  }

  @Override
  public Line2D convert(final ProtoValue item) {
    if (item != null && item.getPrimitiveValueType() == PROTO_PRIMITIVE_VALUE_TYPE_OBJECT) {
      ProtoValue x1Value = null;
      ProtoValue y1Value = null;
      ProtoValue x2Value = null;
      ProtoValue y2Value = null;
      // Unknown keys are skipped, and if a key repeats, the last entry wins.
      for (ProtoValue.ValueMap point : item.getObjectValueList()) {
        if (point.hasKey() && point.getKey().equals(x1Key)) {
          x1Value = point.getValue();
        } else if (point.hasKey() && point.getKey().equals(y1Key)) {
          y1Value = point.getValue();
        } else if (point.hasKey() && point.getKey().equals(x2Key)) {
          x2Value = point.getValue();
        } else if (point.hasKey() && point.getKey().equals(y2Key)) {
          y2Value = point.getValue();
        }
      }

      // All four keys are needed; a partial line is never built.
      if (x1Value != null && y1Value != null && x2Value != null && y2Value != null) {
        final Double xStart = floatConverter.convert(x1Value);
        final Double yStart = floatConverter.convert(y1Value);
        final Double xEnd = floatConverter.convert(x2Value);
        final Double yEnd = floatConverter.convert(y2Value);

        // FloatConverter reads only FLOAT primitives, and any coordinate that comes back null
        // sends the whole line to the base class.
        if (xStart != null && yStart != null && xEnd != null && yEnd != null) {
          return new Line2D(xStart, yStart, xEnd, yEnd);
        }
      } else {
        logger.warn(
            "Line2D converter for value type %s failed to convert a line datum since the source object did not contain all of the required keys 'x1', 'y1', 'x2' and 'y2'",
            getValueType()
        );
      }

    }

    // Reached for null or non-object input, for a missing key (which also logs a warning) and for
    // a null coordinate.
    return super.convert(item);
  }
}

/*
 * Converts floating-point values. convertBack widens any Number to a double stored as a FLOAT
 * primitive with this converter's value type. convert reads only FLOAT primitives and leaves every
 * other type to the base class.
 */
package com.telvivel.homeconnect.hcpservice.converter;

import static com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_FLOAT;

import com.telvivel.homeconnect.hcpservice.ValueType;
import com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue;

public class FloatConverter extends Converter<Double> {

  public FloatConverter(final ValueType valueType) {
    super(valueType);
  }

  @Override
  public ProtoValue convertBack(final Object item) {
    // For example, Integer 3 becomes 3.0, and a Long above 2^53 loses precision as a double.
    if (item != null && item instanceof Number) {
      return ProtoValue.newBuilder()
          .setDoubleValue(((Number) item).doubleValue())
          .setValueType(getValueType().getProtoValueType())
          .setPrimitiveValueType(PROTO_PRIMITIVE_VALUE_TYPE_FLOAT)
          .build();
    }

    return super.convertBack(item);
  }

  @Override
  public Double convert(final ProtoValue item) {
    // An INTEGER primitive is not widened here; it goes to the base class.
    if (item != null && item.getPrimitiveValueType() == PROTO_PRIMITIVE_VALUE_TYPE_FLOAT) {
      return item.getDoubleValue();
    }

    return super.convert(item);
  }
}

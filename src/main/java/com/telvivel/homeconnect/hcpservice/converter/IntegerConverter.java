/*
 * Converts integer values. convertBack accepts only Integer objects and writes them as INTEGER
 * primitives with this converter's value type, and convert reads only INTEGER primitives. Any
 * other input, such as a Long, a Short or a FLOAT primitive, goes to the base class without
 * widening or narrowing.
 */
package com.telvivel.homeconnect.hcpservice.converter;

import static com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_INTEGER;

import com.telvivel.homeconnect.hcpservice.ValueType;
import com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue;

public class IntegerConverter extends Converter<Integer> {

  public IntegerConverter(final ValueType valueType) {
    super(valueType);
  }

  @Override
  public ProtoValue convertBack(final Object item) {
    if (item != null && item instanceof Integer) {
      return ProtoValue.newBuilder()
          .setIntValue((Integer) item)
          .setValueType(getValueType().getProtoValueType())
          .setPrimitiveValueType(PROTO_PRIMITIVE_VALUE_TYPE_INTEGER)
          .build();
    }

    return super.convertBack(item);
  }

  @Override
  public Integer convert(final ProtoValue item) {
    if (item != null && item.getPrimitiveValueType() == PROTO_PRIMITIVE_VALUE_TYPE_INTEGER) {
      return item.getIntValue();
    }

    return super.convert(item);
  }
}

/*
 * Reuses StringConverter to convert enumeration values and adds an integer form for writing.
 * convertBack accepts a String or an Integer and tags either with this converter's value type.
 * convert returns null for INTEGER primitives, so an enumeration written as an Integer reads back
 * as null.
 */
package com.telvivel.homeconnect.hcpservice.converter;

import static com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_INTEGER;
import static com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_STRING;

import com.telvivel.homeconnect.hcpservice.ValueType;
import com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue;

public class EnumerationConverter extends StringConverter {

  public EnumerationConverter(final ValueType valueType) {
    super(valueType);
  }

  @Override
  public ProtoValue convertBack(final Object item) {
    if (item != null && item instanceof String) {
      return ProtoValue
          .newBuilder()
          .setStringValue((String) item)
          .setValueType(getValueType().getProtoValueType())
          .setPrimitiveValueType(PROTO_PRIMITIVE_VALUE_TYPE_STRING)
          .build();
    }

    if (item != null && item instanceof Integer) {
      return ProtoValue
        .newBuilder()
        .setIntValue((Integer) item)
        .setValueType(getValueType().getProtoValueType())
        .setPrimitiveValueType(PROTO_PRIMITIVE_VALUE_TYPE_INTEGER)
        .build();
    }

    // Anything else, such as null or a Long, is left to StringConverter.
    return super.convertBack(item);
  }

  @Override
  public String convert(final ProtoValue item) {
    if (item != null && item.getPrimitiveValueType() == PROTO_PRIMITIVE_VALUE_TYPE_INTEGER) {
      return null;
    }

    return super.convert(item);
  }

}

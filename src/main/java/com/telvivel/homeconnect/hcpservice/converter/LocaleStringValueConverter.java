/*
 * Converts one LocaleStringValue, a type string paired with a number, to and from an object-shaped
 * ProtoValue with two keyed entries. 'type' is a STRING primitive, and 'value' is a FLOAT or
 * INTEGER primitive chosen by the number's class. Writing builds these inner values directly and
 * tags the outer object as a locale string. Reading looks both entries up by key and gets the
 * string and the number through the helper converters.
 */
package com.telvivel.homeconnect.hcpservice.converter;

import static com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_FLOAT;
import static com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_INTEGER;
import static com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_OBJECT;
import static com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_STRING;
import static com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_LOCALE_STRING;

import com.telvivel.homeconnect.hcpservice.LocaleStringValue;
import com.telvivel.homeconnect.hcpservice.ValueType;
import com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue;

import java.util.ArrayList;
import java.util.List;

/**
 * Package-private, so it is visible only inside this package; LocaleStringConverter creates one
 * per instance.
 */
class LocaleStringValueConverter extends Converter<LocaleStringValue> {

  protected final String valueKey = "value";
  protected final String typeKey = "type";

  protected final IntegerConverter integerConverter;
  protected final FloatConverter floatConverter;
  protected final StringConverter stringConverter;

  public LocaleStringValueConverter(final ValueType valueType) {
    super(valueType);

    this.integerConverter = new IntegerConverter(valueType);
    this.floatConverter = new FloatConverter(valueType);
    this.stringConverter = new StringConverter(valueType);
  }

  @Override
  public ProtoValue convertBack(final Object item) {
    if (item == null || !(item instanceof LocaleStringValue)) {
      return super.convertBack(item);
    }

    final LocaleStringValue localeStringValue = (LocaleStringValue) item;

    final Number value = localeStringValue.getValue();

    ProtoValue protoDoubleValue = null;
    // Double 2.5 is written as FLOAT 2.5 and Integer 7 as INTEGER 7; any other Number, such as a
    // Float or a Long, leaves this null.
    if (value instanceof Double) {
      protoDoubleValue = ProtoValue
          .newBuilder()
          .setDoubleValue(value.doubleValue())
          .setPrimitiveValueType(PROTO_PRIMITIVE_VALUE_TYPE_FLOAT)
          .build();
    } else if (value instanceof Integer) {
      protoDoubleValue = ProtoValue
          .newBuilder()
          .setIntValue(value.intValue())
          .setPrimitiveValueType(PROTO_PRIMITIVE_VALUE_TYPE_INTEGER)
          .build();
    }

    final List<ProtoValue.ValueMap> valueMaps = new ArrayList<>();

    // The inner type and value messages leave the value type unset, and only the outer object
    // carries one.
    final ProtoValue stringValue = ProtoValue
        .newBuilder()
        .setStringValue(localeStringValue.getType())
        .setPrimitiveValueType(PROTO_PRIMITIVE_VALUE_TYPE_STRING)
        .build();

    final ProtoValue.ValueMap typeValueMap = ProtoValue.ValueMap.newBuilder()
        .setValue(stringValue)
        .setKey(typeKey)
        .build();

    // Protobuf builders reject null, so a value that is neither Double nor Integer is sent as an
    // empty value, which converts back to a null number.
    final ProtoValue.ValueMap valueValueMap = ProtoValue.ValueMap.newBuilder()
        .setValue(protoDoubleValue != null ? protoDoubleValue : ProtoValue.getDefaultInstance())
        .setKey(valueKey)
        .build();

    valueMaps.add(typeValueMap);
    valueMaps.add(valueValueMap);

    // The outer value type is fixed to the locale-string type instead of being taken from
    // getValueType().
    return ProtoValue.newBuilder()
        .addAllObjectValue(valueMaps)
        .setValueType(PROTO_VALUE_TYPE_LOCALE_STRING)
        .setPrimitiveValueType(PROTO_PRIMITIVE_VALUE_TYPE_OBJECT)
        .build();
  }

  @Override
  public LocaleStringValue convert(final ProtoValue item) {
    if (item == null || item.getPrimitiveValueType() != PROTO_PRIMITIVE_VALUE_TYPE_OBJECT) {
      return super.convert(item);
    }

    ProtoValue valueValue = null;
    ProtoValue typeValue = null;
    // Keys other than 'value' and 'type' are skipped, and a repeated key keeps its last entry.
    for (final ProtoValue.ValueMap elem : item.getObjectValueList()) {
      if (elem.hasKey()) {
        switch (elem.getKey()) {
          case valueKey:
            valueValue = elem.getValue();
            break;

          case typeKey:
            typeValue = elem.getValue();
            break;

          default:
            break;
        }
      }
    }

    // Both keys must be present; an entry that holds the empty default value still counts as
    // present.
    if (valueValue == null || typeValue == null) {
      return super.convert(item);
    }

    Number value = null;
    final String type = stringConverter.convert(typeValue);
    // Any other primitive type leaves the number null, while the type string is still kept.
    if (valueValue.getPrimitiveValueType() == PROTO_PRIMITIVE_VALUE_TYPE_FLOAT) {
      value = floatConverter.convert(valueValue);
    } else if (valueValue.getPrimitiveValueType() == PROTO_PRIMITIVE_VALUE_TYPE_INTEGER) {
      value = integerConverter.convert(valueValue);
    }

    // Once both keys exist, a result is always built here, even when the number is null.
    return new LocaleStringValue(type, value);
  }
}

/*
 * Converts a LocaleString, a format string plus a list of LocaleStringValue items, to and from an
 * object-shaped ProtoValue with two keyed entries. 'format' is written and read by a
 * StringConverter. 'values' is an ARRAY primitive whose items are handled by
 * LocaleStringValueConverter. Both helpers are built with this converter's value type. Reading
 * needs both keys, and the items in 'values' are converted one by one in order.
 */
package com.telvivel.homeconnect.hcpservice.converter;

import static com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_ARRAY;
import static com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_OBJECT;

import com.telvivel.homeconnect.hcpservice.LocaleString;
import com.telvivel.homeconnect.hcpservice.LocaleStringValue;
import com.telvivel.homeconnect.hcpservice.ValueType;
import com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue;

import java.util.ArrayList;
import java.util.List;

public class LocaleStringConverter extends Converter<LocaleString> {

  /**
   * These key fields are final with literal initializers, which makes them compile-time constants;
   * convert needs that to use them as switch case labels.
   */
  protected final String formatKey = "format";
  protected final String valuesKey = "values";

  protected final StringConverter stringConverter;
  protected final LocaleStringValueConverter localeStringValueConverter;

  public LocaleStringConverter(final ValueType valueType) {
    super(valueType);

    stringConverter = new StringConverter(valueType);
    localeStringValueConverter = new LocaleStringValueConverter(valueType);
  }

  @Override
  public ProtoValue convertBack(final Object item) {
    if (item == null || !(item instanceof LocaleString)) {
      return super.convertBack(item);
    }

    final LocaleString localeString = (LocaleString) item;

    final List<ProtoValue.ValueMap> objectValueList = new ArrayList<>();

    final ProtoValue formatValue = stringConverter.convertBack(localeString.getFormat());
    final ProtoValue.ValueMap formatKeyValueMap = ProtoValue.ValueMap.newBuilder()
        .setValue(formatValue)
        .setKey(formatKey)
        .build();

    // The array carries this converter's value type, and each of its items is an object built by
    // LocaleStringValueConverter.
    final ProtoValue.Builder valuesBuilder = ProtoValue.newBuilder()
        .setValueType(getValueType().getProtoValueType())
        .setPrimitiveValueType(PROTO_PRIMITIVE_VALUE_TYPE_ARRAY);

    for (final LocaleStringValue localeStringValue : localeString.getValues()) {
      final ProtoValue localeValuesBuilder = localeStringValueConverter.convertBack(localeStringValue);
      valuesBuilder.addListValue(localeValuesBuilder);
    }

    final ProtoValue valuesValue = valuesBuilder.build();
    final ProtoValue.ValueMap localeKeyValueMap = ProtoValue.ValueMap.newBuilder()
        .setValue(valuesValue)
        .setKey(valuesKey)
        .build();

    // format is written before values, but convert reads by key and does not depend on this order.
    objectValueList.add(formatKeyValueMap);
    objectValueList.add(localeKeyValueMap);

    // build the actual ProtoValue object
    return ProtoValue
        .newBuilder()
        .addAllObjectValue(objectValueList)
        .setValueType(getValueType().getProtoValueType())
        .setPrimitiveValueType(PROTO_PRIMITIVE_VALUE_TYPE_OBJECT)
        .build();
  }

  @Override
  public LocaleString convert(final ProtoValue item) {
    if (item == null || item.getPrimitiveValueType() != PROTO_PRIMITIVE_VALUE_TYPE_OBJECT) {
      return super.convert(item);
    }

    ProtoValue formatValue = null;
    ProtoValue valuesValue = null;
    // Entries with no key or with any other key are ignored, and a repeated key keeps its last
    // value.
    for (final ProtoValue.ValueMap elem : item.getObjectValueList()) {
      if (elem.hasKey()) {
        switch (elem.getKey()) {
          case formatKey:
            formatValue = elem.getValue();
            break;

          case valuesKey:
            valuesValue = elem.getValue();
            break;

          default:
            break;
        }
      }
    }

    // Unlike Line2DConverter and ListConverter, a missing key here goes to the base class without
    // a warning.
    if (formatValue == null || valuesValue == null) {
      return super.convert(item);
    }

    final String format = stringConverter.convert(formatValue);
    final ArrayList<LocaleStringValue> localeStringValueList = new ArrayList<>();
    // If the values entry is not an array, its protobuf item list is empty, and the result has no
    // values instead of failing.
    for (final ProtoValue listItem : valuesValue.getListValueList()) {
      final LocaleStringValue localeStringValue = localeStringValueConverter.convert(listItem);
      // A null from the item converter is added as is, so the result keeps one entry per array
      // item.
      localeStringValueList.add(localeStringValue);
    }

    return new LocaleString(format, localeStringValueList);
  }
}

/*
 * Converts java.util.List values to an object-shaped ProtoValue with two entries. 'length' is an
 * INTEGER primitive holding the element count, and 'list' is an ARRAY primitive whose items come
 * from an element converter. The element converter is created by reflection from the class passed
 * to the constructor and gets the same value type. convertBack rejects the whole list if any
 * element fails to convert. convert checks that the stored length matches the array size before it
 * converts the items.
 */
package com.telvivel.homeconnect.hcpservice.converter;

import static com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_ARRAY;
import static com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_OBJECT;

import com.telvivel.homeconnect.hcpservice.ValueType;
import com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class ListConverter extends Converter<List> {

  protected final String lengthKey = "length";
  protected final String listKey = "list";

  protected final Converter<Integer> integerConverter;
  /**
   * This field is not final because it is assigned inside the constructor's try block, and the
   * catch path would leave a final field unassigned.
   */
  protected Converter elementConverter;

  public <T extends Converter> ListConverter(final ValueType valueType, final Class<T> clazz) {
    super(valueType);
    integerConverter = new IntegerConverter(valueType);

    try {
      // The class needs a public constructor that takes a single ValueType, such as
      // IntegerConverter(ValueType).
      elementConverter = clazz
          .getConstructor(ValueType.class)
          .newInstance(valueType);
    } catch (NoSuchMethodException | InstantiationException | IllegalAccessException | IllegalArgumentException
        | InvocationTargetException exception) {
      logger.error("Failed to properly initialize a list converter of value type %s, this is a critical internal failure", valueType);
      exception.printStackTrace();
    }
  }

  @Override
  public ProtoValue convertBack(final Object item) {
    if (item == null || !(item instanceof List)) {
      return super.convertBack(item);
    }

    final List list = (List) item;

    final List<ProtoValue.ValueMap> objectValueList = new ArrayList<>();

    // The length is taken from the source list and is written only if every element converts.
    final ProtoValue lengthValue = integerConverter.convertBack(list.size());
    final ProtoValue.Builder listValueBuilder = ProtoValue.newBuilder()
        .setValueType(getValueType().getProtoValueType())
        .setPrimitiveValueType(PROTO_PRIMITIVE_VALUE_TYPE_ARRAY);

    int convertedElements = 0;
    for (final Object element : list) {
      final ProtoValue elementProtoValue = elementConverter.convertBack(element);

      // A null result marks a failed element, so it is left out of the count and not added, since
      // protobuf builders reject null.
      if (elementProtoValue != null) {
        listValueBuilder.addListValue(elementProtoValue);
        ++convertedElements;
      }
    }

    // For a list of 3 in which one element converts to null, 2 != 3, so the whole list goes to the
    // base class.
    if (convertedElements != list.size()) {
      logger.warn("List converter for value type %s failed to convert-back a list since not all entries of the source object were properly converted",
          getValueType());
      return super.convertBack(item);
    }

    final ProtoValue listValue = listValueBuilder.build();
    final ProtoValue.ValueMap length = ProtoValue.ValueMap.newBuilder()
        .setValue(lengthValue)
        .setKey(lengthKey)
        .build();
    final ProtoValue.ValueMap listEntry = ProtoValue.ValueMap.newBuilder()
        .setValue(listValue)
        .setKey(listKey)
        .build();

    // Entries are written as length, then list; convert looks them up by key, so reading does not
    // depend on this order.
    objectValueList.add(length);
    objectValueList.add(listEntry);

    // build the actual ProtoValue object
    return ProtoValue
        .newBuilder()
        .addAllObjectValue(objectValueList)
        .setValueType(getValueType().getProtoValueType())
        .setPrimitiveValueType(PROTO_PRIMITIVE_VALUE_TYPE_OBJECT)
        .build();
  }

  @Override
  public List convert(final ProtoValue item) {
    if (item == null || item.getPrimitiveValueType() != PROTO_PRIMITIVE_VALUE_TYPE_OBJECT) {
      // invalid input item, fall back to the parent class
      return super.convert(item);
    }

    ProtoValue lengthValue = null;
    ProtoValue listValue = null;
    // Unknown keys are skipped, and a repeated key keeps its last value.
    for (ProtoValue.ValueMap elem : item.getObjectValueList()) {
      if (elem.hasKey() && elem.getKey().equals(lengthKey)) {
        lengthValue = elem.getValue();
      } else if (elem.hasKey() && elem.getKey().equals(listKey)) {
        listValue = elem.getValue();
      }
    }

    if (lengthValue == null || listValue == null) {
      logger.warn("List converter for value type %s failed to convert a list since the source object did not contain all of the required keys 'list' and 'length'",
          getValueType());
      return super.convert(item);
    }

    final Integer length = integerConverter.convert(lengthValue);
    // The stored length must equal the array's item count; a length of 2 with 3 items fails and
    // goes to the base class.
    if (length != listValue.getListValueCount()) {
      // element count inconsistent
      logger.warn("List converter for value type %s failed to convert a list since the element count is inconsistent (%d vs %d)",
          getValueType(), length, listValue.getListValueCount());
      return super.convert(item);
    }

    final List outList = new ArrayList();
    for (final ProtoValue listItem : listValue.getListValueList()) {
      // Element results are added as returned, null included, so the output size equals the stored
      // length.
      outList.add(elementConverter.convert(listItem));
    }

    return outList;
  }
}

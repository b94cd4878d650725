/*
 * Maps date-time values between ProtoValue messages and Java objects. A STRING primitive is parsed
 * into a Calendar with a fixed pattern, and an INTEGER primitive is returned as its int.
 * convertBack writes a Calendar back as a string in the same pattern. Other inputs go to the
 * Converter base class, and unsupported primitive types log a warning first.
 */
package com.telvivel.homeconnect.hcpservice.converter;

import static com.telvivel.homeconnect.hcpservice.logger.LoggerKt.getLogger;
import static com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_INTEGER;
import static com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_NONE;
import static com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_STRING;
import static com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_DATE_TIME;
import static java.lang.String.format;

import com.telvivel.homeconnect.hcpservice.ValueType;
import com.telvivel.homeconnect.hcpservice.logger.Logger;
import com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeConverter extends Converter<Object> {

  private static final Logger logger = getLogger(DateTimeConverter.class);

  /**
   * The pattern has no zone or milliseconds, so parsing and formatting use the JVM default time
   * zone and convertBack drops sub-second parts. Both directions share this one SimpleDateFormat,
   * which keeps mutable state, so one instance must not be used from several threads at once.
   */
  private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

  public DateTimeConverter(final ValueType valueType) {
    super(valueType);
  }

  @Override
  public Object convert(final ProtoValue item) {
    if (item == null) {
      return super.convert(item);
    }

    if (item.getPrimitiveValueType() == PROTO_PRIMITIVE_VALUE_TYPE_STRING) {
      try {
        // DateFormat.parse is lenient by default, so an out-of-range field such as month 13 rolls
        // over rather than failing.
        Date date = dateFormat.parse(item.getStringValue());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
      } catch (Throwable ignored) {
        logger.error(format("Failed to parse date-time string %s, error:", item.getStringValue()), ignored);
        // A malformed string yields null here instead of the base-class result.
        return null;
      }
    }

    if (item.getPrimitiveValueType() == PROTO_PRIMITIVE_VALUE_TYPE_INTEGER) {
      // This is why the converter is typed as Object: callers may get a Calendar or an Integer.
      return item.getIntValue();
    }

    if (item.getPrimitiveValueType() != PROTO_PRIMITIVE_VALUE_TYPE_NONE) {
      logger.warn("Failed to convert date-time %s since it is not of type String or Integer, but has an unsupported primitive type %s",
          item.toString(), item.getPrimitiveValueType());
    }

    return super.convert(item);
  }

  @Override
  public ProtoValue convertBack(final Object item) {
    // Only a Calendar is written, so an Integer read by convert goes to the base class.
    if (item == null || !(item instanceof Calendar)) {
      return super.convertBack(item);
    }

    final String dateString = dateFormat.format(((Calendar) item).getTime());
    // The value type is fixed to DATE_TIME here rather than taken from getValueType().
    return ProtoValue
        .newBuilder()
        .setStringValue(dateString)
        .setValueType(PROTO_VALUE_TYPE_DATE_TIME)
        .setPrimitiveValueType(PROTO_PRIMITIVE_VALUE_TYPE_STRING)
        .build();
  }
}

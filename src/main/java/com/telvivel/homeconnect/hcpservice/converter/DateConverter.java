/*
 * Converts between java.util.Date and protobuf values that carry the day as text. Both directions
 * use one per-instance formatter with pattern yyyy-MM-dd, the US locale and UTC, so writing and
 * reading agree on the calendar day. Any time of day is dropped when writing, and a parsed string
 * becomes midnight UTC of that day. Parse failures and other input types go to the base Converter,
 * which returns null.
 */
package com.telvivel.homeconnect.hcpservice.converter;

import com.telvivel.homeconnect.hcpservice.ValueType;
import com.telvivel.homeconnect.hcpservice.logger.Logger;
import com.telvivel.homeconnect.hcpservice.logger.LoggerKt;
import com.telvivel.homeconnect.hcpservice.protobuf.Value;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateConverter extends Converter<Date> {
    /**
     * Logs date parse failures separately from the shared converter logger.
     */
    private static final Logger dateLogger = LoggerKt.getLogger(DateTimeConverter.class);
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public DateConverter(ValueType valueType) {
        super(valueType);

        // Without UTC the formatter would use the default time zone, and the same Date could be
        // written as a different day on another machine.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public Value.ProtoValue convertBack(Object object) {
        // Null or non-Date objects get the base empty value with primitive type NONE.
        if(object == null || !(object instanceof Date)) {
            return super.convertBack(object);
        }

        Date date = (Date)object;

        String dateString = dateFormat.format(date);

        // The value type is always DATE and the primitive type is STRING, so convert below reads
        // the same primitive type this writes.
        Value.ProtoValue value = Value.ProtoValue.newBuilder()
                .setStringValue(dateString)
                .setValueType(com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_DATE)
                .setPrimitiveValueType(Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_STRING)
                .build();

        return value;
    }

    @Override
    public Date convert(Value.ProtoValue source) {
        // Only STRING values are parsed; any other primitive type returns null through the base
        // convert.
        if(source == null || source.getPrimitiveValueType() != Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_STRING) {
            return super.convert(source);
        }

        Date date = null;

        // Text that does not match the pattern throws. The error is logged with the offending
        // string, and date stays null.
        try {
            date = dateFormat.parse(source.getStringValue());
        }
        catch (Throwable t) {
            String errorText = String.format("Failed to parse date string %s, error:", source.getStringValue());
            dateLogger.error(errorText, t);
        }

        if(date != null) {
            return date;
        }

        // The base convert sees the STRING primitive type, logs at debug and returns null, so
        // unparseable text yields null.
        return super.convert(source);
    }
}

/*
 * Carries binary data as text. convertBack copies a Byte[] into a byte[] and encodes it as
 * URL-safe Base64 without padding or line breaks. convert decodes such a string back into a
 * Byte[]. Both directions pass the same three flags, so the encoding round-trips, and non-matching
 * input or a failed decode goes to the base class.
 */
package com.telvivel.homeconnect.hcpservice.converter;

import static android.util.Base64.NO_PADDING;
import static android.util.Base64.NO_WRAP;
import static android.util.Base64.URL_SAFE;
import static com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_STRING;
import static com.telvivel.homeconnect.hcpservice.protobuf.ValueType.ProtoValueType.PROTO_VALUE_TYPE_HEX_BINARY;
import static java.lang.String.format;

import android.util.Base64;

import com.telvivel.homeconnect.hcpservice.ValueType;
import com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue;

public class HexBinaryConverter extends Converter<Byte[]> {

  public HexBinaryConverter(final ValueType valueType) {
    super(valueType);
  }

  @Override
  public ProtoValue convertBack(final Object item) {
    if (item != null && item instanceof Byte[]) {
      final Byte[] hexBinaryBytes = (Byte[]) item;
      final byte[] bytes = new byte[hexBinaryBytes.length];
      // Each element is unboxed, because Base64 needs a primitive array.
      for (int i = 0; i < bytes.length; ++i) {
        bytes[i] = hexBinaryBytes[i];
      }

      // URL_SAFE uses '-' and '_' instead of '+' and '/', and NO_PADDING drops '='. One byte
      // encodes to two characters instead of four, and three bytes encode to four.
      final String encodedString = Base64.encodeToString(
          bytes,
          URL_SAFE | NO_PADDING | NO_WRAP
      );

      return ProtoValue
          .newBuilder()
          .setStringValue(encodedString)
          .setValueType(PROTO_VALUE_TYPE_HEX_BINARY)
          .setPrimitiveValueType(PROTO_PRIMITIVE_VALUE_TYPE_STRING)
          .build();
    }

    return super.convertBack(item);
  }

  @Override
  public Byte[] convert(final ProtoValue item) {
    if (item != null && item.getPrimitiveValueType() == PROTO_PRIMITIVE_VALUE_TYPE_STRING) {
      try {
        final byte[] decodedBytes = Base64.decode(
            item.getStringValue(),
            URL_SAFE | NO_PADDING | NO_WRAP
        );

        // Each byte is boxed back, because the converter's type is Byte[] rather than byte[].
        final Byte[] hexBinaryBytes = new Byte[decodedBytes.length];
        for (int i = 0; i < decodedBytes.length; ++i) {
          hexBinaryBytes[i] = decodedBytes[i];
        }

        return hexBinaryBytes;
      } catch (final Throwable ignored) {
        // Base64.decode throws IllegalArgumentException on bad input; the error is logged and the
        // base-class result is returned.
        logger.error(format("Failed to convert %s to a hex binary string, error:", item.getStringValue()), ignored);
      }
    }

    return super.convert(item);
  }
}

/*
 * Checks the polygon converter the factory gives out. A list of points goes to a protobuf value,
 * then to bytes, is parsed and is converted back to points. A value whose first object entry is
 * overwritten with an integer must convert to null.
 */
package com.telvivel.homeconnect.hcpservice.converter;

import static org.junit.Assert.*;

import com.telvivel.homeconnect.hcpservice.Point2D;
import com.telvivel.homeconnect.hcpservice.ValueType;
import com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolygonConverterTest {

  /**
   * The factory's return type does not carry the list type, so the cast to a raw list converter
   * needs the unchecked warning suppressed.
   */
  @SuppressWarnings("unchecked")
  private final Converter<List> polygon =
      (Converter<List>) ConverterFactory.getInstance().getConverterForType(ValueType.POLYGON);

  @Test
  public void polygonGoesToTheWireAndBack() throws Exception {
    List<Point2D> points = Arrays.asList(new Point2D(1.5, -2.0), new Point2D(30.0, 40.25));

    // Going through toByteArray and parseFrom tests the serialized bytes, not only the built
    // message object.
    byte[] wire = polygon.convertBack(points).toByteArray();
    List<?> back = polygon.convert(ProtoValue.parseFrom(wire));

    assertEquals(2, back.size());
    Point2D second = (Point2D) back.get(1);
    // A delta of 0 demands exact equality, which these coordinates (1.5, -2.0, 30.0, 40.25) can
    // meet because each is exact in binary floating point.
    assertEquals(30.0, second.getX(), 0);
    assertEquals(40.25, second.getY(), 0);
    assertEquals(-2.0, ((Point2D) back.get(0)).getY(), 0);
  }

  @Test
  public void listWhoseLengthDisagreesIsRejected() {
    ProtoValue wire = polygon.convertBack(Arrays.asList(new Point2D(1.0, 2.0)));
    ProtoValue.Builder tampered = wire.toBuilder();
    // The one-point list's first object entry gets the integer 3, made by the integer converter,
    // as its value.
    tampered.setObjectValue(0, wire.getObjectValue(0).toBuilder()
        .setValue(ConverterFactory.getInstance().getConverterForType(ValueType.INTEGER).convertBack(3)));

    assertNull(polygon.convert(tampered.build()));
  }
}

/*
 * Round-trips generated protobuf messages through their byte form. An entity change list with a
 * nested value, property and child keys must parse back equal to what was built. A basic info
 * message must keep its set fields, and also keep a brand number that no enum constant has.
 */
package com.telvivel.homeconnect.hcpservice.protobuf;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProtoRoundTripTest {

  @Test
  public void entityChangesSurviveTheWire() throws Exception {
    // The same value message is set both on the change itself and inside its property, so both
    // nested copies must survive parsing.
    Value.ProtoValue value = Value.ProtoValue.newBuilder()
        .setValueType(ValueType.ProtoValueType.PROTO_VALUE_TYPE_FLOAT)
        .setPrimitiveValueType(Value.ProtoValue.ProtoPrimitiveValueType.PROTO_PRIMITIVE_VALUE_TYPE_FLOAT)
        .setDoubleValue(180.5)
        .build();
    EntityChangeContext.ProtoEntityChanges changes = EntityChangeContext.ProtoEntityChanges.newBuilder()
        .addChanges(EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.newBuilder()
            .setKey("Cooking.Oven.Setpoint")
            .setSubclass(EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass.PROTO_ENTITY_PROPERTY)
            .setParentkey("Cooking.Oven.List")
            .setAvailable(true)
            .setValue(value)
            .setProperty(Property.ProtoProperty.newBuilder()
                .setKey("Cooking.Oven.Setpoint")
                .setAccess(Access.ProtoAccess.PROTO_ACCESS_READWRITE)
                .setValueType(ValueType.ProtoValueType.PROTO_VALUE_TYPE_FLOAT)
                .setValue(value))
            .addChildkeys("a").addChildkeys("b"))
        .build();

    EntityChangeContext.ProtoEntityChanges parsed =
        EntityChangeContext.ProtoEntityChanges.parseFrom(changes.toByteArray());

    // Message equality compares every set field; the assertions after it also check the individual
    // getters on the parsed copy.
    assertEquals(changes, parsed);
    EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext change = parsed.getChanges(0);
    assertEquals("Cooking.Oven.Setpoint", change.getKey());
    assertEquals("Cooking.Oven.List", change.getParentkey());
    assertTrue(change.getAvailable());
    assertEquals(180.5, change.getValue().getDoubleValue(), 0);
    assertEquals(Access.ProtoAccess.PROTO_ACCESS_READWRITE, change.getProperty().getAccess());
    assertEquals(2, change.getChildkeysCount());
    // State was never set on the builder, so after parsing hasState must still report it as
    // absent.
    assertFalse(change.hasState());
  }

  @Test
  public void comInfoKeepsTwoByteTagFieldAndUnknownBrandNumbers() throws Exception {
    COMBasicInfo.ProtoCOMBasicInfo info = COMBasicInfo.ProtoCOMBasicInfo.newBuilder()
        .setIdentifier("0123456789")
        .setBrand(ProductBrand.ProtoProductBrand.PROTO_PRODUCT_BRAND_SIEMENS)
        .setWifiInterfaces(2)
        .build();
    COMBasicInfo.ProtoCOMBasicInfo parsed = COMBasicInfo.ProtoCOMBasicInfo.parseFrom(info.toByteArray());
    assertEquals("0123456789", parsed.getIdentifier());
    assertEquals(ProductBrand.ProtoProductBrand.PROTO_PRODUCT_BRAND_SIEMENS, parsed.getBrand());
    assertEquals(2, parsed.getWifiInterfaces());

    // field 3 (brand) as varint 99, a number no brand has
    byte[] unknownBrand = {0x18, 0x63};
    COMBasicInfo.ProtoCOMBasicInfo odd = COMBasicInfo.ProtoCOMBasicInfo.parseFrom(unknownBrand);
    // The unknown number does not show up as a set brand.
    assertFalse(odd.hasBrand());
    // The parser keeps the unrecognized field with the message, so serializing it again must give
    // back exactly the same two bytes.
    assertArrayEquals(unknownBrand, odd.toByteArray());
  }
}

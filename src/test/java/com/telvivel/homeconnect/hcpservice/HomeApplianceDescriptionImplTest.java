/*
 * Feeds HomeApplianceDescriptionImpl protobuf entity changes that create a list and a Celsius
 * temperature property inside it. It checks that the property's value and availability are read
 * and that parent and child are linked both ways. A second, smaller change set then updates the
 * same property object in place.
 */
package com.telvivel.homeconnect.hcpservice;

import static org.junit.Assert.*;

import com.telvivel.homeconnect.hcpservice.converter.ConverterFactory;
import com.telvivel.homeconnect.hcpservice.protobuf.EntityChangeContext.ProtoEntityChanges;
import com.telvivel.homeconnect.hcpservice.protobuf.EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext;
import com.telvivel.homeconnect.hcpservice.protobuf.EntityChangeContext.ProtoEntityChanges.ProtoEntityChangeContext.ProtoEntitySubclass;
import com.telvivel.homeconnect.hcpservice.protobuf.HomeApplianceDescription.ProtoHomeApplianceDescription;
import com.telvivel.homeconnect.hcpservice.protobuf.Property.ProtoProperty;
import com.telvivel.homeconnect.hcpservice.protobuf.Value.ProtoValue;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeApplianceDescriptionImplTest {

  /**
   * KEY is the property and LIST the list that holds it.
   */
  private static final String KEY = "Cooking.Oven.Setpoint";
  private static final String LIST = "Cooking.Oven.Settings";

  /**
   * Converts a number to a ProtoValue with the Celsius converter's convertBack, so celsius(180) is
   * later read back as 180.0.
   */
  private static ProtoValue celsius(double value) {
    return ConverterFactory.getInstance().getConverterForType(ValueType.TEMPERATURE_CELSIUS).convertBack(value);
  }

  @Test
  public void entityChangesBuildTheModelAndLaterChangesPatchIt() throws Exception {
    HomeApplianceDescriptionImpl description = new HomeApplianceDescriptionImpl();
    // The list entry names KEY as its child before the property entry appears, and the property
    // entry names LIST as its parent.
    ProtoEntityChanges created = ProtoEntityChanges.newBuilder()
        .addChanges(ProtoEntityChangeContext.newBuilder()
            .setKey(LIST)
            .setSubclass(ProtoEntitySubclass.PROTO_ENTITY_LIST)
            .addChildkeys(KEY))
        .addChanges(ProtoEntityChangeContext.newBuilder()
            .setKey(KEY)
            .setSubclass(ProtoEntitySubclass.PROTO_ENTITY_PROPERTY)
            .setParentkey(LIST)
            .setProperty(ProtoProperty.newBuilder()
                .setKey(KEY)
                .setValueType(ValueType.TEMPERATURE_CELSIUS.getProtoValueType())
                .setAvailable(true)
                .setValue(celsius(180))))
        .build();

    // Serialising and parsing again feeds the model a message as it would arrive on the wire.
    description.applyEntityChanges(ProtoEntityChanges.parseFrom(created.toByteArray()));
    // Applying an empty default description afterwards keeps the entities the changes created, as
    // the checks below show.
    description.applyDescription(ProtoHomeApplianceDescription.getDefaultInstance());

    GenericProperty<Double> setpoint = description.getProperty(KEY);
    assertEquals(180.0, setpoint.value().get(), 0);
    assertTrue(setpoint.available().get());
    EntityList list = description.getEntityList(LIST);
    assertSame(list, setpoint.getParent());
    assertEquals(1, list.getChildren().size());
    assertSame(setpoint, list.getChildren().get(0));

    // The update carries only key, subclass, availability and value, with no property message and
    // no parent key.
    ProtoEntityChanges changed = ProtoEntityChanges.newBuilder()
        .addChanges(ProtoEntityChangeContext.newBuilder()
            .setKey(KEY)
            .setSubclass(ProtoEntitySubclass.PROTO_ENTITY_PROPERTY)
            .setAvailable(false)
            .setValue(celsius(200)))
        .build();
    description.applyEntityChanges(ProtoEntityChanges.parseFrom(changed.toByteArray()));

    // The same object is patched rather than replaced, so the reference taken before now reads
    // 200.0 and unavailable.
    assertSame(setpoint, description.getProperty(KEY));
    assertEquals(200.0, setpoint.value().get(), 0);
    assertFalse(setpoint.available().get());
  }
}

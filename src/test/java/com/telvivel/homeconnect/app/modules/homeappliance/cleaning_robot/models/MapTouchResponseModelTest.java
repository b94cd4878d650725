package com.telvivel.homeconnect.app.modules.homeappliance.cleaning_robot.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * A touch on the cleaning robot map arrives from the map page as JSON; the model turns it into the
 * touched entity key and the map position.
 */
public class MapTouchResponseModelTest {

    @Test
    public void readsKeyAndPositionFromMapTouch() {
        // x arrives as the string "12.5" and y as the number 40, yet both read back as doubles, so
        // a coordinate may come in either JSON type.
        MapTouchResponseModel touch = new MapTouchResponseModel("{\"key\":\"dockEntity\",\"x\":\"12.5\",\"y\":40}");

        assertEquals("dockEntity", touch.getKey());
        assertEquals(12.5, touch.getTouchPosition().getX(), 0.0);
        assertEquals(40.0, touch.getTouchPosition().getY(), 0.0);
    }

    @Test
    public void touchWithoutKeyOrBothCoordinatesHasNeither() {
        // With only x present the position stays null rather than taking zero for y, and the
        // missing key gives a null key.
        MapTouchResponseModel touch = new MapTouchResponseModel("{\"x\":3}");

        assertNull(touch.getKey());
        assertNull(touch.getTouchPosition());
    }
}

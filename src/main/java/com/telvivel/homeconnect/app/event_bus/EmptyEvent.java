package com.telvivel.homeconnect.app.event_bus;

/**
 * This event has no payload. Can be used in many ways, like trivial notification to iterested target.
 */
public class EmptyEvent implements Event {

}

/*
 * Holds a program description in a settable property that an item observes to choose its image.
 */
package com.telvivel.homeconnect.app.widgets.mcp;

import com.telvivel.homeconnect.hcpservice.ProgramDescription;

import ma.bindings.property.BaseProperty;

public interface CoffeeWorldModel extends McpItem {
    BaseProperty<ProgramDescription> getProgramDescriptionHolder();
}

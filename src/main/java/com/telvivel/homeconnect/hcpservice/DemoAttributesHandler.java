package com.telvivel.homeconnect.hcpservice;

import java.util.Map;

/**
 * Attributes of the demo mode of the core.
 */
public interface DemoAttributesHandler {

    /**
     * @param genericDemoAttributes the demo attributes as JSON
     */
    void setGenericDemoAttributes(String genericDemoAttributes);

    /**
     * Keys and values are plain strings, with no JSON.
     */
    void setDynamicallyChangeableDemoKeyValues(Map<String, String> demoKeyValues);

    Map<String, String> getDynamicallyChangeableDemoKeyValues();
}

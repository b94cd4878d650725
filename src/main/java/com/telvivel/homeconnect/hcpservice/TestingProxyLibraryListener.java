package com.telvivel.homeconnect.hcpservice;

/**
 * Calls of the core's testing proxy into a home appliance: the requests that would go to a real
 * appliance, each with its payload as serialized protobuf bytes.
 */
interface TestingProxyLibraryListener {

    boolean deregister(String uniqueIdentifier);

    boolean executeCommand(byte[] options);

    boolean selectProgram(String uri, byte[] selectedProgramDescription);

    boolean setProperty(byte[] propertyData);

    /**
     * A boxed Boolean, so null is a third state beside true and false.
     */
    boolean startAssistedPairing(String identifier, Boolean usePasskey);

    boolean startProgram(String uri, byte[] options);

    boolean update(String uniqueIdentifier);
}

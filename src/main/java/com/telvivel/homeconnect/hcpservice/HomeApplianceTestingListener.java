/*
 * Lets a test inspect what an appliance was asked to do. The boolean queries tell whether a kind
 * of request happened, the getters return the recorded property keys, command values, programs and
 * identifiers, and reset and setReturnValue are used between test steps.
 */
package com.telvivel.homeconnect.hcpservice;

import java.util.List;
import java.util.Map;

/**
 * What a {@link HomeApplianceTesting} appliance recorded of the requests made to it.
 */
public interface HomeApplianceTestingListener {

    boolean changePropertyCalled();

    boolean deregisterPairedHomeApplianceCalled();

    boolean executeCommandCalled();

    Map<String, Object> getChangedProperties();

    List<String> getDeregisterHomeApplianceIdentifiers();

    Map<String, Object> getExecutedCommands();

    List<String> getPairingOtherHomeApplianceIdentifiers();

    /**
     * The nested map has the same shape as selectProgram's arguments: an outer String key with an
     * inner map of options.
     */
    Map<String, Map<String, Object>> getSelectedPrograms();

    Map<String, Map<String, Object>> getStartedPrograms();

    List<String> getUpdatedProperties();

    void reset();

    boolean selectProgramCalled();

    void setReturnValue(boolean returnValue);

    boolean startPairingOtherHomeApplianceCalled();

    boolean startProgramCalled();

    boolean updateCalled();
}

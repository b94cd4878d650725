package com.telvivel.homeconnect.hcpservice;

import java.util.List;

/**
 * A {@link HomeAppliance} for tests: the apply methods push appliance-side data and events into
 * the core, and the requests the appliance would receive are recorded by its
 * {@link HomeApplianceTestingListener}.
 */
public interface HomeApplianceTesting extends HomeAppliance {

    /**
     * The requests this appliance received are read back through this listener.
     */
    HomeApplianceTestingListener getHomeApplianceTestingListener();

    void apply(EntityChangeContext context);

    void applyAssistedPairingCompleted();

    void applyCommunicationError(int errorValue, String message);

    void applyConnectionError(ConnectionError connectionError);

    void applyDeregisterCompleted();

    void applyError(ErrorState errorState);

    void applyGet(EntityChangeContext context);

    void applyPairableGroups(List<HomeApplianceGroup> homeApplianceGroups);

    void applyPairedHomeAppliances(List<PairedHomeAppliance> pairedHomeAppliances);

    void applyPost(EntityChangeContext context);

    void recursiveApply(EntityChangeContext context);

    /**
     * The ChangeContext factories build the contexts that apply, applyGet, applyPost and
     * recursiveApply take.
     */
    EntityChangeContext descriptionChangeContext(String key, String context);

    EntityChangeContext descriptionChangeContext(String key);

    EntityChangeContext eventChangeContext(String key, EventState value);

    EntityChangeContext valueChangeContext(String key, Object value);
}

package com.telvivel.homeconnect.hcpservice;

import androidx.annotation.Nullable;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import ma.bindings.property.ObservableValue;

/**
 * The Home Appliance description.
 */
public interface HomeApplianceDescription {
    /**
     * Observable, so the set of time zones can change after the description is created.
     */
    ObservableValue<List<String>> getAvailableTimeZones();

    ProductBrand getBrand();

    /**
     * @param dataID key of the command
     * @param <T>    the type of the result
     * @return value of given command
     */
    <T> CommandDescription<T> getCommand(String dataID);

    String getDeviceDescriptionVersion();

    /**
     * @param dataID key of the entity list
     * @return value of given entity list
     */
    EntityList getEntityList(String dataID);

    /**
     * Returns a map of all entitylist in this device description
     *
     * @return a map of all entitylist in this device description
     */
    Map<String, EntityList> getEntityLists();

    /**
     * Counterpart of getEntityList for events; hasEvent tells whether dataID is present.
     */
    Event getEvent(String dataID);

    /**
     * Returns a map of all events in this device description
     *
     * @return a map of all events in this device description
     */
    Map<String, Event> getEvents();

    /**
     * Returns the feature value of the XML that indicates whether this appliance
     * requires a full set of active options
     *
     * @return true if a full set of active program options is required
     */
    boolean getFullActiveProgramOptionSet();

    /**
     * Returns the feature value of the XML that indicates whether this appliance
     * requires a full set of selected options
     *
     * @return true if a full set of selected program options is required
     */
    boolean getFullSelectedProgramOptionSet();

    HomeApplianceGroup getGroup();

    String getModel();

    /**
     * Returns the list of PairableHomeApplianceGroups
     */
    List<PairableHomeApplianceGroup> getPairableHomeApplianceGroups();

    /**
     * Returns the ProgramDescription object for the specified programCategoryKey
     *
     * @param programCategoryKey The key of the ProgramCategory module to search from.
     * @return The ProgramDescription object from the specified ProgramCategory.
     */
    ProgramDescription getProgramDescription(String programCategoryKey);

    /**
     * Returns all generic property descriptions
     *
     * @return all generic property descriptions
     */
    Collection<GenericProperty<?>> getProperties();

    /**
     * Returns the generic property description for the given property id
     *
     * @param propertyID id of the property
     * @param <T>        type of value container
     * @return the value container for given property identifier
     */
    @Nullable
    <T> GenericProperty<T> getProperty(String propertyID);

    /**
     * Returns the feature value of the XML that indicates whether this appliance
     * should validate active options
     *
     * @return true if the active program should be validated on submit
     */
    boolean getValidateActiveProgramOnSubmit();

    /**
     * Returns the feature value of the XML that indicates whether this appliance
     * should validate selected options
     *
     * @return true if the selected program should be validated on submit
     */
    boolean getValidateSelectedProgramOnSubmit();

    /**
     * Checks if the description contains the given command
     *
     * @param dataID key of the command description
     * @return true if this description contains the command descriptor, otherwise false
     */
    boolean hasCommandDescription(String dataID);

    /**
     * Checks if given entity list exists
     *
     * @param dataID key of the entity list
     * @return true if the device description contains the entity list
     */
    boolean hasEntityList(String dataID);

    /**
     * Lets callers test for an event before calling getEvent.
     */
    boolean hasEvent(String dataID);

    /**
     * Checks if the description contains the given ProgramCategory
     *
     * @param programCategoryKey The key of the ProgramCategory module.
     * @return true if this description contains the specified ProgramCategory descriptor, otherwise false
     */
    boolean hasProgramDescription(String programCategoryKey);

    /**
     * Checks if generic property exist
     *
     * @param propertyID id of the property to find
     * @return <code>true</code> if given <code>propertyId</code> was found, otherwise <code>false</code>
     */
    boolean hasProperty(String propertyID);

    /**
     * Return network details
     *
     * @return List with network details for app.
     */
    ObservableValue<List<NetworkDetails>> networkDetails();

    /**
     * Returns the list of pairable HomeAppliances.
     *
     * @return the list of pairable HomeAppliances.
     */
    ObservableValue<List<String>> pairableHomeApplianceIdentifiers();

    /**
     * Returns paired devices.
     *
     * @return List with paired devices.
     */
    ObservableValue<List<PairedHomeAppliance>> pairedHomeAppliances();

    /**
     * Returns list of wifi networks currently accessible by home appliance.
     *
     * @return List with wifiNetworks.
     */
    ObservableValue<List<WifiNetworks>> wifiNetworks();

    /**
     * Returns list of wifi settings currently accessible for home appliance.
     *
     * @return List with wifiSettings.
     */
    ObservableValue<List<WifiSettings>> wifiSettings();
}

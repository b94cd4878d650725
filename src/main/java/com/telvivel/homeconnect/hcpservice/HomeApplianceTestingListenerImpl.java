/*
 * Records what the inbound testing calls asked for, so tests can inspect it afterwards. Each
 * record method sets its called flag, stores the key, identifier or values, and returns the one
 * value set by setReturnValue, which is false until changed. reset clears every flag, every
 * collection and the return value. Getters hand out the live collections rather than copies, and
 * none of this state is synchronized.
 */
package com.telvivel.homeconnect.hcpservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeApplianceTestingListenerImpl implements HomeApplianceTestingListener
{
	/**
	 * The lists keep every call in order, duplicates included; the maps below keep only the latest
	 * entry per key.
	 */
	private final List<String> updatedPropertyKeys = new ArrayList<>();

	private final Map<String, Object> changedPropertyValues = new HashMap<>();

	private final Map<String, Object> executedCommandValues = new HashMap<>();

	/**
	 * Maps a program key to its option map; selecting the same program again replaces the earlier
	 * options.
	 */
	private final Map<String, Map<String, Object>> selectedProgramOptions = new HashMap<>();

	private final Map<String, Map<String, Object>> startedProgramOptions = new HashMap<>();

	private final List<String> pairingOtherApplianceIds = new ArrayList<>();

	private final List<String> deregisterApplianceIds = new ArrayList<>();

	/**
	 * One shared answer for every record method, so all recorded calls return the same flag until
	 * it is changed.
	 */
	private boolean returnValue = false;

	private boolean updateCalledFlag = false;

	private boolean changePropertyCalledFlag = false;

	private boolean executeCommandCalledFlag = false;

	private boolean selectProgramCalledFlag = false;

	private boolean startProgramCalledFlag = false;

	private boolean startPairingOtherCalledFlag = false;

	private boolean deregisterPairedCalledFlag = false;

	/**
	 * Protected, so instances come from this package, as HomeApplianceTestingImpl's field does, or
	 * from subclasses.
	 */
	protected HomeApplianceTestingListenerImpl() {
	}

	@Override
	public boolean changePropertyCalled() {
		return changePropertyCalledFlag;
	}

	@Override
	public boolean deregisterPairedHomeApplianceCalled() {
		return deregisterPairedCalledFlag;
	}

	@Override
	public boolean executeCommandCalled() {
		return executeCommandCalledFlag;
	}

	/**
	 * This is the internal map, so callers see later records, and reset empties what they hold.
	 */
	@Override
	public  Map<String, Object> getChangedProperties() {
		return changedPropertyValues;
	}

	@Override
	public List<String> getDeregisterHomeApplianceIdentifiers()
	{
		return deregisterApplianceIds;
	}

	@Override
	public Map<String, Object> getExecutedCommands() {
		return executedCommandValues;
	}

	@Override
	public List<String> getPairingOtherHomeApplianceIdentifiers()
	{
		return pairingOtherApplianceIds;
	}

	@Override
	public Map<String, Map<String, Object>> getSelectedPrograms() {
		return selectedProgramOptions;
	}

	@Override
	public Map<String, Map<String, Object>> getStartedPrograms() {
		return startedProgramOptions;
	}

	@Override
	public List<String> getUpdatedProperties() {
		return updatedPropertyKeys;
	}

	@Override
	public void reset() {
		// The return value also drops back to false, so a test that expects true must call
		// setReturnValue again after reset.
		returnValue = false;
		updateCalledFlag = false;
		changePropertyCalledFlag = false;
		executeCommandCalledFlag = false;
		selectProgramCalledFlag = false;
		startProgramCalledFlag = false;
		startPairingOtherCalledFlag = false;
		deregisterPairedCalledFlag = false;

		updatedPropertyKeys.clear();
		changedPropertyValues.clear();
		executedCommandValues.clear();
		selectedProgramOptions.clear();
		startedProgramOptions.clear();
		pairingOtherApplianceIds.clear();
		deregisterApplianceIds.clear();
	}

	@Override
	public boolean selectProgramCalled() {
		return selectProgramCalledFlag;
	}

	@Override
	public void setReturnValue(boolean returnValue) {
		this.returnValue = returnValue;
	}

	@Override
	public boolean startPairingOtherHomeApplianceCalled() {
		return startPairingOtherCalledFlag;
	}

	@Override
	public boolean startProgramCalled() {
		return startProgramCalledFlag;
	}

	@Override
	public boolean updateCalled() {
		return updateCalledFlag;
	}

	protected boolean recordChangedProperty(String key, Object value)
	{
		// A repeated key overwrites the earlier value, and the flag is set even when the value is
		// null.
		changedPropertyValues.put(key, value);
		changePropertyCalledFlag = true;
		return returnValue;
	}

	protected boolean recordDeregisterHomeAppliance(String identifier)
	{
		deregisterPairedCalledFlag = true;
		deregisterApplianceIds.add(identifier);
		return returnValue;
	}

	protected boolean recordExecutedCommand(String key, Object value)
	{
		executeCommandCalledFlag = true;
		executedCommandValues.put(key, value);
		return returnValue;
	}

	protected boolean recordSelectedProgram(String key, Map<String, Object> values)
	{
		selectProgramCalledFlag = true;
		selectedProgramOptions.put(key, values);
		return returnValue;
	}

	protected boolean recordPairingOtherHomeAppliance(String identifier)
	{
		startPairingOtherCalledFlag = true;
		pairingOtherApplianceIds.add(identifier);
		return returnValue;
	}

	protected boolean recordStartedProgram(String key, Map<String, Object> values)
	{
		startProgramCalledFlag = true;
		startedProgramOptions.put(key, values);
		return returnValue;
	}

	protected boolean recordUpdatedProperty(String key)
	{
		updateCalledFlag = true;
		updatedPropertyKeys.add(key);
		return returnValue;
	}
}

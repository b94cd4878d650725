package com.telvivel.homeconnect.hcpservice;

/**
 * Provide static utility methods for conversion between strings and enum values.
 */
public class MappingUtilities
{
	/**
	 * One shared communicator; each call crosses into the native library.
	 */
	private static MappingUtilitiesLibraryCommunicator libraryCommunicator = new MappingUtilitiesLibraryCommunicator();

	/**
	 * Return an Access enum value based on the given string.
	 */
	static public Access getAccess(final String string) {
		// The native int is used as an ordinal into values(), so the enum declaration order has to
		// match the native numbering. An out-of-range result throws
		// ArrayIndexOutOfBoundsException.
		return Access.values()[libraryCommunicator.stringToAccess(string)];
	}

	/**
	 * Return a ProductBrand enum value based on the given string.
	 */
	static public ProductBrand getBrand(final String string) {
		return ProductBrand.values()[libraryCommunicator.stringToBrand(string)];
	}

	/**
	 * Return a EventHandling enum value based on the given string.
	 */
	static public EventHandling getEventHandling(final String string) {
		return EventHandling.values()[libraryCommunicator.stringToEventHandling(string)];
	}

	/**
	 * Return an EventLevel enum value based on the given string.
	 */
	static public EventLevel getEventLevel(final String string) {
		return EventLevel.values()[libraryCommunicator.stringToEventLevel(string)];
	}

	/**
	 * Return a HomeApplianceGroup enum value based on the given string representation.
	 */
	static public HomeApplianceGroup getHomeApplianceGroup(final String string) {
		return HomeApplianceGroup.values()[libraryCommunicator.stringToGroup(string)];
	}

	/**
	 * Return a ProgramExecution enum value based on the given string.
	 */
	static public ProgramExecution getProgramExecution(final String string) {
		return ProgramExecution.values()[libraryCommunicator.stringToProgramExecution(string)];
	}

	/**
	 * Return a string representation based on the given Access enum value.
	 */
	static public String getString(final Access access) {
		// In this direction getValue() is sent rather than ordinal(); the two must agree for a
		// round trip to work.
		return libraryCommunicator.accessToString(access.getValue());
	}

	/**
	 * Return a string representation based on the given HomeApplianceGroup enum value.
	 * @param homeApplianceGroup a HomeApplianceGroup enum value
	 */
	static public String getString(final HomeApplianceGroup homeApplianceGroup) {
		return libraryCommunicator.groupToString(homeApplianceGroup.getValue());
	}

	/**
	 * Return a string representation based on the given integer.
	 */
	static public String getString(final int deviceTypeCode) {
		// Converts a raw device type code, not an enum value, through the native table.
		return libraryCommunicator.deviceTypeCodeToString(deviceTypeCode);
	}

	/**
	 * Return a string representation based on the given ProductBrand enum value.
	 */
	static public String getString(final ProductBrand productBrand) {
		return libraryCommunicator.brandToString(productBrand.getValue());
	}

	/**
	 * Return a string representation based on the given EventLevel enum value.
	 */
	static public String getString(final EventLevel level) {
		return libraryCommunicator.eventLevelToString(level.getValue());
	}

	/**
	 * Return a string representation based on the given EventHandling enum value.
	 */
	static public String getString(final EventHandling handling) {
		return libraryCommunicator.eventHandlingToString(handling.getValue());
	}

	/**
	 * Return a string representation based on the given ProgramExecution enum value.
	 */
	static public String getString(final ProgramExecution execution) {
		return libraryCommunicator.programExecutionToString(execution.getValue());
	}
}

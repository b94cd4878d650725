/*
 * Describes one network interface. Its id, type, primary flag and EUI address are fixed at
 * construction. Status, the configured flag and the IPv4 and IPv6 addresses sit in observable
 * properties that the constructor seeds. Their getters return those properties typed as
 * ObservableValue rather than BaseProperty, so callers observe them through that narrower type.
 */
package com.telvivel.homeconnect.hcpservice;

import ma.bindings.property.BaseProperty;
import ma.bindings.property.ObservableValue;
import ma.bindings.property.Value2;

public class NetworkDetails
{
	private final Integer interfaceId;

	private final NetworkInterfaceType type;

	private final boolean primary;

	/**
	 * Created empty by Value2.create and filled in the constructor; nothing in this class sets it
	 * again.
	 */
	private final BaseProperty<NetworkInterfaceStatus> statusProperty = Value2.create();

	private final BaseProperty<Boolean> configuredProperty = Value2.create();

	private final String euiAddress;

	private final BaseProperty<NetworkAddress> ipv4Property = Value2.create();

	private final BaseProperty<NetworkAddress> ipv6Property = Value2.create();

	public NetworkDetails(final Integer interfaceId, final NetworkInterfaceType type, final boolean primary, final NetworkInterfaceStatus status, final boolean configured, final String euiAddress, final NetworkAddress ipv4Address, final NetworkAddress ipv6Address) {
		this.interfaceId = interfaceId;
		this.type = type;
		this.primary = primary;
		this.statusProperty.set(status);
		this.configuredProperty.set(configured);
		this.euiAddress = euiAddress;
		this.ipv4Property.set(ipv4Address);
		this.ipv6Property.set(ipv6Address);
	}

	public String getEuiAddress() {
		return euiAddress;
	}

	public Integer getInterfaceId() {
		return interfaceId;
	}

	public ObservableValue<NetworkAddress> getIpv4()
	{
		return ipv4Property;
	}

	public ObservableValue<NetworkAddress> getIpv6() {
		return ipv6Property;
	}

	public ObservableValue<NetworkInterfaceStatus> getStatus()
	{
		return statusProperty;
	}

	public NetworkInterfaceType getType() {
		return type;
	}

	public ObservableValue<Boolean> isConfigured()
	{
		return configuredProperty;
	}

	public boolean isPrimary() {
		return primary;
	}
}

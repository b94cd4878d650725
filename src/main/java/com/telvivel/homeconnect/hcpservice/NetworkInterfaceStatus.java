/*
 * Interface state whose integer value matches its declaration position. It converts to and from
 * the protobuf enum and from plain integers, and anything it cannot map becomes UNDEFINED.
 */
package com.telvivel.homeconnect.hcpservice;

import com.telvivel.homeconnect.hcpservice.protobuf.NetworkInterfaceStatus.ProtoNetworkInterfaceStatus;

public enum NetworkInterfaceStatus
{
	UNDEFINED(0),

	DEACTIVATED(1),

	DISCONNECTED(2),
	
	CONNECTED(3);
	
	private final int value;
	
	NetworkInterfaceStatus(final int value) {
		this.value = value;
	}
	
	protected static NetworkInterfaceStatus fromProto(final ProtoNetworkInterfaceStatus status)
	{
		switch (status) {

		case PROTO_NET_INT_STATUS_DEACTIVATED:
			return DEACTIVATED;

		case PROTO_NET_INT_STATUS_DISCONNECTED:
			return DISCONNECTED;
			
		case PROTO_NET_INT_STATUS_CONNECTED:
			return CONNECTED;

		// Proto constants not listed here also fall through to UNDEFINED.
		case PROTO_NET_INT_STATUS_UNDEFINED:
		default:
			return UNDEFINED;
		}
	}

	protected static ProtoNetworkInterfaceStatus toProto(final NetworkInterfaceStatus status)
	{
		switch (status) {
		case DEACTIVATED: return ProtoNetworkInterfaceStatus.PROTO_NET_INT_STATUS_DEACTIVATED;
		case DISCONNECTED: return ProtoNetworkInterfaceStatus.PROTO_NET_INT_STATUS_DISCONNECTED;
			case CONNECTED: return ProtoNetworkInterfaceStatus.PROTO_NET_INT_STATUS_CONNECTED;
		default:
		case UNDEFINED:
			return ProtoNetworkInterfaceStatus.PROTO_NET_INT_STATUS_UNDEFINED;
		}
	}
	
	/**
	 * Indexes values() directly, which relies on each constant's value equalling its position; 2
	 * gives DISCONNECTED, while -1 or 4 fall outside 0..3 and give UNDEFINED.
	 */
	public static NetworkInterfaceStatus getNetworkInterfaceStatus(int value) {
		if (value < 0 || value >= values().length) {
			return UNDEFINED;
		}

		return NetworkInterfaceStatus.values()[value];
	}

	public int getValue() {
		return value;
	}
}

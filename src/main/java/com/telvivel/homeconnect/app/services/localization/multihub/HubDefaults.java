/*
 * The defaults DefaultHubManager uses when nothing is saved: the PRODUCTION backend type and the
 * North America region.
 */
package com.telvivel.homeconnect.app.services.localization.multihub;

import androidx.annotation.NonNull;

public class HubDefaults {
	@NonNull
	public HubBackendType getDefaultBackendType() {
		return HubBackendType.PRODUCTION;
	}

	@NonNull
	HubRegion.HubRegionType getDefaultRegionType() {
		return HubRegion.HubRegionType.RNA;
	}
}

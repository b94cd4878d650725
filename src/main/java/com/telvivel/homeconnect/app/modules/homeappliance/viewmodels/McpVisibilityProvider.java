package com.telvivel.homeconnect.app.modules.homeappliance.viewmodels;

import rx.Observable;

/**
 * Provides whether the MCP is visible.
 */
public interface McpVisibilityProvider {
    Observable<Boolean> isMcpVisible();
}

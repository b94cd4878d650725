/*
 * Loads the native libraries once, when the class is initialized, and declares static native calls
 * to start and stop core logging; subclasses rely on that loading.
 */
package com.telvivel.homeconnect.hcpservice;

import com.telvivel.homeconnect.hcpservice.logger.Logger;
import com.telvivel.homeconnect.hcpservice.logger.LoggerKt;

public class LibraryCommunicator {

	static {
		try {
			System.loadLibrary("c++_shared");
			System.loadLibrary("HCPService");
		} catch (UnsatisfiedLinkError e) {
			Logger logger = LoggerKt.getLogger(LibraryCommunicator.class);
			logger.error("ERROR: Could not load the library");
			logger.error(e.getLocalizedMessage());
		}
	}

	protected static native long startCoreLogging();
	protected static native long stopCoreLogging();
}

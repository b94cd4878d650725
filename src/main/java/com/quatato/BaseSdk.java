/*
 * Base for SDK entry points, giving a version string and a registry factory.
 */
package com.quatato;

abstract class BaseSdk {
	protected BaseSdk() {
		
	}
	
	public static String getVersion() {
		return "9.0.0";
	}
	
	protected abstract InteractionRegistry createInteractions();
	
	
}

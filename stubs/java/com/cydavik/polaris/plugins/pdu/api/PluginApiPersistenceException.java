// Stand-in for the host platform's PluginApiPersistenceException.
package com.cydavik.polaris.plugins.pdu.api;

public class PluginApiPersistenceException extends Exception {
	private static final long serialVersionUID = 1L;

	public PluginApiPersistenceException(String message) {
		super(message);
	}

	public PluginApiPersistenceException(String message, Throwable cause) {
		super(message, cause);
	}
}

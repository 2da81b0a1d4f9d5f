// Stand-in for the host platform's PluginApiActionException.
package com.cydavik.polaris.plugins.pdu.api;

public class PluginApiActionException extends Exception {
	private static final long serialVersionUID = 1L;

	public PluginApiActionException(String message) {
		super(message);
	}

	public PluginApiActionException(String message, Throwable cause) {
		super(message, cause);
	}
}

// Stand-in for the host platform's SnmpProtocolException: an SNMP request that failed.
package com.cydavik.polaris.plugins.pdu.api.utils;

public class SnmpProtocolException extends Exception {
	private static final long serialVersionUID = 1L;

	public SnmpProtocolException(String message) {
		super(message);
	}
}

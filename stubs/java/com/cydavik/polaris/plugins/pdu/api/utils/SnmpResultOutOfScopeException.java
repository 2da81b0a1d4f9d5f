// Stand-in for the host platform's SnmpResultOutOfScopeException: a GETNEXT answered outside the asked subtree.
package com.cydavik.polaris.plugins.pdu.api.utils;

public class SnmpResultOutOfScopeException extends SnmpProtocolException {
	private static final long serialVersionUID = 1L;

	public SnmpResultOutOfScopeException(String message) {
		super(message);
	}
}

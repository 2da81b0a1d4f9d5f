// Stand-in for the host platform's AbstractSnmpActivator: the bundle activator base that opens and closes a plug-in's SNMP session.
package com.cydavik.polaris.plugins.pdu.core;

import java.io.IOException;

import org.osgi.framework.BundleActivator;

public abstract class AbstractSnmpActivator implements BundleActivator {
	private static volatile AbstractSnmpActivator s_instance;

	private SnmpSessionManager m_sessionManager;

	/** @return the activator whose activateSnmp() ran last */
	public static AbstractSnmpActivator getInstance() throws IllegalStateException {
		AbstractSnmpActivator instance = s_instance;
		if (instance == null) {
			throw new IllegalStateException("No SNMP activator has been activated");
		}
		return instance;
	}

	public SnmpSessionManager getSnmpSessionManager() {
		return m_sessionManager;
	}

	protected void activateSnmp() throws IOException {
		m_sessionManager = new SnmpSessionManager();
		s_instance = this;
	}

	protected void deactivateSnmp() throws IOException {
		if (s_instance == this) {
			s_instance = null;
		}
		if (m_sessionManager != null) {
			m_sessionManager.close();
			m_sessionManager = null;
		}
	}
}

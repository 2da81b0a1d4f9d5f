// Stand-in for the host platform's SnmpSessionManager: owns the one SNMP4J session (UDP, v2c and v3/USM) a plug-in shares.
package com.cydavik.polaris.plugins.pdu.core;

import java.io.IOException;

import org.snmp4j.MessageDispatcher;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.smi.OctetString;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpSessionManager {
	private final Snmp m_session;

	/** Opens the session and starts listening for responses. */
	public SnmpSessionManager() throws IOException {
		// SNMP4J 3 leaves SHA-1 out of its defaults; v3 targets use SHA + AES128.
		SecurityProtocols.getInstance().addDefaultProtocols();
		SecurityProtocols.getInstance().addAuthenticationProtocol(new AuthSHA());
		// MPv3(USM) keeps the USM in its own SecurityModels collection, so an agent in the same JVM
		// cannot replace it through the SecurityModels singleton.
		USM usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0);
		MessageDispatcher dispatcher = new MessageDispatcherImpl();
		dispatcher.addMessageProcessingModel(new MPv2c());
		dispatcher.addMessageProcessingModel(new MPv3(usm));
		m_session = new Snmp(dispatcher, new DefaultUdpTransportMapping());
		m_session.listen();
	}

	public Snmp getSnmpSession() {
		return m_session;
	}

	public void close() throws IOException {
		m_session.close();
	}
}

/*
 * Shares one PduAgent, PduWebLogin, PduRecord and HostExample across all tests of a subclass, set
 * once before the class and stopped after it. The plugin finds the agent and web login through the
 * host.snmp.port and host.https.port system properties, which tests may repoint and must restore.
 * Both run and the trap listener print into the shared output buffer.
 */
package com.cydavik.polaris.plugins.pdu.cydavik;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.DatagramSocket;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import com.cydavik.polaris.plugins.pdu.api.AccountFactory.AccountType;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.stubs.host.HostExample;
import com.cydavik.polaris.stubs.host.PduRecord;
import com.cydavik.polaris.stubs.pdu.PduAgent;
import com.cydavik.polaris.stubs.pdu.PduWebLogin;

/**
 * Starts the PDU stand-in (SNMP agent and web login) on free ports and the host example pointed at it,
 * as the README's commands do.
 */
public abstract class StandInFixture {
	protected static PduAgent agent;
	protected static PduWebLogin webLogin;
	protected static PduRecord record;
	protected static HostExample host;
	protected static int trapPort;
	protected static final ByteArrayOutputStream output = new ByteArrayOutputStream();

	@BeforeClass
	public static void startStandIn() throws Exception {
		agent = new PduAgent(Paths.get("stubs/data/px.txt"));
		// Starting on port 0 takes a free port, and the port it returns is published for the
		// plugin. The short timeout and zero retries make tests against an unreachable port fail
		// quickly.
		System.setProperty("host.snmp.port", Integer.toString(agent.start(0)));
		System.setProperty("host.snmp.timeout", "300");
		System.setProperty("host.snmp.retries", "0");
		webLogin = new PduWebLogin("admin", "secret");
		System.setProperty("host.https.port", Integer.toString(webLogin.start(0)));
		record = new PduRecord(1, "127.0.0.1");
		record.snmp = new Credentials(AccountType.SNMP, "public", null);
		record.admin = new Credentials(AccountType.IPMI, "admin", "secret");
		host = new HostExample(record, new PrintStream(output, true));
		// The socket is opened and closed only to learn a free UDP port for the host's trap
		// listener.
		try (DatagramSocket socket = new DatagramSocket()) {
			trapPort = socket.getLocalPort();
		}
		host.start(trapPort);
	}

	@AfterClass
	public static void stopStandIn() throws Exception {
		host.stop();
		webLogin.stop();
		agent.stop();
	}

	/** Restarts the SNMP agent on its port with the data file's objects. */
	protected static void reloadAgent() throws Exception {
		agent.stop();
		agent = new PduAgent(Paths.get("stubs/data/px.txt"));
		// A fresh agent drops every put and removed subtree made by a test.
		agent.start(Integer.getInteger("host.snmp.port"));
	}

	/** Runs one host example command and returns what it printed. */
	protected static String run(String command) {
		// The buffer is cleared first so the result holds only this command's output.
		output.reset();
		host.execute(command);
		return output.toString();
	}
}

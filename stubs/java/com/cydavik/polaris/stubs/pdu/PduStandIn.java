// Stand-in for the PDU: starts its SNMP agent and its web login until the process is stopped.
package com.cydavik.polaris.stubs.pdu;

import java.nio.file.Paths;

public class PduStandIn {
	/** Arguments: data file, SNMP port, HTTPS port, admin user, admin password. */
	public static void main(String[] args) throws Exception {
		if (args.length < 5) {
			System.err.println("usage: PduStandIn <data file> <snmp port> <https port> <admin user> <admin password>");
			System.exit(2);
		}
		int snmpPort = new PduAgent(Paths.get(args[0])).start(Integer.parseInt(args[1]));
		int httpsPort = new PduWebLogin(args[3], args[4]).start(Integer.parseInt(args[2]));
		System.out.println("PDU stand-in: SNMP on 127.0.0.1:" + snmpPort + ", web login on 127.0.0.1:" + httpsPort);
	}
}

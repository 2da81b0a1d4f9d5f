// Stand-in for the host platform's SnmpTrapUtils: reads the trap identifier of an SNMPv2 trap.
package com.cydavik.polaris.plugins.pdu.api.utils;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class SnmpTrapUtils {
	private static final OID SNMP_TRAP_OID = new OID("1.3.6.1.6.3.1.1.4.1.0");

	/** @return the value of snmpTrapOID.0 as a dotted string */
	public static String getSnmpV2TrapIdentifier(VariableBinding[] varbinds) throws IllegalStateException {
		for (VariableBinding vb : varbinds) {
			if (SNMP_TRAP_OID.equals(vb.getOid()) && vb.getVariable() instanceof OID) {
				return ((OID) vb.getVariable()).toDottedString();
			}
		}
		throw new IllegalStateException("No snmpTrapOID.0 varbind in the trap");
	}
}

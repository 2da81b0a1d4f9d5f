// Stand-in for the host platform's SNMP constants: the system group objects, without and with their instance.
package com.cydavik.polaris.plugins.pdu.api.utils;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class SnmpApiConstants {
	public enum RequestType { SNMP_READ, SNMP_WRITE }

	public static final VariableBinding VB_SYSDESC = new VariableBinding(new OID("1.3.6.1.2.1.1.1"));
	public static final VariableBinding VB_SYSOBJECTID = new VariableBinding(new OID("1.3.6.1.2.1.1.2"));
	public static final VariableBinding VB_SYSUPTIME = new VariableBinding(new OID("1.3.6.1.2.1.1.3"));
	public static final VariableBinding VB_SYSCONTACT = new VariableBinding(new OID("1.3.6.1.2.1.1.4"));
	public static final VariableBinding VB_SYSNAME = new VariableBinding(new OID("1.3.6.1.2.1.1.5"));
	public static final VariableBinding VB_SYSLOCATION = new VariableBinding(new OID("1.3.6.1.2.1.1.6"));

	public static final VariableBinding VB_SYSDESC_INSTANCE = new VariableBinding(new OID("1.3.6.1.2.1.1.1.0"));
	public static final VariableBinding VB_SYSOBJECTID_INSTANCE = new VariableBinding(new OID("1.3.6.1.2.1.1.2.0"));
	public static final VariableBinding VB_SYSUPTIME_INSTANCE = new VariableBinding(new OID("1.3.6.1.2.1.1.3.0"));
	public static final VariableBinding VB_SYSCONTACT_INSTANCE = new VariableBinding(new OID("1.3.6.1.2.1.1.4.0"));
	public static final VariableBinding VB_SYSNAME_INSTANCE = new VariableBinding(new OID("1.3.6.1.2.1.1.5.0"));
	public static final VariableBinding VB_SYSLOCATION_INSTANCE = new VariableBinding(new OID("1.3.6.1.2.1.1.6.0"));
}

// Stand-in for the host platform's power control constants; the requested state's ordinal is its SNMP value.
package com.cydavik.polaris.plugins.pdu.api.data;

public class PowerControlConstants {
	public enum OUTLET_STATE { OFF, ON }

	public enum OUTLET_REQUESTED_STATE { OFF, ON, CYCLE }
}

/*
 * Sends SNMP v1 and v2c traps to the host example's trap listener and checks the event line it
 * prints for each one, then checks the admin credential result for good, wrong, missing and
 * unreachable logins. All traps go through one Snmp sender that is opened before the class and
 * closed after it.
 */
package com.cydavik.polaris.plugins.pdu.cydavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import com.cydavik.polaris.plugins.pdu.api.AccountFactory.AccountType;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;

public class TrapAndAdminTest extends StandInFixture {
	private static final String PX = "1.3.6.1.4.1.13742.4";
	private static Snmp sender;

	@BeforeClass
	public static void openSender() throws Exception {
		sender = new Snmp(new DefaultUdpTransportMapping());
	}

	@AfterClass
	public static void closeSender() throws Exception {
		sender.close();
	}

	/** Sends a trap to the host example's listener and returns what it printed. */
	private static String send(PDU pdu, int version) throws Exception {
		// Targets the fixture's trap port using the same community string as the record's SNMP
		// credentials.
		CommunityTarget<UdpAddress> target = new CommunityTarget<>(new UdpAddress("127.0.0.1/" + trapPort), new OctetString("public"));
		target.setVersion(version);
		output.reset();
		sender.send(pdu, target);
		// Waits at most 100 × 20 ms, two seconds, for the listener's first output. A trap that
		// prints nothing therefore yields an empty string rather than a hang.
		for (int i = 0; i < 100 && output.size() == 0; i++) {
			Thread.sleep(20);
		}
		return output.toString();
	}

	private static String v2(int trapIndex, VariableBinding... varbinds) throws Exception {
		PDU pdu = new PDU();
		pdu.setType(PDU.TRAP);
		// A v2c trap begins with sysUpTime and snmpTrapOID. The trap OID is the PX prefix, then 0,
		// then the trap number the listener maps to an event.
		pdu.add(new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(100)));
		pdu.add(new VariableBinding(SnmpConstants.snmpTrapOID, new OID(PX + ".0." + trapIndex)));
		pdu.addAll(varbinds);
		return send(pdu, SnmpConstants.version2c);
	}

	private static VariableBinding vb(String oid, String value) {
		return new VariableBinding(new OID(oid), new OctetString(value));
	}

	private static VariableBinding vb(String oid, int value) {
		return new VariableBinding(new OID(oid), new Integer32(value));
	}

	/**
	 * The last value, assertion or deassertion, chooses between the event and its Clear event. The
	 * sensor text supplies the outlet name.
	 */
	private static VariableBinding[] threshold(String eventType) {
		return new VariableBinding[] { vb(PX + ".1.1.19.0", "Outlet 5 current"),
				vb(PX + ".1.1.20.0", "above upper critical threshold"), vb(PX + ".1.1.22.0", eventType) };
	}

	@Test
	public void trapsBecomeEvents() throws Exception {
		String powerOn = v2(23, vb(PX + ".1.2.2.1.2.3", "Web server"), vb(PX + ".1.2.2.1.3.3", 1));
		assertTrue(powerOn, powerOn.startsWith("event outletPowerOn "));
		// The label 3 matches the row index that both varbind OIDs end in. State 1 gives
		// outletPowerOn and state 0 gives outletPowerOff.
		assertTrue(powerOn, powerOn.contains("outletName=Web server") && powerOn.contains("outletLabel=3"));
		assertTrue(v2(23, vb(PX + ".1.2.2.1.3.3", 0)).startsWith("event outletPowerOff"));

		assertEquals("event outletOverCurrentCritical outletName=Outlet 5\n", v2(45, threshold("assertion")));
		assertEquals("event outletOverCurrentCriticalClear outletName=Outlet 5\n", v2(45, threshold("deassertion")));

		PDUv1 v1 = new PDUv1();
		v1.setEnterprise(new OID("1.3.6.1.4.1.13742"));
		v1.setGenericTrap(PDUv1.ENTERPRISE_SPECIFIC);
		// A v1 enterprise-specific trap with this specific number must produce the same event as
		// v2 trap 45.
		v1.setSpecificTrap(525056);
		v1.addAll(threshold("assertion"));
		assertEquals("event outletOverCurrentCritical outletName=Outlet 5\n", send(v1, SnmpConstants.version1));

		assertEquals("event cbTripped cbLabel=CB1\n", v2(51, vb(PX + ".1.5.2.1.2.1", "CB1")));
		// Trap 52 carries no varbinds, so the clear event is printed with no parameters.
		assertEquals("event cbTrippedClear\n", v2(52));

		String contact = v2(56, vb(PX + ".3.3.1.40.3", 0), vb(PX + ".3.3.1.9.3", 20), vb(PX + ".3.3.1.4.3", "Rear door contact"));
		assertTrue(contact, contact.startsWith("event envContactSensorCritical "));
		assertTrue(contact, contact.contains("externalSensorState=ALARM") && contact.contains("externalSensorName=Rear door contact"));

		// A trap number with no mapping prints "trap discarded" instead of an event.
		assertEquals("trap discarded\n", v2(99));
	}

	@Test
	public void adminCredentialCheck() {
		assertEquals("admin credentials: CREDENTIALS_VALID\n", run("check-admin"));
		record.admin = new Credentials(AccountType.IPMI, "admin", "wrong");
		assertEquals("admin credentials: CREDENTIALS_INVALID\n", run("check-admin"));
		record.admin = null;
		assertEquals("admin credentials: CREDENTIALS_UNAVAILABLE\n", run("check-admin"));
		// The valid credentials are restored before the port check and stay in place for later
		// tests, because record is shared.
		record.admin = new Credentials(AccountType.IPMI, "admin", "secret");
		String port = System.getProperty("host.https.port");
		// With the login port pointed where nothing listens, the result is an error during
		// validation rather than invalid credentials.
		System.setProperty("host.https.port", Integer.toString(trapPort + 1));
		try {
			assertEquals("admin credentials: CREDENTIALS_ERROR_DURING_VALIDATION\n", run("check-admin"));
		} finally {
			System.setProperty("host.https.port", port);
		}
	}
}

/*
 * Tests control and configuration calls against the PDU agent. Each test either runs a host
 * example command and compares the printed line, or calls PowerControl, MetaData, Capabilities or
 * PduPoller directly and then reads the agent's objects back to check what was written. The record
 * and agent are static and shared between tests, so any test that changes them undoes the change
 * before the next test.
 */
package com.cydavik.polaris.plugins.pdu.cydavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Before;
import org.junit.Test;
import org.snmp4j.smi.OID;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.plugins.pdu.api.PluginApiActionException;
import com.cydavik.polaris.plugins.pdu.api.data.PowerControlConstants.OUTLET_REQUESTED_STATE;

public class ControlTest extends StandInFixture {
	private static final String OUTLET_STATE = "1.3.6.1.4.1.13742.4.1.2.2.1.3.";
	private static final OID EXTERNAL_SENSOR_NAMES = new OID("1.3.6.1.4.1.13742.4.3.3.1.4");

	/**
	 * Runs before every test because capabilitiesFollowFirmwareAndModel changes both values, and
	 * the capability and firmware results depend on them.
	 */
	@Before
	public void polled() {
		record.modelName = "PX-5528";
		record.firmwareRevision = "1.5.1-5678";
	}

	@Test
	public void powerControlSwitchesAnOutlet() throws Exception {
		assertEquals("outlet 4 is on\n", run("power 4 on"));
		// The command writes 1 into outlet 4's state object. The direct OFF call below writes 0,
		// and CYCLE leaves the outlet back at 1.
		assertEquals(1, agent.get(new OID(OUTLET_STATE + 4)).toInt());
		new PowerControl().doOutletStateChange(record.identity, 4, OUTLET_REQUESTED_STATE.OFF.ordinal());
		assertEquals(0, agent.get(new OID(OUTLET_STATE + 4)).toInt());
		new PowerControl().doOutletStateChange(record.identity, 4, OUTLET_REQUESTED_STATE.CYCLE.ordinal());
		assertEquals(1, agent.get(new OID(OUTLET_STATE + 4)).toInt());
	}

	@Test
	public void renameOutlet() {
		assertEquals("renamed: true\n", run("rename-outlet 5 Backup server"));
		assertTrue(run("poll").contains("outlet 5 \"Backup server\""));
	}

	@Test
	public void firmwareVersion() {
		// The revision 1.5.1-5678 is printed as 01.05.01.5678. Each dotted part is padded to two
		// digits, and the build number after the dash is joined on with a dot.
		assertEquals("firmware: 01.05.01.5678\n", run("firmware"));
	}

	@Test
	public void renameSensorInExternalAndLegacyTables() throws Exception {
		assertEquals("renamed: true\n", run("rename-sensor temperature 2 Rack top"));
		assertEquals("Rack top", agent.get(new OID(EXTERNAL_SENSOR_NAMES).append(2)).toString());

		// With the external subtree gone, MetaData has to write to the legacy table instead, and
		// it must refuse the airflow rename there. The reloadAgent call in finally puts the
		// removed objects back for later tests.
		agent.removeSubtree(new OID("1.3.6.1.4.1.13742.4.3"));
		try {
			assertTrue(new MetaData().setEnvironmentalSensorName(record.identity, "humidity", 1, "Aisle humidity"));
			assertEquals("Aisle humidity", agent.get(new OID("1.3.6.1.4.1.13742.4.2.4.1.2.1")).toString());
			assertTrue(run("poll").contains("probe 1 \"Aisle humidity\": humidity=41.0\n"));
			assertFalse(new MetaData().setEnvironmentalSensorName(record.identity, "airflow", 1, "Aisle air"));
		} finally {
			reloadAgent();
		}
	}

	@Test
	public void capabilitiesFollowFirmwareAndModel() throws Exception {
		assertTrue(run("capabilities").startsWith("singleSignOn=true firmwareUpgrades=true bulkConfiguration=true "
				+ "outletPowerControl=true outletRenaming=true readingsOnlyPoll=false dataLogging=true environmentalSensorRenaming=true"));
		record.modelName = "DPXR4X1A-16NP";
		assertFalse(new Capabilities().supportsOutletPowerControl(record.identity));
		assertTrue(new Capabilities().supportsOutletRenaming(record.identity));
		record.modelName = "PX-5528";
		// With firmware 1.0.9 on the same model, both outlet power control and outlet renaming are
		// lost.
		record.firmwareRevision = "1.0.9-0000";
		assertFalse(new Capabilities().supportsOutletPowerControl(record.identity));
		assertFalse(new Capabilities().supportsOutletRenaming(record.identity));
	}

	@Test
	public void dataLoggingSettings() {
		assertEquals("data logging: off\n", run("datalog off"));
		assertEquals("data logging: on\n", run("datalog on"));
		assertEquals("data logging interval: 120\n", run("interval 120"));
		assertEquals(120, agent.get(new OID("1.3.6.1.4.1.13742.4.1.1.30.0")).toInt());
	}

	@Test
	public void refusals() throws Exception {
		try {
			new PduPoller().setDataLoggingInterval(record.identity, 100);
			fail("interval 100 accepted");
		} catch (PluginApiActionException expected) {
		}
		// A call that fails must leave no ThreadLogger prefix on this thread. Any prefix pushed
		// during the call therefore has to be popped on the exception path as well.
		assertNull(ThreadLogger.getPrefix());
		// Outlet 0 is refused because numbering starts at 1. Outlet 100 is refused because it lies
		// past the eight outlets a poll reports.
		for (int outlet : new int[] { 0, 100 }) {
			try {
				new PowerControl().doOutletStateChange(record.identity, outlet, OUTLET_REQUESTED_STATE.ON.ordinal());
				fail("outlet " + outlet + " accepted");
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}

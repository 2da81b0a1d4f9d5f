/*
 * Tests PduPoller against an SNMP agent and a PDU record that the fixture supplies: a full poll, a
 * granular poll that adds data-log readings, a merge of polled inlet data into outlets, a poll of
 * an older agent layout, failure statuses, and static versus dynamic descriptors. The tests share
 * the fixture's record, its agent and some system properties. Each test that changes them puts
 * them back, mostly in finally blocks, so that later tests start from the same agent data and
 * settings.
 */
package com.cydavik.polaris.plugins.pdu.cydavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;

import com.cydavik.polaris.data.pdudescriptor.ActivePowerMeter;
import com.cydavik.polaris.data.pdudescriptor.CurrentMeter;
import com.cydavik.polaris.data.pdudescriptor.Inlet;
import com.cydavik.polaris.data.pdudescriptor.InletMeters;
import com.cydavik.polaris.data.pdudescriptor.InletPole;
import com.cydavik.polaris.data.pdudescriptor.InletPoleMeters;
import com.cydavik.polaris.data.pdudescriptor.InletPoles;
import com.cydavik.polaris.data.pdudescriptor.Meter;
import com.cydavik.polaris.data.pdudescriptor.Outlet;
import com.cydavik.polaris.data.pdudescriptor.Outlets;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.ReadingValue;
import com.cydavik.polaris.data.pdudescriptor.VoltageMeter;
import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.data.pdudescriptor.types.PhaseType;
import com.cydavik.polaris.data.pdudescriptor.types.SensorStateType;
import com.cydavik.polaris.data.pdudescriptor.utils.PduDescriptorHelper;
import com.cydavik.polaris.plugins.pdu.api.data.Constants.PollStatusEnum;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.data.PollResults;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpInletCollectorData;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpInletDataLogData;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpInletDataMerge;

public class PduPollerTest extends StandInFixture {
	private static final String OUTLET_TABLE = "1.3.6.1.4.1.13742.4.1.2.2.1.";

	@Before
	public void discovered() {
		// Runs before every test and resets the model name, which pollFailures sets to null
		// without restoring.
		record.modelName = "PX-5528";
	}

	@Test
	public void pollReportsThePdu() {
		// The text report starts with the poll status and a unit line, and the firmware in that
		// line is also expected on the record.
		assertTrue(run("poll").startsWith("poll: Success\nunit: name=Lab PDU 1 model=PX-5528 firmware=1.5.1-5678"));
		assertEquals("1.5.1-5678", record.firmwareRevision);

		// Polls again through doPoll so the assertions can read the descriptor itself rather than
		// the text report.
		PduDescriptor pdu = new PduPoller().doPoll(record.identity).getPduDescriptor();
		assertEquals(OperationalStatusTypes.OK, pdu.getUnit().getOperationalStatus());
		assertEquals(PhaseType.SINGLE_PHASE, pdu.getUnit().getPhase());
		assertEquals("32.00A", pdu.getUnit().getRatedAmps());
		assertEquals(41.2, pdu.getUnit().getMeters().getTemperatureMeter().getReadingValues(0).getValue(), 0.01);
		assertEquals(2, pdu.getInlets().getInlet(0).getPoles().getPoleCount());
		assertEquals(890, pdu.getInlets().getInlet(0).getMeters().getActivePowerMeter().getReadingValues(0).getValue(), 0.01);
		assertEquals(8, pdu.getOutlets().getOutletCount());
		// Index 2 is the third outlet; the agent names it "Web server" and reports 1.25 A for it.
		Outlet outlet = pdu.getOutlets().getOutlet().get(2);
		assertEquals("Web server", outlet.getName());
		assertEquals(1.25, outlet.getMeters().getCurrentMeter().getReadingValues(0).getValue(), 0.001);
		// The fourth outlet, at index 3, is the one whose switch state sensor reads OPEN.
		assertEquals(SensorStateType.OPEN, pdu.getOutlets().getOutlet().get(3).getSensors().getSwitchStateSensor().getState());
		assertEquals(2, pdu.getCircuitBreakers().getCircuitBreakerCount());
		// Index 1 is the second environmental probe in the array.
		assertEquals("Rack inlet humidity", pdu.getEnvironmentalProbes().getEnvironmentalProbe()[1].getName());
	}

	@Test
	public void granularPollAddsTimestampedDataLogReadings() {
		PduDescriptor pdu = granularPoll(record.identity);
		ReadingValue[] readings = pdu.getOutlets().getOutlet().get(0).getMeters().getCurrentMeter().getReadingValues();
		// The last reading per meter is expected to come from the data log, with its exact
		// epoch-millisecond time and a max value set.
		ReadingValue last = readings[readings.length - 1];
		assertEquals(1717200120000L, last.getReadingTime().getTime());
		assertTrue(last.hasMaxValue());
		assertNotNull(pdu.getInlets().getInlet(0).getPoles().getPole(0).getMeters().getVoltageMeter().getReadingValues(0).getReadingTime());

		// a later firmware, 1.10, reads the same columns and scale; another PDU id starts the data log afresh
		String firmware = record.firmwareRevision;
		record.firmwareRevision = "1.10.0-0001";
		PduDescriptor later;
		try {
			// Identity 2 is a different PDU id, so the data log for this poll starts afresh.
			later = granularPoll(new Identity(2));
		} finally {
			// Restoring in finally keeps the changed firmware from reaching later tests if the
			// poll throws.
			record.firmwareRevision = firmware;
		}
		readings = later.getOutlets().getOutlet().get(0).getMeters().getCurrentMeter().getReadingValues();
		assertTrue(readings[readings.length - 1].hasMaxValue());
		ReadingValue[] power = pdu.getInlets().getInlet(0).getMeters().getActivePowerMeter().getReadingValues();
		ReadingValue[] laterPower = later.getInlets().getInlet(0).getMeters().getActivePowerMeter().getReadingValues();
		// Equal final power readings show that the later firmware is read with the same scale.
		assertEquals(power[power.length - 1].getValue(), laterPower[laterPower.length - 1].getValue(), 0.01);
	}

	/**
	 * Turns on granular data only for the duration of one poll, and then clears the property
	 * instead of restoring any earlier value.
	 */
	private static PduDescriptor granularPoll(Identity identity) {
		System.setProperty("host.granularData", "true");
		try {
			return new PduPoller().doPoll(identity).getPduDescriptor();
		} finally {
			System.clearProperty("host.granularData");
		}
	}

	@Test
	public void inlineMeterMergeWithAnEmptyDataLogKeepsThePolledInletReadings() {
		// a three-phase inline meter whose data log gave no inlet rows
		Inlet inlet = new Inlet();
		inlet.setOrdinal(1);
		inlet.setMeters(new InletMeters());
		inlet.getMeters().setActivePowerMeter(reading(new ActivePowerMeter(), 1500));
		inlet.setPoles(new InletPoles());
		// Poles 1 to 3 get currents of pole times 2, which gives 2, 4 and 6 A, each at 230 V.
		for (int pole = 1; pole <= 3; pole++) {
			InletPole inletPole = PduDescriptorHelper.createInletPole(pole);
			inletPole.setMeters(new InletPoleMeters());
			inletPole.getMeters().setCurrentMeter(reading(new CurrentMeter(), pole * 2));
			inletPole.getMeters().setVoltageMeter(reading(new VoltageMeter(), 230));
			inlet.getPoles().addPole(inletPole);
		}
		// The outlet starts with no meters, so the merge has to attach the meters that the
		// assertions below read.
		Outlet outlet = new Outlet();
		outlet.setOrdinal(1);
		PduDescriptor pdu = new PduDescriptor();
		pdu.setOutlets(new Outlets());
		pdu.getOutlets().addOutlet(outlet);
		SnmpInletCollectorData polled = new SnmpInletCollectorData();
		polled.setInlets(Collections.singletonList(inlet));
		SnmpInletDataLogData dataLog = new SnmpInletDataLogData();
		// The data log is set up but holds no inlet rows, so only the polled inlet readings are
		// available for the merge.
		dataLog.setupData();

		new SnmpInletDataMerge().mergeInletDataIntoPduDescriptor(pdu, polled, dataLog);
		assertEquals(1500, outlet.getMeters().getActivePowerMeter().getReadingValues(0).getValue(), 0.01);
		// The expected 6 A matches pole 3's current (3 times 2), which is the largest of 2, 4 and
		// 6.
		assertEquals(6, outlet.getMeters().getCurrentMeter().getReadingValues(0).getValue(), 0.01);
	}

	/**
	 * Adds one reading with the given value and the current time, and returns the same meter typed
	 * as M so that the specific meter setters accept it.
	 */
	private static <M extends Meter> M reading(M meter, double value) {
		ReadingValue reading = new ReadingValue();
		reading.setValue(value);
		reading.setReadingTime(new Date());
		meter.addReadingValues(reading);
		return meter;
	}

	@Test
	public void pollOfOtherAgentLayouts() throws Exception {
		// outlets counted from zero, and legacy sensor tables with humidity sensors only
		for (int outlet = 1; outlet <= 8; outlet++) {
			// Rewrites column 1 under the outlet table for outlets 1 to 8 to hold 0 to 7, so the
			// agent numbers its outlets from zero.
			agent.put(new OID(OUTLET_TABLE + "1." + outlet), new Integer32(outlet - 1));
		}
		// Removes two subtrees and sets one scalar to 0, which gives the legacy sensor layout
		// described above.
		agent.removeSubtree(new OID("1.3.6.1.4.1.13742.4.3"));
		agent.removeSubtree(new OID("1.3.6.1.4.1.13742.4.2.2"));
		agent.put(new OID("1.3.6.1.4.1.13742.4.2.1.0"), new Integer32(0));
		PduDescriptor pdu;
		try {
			pdu = new PduPoller().doPoll(record.identity).getPduDescriptor();
		} finally {
			// Reloads the agent in finally, so that the changed layout never reaches other tests.
			reloadAgent();
		}
		Outlet outlet = pdu.getOutlets().getOutlet().get(2);
		// The agent reported index 2 for this outlet, yet the descriptor holds ordinal 3, so the
		// poller maps zero-based numbers to one-based ones.
		assertEquals(3, outlet.getOrdinal());
		assertEquals("Web server", outlet.getName());
		assertEquals("Humidity 1", pdu.getEnvironmentalProbes().getEnvironmentalProbe()[0].getName());
	}

	@Test
	public void pollFailures() {
		String port = System.getProperty("host.snmp.port");
		// Points the poller one port past the trap port, so no agent answers the poll.
		System.setProperty("host.snmp.port", Integer.toString(trapPort + 1));
		PollResults results;
		try {
			results = new PduPoller().doPoll(record.identity);
		} finally {
			System.setProperty("host.snmp.port", port);
		}
		// An unreachable PDU still gives a Success poll, and the loss of contact shows up as the
		// unit's LOSTCOMM status.
		assertEquals(PollStatusEnum.Success, results.getPollStatus());
		assertEquals(OperationalStatusTypes.LOSTCOMM, results.getPduDescriptor().getUnit().getOperationalStatus());

		Credentials snmp = record.snmp;
		record.snmp = null;
		// With no SNMP credentials on the record, the poll stops with Failed_NoCredentials.
		assertEquals(PollStatusEnum.Failed_NoCredentials, new PduPoller().doPoll(record.identity).getPollStatus());
		record.snmp = snmp;

		record.modelName = null;
		// With no model name the poll returns plain Failed; the @Before method restores the name
		// for the next test.
		assertEquals(PollStatusEnum.Failed, new PduPoller().doPoll(record.identity).getPollStatus());
	}

	@Test
	public void staticAndDynamicDescriptors() {
		// A static descriptor is built from the model name alone: it is flagged as the default
		// model and has no outlets.
		PduDescriptor staticDescriptor = new PduPoller().getStaticPduDescriptor("PX-5528");
		assertTrue(staticDescriptor.getUnit().isIsDefaultModel());
		assertEquals("PX-5528", staticDescriptor.getUnit().getModel());
		assertNull(staticDescriptor.getOutlets());

		// A dynamic descriptor polls the PDU for the identity, so it carries the 8 outlets and the
		// phase.
		PduDescriptor dynamic = new PduPoller().getDynamicPduDescriptor("PX-5528", record.identity);
		assertEquals(8, dynamic.getOutlets().getOutletCount());
		assertEquals(PhaseType.SINGLE_PHASE, dynamic.getUnit().getPhase());
		// For this PDU, a poll for readings only is expected to return null.
		assertNull(new PduPoller().doReadingsOnlyPoll(record.identity));
	}
}

package com.cydavik.polaris.plugins.pdu.cydavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.cydavik.polaris.data.pdudescriptor.Outlet;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.ReadingValue;
import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.data.pdudescriptor.types.PhaseType;
import com.cydavik.polaris.data.pdudescriptor.types.SensorStateType;
import com.cydavik.polaris.plugins.pdu.api.data.Constants.PollStatusEnum;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.PollResults;

public class PduPollerTest extends StandInFixture {
	@Before
	public void discovered() {
		record.modelName = "PX-5528";
	}

	@Test
	public void pollReportsThePdu() {
		assertTrue(run("poll").startsWith("poll: Success\nunit: name=Lab PDU 1 model=PX-5528 firmware=1.5.1-5678"));
		assertEquals("1.5.1-5678", record.firmwareRevision);

		PduDescriptor pdu = new PduPoller().doPoll(record.identity).getPduDescriptor();
		assertEquals(OperationalStatusTypes.OK, pdu.getUnit().getOperationalStatus());
		assertEquals(PhaseType.SINGLE_PHASE, pdu.getUnit().getPhase());
		assertEquals("32.00A", pdu.getUnit().getRatedAmps());
		assertEquals(41.2, pdu.getUnit().getMeters().getTemperatureMeter().getReadingValues(0).getValue(), 0.01);
		assertEquals(2, pdu.getInlets().getInlet(0).getPoles().getPoleCount());
		assertEquals(890, pdu.getInlets().getInlet(0).getMeters().getActivePowerMeter().getReadingValues(0).getValue(), 0.01);
		assertEquals(8, pdu.getOutlets().getOutletCount());
		Outlet outlet = pdu.getOutlets().getOutlet().get(2);
		assertEquals("Web server", outlet.getName());
		assertEquals(1.25, outlet.getMeters().getCurrentMeter().getReadingValues(0).getValue(), 0.001);
		assertEquals(SensorStateType.OPEN, pdu.getOutlets().getOutlet().get(3).getSensors().getSwitchStateSensor().getState());
		assertEquals(2, pdu.getCircuitBreakers().getCircuitBreakerCount());
		assertEquals("Rack inlet humidity", pdu.getEnvironmentalProbes().getEnvironmentalProbe()[1].getName());
	}

	@Test
	public void granularPollAddsTimestampedDataLogReadings() {
		System.setProperty("host.granularData", "true");
		PduDescriptor pdu;
		try {
			pdu = new PduPoller().doPoll(record.identity).getPduDescriptor();
		} finally {
			System.clearProperty("host.granularData");
		}
		ReadingValue[] readings = pdu.getOutlets().getOutlet().get(0).getMeters().getCurrentMeter().getReadingValues();
		ReadingValue last = readings[readings.length - 1];
		assertEquals(1717200120000L, last.getReadingTime().getTime());
		assertTrue(last.hasMaxValue());
		assertNotNull(pdu.getInlets().getInlet(0).getPoles().getPole(0).getMeters().getVoltageMeter().getReadingValues(0).getReadingTime());
	}

	@Test
	public void pollFailures() {
		String port = System.getProperty("host.snmp.port");
		System.setProperty("host.snmp.port", Integer.toString(trapPort + 1));
		PollResults results;
		try {
			results = new PduPoller().doPoll(record.identity);
		} finally {
			System.setProperty("host.snmp.port", port);
		}
		assertEquals(PollStatusEnum.Success, results.getPollStatus());
		assertEquals(OperationalStatusTypes.LOSTCOMM, results.getPduDescriptor().getUnit().getOperationalStatus());

		Credentials snmp = record.snmp;
		record.snmp = null;
		assertEquals(PollStatusEnum.Failed_NoCredentials, new PduPoller().doPoll(record.identity).getPollStatus());
		record.snmp = snmp;

		record.modelName = null;
		assertEquals(PollStatusEnum.Failed, new PduPoller().doPoll(record.identity).getPollStatus());
	}

	@Test
	public void staticAndDynamicDescriptors() {
		PduDescriptor staticDescriptor = new PduPoller().getStaticPduDescriptor("PX-5528");
		assertTrue(staticDescriptor.getUnit().isIsDefaultModel());
		assertEquals("PX-5528", staticDescriptor.getUnit().getModel());
		assertNull(staticDescriptor.getOutlets());

		PduDescriptor dynamic = new PduPoller().getDynamicPduDescriptor("PX-5528", record.identity);
		assertEquals(8, dynamic.getOutlets().getOutletCount());
		assertEquals(PhaseType.SINGLE_PHASE, dynamic.getUnit().getPhase());
		assertNull(new PduPoller().doReadingsOnlyPoll(record.identity));
	}
}

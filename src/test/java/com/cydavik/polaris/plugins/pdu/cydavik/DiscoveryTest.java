/*
 * Tests Discovery against the PDU agent. It covers which system object IDs are accepted, a
 * successful discover that stores the model in the shared record, and failure results for missing
 * credentials, a rejected device ID and an agent that does not answer.
 */
package com.cydavik.polaris.plugins.pdu.cydavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.plugins.pdu.api.data.Constants.DiscoverStatusEnum;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.DiscoverResults;

public class DiscoveryTest extends StandInFixture {
	private static final OID SYS_OBJECT_ID = new OID("1.3.6.1.2.1.1.2.0");

	@Test
	public void supportsOnlyPxSystemObjectIds() {
		Discovery discovery = new Discovery();
		assertTrue(discovery.supportsSystemObjectId("1.3.6.1.4.1.13742.4.1"));
		assertFalse(discovery.supportsSystemObjectId("1.3.6.1.4.1.9.1.516"));
	}

	@Test
	public void discoverFindsTheModel() {
		assertEquals("discover: Success, model=PX-5528, status=OK\n", run("discover"));
		assertEquals("PX-5528", record.modelName);
	}

	@Test
	public void discoverFailures() throws Exception {
		Credentials snmp = record.snmp;
		record.snmp = null;
		DiscoverResults results = new Discovery().discover(record.identity, null);
		assertEquals(DiscoverStatusEnum.Failed_NoCredentials, results.getStatus());
		assertEquals(OperationalStatusTypes.NOAUTH, results.getOperationalStatus());
		record.snmp = snmp;

		// The agent's own ID is put back before the assertions run, so a failed assertion cannot
		// leave later tests seeing the rejected ID.
		Variable pxId = agent.get(SYS_OBJECT_ID);
		agent.put(SYS_OBJECT_ID, new OID("1.3.6.1.4.1.9.1.516"));
		results = new Discovery().discover(record.identity, null);
		agent.put(SYS_OBJECT_ID, pxId);
		assertEquals(DiscoverStatusEnum.Failed, results.getStatus());
		assertEquals(OperationalStatusTypes.OK, results.getOperationalStatus());

		String port = System.getProperty("host.snmp.port");
		// The port one above the trap port is expected to have no listener. With the fixture's 300
		// ms timeout and no retries, the failure comes back quickly, as NOCONTACT rather than
		// NOAUTH.
		System.setProperty("host.snmp.port", Integer.toString(trapPort + 1));
		try {
			results = new Discovery().discover(record.identity, null);
		} finally {
			System.setProperty("host.snmp.port", port);
		}
		assertEquals(DiscoverStatusEnum.Failed, results.getStatus());
		assertEquals(OperationalStatusTypes.NOCONTACT, results.getOperationalStatus());
	}
}

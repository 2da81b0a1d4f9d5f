/*
 * Decides whether an SNMP-reachable device is a supported PX power unit. A sysObjectId prefix test
 * screens candidates. discover then looks up SNMPv3 credentials, falling back to v1/v2c, and has
 * SnmpUnitCollector fetch the device's own sysObjectId and model. The outcome is a DiscoverResults
 * carrying a status, a flag, a model name and an operational status. Missing credentials give
 * NOAUTH, no SNMP reply gives NOCONTACT, and a matching device with a model gives Success.
 */
package com.cydavik.polaris.plugins.pdu.cydavik;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory;
import com.cydavik.polaris.plugins.pdu.api.IdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Constants;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.DiscoverResults;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.core.AbstractPduDiscovery;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector.SnmpUnitCollector;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpUnit;

/**
 * Discovery utilities.
 */
public class Discovery extends AbstractPduDiscovery
{
	private static final String LOG4J_CATEGORY = "Polaris.Cydavik.Plugin";
	/**
	 * Matched as a string prefix, so a sysObjectId such as "1.3.6.1.4.1.13742.4.1.1" is accepted.
	 */
	private static final String SYS_OBJECT_ID = "1.3.6.1.4.1.13742.4";

/**
 * Constructor.
 */
public Discovery()
{
}

/**
 * @inheritDoc
 */
public boolean requiresSnmpProtocol()
{
	return true;
}

/**
 * @inheritDoc
 */
public boolean supportsSystemObjectId(String sysObjectId)
{
	// Who can I talk to?
	if ( sysObjectId.startsWith( SYS_OBJECT_ID ) ) {
		return true;
	}

	// Any sysObjectId not beginning with the prefix ends up here. A null argument throws
	// NullPointerException from startsWith instead.
	return false;
}

@Override
public DiscoverResults discover(Identity provider, String sysObjectId)
{
	// Popped in the finally block at the end, so every return path below restores the thread's
	// prefix.
	ThreadLogger.pushPrefix(LOG4J_CATEGORY);
	ThreadLogger log = ThreadLogger.getLogger(getClass());
	
	try {
		log.info("discover: " +Discovery.class.getName() + ".discover() for target " + provider.toString() );
	
		IdentityFactory identityFactory = AbstractIdentityFactory.getInstance();
		String ipAddress = identityFactory.getIpAddress(provider);
		
		AccountFactory	accountFactory  = AbstractAccountFactory.getInstance();
		Credentials		snmpCredentials	= null;
	
		// If a PluginApiPersistenceException is thrown, snmpCredentials stays null and the check
		// below reports missing credentials.
		try {
			snmpCredentials = accountFactory.getCredentials( AccountFactory.AccountType.SNMPV3, provider );
			if ( snmpCredentials == null ) {
				if (log.isDebugEnabled()) {
					log.debug("Failed to find SNMPv3 credentials for " + provider +	" falling back to SNMPv1/v2c");
				}
				
				snmpCredentials = accountFactory.getCredentials( AccountFactory.AccountType.SNMP, provider );
				
				// A v1/v2c entry with a null user name counts as no credentials at all.
				if(snmpCredentials == null || snmpCredentials.getUserName() == null) {
					log.warn("The SNMPv1/v2c credentials were null");				
					snmpCredentials = null;
				}
			}
		} catch (PluginApiPersistenceException e) {
			log.error("PersistenceException while attempting to perform discovery of PDU " + provider.toString(), e );
		}
		
		if (snmpCredentials==null) {
			// This return comes before any network traffic, so a device without stored credentials
			// is never contacted.
			return new DiscoverResults( Constants.DiscoverStatusEnum.Failed_NoCredentials, false, null, OperationalStatusTypes.NOAUTH);
		}
		
		log.info("discover: successfully retrieved SNMP credentials for PDU " + provider.toString());
		SnmpUnit unit = null;
		SnmpUnitCollector collector = new SnmpUnitCollector();
		
		try {
			// A protocol error is logged and leaves unit null, which the next check reports as
			// NOCONTACT.
			unit = collector.collectDiscoveryInfo(ipAddress, snmpCredentials);
		} catch (SnmpProtocolException e) {
			log.error("Failed to retrieve discovery info via SNMP, reason: " + e.getLocalizedMessage());			
		}
		
		if (unit == null) {
			log.warn("discover: no discovery info retrieved, discover failed.");
			return new DiscoverResults( Constants.DiscoverStatusEnum.Failed, false, null, OperationalStatusTypes.NOCONTACT);
		} 
		
		String sysoid = unit.getSysObjectId();
		
		// The device's own reported sysObjectId is checked here, not the value passed in by the
		// caller.
		if (sysoid==null || !sysoid.startsWith( SYS_OBJECT_ID )) {
			// This is not the equipment that we support
			log.warn("discover: sysObjectId " + sysObjectId + " does not match that of a Cydavik PX");
		} else {
			
			if (log.isDebugEnabled())
				log.debug("discover: sysObjectId matches that of Cydavik PX, just need model name...");
			
			String modelname = unit.getModel();
			
			if (modelname != null) {	
				log.info( "discover: discover succeeded, found Cydavik PX at " + ipAddress + ", model name=" + modelname);
				// Only this path returns true, and the model name becomes the PDU's
				// classification.
				return new DiscoverResults( Constants.DiscoverStatusEnum.Success, true, modelname, OperationalStatusTypes.OK);
			} else {
				log.warn("discover: Unable to retrieve model name for Cydavik device, unable to classify PDU.");
			}
		}
		
		log.info("discover: Did NOT find a Cydavik PX at IP address " + ipAddress);
		// Here the device answered but is not a PX, or gave no model, so the status stays OK while
		// discovery fails.
		return new DiscoverResults( Constants.DiscoverStatusEnum.Failed, false, null, OperationalStatusTypes.OK);
	} finally {
		ThreadLogger.popPrefix();		
	}

}
}

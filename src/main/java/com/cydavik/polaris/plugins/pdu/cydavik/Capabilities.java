package com.cydavik.polaris.plugins.pdu.cydavik;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory;
import com.cydavik.polaris.plugins.pdu.api.IdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpResultOutOfScopeException;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.pdu.core.IPduCapabilities;

import java.util.ArrayList;
import java.util.List;

import org.snmp4j.Snmp;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

/**
 * PDU capability information.
 */
public class Capabilities implements IPduCapabilities
{
	// these are all the PX_***_SENSOR OIDs obtained from the PX SNMP MIB 
	final static OID PX_TEMPERATURE_SENSOR_INDEX = new OID(new int[]{ 1,3,6,1,4,1,13742,4,2,2,1,1});
	/**
	 * This is column 2 of the temperature sensor table, whose index is column 1 above. The
	 * humidity pair has the same layout, and the external sensor name is column 4.
	 */
	final static OID PX_TEMPERATURE_SENSOR_LABEL = new OID(new int[]{ 1,3,6,1,4,1,13742,4,2,2,1,2});
	
	final static OID PX_HUMIDITY_SENSOR_INDEX = new OID(new int[]{ 1,3,6,1,4,1,13742,4,2,4,1,1});
	final static OID PX_HUMIDITY_SENSOR_LABEL = new OID(new int[]{ 1,3,6,1,4,1,13742,4,2,4,1,2});

	final static OID PX_EXTERNAL_SENSOR_INDEX = new OID(new int[]{ 1,3,6,1,4,1,13742,4,3,3,1,1});
	final static OID PX_EXTERNAL_SENSOR_NAME = new OID(new int[]{ 1,3,6,1,4,1,13742,4,3,3,1,4});

	
	private static final String LOG4J_CATEGORY = "Polaris.Cydavik.Plugin";
	private Snmp		   m_snmpSession	= null;
	private SnmpUtils	   m_snmpUtils		= null;
	// Define the minimum firmware rev that supports outlet renaming.
	// Any revs of firmware lower than this level do NOT support outlet renaming.
	private static final String MIN_PX_FW_THAT_SUPPORTS_OUTLET_RENAMING = "1.1";
	// Define the minimum firmware rev that supports outlet power control.
	// Any revs of firmware lower than this level do NOT support outlet power control.
	private static final String MIN_PX_FW_THAT_SUPPORTS_OUTLET_POWER_CONTROL = "1.1";

	// PX models that do NOT support power control, despite being in a firmware
	// rev (1.1 or greater) that otherwise DOES support outlet power control.
	private static List<String> MODELS_THAT_DO_NOT_SUPPORT_POWER_CONTROL = new ArrayList<>();
	static {
		// DPXR4X1A-16NP is not capable of outlet power control.
		MODELS_THAT_DO_NOT_SUPPORT_POWER_CONTROL.add("DPXR4X1A-16NP");
	}

/**
 * Constructor.
 */
public Capabilities()
{
	// Uses the SNMP session shared through the plugin's activator, so the activator's session
	// manager must already exist when this runs.
	m_snmpSession = Activator.getInstance().getSnmpSessionManager().getSnmpSession();
	m_snmpUtils	  = new SnmpUtils( m_snmpSession );
}

/**
 * @inheritDoc
 */
public boolean supportsSingleSignOn(Identity provider)
{
	return true;
}

/**
 * @inheritDoc
 */
public boolean supportsFirmwareUpgrades(Identity provider)
{
	return true;
}

/**
 * @inheritDoc
 */
public boolean supportsBulkConfiguration(Identity provider)
{
	return true;
}

/**
 * @inheritDoc
 */
public boolean supportsOutletPowerControl(Identity provider)
{	
	// The prefix is popped in the finally block, so it is restored even if a factory call throws.
	ThreadLogger.pushPrefix(LOG4J_CATEGORY);
	ThreadLogger log = ThreadLogger.getLogger(getClass());
	// Starts true, so an unknown firmware revision, a new enough revision or an unlisted model all
	// report support. Only the two checks below clear it.
	boolean retval = true;
	try {
		IdentityFactory identityFactory = AbstractIdentityFactory.getInstance();
		String firmwareRev = identityFactory.getFirmwareRevision(provider);
		String ipAddress = identityFactory.getIpAddress(provider);
		String model = identityFactory.getModelName(provider);

		if (log.isDebugEnabled()){
			log.debug("supportsOutletPowerControl: pdu ipAddress="+ipAddress
					+", firmwareRev="+firmwareRev+", model="+model);
		}
		// A null revision keeps the default. Otherwise revisions compare as strings, character by
		// character: "1.0" and "0.9" sort below "1.1", while "1.10" and "2.0" sort above it.
		if (firmwareRev == null){
			// Don't yet have the firmware version info (1st poll is still incomplete).
			// Assuming that the PX does support outlet power control
			if (log.isDebugEnabled()){
				log.debug("supportsOutletPowerControl: dont' yet have "+
						"firmware version info (first poll?),"
						+ " assuming PX does support outlet power control.");
			}
		}
		else if (firmwareRev.compareTo(MIN_PX_FW_THAT_SUPPORTS_OUTLET_POWER_CONTROL) < 0)
		{
			if (log.isDebugEnabled()){
				log.debug("supportsOutletPowerControl: firmware revision is less than version " +
					MIN_PX_FW_THAT_SUPPORTS_OUTLET_POWER_CONTROL
					+ ", outlet power control NOT supported.");
			}
			retval = false;
		}
		else if (MODELS_THAT_DO_NOT_SUPPORT_POWER_CONTROL.contains(model)){
			// PX model is specifically known to NOT support outlet power control,
			// despite having at least the minimum required FW version
			if (log.isDebugEnabled()){
				log.debug("supportsOutletPowerControl: model "+model+" does NOT support power control");
			}
			// The model list is checked only after the firmware test passes. A null model is not
			// in the list, so it stays supported.
			retval = false;
		}
	} finally {
		ThreadLogger.popPrefix();
	}
	return retval;
}

/**
 * @inheritDoc
 */
public boolean supportsOutletRenaming(Identity provider)
{
	ThreadLogger.pushPrefix(LOG4J_CATEGORY);
	ThreadLogger log = ThreadLogger.getLogger(getClass());
	// Same default as power control: true unless a known revision sorts below
	// MIN_PX_FW_THAT_SUPPORTS_OUTLET_RENAMING. No model exclusions apply here.
	boolean retval = true;
	try {
		IdentityFactory identityFactory = AbstractIdentityFactory.getInstance();
		String firmwareRev = identityFactory.getFirmwareRevision(provider);
		String ipAddress = identityFactory.getIpAddress(provider);

		if (log.isDebugEnabled()){
			log.debug("supportsOutletRenaming: pdu ipAddress="+ipAddress+", firmwareRev="+firmwareRev);
		}
		if (firmwareRev == null){
			// Don't yet have the firmware version info (1st poll is still incomplete).
			// Assuming that the PX does support outlet renaming
			if (log.isDebugEnabled()){
				log.debug("supportsOutletRenaming: dont' yet have "+
						"firmware version info (first poll?),"
						+ " assuming PX does support outlet renaming.");
			}
		}
		else if (firmwareRev.compareTo(MIN_PX_FW_THAT_SUPPORTS_OUTLET_RENAMING) < 0)
		{
			if (log.isDebugEnabled()){
				log.debug("supportsOutletPowerControl: firmware revision is less than version " +
					MIN_PX_FW_THAT_SUPPORTS_OUTLET_RENAMING + ", outlet renaming NOT supported.");
			}
			retval = false;
		}
	} finally {
		ThreadLogger.popPrefix();
	}
	return retval;
}

/**
 * @inheritDoc
 */
public boolean supportsReadingsOnlyPoll(Identity provider)
{
	return false;
}

/**
 * @inheritDoc
 */
public boolean supportsDataLogging(Identity provider)
{
	return true;
}

/**
 * Reports support if the agent returns a value for any one of three sensor name or label OIDs.
 * Missing credentials give false.
 */
public boolean supportsEnvironmentalSensorRenaming(Identity pdu) throws PluginApiPersistenceException {

	 // see if the agent reports the usage of external sensor (internal sensors imply the
	 // PX supports both)
	 ThreadLogger.pushPrefix(LOG4J_CATEGORY);
	 ThreadLogger log = ThreadLogger.getLogger(Capabilities.class);
	 
	 try {
		IdentityFactory idFactory = AbstractIdentityFactory.getInstance();
		 String ipAddress          =  idFactory.getIpAddress(pdu);
		 if (log.isTraceEnabled())
			 log.trace("preparing to contract device {0} to determine if it support environmental sensor renaming", 
					 new Object[]{ipAddress});
		 
		 AccountFactory	actFactory  = AbstractAccountFactory.getInstance();
		 // SNMPv3 credentials are preferred, and v1/v2c is tried only when none are stored. A
		 // persistence exception from either lookup propagates to the caller.
		 Credentials	credentials = actFactory.getCredentials(AccountFactory.AccountType.SNMPV3, pdu);

		 if (credentials == null) {
			 credentials = actFactory.getCredentials(AccountFactory.AccountType.SNMP,   pdu);
			 if (credentials == null) {
				 log.error("Failed to get the SNMPv3/SNMP credentials for {0}, unable to determine its support for environmental sensor renaming", 
						 new Object[]{ipAddress});
				 return false;
			 }
		 }
		 
		 // The OIDs are tried in this order, and the loop stops at the first non-null answer.
		 OID[] tests =  new OID[]{PX_EXTERNAL_SENSOR_NAME, PX_HUMIDITY_SENSOR_LABEL, 
				 PX_TEMPERATURE_SENSOR_LABEL};
		 
		 for (OID test: tests){
			try {
				if (log.isTraceEnabled()){
					log.trace("Sending SNMP get request for OID({0}) to agent({1})",
							new Object[]{test, ipAddress});
				}
				Variable var = m_snmpUtils.getOidValue(ipAddress, credentials, 
						   test, test.size(), false, true);
				if (var != null) {
					if (log.isDebugEnabled()){
						log.debug("PX system {0} supports environmental sensor renaming", new Object[]{ipAddress});
					}
					return true;
				}
			} catch (SnmpResultOutOfScopeException ex) {
				// An out-of-scope reply or a protocol error only moves on to the next OID. Neither
				// one ends the check.
				if (log.isTraceEnabled()){
					log.trace("Agent {0} reports that the requested OID({1}) was out of scope; sensor renaming not supported by the agent", 
							new Object[]{ipAddress, test});
				}
			} catch (SnmpProtocolException ex) {
				log.warn("Unable to verify support for environmental sensor renaming on {0} due to error: {1}", 
						new Object[]{ipAddress, ex.getMessage()});
			}
		}
		
		// Reached when every OID gave null or failed.
		return false;

	} finally {
		// Runs on every return path, including the early false for missing credentials.
		ThreadLogger.popPrefix();		 
	}
}

@Override
public boolean supportsAdminCredentialCheck(Identity provider)
		throws PluginApiPersistenceException {
	return true;
}

/**
 * @inheritDoc
 */
public boolean supportsInletLevelCurrentAndVoltage(Identity pdu) throws PluginApiPersistenceException
{
	return false;
}

} // end class

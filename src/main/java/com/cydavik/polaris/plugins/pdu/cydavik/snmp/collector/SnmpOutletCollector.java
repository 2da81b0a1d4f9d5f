/*
 * Reads the outlet table of a PDU over SNMP into SnmpOutletType objects, renames an outlet and
 * checks the name by reading it back, and switches an outlet's power with polling to confirm the
 * change. requestPowerStateChange looks up the PDU address and credentials, calls setOutletState
 * to send one SNMP SET, then calls collect repeatedly until the outlet reports the requested state
 * or a time budget runs out. Each public operation first resets the shared m_errorMessage and
 * m_responseReceived fields and then reports its result through them. Most methods are
 * synchronized because they share these fields and one SNMP session. A static initializer loads
 * the row and column limits for bulk requests from the poller configuration.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector;

import com.cydavik.ccnoc.common.java.PersistenceException;
import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.configuration.AbstractPollerConfigurationFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.data.PowerControlConstants;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpApiConstants;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpErrorUtils;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.pdu.cydavik.Activator;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutletType;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutlets;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;

import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.DefaultPDUFactory;

/*
 * Collects outlet table data from Cydavik PDUs over SNMP and
 *  changes outlet names and power states.
 */
public class SnmpOutletCollector
{
	/**
	 * Time budget in ms for the outlet to read ON again after a CYCLE request. It is checked only
	 * after a failed poll, so the real wait can exceed it by one collect plus one 3 s sleep.
	 */
	private static final int MAX_CYCLE_OPERATION_WAIT = 15000; //ms
	/**
	 * Time budget in ms for an ON or OFF request to show up in a poll. With the 1 s sleeps between
	 * polls this allows about five rechecks plus the time each collect takes.
	 */
	private static final int MAX_POWER_ONOFF_OPERATION_WAIT = 5000; // ms

	// SNMP integer outlet state codes
	private static final int SNMP_OUTLET_STATE_ERROR = -1;
	/**
	 * collect turns these codes, and the error code above, into outlet state strings: 0, -1 and 2
	 * become OFF and 1 becomes ON. Any other code leaves the state null.
	 */
	private static final int SNMP_OUTLET_STATE_OFF = 0;
	private static final int SNMP_OUTLET_STATE_ON = 1;
	private static final int SNMP_OUTLET_STATE_CYCLE = 2; //TODO: verify

	/**
	 * Scalar OID ending in the .0 instance sub-identifier. getCount reads it with a single get.
	 */
	private static  OID OID_OUTLET_COUNT = new OID(new int[]
	{1, 3, 6, 1, 4, 1, 13742, 4, 1, 2, 1, 0});
	
	/**
	 * Matches the number of sub-identifiers in OID_OUTLET_COUNT. setOutletName passes oid.size()
	 * in the same argument position for its own OID.
	 */
	private static final int OUTLET_COUNT_SUB_IDENTIFIER_COUNT = 12;
	/**
	 * Column OIDs of the outlet table. The agent answers with the column OID plus the outlet index
	 * appended. collect removes the index and reads the last remaining sub-identifier as the
	 * column id.
	 */
	private static final OID OID_INDEX = new OID(new int[]{1,3,6,1,4,1,13742,4,1,2,2,1,1});
	private static final OID OID_LABEL = new OID(new int[]{1,3,6,1,4,1,13742,4,1,2,2,1,2});
	private static final OID OID_OPERATIONAL_STATE = new OID(new int[]{1,3,6,1,4,1,13742,4,1,2,2,1,3});
	private static final OID OID_CURRENT = new OID(new int[]{1,3,6,1,4,1,13742,4,1,2,2,1,4});
	private static final OID OID_MAX_CURRENT = new OID(new int[]{1,3,6,1,4,1,13742,4,1,2,2,1,5});
	private static final OID OID_VOLTAGE = new OID(new int[]{1,3,6,1,4,1,13742,4,1,2,2,1,6});
	private static final OID OID_ACTIVE_POWER = new OID(new int[]{1,3,6,1,4,1,13742,4,1,2,2,1,7});
	private static final OID OID_APPARENT_POWER = new OID(new int[]{1,3,6,1,4,1,13742,4,1,2,2,1,8});
	private static final OID OID_POWER_FACTOR = new OID(new int[]{1,3,6,1,4,1,13742,4,1,2,2,1,9});
	private static final OID OID_CURRENT_RATING = new OID(new int[]{1,3,6,1,4,1,13742,4,1,2,2,1,30});
	private static final OID OID_WATT_HOURS = new OID(new int[]{1,3,6,1,4,1,13742,4,1,2,2,1,31});



	/**
	 * Each ID_ value must equal the last sub-identifier of the matching OID_ constant, because
	 * collect's switch dispatches on that number. Example: the returned OID ...2,2,1,4,7 loses the
	 * index 7, leaves 4, and is stored as current.
	 */
	private static final int ID_INDEX = 1;
	private static final int ID_LABEL = 2;
	private static final int ID_OPERATIONAL_STATE = 3;
	private static final int ID_CURRENT = 4;
	private static final int ID_MAX_CURRENT = 5;
	private static final int ID_VOLTAGE = 6;
	private static final int ID_ACTIVE_POWER = 7;
	private static final int ID_APPARENT_POWER = 8;
	private static final int ID_POWER_FACTOR = 9;
	private static final int ID_CURRENT_RATING = 30;
	private static final int ID_WATT_HOURS = 31;

	// we save the SNMP error string for later checking
	private String m_errorMessage = null;
	/**
	 * Set by the ResponseListener in setOutletState, which runs on the SNMP session's thread. The
	 * calling thread reads it under syncObj to tell a reply apart from a timeout.
	 */
	private boolean m_responseReceived = false;

	/**
	 * Session taken from the plugin's session manager. setOutletState sends on it directly, and
	 * every other request goes through m_snmpUtils, which wraps the same session.
	 */
	private Snmp m_snmpSession = null;
	private SnmpUtils m_snmpUtils = null;

	/**
	 * These are defaults that stay in force when the configuration lookup fails. The row limit
	 * caps the bulk max-repetitions in collect, and the column limit is passed to
	 * collectTabularDataAllRows.
	 */
	private static int s_maxRowsPerSnmpRequest = 100;
	private static int s_maxColumnsPerSnmpRequest = 15;

	static{
		// The two lookups use separate try blocks, so a failure reading one setting still lets the
		// other configured value load.
		try {
			s_maxRowsPerSnmpRequest = AbstractPollerConfigurationFactory.getInstance().getMaxPxSnmpRows();
		} catch (PersistenceException e) {
			ThreadLogger.getLogger(SnmpOutletCollector.class).warn("Failed to retrieve configured 'PX max rows per snmp request' value, will use default value of " + s_maxRowsPerSnmpRequest);
		}
		try {
			s_maxColumnsPerSnmpRequest = AbstractPollerConfigurationFactory.getInstance().getMaxPxSnmpColumns();
		} catch (PersistenceException e) {
			ThreadLogger.getLogger(SnmpOutletCollector.class).warn("Failed to retrieve configured 'PX max columns per snmp request' value, will use default value of " + s_maxColumnsPerSnmpRequest);
		}
	}

	/**
	 * Binds the collector to the plugin's SNMP session and builds the helper that collect,
	 * getCount and setOutletName use.
	 */
	public SnmpOutletCollector() throws IllegalStateException
	{
		m_snmpSession = Activator.getInstance().getSnmpSessionManager().getSnmpSession();
		m_snmpUtils = new SnmpUtils(m_snmpSession);
	}

	/**
	 * Returns the outlet count the agent reports, or -1 when the get throws SnmpProtocolException
	 * or returns no value.
	 */
	public synchronized int getCount(String ipAddress, Credentials credentials)
	{
		ThreadLogger log = ThreadLogger.getLogger( getClass() );
		
		if (log.isDebugEnabled())
			log.debug( "getCount: ipaddr=" + ipAddress );

		Variable variable = null;
		
		try{
			// A protocol exception is only logged here. It reaches the caller solely as the -1
			// return value.
			variable = m_snmpUtils.getOidValue(ipAddress, credentials, OID_OUTLET_COUNT, OUTLET_COUNT_SUB_IDENTIFIER_COUNT);
		} catch( SnmpProtocolException e ){
			log.error("SnmpProtocolException caught while retrieving outlet count, reason: " + e.getMessage());
		}
		if (variable == null )
		{
			return -1;
		}
		
		return variable.toInt();
	}

	/**
	 * Collect ALL outlet data
	 * @param pduId 
	 * @param ipAddress 
	 * @param credentials - PDU login credentials
	 * @return the collected outlet data, or null if there is nothing to collect or an SNMP error occurred
	 */
	public synchronized SnmpOutlets collect( int pduId, String ipAddress, Credentials credentials )
	{
		// The count, including -1 from a failed lookup, is passed on unchanged. The four-argument
		// overload decides what to do with it.
		int outletCount = getCount(ipAddress, credentials);
		return collect(pduId, ipAddress, credentials, outletCount);
	}

	/**
	 * Requests every outlet column in bulk and builds one SnmpOutletType per returned row. It
	 * returns null when the count is zero or SnmpUtils records an error, and an empty SnmpOutlets
	 * when no rows come back.
	 */
	public synchronized SnmpOutlets collect( int pduId, String ipAddress, Credentials credentials, int outletCount )
	{
		ThreadLogger log = ThreadLogger.getLogger( getClass() );
		long startMillis = System.currentTimeMillis();
		
		// Clears state left by an earlier operation, so that callers inspecting the fields see
		// only this collection's result.
		m_errorMessage = null;
		m_responseReceived = false;
		
		if (log.isDebugEnabled())
			log.debug( "collect: ipaddr=" + ipAddress + ", outletCount=" + outletCount );

		// Only zero is rejected. Any other count goes on to the bulk request.
		if (outletCount == 0)
		{
			log.warn( "collect: outlet count is zero...nothing to collect.");
			return null;
		}

		// set up the OIDs to be returned by the SNMP request
		OID columnOids[] =
			{
				OID_INDEX,
				OID_LABEL,
				OID_OPERATIONAL_STATE,
				OID_CURRENT,
				OID_MAX_CURRENT,
				OID_VOLTAGE,
				OID_ACTIVE_POWER,
				OID_APPARENT_POWER,
				OID_POWER_FACTOR,
				OID_CURRENT_RATING,
				OID_WATT_HOURS,
			};

		// Caps the bulk max-repetitions at the configured row limit. Example: 24 outlets with a
		// limit of 100 gives 24, while 150 outlets gives 100.
		int maxRepetitions = outletCount;
		
		if( maxRepetitions > s_maxRowsPerSnmpRequest ){
			maxRepetitions = s_maxRowsPerSnmpRequest;
		}
		
		if (log.isDebugEnabled()) {
			log.debug("collect: maxRepetitions="+ maxRepetitions);
		}  

		// Each list entry is one table row as an array of bindings. These are checked by position
		// against columnOids, so the array order above must match the order in which the columns
		// are read.
		List<VariableBinding[]> vbRows = m_snmpUtils.collectTabularDataAllRows(ipAddress, credentials, columnOids, false, s_maxColumnsPerSnmpRequest, maxRepetitions);

		// SnmpUtils reports failures through its error message rather than by throwing. The
		// message is copied so this collector's m_errorMessage reflects it.
		if (m_snmpUtils.getErrorMessage() != null)
		{
			m_errorMessage = m_snmpUtils.getErrorMessage();
			log.info( "collect: Aborting outlet collection, SNMP error occurred, errorMessage=" + m_errorMessage );
			return null;
		}

		if (log.isDebugEnabled())
			log.debug( "collect: rows retrieved: " + vbRows.size() + ", OIDs passed: " + columnOids.length);

		// Save the data returned from the devices into a data structure
		SnmpOutlets snmpOutlets = new SnmpOutlets();

		//create outlet objects from the SNMP data
		if (vbRows.size() > 0) 
		{ 
			if (log.isDebugEnabled())
				log.debug("collect: creating objects:  Number of Rows: " + vbRows.size());
			
			// One SnmpOutletType is built per row and added in row order, so the list position
			// follows the agent's table order.
			Iterator<VariableBinding[]> iter = vbRows.iterator();
			// Kept across rows, so once an index column reads 0 every later row gets the +1
			// shift (index 0 becomes ordinal 1).
			boolean bZeroBasedIndexing = false;    //assume 1 based indexing to start
			while (iter.hasNext()) {
				VariableBinding[] varBinds = iter.next();

				int columnId; // used as column identifier
				// Instantiate a new SnmpOutletType instance and populate with collected data
				SnmpOutletType snmpOutlet = new SnmpOutletType();
				// varbindNum is the 1-based column position passed to varbindOk. A binding that
				// fails the check is skipped, which leaves that field at the outlet object's
				// default.
				int varbindNum = 0;
				for (VariableBinding varbind : varBinds) {
					varbindNum++;
					if (!SnmpUtils.varbindOk(varbind,columnOids,varbindNum))
						continue;
					// remove the index + column sub identifiers since they
					//  are only used to identify the column
					varbind.getOid().removeLast();//remove index
					// removeLast changes the binding's OID in place. The first call drops the
					// outlet index and this second call returns the column id, so the two calls
					// must stay in this order.
					columnId = varbind.getOid().removeLast(); //get columnId

					switch (columnId) {
					case ID_INDEX:   //get generic outlet index
						int index = varbind.getVariable().toInt();
						// Example: rows with indices 0, 1, 2 get ordinals 1, 2, 3, while rows
						// indexed 1, 2, 3 keep those values as ordinals.
						if (index == 0) bZeroBasedIndexing = true;
						if (bZeroBasedIndexing) {
							snmpOutlet.setOrdinal(index+1);
						} else {
							snmpOutlet.setOrdinal( index );
						}
						break;					
					case ID_LABEL: 
						// The label is taken as the OctetString's string form, including any
						// padding the agent returns.
						snmpOutlet.setLabel( varbind.getVariable().toString() );
						if (log.isDebugEnabled())
							log.debug( "collect: outlet ordinal=" + snmpOutlet.getOrdinal() +
									", label=" + snmpOutlet.getLabel() );
						break;
					case ID_OPERATIONAL_STATE:
						// Starts as null, so a state code not listed below stores a null state on
						// the outlet.
						String stateString = null;
						int stateCode = varbind.getVariable().toInt();
						switch (stateCode) {
							case SNMP_OUTLET_STATE_ERROR:
								log.warn("collect: outlet " + snmpOutlet.getOrdinal() +
										" in ERROR state, mapping outlet state to OFF");
								stateString =  PowerControlConstants.OUTLET_STATE.OFF.toString();
								break;
							case SNMP_OUTLET_STATE_OFF:
								stateString =  PowerControlConstants.OUTLET_STATE.OFF.toString();
								break;
							case SNMP_OUTLET_STATE_ON:
								stateString =  PowerControlConstants.OUTLET_STATE.ON.toString();
								break;
							case SNMP_OUTLET_STATE_CYCLE: //TODO: verify this state code
								log.info("collect: outlet " + snmpOutlet.getOrdinal() +
										" in CYCLE state, mapping outlet state to OFF");
								stateString =  PowerControlConstants.OUTLET_STATE.OFF.toString();
								break;
							// Unlisted codes fall through here and leave stateString null.
							default:

						}
						snmpOutlet.setState( stateString );
						if (log.isDebugEnabled())
							log.debug( "collect: outlet ordinal=" + snmpOutlet.getOrdinal() +
									", state=" + snmpOutlet.getState());
						break;
					case ID_CURRENT:
						// The agent reports current in thousandths of an amp: a raw 1500 becomes
						// 1.5 A.
						snmpOutlet.setCurrent( varbind.getVariable().toInt() / 1000.f );
						if (log.isDebugEnabled())
							log.debug( "collect: outlet ordinal=" + snmpOutlet.getOrdinal() +
									", current=" + snmpOutlet.getCurrent() + " amps");
						break;
					case ID_MAX_CURRENT:
						snmpOutlet.setMaxCurrent( varbind.getVariable().toInt() / 1000.f );
						if (log.isDebugEnabled())
							log.debug( "collect: outlet ordinal=" + snmpOutlet.getOrdinal() +
									", max_current=" + snmpOutlet.getMaxCurrent() + " amps");
						break;
					case ID_VOLTAGE:
						// Voltage is also reported in thousandths: a raw 230000 becomes 230.0 V.
						snmpOutlet.setVoltage( varbind.getVariable().toInt() / 1000.f );
						if (log.isDebugEnabled())
							log.debug( "collect: outlet ordinal=" + snmpOutlet.getOrdinal() +
									", voltage=" + snmpOutlet.getVoltage() + " volts");
						break;
					case ID_ACTIVE_POWER:
						// Active power is stored as the raw integer, which the log text treats as
						// watts.
						snmpOutlet.setActivePower( varbind.getVariable().toInt() );
						if (log.isDebugEnabled())
							log.debug( "collect: outlet ordinal=" + snmpOutlet.getOrdinal() +
									", activePower=" + snmpOutlet.getActivePower() + " watts" );
						break;
					case ID_APPARENT_POWER:
						snmpOutlet.setApparentPower( varbind.getVariable().toInt() );
						if (log.isDebugEnabled())
							log.debug( "collect: outlet ordinal=" + snmpOutlet.getOrdinal() +
									", apparentPower=" + snmpOutlet.getApparentPower() + "volt-amps" );
						break;
					case ID_POWER_FACTOR:
						// Power factor arrives in hundredths: a raw 95 becomes 0.95.
						snmpOutlet.setPowerFactor( varbind.getVariable().toInt() / 100.f );
						if (log.isDebugEnabled())
							log.debug( "collect: outlet ordinal=" + snmpOutlet.getOrdinal() +
									", powerFactor=" + snmpOutlet.getPowerFactor() );
						break;
					case ID_CURRENT_RATING:
						// The current rating is scaled like current: a raw 16000 becomes 16.0 A.
						snmpOutlet.setCurrentRating( varbind.getVariable().toInt() / 1000.f );
						if (log.isDebugEnabled())
							log.debug( "collect: outlet ordinal=" + snmpOutlet.getOrdinal() +
									", currentRating=" + snmpOutlet.getCurrentRating() + " amps" );
						break;
					case ID_WATT_HOURS:
						snmpOutlet.setWattHours( varbind.getVariable().toInt() );
						if (log.isDebugEnabled())
							log.debug( "collect: outlet ordinal=" + snmpOutlet.getOrdinal() +
									", wattHours=" + snmpOutlet.getWattHours() + " watt-hours" );
						break;

					// A column id with no case here is only logged, and the rest of the row is
					// still processed.
					default:
						if (log.isDebugEnabled())
							log.debug("unexpected column identifier " + columnId);
						break;
					}
				}
				// Add newly populated SnmpOutletType object to the result
				snmpOutlets.addSnmpOutlet( snmpOutlet );  
			}     
		}

		if (log.isDebugEnabled())
			log.debug( "collect: Finished SNMP collection of " + snmpOutlets.getSnmpOutletCount() +
					" outlets from " + ipAddress + " in " + (System.currentTimeMillis() - startMillis) + "ms" );

		// The result holds one entry per returned row, whether or not every column in that row
		// passed varbindOk.
		return snmpOutlets;
	}   // end collect( pduId, ipAddress, credentials, outletCount )


	/**
	 * Sets the name of an outlet and reads it back to verify it.
	 * @param pduId 
	 * @param ipAddress
	 * @param credentials
	 * @param outletId
	 * @param outletName
	 * @return true if the agent reports the requested name after the set
	 */
	public synchronized boolean setOutletName( int pduId, String ipAddress, Credentials credentials, int outletId, String outletName )
	throws UnknownHostException, SnmpProtocolException {
		ThreadLogger log = ThreadLogger.getLogger( getClass() );

		// The error and response flags are reset so that m_errorMessage afterwards describes only
		// this rename.
		m_errorMessage = null;
		m_responseReceived = false;	

		if (log.isDebugEnabled())
			log.debug( "setOutletName: pduId=" + pduId + " ipaddr=" + ipAddress + " outletId=" +
					outletId + " outletName=" + outletName);

		// The static OID is cloned because append would otherwise alter the shared column constant
		// for every later call. The outletId is appended as given, with no index-base adjustment,
		// unlike in setOutletState.
		OID oid = (OID) OID_LABEL.clone();
		oid.append( outletId );

		if(log.isDebugEnabled()) {
			log.debug("setOutletName: using OID {0} as set target", new Object[] { oid });
		}

		OctetString variable = new OctetString( outletName );         
		if (log.isDebugEnabled())
			log.debug("setOutletName: OctetString is \"{0}\"", new Object[] { variable.toString() });

		Variable var = null;
		try {
			if(log.isTraceEnabled()) {
				log.trace("setOutletName: Sending SNMP set to agent {0} target {1} value {2}",
						new Object[] { ipAddress, oid, variable});
			}
			// A failed set throws SnmpProtocolException and skips straight to the catch below, so
			// the read-back check never runs.
			m_snmpUtils.setOidValue(ipAddress, credentials, oid, variable);
			// Give the agent time between the set and the verifying get
			try {
				// An interrupt during this pause is only logged, and the verifying get still runs.
				Thread.sleep(500);
			} catch ( InterruptedException e ) {
				log.warn("setOutletName: Thread interrupted during sleep between set and get operations");
			}
			if(log.isTraceEnabled()) {
				log.trace("setOutletName: Sending SNMP get to agent {0} target {1} to verify the previous set request",
						new Object[] { ipAddress, oid});
			}
			// Reads the same label OID back to check that the set took effect.
			var = m_snmpUtils.getOidValue(ipAddress, credentials, oid, oid.size() );
			if( var != null ) {
				// Just use the Variables equals method first, the Octet Strings should be equal ...
				if( var.equals( variable )) {
					return true;
				}
				// The equals method may fail if the returned string is space padded to a longer length
				// Just pad the requested string with spaces until the length matches ...
				if(log.isTraceEnabled()) {
					log.trace("setOutletName: The resulting octet string did not validate, attempting padding validation if the return variable is an octet string");
					log.trace("setOutletName: The returned variable is type {1} ({0,Number}) with a value of \"{2}\"",
							new Object[]{var.getSyntax(), var.getSyntaxString(), var.toString() });
				}
				// Handles agents that pad names with trailing spaces. Example: requested "Web" and
				// returned "Web   " of length 6 become "Web" plus three spaces, which then
				// compares equal.
				if( var.getSyntax() == SMIConstants.SYNTAX_OCTET_STRING ) {
					OctetString varos = (OctetString) var;
					if( varos.length() > variable.length() ) {
						StringBuilder oss = new StringBuilder(varos.length()).append(variable.toString());
						for(int i = outletName.length(), j = varos.length() ; i < j ; i++ ) {
							oss.append(' ');
						}
						if( var.equals(new OctetString(oss.toString()))) {
							return true;
						}
					}
				}
				// There was a legitimate error, log it and bubble it up!
				String errStr = "SNMP agent is reporting outlet " + outletId + " name of \"" + var +
				"\" which does not match requested name \"" + outletName + "\"";
				log.warn( "setOutletName: " + errStr );
				// Records the mismatch for callers while the method itself returns false.
				m_errorMessage = errStr;
			} else {
				String errStr = "SNMP agent did not return an outlet name value for outlet " + outletId;
				log.warn( "setOutletName: " + errStr );
				// A null read-back is treated as a failed rename, not as success.
				m_errorMessage = errStr;
			}
		} catch( SnmpProtocolException ex ) { 
			log.warn("setOutletName: An error occurred setting the outlet name for {0}, error {1}", 
					new Object[] { ipAddress, ex.getMessage() });
			if( log.isTraceEnabled() ) {
				log.trace(ex.getMessage(), ex);
			}
			// Exceptions of both declared types raised inside the try are caught here and below.
			// They surface as a false return with m_errorMessage set.
			m_errorMessage = ex.getMessage();
		} catch (UnknownHostException ex ) {
			log.warn("setOutletName: An error occurred setting the outlet name for {0}, error {1}", 
					new Object[] { ipAddress, ex.getMessage() });
			if( log.isTraceEnabled() ) {
				log.trace(ex.getMessage(), ex);
			}
			m_errorMessage = ex.getMessage();
		}
		
		// Reached on a name mismatch, a missing read-back, or a caught exception. Only the early
		// returns above report success.
		return false;

	} 	// end setOutletName( pduId, ipAddress, credentials, outletId, outletName )

	/**
	 * Not synchronized itself, but every SNMP step goes through the synchronized setOutletState
	 * and collect. requestedState uses 0 for off, 1 for on and 2 for cycle. After the set it keeps
	 * polling until the outlet's collected state confirms the change, and throws
	 * PersistenceException when confirmation fails.
	 */
	public void requestPowerStateChange( int pduId, int outletId, int requestedState )
	throws PersistenceException, UnknownHostException  {
		ThreadLogger log = ThreadLogger.getLogger( getClass() );
		if (log.isDebugEnabled())
			log.debug("inside requestPowerStateChange()...");

		Identity identity = new Identity( pduId );
		
		// Retrieve IP address here

		String ipAddress = AbstractIdentityFactory.getInstance().getIpAddress( identity );
		// Without an address no request can be built, so the call fails before any credentials are
		// looked up.
		if( ipAddress == null ) {
			log.error("Unable to retrieve IP address for pdu id: " + pduId);
			throw new PersistenceException( "Failed to retrieve IP address for pdu id " + pduId );
		}
		
		if (log.isDebugEnabled()) {
			log.debug( "requestPowerStateChange: attempting to change outlet #" +
					outletId + " on pdu " + ipAddress + " to state " + requestedState );
		}
		
		AccountFactory accountFactory = AbstractAccountFactory.getInstance();
		Credentials credentials = null;
		try {
			// Credentials are tried in order: SNMPv3 first, then the older SNMP account type, and
			// finally a fixed default community string when neither is stored.
			credentials = accountFactory.getCredentials( AccountFactory.AccountType.SNMPV3, identity );
			if (credentials == null) {
				// not SNMPV3 credentials, try older SNMPv2 credentials
				credentials = accountFactory.getCredentials( AccountFactory.AccountType.SNMP, identity );
				if (credentials == null) {
					log.info("No SNMP credentials found for the PDU " + identity);
					log.info("Constructing v1 credentials using the community string \"public\"");
					credentials = new Credentials( AccountFactory.AccountType.SNMP, "public", "public");
				}
			}
		}
		catch( PluginApiPersistenceException pex ) {
			// Wrap up the PluginApiPersistenceException as s PersistenceException
			throw new PersistenceException( pex );
		}
		
		if (log.isDebugEnabled())
			log.debug( "requestPowerStateChange: " + credentials );

		try {
			// map Data API constant  for requested state to Plugin API constant OUTLET_REQUESTED_STATE constant
			PowerControlConstants.OUTLET_REQUESTED_STATE requestedStateEnum;
			// Turns the integer code into the plugin API's requested-state enum. Example: 2
			// becomes CYCLE, and any other value outside 0 to 2 is rejected.
			switch (requestedState) {
			case 0: // off
				requestedStateEnum = PowerControlConstants.OUTLET_REQUESTED_STATE.OFF;
				break;
			case 1: // on
				requestedStateEnum = PowerControlConstants.OUTLET_REQUESTED_STATE.ON;
				break;
			case 2: // cycle
				requestedStateEnum = PowerControlConstants.OUTLET_REQUESTED_STATE.CYCLE;
				break;
			default:
				log.warn( "requestPowerStateChange: Requested outlet state (" +
						requestedState + ") is not supported, change outlet state failed.");
				// IllegalArgumentException is unchecked and the surrounding try catches only
				// SnmpProtocolException, so it reaches the caller unwrapped.
				throw new IllegalArgumentException( "Requested outlet state (" +
						requestedState + ") is not supported" );
			}
			
			if (log.isDebugEnabled())
				log.debug( "requestPowerStateChange: calling setOutletState()...");
			// A failed SET throws SnmpProtocolException. The final catch wraps it in
			// PersistenceException, and no verification polling happens.
			setOutletState( pduId, ipAddress, credentials, outletId, requestedStateEnum );
			
			if (log.isDebugEnabled())
				log.debug( "requestPowerStateChange: verifying new outlet state...");
			// The time budget starts after the SET completes, so the SET's own timeout is not
			// counted against it.
			long startMillis = System.currentTimeMillis();
			boolean done = false;
			// The loop ends only when the outlet reads the requested state or when a
			// PersistenceException is thrown after the time budget passes.
			while (!done) {      //TODO: this should be a limited number of tries
				if (log.isDebugEnabled())
					log.debug( "requestPowerStateChange: retrieving outlet state from target via SNMP...");
				//TODO: change the following stmt to collect only the "State" value for 1 outlet!
				SnmpOutlets snmpOutlets = collect( pduId, ipAddress, credentials );  
				// A failed collect, or one that returns fewer outlets than outletId, cannot
				// confirm the state and ends verification immediately.
				if (snmpOutlets == null ||
						snmpOutlets.getSnmpOutletCount() < outletId) {
					log.error("requestPowerStateChange: Unable to collect all outlet info in order to verify outlet " + outletId + " state." );
					Exception e = new SnmpProtocolException("SNMP_ERROR_POWER_CONTROL_STATE_VALIDATION_FAILED");
					throw new PersistenceException(e.getMessage(), e);
				}
				
				// outletId is treated as one-based here: outlet 3 is read from list position 2.
				SnmpOutletType snmpOutlet = snmpOutlets.getSnmpOutlet( outletId - 1 );  //TODO: verify index handling!!
				if (log.isDebugEnabled())
					log.debug("requestPowerStateChange: current state for outlet " + outletId + ": " + snmpOutlet.getState());
				
				switch (requestedState) {
				case 0: // off
					if (PowerControlConstants.OUTLET_STATE.OFF.toString().equals(snmpOutlet.getState())) {
						if (log.isDebugEnabled())
							log.debug("requestPowerStateChange: outlet is OFF, looks like we're done...");
						done = true;
					} else {
						if (log.isDebugEnabled()) {
							log.debug("requestPowerStateChange: Outlet " + outletId + " state is " + snmpOutlet.getState() +
									", but should be " + requestedState);
							log.debug("requestPowerStateChange: checking if we can wait any longer...");
						}
						// The budget is checked only after a mismatched poll, so a matching state
						// on the last poll still counts as success.
						if (System.currentTimeMillis() - startMillis >
								MAX_POWER_ONOFF_OPERATION_WAIT) {
							log.error("requestPowerStateChange: Outlet " + outletId + " state is " + snmpOutlet.getState() +
									", but should be " + requestedState + " following power OFF operation.");
							Exception e = new SnmpProtocolException("SNMP_ERROR_POWER_CONTROL_STATE_VALIDATION_FAILED");
							throw new PersistenceException(e.getMessage(), e);
						}

						try {
							if (log.isDebugEnabled())
								log.debug("requestPowerStateChange: sleeping for 1 seconds before rechecking outlet state...");
							Thread.sleep( 1000 );  //1 second
						} catch (InterruptedException e) {
						}
					}
					break;
					
				case 1: // on
					if (PowerControlConstants.OUTLET_STATE.ON.toString().equals(snmpOutlet.getState())) {
						if (log.isDebugEnabled())
							log.debug("requestPowerStateChange: outlet is ON, looks like we're done...");
						done = true;
					} else {
						if (log.isDebugEnabled()) {
							log.debug("requestPowerStateChange: Outlet " + outletId + " state is " + snmpOutlet.getState() +
									", but should be " + requestedState);
							log.debug("requestPowerStateChange: checking if we can wait any longer...");
						}
						if (System.currentTimeMillis() - startMillis >
								MAX_POWER_ONOFF_OPERATION_WAIT) {
							log.error("requestPowerStateChange: Outlet " + outletId + " state is " + snmpOutlet.getState() +
									", but should be " + requestedState + " following power ON operation.");
							Exception e = new SnmpProtocolException("SNMP_ERROR_POWER_CONTROL_STATE_VALIDATION_FAILED");
							throw new PersistenceException(e.getMessage(), e);
						}

						try {
							if (log.isDebugEnabled())
								log.debug("requestPowerStateChange: sleeping for 1 seconds before rechecking outlet state...");
							Thread.sleep( 1000 );  //1 second
						} catch (InterruptedException e) {
						}
					}
					break;
					
				// A cycle is confirmed by the outlet reading ON. collect maps the agent's cycle
				// code to OFF, so the outlet keeps reading not-ON until the cycle finishes.
				case 2: // cycle
					if (PowerControlConstants.OUTLET_STATE.ON.toString().equals(snmpOutlet.getState())) {
						if (log.isDebugEnabled())
							log.debug("requestPowerStateChange: outlet is ON, looks like we're done...");
						done = true;
					} else {
						if (log.isDebugEnabled()) {
							log.debug("requestPowerStateChange: outlet is not yet ON, checking if we can wait any longer...");
						}
						
						// With the 15000 ms budget and 3 s sleeps this allows about five rechecks,
						// each also costing one full collect.
						if (System.currentTimeMillis() - startMillis >
								MAX_CYCLE_OPERATION_WAIT) {
							log.error("requestPowerStateChange: Outlet " + outletId + " state is " + snmpOutlet.getState() +
									", but should be ON following CYCLE operation.");
							Exception e = new SnmpProtocolException("SNMP_ERROR_POWER_CONTROL_STATE_VALIDATION_FAILED");
							throw new PersistenceException(e.getMessage(), e);
						}

						try {
							if (log.isDebugEnabled())
								log.debug("requestPowerStateChange: sleeping for 3 seconds before rechecking outlet state...");
							Thread.sleep( 3000 );   //TODO: make this configurable
						} catch (InterruptedException e) {
						}
					}
					break;
					
				// Unreachable, because the first switch already threw for every code other than 0,
				// 1 and 2.
				default: 
					//handled above!
				}
			}
			if (log.isDebugEnabled())
				log.debug( "requestPowerStateChange: finished verifying new outlet state in " +
						(System.currentTimeMillis() - startMillis) + "ms" );
		} catch( SnmpProtocolException e ) {
			if (log.isDebugEnabled())
				log.debug( "requestPowerStateChange: wrapping caught SnmpProtocolException in DataApiImplementationException..");
			// Converts SnmpProtocolException from setOutletState into the PersistenceException
			// this method declares.
			throw new PersistenceException(e.getMessage(), e);
		}
		
			
	}


	/**
	 * Set the state of the specified outlet
	 * @param pduId PDU identifier
	 * @param ipAddress PDU IP address/hostname
	 * @param credentials SNMP credentials for the PDU
	 * @param outletId the outlet number (21 is outlet 21, etc.)
	 * @param newState state of outlet one of ON, OFF, or CYCLE
	 * @throws UnknownHostException if the PDU address cannot be resolved
	 * @throws SnmpProtocolException if the SNMP set fails
	 */
	public synchronized void setOutletState ( int pduId, String ipAddress, Credentials credentials,
		int outletId, PowerControlConstants.OUTLET_REQUESTED_STATE newState )
	throws UnknownHostException, SnmpProtocolException {
		ThreadLogger log = ThreadLogger.getLogger( getClass() );
		// A fresh lock per call, shared only by this call's listener and the waiting thread below,
		// so separate calls never wake each other.
		final Object syncObj = new Object();

		// The reset happens before the listener exists, so any value the listener writes belongs
		// to this request.
		m_errorMessage = null;
		m_responseReceived = false;

		if (log.isDebugEnabled())
			log.debug("setOutletState: pduId=" + pduId + " ipaddr=" + ipAddress + " outletId=" + outletId +
					" newState=" + newState.toString());
		
		// Decides below whether the outlet number is sent as given or reduced by one.
		boolean oneBasedIndexing = SnmpCollectionUtils.isOneBasedIndexingSupported(ipAddress, credentials, pduId);

		// Runs on the session's thread when the reply or an error arrives. It records the outcome
		// in m_errorMessage and then wakes the thread waiting on syncObj.
		ResponseListener listener = new ResponseListener()
		{
			/**
			 * This method will be called whenever a <code>ResponseEvent</code> occurs
			 * with a response.
			 * @param event the response event encapsulating the response PDU.
			 */
			public void onResponse(ResponseEvent event)
			{
				synchronized (syncObj) {
				ThreadLogger log = ThreadLogger.getLogger( SnmpOutletCollector.class );
				
				if (log.isDebugEnabled())
					log.debug( "onResponse(set): inside onResponse()..." );
				
				// Marked as received even on an error reply, so the caller reports the listener's
				// error instead of a timeout.
				m_responseReceived = true;

				PDU responsePDU = event.getResponse();

				// then check for errors
				if( responsePDU == null ){
					// A null response without an error is treated as a timeout.
					if    (event.getError() == null){  //no success, no error returned
						log.error("onResponse: response PDU is null but no error associated with ResponseEvent, mapping error to SNMP_ERROR_TIMEOUT");
						m_errorMessage = "SNMP_ERROR_TIMEOUT";
					} else {   //no success, but an error message was returned
						log.error("onResponse: ResponseEvent has an associated error, text: " + event.getError().getMessage(), event.getError());
						m_errorMessage = event.getError().getMessage();
					}
				}
				else if (responsePDU.getErrorStatus() != 0)
				{	
					// A non-zero PDU error status is converted into this plugin's error message
					// text.
					m_errorMessage = SnmpErrorUtils.getPduErrorMessage( responsePDU.getErrorStatus() );
				}
				else 	if (responsePDU.getType() != PDU.REPORT)
				{	
					if (log.isDebugEnabled())
						log.debug("onResponse(set): Received PDU SET response: " + responsePDU);		

					// Only the first binding holding an exception value sets the error, because of
					// the break.
					VariableBinding[] varBindArray = responsePDU.toArray();
					int count = varBindArray.length;
					for (int index = 0; index < count; index++) {
						VariableBinding vb = varBindArray[index];
						if (vb.isException()) {
							m_errorMessage = SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax());
							break;
						}
					}       
				}
				else {   //only deal with REPORT response after all vars have been scanned, do this last
					if (log.isDebugEnabled())
						log.debug("onResponse: Received PDU REPORT: " + responsePDU);	
					// A REPORT PDU carries an SNMPv3 failure, which is turned into an error
					// message here.
					m_errorMessage = SnmpErrorUtils.getSnmpv3ReportErrorMessage( responsePDU );
				}   // end if-else SNMPv1 response error checking

				synchronized (syncObj) {
					// The inner lock is the same monitor the listener already holds, so
					// re-entering it is allowed, and notifyAll ends the caller's timed wait.
					syncObj.notifyAll();
				} 
				} // the waiting thread sees the response only once it is fully read
			}  //end onResponse() method
		};  //end ResponseListener

    // - PDU Setup ---------------------------------------------------------
		InetAddress add = null;
		// An unresolvable host is logged and rethrown before any PDU is built or sent.
		try {
      // Resolve the host name and pick an IP
      add = InetAddress.getByName(ipAddress);
      add.getHostAddress();

		} catch (UnknownHostException e) {
			log.error("Unable to resolve IP address " + ipAddress);
			throw e;
		}
		
		// build the target
		Target target = SnmpUtils.credentialsToTarget( m_snmpSession, credentials, ipAddress );
		// apply the write request timeout and retries
		SnmpUtils.setTargetTimeoutAndRetries( target, SnmpApiConstants.RequestType.SNMP_WRITE );
		
		// The factory builds a SET PDU suited to the target's SNMP version.
		PDU pdu = DefaultPDUFactory.createPDU(target, PDU.SET );
		
		// The static column OID is cloned so that appending the outlet index does not change the
		// shared constant.
		OID oid = (OID) OID_OPERATIONAL_STATE.clone();
		// Agents index outlets either from 0 or from 1
		if( oneBasedIndexing ) {
			// Example: outletId 5 is sent as index 5 on a one-based agent and as index 4 on a
			// zero-based one.
			oid.append(outletId);
		} else {
			oid.append(outletId - 1);
		}
		// The value written is the requested-state enum's ordinal.
		Variable variable = new Integer32( newState.ordinal() );
		if (log.isDebugEnabled())
			log.debug("setOutletState: Integer32 variable value= " + variable.toString());
		pdu.add( new VariableBinding(oid, variable) );
		try
		{
			// Cleared again just before sending, so the check after the wait reflects only this
			// request.
			m_responseReceived = false;
			if (log.isDebugEnabled())
				log.debug( "setOutletState: sending PDU set request..." );
			// The send is asynchronous: it returns at once and the reply arrives later through the
			// listener.
			m_snmpSession.send(pdu, target, null, listener);
			if (log.isDebugEnabled()) {
				log.debug("setOutletState: back from sending PDU request, sleeping for max of " +
						(target.getTimeout() * (target.getRetries() +1)) +
						"ms to allow time for target to respond...");
			}

			// The flag is tested while holding the lock, so a reply that arrived before the wait
			// is not missed. The wait lasts at most timeout times (retries + 1); for example, a
			// 2000 ms timeout with 1 retry gives 4000 ms.
			synchronized (syncObj) {
				if(!m_responseReceived){
					syncObj.wait(target.getTimeout() * (target.getRetries() +1));  //max timeout should be all retries + 1
				}
			}

			// No reply within the wait counts as a timeout, even if the listener fires later.
			if(!m_responseReceived){
				m_errorMessage = "SNMP_ERROR_TIMEOUT";
			}      		
			if (log.isDebugEnabled())
				log.debug( "setOutletState: freeing memory associated with pdu request..." );      	
			// Cancels the pending request, so a late reply does not reach this call's listener.
			m_snmpSession.cancel(pdu, listener);
		}
		catch (IOException e)
		{
			log.error("Failed to send PDU, reason: " + e.getLocalizedMessage());
			m_errorMessage = e.getLocalizedMessage();
		} catch (InterruptedException e) {
			log.info("Interrupted while waiting for response: ", e);
			m_errorMessage = e.getLocalizedMessage();
		}

		// Any message set by the listener, the timeout check or the catch blocks turns into
		// SnmpProtocolException. Only a null message counts as success.
		if (m_errorMessage ==  null) {
			log.info("SNMP set succeeded on " + ipAddress + " for OID " + oid.toString());
		}
		else {
			log.info("SNMP set failed on " + ipAddress + " for OID " + oid.toString() + ", reason: " + m_errorMessage);
			throw new SnmpProtocolException(m_errorMessage);
		}
		
	}   // end setOutletState( pduId, ipAddress, credentials, outletId, newState )
}

package com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector;

import com.cydavik.ccnoc.common.java.PersistenceException;
import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.configuration.AbstractPollerConfigurationFactory;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpApiConstants;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpErrorUtils;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.Px1SnmpConstants;
import com.cydavik.polaris.plugins.pdu.cydavik.Activator;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpDataLogUnitReading;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.DefaultPDUFactory;

/**
 * Reads and sets the data logging settings of a PDU over SNMP and collects rows from its data log
 * table, which holds indices 1..120 and wraps around. The last collected row index per PDU id is
 * kept in a static map shared by all instances, so each call continues from where the previous
 * call for that PDU stopped.
 */
public class SnmpDataLogCollector {
	// this is a HashMap of Integers (PDU id) to Integers (the most recent
	// data log index)
	private static Map<Integer, Integer> s_dataLogIndexMap = Collections.synchronizedMap(new HashMap<Integer, Integer>());
	// dataLogging OID info:
	private static final OID OID_DATA_LOGGING = new OID("1.3.6.1.4.1.13742.4.1.1.29.0");
	private static final int DATA_LOGGING_SUB_IDENTIFIER_COUNT = 11;
	// dataLogging interval OID info:
    private static final OID OID_DATA_LOGGING_INTERVAL = new OID("1.3.6.1.4.1.13742.4.1.1.30.0");
    private static final int DATA_LOGGING_INTERVAL_SUB_IDENTIFIER_COUNT = 11;
	// dataLog table lastUpdatedIndex OID info:
	private static final OID OID_DATA_LOG_LATEST_INDEX = new OID("1.3.6.1.4.1.13742.4.1.7.2.0");
	private static final int DATA_LOG_LATEST_INDEX_SUB_IDENTIFIER_COUNT = 11;
	// data log entry OID info:
	// this is a prefix, you need to append the column id and the row index to this to get the real OID
	private static final String OID_STR_TIMESTAMP = "1.3.6.1.4.1.13742.4.1.7.3.1.2";
	private static final String OID_STR_ACTIVE_POWER = "1.3.6.1.4.1.13742.4.1.7.3.1.3";
	private static final String OID_STR_APPARENT_POWER = "1.3.6.1.4.1.13742.4.1.7.3.1.4";
	private static final String OID_STR_AVG_ACTIVE_POWER = "1.3.6.1.4.1.13742.4.1.7.3.1.5";
	private static final String OID_STR_MAX_ACTIVE_POWER = "1.3.6.1.4.1.13742.4.1.7.3.1.6";
	private static final String OID_STR_MIN_ACTIVE_POWER = "1.3.6.1.4.1.13742.4.1.7.3.1.7";
	private static final String OID_STR_AVG_APPARENT_POWER = "1.3.6.1.4.1.13742.4.1.7.3.1.8";
	private static final String OID_STR_MAX_APPARENT_POWER = "1.3.6.1.4.1.13742.4.1.7.3.1.9";
	private static final String OID_STR_MIN_APPARENT_POWER = "1.3.6.1.4.1.13742.4.1.7.3.1.10";
	private static final OID OID_DATA_LOG_ENTRY = new OID("1.3.6.1.4.1.13742.4.1.7.3.1");
	private static final int DATA_LOG_ENTRY_SUB_IDENTIFIER_COUNT = 12;
	private int m_scalingFactor = 1;		// 1000 if PX fw rev is less than 1.3.0, otherwise 1
	// contains true if min/max values are included in the response
	boolean m_minMaxReadingsAvailable = true;
	// data log entry column IDs:
	private static final int ID_TIMESTAMP = 2;
	private static final int ID_ACTIVE_POWER = 3;
	private static final int ID_APPARENT_POWER = 4;
	private static final int ID_AVG_ACTIVE_POWER = 5;
	private static final int ID_MAX_ACTIVE_POWER = 6;
	private static final int ID_MIN_ACTIVE_POWER = 7;
	private static final int ID_AVG_APPARENT_POWER = 8;
	private static final int ID_MAX_APPARENT_POWER = 9;
	private static final int ID_MIN_APPARENT_POWER = 10;
	private String m_errorMessage = null;
	private boolean m_responseReceived = false;
	// this is the array list we create for holding all the unit readings
	// after the recursive collection is done
	List<SnmpDataLogUnitReading> m_unitReadings = null;
	// this is the starting data log index to collect (beginning of range to collect)
	private int m_startDataLogIndex = 0;
	// this is the ending data log index to collect (end of range to collect)
	private int m_endDataLogIndex = 0;
	// this is the current data log index we are collecting (used by recursive collector & listener
	private int m_currentDataLogIndex = 0;
	// this is the index of the previous row we collected
	private int m_lastDataLogIndex = 0;
	// SNMP session to use
	private Snmp m_snmpSession = null;
	// helper class object
	private SnmpUtils m_snmpUtils = null;
	// max rows per PX snmp request
	private static int s_maxRowsPerSnmpRequest = 100;

	static {
		// use the configured value if available, otherwise keep the default
		try {
			// This runs once when the class loads. If the configuration read throws, the default
			// of 100 rows per request stays.
			s_maxRowsPerSnmpRequest = AbstractPollerConfigurationFactory.getInstance().getMaxPxSnmpRows();
		} catch (PersistenceException e) {
			ThreadLogger.getLogger(SnmpDataLogCollector.class).warn("Failed to retrieve configured 'PX max rows per snmp request' value, will use default value of " + s_maxRowsPerSnmpRequest);
		}
	}
	
	public SnmpDataLogCollector() throws IllegalStateException {
		
		// get reference to snmp session from SnmpSessionManager
		m_snmpSession = Activator.getInstance().getSnmpSessionManager().getSnmpSession();
		// create & set reference to our helper object:
		m_snmpUtils = new SnmpUtils(m_snmpSession);
	}

	/**
	 * Writes value as an octet string to the data logging scalar. Returns null on success or the
	 * exception message on failure. The value also serves as the verb in the log messages.
	 */
	public String setDataLoggingConfiguration(String ipAddress, Credentials credentials, String value) {
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		
		if (log.isDebugEnabled())
			log.debug("setDataLogSampleInterval: ipaddr=" + ipAddress + " value=" + value);
		
		try {
			m_snmpUtils.setOidValue(ipAddress, credentials, OID_DATA_LOGGING, new OctetString(value));
			log.info("Successfully " + value + " data logging on " + ipAddress);
		} catch( UnknownHostException e ) {
			log.error("Failed to " + value + " data logging on " + ipAddress + ", reason: " + e.getMessage());
			return e.getMessage();
		} catch( SnmpProtocolException e ) {
			log.error("Failed to " + value + " data logging on " + ipAddress + ", reason: " + e.getMessage());
			return e.getMessage();
		}
		
		return null;
	}

	/**
	 * Returns null on success or an error message. The interval is in seconds and must be
	 * divisible by 3: e.g. 60 passes, while 10 is rejected with no request sent. Zero and negative
	 * multiples of 3 also pass this check.
	 */
	public String setDataLoggingInterval(String ipAddress, Credentials credentials, int sampleInterval) {
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		
		if (log.isDebugEnabled())
			log.debug("setDataLogSampleInterval: ipaddr=" + ipAddress + " sampleInterval=" + sampleInterval + "s");

		// check if sample interval is a valid value or not
		int remainder = sampleInterval % 3;
		if (remainder != 0) {
			log.error("Unable to set PX sample interval because specified sample interval is NOT a multple of 3sec");
			return "Sample interval must be multiple of 3 seconds.";
		}

		try {
			m_snmpUtils.setOidValue(ipAddress, credentials, OID_DATA_LOGGING_INTERVAL, new Integer32(sampleInterval));
			log.info("Successfully set PX sample interval to " + sampleInterval + " seconds on " + ipAddress);
		} catch( UnknownHostException e ) {
			log.error("Failed to set PX sample interval to " + sampleInterval + " seconds on " + ipAddress + ", reason: " + e.getMessage());
			return e.getMessage();
		} catch( SnmpProtocolException e ) {
			log.error("Failed to set PX sample interval to " + sampleInterval + " seconds on " + ipAddress + ", reason: " + e.getMessage());
			return e.getMessage();
		}
		
		return null;
	}

	/**
	 * Returns null when the value cannot be read.
	 */
	public synchronized String getDataLoggingConfiguration(String ipAddress, Credentials credentials) {
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		
		if (log.isDebugEnabled())
			log.debug("getDataLoggingConfiguration: ipaddr=" + ipAddress);
		
		Variable variable = null;
		try {
			variable = m_snmpUtils.getOidValue(ipAddress, credentials, OID_DATA_LOGGING, DATA_LOGGING_SUB_IDENTIFIER_COUNT);
		} catch (SnmpProtocolException e) {
			log.error("SnmpProtocolException caught while retrieving data logging configuration, reason: " + e.getMessage());
		}
		
		if( variable == null ) {
			return null;
		}
		
		return variable.toString();
	}

	/**
	 * Returns 0 when the interval cannot be read.
	 */
	public synchronized int getDataLoggingInterval(String ipAddress, Credentials credentials) {
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		
		if (log.isDebugEnabled())
			log.debug("getDataLoggingInterval: ipaddr=" + ipAddress);
		
		Variable variable = null;
		try {
			variable = m_snmpUtils.getOidValue(ipAddress, credentials, OID_DATA_LOGGING_INTERVAL, DATA_LOGGING_INTERVAL_SUB_IDENTIFIER_COUNT);
		} catch (SnmpProtocolException e) {
			log.error("SnmpProtocolException caught while retrieving data logging interval, reason: " + e.getMessage());
		}
		
		if( variable == null ) {
			return 0;
		}
		
		return variable.toInt();
	}

	/**
	 * Returns -1 when the index cannot be read, which getLatestUnitReadings treats as a failed
	 * collection that keeps the stored position.
	 */
	public synchronized int getLastUpdatedRowIndex(String ipAddress, Credentials credentials) {
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		
		if (log.isDebugEnabled())
			log.debug("getLastUpdatedRowIndex: ipaddr=" + ipAddress);
		
		Variable variable = null;
		try {
			variable = m_snmpUtils.getOidValue(ipAddress, credentials, OID_DATA_LOG_LATEST_INDEX, DATA_LOG_LATEST_INDEX_SUB_IDENTIFIER_COUNT);
		} catch (SnmpProtocolException e) {
			log.error("SnmpProtocolException caught while retrieving last updated row index, reason: " + e.getMessage());
		}
		
		if( variable == null ) {
			return -1;
		}
		
		return variable.toInt();
	}
	
	/**
	 * Returns the rows logged since the last successful call for this PDU id. It returns null when
	 * logging is disabled, when its state cannot be read, or when the buffer is empty. The first
	 * call for a PDU returns only the newest row.
	 */
	public List<SnmpDataLogUnitReading> getLatestUnitReadings(int pduId, String ipAddress, Credentials credentials) throws SnmpProtocolException {
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());

		if (log.isDebugEnabled())
			log.debug("getLatestUnitReadings: " + credentials);
		if (log.isDebugEnabled())
			log.debug("getLatestUnitReadings: Retrieving outlet info for system w/ ipAddress=" + ipAddress + " and id=" + pduId);
		
		// fetch the data log configuration variable
		String config = getDataLoggingConfiguration(ipAddress, credentials);
		
		if( config == null ) { 
			log.warn("getLatestUnitReadings: failed to determine data logging configuraiton, aborting collection.");
			return null;
		}
		
		// The value is compared to the exact string "disabled", and any other value is treated as
		// enabled.
		if( config.equals("disabled")) {
			if(log.isDebugEnabled())
				log.debug("getLatestUnitReadings: data logging is disabled on target, aborting collection.");
			return null;
		}
		
		// fetch the last row index for this PX
		Integer lastUpdatedIndex = getLastUpdatedRowIndex(ipAddress, credentials);

		if(log.isDebugEnabled())
			log.debug("getLatestUnitReadings: lastUpdatedIndex=" + lastUpdatedIndex);

		// -1 means the latest index could not be read, so the stored position is kept for the next call
		if( lastUpdatedIndex == -1 ) {
			log.warn("getLatestUnitReadings: failed to read latest data log index for PDU " + ipAddress + ", aborting collection.");
			return null;
		}

		// if last updated index is less than 1 then entire data log buffer is empty:
		if( lastUpdatedIndex < Px1SnmpConstants.MIN_DATA_LOG_INDEX ) { 
			// A failed read of the latest index returns above, so only an empty buffer
			// drops this PDU's stored position, and the next call starts over with one row.
			log.error("Latest index is " + lastUpdatedIndex + ", data log buffer is empty for PDU " + ipAddress + ". Nothing to collect.");
			// reset the data log index for this PDU so it is collected again next time
			s_dataLogIndexMap.remove(new Integer(pduId));
			return null;
		}
		
		Integer beginIndex = null;
		
		// determine if this is the first time we are collecting with this PDU
		Integer lastCollectedIndex = s_dataLogIndexMap.get(new Integer(pduId));
		// we are collecting this PDU for the first time.  all we can do in this case is ask for the most recent index and check
		//   that next time around we will get all the values from that index up to the current recent value.
		if( lastCollectedIndex == null ) { 
			// we haven't collected from this PDU yet, so fetch the bounded range from the lastUpdated index -> lastUpdated index
			beginIndex = lastUpdatedIndex;
		} else {
			// if the last index we collected is pointing the MOST recent index, we are done here...
			if( lastCollectedIndex == lastUpdatedIndex ) { 
				log.error("Last collected index and most recently updated index are the same...something is wrong!");
				
				return null;
			}

			// wrap around to the start of the data log table (indices 1..120)
			if (lastCollectedIndex.intValue() == Px1SnmpConstants.MAX_DATA_LOG_INDEX) {
				beginIndex = new Integer(Px1SnmpConstants.MIN_DATA_LOG_INDEX);
			} else {
				// Example: last collected 117 and latest 2 give the range 118..2, which the
				// bounded collector splits at 120. Last collected 120 and latest 5 give 1..5.
				beginIndex = lastCollectedIndex.intValue() + 1;
			}
		}

		if (log.isDebugEnabled())
			log.debug("getLatestUnitReadings: lastCollectedIndex=" + lastCollectedIndex);

		List<SnmpDataLogUnitReading> unitReadings = getBoundedUnitReadings(pduId, ipAddress, credentials, beginIndex, lastUpdatedIndex);
		
		// A null from the bounded collector becomes an empty list, so this method returns null
		// only from the early exits above.
		if( unitReadings == null ) {
			log.info("No data log unit readings retrieved via SNMP");
			unitReadings = new ArrayList<SnmpDataLogUnitReading>();
		}

		if( log.isDebugEnabled() )
			log.debug("getLatestUnitReadings: retrieved " + unitReadings.size() + " readings from " + ipAddress);

		// TODO: do we really want to do this here?  If the caller couldn't store the
		//   results but returned successfully we'll lose these new readings
		if( unitReadings.size() > 0 ) {
			s_dataLogIndexMap.put(new Integer(pduId), lastUpdatedIndex);
		}
		
		return unitReadings;
	}

	/**
	 * Collects rows startIndex..endIndex (each 1..120) with GETBULK requests. An out-of-range
	 * index or an unknown firmware revision returns an empty list, an unresolvable host returns
	 * null, and any SNMP error throws. It is synchronized because the per-call state lives in
	 * instance fields that the response listener also writes.
	 */
	public synchronized List<SnmpDataLogUnitReading> getBoundedUnitReadings(int pduId, String ipAddress, Credentials credentials, int startIndex, int endIndex) throws SnmpProtocolException {
		// Create an object to synchronize threads on:
		final Object syncObj = new Object(); 

		// Create an array list to store the collected results
		m_unitReadings = new ArrayList<SnmpDataLogUnitReading>();
		
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		
		if(log.isDebugEnabled())
			log.debug("getBoundedUnitReadings: ipaddr=" + ipAddress + " startIndex=" + startIndex + " endIndex=" +  endIndex);
		
		// start & end index validation (data log table indices are 1..120):
		if( startIndex < Px1SnmpConstants.MIN_DATA_LOG_INDEX || startIndex > Px1SnmpConstants.MAX_DATA_LOG_INDEX || endIndex < Px1SnmpConstants.MIN_DATA_LOG_INDEX || endIndex > Px1SnmpConstants.MAX_DATA_LOG_INDEX) {
			log.error("Start/end data log indices are invalid: startIndex=" + startIndex + ", endIndex=" + endIndex);
			return m_unitReadings;
		}

		// check if start index is greater than the end index and handle it:
		if( startIndex > endIndex) { 
			if(log.isDebugEnabled())
				log.debug("getBoundedUnitReadings: START index is GREATER than the END index!!!");
			// Bounds were inverted, so we must "wrap around" the data logging buffer.
			// create an array list to store all entries:
			List<SnmpDataLogUnitReading> allReadings = new ArrayList<SnmpDataLogUnitReading>();
			// get entries from startIndex to dataLog buffer max value:
			List<SnmpDataLogUnitReading> readings = getBoundedUnitReadings(pduId, ipAddress, credentials,startIndex, Px1SnmpConstants.MAX_DATA_LOG_INDEX);			
			// loop through and add all entries to allEntries list:
			for (SnmpDataLogUnitReading reading : readings) {
				allReadings.add(reading);
			}
			
			if( log.isDebugEnabled() )
				log.debug("getBoundedUnitReadings: after 1st call, allEntries.size: " + allReadings.size());
			
			// get entries from minimum data log buffer value to endIndex:
			readings = getBoundedUnitReadings(pduId, ipAddress, credentials,Px1SnmpConstants.MIN_DATA_LOG_INDEX, endIndex);
			// loop through and add all entries to allEntries list:
			for (SnmpDataLogUnitReading reading : readings) {
				allReadings.add(reading);
			}
			
			if( log.isDebugEnabled() )
				log.debug("getBoundedUnitReadings: after 2nd call, allReadings.size: " + allReadings.size());
			
			return allReadings;
		} 

		// get the time before we send the request
		long startMillis = System.currentTimeMillis();

		// set our starting data log index:
		m_startDataLogIndex = startIndex;
		// set our ending data log index:
		m_endDataLogIndex = endIndex;
		// set our current data log index to the starting index:
		m_currentDataLogIndex = startIndex;
		// set our last data log index to the previous value of the starting index so we can detect the index wrapping around when it does:
		m_lastDataLogIndex = startIndex - 1;
				
		// The listener also writes these fields, so they are cleared so that a previous call's
		// error or response flag does not end this call.
		m_errorMessage = null;
		m_responseReceived = false;

		// retrieve the firmware revision for this PX:
		String fwRev = SnmpCollectionUtils.getFirmwareRevision(pduId, ipAddress, credentials);

		// Without a firmware revision the scaling and the column set are unknown, so no request is
		// sent and an empty list is returned.
		if( fwRev == null ) { 
			log.warn("Unable to determine firmware revision for target " + ipAddress);
			return m_unitReadings; 
		}

		// determine what scaling factor should be applied to the returned data by comparing 
		//  revision with "1.3.0-000".  if it's greater than value then the data has already 
		//  been normalized, other wise we need to divide by a thousand:
		if(  SnmpCollectionUtils.compareFirmwareRevisions(fwRev, Px1SnmpConstants.PX_FW_1_3_0) >= 0 ) {
			// Revisions from 1.3.0-000 upward, compared numerically per component, report values already
			// scaled. Lower revisions are divided by 1000, e.g. 1500 becomes 1.5.
			m_scalingFactor = 1;
		} else {
			m_scalingFactor = 1000;
		}
		
		if(log.isDebugEnabled())
			log.debug("getBoundedUnitReadings: fwRev=" + fwRev + ", scaling factor: " + m_scalingFactor);
		
		// check if px firmware version supported Min/Max active & apparent power readings:
		if( SnmpCollectionUtils.compareFirmwareRevisions(fwRev, Px1SnmpConstants.PX_FW_1_5_0) >= 0 ) {
			// Min/max columns are expected from revision 1.5.0-0000 upward, compared numerically
			// per component. This flag decides which column completes a row.
			m_minMaxReadingsAvailable = true;
		} else {
			m_minMaxReadingsAvailable = false;
		}
		
		if(log.isDebugEnabled())
			log.debug("getBoundedUnitReadings: fwRev=" + fwRev + ", minMaxReadingsAvail: " + m_minMaxReadingsAvailable);

		
		ResponseListener listener = new ResponseListener() {
			public void onResponse(ResponseEvent event) {
				synchronized (syncObj) {
				
				ThreadLogger log = ThreadLogger.getLogger(SnmpDataLogCollector.class);
				
				if(log.isDebugEnabled())
					log.debug("getBoundedUnitReadings->onResponse: response received...");
				
				// This is set for every response, including error responses, so the sender does
				// not also report a timeout.
				m_responseReceived = true;

				PDU responsePDU = event.getResponse();
	
				if( responsePDU == null ) { 
					if( event.getError() == null ) {
						log.error("getBoundedUnitReadings->onResponse: response PDU is null but no error associated with ResponseEvent, mapping error to SNMP_ERROR_TIMEOUT");
						m_errorMessage = "SNMP_ERROR_TIMEOUT";
					} else { 
						log.error("getBoundedUnitReadings->onResponse: ResponseEvent has an associated error, text: " + event.getError().getMessage(), event.getError());
						m_errorMessage = event.getError().getMessage();
					}
				} else if( responsePDU.getErrorStatus() != 0 ) {
					// get string description of error
					m_errorMessage = SnmpErrorUtils.getPduErrorMessage(responsePDU.getErrorStatus());
	
				} else if( responsePDU.getType() == PDU.REPORT ) {
					if(log.isDebugEnabled())
						log.debug("getBoundedUnitReadings->onResponse: Received PDU REPORT: " + responsePDU);
					// get string description of REPORT error
					m_errorMessage = SnmpErrorUtils.getSnmpv3ReportErrorMessage(responsePDU);
				} else {
					
					if(log.isDebugEnabled())
						log.debug("getBoundedUnitReadings->onResponse: Received PDU response: " + responsePDU);

					if(log.isDebugEnabled())
						log.debug("getBoundedUnitReadings->onResponse: iterating over varbinds, total varbinds: " + responsePDU.getVariableBindings().size());
					
					// these are the variables we must populate when parsing the variable bindings
					long timestampEpochSec = 0;
					int avgActivPower = -1;
					int maxActivePower = -1;
					int minActivePower = -1;
					int avgApparentPower = -1;
					int maxApparentPower = -1;
					int minApparentPower = -1;
					// set once all the columns of a row have been parsed
					boolean rowComplete = false;
					
					// iterate over the varbindings
					for (VariableBinding vb : responsePDU.toArray()) {
						// Only varbinds whose 12 leading sub-identifiers match the data log entry
						// OID are parsed. GETBULK can run past the table into later OIDs.
						int compareResult = vb.getOid().leftMostCompare(DATA_LOG_ENTRY_SUB_IDENTIFIER_COUNT, OID_DATA_LOG_ENTRY);
						
						// make sure this OID is part of the DataLog table
						if( compareResult == 0 )  {
							
							// Exception varbinds are skipped before the index is updated, so they
							// do not move the row position.
							if( vb.isException() ) {
								log.info("getBoundedUnitReadings->onResponse: got an exception varbind for oid " + vb.getOid() + ", error=" + SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax()));
								continue;
							}
							
							OID oid = vb.getOid();
							
							// update our current data log index from the OID, this is necessary so the listener gets the 
							//  right index for all the values
							m_lastDataLogIndex = m_currentDataLogIndex;
							// Entry OIDs end in column.row, so the first removeLast yields the row
							// index and the second the column id.
							m_currentDataLogIndex = oid.removeLast();
							// store the OID sub-id of what field this value is from
							int columnId = oid.removeLast();
							
							if( log.isTraceEnabled() )
								log.trace("getBoundedUnitReadings->onResponse: m_currentDataLogIndex=" + m_currentDataLogIndex + ", columnId: " + columnId);

							// check if the entire data log buffer has been cycled, i.e. we started the collection
							//  at 100 index, and the max data log buffer size is 120.... by the time this callback
							//  is invoked we might be getting back data that starts at 1.  in this case we're done,
							//  as the list we're building will have all the data
							if( m_lastDataLogIndex > m_currentDataLogIndex ) { 
								if(log.isDebugEnabled())
									log.debug("getBoundedUnitReadings->onResponse: CURRENT index is LESS than LAST index, done....");
								break;
							}
							
							// if we've collected all the values requested, we're done here
							if( m_currentDataLogIndex > m_endDataLogIndex ) {
								if(log.isDebugEnabled())
									log.debug("getBoundedUnitReadings->onResponse: CURRENT index is greater than END index, done...");
								break;
							}							

							// get the value of this oid 
							Variable variable = vb.getVariable();
							// if this variable is somehow null throw a warning message and continue to next
							if( variable == null ) { 
								log.warn("getBoundedUnitReadings->onResponse: varbind has no value associated with it, skipping.");
								continue;
							} else if( variable.isException() ) {
								log.info("getBoundedUnitReadings->onResponse: got an exception variable for oid " + vb.getOid() + ", error=" + SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax()));
								continue;
							} else if( variable.toString() == null || variable.toString().length() <= 0) {
								log.warn("getBoundedUnitReadings->onResponse: varbind could not be converted into a string, skipping.");
								continue;
							}
							
							// cast the value of the oid into its actual type
							switch( columnId ) {
							case ID_TIMESTAMP:
								try {
									// this represents an epoch timestamp
									timestampEpochSec = variable.toLong();
								} catch( java.lang.UnsupportedOperationException e ) {
									log.error("getBoundedUnitReadings->onResponse: Failed to convert varbind value to long value (epoch timestamp), variable syntax=" + variable.getSyntax() + ", variable=" + variable.toString(), e);
									// A timestamp of the wrong type sets the error message, which
									// makes the whole collection throw. A bad power value only
									// leaves that one field unset.
									m_errorMessage = "SNMP_ERROR_WRONG_TYPE";
								}
								
								break;
							// Columns 3 and 5 both write avgActivPower. Column 5 is requested
							// after column 3 in each row, so when both are present the average
							// replaces the instantaneous value.
							case ID_AVG_ACTIVE_POWER:		// fall through
							case ID_ACTIVE_POWER:
								try {
									avgActivPower = variable.toInt(); 
								} catch(java.lang.UnsupportedOperationException e ) {
									log.error("getBoundedUnitReadings->onResponse: Failed to convert varbind value for oid " + vb.getOid() + " to int value, variable syntax=" + variable.getSyntax() + ", variable=" + variable.toString(), e);
									avgActivPower = -1;
								}
								
								break;
							case ID_MAX_ACTIVE_POWER:
								try {
									maxActivePower = variable.toInt();
								} catch(java.lang.UnsupportedOperationException e ) {
									log.error("getBoundedUnitReadings->onResponse: Failed to convert varbind value for oid " + vb.getOid() + " to int value, variable syntax=" + variable.getSyntax() + ", variable=" + variable.toString(), e);
									maxActivePower = -1;
								}
								break;
							case ID_MIN_ACTIVE_POWER:
								try {
									minActivePower = variable.toInt(); 
								} catch(java.lang.UnsupportedOperationException e ) {
									log.error("getBoundedUnitReadings->onResponse: Failed to convert varbind value for oid " + vb.getOid() + " to int value, variable syntax=" + variable.getSyntax() + ", variable=" + variable.toString(), e);
									minActivePower = -1;
								}
								break;
							case ID_APPARENT_POWER:
								try {
									avgApparentPower = variable.toInt();
								} catch(java.lang.UnsupportedOperationException e ) {
									log.error("getBoundedUnitReadings->onResponse: Failed to convert varbind value for oid " + vb.getOid() + " to int value, variable syntax=" + variable.getSyntax() + ", variable=" + variable.toString(), e);
									avgApparentPower = -1;
								}
								
								// without min/max readings this is the last column of the row:
								if( m_minMaxReadingsAvailable == false ) {
									rowComplete = true;		// we've got a row ready to add to the readings list
								}
										
								break;
							// Columns 4 and 8 both write avgApparentPower. Column 8 arrives later
							// in the row, so its value is the one stored when both are present.
							case ID_AVG_APPARENT_POWER:
								try {
									avgApparentPower = variable.toInt();
								} catch(java.lang.UnsupportedOperationException e ) {
									log.error("getBoundedUnitReadings->onResponse: Failed to convert varbind value for oid " + vb.getOid() + " to int value, variable syntax=" + variable.getSyntax() + ", variable=" + variable.toString(), e);
									avgApparentPower = -1;
								}
								break;
							case ID_MAX_APPARENT_POWER:
								try {
									maxApparentPower = variable.toInt();
								} catch(java.lang.UnsupportedOperationException e ) {
									log.error("getBoundedUnitReadings->onResponse: Failed to convert varbind value for oid " + vb.getOid() + " to int value, variable syntax=" + variable.getSyntax() + ", variable=" + variable.toString(), e);
									maxApparentPower = -1;
								}
								break;
							case ID_MIN_APPARENT_POWER:
								try {
									minApparentPower = variable.toInt();
								} catch(java.lang.UnsupportedOperationException e ) {
									log.error("getBoundedUnitReadings->onResponse: Failed to convert varbind value for oid " + vb.getOid() + " to int value, variable syntax=" + variable.getSyntax() + ", variable=" + variable.toString(), e);
									minApparentPower = -1;
								}
								
								// set flag for row parsing complete since we have all the fields for the readings set:
								if( m_minMaxReadingsAvailable == true ) {
									rowComplete = true;
								}
								
								break;
							}
							
							// if row complete, add new row to the list:
							if( rowComplete == true ) {
								if (timestampEpochSec == Px1SnmpConstants.MAX_EPOCH_TIMESTAMP) {
									// if the PX sends us EPOCH_UNAVAILABLE (4294967295) then skip this reading
									log.warn("getBoundedUnitReadings->onResponse: skipping PDU reading because timestamp is invalid (equal to MAX_EPOCH_TIMESTAMP)");
								} else {  // timestamp is valid
									// Converts epoch seconds to milliseconds for Date, e.g.
									// 1000000000 becomes 1000000000000.
									Date timestamp = new Date(timestampEpochSec * 1000);

									if(log.isDebugEnabled())
										log.debug("getBoundedUnitReadings->onResponse: timestamp epoch(sec): " + timestampEpochSec + ", date: " + timestamp);
									
									// Create new PDU reading & populate with our data: 
									SnmpDataLogUnitReading reading = new SnmpDataLogUnitReading();
									reading.setRowId(new Integer(m_currentDataLogIndex));
									reading.setReadingTime(timestamp);
									// -1 marks a column that was missing or failed to convert, and
									// that field is left unset. For example, raw 123456 with
									// scaling factor 1000 gives 123.456.
									if( avgActivPower != -1 ) 		{ reading.setActivePower(new Float((float)avgActivPower / (float)m_scalingFactor)); }
									if( maxActivePower != -1 ) 		{ reading.setMaxActivePower(new Float((float)maxActivePower / (float)m_scalingFactor));	}
									if( minActivePower != -1 )			{ reading.setMinActivePower(new Float((float)minActivePower / (float)m_scalingFactor)); }
									if( avgApparentPower != -1 ) 	{ reading.setApparentPower(new Float((float)avgApparentPower / (float)m_scalingFactor)); }
									if( maxApparentPower != -1 )	{ reading.setMaxApparentPower(new Float((float)maxApparentPower / (float)m_scalingFactor)); }
									if( minApparentPower != -1 )	{ reading.setMinApparentPower(new Float((float)minApparentPower / (float)m_scalingFactor)); }

									// add this PDU reading object to the unit readings list:
									m_unitReadings.add(reading);
									
									if( log.isDebugEnabled() )
										log.debug("getBoundedUnitReadings->onResponse: added new PduReading " + m_currentDataLogIndex + ", new size: " + m_unitReadings.size());
								}
								
								// reset the columns from processing the previous row:
								avgActivPower = -1;
								maxActivePower = -1;
								minActivePower = -1;
								avgApparentPower = -1;
								maxApparentPower = -1;
								minApparentPower = -1;
								
								// reset the row complete flag:
								rowComplete = false;
							}
						} else {							
							if(log.isDebugEnabled())
								log.debug("getBoundedUnitReadings->onResponse: varbind not within dataLog table, skipping...");
						}
					}
				}

				// The sender is notified even after an error, so it does not wait out the full
				// timeout.
				synchronized(syncObj) {
					if(log.isDebugEnabled())
						log.debug("onResponse: notifying on syncObj....");
					syncObj.notifyAll();
				}
				} // the waiting thread sees the response only once it is fully read
			}
		};

		// make sure we have a properly formatted ip address:
		try { 
			// This only checks that the host resolves. An unresolvable host returns null rather
			// than an empty list.
			InetAddress.getByName(ipAddress).getHostAddress();
		} catch (UnknownHostException e) {
			log.error("Invalid IP address for SNMP query: " + e.getMessage());
			return null;
		}

		// create a target to send the request to
		Target target = SnmpUtils.credentialsToTarget(m_snmpSession, credentials, ipAddress);

		// Set default timeout & retries for target
		SnmpUtils.setTargetTimeoutAndRetries(target, SnmpApiConstants.RequestType.SNMP_READ);

		// create a GETBULK pdu for the target
		PDU pdu = DefaultPDUFactory.createPDU(target, PDU.GETBULK);

		// get max Repetitions allowed for SNMP GETBULK request
		int maxRepetitions = m_endDataLogIndex-m_startDataLogIndex+1;
		if (maxRepetitions > s_maxRowsPerSnmpRequest) {
				maxRepetitions = s_maxRowsPerSnmpRequest;
		}
		pdu.setMaxRepetitions(maxRepetitions);
		
		if(log.isDebugEnabled())
			log.debug("getBoundedUnitReadings: maxRepetitions=" + maxRepetitions);

		// create an oid object for each column using the column prefix and (start index - 1):
		// GETBULK returns the rows following the given OIDs, so the first row returned is the
		// start index. This avoids walking the table one request at a time.
		OID oid = new OID(OID_STR_TIMESTAMP + "." + Integer.toString(m_startDataLogIndex-1));
		VariableBinding vb = new VariableBinding(oid);
		pdu.add(vb);
		
		// create an oid object using the OID_STR_ACTIVE_POWER prefix & append the start index value:
		oid = new OID(OID_STR_ACTIVE_POWER + "." + Integer.toString(m_startDataLogIndex-1));
		vb = new VariableBinding(oid);
		pdu.add(vb);
		
		// create an oid object using the OID_STR_APPARENT_POWER prefix & append the start index value:
		oid = new OID(OID_STR_APPARENT_POWER + "." + Integer.toString(m_startDataLogIndex-1));
		vb = new VariableBinding(oid);
		pdu.add(vb);
		
		// create an oid object using the OID_STR_AVG_ACTIVE_POWER prefix & append the start index value:
		oid = new OID(OID_STR_AVG_ACTIVE_POWER + "." + Integer.toString(m_startDataLogIndex-1));
		vb = new VariableBinding(oid);
		pdu.add(vb);
		
		// create an oid object using the OID_STR_MAX_ACTIVE_POWER prefix & append the start index value:
		oid = new OID(OID_STR_MAX_ACTIVE_POWER + "." + Integer.toString(m_startDataLogIndex-1));
		vb = new VariableBinding(oid);
		pdu.add(vb);
		
		// create an oid object using the OID_STR_MIN_ACTIVE_POWER prefix & append the start index value:
		oid = new OID(OID_STR_MIN_ACTIVE_POWER + "." + Integer.toString(m_startDataLogIndex-1));
		vb = new VariableBinding(oid);
		pdu.add(vb);
		
		// create an oid object using the OID_STR_AVG_APPARENT_POWER prefix & append the start index value:
		oid = new OID(OID_STR_AVG_APPARENT_POWER + "." + Integer.toString(m_startDataLogIndex-1));
		vb = new VariableBinding(oid);
		pdu.add(vb);
		
		// create an oid object using the OID_STR_MAX_APPARENT_POWER prefix & append the start index value:
		oid = new OID(OID_STR_MAX_APPARENT_POWER + "." + Integer.toString(m_startDataLogIndex-1));
		vb = new VariableBinding(oid);
		pdu.add(vb);
		
		// create an oid object using the OID_STR_MIN_APPARENT_POWER prefix & append the start index value:
		oid = new OID(OID_STR_MIN_APPARENT_POWER + "." + Integer.toString(m_startDataLogIndex-1));
		vb = new VariableBinding(oid);
		pdu.add(vb);
		
		boolean done = false;
		int lastdataLogEntryCount = 0;
		int requests = 0;
		while( done == false ) {
			try {
				// reset flag that response was not yet received:
				m_responseReceived = false;
				
				// send the pdu to the target
				requests++;
				// The request is sent asynchronously, and the listener fills m_unitReadings on
				// another thread while this thread waits below.
				m_snmpSession.send(pdu, target, null, listener);
	
				// wait for response:
				if(log.isDebugEnabled())
					log.debug("getBoundedUnitReadings: back from sending PDU request, sleeping for max of " + (target.getTimeout()*(target.getRetries()+1)) + "ms to allow time for target to respond...");

				// The flag is checked under the lock before waiting, so a response handled before
				// this point does not cost a full wait. The wait lasts timeout times tries, e.g.
				// 1500 ms with 2 retries gives 4500 ms.
				synchronized(syncObj) {
					if( m_responseReceived == false ) {
						syncObj.wait(target.getTimeout()*(target.getRetries()+1));
					}
				}
				
				// Check whether it was a timeout
				if( m_responseReceived == false ) {
					if( log.isDebugEnabled() )
						log.debug("getBoundedUnitReadings: no response received, setting error to SNMP_ERROR_TIMEOUT");

					m_errorMessage = "SNMP_ERROR_TIMEOUT";
				}
				
				m_snmpSession.cancel(pdu, listener);
	
				// a SNMP protocol error was thrown, so we must stop collecting & set return an empty list
				if( m_errorMessage != null ) {
					// On any error the rows collected so far are dropped and the method throws
					// after the loop, so callers never get partial results together with an error.
					m_unitReadings = new ArrayList<SnmpDataLogUnitReading>();
					done = true;
					break;
				}
				 

				// Another request is sent only when the last response added rows, the index did
				// not go backward, and the end index is not yet reached. Otherwise the loop ends
				// with what was collected, which also stops a device that keeps returning no new
				// rows.
				if( log.isDebugEnabled() )
					log.debug("getBoundedUnitReadings: back from sleep, m_unitReadings size: " + m_unitReadings.size());

				//
				// check if we need to send additional requests to get the remaining data log entries that we're missing
				//
				// NOTE: check and make sure that we have collected at least one data log entry in each subsequent
				//  PDU request, otherwise it is an indication that we are stuck and we should just take what we 
				//  have and this needs to be taken into account when diagnosing PX SNMP data logging issues.

				if( log.isDebugEnabled() )
					log.debug("getPduReadings: LAST index=" + m_lastDataLogIndex + ", CURRENT index=" + m_currentDataLogIndex + ", END index=" + m_endDataLogIndex);
				
				// create a new pdu
				if( m_unitReadings.size() > lastdataLogEntryCount && 
					m_currentDataLogIndex >= m_lastDataLogIndex && 
					m_currentDataLogIndex < m_endDataLogIndex ) { 
					
					// set the last entry count to the current total size of the data log entries list
					lastdataLogEntryCount = m_unitReadings.size();
					
					// create a new GETBULK pdu for the target
					pdu = DefaultPDUFactory.createPDU(target, PDU.GETBULK);
					// use the same maxRepetitions value that we calculated previously
					pdu.setMaxRepetitions(maxRepetitions);
	
					//create an oid object using the OID_STR_TIMESTAMP prefix & append the current index value:
					oid = new OID(OID_STR_TIMESTAMP + "." + Integer.toString(m_currentDataLogIndex));
					// Follow-up OIDs use the last row index seen rather than that index minus one,
					// because GETBULK returns the rows after the given OID.
					vb = new VariableBinding(oid);
					pdu.add(vb);
					
					// create an oid object using the OID_STR_ACTIVE_POWER prefix & append the current index value:
					oid = new OID(OID_STR_ACTIVE_POWER + "." + Integer.toString(m_currentDataLogIndex));
					vb = new VariableBinding(oid);
					pdu.add(vb);
					
					// create an oid object using the OID_STR_APPARENT_POWER prefix & append the current index value:
					oid = new OID(OID_STR_APPARENT_POWER + "." + Integer.toString(m_currentDataLogIndex));
					vb = new VariableBinding(oid);
					pdu.add(vb);
					
					// create an oid object using the OID_STR_AVG_ACTIVE_POWER prefix & append the current index value:
					oid = new OID(OID_STR_AVG_ACTIVE_POWER + "." + Integer.toString(m_currentDataLogIndex));
					vb = new VariableBinding(oid);
					pdu.add(vb);
					
					// create an oid object using the OID_STR_MAX_ACTIVE_POWER prefix & append the current index value:
					oid = new OID(OID_STR_MAX_ACTIVE_POWER + "." + Integer.toString(m_currentDataLogIndex));
					vb = new VariableBinding(oid);
					pdu.add(vb);
					
					// create an oid object using the OID_STR_MIN_ACTIVE_POWER prefix & append the current index value:
					oid = new OID(OID_STR_MIN_ACTIVE_POWER + "." + Integer.toString(m_currentDataLogIndex));
					vb = new VariableBinding(oid);
					pdu.add(vb);
					
					// create an oid object using the OID_STR_AVG_APPARENT_POWER prefix & append the current index value:
					oid = new OID(OID_STR_AVG_APPARENT_POWER + "." + Integer.toString(m_currentDataLogIndex));
					vb = new VariableBinding(oid);
					pdu.add(vb);
					
					// create an oid object using the OID_STR_MAX_APPARENT_POWER prefix & append the current index value:
					oid = new OID(OID_STR_MAX_APPARENT_POWER + "." + Integer.toString(m_currentDataLogIndex));
					vb = new VariableBinding(oid);
					pdu.add(vb);
					
					// create an oid object using the OID_STR_MIN_APPARENT_POWER prefix & append the current index value:
					oid = new OID(OID_STR_MIN_APPARENT_POWER + "." + Integer.toString(m_currentDataLogIndex));
					vb = new VariableBinding(oid);
					pdu.add(vb);
				} else {
					if(log.isDebugEnabled())
						log.debug("getBoundedUnitReadings: data log entry list did not grow or current index is greater than end index...looks like we're done...");
					
					done = true;
				}
			} catch (IOException e) {
				log.error("Failed to send PDU, reason: " + e.getLocalizedMessage());
				m_errorMessage = e.getLocalizedMessage();
				done = true;
			} catch (InterruptedException e) {
				// An interrupt ends the loop with an error, so the method throws instead of
				// returning the rows collected so far.
				log.info("Interrupted while waiting for response: ", e);
				m_errorMessage = e.getLocalizedMessage();
				done = true;
			}
		} 
		
		if( m_errorMessage == null ) {
			log.info("Finished SNMP PDU reading data log collection for " + (endIndex-startIndex+1) + " rows from " + ipAddress + " in " + (System.currentTimeMillis() - startMillis) + "ms" + " with " + requests + " queries.");
			return m_unitReadings;
		} else {
			log.info("Failed to perform SNMP PDU reading data log collection from " + ipAddress + ", reason: " + m_errorMessage);
			// throw SnmpProtocolException
			throw new SnmpProtocolException(m_errorMessage);
		}
	}
}

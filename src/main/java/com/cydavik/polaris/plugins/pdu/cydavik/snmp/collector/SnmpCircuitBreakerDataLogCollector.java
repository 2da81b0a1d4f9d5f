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
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpDataLogCircuitBreakerReading;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpDataLogUnitReading;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.DefaultPDUFactory;

/**
 * Collects the SNMP circuit breaker data log
 *
 */
public class SnmpCircuitBreakerDataLogCollector {
	private static final String dataLogCircuitBreakerEntryOidStr = "1.3.6.1.4.1.13742.4.1.15.1.1";
	private static final String dataLogAvgCircuitBreakerCurrentOidStr = "1.3.6.1.4.1.13742.4.1.15.1.1.2";
	private static final String dataLogCircuitBreakerCurrentOidStr = "1.3.6.1.4.1.13742.4.1.15.1.1.3";
	private static final String dataLogMaxCircuitBreakerCurrentOidStr = "1.3.6.1.4.1.13742.4.1.15.1.1.4";
	private static final String dataLogMinCircuitBreakerCurrentOidStr = "1.3.6.1.4.1.13742.4.1.15.1.1.5";
	/**
	 * The entry OID has 12 parts, so leftMostCompare on 12 parts matches only varbinds inside the
	 * circuit breaker entry subtree.
	 */
	private static final int dataLogCircuitBreakerEntrySubIdentifierCount = 12; // sub-identifiers in the entry OID

	private static final OID dataLogCircuitBreakerEntryOid = new OID(dataLogCircuitBreakerEntryOidStr);
	
	// column ids for data log circuit breaker entries
	private static final int ID_CURRENT = 2;
	private static final int ID_AVG_CURRENT = 3;
	private static final int ID_MAX_CURRENT = 4;
	private static final int ID_MIN_CURRENT = 5;	

	/* true if the plugin and hence the FW of the PDU conforms to the PDU1.5.x series. */
	boolean m_minMaxReadingsAvailable = true; 
	
	private String m_errorMessage = null;
	private boolean m_responseReceived = false;
	
	List<SnmpDataLogUnitReading> m_pduReadings = null;

	// object where collected information about PDU data logs is stored
	List<SnmpDataLogCircuitBreakerReading> m_circuitBreakerReadings = null;
	
	// valid values: 1-120
	private int m_startDataLogIndex = 0;
	private int m_endDataLogIndex = 0;
	private int m_currentDataLogIndex = 0;
	private int m_lastDataLogIndex = 0;

	// circuit breaker index of the last processed varbind
	private int m_currentCircuitBreakerIndex = 0;
	
	private Snmp m_snmpSession = null;
	
	/**
	 * The default of 100 stays if the configured value cannot be read in the static block below.
	 */
	private static int s_maxRowsPerSnmpRequest = 100;
	
	static {
		
		// retrieve the configured max snmp request rows (or use
		// the default value if not available)
		try {
			s_maxRowsPerSnmpRequest = AbstractPollerConfigurationFactory.
					getInstance().getMaxPxSnmpRows();
		} catch (PersistenceException e) {
			ThreadLogger.getLogger(SnmpCircuitBreakerDataLogCollector.class).warn(
					"Failed to retrieve configured 'PX max rows per snmp request' value, will use " +
					"default value of " + s_maxRowsPerSnmpRequest);
		}
	}
	
	public SnmpCircuitBreakerDataLogCollector() throws IllegalStateException {
		m_snmpSession = Activator.getInstance().getSnmpSessionManager()
														.getSnmpSession();
	}

	/**
	 * Reads circuit breaker data log rows startIndex..endIndex (1-120, wrapping when start > end),
	 * one reading per breaker per row. Returns null on bad arguments, an unknown firmware revision
	 * or an unresolvable host, and an empty list on SNMP errors or timeouts. It is synchronized
	 * because the response listener writes the shared m_ fields.
	 */
	public synchronized List<SnmpDataLogCircuitBreakerReading> getCircuitBreakerReadings(
			int pduId, String ipAddress, Credentials credentials,
			final int startIndex, final int endIndex, final int cbCount,
			List<SnmpDataLogUnitReading> pduReadings) 
				throws SnmpProtocolException {
		
		// A new monitor for each call, shared only between this call's wait and its listener's
		// notifyAll.
		Object syncObj = new Object();
		
		// List which will hold all circuit breaker entries read from the target
		m_circuitBreakerReadings = new ArrayList<SnmpDataLogCircuitBreakerReading>();
		
		ThreadLogger log = ThreadLogger.getLogger(getClass());
		
		// data collection requires an index based list of PDU unit level readings
		if (pduReadings == null || pduReadings.size() == 0)
		{
			log.error("pduReadings argument is empty.  Unable to retrieve line readings.");
			return null;
		}
			
		// figure out how many entries we need to collect, so we can
		// determine how many rows to ask for with a single SNMP request
		int numReadingsToCollect = 0;
		// When the range wraps, the rows run start..120 and then 1..end. For example, start 118
		// and end 3 gives (120-118+1) + 3 = 6 rows.
		if (startIndex > endIndex) {
			// we will be wrapping around the buffer in this case, so
			// these are the total number of rows we need to request
			numReadingsToCollect = (Px1SnmpConstants.MAX_DATA_LOG_INDEX - startIndex + 1) +
					(endIndex - 1 + 1);
		} else {
			numReadingsToCollect = endIndex-startIndex+1;
		}
		
		if (log.isDebugEnabled()) {
			log.debug("getCircuitBreakerReadings: ipaddr=" + ipAddress +
					" startIndex=" + startIndex + " endIndex=" + endIndex + 
					", cbCount=" + cbCount +
					", pduReadings.size()=" + pduReadings.size() +
					", numReadingsToCollect=" + numReadingsToCollect);
		}
		// Each row needs a unit reading at the same offset to get its reading time, so fewer unit
		// readings than rows cannot be matched.
		if (numReadingsToCollect > pduReadings.size()) {
			// at this point, for whatever reason, we don't have enough
			// PDU level readings to continue with the collection of line
			// level readings.  Without the PDU level readings associated
			// with the given line readings, we don't understand the exact 
			// time of these readings.  So, we bail.
			log.error("Number of readings to collect (" + numReadingsToCollect +
					") is greater than PDU reading list size (" + pduReadings.size() + 
					"), unable to perform data collection.");
			return null;
		}
		
		// check if we are dealing with a multi-trip request
		if (startIndex > endIndex && startIndex <= Px1SnmpConstants.MAX_DATA_LOG_INDEX) {
			if (log.isDebugEnabled()) {
				log.debug("getCircuitBreakerReadings: START index is GREATER than the END index!!!");
			}
			// this is a multi-trip request!
			
			List<SnmpDataLogCircuitBreakerReading> allReadings = new ArrayList<SnmpDataLogCircuitBreakerReading>();
			
			// do first trip
			List<SnmpDataLogCircuitBreakerReading> readings = getCircuitBreakerReadings(pduId, ipAddress, credentials, 
																startIndex, Px1SnmpConstants.MAX_DATA_LOG_INDEX, 
																cbCount, pduReadings);
			
			// move all readings (if any) into a single list
			if (readings != null) {
				for (SnmpDataLogCircuitBreakerReading reading : readings) {
					allReadings.add(reading);
				}
				
				if (log.isDebugEnabled()) {
					log.debug("getCircuitBreakerReadings: after 1st call allReadings.size()=" + allReadings.size());
				}
				
			}
			
			// do second trip
			readings = getCircuitBreakerReadings(pduId, ipAddress, credentials, 
													Px1SnmpConstants.MIN_DATA_LOG_INDEX, endIndex, cbCount, 
													pduReadings.subList(
															(Px1SnmpConstants.MAX_DATA_LOG_INDEX - 
																startIndex + 1), 
																pduReadings.size())
												);
			
			if (readings != null) {
				for (SnmpDataLogCircuitBreakerReading reading : readings) {
					allReadings.add(reading);
				}

				if (log.isDebugEnabled()) {
					log.debug("getCircuitBreakerReadings: after 2nd call allReadings.size()=" + allReadings.size());
				}
			}
			
			// return the merged list of readings
			return allReadings;
		}
		
		// This is checked only for non-wrapping ranges. A wrapping request is split into two
		// calls, and each call comes back through here.
		if (startIndex < Px1SnmpConstants.MIN_DATA_LOG_INDEX || startIndex > Px1SnmpConstants.MAX_DATA_LOG_INDEX ||
				endIndex < Px1SnmpConstants.MIN_DATA_LOG_INDEX || endIndex > Px1SnmpConstants.MAX_DATA_LOG_INDEX) {
			log.error("Start/end data log indices are invalid: startIndex=" + 
						startIndex + ", endIndex=" + endIndex);
			return null;
		}
		
		long startMillis = System.currentTimeMillis();
		
		// start collection at the specified data log index
		m_startDataLogIndex = startIndex;
		m_endDataLogIndex = endIndex;
		m_currentDataLogIndex = startIndex;
		// Zero lets the first varbind never look like a wrap-around in the listener's index check.
		m_lastDataLogIndex = 0;
		
		m_errorMessage = null;
		m_responseReceived = false;
		
		// get the target's firmware revision
		String fwRev = SnmpCollectionUtils.getFirmwareRevision(
				pduId, ipAddress, credentials);
		
		if (fwRev == null) {
			// unable to determine the FW revision, bail
			log.warn("Unable to determine firmware revision for target " +
						ipAddress);
			return null;
		}
		
		// firmware revisions 1.5.0-0000 and up have the new min/max readings
		// collected at the same time.  Pre-1.5.0-0000, this was not
		// available.
		if (SnmpCollectionUtils.compareFirmwareRevisions(fwRev, Px1SnmpConstants.PX_FW_1_5_0) >= 0) {
			// min/max readings available
			m_minMaxReadingsAvailable = true;
		} else {
			m_minMaxReadingsAvailable = false;
		}
		
		if (log.isDebugEnabled()) {
			log.debug("getCircuitBreakerReadings: fwRev=" + fwRev +
						", minMaxReadingsAvail: " + m_minMaxReadingsAvailable);
		}
		
		// Runs on the SNMP session's thread. It sets m_errorMessage or appends to
		// m_circuitBreakerReadings, then wakes the waiting caller.
		ResponseListener listener = new ResponseListener() {
			
			public void onResponse(ResponseEvent event) {
				synchronized (syncObj) {
				
				ThreadLogger log = ThreadLogger.getLogger(SnmpCircuitBreakerDataLogCollector.class);

				m_responseReceived = true;
				
				PDU responsePDU = event.getResponse();

				if (responsePDU == null) {
					if (event.getError() == null) {
						log.error("onResponse: response PDU is null but no error " +
								"associated with ResponseEvent, mapping error " +
								"to SNMP_ERROR_TIMEOUT");
						m_errorMessage = "SNMP_ERROR_TIMEOUT";
					} else {
						log.error("onResponse: ResponseEvent has an associated error, " +
								"text: " + event.getError().getMessage(), event.getError());
						m_errorMessage = event.getError().getMessage();
					}
				} else {
					// only the overall error status of the request is checked here
					if (responsePDU.getErrorStatus() != 0) {
						m_errorMessage = SnmpErrorUtils.getPduErrorMessage(responsePDU.getErrorStatus());
					} else {
						if (responsePDU.getType() == PDU.REPORT) {
							if (log.isDebugEnabled()) {
								log.debug("onResponse: Received PDU REPORT: " + responsePDU);
							}
							
							// with an SNMPv3 session, if there's an error, the response will be
							// a REPORT with an appropriate error code varbind.
							m_errorMessage = SnmpErrorUtils.getSnmpv3ReportErrorMessage(responsePDU);
						} else {
							if (log.isDebugEnabled()) {
								log.debug("onResponse: Received PDU response: " + responsePDU);
							}

							if (log.isDebugEnabled()) {
								log.debug("onResponse: iterating over varbinds, total varbinds: " +
										responsePDU.getVariableBindings().size());
							}
							boolean rowComplete = false;
							// -1 means "not collected". These values live only for one response
							// and reset after each completed row.
							int snmpAvgCurrentMilliAmps = -1;
							int snmpMaxCurrentMilliAmps = -1;
							int snmpMinCurrentMilliAmps = -1;
							
							// GETBULK returns repetitions in request order (columns 2, 3, 4, 5 of
							// one instance, then the next instance), so one repetition builds one
							// row.
							for (VariableBinding vb : responsePDU.toArray()) {
								if (vb.getOid().leftMostCompare(dataLogCircuitBreakerEntrySubIdentifierCount, 
																dataLogCircuitBreakerEntryOid) == 0) {
									if (vb.isException()) {
										log.info("onResponse: got an exception varbind for oid " + vb.getOid() +
												", error=" + SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax()));
									} else {
										OID oid = vb.getOid();
										
										m_lastDataLogIndex = m_currentDataLogIndex;
										// The instance OID is column.dataLogIndex.breakerIndex.
										// The parts must be removed last-first: breaker, then log
										// index, then column.
										m_currentCircuitBreakerIndex = oid.removeLast();
										m_currentDataLogIndex = oid.removeLast();
										
										// A falling log index means the bulk walk has run past the
										// last row into the next column, so the rest of this
										// response is ignored.
										if (m_lastDataLogIndex > m_currentDataLogIndex) {
											// at this point, because we're using SNMP GETBULK, and because the
											// table we're walking is wrapping around, when we reach the end of 
											// the table, we'll be dealing with bad data.  We need to bail when we
											// find it.  
											if (log.isDebugEnabled()) {
												log.debug("onResponse: CURRENT index is LESS than LAST index, done....");
											}
											break;
										}
										
										if (m_currentDataLogIndex > m_endDataLogIndex) {
											// we've finished if our current data log entry index is greater
											// than the requested ending data log entry index
											if (log.isDebugEnabled()) {
												log.debug("onResponse: CURRENT index is greater than END index, done...");
											}
											break;
										}
										
										Variable variable = vb.getVariable();
										
										if (variable != null) {
											if (variable.isException()) {
												log.info("onResponse: got an exception variable for oid " + vb.getOid() +
														", error=" + SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax()));
											} else if (variable.toString() != null &&
													variable.toString().length() > 0) {
												// After the two earlier removeLast calls, the last
												// part left is the column number.
												int columnId = oid.removeLast();
												if (log.isDebugEnabled()) {
													log.debug("onResponse: columnId: " + columnId);
												}
												switch (columnId) {
												case ID_CURRENT:

													try {
														snmpAvgCurrentMilliAmps = variable.toInt();
													} catch (UnsupportedOperationException e) {
														log.error("onResponse: Failed to convert varbind value for oid " + vb.getOid() +
																" to int value, variable syntax=" + variable.getSyntax() + ", variable=" +
																variable.toString(), e);
														// if we can't collect this value, we'll default to -1
														snmpAvgCurrentMilliAmps = -1;
													}
													
													// we'll assume the end of our data if FW does not
													// support min/max amperages from Data Logs
													if (!m_minMaxReadingsAvailable) {
														rowComplete = true;
														if (log.isDebugEnabled()) {
															log.debug("onResponse: setting rowComplete to true!");
														}
													}
													
													break;
																		
												
												case ID_AVG_CURRENT:

													try {
														snmpAvgCurrentMilliAmps = variable.toInt();
													} catch (UnsupportedOperationException e) {
														log.error("onResponse: Failed to convert varbind value for oid " + vb.getOid() +
																" to int value, variable syntax=" + variable.getSyntax() + ", variable=" +
																variable.toString(), e);
														// if we can't collect this value, we'll default to -1
														snmpAvgCurrentMilliAmps = -1;
													}
													
													break;
													
												case ID_MAX_CURRENT:

													try {
														snmpMaxCurrentMilliAmps = variable.toInt();
													} catch (UnsupportedOperationException e) {
														log.error("onResponse: Failed to convert varbind value for oid " + vb.getOid() +
																" to int value, variable syntax=" + variable.getSyntax() + ", variable=" +
																variable.toString(), e);
														// if we can't collect this value, we'll default to -1
														snmpMaxCurrentMilliAmps = -1;
													}
											
													break;

												case ID_MIN_CURRENT:

													try {
														snmpMinCurrentMilliAmps = variable.toInt();
													} catch (UnsupportedOperationException e) {
														log.error("onResponse: Failed to convert varbind value for oid " + vb.getOid() +
																" to int value, variable syntax=" + variable.getSyntax() + ", variable=" +
																variable.toString(), e);

														// if we can't collect this value, we'll default to -1
														snmpMinCurrentMilliAmps = -1;
													}
													
													// we'll assume the end of our current data log entry if FW supports min/max
													// amperage from Data Logs
													if (m_minMaxReadingsAvailable) {
														rowComplete = true;
														if (log.isDebugEnabled()) {
															log.debug("onResponse: setting rowComplete to true!");
														}
													}
											
													break;
													
												default:
													break;
												}

												// see if we've reached the end of the row (entire amperage entry)
												if (rowComplete) {
													// we've reached the end of the current data log entry.  
													// Write it out
													
													SnmpDataLogCircuitBreakerReading reading = new SnmpDataLogCircuitBreakerReading();
													
													reading.setCircuitBreakerOrdinal(m_currentCircuitBreakerIndex);
													
													// This is the offset into the copied unit readings.
													// For example, start 5 and current 7 gives index 2.
													// It relies on the size check against
													// numReadingsToCollect.
													int dataLogEntryIndex = (m_currentDataLogIndex - m_startDataLogIndex);
													if (log.isDebugEnabled()) {
														log.debug("onResponse: m_dataLogEntries index=" + dataLogEntryIndex);
													}
													reading.setReadingTime(m_pduReadings.get(dataLogEntryIndex).getReadingTime());

													if (snmpAvgCurrentMilliAmps != -1) {
														// The agent reports milliamps. For example, 1500
														// becomes 1.5 A.
														reading.setCurrent(
																new Float(snmpAvgCurrentMilliAmps / 1000.0F));
													}
													
													if (snmpMaxCurrentMilliAmps != -1) {
														reading.setMaxCurrent(
																new Float(snmpMaxCurrentMilliAmps / 1000.0F));
													}
													
													if (snmpMinCurrentMilliAmps != -1) {
														reading.setMinCurrent(
																new Float(snmpMinCurrentMilliAmps / 1000.0F));
													}
													
													m_circuitBreakerReadings.add(reading);
													
													if (log.isDebugEnabled()) {
														log.debug("onResponse: amperage readings: avg: " + 
																reading.getCurrent() + "A, max: " +
																reading.getMaxCurrent() + "A, min: " + 
																reading.getMinCurrent() + "A");
													}

													if (log.isDebugEnabled()) {
														log.debug("onResponse: added new CircuitBreakerReading for data log entry " + 
													   			m_currentDataLogIndex + " and line " + m_currentCircuitBreakerIndex +
																", new size: " + m_circuitBreakerReadings.size());
													}
													
													// set up for new data log entry!
													snmpAvgCurrentMilliAmps = -1;
													snmpMaxCurrentMilliAmps = -1;
													snmpMinCurrentMilliAmps = -1;													
													
													rowComplete = false;
												}
												
											} else {
												log.warn("onResponse: varbind could not be converted into a string, skipping.");
											}
										} else {
											log.warn("onResponse: varbind has no value associated with it, skipping.");
										}
									}
								} else {
									if (log.isDebugEnabled()) {
										log.debug("onResponse: varbind not within dataLogCircuitBreaker table, skipping...");
									}
								}
							}
						}
					}
				}
				// Notifies only after all varbinds are processed, so a caller woken here sees the
				// full response.
				synchronized (syncObj) {
					syncObj.notifyAll();
				}
				} // the waiting thread sees the response only once it is fully read
			}
		};
		
        try {
        	InetAddress addr = InetAddress.getByName(ipAddress);
        	// getByName failing is the only check made here. An unresolvable name returns null
        	// before any SNMP traffic.
        	addr.getHostAddress();     // result is not used
        } catch (UnknownHostException e) {
            log.error("Invalid IP address for SNMP query: " + e.getMessage());
            return null;
        }

        // make a local copy of the passed in list of
        // PDU level readings into our unit level object
        m_pduReadings = new ArrayList<SnmpDataLogUnitReading>();
        
		for(SnmpDataLogUnitReading reading: pduReadings) {
			m_pduReadings.add(reading);
		}
		// end of local copy section
        
		Target target = SnmpUtils.credentialsToTarget(m_snmpSession, credentials, ipAddress);
		SnmpUtils.setTargetTimeoutAndRetries(target, SnmpApiConstants.RequestType.SNMP_READ);
		
		PDU pdu = DefaultPDUFactory.createPDU(target, PDU.GETBULK);
		
		// one repetition per circuit breaker for each data log row to collect
		int maxRepetitions = numReadingsToCollect * cbCount;
		
		// limit max repetitions to the configured maximum rows per request
		if(maxRepetitions > s_maxRowsPerSnmpRequest)
			maxRepetitions = s_maxRowsPerSnmpRequest;
		
		pdu.setMaxRepetitions(maxRepetitions);
		
		if (log.isDebugEnabled()) {
			log.debug("getCircuitBreakerReadings: maxRepetitions=" + maxRepetitions);
		}

		// The four columns at instance "start" are asked for. GETBULK returns the instances after
		// them, starting with the first breaker of row start.
		pdu.add(new VariableBinding(new OID(dataLogCircuitBreakerCurrentOidStr + "." + Integer.toString(m_startDataLogIndex))));
		
		pdu.add(new VariableBinding(new OID(dataLogAvgCircuitBreakerCurrentOidStr + "." + Integer.toString(m_startDataLogIndex))));

		pdu.add(new VariableBinding(new OID(dataLogMaxCircuitBreakerCurrentOidStr + "." + Integer.toString(m_startDataLogIndex))));
		
		pdu.add(new VariableBinding(new OID(dataLogMinCircuitBreakerCurrentOidStr + "." + Integer.toString(m_startDataLogIndex))));

		boolean gotAllEntries = false;
		
		int lastCircuitBreakerEntryCount = 0;
		int requests = 0;
		while(!gotAllEntries) {
			try {
				requests++;
				// Reset before each send so the wait below can tell this response apart from an
				// earlier one.
				m_responseReceived = false;
				
				// send the SNMP GETBULK request to the target
				m_snmpSession.send(pdu, target, null, listener);
				
				if (log.isDebugEnabled()) {
					log.debug("getCircuitBreakerReadings: back from sending PDU request, sleeping for max of " + 
							(target.getTimeout() * (target.getRetries() + 1)) + "ms to allow time for target to respond...");
				}
				
				// sleep up to the maximum time it should take for the SNMP
				// asynch request to be processed (this CAN be woken
				// up early with a notify by the asynch response handler!)
				synchronized(syncObj) {
					if (!m_responseReceived) {
						// Waits at most the full retry budget. For example, a 1000 ms timeout with
						// 2 retries waits 3000 ms. The flag is checked inside the lock, so a
						// response that arrived before the wait is not waited for.
						syncObj.wait(
							(target.getTimeout() * (target.getRetries()+ 1)) 
						);
					}
				}
				
				if (!m_responseReceived) {
					m_errorMessage = "SNMP_ERROR_TIMEOUT";
				}
				
				// cancel any future responses
				m_snmpSession.cancel(pdu, listener);
				
				if (m_errorMessage != null) {
					// Any error throws away partial readings, so the caller gets an empty list,
					// not a partial one.
					m_circuitBreakerReadings = new ArrayList<SnmpDataLogCircuitBreakerReading>();
					gotAllEntries = true;
				} else {
					if (log.isDebugEnabled()) {
						log.debug("getCircuitBreakerReadings: back from sleep, " +
								"m_circuitBreakerReadings size: " + m_circuitBreakerReadings.size());
					}
					
					if (log.isDebugEnabled()) {
						log.debug("getCircuitBreakerReadings: LAST index=" + m_lastDataLogIndex + ", CURRENT index=" + m_currentDataLogIndex);
					}
					
					// if our list didn't grow from our response, we believe we've hit the
					// end of the data logs on the PDU.
					if (m_circuitBreakerReadings.size() > lastCircuitBreakerEntryCount &&
							((m_currentDataLogIndex >= m_lastDataLogIndex) &&
							(m_currentDataLogIndex < m_endDataLogIndex || 
									m_currentCircuitBreakerIndex < cbCount))) {  /*the CBs were not yet done with the current identifier */
						// record the size
						lastCircuitBreakerEntryCount = m_circuitBreakerReadings.size();
						
						// do another request, but base it off the last
						// row we received.
						pdu = DefaultPDUFactory.createPDU(target, PDU.GETBULK);
						pdu.setMaxRepetitions(maxRepetitions);
				
						// we will pick up after our last received OID.
						pdu.add(new VariableBinding(new OID(dataLogCircuitBreakerCurrentOidStr + "." + 
								Integer.toString(m_currentDataLogIndex) + "." + 
								Integer.toString(m_currentCircuitBreakerIndex))));

						pdu.add(new VariableBinding(new OID(dataLogAvgCircuitBreakerCurrentOidStr + "." + 
								Integer.toString(m_currentDataLogIndex) + "." + 
								Integer.toString(m_currentCircuitBreakerIndex))));

						pdu.add(new VariableBinding(new OID(dataLogMaxCircuitBreakerCurrentOidStr + "." + 
								Integer.toString(m_currentDataLogIndex) + "." + 
								Integer.toString(m_currentCircuitBreakerIndex))));
						
						pdu.add(new VariableBinding(new OID(dataLogMinCircuitBreakerCurrentOidStr + "." + 
								Integer.toString(m_currentDataLogIndex) + "." + 
								Integer.toString(m_currentCircuitBreakerIndex))));
					} else {
						if (log.isDebugEnabled()) {
							log.debug("getCircuitBreakerReadings: circuit breaker entry list did not grow or current index is greater than end index...looks like we're done...");
						}
						
						gotAllEntries = true;
					}
				}
			} catch (IOException e) {
				log.error("Failed to send PDU, reason: " + e.getLocalizedMessage());
				m_errorMessage = e.getLocalizedMessage();
				gotAllEntries = true;
			} catch (InterruptedException e) {
				log.info("Interrupted while waiting for response: ", e);
				m_errorMessage = e.getLocalizedMessage();
				gotAllEntries = true;
			}
		}
		
		if (m_errorMessage == null) {
			// The row count in this message does not include wrap-around.
			log.info("finished SNMP circuit breaker data log collection for " + 
						(endIndex - startIndex + 1) + " rows from " + ipAddress +
						" in " + (System.currentTimeMillis() - startMillis) + "ms" +
						" with " + requests + " queries.");
		} else {
			log.info("Failed to perform SNMP circuit breaker  data log collection from " + 
					ipAddress + ", reason: " + m_errorMessage);
		}
		
		return m_circuitBreakerReadings;
	}
}

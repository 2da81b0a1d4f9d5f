/*
 * Collects logged external sensor readings (sensor ordinal, average, maximum and minimum) over
 * SNMP for a range of data log indices and stamps each with the time of the matching unit reading.
 * A caller passes start and end log indices together with the unit readings for the same entries,
 * in the same order. Input is checked first, and a range that wraps past the last log index is
 * split into two recursive calls whose results are joined. Each unchecked-range call then reads
 * the firmware revision, builds a target and walks the sensor table once per log index to produce
 * one reading per returned row.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector;

import com.cydavik.ccnoc.common.java.PersistenceException;
import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.configuration.AbstractPollerConfigurationFactory;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpApiConstants;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.Px1SnmpConstants;
import com.cydavik.polaris.plugins.pdu.cydavik.Activator;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpDataLogExternalSensorReading;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpDataLogUnitReading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

public class SnmpExternalSensorDataLogCollector {
	/**
	 * Each column OID gets a log index and then a sensor index appended, so a row is addressed as
	 * column.logIndex.sensorIndex.
	 */
	private static final OID OID_SENSOR_ORDINAL =
		    new OID("1.3.6.1.4.1.13742.4.1.16.1.1.1");
    private static final OID OID_SENSOR_AVG_VALUE =
	    new OID("1.3.6.1.4.1.13742.4.1.16.1.1.4");
    private static final OID OID_SENSOR_MAX_VALUE =
	    new OID("1.3.6.1.4.1.13742.4.1.16.1.1.5");
    private static final OID OID_SENSOR_MIN_VALUE =
	    new OID("1.3.6.1.4.1.13742.4.1.16.1.1.6");

    /**
     * Names for the four columns, kept in s_varbindToNameMapping against their bindings.
     */
    private static final String sensorOrdinalKey = "dataLogExternalSensorIndex";
    private static final String sensorValueKey = "dataLogAvgExternalSensorValue";
    private static final String sensorMaxValueKey = "dataLogMaxExternalSensorValue";
    private static final String sensorMinValueKey = "dataLogMinExternalSensorValue";
    
	/**
	 * Bindings hold only a column OID; the loop copies each OID before appending so these shared
	 * statics are never changed.
	 */
	private static final VariableBinding sensorOrdinalVb = new VariableBinding(
            OID_SENSOR_ORDINAL);
    private static final VariableBinding sensorValueVb = new VariableBinding(
            OID_SENSOR_AVG_VALUE);
    private static final VariableBinding sensorMaxValueVb = new VariableBinding(
            OID_SENSOR_MAX_VALUE);
    private static final VariableBinding sensorMinValueVb = new VariableBinding(
            OID_SENSOR_MIN_VALUE);
    
    /**
     * Set on each call from the firmware check, so with concurrent callers it is only meaningful
     * because the collecting method is synchronized.
     */
    boolean m_minMaxReadingsAvailable = true;
    /**
     * One session per instance, taken in the constructor and reused by every walk this instance
     * makes.
     */
    private Snmp m_snmpSession = null;
    /**
     * Row limit per request; it keeps its default when the configured value cannot be loaded.
     */
    private static int s_maxRowsPerSnmpRequest = 100;
    /**
     * Static and filled once during class initialisation by loadOidToNameMapping.
     */
    private static Map<VariableBinding, String> s_varbindToNameMapping =
            new HashMap<VariableBinding, String>();


    /*
     * Load the configured s_maxRowsPerSnmpRequest value, keeping the
     * default if it cannot be retrieved.
     */
    static {
        // A PersistenceException here is logged and not rethrown, so class loading still succeeds.
        try {
            s_maxRowsPerSnmpRequest = AbstractPollerConfigurationFactory
                    .getInstance().getMaxPxSnmpRows();
        } catch (PersistenceException pe) {
            ThreadLogger.getLogger(SnmpCircuitBreakerDataLogCollector.class).warn(
                    "Failed to retrieve configured 'PX max rows per snmp request' value, will use default value of " + s_maxRowsPerSnmpRequest);
        }
        // Runs after the try block so the name mapping is filled whether or not the configuration
        // lookup failed.
        loadOidToNameMapping();
    }

    /**
     * The session comes from the plugin activator, so an instance can only be built once the
     * activator and its session manager are available.
     */
    public SnmpExternalSensorDataLogCollector() throws IllegalStateException {
        m_snmpSession = Activator.getInstance().getSnmpSessionManager()
            .getSnmpSession();
    }

    /**
     * Keys are the static bindings, so later lookups must use these same objects or bindings equal
     * to them.
     */
    private static void loadOidToNameMapping() {
        s_varbindToNameMapping.put(sensorOrdinalVb, sensorOrdinalKey);
        s_varbindToNameMapping.put(sensorValueVb, sensorValueKey);
        s_varbindToNameMapping.put(sensorMaxValueVb, sensorMaxValueKey);
        s_varbindToNameMapping.put(sensorMinValueVb, sensorMinValueKey);
    }

    /**
     * Returns null when the input is rejected or the firmware revision is unknown, and a possibly
     * empty list otherwise; pduReadings.get(logIndex - startIndex) must be the unit reading for
     * each logIndex in the range.
     */
    public synchronized List<SnmpDataLogExternalSensorReading> getExternalSensorReadings(int pduId, String ipAddress,
    		Credentials credentials, int startIndex, int endIndex, int sensorCount,
        List<SnmpDataLogUnitReading> pduReadings) throws SnmpProtocolException {
    	
    	// Local despite its m_ prefix, so each call starts with an empty result.
    	List<SnmpDataLogExternalSensorReading> m_externalSensorReadings =
    			new ArrayList<SnmpDataLogExternalSensorReading>();
        
        ThreadLogger log = ThreadLogger.getLogger(this.getClass());
        
        // Reading times come from pduReadings, so nothing can be timestamped without them.
        if (pduReadings == null || pduReadings.size() == 0) {
            log.error("getExternalSensorReadings: pduReadings argument is empty.  Unable to retrieve line readings.");
            return null;
        }
    	
    	int numReadingsToCollect = 0;
    	
    	// START index is GREATER than the END index: the readings wrap around, from START
    	// index to the last log index and then from the first log index to the END index
    	if (startIndex > endIndex) {
    	    // Counts the tail from startIndex to the last index plus entries 1..endIndex; for
    	    // example startIndex = MAX-1 and endIndex = 2 give 2 + 2 = 4 readings.
    	    numReadingsToCollect =
    	            (Px1SnmpConstants.MAX_DATA_LOG_INDEX - startIndex + 1) +
    	            (endIndex - 1 + 1);
    	}
    	else {
    	    // Inclusive range, so startIndex 5 and endIndex 8 give 4 readings.
    	    numReadingsToCollect = endIndex - startIndex + 1;
    	}
    	
    	if (log.isDebugEnabled()) {
    	    log.debug("getExternalSensorReadings: ipaddr=" + ipAddress + " startIndex=" + startIndex +
    	              " endIndex=" + endIndex +
    	              ", sensorCount=" + sensorCount +
    	              ", pduReadings.size()=" + pduReadings.size() +
    	              ", numReadingsToCollect=" + numReadingsToCollect);
    	}

    	// Every collected log index needs its own unit reading, so a shorter list would run past
    	// its end in the loop below.
    	if (numReadingsToCollect > pduReadings.size()) {
    	    log.error("getExternalSensorReadings: Number of readings to collect (" + numReadingsToCollect +
    	              ") is greater than PDU reading list size (" + pduReadings.size() +
    	              "), unable to perform data collection.");
    	    return null;
    	}

    	// START index is GREATER than the END index: collect both wrapped parts and concatenate them
        if (startIndex > endIndex && startIndex <= Px1SnmpConstants.MAX_DATA_LOG_INDEX) {
            // Only reached when startIndex is at most the last index; a larger startIndex falls
            // through to the range check and returns null.
            if (log.isDebugEnabled()) {
                log.debug("getExternalSensorReadings: START index is GREATER than the END index!!!");
            }
            List<SnmpDataLogExternalSensorReading> allReadings =
                    new ArrayList<SnmpDataLogExternalSensorReading>();

            // First part, startIndex..MAX, is not wrapped, so the recursion takes the normal path
            // and reads times from the head of pduReadings.
            List<SnmpDataLogExternalSensorReading> readings =
                    getExternalSensorReadings(pduId, ipAddress, credentials,
                                   startIndex, Px1SnmpConstants.MAX_DATA_LOG_INDEX,
                                   sensorCount,
                                   pduReadings);
            if (readings != null) {
                for (SnmpDataLogExternalSensorReading reading : readings) {
                    allReadings.add(reading);
                }
                if (log.isDebugEnabled()) {
                    log.debug("getExternalSensorReadings: after 1st call allReadings.size()=" +
                              allReadings.size());
                }
            }

            // The sublist skips the MAX - startIndex + 1 entries used by the first part, so index
            // 0 of the passed list matches the first log index of the second part.
            readings =
                    getExternalSensorReadings(
                                    pduId, ipAddress, credentials,
                                    Px1SnmpConstants.MIN_DATA_LOG_INDEX,
                                    endIndex, sensorCount,
                                    pduReadings.subList(Px1SnmpConstants.MAX_DATA_LOG_INDEX - startIndex + 1,
                                                        pduReadings.size()));
            if (readings != null) {
                for (SnmpDataLogExternalSensorReading reading : readings) {
                    allReadings.add(reading);
                }
                if (log.isDebugEnabled()) {
                    log.debug("getExternalSensorReadings: after 2nd call allReadings.size()=" +
                              allReadings.size());
                }
            }

            // A part that returned null adds nothing, so the joined list can be shorter than the
            // requested count instead of the whole call failing.
            return allReadings;
        }

    	// Reached with startIndex <= endIndex, so both must lie within the log's index bounds.
    	if ((startIndex < Px1SnmpConstants.MIN_DATA_LOG_INDEX) || 
    	    (startIndex > Px1SnmpConstants.MAX_DATA_LOG_INDEX) ||
    	    (endIndex < Px1SnmpConstants.MIN_DATA_LOG_INDEX) || 
    	    (endIndex > Px1SnmpConstants.MAX_DATA_LOG_INDEX)) {
    		
    		log.error("Start/end data log indices are invalid: startIndex=" + startIndex +
        			", endIndex=" + endIndex);
    		return null;
    	}
    	
        // Determine firmware revision of target device
        String fwRev = SnmpCollectionUtils.getFirmwareRevision(pduId, ipAddress, credentials);
        // Null here aborts the call before any table walk.
        if (fwRev == null) {
            log.warn("Unable to determine firmware revision for target " + ipAddress);
            return null;
        }
        
        // Minimum and maximum values are recorded as available for firmware at or above
        // PX_FW_1_5_0.
        if (SnmpCollectionUtils.compareFirmwareRevisions(fwRev, Px1SnmpConstants.PX_FW_1_5_0) >= 0) {
            m_minMaxReadingsAvailable = true;
        }
        else {
            m_minMaxReadingsAvailable = false;
        }
        if (log.isDebugEnabled()) {
            log.debug("getExternalSensorReadings: fwRev=" + fwRev +
                      ", minMaxReadingsAvail: " + m_minMaxReadingsAvailable);
        }
        
        // Built once per call and reused for every log index walked.
        Target target = SnmpUtils.credentialsToTarget(m_snmpSession, credentials, ipAddress);
        // Set timeout and retries to read values
        SnmpUtils.setTargetTimeoutAndRetries(target, SnmpApiConstants.RequestType.SNMP_READ);
        
        // Walks one log index at a time; each walk returns the rows for all sensors at that index.
        for (int logIndex = startIndex; logIndex <= endIndex; ++logIndex) {
        	
            if (log.isDebugEnabled()) {
                log.debug("startIndex=" + startIndex + " endIndex=" + endIndex + " logIndex=" + logIndex);
            }
            // new OID(...) copies the column OID, and append extends the copy, leaving the static
            // binding's OID unchanged.
            OID ordinalOID = new OID(sensorOrdinalVb.getOid());
			ordinalOID = ordinalOID.append(logIndex);
        	OID valueOID = new OID(sensorValueVb.getOid());
    		valueOID = valueOID.append(logIndex);
            OID maxValueOID = new OID(sensorMaxValueVb.getOid());
            maxValueOID = maxValueOID.append(logIndex);
            OID minValueOID = new OID(sensorMinValueVb.getOid());
            minValueOID = minValueOID.append(logIndex);

    		// Order here defines column positions in each TableEvent and is passed to the validity
    		// check with the 1-based varbindNum.
    		OID[] columnOids = {ordinalOID, valueOID, maxValueOID, minValueOID};
    		
    		// The table walk returns rows whose index is above the lower bound and at most the
    		// upper bound, so sensor indices 1..sensorCount are read.
    		OID lower = new OID(new int[] { 0 });
    		OID upper = new OID(new int[] { sensorCount });
    		
    		// Retrieve sensor readings
    		TableUtils walker = SnmpUtils.getTableWalker(m_snmpSession);
    		// A null or empty result leaves this log index without readings and does not stop the
    		// loop.
    		List<?> results = walker.getTable(target, columnOids, lower, upper);
    		if (results != null && results.size() > 0) {
    			
    			// One-based position of the event, used only in log messages.
    			int tableEventCount = 0;
    			for (Iterator<?> iterator = results.iterator(); iterator.hasNext();) {
    				Object obj = iterator.next();
    				if (obj instanceof TableEvent) {
    					tableEventCount++;
    					
    					TableEvent event = (TableEvent) obj;
    					// Status 0 marks a successful row; any failed row is logged and skipped,
    					// and the remaining rows are still read.
    					if (event.getStatus() != 0) {
    						log.info("getExternalSensorReadings: skipping TableEvent " + tableEventCount +
    								", status: " + event.getStatus() + 
    								", errorMsg: " + event.getErrorMessage());
    						continue;
    					}    					    				
    					
    					VariableBinding[] varBinds = event.getColumns();
    					if (varBinds != null) {
    					    // The reading time is copied from the unit reading at the same offset,
    					    // e.g. logIndex 7 with startIndex 5 uses pduReadings.get(2).
    					    SnmpDataLogExternalSensorReading sensorReading = new SnmpDataLogExternalSensorReading();
    					    
    						if (log.isDebugEnabled()) {
    							log.debug("getExternalSensorReadings: TableEvent " +
    								tableEventCount + " has " + varBinds.length + " variable bindings");
    						}
    						
    						// Copy time that reading was collected into this reading object
                            sensorReading.setReadingTime(pduReadings.get(logIndex - startIndex).getReadingTime());
    						
    						int varbindNum = 0;
    						// Fields whose bindings are rejected or carry no value stay unset on
    						// the reading, but the reading is still added.
    						for (VariableBinding vb : varBinds) {
    							varbindNum++;
    							
    							// The helper gets the expected column OIDs and this binding's
    							// 1-based position; a binding it rejects is skipped.
    							if (!SnmpUtils.checkVarbindValidity(vb, columnOids, varbindNum)) {
    								// Skip this varbind
    								continue;
    							}
    							
								// Convert varbind to value
    							if (vb.getOid().startsWith(sensorOrdinalVb.getOid())) {
    							    // Each binding's OID carries the log and sensor index
    							    // suffixes, so the column is found by prefix match against the
    							    // bare column OIDs.
    							    log.info("sensor ordinal: " + vb.getVariable().toInt()); 
    							    
    							    final Variable variable = vb.getVariable();
    							    if (variable != null) { 
    							        sensorReading.setSensorOrdinal(variable.toInt());
    							    }
    							}
    							else if (vb.getOid().startsWith(sensorValueVb.getOid())) {
    								final Variable variable = vb.getVariable();
    								if (variable != null) {
    									sensorReading.setValue(variable.toLong());
    								}
    							}
    							else if (vb.getOid().startsWith(sensorMaxValueVb.getOid())) {
                                    final Variable variable = vb.getVariable();
                                    if (variable != null) {
                                        sensorReading.setMaxValue(variable.toLong());
                                    }
                                }
                                else if (vb.getOid().startsWith(sensorMinValueVb.getOid())) {
                                    final Variable variable = vb.getVariable();
                                    if (variable != null) {
                                        sensorReading.setMinValue(variable.toLong());
                                    }
                                }
    						}   
    						
    					    // Keep track of readings
    					    m_externalSensorReadings.add(sensorReading);
    					}
    				}
    			}    			
    		}
    	}
    	// Holds one entry per successful row across all log indices, in walk order.
    	return m_externalSensorReadings;
    }
}

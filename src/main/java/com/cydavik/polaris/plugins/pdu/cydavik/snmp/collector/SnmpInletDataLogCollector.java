/*
 * Collects inlet and inlet-pole data log rows from a PDU over SNMP GETBULK and turns them into
 * meter readings keyed by inlet and by pole. getMostRecentReadings runs getInletReadings and then
 * getInletPoleReadings over the same data log index range, and folds the pole result into the
 * inlet result with mergeInletLogData. Each of those two methods checks its arguments, splits a
 * wrapped range into two recursive calls, sends requests asynchronously and blocks on a lock
 * object until its listener has parsed the response. It then continues from the last row seen.
 * Both methods keep their cursor, error and result state in shared instance fields, which is why
 * they are synchronized.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector;

import com.cydavik.ccnoc.common.java.PersistenceException;
import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.configuration.AbstractPollerConfigurationFactory;
import com.cydavik.polaris.data.pdudescriptor.ActivePowerMeter;
import com.cydavik.polaris.data.pdudescriptor.ApparentPowerMeter;
import com.cydavik.polaris.data.pdudescriptor.CurrentMeter;
import com.cydavik.polaris.data.pdudescriptor.InletMeters;
import com.cydavik.polaris.data.pdudescriptor.InletPoleMeters;
import com.cydavik.polaris.data.pdudescriptor.Meter;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.PowerFactorMeter;
import com.cydavik.polaris.data.pdudescriptor.ReadingValue;
import com.cydavik.polaris.data.pdudescriptor.VoltageMeter;
import com.cydavik.polaris.data.pdudescriptor.WattHoursMeter;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.utils.MappingUtils;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpApiConstants;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpErrorUtils;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.Px1SnmpConstants;
import com.cydavik.polaris.plugins.pdu.cydavik.Activator;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpDataLogUnitReading;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpInletDataLogData;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
 * Per-call cursors, results and the error text live in instance fields that the SNMP response
 * listeners update from the callback thread, so an instance handles one collection at a time. The
 * synchronized collection methods make callers take turns, and the recursive calls for a wrapped
 * range re-enter the same monitor on the same thread.
 */
public class SnmpInletDataLogCollector {

    // SNMP OIDs
    private static final String dataLogInletEntryOidStr = "1.3.6.1.4.1.13742.4.1.12.2.1";
    
    /**
     * Each column OID is the table entry OID plus a column number. A full instance OID then
     * appends the data log index and the inlet index, in that order, which is why the response
     * parser strips them with removeLast in reverse: inlet first, then data log index, leaving the
     * column.
     */
    private static final String dataLogInletActivePowerOidStr = dataLogInletEntryOidStr + ".11";
    private static final String dataLogInletApparentPowerOidStr = dataLogInletEntryOidStr + ".12";
    private static final String dataLogInletActiveEnergyOidStr = dataLogInletEntryOidStr + ".13";
    
    /**
     * Columns 17 to 24 hold per-interval values. The parser treats 17 and 20 as the row's average,
     * which creates the reading, and attaches 18/19 and 21/22 to that reading as max/min. Column
     * 24 is read as the row's watt-hour value.
     */
    private static final String dataLogAvgInletActivePowerOidStr = dataLogInletEntryOidStr + ".17";
    private static final String dataLogMaxInletActivePowerOidStr = dataLogInletEntryOidStr + ".18";
    private static final String dataLogMinInletActivePowerOidStr = dataLogInletEntryOidStr + ".19";
    private static final String dataLogAvgInletApparentPowerOidStr = dataLogInletEntryOidStr + ".20";
    private static final String dataLogMaxInletApparentPowerOidStr = dataLogInletEntryOidStr + ".21";
    private static final String dataLogMinInletApparentPowerOidStr = dataLogInletEntryOidStr + ".22";
    private static final String dataLogMaxInletActiveEnergyOidStr = dataLogInletEntryOidStr + ".24";
    
    /**
     * Number of sub-identifiers in dataLogInletEntryOid. leftMostCompare over this many leading
     * parts tells whether a returned varbind still lies in the inlet data log entry, whatever
     * column and indices follow it.
     */
    private static final int dataLogInletEntrySubIdentifierCount = 12;
    /**
     * Parsed once and compared against every varbind of every inlet response.
     */
    private static final OID dataLogInletEntryOid = new OID(dataLogInletEntryOidStr);
    
    // SNMP Table Column IDs
    private static final int ID_ACTIVE_POWER = 11;
    private static final int ID_APPARENT_POWER = 12;
    private static final int ID_ACTIVE_ENERGY = 13;
    
    /**
     * These must stay equal to the trailing column numbers of the OID strings above, because the
     * inlet listener's switch dispatches on the column number it takes off each varbind OID.
     */
    private static final int ID_AVG_ACTIVE_POWER = 17;
    private static final int ID_MAX_ACTIVE_POWER = 18;
    private static final int ID_MIN_ACTIVE_POWER = 19;
    private static final int ID_AVG_APPARENT_POWER = 20;
    private static final int ID_MAX_APPARENT_POWER = 21;
    private static final int ID_MIN_APPARENT_POWER = 22;
    private static final int ID_MAX_ACTIVE_ENERGY = 24;
    
    // OID Strings
    private static final String dataLogInletPoleEntryOidStr = "1.3.6.1.4.1.13742.4.1.13.1.1";
    /**
     * Pole instance OIDs carry three index parts after the column: data log index, inlet index and
     * pole index. The pole listener removes them in reverse order.
     */
    private static final String dataLogInletPoleCurrentOidStr = dataLogInletPoleEntryOidStr + ".2"; 
    private static final String dataLogInletPoleVoltageOidStr = dataLogInletPoleEntryOidStr + ".3";
    
    /**
     * Columns 4 to 9 carry average, maximum and minimum current and voltage. The listener divides
     * each raw value by 1000 when storing it, treating the values as milliamps and millivolts.
     */
    private static final String dataLogAvgInletPoleCurrentOidStr = dataLogInletPoleEntryOidStr + ".4"; 
    private static final String dataLogMaxInletPoleCurrentOidStr = dataLogInletPoleEntryOidStr + ".5"; 
    private static final String dataLogMinInletPoleCurrentOidStr = dataLogInletPoleEntryOidStr + ".6"; 
    
    private static final String dataLogAvgInletPoleVoltageOidStr = dataLogInletPoleEntryOidStr + ".7"; 
    private static final String dataLogMaxInletPoleVoltageOidStr = dataLogInletPoleEntryOidStr + ".8"; 
    private static final String dataLogMinInletPoleVoltageOidStr = dataLogInletPoleEntryOidStr + ".9"; 
    
    // SNMP Table Column identifiers
    private static final int ID_CURRENT = 2;
    private static final int ID_VOLTAGE = 3;
    
    /**
     * Kept in step with the pole column OID suffixes above, since the pole listener's switch maps
     * column numbers through these values.
     */
    private static final int ID_AVG_CURRENT = 4;
    private static final int ID_MAX_CURRENT = 5;
    private static final int ID_MIN_CURRENT = 6;
    
    private static final int ID_AVG_VOLTAGE = 7;
    private static final int ID_MAX_VOLTAGE = 8;
    private static final int ID_MIN_VOLTAGE = 9;
    
    /**
     * Same prefix test as for the inlet table. The pole listener uses it to skip varbinds that
     * have walked out of the pole data log entry.
     */
    private static final int dataLogInletPoleEntrySubIdentifierCount = 12;
    private static final OID dataLogInletPoleEntryOid = new OID(dataLogInletPoleEntryOidStr);
    
    /**
     * Each collection call sets this from the target's firmware revision before sending. When
     * true, the instantaneous columns 11, 12 and 13 (inlet) and 2 and 3 (pole) are ignored, and
     * the average/max/min columns supply the readings. The flag also selects which column closes a
     * row.
     */
    private boolean m_minMaxReadingsAvailable = true;
    
    /**
     * Upper bound for GETBULK max-repetitions in both collection methods. It stays at 100 unless
     * the static initializer reads a configured value.
     */
    private static int s_maxRowsPerSnmpRequest = 100;
    
    /**
     * Last failure text, set by a listener, by a wait that timed out, by a send error or by an
     * interrupt. A non-null value ends the request loop and makes the call throw
     * SnmpProtocolException. It is cleared only once a call has passed its argument checks.
     */
    private String m_errorMessage = null;
    /**
     * Written by the listener inside syncObj and read by the waiting thread under the same lock.
     * Still false after the wait means no response arrived within the timeout.
     */
    private boolean m_responseReceived = false;
    
    /**
     * Copy of the unit readings for the running call. The listeners look up a row's reading time
     * at data log index minus m_startDataLogIndex, so element 0 must be the unit reading for the
     * start index.
     */
    List<SnmpDataLogUnitReading> m_unitReadings = null;
    /**
     * Result filled by the active listener. Each collection call replaces it with a new object,
     * and an error replaces it again with an empty one.
     */
    private SnmpInletDataLogData m_inletData = null;
    
    /**
     * Start and end are the inclusive range of the running non-wrapped call. Current is the data
     * log index of the last parsed varbind and last is the index of the varbind before it. After a
     * response, current together with the current inlet (and pole) index marks where the next
     * request resumes.
     */
    private int m_startDataLogIndex = 0;
    private int m_endDataLogIndex = 0;
    private int m_currentDataLogIndex = 0;
    private int m_lastDataLogIndex = 0;
    
    /**
     * Inlet index of the last parsed varbind. It goes into the continuation OIDs and into the done
     * test against inletCount.
     */
    private int m_currentInletIndex = 0;
    private int m_lastInletIndex = 0;
    
    /**
     * Pole index of the last parsed pole varbind. It is used like the inlet index, for
     * continuation OIDs and for the done test against inletPoleCount.
     */
    private int m_currentInletPoleIndex = 0;
    private int m_lastInletPoleIndex = 0;
    
    /**
     * Obtained once in the constructor and used for every send and cancel that this instance
     * makes.
     */
    private Snmp m_snmpSession = null;
    
    static {
  		// Runs once when the class loads. A PersistenceException leaves the default in place and
  		// only logs a warning, so class loading does not fail on a configuration error.
  		try {
			s_maxRowsPerSnmpRequest = AbstractPollerConfigurationFactory.getInstance().getMaxPxSnmpRows();
		} catch(PersistenceException e) {
			// use default value set above
			ThreadLogger.getLogger(SnmpInletDataLogCollector.class).warn("Failed to retrieve configured 'PX max rows per snmp request' value, will use default value of " + 
																s_maxRowsPerSnmpRequest);
		}
    }

    /**
     * Takes the shared SNMP session from the Activator singleton's session manager. All requests
     * made by this instance go through that session.
     */
    public SnmpInletDataLogCollector() throws IllegalStateException {
        m_snmpSession = Activator.getInstance().getSnmpSessionManager().getSnmpSession();
    }
    
    /**
     * Retrieve the most recent active energy, active power and apparent power values for each inlet
     * in the data log table.  Also retrieve current and voltage readings for each inlet pole.
     * 
     * @param ipAddress - ip address of target
     * @param credentials - credentials used for snmp polling
     * @param unitReadings - unit readings supplying the reading times
     * 
     * @return SnmpInletDataLogData if value(s) are successfully retrieved, or null if the inlet readings could not be retrieved.
     * @throws SnmpProtocolException 
     */
    public SnmpInletDataLogData getMostRecentReadings(int pduId, String ipAddress, Credentials credentials, 
			int beginIndex, int endIndex, List<SnmpDataLogUnitReading> unitReadings, int inletCount, int inletPoleCount) throws SnmpProtocolException {
        ThreadLogger log = ThreadLogger.getLogger(getClass());
        
        if (log.isDebugEnabled()) {
            log.debug("getMostRecentReadings: Retrieving inlet info for system w/ ipAddress=" + ipAddress + " and id=" + pduId);
            log.debug("getMostRecentReadings: beginIndex=" + beginIndex + ", endIndex=" + endIndex + ", inletCount=" + inletCount + ", inletPoleCont=" + inletPoleCount);
        }
        
        // A null from the inlet step (empty or too short unit readings, bad indices, unknown
        // firmware, unresolvable host) ends the call with null before any pole request is sent. An
        // SnmpProtocolException from either step propagates to the caller.
        SnmpInletDataLogData inletReadings = getInletReadings(pduId, ipAddress, credentials, beginIndex, endIndex, inletCount, unitReadings);
        if (inletReadings == null)
            return null;
        if (log.isTraceEnabled()) {
        	log.trace("Getting inletReadings: " + inletReadings.toString());
        }
        // Uses the same range and unit readings as the inlet step. This call assigns a new
        // m_inletData, but the inlet result is still held in the local variable, so it survives.
        SnmpInletDataLogData inletPoleReadings = getInletPoleReadings(pduId, ipAddress, credentials, beginIndex, endIndex, inletCount, inletPoleCount, unitReadings);
        if (log.isTraceEnabled()) {
			log.trace("Getting inletPoleReadings: " + inletPoleReadings);
		}
        // Pole maps from the second result are added into the first one. A null pole result leaves
        // the inlet result as it is.
        inletReadings = mergeInletLogData(inletPoleReadings, inletReadings);
        if (log.isTraceEnabled()) {
			log.trace("Merged inletReadings: " + inletReadings.toString());
		}
        return inletReadings;
    }
    
    /**
     * Reads the pole count of inlet 1 only. A null anywhere along inlets, inlet 1 and poles, or a
     * count of zero or less, is logged as an error and reported as -1, so callers must check for a
     * negative result before using it as a pole count.
     */
    public int getInletPoleCountFromPduDescriptor(PduDescriptor pduDescriptor){
    	ThreadLogger log = ThreadLogger.getLogger(getClass());
    	// only the first inlet is used to determine the pole count
    	if(pduDescriptor.getInlets() == null 
    			|| pduDescriptor.getInlets().getInlet(1) == null
    			|| pduDescriptor.getInlets().getInlet(1).getPoles() == null
    			|| pduDescriptor.getInlets().getInlet(1).getPoles().getPoleCount() <= 0){
    		log.error("Invalid pduDescriptor, inlets will not be pulled.");
    		return -1; // illegal value
    	}
    	return pduDescriptor.getInlets().getInlet(1).getPoles().getPoleCount();
    }
    
    /**
     * Merge all readings from the source inlet data object into the destination inlet data object.
     * 
     * @return the destination object, created if it was null
     */
    private SnmpInletDataLogData mergeInletLogData(SnmpInletDataLogData source, SnmpInletDataLogData destination) {
        ThreadLogger log = ThreadLogger.getLogger(getClass());
        if (log.isTraceEnabled()) {
			log.trace("mergeInletLogData:  entering...");
		}
        // A null source returns the destination untouched, which may itself be null. A missing
        // destination is created only when there is a non-null source to merge.
        if (source != null) {
            if (destination == null)
                destination = new SnmpInletDataLogData();
            
            if (source.getInletMeterReadingsMap() != null ) {
                Map<Integer, InletMeters> destinationInletMeterReadingsMap = null;
                // The destination inlet map is created and attached on first use, so that entries
                // added below land in the object that is returned.
                if (destination.getInletMeterReadingsMap() == null) {
                    destinationInletMeterReadingsMap = new HashMap<Integer, InletMeters>();
                    destination.setInletMeterReadingsMap(destinationInletMeterReadingsMap);
                } else {
                    destinationInletMeterReadingsMap = destination.getInletMeterReadingsMap();
                }
                
                Map<Integer, InletMeters> sourceInletMeterReadings = source.getInletMeterReadingsMap();
                // Each of the four meter kinds is handled the same way. A null destination meter
                // takes the source meter through its setter; otherwise the source readings are
                // appended after the destination's. Example: destination inlet 1 has 3 active
                // power readings and the source has 2, so the result holds 5 with the source's
                // last.
                for (Integer id : sourceInletMeterReadings.keySet()) {
                    if (destinationInletMeterReadingsMap.get(id) == null) {
                        destinationInletMeterReadingsMap.put(id, new InletMeters());
                    }
                    if (destinationInletMeterReadingsMap.get(id).getActivePowerMeter() == null) {
                        destinationInletMeterReadingsMap.get(id).setActivePowerMeter(sourceInletMeterReadings.get(id).getActivePowerMeter());
                    }
                    else {
                    	addMeterReadings(sourceInletMeterReadings.get(id).getActivePowerMeter(), destinationInletMeterReadingsMap.get(id).getActivePowerMeter());
                    }
                    if (destinationInletMeterReadingsMap.get(id).getApparentPowerMeter() == null) {
                        destinationInletMeterReadingsMap.get(id).setApparentPowerMeter(sourceInletMeterReadings.get(id).getApparentPowerMeter());
                    }
                    else {
                    	addMeterReadings(sourceInletMeterReadings.get(id).getApparentPowerMeter(), destinationInletMeterReadingsMap.get(id).getApparentPowerMeter());
                    }
                    // Power factor meters merge like the others. In the inlet data they hold one
                    // reading per closed row, as built by the inlet listener.
                    if (destinationInletMeterReadingsMap.get(id).getPowerFactorMeter() == null) {
                        destinationInletMeterReadingsMap.get(id).setPowerFactorMeter(sourceInletMeterReadings.get(id).getPowerFactorMeter());
                    }
                    else {
                    	addMeterReadings(sourceInletMeterReadings.get(id).getPowerFactorMeter(), destinationInletMeterReadingsMap.get(id).getPowerFactorMeter());
                    }
                    // Watt-hour readings from both halves of a wrapped range end up on one meter
                    // in merge order.
                    if (destinationInletMeterReadingsMap.get(id).getWattHoursMeter() == null) {
                        destinationInletMeterReadingsMap.get(id).setWattHoursMeter(sourceInletMeterReadings.get(id).getWattHoursMeter());
                    }
                    else {
                    	addMeterReadings(sourceInletMeterReadings.get(id).getWattHoursMeter(), destinationInletMeterReadingsMap.get(id).getWattHoursMeter());
                    }
                }
            }
            
            if (source.getInletPoleMeterReadingsMap() != null) {
            	
                // Pole data is nested as inlet, then pole, then meters. Missing inlet maps and
                // pole entries are created before merging, so the lookups below never meet null at
                // those two levels.
                if (destination.getInletPoleMeterReadingsMap() == null)
                    destination.setInletPoleMeterReadingsMap(new HashMap<Integer, Map<Integer,InletPoleMeters>>());
                   
                // Iterate over the inlet pole reading map keys
                Map<Integer, Map<Integer, InletPoleMeters>> sourceInletPoleMeterReadingsMap = source.getInletPoleMeterReadingsMap();
                for (Integer inlet : sourceInletPoleMeterReadingsMap.keySet()) {
                    if (destination.getInletPoleMeterReadingsMap().get(inlet) == null) {
                        destination.getInletPoleMeterReadingsMap().put(inlet, new HashMap<Integer,InletPoleMeters>());
                    }
                    Map<Integer, InletPoleMeters> readingsInletPoleMeters  = source.getInletPoleMeterReadingsMap().get(inlet); 
                    // A null pole map for an inlet still leaves an empty inlet map in the
                    // destination.
                    if (readingsInletPoleMeters != null) {
                        for (Integer pole : readingsInletPoleMeters.keySet()) {
                            if(destination.getInletPoleMeterReadingsMap().get(inlet).get(pole) == null) {
                                destination.getInletPoleMeterReadingsMap().get(inlet).put(pole, new InletPoleMeters());
                            }
                            InletPoleMeters destinationInletPoleMeters = destination.getInletPoleMeterReadingsMap().get(inlet).get(pole);
                            
                            InletPoleMeters sourceInletPoleMeters =  readingsInletPoleMeters.get(pole);
                            // Source pole meters are taken when the destination has none;
                            // otherwise their readings are appended. A null source meter keeps
                            // whatever the destination already has.
                            if( sourceInletPoleMeters != null ) {                   	
                            	if (destinationInletPoleMeters.getCurrentMeter() == null) {
                            		destinationInletPoleMeters.setCurrentMeter(sourceInletPoleMeters.getCurrentMeter());
                            	} else {
                            		addMeterReadings(sourceInletPoleMeters.getCurrentMeter(), destinationInletPoleMeters.getCurrentMeter());
                            	}
                            	if (destinationInletPoleMeters.getVoltageMeter() == null) {
                            		destinationInletPoleMeters.setVoltageMeter(sourceInletPoleMeters.getVoltageMeter());
                            	} else {
                            		addMeterReadings(sourceInletPoleMeters.getVoltageMeter(), destinationInletPoleMeters.getVoltageMeter());
                            	}
                            }
                        }
                    }
                }
            }
        }
        
        if (log.isTraceEnabled()) {
			log.trace("mergeInletLogData: exiting...");
		}
        
        // The caller must use the return value, because a newly created destination is reachable
        // only through it.
        return destination;
    }

    /**
     * Appends each reading object of src to destination, in src order. A null or empty src does
     * nothing. destination must be non-null, which every call site ensures by calling this only
     * when the destination meter exists.
     */
    private void addMeterReadings(Meter src, Meter destination) {
    	if (src !=null && src.getReadingValuesCount() > 0) {
        	for (ReadingValue reading : src.getReadingValues()){
        		destination.addReadingValues(reading);
        	}
        }
    }

    /**
     * Retrieve the most recent active power, and apparent power values for each inlet.
     * 
     * 
     * @param ipAddress - ip address of target
     * @param credentials - credentials to use for snmp polling
     * @return a SnmpInletDataLogData object containing polled readings
     * @throws SnmpProtocolException 
     */
    public synchronized SnmpInletDataLogData getInletReadings(int pduId, String ipAddress, Credentials credentials, 
			int startIndex, int endIndex, int inletCount, List<SnmpDataLogUnitReading> unitReadings) throws SnmpProtocolException {
    	
    	// Lock and monitor for this call only. The listener parses a response and sets
    	// m_responseReceived inside it and then calls notifyAll on it, while the request loop
    	// waits on it for each request.
    	final Object syncObj = new Object();
    	
        // The fresh result is set before any checks, so even an early null return leaves
        // m_inletData empty rather than holding the previous call's data.
        m_inletData = new SnmpInletDataLogData();
        Map<Integer,InletMeters> inletReadings = new HashMap<Integer,InletMeters>();
        m_inletData.setInletMeterReadingsMap(inletReadings);
        ThreadLogger log = ThreadLogger.getLogger(getClass());
        
        // Without unit readings there are no reading times to attach, so nothing is requested.
        if (unitReadings == null || unitReadings.size() == 0) {
            log.error("Data log entry argument is empty.  Unable to retrieve inlet readings.");
            return null;
        }
        
    
        // Need to check to see if the curStorageIndex is higher than the end index,
        // or, if a wrap occurred based on a new value of lastStorageIndex...
        int numReadingsToCollect = 0;
        // For a wrapped range the count is the tail of the log from startIndex to
        // MAX_DATA_LOG_INDEX plus endIndex rows from its start. Example with a maximum of 120:
        // start 118 and end 3 give (120-118+1)+3 = 6 rows, while an unwrapped start 5 and end 9
        // give 5 rows.
        if (startIndex > endIndex)
            numReadingsToCollect = (Px1SnmpConstants.MAX_DATA_LOG_INDEX - startIndex + 1) + ((endIndex-1)+1);
        else
            numReadingsToCollect = endIndex - startIndex + 1;
        
        if (log.isDebugEnabled()) {
            log.debug("getInletReadings: ipaddr=" + ipAddress + 
                        " startIndex=" + startIndex + 
                        " endIndex=" + endIndex + 
                        ", inletCount=" + inletCount + 
                        ", pduReadings.length=" + unitReadings.size() +
                        ", numReadingsToCollect=" + numReadingsToCollect);
        }
        
        // If the number of readings to collect is greater than the number of pdu unit readings
        // that we have then we won't be able to process the data that we are collecting.  This
        // can happen if the lastStorageIndex value is changing between polling runs...
        if (numReadingsToCollect > unitReadings.size()) {
        	log.error("Number of readings to collect (" + numReadingsToCollect + 
                                ") is greater than PDU unit reading list size (" + unitReadings.size() +
                                "), unable to perform data collection.");
            return null;
        }
        
        // A wrapped range that starts inside the log is split. The first part covers startIndex to
        // MAX with the full unit list. The second covers MIN to endIndex with the list starting
        // after the MAX-startIndex+1 entries used by the first part. Example: with start 118, end
        // 3 and a maximum of 120, the second call gets the list from element 3 on.
        if (startIndex > endIndex && startIndex <= Px1SnmpConstants.MAX_DATA_LOG_INDEX) {
            if (log.isDebugEnabled()) {
                log.debug("getInletReadings: START index is GREATER than the END index!!!");
            }
            
            // do separate calls to 120, and then 1 to endIndex, then merge the results.
            SnmpInletDataLogData allReadings = new SnmpInletDataLogData();
            // The accumulator is prepared by setupData before either half is merged into it. A
            // half that returns null is skipped, so the caller can receive data from just one
            // half.
            allReadings.setupData();
             
            // This recursion re-enters the synchronized method on the same thread. Each inner call
            // assigns a new m_inletData and resets the cursor fields, so each half's data is taken
            // from its return value and merged before the next call runs.
            SnmpInletDataLogData readings = getInletReadings(pduId, ipAddress, credentials, startIndex, Px1SnmpConstants.MAX_DATA_LOG_INDEX, inletCount, unitReadings);
            if (readings != null) {
                 allReadings = mergeInletLogData(readings, allReadings);
                 if (log.isDebugEnabled()) {
                	 log.debug("getInletReadings: after 1st call allReadings.size()=" + allReadings.getInletMeterReadingsMap().size());
                	 log.debug("getInletReadings: after 1st call allReadings readings count=" + SnmpInletDataLogData.sizeByInletMeters(allReadings.getInletMeterReadingsMap()));
                 }
            }
            // An SnmpProtocolException from either half leaves this method at once, and neither
            // half's data is returned in that case.
            readings = getInletReadings(pduId, ipAddress, credentials, Px1SnmpConstants.MIN_DATA_LOG_INDEX, endIndex, inletCount, unitReadings.subList(Px1SnmpConstants.MAX_DATA_LOG_INDEX - startIndex + 1, unitReadings.size()));
            if (readings != null) {
                 allReadings = mergeInletLogData(readings, allReadings);
                 if (log.isDebugEnabled()) {
                	 log.debug("getInletReadings: after 2nd call allReadings.size()=" + allReadings.getInletMeterReadingsMap().size());
                	 log.debug("getInletReadings: after 2nd call allReadings readings count=" + SnmpInletDataLogData.sizeByInletMeters(allReadings.getInletMeterReadingsMap()));
                 }
            }
            return allReadings;
        }
        
        // Reached for unwrapped ranges, and for a start beyond the maximum, which skips the split.
        // Any index outside MIN..MAX gives null rather than an exception.
        if (startIndex < Px1SnmpConstants.MIN_DATA_LOG_INDEX || startIndex > Px1SnmpConstants.MAX_DATA_LOG_INDEX || endIndex < Px1SnmpConstants.MIN_DATA_LOG_INDEX || endIndex > Px1SnmpConstants.MAX_DATA_LOG_INDEX) {
            log.error("Start/end data log indices are invalid: startIndex=" + startIndex + 
                                    ", endIndex=" + endIndex);
            return null;
        }
        
        // Setting current to startIndex makes the first varbind of the first response compare
        // against the start row. readingIndex therefore stays 1 for that row. The error and
        // received flags are cleared here for this call.
        long startMillis = System.currentTimeMillis();
        m_startDataLogIndex = startIndex;
        m_endDataLogIndex = endIndex;        
        m_currentDataLogIndex = startIndex;
        m_lastDataLogIndex = 0;
        m_errorMessage = null;
        m_responseReceived = false;
        
        // The firmware revision decides which columns are parsed. Without it the call returns null
        // before any data log request is sent.
        String fwRev = SnmpCollectionUtils.getFirmwareRevision(pduId, ipAddress, credentials);
        if (fwRev == null) {
            log.warn("Unable to determine firmware revision for target " + ipAddress);
            return null;
        }
        
        // A revision at or above PX_FW_1_5_0 selects the average/max/min columns. Older revisions
        // use the instantaneous columns 11, 12 and 13, and each row then closes at column 13.
        if (SnmpCollectionUtils.compareFirmwareRevisions(fwRev, Px1SnmpConstants.PX_FW_1_5_0) >= 0)
        {
            m_minMaxReadingsAvailable = true;
        }
        else
            m_minMaxReadingsAvailable = false;
        
        if (log.isDebugEnabled())
            log.debug("getInletReadings: fwRev=" + fwRev + ", minMaxReadingsAvail: " + m_minMaxReadingsAvailable);
        
        
        // Called by SNMP4J when a response, a report or a failure arrives for a sent PDU. It fills
        // m_inletData, moves the cursor fields and sets m_errorMessage on failure. It then wakes
        // the request loop through syncObj.
        ResponseListener listener = new ResponseListener() {
            public void onResponse(ResponseEvent event) {
            	synchronized (syncObj) {
                ThreadLogger log = ThreadLogger.getLogger(SnmpInletDataLogCollector.class);
                
                // Set first, so that a failure response also counts as received. The error text
                // then decides the outcome rather than a timeout.
                m_responseReceived = true;
                
                PDU responsePDU = event.getResponse();
                
                if (log.isDebugEnabled()) {
                    log.debug("getInletReadings->onResponse: Received PDU response: " + responsePDU);
                }
                
                // A null response with no error is recorded as a timeout; with an error, the
                // error's message is used. Either way the request loop stops and the call throws.
                if (responsePDU == null) {
                	if (event.getError() == null) {
                		log.error("getInletReadings->onResponse: response PDU is null but no error associated with ResponseEvent, mapping error to SNMP_ERROR_TIMEOUT");
                		m_errorMessage = "SNMP_ERROR_TIMEOUT";
                	} else {
                		log.error("getInletReadings->onResponse: ResponseEvent has an associated error, text: " + event.getError().getMessage(), event.getError());
                		m_errorMessage = event.getError().getMessage();
                	}
                } else if (responsePDU.getErrorStatus() != PDU.noError) {
                    m_errorMessage = SnmpErrorUtils.getPduErrorMessage(responsePDU.getErrorStatus());
                } else if (responsePDU.getType() != PDU.REPORT) {
                    if (log.isDebugEnabled()) {
                        log.debug("getInletReadings->onResponse: iterating over varbinds, total varbinds: " + responsePDU.getVariableBindings().size());
                    }
                    
                    // Values for the row being read, with -1 meaning not seen. They are local to
                    // this response, set as columns arrive and reset when a row closes. A power
                    // factor is computed only from a pair in which both values are set.
                    long snmpAvgActivePowerWatts = -1;
                    long snmpMaxActivePowerWatts = -1;
                    long snmpMinActivePowerWatts = -1;
                    
                    long snmpAvgApparentPowerVoltAmps = -1;
                    long snmpMaxApparentPowerVoltAmps = -1;
                    long snmpMinApparentPowerVoltAmps = -1;
                    
                    long snmpWattHours = -1;
                    
                    if (m_inletData.getInletMeterReadingsMap() == null) {
                        m_inletData.setInletMeterReadingsMap(new HashMap<Integer, InletMeters>());
                    }
                    
                   
                    // Iterate over the varbinds in the response and build up a last index from the current 
                    // index of the PDU.  If these two are different then we will know to increment the 
                    // reading index.  This allows us to hold onto multiple readings for a given index
                    // for each inlet.
                    int readingIndex = m_currentDataLogIndex - m_startDataLogIndex + 1; 
                    // readingIndex counts the distinct data log indices met since this request's
                    // start index, starting at 1, and carries on across responses. Max and min
                    // values are attached to the reading at position
                    // readingIndex - 1 of the inlet's meter, so a row's average column must be
                    // handled before its max/min columns. GETBULK answers repeat the requested
                    // columns in request order (11, 12, 13, 17 ... 24), which gives that order.
                    // rowComplete marks the column that closes a row.
                    boolean rowComplete = false;
                    // GETBULK varbinds arrive grouped by repetition: one varbind per requested
                    // column for a row and inlet, then the same columns again for the next.
                    // Example with two inlets starting at row 5: 11.5.1, 12.5.1 ... 24.5.1, then
                    // 11.5.2 ... 24.5.2, then 11.6.1.
                    for (VariableBinding vb : responsePDU.toArray()) {
                        // Only varbinds inside the inlet data log entry are parsed. A column that
                        // has walked past the whole entry fails this test and is logged and
                        // skipped.
                        if (vb.getOid().leftMostCompare(dataLogInletEntrySubIdentifierCount, dataLogInletEntryOid) == 0) {

                            // Exception varbinds, such as end-of-MIB markers, are skipped before
                            // the cursor fields are touched.
                            if (vb.isException()) {
                                log.info("getInletReadings->onResponse: got an exception varbind for oid " + vb.getOid() + 
                                		", error=" + SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax()));
                                continue;
                            }
                            
                            // Get inlet index
                            OID oid = vb.getOid();
                            
                            // Index parts come off the end: inlet first, then data log index,
                            // leaving the column OID for the switch below. templogIndex keeps the
                            // previous varbind's data log index, so m_lastDataLogIndex always
                            // holds the row before this one.
                            int templogIndex = m_currentDataLogIndex;
                            m_currentInletIndex = oid.removeLast();
                            m_currentDataLogIndex = oid.removeLast();
                            
                            if (m_lastDataLogIndex != templogIndex) {
                            	m_lastDataLogIndex = templogIndex;
                            }
                            
                            // A lower data log index than the previous varbind means a column has
                            // passed its last row and continued into a following column. The rest
                            // of this response is dropped, and the loop's done test sees the same
                            // drop.
                            if (m_lastDataLogIndex > m_currentDataLogIndex) {
                                if (log.isDebugEnabled()) {
                                    log.debug("getInletReadings->onResponse: CURRENT index is LESS than LAST index, done....");
                                }
                                break;
                            }
                            
                            if (log.isTraceEnabled()) {
								log.trace("getInletReadings->onResponse: m_lastDataLogIndex=" + m_lastDataLogIndex +
										", m_curentInletIndex=" + m_currentInletIndex +
										", m_currentDataLogIndex =" + m_currentDataLogIndex);
							}
                            
                            // Make sure we don't go past the index for this method request
                            if (m_currentDataLogIndex > m_endDataLogIndex) {
                                if (log.isDebugEnabled())
                                    log.debug("getInletReadings->onResponse: CURRENT index is greater than END index, done...");
                                break;
                            }
                            
                            // A new data log index starts a new row, so readingIndex rises by one.
                            // While every row is present it equals the 1-based position of the row
                            // within this call's range. Example: start 5, so varbinds of row 7
                            // give readingIndex 3.
                            if (m_lastDataLogIndex != m_currentDataLogIndex) {
                                readingIndex++;
                                if (log.isDebugEnabled())
                                    log.debug("getInletReadings->onResponse: incrementing readingIndex: " + readingIndex);
                            }
                            
                            // Add to the inlet meter reading list in the descriptor.
                            if (m_inletData.getInletMeterReadingsMap() == null) {
                                m_inletData.setInletMeterReadingsMap(new HashMap<Integer,InletMeters>());
                            }
                            // Each inlet met in a response gets an InletMeters entry before its
                            // value is checked, so the meter lookups in the switch find one.
                            if (m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex) == null) {
                                m_inletData.getInletMeterReadingsMap().put(m_currentInletIndex, new InletMeters());
                            }
                            
                            Variable variable = vb.getVariable();
                            if (variable != null) {
                                if (variable.isException()) {
                                    log.info("getInletReadings->onResponse: got an exception variable for oid " + vb.getOid() + 
                                    		", error=" + SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax()));
                                    continue;
                                }
                                
                                // Make sure we have a value for this object...
                                if (variable.toString() != null && variable.toString().length() > 0) {
                                	
                                	// Index into the unit readings list relative to the start of this request
                                	int dataLogEntryIndex = m_currentDataLogIndex - m_startDataLogIndex;
                                    if (log.isTraceEnabled()){
                                        log.trace("getInletReadings->onResponse: dataLogEntryIndex index=" + dataLogEntryIndex);
                                    }
    								// The reading time comes from the unit reading of the same
    								// row. Example: start 5 and row 7 use element 2. Each stored
    								// ReadingValue gets its own clone of this Date.
    								Date readingTime = m_unitReadings.get(dataLogEntryIndex).getReadingTime();
                                    
                                	// With the inlet and data log index removed, the last
                                	// remaining part is the column number.
                                	int columnId = oid.removeLast();
                                    if (log.isTraceEnabled())
                                        log.trace("getInletReadings->onResponse: columnId: " + columnId + ", readingIndex: " + readingIndex);
                                    switch (columnId) {
                                    // Creates the ActivePowerMeter with 2 decimal digits on first
                                    // use and appends one reading per row. A device value of -1 is
                                    // treated as absent and adds no reading, so that row's max and
                                    // min then find no reading to attach to.
                                    case ID_AVG_ACTIVE_POWER:
                                        try {
                                            snmpAvgActivePowerWatts = variable.toLong();
                                            if (snmpAvgActivePowerWatts != -1)
                                            {
                                                ActivePowerMeter apm = null;
                                                if (m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).getActivePowerMeter() == null)
                                                {
                                                    apm = new ActivePowerMeter();
                                                    apm.setAvailable(true);
                                                    apm.setDecimalDigits(2);
                                                    m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).setActivePowerMeter(apm);
                                                }
                                                else
                                                    apm = m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).getActivePowerMeter();
                                                
                                                ReadingValue rValue = new ReadingValue();
                                                rValue.setValue(snmpAvgActivePowerWatts);
                                                rValue.setReadingTime((Date) readingTime.clone());
                                                apm.addReadingValues( rValue);

                                                log.info("getInletReadings->onResponse: snmpAvgActivePowerWatts: " + snmpAvgActivePowerWatts);
                                                if (log.isDebugEnabled()) {
                                                    log.debug("getInletReadings->onResponse: active power meter reading count=" + m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).getActivePowerMeter().getReadingValuesCount());
                                                }
                                            }
                                        } catch (UnsupportedOperationException e) {
                                            log.error("getInletReadings->onResponse: Failed to convert varbind value for oid " + 
                                                    vb.getOid() + " to long value, variable syntax=" + variable.getSyntax() + 
                                                    ", variable=" + variable.toString(), e);
                                            snmpAvgActivePowerWatts = -1;
                                        }
                                        break;
                                    // Instantaneous active power is used only on firmware without
                                    // average columns, where it takes the place of column 17 as
                                    // the row's active power and feeds the power factor.
                                    case ID_ACTIVE_POWER:
                                        if (m_minMaxReadingsAvailable)
                                            break;
                                        
                                        try {
                                            snmpAvgActivePowerWatts = variable.toLong();
                                            if (snmpAvgActivePowerWatts != -1)
                                            {
                                                ActivePowerMeter apm = null;
                                                if (m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).getActivePowerMeter() == null)
                                                {
                                                    apm = new ActivePowerMeter();
                                                    apm.setAvailable(true);
                                                    apm.setDecimalDigits(2);
                                                    m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).setActivePowerMeter(apm);
                                                }
                                                else
                                                    apm = m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).getActivePowerMeter();
                                                
                                                ReadingValue rValue = new ReadingValue();
                                                rValue.setReadingTime((Date) readingTime.clone());
                                                rValue.setValue(snmpAvgActivePowerWatts);
                                               
                                                apm.addReadingValues(rValue);

                                                if (log.isDebugEnabled()) {
                                                    log.debug("getInletReadings->onResponse: snmpAvgActivePowerWatts: " + snmpAvgActivePowerWatts);
                                                }
                                                if (log.isDebugEnabled()) {
                                                    log.debug("getInletReadings->onResponse: active power meter reading count=" + m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).getActivePowerMeter().getReadingValuesCount());
                                                }
                                            }
                                        } catch (UnsupportedOperationException e) {
                                            log.error("getInletReadings->onResponse: Failed to convert varbind value for oid " + 
                                                    vb.getOid() + " to long value, variable syntax=" + variable.getSyntax() + ", variable=" + variable.toString(), e);
                                            snmpAvgActivePowerWatts = -1;
                                        }
                                        break;
                                    // Max active power updates the reading created by column 17
                                    // for this row, found at readingIndex - 1 on this inlet's
                                    // meter. If readingIndex is past the meter's count, that row
                                    // had no average reading and the max is dropped with an error
                                    // log. Example: readingIndex 3 with 3 readings writes element
                                    // 2.
                                    case ID_MAX_ACTIVE_POWER:
                                        try {
                                            snmpMaxActivePowerWatts = variable.toLong();
                                            if (snmpMaxActivePowerWatts != -1) {
                                            	InletMeters meters = m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex);
                                            	if (meters == null) {
                                                    log.error("getInletReadings->onResponse: Failed to retrieve InletMeters object for inlet index " + m_currentInletIndex);
                                                    break;
                                            	}
                                                if (readingIndex > meters.getActivePowerMeter().getReadingValuesCount()) {
                                                    log.error("getInletReadings->onResponse: inletMeterIndex is larger than active power meter reading count for inlet index: " + 
                                                                                    m_currentInletIndex);
                                                    break;
                                                }
                                                ReadingValue reading = meters.getActivePowerMeter().getReadingValues(readingIndex-1);
                                                reading.setMaxValue(snmpMaxActivePowerWatts);
                                               
                                            }
                                        } catch (UnsupportedOperationException e) {
                                            log.error("getInletReadings->onResponse: Failed to convert varbind value for oid " + 
                                                    vb.getOid() + " to long value, variable syntax=" + variable.getSyntax() + ", variable=" + variable.toString(), e);
                                            snmpMaxActivePowerWatts = -1;
                                        }
                                        break;
                                    // Same lookup as the max case, writing the min value onto the
                                    // same ReadingValue.
                                    case ID_MIN_ACTIVE_POWER:
                                        try {
                                            snmpMinActivePowerWatts = variable.toLong();
                                            if (snmpMinActivePowerWatts != -1) {
                                            	InletMeters meters = m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex);
                                            	if (meters == null) {
                                                    log.error("getInletReadings->onResponse: Failed to retrieve InletMeters object for inlet index " + m_currentInletIndex);
                                                    break;
                                            	}
                                            	
                                                if (readingIndex > meters.getActivePowerMeter().getReadingValuesCount()) {
                                                    log.error("getInletReadings->onResponse: inletMeterIndex is larger than active power meter reading count for inlet index: " + 
                                                                                    m_currentInletIndex);
                                                    break;
                                                }
                                                ReadingValue reading = meters.getActivePowerMeter().getReadingValues(readingIndex-1);
                                               
                                                reading.setMinValue(snmpMinActivePowerWatts);
                                            }
                                        } catch (UnsupportedOperationException e) {
                                            log.error("getInletReadings->onResponse: Failed to convert varbind value for oid " + 
                                                    vb.getOid() + " to long value, variable syntax=" + variable.getSyntax() + ", variable=" + variable.toString(), e);
                                            snmpMinActivePowerWatts = -1;
                                        }

                                        break;
                                    // Average apparent power builds ApparentPowerMeter readings
                                    // the same way column 17 does for active power. Columns 21 and
                                    // 22 then attach their max and min to these readings.
                                    case ID_AVG_APPARENT_POWER:
                                        try {
                                            snmpAvgApparentPowerVoltAmps = variable.toLong();
                                            if (snmpAvgApparentPowerVoltAmps != -1)
                                            {
                                                ApparentPowerMeter apm = null;
                                                if (m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).getApparentPowerMeter() == null)
                                                {
                                                    apm = new ApparentPowerMeter();
                                                    apm.setAvailable(true);
                                                    apm.setDecimalDigits(2);
                                                    m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).setApparentPowerMeter(apm);
                                                }
                                                else
                                                    apm = m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).getApparentPowerMeter();
                                                
                                           
                                                ReadingValue rValue = new ReadingValue();
                                                rValue.setReadingTime((Date)readingTime.clone());
                                                rValue.setValue(snmpAvgApparentPowerVoltAmps);
                                                apm.addReadingValues(rValue);

                                                log.info("getInletReadings->onResponse: snmpAvgApparentPowerVoltAmps" + snmpAvgApparentPowerVoltAmps);
                                                if (log.isDebugEnabled()) {
                                                    log.debug("getInletReadings->onResponse: apparent power meter reading count=" + m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).getApparentPowerMeter().getReadingValuesCount());
                                                }
                                            }
                                        } catch (UnsupportedOperationException e) {
                                            log.error("getInletReadings->onResponse: Failed to convert varbind value for oid " + 
                                                    vb.getOid() + " to long value, variable syntax=" + variable.getSyntax() + ", variable=" + variable.toString(), e);
                                            snmpAvgApparentPowerVoltAmps = -1;
                                        }
                                        break;
                                    // Instantaneous apparent power is read only when min/max
                                    // columns are unavailable. It then serves as the row's
                                    // apparent power for the power factor.
                                    case ID_APPARENT_POWER:
                                        if (m_minMaxReadingsAvailable)
                                            break;
                                        
                                        try {
                                            snmpAvgApparentPowerVoltAmps = variable.toLong();
                                            if (log.isDebugEnabled())
                                                log.debug("getInletReadings->onResponse: snmpAvgApparentPowerVoltAmps: " + snmpAvgApparentPowerVoltAmps);
                                            if (snmpAvgApparentPowerVoltAmps != -1)
                                            {
                                                ApparentPowerMeter apm = new ApparentPowerMeter();
                                                if (m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).getApparentPowerMeter() == null)
                                                {
                                                    apm = new ApparentPowerMeter();
                                                    apm.setAvailable(true);
                                                    apm.setDecimalDigits(2);
                                                    m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).setApparentPowerMeter(apm);
                                                }
                                                else
                                                    apm = m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).getApparentPowerMeter();
                                                
                                              
                                                ReadingValue rValue = new ReadingValue();
                                                rValue.setReadingTime((Date)readingTime.clone());
                                                rValue.setValue(snmpAvgApparentPowerVoltAmps);
                                                apm.addReadingValues(rValue);
                                                
                                            }
                                        } catch (UnsupportedOperationException e) {
                                            log.error("getInletReadings->onResponse: Failed to convert varbind value for oid " + 
                                                    vb.getOid() + " to long value, variable syntax=" + variable.getSyntax() + ", variable=" + variable.toString(), e);
                                            snmpAvgApparentPowerVoltAmps = -1;
                                        }
                                        break;
                                    // Finds this row's apparent power reading by readingIndex and
                                    // sets its max. An out-of-range index drops the value with an
                                    // error log.
                                    case ID_MAX_APPARENT_POWER:
                                        try {
                                            snmpMaxApparentPowerVoltAmps = variable.toLong();
                                            if (snmpMaxApparentPowerVoltAmps != -1) {
                                            	InletMeters meters = m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex);
                                            	if (meters == null) {
                                                    log.error("getInletReadings->onResponse: Failed to retrieve InletMeters object for inlet index " + m_currentInletIndex);
                                                    break;
                                            	}
                                            	
                                                if (readingIndex > meters.getApparentPowerMeter().getReadingValuesCount()) {
                                                    log.error("getInletReadings->onResponse: inletMeterIndex is larger than apparent power meter reading count for inlet index: " + 
                                                                                    m_currentInletIndex);
                                                    break;
                                                }
                                                ReadingValue reading = meters.getApparentPowerMeter().getReadingValues(readingIndex-1);
                                               
                                                reading.setMaxValue(snmpMaxApparentPowerVoltAmps);
                                            }
                                        } catch (UnsupportedOperationException e) {
                                            log.error("getInletReadings->onResponse: Failed to convert varbind value for oid " + 
                                                    vb.getOid() + " to long value, variable syntax=" + variable.getSyntax() + ", variable=" + variable.toString(), e);
                                            snmpMaxApparentPowerVoltAmps = -1;
                                        }
                                        break;
                                    // In request order this is the last power column of a row, so
                                    // on newer firmware it closes the row and triggers the power
                                    // factor step below. It does so even for a value of -1, but
                                    // not when one of the error breaks above is taken.
                                    case ID_MIN_APPARENT_POWER:
                                        try {
                                            snmpMinApparentPowerVoltAmps = variable.toLong();
                                            if (snmpMinApparentPowerVoltAmps != -1)
                                            {
                                            	InletMeters meters = m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex);
                                            	if (meters == null) {
                                                    log.error("getInletReadings->onResponse: Failed to retrieve InletMeters object for inlet index " + m_currentInletIndex);
                                                    break;
                                            	}
                                            	
                                                if (readingIndex > meters.getApparentPowerMeter().getReadingValuesCount()) {
                                                    log.error("getInletReadings->onResponse: inletMeterIndex is larger than apparent power meter reading count for inlet index: " + 
                                                                                    m_currentInletIndex);
                                                    break;
                                                }
                                                ReadingValue reading = meters.getApparentPowerMeter().getReadingValues(readingIndex-1);
                                                reading.setMinValue(snmpMinApparentPowerVoltAmps);
                                                
                                            }
                                            if (m_minMaxReadingsAvailable)
                                                rowComplete = true;
                                        } catch (UnsupportedOperationException e) {
                                            log.error("getInletReadings->onResponse: Failed to convert varbind value for oid " + 
                                                    vb.getOid() + " to long value, variable syntax=" + variable.getSyntax() + ", variable=" + variable.toString(), e);
                                            snmpMinApparentPowerVoltAmps = -1;
                                        }
                                        break;
                                    // On older firmware instantaneous energy is the last parsed
                                    // column of a row and closes it. The WattHoursMeter is created
                                    // with 0 decimal digits.
                                    case ID_ACTIVE_ENERGY:
                                    	if (m_minMaxReadingsAvailable)
                                    		break;
                                    	
                                    	try {
                                			snmpWattHours = variable.toLong();
                                			if (log.isDebugEnabled())
                                				log.debug("getInletReadings->onResponse: snmpWattHours(instantaneous): " + snmpWattHours);
                                			if (snmpWattHours != -1)
	                                        {
	                                            WattHoursMeter whMeter = null;
	                                            if (m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).getWattHoursMeter() == null) {
	                                                whMeter = new WattHoursMeter();
	                                                whMeter.setAvailable(true);
	                                                whMeter.setDecimalDigits(0);
	                                                m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).setWattHoursMeter(whMeter);
	                                            } else {
	                                                whMeter = m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).getWattHoursMeter();
	                                            }
	
	                                            ReadingValue rValue = new ReadingValue();
	                                            rValue.setValue(snmpWattHours);
	                                            rValue.setReadingTime((Date)readingTime.clone());
	                                            whMeter.addReadingValues(rValue);
	                                        }
                                		}
                                		catch (UnsupportedOperationException e) {
                                            log.error("getInletReadings->onResponse: Failed to convert varbind value for oid " + 
                                                    vb.getOid() + " to long value, variable syntax=" + variable.getSyntax() + ", variable=" + variable.toString(), e);
                                            snmpWattHours = -1;
                                        }
                                    	if (!m_minMaxReadingsAvailable)
                                    		rowComplete = true;
                                        break;
                                    // Column 24 appends a watt-hour reading for every firmware
                                    // revision. It comes after column 22 in request order, so it
                                    // takes no part in the power factor row close.
                                    case ID_MAX_ACTIVE_ENERGY:
                                		try {
                                			snmpWattHours = variable.toLong();
                                			if(log.isDebugEnabled()) 
                                				log.debug("getInletReadings->onResponse: snmpWattHours(max): " + snmpWattHours);
                                			
                                			if (snmpWattHours != -1)
                                            {
                                                WattHoursMeter whm = null;
                                                if (m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).getWattHoursMeter() == null)
                                                {
                                                    whm = new WattHoursMeter();
                                                    whm.setAvailable(true);
                                                    whm.setDecimalDigits(0);
                                                    m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).setWattHoursMeter(whm);
                                                }
                                                else
                                                    whm = m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).getWattHoursMeter();
                                                
                                               
                                                ReadingValue rValue = new ReadingValue();
                                                rValue.setReadingTime((Date)readingTime.clone());
                                                rValue.setValue(snmpWattHours);
                                                
                                                whm.addReadingValues(rValue);
                                                
                                                log.info("getInletReadings->onResponse: snmpWattHours" + snmpWattHours);

                                                if (log.isDebugEnabled())
                                                {
                                                    log.debug("getInletReadings->onResponse: watt hours meter reading count=" + m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).getWattHoursMeter().getReadingValuesCount());
                                                }
                                            }
                                		}
                                		catch (UnsupportedOperationException e) {
                                            log.error("getInletReadings->onResponse: Failed to convert varbind value for oid " + 
                                                    vb.getOid() + " to long value, variable syntax=" + variable.getSyntax() + ", variable=" + variable.toString(), e);
                                            snmpWattHours = -1;
                                        }
                                        break;
                                    default:
                                        break;
                                    }
                                    
                                    // calculatePowerFactor is applied separately to the average,
                                    // max and min pairs of watts and volt-amps. Any pair with a
                                    // side still at -1 leaves that factor at -1.
                                    if (rowComplete) {
                                        double avgPowerFactor = -1;
                                        double maxPowerFactor = -1;
                                        double minPowerFactor = -1;
                                        if (snmpAvgActivePowerWatts != -1 && snmpAvgApparentPowerVoltAmps != -1)
                                            avgPowerFactor = MappingUtils.calculatePowerFactor(snmpAvgActivePowerWatts, snmpAvgApparentPowerVoltAmps);
                                        
                                        if (snmpMaxActivePowerWatts != -1 && snmpMaxApparentPowerVoltAmps != -1)
                                            maxPowerFactor = MappingUtils.calculatePowerFactor(snmpMaxActivePowerWatts, snmpMaxApparentPowerVoltAmps);

                                        if (snmpMinActivePowerWatts != -1 && snmpMinApparentPowerVoltAmps != -1)
                                            minPowerFactor = MappingUtils.calculatePowerFactor(snmpMinActivePowerWatts, snmpMinApparentPowerVoltAmps);
                                        
                                        if (log.isDebugEnabled()) {
                                            log.debug(String.format("getInletReadings->onResponse: avg readings: activePower: %sW, apparentPower: %sVA, pwrFactor: %s, wattHours: %sWHr", 
                                                                            snmpAvgActivePowerWatts, snmpAvgApparentPowerVoltAmps, avgPowerFactor, snmpWattHours));
                                            if (m_minMaxReadingsAvailable) {
                                                log.debug(String.format("getInletReadings->onResponse: max readings: activePower: %sW, apparentPower: %sVA, pwrFactor: %s", 
                                                                            snmpMaxActivePowerWatts, snmpMaxApparentPowerVoltAmps, maxPowerFactor));
                                                log.debug(String.format("getInletReadings->onResponse: min readings: activePower: %sW, apparentPower: %sVA, pwrFactor: %s", 
                                                                            snmpMinActivePowerWatts, snmpMinApparentPowerVoltAmps, minPowerFactor));
                                            }
                                        }
                                        
                                        // An existing PowerFactorMeter on the inlet is reused. A
                                        // new one is marked available with 2 decimal digits only
                                        // when an average factor exists, and only then is it
                                        // attached to the inlet below.
                                        PowerFactorMeter pfm = null;
                                        if (m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).getPowerFactorMeter() == null)
                                        {
                                            pfm = new PowerFactorMeter();
                                            if (avgPowerFactor != -1)
                                            {
                                                pfm.setAvailable(true);
                                                pfm.setDecimalDigits(2);
                                            }
                                        }
                                        else
                                            pfm = m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).getPowerFactorMeter();
                                        
                                        // A reading is appended for every closed row, even without
                                        // an average factor. The meter's reading count therefore
                                        // tracks closed rows, and in that case the reading's value
                                        // stays unset.
                                        ReadingValue rValue = new ReadingValue();
                                        rValue.setReadingTime((Date)readingTime.clone());
                                        pfm.addReadingValues(rValue);
                                        if (avgPowerFactor != -1)
                                        {
                                        	rValue.setValue(avgPowerFactor);
                                            
                                            // This is to make sure that a new power factor meter reading
                                            // is associated with each inlet.
                                            m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).setPowerFactorMeter(pfm);
                                            
                                            if (log.isDebugEnabled())
                                            {
                                                log.debug("getInletReadings->onResponse: power factor meter reading count=" + m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).getPowerFactorMeter().getReadingValuesCount());
                                            }
                                        }
                                        // Max and min factors are written only on an available
                                        // meter, which for a new meter means one created with an
                                        // average factor.
                                        if (maxPowerFactor != -1 && pfm.isAvailable())
                                        	rValue.setMaxValue(maxPowerFactor);
                                        
                                        if (minPowerFactor != -1 && pfm.isAvailable())
                                        	rValue.setMinValue( minPowerFactor );
                                        
                                        // reset values for next object tree...
                                        rowComplete = false;
                                        snmpAvgActivePowerWatts = -1;
                                        snmpMaxActivePowerWatts = -1;
                                        snmpMinActivePowerWatts = -1;
                                        snmpAvgApparentPowerVoltAmps = -1;
                                        snmpMaxApparentPowerVoltAmps = -1;
                                        snmpMinApparentPowerVoltAmps = -1;
                                        snmpWattHours = -1;
                                    }
                                }
                                else
                                    log.warn("getInletReadings->onResponse: varbind could not be converted into a string, skipping.");
                            }
                            else
                                log.warn("getInletReadings->onResponse: varbind has no value associated with it, skipping.");
                        }
                        else {
                            if (log.isDebugEnabled()) {
                                log.debug("getInletReadings->onResponse: oid " + vb.getOid() + " not within dataLogInlet table...");
                            }
                        }
                    }
                    
                    if (log.isDebugEnabled()) {
                            log.debug("getInletReadings->onResponse: added new InletReading for data log entry " + 
                                            m_currentDataLogIndex + " and inlet " + m_currentInletIndex + 
                                            ", num apparent power readings: " + m_inletData.getInletMeterReadingsMap().get(m_currentInletIndex).getApparentPowerMeter().getReadingValuesCount());
                    }
                }
                else
                {
                    if (log.isDebugEnabled()) {
                        log.debug("getInletReadings->onResponse: Received PDU REPORT: " + responsePDU);
                    }
                    // An SNMPv3 REPORT carries no table data. Its report is turned into the error
                    // message, which ends the call with an exception.
                    m_errorMessage = SnmpErrorUtils.getSnmpv3ReportErrorMessage(responsePDU); 
                }
                
                // Notify waiting thread...
                synchronized(syncObj) {
                	syncObj.notifyAll();
                }
            	} // the waiting thread sees the response only once it is fully read
            }
        };

        try {
            // Resolves the address, which may involve a name lookup, only to reject an
            // unresolvable host with null before any request. The resolved value is not kept.
            InetAddress.getByName(ipAddress).getHostAddress();
        } catch (UnknownHostException e) {
            log.error("Invalid IP address for SNMP query: " + e.getMessage());
            return null;
        }
        
        // The listener indexes this copy rather than the caller's list. For the second half of a
        // wrapped range the caller passes a subList, and the copy holds the same elements from its
        // start.
        m_unitReadings = new ArrayList<SnmpDataLogUnitReading>();
        for (SnmpDataLogUnitReading reading : unitReadings) {
            m_unitReadings.add(reading);
        }
        
        if (log.isDebugEnabled()) {
            log.debug("getInletReadings: m_pduReadings.size()="+m_unitReadings.size());
        }
        
        // Builds the target from the credentials and applies the read timeout and retries. These
        // same values bound the wait for each response below.
        Target target = SnmpUtils.credentialsToTarget(m_snmpSession, credentials, ipAddress);
        SnmpUtils.setTargetTimeoutAndRetries(target, SnmpApiConstants.RequestType.SNMP_READ);
        PDU pdu = DefaultPDUFactory.createPDU(target, PDU.GETBULK);
        
        // One GETBULK repetition returns one row of one inlet for each requested column. Rows
        // times inlets therefore covers the range in one request when under the cap. Example: 6
        // rows and 2 inlets give 12, while 60 rows and 4 inlets give 240, which is cut to
        // s_maxRowsPerSnmpRequest.
        int maxRepetitions = numReadingsToCollect * inletCount;
        if (maxRepetitions > s_maxRowsPerSnmpRequest)
            maxRepetitions = s_maxRowsPerSnmpRequest;
        
        pdu.setMaxRepetitions(maxRepetitions);
        
        if (log.isDebugEnabled()) {
            log.debug("getInletReadings: maxRepetitions=" + maxRepetitions);
        }
        
        // Set which OIDs it is to return
        pdu.add(new VariableBinding(new OID(dataLogInletActivePowerOidStr + "." + Integer.toString(m_startDataLogIndex)))); // active power w/ dataLogIndex
        pdu.add(new VariableBinding(new OID(dataLogInletApparentPowerOidStr + "." + Integer.toString(m_startDataLogIndex)))); // apparent power w/ dataLogIndex
        pdu.add(new VariableBinding(new OID(dataLogInletActiveEnergyOidStr + "." + Integer.toString(m_startDataLogIndex)))); // active energy w/ dataLogIndex
        pdu.add(new VariableBinding(new OID(dataLogAvgInletActivePowerOidStr + "." + Integer.toString(m_startDataLogIndex)))); // average active power w/ dataLogIndex
        pdu.add(new VariableBinding(new OID(dataLogMaxInletActivePowerOidStr + "." + Integer.toString(m_startDataLogIndex)))); // max active power w/ dataLogIndex
        pdu.add(new VariableBinding(new OID(dataLogMinInletActivePowerOidStr + "." + Integer.toString(m_startDataLogIndex)))); // min active power w/ dataLogIndex
        pdu.add(new VariableBinding(new OID(dataLogAvgInletApparentPowerOidStr + "." + Integer.toString(m_startDataLogIndex)))); // average apparent power w/ dataLogIndex
        pdu.add(new VariableBinding(new OID(dataLogMaxInletApparentPowerOidStr + "." + Integer.toString(m_startDataLogIndex)))); // max apparent power w/ dataLogIndex
        pdu.add(new VariableBinding(new OID(dataLogMinInletApparentPowerOidStr + "." + Integer.toString(m_startDataLogIndex)))); // min apparent power w/ dataLogIndex
        pdu.add(new VariableBinding(new OID(dataLogMaxInletActiveEnergyOidStr + "." + Integer.toString(m_startDataLogIndex)))); // max active energy w/ dataLogIndex
        
        /*
         * Send the PDU and wait for a response.  In the course of doing so we may send multiple queries,
         * when more data needs to be pulled, until all of the data has been collected...
         */
        boolean done = false;
        // Total active power reading count after the previous response. A response that does not
        // raise it ends the loop. requests only feeds the closing log message.
        int lastInletEntryCount = 0;
        int requests = 0;
        while (!done) {
            try {
                // Cleared before each send so that the check after the wait reflects only this
                // request's response.
                m_responseReceived = false;
                requests++;
                // The send is asynchronous: the listener does all parsing, and this thread only
                // waits and then decides whether to continue.
                m_snmpSession.send(pdu, target, null, listener);
                if (log.isDebugEnabled()) {
                    log.debug("getInletReadings: back from sending PDU request, sleeping for max of " + 
                    							target.getTimeout() * (target.getRetries() + 1) +
                                                "ms to allow time for target to respond...");
                }
                // get response here...sleep for polling period...
                synchronized(syncObj) {
                	if(!m_responseReceived) // as there could potentially be a response received event before locking this
                		syncObj.wait(target.getTimeout() * (target.getRetries() + 1));
                }
                
                // The wait covers the whole timeout for every attempt. Example: a 3000 ms timeout
                // with 2 retries waits at most 9000 ms. If no response has arrived by then, it
                // counts as a timeout.
                if (m_responseReceived == false) {
                	m_errorMessage = "SNMP_ERROR_TIMEOUT";
                }
                
                // cancel the listener and clean up session
                m_snmpSession.cancel(pdu, listener);
                
                // Any error discards collected data by replacing m_inletData with an empty object
                // and stops the loop. The exception thrown after the loop carries the message.
                if (m_errorMessage != null)
                {
                    m_inletData = new SnmpInletDataLogData(); 
                    done = true;
                    
                    continue;
                }
                
                // all requested data has been pulled, or no more data has been pulled...we're done...
                if (log.isDebugEnabled()) {
                    log.debug("getInletReadings: LAST dataLogIndex=" + m_lastDataLogIndex +
                                                            ", CURRENT dataLogIndex=" + m_currentDataLogIndex);
                    
                    log.debug("getInletReadings: CURRENT inletIndex=" + m_currentInletIndex);
                }
                
                // Progress is measured by counting active power readings across all inlets,
                // skipping inlets without such a meter. Example: two inlets with 50 readings each
                // give 100, and if the next response adds none the loop stops.
                int mapSize = 0;
                for (Integer inletId : m_inletData.getInletMeterReadingsMap().keySet()) {
                		ActivePowerMeter activePowerMeter = m_inletData.getInletMeterReadingsMap().get(inletId).getActivePowerMeter();
                		if (activePowerMeter != null)
                			mapSize += activePowerMeter.getReadingValuesCount();
                }
                // The loop ends when no new readings arrived, when the last response dropped to a
                // lower data log index, or when the cursor reached endIndex at the last inlet.
                // Example: endIndex 9 and inletCount 2 stop at cursor 9.2, while 9.1 asks once
                // more.
                if (mapSize <= lastInletEntryCount
                		|| (m_currentDataLogIndex < m_lastDataLogIndex) 
                         // if data is pulled for last dataLog row then this means it is done
                        || (m_currentDataLogIndex >= m_endDataLogIndex && m_currentInletIndex >= inletCount)
        		) {
                	if (log.isDebugEnabled()) {
                    	log.debug("getInletReadings: inlet entry list did not grow or current index is greater than end index...looks like we're done...");
                	}
                	done = true;
                }
                else {
                	lastInletEntryCount = mapSize;
                    
                    // Prepare a new request to get the remaining data
                    pdu = DefaultPDUFactory.createPDU(target, PDU.GETBULK);                
                    pdu.setMaxRepetitions(maxRepetitions);
                    
                    // Set which OIDs it is to return
                    pdu.add(new VariableBinding(new OID(dataLogInletActivePowerOidStr + "." + Integer.toString(m_currentDataLogIndex) + "." +  Integer.toString(m_currentInletIndex))));
                    pdu.add(new VariableBinding(new OID(dataLogInletApparentPowerOidStr + "." + Integer.toString(m_currentDataLogIndex) + "." + Integer.toString(m_currentInletIndex))));
                    pdu.add(new VariableBinding(new OID(dataLogInletActiveEnergyOidStr + "." + Integer.toString(m_currentDataLogIndex) + "." + Integer.toString(m_currentInletIndex))));
                    
                    pdu.add(new VariableBinding(new OID(dataLogAvgInletActivePowerOidStr + "." + Integer.toString(m_currentDataLogIndex) + "." + Integer.toString(m_currentInletIndex))));
                    pdu.add(new VariableBinding(new OID(dataLogMaxInletActivePowerOidStr + "." + Integer.toString(m_currentDataLogIndex) + "." + Integer.toString(m_currentInletIndex))));
                    pdu.add(new VariableBinding(new OID(dataLogMinInletActivePowerOidStr + "." + Integer.toString(m_currentDataLogIndex) + "." + Integer.toString(m_currentInletIndex))));
                    pdu.add(new VariableBinding(new OID(dataLogAvgInletApparentPowerOidStr + "." + Integer.toString(m_currentDataLogIndex) + "." + Integer.toString(m_currentInletIndex))));
                    pdu.add(new VariableBinding(new OID(dataLogMaxInletApparentPowerOidStr + "." + Integer.toString(m_currentDataLogIndex) + "." + Integer.toString(m_currentInletIndex))));
                    pdu.add(new VariableBinding(new OID(dataLogMinInletApparentPowerOidStr + "." + Integer.toString(m_currentDataLogIndex) + "." + Integer.toString(m_currentInletIndex))));
                    pdu.add(new VariableBinding(new OID(dataLogMaxInletActiveEnergyOidStr + "." + Integer.toString(m_currentDataLogIndex) + "." + Integer.toString(m_currentInletIndex))));

                    // With the cursor already on the last log index and last inlet nothing follows
                    // in the table, so the loop ends without sending the prepared request.
                    if (m_currentDataLogIndex == Px1SnmpConstants.MAX_DATA_LOG_INDEX && m_currentInletIndex >= inletCount) {
                    	if (log.isDebugEnabled()) {
							log.debug("getInletReadings: reached max data log index of 120...done.");
						}
                    	done = true;
                    }
                }
            } catch (IOException e) {
                // A send failure ends the loop, and the exception message becomes the error that
                // is thrown below. An interrupted wait is handled the same way.
                log.error("Failed to send PDU, reason: " + e.getLocalizedMessage());
                m_errorMessage = e.getLocalizedMessage();
                done = true;
            } catch (InterruptedException e) {
                log.info("Interrupted while waiting for response: ", e);
                m_errorMessage = e.getLocalizedMessage();
                done = true;
            }
        }
        
        // Protocol failures surface as SnmpProtocolException while argument problems return null,
        // so callers must handle both outcomes.
        if (m_errorMessage != null) {
            log.info("Failed to perform SNMP inlet data log collection from " + ipAddress + 
                            ", reason: " + m_errorMessage);
            
            throw new SnmpProtocolException(m_errorMessage);
        }
        else {
            // The row count in this message is endIndex - startIndex + 1, which matches the range
            // of this non-wrapped call.
            log.info("Finished SNMP inlet data log collection for " + (endIndex - startIndex + 1) + " rows from " + ipAddress + 
                            " in " + (System.currentTimeMillis() - startMillis) + "ms" +
                            			" with " + requests + " queries.");
        }
        
        // On success the returned object is m_inletData itself. The next collection call on this
        // instance assigns a new object rather than changing this one.
        return m_inletData;
    }
    
    // ------------------------------------------------------------------------
    // INLET POLE LEVEL READINGS
    // ------------------------------------------------------------------------
    public synchronized SnmpInletDataLogData getInletPoleReadings(int pduId, String ipAddress, Credentials credentials, 
    																							int startIndex, int endIndex, int inletCount,
    																							int inletPoleCount, List<SnmpDataLogUnitReading> pduReadings) throws SnmpProtocolException {
        // Collects current and voltage rows from the pole data log table for every inlet and pole.
        // It follows the same check, wrap-split, send, wait and continue steps as
        // getInletReadings. This lock object, new to the call, links the listener and the wait.
        final Object syncObj = new Object();
    	
        // The inlet meter map is set empty here. This method fills only the pole map, which the
        // listener creates on the first pole varbind.
        m_inletData = new SnmpInletDataLogData();
        Map<Integer,InletMeters> inletReadings = new HashMap<Integer,InletMeters>();
        m_inletData.setInletMeterReadingsMap(inletReadings);
        
        ThreadLogger log = ThreadLogger.getLogger(getClass());
        
        // Same rule as the inlet method: without unit readings nothing is requested and the result
        // is null.
        if (pduReadings == null || pduReadings.size() == 0) {
            log.error("getInletPoleReadings: Data log entry argument is empty.  Unable to retrieve inlet readings.");
            return null;
        }
        
        // Need to check to see if the curStorageIndex is higher than the end index,
        // or, if a wrap occurred based on a new value of lastStorageIndex...
        int numReadingsToCollect = 0;
        // Same wrap count as the inlet method. Example with a maximum of 120: start 118 and end 3
        // give 6 rows.
        if (startIndex > endIndex)
            numReadingsToCollect = (Px1SnmpConstants.MAX_DATA_LOG_INDEX - startIndex + 1) + ((endIndex-1)+1);
        else
            numReadingsToCollect = endIndex - startIndex + 1;
            
        if (log.isDebugEnabled()) {
            log.debug("getInletPoleReadings: ipaddr=" + ipAddress + 
                        " startIndex=" + startIndex + 
                        " endIndex=" + endIndex +
                        ", inletCount=" + inletCount +
                        ", inletPoleCount=" + inletPoleCount +
                        ", pduReadings.length=" + pduReadings.size() +
                        ", numReadingsToCollect=" + numReadingsToCollect);
        }
        
        // If the number of readings to collect is greater than the number of pdu unit readings
        // that we have then we won't be able to process the data that we are collecting.  This
        // can happen if the lastStorageIndex value is changing between polling runs...
        if (numReadingsToCollect > pduReadings.size()) {
            log.error("getInletPoleReadings: Number of readings to collect (" + numReadingsToCollect + 
                                ") is greater than PDU reading list size (" + pduReadings.size() +
                                "), unable to perform data collection.");
            return null;
        }
        
        // Split as in getInletReadings, with the second half's unit list starting after the
        // MAX-startIndex+1 entries of the first half. mergeInletLogData carries the pole maps of
        // both halves into allReadings.
        if (startIndex > endIndex && startIndex <= Px1SnmpConstants.MAX_DATA_LOG_INDEX) {
            if (log.isDebugEnabled()) {
                log.debug("getInletPoleReadings: START index is GREATER than the END index!!!");
            }
            
            // do separate calls to 120, and then 1 to endIndex, then merge the results.
            SnmpInletDataLogData allReadings = new SnmpInletDataLogData();
            allReadings.setupData();
             
            SnmpInletDataLogData readings = getInletPoleReadings(pduId, ipAddress, credentials, startIndex, Px1SnmpConstants.MAX_DATA_LOG_INDEX, inletCount, inletPoleCount, pduReadings);
            if (readings != null) {
                 allReadings = mergeInletLogData(readings, allReadings);
                 int size = SnmpInletDataLogData.sizeByInletPoleMeters(allReadings.getInletPoleMeterReadingsMap());
                 if (log.isDebugEnabled()) {
                	 log.debug("getInletPoleReadings: after 1st call allReadings.size()=" + size);
                 }
            }
            // The second call fills a new m_inletData. The first half's data is already safe in
            // allReadings and is not touched by it.
            readings = getInletPoleReadings(pduId, ipAddress, credentials, Px1SnmpConstants.MIN_DATA_LOG_INDEX, endIndex, inletCount, inletPoleCount, pduReadings.subList(Px1SnmpConstants.MAX_DATA_LOG_INDEX - startIndex + 1, pduReadings.size()));
            if (readings != null) {
                 allReadings = mergeInletLogData(readings, allReadings);
                 int size = SnmpInletDataLogData.sizeByInletPoleMeters(allReadings.getInletPoleMeterReadingsMap());
                 if (log.isDebugEnabled()) {
                	 log.debug("getInletPoleReadings: after second call allReadings.size()=" + size);
                 }
                 
            }
            return allReadings;
        }
        
        // Indices outside MIN..MAX after the wrap check give null, so no request is sent for them.
        if (startIndex < Px1SnmpConstants.MIN_DATA_LOG_INDEX || startIndex > Px1SnmpConstants.MAX_DATA_LOG_INDEX || 
                endIndex < Px1SnmpConstants.MIN_DATA_LOG_INDEX || endIndex > Px1SnmpConstants.MAX_DATA_LOG_INDEX) {
            log.error("getInletPoleReadings: Start/end data log indices are invalid: startIndex=" + startIndex + ", endIndex=" + endIndex);
            return null;
        }
        
        // The pole listener copies m_currentDataLogIndex straight into m_lastDataLogIndex. The
        // start index set here is therefore the first comparison point, and readingIndex stays 1
        // for the start row.
        long startMillis = System.currentTimeMillis();
        m_startDataLogIndex = startIndex;
        m_endDataLogIndex = endIndex;        
        m_currentDataLogIndex = startIndex;
        m_lastDataLogIndex = 0;
        m_errorMessage = null;
        m_responseReceived = false;
        
        // The firmware revision is looked up again for this table and sets
        // m_minMaxReadingsAvailable the same way as in the inlet method.
        String fwRev = SnmpCollectionUtils.getFirmwareRevision(pduId, ipAddress, credentials);
        if (fwRev == null) {
            log.warn("Unable to determine firmware revision for target " + ipAddress);
            return null;
        }
        
        if (SnmpCollectionUtils.compareFirmwareRevisions(fwRev, Px1SnmpConstants.PX_FW_1_5_0) >= 0)
        {
            m_minMaxReadingsAvailable = true;
        }
        else
            m_minMaxReadingsAvailable = false;
        
        if (log.isDebugEnabled())
            log.debug("getInletPoleReadings: fwRev=" + fwRev + ", minMaxReadingsAvail: " + m_minMaxReadingsAvailable);
        
        // Parses one pole response under syncObj. Each value is converted to amps or volts and
        // added to the InletPoleMeters of its inlet and pole. Nothing is derived per row here,
        // unlike the power factor step for inlets.
        ResponseListener listener = new ResponseListener() {
            
            public void onResponse(ResponseEvent event) {
            	synchronized (syncObj) {
                ThreadLogger log = ThreadLogger.getLogger(SnmpInletDataLogCollector.class);
                try{
                	// Marked received first. Even if parsing throws below, the waiting thread will
                	// not report a timeout for this response.
                	m_responseReceived = true;
                
	                PDU responsePDU = event.getResponse();
	                
	                if (log.isTraceEnabled()) {
	                    log.trace("getInletPoleReadings->onResponse: Received PDU response: " + responsePDU);
	                }
	            
	                if (responsePDU == null) {
	                	if (event.getError() == null) {
	                		log.error("getInletPoleReadings->onResponse: response PDU is null but no error associated with ResponseEvent, mapping error to SNMP_ERROR_TIMEOUT");
	                		m_errorMessage = "SNMP_ERROR_TIMEOUT";
	                	} else {
	                		log.error("getInletPoleReadings->onResponse: ResponseEvent has an associated error, text: " + event.getError().getMessage(), event.getError());
	                		m_errorMessage = event.getError().getMessage();
	                	}
	                } else if (responsePDU.getErrorStatus() != PDU.noError) {
	                    m_errorMessage = SnmpErrorUtils.getPduErrorMessage(responsePDU.getErrorStatus());
	                } else if (responsePDU.getType() != PDU.REPORT) {
		                if (log.isDebugEnabled()) {
		                    log.debug("getInletPoleReadings->onResponse: Received PDU response: " + responsePDU);
		                }
		                if (log.isDebugEnabled()) {
		                    log.debug("getInletPoleReadings->onResponse: iterating over varbinds, total varbinds: " + responsePDU.getVariableBindings().size() );
		                }
		               
		                // Raw per-row values in milli-units, -1 when not seen. They are kept only
		                // for the debug output at row close and are reset there.
		                int columnId = 0;
		                long snmpAvgCurrentMilliAmps = -1;
		                long snmpMaxCurrentMilliAmps = -1;
		                long snmpMinCurrentMilliAmps = -1;
		                long snmpAvgVoltageMilliVolts = -1;
		                long snmpMaxVoltageMilliVolts = -1;
		                long snmpMinVoltageMilliVolts = -1;
		                
		                // Holds the meters for the varbind just parsed. After the loop it still
		                // points to the last one, which the debug count uses.
		                InletPoleMeters ipm = null;
		               
		                // Iterate over the varbinds in the response and build up a last index from the current 
		                // index of the PDU.  If these two are different then we will know to increment the 
		                // reading index.  This allows us to hold onto multiple readings for a given index
		                // for each inlet pole. It carries on across responses from this request's start
		                // index.
		                int readingIndex = m_currentDataLogIndex - m_startDataLogIndex + 1;
		                int inletPoleMeterIndex = 0;
		                boolean rowComplete = false;
		                for (VariableBinding vb : responsePDU.toArray()) {
		                	
		                	// make sure we only process varbinds found within the dataLogInletPole table
		                    if (vb.getOid().leftMostCompare(dataLogInletPoleEntrySubIdentifierCount, dataLogInletPoleEntryOid) != 0) {
		                        if (log.isDebugEnabled()) {
		                            log.debug("getInletPoleReadings->onResponse: oid " + vb.getOid() + " not within dataLogInletPole table " + dataLogInletPoleEntryOid + " ...");
		                        }
		                        continue;
		                    }
		                    
		                    if (vb.isException()){
		                        log.info("getInletPoleReadings->onResponse: got an exception varbind for oid " + vb.getOid() + 
		                        							", error=" + SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax()));
		                        continue;
		                    }
		                    
		                    OID oid = vb.getOid();
		                    if (log.isDebugEnabled()) {
		                        log.debug("getInletPoleReadings->onResponse: processing oid oid=" + oid.toString());
		                    }
		                    
		                    // Each in-table, non-exception varbind shifts the last/current pairs
		                    // for pole, inlet and data log index. The pole comes off first, then
		                    // the inlet, then the data log index. Example: a varbind for column 7,
		                    // row 5, inlet 1, pole 3 sets pole 3, inlet 1 and row 5, leaving
		                    // column 7.
		                    m_lastInletPoleIndex = m_currentInletPoleIndex;
		                    m_currentInletPoleIndex = oid.removeLast();
		                    
		                    m_lastInletIndex = m_currentInletIndex;
		                    m_currentInletIndex = oid.removeLast();
		                    
		                    m_lastDataLogIndex = m_currentDataLogIndex;
		                    m_currentDataLogIndex = oid.removeLast();
		                    
		                    // A lower data log index than the previous varbind means a column has
		                    // continued into a following one. The rest of the response is dropped
		                    // and the loop's done test sees the same drop.
		                    if (m_lastDataLogIndex > m_currentDataLogIndex) {
		                        if (log.isDebugEnabled())
		                            log.debug("getInletPoleReadings->onResponse: CURRENT index is LESS than LAST index, done....");
		                        
		                        break;
		                    }
		                    
		                    if (m_currentDataLogIndex > m_endDataLogIndex) {
		                        if (log.isDebugEnabled()) {
		                            log.debug("getInletPoleReadings->onResponse: CURRENT index is greater than END index, done...");
		                        }
		                        break;
		                    }
		                    
		                    // If the data log index hasn't changed then we still have readings to fill
		                    // out for this particular index.  When it changes then we move on to a new
		                    // reading entry...
		                    if (m_lastDataLogIndex != m_currentDataLogIndex) {
		                        readingIndex++;
		                        if (log.isDebugEnabled())
		                            log.debug("getInletPoleReadings->onResponse: incrementing readingIndex: " + readingIndex);
		                    }
		                    
		                    // Index into the unit readings list relative to the start of this request
	                        int dataLogEntryIndex = m_currentDataLogIndex - m_startDataLogIndex;
	                        if (log.isDebugEnabled()){
	                            log.debug("getInletPoleReadings->onResponse: dataLogEntryIndex=" + dataLogEntryIndex);
	                        }
	                        // Reading time for this row. Example: start 5 and row 8 use element 3
	                        // of the copied unit readings.
	                        Date readingTime = m_unitReadings.get(dataLogEntryIndex).getReadingTime();
		                    
		                    // Add to the pole meter reading list in the descriptor.
		                    if (m_inletData.getInletPoleMeterReadingsMap() == null) {
		                        m_inletData.setInletPoleMeterReadingsMap(new HashMap<Integer, Map<Integer, InletPoleMeters>>());
		                    }
		                    // The inlet map, pole map and InletPoleMeters entry are created before
		                    // the value is checked. A pole whose value is then skipped can still
		                    // appear with no meters.
		                    if (m_inletData.getInletPoleMeterReadingsMap().get(m_currentInletIndex) == null) {
		                        m_inletData.getInletPoleMeterReadingsMap().put(m_currentInletIndex, new HashMap<Integer, InletPoleMeters>());
		                    }
		                    if (m_inletData.getInletPoleMeterReadingsMap().get(m_currentInletIndex).get(m_currentInletPoleIndex) == null) {
		                        ipm = new InletPoleMeters();
		                        if (log.isDebugEnabled())
		                            log.debug("getInletPoleReadings->onResponse: created new InletPoleMeter (" + System.identityHashCode(ipm) + ")");
		                        m_inletData.getInletPoleMeterReadingsMap().get(m_currentInletIndex).put(m_currentInletPoleIndex,  ipm);
		                    } else {
		                    	// hold onto a reference to the current inlet pole meter object
		                    	ipm = m_inletData.getInletPoleMeterReadingsMap().get(m_currentInletIndex).get(m_currentInletPoleIndex);
		                    }
		                    
		                    Variable variable = vb.getVariable();
		                    if (variable != null) {
		                        if (variable.isException()) {
		                            log.info("getInletPoleReadings->onResponse: got an exception variable for oid " + vb.getOid() + ", error=" + SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax()));
		                            continue;
		                        }
		                        
		                        // Make sure we have a value for this object...
		                        if (variable.toString() != null && variable.toString().length() > 0) {
		                            if (log.isTraceEnabled()) {
		                                log.trace("getInletPoleReadings->onResponse: m_lastDataLogIndex: " + m_lastDataLogIndex + ", m_currentDataLogIndex: " + m_currentDataLogIndex);
		                                log.trace("getInletPoleReadings->onResponse: m_lastInletIndex: " + m_lastInletIndex + ", m_currentInletIndex: " + m_currentInletIndex);
		                                log.trace("getInletPoleReadings->onResponse: m_lastInletPoleIndex: " + m_lastInletPoleIndex + ", m_currentInletPoleIndex = " + m_currentInletPoleIndex);
		                                log.trace("getInletPoleReadings->onResponse: readingIndex = " + readingIndex);
		                                log.trace("getInletPoleReadings->onResponse: reading_time = " + readingTime + ", variable=" + variable.toString());
		                                
		                            }
		                            
		                            // The column number is what remains once the three index parts
		                            // have been removed.
		                            columnId = oid.removeLast();
		                            if (log.isTraceEnabled())
		                                log.trace("getInletPoleReadings->onResponse: columnId: " + columnId + ", inletPoleMeterIndex: " + inletPoleMeterIndex);
		                        
		                            switch (columnId) {
		                            // Average current creates the CurrentMeter with 2 decimal
		                            // digits on first use and appends one reading per row.
		                            // Milliamps are divided by 1000, so 2350 becomes 2.35 A.
		                            case ID_AVG_CURRENT: // current
		                            	try {
		                            		snmpAvgCurrentMilliAmps = variable.toLong();
			                            	if (snmpAvgCurrentMilliAmps != -1) {	                                
			                                    CurrentMeter cm = null;
			                                    if (ipm.getCurrentMeter() == null) {
		                                        	cm = new CurrentMeter();
		                                            
		                                        	cm.setAvailable(true);
		                                            cm.setDecimalDigits(2);
		                                            
		                                            ipm.setCurrentMeter(cm);
			                                    } else {
			                                        cm = ipm.getCurrentMeter();
			                                    }
		                                        ReadingValue rValue = new ReadingValue();
		                                        rValue.setReadingTime( (Date)readingTime.clone());
		                                        rValue.setValue(snmpAvgCurrentMilliAmps / 1000.0f);
		                                        cm.addReadingValues(rValue);
		                                        if (log.isDebugEnabled()) {
		                                            log.debug("getInletPoleReadings->onResponse: added current meter (" + System.identityHashCode(cm) + ") to InletPoleMeter (" + System.identityHashCode(ipm) + ")");
		                                        }
			                                }
		                            	}
		                            	catch (UnsupportedOperationException e) {
		                                        log.error("getInletPoleReadings->onResponse: Failed to convert varbind value for oid " + 
		                                                        vb.getOid() + " to long value, variable syntax=" + variable.getSyntax() + ", variable=" + variable.toString(), e);
		                                        snmpAvgCurrentMilliAmps = -1;
		                                }
		                                break;
		                            // Instantaneous current is used only on firmware without
		                            // average columns, and it is stored exactly as the average
		                            // would be.
		                            case ID_CURRENT: // current
		                                if (m_minMaxReadingsAvailable)
		                                    break;
		                                
		                                try {
		                                    snmpAvgCurrentMilliAmps = variable.toLong();
		                                    if (snmpAvgCurrentMilliAmps != -1) {		                                    
		                                        CurrentMeter cm = null;
		                                        if (ipm.getCurrentMeter() == null) {
		                                            cm = new CurrentMeter();
		                                            cm.setAvailable(true);
		                                            cm.setDecimalDigits(2);
		                                            ipm.setCurrentMeter(cm);
		                                        } else {
		                                            cm = ipm.getCurrentMeter();
		                                        }
		                                        ReadingValue rValue = new ReadingValue();
		                                        rValue.setReadingTime( (Date)readingTime.clone());
		                                        rValue.setValue(snmpAvgCurrentMilliAmps / 1000.0f);
		                                        cm.addReadingValues(rValue);
		                                        
		                                    }
		                                } catch (UnsupportedOperationException e) {
		                                    log.error("getInletPoleReadings->onResponse: Failed to convert varbind value for oid " + 
		                                                    vb.getOid() + " to long value, variable syntax=" + variable.getSyntax() + ", variable=" + variable.toString(), e);
		                                    snmpAvgCurrentMilliAmps = -1;
		                                }
		                                
		                                break;
		                            // Max current attaches to this pole's current reading at
		                            // readingIndex - 1, since each pole's meter holds one reading
		                            // per row. A readingIndex past the count means that row had no
		                            // average reading, and the value is dropped. Example: 2600 mA
		                            // sets a max of 2.6.
		                            case ID_MAX_CURRENT:
		                                try {
		                                    snmpMaxCurrentMilliAmps = variable.toLong();
		                                    if (snmpMaxCurrentMilliAmps != -1) {
		                                    	if (readingIndex > ipm.getCurrentMeter().getReadingValuesCount())
		                                        { 
		                                            log.error("getInletPoleReadings->onResponse: readingIndex (" + readingIndex + ") is larger than current meter reading count (" + ipm.getCurrentMeter().getReadingValuesCount() + ")");
		                                            break;
		                                        }
		                                        
		                                        // these values are to be added to current meter readings...not inlet poles...
		                                        CurrentMeter meter = ipm.getCurrentMeter();
		                                        ReadingValue rValue = meter.getReadingValues(readingIndex-1);
		                                        rValue.setMaxValue( snmpMaxCurrentMilliAmps / 1000.0f);
		                                        
		                                        if (log.isDebugEnabled()) {
		                                            log.debug("getInletPoleReadings->onResponse: set max current value on current meter (" + System.identityHashCode(meter) + ") for readingIndex " + readingIndex);
		                                            log.debug("getInletPoleReadings->onResponse: update max value for current meter reading in InletPoleMeter: " + System.identityHashCode(ipm));
		                                        }
		                                    }
		                                } catch (UnsupportedOperationException e) {
		                                    log.error("getInletPoleReadings->onResponse: Failed to convert varbind value for oid " + 
		                                                    vb.getOid() + " to long value, variable syntax=" + variable.getSyntax() + ", variable=" + variable.toString(), e);
		                                    snmpMaxCurrentMilliAmps = -1;
		                                }
		                                
		                                break;
		                            // Min current writes onto the same reading the max case uses,
		                            // with the same range check.
		                            case ID_MIN_CURRENT:
		                                try {
		                                    snmpMinCurrentMilliAmps = variable.toLong();
		                                    if (snmpMinCurrentMilliAmps != -1) {
		                                    	if (readingIndex > ipm.getCurrentMeter().getReadingValuesCount()) { 
		                                            log.error("getInletPoleReadings->onResponse: readingIndex (" + readingIndex + ") is larger than current meter reading count (" + ipm.getCurrentMeter().getReadingValuesCount() + ")");
		                                            break;
		                                        }
		                                        
		                                        CurrentMeter meter = ipm.getCurrentMeter();
		                                        ReadingValue rValue = meter.getReadingValues(readingIndex-1);
		                                        rValue.setMinValue(snmpMinCurrentMilliAmps / 1000.0f);
		                                        if (log.isDebugEnabled()) {
		                                            log.debug("getInletPoleReadings->onResponse: set min current value on current meter (" + System.identityHashCode(meter) + ") for readingIndex " + readingIndex);
		                                            log.debug("getInletPoleReadings->onResponse: update min value for current meter reading in InletPoleMeter: " + System.identityHashCode(ipm));
		                                        }

		                                    }
		                                } catch (UnsupportedOperationException e) {
		                                    log.error("getInletPoleReadings->onResponse: Failed to convert varbind value for oid " + 
		                                                    vb.getOid() + " to long value, variable syntax=" + variable.getSyntax() + ", variable=" + variable.toString(), e);
		                                    snmpMinCurrentMilliAmps = -1;
		                                }
		                                break;
		                            // Average voltage in millivolts becomes volts, so 230150
		                            // becomes 230.15 V. Columns 8 and 9 later attach their max and
		                            // min to this reading.
		                            case ID_AVG_VOLTAGE:
		                                try {
		                                    snmpAvgVoltageMilliVolts = variable.toLong();
		                                    if (snmpAvgVoltageMilliVolts != -1) {	                                        
		                                        VoltageMeter vm = null;
		                                        if (ipm.getVoltageMeter() == null) {
		                                            vm = new VoltageMeter();
		                                            vm.setAvailable(true);
		                                            vm.setDecimalDigits(2);
		                                            ipm.setVoltageMeter(vm);
		                                        } else {
		                                            vm = ipm.getVoltageMeter();
		                                        }
		                                        ReadingValue rValue = new ReadingValue();
		                                        rValue.setReadingTime((Date)readingTime.clone());
		                                        rValue.setValue(snmpAvgVoltageMilliVolts / 1000.0f);
		                                        vm.addReadingValues(rValue);
		                                    }
		                                } catch (UnsupportedOperationException e) {
		                                    log.error("getInletPoleReadings->onResponse: Failed to convert varbind value for oid " + 
		                                                    vb.getOid() + " to long value, variable syntax=" + variable.getSyntax() + ", variable=" + variable.toString(), e);
		                                    snmpAvgVoltageMilliVolts = -1;
		                                }
		                                
		                                break;
		                            // Instantaneous voltage is read only when min/max columns are
		                            // unavailable.
		                            case ID_VOLTAGE:
		                                if (m_minMaxReadingsAvailable)
		                                    break;
		                                try {
		                                    snmpAvgVoltageMilliVolts = variable.toLong();
		                                    if (snmpAvgVoltageMilliVolts != -1) {	                                        
		                                        VoltageMeter vm = null;
		                                        if (ipm.getVoltageMeter() == null) {
		                                            vm = new VoltageMeter();
		                                            vm.setAvailable(true);
		                                            vm.setDecimalDigits(2);
		                                            ipm.setVoltageMeter(vm);
		                                        } else {
		                                            vm = ipm.getVoltageMeter();
		                                        }
		                                        ReadingValue rValue = new ReadingValue();
		                                        rValue.setReadingTime((Date)readingTime.clone());
		                                        rValue.setValue(snmpAvgVoltageMilliVolts / 1000.0f);
		                                        vm.addReadingValues(rValue);
		                                    }
		                                } catch (UnsupportedOperationException e) {
		                                    log.error("getInletPoleReadings->onResponse: Failed to convert varbind value for oid " + 
		                                                    vb.getOid() + " to long value, variable syntax=" + variable.getSyntax() + ", variable=" + variable.toString(), e);
		                                    snmpAvgVoltageMilliVolts = -1;
		                                }
		                                
		                                break;
		                            // Max voltage is found by readingIndex on the pole's
		                            // VoltageMeter, with the same range check as current.
		                            case ID_MAX_VOLTAGE:
		                                try {
		                                    snmpMaxVoltageMilliVolts = variable.toLong();
		                                    if (snmpMaxVoltageMilliVolts != -1) {	
		                                        if (readingIndex > ipm.getVoltageMeter().getReadingValuesCount()) { 
		                                            log.error("getInletPoleReadings->onResponse: readingIndex (" + readingIndex + ") is larger than voltage meter reading count (" + ipm.getVoltageMeter().getReadingValuesCount() + ")");
		                                            break;
		                                        }
		                                        
		                                        VoltageMeter meter = ipm.getVoltageMeter();
		                                        ReadingValue rValue = meter.getReadingValues(readingIndex-1);
		                                        rValue.setMaxValue(snmpMaxVoltageMilliVolts / 1000.0f);
		                                        if (log.isDebugEnabled())
		                                            log.debug("getInletPoleReadings->onResponse: set max voltage value for readingIndex " + readingIndex);
		                                    }
		                                } catch (UnsupportedOperationException e) {
		                                    log.error("getInletPoleReadings->onResponse: Failed to convert varbind value for oid " + 
		                                                    vb.getOid() + " to long value, variable syntax=" + variable.getSyntax() + ", variable=" + variable.toString(), e);
		                                    snmpMaxVoltageMilliVolts = -1;
		                                }
		                                
		                                break;
		                            // Min voltage is the last requested column, so on newer
		                            // firmware it closes the row unless an error break above was
		                            // taken.
		                            case ID_MIN_VOLTAGE:
		                                try {
		                                    snmpMinVoltageMilliVolts = variable.toLong();
		                                    if (snmpMinVoltageMilliVolts != -1) {
		                                    	if (readingIndex > ipm.getVoltageMeter().getReadingValuesCount()) { 
		                                            log.error("getInletPoleReadings->onResponse: readingIndex (" + readingIndex + ") is larger than voltage meter reading count (" + ipm.getVoltageMeter().getReadingValuesCount() + ")");
		                                            break;
		                                        }
		                                        VoltageMeter meter = ipm.getVoltageMeter();
		                                        ReadingValue rValue = meter.getReadingValues(readingIndex-1);
		                                        rValue.setMinValue(snmpMinVoltageMilliVolts / 1000.0f);
		                                        if (log.isDebugEnabled())
		                                            log.debug("getInletPoleReadings->onResponse: set min voltage value for readingIndex " + readingIndex);
		                                    }
		                                    
		                                } catch (UnsupportedOperationException e) {
		                                    log.error("getInletPoleReadings->onResponse: Failed to convert varbind value for oid " + 
		                                                    vb.getOid() + " to long value, variable syntax=" + variable.getSyntax() + ", variable=" + variable.toString(), e);
		                                    snmpMinVoltageMilliVolts = -1;
		                                }
		                                if (m_minMaxReadingsAvailable)
		                                    rowComplete = true;
		                                break;
		                            default:
		                                break;
		                            }
		                                    
		                            // Closing a row here only logs the raw values and resets them.
		                            // Nothing is derived from them for the pole meters.
		                            if (rowComplete) {
		                                if (log.isDebugEnabled()) {
		                                    log.debug("getInletPoleReadings->onResponse: avg readings: current: " + snmpAvgCurrentMilliAmps + "mA, voltage: " + 	snmpAvgVoltageMilliVolts + "mV");
		                                    if (m_minMaxReadingsAvailable) {
		                                        log.debug("getInletPoleReadings->onResponse: max readings: current: " + 
		                                                        snmpMaxCurrentMilliAmps + "mA, voltage: " + snmpMaxVoltageMilliVolts + "mV");
		                                        log.debug("getInletPoleReadings->onResponse: min readings: current: " + 	    
		                                                        snmpMinCurrentMilliAmps + "mA, voltage: " + snmpMinVoltageMilliVolts + "mV");
		                                    }
		                                }
		                                
		                                // reset values for next object tree...
		                                rowComplete = false;
		                                snmpAvgCurrentMilliAmps = -1;
		                                snmpMaxCurrentMilliAmps = -1;
		                                snmpMinCurrentMilliAmps = -1;
		                                snmpAvgVoltageMilliVolts = -1;
		                                snmpMaxVoltageMilliVolts = -1;
		                                snmpMinVoltageMilliVolts = -1;
		                            }
		                        } else {
		                            log.warn("getInletPoleReadings->onResponse: varbind could not be converted into a string, skipping.");
		                        }
		                    } else {
		                        log.warn("getInletPoleReadings->onResponse: varbind has no value associated with it, skipping.");
		                    }

		                }
		    
		                if (log.isDebugEnabled()) {
		                	String readingCount = "null";
		                	if (ipm != null)
		                		readingCount = String.valueOf(ipm.getVoltageMeter().getReadingValuesCount());
		                		
		                	log.debug("getInletPoleReadings->onResponse: added new InletReading for data log entry " + m_currentDataLogIndex + " and inlet " + m_currentInletIndex + ", new size: " + readingCount);
		                }
	                } else {
	                    if (log.isDebugEnabled()) {
	                        log.debug("getInletPoleReadings->onResponse: Received PDU REPORT: " + responsePDU);
	                    }
	                    // A REPORT PDU becomes the error message, which stops the loop and makes
	                    // the call throw.
	                    m_errorMessage = SnmpErrorUtils.getSnmpv3ReportErrorMessage(responsePDU); 
	                }
                }
                catch(RuntimeException t) {
                	// A runtime failure is logged and rethrown to SNMP4J. The notifyAll below is
                	// then skipped, so the requesting thread resumes only when its wait runs out.
                	// Because m_responseReceived is already true, the loop treats this as a
                	// response rather than a timeout.
                	log.error("Failed to get response inforamtion", t);
                	throw t;
                }
                
                // Notify waiting thread...
                synchronized(syncObj) {
                	syncObj.notifyAll();
                }
            	} // the waiting thread sees the response only once it is fully read
            }
        };
        
        try {
            // Rejects an unresolvable host with null before any request. The resolved address
            // itself is not kept.
            InetAddress.getByName(ipAddress).getHostAddress();
        } catch (UnknownHostException e) {
            log.error("getInletPoleReadings: Invalid IP address for SNMP query: " + e.getMessage());
            return null;
        }
        
        // The listener reads reading times from this copy, by data log index minus
        // m_startDataLogIndex.
        m_unitReadings = new ArrayList<SnmpDataLogUnitReading>();
        for (SnmpDataLogUnitReading reading : pduReadings) {
            m_unitReadings.add(reading);
        }

        Target target = SnmpUtils.credentialsToTarget(m_snmpSession, credentials, ipAddress);
        SnmpUtils.setTargetTimeoutAndRetries(target, SnmpApiConstants.RequestType.SNMP_READ);
        PDU pdu = DefaultPDUFactory.createPDU(target, PDU.GETBULK);
        
        // Each repetition covers one pole of one inlet for one row, so rows, inlets and poles are
        // multiplied. Example: 6 rows, 2 inlets and 3 poles give 36. Anything above
        // s_maxRowsPerSnmpRequest is cut to that value.
        int maxRepetitions = numReadingsToCollect * inletCount * inletPoleCount;
        if (maxRepetitions > s_maxRowsPerSnmpRequest)
            maxRepetitions = s_maxRowsPerSnmpRequest;
        
        pdu.setMaxRepetitions(maxRepetitions);
        if (log.isDebugEnabled()) {
            log.debug("getOutletReadings: maxRepetitions=" + maxRepetitions);
        }
        
        // Set which OIDs it is to return
        pdu.add(new VariableBinding(new OID(dataLogInletPoleCurrentOidStr + "." + Integer.toString(m_startDataLogIndex)))); // current w/ dataLogIndex
        pdu.add(new VariableBinding(new OID(dataLogInletPoleVoltageOidStr + "." + Integer.toString(m_startDataLogIndex)))); // voltage w/ dataLogIndex
        
        pdu.add(new VariableBinding(new OID(dataLogAvgInletPoleCurrentOidStr + "." + Integer.toString(m_startDataLogIndex)))); // average current w/ dataLogIndex
        pdu.add(new VariableBinding(new OID(dataLogMaxInletPoleCurrentOidStr + "." + Integer.toString(m_startDataLogIndex)))); // max current w/ dataLogIndex
        pdu.add(new VariableBinding(new OID(dataLogMinInletPoleCurrentOidStr + "." + Integer.toString(m_startDataLogIndex)))); // min current w/ dataLogIndex
        pdu.add(new VariableBinding(new OID(dataLogAvgInletPoleVoltageOidStr + "." + Integer.toString(m_startDataLogIndex)))); // average voltage w/ dataLogIndex
        pdu.add(new VariableBinding(new OID(dataLogMaxInletPoleVoltageOidStr + "." + Integer.toString(m_startDataLogIndex)))); // max voltage w/ dataLogIndex
        pdu.add(new VariableBinding(new OID(dataLogMinInletPoleVoltageOidStr + "." + Integer.toString(m_startDataLogIndex)))); // min voltage w/ dataLogIndex
        
        /*
         * Send the PDU and wait for a response.  In the course of doing so we may send multiple queries,
         * when more data needs to be pulled, until all of the data has been collected...
         */
        boolean done = false;
        // Pole entry size after the previous response. A response that does not raise it ends the
        // loop.
        int lastInletEntryCount = 0;
        int requests = 0;
        while (!done) {
            try {
                m_responseReceived = false;
                requests++;
                // The listener parses asynchronously while this thread waits on syncObj.
                m_snmpSession.send(pdu, target, null, listener);  
                if (log.isDebugEnabled()) {
                    log.debug("getInletPoleReadings: back from sending PDU request, sleeping for max of " + 
																			target.getTimeout() * (target.getRetries() + 1) +
                                                                            "ms to allow time for target to respond...");
                }
                
                // get response here...sleep for polling period...
                synchronized(syncObj) {
                	if(!m_responseReceived)
                		syncObj.wait(target.getTimeout() * (target.getRetries() + 1));
                }
                
                // No response within timeout times (retries + 1) counts as a timeout.
                if (m_responseReceived == false) {
                	m_errorMessage = "SNMP_ERROR_TIMEOUT";
                }

                // cancel the listener and clean up session
                m_snmpSession.cancel(pdu, listener);
                
                // An error empties m_inletData and stops the loop. The message is rethrown after
                // the loop.
                if (m_errorMessage != null) {
                    m_inletData = new SnmpInletDataLogData();
                    done = true;
                    continue;
                }
                
                
                // Progress here is the size that sizeByInletPoleMeters reports over the pole map.
                int size = SnmpInletDataLogData.sizeByInletPoleMeters(m_inletData.getInletPoleMeterReadingsMap());
                if (log.isDebugEnabled()) {
                    log.debug("getInletPoleReadings: back from sleep, m_inletReadings size: " + size);
                }
                
                // all requested data has been pulled, or no more data has been pulled...we're done...
                if (log.isDebugEnabled()) {
                    log.debug("getInletPoleReadings: LAST dataLogIndex=" + m_lastDataLogIndex +
                            ", CURRENT dataLogIndex=" + m_currentDataLogIndex);
                    
                    log.debug("getInletPoleReadings: CURRENT inletIndex=" + m_currentInletIndex);
                    log.debug("getInletPoleReadings: CURRENT inletPoleIndex=" + m_currentInletPoleIndex);
                }
                
                // Stops when nothing was added, when the last response dropped to a lower data log
                // index, or when the cursor is at endIndex on the last inlet and last pole.
                // Example: endIndex 9 with 2 inlets and 3 poles stops at 9.2.3 but continues from
                // 9.2.2.
                if (size <= lastInletEntryCount
                		|| (m_currentDataLogIndex < m_lastDataLogIndex)
                        || (m_currentDataLogIndex >= m_endDataLogIndex && m_currentInletIndex >= inletCount && m_currentInletPoleIndex >= inletPoleCount)) {
                	if (log.isDebugEnabled()) {
                		log.debug("getInletPoleReadings: inlet entry list did not grow or current index is greater than end index...looks like we're done...");
                	}
                	done = true;
                } else {
                	lastInletEntryCount = size;
                	
                    // Prepare a new request to get the remaining data
                    pdu = DefaultPDUFactory.createPDU(target, PDU.GETBULK);
                    pdu.setMaxRepetitions(maxRepetitions);                    
                    // Set which OIDs it is to return
                    pdu.add(new VariableBinding(new OID(dataLogInletPoleCurrentOidStr + "." + Integer.toString(m_currentDataLogIndex) + "." +  Integer.toString(m_currentInletIndex) + "." + Integer.toString(m_currentInletPoleIndex)))); // current w/ dataLogIndex
                    pdu.add(new VariableBinding(new OID(dataLogInletPoleVoltageOidStr + "." + Integer.toString(m_currentDataLogIndex) + "." + Integer.toString(m_currentInletIndex) + "." + Integer.toString(m_currentInletPoleIndex)))); // voltage w/ dataLogIndex
                    
                    pdu.add(new VariableBinding(new OID(dataLogAvgInletPoleCurrentOidStr + "." + Integer.toString(m_currentDataLogIndex) + "." + Integer.toString(m_currentInletIndex) + "." + Integer.toString(m_currentInletPoleIndex)))); // average current w/ dataLogIndex
                    pdu.add(new VariableBinding(new OID(dataLogMaxInletPoleCurrentOidStr + "." + Integer.toString(m_currentDataLogIndex) + "." + Integer.toString(m_currentInletIndex) + "." + Integer.toString(m_currentInletPoleIndex)))); // max current w/ dataLogIndex
                    pdu.add(new VariableBinding(new OID(dataLogMinInletPoleCurrentOidStr + "." + Integer.toString(m_currentDataLogIndex) + "." + Integer.toString(m_currentInletIndex) + "." + Integer.toString(m_currentInletPoleIndex)))); // min current w/ dataLogIndex
                    pdu.add(new VariableBinding(new OID(dataLogAvgInletPoleVoltageOidStr + "." + Integer.toString(m_currentDataLogIndex) + "." + Integer.toString(m_currentInletIndex) + "." + Integer.toString(m_currentInletPoleIndex)))); // average voltage w/ dataLogIndex
                    pdu.add(new VariableBinding(new OID(dataLogMaxInletPoleVoltageOidStr + "." + Integer.toString(m_currentDataLogIndex) + "." + Integer.toString(m_currentInletIndex) + "." + Integer.toString(m_currentInletPoleIndex)))); // max voltage w/ dataLogIndex
                    pdu.add(new VariableBinding(new OID(dataLogMinInletPoleVoltageOidStr + "." + Integer.toString(m_currentDataLogIndex) + "." + Integer.toString(m_currentInletIndex) + "." + Integer.toString(m_currentInletPoleIndex)))); // min voltage w/ dataLogIndex
                                        
                    // At the last log index, last inlet and last pole nothing follows in the
                    // table, so the loop ends without sending the prepared request.
                    if (m_currentDataLogIndex == Px1SnmpConstants.MAX_DATA_LOG_INDEX && m_currentInletIndex >= inletCount && m_currentInletPoleIndex >= inletPoleCount) {
                    	if (log.isDebugEnabled()) {
                            log.debug("getInletPoleReadings: reached max data log index of 120...done.");
                        }
                        done = true;
                    }
                }
            } catch (IOException e) {
                // A send failure or an interrupted wait ends the loop with that message as the
                // error.
                log.error("getInletPoleReadings: Failed to send PDU, reason: " + e.getLocalizedMessage());
                m_errorMessage = e.getLocalizedMessage();
                done = true;
            }
            catch (InterruptedException e) {
                log.info("getInletPoleReadings: Interrupted while waiting for response: ", e);
                m_errorMessage = e.getLocalizedMessage();
                done = true;
            }
        }
        
        // Any recorded error becomes an SnmpProtocolException carrying the same text.
        if (m_errorMessage != null) {
            log.info("getInletPoleReadings: Failed to perform SNMP inlet data log collection from " + ipAddress + 
                            ", reason: " + m_errorMessage);
            
            throw new SnmpProtocolException(m_errorMessage);
        }
        else {
            log.info("getInletPoleReadings: Finished SNMP inlet data log collection for " + (endIndex - startIndex + 1) + " rows from " + ipAddress + 
                            " in " + (System.currentTimeMillis() - startMillis) + "ms"  +
                            			" with " + requests + " queries.");
        }
        
        // Returns this call's m_inletData, with the pole map filled and the inlet map left empty.
        return m_inletData;
    }
    
    /**
     * Error text of the most recent failure on this instance. It is cleared only after a call
     * passes its argument checks, so a call that returned null early leaves the previous message
     * in place.
     */
    public String getErrorMessage() {
        return m_errorMessage;
    }
}

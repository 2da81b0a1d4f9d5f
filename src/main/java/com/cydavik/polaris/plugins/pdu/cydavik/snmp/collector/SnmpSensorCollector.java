/*
 * Collects temperature and humidity probe readings from a PDU over SNMP and turns them into
 * EnvironmentalProbe objects. getSensorInfo first reads the two sensor counts through
 * getSensorCount. It then walks the sensor tables with a chain of asynchronous GETNEXT requests,
 * each asking for the index, label and value columns of one row. An anonymous ResponseListener,
 * run on SNMP library threads, parses each reply into the shared m_sensors list and sets
 * m_responseReceived or m_errorMessage. The calling thread waits on a per-call lock until notified
 * or timed out, then builds the next request from the last collected ordinal; because the instance
 * fields hold this per-call state, the public methods are synchronized.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.pdudescriptor.EnvironmentalProbe;
import com.cydavik.polaris.data.pdudescriptor.EnvironmentalProbeMeters;
import com.cydavik.polaris.data.pdudescriptor.HumidityMeter;
import com.cydavik.polaris.data.pdudescriptor.ReadingValue;
import com.cydavik.polaris.data.pdudescriptor.TemperatureMeter;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpApiConstants;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpErrorUtils;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.pdu.cydavik.Activator;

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
 * Implements sensor based data collection using SNMP.
 *
 */
public class SnmpSensorCollector {
   
    /**
     * Sentinel reading: a temperature or humidity equal to -1 leaves its meter without
     * setAvailable(true), while any other value marks it available.
     */
    private static final int NUMERIC_READING_UNAVAILABLE = -1;
    
    /**
     * Sub-identifier count handed to SnmpUtils.getOidValue together with each scalar count OID in
     * getSensorCount.
     */
    private static final int sensorCountOidSubIdentifierCount = 10;
    private static final String tempSensorCountOidStr = "1.3.6.1.4.1.13742.4.2.1.0";
    /**
     * Parsed once at class load and reused by getSensorCount when isTemperature is true.
     */
    private static OID tempSensorCountOid = new OID(tempSensorCountOidStr);
    
    private static final String tempSensorTableOidStr = "1.3.6.1.4.1.13742.4.2.2.1";
    /**
     * Table entry OID with 11 sub-identifiers; the listener compares the first 11 sub-identifiers
     * of each reply OID against it to recognise temperature rows.
     */
    private static OID tempSensorTableOid = new OID(tempSensorTableOidStr);
    /**
     * Index, label and value columns (.1, .2, .3 under the entry); replies carry the row suffix
     * after these, and the listener expects the bindings in exactly this column order.
     */
    private static final String tempSensorIndexOidStr = "1.3.6.1.4.1.13742.4.2.2.1.1";
    private static final String tempSensorLabelOidStr = "1.3.6.1.4.1.13742.4.2.2.1.2";
    private static final String tempSensorValueOidStr = "1.3.6.1.4.1.13742.4.2.2.1.3";
    
    /**
     * Scalar queried by getSensorCount when isTemperature is false.
     */
    private static final String humiditySensorCountOidStr = "1.3.6.1.4.1.13742.4.2.3.0";
    private static OID humiditySensorCountOid = new OID(humiditySensorCountOidStr);
    
    private static final String humiditySensorTableOidStr = "1.3.6.1.4.1.13742.4.2.4.1";
    /**
     * Humidity counterpart of the temperature entry OID, used for the same 11-sub-identifier
     * prefix test in the listener.
     */
    private static OID humiditySensorTableOid = new OID(humiditySensorTableOidStr);
    private static final String humiditySensorIndexOidStr = "1.3.6.1.4.1.13742.4.2.4.1.1";
    private static final String humiditySensorLabelOidStr = "1.3.6.1.4.1.13742.4.2.4.1.2";
    private static final String humiditySensorValueOidStr = "1.3.6.1.4.1.13742.4.2.4.1.3";

    /**
     * Prefix length for leftMostCompare; it equals the length of each table entry OID, so the
     * column and row suffix are ignored, e.g. a reply OID ending 4.2.2.1.3.0 still matches the
     * temperature entry.
     */
    private static final int sensorEntrySubIdentifierCount = 11;
    
    /**
     * Set by the listener or by the wait loop; once non-null, getSensorInfo stops requesting and
     * discards the collected probes.
     */
    private String m_errorMessage  = null;
    /**
     * Written by the listener under syncObj and checked by the caller before and after waiting, to
     * tell a reply from a timeout.
     */
    private boolean m_responseReceived = false;
    /**
     * When false, the device reports zero-based indices, so ordinals are shifted up by one when
     * read and back down when building the next request.
     */
    private boolean m_oneBasedIndexing = false;

    /**
     * Result list, recreated at the start of each getSensorInfo call and again on an SNMP error;
     * the caller receives this reference.
     */
    private List<EnvironmentalProbe> m_sensors = null;
    
    private Snmp m_snmpSession = null;
    private SnmpUtils m_snmpUtils = null;

    /**
     * Takes the SNMP session from the plugin Activator's session manager; the same session serves
     * the count queries through SnmpUtils and the GETNEXT requests sent directly.
     */
    public SnmpSensorCollector() throws IllegalStateException {
        m_snmpSession = Activator.getInstance().getSnmpSessionManager().getSnmpSession();
        m_snmpUtils = new SnmpUtils(m_snmpSession);
    }
    
    private synchronized int getTemperatureSensorCount(String ipAddress, Credentials credentials) {
        return getSensorCount(ipAddress, credentials, true);
    }
    
    private synchronized int getHumiditySensorCount(String ipAddress, Credentials credentials) {
        return getSensorCount(ipAddress, credentials, false);
    }
    
    /**
     * Reads one scalar count OID; a SnmpProtocolException is logged and, like a null value, yields
     * 0. A device that fails the count query is therefore treated as having no sensors of that
     * kind.
     */
    public synchronized int getSensorCount(String ipAddress, Credentials credentials, boolean isTemperature) {
        ThreadLogger log = ThreadLogger.getLogger(this.getClass());
        if(log.isDebugEnabled()) log.debug("getSensorCount: ipaddr=" + ipAddress);
        
        OID oid = null;
        if (isTemperature) {
        	oid = tempSensorCountOid;
        } else {
        	oid = humiditySensorCountOid;
        }
        
        Variable variable = null;
        try {
        	if (log.isDebugEnabled())
        		log.debug("getSensorCount: oid " + oid.toString());
            // Failure here leaves variable null, which the check below turns into a count of 0.
            variable = m_snmpUtils.getOidValue(ipAddress, credentials, oid, sensorCountOidSubIdentifierCount);
            if (log.isDebugEnabled() && variable != null) { log.debug("getSensorCount: variable: " + variable.toInt() + " for oid " + oid.toString()); }
            
        } catch (SnmpProtocolException e) {
            log.error("SnmpProtocolException caught while retrieving sensor count, reason: " + e.getMessage());
        }

        if (variable == null) {
            return 0;
        }
        return variable.toInt();
    }
  
    /**
     * Returns an empty list when both counts are zero or an SNMP error or timeout occurs, and null
     * when the address cannot be resolved. On a send failure or interruption, the probes collected
     * so far are returned. Each GETNEXT round reads one table row, so a full walk sends about one
     * request per sensor.
     */
    public synchronized List<EnvironmentalProbe> getSensorInfo(int pduId, String ipAddress, Credentials credentials) {
        final ThreadLogger log = ThreadLogger.getLogger(this.getClass());
        long startMillis = System.currentTimeMillis();
        
        // Lock object local to this call, shared only with the listener below, so waits and
        // notifies from different calls cannot mix.
        final Object syncObj = new Object();
        m_sensors = new ArrayList<EnvironmentalProbe>();
        m_errorMessage = null;
        m_responseReceived = false;
        // Decided per device before any table request, because it controls both how the listener
        // turns indices into ordinals and how the loop turns ordinals back into OID suffixes.
        m_oneBasedIndexing = SnmpCollectionUtils.isOneBasedIndexingSupported(ipAddress, credentials, pduId);
        
        // ResponseListener for received packed for Get() and GetNext() calls from SNMP thread pools
        ResponseListener listener = new ResponseListener() {
            // Runs on an SNMP library thread. Because the whole parse happens while holding
            // syncObj, the caller either sees m_responseReceived already true or is woken only
            // after the probe has been added.
            public void onResponse(ResponseEvent event) {
            	synchronized (syncObj) {
                final ThreadLogger log = ThreadLogger.getLogger(SnmpSensorCollector.class);
                m_responseReceived = true;
                
                // Retrieve peer address. Failed requests will have a null peer address
                String ipAddress = null;
                if (event.getPeerAddress() != null)
                    ipAddress = event.getPeerAddress().toString();
                
 
                String label = null;
                int sensorIndex = 0;
                // These locals are per response; a probe is built only when the third usable
                // binding of the same reply is reached, using the index and label from the first
                // two.
                double temperature = 0.0f;
                double humidity = 0.0;
                
                // Cast the response to a PDU. This may be a GetResponse PDU, or it may be a
                // REPORT PDU if there was an SNMPv3 issue.
                PDU responsePDU = event.getResponse();

                // A null response with no attached error is reported as a timeout.
                if (responsePDU == null) {
                    if (event.getError() == null) {
                        log.error("onResponse: response PDU is null but no error associated with ResponseEvent, mapping error to SNMP_ERROR_TIMEOUT");
                        m_errorMessage = "SNMP_ERROR_TIMEOUT";
                    } else {
                        // Likely an SNMPv3 issue. Store the error.
                        log.error("onResponse: ResponseEvent has an associated error, text: " + event.getError().getMessage(), event.getError());
                        // The exception's message becomes the error, which ends collection in the
                        // caller.
                        m_errorMessage = event.getError().getMessage();
                    }
                } else if (responsePDU.getErrorStatus() != PDU.noError) {
                    // An SNMPv1 or SNMPv2c issue. Store the error.
                    m_errorMessage = SnmpErrorUtils.getPduErrorMessage(responsePDU.getErrorStatus());
                } else if (responsePDU.getType() == PDU.REPORT) {
                    if (log.isDebugEnabled()) log.debug("onResponse: Received PDU REPORT: " + responsePDU);
                    // A REPORT PDU takes this branch only when its error status is noError, since
                    // non-zero statuses are handled by the branch above.
                    m_errorMessage = SnmpErrorUtils.getSnmpv3ReportErrorMessage(responsePDU);
                } else {
                    // SUCCESS! Everything is good, parse the response.
                    if (log.isDebugEnabled()) log.debug("onResponse: for IP: " + ipAddress + " Received PDU RESPONSE: " + responsePDU);
                    
                    // Counts usable bindings in order: 1 is the index, 2 the label, 3 the value;
                    // skipped bindings do not advance it.
                    int columnTracker = 0;
                    for (VariableBinding vb : responsePDU.toArray()) {
                        Variable variable = vb.getVariable();
                        // Exception bindings, such as end of MIB view, are logged and skipped
                        // without touching the counter.
                        if (vb.isException() || variable == null || variable.isException()) {
                            int syntax = vb.getSyntax();
                            String syntaxStr = SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(syntax);
                            log.warn("onResponse: exception for index oid " + vb.getOid() + ", reason: " + syntaxStr);
                            continue;
                        }
                        
                        final OID oid = vb.getOid();
                        if(log.isDebugEnabled()) log.debug("onResponse: for IP: " + ipAddress + " Getting an oid to read " + oid.toString());
	                    // do we have the leftmost 11 items in the oid match the temp table, then get the temp else is the humidity, then get the humidity
	                    if (vb.getOid().leftMostCompare(sensorEntrySubIdentifierCount, tempSensorTableOid) == 0 ||
	                    		vb.getOid().leftMostCompare(sensorEntrySubIdentifierCount, humiditySensorTableOid) == 0) {
	                    	// Decided per binding, so the value column's table, not the request
	                    	// that was sent, determines which meter is built.
	                    	final boolean isTemperature = oid.leftMostCompare(sensorEntrySubIdentifierCount, tempSensorTableOid) == 0;
	                    	if (log.isDebugEnabled()) log.debug("onResponse: for IP: " + ipAddress + " Is Temperature? " + isTemperature);
	                    	
	                    	if(log.isDebugEnabled()) log.debug("onResponse: for IP: " + ipAddress + " Getting a variable to read " + variable.toString());
	                    	
	                    	if ((variable.toString() != null) && variable.toString().length() > 0) {
	                            switch (++columnTracker) {
                                case 1:
	                        	// Example: with zero-based indexing a raw index of 0 becomes
	                        	// ordinal 1; with one-based indexing the raw value is used as is.
	                        	sensorIndex = vb.getVariable().toInt();
                                        if (! m_oneBasedIndexing)
                                            sensorIndex++; // Adjusting the index because the index starts from 0 instead of 1
	                        	break;
                                	case 2:
                                        label = vb.getVariable().toString();
                                        break;
                                	case 3:
                                        if (isTemperature) {
		                        		int centitemp = vb.getVariable().toInt();
		                        		// The raw value is in tenths of a degree, e.g. 235 becomes
		                        		// 23.5.
		                        		temperature = (float) centitemp / 10.0f;
		                        		if (log.isDebugEnabled()) log.debug("onResponse: Temperature =  " + temperature);
                                        } else {
                                        	// humidity has no decimal digits
                                        	humidity = vb.getVariable().toLong();
                                        }
                                        // we are on the sensor value hit the commit and add
                                            EnvironmentalProbe probe = new EnvironmentalProbe();
                                            // Label and name both come from the label column; the
                                            // ordinal is the adjusted index from the first
                                            // binding.
                                            probe.setLabel(label);
                                            probe.setName(label);
                                            probe.setOrdinal(sensorIndex);
                                            probe.setMeters(new EnvironmentalProbeMeters());
                                            if (isTemperature) {
                                            	TemperatureMeter tm = new TemperatureMeter();
                                    			// Compared as doubles, so only an exact -1.0 counts
                                    			// as unavailable.
                                    			if (temperature != NUMERIC_READING_UNAVAILABLE) {
                                    				tm.setAvailable(true);
                                    			}
                                            	// One decimal digit matches the tenths scaling of
                                            	// the raw temperature.
                                            	tm.setDecimalDigits(1);
                                            	ReadingValue rValue = new ReadingValue();
                                            	rValue.setValue(temperature);
                                            	tm.addReadingValues(rValue);
                                            	probe.getMeters().setTemperatureMeter(tm);
                                            	
                                            } else {
                                    			HumidityMeter hm = new HumidityMeter();
                                    			if (humidity != NUMERIC_READING_UNAVAILABLE) {
                                    				hm.setAvailable(true);
                                    			}
                                        	// Humidity is stored as a whole number, so no decimal
                                        	// digits are declared.
                                        	hm.setDecimalDigits(0);
                                        	ReadingValue rValue = new ReadingValue();
                                        	rValue.setValue(humidity);
                                        	hm.addReadingValues(rValue);
                                        	probe.getMeters().setHumidityMeter(hm);
                                            }
                                            // add the probe
                                            if(log.isDebugEnabled()) log.debug("Adding probe with ordinal: " + probe.getOrdinal() + " label: " + probe.getLabel());
                                                // The caller compares the size of this list with the
                                                // device's counts to decide whether to continue.
                                                m_sensors.add(probe);                        	
                                break;
                                default:
                                        break;
                            }
	                        } else {
	                            // A binding whose string form is empty is skipped and does not
	                            // advance the column counter.
	                            log.warn("onResponse: for IP: " + ipAddress + " varbind could not be converted into a string, skipping.");
	                            continue;
	                        }
	                    }
                   
                    } // If building sensor PDU ends
                }

                // We must always wake up the calling thread, for both success and failure cases.
                synchronized (syncObj) {
                    // Wakes the caller on success and on every error path, so it does not wait out
                    // the full timeout.
                    syncObj.notifyAll();
                }
            	} // the waiting thread sees the response only once it is fully read
            }
        }; // The listener ends
        
        // Counts are read before any table request; their sum decides when the walk is complete
        // and where the temperature table ends.
        int numTempSensors = getTemperatureSensorCount(ipAddress, credentials);
        int numHumiditySensors = getHumiditySensorCount(ipAddress, credentials);
        int numSensors = numTempSensors + numHumiditySensors;

        if (log.isDebugEnabled()) { log.debug("getSensorInfo: ipaddr=" + ipAddress + ", numTempSensors=" + numTempSensors + ", numHumiditySensors=" + numHumiditySensors); }
        // Returns the fresh empty list, so a device with no sensors gives an empty result rather
        // than null.
        if (numSensors == 0) {
            log.info("getSensorInfo: pdu " + ipAddress + " does not have any sensors to collect, skipping...");
            return m_sensors;
        }

        // Attempt to translate the IP address.
        try {
            // The resolved address is discarded; the lookup only rejects names that cannot be
            // resolved, and that case returns null instead of an empty list.
            InetAddress.getByName(ipAddress).getHostAddress();
        } catch (UnknownHostException e) {
            log.error("Invalid IP address for SNMP query: " + e.getMessage());
            return null;
        }

        // Create a PDU.
        Target target = SnmpUtils.credentialsToTarget(m_snmpSession, credentials, ipAddress);
        // Set PDU timeout - common to SNMP v1, v2c and v3
        SnmpUtils.setTargetTimeoutAndRetries(target, SnmpApiConstants.RequestType.SNMP_READ);

        // The first request names the bare column OIDs, so GETNEXT returns the first row of each
        // temperature column, or of each humidity column when there are no temperature sensors.
        PDU pdu = DefaultPDUFactory.createPDU(target, PDU.GETNEXT);
        pdu.add(new VariableBinding(new OID(numTempSensors > 0 ? tempSensorIndexOidStr : humiditySensorIndexOidStr)));
        pdu.add(new VariableBinding(new OID(numTempSensors > 0 ? tempSensorLabelOidStr : humiditySensorLabelOidStr)));
        pdu.add(new VariableBinding(new OID(numTempSensors > 0 ? tempSensorValueOidStr : humiditySensorValueOidStr)));
        boolean done = false;
        // With no temperature sensors, the first request already targets the humidity columns, so
        // temperature is done and no bare-column humidity request is needed later.
        boolean temperatureCollectionDone = numTempSensors == 0;
        boolean firstHumidityCollection = numTempSensors > 0;
        // Raw OID suffix of the last collected row, recomputed after each round that added a
        // probe.
        int sensorIndex = 0;
        // Probe count after the previous round, used to detect a round that collected nothing.
        int lastSensorCount = 0;

        while (!done) {
            try {
                // Cleared before each send so that a flag left from the previous round cannot hide
                // a timeout.
                m_responseReceived = false;
                if (log.isDebugEnabled()) log.debug("getSensorInfo: sending GETNEXT request pdu: " + pdu);
                // Asynchronous send; the reply arrives in the listener on another thread.
                m_snmpSession.send(pdu, target, null, listener);

                // sleep until:
                //  1. a response is received on a separate thread, or
                //  2. we timeout
                if (log.isDebugEnabled()) log.debug("getSensorInfo: back from sending PDU request, sleeping for max of " + target.getTimeout() * (target.getRetries() + 1) + "ms to allow time for target to respond...");
                synchronized (syncObj) {
                    if (!m_responseReceived) {
                        // Waits for the target's full retry budget, e.g. a 1000 ms timeout with 2
                        // retries gives 3000 ms.
                        syncObj.wait(target.getTimeout() * (target.getRetries() + 1) );
                    }
                }
                    
                // Cancel all future responses to the request. A response may have been received
                // before the watchdog time-out, but the call to cancel should be harmless.
                m_snmpSession.cancel(pdu, listener);
                
                // If we timed out and there was no response (m_responseReceived is false),
                // then flag this as a timeout.
                if (!m_responseReceived) m_errorMessage = "SNMP_ERROR_TIMEOUT";
                
                // If listener set an error message indicating failure (e.g. SNMPv3 error), return
                // immediately.
                if (m_errorMessage != null) {
                    // Any error discards the probes collected in earlier rounds, so callers get an
                    // empty list instead of a partial one.
                    m_sensors = new ArrayList<EnvironmentalProbe>();
                    done = true;
                    continue;
                }
                
                if (log.isDebugEnabled()) log.debug("getSensorInfo: m_sensors size=" + m_sensors.size() + ", numSensors=" + numSensors);
                // Collection continues while fewer probes than the reported temperature plus
                // humidity count have been gathered.
                if (m_sensors.size() < numSensors) {
                    // A round that adds nothing ends the walk, so a device reporting more sensors
                    // than its tables contain stops instead of looping.
                    if (m_sensors.size() > lastSensorCount) {
                        lastSensorCount = m_sensors.size();
                        // we have collected at least one of the sensors since last collection, continue collecting
                        sensorIndex = m_sensors.get(m_sensors.size() - 1).getOrdinal();
                        if (!m_oneBasedIndexing)
                            sensorIndex--; // back to the raw index used in the OID suffix
                        pdu = DefaultPDUFactory.createPDU( target, PDU.GETNEXT );
                        // we need to continue collecting temperature sensors first, then humidity sensors
                        if (lastSensorCount == numTempSensors) {
                        	temperatureCollectionDone = true;
                        	firstHumidityCollection = true;
                        }
                        
                        if (log.isDebugEnabled()) log.debug("getSensorInfo: last collected sensorIndex=" + sensorIndex + " (temperatureCollectionDone=" + temperatureCollectionDone + ", firstHumidityCollection=" + firstHumidityCollection + ")");
                        if (!temperatureCollectionDone) {
	                        pdu.add( new VariableBinding( new OID( tempSensorIndexOidStr + "." + sensorIndex ) ) );
	                        pdu.add( new VariableBinding( new OID( tempSensorLabelOidStr + "." + sensorIndex ) ) );
	                        pdu.add( new VariableBinding( new OID( tempSensorValueOidStr + "." + sensorIndex ) ) );
	                        if (log.isDebugEnabled()) log.debug("getSensorInfo: collecting next temperature sensor, tempSensorIndexOidStr=" + tempSensorIndexOidStr);
                        } else if (firstHumidityCollection) {
	                        // Bare column OIDs make GETNEXT return the first humidity row,
	                        // whatever its index.
	                        pdu.add( new VariableBinding( new OID( humiditySensorIndexOidStr ) ) );
	                        pdu.add( new VariableBinding( new OID( humiditySensorLabelOidStr ) ) );
	                        pdu.add( new VariableBinding( new OID( humiditySensorValueOidStr ) ) );
	                        firstHumidityCollection = false;
	                        if (log.isDebugEnabled()) log.debug("getSensorInfo: collecting next humidity sensor, humiditySensorIndexOidStr=" + humiditySensorIndexOidStr);
                        } else {
	                        // Here sensorIndex comes from the last humidity probe, so the walk
	                        // resumes within the humidity table.
	                        pdu.add( new VariableBinding( new OID( humiditySensorIndexOidStr + "." + sensorIndex ) ) );
	                        pdu.add( new VariableBinding( new OID( humiditySensorLabelOidStr + "." + sensorIndex ) ) );
	                        pdu.add( new VariableBinding( new OID( humiditySensorValueOidStr + "." + sensorIndex ) ) );
	                        if (log.isDebugEnabled()) log.debug("getSensorInfo: collecting next humidity sensor, humiditySensorIndexOidStr=" + humiditySensorIndexOidStr);
                        }
                    } else {
                        // no more sensors added to list, break
                        if(log.isDebugEnabled()) log.debug("getSensorInfo: sensor list did not grow...looks like we're done...");
                        // The table ended or the reply held no usable row before the counts were
                        // reached; the probes collected so far are returned.
                        done = true;
                    }
                } else {
                	if(log.isDebugEnabled()) log.debug("getSensorInfo: completed collection for all " + numSensors + " sensors.");
                	done = true;
                }
            } catch (IOException e) {
            	log.error("Failed to send PDU, reason: " + e.getLocalizedMessage());
                // Send failure ends the loop; unlike listener errors, the probes already in
                // m_sensors are kept.
                m_errorMessage = e.getLocalizedMessage();
                done = true;
            } catch (InterruptedException e) {
            	log.info("Interrupted while waiting for response: ", e);
                // An interrupted wait ends the loop in the same way, keeping what was already
                // collected.
                m_errorMessage = e.getLocalizedMessage();
                done = true;
            }
        }
        
        // Success is judged only by m_errorMessage, so a walk that stopped early without an error
        // still logs as finished.
        if (m_errorMessage == null) {
            if(log.isDebugEnabled()) log.debug("getSensorInfo: Finished SNMP collection of " + m_sensors.size() + " sensors from " + 
    				   ipAddress + " in " + (System.currentTimeMillis() - startMillis) + "ms");
        } else {
        	log.info("Failed to perform SNMP sensor collection from " + ipAddress + ", reason: " + m_errorMessage);
        }
        
        return m_sensors;
    }

}

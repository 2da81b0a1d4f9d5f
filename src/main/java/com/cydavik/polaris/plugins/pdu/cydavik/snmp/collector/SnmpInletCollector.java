/*
 * Collects per-inlet readings from a power distribution unit over SNMP, one inlet at a time, and
 * returns them as a list of Inlet descriptors, or null when nothing usable was gathered.
 * getInletInfo first reads the inlet count with a single GET, then sends one asynchronous GET per
 * inlet row and blocks on a private lock until the anonymous ResponseListener has parsed the reply
 * into an Inlet and a matching pole count. After each reply it asks SnmpInletPoleCollector for
 * that inlet's poles and builds the request for the next row index. The caller thread and the
 * listener communicate only through the m_ fields and the shared lock object, so a collection must
 * finish before another starts on the same instance.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.pdudescriptor.ActivePowerMeter;
import com.cydavik.polaris.data.pdudescriptor.ApparentPowerMeter;
import com.cydavik.polaris.data.pdudescriptor.Inlet;
import com.cydavik.polaris.data.pdudescriptor.InletMeters;
import com.cydavik.polaris.data.pdudescriptor.InletPole;
import com.cydavik.polaris.data.pdudescriptor.InletPoles;
import com.cydavik.polaris.data.pdudescriptor.PowerFactorMeter;
import com.cydavik.polaris.data.pdudescriptor.ReadingValue;
import com.cydavik.polaris.data.pdudescriptor.WattHoursMeter;
import com.cydavik.polaris.data.pdudescriptor.types.InletType;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpApiConstants;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpErrorUtils;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.pdu.cydavik.Activator;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpInletCollectorData;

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
 * Holds per-call state in instance fields that the SNMP callback thread writes and the calling
 * thread reads; both public entry points are synchronized on the instance, so one collection runs
 * at a time per collector.
 */
public class SnmpInletCollector {

    // inlet OIDs for snmp direct collection
    private static final String inletCountOidStr = "1.3.6.1.4.1.13742.4.1.20.1.0";
    /**
     * Number of leading sub-identifiers in inletCountOidStr, passed to SnmpUtils.getOidValue
     * together with the OID.
     */
    private static final int inletCountOidSubIdentifierCount = 12;
    /**
     * Parsed once from inletCountOidStr and reused by every getInletCount call.
     */
    private static OID inletCountOid = new OID(inletCountOidStr);

    /**
     * Table-entry prefix; each column OID below is this prefix plus a column number, and each
     * request adds a trailing row index, giving prefix.column.index.
     */
    private static final String inletEntryOidStr = "1.3.6.1.4.1.13742.4.1.20.2.1";
    private static final String inletPoleCountOidStr = inletEntryOidStr + ".3";
    private static final String inletCurrentRatingOidStr = inletEntryOidStr + ".4";
    private static final String inletCurrentOidStr = inletEntryOidStr + ".7";
    private static final String inletVoltageOidStr = inletEntryOidStr + ".8";
    private static final String inletActivePowerOidStr = inletEntryOidStr + ".9";
    private static final String inletApparentPowerOidStr = inletEntryOidStr + ".10";
    private static final String inletPowerFactorOidStr = inletEntryOidStr + ".11";
    private static final String inletActiveEnergyOidStr = inletEntryOidStr + ".12";
    private static final String inletCurrentUnbalanceOidStr = inletEntryOidStr + ".15";
    private static final String inletCurrentUnbalanceUpperCriticalOidStr = inletEntryOidStr + ".28";
    private static final String inletCurrentUnbalanceUpperWarningOidStr = inletEntryOidStr + ".29";
    
    /**
     * Length of inletEntryOidStr in sub-identifiers, used by leftMostCompare to decide whether a
     * returned varbind belongs to this table regardless of its column and row.
     */
    private static final int inletEntrySubIdentifierCount = 12;
    private static final OID inletEntryOid = new OID(inletEntryOidStr);
    
    /**
     * Non-null marks the current collection as failed; set by the listener, by a wait timeout, or
     * by an I/O or interrupt failure, and checked after every reply to stop the loop.
     */
    private String m_errorMessage = null;
    /**
     * Cleared before each send and set by the listener under syncObj, so the sender can tell a
     * real reply from a wait that ran out.
     */
    private boolean m_responseReceived = false;
    /**
     * Caller's log prefix, captured so the listener, which runs on an SNMP thread, can push the
     * same prefix and its messages line up with the request.
     */
    private String m_logPrefix = null;
    private SnmpInletCollectorData m_returnedData = null;
    /**
     * Kept index-aligned with m_returnedData's inlet list: entry i is the pole count read for
     * inlet i and is handed to the pole collector for that inlet.
     */
    private List<Integer> m_inletPoleCounts = null;
    private int m_pduId = 0;
    /**
     * Row index taken from the trailing sub-identifier of each varbind in the last reply; the last
     * one seen becomes the new inlet's ordinal and label.
     */
    private int m_currentIndex = 0;
    private String m_ipAddress = null;
    private Credentials m_credentials = null;

    private Snmp m_snmpSession = null;
    private SnmpUtils m_snmpUtils = null;

    /**
     * Shares the session owned by the plugin's session manager rather than opening one, and wraps
     * it in an SnmpUtils helper for the synchronous count query.
     */
    public SnmpInletCollector() throws IllegalStateException {
        m_snmpSession = Activator.getInstance().getSnmpSessionManager().getSnmpSession();
        m_snmpUtils = new SnmpUtils(m_snmpSession);
    }


    /**
     * Returns the device's inlet count from a single synchronous GET, or -1 when getOidValue
     * yields no value; protocol failures propagate as SnmpProtocolException.
     */
    private synchronized  int getInletCount(String ipAddress, Credentials credentials) throws SnmpProtocolException {
        ThreadLogger log = ThreadLogger.getLogger(this.getClass());
        if (log.isDebugEnabled())
            log.debug ("getDataLoggingConfiguration: ipaddr=" + ipAddress);
        // The value is converted with toInt, so a count is expected as an integer variable.
        Variable var = m_snmpUtils.getOidValue(ipAddress, credentials, inletCountOid, inletCountOidSubIdentifierCount);
        if (var == null)
            return -1;
        else
            return var.toInt();
    }

    /**
     * Returns the collected inlets, or null when the address cannot be resolved, the inlet count
     * cannot be read, or the final list is empty, which includes any run that ended with an error
     * because the list is then cleared.
     */
    public synchronized SnmpInletCollectorData getInletInfo(final int pduId, String ipAddress, Credentials credentials) {
        long start = System.currentTimeMillis();
        final ThreadLogger log = ThreadLogger.getLogger(this.getClass());
        // Local lock shared only with this call's listener; wait and notifyAll on it hand each
        // reply from the SNMP thread back to this thread.
        final Object syncObj = new Object();
        m_pduId = pduId;
        // Fresh result and pole-count lists on every call, so nothing from a previous collection
        // on this instance leaks into this one.
        m_returnedData = new SnmpInletCollectorData();
        m_returnedData.setInlets(new ArrayList<Inlet>());
        m_inletPoleCounts = new ArrayList<Integer>();
        m_errorMessage = null;
        m_responseReceived = false;
        m_ipAddress = ipAddress;
        m_credentials = credentials;
        m_logPrefix = ThreadLogger.getPrefix();
        // Decides whether row indices start at 1 or 0; this only sets the first index requested,
        // and later rows are reached by incrementing it.
        boolean oneBased = SnmpCollectionUtils.isOneBasedIndexingSupported(ipAddress, credentials, pduId);
        int numInlets = -1;
        try {
        numInlets = getInletCount(ipAddress, credentials);
        }
        catch (SnmpProtocolException spe) {
            log.info("Unable to determine inlet count, reason: " + spe.getMessage());
            return null;
        }
        // Converts the -1 returned by getInletCount into a null result, the same outcome as a
        // thrown protocol error.
        if (numInlets == -1) {
            log.info("Unable to determine inlet count.");
            return null;
        }
        if (log.isDebugEnabled())
            log.debug("getInletInfo: ipaddr=" + ipAddress + ", numInlets=" + numInlets);
        // Turns one GET reply into one Inlet plus its pole count, or into an error message; it
        // never throws back into the SNMP thread for the parsing paths shown, and always pops the
        // log prefix in finally.
        ResponseListener responseListener = new ResponseListener() {
            @Override
            public void onResponse(ResponseEvent responseEvent) {
           	synchronized (syncObj) {
                // Pushes the captured prefix onto this SNMP thread's logger stack; the matching
                // pop is in the finally block at the end of the listener.
                ThreadLogger.pushPrefix(m_logPrefix);
                ThreadLogger log = ThreadLogger.getLogger(SnmpInletCollector.class);
                // Set first and under syncObj, so even an error reply counts as received and the
                // sender does not overwrite its message with a timeout.
                m_responseReceived = true;
                // initialize variables to some meaningless number
                int inletPoleCount  = 0;
                float currentRating = 0;
                float current = 0;
                float voltage = 0;
                int activePower = 0;
                int apparentPower = 0;
                float powerFactor = 0;
                float activeEnergy = 0;
                // Every reading starts at zero, not at the -1 sentinel, so a column absent from
                // the reply still yields a meter with value 0 below.
                String currentUnbalance = null;
                int currentUpperWarning = 0;
                int currentUpperCritical = 0;
                int currentLowerWarning = 0;
                int currentLowerCritical = 0;
                int voltageUpperWarning = 0;
                int voltageUpperCritical = 0;
                int voltageLowerWarning = 0;
                int voltageLowerCritical = 0;
                int currentUnbalanceUpperCritical = 0;
                int currentUnbalanceUpperWarning = 0;
                try {
                // A null response means the request produced no reply; the event's error, if any,
                // supplies the message, otherwise it is reported as a timeout.
                PDU responsePDU = responseEvent.getResponse();
                if (responsePDU == null) {
                    if (responseEvent.getError() == null) {
                        log.error("SnmpInletCollector->onResponse: response PDU is null but no error associated with ResponseEvent, mapping error to SNMP_ERROR_TIMEOUT");
                        m_errorMessage = "SNMP_ERROR_TIMEOUT";
                    }
                    else {
                        log.error("SnmpInletCollector->onResponse: ResponseEvent has an associated error, text: " + responseEvent.getError().getMessage(), responseEvent.getError());
                        m_errorMessage = responseEvent.getError().getMessage();
                    }
                }
                else {
                    // An agent error status wins over everything else; nothing from the reply is
                    // parsed and no inlet is added.
                    if (responsePDU.getErrorStatus() != PDU.noError)
                        m_errorMessage = SnmpErrorUtils.getPduErrorMessage(responsePDU.getErrorStatus());
                    else if (responsePDU.getType() == PDU.REPORT) {
                        if (log.isTraceEnabled())
                            log.trace("SnmpInletCollector->onResponse: Received PDU REPORT: " + responsePDU);
                        m_errorMessage = SnmpErrorUtils.getSnmpv3ReportErrorMessage(responsePDU);
                        
                    }
                    else {
                        if (log.isDebugEnabled())
                            log.debug("SnmpInletCollector->onResponse: Received PDU RESPONSE: " + responsePDU);
                        // Each varbind is one column of the same row; the loop fills the local
                        // readings and the Inlet is built only after all varbinds are seen.
                        for (VariableBinding vb : responsePDU.toArray()) 
                        {
                            // The OID is cloned because removeLast below strips sub-identifiers
                            // and the original varbind OID is still needed for logging.
                            OID oid = (OID) vb.getOid().clone();
                            log.debug(oid);
                            {
                                // Only varbinds under the inlet entry table are parsed; anything
                                // else is just logged.
                                if (vb.getOid().leftMostCompare(inletEntrySubIdentifierCount, inletEntryOid) == 0) {
                                    // The trailing sub-identifier is the row index, so with a
                                    // request for index 2 this becomes 2; the next removeLast then
                                    // yields the column.
                                    m_currentIndex = oid.removeLast();
                                    Variable variable = vb.getVariable();
                                    if (variable != null) {
                                        int mAmpsRating = 0;
                                        int mAmps = 0;
                                        int milliVolts = 0;
                                        // After stripping the row, the new last sub-identifier is
                                        // the column number used by the switch, for example 7 for
                                        // prefix.7.2.
                                        int column = oid.removeLast();
                                        if (log.isDebugEnabled())
                                            log.debug("SnmpInletCollector->onResponse: managing " + vb.getOid() + ", column id:" + column + " current index "+m_currentIndex+" value: " + variable.toString() );;
                                        // Only a no-such-object exception sets the error message,
                                        // which later makes the loop discard every inlet gathered
                                        // and stop; other exception types only lead to a sentinel
                                        // value in the switch.
                                        if ((vb.isException() || variable.isException()) 
                                                && SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax()).equalsIgnoreCase("SNMP_ERROR_NO_SUCH_OBJECT")) {
                                            log.warn("SnmpInletCollector->onResponse: exception for oid " + vb.getOid() + ", reason: " + (SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax())));
                                            m_errorMessage = SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax());
                                        }
                                        
                                        // Each case either converts the raw integer into the unit
                                        // its Inlet field expects or stores the -1 sentinel (or
                                        // "N/A") when the varbind carries an exception; columns
                                        // without a case are ignored.
                                        switch (column) {
                                        case 3:
                                            if (vb.isException() || variable.isException()) {
                                                log.warn("SnmpInletCollector->onResponse: exception for oid " + vb.getOid() + ", reason: " + (SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax())));
                                                // -1 marks the pole count as unreadable; it is still
                                                // stored in m_inletPoleCounts and passed to the pole
                                                // collector unchanged.
                                                inletPoleCount = -1;
                                            }
                                            else {
                                                inletPoleCount = variable.toInt();
                                            }
                                            break;
                                        case 4:
                                            if (vb.isException() || variable.isException()) {
                                                log.warn("SnmpInletCollector->onResponse: exception for oid " + vb.getOid() + ", reason: " + (SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax())));
                                                currentRating = -1;
                                            }
                                            else {
                                                mAmpsRating = variable.toInt();
                                                // Raw value is in milliamps: 16000 becomes 16.0 A
                                                // and 15500 becomes 15.5 A.
                                                currentRating = mAmpsRating / (float) 1000.0;
                                                if (log.isDebugEnabled())
                                                    log.debug("SnmpInletCollector->onResponse: current rating="+currentRating+"A");
                                            }
                                            break;
                                        case 7:
                                            if (vb.isException() || variable.isException()) {
                                                log.warn("SnmpInletCollector->onResponse: exception for oid " + vb.getOid() + ", reason: " + (SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax())));
                                                current = -1;
                                            }
                                            else {
                                                mAmps = variable.toInt();
                                                // Same milli-unit scaling as the rating: 4250
                                                // becomes 4.25 A.
                                                current = mAmps / (float) 1000.0;
                                            }
                                            break;
                                        case 8: // voltage
                                            if (vb.isException() || variable.isException()) {
                                                log.warn("SnmpInletCollector->onResponse: exception for oid " + vb.getOid() + ", reason: " + (SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax())));
                                                voltage = -1;
                                            }
                                            else {
                                                milliVolts = variable.toInt();
                                                // Millivolts to volts: 230000 becomes 230.0 V.
                                                voltage = milliVolts / (float) 1000.0;
                                            }
                                        break;
                                        case 9: // inlet active power
                                            if (vb.isException() || variable.isException()) {
                                                log.warn("SnmpInletCollector->onResponse: exception for oid " + vb.getOid() + ", reason: " + (SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax())));
                                                activePower = -1;
                                            }
                                            else {
                                                // Active power is stored as the raw integer without
                                                // scaling.
                                                activePower = variable.toInt();
                                            }
                                            break;
                                        case 10: // inlet apparent power
                                            if (vb.isException() || variable.isException()) {
                                                log.warn("SnmpInletCollector->onResponse: exception for oid " + vb.getOid() + ", reason: " + (SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax())));
                                                apparentPower = -1;
                                            }
                                            else {
                                                apparentPower = variable.toInt();
                                            }
                                            break;
                                        case 11: // inlet power factor - this has 2 decimal places
                                            if (vb.isException() || variable.isException()) {
                                                log.warn("SnmpInletCollector->onResponse: exception for oid " + vb.getOid() + ", reason: " + (SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax())));
                                                powerFactor = -1;
                                            }
                                            else {
                                                int power = variable.toInt();
                                                // Power factor arrives scaled by 100, so a raw 97
                                                // becomes 0.97.
                                                powerFactor = power / (float) 100.0;
                                            }
                                            break;
                                        
                                        case 12: // inlet active energy
                                            if (vb.isException() || variable.isException()) {
                                                log.warn("SnmpInletCollector->onResponse: exception for oid " + vb.getOid() + ", reason: " + (SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax())));
                                                activeEnergy = -1;
                                            }
                                            else {
                                                // Read with toLong so large energy totals are not
                                                // truncated to int before being held in the float.
                                                activeEnergy = variable.toLong();
                                            }
                                            break;
                                        case 15: // current unbalance
                                            if (vb.isException() || variable.isException()) {
                                                log.warn("SnmpInletCollector->onResponse: exception for oid " + vb.getOid() + ", reason: " + (SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax())));
                                                // A string sentinel rather than -1 because this
                                                // reading is kept as the variable's text.
                                                currentUnbalance = "N/A";
                                            }
                                            else {
                                                currentUnbalance = variable.toString();
                                            }
                                            break;
                                                
                                        default:
                                            break;
                                        }
                                    }
                                    else
                                        log.warn("SnmpInletCollector->onResponse: varbind has no value associated with it, skipping.");
                                }
                                else
                                    log.debug("bah");
                            }
                        }
                        if (log.isDebugEnabled())
                            log.debug("SnmpInletCollector->onResponse: creating new Inlet, inletIndex=" + m_currentIndex + ", id=" + m_currentIndex);
                        Inlet inlet = new Inlet();
                        log.debug("inletPoleCount = " + inletPoleCount );
                        log.debug("currentRating = " + currentRating);
                        log.debug("current = " + current);
                        log.debug("voltage = " + voltage);
                        log.debug("activePower = " + activePower);
                        log.debug("apparentPower = " + apparentPower);
                        log.debug("powerFactor = " + powerFactor);
                        log.debug("activeEnergy = " + activeEnergy);
                        log.debug("currentUnbalance = " + currentUnbalance);
                        log.debug("currentUpperWarning = " + currentUpperWarning);
                        log.debug("currentUpperCritical = " + currentUpperCritical);
                        log.debug("currentLowerWarning = " + currentLowerWarning);
                        log.debug("currentLowerCritical = " + currentLowerCritical);
                        log.debug("voltageUpperWarning = " + voltageUpperWarning);
                        log.debug("voltageUpperCritical = " + voltageUpperCritical);
                        log.debug("voltageLowerWarning = " + voltageLowerWarning);
                        log.debug("voltageLowerCritical = " + voltageLowerCritical);
                        log.debug("currentUnbalanceUpperCritical = " + currentUnbalanceUpperCritical);
                        log.debug("currentUnbalanceUpperWarning = " + currentUnbalanceUpperWarning);
                        
                        // Ordinal comes from the last varbind's row index, not from a count of
                        // inlets added; with one-based indexing the first inlet gets ordinal 1.
                        inlet.setOrdinal(m_currentIndex);
                        // Label is "I" plus the row index, for example "I1" or "I0" depending on
                        // the indexing base.
                        inlet.setLabel("I" + m_currentIndex);
                        inlet.setType(InletType.UNKNOWN); // TODO Need to map this
                        // Each reading below is attached only when it is not the -1 sentinel; a
                        // genuine reading equal to -1 after scaling would also be skipped.
                        if (currentRating != -1) {
                            if (log.isDebugEnabled())
                                log.debug("SnmpInletCollector->onResponse: current rating=" + currentRating + " Amps");
                            // The cast truncates toward zero, so a 15.5 A rating is stored as 15.
                            inlet.setMaxAmps((int)currentRating);
                        }
                        boolean readingsAvail = false;
                        InletMeters meters = new InletMeters();
                        // Current and voltage are checked and logged here but no meter is created
                        // for them.
                        if (current != -1) {
                            if (log.isTraceEnabled()) {
                                log.trace("SnmpInletCollector->onResponse: current=" + current + " Amps");
                            }
                        }
                        if (voltage != -1) {
                            if (log.isTraceEnabled()) {
                                log.trace("SnmpInletCollector->onResponse: voltage=" + voltage + " volts");
                            }
                        }
                        if (activePower != -1) {
                            if (log.isDebugEnabled()) {
                                log.debug("SnmpInletCollector->onResponse: Active Power=" + activePower);
                            }
                            // Active power meter carries one ReadingValue and is marked available
                            // with two decimal digits.
                            ActivePowerMeter apm = new ActivePowerMeter();
                            apm.setAvailable(true);
                            apm.setDecimalDigits(2);
                            ReadingValue rValue = new ReadingValue();
                            rValue.setValue(activePower);
                            apm.addReadingValues(rValue);
                            
                            meters.setActivePowerMeter(apm);
                            readingsAvail = true;
                        }
                        if (apparentPower != -1) {
                            if (log.isTraceEnabled()) {
                                log.trace("SnmpInletCollector->onResponse: apparentPower="+apparentPower);
                            }
                            ApparentPowerMeter apm = new ApparentPowerMeter();
                            meters.setApparentPowerMeter(apm);
                            ReadingValue rValue = new ReadingValue();
                            rValue.setValue(apparentPower);
                            apm.addReadingValues(rValue);
                            
                            apm.setAvailable(true);
                            apm.setDecimalDigits(2);
                            readingsAvail = true;
                        }
                        if (powerFactor != -1) {
                            if (log.isTraceEnabled()) {
                                log.trace("SnmpInletCollector->onResponse: power factor=" + powerFactor);
                            }
                            PowerFactorMeter pfm = new PowerFactorMeter();
                            ReadingValue rValue = new ReadingValue();
                            rValue.setValue(powerFactor);
                            pfm.addReadingValues(rValue);
                            
                            pfm.setAvailable(true);
                            pfm.setDecimalDigits(2);
                            
                            meters.setPowerFactorMeter(pfm);
                            readingsAvail = true;
                        }
                        // Energy is the only meter configured with zero decimal digits.
                        if (activeEnergy != -1) {
                            if (log.isTraceEnabled()) {
                                log.trace("SnmpInletCollector->onResponse: watt hours=" + activeEnergy);
                            }
                            WattHoursMeter whMeter = new WattHoursMeter();
                            ReadingValue rValue = new ReadingValue();
                            rValue.setValue(activeEnergy);
                            whMeter.addReadingValues(rValue);
                            
                            whMeter.setDecimalDigits(0);
                            whMeter.setAvailable(true);
                            meters.setWattHoursMeter(whMeter);
                            readingsAvail = true;
                        }
                        
                        // Meters are attached only if at least one was created; otherwise the
                        // Inlet keeps whatever meters value it had from construction.
                        if (readingsAvail)
                            inlet.setMeters(meters);
                        
                        // The inlet and its pole count are appended together so both lists keep
                        // the same length and index alignment the sender relies on.
                        m_returnedData.getInlets().add(inlet);
                        m_inletPoleCounts.add(inletPoleCount);
                        if (log.isDebugEnabled()) {
                            log.debug("SnmpInletCollector->onResponse: inlet added to list, size= " + m_returnedData.getInlets().size() + ", inletId=" + inlet.getOrdinal());
                        }
                    }
                }
                // wake up the requesting thread waiting for this response
                synchronized(syncObj) {
                    // Runs only on the paths that reach it inside the try; an exception thrown
                    // during parsing skips this notify, leaving the sender to wake when its wait
                    // runs out.
                    syncObj.notifyAll();
                }
                }
                finally {
                    // Restores the SNMP thread's logger prefix stack whether parsing succeeded or
                    // threw.
                    ThreadLogger.popPrefix();
                }                
           	} // the waiting thread sees the response only once it is fully read
           }
        };
        InetAddress address;
        try {
            // Resolution failure ends the call with null before any request is built.
            address = InetAddress.getByName(ipAddress);
            address.getHostAddress();
        } catch (UnknownHostException e) {
            log.error("Invalid IP address for SNMP query: " + e.getMessage() );
            return null;
        }
        // Target address and security settings come from the supplied credentials; timeout and
        // retries are then set for a read request.
        Target target = SnmpUtils.credentialsToTarget(m_snmpSession, credentials, ipAddress);
        SnmpUtils.setTargetTimeoutAndRetries(target, SnmpApiConstants.RequestType.SNMP_READ);
        // One GET PDU holds every column for a single row, so each request and reply describes
        // exactly one inlet.
        PDU pdu = DefaultPDUFactory.createPDU(target, PDU.GET);
        int inletId = 0;
        if (oneBased) {
            if (log.isDebugEnabled()) log.debug ("getInletInfo: using one-based indexing...");
            inletId = 1;
        }
        else
            if (log.isDebugEnabled()) log.debug ("getInletInfo: using zero-based indexing...");
        
        // Eleven columns are requested per row; the order does not matter because the listener
        // dispatches on the column number in each returned OID.
        pdu.add(new VariableBinding(new OID(inletPoleCountOidStr + "." + inletId)));
        pdu.add(new VariableBinding(new OID(inletCurrentRatingOidStr + "." + inletId)));
        pdu.add(new VariableBinding(new OID(inletCurrentOidStr + "." + inletId)));
        pdu.add(new VariableBinding(new OID(inletVoltageOidStr + "." + inletId)));
        pdu.add(new VariableBinding(new OID(inletActivePowerOidStr + "." + inletId)));
        pdu.add(new VariableBinding(new OID(inletApparentPowerOidStr + "." + inletId)));
        pdu.add(new VariableBinding(new OID(inletPowerFactorOidStr + "." + inletId)));
        pdu.add(new VariableBinding(new OID(inletActiveEnergyOidStr + "." + inletId)));
        pdu.add(new VariableBinding(new OID(inletCurrentUnbalanceOidStr + "." + inletId)));
        pdu.add(new VariableBinding(new OID(inletCurrentUnbalanceUpperCriticalOidStr + "." + inletId)));
        pdu.add(new VariableBinding(new OID(inletCurrentUnbalanceUpperWarningOidStr + "." + inletId)));

        /* use single call, be synchronous and wait in between */
        boolean done = false;
        int lastInletsSize = 0;
        // Each iteration sends one row request, waits for its reply, fetches that inlet's poles
        // and either prepares the next row or stops. With two inlets and one-based indexing: row 1
        // gives size 1, 1 < 2 so row 2 is requested; row 2 gives size 2 and the loop ends.
        while (!done) {
            try {
                // Reset before every send so a flag left over from the previous row cannot make
                // this wait return early.
                m_responseReceived = false;
                if (log.isTraceEnabled())
                    log.trace("getInletInfo: sending GET request pdu: " + pdu);
                // Asynchronous send with a null handle; the reply arrives on the listener, so this
                // returns before any data is parsed.
                m_snmpSession.send(pdu, target, null, responseListener);
                if (log.isTraceEnabled())
                    log.trace("getInletInfo: back from sending PDU request, sleeping for max of " + (target.getTimeout() * (target.getRetries()+1)) + "ms to allow time for target to respond...");
                // The flag is checked under the same lock the listener holds while setting it, so
                // a reply that lands before wait is not missed. The wait covers the full retry
                // window, for example 3000 ms with 2 retries gives 9000 ms.
                synchronized(syncObj) {
                    if (!m_responseReceived)
                        syncObj.wait(target.getTimeout() * (target.getRetries()+1));
                }
                // No reply within the window is reported as a timeout, which ends the loop and
                // clears the results below.
                if (!m_responseReceived)
                    m_errorMessage = "SNMP_ERROR_TIMEOUT";
                // clean up request from internal table
                if (log.isDebugEnabled())
                    log.debug("getInletInfo: freeing memory associated with pdu request...");
                // Removes the pending request from the session so a late reply does not reach this
                // listener after the wait has given up.
                m_snmpSession.cancel(pdu, responseListener);
                // Any error from this or an earlier row discards all inlets collected so far, so
                // the call returns null.
                if (m_errorMessage != null) {
                    m_returnedData.setInlets(new ArrayList<Inlet>()); // clean up
                    done = true;
                }
                else {
                    if (log.isDebugEnabled())
                        log.debug("getInletInfo: back from sleep, m_returnedData.getInlets() size: " + m_returnedData.getInlets().size());
                    // The newest inlet is the last list entry because the listener appends exactly
                    // one per successful reply; its pole count sits at the same index in the
                    // parallel list.
                    Inlet inlet = m_returnedData.getInlets().get(m_returnedData.getInlets().size() - 1);
                    Integer inletPoleCount = m_inletPoleCounts.get(m_returnedData.getInlets().size() - 1);
                    SnmpInletPoleCollector sipc = new SnmpInletPoleCollector();
                    // Poles are fetched with a separate collector using the inlet's ordinal and
                    // the pole count read from the device, which may be -1.
                    List<InletPole> inletPoles = sipc.getInletPoleInfo(m_pduId, m_ipAddress, m_credentials, inlet.getOrdinal(), inletPoleCount);
                    // A null pole list leaves the inlet without a poles container rather than with
                    // an empty one.
                    if (inletPoles != null) {
                        InletPoles trueInletPoles = new InletPoles();
                        inlet.setPoles(trueInletPoles);
                        for (InletPole inletPole : inletPoles) {
                            inlet.getPoles().addPole(inletPole);
                        }
                    }
                    // Continue while fewer inlets than the device reported have been gathered.
                    if (m_returnedData.getInlets().size() < numInlets) {
                        // Guards against looping forever: if a reply added no inlet, the size
                        // matches lastInletsSize and collection stops instead of resending.
                        if (m_returnedData.getInlets().size() > lastInletsSize) {
                            lastInletsSize = m_returnedData.getInlets().size();
                            // A new PDU is built for the next row rather than reusing the old one,
                            // which was cancelled above.
                            pdu = DefaultPDUFactory.createPDU(target, PDU.GET);
                            // Rows are assumed to be numbered consecutively from the first index,
                            // so the next request is simply the previous index plus one.
                            ++inletId;
                            pdu.add(new VariableBinding(new OID(inletPoleCountOidStr + "." + inletId)));
                            pdu.add(new VariableBinding(new OID(inletCurrentRatingOidStr + "." + inletId)));
                            pdu.add(new VariableBinding(new OID(inletCurrentOidStr + "." + inletId)));
                            pdu.add(new VariableBinding(new OID(inletVoltageOidStr + "." + inletId)));
                            pdu.add(new VariableBinding(new OID(inletActivePowerOidStr + "." + inletId)));
                            pdu.add(new VariableBinding(new OID(inletApparentPowerOidStr + "." + inletId)));
                            pdu.add(new VariableBinding(new OID(inletPowerFactorOidStr + "." + inletId)));
                            pdu.add(new VariableBinding(new OID(inletActiveEnergyOidStr + "." + inletId)));
                            pdu.add(new VariableBinding(new OID(inletCurrentUnbalanceOidStr + "." + inletId)));
                            pdu.add(new VariableBinding(new OID(inletCurrentUnbalanceUpperCriticalOidStr + "." + inletId)));
                            pdu.add(new VariableBinding(new OID(inletCurrentUnbalanceUpperWarningOidStr + "." + inletId)));
                       }
                        else {
                            if (log.isDebugEnabled())
                                log.debug("getInletInfo: inlet list did not grow...looks like we're done...");
                            done = true;
                        }
                    }
                    else {
                        if (log.isDebugEnabled())
                            log.debug("getInletInfo: completed collection for all " + numInlets + " inlets.");
                        done = true;
                    }
                }
            } catch (IOException e) {
                // A send failure ends the loop and keeps its message as the collection error.
                log.error("Failed to send PDU, reason: " + e.getLocalizedMessage());
                m_errorMessage = e.getLocalizedMessage();
                done = true;
            } catch (InterruptedException e) {
                log.info("Interrupted while waiting for response: ", e);
                // An interrupt while waiting is treated as a failed collection; the thread's
                // interrupt status is not restored here.
                m_errorMessage = e.getLocalizedMessage();
                done = true;
            }

        }
        if (m_errorMessage == null) {
            if (log.isDebugEnabled())
                log.debug("getInletInfo: Finished SNMP collection of " + m_returnedData.getInlets().size() + " inlets from " + ipAddress + " in " + (System.currentTimeMillis() - start) + "ms");
        }
        else {
            log.info("Failed to perform SNMP inlet collection from " + ipAddress + ", reason: " + m_errorMessage);
        }
        
        // The list is never replaced with null in this method, so the null test is defensive; an
        // empty list, whether cleared on error or never filled, yields null.
        if ((m_returnedData.getInlets() != null) && !(m_returnedData.getInlets().size() == 0)) {
            return m_returnedData;
        }
        else
            return null;
    }

}

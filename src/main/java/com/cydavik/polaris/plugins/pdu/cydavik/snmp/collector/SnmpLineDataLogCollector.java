/*
 * Collects per-line current and voltage history from a PDU's SNMP data log for a range of data log
 * indices and returns one SnmpDataLogLineReading per row. getLineReadings checks its arguments and
 * splits a wrapped range into two recursive calls. It then picks the table OIDs from the firmware
 * revision and sends GETBULK requests in a loop, resuming each one from the last row parsed. An
 * anonymous ResponseListener parses each response into instance fields and wakes the waiting loop
 * through a per-call lock object. Because per-call progress lives in instance fields, the method
 * is synchronized and the fields are reset at the start of every collection.
 */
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
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpDataLogLineReading;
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
 * SNMP implementation for collecting datalog line current and voltage readings
 */
public class SnmpLineDataLogCollector {
    /**
     * Entry OID of the older data log line table; appending ".2" or ".3" gives the current and
     * voltage columns, and each row is addressed by a data log index followed by a line index.
     */
    private static final String dataLogInputLineEntryOidStr = "1.3.6.1.4.1.13742.4.1.14.2.1";
    private static final String dataLogInputLineCurrentOidStr = dataLogInputLineEntryOidStr + ".2";
    private static final String dataLogInputLineVoltageOidStr = dataLogInputLineEntryOidStr + ".3";

    /**
     * Entry OID of the newer table, used when the firmware revision is at or above the
     * PX_FW_1_3_18 constant; its columns are laid out as in the older table.
     */
    private static final String newDataLogInputLineEntryOidStr = "1.3.6.1.4.1.13742.4.1.14.1.1";
    private static final String newDataLogInputLineCurrentOidStr = newDataLogInputLineEntryOidStr + ".2";
    private static final String newDataLogInputLineVoltageOidStr = newDataLogInputLineEntryOidStr + ".3";

    /**
     * Both entry OID strings have exactly 12 sub-identifiers, so comparing the leftmost 12 of a
     * varbind OID against the chosen entry OID tells whether that varbind is still inside the
     * table.
     */
    private static final int dataLogInputLineEntrySubIdentifierCount = 12;

    /**
     * Column ids are left as the last sub-identifier once the line index and data log index are
     * removed from a varbind OID.
     */
    private static final int ID_CURRENT = 2;
    private static final int ID_VOLTAGE = 3;

    /**
     * Set by the listener or the send loop; any non-null value stops the loop, clears the readings
     * and makes getLineReadings throw SnmpProtocolException with this text.
     */
    private String m_errorMessage = null;
    /**
     * Written by the listener under syncObj and read by the send loop to decide whether to wait
     * and whether the request timed out.
     */
    private boolean m_responseReceived = false;
    /**
     * A copy of the caller's unit readings in which position (data log index minus
     * m_startDataLogIndex) gives the reading time for that row.
     */
    List<SnmpDataLogUnitReading> m_unitReadings = null;
    /**
     * Accumulates readings across all GETBULK requests of a single call; it is replaced with an
     * empty list when an error ends the collection.
     */
    List<SnmpDataLogLineReading> m_lineReadings = null;
    private int m_startDataLogIndex = 0;
    private int m_endDataLogIndex = 0;
    /**
     * Index of the row being parsed plus the index before it; together with m_currentLineIndex
     * they let the loop resume the next request and detect when the walk wraps or passes the end.
     */
    private int m_currentDataLogIndex = 0;
    private int m_lastDataLogIndex = 0;
    private int m_currentLineIndex = 0;
    /**
     * Entry OID chosen from the firmware revision; the listener uses it as the table prefix, so it
     * must be set before the first request is sent.
     */
    private OID m_dataLogInputLineEntryOid = null;

    private Snmp m_snmpSession = null;

    /**
     * Caps GETBULK max-repetitions; stays at 100 when the configured value cannot be read.
     */
    private static int s_maxRowsPerSnmpRequest = 100;

    public SnmpLineDataLogCollector() throws IllegalStateException {
        // All SNMP requests from this collector go through this session obtained once from the
        // plugin's session manager.
        m_snmpSession = Activator.getInstance().getSnmpSessionManager().getSnmpSession();
    }

    // initialization of static class members.
    static {
        try {
            // Runs once when the class loads, so a later change to the configured maximum does not
            // reach this collector.
            s_maxRowsPerSnmpRequest = AbstractPollerConfigurationFactory.getInstance().getMaxPxSnmpRows();
        }
        catch(PersistenceException e) {
            ThreadLogger.getLogger(SnmpLineDataLogCollector.class).warn("Failed to retrieve configured 'PX max rows per snmp request' value, " +
                    "will use default value of " + s_maxRowsPerSnmpRequest);
        }
    }

    /**
     * Collect PDU line readings (current and voltage) for a specified time range.
     * 
     * @param pduId - id of the PDU, used to look up its firmware revision
     * @param ipAddress - IP address of the PDU from which readings should be retrieved
     * @param credentials - SNMP credentials used to access the PDU
     * @param startIndex - the data log index from which current and voltage readings should be retrieved
     * @param endIndex - the data log index to which line readings should be retrieved
     * @param lineCount - number of lines (ordinals) for the PDU
     * @param unitReadings - the collection of PDU readings.  the size of this collection will determine the number
     * of readings to be retrieved.
     * @return the collection of SnmpDataLogLineReading objects.
     * @throws SnmpProtocolException 
     */
    @SuppressWarnings("unused")
    public synchronized List<SnmpDataLogLineReading> getLineReadings(final int pduId, final String ipAddress, final Credentials credentials, final int startIndex, final int endIndex, 
            final int lineCount, final List<SnmpDataLogUnitReading> unitReadings) throws SnmpProtocolException {
        // A new lock per call is shared by the waiting thread and the listener so that notifyAll
        // wakes only this collection.
        final Object syncObj = new Object();
        m_lineReadings = new ArrayList<SnmpDataLogLineReading>();
        ThreadLogger log = ThreadLogger.getLogger(getClass());
        
        // An empty or null list yields null rather than an exception, because reading times come
        // from this list.
        if (unitReadings == null || unitReadings.size() == 0) {
            log.error("unitReadings argument is empty.  Unable to retrieve line readings.");
            return null;
        }

        int numReadingsToCollect = 0;
        if (startIndex > endIndex) {
            // Wrapped range: MAX - start + 1 rows up to the end of the log plus endIndex more; for
            // example a start three below the maximum and an end of 2 gives 4 + 2 = 6. For start 5
            // and end 9 the else branch gives 5.
            numReadingsToCollect = Px1SnmpConstants.MAX_DATA_LOG_INDEX - startIndex + 1 + (endIndex - 1 + 1);
        } else {
            numReadingsToCollect = endIndex - startIndex + 1;
        }

        if (log.isDebugEnabled()) {
            log.debug("getLineReadings: ipaddr=" + ipAddress + " startIndex=" + startIndex + " endIndex=" + endIndex + ", lineCount=" + lineCount + ", unitReadings.size()="
                    + unitReadings.size() + ", numReadingsToCollect=" + numReadingsToCollect);
        }

        // Each collected row needs a unit reading at its position, so a list shorter than the
        // range is rejected before any request is made.
        if (numReadingsToCollect > unitReadings.size()) {
            log.error("Number of readings to collect (" + numReadingsToCollect + ") is greater than PDU reading list size (" + unitReadings.size() + "), unable to perform data collection.");
            return null;
        }

        // A wrapped range is collected as two ordinary ranges and concatenated; a start above the
        // maximum skips this and is rejected by the range check below.
        if (startIndex > endIndex && startIndex <= Px1SnmpConstants.MAX_DATA_LOG_INDEX) {
            if (log.isDebugEnabled()) {
                log.debug("getLineReadings: START index is GREATER than the END index!!!");
            }
            List<SnmpDataLogLineReading> readings = null;

            List<SnmpDataLogLineReading> allReadings = new ArrayList<SnmpDataLogLineReading>();

            // Recursive calls re-enter this synchronized method on the same thread and each resets
            // the shared fields, so the results must be copied out before the next call.
            readings = getLineReadings(pduId, ipAddress, credentials, startIndex, Px1SnmpConstants.MAX_DATA_LOG_INDEX, lineCount, unitReadings);
            if (readings != null) {
                for (SnmpDataLogLineReading reading : readings) {
                    allReadings.add(reading);
                }
                if (log.isDebugEnabled()) {
                    log.debug("getLineReadings: after 1st call allReadings.size()=" + allReadings.size());
                }
            }

            // The sublist skips the MAX - startIndex + 1 unit readings used by the first half, so
            // its position 0 lines up with MIN_DATA_LOG_INDEX; a half returning null is silently
            // left out of the result.
            readings = getLineReadings(pduId, ipAddress, credentials, Px1SnmpConstants.MIN_DATA_LOG_INDEX, endIndex, lineCount, unitReadings.subList(Px1SnmpConstants.MAX_DATA_LOG_INDEX - startIndex + 1, unitReadings.size()));
            if (readings != null) {
                for (SnmpDataLogLineReading reading : readings) {
                    allReadings.add(reading);
                }
                if (log.isDebugEnabled()) {
                    log.debug("getLineReadings: after 2nd call allReadings.size()=" + allReadings.size());
                }
            }

            return allReadings;

        }

        // Both indices must lie within [MIN_DATA_LOG_INDEX, MAX_DATA_LOG_INDEX]; out-of-range
        // input returns null.
        if (startIndex < Px1SnmpConstants.MIN_DATA_LOG_INDEX || startIndex > Px1SnmpConstants.MAX_DATA_LOG_INDEX || endIndex < Px1SnmpConstants.MIN_DATA_LOG_INDEX || endIndex > Px1SnmpConstants.MAX_DATA_LOG_INDEX) {
            log.error("Start/end data log indices are invalid: startIndex=" + startIndex + ", endIndex=" + endIndex);
            return null;
        }

        long startMillis = System.currentTimeMillis();

        // Resets per-collection state left over from a previous call or from a recursive half
        // before the listener can see it.
        m_startDataLogIndex = startIndex;
        m_endDataLogIndex = endIndex;
        m_currentDataLogIndex = startIndex;
        m_lastDataLogIndex = 0;
        m_errorMessage = null;
        m_responseReceived = false;
        m_dataLogInputLineEntryOid = null;

        // Runs on an SNMP4J thread; it only records results and errors in instance fields, which
        // the send loop inspects after waking.
        ResponseListener listener = new ResponseListener() {
            // This method is called when a response is received.
            @Override
            public void onResponse(ResponseEvent event) {
            	synchronized (syncObj) {
            	@SuppressWarnings("hiding")
				ThreadLogger log = ThreadLogger.getLogger(SnmpLineDataLogCollector.class);
                // Set first so that every outcome, including error responses, counts as a response
                // and prevents a timeout being recorded.
                m_responseReceived = true;

                PDU responsePDU = event.getResponse();

                // Make sure we received a response.
                if (responsePDU == null) {
                    // A null response without an error is treated as a timeout.
                    if (event.getError() == null) {
                        log.error("onResponse: response PDU is null but no error associated with ResponseEvent, mapping error to SNMP_ERROR_TIMEOUT");
                        m_errorMessage = "SNMP_ERROR_TIMEOUT";
                    } else {
                        log.error("onResponse: ResponseEvent has an associated error, text: " + event.getError().getMessage(), event.getError());
                        m_errorMessage = event.getError().getMessage();
                    }
                } else {
                    // Make sure there were no errors in the response PDU.
                    if (responsePDU.getErrorStatus() != 0) {
                        // A non-zero error status or an SNMPv3 REPORT ends the collection with a
                        // mapped message, and no varbinds are parsed.
                        m_errorMessage = SnmpErrorUtils.getPduErrorMessage(responsePDU.getErrorStatus());
                    } else if (responsePDU.getType() == PDU.REPORT) {
                        if (log.isDebugEnabled()) {
                            log.debug("onResponse: Received PDU REPORT: " + responsePDU);
                        }
                        m_errorMessage = SnmpErrorUtils.getSnmpv3ReportErrorMessage(responsePDU);
                    } else {
                        if (log.isDebugEnabled()) {
                            log.debug("onResponse: Received PDU response: " + responsePDU);
                        }

                        if (log.isDebugEnabled()) {
                            log.debug("onResponse: iterating over varbinds, total varbinds: " + responsePDU.getVariableBindings().size());
                        }

                        // Reset per response only; a voltage varbind uses whatever current value
                        // was last stored, which relies on GETBULK returning the current and
                        // voltage columns interleaved row by row.
                        int snmpCurrentMilliAmps = 0;
                        int snmpVoltageMilliVolts = 0;

                        for (VariableBinding vb : responsePDU.toArray()) {
                            if (log.isTraceEnabled()) {
                                log.trace("onResponse: checking varbind w/ oid: " + vb.getOid());
                            }

                            // A rc of 0 means the varbind still lies in the selected table;
                            // varbinds past it, for example past the last column, are skipped.
                            int rc = vb.getOid().leftMostCompare(dataLogInputLineEntrySubIdentifierCount, m_dataLogInputLineEntryOid);
                            if (rc == 0) {

                                // Exception varbinds such as end of MIB view are logged and
                                // ignored, and do not change the index tracking.
                                if (vb.isException()) {
                                    log.info("onResponse: got an exception varbind for oid " + vb.getOid() + ", error=" + SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax()));
                                } else {

                                    OID oid = vb.getOid();

                                    m_lastDataLogIndex = m_currentDataLogIndex;
                                    m_currentLineIndex = oid.removeLast();
                                    m_currentDataLogIndex = oid.removeLast();

                                    // stop once the data log index goes backwards
                                    // or passes the end index
                                    if (m_lastDataLogIndex > m_currentDataLogIndex) {
                                        if (log.isDebugEnabled()) {
                                            log.debug("onResponse: CURRENT index is LESS than LAST index, done....");
                                        }
                                        // Both breaks leave the varbind loop rather than a switch,
                                        // discarding the rest of this response; past its last row,
                                        // a column's walk moves on to lower indices of the next
                                        // column, which the backwards check catches.
                                        break;
                                    } else if (m_currentDataLogIndex > m_endDataLogIndex) {
                                        if (log.isDebugEnabled()) {
                                            log.debug("onResponse: CURRENT index is greater than END index, done...");
                                        }
                                        break;
                                    } else {
                                        Variable variable = vb.getVariable();
                                        if (variable != null) {
                                            if (variable.isException()) {
                                                log.info("onResponse: got an exception variable for oid " + vb.getOid() + ", error=" + SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax()));
                                            } else {
                                                // Values with an empty string form are skipped
                                                // without changing either stored reading.
                                                if (variable.toString() != null && variable.toString().length() > 0) {
                                                    // Only columns 2 and 3 are used; any other column
                                                    // falls to the default case and is ignored.
                                                    int columnId = oid.removeLast();
                                                    switch (columnId) {
                                                        case ID_CURRENT:
                                                        	try {
                                                        		snmpCurrentMilliAmps = variable.toInt();
                                                        	}
                                                        	catch(UnsupportedOperationException e) {
                                                        		log.error("onResponse: Failed to convert varbind value for oid " + vb.getOid() + " to int value, variable syntax=" + variable.getSyntax() + ", variable="
                                                            		+ variable.toString(), e);
                                                        		// -1 marks a failed conversion, and the reading
                                                        		// built later then leaves that field unset.
                                                        		snmpCurrentMilliAmps = -1;
                                                        	}
                                                            break;
                                                        case ID_VOLTAGE:
                                                        	try {
                                                        		// Each voltage varbind completes a row, so the
                                                        		// reading is created here and not on the current
                                                        		// varbind.
                                                        		snmpVoltageMilliVolts = variable.toInt();
                                                        		
                                                        	}
                                                        	catch(UnsupportedOperationException e) {
                                                        		log.error("onResponse: Failed to convert varbind value for oid " + vb.getOid() + " to int value, variable syntax=" + variable.getSyntax() + ", variable="
                                                                + variable.toString(), e);
                                                        		snmpVoltageMilliVolts = -1;
                                                        	}

                                                            SnmpDataLogLineReading reading = new SnmpDataLogLineReading();
                                                            reading.setLineOrdinal(m_currentLineIndex);
                                                            // Converts the data log index into a list position;
                                                            // with start 40 and current row 43 the time comes
                                                            // from m_unitReadings position 3.
                                                            int dataLogEntryIndex = m_currentDataLogIndex - m_startDataLogIndex;
                                                            if (log.isDebugEnabled()) {
                                                                log.debug("onResponse: m_currentDataLogIndex=" + m_currentDataLogIndex + ", dataLogEntryIndex=" + dataLogEntryIndex);
                                                            }
                                                            reading.setReadingTime(m_unitReadings.get(dataLogEntryIndex).getReadingTime());

                                                            float voltage = -1;
                                                            if (snmpVoltageMilliVolts != -1) {
                                                                // Millivolts to volts: 230500 becomes 230.5.
                                                                voltage = (float) snmpVoltageMilliVolts / (float) 1000.0;
                                                                reading.setVoltage(new Float(voltage));
                                                            }

                                                            float current = -1;
                                                            if (snmpCurrentMilliAmps != -1) {
                                                                // Milliamps to amps: 1250 becomes 1.25.
                                                                current = (float) snmpCurrentMilliAmps / (float) 1000.0;
                                                                reading.setCurrent(new Float(current));
                                                            }

                                                            if (log.isDebugEnabled()) {
                                                                log.debug("onResponse: readings: current: " + current + "A, voltage: " + voltage + "volts");
                                                            }

                                                            // Rows are appended in the order the agent returns
                                                            // them, which is ascending data log index then line.
                                                            m_lineReadings.add(reading);
                                                            if (log.isDebugEnabled()) {
                                                                log.debug("onResponse: added new SnmpDataLogLineReading for data log entry " + m_currentDataLogIndex +
                            															" and line " + m_currentLineIndex + ", new size: " + m_lineReadings.size());
                                                            }
                                                            break;
                                                        default:
                                                            break;
                                                    }
                                                } else {
                                                    log.warn("onResponse: varbind could not be converted into a string, skipping.");
                                                }
                                            }
                                        } else {
                                            log.warn("onResponse: varbind has no value associated with it, skipping.");
                                        }
                                    }
                                }
                            } else {
                                if (log.isDebugEnabled()) {
                                    log.debug("onResponse: varbind not within dataLogInputLine table, skipping...");
                                }
                            }
                        }
                    } // end else for response PDU parsing.
                } // end else for error and reports.
                // Re-locking the held monitor is allowed, and notifyAll inside the outer block
                // means the waiting thread cannot resume until parsing has finished.
                synchronized (syncObj) {
                    syncObj.notifyAll();
                }
            	} // the waiting thread sees the response only once it is fully read
            }

        };

        // validate the IP address
        InetAddress inetAddress = null;
        try {
            // Resolution failure returns null before any SNMP traffic; the resolved address is not
            // used afterwards.
            inetAddress = InetAddress.getByName(ipAddress);
            @SuppressWarnings("unused")
			String address = inetAddress.getHostAddress();
        }
        catch (UnknownHostException e) {
            log.error("Invalid IP address for SNMP query: " + e.getMessage());
            return null;
        }

        // copy the unit readings into the member list used by the response listener
        m_unitReadings = new ArrayList<SnmpDataLogUnitReading>();
        // Copying keeps the listener's lookups off the caller's list, which may be a sublist in
        // the wrapped case.
        for (SnmpDataLogUnitReading reading : unitReadings) {
            m_unitReadings.add(reading);
        }

        Target target = SnmpUtils.credentialsToTarget(m_snmpSession, credentials, ipAddress);
        SnmpUtils.setTargetTimeoutAndRetries(target, SnmpApiConstants.RequestType.SNMP_READ);

        // Use GETBULK for any SNMP version
        PDU pdu = DefaultPDUFactory.createPDU(target, PDU.GETBULK);
        // Asks for one repetition per row and line; 5 readings on 3 lines gives 15, while 50
        // readings on 3 lines gives 150, which is cut to the configured cap, for example 100.
        int maxRepetitions = numReadingsToCollect * lineCount;
        // limit the max repetitions to the configured max rows per SNMP request
        if (maxRepetitions > s_maxRowsPerSnmpRequest) {
            maxRepetitions = s_maxRowsPerSnmpRequest;
        }
        pdu.setMaxRepetitions(maxRepetitions);

        if (log.isDebugEnabled()) {
            log.debug("getLineReadings: maxRepetitions=" + maxRepetitions);
        }

        String fwRev = null;
        try {
            // A lookup failure is only logged; the null check below then returns null instead of
            // throwing.
            fwRev = SnmpCollectionUtils.getFirmwareRevision(pduId, ipAddress, credentials);
        }
        catch (SnmpProtocolException e) {
            log.warn("SNMP error while retrieving firmware revision for target " + ipAddress + ", reason: " + e.getLocalizedMessage());
        }

        if (fwRev == null) {
            log.warn("Unable to determine firmware revision for target " + ipAddress + ", returning null.");
            return null;
        }

        // the current & voltage for a line is in an entirely new OID as of FW version 1.3.18, so we have to check the firmware revision
        // to determine which OID to use.
        String currentOidStr = null;
        String voltageOidStr = null;

        // The firmware revision is compared part by part as numbers. Revisions at or above 1.3.18-0000 use the
        // newer table, and the entry OID chosen here is also the prefix the listener matches
        // against.
        if (SnmpCollectionUtils.compareFirmwareRevisions(fwRev, Px1SnmpConstants.PX_FW_1_3_18) >= 0) {
            currentOidStr = newDataLogInputLineCurrentOidStr;
            voltageOidStr = newDataLogInputLineVoltageOidStr;
            m_dataLogInputLineEntryOid = new OID(newDataLogInputLineEntryOidStr);
        } else {
            currentOidStr = dataLogInputLineCurrentOidStr;
            voltageOidStr = dataLogInputLineVoltageOidStr;
            m_dataLogInputLineEntryOid = new OID(dataLogInputLineEntryOidStr);
        }

        if (log.isDebugEnabled()) {
            log.debug("getLineReadings: fwRev=" + fwRev + ", currentOidStr: " + currentOidStr + ", m_dataLogInputLineEntryOid=" + m_dataLogInputLineEntryOid);
        }

        // Neither start OID has a line index, so the GETBULK successors begin at the first line of
        // the start row in each column.
        pdu.add(new VariableBinding(new OID(currentOidStr + "." + Integer.toString(m_startDataLogIndex))));
        pdu.add(new VariableBinding(new OID(voltageOidStr + "." + Integer.toString(m_startDataLogIndex))));

        boolean done = false;

        // Number of readings after the previous request; the loop stops when a request adds none.
        int lastInputLineEntryCount = 0;
        int requests = 0;
        while (!done) {
            try {
                m_responseReceived = false;
                requests++;
                // The request is asynchronous; the listener fills the fields while this thread
                // waits below.
                m_snmpSession.send(pdu, target, null, listener);
                if (log.isDebugEnabled()) {
                    log.debug("getLineReadings: back from sending PDU request, sleeping for max of " + (target.getTimeout() * (target.getRetries() + 1)) + "ms to allow time for target to respond...");
                }
                synchronized (syncObj) {
                    // Checked under the lock so that a response arriving before the wait is not
                    // missed and waited out.
                    if (!m_responseReceived) {
                        // Waits at most the total time of all attempts: timeout times (retries +
                        // 1), for example 1500 ms with 2 retries gives 4500 ms.
                        syncObj.wait(target.getTimeout() * (target.getRetries() + 1));
                    }
                }
                if (!m_responseReceived) {
                    // a response for this request was not received, set a timeout error flag.
                    m_errorMessage = "SNMP_ERROR_TIMEOUT";
                }
                // Cancelling ensures that a late response to this request is no longer delivered
                // to the listener once the loop moves on.
                m_snmpSession.cancel(pdu, listener);

                // Any error discards readings gathered by earlier requests, so a collection
                // returns either a complete list or an exception.
                if (m_errorMessage != null) {
                    // reset the list of line readings since an error will be reported.
                    m_lineReadings = new ArrayList<SnmpDataLogLineReading>();
                    done = true;
                    continue;
                } else {
                    if (log.isDebugEnabled()) {
                        log.debug("getLineReadings: back from sleep, m_lineReadings size: " + m_lineReadings.size());
                    }
                }

                if (log.isDebugEnabled()) {
                    log.debug("getLineReadings: LAST index=" + m_lastDataLogIndex + ", CURRENT index=" + m_currentDataLogIndex);
                }

                // Continue only if this request added readings, the index did not go backwards,
                // and rows or lines remain: a row before endIndex or a line below lineCount.
                if (m_lineReadings.size() > lastInputLineEntryCount && m_currentDataLogIndex >= m_lastDataLogIndex &&
                		(m_currentDataLogIndex < m_endDataLogIndex || m_currentLineIndex < lineCount)) {
                    // we got some new entries, and the current index is not
                    // less than the last index.
                    lastInputLineEntryCount = m_lineReadings.size();
                    // set next request m_currentIndex
                    pdu = DefaultPDUFactory.createPDU(target, PDU.GETBULK);
                    pdu.setMaxRepetitions(maxRepetitions);
                    // Resuming at the last parsed row and line makes the next GETBULK return the
                    // rows after it in both columns, so no row is read twice.
                    OID oid1 = new OID(currentOidStr + "." + Integer.toString(m_currentDataLogIndex) + "." + Integer.toString(m_currentLineIndex));
                    pdu.add(new VariableBinding(oid1));
                    OID oid2 = new OID(voltageOidStr + "." + Integer.toString(m_currentDataLogIndex) + "." + Integer.toString(m_currentLineIndex));
                    pdu.add(new VariableBinding(oid2));
                } else {
                    if (log.isDebugEnabled()) {
                        log.debug("getLineReadings: input line entry list did not grow or current index is greater than end index...looks like we're done...");
                    }
                    // Also reached when the last row and line were reached exactly, so the loop
                    // needs no extra empty request to stop.
                    done = true;
                }
            }
            catch (IOException e) {
                // A send failure becomes the error message and is raised as SnmpProtocolException
                // after the loop.
                log.error("Failed to send PDU, reason: " + e.getLocalizedMessage());
                m_errorMessage = e.getLocalizedMessage();
                done = true;
            }
            catch (InterruptedException e) {
                // Interruption is handled like a send failure: the loop ends and the message is
                // thrown as SnmpProtocolException.
                log.info("Interrupted while waiting for response: ", e);
                m_errorMessage = e.getLocalizedMessage();
                done = true;
            }
        }

        // The success log counts rows as endIndex - startIndex + 1, so it shows the size of the
        // requested range, not the number of readings returned.
        if (m_errorMessage == null) {
            log.info("finished SNMP input line data log collection for " + (endIndex - startIndex + 1) + " rows from " + ipAddress + " in " + (System.currentTimeMillis() - startMillis) + "ms"
                    + " with " + requests + " queries.");
            return m_lineReadings;
        } else {
            log.info("Failed to perform SNMP line data log collection from " + ipAddress + ", reason: " + m_errorMessage);
            // Timeouts, error responses, send failures and interruptions all reach the caller as
            // this exception, while argument problems return null.
            throw new SnmpProtocolException(m_errorMessage);
        }
    }
}

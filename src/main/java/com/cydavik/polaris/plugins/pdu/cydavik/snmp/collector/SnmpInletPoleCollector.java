/*
 * Reads the per-pole rows of one inlet from a power unit over SNMP and turns each row into an
 * InletPole. getInletPoleInfo builds a GET request for eight columns of one row and sends it
 * asynchronously through the shared session. It then blocks on a private lock until the anonymous
 * listener has parsed the reply, or until the target's full timeout budget runs out. The listener
 * writes its results into instance fields (pole list, error text, received flag, last row index),
 * and the calling thread reads them to decide whether to request the next row. Send failures,
 * timeouts and SNMP errors replace the list with an empty one, and an unresolvable host returns
 * null.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.pdudescriptor.CurrentMeter;
import com.cydavik.polaris.data.pdudescriptor.InletPole;
import com.cydavik.polaris.data.pdudescriptor.InletPoleMeters;
import com.cydavik.polaris.data.pdudescriptor.ReadingValue;
import com.cydavik.polaris.data.pdudescriptor.VoltageMeter;
import com.cydavik.polaris.data.pdudescriptor.types.LineIdentifiers;
import com.cydavik.polaris.data.pdudescriptor.types.PoleLabel;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpApiConstants;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpErrorUtils;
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
 * Per-call state lives in instance fields shared with the listener, so one instance can run only
 * one collection at a time; the synchronized entry point keeps calls on the same instance apart.
 */
public class SnmpInletPoleCollector {
	
    /**
     * Stored in a numeric reading when the agent answers a column with an exception value; the
     * meter-building checks compare against it (as -1.0f for floats) to leave that meter out.
     */
    private static final int NUMERIC_READING_UNAVAILABLE = -1;
	private static final String inletPoleEntryOidStr = "1.3.6.1.4.1.13742.4.1.21.2.1";
	/**
	 * Each column OID is the entry prefix plus a column number; a request appends ".inletId.row"
	 * to it, and the listener's switch maps the same column numbers back.
	 */
	private static final String inletPoleLabelOidStr = "1.3.6.1.4.1.13742.4.1.21.2.1.2";
    private static final String inletPoleCurrentOidStr = "1.3.6.1.4.1.13742.4.1.21.2.1.3";
    private static final String inletPoleVoltageOidStr = "1.3.6.1.4.1.13742.4.1.21.2.1.4";
    private static final String inletPoleMaxCurrentOidStr = "1.3.6.1.4.1.13742.4.1.21.2.1.5";
    private static final String inletPoleActivePowerOidStr = "1.3.6.1.4.1.13742.4.1.21.2.1.7";
    private static final String inletPoleApparentPowerOidStr = "1.3.6.1.4.1.13742.4.1.21.2.1.8";
    private static final String inletPolePowerFactorOidStr = "1.3.6.1.4.1.13742.4.1.21.2.1.9";
    private static final String inletPoleActiveEnergyOidStr = "1.3.6.1.4.1.13742.4.1.21.2.1.11";
    
	/**
	 * Matches the number of sub-identifiers in the entry prefix, so leftMostCompare with this
	 * count accepts any varbind whose OID starts with that prefix.
	 */
	private final static int inletPoleEntrySubIdentifierCount = 12;
	private final static OID inletPoleEntryOid = new OID(inletPoleEntryOidStr);
    
	/**
	 * Set by the listener or by the wait loop; null after the loop means the collection succeeded.
	 */
	private String m_errorMessage = null;
	/**
	 * Written by the listener and read by the waiting thread after wait returns, to tell a reply
	 * apart from a timeout.
	 */
	private boolean m_responseReceived = false;
	private String m_logPrefix = null;
	/**
	 * Replaced with a new list at the start of each call and on errors, so a list returned earlier
	 * is not changed by later calls.
	 */
	private List<InletPole> m_inletPoles = null;
	private int m_pduId = 0;
	private int m_inletId = 0;
	/**
	 * Row index taken from the last varbind of the current reply and used as the ordinal of the
	 * pole built from it.
	 */
	private int m_currentIndex = 0;
	private Snmp m_snmpSession = null;

    /**
     * Typical constructor.  Obtains an SNMP session from the SnmpSessionManager.
     * @throws IllegalStateException 
     */
    public SnmpInletPoleCollector() throws IllegalStateException {
 		// The session comes from the plugin's session manager and is used for every send and
 		// cancel made by this collector.
 		m_snmpSession = Activator.getInstance().getSnmpSessionManager().getSnmpSession();
    }
    
	/**
	 * Returns one InletPole per row read, in request order, starting at row 0 or 1 as the device
	 * supports, and stops once inletPoleCount rows are held, a round adds nothing, or an error
	 * occurs.
	 */
	public synchronized List<InletPole> getInletPoleInfo(int pduId, final String ipAddress, final Credentials credentials, int inletId, int inletPoleCount) {
        ThreadLogger log  = ThreadLogger.getLogger(getClass());
        long startMillis = System.currentTimeMillis();
        // Lock created fresh for each call; the listener parses under it and the caller waits on
        // it, so a reply and its wait are always paired within one call.
        final Object syncObj = new Object();
        m_pduId = pduId;
        m_inletId = inletId;
        m_inletPoles = new ArrayList<InletPole>();
        m_errorMessage = null;
        m_responseReceived = false;
        // Captured so the listener, which runs on the session's thread, can log with the caller's
        // prefix.
        m_logPrefix = ThreadLogger.getPrefix();
        // Asks the device whether its row indexes start at one; the answer fixes the first row
        // requested below.
        boolean oneBasedIndexing = SnmpCollectionUtils.isOneBasedIndexingSupported(ipAddress, credentials, m_pduId);
                
        if (log.isDebugEnabled()) {
			log.debug("getInletPoleInfo: ipaddr=" + ipAddress + ", numInletPoles=" + inletPoleCount);
        }
              
        ResponseListener listener = new ResponseListener() {
            @Override
            public void onResponse(ResponseEvent event) {
            	synchronized (syncObj) {
				// Pushes the caller's prefix onto the listener thread; the finally block pops it
				// even if parsing throws.
				ThreadLogger.pushPrefix(m_logPrefix);
				ThreadLogger log = ThreadLogger.getLogger(SnmpInletPoleCollector.class);
                // Set before any parsing, so error replies also count as received and the caller
                // reports their own message rather than a timeout.
                m_responseReceived = true;

				// Defaults for columns that the reply does not carry.
				String label = null;
				float current = 0.0f;
				float voltage = 0.0f;
				int currentRating = 0;
				int activePower = 0;
				int apparentPower = 0;
				float powerFactor = 0.0f;
				float activeEnergy = 0.0f;

                try {
                    PDU responsePDU = event.getResponse();
                    // A null response PDU means no reply arrived or the transport failed; the
                    // error text decides which, and no pole is built.
                    if (null == responsePDU) {
                        if(event.getError() == null)
                        {
	                        // Handle agent timeout 
							log.error("SnmpInletPoleCollector->onResponse: response PDU is null but no error associated with ResponseEvent, mapping error to SNMP_ERROR_TIMEOUT");
	                        m_errorMessage = "SNMP_ERROR_TIMEOUT";
                        }
                        else
                        {
                        	// Handle an associated error message with this response
							log.error("SnmpInletPoleCollector->onResponse: ResponseEvent has an associated error, text: " + event.getError().getMessage(), event.getError());
                        	m_errorMessage = event.getError().getMessage();
                        }
                    } else if (0 != responsePDU.getErrorStatus()) {
                        // A nonzero error status is mapped to a message and the reply's varbinds
                        // are ignored.
                        m_errorMessage = SnmpErrorUtils.getPduErrorMessage(responsePDU.getErrorStatus());
                    }
                    else if (responsePDU.getType() == PDU.REPORT) 
                    { 
                    	if (log.isTraceEnabled()){ log.trace("SnmpInletPoleCollector->onResponse: Received PDU REPORT: " + responsePDU); }
                    	// An SNMPv3 REPORT carries a security or engine problem instead of data,
                    	// so it is turned into an error message.
                    	m_errorMessage = SnmpErrorUtils.getSnmpv3ReportErrorMessage(responsePDU);
                    } else {
                        if (log.isDebugEnabled()){ log.debug("SnmpInletPoleCollector->onResponse: Received PDU RESPONSE: " + responsePDU); }
                        int columnTracker = 0;
						for (VariableBinding vb : responsePDU.toArray()) {
                            // inletPoleEntry (1.3.6.1.4.1.13742.4.1.21.2.1)
							if (vb.getOid().leftMostCompare(inletPoleEntrySubIdentifierCount, inletPoleEntryOid) == 0) 
							{
								// Cloned so that stripping sub-identifiers does not change the
								// varbind's own OID, which is still logged below.
								OID oid = (OID) vb.getOid().clone();
								// Strips the suffix from the end: for ...21.2.1.3.1.2, removeLast
								// yields row 2, then inlet 1, then column 3. Every varbind in one
								// reply names the same row, so the last one seen sets the ordinal.
								m_currentIndex = oid.removeLast();	// Remove row index suffix
								oid.removeLast();					// Remove inlet index
								Variable variable = vb.getVariable();
								if (variable != null) 
								{
					                columnTracker++; // Keep track of how many columns have been returned
									int milliAmps, milliVolts;
									milliAmps = milliVolts = 0;
									int columnId = oid.removeLast(); 	// Remove column ID.
									if (log.isDebugEnabled()) {
										log.debug("SnmpInletPoleCollector->onResponse: managing " + vb.getOid() + ", column id:" + columnId + " current index " + m_currentIndex + " value: " + variable.toString());
									}
									// Column numbers with no case here are ignored; the request
									// asks only for columns 2, 3, 4, 5, 7, 8, 9 and 11.
									switch (columnId)
									{
										case 2: // label
											// An exception value (for example no such object or
											// instance) means the agent has no data for this
											// column, so the reading falls back to null or the
											// unavailable sentinel.
											if (vb.isException() || variable.isException()) 
											{
												log.warn("SnmpInletPoleCollector->onResponse: exception for oid " + vb.getOid() + ", reason: " + SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax()));
												label = null;
											} else {
												label = variable.toString();
											}
											break;
											
										case 3: // current
											if (vb.isException() || variable.isException()) 
											{
												log.warn("SnmpInletPoleCollector->onResponse: exception for oid " + vb.getOid() + ", reason: " + SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax()));
												current = NUMERIC_READING_UNAVAILABLE;
											} else {
												milliAmps = variable.toInt();
												// The agent reports milliamps: 12345 becomes 12.345f
												// amps.
												current = milliAmps/1000.0f;
											}
											break;
											
										case 4: // voltage
											if (vb.isException() || variable.isException()) 
											{
												log.warn("SnmpInletPoleCollector->onResponse: exception for oid " + vb.getOid() + ", reason: " + SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax()));
												voltage = NUMERIC_READING_UNAVAILABLE;
											} else {
												milliVolts = variable.toInt();
												// The agent reports millivolts: 230000 becomes
												// 230.0f volts.
												voltage = milliVolts/1000.0f;
											}
											break;
																						
										case 5: // max current
											if (vb.isException() || variable.isException()) 
											{
												log.warn("SnmpInletPoleCollector->onResponse: exception for oid " + vb.getOid() + ", reason: " + SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax()));
												currentRating = NUMERIC_READING_UNAVAILABLE;
											} else {
												currentRating = variable.toInt();
											}
											break;
											
										case 7: // active power
											if (vb.isException() || variable.isException()) 
											{
												log.warn("SnmpInletPoleCollector->onResponse: exception for oid " + vb.getOid() + ", reason: " + SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax()));
												activePower = NUMERIC_READING_UNAVAILABLE;
											} else {
												activePower = variable.toInt();
											}
											break;
											
										case 8: // apparent power
											if (vb.isException() || variable.isException()) 
											{
												log.warn("SnmpInletPoleCollector->onResponse: exception for oid " + vb.getOid() + ", reason: " + SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax()));
												apparentPower = NUMERIC_READING_UNAVAILABLE;
											} else {
												apparentPower = variable.toInt();
											}
											break;
											
										case 9: // power factor
											if (vb.isException() || variable.isException()) 
											{
												log.warn("SnmpInletPoleCollector->onResponse: exception for oid " + vb.getOid() + ", reason: " + SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax()));
												powerFactor = NUMERIC_READING_UNAVAILABLE;
											} else {
												powerFactor = variable.toInt();
											}
											break;
																						
										case 11: // active energy
											if (vb.isException() || variable.isException()) 
											{
												log.warn("SnmpInletPoleCollector->onResponse: exception for oid " + vb.getOid() + ", reason: " + SnmpErrorUtils.mapASNSyntaxIdentifierToSnmpErrorMessage(vb.getSyntax()));
												activeEnergy = NUMERIC_READING_UNAVAILABLE;
											} else {
												activeEnergy = variable.toInt();
											}
											break;
																																
									}
								}
								else {log.warn("SnmpInletPoleCollector->onResponse: varbind has no value associated with it, skipping.");}
                            }
                        }

                        // Translate the Inlet Pole name to an enumeration
						if (log.isDebugEnabled()) {log.debug("SnmpInletPoleCollector->onResponse: creating new InletPole, inletIndex=" + m_currentIndex + ", name=" + label);}
                        // One pole is built per successful reply, even when every column came back
                        // as an exception.
                        InletPole inletPole = new InletPole();
						inletPole.setOrdinal(m_currentIndex);
						// The label must equal the text of L1, L2 or L3 exactly; any other text,
						// or a null label, leaves both label and line unset on the pole.
						if (label != null) 
						{
							if (label.equals(LineIdentifiers.L1.toString())) {
								inletPole.setLabel(PoleLabel.P1);
								inletPole.setLine(LineIdentifiers.L1);
							}
							else if (label.equals(LineIdentifiers.L2.toString())) {
								inletPole.setLabel(PoleLabel.P2);
								inletPole.setLine(LineIdentifiers.L2);
							}
							else if (label.equals(LineIdentifiers.L3.toString())) {
								inletPole.setLabel(PoleLabel.P3);
								inletPole.setLine(LineIdentifiers.L3);
							}
						}

                        // Meters are attached only when at least one reading is available, so a
                        // pole without readings has no meters object.
                        boolean hasMeters = false;
						InletPoleMeters meters = new InletPoleMeters();
						if (log.isDebugEnabled()) {log.debug("SnmpInletPoleCollector->onResponse: inlet added to list, size= " + m_inletPoles.size() + ", inletPole#: " + m_inletId + " inletPoleLabel=" + label);}

						// The float is compared with the int sentinel after promotion, so only a
						// reading of exactly -1.0f counts as unavailable.
						if (voltage!=NUMERIC_READING_UNAVAILABLE) {
	                        VoltageMeter voltageMeter = new VoltageMeter();
                            ReadingValue rValue = new ReadingValue();
                            rValue.setValue(voltage);
                            voltageMeter.addReadingValues(rValue);
	                        voltageMeter.setAvailable(true);
							// Voltage is kept with no decimal digits and current with two,
							// matching the precision given to each meter below.
							voltageMeter.setDecimalDigits(0);
							hasMeters = true;
							meters.setVoltageMeter(voltageMeter);
						}

						if (current!=NUMERIC_READING_UNAVAILABLE) {
	                        CurrentMeter currentMeter = new CurrentMeter();
                            ReadingValue rValue = new ReadingValue();
                            rValue.setValue(current);
                            currentMeter.addReadingValues(rValue);
	                        currentMeter.setAvailable(true);
							currentMeter.setDecimalDigits(2);
							hasMeters = true;
							meters.setCurrentMeter(currentMeter);
						}

						if (hasMeters) inletPole.setMeters(meters);
						
						// Current rating, power, power factor and energy are only logged; none of
						// them is stored in the pole.
						if (currentRating!=NUMERIC_READING_UNAVAILABLE && log.isTraceEnabled()) {
							log.trace("SnmpInletPoleCollector->onResponse: current rating=" + currentRating + " milliAmps");
						}

						if (activeEnergy!=NUMERIC_READING_UNAVAILABLE && log.isTraceEnabled()) {
							log.trace("SnmpInletPoleCollector->onResponse: watt hours=" + activeEnergy);
						}

						if (log.isDebugEnabled()) {
							log.debug("label: " + label);
							log.debug("current: " + current);
							log.debug("voltage: " + voltage);
							log.debug("currentRating: " + currentRating);
							log.debug("activePower: " + activePower);
							log.debug("apparentPower: " + apparentPower);
							log.debug("powerFactor: " + powerFactor);
							log.debug("activeEnergy: " + activeEnergy);
						}
						
						// Save this result into an inletPole table entry
						m_inletPoles.add(inletPole);
					}
					// Wakes the caller blocked in wait; nesting on the same monitor is reentrant,
					// and the caller resumes only after the outer block ends.
					synchronized(syncObj) {
						syncObj.notifyAll();
					}
                } finally {
    				ThreadLogger.popPrefix();
                }
            	} // the waiting thread sees the response only once it is fully read
            }
        };

        // Make sure the host address can be resolved
        try 
        {
			// Resolution is used only as a check and its result is discarded; failure returns null
			// rather than an empty list.
			InetAddress.getByName(ipAddress).getHostAddress();
        } 
        catch (UnknownHostException e) 
        {
			log.error("Invalid IP address for SNMP query: " + e.getMessage());
            return null;
        }
        
        // The target carries the SNMP version, credentials and address; its timeout and retries
        // also set how long the loop below waits.
        Target target = SnmpUtils.credentialsToTarget(m_snmpSession, credentials, ipAddress);
        // Set timeout and retries for a read request.
        SnmpUtils.setTargetTimeoutAndRetries(target, SnmpApiConstants.RequestType.SNMP_READ);

        // Request every column of the first inlet pole row; further rows are
        // requested one at a time while the list keeps growing.
		PDU pdu = DefaultPDUFactory.createPDU(target, PDU.GET);
		// Rows start at 0 unless the device uses one-based indexing.
		int inletPoleIndex = 0;
		if (oneBasedIndexing)
		{
			if (log.isDebugEnabled()) log.debug("getInletPoleInfo: using one-based indexing...");
			// Row values are one-based...
			inletPoleIndex = 1;
		}
		else 
		{
			if (log.isDebugEnabled()) log.debug("getInletPoleInfo: using zero-based indexing...");
		}
       
		// Instance OID is column.inletId.row: with inletId 1 and row 1, the label is requested at
		// ...21.2.1.2.1.1.
		pdu.add(new VariableBinding(new OID(inletPoleLabelOidStr + "." + inletId + "." + inletPoleIndex)));
		pdu.add(new VariableBinding(new OID(inletPoleCurrentOidStr + "." + inletId + "." + inletPoleIndex)));
		pdu.add(new VariableBinding(new OID(inletPoleVoltageOidStr + "." + inletId + "." + inletPoleIndex)));
		pdu.add(new VariableBinding(new OID(inletPoleMaxCurrentOidStr + "." + inletId + "." + inletPoleIndex)));
		pdu.add(new VariableBinding(new OID(inletPoleActivePowerOidStr + "." + inletId + "." + inletPoleIndex)));
		pdu.add(new VariableBinding(new OID(inletPoleApparentPowerOidStr + "." + inletId + "." + inletPoleIndex)));
		pdu.add(new VariableBinding(new OID(inletPolePowerFactorOidStr + "." + inletId + "." + inletPoleIndex)));
		pdu.add(new VariableBinding(new OID(inletPoleActiveEnergyOidStr + "." + inletId + "." + inletPoleIndex)));
		
		boolean complete = false;
		// Pole count after the previous round; a round that does not raise it ends the loop.
		int lastInletCount = 0;
		while (!complete) {
	        try 
	        {
				// Set this to false before performing collection.
	        	m_responseReceived = false; 

	        	if (log.isTraceEnabled()) {log.trace("getInletInfo: sending GET request pdu: " + pdu);}
				// Returns once the request is queued; the reply is handled later by the listener
				// on the session's thread.
				m_snmpSession.send(pdu, target, null, listener);
				if (log.isTraceEnabled()) {log.trace("getInletInfo: back from sending PDU request, sleeping for max of " + target.getTimeout()*(target.getRetries()+1) + "ms to allow time for target to respond...");}
				synchronized(syncObj) {
					// Checking the flag while holding the lock avoids waiting after a reply that
					// already arrived. The budget covers every attempt: a 3000 ms timeout with 2
					// retries waits at most 9000 ms.
					if (!m_responseReceived) syncObj.wait(target.getTimeout()*(target.getRetries()+1));
				}

				// No callback within the budget is reported as a timeout, the same text the
				// listener uses for a null response.
				if (!m_responseReceived) {
					m_errorMessage = "SNMP_ERROR_TIMEOUT";
				}

				if (log.isDebugEnabled()) {log.debug("getInletInfo: freeing memory associated with pdu request...");}
				// Cancels the pending request in the session so a reply arriving after the wait
				// does not reach the listener.
				m_snmpSession.cancel(pdu, listener);
					
				// If an error occured during the SNMP GET, exit the loop
				if (m_errorMessage != null ) 
				{
					// Discard any partial results on error
					m_inletPoles = new ArrayList<InletPole>();
					complete = true;
				}
				else
				{
					if (log.isDebugEnabled()) log.debug("getInletInfo: back from sleep, m_inlets size: " + m_inletPoles.size());
					// Example: with inletPoleCount 3 and one-based rows, rows 1, 2 and 3 are
					// requested in turn, and the loop ends after the third pole is added.
					if (m_inletPoles.size() < inletPoleCount) 
					{
						// Only a round that added a pole advances to the next row; otherwise the
						// device is treated as having no further rows.
						if (m_inletPoles.size() > lastInletCount)
						{
							// Avoid infinite loop if the device returns all requested columns but doesn't
							// include all of the requested rows for some reason...
							lastInletCount = m_inletPoles.size();
							// A fresh PDU is built for the next row because the previous one was
							// cancelled in the session.
							pdu = DefaultPDUFactory.createPDU(target, PDU.GET);
							inletPoleIndex++;
							pdu.add(new VariableBinding(new OID(inletPoleLabelOidStr + "." + inletId + "." + inletPoleIndex)));
							pdu.add(new VariableBinding(new OID(inletPoleCurrentOidStr + "." + inletId + "." + inletPoleIndex)));
							pdu.add(new VariableBinding(new OID(inletPoleVoltageOidStr + "." + inletId + "." + inletPoleIndex)));
							pdu.add(new VariableBinding(new OID(inletPoleMaxCurrentOidStr + "." + inletId + "." + inletPoleIndex)));
							pdu.add(new VariableBinding(new OID(inletPoleActivePowerOidStr + "." + inletId + "." + inletPoleIndex)));
							pdu.add(new VariableBinding(new OID(inletPoleApparentPowerOidStr + "." + inletId + "." + inletPoleIndex)));
							pdu.add(new VariableBinding(new OID(inletPolePowerFactorOidStr + "." + inletId + "." + inletPoleIndex)));
							pdu.add(new VariableBinding(new OID(inletPoleActiveEnergyOidStr + "." + inletId + "." + inletPoleIndex)));
						}
						else
						{
							if (log.isDebugEnabled()) log.debug("getInletInfo: inlet list did not grow...looks like we're done...");
							complete = true;
						}
					}
					else
					{
						if (log.isDebugEnabled()) log.debug("getInletInfo: completed collection for all " + inletPoleCount + " inlets.");
						complete = true;
					}
				}
	        } 
	        catch (IOException e) 
	        {
				// A send failure ends collection with the exception text as the error.
				log.error("Failed to send PDU, reason: " + e.getLocalizedMessage());
	        	m_errorMessage = e.getLocalizedMessage();
	        	// Discard any partial results on error
	        	m_inletPoles = new ArrayList<InletPole>();
				complete = true;
	        } 
	        catch (InterruptedException e) 
	        {
				// An interrupt while waiting ends the loop and records the exception text as the
				// error.
				log.info("Interrupted while waiting for response: ", e);
	        	m_errorMessage = e.getLocalizedMessage();
				complete = true;
	        }
		}

		// Failure is logged at info level; success is logged with elapsed time only when debug is
		// on.
		if (m_errorMessage != null)
		{
			log.info("Failed to perform SNMP inlet collection from " + ipAddress + ", reason: " + m_errorMessage);
		}
		else
		{
			if (log.isDebugEnabled()) log.debug("getInletInfo: Finished SNMP collection of " + m_inletPoles.size() + " inlets from " + ipAddress + " in " + (System.currentTimeMillis() - startMillis) + "ms");					
		}
		
    // Returns the field's current list, which is empty after a send failure, timeout or SNMP
    // error.
    return m_inletPoles;
    }
}

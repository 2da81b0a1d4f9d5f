/*
 * Reads a PDU's circuit breaker table over SNMP and turns each table row into a
 * SnmpCircuitBreakerType inside an SnmpCircuitBreakers collection. The two-argument collect first
 * reads the breaker count with getCount, then hands it to the three-argument collect. That method
 * caps the per-request row count by both the breaker count and a configured limit, fetches five
 * columns through SnmpUtils, and decodes each varbind by its column sub-identifier. Row and column
 * limits are static and loaded once from poller configuration. A missing count or an SNMP table
 * error throws SnmpProtocolException and leaves its text in the instance's error message.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector;

import com.cydavik.ccnoc.common.java.PersistenceException;
import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.configuration.AbstractPollerConfigurationFactory;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpApiConstants;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.pdu.cydavik.Activator;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpCircuitBreakerType;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpCircuitBreakers;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;

import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class SnmpCircuitBreakerTableCollector {
	/**
	 * The column OIDs share the prefix ending in 2.1 and differ only in their last sub-identifier,
	 * which equals the matching ID_ constant below; collect relies on that to map a returned
	 * varbind back to its column.
	 */
	private static final OID OID_INDEX =           new OID(new int[] { 1, 3, 6, 1, 4, 1, 13742, 4, 1, 5, 2,1,1});
	private static final OID OID_LABEL =           new OID(new int[] { 1, 3, 6, 1, 4, 1, 13742, 4, 1, 5, 2,1,2});
	private static final OID OID_STATE =           new OID(new int[] { 1, 3, 6, 1, 4, 1, 13742, 4, 1, 5, 2,1,3});
	private static final OID OID_CURRENT_RATING =  new OID(new int[] { 1, 3, 6, 1, 4, 1, 13742, 4, 1, 5, 2,1,4});
	private static final OID OID_CURRENT =         new OID(new int[] { 1, 3, 6, 1, 4, 1, 13742, 4, 1, 5, 2,1,5});
	
	/**
	 * Each ID_ value must equal the final sub-identifier of its OID_ constant, because the switch
	 * in collect compares against that value after the row index has been stripped.
	 */
	private static final int ID_INDEX = 1;
	private static final int ID_LABEL = 2;
	private static final int ID_STATE = 3;
	private static final int ID_CURRENT_RATING = 4;
	private static final int ID_CURRENT = 5;

	// circuit breaker count OID
	private static OID OID_CB_COUNT = new OID(new int[] { 1, 3, 6, 1, 4, 1, 13742, 4, 1, 5, 1 ,0});
	/**
	 * Equals the twelve sub-identifiers of OID_CB_COUNT, counting the trailing 0.
	 */
	private static final int CB_COUNT_SUB_IDENTIFIER_COUNT = 12; // no. of sub-identifiers in prefix

	/**
	 * Set only when getCount or collect fails, and read back through getErrorMessage; shared by
	 * every call on this instance.
	 */
	private String m_errorMessage = null;
    private Snmp m_snmpSession = null;
    private SnmpUtils m_snmpUtils = null;
    
    // max number of Snmp data rows to retrieve per PDU
    private static int s_maxRowsPerSnmpRequest = 100; // start with a reasonable default value
    private static int s_maxColumnsPerSnmpRequest = 15; // start with a reasonable default value
    
    static {
		// Runs once when the class loads, so the limits apply to all instances; each limit is read
		// in its own try, so one failed read leaves only that limit at its default.
		try {
			s_maxRowsPerSnmpRequest = AbstractPollerConfigurationFactory.getInstance().getMaxPxSnmpRows();
		} catch (PersistenceException e1) {
			ThreadLogger.getLogger(SnmpCircuitBreakerTableCollector.class).warn("Failed to retrieve configured 'PX max rows per snmp request' value, will use default value of " + s_maxRowsPerSnmpRequest);
		}
		
		try {
			s_maxColumnsPerSnmpRequest = AbstractPollerConfigurationFactory.getInstance().getMaxPxSnmpColumns();
		} catch (PersistenceException e) {
			ThreadLogger.getLogger(SnmpCircuitBreakerDataLogCollector.class).warn("Failed to retrieve configured 'PX max columns per snmp request' value, will use default value of " + s_maxColumnsPerSnmpRequest);
		}
	}


	
	/**
	 * The same session is wrapped by SnmpUtils and later passed to credentialsToTarget.
	 */
	public SnmpCircuitBreakerTableCollector() throws IllegalStateException {
        m_snmpSession = Activator.getInstance().getSnmpSessionManager().getSnmpSession();
        m_snmpUtils = new SnmpUtils(m_snmpSession);
    }

	
    /*
	 * retrieve number of circuit breakers configured, throws if data could not be retrieved
     */
    public synchronized int getCount(String ipAddress, Credentials credentials)
    														throws SnmpProtocolException {
    	ThreadLogger log = ThreadLogger.getLogger(this.getClass());
    	
    	if (log.isDebugEnabled()) {
    		log.debug("getCount: ipaddr=" + ipAddress);
    	}
    	
    	// A null Variable means no count was obtained and is treated as fatal rather than as zero
    	// breakers.
    	Variable variable = m_snmpUtils.getOidValue(ipAddress, credentials, OID_CB_COUNT, CB_COUNT_SUB_IDENTIFIER_COUNT);
		if (variable == null) {
			m_errorMessage = "Circuit breaker count SNMP Variable is null.";
    		log.error("getCount: Failed to retrieve circuit breaker count, reason: " + m_errorMessage);
    		// it is imperative we get the count of circuit breakers, if we can't, just throw exception
    		// so the pdu data will not be further processed and pdu won't be in inconsistent state
    		throw new SnmpProtocolException(m_errorMessage);
		}
		
		return variable.toInt();
    }

    
	public SnmpCircuitBreakers collect(String ipAddress, Credentials credentials) 
															 throws SnmpProtocolException {
		// The count is read first so the three-argument collect can cap the row limit and reject a
		// zero count.
		int cbCount = getCount(ipAddress, credentials);
		return collect(ipAddress, credentials, cbCount);
	}

    
	/*
     * Retrieve circuit breaker data. 
     * 
	 * @return SnmpCircuitBreakers collection with circuit breakers, and other data
     */
	public SnmpCircuitBreakers collect(String ipAddress, Credentials credentials, int cbCount) 
															 throws SnmpProtocolException {
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		
		if (log.isDebugEnabled()) {
			log.debug("collect: ipaddr=" + ipAddress + ", cbCount=" + cbCount);
		}
		
		try {
			// The resolved address is discarded; the call only rejects an unresolvable host before
			// any SNMP request, returning null instead of throwing.
			InetAddress.getByName(ipAddress).getHostAddress();
		} catch (UnknownHostException e) {
			log.error("collect: Invalid IP address for SNMP query: " + e.getMessage());
			return null;
		}

		// A zero or negative count returns null, not an empty collection, so callers face null
		// here as well as for a bad address.
		if (cbCount < 1) {
			log.warn("collect: no circuit breakers...nothing to collect.");
			return null;
		}
		
		Target target = m_snmpUtils.credentialsToTarget(m_snmpSession, credentials, ipAddress);
		m_snmpUtils.setTargetTimeoutAndRetries(target, SnmpApiConstants.RequestType.SNMP_READ);

		// This order fixes each varbind's position in a row; that 1-based position is checked
		// against this array by varbindOk.
		final OID [] columnOids = { 
				OID_INDEX, 
				OID_LABEL, 
				OID_STATE, 
				OID_CURRENT_RATING, 
				OID_CURRENT
		};

		// no. of breakers can be a large number so SNMP table is retrieved in chunks
		int maxRepetitions = cbCount;
		// Example: cbCount 250 with a limit of 100 gives 100; cbCount 8 gives 8.
		if (maxRepetitions > s_maxRowsPerSnmpRequest) {
			maxRepetitions = s_maxRowsPerSnmpRequest;
		}
		
		if (log.isDebugEnabled()) {
			log.debug("collect: maxRepetitions=" + maxRepetitions);
		}

		// Each list entry is one table row, holding one VariableBinding per column.
		List<VariableBinding[]> vbRows = m_snmpUtils.collectTabularDataAllRows(ipAddress, credentials, columnOids, false, s_maxColumnsPerSnmpRequest, maxRepetitions);
		
		// Any error reported by SnmpUtils aborts the whole collection, even if some rows came
		// back; the text is copied into m_errorMessage before throwing.
		if (m_snmpUtils.getErrorMessage() != null) {
			m_errorMessage = m_snmpUtils.getErrorMessage();
			log.info("collect: Aborting circuit breaker collection, SNMP error occurred, errorMessage=" + m_errorMessage);
			throw new SnmpProtocolException(m_errorMessage);
		}
		
		if (log.isDebugEnabled()) {
			log.debug("collect: rows retrieved: " + vbRows.size() + ", OIDs passed: " + columnOids.length);
		}
		
		SnmpCircuitBreakers snmpBreakers = new SnmpCircuitBreakers();

		// With no rows an empty collection is returned, not null.
		if (vbRows.size() > 0) {
			if (log.isDebugEnabled()) {
				log.debug("collect: creating SnmpCircuitBreakerType objects...");
			}

			// Declared outside the loop, so once an index of 0 is seen every later row is also
			// shifted by one: indexes 0,1,2 give ordinals 1,2,3, while 1,2,3 stay unchanged.
			boolean bZeroBasedIndexing = false;
			Iterator<VariableBinding[]> iter = vbRows.iterator();
			// Used only to number rows in debug output.
			int i = 1;
			while (iter.hasNext()) {
				if (log.isDebugEnabled()) {
					log.debug("collect: processing columns retrieved for row " + i);
				}
				VariableBinding[] varBinds = iter.next();
				// The breaker is added even if no varbind passes the check, leaving its fields at
				// their defaults.
				SnmpCircuitBreakerType snmpBreaker = new SnmpCircuitBreakerType();	
				int varbindNum = 0;

				for (VariableBinding varbind : varBinds) {
					varbindNum++;
			        // Varbinds that fail the check are skipped without a log entry.
			        if (SnmpUtils.varbindOk(varbind, columnOids, varbindNum)) {
						if (log.isDebugEnabled()) {
							log.debug("collect: processing oid " + varbind.getOid() + " with variable value " + varbind.getVariable());
						}
		        		// Strip out the extra OID part
						varbind.getOid().removeLast(); // drop the trailing row index
						int columnId = varbind.getOid().removeLast();
						// Column ids outside 1 to 5 match no case and are ignored.
						switch (columnId) {
							case ID_INDEX:
								int index = varbind.getVariable().toInt();
								if (index == 0)
									bZeroBasedIndexing = true;
								if (bZeroBasedIndexing) {
									snmpBreaker.setOrdinal(index + 1); // normalize to a one-based ordinal-style
								} else {
									snmpBreaker.setOrdinal(index);
								}
								if (log.isDebugEnabled()) {
									log.debug("collect: got circuit breaker index, ordinal= " + snmpBreaker.getOrdinal());
								}
								break;
							case ID_LABEL:
								snmpBreaker.setLabel(varbind.getVariable().toString());
								if (log.isDebugEnabled()) {
									log.debug("collect: set circuit breaker label: " + snmpBreaker.getLabel());
								}
				        		break;
							case ID_STATE:
								snmpBreaker.setState(varbind.getVariable().toInt());
				        		break;							
							case ID_CURRENT_RATING:
								// The cast before dividing keeps the fraction: a raw 2500 becomes
								// 2.5, where integer division would give 2.
								snmpBreaker.setCurrentRating(((float)varbind.getVariable().toInt()) / 1000);
				        		break;							
							case ID_CURRENT:
								snmpBreaker.setCurrent(((float)varbind.getVariable().toInt()) / 1000);
				        		break;							
			        	}
			        }
		        }
		        snmpBreakers.addSnmpCircuitBreaker(snmpBreaker);
                i++;
			}
		}
		return snmpBreakers;
	}
	
	/**
	 * Returns null until getCount or collect records a failure.
	 */
	public String getErrorMessage() {
		return m_errorMessage;
	}

}

/*
 * Reads a PDU's line-current table over SNMP and returns it as an SnmpLineCurrents holder. collect
 * first calls getLineCurrentCount for the scalar count, then walks three table columns (index,
 * label, current). It builds one SnmpLineCurrentType per returned row, filling its fields
 * according to each varbind's column identifier. The row and column limits per SNMP request come
 * from poller configuration, loaded once when the class initialises. A timeout reported by
 * SnmpUtils is rethrown, while other SNMP errors are only logged and whatever rows came back are
 * still used.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector;

import com.cydavik.ccnoc.common.java.PersistenceException;
import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.configuration.AbstractPollerConfigurationFactory;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.pdu.cydavik.Activator;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpLineCurrentType;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpLineCurrents;

import java.util.Iterator;
import java.util.List;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class SnmpLineCurrentCollector {
    private static OID OID_COUNT = new OID(new int[]{1, 3, 6, 1, 4, 1, 13742, 4, 1, 4, 1, 0});
    /**
     * 11 equals the number of sub-identifiers in OID_COUNT before its final 0.
     */
    private static int COUNT_PREFIX_LEN = 11;

    /**
     * The three column OIDs differ only in their last sub-identifier, which is the value the ID_
     * constants below must match.
     */
    private static OID       OID_INDEX   = new OID(new int[]{1, 3, 6, 1, 4, 1, 13742, 4, 1, 4, 2, 1, 1});
    private static OID       OID_LABEL   = new OID(new int[]{1, 3, 6, 1, 4, 1, 13742, 4, 1, 4, 2, 1, 2});
    private static OID       OID_CURRENT = new OID(new int[]{1, 3, 6, 1, 4, 1, 13742, 4, 1, 4, 2, 1, 3});

    /**
     * collect compares these against the column identifier left at the end of each varbind OID
     * after the row index is removed.
     */
    private static final int ID_INDEX        = 1;
    private static final int ID_LABEL        = 2;
    private static final int ID_CURRENT      = 3;
    
    private SnmpUtils m_snmpUtils = null;

    /**
     * These defaults survive only if the configuration lookup in the static block throws
     * PersistenceException.
     */
    private static int s_maxRowsPerSnmpRequest = 100;
    private static int s_maxColumnsPerSnmpRequest = 15;
    static {
        // Each setting is fetched in its own try, so a failure on one keeps only that setting's
        // default.
        try {
            s_maxRowsPerSnmpRequest = AbstractPollerConfigurationFactory.getInstance().getMaxPxSnmpRows();
        } catch (PersistenceException e) {
            ThreadLogger.getLogger(SnmpLineCurrentCollector.class).warn("Failed to retrieve configured 'PX max rows per snmp request' value"
            		+ ", will use default value of " + s_maxRowsPerSnmpRequest);
        }
        try {
            s_maxColumnsPerSnmpRequest = AbstractPollerConfigurationFactory.getInstance().getMaxPxSnmpColumns();
        } catch (PersistenceException e) {
        	ThreadLogger.getLogger(SnmpLineCurrentCollector.class).warn("Failed to retrieve configured 'PX max columns per snmp request' value"
        			+ ", will use default value of " + s_maxColumnsPerSnmpRequest);
        }    	
    }
    
    public SnmpLineCurrentCollector() throws IllegalStateException {
    	m_snmpUtils = new SnmpUtils(Activator.getInstance().getSnmpSessionManager().getSnmpSession());
    }
    
    public int getLineCurrentCount(final String ipAddress, final Credentials credentials) throws SnmpProtocolException {
    	
        final ThreadLogger log = ThreadLogger.getLogger(getClass());

        final Variable variable = m_snmpUtils.getOidValue(ipAddress, credentials, OID_COUNT, COUNT_PREFIX_LEN);
        
        // A null value yields a count of zero rather than an exception, and collect then requests
        // at most zero rows per request.
        if (variable == null) {
        	log.error("Failed to retrieve line-current count, return line current count of zero");
        	return 0;
        }

        final int lineCurrentCount = variable.toInt();

        return lineCurrentCount;
    }

    public SnmpLineCurrents collect(final String ipAddress, final Credentials credentials) throws SnmpProtocolException {

        final ThreadLogger log = ThreadLogger.getLogger(getClass());
        
		if (log.isDebugEnabled()) {
			log.debug("collect: retrieving line current info for pdu " + ipAddress);
		}

        final SnmpLineCurrents snmpLineCurrents = new SnmpLineCurrents();

        int lineCurrentCount = getLineCurrentCount(ipAddress, credentials);
        snmpLineCurrents.setCount(lineCurrentCount);
        
		final OID[] columnOids = new OID[] { OID_INDEX, OID_LABEL, OID_CURRENT};
		
    	// The row limit per request is the smaller of the device's count and the configured
    	// maximum: a count of 240 with a limit of 100 gives 100, while a count of 8 gives 8.
    	int maxRowsPerPdu = lineCurrentCount;
    	if (maxRowsPerPdu > s_maxRowsPerSnmpRequest) {
    		maxRowsPerPdu = s_maxRowsPerSnmpRequest;
    	}
		
		if (log.isDebugEnabled()) {
			log.debug("collect: maxRowsPerPdu=" + maxRowsPerPdu);
		}

		List<VariableBinding[]> vbRows = m_snmpUtils.collectTabularDataAllRows(ipAddress, credentials, columnOids, false, s_maxColumnsPerSnmpRequest, maxRowsPerPdu);
		// Only the exact text SNMP_ERROR_TIMEOUT aborts; any other error is logged and processing
		// continues with the rows returned.
		if (m_snmpUtils.getErrorMessage() != null) {
			log.info("collect: SNMP error occurred during table collection, errorMessage=" + m_snmpUtils.getErrorMessage());
			if (m_snmpUtils.getErrorMessage().equals("SNMP_ERROR_TIMEOUT")) {
				throw new SnmpProtocolException("SNMP_ERROR_TIMEOUT");
			}
		}
		
		if (log.isDebugEnabled()) {
			log.debug("collect: rows retrieved: " + vbRows.size() + ", OIDs passed: " + columnOids.length);
		}

		if (vbRows.size() > 0) {
			if (log.isDebugEnabled()) {
				log.debug("collect: creating objects:  Number of Rows: " + vbRows.size());
			}
			Iterator<VariableBinding[]> iter = vbRows.iterator();
			while (iter.hasNext()) {
				final VariableBinding[] varBinds = iter.next();
				
				final SnmpLineCurrentType lineCurrent = new SnmpLineCurrentType();
				// The entry is added before its fields are set, so a row whose varbinds all fail
				// varbindOk still appears with unset values.
				snmpLineCurrents.addSnmpLineCurrent(lineCurrent);

				int varbindNum = 0;
				for (final VariableBinding varbind : varBinds) {
					// varbindNum is the 1-based position of the varbind in the row and is passed
					// with columnOids to varbindOk.
					varbindNum++;
					
					if (!SnmpUtils.varbindOk(varbind, columnOids, varbindNum)) {
						continue;
					}

					// strip the row index, then take the column identifier
					varbind.getOid().removeLast();
					final int columnId = varbind.getOid().removeLast();

					switch (columnId) {
						case ID_INDEX:
							lineCurrent.setIndex(varbind.getVariable().toInt());
							if (log.isDebugEnabled()) {
								log.debug("collect: lineIndex=" + lineCurrent.getIndex());
							}
							break;
						case ID_LABEL:
							lineCurrent.setLabel(varbind.getVariable().toString());
							if (log.isDebugEnabled()) {
								log.debug("collect: lineIndex=" + lineCurrent.getIndex() + ", label=" + lineCurrent.getLabel());
							}
							break;
						case ID_CURRENT:
							lineCurrent.setCurrent(varbind.getVariable().toInt());
							if (log.isDebugEnabled()) {
								log.debug("collect: lineIndex=" + lineCurrent.getIndex() + ", current=" + lineCurrent.getCurrent());
							}
							break;
						// Any other identifier is logged at debug level and leaves the entry
						// unchanged.
						default:
							if (log.isDebugEnabled()) {
								log.debug("unexpected column identifier " + columnId);
							}
							break;
					}
				}
			}
		}
        // The count set earlier comes from the scalar read and can differ from the number of
        // entries added here.
        return snmpLineCurrents;
    }
}

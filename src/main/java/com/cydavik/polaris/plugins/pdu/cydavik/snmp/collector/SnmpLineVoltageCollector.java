/*
 * Reads a device's line-voltage table over SNMP. It first fetches a scalar row count, caps it by a
 * configured row limit, then has SnmpUtils fetch every row of three columns at once. Each returned
 * row becomes a SnmpLineVoltageType added to one SnmpLineVoltages result. The per-request row and
 * column limits are loaded once in a static initializer, and each keeps its default of 100 or 15
 * if the configuration lookup throws PersistenceException. Each instance wraps one SnmpUtils built
 * on the activator's SNMP session, and collect reads that object's error message right after the
 * table call.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector;

import com.cydavik.ccnoc.common.java.PersistenceException;
import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.configuration.AbstractPollerConfigurationFactory;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.pdu.cydavik.Activator;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpLineVoltageType;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpLineVoltages;

import java.util.Iterator;
import java.util.List;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class SnmpLineVoltageCollector {
	
    private static OID OID_COUNT = new OID(new int[]{1,3,6,1,4,1,13742,4,1,6,1,0});
    /**
     * Passed to getOidValue together with OID_COUNT; it is one less than OID_COUNT's 12
     * sub-identifiers, i.e. the count OID without its trailing 0.
     */
    private static int COUNT_PREFIX_LEN = 11;
    
	private static OID OID_INDEX   = new OID(new int[]{1,3,6,1,4,1,13742,4,1,6,2,1,1});
    private static OID OID_LABEL   = new OID(new int[]{1,3,6,1,4,1,13742,4,1,6,2,1,2});
    private static OID OID_VOLTAGE = new OID(new int[]{1,3,6,1,4,1,13742,4,1,6,2,1,3});
	
    /**
     * Each id equals the last sub-identifier of its column OID above (1, 2, 3), which collect
     * strips from each returned OID to choose a setter.
     */
    private final static int ID_INDEX = 1;
	private final static int ID_LABEL = 2;
	private final static int ID_VOLTAGE = 3;
	
	private SnmpUtils m_snmpUtils = null;
	
	private static int s_maxRowsPerSnmpRequest = 100;
	private static int s_maxColumnsPerSnmpRequest = 15;
	
	static {
		try {
			s_maxRowsPerSnmpRequest = AbstractPollerConfigurationFactory.getInstance().getMaxPxSnmpRows();
		} catch (PersistenceException e) {
			ThreadLogger.getLogger(SnmpLineVoltageCollector.class).warn("Failed to retrieve configured 'PX max rows per snmp request' value, will use default value of " + s_maxRowsPerSnmpRequest);
		}
		try {
			s_maxColumnsPerSnmpRequest = AbstractPollerConfigurationFactory.getInstance().getMaxPxSnmpColumns();
		} catch (PersistenceException e) {
			ThreadLogger.getLogger(SnmpLineVoltageCollector.class).warn("Failed to retrieve configured 'PX max columns per snmp request' value, will use default value of " + s_maxColumnsPerSnmpRequest);
		}
	}
	
	public SnmpLineVoltageCollector() throws IllegalStateException {
		m_snmpUtils = new SnmpUtils(Activator.getInstance().getSnmpSessionManager().getSnmpSession());
	}
	
	/**
	 * A null reply is logged and treated as zero rows, while SNMP failures still propagate as
	 * SnmpProtocolException.
	 */
	public int getLineVoltageCount(String ipAddress, Credentials credentials) throws SnmpProtocolException {
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		Variable variable = m_snmpUtils.getOidValue(ipAddress, credentials, OID_COUNT, COUNT_PREFIX_LEN);
		if (variable == null) {
			log.error("Failed to retrieve line-voltage count, return line voltage count of zero");
			return 0;
		}
		
		int lineVoltageCount = variable.toInt();
		
		return lineVoltageCount;
	}
	
	public SnmpLineVoltages collect(String ipAddress, Credentials credentials) throws SnmpProtocolException {
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		if (log.isDebugEnabled()) {
			log.debug("collect: retrieving line voltage info for pdu "+ipAddress);
		}
		
		SnmpLineVoltages snmpLineVoltages = new SnmpLineVoltages();
		
		int lineVoltageCount = this.getLineVoltageCount(ipAddress, credentials);
		snmpLineVoltages.setCount(lineVoltageCount);
		
		OID[] columnOids = new OID[] {OID_INDEX, OID_LABEL, OID_VOLTAGE}; 
		
		// Requests no more rows than the device reports, and never more than the configured limit:
		// a count of 250 with the default limit of 100 gives 100, and a count of 0 stays 0.
		int maxRowsPerPdu = lineVoltageCount;
		if (maxRowsPerPdu > s_maxRowsPerSnmpRequest)
			maxRowsPerPdu = s_maxRowsPerSnmpRequest;
		
		if (log.isDebugEnabled()) {
			log.debug("collect: maxRowsPerPdu="+maxRowsPerPdu);
		}
		
		//Get all rows at once. 
		List<VariableBinding[]> vbRows = m_snmpUtils.collectTabularDataAllRows
				(ipAddress, credentials, 
				columnOids, false, 
				s_maxColumnsPerSnmpRequest, maxRowsPerPdu);
		//Check for SNMP errors during table collection; only a timeout is fatal
		if (m_snmpUtils.getErrorMessage() != null) {
			log.info("collect: SNMP error occurred during table collection, errorMessage="+m_snmpUtils.getErrorMessage());
			// Only a timeout aborts; any other error is just logged, and the rows that did come
			// back are still processed.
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
				VariableBinding[] varBinds = iter.next();
				
				//Create Structure for values in this row
				SnmpLineVoltageType lineVoltage = new SnmpLineVoltageType(); 
				// The row is added before its fields are filled, so a row whose varbinds all fail
				// varbindOk still appears with default values.
				snmpLineVoltages.addSnmpLineVoltage(lineVoltage);
				
				// This is the 1-based position of the varbind in the row, checked by varbindOk
				// against columnOids.
				int varbindNum = 0;

				for (VariableBinding varbind : varBinds) {
					varbindNum++;
					if (SnmpUtils.varbindOk(varbind, columnOids, varbindNum)) {
						// A returned OID is the column OID followed by the row index, so
						// ...6.2.1.3.5 loses 5 here and then yields 3 (ID_VOLTAGE). removeLast
						// changes the varbind's OID in place.
						varbind.getOid().removeLast(); //row index
						int columnId = varbind.getOid().removeLast();
						switch (columnId) {
							case ID_INDEX: //index				
								lineVoltage.setIndex(varbind.getVariable().toInt());
								if (log.isDebugEnabled()) {
									log.debug("collect: lineIndex="+lineVoltage.getIndex());
				                }						
								break;	
								
							case ID_LABEL: //label				
								lineVoltage.setLabel(varbind.getVariable().toString());
								if (log.isDebugEnabled()) {
									// The logged index is only set if the index column was handled
									// earlier in this row.
									log.debug("collect: lineIndex="+lineVoltage.getIndex() + ", label="+lineVoltage.getLabel());
				                }						
								break;
							
							case ID_VOLTAGE: //voltage				
								lineVoltage.setVoltage(varbind.getVariable().toInt());
								if (log.isDebugEnabled()) {
									log.debug("collect: lineIndex="+lineVoltage.getIndex() + ", voltage="+lineVoltage.getVoltage());
				                }						
								break;
								
							
							// Column ids outside 1 to 3 are ignored and leave the row's fields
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
			
		}
		// If no rows were returned, the result holds only the count and no line entries.
		return snmpLineVoltages;
	}
}

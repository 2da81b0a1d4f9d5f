/*
 * Reads a PDU's external sensor table over SNMP into an SnmpExternalSensors collection of
 * SnmpExternalSensorType objects. collect first reads the sensor count with getExternalSensorCount
 * and stores it on the collection. Only when the count is non-zero does it fetch ten table columns
 * through SnmpUtils, with a row limit capped by both the count and a configured maximum. Each
 * returned row becomes one sensor, whose fields are set by matching the column sub-identifier of
 * every varbind. Timeouts propagate as SnmpProtocolException; a missing count object yields null,
 * and other failures yield a collection that may be empty or hold partly filled sensors.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector;

import com.cydavik.ccnoc.common.java.PersistenceException;
import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.configuration.AbstractPollerConfigurationFactory;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.pdu.cydavik.Activator;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpExternalSensorType;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpExternalSensors;

import java.util.Iterator;
import java.util.List;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class SnmpExternalSensorCollector {
	/**
	 * Scalar read by getExternalSensorCount; its value bounds the table request in collect.
	 */
	private static OID OID_EXTERNAL_SENSOR_COUNT =  new OID(new int[] { 1, 3, 6, 1, 4, 1, 13742, 4, 3, 1, 0});
	
	// external sensor info
	private static OID OID_EXTERNAL_SENSOR_ID =  new OID(new int[] { 1, 3, 6, 1, 4, 1, 13742, 4, 3, 3, 1, 1});
	private static OID OID_EXTERNAL_SENSOR_TYPE =  new OID(new int[] { 1, 3, 6, 1, 4, 1, 13742, 4, 3, 3, 1, 2});
	private static OID OID_EXTERNAL_SENSOR_SERIAL_NUM =  new OID(new int[] { 1, 3, 6, 1, 4, 1, 13742, 4, 3, 3, 1, 3});
	private static OID OID_EXTERNAL_SENSOR_NAME =  new OID(new int[] { 1, 3, 6, 1, 4, 1, 13742, 4, 3, 3, 1, 4});
	private static OID OID_EXTERNAL_SENSOR_CHANNEL_NUM =  new OID(new int[] { 1, 3, 6, 1, 4, 1, 13742, 4, 3, 3, 1, 5});
	private static OID OID_EXTERNAL_SENSOR_BINARY_SENSOR_SUB_TYPE =  new OID(new int[] { 1, 3, 6, 1, 4, 1, 13742, 4, 3, 3, 1, 9});    
	private static OID OID_EXTERNAL_SENSOR_UNITS =  new OID(new int[] { 1, 3, 6, 1, 4, 1, 13742, 4, 3, 3, 1, 16});	  
	private static OID OID_EXTERNAL_SENSOR_DECIMAL_DIGITS =  new OID(new int[] { 1, 3, 6, 1, 4, 1, 13742, 4, 3, 3, 1, 17});
	private static OID OID_EXTERNAL_SENSOR_STATE =  new OID(new int[] { 1, 3, 6, 1, 4, 1, 13742, 4, 3, 3, 1, 40});
	private static OID OID_EXTERNAL_SENSOR_VALUE =  new OID(new int[] { 1, 3, 6, 1, 4, 1, 13742, 4, 3, 3, 1, 41});


	/**
	 * Passed with the count OID to getOidValue as its prefix length argument.
	 */
	private static int OID_EXTERNAL_SENSOR_COUNT_PREFIX_LEN = 10;
	/**
	 * Each value must equal the last sub-identifier of its OID constant, because the switch in
	 * collect compares against it after the row index is removed.
	 */
	private static final int ID_SENSOR_ID = 1;
	private static final int ID_SENSOR_TYPE = 2;
	private static final int ID_SENSOR_SERIAL_NUM = 3;
	private static final int ID_SENSOR_NAME = 4;
	private static final int ID_SENSOR_CHANNEL_NUM = 5;
	private static final int ID_SENSOR_SUB_TYPE = 9;
	private static final int ID_SENSOR_UNITS = 16;
	private static final int ID_SENSOR_DECIMAL_DIGITS = 17;
	private static final int ID_SENSOR_STATE = 40;
	private static final int ID_SENSOR_VALUE = 41;
	
    /**
     * Built in the constructor from the Activator's SNMP session; its error message is checked
     * after each table read.
     */
    private SnmpUtils m_snmpUtils = null;

    // max number of Snmp data rows to retrieve per PDU
    private static int s_maxRowsPerSnmpRequest = 100; // start with a reasonable default value
    private static int s_maxColumnsPerSnmpRequest = 15; // start with a reasonable default value
	
	static {
		// Runs once when the class loads, so both limits are shared by all instances; each is read
		// separately, so one failed read keeps only that limit at its default.
		try {
			s_maxRowsPerSnmpRequest = AbstractPollerConfigurationFactory.getInstance().getMaxPxSnmpRows();
		} catch (PersistenceException e) {
			ThreadLogger.getLogger(SnmpExternalSensorCollector.class).warn("Failed to retrieve configured 'PX max rows per snmp request' value, will use default value of " + s_maxRowsPerSnmpRequest);
		}
		
		try {
			s_maxColumnsPerSnmpRequest = AbstractPollerConfigurationFactory.getInstance().getMaxPxSnmpColumns();
		} catch (PersistenceException e) {
			ThreadLogger.getLogger(SnmpExternalSensorCollector.class).warn("Failed to retrieve configured 'PX max columns per snmp request' value, will use default value of " + s_maxColumnsPerSnmpRequest);
		}
	}
	
	
	public SnmpExternalSensorCollector() throws IllegalStateException {
        m_snmpUtils = new SnmpUtils(Activator.getInstance().getSnmpSessionManager().getSnmpSession());
    }
    

    /**
     * A null Variable is reported as zero sensors rather than as an error, while exceptions from
     * getOidValue reach the caller; the method is synchronized on the instance.
     */
    public synchronized int getExternalSensorCount(String ipAddress, Credentials credentials) 
															throws SnmpProtocolException {
    	
    	ThreadLogger log = ThreadLogger.getLogger(this.getClass());	
    	
    	Variable variable = m_snmpUtils.getOidValue(ipAddress, credentials, OID_EXTERNAL_SENSOR_COUNT, OID_EXTERNAL_SENSOR_COUNT_PREFIX_LEN);
    	if (variable == null) {
    		log.error("Failed to retrieve line-current count, return line current count of zero");
    		return 0;
    	}

    	return variable.toInt();
    }


	public SnmpExternalSensors collect(String ipAddress, Credentials credentials) 
									 				 throws SnmpProtocolException {

		ThreadLogger log = ThreadLogger.getLogger(this.getClass());

		if (log.isDebugEnabled()) {
			log.debug("collect: retrieving external sensor info for pdu " + ipAddress);
		}
		
		// first get external sensor count 
		SnmpExternalSensors externalSensors = new SnmpExternalSensors();
		// Starts at zero so a swallowed exception leads to the zero-count return below.
		int externalSensorCount = 0;
		// A message containing SNMP_ERROR_NO_SUCH_OBJECT returns null. A timeout is rethrown, as
		// the granular poll does, so the poll reports lost communication. Any other
		// SnmpProtocolException is swallowed, the count stays 0, and an empty collection is
		// returned.
		try {
			externalSensorCount = getExternalSensorCount(ipAddress, credentials);
		} catch (SnmpProtocolException e) {
			// The match is a substring test on the exception text; this case returns null, unlike
			// the zero-count case, which returns a collection with count 0.
			if (e.getMessage() != null && e.getMessage().contains("SNMP_ERROR_NO_SUCH_OBJECT")) {
				log.info("collect: Unable to determine external sensor count, reason: " + e.getMessage());
				return null;
			}
			if (e.getMessage() != null && e.getMessage().contains("SNMP_ERROR_TIMEOUT")) {
				throw e;
			}
		}
		
		// The count is stored before the early return, so a caller with no sensors still gets a
		// non-null collection whose count is 0.
		externalSensors.setCount(externalSensorCount);
		if (externalSensorCount == 0)
			return externalSensors;		
		
		// This order fixes each varbind's 1-based position, which varbindOk checks against this
		// array.
		final OID [] columnOids = { 
				OID_EXTERNAL_SENSOR_ID, 
				OID_EXTERNAL_SENSOR_TYPE, 
				OID_EXTERNAL_SENSOR_SERIAL_NUM, 
				OID_EXTERNAL_SENSOR_NAME, 
				OID_EXTERNAL_SENSOR_CHANNEL_NUM, 
				OID_EXTERNAL_SENSOR_BINARY_SENSOR_SUB_TYPE, 
				OID_EXTERNAL_SENSOR_UNITS, 
				OID_EXTERNAL_SENSOR_DECIMAL_DIGITS, 
				OID_EXTERNAL_SENSOR_STATE, 
				OID_EXTERNAL_SENSOR_VALUE 
			};
		
		// Example: a count of 3 with a limit of 100 gives 3; a count of 150 gives 100.
		int maxRowsPerPdu = externalSensorCount;
		if (maxRowsPerPdu > s_maxRowsPerSnmpRequest) {
			maxRowsPerPdu = s_maxRowsPerSnmpRequest;
		}
		
		if (log.isDebugEnabled()) {
			log.debug("collect: maxRowsPerPdu=" + maxRowsPerPdu);
		}

		List<VariableBinding[]> vbRows = m_snmpUtils.collectTabularDataAllRows(ipAddress, 
																			   credentials, 
																			   columnOids, 
																			   false, 
																			   s_maxColumnsPerSnmpRequest, 
																			   maxRowsPerPdu);
		
		// Only a message exactly equal to SNMP_ERROR_TIMEOUT throws; any other error is logged and
		// the rows already returned are still decoded.
		if (m_snmpUtils.getErrorMessage() != null) { 
			log.info("collect: SNMP error occurred during table collection, errorMessage=" + m_snmpUtils.getErrorMessage());
			if (m_snmpUtils.getErrorMessage().equals("SNMP_ERROR_TIMEOUT")) {
				throw new SnmpProtocolException("SNMP_ERROR_TIMEOUT");
			}
		}
		
		if (log.isDebugEnabled()) {
			log.debug("collect: rows retrieved: " + vbRows.size() + ", OIDs passed: " + columnOids.length);
		}
		
		// With no rows the collection keeps its count but holds no sensors.
		if (vbRows.size() > 0) {
			
			if (log.isDebugEnabled()) {
				log.debug("collect: creating objects:  Number of Rows: " + vbRows.size());
			}

			for (Iterator<VariableBinding[]> iter = vbRows.iterator(); iter.hasNext();) {
				VariableBinding[] varBinds = iter.next();
				// The sensor is added before its fields are set, so a row with no valid varbinds
				// still adds a sensor with default fields, and the number of sensors follows the
				// rows returned, not the stored count.
				SnmpExternalSensorType externalSensor = new SnmpExternalSensorType();
				externalSensors.addSnmpExternalSensor(externalSensor);				
				
				int varbindNum = 0;
				for (VariableBinding varbind : varBinds) {
					varbindNum++;
					// Varbinds that fail the check are skipped silently.
					if (! SnmpUtils.varbindOk(varbind, columnOids, varbindNum)) {
						continue;
					}
		    		// Strip out the extra OID part
		    		varbind.getOid().removeLast(); // drop the trailing row index
					int columnId = varbind.getOid().removeLast();
					switch (columnId) {
					case ID_SENSOR_ID:
						externalSensor.setSensorId(varbind.getVariable().toInt());
						if (log.isDebugEnabled()) {
							log.debug("collect: sensorId=" + externalSensor.getSensorId());
						}
						break;
					case ID_SENSOR_TYPE:
						externalSensor.setSensorType(varbind.getVariable().toInt());
						if (log.isDebugEnabled()) {
							log.debug("collect: sensorId=" + externalSensor.getSensorId() + ", sensorType=" + externalSensor.getSensorType());
						}
						break;
					case ID_SENSOR_SERIAL_NUM:
						externalSensor.setSerialNumber(varbind.getVariable().toString());
						if (log.isDebugEnabled()) {
							log.debug("collect: sensorId=" + externalSensor.getSensorId() + ", serialNumber=" + externalSensor.getSerialNumber());
						}
						break;
					case ID_SENSOR_NAME:
						externalSensor.setName(varbind.getVariable().toString());
						if (log.isDebugEnabled()) {
							log.debug("collect: sensorId=" + externalSensor.getSensorId() + ", name=" + externalSensor.getName());
						}
			        	break;
                	// The channel number column is fetched, but its value is discarded.
                	case ID_SENSOR_CHANNEL_NUM:
                		break;
					case ID_SENSOR_SUB_TYPE:
						externalSensor.setSensorSubType(varbind.getVariable().toInt());
						if (log.isDebugEnabled()) {
							log.debug("collect: sensorId=" + externalSensor.getSensorId() + ", sensorType=" + externalSensor.getSensorType());
						}
						break;
					case ID_SENSOR_UNITS:
						externalSensor.setUnits(varbind.getVariable().toInt());
						if (log.isDebugEnabled()) {
							log.debug("collect: sensorId=" + externalSensor.getSensorId() + ", units=" + externalSensor.getUnits());
						}
						break;
					case ID_SENSOR_DECIMAL_DIGITS:
						externalSensor.setDecimalDigits(varbind.getVariable().toInt());
						if (log.isDebugEnabled()) {
							log.debug("collect: sensorId=" + externalSensor.getSensorId() + ", decimalDigits=" + externalSensor.getDecimalDigits());
						}
						break;
					case ID_SENSOR_STATE:
						// State is read as a long, while the other numeric columns are read as
						// int.
						externalSensor.setState(varbind.getVariable().toLong());
			        	break;
					case ID_SENSOR_VALUE:
						// The raw integer is stored unscaled; the decimal digits column is kept
						// separately and is not applied here.
						externalSensor.setValue(varbind.getVariable().toInt());
						if (log.isDebugEnabled()) {
							log.debug("collect: value=" + externalSensor.getValue());
						}
						break;
					// An unexpected column id is logged at debug level only and otherwise ignored.
					default:
						if (log.isDebugEnabled()) {
							log.debug("unexpected column identifier " + columnId);
						}
						
					}
				}
			}

		}
	
		// Returns a collection that may hold partly filled sensors when some varbinds failed the
		// check or a non-timeout SNMP error occurred.
		return externalSensors;
	}
}

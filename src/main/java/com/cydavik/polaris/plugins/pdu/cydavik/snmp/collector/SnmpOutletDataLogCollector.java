package com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector;

import com.cydavik.ccnoc.common.java.PersistenceException;
import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.configuration.AbstractPollerConfigurationFactory;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.Px1SnmpConstants;
import com.cydavik.polaris.plugins.pdu.cydavik.Activator;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpDataLogOutletReading;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpDataLogUnitReading;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * Collects per-outlet data log readings from a PDU over SNMP, one reading per outlet per data log
 * index, and derives apparent and active power from the voltage, current and power factor it
 * receives.
 */
public class SnmpOutletDataLogCollector {
	/**
	 * The last sub-identifier of each column OID is the column id matched in the switch below, so
	 * each OID must stay in step with its ID_ constant.
	 */
	private final static OID OID_OUTLET_CURRENT = new OID("1.3.6.1.4.1.13742.4.1.10.1.1.2");
	private final static OID OID_OUTLET_VOLTAGE = new OID("1.3.6.1.4.1.13742.4.1.10.1.1.3");
	private final static OID OID_OUTLET_POWER_FACTOR = new OID("1.3.6.1.4.1.13742.4.1.10.1.1.4");
	private final static OID OID_OUTLET_WATT_HOURS = new OID("1.3.6.1.4.1.13742.4.1.10.1.1.6");
	private final static OID OID_OUTLET_AVG_CURRENT 			= new OID("1.3.6.1.4.1.13742.4.1.10.1.1.7");
	private final static OID OID_OUTLET_MAX_CURRENT 			= new OID("1.3.6.1.4.1.13742.4.1.10.1.1.8");
	private final static OID OID_OUTLET_MIN_CURRENT 			= new OID("1.3.6.1.4.1.13742.4.1.10.1.1.9");
	private final static OID OID_OUTLET_AVG_VOLTAGE 			= new OID("1.3.6.1.4.1.13742.4.1.10.1.1.10");
	private final static OID OID_OUTLET_MAX_VOLTAGE 			= new OID("1.3.6.1.4.1.13742.4.1.10.1.1.11");
	private final static OID OID_OUTLET_MIN_VOLTAGE 			= new OID("1.3.6.1.4.1.13742.4.1.10.1.1.12");
	private final static OID OID_OUTLET_AVG_POWER_FACTOR 		= new OID("1.3.6.1.4.1.13742.4.1.10.1.1.13");
	private final static OID OID_OUTLET_MAX_POWER_FACTOR 		= new OID("1.3.6.1.4.1.13742.4.1.10.1.1.14");
	private final static OID OID_OUTLET_MIN_POWER_FACTOR 		= new OID("1.3.6.1.4.1.13742.4.1.10.1.1.15");
	private final static OID OID_OUTLET_MAX_OUTLET_WATT_HOURS 	= new OID("1.3.6.1.4.1.13742.4.1.10.1.1.17");

	
	/**
	 * Each value equals the final sub-identifier of the matching OID_OUTLET_ constant above, e.g.
	 * OID_OUTLET_CURRENT ends in .2.
	 */
	private static final int ID_CURRENT = 2;
	private static final int ID_VOLTAGE = 3;
	private static final int ID_POWER_FACTOR = 4;
	private static final int ID_WATT_HOURS = 6;
	private static final int ID_AVG_CURRENT = 7;
	private static final int ID_MAX_CURRENT = 8;
	private static final int ID_MIN_CURRENT = 9;
	private static final int ID_AVG_VOLTAGE = 10;
	private static final int ID_MAX_VOLTAGE = 11;
	private static final int ID_MIN_VOLTAGE = 12;
	private static final int ID_AVG_POWER_FACTOR = 13;
	private static final int ID_MAX_POWER_FACTOR = 14;
	private static final int ID_MIN_POWER_FACTOR = 15;
	private static final int ID_MAX_WATT_HOURS = 17;
	
	private SnmpUtils m_snmpUtils = null;
	
	// defaults, overridden by the poller configuration in the static block below
	private static int s_maxRowsPerSnmpRequest = 100;
	private static int s_maxColumnsPerSnmpRequest = 15;		// number of columns must NOT exceed this value per SNMP request
	
	static {
		// Runs once at class load; each setting is read independently, so one failing read leaves
		// only that value at its default.
		try {
			s_maxRowsPerSnmpRequest = AbstractPollerConfigurationFactory.getInstance().getMaxPxSnmpRows();
		} catch (PersistenceException e) {
			ThreadLogger.getLogger(SnmpOutletDataLogCollector.class).warn("Failed to retrieve configured 'PX max rows per snmp request' value, will use default value of " + s_maxRowsPerSnmpRequest);
		}
		try {
			s_maxColumnsPerSnmpRequest = AbstractPollerConfigurationFactory.getInstance().getMaxPxSnmpColumns();
		} catch (PersistenceException e) {
			ThreadLogger.getLogger(SnmpOutletDataLogCollector.class).warn("Failed to retrieve configured 'PX max columns per snmp request' value, will use default value of " + s_maxColumnsPerSnmpRequest);
		}
	}

	
	// OIDs used for PX firmware version 1.5.0 and later.
	// These OIDs have *extra* columns for avg/min/max readings.
	private static OID [] AVG_MIN_MAX_COLUMN_OIDS = {
		OID_OUTLET_AVG_CURRENT,
		OID_OUTLET_MAX_CURRENT,
		OID_OUTLET_MIN_CURRENT,
		OID_OUTLET_AVG_VOLTAGE,
		OID_OUTLET_MAX_VOLTAGE,
		OID_OUTLET_MIN_VOLTAGE,
		OID_OUTLET_AVG_POWER_FACTOR,
		OID_OUTLET_MAX_POWER_FACTOR,
		OID_OUTLET_MIN_POWER_FACTOR,
		OID_OUTLET_MAX_OUTLET_WATT_HOURS
	};
	
	// OIDs used for PX firmware versions prior to 1.5.0.
	private static OID [] INSTANTANEOUS_READINGS_ONLY_COLUMN_OIDS = {
		OID_OUTLET_CURRENT,
		OID_OUTLET_VOLTAGE,
		OID_OUTLET_POWER_FACTOR,
		OID_OUTLET_WATT_HOURS
	};
	
	
	/**
	 * The SNMP session is fetched once here and reused by every call on this instance.
	 */
	public SnmpOutletDataLogCollector() throws IllegalStateException {
		m_snmpUtils = new SnmpUtils(Activator.getInstance().getSnmpSessionManager().getSnmpSession());
	}
	
	/**
	 * Collect outlet sensor readings for specified data log entry indices.
	 * 
	 * @param pduId - target being processed
	 * @param ipAddress - target address
	 * @param credentials - SNMP credentials
	 * @param startIndex - starting data log index
	 * @param endIndex - ending data log index, inclusive
	 * @param outletCount - number of outlets
	 * @param snmpUnitReadings - unit readings whose data log indices match the outlet sensor readings data log indices 
	 * @return outlet sensor readings for the specified data log indices, or null on failure
	 * @throws SnmpProtocolException
	 */
	public synchronized List<SnmpDataLogOutletReading> getOutletReadings(int pduId, String ipAddress, Credentials credentials, int startIndex, int endIndex, int outletCount, List<SnmpDataLogUnitReading> snmpUnitReadings) throws SnmpProtocolException {
		final ThreadLogger log = ThreadLogger.getLogger(getClass());
		// Null or empty unit readings give null, not an empty list.
		if ((snmpUnitReadings == null) || (snmpUnitReadings.size() == 0)) {
			log.error("Data log entry argument is empty.  Unable to retrieve outlet readings.");
			return null;
		}
		final List<SnmpDataLogOutletReading> snmpOutletReadings = new ArrayList<SnmpDataLogOutletReading>();

		// Number of log slots from startIndex to endIndex on a circular log of 120 slots, e.g.
		// 5..8 gives 4 and 118..3 gives (120 - 118 + 1) + 3 = 6.
		int numDataLogIndicesToCollect = 0;
		
		// Usual case, i.e. start index doesn't need to wrap around.
		if (startIndex <= endIndex) {

			// End index is inclusive, so add 1.
			numDataLogIndicesToCollect = (endIndex - startIndex) + 1;

		} else {

			// Need following calculation to account for wrap-around past the last data log index (120)
			numDataLogIndicesToCollect = (Px1SnmpConstants.MAX_DATA_LOG_INDEX - startIndex + 1) +
					((endIndex-1) + 1);
		}
		
		// The table contains one reading per row for each outlet at each data log index.
		// The number of consecutive data log rows to select is the number of data points per outlet (numDataLogIndicesToCollect)
		//		times the number of outlets on this PDU (outletCount)
		int numReadingsToCollectPerColumn = numDataLogIndicesToCollect * outletCount;

		if(log.isDebugEnabled()) {
			log.debug(
				 "getOutletReadings: ipaddr=" + ipAddress + " startIndex=" + startIndex + " endIndex=" + endIndex
					+ ", outletCount=" + outletCount + ", pduReadings.length=" + snmpUnitReadings.size()
					+ ", numDataLogIndicesToCollect=" + numDataLogIndicesToCollect
					+ ", numReadingsToCollect=" + numReadingsToCollectPerColumn);
		}

		// The unit readings need one entry per log index, because each outlet reading takes its
		// time from the entry at the same position. This check runs before the wrap-around split,
		// so it covers both halves.
		if(numDataLogIndicesToCollect > snmpUnitReadings.size()) {
			log.error("Number of data log indices to collect (" + numDataLogIndicesToCollect +
					") is greater than unit reading list size (" + snmpUnitReadings.size() + "), unable to perform data collection.");
			return null;
		}

		// If wraparound is needed do separate collections from the start index to the last data log index and from
		// the first data log index to the end index.
		if (startIndex > endIndex && startIndex <= Px1SnmpConstants.MAX_DATA_LOG_INDEX) {
			if(log.isDebugEnabled()) {
				log.debug("getOutletReadings: START index is GREATER than the END index!!!");
			}

			// If one half returns null its readings are skipped, so the result can be partial, or
			// empty if both halves fail, and is never null here.
			List<SnmpDataLogOutletReading> allReadings = new ArrayList<SnmpDataLogOutletReading>();
			List<SnmpDataLogOutletReading> readings =
					getOutletReadings(pduId, ipAddress, credentials, startIndex, Px1SnmpConstants.MAX_DATA_LOG_INDEX, outletCount, snmpUnitReadings);
			if (readings != null) {
				for(SnmpDataLogOutletReading reading : readings) {
					allReadings.add(reading);
				}
				if(log.isDebugEnabled()) {
					log.debug("getOutletReadings: after 1st call allReadings.size()=" + allReadings.size());
				}
			}			
			// The first half used entries 0..(120 - startIndex) of the unit readings, so the
			// sublist starts right after them and its entry 0 belongs to log index 1. For example,
			// start 118 uses 3 entries and the sublist begins at 3.
			readings = getOutletReadings(pduId, ipAddress, credentials, Px1SnmpConstants.MIN_DATA_LOG_INDEX, endIndex, outletCount, snmpUnitReadings.subList(Px1SnmpConstants.MAX_DATA_LOG_INDEX - startIndex + 1, snmpUnitReadings.size()));
			if (readings != null) {
				for(SnmpDataLogOutletReading reading : readings) {
					allReadings.add(reading);
				}
				if(log.isDebugEnabled()) {
					log.debug("getOutletReadings: after 2nd call allReadings.size()=" + allReadings.size());
				}
			}			
			return allReadings;
		}
		
		// Only non-wrapping ranges reach this check; on the wrap path it runs inside the recursive
		// calls.
		if ((startIndex < Px1SnmpConstants.MIN_DATA_LOG_INDEX || startIndex > Px1SnmpConstants.MAX_DATA_LOG_INDEX) || (endIndex < Px1SnmpConstants.MIN_DATA_LOG_INDEX || endIndex > Px1SnmpConstants.MAX_DATA_LOG_INDEX)) {
			log.error("Start/end data log indices are invalid: startIndex=" + startIndex + ", endIndex=" + endIndex);
			return null;
		}

		OID [] COLUMN_OIDS = null;
		
		////// *OUTLET* columns have dependencies on *FIRMWARE VERSION*
		
		// Retrieve the firmware version for determining which OIDs to query for min/max/avg readings
		String fwRev = SnmpCollectionUtils.getFirmwareRevision(pduId, ipAddress, credentials);
		if (fwRev == null) {
			log.warn("Unable to determine firmware revision for target " + ipAddress);
			return null;
		}
		
		// Select array of OIDs to query based on firmware version for this iteration
		//		firmware version 1.5.0 ONLY has Avg/Min/Max columns
		boolean minMaxReadingsAvailable = false;
		if(SnmpCollectionUtils.compareFirmwareRevisions(fwRev, Px1SnmpConstants.PX_FW_1_5_0) >= 0) {	//indicates firmware version 1.5.0 onwards
			COLUMN_OIDS = AVG_MIN_MAX_COLUMN_OIDS;
			minMaxReadingsAvailable = true;
		}
		else {	//indicates firmware version earlier than 1.5.0
			COLUMN_OIDS = INSTANTANEOUS_READINGS_ONLY_COLUMN_OIDS;
		}
		if(log.isDebugEnabled())
			log.debug("getOutletReadings: fwRev=" + fwRev + ", minMaxReadingsAvail: " + minMaxReadingsAvailable);
		
		// Rows wanted per column are indices times outlets, e.g. 6 × 8 = 48, capped at the
		// configured row limit per request.
		int maxRepetitions = numReadingsToCollectPerColumn;
		if (maxRepetitions > s_maxRowsPerSnmpRequest)
			maxRepetitions = s_maxRowsPerSnmpRequest;
		if(log.isDebugEnabled())
			log.debug("getOutletReadings: maxRepetitions=" + maxRepetitions);

		final List<VariableBinding[]> vbRows = new ArrayList<VariableBinding[]>();

		final int outletStartIndex = 1;

		// Outlet ordinal 0 sorts just before outlet 1 at the same log index, so the range begins
		// ahead of the first wanted row. The upper bound ends at the last outlet of endIndex.
		final OID lowerOid = new OID(startIndex + "." + (outletStartIndex-1));	// outlet ordinal starts with '1', subtract 1 here to get the lowerOID
		final OID upperOid = new OID(endIndex + "." + outletCount);
			
		List<VariableBinding[]> tempVbRows = m_snmpUtils.collectTabularDataRowRange(ipAddress, credentials, COLUMN_OIDS, 
				lowerOid, upperOid, 
				false, s_maxColumnsPerSnmpRequest, maxRepetitions);	
		
		for (VariableBinding[] vbRow : tempVbRows) {
			vbRows.add(vbRow);
		}
			
		// Only a timeout aborts the call. Other errors are logged, and the rows received so far
		// are still turned into readings.
		if (m_snmpUtils.getErrorMessage() != null) {
			log.info("getOutletReadings: SNMP error occurred during table collection, errorMessage=" + m_snmpUtils.getErrorMessage());
			
			// A timeout may indicate an offline PDU, so report it to the caller as an exception.
			if (m_snmpUtils.getErrorMessage().equals("SNMP_ERROR_TIMEOUT")) {
				throw new SnmpProtocolException(m_snmpUtils.getErrorMessage());
			}
		}
			
		if(log.isDebugEnabled())
			log.debug("getOutletReadings: rows retrieved: " + vbRows.size() + ", OIDs passed: " + COLUMN_OIDS.length);
		
		if (vbRows.size() > 0) {
	
			if(log.isDebugEnabled())
				log.debug("getOutletReadings: creating objects: " + " Number of Rows: " + vbRows.size());
				
			for (Iterator<VariableBinding[]> iter = vbRows.iterator(); iter.hasNext();) {
				// Each row holds the readings of one outlet at one data log index; the OID suffix
				// of each varbind identifies the column, the log index and the outlet ordinal.
				VariableBinding[] varBinds = iter.next();
				SnmpDataLogOutletReading reading = new SnmpDataLogOutletReading();
				// The reading is added before its varbinds are checked, so a row with no usable
				// varbind still yields a reading with no values.
				snmpOutletReadings.add(reading);
	
				int varbindNum = 0;
				for (VariableBinding varbind : varBinds) {
					varbindNum++;
					
					if (SnmpUtils.varbindOk(varbind, COLUMN_OIDS, varbindNum)) {
						// removeLast strips the OID in place, so the three calls must run in this
						// order: outlet ordinal, then log index, then column id.
						reading.setOutletOrdinal(varbind.getOid().removeLast());
						int logIndex = varbind.getOid().removeLast();	// next element of OID is the log index
						int columnId = varbind.getOid().removeLast();
	
						if(log.isDebugEnabled()) {
							log.debug("getOutletReadings: unit readings index: " +
								(logIndex - startIndex));
						}

						// Entry 0 of the unit readings belongs to startIndex, e.g. startIndex 5
						// and logIndex 7 use entry 2. A log index outside the requested range
						// would fall outside the list.
						reading.setReadingTime(snmpUnitReadings.get(logIndex - startIndex).getReadingTime());		//unit readings list is zero-based and its first entry belongs to startIndex
						
						try {
							// On firmware 1.5.0 and later only the avg/min/max columns are
							// requested, so the average values fill the plain current, voltage and
							// power factor fields, and the max watt-hours column fills the
							// watt-hour field. Current and voltage divide by 1000 (1500 becomes
							// 1.5) and power factor divides by 100 (95 becomes 0.95).
							switch(columnId) {
							
								//instantaneous readings
								case ID_CURRENT:
									// Firmware reports current in milliAmp, convert to Amp for Polaris
									reading.setCurrent(varbind.getVariable().toLong() / 1000.0f);
									if(log.isDebugEnabled())
										log.debug("getOutletReadings: outletId=" + reading.getOutletOrdinal() + ", logIndex=" + logIndex + ", current=" + reading.getCurrent() + "A");
									break;
								case ID_VOLTAGE:
									// Firmware reports voltage in milliVolt, convert to Volt for Polaris
									reading.setVoltage(varbind.getVariable().toLong() / 1000.0f);
									if(log.isDebugEnabled())
										log.debug("getOutletReadings: outletId=" + reading.getOutletOrdinal() + ", logIndex=" + logIndex + ", voltage=" + reading.getVoltage() + "V");
									break;
								case ID_POWER_FACTOR:
									// Polaris will expect between 0.0 and 1.0, so divide PDU-reported value by 100
									reading.setPowerFactor(varbind.getVariable().toInt() / 100.0f);
									if(log.isDebugEnabled())
										log.debug("getOutletReadings: outletId=" + reading.getOutletOrdinal() + ", logIndex=" + logIndex + ", powerFactor=" + reading.getPowerFactor());
									break;
								case ID_WATT_HOURS:
									// watt-hours is already in W.H. for Polaris.
									reading.setWattHour(varbind.getVariable().toLong());
									if(log.isDebugEnabled())
										log.debug("getOutletReadings: outletId=" + reading.getOutletOrdinal() + ", logIndex=" + logIndex + ", wattHours=" + reading.getWattHour() + "WH");
									break;
									
								//AVERAGE/MIN/MAX readings columns (only present in PX firmware version 1.5.0 and later)
								case ID_AVG_CURRENT:
									// Firmware reports current in milliAmp, convert to Amp for Polaris
									reading.setCurrent(varbind.getVariable().toLong() / 1000.0f);
									if(log.isDebugEnabled())
										log.debug("getOutletReadings: outletId=" + reading.getOutletOrdinal() + ", logIndex=" + logIndex + ", avgCurrent=" + reading.getCurrent() + "A");
									break;
								case ID_MAX_CURRENT:
									// Firmware reports current in milliAmp, convert to Amp for Polaris
									reading.setMaxCurrent(varbind.getVariable().toLong() / 1000.0f);
									if(log.isDebugEnabled())
										log.debug("getOutletReadings: outletId=" + reading.getOutletOrdinal() + ", logIndex=" + logIndex + ", maxCurrent=" + reading.getMaxCurrent() + "A");
									break;
								case ID_MIN_CURRENT:
									// Firmware reports current in milliAmp, convert to Amp for Polaris
									reading.setMinCurrent(varbind.getVariable().toLong() / 1000.0f);
									if(log.isDebugEnabled())
										log.debug("getOutletReadings: outletId=" + reading.getOutletOrdinal() + ", logIndex=" + logIndex + ", minCurrent=" + reading.getMinCurrent() + "A");
									break;
								case ID_AVG_VOLTAGE:
									// Firmware reports voltage in milliVolt, convert to Volt for Polaris
									reading.setVoltage(varbind.getVariable().toLong() / 1000.0f);
									if(log.isDebugEnabled())
										log.debug("getOutletReadings: outletId=" + reading.getOutletOrdinal() + ", logIndex=" + logIndex + ", avgVoltage=" + reading.getVoltage() + "V");
									break;
								case ID_MAX_VOLTAGE:
									// Firmware reports voltage in milliVolt, convert to Volt for Polaris
									reading.setMaxVoltage(varbind.getVariable().toLong() / 1000.0f);
									if(log.isDebugEnabled())
										log.debug("getOutletReadings: outletId=" + reading.getOutletOrdinal() + ", logIndex=" + logIndex + ", maxVoltage=" + reading.getMaxVoltage() + "V");
									break;
								case ID_MIN_VOLTAGE:
									// Firmware reports voltage in milliVolt, convert to Volt for Polaris
									reading.setMinVoltage(varbind.getVariable().toLong() / 1000.0f);
									if(log.isDebugEnabled())
										log.debug("getOutletReadings: outletId=" + reading.getOutletOrdinal() + ", logIndex=" + logIndex + ", minVoltage=" + reading.getMinVoltage() + "V");
									break;
								case ID_AVG_POWER_FACTOR:
									// Firmware reports power factor as a percentage, Polaris expects 0.0-1.0
									reading.setPowerFactor(varbind.getVariable().toInt() / 100.0f);
									if(log.isDebugEnabled())
										log.debug("getOutletReadings: outletId=" + reading.getOutletOrdinal() + ", logIndex=" + logIndex + ", avgPowerFactor=" + reading.getPowerFactor());
									break;
								case ID_MAX_POWER_FACTOR:
									// Firmware reports power factor as a percentage, Polaris expects 0.0-1.0
									reading.setMaxPowerFactor(varbind.getVariable().toInt() / 100.0f);
									if(log.isDebugEnabled())
										log.debug("getOutletReadings: outletId=" + reading.getOutletOrdinal() + ", logIndex=" + logIndex + ", maxPowerFactor=" + reading.getMaxPowerFactor());
									break;
								case ID_MIN_POWER_FACTOR:
									// Firmware reports power factor as a percentage, Polaris expects 0.0-1.0
									reading.setMinPowerFactor(varbind.getVariable().toInt() / 100.0f);
									if(log.isDebugEnabled())
										log.debug("getOutletReadings: outletId=" + reading.getOutletOrdinal() + ", logIndex=" + logIndex + ", minPowerFactor=" + reading.getMinPowerFactor());
									break;
								case ID_MAX_WATT_HOURS:
									// watt-hours is already in W.H. for Polaris.
									reading.setWattHour(varbind.getVariable().toLong());
									if(log.isDebugEnabled())
										log.debug("getOutletReadings: outletId=" + reading.getOutletOrdinal() + ", logIndex=" + logIndex + ", wattHours=" + reading.getWattHour() + "WH");
									break;									
								default:
									if(log.isDebugEnabled())
										log.debug("getOutletReadings: unexpected column identifier " + columnId);
									break;
							}
						}
						catch(UnsupportedOperationException e) {
							// The other columns of this reading are kept. The OID logged here has
							// already lost its last three sub-identifiers.
							log.error("getOutletReadings: Failed to convert varbind value for oid " + varbind.getOid()
								+ " to long value, variable syntax=" + varbind.getVariable().getSyntax() + ", variable=" + varbind.getVariable().toString(),e);
						}
					}
				}
				// Apparent power is not reported by the PDU and has to be calculated
				// from voltage and current.  The calculation needs to be done only if voltage and current have valid values.
				if(reading.hasVoltage() && (reading.getVoltage() != -1.0f) && reading.hasCurrent() && (reading.getCurrent() != -1.0f)) {
					// Values equal to -1.0f are skipped as unset. Example: 230 V × 1.5 A = 345 VA.
					reading.setApparentPower(reading.getVoltage() * reading.getCurrent());	// voltage (V) * current (amperes) = power (VA)
				}
				// Fill in power calculations using min/max voltage/current/powerFactor, if available.
				if(reading.hasMaxVoltage() && (reading.getMaxVoltage() != -1.0f) && reading.hasMaxCurrent() && (reading.getMaxCurrent() != -1.0f)) {
					reading.setMaxApparentPower(reading.getMaxVoltage() * reading.getMaxCurrent());	// voltage (V) * current (amperes) = power (VA)
				}
				if(reading.hasMinVoltage() && (reading.getMinVoltage() != -1.0f) && reading.hasMinCurrent() && (reading.getMinCurrent() != -1.0f)) {
					reading.setMinApparentPower(reading.getMinVoltage() * reading.getMinCurrent());	// voltage (V) * current (amperes) = power (VA)
				}

				// P(W) = S(VA) * PF
				if(reading.hasApparentPower() && (reading.getApparentPower() != -1.0f) && reading.hasPowerFactor() && (reading.getPowerFactor() != -1.0f)) {
					// Apparent power must be set first, because active power is derived from it.
					// Example: 345 VA × 0.95 = 327.75 W.
					reading.setActivePower(reading.getApparentPower() * reading.getPowerFactor());	// active power (W)
				}
				if(reading.hasMaxApparentPower() && (reading.getMaxApparentPower() != -1.0f) && reading.hasMaxPowerFactor() && (reading.getMaxPowerFactor() != -1.0f)) {
					reading.setMaxActivePower(reading.getMaxApparentPower() * reading.getMaxPowerFactor());	// active power (W)
				}
				if(reading.hasMinApparentPower() && (reading.getMinApparentPower() != -1.0f) && reading.hasMinPowerFactor() && (reading.getMinPowerFactor() != -1.0f)) {
					reading.setMinActivePower(reading.getMinApparentPower() * reading.getMinPowerFactor());	// active power (W)
				}
			}
		}
		return snmpOutletReadings;
	}

}

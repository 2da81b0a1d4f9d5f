/*
 * Reads identity and configuration data of one PDU over SNMP and packs it into SnmpUnit objects.
 * Each public method builds an array of request bindings and passes it to the shared SnmpUtils
 * with the target address and credentials. It then walks the returned bindings, checks each
 * against its request position, strips the trailing instance index and switches on the next
 * sub-identifier to choose the SnmpUnit setter. collectPollingInfo runs the two private static
 * group readers in turn on one unit, first the MIB-II system group and then the enterprise unit
 * group, while collectDiscoveryInfo and getFirmwareVersion each send a single smaller request.
 * Only the constructor sets the SnmpUtils instance that every method uses.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpApiConstants;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.pdu.cydavik.Activator;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpUnit;

import java.util.List;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/**
 * SnmpUnitCollector collects unit information from
 * an SNMP-enabled PDU. The unit information is returned
 * in an SnmpUnit object.
 */
public class SnmpUnitCollector {
	
	/**
	 * Column numbers for the system-group switch. Each is compared with the second-to-last
	 * sub-identifier of a binding requested from the SnmpApiConstants system instances, after the
	 * trailing instance index has been removed.
	 */
	private static final int ID_SYS_DESCRIPTION = 1;
	private static final int ID_SYS_OBJECTID = 2;
	private static final int ID_SYS_UPTIME = 3;
	private static final int ID_SYS_CONTACT = 4;
	private static final int ID_SYS_NAME = 5;
    private static final int ID_SYS_LOCATION = 6;
    
    /**
     * Scalar instances of the enterprise unit group. All share one prefix and end in the scalar
     * instance index 0, so the sub-identifier just before it is the column number that the ID_
     * constants below must match. Columns 8, 9, 11, 16 and 17 are never requested.
     */
    private static final OID OID_FIRMWARE_VERSION = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 1, 0});
    private static final OID OID_SERIAL_NUMBER = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 2, 0});
    private static final OID OID_IP_ADDRESS = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 3, 0});
    private static final OID OID_NETMASK = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 4, 0});
    private static final OID OID_GATEWAY = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 5, 0});
    private static final OID OID_MAC = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 6, 0});
    private static final OID OID_HARDWARE_REV = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 7, 0});
    private static final OID OID_USER_NAME = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 10, 0});
    private static final OID OID_MODEL = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 12, 0});
    private static final OID OID_DEVICE_NAME = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 13, 0});
    private static final OID OID_TARGET_USER = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 14, 0});
    private static final OID OID_GROUP_NAME = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 15, 0});
    private static final OID OID_IMAGE_VERSION = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 18, 0});
    private static final OID OID_SENSOR_DESCR = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 19, 0});
    private static final OID OID_THRESHOLD_DESCR = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 20, 0});
    private static final OID OID_THERSHOLD_SEVERITY = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 21, 0});
    private static final OID OID_THRESHOLD_EVENT_TYPE = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 22, 0});
    private static final OID OID_STATUS = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 23, 0});
    private static final OID OID_SLAVE_IP_ADDRESS = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 24, 0});
    private static final OID OID_INPUT_CURRENT_RATING = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 25, 0});
    private static final OID OID_RATED_VOLTAGE = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 26, 0});
    private static final OID OID_RATED_POWER = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 27, 0});
    private static final OID OID_OUTLET_SWITCHING = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 28, 0});
    private static final OID OID_DATA_LOGGING = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 29, 0});
    private static final OID OID_DATA_LOGGING_INTERVAL = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 30, 0});
    private static final OID OID_DATA_COLLECTION_INTERVAL = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 31, 0});
    private static final OID OID_OUTLET_ENERGY_SUPPORT = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 32, 0});
    private static final OID OID_CURRENT_UNBALANCE_SUPPORT = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 33, 0});
    private static final OID OID_EXTERNAL_SENSORS_Z_COORDINATE_UNITS = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 34, 0});
    private static final OID OID_INLINE_METER = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 35, 0});
    private static final OID OID_OLD_SENSOR_STATE = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 36, 0});
    private static final OID OID_EXTERNAL_SENSOR_NUMBER = new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 37, 0});
    
    /**
     * Each value equals the sub-identifier before the trailing 0 of the OID constant with the
     * matching name, for example 12 for OID_MODEL. If an OID is changed without its ID, that value
     * falls through to the default branch and is only logged. These values overlap
     * ID_SYS_DESCRIPTION to ID_SYS_LOCATION (1 to 6), so system and unit bindings must be decoded
     * in separate switches.
     */
    private static final int ID_FIRMWARE_VERSION = 1;
    private static final int ID_SERIAL_NUMBER = 2;
    private static final int ID_IP_ADDRESS = 3;
    private static final int ID_NETMASK = 4;
    private static final int ID_GATEWAY = 5;
    private static final int ID_MAC = 6;
    private static final int ID_HARDWARE_REV = 7;
    private static final int ID_USER_NAME = 10;
    private static final int ID_MODEL = 12;
    private static final int ID_DEVICE_NAME = 13;
    private static final int ID_TARGET_USER = 14;
    private static final int ID_GROUP_NAME = 15;
    private static final int ID_IMAGE_VERSION = 18;
    private static final int ID_SENSOR_DESCR = 19;
    private static final int ID_THRESHOLD_DESCR = 20;
    private static final int ID_THRESHOLD_SEVERITY = 21;
    private static final int ID_THERSHOLD_EVENT_TYPE = 22;
    private static final int ID_STATUS = 23;
    private static final int ID_SLAVE_IP_ADDRESS = 24;
    private static final int ID_INPUT_CURRENT_RATING = 25;
    private static final int ID_RATED_VOLTAGE = 26;
    private static final int ID_RATED_POWER = 27;
    private static final int ID_OUTLET_SWITCHING = 28;
    private static final int ID_DATA_LOGGING = 29;
    private static final int ID_DATA_LOGGING_INTERVAL = 30;
    private static final int ID_DATA_COLLECTION_INTERVAL = 31;
    private static final int ID_OUTLET_ENERGY_SUPPORT = 32;
    private static final int ID_CURRENT_UNBALANCE_SUPPORT = 33;
    private static final int ID_EXTERNAL_SENSORS_Z_COORDINATE_UNITS = 34;
    private static final int ID_INLINE_METER = 35;
    private static final int ID_OLD_SENSOR_STATE = 36;
    private static final int ID_EXTERNAL_SENSOR_NUMBER = 37;

	/**
	 * Set once by the constructor and used by every request. The instance methods use it directly
	 * and hand it to the static group readers, which have no access to instance state.
	 */
	private SnmpUtils m_snmpUtils = null;
	
	/**
	 * Takes the SNMP session from the plugin Activator's session manager at construction time.
	 * Every later call on this collector therefore goes through that same session.
	 */
	public SnmpUnitCollector() throws IllegalStateException {
		m_snmpUtils = new SnmpUtils(Activator.getInstance().getSnmpSessionManager().getSnmpSession());
	}
	
	/**
	 * Fills a new SnmpUnit with the system group and then the unit group. The result is null when
	 * the unit-group request returns nothing, even if system values were already set.
	 * SnmpProtocolException from either request propagates to the caller.
	 */
	public SnmpUnit collectPollingInfo(final String ipAddress, final Credentials credentials) 
	throws SnmpProtocolException {
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		if (log.isDebugEnabled()) {
			log.debug("collectPollingInfo: retrieving unit info for pdu " + ipAddress);
		} 
		SnmpUnit unit = new SnmpUnit();
		// The unit filled by the system group is passed into the unit group call, so both
		// groups fill the same object.
		SnmpUnitCollector.collectSystemGroup(m_snmpUtils, ipAddress, credentials, unit);
		// The system reader's return value is ignored. If that request fails, it returns null
		// without touching the unit, and the unit-group request still runs on the same object.
		// Reassigning unit here makes the unit group's null result decide what the caller
		// receives.
		unit = SnmpUnitCollector.collectUnitGroup(m_snmpUtils, ipAddress, credentials, unit);
		// A null unit at this point can only come from a failed unit-group request.
		if (unit != null) {
			if (log.isDebugEnabled()) {
				log.debug("collectPollingInfo: unit.sysName=" + unit.getSysName());
				log.debug("collectPollingInfo: unit.sysContact=" + unit.getSysContact());
				log.debug("collectPollingInfo: unit.sysLocation=" + unit.getSysLocation());
				log.debug("collectPollingInfo: unit.model=" + unit.getModel());
			}
		} else {
			if (log.isDebugEnabled()) {
				log.debug("collectPollingInfo: failed to collect unit level information");
			}
		}
		
		// Returns either the shared object filled by both readers or null.
		return unit;
	}		
	
	/**
	 * Lightweight discovery request that asks in a single call for only the system object id and
	 * the model. The returned unit has just those two fields set. Null means the request produced
	 * no bindings at all.
	 */
	public SnmpUnit collectDiscoveryInfo(final String ipAddress, final Credentials credentials) 
	throws SnmpProtocolException {
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		
		SnmpUnit unit = new SnmpUnit();
		
		// One MIB-II system instance and one unit-group scalar are mixed in a single request.
		// Their column numbers, 2 and 12, do not clash, so one switch can decode both.
		VariableBinding[] varbinds = new VariableBinding[]{
				SnmpApiConstants.VB_SYSOBJECTID_INSTANCE,
				new VariableBinding(OID_MODEL)
				};
		// The request array and the same trailing argument used by every call in this class go to
		// SnmpUtils, which returns the response bindings as a list.
		List<VariableBinding> varBinds = m_snmpUtils.collectScalarData(ipAddress,
				credentials, varbinds, -96);

		// A null or empty list makes the method return null. A non-empty list whose bindings are
		// all rejected still returns an SnmpUnit with no fields set.
		if ((varBinds == null) || (varBinds.size() == 0)) {
			log.warn("collectDiscoveryInfo: failed to retrieve unit data...");
			return null;
		}
		
        // Position counter for varbindOk. It is incremented before the check, so it is 1-based and
        // still advances for bindings that are skipped, which keeps it aligned with the request
        // array.
        int varbindNum = 0;
        for (VariableBinding varbind : varBinds) {
			varbindNum++;
			// Rejected bindings are skipped without a log entry. What makes one acceptable is
			// decided entirely inside SnmpUtils.varbindOk.
			if (SnmpUtils.varbindOk(varbind, varbinds, varbindNum) == false) {
				continue;
			}
			
	        // handle returned object, first remove table entry index
	        varbind.getOid().removeLast();

			// now get information group entry identifier
			int columnId = varbind.getOid().removeLast();			
			// The two removeLast calls shorten the binding's OID in place: the first drops the
			// instance index 0, the second removes and returns the column. For example, OID_MODEL
			// leaves column 12, which selects ID_MODEL.
			switch (columnId) {
				case ID_SYS_OBJECTID:
					unit.setSysObjectId(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collect: sysObjectId=" + unit.getSysObjectId());
					}
					break;
				// Stores the model as the string form of the returned variable, with no check on
				// its type.
				case ID_MODEL:
					unit.setModel(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collect: model=" + unit.getModel());
					}
					break;
				// Any other column is logged at debug level and ignored, so the unit keeps its
				// default value for that field.
				default:
					if (log.isDebugEnabled()) {
						log.debug("collectDiscoveryInfo: unexpected unit info entry identifier " + columnId);
					}
					break;	
			}
		}
		
		return unit;
    }

	/**
	 * Sends a single request for the firmware version scalar and returns a new SnmpUnit in which
	 * only that field is set. If no bindings come back, it returns null.
	 */
	public SnmpUnit getFirmwareVersion(final String ipAddress, final Credentials credentials) 
	throws SnmpProtocolException {
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		if (log.isDebugEnabled()) {
			log.debug("getFirmwareVersion: retrieving firmware version for pdu " + ipAddress);
		}
		SnmpUnit unit = new SnmpUnit();

		// The single binding sits at position 1, which is the only position varbindOk can match
		// here.
		VariableBinding[] varbinds = new VariableBinding[]{
				new VariableBinding(OID_FIRMWARE_VERSION)
				};
		List<VariableBinding> varBinds = m_snmpUtils.collectScalarData(ipAddress,
				credentials, varbinds, -96);
		
		// Same empty-or-null rule as discovery: nothing returned gives null, while rejected
		// bindings give an empty unit.
		if ((varBinds == null) || (varBinds.size() == 0)) {
			log.warn("getFirmwareVersion: failed to retrieve unit data...");
			return null;
		}
		
        int varbindNum = 0;
        for (VariableBinding varbind : varBinds) {
			varbindNum++;
			if (SnmpUtils.varbindOk(varbind, varbinds, varbindNum) == false) {
				continue;
			}
			
	        // handle returned object, first remove table entry index
	        varbind.getOid().removeLast();

			// now get information group entry identifier
			int columnId = varbind.getOid().removeLast();			
			// Column 1 is ID_FIRMWARE_VERSION here, not ID_SYS_DESCRIPTION, because only
			// unit-group OIDs are requested.
			switch (columnId) {
				case ID_FIRMWARE_VERSION:
					unit.setFirmwareVersion(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collect: fwVersion=" + unit.getFirmwareVersion());
					}
					break;
				default:
					if (log.isDebugEnabled()) {
						log.debug("getFirmwareVersion: unexpected unit info entry identifier " + 
								columnId);
					}
					break;	
			}
		}
		
		return unit;
	}

    /**
     * Writes the six MIB-II system values into the caller's unit and returns that same object. On
     * an empty or null response it returns null and leaves the unit untouched. It is static and
     * gets its SnmpUtils as a parameter.
     */
    private static SnmpUnit collectSystemGroup(final SnmpUtils snmpUtils, 
    		final String ipAddress, final Credentials credentials, SnmpUnit unit) 
    throws SnmpProtocolException {
		ThreadLogger log = ThreadLogger.getLogger(SnmpUnitCollector.class);

		// Request order sets the positions that varbindOk checks. Reordering this array changes
		// which request entry each returned binding is compared with.
		VariableBinding[] varbinds = new VariableBinding[]{
				SnmpApiConstants.VB_SYSDESC_INSTANCE,
				SnmpApiConstants.VB_SYSOBJECTID_INSTANCE,
				SnmpApiConstants.VB_SYSUPTIME_INSTANCE,
				SnmpApiConstants.VB_SYSCONTACT_INSTANCE,
				SnmpApiConstants.VB_SYSNAME_INSTANCE,
				SnmpApiConstants.VB_SYSLOCATION_INSTANCE
				};
		List<VariableBinding> varBinds = snmpUtils.collectScalarData(ipAddress,
				credentials, varbinds, -96);
		
		// Returns null here, but the passed unit still exists in the caller and keeps whatever it
		// already held.
		if ((varBinds == null) || (varBinds.size() == 0)) {
			log.warn("collectSystemGroup: failed to retrieve unit data...");
			return null;
		}
		
        // 1-based request position, advanced for every returned binding, including skipped ones.
        int varbindNum = 0;
        for (VariableBinding varbind : varBinds) {
			varbindNum++;
			if (SnmpUtils.varbindOk(varbind, varbinds, varbindNum) == false) {
				continue;
			}
			
	        // handle returned object, first remove table entry index
	        varbind.getOid().removeLast();

			// now get information group entry identifier
			int columnId = varbind.getOid().removeLast();			
			// Columns 1 to 6 map one-to-one onto the six system setters. Every value is stored as
			// the variable's string form, uptime included.
			switch (columnId) {
				case ID_SYS_DESCRIPTION:
					unit.setSysDescription(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collect: sysDescription=" + unit.getSysDescription());
					}
					break;
				case ID_SYS_OBJECTID:
					unit.setSysObjectId(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collect: sysObjectId=" + unit.getSysObjectId());
					}
					break;
				case ID_SYS_UPTIME:
					unit.setSysUptime(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collect: sysUptime=" + unit.getSysUptime());
					}
					break;
				case ID_SYS_CONTACT:
					unit.setSysContact(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collect: sysContact=" + unit.getSysContact());
					}
					break;
				case ID_SYS_NAME:
					unit.setSysName(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collect: sysName=" + unit.getSysName());
					}
					break;
				case ID_SYS_LOCATION:
					unit.setSysLocation(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collect: sysLocation=" + unit.getSysLocation());
					}
					break;
				// A column outside 1 to 6 is only logged at debug level. The debug message carries
				// no method name.
				default:
					if (log.isDebugEnabled()) {
						log.debug("unexpected MIB-II system group entry identifier " + columnId);
					}
					break;	
			}
		}
		if (log.isTraceEnabled()) {
			log.trace("collectSystemGroup: returning SnmpUnit object...");
		}
        
		// Same object the caller passed in, now holding every system value that passed varbindOk.
		return unit;
	}
	
    /**
     * Reads all 32 enterprise unit-group scalars in one request and writes them into the caller's
     * unit. It returns that unit, or null if the response is empty or null, in which case the unit
     * is left unchanged.
     */
    private static SnmpUnit collectUnitGroup(final SnmpUtils snmpUtils, 
    		final String ipAddress, final Credentials credentials, SnmpUnit unit) 
    throws SnmpProtocolException {
		ThreadLogger log = ThreadLogger.getLogger(SnmpUnitCollector.class);

		// Listed in ascending column order. The array index plus one is the position passed to
		// varbindOk for the matching response binding.
		VariableBinding[] varbinds = new VariableBinding[]{
				new VariableBinding(OID_FIRMWARE_VERSION),
				new VariableBinding(OID_SERIAL_NUMBER),
				new VariableBinding(OID_IP_ADDRESS),
				new VariableBinding(OID_NETMASK),
				new VariableBinding(OID_GATEWAY),
				new VariableBinding(OID_MAC),
				new VariableBinding(OID_HARDWARE_REV),
				new VariableBinding(OID_USER_NAME),
				new VariableBinding(OID_MODEL),
				new VariableBinding(OID_DEVICE_NAME),
				new VariableBinding(OID_TARGET_USER),
				new VariableBinding(OID_GROUP_NAME),
				new VariableBinding(OID_IMAGE_VERSION),
				new VariableBinding(OID_SENSOR_DESCR),
				new VariableBinding(OID_THRESHOLD_DESCR),
				new VariableBinding(OID_THERSHOLD_SEVERITY),
				new VariableBinding(OID_THRESHOLD_EVENT_TYPE),
				new VariableBinding(OID_STATUS),
				new VariableBinding(OID_SLAVE_IP_ADDRESS),
				new VariableBinding(OID_INPUT_CURRENT_RATING),
				new VariableBinding(OID_RATED_VOLTAGE),
				new VariableBinding(OID_RATED_POWER),
				new VariableBinding(OID_OUTLET_SWITCHING),
				new VariableBinding(OID_DATA_LOGGING),
				new VariableBinding(OID_DATA_LOGGING_INTERVAL),
				new VariableBinding(OID_DATA_COLLECTION_INTERVAL),
				new VariableBinding(OID_OUTLET_ENERGY_SUPPORT),
				new VariableBinding(OID_CURRENT_UNBALANCE_SUPPORT),
				new VariableBinding(OID_EXTERNAL_SENSORS_Z_COORDINATE_UNITS),
				new VariableBinding(OID_INLINE_METER),
				new VariableBinding(OID_OLD_SENSOR_STATE),
				new VariableBinding(OID_EXTERNAL_SENSOR_NUMBER)
				};
		List<VariableBinding> varBinds = snmpUtils.collectScalarData(ipAddress,
				credentials, varbinds, -96);

		// A null result here is what makes collectPollingInfo return null as a whole.
		if ((varBinds == null) || (varBinds.size() == 0)) {
			log.warn("collectUnitGroup: failed to retrieve unit data...");
			return null;
		}
		
        // 1-based position counter shared with varbindOk. Like the other loops, it counts skipped
        // bindings too.
        int varbindNum = 0;
        for (VariableBinding varbind : varBinds) {
			varbindNum++;
			if (SnmpUtils.varbindOk(varbind, varbinds, varbindNum) == false) {
				continue;
			}
			
	        // handle returned object, first remove table entry index
	        varbind.getOid().removeLast();

			// now get information group entry identifier
			int columnId = varbind.getOid().removeLast();			
			// Most columns are stored as strings. Hardware revision, input current rating, the two
			// intervals, the old sensor state and the external sensor count are read with toInt.
			// In SNMP4J, toInt throws UnsupportedOperationException for variable types with no
			// integer form, and nothing in this loop catches it.
			switch (columnId) {
				case ID_FIRMWARE_VERSION:
					unit.setFirmwareVersion(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collectUnitGroup: firmwareVersion=" + unit.getFirmwareVersion());
					}
					break;
				case ID_SERIAL_NUMBER:
					unit.setSerialNumber(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collectUnitGroup: serialNumber=" + unit.getSerialNumber());
					}
					break;
				case ID_IP_ADDRESS:
					unit.setIpAddress(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collectUnitGroup: IpAddress=" + unit.getIpAddress());
					}
					break;
				case ID_NETMASK:
					unit.setNetmask(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collectUnitGroup: netmask=" + unit.getNetmask());
					}
					break;
				case ID_GATEWAY:
					unit.setGateway(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collectUnitGroup: gateway=" + unit.getGateway());
					}
					break;
				case ID_MAC:
					unit.setMac(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collectUnitGroup: mac=" + unit.getMac());
					}
					break;
				case ID_HARDWARE_REV:
					// Integer column. A non-numeric variable here ends the whole loop with an
					// unchecked exception.
					unit.setHardwareRev(varbind.getVariable().toInt());
					if (log.isTraceEnabled()) {
						log.trace("collectUnitGroup: hardwareRev=" + unit.getHardwareRev());
					}
					break;
				case ID_USER_NAME:
					unit.setUserName(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collectUnitGroup: userName=" + unit.getUserName());
					}
					break;
				case ID_MODEL:
					unit.setModel(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collectUnitGroup: model=" + unit.getModel());
					}
					break;
				case ID_DEVICE_NAME:
					unit.setDeviceName(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collectUnitGroup: deviceName=" + unit.getDeviceName());
					}
					break;
				case ID_TARGET_USER:
					unit.setTargetUser(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collectUnitGroup: targetUser=" + unit.getTargetUser());
					}
					break;
				case ID_GROUP_NAME:
					unit.setGroupName(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collectUnitGroup: groupName=" + unit.getGroupName());
					}
					break;
				case ID_IMAGE_VERSION:
					unit.setImageVersion(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collectUnitGroup: imageVersion=" + unit.getImageVersion());
					}
					break;
				case ID_SENSOR_DESCR:
					unit.setSensorDescr(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collectUnitGroup: sensorDescr=" + unit.getSensorDescr());
					}
					break;
				case ID_THRESHOLD_DESCR:
					unit.setThresholdDescr(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collectUnitGroup: setThresholdDescr=" + unit.getThresholdDescr());
					}
					break;
				case ID_THRESHOLD_SEVERITY:
					unit.setThresholdSeverity(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collect: thresholdSeverity=" + unit.getThresholdSeverity());
					}
					break;
				case ID_THERSHOLD_EVENT_TYPE:
					unit.setThresholdEventType(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collectUnitGroup: thresholdEventType=" + unit.getThresholdEventType());
					}
					break;
				case ID_STATUS:
					unit.setStatus(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collect: status=" + unit.getStatus());
					}
					break;
				case ID_SLAVE_IP_ADDRESS:
					unit.setSlaveIpAddress(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collectUnitGroup: slaveIpAddress=" + unit.getSlaveIpAddress());
					}
					break;
				case ID_INPUT_CURRENT_RATING:
					// Integer column read with toInt, like hardware revision.
					unit.setInputCurrentRating(varbind.getVariable().toInt());
					if (log.isTraceEnabled()) {
						log.trace("collectUnitGroup: unitOrLineVoltageLowerCritical=" + unit.getInputCurrentRating());
					}
					break;
				case ID_RATED_VOLTAGE:
					unit.setRatedVoltage(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collectUnitGroup: ratedVoltage=" + unit.getRatedVoltage());
					}
					break;
				case ID_RATED_POWER:
					unit.setRatedPower(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collectUnitGroup: ratedPower=" + unit.getRatedPower());
					}
					break;
				// Maps the strings "enabled" and "disabled", compared case-insensitively, to true
				// and false. Any other text calls no setter, so the unit keeps its previous state
				// for this field.
				case ID_OUTLET_SWITCHING:
					String outletSwitchingSupportStr = varbind.getVariable().toString();
					if (outletSwitchingSupportStr.equalsIgnoreCase("disabled")) {
						unit.setOutletSwitching(false);
					}
					else if (outletSwitchingSupportStr.equalsIgnoreCase("enabled")) {
						unit.setOutletSwitching(true);
					}
					// The trace is written only when hasOutletSwitching reports true, so an
					// unrecognised value leaves no trace line.
					if (unit.hasOutletSwitching()) {
						if (log.isTraceEnabled()) {
							log.trace("collectUnitGroup: outletSwitching=" + unit.getOutletSwitching());
						}
					}
					break;
				// Same mapping as outlet switching: "enabled" or "disabled" in any case, and any
				// other string leaves the field unset.
				case ID_DATA_LOGGING:
					String dataLoggingSupportStr = varbind.getVariable().toString();
					if (dataLoggingSupportStr.equalsIgnoreCase("disabled")) {
						unit.setDataLogging(false);
					}
					else if (dataLoggingSupportStr.equalsIgnoreCase("enabled")) {
						unit.setDataLogging(true);
					}
					if (unit.hasDataLogging()) {
						if (log.isTraceEnabled()) {
							log.trace("collectUnitGroup: dataLogging=" + unit.getDataLogging());
						}
					}
					break;
				// Integer interval taken as-is from the variable, with no range check or unit
				// conversion.
				case ID_DATA_LOGGING_INTERVAL:
					unit.setDataLoggingInterval(varbind.getVariable().toInt());
					if (log.isTraceEnabled()) {
						log.trace("collectUnitGroup: dataLoggingInterval=" + unit.getDataLoggingInterval());
					}
					break;
				case ID_DATA_COLLECTION_INTERVAL:
					unit.setDataCollectionInterval(varbind.getVariable().toInt());
					if (log.isTraceEnabled()) {
						log.trace("collectUnitGroup: dataCollectionInterval=" + unit.getDataCollectionInterval());
					}
					break;
				// Unlike the switching and logging columns, this column uses "yes" and "no" (any
				// case). Any other string calls no setter.
				case ID_OUTLET_ENERGY_SUPPORT:
					String outletEnergeSupportStr = varbind.getVariable().toString();
					if (outletEnergeSupportStr.equalsIgnoreCase("no")) {
						unit.setOutletEnergySupport(false);
					}
					else if (outletEnergeSupportStr.equalsIgnoreCase("yes")) {
						unit.setOutletEnergySupport(true);
					}
					if (unit.hasOutletEnergySupport()) {
						if (log.isTraceEnabled()) {
							log.trace("collectUnitGroup: outletEnergySupport=" + unit.getOutletEnergySupport());
						}
					}
					break;
				// Also mapped from "yes" and "no" in any case, and the trace is guarded by
				// hasCurrentUnbalanceSupport.
				case ID_CURRENT_UNBALANCE_SUPPORT:
					String currentBalanceSupportStr = varbind.getVariable().toString();
					if (currentBalanceSupportStr.equalsIgnoreCase("no")) {
						unit.setCurrentUnbalanceSupport(false);
					}
					else if (currentBalanceSupportStr.equalsIgnoreCase("yes")) {
						unit.setCurrentUnbalanceSupport(true);
					}
					if (unit.hasCurrentUnbalanceSupport()) {
						if (log.isTraceEnabled()) {
							log.trace("collectUnitGroup: currentUnbalanceSupport=" + unit.getCurrentUnbalanceSupport());
						}
					}
					break;
				// Kept as the variable's string form, with no parsing of the units it names.
				case ID_EXTERNAL_SENSORS_Z_COORDINATE_UNITS:
					unit.setExternalSensorsZCoordinateUnits(varbind.getVariable().toString());
					if (log.isTraceEnabled()) {
						log.trace("collectUnitGroup: externalSensorsZCoordinateUnits=" + unit.getExternalSensorsZCoordinateUnits());
					}
					break;
				// "yes" and "no" in any case set the inline-meter flag. Any other value calls no
				// setter.
				case ID_INLINE_METER:
					String inlineMeterSupportedStr = varbind.getVariable().toString();
					if (inlineMeterSupportedStr.equalsIgnoreCase("no")) {
						unit.setInlineMeter(false);
					}
					else if (inlineMeterSupportedStr.equalsIgnoreCase("yes")) {
						unit.setInlineMeter(true);
					}
					if (unit.hasInlineMeter()) {
						if (log.isTraceEnabled()) {
							log.trace("collectUnitGroup: inlineMeter=" + unit.getInlineMeter());
						}
					}
					break;
				// Integer column, so non-numeric values raise the same unchecked exception as the
				// other toInt reads.
				case ID_OLD_SENSOR_STATE:
					unit.setOldSensorState(varbind.getVariable().toInt());
					if (log.isTraceEnabled()) {
						log.trace("collectUnitGroup: oldSensorState=" + unit.getOldSensorState());
					}
					break;	
				// Last column requested, 37. Integer value read with toInt.
				case ID_EXTERNAL_SENSOR_NUMBER:
					unit.setExternalSensorNumber(varbind.getVariable().toInt());
					if (log.isTraceEnabled()) {
						log.trace("collect: setExternalSensorNumber=" + unit.getExternalSensorNumber());
					}
					break;	
				// Columns not in the request list, or ones the device returns unchanged under
				// another number, are only logged at debug level.
				default:
					if (log.isDebugEnabled()) {
						log.debug("unexpected unit info group entry identifier " + columnId);
					}
					break;	
			}
		}
		if (log.isTraceEnabled()) {
			log.trace("collectUnitGroup: returning SnmpUnit object...");
		}
        
		// Same object as the argument, holding every unit-group value that passed varbindOk and
		// matched a case.
		return unit;
	}
}

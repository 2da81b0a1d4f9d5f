/*
 * Turns incoming SNMP traps from a PDU into event records, or returns null when a trap is to be
 * discarded. trapToEvent picks a converter by PDU type. convertV1Trap and convertV2Trap each build
 * an event with creation time, trap OID string, PDU handle and source, then dispatch on the trap
 * index to a decoder. Each decoder sets the event config id and adds parameters, most of them
 * gathered by varBindsToEventParams through one of two static OID-to-key maps, chosen by whether
 * the PDU is a PDUv1. The logging prefix is pushed and popped only in trapToEvent, so the private
 * methods log under the caller's prefix.
 */
package com.cydavik.polaris.plugins.pdu.cydavik;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.db.event.Event;
import com.cydavik.polaris.data.db.event.EventConfig;
import com.cydavik.polaris.data.db.event.EventConstants;
import com.cydavik.polaris.data.db.event.EventConstants.Name;
import com.cydavik.polaris.data.db.event.EventConstants.ParamKey;
import com.cydavik.polaris.data.db.event.EventParam;
import com.cydavik.polaris.data.pdudescriptor.types.SensorStateType;
import com.cydavik.polaris.plugins.pdu.api.PluginApiActionException;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpTrapUtils;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.pdu.core.IPduTrap;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.Px1SnmpConstants;
import com.cydavik.polaris.plugins.pdu.cydavik.utils.SnmpToPduDescriptorMappingUtils;
import com.cydavik.polaris.plugins.pdu.cydavik.utils.ThresholdAlarmUtils;
import com.cydavik.polaris.plugins.pdu.cydavik.utils.ThresholdAlarmUtils.THRESHOLD_DESCRIPTION;
import com.cydavik.polaris.plugins.pdu.cydavik.utils.ThresholdAlarmUtils.THRESHOLD_ELEMENT_TYPE;
import com.cydavik.polaris.plugins.pdu.cydavik.utils.ThresholdAlarmUtils.THRESHOLD_EVENT_TYPE;
import com.cydavik.polaris.plugins.pdu.cydavik.utils.ThresholdAlarmUtils.THRESHOLD_SENSOR_TYPE;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * Px1 specific trap handler.
 */
public class Trap implements IPduTrap {

	/**
	 * Pushed as the thread logger prefix for the span of each trapToEvent call.
	 */
	private static final String LOG4J_CATEGORY = "Polaris.Cydavik.Plugin";

	/**
	 * Trap indexes compared against the SNMPv1 specific trap number and against the last
	 * sub-identifier of an SNMPv2 trap OID, so the same values select the decoder in both
	 * converters.
	 */
	private static final int POWER_CONTROL_TRAP_INDEX = 23;
	private static final int THRESHOLD_ALARM_TRAP_INDEX = 45;
	private static final int CIRCUIT_BREAKER_TRIPPED_TRAP_INDEX = 51;
	private static final int CIRCUIT_BREAKER_RECOVERED_TRAP_INDEX = 52;
	private static final int EXTERNAL_ON_OFF_SENSOR_STATE_CHANGE_TRAP_INDEX = 56;
	/**
	 * Matched only by the SNMPv1 switch; the SNMPv2 switch has no case for these values.
	 */
	private static final int CIRCUIT_BREAKER_TRIPPED_V1_TRAP_ID  = 525056;
	private static final int CIRCUIT_BREAKER_RECOVERED_V1_TRAP_ID = 525184;
	/**
	 * Integer values of the outlet operational state binding that decodePowerControlTrap maps to
	 * power off and power on; any other value discards the trap.
	 */
	private static final int OUTLET_OPERATIONAL_STATE_OFF = 0;
	private static final int OUTLET_OPERATIONAL_STATE_ON = 1;

	private static final OID OID_USER_NAME =
			new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 10});
	private static final OID OID_PDU_MODEL =
			new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 12});
	private static final OID OID_PDU_NAME =
			new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 13});
	/**
	 * The sensor description, threshold description and threshold event type OIDs are not map
	 * keys. decodeThresholdAlarmTrap compares each binding against them with startsWith, so a
	 * binding whose OID carries extra instance sub-identifiers still matches.
	 */
	private static final OID OID_SENSOR_DESCRIPTION =
			new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 19});
	private static final OID OID_THRESHOLD_DESCRIPTION =
			new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 20});
	private static final OID OID_THRESHOLD_EVENT_TYPE =
			new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 22});
	private static final OID OID_OUTLET_NAME =
			new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 2, 2, 1, 2});
	private static final OID OID_CIRCUIT_BREAKER_NAME =
			new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 5, 2, 1, 2});
	/**
	 * Read only by decodePowerControlTrap and never mapped to a parameter, so the outlet state
	 * decides the config id but is not stored on the event.
	 */
	private static final OID OID_OUTLET_OPERATIONAL_STATE =
			new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 2, 2, 1, 3});
	private static final OID OID_EXTERNAL_SENSOR_NAME =
			new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 3, 3, 1, 4});
	private static final OID OID_EXTERNAL_SENSOR_CHANNEL =
			new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 3, 3, 1, 5});
	private static final OID OID_EXTERNAL_SENSOR_ID =
			new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 37});
	
	private static final OID OID_EXTERNAL_SENSOR_TYPE =
			new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 3, 3, 1, 9});

	/**
	 * The new state, old state and type OIDs are read only by
	 * decodeExternalOnOffSensorStateChangeTrap, which turns them into sensor state parameters and
	 * the choice of config id.
	 */
	private static final OID OID_EXTERNAL_SENSOR_STATE =
			new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 3, 3, 1, 40});

	private static final OID OID_EXTERNAL_SENSOR_OLD_STATE =
			new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 36});

	/**
	 * SNMPv1 counterparts of the user name, PDU model and PDU name OIDs; these three are the only
	 * keys on which the two maps differ, and the other five OIDs are shared.
	 */
	private static final OID OID_USER_NAME_SNMPV1 =
			new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 1, 1, 10});
	private static final OID OID_PDU_MODEL_SNMPV1 =
			new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 1, 1, 12});
	private static final OID OID_PDU_NAME_SNMPV1 =
			new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 1, 1, 13});

	/**
	 * Filled once by the static initializer and only read afterwards; varBindsToEventParams walks
	 * its key set, so parameter order follows the HashMap's iteration order rather than insertion
	 * order.
	 */
	private static final Map<OID, ParamKey> s_oidToParamMapV1 = 
			new HashMap<OID, ParamKey>();

	/**
	 * Used for every PDU that is not a PDUv1, which covers both SNMPv2c and SNMPv3 traps.
	 */
	private static final Map<OID, ParamKey> s_oidToParamMapV2 = 
			new HashMap<OID, ParamKey>();
	
	static {
		// populate v1 trap specific oid mappings
		s_oidToParamMapV1.put(OID_USER_NAME_SNMPV1, ParamKey.userName);
		s_oidToParamMapV1.put(OID_PDU_MODEL_SNMPV1, ParamKey.pduModel);
		s_oidToParamMapV1.put(OID_PDU_NAME_SNMPV1, ParamKey.pduName);
		s_oidToParamMapV1.put(OID_OUTLET_NAME, ParamKey.outletName);
		s_oidToParamMapV1.put(OID_CIRCUIT_BREAKER_NAME, ParamKey.cbLabel);
		s_oidToParamMapV1.put(OID_EXTERNAL_SENSOR_NAME, ParamKey.externalSensorName);
		s_oidToParamMapV1.put(OID_EXTERNAL_SENSOR_CHANNEL, ParamKey.externalSensorChannel);
		s_oidToParamMapV1.put(OID_EXTERNAL_SENSOR_ID, ParamKey.externalSensorNumber);

		// populate v2 trap specific oid mappings
		s_oidToParamMapV2.put(OID_USER_NAME, ParamKey.userName);
		s_oidToParamMapV2.put(OID_PDU_MODEL, ParamKey.pduModel);
		s_oidToParamMapV2.put(OID_PDU_NAME, ParamKey.pduName);
		s_oidToParamMapV2.put(OID_OUTLET_NAME, ParamKey.outletName);
		s_oidToParamMapV2.put(OID_CIRCUIT_BREAKER_NAME, ParamKey.cbLabel);
		s_oidToParamMapV2.put(OID_EXTERNAL_SENSOR_NAME, ParamKey.externalSensorName);
		s_oidToParamMapV2.put(OID_EXTERNAL_SENSOR_CHANNEL, ParamKey.externalSensorChannel);
		s_oidToParamMapV2.put(OID_EXTERNAL_SENSOR_ID, ParamKey.externalSensorNumber);
	}
	
	/**
	 * Holds no instance state; every lookup table is static.
	 */
	public Trap() {
		
	}

	/**
	 * Dispatches on the PDU type: V1TRAP and TRAP go to their converters, while INFORM and any
	 * other type are logged and yield null. A null result means the trap is discarded; exceptions
	 * from the converters reach the caller after the prefix is popped.
	 */
	@Override
	public Event trapToEvent(Identity pduInfo, PDU snmpPdu)
			throws PluginApiPersistenceException, PluginApiActionException {

		// Pushed before any work and popped in the finally block, so the thread's prefix stack
		// stays balanced even when a converter throws.
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		Event event = null;

		try {
			if (log.isDebugEnabled())
				log.debug("trapToEvent: converting trap from  pdu id " + pduInfo.getPduHandle());

			switch (snmpPdu.getType()) {
				// SNMPv1 trap
			case PDU.V1TRAP:
				event = convertV1Trap(pduInfo, snmpPdu);
				break;

				// SNMPv2c/v3 trap
			case PDU.TRAP:
				event = convertV2Trap(pduInfo, snmpPdu);
				break;

				// SNMPv2c/v3 inform
			case PDU.INFORM:
				log.info("trapToEvent: SNMPv2c/v3 informs not currently supported, discarding...");
				event = null;
				break;

			default:
				log.info("trapToEvent: Invalid PDU type received (type=" + snmpPdu.getType() + "), discarding.");
			}
			return event;

		} finally {
			ThreadLogger.popPrefix();
		}
	}

	/**
	 * Returns false for every event config, whatever it holds.
	 */
	@Override
	public boolean clearActiveEventsRegardlessOfThresholdTypeAndSeverity(
			EventConfig eventConfig) {
		return false;
	}

	// general utility methods

	/* convert v1 trap to polaris event */
	private Event convertV1Trap(Identity pduInfo, PDU snmpPdu) {

		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		Event event = null;

		if (log.isDebugEnabled())
			log.debug("convertV1Trap: entering...");

		// trapToEvent selects this path by the V1TRAP type code; this guard additionally rejects
		// an object that is not a PDUv1 with an unchecked exception, which trapToEvent does not
		// catch.
		if (!(snmpPdu instanceof PDUv1))
			throw new IllegalArgumentException("Only PDUv1 SNMP PDU's supported.");

		PDUv1 snmpV1Pdu = (PDUv1) snmpPdu;
		OID enterpriseOID = snmpV1Pdu.getEnterprise();
		// The generic trap number is only logged; dispatch depends on the specific trap alone.
		int genericTrap = snmpV1Pdu.getGenericTrap();
		int specificTrap = snmpV1Pdu.getSpecificTrap();

		if (log.isDebugEnabled())
			log.debug("convertV1Trap: enterprise=" + enterpriseOID + ", generic=" + genericTrap + ", specific=" + specificTrap);

		// the trap OID is composed of the enterprise OID and specificTrap ID.
		String trapOidString = enterpriseOID.toString() + "." + specificTrap;

		// With an enterprise OID of a.b.c and specific trap 51, the stored trap OID is the string
		// a.b.c.51, and the switch below picks the circuit breaker tripped decoder. Base fields
		// are set before decoding, so decoders only add the config id and parameters, and a
		// decoder returning null drops this event.
		event = new Event();
		event.setCreatedAt(new Date());
		event.setTrapOid(trapOidString);
		event.setPduId(pduInfo.getPduHandle());
		event.setSource(1);

		// Some cases pass the cast PDUv1 and others the same object typed as PDU; each decoder
		// detects the version with instanceof either way.
		switch (specificTrap) {

		case POWER_CONTROL_TRAP_INDEX:
			event = decodePowerControlTrap(event, snmpV1Pdu);
			break;

		case THRESHOLD_ALARM_TRAP_INDEX:
			event = decodeThresholdAlarmTrap(event, snmpPdu);
			break;

		case CIRCUIT_BREAKER_TRIPPED_TRAP_INDEX:
			event = decodeCircuitBreakerTrippedTrap(event, snmpV1Pdu);
			break;

		case CIRCUIT_BREAKER_RECOVERED_TRAP_INDEX:
			event = decodeCircuitBreakerRecoveredTrap(event, snmpV1Pdu);
			break;

		case EXTERNAL_ON_OFF_SENSOR_STATE_CHANGE_TRAP_INDEX:
			event = decodeExternalOnOffSensorStateChangeTrap(event, snmpPdu);
			break;

		case CIRCUIT_BREAKER_TRIPPED_V1_TRAP_ID:
			event = decodeThresholdAlarmTrap(event, snmpV1Pdu);
			break;

		case CIRCUIT_BREAKER_RECOVERED_V1_TRAP_ID:
			event = decodeThresholdAlarmTrap(event, snmpV1Pdu);
			break;

		// Unknown specific trap numbers return null directly, skipping the final return.
		default:
			log.info("Unsupported trap index (" + specificTrap + ") encountered, discarding...");
			return null;
		}

		return event;
	}


	// convert v2 trap into an event
	private Event convertV2Trap(Identity pduInfo, PDU snmpPdu) {

		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		Event event = null;
		String trapOidString = null;

		if (log.isDebugEnabled())
			log.debug("convertV2Trap: entering...");

		// extract the trap identifier from the variable bindings
		try {
			// An IllegalStateException from the identifier lookup becomes a logged error and a
			// null result, so no event is created.
			trapOidString = SnmpTrapUtils.getSnmpV2TrapIdentifier(snmpPdu.toArray());
		} catch (IllegalStateException e) {
			log.error("Failed to get SNMP V2 trap identifier from var bind array, " +
					"reason: " + e.getMessage() + ", discarding...");
			return null;
		}

		// the last sub-identifier of the trap OID is the trap index
		OID trapOid = new OID(trapOidString);
		// removeLast strips and returns the final sub-identifier: a trap OID ending in .45 yields
		// 45 and the threshold alarm case. The event still stores the full string read above,
		// because trapOidString is not changed.
		int trapIndex = trapOid.removeLast();

		if (log.isDebugEnabled())
			log.debug("convertV2Trap: trapIndex=" + trapIndex);

		// Same base fields as the SNMPv1 path, so the two versions differ only in how the trap OID
		// and index are found.
		event = new Event();
		event.setCreatedAt(new Date());
		event.setTrapOid(trapOidString);
		event.setPduId(pduInfo.getPduHandle());
		event.setSource(1);

		// Any index not listed here returns null, including the two v1 trap IDs that the SNMPv1
		// switch accepts.
		switch (trapIndex) {
		case POWER_CONTROL_TRAP_INDEX:
			event = decodePowerControlTrap(event, snmpPdu);
			break;

		case THRESHOLD_ALARM_TRAP_INDEX:
			event = decodeThresholdAlarmTrap(event, snmpPdu);
			break;

		case CIRCUIT_BREAKER_TRIPPED_TRAP_INDEX:
			event = decodeCircuitBreakerTrippedTrap(event, snmpPdu);
			break;

		case CIRCUIT_BREAKER_RECOVERED_TRAP_INDEX:
			event = decodeCircuitBreakerRecoveredTrap(event, snmpPdu);
			break;

		case EXTERNAL_ON_OFF_SENSOR_STATE_CHANGE_TRAP_INDEX:
			event = decodeExternalOnOffSensorStateChangeTrap(event, snmpPdu);
			break;

		default:
			log.info("Unsupported trap index (" + trapIndex + ") encountered, discarding...");
			return null;

		}
		if (log.isDebugEnabled())
			log.debug("convertV2Trap: finished...returning event");

		return event;
	}

	// decodes a power control trap into an outlet power on/off event,
	// adding the mapped variable bindings as event parameters.
	private Event decodePowerControlTrap(Event event, PDU snmpPdu) {

		Variable var = null;
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());

		// PDUv1 objects count as version 1 and anything else as version 2; the number picks the
		// OID map and appears in the debug message.
		int snmpVersion = 2;
		if (snmpPdu instanceof PDUv1)
			snmpVersion = 1;

		if (log.isDebugEnabled())
			log.debug("decodePowerControlTrap: processing snmpv" + snmpVersion + " 'powerControl' trap...");

		// The outlet state binding must be present; a missing binding returns null before a config
		// id or any parameter is set.
		var = SnmpUtils.getVariableFromArray(snmpPdu.toArray(), OID_OUTLET_OPERATIONAL_STATE);
		if (var == null) {
			log.error("Unable to determine powerControl trap type, discarding...");
			return null;
		}

		// toInt converts the binding: 0 selects power off, 1 selects power on, and any other
		// value, such as 2, is logged and the trap discarded.
		switch (var.toInt()) {
		case OUTLET_OPERATIONAL_STATE_OFF:
			event.setEventConfigId(Name.outletPowerOff.getConfigId());
			break;

		case OUTLET_OPERATIONAL_STATE_ON:
			event.setEventConfigId(Name.outletPowerOn.getConfigId());
			break;

		default:
			log.error("Unsupported outlet operational state encountered (" +
					var.toInt() + "), discarding...");
			return null;
		}

		// add in event parameters
		List<EventParam> params = null;
		// Mapped parameters are added only after a config id has been chosen; the outlet name
		// binding also yields an outletLabel parameter from its last sub-identifier.
		if (snmpVersion == 1)
			params = varBindsToEventParams(snmpPdu.toArray(), s_oidToParamMapV1);
		else
			params = varBindsToEventParams(snmpPdu.toArray(), s_oidToParamMapV2);
		
		for (EventParam param : params)
			event.addEventParam(param);

		return event;
	}

	// decodes a circuit breaker tripped trap into a cbTripped event,
	// adding the mapped variable bindings as event parameters.
	private Event decodeCircuitBreakerTrippedTrap(Event event, PDU snmpPdu) {

		ThreadLogger log = ThreadLogger.getLogger(this.getClass());

		int snmpVersion = 2;
		if (snmpPdu instanceof PDUv1)
			snmpVersion = 1;

		if (log.isDebugEnabled())
			log.debug("decodeCircuitBreakerTrippedTrap: processing snmpv" + snmpVersion + " 'circuitBreakerTripped' trap...");

		// The config id is fixed, so this decoder never discards a trap; bindings absent from the
		// PDU simply contribute no parameter.
		event.setEventConfigId(Name.cbTripped.getConfigId());

		// add in event parameters
		List<EventParam> params = null;
		if (snmpVersion == 1)
			params = varBindsToEventParams(snmpPdu.toArray(), s_oidToParamMapV1);
		else
			params = varBindsToEventParams(snmpPdu.toArray(), s_oidToParamMapV2);
		
		for (EventParam param : params)
			event.addEventParam(param);

		return event;
	}

	// decodes an external on/off sensor state change trap, adding the new and
	// old sensor states as event parameters and choosing the event config
	// from the sensor type and new state.
	private Event decodeExternalOnOffSensorStateChangeTrap(Event event, PDU snmpPdu) {

		ThreadLogger log = ThreadLogger.getLogger(this.getClass());

		int snmpVersion = 2;
		if (snmpPdu instanceof PDUv1)
			snmpVersion = 1;

		if (log.isDebugEnabled())
			log.debug("decodeExternalOnOffSensorStateChangeTrap: processing snmpv" + snmpVersion + " 'externalOnOffSensorStateChange' trap...");
		// The new state binding is required: if it is missing or its text is empty the trap is
		// discarded, and a value that mapSnmpMeasurementState returns null for also discards it.
		Variable var = SnmpUtils.getVariableFromArray(snmpPdu.toArray(), OID_EXTERNAL_SENSOR_STATE);
		long stateLong = -1;
		if (var != null && var.toString().length() > 0) {
			stateLong = var.toLong();
			SensorStateType state = SnmpToPduDescriptorMappingUtils.mapSnmpMeasurementState(stateLong);
			if (state == null) {
				log.error("Invalid state for external sensor trap.");
				return null;
			}

			// The new state parameter is added ahead of the old state and the mapped bindings.
			EventParam param = new EventParam();
			param.setParamKey(ParamKey.externalSensorState.toString());
			param.setParamValue(state.toString());
			event.addEventParam(param);

			if (log.isDebugEnabled())
				log.debug("Sensor state: " + state.toString());
			
			
			// Store the old state also.
			var = SnmpUtils.getVariableFromArray(snmpPdu.toArray(), OID_EXTERNAL_SENSOR_OLD_STATE);
			// The old state is optional: a missing or empty binding is logged as an error but
			// decoding continues without an oldExternalSensorState parameter, while a present but
			// unmappable value discards the trap.
			long oldStateLong = -1;
			if (var != null && var.toString().length() > 0) {
				oldStateLong = var.toLong();
				SensorStateType oldState = SnmpToPduDescriptorMappingUtils.mapSnmpMeasurementState(oldStateLong);
				if (oldState == null) {
					log.error("Invalid state for external sensor trap.");
					return null;
				}
				
				param = new EventParam();
				param.setParamKey(ParamKey.oldExternalSensorState.toString());
				param.setParamValue(oldState.toString());
				event.addEventParam(param);

				if (log.isDebugEnabled())
					log.debug("Old Sensor state: " + oldState.toString());

			} else {
				log.error("Invalid old state for external sensor trap.");
			}

			// Add sensor type property
			var = SnmpUtils.getVariableFromArray(snmpPdu.toArray(), OID_EXTERNAL_SENSOR_TYPE);
			// The sensor type binding is required; its long value is narrowed to int for
			// SensorType.get, and a missing or empty binding discards the trap even though state
			// parameters were already added to the event.
			long type = -1;
			if (var != null && var.toString().length() > 0) {
				type = var.toLong();
				Px1SnmpConstants.SensorType sensorType = Px1SnmpConstants.SensorType.get((int) type);
				if (log.isDebugEnabled())
					log.debug("Sensor Type: " + sensorType.toString());
				// Each listed type picks a Critical config when the new state equals ALARM and the
				// matching Clear config for any other state; BINARY shares the contact sensor
				// configs. Types outside the listed cases leave the config id unset but still
				// return the event with its parameters.
				switch (sensorType) {
				case BINARY:
				case CONTACT:
					if (state.equals(SensorStateType.ALARM))
						event.setEventConfigId(Name.envContactSensorCritical.getConfigId());
					else 
						event.setEventConfigId(Name.envContactSensorCriticalClear.getConfigId());
					break;

				case SMOKE:
					if (state.equals(SensorStateType.ALARM))
						event.setEventConfigId(Name.envSmokeSensorCritical.getConfigId());
					else 
						event.setEventConfigId(Name.envSmokeSensorCriticalClear.getConfigId());
					break;

				case WATER:
					if (state.equals(SensorStateType.ALARM))
						event.setEventConfigId(Name.envWaterSensorCritical.getConfigId());
					else 
						event.setEventConfigId(Name.envWaterSensorCriticalClear.getConfigId());
					break;

				case VIBRATION:
					if (state.equals(SensorStateType.ALARM))
						event.setEventConfigId(Name.envVibrationSensorCritical.getConfigId());
					else 
						event.setEventConfigId(Name.envVibrationSensorCriticalClear.getConfigId());
					break;

				default:
					if (log.isDebugEnabled())        					
						log.debug("addEnvironmentalSensorConfig: " +
								"Unexpected sensor type encountered: " + sensorType);
					break;
				}

				// add in event parameters
				List<EventParam> params = null;
				// Mapped parameters follow the state parameters and are gathered only on the path
				// that finds a sensor type.
				if (snmpVersion == 1)
					params = varBindsToEventParams(snmpPdu.toArray(), s_oidToParamMapV1);
				else
					params = varBindsToEventParams(snmpPdu.toArray(), s_oidToParamMapV2);
				
				for (EventParam parameter : params)
					event.addEventParam(parameter);

				return event;
			} else {
				log.error("Invalid sensor type for external sensor trap.");
				return null;
			}

		} else {
			log.error("Invalid state for external sensor trap.");
			return null;
		}
	}

	// decodes a circuit breaker recovered trap into a cbTrippedClear event,
	// adding the mapped variable bindings as event parameters.
	private Event decodeCircuitBreakerRecoveredTrap(Event event, PDU snmpPdu) {

		ThreadLogger log = ThreadLogger.getLogger(this.getClass());

		int snmpVersion = 2;
		if (snmpPdu instanceof PDUv1)
			snmpVersion = 1;

		if (log.isDebugEnabled())
			log.debug("decodeCircuitBreakerRecoveredTrap: processing snmpv" + snmpVersion + " 'circuitBreakerRecovered' trap...");

		// Works like the tripped decoder but sets cbTrippedClear; it also never discards a trap.
		event.setEventConfigId(Name.cbTrippedClear.getConfigId());

		// add in event parameters
		List<EventParam> params = null;
		if (snmpVersion == 1)
			params = varBindsToEventParams(snmpPdu.toArray(), s_oidToParamMapV1);
		else
			params = varBindsToEventParams(snmpPdu.toArray(), s_oidToParamMapV2);
		
		for (EventParam param : params)
			event.addEventParam(param);

		return event;
	}

	// decodes a threshold alarm trap into the matching event, adding the
	// threshold element and the mapped variable bindings as event parameters.
	private Event decodeThresholdAlarmTrap(Event event, PDU snmpPdu) {

		ThreadLogger log = ThreadLogger.getLogger(this.getClass());

		int snmpVersion = 2;
		if (snmpPdu instanceof PDUv1)
			snmpVersion = 1;

		if (log.isDebugEnabled())
			log.debug("decodeThresholdAlarmTrap: processing snmpv" + snmpVersion + " 'thresholdAlarm' trap...");

		if (log.isDebugEnabled())
			log.debug("decodeThresholdAlarmTrap: iterating over varbinds...");

		// Each string stays null when no binding matches or every match is empty; the
		// ThresholdAlarmUtils calls below then receive null.
		String sensorDescriptionVbStr = null;
		String thresholdDescriptionVbStr = null;
		String thresholdEventTypeVbStr = null;
		// iterate over the variable bindings, attempting to pull out
		// certain bits of relevant data from the binding set, if they
		// exist.
		for (VariableBinding vb : snmpPdu.toArray()) {
			if (log.isDebugEnabled())
				log.debug("decodeThresholdAlarmTrap: processing vb: " + vb.getOid());

			// attempt to get sensor description from pdu
			if (vb.getOid().startsWith(OID_SENSOR_DESCRIPTION)) {
				// If several bindings match the same prefix, the last non-empty one wins, since
				// each match overwrites the earlier value and empty values are skipped.
				if (vb.getVariable() != null && vb.getVariable().toString().length() > 0) {
					sensorDescriptionVbStr = vb.getVariable().toString();
				}
			} // get threshold description etc
			else if (vb.getOid().startsWith(OID_THRESHOLD_DESCRIPTION)) {
				if (vb.getVariable() != null && vb.getVariable().toString().length() > 0) {
					thresholdDescriptionVbStr = vb.getVariable().toString();
				}
			} else if (vb.getOid().startsWith(OID_THRESHOLD_EVENT_TYPE)) {
				if (vb.getVariable() != null && vb.getVariable().toString().length() > 0) {
					thresholdEventTypeVbStr = vb.getVariable().toString();
				}
			}
		}

		THRESHOLD_SENSOR_TYPE sensorType = null;
		THRESHOLD_ELEMENT_TYPE elementType = null;
		String[] elementNames = null;
		THRESHOLD_DESCRIPTION thresholdDescription = null;
		THRESHOLD_EVENT_TYPE thresholdEventType = null;
		// The lookups run in this order because the element type and element name calls use the
		// sensor type found first; an IllegalArgumentException from any of them discards the trap.
		try {
			sensorType = ThresholdAlarmUtils.getThresholdSensorType(sensorDescriptionVbStr);
			elementType = ThresholdAlarmUtils.getThresholdElementType(sensorType, sensorDescriptionVbStr);
			elementNames = ThresholdAlarmUtils.getThresholdElementNames(elementType, sensorType, sensorDescriptionVbStr);
			thresholdDescription = ThresholdAlarmUtils.getThresholdDescription(thresholdDescriptionVbStr);
			thresholdEventType = ThresholdAlarmUtils.getThresholdEventType(thresholdEventTypeVbStr);
		} catch (IllegalArgumentException e) {
			log.error("Failed to decode threshold alarm trap, reason: " +
					e.getMessage() + ", " +
					"" +
					" discarding...");
			return null;
		}

		if (log.isDebugEnabled()) {
			log.debug("decodeThresholdAlarmTrap: elementType=" + elementType + ", " +
					"sensorType=" + sensorType + ", threshold=" + thresholdDescription +
					", eventType=" + thresholdEventType);

			for (String elementName : elementNames)
				log.debug("decodeThresholdAlarmTrap: elementName:" + elementName);
		}

		// map the decoded threshold data to an event name
		EventConstants.Name eventName = ThresholdAlarmUtils.mapThresholdAlarmTrapToEventName(elementType, 
				sensorType, thresholdDescription, thresholdEventType);
		// A null event name means the decoded combination has no matching event, and the trap is
		// discarded before any parameter is built.
		if (eventName == null) {
			log.warn("Unable to map trap to supported Power IQ event, discarding...");
			return null;
		}
		event.setEventConfigId(eventName.getConfigId());

		// Mapped binding parameters are collected first, and the element parameter below is
		// appended to the same list, so it lands after them on the event.
		List<EventParam> params = null;
		if (snmpVersion == 1)
			params = varBindsToEventParams(snmpPdu.toArray(), s_oidToParamMapV1);
		else
			params = varBindsToEventParams(snmpPdu.toArray(), s_oidToParamMapV2);
		
		// determine what element type the threshold is for and
		// get the element name, and add parameters corresponding
		// to other interesting data to the event as well.
		switch (elementType) {

		case INLET:
			// The first element name is normalized into inletLabel; the second becomes a
			// normalized lineLabel only when it is not null, so a null second entry yields
			// inletLabel alone.
			EventParam param = new EventParam();
			param.setParamKey(ParamKey.inletLabel.toString());
			param.setParamValue(ThresholdAlarmUtils.normalizeInletLabel(elementNames[0]));
			params.add(param);
			if (elementNames[1] != null) {
				param = new EventParam();
				param.setParamKey(ParamKey.lineLabel.toString());
				param.setParamValue(ThresholdAlarmUtils.normalizeLineLabel(elementNames[1]));
				params.add(param);
			}
			break;

		// LINE and INLET pass names through normalizeLineLabel, while OUTLET, CIRCUIT_BREAKER and
		// ENVIRONMENTAL_SENSOR store the first name unchanged.
		case OUTLET:
			param = new EventParam();
			param.setParamKey(ParamKey.outletName.toString());
			param.setParamValue(elementNames[0]);
			params.add(param);
			break;

		case LINE:
			param = new EventParam();
			param.setParamKey(ParamKey.lineLabel.toString());
			param.setParamValue(ThresholdAlarmUtils.normalizeLineLabel(elementNames[0]));
			params.add(param);
			break;

		case CIRCUIT_BREAKER:
			param = new EventParam();
			param.setParamKey(ParamKey.cbLabel.toString());
			param.setParamValue(elementNames[0]);
			params.add(param);
			break;

		case ENVIRONMENTAL_SENSOR:
			param = new EventParam();
			param.setParamKey(ParamKey.externalSensorName.toString());
			param.setParamValue(elementNames[0]);
			params.add(param);
			break;

		// Other element types add no element parameter but keep the event and its mapped bindings.
		default:
			break;
		}

		for (EventParam parameter : params)
			event.addEventParam(parameter);

		return event;
	}


	// maps the variable bindings to event parameters using the given OID prefix to parameter key map
	private static List<EventParam> varBindsToEventParams(VariableBinding[] varbinds,
			Map<OID, ParamKey> oidToParamMap) {

		// A new list is built on each call, so decodeThresholdAlarmTrap can append to it without
		// affecting other calls.
		List<EventParam> params = new ArrayList<EventParam>();

		// iterate over the mapped OID prefixes and their associated parameter keys
		for (OID oidPrefix : oidToParamMap.keySet()) {
			// Each map key is looked up once, giving at most one parameter per key plus the extra
			// outletLabel; with eight keys the list holds at most nine entries.
			Variable variable = SnmpUtils.getVariableFromArray(varbinds, oidPrefix);

			// skip values that are missing or empty
			if (variable != null && variable.toString().length() > 0) {
				EventParam param = new EventParam();
				param.setParamKey(oidToParamMap.get(oidPrefix).toString());
				param.setParamValue(variable.toString());
				params.add(param);

				// if we're processing outlet OID then we need to extract
				// outlet number which is last node in the OID and add it to
				// event params
				if (oidPrefix.equals(OID_OUTLET_NAME)) {
					// The binding is fetched again to get its full OID, whose last sub-identifier
					// becomes outletLabel: a binding whose OID ends in .7 gives outletLabel "7".
					// This runs only when the outlet name value is non-empty.
					OID oid = SnmpUtils.getOidFromArray(varbinds, oidPrefix);
					int outletIndex = oid.last();
					param = new EventParam();
					param.setParamKey(ParamKey.outletLabel.toString());
					param.setParamValue(Integer.toString(outletIndex));
					params.add(param);
				}
			}
		}
		// An empty list is returned when no mapped binding is present or all are empty, so callers
		// iterate without a null check.
		return params;
	}

}

/*
 * Builds the list of environmental probes a PDU reports for one poll. The public entry first
 * resolves SNMP credentials (SNMPv3, then plain SNMP) and the device IP address, and returns null
 * if either is missing. It then decides from the firmware version whether the per-sensor state
 * field can be used for availability. getExternalSensorInfo turns the external sensor table
 * already held in SnmpData into probes. Only when that table is absent or empty does the entry
 * fall back to SnmpSensorCollector, which queries the device with the credentials and IP. A
 * separate helper scales raw readings by their decimal digit count.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.utils;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.pdudescriptor.AirFlowMeter;
import com.cydavik.polaris.data.pdudescriptor.AirPressureMeter;
import com.cydavik.polaris.data.pdudescriptor.ContactClosureSensor;
import com.cydavik.polaris.data.pdudescriptor.EnvironmentalProbe;
import com.cydavik.polaris.data.pdudescriptor.EnvironmentalProbeMeters;
import com.cydavik.polaris.data.pdudescriptor.EnvironmentalProbeSensors;
import com.cydavik.polaris.data.pdudescriptor.HumidityMeter;
import com.cydavik.polaris.data.pdudescriptor.PresenceStateSensor;
import com.cydavik.polaris.data.pdudescriptor.TemperatureMeter;
import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.Px1SnmpConstants;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector.SnmpSensorCollector;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpData;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpExternalSensorType;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpExternalSensors;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds only static members, so no instance state is shared between calls, and each method fetches
 * its own logger.
 */
public class SnmpEnvironmentalSensorUtils {
    /**
     * Lowest firmware version whose external sensor state field is used for availability. It is
     * compared as a String, character by character, so versions must share this zero-padded dotted
     * form for the ordering to match numeric order.
     */
    private final static String MIN_PX_FW_THAT_SUPPORTS_EXTERNAL_SENSOR_STATE = "01.03.20";

    /**
     * Returns the probes for the PDU named by identity, or null when credentials or the IP address
     * cannot be obtained. snmpData is only read, not queried, so it must already hold the unit's
     * firmware version and any external sensor table. pollDate is passed through to stamp on/off
     * sensor states.
     */
    public static List<EnvironmentalProbe> getEnvironmentalProbeInfo(Date pollDate, Identity identity,
            SnmpData snmpData) {
        List<EnvironmentalProbe> probes;
        ThreadLogger log = ThreadLogger.getLogger(SnmpEnvironmentalSensorUtils.class);

        if (log.isDebugEnabled())
            log.debug("getEnvironmentalProbeInfo: collecting environmental sensor info...");

        // 1. Retrieve SNMP credentials for a device

        Credentials snmpCredentials = null;
        try {
            // SNMPv3 credentials take precedence. A null result here is not an error and leads to
            // the plain SNMP lookup below.
            snmpCredentials = AbstractAccountFactory.getInstance().getCredentials(AccountFactory.AccountType.SNMPV3, identity);
            if (snmpCredentials == null) {
                snmpCredentials = AbstractAccountFactory.getInstance().getCredentials(AccountFactory.AccountType.SNMP, identity);
                if (snmpCredentials == null) {
                    log.warn("No SNMP credentials available for PDU " + identity.toString());
                    // This return comes before any sensor data is read, so a device without
                    // credentials yields null even if snmpData already holds an external sensor
                    // table.
                    return null;
                }
            }
        } catch (PluginApiPersistenceException e) {
            // A persistence failure is handled like missing credentials: it is logged and reported
            // to the caller as null.
            log.error("Failed to retrieve SNMP credentials for PDU id " + identity.getPduHandle(), e);
            return null;
        }
        if (log.isDebugEnabled())
            log.debug("getEnvironmentalProbeInfo: successfully retrieved SNMP credentials for PDU "
                    + identity.toString());

        int pduId = identity.getPduHandle();
        // Only the fallback collector uses the address, but a null address still aborts the whole
        // call.
        String ipAddress = AbstractIdentityFactory.getInstance().getIpAddress(identity);
        if (ipAddress == null) {
            log.error("getEnvironmentalProbeInfo: Failed to retrieve PDU IP address");
            return null;
        }

        // check if the unit supports the external sensor state MIB entry, or not
        // firmware 01.03.20 and later supports it.
        String fwVersion = snmpData.getUnit().getFirmwareVersion();
        if (log.isDebugEnabled()) {
            log.debug("getEnvironmentalProbeInfo: identity(" + identity + ")");
            log.debug("getEnvironmentalProbeInfo: Retrieving sensor info for PDU w/ ip_address=" + ipAddress
                    + " and id=" + pduId + " and fwversion=" + fwVersion);
        }

        // Stays false for a null version, so the older availability rule is the default. Example:
        // "01.03.19" compareTo "01.03.20" is negative, giving false. "01.03.20" gives zero and
        // "01.04.00" gives a positive result, both giving true.
        boolean externalSensorStateSupported = false;
        if (fwVersion == null) {
            log.error("getEnvironmentalProbeInfo: PDU firmware version not available, "
                    + "assuming that externalSensorState MIB object is not supported");
        } else if (fwVersion.compareTo(MIN_PX_FW_THAT_SUPPORTS_EXTERNAL_SENSOR_STATE) < 0) {
            if (log.isDebugEnabled())
                log.debug("getEnvironmentalProbeInfo: firmware revision' " + fwVersion + "' is less than version '"
                        + MIN_PX_FW_THAT_SUPPORTS_EXTERNAL_SENSOR_STATE + "', externalSensorState object not supported");
            externalSensorStateSupported = false;
        } else {
            if (log.isDebugEnabled())
                log.debug("getEnvironmentalProbeInfo: externalSensorState MIB object supported.");
            externalSensorStateSupported = true;
        }

        // getExternalSensorInfo returns null rather than an empty list to signal that no external
        // table exists, and that null is what triggers the fallback below.
        probes = null;

        // 2. Retrieve external sensor info, if available
        probes = getExternalSensorInfo(pollDate, snmpData, externalSensorStateSupported);

        // 3. Traditional sensors
        if (probes == null) {
            // Fallback path: the collector contacts the device itself with the PDU handle, IP
            // address and the credentials resolved above. externalSensorStateSupported plays no
            // part here.
            SnmpSensorCollector snmpCollector = new SnmpSensorCollector();
            probes = snmpCollector.getSensorInfo(pduId, ipAddress, snmpCredentials);
        }

        // The count reflects whichever of the two paths produced the list.
        log.info("getEnvironmentalProbeInfo: collected " + probes.size() + " environmental probes");
        return probes;
    }

    /*************** External Sensors ********************************************/

    private static List<EnvironmentalProbe> getExternalSensorInfo(Date pollDate, SnmpData snmpData,
            final boolean externalSensorStateSupported) {
        ThreadLogger log = ThreadLogger.getLogger(SnmpEnvironmentalSensorUtils.class);

        if (log.isDebugEnabled())
            log.debug("getExternalSensorInfo: collecting environmental sensor info...");

        // Reads the external sensor table cached in snmpData. Nothing is fetched from the device
        // in this method.
        SnmpExternalSensors sensorConfigs = snmpData.getExternalSensors();
        // A new list is built on every call, before the empty check. The list returned belongs
        // to this call only.
        List<EnvironmentalProbe> sensors = new ArrayList<EnvironmentalProbe>();

        // A missing table and an empty one are treated alike, so the caller falls back to the
        // older sensor table in both cases.
        if (sensorConfigs == null || sensorConfigs.getSnmpExternalSensorCount() == 0) {
            log.info("No SNMP external sensor configuration data available falling back to old table");
            return null;
        }

        // One probe is produced per table entry, in table order, including entries whose type is
        // unknown.
        for (SnmpExternalSensorType sensorConfig : sensorConfigs.getSnmpExternalSensor()) {
            // Type and subtype codes are looked up in the same SensorType enum. A code with no
            // match gives null, which is handled below.
            Px1SnmpConstants.SensorType sensorType = Px1SnmpConstants.SensorType.get((int) sensorConfig.getSensorType());
            Px1SnmpConstants.SensorType sensorSubType = Px1SnmpConstants.SensorType.get((int) sensorConfig.getSensorSubType());

            EnvironmentalProbe probe = new EnvironmentalProbe();
            // The sensor id becomes the probe ordinal after a narrowing cast to int, and the name
            // fills both label and name.
            probe.setOrdinal((int) sensorConfig.getSensorId());
            probe.setLabel(sensorConfig.getName());
            probe.setName(sensorConfig.getName());

            // An unknown type still yields a probe with only ordinal, label and name set, so the
            // caller receives it with neither meters nor sensors.
            if (sensorType == null) {
                log.error("getExternalSensorInfo: Bad sensor type of " + (int) sensorConfig.getSensorType() + " for sensor: " + sensorConfig.getName());
            } else {
                switch (sensorType) {
                case TEMP: {
                    probe.setMeters(new EnvironmentalProbeMeters());
                    TemperatureMeter tm = new TemperatureMeter();
                    // Availability rule shared by the four meter types. With state support, the
                    // meter is available only when a state is present and is zero or greater.
                    // Without it, any entry whose raw value is exactly 0 is marked unavailable and
                    // every other value counts as available.
                    if (externalSensorStateSupported){
                        if (sensorConfig.hasState() && sensorConfig.getState() >= 0){
                            tm.setAvailable(true);
                        }else{
                            tm.setAvailable(false);
                        }
                    }else{
                        // emulate old behavior
                        if (sensorConfig.getValue() == 0)
                            tm.setAvailable(false);
                        else
                            tm.setAvailable(true);
                    }
                    // Only the decimal digit count is stored on the meter. No reading value is
                    // copied here.
                    tm.setDecimalDigits((int)sensorConfig.getDecimalDigits());
                    probe.getMeters().setTemperatureMeter(tm);
                    break;
                }

                // Same availability rule and layout as temperature, stored in the humidity slot.
                case HUMIDITY: {
                    probe.setMeters(new EnvironmentalProbeMeters());
                    HumidityMeter hm = new HumidityMeter();
                    if (externalSensorStateSupported){
                        if (sensorConfig.hasState() && sensorConfig.getState() >= 0){
                            hm.setAvailable(true);
                        }else{
                            hm.setAvailable(false);
                        }
                    }else{
                        // emulate old behavior
                        if (sensorConfig.getValue() == 0)
                            hm.setAvailable(false);
                        else
                            hm.setAvailable(true);
                    }
                    hm.setDecimalDigits((int)sensorConfig.getDecimalDigits());
                    probe.getMeters().setHumidityMeter(hm);
                    break;
                }

                // Same availability rule and layout as temperature, stored in the air flow slot.
                case AIR_FLOW: {
                    probe.setMeters(new EnvironmentalProbeMeters());
                    AirFlowMeter afm = new AirFlowMeter();
                    if (externalSensorStateSupported){
                        if (sensorConfig.hasState() && sensorConfig.getState() >= 0){
                            afm.setAvailable(true);
                        }else{
                            afm.setAvailable(false);
                        }
                    }else{
                        // emulate old behavior
                        if (sensorConfig.getValue() == 0)
                            afm.setAvailable(false);
                        else
                            afm.setAvailable(true);
                    }
                    afm.setDecimalDigits((int)sensorConfig.getDecimalDigits());
                    probe.getMeters().setAirFlowMeter(afm);
                    break;
                }

                // Same availability rule and layout as temperature, stored in the air pressure
                // slot.
                case AIR_PRESURE: {
                    probe.setMeters(new EnvironmentalProbeMeters());
                    AirPressureMeter apm = new AirPressureMeter();
                    if (externalSensorStateSupported){
                        if (sensorConfig.hasState() && sensorConfig.getState() >= 0){
                            apm.setAvailable(true);
                        }else{
                            apm.setAvailable(false);
                        }
                    }else{
                        // emulate old behavior
                        if (sensorConfig.getValue() == 0)
                            apm.setAvailable(false);
                        else
                            apm.setAvailable(true);
                    }
                    apm.setDecimalDigits((int)sensorConfig.getDecimalDigits());
                    probe.getMeters().setAirPressureMeter(apm);
                    break;
                }

                case ON_OFF:
                    // A null subtype skips the inner switch entirely. Contact, smoke, water and
                    // vibration each replace the probe's sensors holder and fill one slot. The
                    // breaks inside leave only the inner switch, so every on/off entry then
                    // continues into the outer default, which logs at debug level and breaks.
                    if (sensorSubType != null) switch (sensorSubType) {
                    case CONTACT: {
                        probe.setSensors(new EnvironmentalProbeSensors());
                        ContactClosureSensor ccs = new ContactClosureSensor();
                        ccs.setType(com.cydavik.polaris.data.pdudescriptor.types.SensorType.SWITCH);
                        // Availability comes from the mapped state, not from the firmware check: a
                        // state with no mapping makes the contact unavailable. State and timestamp
                        // are written only when pollDate is non-null, so a null pollDate gives an
                        // available sensor with no state.
                        com.cydavik.polaris.data.pdudescriptor.types.SensorStateType state = SnmpToPduDescriptorMappingUtils.mapSnmpMeasurementState(sensorConfig.getState());
                        if (state == null)
                            ccs.setAvailable(false);
                        else
                        {
                            if (pollDate != null) {
                                ccs.setState(state);
                                ccs.setTime(pollDate);
                            }
                            ccs.setAvailable(true);
                        }
                        probe.getSensors().setContactClosureSensor(ccs);
                        break;
                    }

                    case SMOKE: {
                        probe.setSensors(new EnvironmentalProbeSensors());
                        PresenceStateSensor pcs = new PresenceStateSensor();
                        pcs.setType(com.cydavik.polaris.data.pdudescriptor.types.SensorType.PRESENCE);
                        // Same mapping rule as the contact sensor, stored in the smoke slot.
                        com.cydavik.polaris.data.pdudescriptor.types.SensorStateType state = SnmpToPduDescriptorMappingUtils.mapSnmpMeasurementState(sensorConfig.getState());
                        if (state == null)
                            pcs.setAvailable(false);
                        else
                        {
                            if (pollDate != null) {
                                pcs.setState(state);
                                pcs.setTime(pollDate);
                            }
                            pcs.setAvailable(true);
                        }
                        probe.getSensors().setSmokeSensor(pcs);
                        break;
                    }

                    case WATER: {
                        probe.setSensors(new EnvironmentalProbeSensors());
                        PresenceStateSensor pcs = new PresenceStateSensor();
                        Px1SnmpConstants.SensorState ss;
                        // The raw value is mapped to a SensorState first. Both branches of the
                        // state mapping below set availability again, so the final flag follows
                        // the mapped state.
                        ss = Px1SnmpConstants.SensorState.get((int) sensorConfig.getValue());

                        if (ss == Px1SnmpConstants.SensorState.UNAVAILABLE)
                            pcs.setAvailable(false);
                        else
                            pcs.setAvailable(true);
                        pcs.setType(com.cydavik.polaris.data.pdudescriptor.types.SensorType.PRESENCE);
                        com.cydavik.polaris.data.pdudescriptor.types.SensorStateType state = SnmpToPduDescriptorMappingUtils.mapSnmpMeasurementState(sensorConfig.getState());
                        if (state == null)
                            pcs.setAvailable(false);
                        else
                        {
                            if (pollDate != null) {
                                pcs.setState(state);
                                pcs.setTime(pollDate);
                            }
                            pcs.setAvailable(true);
                        }
                        probe.getSensors().setWaterSensor(pcs);
                        break;
                    }
                    // Same mapping rule as the contact sensor, stored in the vibration slot.
                    case VIBRATION: {
                        probe.setSensors(new EnvironmentalProbeSensors());
                        PresenceStateSensor pcs = new PresenceStateSensor();
                        pcs.setType(com.cydavik.polaris.data.pdudescriptor.types.SensorType.PRESENCE);
                        com.cydavik.polaris.data.pdudescriptor.types.SensorStateType state = SnmpToPduDescriptorMappingUtils.mapSnmpMeasurementState(sensorConfig.getState());
                        if (state == null)
                            pcs.setAvailable(false);
                        else
                        {
                            if (pollDate != null) {
                                pcs.setState(state);
                                pcs.setTime(pollDate);
                            }
                            pcs.setAvailable(true);
                        }
                        // With no break here, control runs into the inner default, so its debug
                        // message is also logged for vibration entries.
                        probe.getSensors().setVibrationSensor(pcs);
                    }
                    // falls through
                    default:
                        // Reached for unlisted subtypes and, by fall-through, after vibration. A
                        // probe reaching this branch directly gets no sensors holder.
                        if (log.isDebugEnabled())
                            log.debug("getExternalSensorInfo: Unexpected sensor sub type encountered: " + sensorSubType);
                    }
                    // falls through

                default:
                    // Reached for unlisted types and, by fall-through, after every on/off entry.
                    // It only logs, so those probes keep whatever was set above.
                    if (log.isDebugEnabled())
                        log.debug("getExternalSensorInfo: Unexpected sensor type encountered: " + sensorType);
                    break;
                }
            }

            // The probe is added even when no meter or sensor was attached to it.
            sensors.add(probe);
        }

        // Non-null here, and non-empty because the table had at least one entry.
        return sensors;
    }

    /**
     * Scales a raw reading by dividing it by 10 raised to decimalDigits. Example: value 235 with 1
     * digit gives divisor 10.0 and returns 23.5. With 0 digits the divisor is 1.0 and the value is
     * returned unchanged. A negative count such as -1 gives divisor 0.1 and multiplies instead,
     * turning 235 into 2350.0.
     */
    public static double convertSensorValueWithDecimalDigits(double value, double decimalDigits) {

        ThreadLogger log = ThreadLogger.getLogger(SnmpEnvironmentalSensorUtils.class);

        double divisor = Math.pow(10.0, decimalDigits);
        double newValue = value / divisor;

        // Trace logging only. The returned value does not depend on it.
        if (log.isTraceEnabled()) {
            log.trace("convertSensorValueWithDecimalDigits value = " + value + ", decimalDigits = " + decimalDigits +
                        ", divisor = " + divisor + ",  newValue = " + newValue);
        }

        return newValue;
    }
}

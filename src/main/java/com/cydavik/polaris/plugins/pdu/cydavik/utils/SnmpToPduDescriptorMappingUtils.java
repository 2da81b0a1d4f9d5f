/*
 * Static helpers copy SNMP readings from a PDU into the meters and sensors of a PduDescriptor.
 * Each public update method handles one area (unit, inlets, circuit breakers, outlets,
 * environmental probes or inline meter), changes the descriptor in place and returns that same
 * object. Most paths walk the descriptor's own inlets, poles, outlets, breakers or probes and find
 * the matching collected entry by ordinal, line or label, so a meter is usually filled only when
 * the descriptor already defines it. When granular data-log records exist, each record is appended
 * with its reading time and any min and max; otherwise one untimed value from the SNMP tables is
 * appended. updateUnitInfo has to run before updateInletInfo, which reads the normalized firmware
 * revision it stores, and isThreePhase decides which inlet path applies.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.utils;

import com.cydavik.ccnoc.common.java.PersistenceException;
import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.pdudescriptor.ActivePowerMeter;
import com.cydavik.polaris.data.pdudescriptor.ApparentPowerMeter;
import com.cydavik.polaris.data.pdudescriptor.CircuitBreaker;
import com.cydavik.polaris.data.pdudescriptor.CircuitBreakerMeters;
import com.cydavik.polaris.data.pdudescriptor.CircuitBreakerSensors;
import com.cydavik.polaris.data.pdudescriptor.CurrentMeter;
import com.cydavik.polaris.data.pdudescriptor.EnvironmentalProbe;
import com.cydavik.polaris.data.pdudescriptor.Inlet;
import com.cydavik.polaris.data.pdudescriptor.InletMeters;
import com.cydavik.polaris.data.pdudescriptor.InletPole;
import com.cydavik.polaris.data.pdudescriptor.InletPoleMeters;
import com.cydavik.polaris.data.pdudescriptor.Meter;
import com.cydavik.polaris.data.pdudescriptor.Outlet;
import com.cydavik.polaris.data.pdudescriptor.OutletMeters;
import com.cydavik.polaris.data.pdudescriptor.OutletSensors;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.PossibleStates;
import com.cydavik.polaris.data.pdudescriptor.PowerFactorMeter;
import com.cydavik.polaris.data.pdudescriptor.ReadingValue;
import com.cydavik.polaris.data.pdudescriptor.SwitchStateSensor;
import com.cydavik.polaris.data.pdudescriptor.TemperatureMeter;
import com.cydavik.polaris.data.pdudescriptor.UnitMeters;
import com.cydavik.polaris.data.pdudescriptor.VoltageMeter;
import com.cydavik.polaris.data.pdudescriptor.WattHoursMeter;
import com.cydavik.polaris.data.pdudescriptor.types.LineIdentifiers;
import com.cydavik.polaris.data.pdudescriptor.types.SensorStateType;
import com.cydavik.polaris.data.util.CopyUtil;
import com.cydavik.polaris.plugins.pdu.api.AbstractPduDescriptorFactory;
import com.cydavik.polaris.plugins.pdu.api.PduDescriptorFactory;
import com.cydavik.polaris.plugins.pdu.api.data.PowerControlConstants;
import com.cydavik.polaris.plugins.pdu.api.utils.MappingUtils;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.Px1SnmpConstants;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector.SnmpCollectionUtils;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpCircuitBreakerType;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpCircuitBreakers;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpData;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpDataLogCircuitBreakerReading;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpDataLogExternalSensorReading;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpDataLogLineReading;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpDataLogOutletReading;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpDataLogUnitReading;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpExternalSensorType;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpExternalSensors;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpGranularData;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpInletCollectorData;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpInletDataLogData;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpInletDataMerge;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpLineCurrentType;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpLineCurrents;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpLineVoltageType;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpLineVoltages;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutletType;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutlets;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpUnit;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpUnitReadings;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state. The only shared state is the possible-states object handed to outlet
 * switch sensors. Most methods fetch a ThreadLogger on every call instead of keeping one in a
 * field, and each update method returns the descriptor it was given so calls can be chained or
 * used one at a time.
 */
public class SnmpToPduDescriptorMappingUtils {

    /**
     * One PossibleStates instance, built once per class load and passed to the switch sensor of
     * each switched outlet in updateOutletNamesAndStates and updateOutletReadingsViaOutletTable.
     * Every such sensor is handed this same object.
     */
    private static PossibleStates POSSIBLE_OUTLET_STATES = new PossibleStates();

	static {
        // Only OPEN and CLOSED are listed. These are the two SensorStateType values the outlet
        // mapping sets on a switch sensor, so the list matches what a sensor can be given here.
        POSSIBLE_OUTLET_STATES.addPossibleState("OPEN");
        POSSIBLE_OUTLET_STATES.addPossibleState("CLOSED");
	}

    /**
     * Update a PduDescriptor with unit level info from an SnmpData object.
     */
    public static PduDescriptor updateUnitInfo(PduDescriptor pduDescriptor,
	    SnmpData snmpData, Date pollTime) {
	// Fields that SNMP did not report leave the descriptor's existing values untouched, so values
	// from a static descriptor survive a sparse poll. The pollTime argument is used only to stamp
	// the unit temperature reading.
	ThreadLogger log = ThreadLogger.getLogger(SnmpToPduDescriptorMappingUtils.class);
	if (log.isDebugEnabled()) {
	    log.debug("updateUnitInfo: entering...");
	}
	
	SnmpUnit snmpUnit = snmpData.getUnit();

	// A null unit means nothing was collected at unit level. The descriptor comes back unchanged,
	// including its temperature meter, even if unit readings were collected.
	if (snmpUnit == null) {
	    log.info("updateUnitInfo: SnmpData does not contain any unit level data, skipping...");
	    return pduDescriptor;
	}

	if (log.isDebugEnabled())
	    log.debug("updateUnitInfo: processing PDU name...");

	// The device name wins over sysName. A null or empty device name falls through to sysName, and
	// when both are missing or empty the descriptor keeps its current name. Example: device name
	// "" and sysName "rack-pdu" give the name "rack-pdu".
	if (snmpUnit.getDeviceName() != null && snmpUnit.getDeviceName().length() > 0) {
	    pduDescriptor.getUnit().setName(snmpUnit.getDeviceName());
	    if (log.isDebugEnabled()) {
	        log.debug("updateUnitInfo: used device name: " + pduDescriptor.getUnit().getName());
	    }
	} else if (snmpUnit.getSysName() != null && snmpUnit.getSysName().length() > 0) {
	    pduDescriptor.getUnit().setName(snmpUnit.getSysName());
        if (log.isDebugEnabled()) {
            log.debug("updateUnitInfo: used sysName: " + pduDescriptor.getUnit().getName());
        }
	}

	// Description, contact, location and serial number are copied whenever they are non-null, even
	// when empty. The name is different and needs a non-empty string.
	if (snmpUnit.getSysDescription() != null) {
	    pduDescriptor.getUnit().setDescription(snmpUnit.getSysDescription());
	}

	if (log.isDebugEnabled()) log.debug("updateUnitInfo: processing contact...");
	if (snmpUnit.getSysContact() != null) {
	    pduDescriptor.getUnit().setContact(snmpUnit.getSysContact());
        if (log.isDebugEnabled()) {
            log.debug("updateUnitInfo: contact: " + pduDescriptor.getUnit().getContact());
        }
	}

	if (snmpUnit.getSysLocation() != null) {
	    if (log.isDebugEnabled()) {
            log.debug("updateUnitInfo: setting pdu descriptor location to: " + snmpUnit.getSysLocation());
        }
	    pduDescriptor.getUnit().setLocation(snmpUnit.getSysLocation());
	}

	// The revision is stored in normalized form because updateInletInfo compares this stored
	// value. When normalizeFwVersion rejects the string it returns null, that null is stored, and
	// updateInletInfo then treats the data-log inlet table as unsupported.
	if (snmpUnit.getFirmwareVersion() != null) {
	    String normlizedFwVersion = SnmpToPduDescriptorMappingUtils.normalizeFwVersion(snmpUnit.getFirmwareVersion());
	    pduDescriptor.getUnit().setFirmwareRevision(normlizedFwVersion);
	}

	if (snmpUnit.getSerialNumber() != null) {
	    pduDescriptor.getUnit().setSerialNumber(snmpUnit.getSerialNumber());
	}

	// The inline-meter flag is copied only when SNMP reports one, so an unreported flag keeps the
	// descriptor's own value. The inlet methods test both hasInlineMeter and isInlineMeter on this
	// unit before they touch watt hours.
	if (snmpUnit.hasInlineMeter()) {
		pduDescriptor.getUnit().setInlineMeter(snmpUnit.getInlineMeter());
	}

	if (log.isDebugEnabled()) log.debug("updateUnitInfo: updating unit temperature meter...");
	UnitMeters unitMeters = pduDescriptor.getUnit().getMeters();

	// The unit meters object, and the temperature meter below, are created on demand. This is one
	// of the few paths that adds meters the descriptor did not define.
	if (unitMeters == null) {
	    unitMeters = new UnitMeters();
	    pduDescriptor.getUnit().setMeters(unitMeters);
	}

	// When the unit readings carry no CPU temperature, any existing temperature meter is left as
	// it was. It is neither marked unavailable nor given a reading.
	if (snmpData.getUnitReadings().hasUnitCpuTemp()) {
	    if (log.isDebugEnabled()) log.debug("updateUnitInfo: temp meter exists...");
	    double reading = snmpData.getUnitReadings().getUnitCpuTemp();
	    TemperatureMeter temperatureMeter = unitMeters
		    .getTemperatureMeter();
	    if (temperatureMeter == null) {
		temperatureMeter = new TemperatureMeter();
		unitMeters.setTemperatureMeter(temperatureMeter);
	    }

	    // Double.MIN_VALUE marks a missing reading. A real raw value is divided by ten, so 245
	    // becomes 24.5, and the result is stamped with the poll time passed in.
	    if (reading != Double.MIN_VALUE) {
		temperatureMeter.setAvailable(true);
		ReadingValue rValue = new ReadingValue();
		rValue.setValue(reading / 10);
		rValue.setReadingTime(pollTime);
		temperatureMeter.addReadingValues(rValue);
	    } else {
		if (log.isDebugEnabled()) log.debug("updateUnitInfo: unit temperature reading not available...");
		// The meter fetched again here is the one found or created just above, so it is not null
		// at this point.
		unitMeters.getTemperatureMeter().setAvailable(false);
	    }
	} else {
	    if (log.isDebugEnabled()) log.debug("updateUnitInfo: temp meter does not exist...");
	}

	return pduDescriptor;
    }

    /**
     * Chooses one of five inlet update paths from what was collected and returns the descriptor,
     * changed or not. The order is: granular inlet data-log table, granular three-phase, granular
     * single-phase, non-granular three-phase, non-granular single-phase. When neither data set is
     * usable, only a log line is written.
     */
    public static PduDescriptor updateInletInfo(PduDescriptor pduDescriptor, 
    		SnmpData snmpData, SnmpGranularData snmpGranularData) {
    	ThreadLogger log = ThreadLogger.getLogger(SnmpToPduDescriptorMappingUtils.class);
    	if (log.isDebugEnabled()) {
    		log.debug("updateInletInfo: entering...");
    	}
    	
    	// make sure the static descriptor has inlets to process...
    	if (pduDescriptor.getInlets() == null || pduDescriptor.getInlets().getInletCount() == 0) {
    		log.info("updateInletInfo: No inlets to process...");
    		return pduDescriptor;    		
    	}

    	// determine number of phases in PDU so we know which menthod to use
    	Boolean isThreePhase = SnmpToPduDescriptorMappingUtils.isThreePhase(snmpData);
    	// An undetermined phase stops here, even when the data-log inlet table could have been
    	// used, because the phase is checked before any data set is examined.
    	if (isThreePhase == null) {
    		log.error("Unable to determine PDU's phase, unable to update inlet readings");
    		return pduDescriptor;
    	}

    	// determine if this firmware rev fully supports data-log inlet table
    	boolean dataLogInletPoleTableFullySupported = false;
        // The normalized revision from updateUnitInfo is compared number by number. A missing
        // revision counts as not supported.
        String fwRev = pduDescriptor.getUnit().getFirmwareRevision();
        // Only the sign of compareFirmwareRevisions matters. Zero or above means the stored
        // revision equals or is newer than the constant.
        if (fwRev != null && SnmpCollectionUtils.compareFirmwareRevisions(fwRev, Px1SnmpConstants.PX_FW_1_5_1) >= 0) {
            dataLogInletPoleTableFullySupported = true;    	
        }
    	if (log.isDebugEnabled()) {
    		log.debug("updateInletInfo: fwRev=" + pduDescriptor.getUnit().getFirmwareRevision() +
    				", dataLogInletPoleTableFullySupported: " + dataLogInletPoleTableFullySupported);
    	}

    	// determine which data sets are available...
        boolean granularAvail = false;
        boolean inletGranularAvail = false;
    	List<SnmpDataLogUnitReading> dataLogUnitReadings = null;
    	List<SnmpDataLogLineReading> dataLogLineReadings = null;
        SnmpInletDataLogData dataLogInletReadings = null;
    	// A null granular data object leaves all three data-log sets null, so both granular flags
    	// stay false.
    	if (snmpGranularData != null) {
	    	dataLogUnitReadings = snmpGranularData.getUnitReadings();
	    	dataLogLineReadings = snmpGranularData.getLineReadings();
            dataLogInletReadings = snmpGranularData.getInletData();
	    	// Granular mode needs at least one entry in both the unit data-log list and the line
	    	// data-log list; one list alone is not enough. Example: three unit records and no line
	    	// records give granularAvail false, and the method falls back to the SNMP tables.
	    	if (dataLogUnitReadings != null && !dataLogUnitReadings.isEmpty() &&
	    	    dataLogLineReadings != null && !dataLogLineReadings.isEmpty()) {
	    		granularAvail = true;
	    	}
            // The inlet data-log table is used only on firmware at or above the constant. It is
            // also tried only inside the granular branch, so it goes unused when the unit or line
            // data-log list is empty.
            if (dataLogInletReadings != null && dataLogInletPoleTableFullySupported) {
                inletGranularAvail = true;
            }
    	}
    	SnmpUnitReadings unitReadings = snmpData.getUnitReadings();
    	SnmpLineCurrents lineCurrents = snmpData.getLineCurrents();
    	SnmpLineVoltages lineVoltages = snmpData.getLineVoltages();
        SnmpInletCollectorData inletCollectorData = snmpData.getInletData();
    	boolean nonGranularAvail = false;
    	// The table path needs unit readings plus at least one line current and one line voltage.
    	// The inlet collector data is optional and feeds only the watt-hour step.
    	if (unitReadings != null && 
    		lineCurrents != null && lineCurrents.getSnmpLineCurrentCount() > 0 &&
    		lineVoltages != null && lineVoltages.getSnmpLineVoltageCount() > 0) {
    		nonGranularAvail = true;
    	}
    	
    	// Granular data takes priority over the SNMP tables when both are available.
    	if (granularAvail) {
    	    if (inletGranularAvail) {
    	        return updatePduInletInfoWithInletGranularData(pduDescriptor, dataLogInletReadings);
    	    } else if (isThreePhase) {
    			return update3PhasePduInletInfoWithGranularData(pduDescriptor, dataLogUnitReadings, dataLogLineReadings);
    		} else {
    			return update1PhasePduInletInfoWithGranularData(pduDescriptor, dataLogUnitReadings, dataLogLineReadings);    			
    		}    		
    	} else if (nonGranularAvail) {
    		if (isThreePhase) {
    			return update3PhasePduInletInfoWithNonGranularData(pduDescriptor, unitReadings, lineCurrents, lineVoltages, inletCollectorData);    			
    		} else {
    			return update1PhasePduInletInfoWithNonGranularData(pduDescriptor, unitReadings, lineCurrents, lineVoltages, inletCollectorData);    			
    		}    
    	} else {
    		log.info("No SNMP data available, unable to update PDU descriptor w/ inlet readings");
    	}

    	return pduDescriptor;
    }
    
    /**
     * Single-phase table path. Only poles on line L1 get voltage and current, both taken from the
     * first entry of each table. Each inlet that defines active or apparent power meters receives
     * the unit-level values. Values are appended without a reading time, so each call adds at most
     * one reading per meter.
     */
    private static PduDescriptor update1PhasePduInletInfoWithNonGranularData(PduDescriptor pduDescriptor, 
    		SnmpUnitReadings unitReadings,
    		SnmpLineCurrents lineCurrents,
    		SnmpLineVoltages lineVoltages,
    		SnmpInletCollectorData inletCollectorData) {
    	ThreadLogger log = ThreadLogger.getLogger(SnmpToPduDescriptorMappingUtils.class);
    	if (log.isDebugEnabled()) {
    		log.debug("update1PhasePduInletInfoWithNonGranularData: Processing single phase pdu...");
    	}

    	// Poles and inlet meters are handled separately: pole meters first, then the inlet's own
    	// meters. An inlet without poles still gets its inlet-level readings.
    	for (Inlet inlet : pduDescriptor.getInlets().getInlet()) {
    		if (inlet.getPoles() != null) {
	        	for (InletPole inletPole : inlet.getPoles().getPole()) {
		        	// Poles on any other line are skipped entirely, so their meters keep whatever
		        	// state and readings they already had.
		        	if (inletPole.getLine().equals(LineIdentifiers.L1)) {
		        		if (log.isDebugEnabled()) {
		        			log.debug("update1PhasePduInletInfoWithNonGranularData: Processing inletPole " + 
		        					inletPole.getLabel() + ", line " + inletPole.getLine());
		        		}
		        		
			        	InletPoleMeters inletPoleMeters = inletPole.getMeters();
			        	if (inletPoleMeters != null) {
			        		VoltageMeter voltageMeter = inletPoleMeters.getVoltageMeter();
			        		if (voltageMeter != null) {
			        			if (log.isDebugEnabled()) {
			        				log.debug("update1PhasePduInletInfoWithNonGranularData: inlet pole voltage meter...");
			        			}
			            		// Entry zero of the voltage table stands for L1 here. Dividing by
			            		// 1000.0 turns a raw 230500 into 230.5, and a missing entry marks
			            		// the meter unavailable instead.
			            		if (lineVoltages.getSnmpLineVoltage(0) != null) {
			                		voltageMeter.setAvailable(true);
			                		double volts = lineVoltages.getSnmpLineVoltage(0).getVoltage() / 1000.0;
			                        ReadingValue rValue = new ReadingValue();
			                        rValue.setValue(volts);
			                        voltageMeter.addReadingValues(rValue);
			            		} else {
			            			voltageMeter.setAvailable(false);    			    			
			            		}		        				
			        		} else {
			        			log.info("update1PhasePduInletInfoWithNonGranularData: descriptor contains no voltage meters for this inlet pole, skipping...");
			        		}
			        		
			        		CurrentMeter currentMeter = inletPoleMeters.getCurrentMeter();
			        		if (currentMeter != null) {
			        			if (log.isDebugEnabled()) {
			        				log.debug("update1PhasePduInletInfoWithNonGranularData: inlet pole current meter...");
			        			}
			            		// Current follows the same rule, read from table entry zero: a raw
			            		// 4200 becomes 4.2.
			            		if (lineCurrents.getSnmpLineCurrent(0) != null) {
			                		currentMeter.setAvailable(true);
			                		double amps = lineCurrents.getSnmpLineCurrent(0).getCurrent() / 1000.0;
			                        ReadingValue rValue = new ReadingValue();
			                        rValue.setValue(amps);
			                        currentMeter.addReadingValues(rValue);
			            		} else {
			            			currentMeter.setAvailable(false);    			    			
			            		}
			        		} else {
			        			log.info("update1PhasePduInletInfoWithNonGranularData: descriptor contains no current meters for this inlet pole, skipping...");
			        		}
						}
		        	}
	        	}
    		}
        	// Inlet-level meters are optional. Without them the power and watt-hour steps are
        	// skipped for this inlet, while its pole meters have still been updated above.
        	InletMeters meters = inlet.getMeters();
        	if (meters != null) {
	        	// Active power
	        	double unitActivePowerReading = Double.MIN_VALUE;
	        	Meter activePowerMeter = null;
	        	if (meters.getActivePowerMeter() != null) {
	        		activePowerMeter = meters.getActivePowerMeter();
	            	if (unitReadings.hasUnitActivePower()) {
	            		unitActivePowerReading = unitReadings.getUnitActivePower();
	            		activePowerMeter.setAvailable(true);
	            		ReadingValue rValue = new ReadingValue();
	            		rValue.setValue(unitActivePowerReading);
	            		activePowerMeter.addReadingValues(rValue);
	            	} else {
	            		activePowerMeter.setAvailable(false);	
	            	}	        		
	        	} else {
	        		// static PDU descriptor does not contain an active power meter
	        		log.info("update1PhasePduInletInfoWithNonGranularData: descriptor contains no active power meters for this inlet, skipping...");
	        	}
	        	
	        	// Apparent power
	        	double unitApparentPowerReading = Double.MIN_VALUE;
	        	Meter apparentPowerMeter = null;
	        	if (meters.getApparentPowerMeter() != null) {
	            	apparentPowerMeter = meters.getApparentPowerMeter();
	            	if (unitReadings.hasUnitApparentPower()) {
	            		unitApparentPowerReading = unitReadings.getUnitApparentPower();
	            		apparentPowerMeter.setAvailable(true);
	            		ReadingValue rValue = new ReadingValue();
	            		rValue.setValue(unitApparentPowerReading);
	            		apparentPowerMeter.addReadingValues(rValue);
	            	} else {
	            		apparentPowerMeter.setAvailable(false);	
	            	}
	        	} else {
	        		// static PDU descriptor does not contain an apparent power meter
	        		log.info("update1PhasePduInletInfoWithNonGranularData: descriptor contains no apparent power meters for this inlet, skipping...");
	        	}
	        	
	        	// Power Factor
	        	if (meters.getPowerFactorMeter() != null) {
	            	Meter powerFactorMeter = meters.getPowerFactorMeter();
	            	// Power factor is derived, not read. It needs both power meters defined and
	            	// marked available in this pass, and it feeds the unit values captured above
	            	// to MappingUtils.calculatePowerFactor.
	            	if (activePowerMeter != null && activePowerMeter.isAvailable() &&
	            			apparentPowerMeter != null && apparentPowerMeter.isAvailable()) {
	            		powerFactorMeter.setAvailable(true);
	            		ReadingValue rValue = new ReadingValue();
	            		rValue.setValue(MappingUtils.calculatePowerFactor(unitActivePowerReading, unitApparentPowerReading));
	            		powerFactorMeter.addReadingValues(rValue);
	            	} else {
	            		powerFactorMeter.setAvailable(false);
	            	}
	        	} else {
	        		// static PDU descriptor does not contain a power factor meter
	        		log.info("update1PhasePduInletInfoWithNonGranularData: descriptor contains no power factor meters for this inlet, skipping...");
	        	}
	        	
	        	// Watt Hours 
				if (inletCollectorData != null) {		
					// no need to do anything if PDU is not marked as an inline meter
					if (pduDescriptor.getUnit().hasInlineMeter() && pduDescriptor.getUnit().isInlineMeter()) {
						// The watt-hour step runs only when inlet collector data exists and the
						// unit is flagged as an inline meter. Otherwise the descriptor's
						// watt-hours meter is not touched at all.
						Meter descriptorWattHoursMeter = meters.getWattHoursMeter();
						if (descriptorWattHoursMeter != null) {
		
							// Descriptor ordinals are 1-based and the collected inlet list is
							// 0-based, so inlet ordinal 1 reads list index 0.
							Inlet snmpInlet = inletCollectorData.getInlets().get(inlet.getOrdinal() - 1);
							if (snmpInlet != null && snmpInlet.getMeters() != null && snmpInlet.getMeters().getWattHoursMeter() != null) {
		
								InletMeters snmpInletMeters = snmpInlet.getMeters();
								Meter snmpWattHoursMeter = snmpInletMeters.getWattHoursMeter();	
								
								// Only the first collected watt-hours reading is used. It is
								// copied as a new ReadingValue holding just the value, without its
								// time or any min and max.
								if (snmpWattHoursMeter.getReadingValuesCount() > 0) {
									descriptorWattHoursMeter.setAvailable(true);
			
									ReadingValue rValue = new ReadingValue();
									rValue.setValue(snmpWattHoursMeter.getReadingValues(0).getValue());
									descriptorWattHoursMeter.addReadingValues(rValue);								
								} else {
			                		descriptorWattHoursMeter.setAvailable(false);									
								}						
			
							} else {
								descriptorWattHoursMeter.setAvailable(false);
							}
		
						} else {
							// static PDU descriptor does not contain a watt hours meter
							log.info("update1PhasePduInletInfoWithNonGranularData: descriptor contains no watt hours meter for this inlet, skipping...");
						}
					} else {
						log.info("update1PhasePduInletInfoWithNonGranularData: this is not an inline-meter so we must ignore watt hour reading data, skipping...");
					}
				} else {
					log.info("update1PhasePduInletInfoWithNonGranularData: no watt hour meter inlet data collected , skipping...");
				}			
        	}
    	}
    	
    	return pduDescriptor;
    }
    
    /**
     * Three-phase table path. Unlike the single-phase path it handles every pole and finds each
     * pole's voltage and current by the pole's line identifier. The unit-level active power,
     * apparent power, power factor and watt-hour steps work as in the single-phase path.
     */
    private static PduDescriptor update3PhasePduInletInfoWithNonGranularData(PduDescriptor pduDescriptor, 
    		SnmpUnitReadings unitReadings,
    		SnmpLineCurrents lineCurrents,
    		SnmpLineVoltages lineVoltages,
    		SnmpInletCollectorData inletCollectorData) {
    	ThreadLogger log = ThreadLogger.getLogger(SnmpToPduDescriptorMappingUtils.class);

    	if (log.isDebugEnabled()) {
    		log.debug("update3PhasePduInletInfoWithNonGranularData: Processing three phase pdu...");
    	}

    	// Each descriptor inlet is visited once per call, and every call appends new values, so
    	// repeated calls keep adding readings to the same meters.
    	for (Inlet inlet : pduDescriptor.getInlets().getInlet()) {
    		if (inlet.getPoles() != null) {
	        	for (InletPole inletPole : inlet.getPoles().getPole()) {
	        		if (log.isDebugEnabled()) {
	        			log.debug("update3PhasePduInletInfoWithNonGranularData: processing inlet pole " + inletPole.getLabel() +
	        					" and line " + inletPole.getLine());
	        		}

	        		// A pole without meters is skipped silently; only missing individual meters
	        		// are logged.
	        		InletPoleMeters inletPoleMeters = inletPole.getMeters();
		        	if (inletPoleMeters != null) {
		        		
		        		if (inletPoleMeters.getVoltageMeter() != null &&
		        				inletPoleMeters.getVoltageMeter() != null) {
		        			VoltageMeter voltageMeter = inletPoleMeters.getVoltageMeter();
		        			// getLineVoltage returns the first table entry whose label begins with
		        			// the pole's line identifier. If that identifier prints as L1, a label
		        			// such as L1-L2 or L1-N counts for L1. No match marks the voltage
		        			// meter unavailable.
		        			Integer milliVolts = getLineVoltage(inletPole.getLine(), lineVoltages.getSnmpLineVoltage());
		        			if (milliVolts == null) {
		        				if (log.isDebugEnabled()) {
		        					log.debug("update3PhasePduInletInfoWithNonGranularData: unable to get line voltage reading for " + inletPole.getLine());
		        				}
		        				voltageMeter.setAvailable(false);
		        			} else {
		        				// The raw value is divided by 1000.0, so 208000 becomes 208.0
		        				// before it is appended.
		        				double volts = milliVolts.doubleValue() / 1000.0;
			            		voltageMeter.setAvailable(true);
		                        ReadingValue rValue = new ReadingValue();
		                        rValue.setValue(volts);
		                        voltageMeter.addReadingValues(rValue);
		        			}
		        		} else {
		        			log.info("update3PhasePduInletInfoWithNonGranularData: descriptor contains no voltage meter for this inlet pole" + 
		        					inletPole.getLabel() + ", skipping...");
		        		}
		        		
		        		if (inletPoleMeters.getCurrentMeter() != null &&
		        				inletPoleMeters.getCurrentMeter() != null) {
		        			CurrentMeter currentMeter = inletPoleMeters.getCurrentMeter();
		        			// The current lookup needs an exact label match, unlike the prefix
		        			// match used for voltage. No match marks the current meter
		        			// unavailable.
		        			Integer milliAmps = getLineCurrent(inletPole.getLine(), lineCurrents.getSnmpLineCurrent());
		        			if (milliAmps == null) {
		        				if (log.isDebugEnabled()) {
		        					log.debug("update3PhasePduInletInfoWithNonGranularData: unable to get line current reading for " + inletPole.getLine());
		        				}
		        				currentMeter.setAvailable(false);		        				
		        			} else {
		        				double amps = milliAmps.doubleValue() / 1000.0;
			            		currentMeter.setAvailable(true);
		                        ReadingValue rValue = new ReadingValue();
		                        rValue.setValue(amps);
		                        currentMeter.addReadingValues(rValue);
		        			}
		        		} else {
		        			log.info("update3PhasePduInletInfoWithNonGranularData: descriptor contains no current meter for this inlet pole, skipping...");
		        		}		        		
		        	}
	        	}
    		}
        	InletMeters meters = inlet.getMeters();
        	// Unit-level active and apparent power are copied onto each inlet's meters. On a unit
        	// with several inlets, every inlet shows the same unit totals.
        	if (meters != null) {
	        	// Active power
	        	double unitActivePowerReading = Double.MIN_VALUE;
	        	Meter activePowerMeter = null;
	        	if (meters.getActivePowerMeter() != null &&
	        			meters.getActivePowerMeter() != null) {
	        		activePowerMeter = meters.getActivePowerMeter();
	            	if (unitReadings.hasUnitActivePower()) {
	            		unitActivePowerReading = unitReadings.getUnitActivePower();
	            		activePowerMeter.setAvailable(true);
	            		ReadingValue rValue = new ReadingValue();
	            		rValue.setValue(unitActivePowerReading);
	            		activePowerMeter.addReadingValues(rValue);
	            	} else {
	            		activePowerMeter.setAvailable(false);	
	            	}		        		
	        	} else {
	        		// static PDU descriptor does not contain an active power meter
	        		log.info("update3PhasePduInletInfoWithNonGranularData: descriptor contains no active power meter for this inlet, skipping...");
	        	}

	        	// Apparent power
	        	double unitApparentPowerReading = Double.MIN_VALUE;
	        	Meter apparentPowerMeter = null;
	        	if (meters.getApparentPowerMeter() != null &&
	        			meters.getApparentPowerMeter() != null) {
	            	apparentPowerMeter = meters.getApparentPowerMeter();
	            	if (unitReadings.hasUnitApparentPower()) {
	            		unitApparentPowerReading = unitReadings.getUnitApparentPower();
	            		apparentPowerMeter.setAvailable(true);
	            		ReadingValue rValue = new ReadingValue();
	            		rValue.setValue(unitApparentPowerReading);
	            		apparentPowerMeter.addReadingValues(rValue);
	            	} else {
	            		apparentPowerMeter.setAvailable(false);	
	            	}
	        	} else {
	        		// static PDU descriptor does not contain an apparent power meter
	        		log.info("update3PhasePduInletInfoWithNonGranularData: descriptor contains no apparent power meter for this inlet, skipping...");
	        	}
	        	
	        	// Power factor
	        	if (meters.getPowerFactorMeter() != null &&
	        			meters.getPowerFactorMeter() != null) {
	            	Meter powerFactorMeter = meters.getPowerFactorMeter();
	            	// As in the single-phase path, both power meters must have been marked
	            	// available in this same pass before a power factor is computed.
	            	if (activePowerMeter != null && activePowerMeter.isAvailable() &&
	            			apparentPowerMeter != null && apparentPowerMeter.isAvailable()) {
	            		powerFactorMeter.setAvailable(true);
	            		ReadingValue rValue = new ReadingValue();
	            		rValue.setValue(MappingUtils.calculatePowerFactor(unitActivePowerReading, unitApparentPowerReading));
	            		powerFactorMeter.addReadingValues(rValue);
	            	} else {
	            		powerFactorMeter.setAvailable(false);
	            	}
	        	} else {
	        		// static PDU descriptor does not contain a power factor meter
	        		log.info("update3PhasePduInletInfoWithNonGranularData: descriptor contains no power factor meter for this inlet, skipping...");
	        	}
	        	
				// Watt hours meter
				if (log.isDebugEnabled()) {
					log.debug("update3PhasePduInletInfoWithNonGranularData: processing inlet watt hour meter info...");
				}
				// Without inlet collector data, or on a unit not flagged as an inline meter, the
				// descriptor's watt-hours meter keeps its previous state and readings.
				if (inletCollectorData != null) {		
					// no need to do anything if PDU is not marked as an inline meter
					if (pduDescriptor.getUnit().hasInlineMeter() && pduDescriptor.getUnit().isInlineMeter()) {
						
						if (log.isDebugEnabled()) {
							log.debug("update3PhasePduInletInfoWithNonGranularData: dealing with an inline meter...");
						}
						
						Meter descriptorWattHoursMeter = meters.getWattHoursMeter();
						if (descriptorWattHoursMeter != null) {
		
							// Same 1-based to 0-based ordinal mapping as the single-phase path:
							// inlet ordinal 2 reads collected index 1.
							Inlet snmpInlet = inletCollectorData.getInlets().get(inlet.getOrdinal() - 1);
							if (snmpInlet != null && snmpInlet.getMeters() != null && snmpInlet.getMeters().getWattHoursMeter() != null) {
		
								Meter snmpWattHourMeter = snmpInlet.getMeters().getWattHoursMeter();
								
								// A collected meter with no readings marks the descriptor meter
								// unavailable. Otherwise only the value of its first reading is
								// appended, untimed.
								if (snmpWattHourMeter.getReadingValuesCount() > 0) {
									descriptorWattHoursMeter.setAvailable(true);
			
									ReadingValue rValue = new ReadingValue();
									rValue.setValue(snmpWattHourMeter.getReadingValues(0).getValue());
									descriptorWattHoursMeter.addReadingValues(rValue);								
								} else {
			                		descriptorWattHoursMeter.setAvailable(false);								
								}
							
							} else {
								descriptorWattHoursMeter.setAvailable(false);
							}
		
						} else {
							// static PDU descriptor does not contain a watt hours meter
							log.info("update3PhasePduInletInfoWithNonGranularData: descriptor contains no watt hours meter or readings for this inlet, skipping...");
						}
					}
				} else {
					log.info("update3PhasePduInletInfoWithNonGranularData: no watt hours meter inlet data collected , skipping...");
				}
        	}
    	}
    	
    	return pduDescriptor;
    }
    
    /**
     * Single-phase data-log path. Each matching data-log record appends one reading with its own
     * time and optional min and max, so one call can add many readings per meter. Availability is
     * rewritten for every record and ends up reflecting the last record processed.
     */
    private static PduDescriptor update1PhasePduInletInfoWithGranularData(PduDescriptor pduDescriptor, 
    		List<SnmpDataLogUnitReading> unitReadings, List<SnmpDataLogLineReading> lineReadings) {
    	ThreadLogger log = ThreadLogger.getLogger(SnmpToPduDescriptorMappingUtils.class);

    	if (log.isDebugEnabled())
    		log.debug("update1PhasePduInletInfoWithGranularData: Processing single phase pdu...");		
    	
		for (Inlet inlet : pduDescriptor.getInlets().getInlet()) {
		    if (inlet.getPoles() != null) {
	        	for (InletPole inletPole : inlet.getPoles().getPole()) {
	        		if (inletPole.getLine().equals(LineIdentifiers.L1)) {
		        		if (log.isDebugEnabled()) {
		        			log.debug("update1PhasePduInletInfoWithGranularData: Processing inletPole " + 
		        					inletPole.getLabel() + ", line " + inletPole.getLine());
		        		}
		        		
		        		// Pole meters come from the descriptor. A pole without meters gets nothing
		        		// from the line records, even for L1.
		        		InletPoleMeters definedMeters = inletPole.getMeters();
			        	if (definedMeters != null) {
	                		// process line voltage/current granular data...
		        			for (SnmpDataLogLineReading snmpReading : lineReadings) {
		        				if (snmpReading.getLineOrdinal() != 1) // only interested in line 1 (L1) for inlet poles 
		        					continue;
		        				
				        		if (definedMeters.getVoltageMeter() != null) {
				        			VoltageMeter voltageMeter = definedMeters.getVoltageMeter();
				        			// A record without voltage marks the meter unavailable, and a
				        			// later record with voltage marks it available again.
				        			if (!snmpReading.hasVoltage()) {
				        				voltageMeter.setAvailable(false);
				        			} else {
				        				voltageMeter.setAvailable(true);
										ReadingValue rValue = new ReadingValue();
				        				// Min and max are set only when the record carries them,
				        				// so a ReadingValue may hold an average alone.
				        				rValue.setReadingTime(snmpReading.getReadingTime());
					        			rValue.setValue(snmpReading.getVoltage());
					        			if (snmpReading.hasMaxVoltage()) {
					        				rValue.setMaxValue(snmpReading.getMaxVoltage());
					        			}
					        			if (snmpReading.hasMinVoltage()) {
					        				rValue.setMinValue(snmpReading.getMinVoltage());
					        			}
					        			voltageMeter.addReadingValues(rValue);
					        			if (log.isDebugEnabled()) {
					        				log.debug("update1PhasePduInletInfoWithGranularData: " + "avgVoltage=" + 
					        					rValue.getValue() + "V, maxVoltage=" + rValue.getMaxValue() +
					        					"V, minVoltage=" + rValue.getMinValue() + "V");
					        			}
				        			}
	    			    		}		        			

	    			    		if (definedMeters.getCurrentMeter() != null) {
	    			    			CurrentMeter currentMeter = definedMeters.getCurrentMeter();
				        			if (!snmpReading.hasCurrent()) {
				        				currentMeter.setAvailable(false);
				        			} else {
				        				currentMeter.setAvailable(true);
										ReadingValue rValue = new ReadingValue();
				        				rValue.setReadingTime(snmpReading.getReadingTime());
					        			rValue.setValue(snmpReading.getCurrent());
					        			if (snmpReading.hasMaxCurrent()) {
					        				rValue.setMaxValue(snmpReading.getMaxCurrent());
					        			}
					        			if (snmpReading.hasMinCurrent()) {
					        				rValue.setMinValue(snmpReading.getMinCurrent());
					        			}
					        			currentMeter.addReadingValues(rValue);
					        			if (log.isDebugEnabled()) {
					        				log.debug("update1PhasePduInletInfoWithGranularData: " + "avgCurrent=" + 
					        					rValue.getValue() + "A, maxCurrent=" + rValue.getMaxValue() +
					        					"A, minCurrent=" + rValue.getMinValue() + "A");
					        			}				        				
				        			}		    			    			
	    			    		}	    					
		        			}
			        	}
					}
	        	}	        		
	    	}
        	
        	// process unit/pdu granular data...
        	InletMeters definedMeters = inlet.getMeters();
        	// Inlet-level meters are filled from every unit record, even when the inlet has no
        	// poles.
        	if (definedMeters != null) {
            	if (log.isDebugEnabled()) {
            		log.debug("update1PhasePduInletInfoWithGranularData: processing " + unitReadings.size() + " SnmpDataLogUnitReading objects...");
            	}	
            	// Unit records are processed in list order. The power factor step depends on that
            	// order, because it reads the readings appended earlier in the same iteration.
            	for (int snmpReadingIndex = 0; snmpReadingIndex < unitReadings.size(); snmpReadingIndex++) { 
            		SnmpDataLogUnitReading snmpReading = unitReadings.get(snmpReadingIndex);
	        		// Active power
            		Meter definedActivePowerMeter = null;
		        	if (definedMeters.getActivePowerMeter() != null) {
		        		definedActivePowerMeter = definedMeters.getActivePowerMeter();
		            	if (!snmpReading.hasActivePower()) {
		            		definedActivePowerMeter.setAvailable(false);	
		            	} else {
		            		definedActivePowerMeter.setAvailable(true);
		            		
		            		ReadingValue rValue = new ReadingValue();
		            		rValue.setReadingTime(snmpReading.getReadingTime());
		            		rValue.setValue(snmpReading.getActivePower());
		            		if (snmpReading.hasMaxActivePower()) {
		            			rValue.setMaxValue(snmpReading.getMaxActivePower());
		            		}
		            		if (snmpReading.hasMinActivePower()) {
		            			rValue.setMinValue(snmpReading.getMinActivePower());
		            		}
		            		definedActivePowerMeter.addReadingValues(rValue);
	            			if (log.isDebugEnabled()) {
	            				log.debug("update1PhasePduInletInfoWithGranularData: " + "avgActivePwr=" + 
	            					rValue.getValue() + "W, maxActivePwr=" + rValue.getMaxValue() +
	            					"W, minActivePwr=" + rValue.getMinValue() + "W");
	            			}
		            	}		        		
		        	}
		        	
		        	// Apparent power
		        	Meter definedApparentPowerMeter = null;
		        	if (definedMeters.getApparentPowerMeter() != null) {
		        		definedApparentPowerMeter = definedMeters.getApparentPowerMeter();
		            	if (!snmpReading.hasApparentPower()) {
		            		definedApparentPowerMeter.setAvailable(false);	
		            	} else {
		            		definedApparentPowerMeter.setAvailable(true);
		            		
		            		ReadingValue rValue = new ReadingValue();
		            		rValue.setReadingTime(snmpReading.getReadingTime());
		            		rValue.setValue(snmpReading.getApparentPower());
		            		if (snmpReading.hasMaxApparentPower()) {
		            			rValue.setMaxValue(snmpReading.getMaxApparentPower());
		            		}
		            		if (snmpReading.hasMinApparentPower()) {
		            			rValue.setMinValue(snmpReading.getMinApparentPower());
		            		}
		            		definedApparentPowerMeter.addReadingValues(rValue);
	            			if (log.isDebugEnabled()) {
	            				log.debug("update1PhasePduInletInfoWithGranularData: " + "avgAppPwr=" + 
	            					rValue.getValue() + "VA, maxAppPwr=" + rValue.getMaxValue() +
	            					"VA, minAppPwr=" + rValue.getMinValue());
	            			}		            		
		            	}
		        	}
		        	
		        	// Power Factor
		        	if (definedMeters.getPowerFactorMeter() != null) {
		        		PowerFactorMeter definedPowerFactorMeter = definedMeters.getPowerFactorMeter();
	        			// A record missing active or apparent power gives no power-factor reading
	        			// for that record and leaves the meter unavailable until a later record
	        			// supplies both.
	        			if (definedActivePowerMeter == null || !definedActivePowerMeter.isAvailable() ||
	        					definedApparentPowerMeter == null || !definedApparentPowerMeter.isAvailable()) {
	        				definedPowerFactorMeter.setAvailable(false);	        				
	        			} else {
	        				// Both meters were marked available in this pass, so the latest reading
	        				// of each is the one appended for this unit reading.
	        				ReadingValue actPwrReading = definedActivePowerMeter.getReadingValues(definedActivePowerMeter.getReadingValuesCount() - 1);
	        				ReadingValue appPwrReading = definedApparentPowerMeter.getReadingValues(definedApparentPowerMeter.getReadingValuesCount() - 1);
	        				if (actPwrReading == null || appPwrReading == null) {
		        				definedPowerFactorMeter.setAvailable(false);	        					
	        				} else {
		        				definedPowerFactorMeter.setAvailable(true);
		    					
		        	    		ReadingValue pwrFactorReading = new ReadingValue();
		        	    		pwrFactorReading.setReadingTime(snmpReading.getReadingTime());
		        	    		// Average, max and min power factors are each computed from the
		        	    		// matching pair of power readings. A max or min is computed only
		        	    		// when both readings carry one. Example: active power with a max
		        	    		// of 500 but apparent power without a max gives a power-factor
		        	    		// reading with no max.
		        	    		pwrFactorReading.setValue(MappingUtils.calculatePowerFactor(actPwrReading.getValue(), appPwrReading.getValue()));
		        	    		if (actPwrReading.hasMaxValue() && appPwrReading.hasMaxValue()) {
		        	    			pwrFactorReading.setMaxValue(
		        	    					MappingUtils.calculatePowerFactor(actPwrReading.getMaxValue(), appPwrReading.getMaxValue())
		        	    			);
		        	    		}
		        	    		if (actPwrReading.hasMinValue() && appPwrReading.hasMinValue()) {
		        	    			pwrFactorReading.setMinValue(
		        	    					MappingUtils.calculatePowerFactor(actPwrReading.getMinValue(), appPwrReading.getMinValue())
		        	    			);
		        	    		}		        	    			
		        	    		
		        	    		definedPowerFactorMeter.addReadingValues(pwrFactorReading);
	        				}
	        			}
		        	}
            	}
        	}
		}
	
		return pduDescriptor;
    }
    
    /**
     * Three-phase data-log path. Each pole derives a line ordinal from its line type and takes
     * only the line records with that ordinal. Unit records then fill each inlet's power and
     * power-factor meters as in the single-phase path.
     */
    private static PduDescriptor update3PhasePduInletInfoWithGranularData(PduDescriptor pduDescriptor, 
    		List<SnmpDataLogUnitReading> unitReadings, List<SnmpDataLogLineReading> lineReadings) {   	
    	ThreadLogger log = ThreadLogger.getLogger(SnmpToPduDescriptorMappingUtils.class);

    	if (log.isDebugEnabled())
    		log.debug("update3PhasePduInletInfoWithGranularData: Processing 3 phase pdu...");		
    	
		for (Inlet inlet : pduDescriptor.getInlets().getInlet()) {
			if (log.isDebugEnabled()) {
				log.debug("update3PhasePduInletInfoWithGranularData: processing inlet ordinal " + inlet.getOrdinal());
			}
			
        	if (inlet.getPoles() != null) {
            	// Declared outside the pole loop, so the value carries from one pole to the next
            	// and is reassigned by the switch below.
            	int lineNumber = 0;
        		for (InletPole inletPole : inlet.getPoles().getPole()) {
            		if (log.isDebugEnabled()) {
            			log.debug("update3PhasePduInletInfoWithGranularData: processing inlet pole " + inletPole.getLabel() +
                				" and line " + inletPole.getLine());
            		}
            		// Line types 0 to 3 map to data-log line ordinals 1 to 4. For example, a pole
            		// whose line type is 2 takes the records with ordinal 3.
            		switch(inletPole.getLine().getType()) {
            		case 0:
            			lineNumber = 1;
            			break;
            		case 1:
            			lineNumber = 2;
            			break;
            		case 2:
            			lineNumber = 3;
            			break;
            		case 3:
            			lineNumber = 4;
            			break;
            		default:
    	            	log.warn("Unexpected Line value: " + inletPole.getLine());
            		}
            		
		        	InletPoleMeters definedMeters = inletPole.getMeters();
		        	if (definedMeters != null) {
                		// process line voltage/current granular data...
			        	for (SnmpDataLogLineReading snmpReading: lineReadings) {
			            	if (snmpReading.getLineOrdinal() != lineNumber)
			            		continue;
			            	
			        		if (definedMeters.getVoltageMeter() != null) {
			        			VoltageMeter definedMeter = definedMeters.getVoltageMeter();
			        			if (!snmpReading.hasVoltage()) {
			        				definedMeter.setAvailable(false);
			        			} else {
			        				definedMeter.setAvailable(true);
									ReadingValue rValue = new ReadingValue();
			        				rValue.setReadingTime(snmpReading.getReadingTime());
				        			rValue.setValue(snmpReading.getVoltage());
				        			if (snmpReading.hasMaxVoltage()) {
				        				rValue.setMaxValue(snmpReading.getMaxVoltage());
				        			}
				        			if (snmpReading.hasMinVoltage()) {
				        				rValue.setMinValue(snmpReading.getMinVoltage());
				        			}
				        			definedMeter.addReadingValues(rValue);
					    			if (log.isDebugEnabled()) {
					    				log.debug("update3PhasePduInletInfoWithGranularData: " + "avgVoltage=" + 
					    					rValue.getValue() + "V, maxVoltage=" + rValue.getMaxValue() +
					    					"V, minVoltage=" + rValue.getMinValue() + "V");
					    			}			    			
			        			}
		    			    }
		    			    		
		    			    if (definedMeters.getCurrentMeter() != null) {
		    			    	CurrentMeter definedMeter = definedMeters.getCurrentMeter();
			        			if (!snmpReading.hasCurrent()) {
			        				definedMeter.setAvailable(false);
			        			} else {
			        				definedMeter.setAvailable(true);
									definedMeter.setDecimalDigits(definedMeter.getDecimalDigits());
									ReadingValue rValue = new ReadingValue();
			        				rValue.setReadingTime(snmpReading.getReadingTime());
				        			rValue.setValue(snmpReading.getCurrent());
				        			if (snmpReading.hasMaxCurrent()) {
				        				rValue.setMaxValue(snmpReading.getMaxCurrent());
				        			}
				        			if (snmpReading.hasMinCurrent()) {
				        				rValue.setMinValue(snmpReading.getMinCurrent());
				        			}
				        			definedMeter.addReadingValues(rValue);
					    			if (log.isDebugEnabled()) {
					    				log.debug("update3PhasePduInletInfoWithGranularData: " + "avgCurrent=" + 
					    					rValue.getValue() + "A, maxCurrent=" + rValue.getMaxValue() +
					    					"A, minCurrent=" + rValue.getMinValue() + "A");
					    			}				    			
			        			}		    			    			
		    			    }			            	
			        	}			            	
		        	}
            	}        		
        	}
        	
        	// process unit/pdu granular data...
        	InletMeters definedMeters = inlet.getMeters();
        	// Unit-level records are applied to each inlet that has meters, so every such inlet
        	// receives the same unit readings.
        	if (definedMeters != null) {
            	for (int snmpReadingIndex = 0; snmpReadingIndex < unitReadings.size(); snmpReadingIndex++) { 
            		SnmpDataLogUnitReading snmpReading = unitReadings.get(snmpReadingIndex);	
            		// Active power
            		Meter definedActivePowerMeter = null;
		        	if (definedMeters.getActivePowerMeter() != null) {
		        		definedActivePowerMeter = definedMeters.getActivePowerMeter();
		            	if (!snmpReading.hasActivePower()) {
		            		definedActivePowerMeter.setAvailable(false);	
		            	} else {
		            		definedActivePowerMeter.setAvailable(true);
		            		
		            		ReadingValue rValue = new ReadingValue();
		            		rValue.setReadingTime(snmpReading.getReadingTime());
		            		rValue.setValue(snmpReading.getActivePower());
		            		if (snmpReading.hasMaxActivePower()) {
		            			rValue.setMaxValue(snmpReading.getMaxActivePower());
		            		}
		            		if (snmpReading.hasMinActivePower()) {
		            			rValue.setMinValue(snmpReading.getMinActivePower());
		            		}
		            		definedActivePowerMeter.addReadingValues(rValue);
	            			if (log.isDebugEnabled()) {
	            				log.debug("update3PhasePduInletInfoWithGranularData: " + "avgActivePwr=" + 
	            					rValue.getValue() + "W, maxActivePwr=" + rValue.getMaxValue() +
	            					"W, minActivePwr=" + rValue.getMinValue());
	            			}
		            	}
		        	}
		        	
		        	// Apparent power
		        	ApparentPowerMeter definedApparentPowerMeter = null;
		        	if (definedMeters.getApparentPowerMeter() != null) {
		        		definedApparentPowerMeter = definedMeters.getApparentPowerMeter();
		            	if (!snmpReading.hasApparentPower()) {
		            		definedApparentPowerMeter.setAvailable(false);	
		            	} else {
		            		definedApparentPowerMeter.setAvailable(true);
		            		
		            		ReadingValue rValue = new ReadingValue();
		            		rValue.setReadingTime(snmpReading.getReadingTime());
		            		rValue.setValue(snmpReading.getApparentPower());
		            		if (snmpReading.hasMaxApparentPower()) {
		            			rValue.setMaxValue(snmpReading.getMaxApparentPower());
		            		}
		            		if (snmpReading.hasMinApparentPower()) {
		            			rValue.setMinValue(snmpReading.getMinApparentPower());
		            		}
		            		definedApparentPowerMeter.addReadingValues(rValue);
	            			if (log.isDebugEnabled()) {
	            				log.debug("update3PhasePduInletInfoWithGranularData: " + "avgAppPwr=" + 
	            					rValue.getValue() + "VA, maxAppPwr=" + rValue.getMaxValue() +
	            					"VA, minAppPwr=" + rValue.getMinValue());
	            			}		            		
		            	}
		        	}			        	
		        	
		        	// Power Factor
		        	if (definedMeters.getPowerFactorMeter() != null) {
		        		// The power-factor meter becomes available only when both power meters
		        		// were marked available for this same record.
		        		PowerFactorMeter definedPowerFactorMeter = definedMeters.getPowerFactorMeter();
	        			if (definedActivePowerMeter == null || !definedActivePowerMeter.isAvailable() ||
	        					definedApparentPowerMeter == null || !definedApparentPowerMeter.isAvailable()) {
	        				definedPowerFactorMeter.setAvailable(false);	        				
	        			} else {
	        				// Same pairing as the single-phase path. The latest reading of each
	        				// power meter is the one appended for this unit reading.
	        				ReadingValue actPwrReading = definedActivePowerMeter.getReadingValues(definedActivePowerMeter.getReadingValuesCount() - 1);
	        				ReadingValue appPwrReading = definedApparentPowerMeter.getReadingValues(definedApparentPowerMeter.getReadingValuesCount() - 1);
	        				if (actPwrReading == null || appPwrReading == null) {
		        				definedPowerFactorMeter.setAvailable(false);	        					
	        				} else {
		        				definedPowerFactorMeter.setAvailable(true);
		    					
		        	    		ReadingValue rValue = new ReadingValue();
		        	    		// The reading time comes from the appended active power reading,
		        	    		// which carries this record's time. The stamp therefore matches
		        	    		// the single-phase path, which takes the time straight from the
		        	    		// record.
		        	    		rValue.setReadingTime(actPwrReading.getReadingTime());
		        	    		rValue.setValue(MappingUtils.calculatePowerFactor(actPwrReading.getValue(), appPwrReading.getValue()));
		        	    		if (actPwrReading.hasMaxValue() && appPwrReading.hasMaxValue()) {
		        	    			rValue.setMaxValue(
		        	    					MappingUtils.calculatePowerFactor(actPwrReading.getMaxValue(), appPwrReading.getMaxValue())
		        	    			);
		        	    		}
		        	    		if (actPwrReading.hasMinValue() && appPwrReading.hasMinValue()) {
		        	    			rValue.setMinValue(
		        	    					MappingUtils.calculatePowerFactor(actPwrReading.getMinValue(), appPwrReading.getMinValue())
		        	    			);
		        	    		}		        	    			
		        	    		
		        	    		definedPowerFactorMeter.addReadingValues(rValue);
	        				}
	        			}
		        	}			        	
            	}
        	}
		}
	
		return pduDescriptor;
    }

    
    /**
     * Inlet data-log path. Instead of appending values, it swaps the descriptor's meter objects
     * for the collected ones, keyed by inlet ordinal and, for poles, by pole ordinal as well. An
     * inlet-level meter is replaced only when the descriptor defines it and the collected meter
     * has at least one reading; otherwise it stays as it was.
     */
    private static PduDescriptor updatePduInletInfoWithInletGranularData(PduDescriptor pduDescriptor,
            SnmpInletDataLogData inletDataLogData) {
        ThreadLogger log = ThreadLogger.getLogger(SnmpToPduDescriptorMappingUtils.class);
        if (log.isDebugEnabled()) {
            log.debug("updatePduInletInfoWithInletGranularData: entering...");
        }
        // Both maps come from the data-log collection. The first is keyed by inlet ordinal; the
        // second is keyed by inlet ordinal and then by pole ordinal.
        Map<Integer, InletMeters> collectedInletDataLogMeterMap = inletDataLogData.getInletMeterReadingsMap();
        Map<Integer, Map<Integer, InletPoleMeters>> collectedInletPoleDataLogMeterMap = inletDataLogData.getInletPoleMeterReadingsMap();

        for (Inlet definedInlet : pduDescriptor.getInlets().getInlet()) {
            if (log.isDebugEnabled()) {
                log.debug("updatePduInletInfoWithInletGranularData: processing inlet ordinal " + definedInlet.getOrdinal());                
            }

            InletMeters definedMeters = definedInlet.getMeters();
            InletMeters collectedInletDataLogMeters = collectedInletDataLogMeterMap.get(definedInlet.getOrdinal());
            // An inlet with no collected inlet-level meters is skipped whole, poles included,
            // because the continue also bypasses the pole step below.
            if (collectedInletDataLogMeters == null) {
                log.info("Failed to lookup up InletMeters object for inlet ordinal " + definedInlet.getOrdinal() + ", skipping...");
                continue;
            }
            if (definedMeters != null) {
                // Active power
                ActivePowerMeter collectedActPwrMeter = collectedInletDataLogMeters.getActivePowerMeter();
                if (collectedActPwrMeter == null || collectedActPwrMeter.getReadingValuesCount() <= 0) {
                    log.info("No collected active power meter or readings.");
                } else if (definedMeters.getActivePowerMeter() == null) {
                    log.info("No active power meter defined in the pdu descriptor.");
                } else {
                    // After this assignment the descriptor holds the collected meter object
                    // itself, with the reading list and availability it had when collected.
                    definedMeters.setActivePowerMeter(collectedActPwrMeter);
                    if (log.isDebugEnabled()) {
                        log.debug("updatePduInletInfoWithInletGranularData: resulting active power meter reading count: " + 
                                definedMeters.getActivePowerMeter().getReadingValuesCount());                    
                    }
                }
                
                // Apparent power                
                ApparentPowerMeter collectedAppPwrMeter = collectedInletDataLogMeters.getApparentPowerMeter();
                // Apparent power follows the same rule as active power: a collected meter with
                // readings replaces a defined one, and otherwise nothing changes.
                if (collectedAppPwrMeter == null || collectedAppPwrMeter.getReadingValuesCount() <= 0) {
                    log.info("No collected apparent power meter or readings.");
                } else if (definedMeters.getApparentPowerMeter() == null) {
                    log.info("PDU descrioptor does not contain a power factor meter.");                    
                } else {
                    definedMeters.setApparentPowerMeter(collectedAppPwrMeter);
                    if (log.isDebugEnabled()) {
                        log.debug("updatePduInletInfoWithInletGranularData: resulting apparent power meter reading count: " + 
                                definedMeters.getApparentPowerMeter().getReadingValuesCount());                    
                    }
                }

                // Power factor                
                PowerFactorMeter collectedPwrFactorMeter = collectedInletDataLogMeters.getPowerFactorMeter();
                // Power factor is taken as collected here rather than computed from the two power
                // meters, unlike the other granular paths.
                if (collectedPwrFactorMeter == null || collectedPwrFactorMeter.getReadingValuesCount() <= 0) {
                    log.info("No collected power factor meter or readings.");
                } else if (definedMeters.getPowerFactorMeter() == null) {
                    log.info("PDU descrioptor does not contain a power factor meter.");                    
                } else {
                    definedMeters.setPowerFactorMeter(collectedPwrFactorMeter);
                    if (log.isDebugEnabled()) {
                        log.debug("updatePduInletInfoWithInletGranularData: resulting power factor meter reading count: " + 
                                definedMeters.getPowerFactorMeter().getReadingValuesCount());                    
                    }
                }
                
                // Watt hours meter
                if (pduDescriptor.getUnit().hasInlineMeter() && pduDescriptor.getUnit().isInlineMeter()) {
                    WattHoursMeter collectedWattHoursMeter = collectedInletDataLogMeters.getWattHoursMeter();
                    if (collectedWattHoursMeter == null || collectedWattHoursMeter.getReadingValuesCount() <= 0) {
                        log.info("No collected watt hours meter or readings.");
                    } else if (definedMeters.getWattHoursMeter() == null) {
                        log.info("PDU descrioptor does not contain a watt hours meter.");                    
                    } else {
                        definedMeters.setWattHoursMeter(collectedWattHoursMeter);
                        if (log.isDebugEnabled()) {
                            log.debug("updatePduInletInfoWithInletGranularData: resulting watt hours meter reading count: " + 
                                definedMeters.getWattHoursMeter().getReadingValuesCount());                    
                        }
                    }                    
                }
            }
            
            if (definedInlet.getPoles() != null) {
                InletPoleMeters resultPoleMeters;
                if (log.isDebugEnabled()) {
                    log.debug("updatePduInletInfoWithInletGranularData: processing " + 
                            definedInlet.getPoles().getPoleCount() + " inlet poles");
                }
                // The pole map is checked by its size against the inlet ordinal, so the keys are
                // expected to run from 1 up without gaps. A map holding inlets 1 and 2 passes for
                // ordinal 2 and fails for ordinal 3.
                if (collectedInletPoleDataLogMeterMap.size() < definedInlet.getOrdinal()) {
                    log.error("updatePduInletInfoWithInletGranularData: collectedInletPoleDataLogMeterMap does not contain "
                            + "entry for inlet ordinal: " + definedInlet.getOrdinal());
                    continue;                    
                }
                Map<Integer, InletPoleMeters> inletPoleMetersMap = collectedInletPoleDataLogMeterMap.get(definedInlet.getOrdinal());
                for (InletPole definedInletPole : definedInlet.getPoles().getPole()) {       
                    if (log.isDebugEnabled()) {
                        log.debug("updatePduInletInfoWithInletGranularData: processing inlet pole " +
                                definedInletPole.getLabel() + " and line " + definedInletPole.getLine());
                    }
                    // The collected pole meters are looked up by the descriptor pole's ordinal. A
                    // null result is handled below by leaving both meters off that pole.
                    InletPoleMeters collectedInletPoleMeters = inletPoleMetersMap.get(definedInletPole.getOrdinal());
                    if (log.isDebugEnabled()) {
                        log.debug("updatePduInletInfoWithInletGranularData: collected InletPoleMeters (" + 
                                System.identityHashCode(collectedInletPoleMeters) +
                                ")");
                    }

                    InletPoleMeters definedPoleMeters = definedInletPole.getMeters();
                    // Each pole gets a fresh meters object. A meter the descriptor defined but
                    // SNMP did not collect is therefore dropped from the pole instead of being
                    // kept or marked unavailable. A pole without defined meters ends up with an
                    // empty meters object.
                    resultPoleMeters = new InletPoleMeters();
                    if (definedPoleMeters != null) {
                        if (definedPoleMeters.getVoltageMeter() != null) {
                            VoltageMeter definedVoltageMeter = definedPoleMeters.getVoltageMeter();
                            if (collectedInletPoleMeters == null ||
                                    collectedInletPoleMeters.getVoltageMeter() == null) {
                                log.warn("updatePduInletInfoWithInletGranularData: Dynamic PDU descriptor"
                                        + " thinks there is a voltage meter on pole " +
                                        definedInletPole.getLabel() + ", Line " + definedInletPole.getLine() +
                                        ". But SNMP could not collect voltage meter data from this pole.");
                            } else {
                                resultPoleMeters.setVoltageMeter(collectedInletPoleMeters.getVoltageMeter());
                                // Decimal digits come from the descriptor's definition, and the
                                // collected meter is forced available whatever flag it arrived
                                // with.
                                resultPoleMeters.getVoltageMeter().setDecimalDigits(definedVoltageMeter.getDecimalDigits());
                                resultPoleMeters.getVoltageMeter().setAvailable(true);
                                if (log.isDebugEnabled()) {
                                    log.debug("updatePduInletInfoWithInletGranularData: added voltage meter with " + 
                                        resultPoleMeters.getVoltageMeter().getReadingValuesCount() +  " readings");                                    
                                }
                            }
                        }

                        if (definedPoleMeters.getCurrentMeter() != null) {
                            CurrentMeter definedCurrentMeter = definedPoleMeters.getCurrentMeter();
                            if (collectedInletPoleMeters == null ||
                                    collectedInletPoleMeters.getCurrentMeter() == null) {
                                log.warn("updatePduInletInfoWithInletGranularData: Dynamic PDU descriptor"
                                        + " thinks there is a current meter on pole " +
                                        definedInletPole.getLabel() + ", Line " + definedInletPole.getLine() +
                                        ". But SNMP could not collect current meter data from this pole.");
                            } else {
                                resultPoleMeters.setCurrentMeter(collectedInletPoleMeters.getCurrentMeter());
                                // Current meters get the same treatment as voltage: the
                                // descriptor's decimal digits, and available set to true.
                                resultPoleMeters.getCurrentMeter().setDecimalDigits(definedCurrentMeter.getDecimalDigits());
                                resultPoleMeters.getCurrentMeter().setAvailable(true);
                                if (log.isDebugEnabled()) {
                                    log.debug("updatePduInletInfoWithInletGranularData: added current meter with " + 
                                        resultPoleMeters.getCurrentMeter().getReadingValuesCount() +  " readings");                                    
                                }
                            }
                        }
                    }

                    // set entire set of pole meters (may not be complete if problems were encountered)
                    definedInletPole.setMeters(resultPoleMeters);
                }
            }
        }
        
        return pduDescriptor;
    }
    
    /**
     * Updates each descriptor breaker's switch state sensor and current meter from the SNMP
     * breaker table, and uses data-log current records instead of the table when any exist.
     * Breakers are paired by position: descriptor ordinal n reads collected entry n-1.
     */
    public static PduDescriptor updateCircuitBreakerInfo(PduDescriptor pduDescriptor, 
    		SnmpData snmpData, SnmpGranularData snmpGranularData) {
    	ThreadLogger log = ThreadLogger.getLogger(SnmpToPduDescriptorMappingUtils.class);

    	if (log.isDebugEnabled())
    		log.debug("updateCircuitBreakerInfo: entering...");

    	// make sure we have breakers to process...
    	if (pduDescriptor.getCircuitBreakers() == null ||
    			pduDescriptor.getCircuitBreakers().getCircuitBreakerCount() == 0) {
    		log.info("updateCircuitBreakerInfo: No circuit breakers defined in pdu descriptor to process, skipping.");
    		return pduDescriptor;
    	}

    	// make sure we have SNMP-collected breaker data
    	SnmpCircuitBreakers snmpBreakers = snmpData.getCircuitBreakers();
    	// With no collected breaker entries the method returns before touching any sensor or
    	// meter, so their availability stays as it was.
    	if (snmpBreakers == null || snmpBreakers.getSnmpCircuitBreakerCount() == 0) {
    		log.info("updateCircuitBreakerInfo: No SNMP-collected Circuit Breaker readings available, skipping.");
    		return pduDescriptor;
    	}

    	// The list stays null without granular data, which sends every breaker to the table-based
    	// current branch below.
    	List<SnmpDataLogCircuitBreakerReading> dataLogBreakerReadings = null;
    	if (snmpGranularData != null)
    		dataLogBreakerReadings = snmpGranularData.getCircuitBreakerReadings();

    	for (CircuitBreaker descriptorBreaker : pduDescriptor.getCircuitBreakers().getCircuitBreaker()) {
        	if (log.isDebugEnabled())
        		log.debug("updateCircuitBreakerInfo: processing breaker # " + descriptorBreaker.getOrdinal());

        	// Ordinals are 1-based. Here the collected list is too short for this breaker, and any
        	// switch state sensor and current meter it has are marked unavailable.
        	if (snmpBreakers.getSnmpCircuitBreakerCount() < descriptorBreaker.getOrdinal()) {
				log.warn("SNMP-collected list of circuit breakers does not contain an entry for PDU descriptor breaker " +
						"# " + descriptorBreaker.getOrdinal() + ", setting meters/sensors to 'Not Available'...");

				// Sensors and meters are both optional on a breaker, so each is null-checked
				// before it is marked unavailable.
				CircuitBreakerSensors cbSensors = descriptorBreaker.getSensors();
				SwitchStateSensor sensor = cbSensors != null ? cbSensors.getSwitchStateSensor() : null;
				if (sensor != null) {
					sensor.setAvailable(false);
				}

				CircuitBreakerMeters cbMeters = descriptorBreaker.getMeters();
				CurrentMeter currentMeter = cbMeters != null ? cbMeters.getCurrentMeter() : null;
				if (currentMeter != null) {
					currentMeter.setAvailable(false);
				}

				continue;
        	}

        	// Example: descriptor breaker 3 reads collected entry index 2. The count check above
        	// ensures that index exists.
        	SnmpCircuitBreakerType snmpBreaker = snmpBreakers.getSnmpCircuitBreaker(descriptorBreaker.getOrdinal()-1);
        	if (log.isDebugEnabled())
        		log.debug("updateCircuitBreakerInfo: PduCircuitBreaker: ordinal=" +
            			snmpBreaker.getOrdinal() + ", label=" + snmpBreaker.getLabel());

        	// update sensors
        	CircuitBreakerSensors circuitBreakerSensors = descriptorBreaker.getSensors();
        	if (circuitBreakerSensors != null) {
            	if (log.isDebugEnabled())
            		log.debug("updateCircuitBreakerInfo: processing circuit breaker sensors...");

            	// switch state sensor
            	SensorStateType sensorStateType = null;
            	SwitchStateSensor switchStateSensor = circuitBreakerSensors.getSwitchStateSensor();
            	if (switchStateSensor == null) {
            		log.info("updateCircuitBreakerInfo: circuit breaker has no switch state sensor");
            	} else {
            		// the SNMP-collected circuit breaker only supports a switch state sensor,
            		//  so we can update the Descriptor's breaker sensor directly as there
            		//  can only be one (or none)

                	if (log.isDebugEnabled())
                		log.debug("updateCircuitBreakerInfo: processing switch state sensor...");

                	// A raw state of 0 maps to CLOSED and 1 maps to OPEN. A missing state or any
                	// other value leaves sensorStateType null, and the sensor is marked
                	// unavailable.
                	if (snmpBreaker.hasState()) {
	    				if (snmpBreaker.getState() == 0) {
	    					sensorStateType = SensorStateType.CLOSED;
	    				} else if (snmpBreaker.getState() == 1) {
	    					sensorStateType = SensorStateType.OPEN;
	    				}
                	}
    				if (sensorStateType == null) {
    					switchStateSensor.setAvailable(false);
    				} else {
        				switchStateSensor.setAvailable(true);    					
        				switchStateSensor.setState(sensorStateType);    					
    				}
            	}
        	}

        	if (log.isDebugEnabled())
        		log.debug("updateCircuitBreakerInfo: processing meters...");
        	// The meters step runs whether or not the breaker has sensors.
        	CircuitBreakerMeters definedMeters = descriptorBreaker.getMeters();
        	if (definedMeters != null) {

            	if (log.isDebugEnabled())
            		log.debug("updateCircuitBreakerInfo: processing circuit breaker meter...");

            	// A non-empty data-log list selects the granular branch for every breaker, even
            	// one with no records of its own. In that case this breaker's current meter is
            	// left unchanged.
            	if (dataLogBreakerReadings != null && !dataLogBreakerReadings.isEmpty()) {
                	if (log.isDebugEnabled())
                		log.debug("updateCircuitBreakerInfo: granular circuit breaker data is available, numReadings: " + dataLogBreakerReadings.size());

                	for (SnmpDataLogCircuitBreakerReading reading : dataLogBreakerReadings) {
                		if (log.isDebugEnabled())
                			log.debug("updateCircuitBreakerInfo: reading for circuit breaker " + reading.getCircuitBreakerOrdinal());

                		// Records are paired with the collected breaker's own ordinal, not the
                		// descriptor's. The match works only when the entry at index n-1 reports
                		// ordinal n.
                		if (reading.getCircuitBreakerOrdinal() != snmpBreaker.getOrdinal())
                			continue;

                    	if (log.isDebugEnabled())
                    		log.debug("updateCircuitBreakerInfo: processing circuit breaker reading for ordinal " + snmpBreaker.getOrdinal());

                        if (definedMeters.getCurrentMeter() != null) {
                        	CurrentMeter currentMeter = definedMeters.getCurrentMeter();
                        	if (currentMeter != null) {
                                // Availability follows the last matching record. Each record that
                                // has current appends one timed reading with optional min and max.
                                if (!reading.hasCurrent()) {
                                    currentMeter.setAvailable(false);
                                } else {
                                    if (log.isDebugEnabled())
                                    	log.debug("updateCircuitBreakerInfo: breaker has current value: " + 
                                				reading.getCurrent() + " amps");
                                    currentMeter.setAvailable(true);
                                    ReadingValue rValue = new ReadingValue();
                                    rValue.setReadingTime(reading.getReadingTime());
                                    rValue.setValue(reading.getCurrent());
                                    if (reading.hasMaxCurrent()) {
                                    	rValue.setMaxValue(reading.getMaxCurrent());
                                    }
                                    if (reading.hasMinCurrent()) {
                                    	rValue.setMinValue(reading.getMinCurrent());
                                    }
                                    currentMeter.addReadingValues(rValue);
                                }		        		
                        	}
                		}                		
                	}
            	} else {
                	if (log.isDebugEnabled())
                		log.debug("updateCircuitBreakerInfo: granular circuit breaker data is NOT available.");
		        	if (definedMeters.getCurrentMeter() != null) {
			        	// breaker has a current meter
			        	CurrentMeter currentMeter = definedMeters.getCurrentMeter();
			        	// The table fallback appends the breaker's current value as-is, without a
			        	// reading time, min or max, and without scaling.
			        	if (!snmpBreaker.hasCurrent()) {
				        	currentMeter.setAvailable(false);
			        	} else {
                            if (log.isDebugEnabled())
                            	log.debug("updateCircuitBreakerInfo: breaker has current value: " + 
                        				snmpBreaker.getCurrent() + " Amps");
					        currentMeter.setAvailable(true);
	                		ReadingValue rValue = new ReadingValue();
	                		rValue.setValue(snmpBreaker.getCurrent());
	                		currentMeter.addReadingValues(rValue);	        		
			        	}
		        	}
            	}
        	}
    	}

    	return pduDescriptor;
    }

    /**
     * Chooses between the data-log and table outlet paths. When data-log records exist, names and
     * switch states still come from the outlet table while meter readings come from the records.
     */
    public static PduDescriptor updateOutletInfo(PduDescriptor pduDescriptor,
    		SnmpData snmpData, SnmpGranularData snmpGranularData) {
    	ThreadLogger log = ThreadLogger.getLogger(SnmpToPduDescriptorMappingUtils.class);

    	if (log.isDebugEnabled())
    		log.debug("updateOutletInfo: entering...");

    	// Only a null outlet list is rejected here; an empty one just leaves the later loops with
    	// nothing to do.
    	if (pduDescriptor.getOutlets() == null) {
    		log.info("updateOutletInfo: PDU descriptor does not specify any outlets, skipping outlet info.");
    		return pduDescriptor;
    	}

    	SnmpOutlets snmpOutlets = snmpData.getOutlets();
    	// Having no collected outlets is logged as an error and leaves every descriptor outlet as
    	// it was.
    	if (snmpOutlets == null || snmpOutlets.getSnmpOutletCount() == 0) {
    		log.error("updateOutletInfo: No SnmpOutlet objects available, skipping outlet info.");
    		return pduDescriptor;
    	} 

        boolean granularDataAvail = false;
        List<SnmpDataLogOutletReading> snmpDataLogOutletReadings = null;
        if (snmpGranularData != null) {        	
        	snmpDataLogOutletReadings = snmpGranularData.getOutletReadings();
        	// Granular mode needs at least one outlet record. A granular object with an empty list
        	// falls back to the outlet table.
        	if (snmpDataLogOutletReadings != null && !snmpDataLogOutletReadings.isEmpty()) {
        		granularDataAvail = true;
        	}        	
        }
        if (granularDataAvail) {
        	SnmpToPduDescriptorMappingUtils.updateOutletNamesAndStates(pduDescriptor, snmpOutlets);
        	SnmpToPduDescriptorMappingUtils.updateOutletReadingsViaGranularData(pduDescriptor, snmpDataLogOutletReadings, snmpData);
        } else {
        	SnmpToPduDescriptorMappingUtils.updateOutletReadingsViaOutletTable(pduDescriptor, snmpOutlets, snmpData);
        }

    	return pduDescriptor;
    }

    /**
     * Copies the label and switch state from the outlet table to each descriptor outlet by
     * position, with ordinal n reading entry n-1. Meters are not touched here.
     */
    public static PduDescriptor updateOutletNamesAndStates(PduDescriptor pduDescriptor,
    										SnmpOutlets snmpOutlets) {
    	ThreadLogger log = ThreadLogger.getLogger(SnmpToPduDescriptorMappingUtils.class);
    	PduDescriptorFactory pdf = AbstractPduDescriptorFactory.getInstance();

    	for (Outlet outlet : pduDescriptor.getOutlets().getOutlet()) {
    		if (log.isDebugEnabled())
    			log.debug("updateOutletNamesAndStates: processing outlet ordinal: " + outlet.getOrdinal());
    		SnmpOutletType snmpOutlet = null;
        	// Outlets beyond the collected count are skipped and keep their old name and sensor
        	// state. Example: with five collected outlets, the descriptor outlet with ordinal 6
        	// gets a warning and no change.
        	if (snmpOutlets.getSnmpOutletCount() < outlet.getOrdinal()) {
					log.warn("updateOutletNamesAndStates: SnmpOutlets contains no entry for outlet " +
						    		outlet.getOrdinal() + ", skipping.");
				continue;
        	} else {
        		snmpOutlet = snmpOutlets.getSnmpOutlet(outlet.getOrdinal()-1);
        	}

        	// A null label keeps the descriptor's current name; any other label, even an empty
        	// one, replaces it.
        	if (snmpOutlet.getLabel() != null) {
            	if (log.isDebugEnabled())
            		log.debug("updateOutletNamesAndStates: setting outlet " + outlet.getOrdinal() + "'s name to: " + snmpOutlet.getLabel());
            	outlet.setName(snmpOutlet.getLabel());        		
        	}

        	// Only outlets that the descriptor factory reports as switched get a state. Such
        	// outlets are expected to carry an OutletSensors object, because it is read without a
        	// null check.
        	if (pdf.isSwitched(outlet)) {

	        	OutletSensors outletSensors = outlet.getSensors();
	        	SwitchStateSensor sensor = outletSensors.getSwitchStateSensor();
	        	if (sensor != null) {
	        		// An ON outlet gives a CLOSED switch sensor and an OFF outlet gives an OPEN
	        		// one. The state string is compared with the PowerControlConstants names, so
	        		// any other string, or null, marks the sensor unavailable.
	        		if (PowerControlConstants.OUTLET_STATE.ON.toString().equals(snmpOutlet.getState())) {
	        			sensor.setAvailable(true);
	        			sensor.setPossibleStates(POSSIBLE_OUTLET_STATES);
	        			sensor.setState(SensorStateType.CLOSED);
	        		} else if (PowerControlConstants.OUTLET_STATE.OFF.toString().equals(snmpOutlet.getState())) {
	        			sensor.setAvailable(true);
	        			sensor.setPossibleStates(POSSIBLE_OUTLET_STATES);
	        			sensor.setState(SensorStateType.OPEN);
	        		} else {
	        			sensor.setAvailable(false);
	        		}
	        	}
        	} else {
        		if (log.isDebugEnabled())
        			log.debug("updateOutletNamesAndStates: outlet is not switched...");
        	}
    	}

    	return pduDescriptor;

    }

    /**
     * Appends every data-log outlet record to the meters of the metered descriptor outlet with the
     * same ordinal. Unlike the table path, a record lacking a value never marks a meter
     * unavailable, so a meter with no values in the records keeps its previous availability.
     */
    public static PduDescriptor updateOutletReadingsViaGranularData(PduDescriptor pduDescriptor,
    										List<SnmpDataLogOutletReading> snmpDataLogOutletReadings,
    										SnmpData snmpData) {
    	ThreadLogger log = ThreadLogger.getLogger(SnmpToPduDescriptorMappingUtils.class);
    	PduDescriptorFactory pdf = AbstractPduDescriptorFactory.getInstance();

        long startMillis = System.currentTimeMillis();
    
        // for each outlet defined in the PDU descriptor...
    	for (Outlet outlet : pduDescriptor.getOutlets().getOutlet()) {
    		
    		// Outlets that the descriptor factory does not report as metered get no readings, even
    		// when records exist for them.
    		if (!pdf.isMetered(outlet)) {
    			if (log.isDebugEnabled()) {
    				log.debug("updateOutletReadingsViaGranularData: outlet is not metered, skipping...");
    			}
    			continue;
    		}
    		
    		OutletMeters definedOutletMeters = outlet.getMeters();
			
        	if (definedOutletMeters != null) {
	        	int readingCount = 0;
        		
        		// for each snmp reading...
	        	for (SnmpDataLogOutletReading outletReading : snmpDataLogOutletReadings) {
	        		// The whole record list is scanned once per outlet, so the work grows with the
	        		// number of outlets times the number of records.
	        		if (outletReading.getOutletOrdinal() != outlet.getOrdinal())
	        			continue;

	        		if (definedOutletMeters.getVoltageMeter() != null) {
	        			VoltageMeter definedMeter = definedOutletMeters.getVoltageMeter();
	        			if (outletReading.hasVoltage()) {
	        				definedMeter.setAvailable(true);
							ReadingValue rValue = new ReadingValue();
	        				rValue.setReadingTime(outletReading.getReadingTime());
		        			rValue.setValue(outletReading.getVoltage());
		        			// Min and max are attached only when the record carries them. The same
		        			// rule holds for every meter type below except watt hours.
		        			if (outletReading.hasMaxVoltage()) {
		        				rValue.setMaxValue(outletReading.getMaxVoltage());
		        			}
		        			if (outletReading.hasMinVoltage()) {
		        				rValue.setMinValue(outletReading.getMinVoltage());
		        			}
		        			definedMeter.addReadingValues(rValue);	        				
	        			}
			    	}

			    	if (definedOutletMeters.getCurrentMeter() != null) {
			    		CurrentMeter definedMeter = definedOutletMeters.getCurrentMeter();
	        			if (outletReading.hasCurrent()) {
	        				definedMeter.setAvailable(true);
							ReadingValue rValue = new ReadingValue();
	        				rValue.setReadingTime(outletReading.getReadingTime());
		        			rValue.setValue(outletReading.getCurrent());
		        			if (outletReading.hasMaxCurrent()) {
		        				rValue.setMaxValue(outletReading.getMaxCurrent());
		        			}
		        			if (outletReading.hasMinCurrent()) {
		        				rValue.setMinValue(outletReading.getMinCurrent());
		        			}
		        			definedMeter.addReadingValues(rValue);	        				
	        			}
			    	}
			    	
			    	if (definedOutletMeters.getActivePowerMeter() != null) {
			    		ActivePowerMeter definedMeter = definedOutletMeters.getActivePowerMeter();
			    		if (outletReading.hasActivePower()) {
	        				definedMeter.setAvailable(true);
							ReadingValue rValue = new ReadingValue();
	        				rValue.setReadingTime(outletReading.getReadingTime());
		        			rValue.setValue(outletReading.getActivePower());
		        			if (outletReading.hasMaxActivePower()) {
		        				rValue.setMaxValue(outletReading.getMaxActivePower());
		        			}
		        			if (outletReading.hasMinActivePower()) {
		        				rValue.setMinValue(outletReading.getMinActivePower());
		        			}
		        			definedMeter.addReadingValues(rValue);	        				
	        			}
			    	}

			    	if (definedOutletMeters.getApparentPowerMeter() != null) {
			    		ApparentPowerMeter definedMeter = definedOutletMeters.getApparentPowerMeter();
			    		if (outletReading.hasApparentPower()) {
	        				definedMeter.setAvailable(true);
							ReadingValue rValue = new ReadingValue();
	        				rValue.setReadingTime(outletReading.getReadingTime());
		        			rValue.setValue(outletReading.getApparentPower());
		        			if (outletReading.hasMaxApparentPower()) {
		        				rValue.setMaxValue(outletReading.getMaxApparentPower());
		        			}
		        			if (outletReading.hasMinApparentPower()) {
		        				rValue.setMinValue(outletReading.getMinApparentPower());
		        			}
		        			definedMeter.addReadingValues(rValue);	        				
	        			}
			    	}
			    	
			    	if (definedOutletMeters.getPowerFactorMeter() != null) {
			    		PowerFactorMeter definedMeter = definedOutletMeters.getPowerFactorMeter();
			    		if (outletReading.hasPowerFactor()) {
	        				definedMeter.setAvailable(true);
							ReadingValue rValue = new ReadingValue();
	        				rValue.setReadingTime(outletReading.getReadingTime());
		        			rValue.setValue(outletReading.getPowerFactor());
		        			if (outletReading.hasMaxPowerFactor()) {
		        				rValue.setMaxValue(outletReading.getMaxPowerFactor());
		        			}
		        			if (outletReading.hasMinPowerFactor()) {
		        				rValue.setMinValue(outletReading.getMinPowerFactor());
		        			}
		        			definedMeter.addReadingValues(rValue);	        				
	        			}
			    	}

			    	// Watt-hour records contribute only a value and a time; no min or max is
			    	// copied.
			    	if (definedOutletMeters.getWattHoursMeter() != null) {
			    		WattHoursMeter definedMeter = definedOutletMeters.getWattHoursMeter();
			    		if (outletReading.hasWattHour()) {
	        				definedMeter.setAvailable(true);
							ReadingValue rValue = new ReadingValue();
	        				rValue.setReadingTime(outletReading.getReadingTime());
		        			rValue.setValue(outletReading.getWattHour());
		        			definedMeter.addReadingValues(rValue);	        				
	        			}
			    	}

			    	// Counts the matching records for the debug line only, whether or not any
			    	// meter took a value from them.
			    	readingCount++;
	        	}	
	        	
	        	if (log.isDebugEnabled())
	        		log.debug("updateOutletReadingsViaGranularData: outlet " + outlet.getOrdinal() +
	        					" had " + readingCount + " granular readings.");
        	}
    	}
    	
        if (log.isDebugEnabled())
            log.debug("updateOutletReadingsViaGranularData: Finished processing PDU descriptor outlets, took " + 
                    (System.currentTimeMillis() - startMillis) + "ms");    
    	    	    		
    	return pduDescriptor;
    } 
    
    /**
     * Table path that sets names, switch states and meter values in one pass over the descriptor
     * outlets. Each defined meter gets one untimed reading per call, or is marked unavailable when
     * the table entry lacks that value.
     */
    public static PduDescriptor updateOutletReadingsViaOutletTable(PduDescriptor pduDescriptor,
    												SnmpOutlets snmpOutlets,
    												SnmpData snmpData) {
    	ThreadLogger log = ThreadLogger.getLogger(SnmpToPduDescriptorMappingUtils.class);
    	PduDescriptorFactory pdf = AbstractPduDescriptorFactory.getInstance();

    	long startMillis = System.currentTimeMillis();
    	if (log.isDebugEnabled())
    		log.debug("updateOutletReadingsViaOutletTable: iterating over pdu descriptor outlets, count=" + 
					pduDescriptor.getOutlets().getOutletCount());
    	
    	for (Outlet outlet : pduDescriptor.getOutlets().getOutlet()) {
    		if (log.isDebugEnabled())
    			log.debug("updateOutletReadingsViaOutletTable: processing outlet ordinal: " + outlet.getOrdinal() +
		        		", collected outlet count: " + snmpOutlets.getSnmpOutletCount());
    		SnmpOutletType snmpOutlet = null;
        	// The same position rule and skip as in updateOutletNamesAndStates: an ordinal beyond
        	// the collected count leaves the outlet unchanged, name and meters included.
        	if (snmpOutlets.getSnmpOutletCount() < outlet.getOrdinal()) {
					log.warn("updateOutletReadingsViaOutletTable: SnmpOutlets contains no entry for outlet " +
						    		outlet.getOrdinal() + ", skipping.");
				continue;
        	} else {
        		snmpOutlet = snmpOutlets.getSnmpOutlet(outlet.getOrdinal()-1);
        	}

        	if (snmpOutlet.getLabel() != null) {
            	if (log.isDebugEnabled())
            		log.debug("updateOutletReadingsViaOutletTable: setting outlet " + outlet.getOrdinal() + "'s name to: " + snmpOutlet.getLabel());
            	outlet.setName(snmpOutlet.getLabel());        		
        	}

        	// The switch state mapping repeats updateOutletNamesAndStates: ON gives CLOSED, OFF
        	// gives OPEN, and anything else makes the sensor unavailable.
        	if (pdf.isSwitched(outlet)) {

	        	OutletSensors outletSensors = outlet.getSensors();
	        	SwitchStateSensor sensor = outletSensors.getSwitchStateSensor();
	        	if (sensor != null) {
	        		if (PowerControlConstants.OUTLET_STATE.ON.toString().equals(snmpOutlet.getState())) {
	        			sensor.setAvailable(true);
	        			sensor.setPossibleStates(POSSIBLE_OUTLET_STATES);
	        			sensor.setState(SensorStateType.CLOSED);
	        		} else if (PowerControlConstants.OUTLET_STATE.OFF.toString().equals(snmpOutlet.getState())) {
	        			sensor.setAvailable(true);
	        			sensor.setPossibleStates(POSSIBLE_OUTLET_STATES);
	        			sensor.setState(SensorStateType.OPEN);
	        		} else {
	        			sensor.setAvailable(false);
	        		}
	        	}
        	} else {
        		if (log.isDebugEnabled())
        			log.debug("updateOutletNamesAndStates: outlet is not switched...");
        	}    	

        	// The metered check comes after naming and state, so outlets that are not metered
        	// still get their label and switch state.
        	if (!pdf.isMetered(outlet)) {
        		if (log.isDebugEnabled())
        			log.debug("updateOutletReadingsViaOutletTable: outlet is not metered, skipping...");    			
        		continue;
        	} else {
    			OutletMeters definedOutletMeters = outlet.getMeters();    			

            	if (definedOutletMeters != null) {
            		if (definedOutletMeters.getVoltageMeter() != null) {
            			VoltageMeter definedMeter = definedOutletMeters.getVoltageMeter();
            			if (definedMeter != null) {
                			// Values from the outlet table are copied as-is, with no scaling,
                			// unlike the inlet table path, which divides line values by 1000.
                			if (!snmpOutlet.hasVoltage()) {
                				definedMeter.setAvailable(false);
                			} else {
                				definedMeter.setAvailable(true);
    							ReadingValue rValue = new ReadingValue();
                    			rValue.setValue(snmpOutlet.getVoltage());
                    			definedMeter.addReadingValues(rValue);	        				
                			}
            			}		        				
    			    }

    			    if (definedOutletMeters.getCurrentMeter() != null) {
    			    	CurrentMeter definedMeter = definedOutletMeters.getCurrentMeter();
            			if (definedMeter != null) {
                			if (!snmpOutlet.hasCurrent()) {
                				definedMeter.setAvailable(false);
                			} else {
                				definedMeter.setAvailable(true);
    							ReadingValue rValue = new ReadingValue();
                    			rValue.setValue(snmpOutlet.getCurrent());
                    			definedMeter.addReadingValues(rValue);	        				
                			}
            			}		        				
    			    }

    			    if (definedOutletMeters.getActivePowerMeter() != null) {
    			    	ActivePowerMeter definedMeter = definedOutletMeters.getActivePowerMeter();
            			if (definedMeter != null) {
                			if (!snmpOutlet.hasActivePower()) {
                				definedMeter.setAvailable(false);
                			} else {
                				definedMeter.setAvailable(true);
    							ReadingValue rValue = new ReadingValue();
                    			rValue.setValue(snmpOutlet.getActivePower());
                    			definedMeter.addReadingValues(rValue);	        				
                			}
            			}		        				
    			    }

    			    if (definedOutletMeters.getApparentPowerMeter() != null) {
    			    	ApparentPowerMeter definedMeter = definedOutletMeters.getApparentPowerMeter();
            			if (definedMeter != null) {
                			if (!snmpOutlet.hasApparentPower()) {
                				definedMeter.setAvailable(false);
                			} else {
                				definedMeter.setAvailable(true);
    							ReadingValue rValue = new ReadingValue();
                    			rValue.setValue(snmpOutlet.getApparentPower());
                    			definedMeter.addReadingValues(rValue);	        				
                			}
            			}		        				
    			    }

    			    if (definedOutletMeters.getPowerFactorMeter() != null) {
    			    	PowerFactorMeter definedMeter = definedOutletMeters.getPowerFactorMeter();
            			if (definedMeter != null) {
                			if (!snmpOutlet.hasPowerFactor()) {
                				definedMeter.setAvailable(false);
                			} else {
                				definedMeter.setAvailable(true);
    							ReadingValue rValue = new ReadingValue();
                    			rValue.setValue(snmpOutlet.getPowerFactor());
                    			definedMeter.addReadingValues(rValue);	        				
                			}
            			}		        				
    			    }

    			    if (definedOutletMeters.getWattHoursMeter() != null) {
    			    	WattHoursMeter definedMeter = definedOutletMeters.getWattHoursMeter();
            			if (definedMeter != null) {
                			// A missing watt-hours value is also logged at debug level, which the
                			// other meter types here do not do.
                			if (!snmpOutlet.hasWattHours()) {
				        		if (log.isDebugEnabled())
				        			log.debug("updateOutletReadingsViaOutletTable: watt hours unavailable!");                				
                				definedMeter.setAvailable(false);
                			} else {
                				definedMeter.setAvailable(true);
    							ReadingValue rValue = new ReadingValue();
                    			rValue.setValue(snmpOutlet.getWattHours());
                    			definedMeter.addReadingValues(rValue);	        				
                			}
            			}		        				
    			    }
            	}
        	}
    	}
    	if (log.isDebugEnabled())
    		log.debug("updateOutletReadingsViaOutletTable: finished processing PDU descriptor outlets, took " + 
					(System.currentTimeMillis() - startMillis) + "ms");
    	
    	return pduDescriptor;
    }

    /**
     * Fills the temperature, humidity, air flow and air pressure meters of each named descriptor
     * probe from the external sensor whose id equals the probe's ordinal. With data-log records it
     * appends each record for that probe, with its time and optional min and max. Without records
     * it appends one untimed value from the sensor table. Each value passes through
     * SnmpEnvironmentalSensorUtils together with the sensor's decimal digits.
     */
    public static PduDescriptor updateEnvironmentalProbeInfo(PduDescriptor pduDescriptor,
    	SnmpExternalSensors snmpExternalSensors, 
    	List<SnmpDataLogExternalSensorReading> dataLogReadings) {
		ThreadLogger log = ThreadLogger.getLogger(SnmpToPduDescriptorMappingUtils.class);
		long startMillis = System.currentTimeMillis();
		log.info("updateEnvironmentalProbeInfo: Inside update environmental probe info");
		
    	for (EnvironmentalProbe definedEnvProbe : pduDescriptor.getEnvironmentalProbes().getEnvironmentalProbe()) {
    		if (log.isDebugEnabled())
    			log.debug("updateEnvironmentalProbeInfo: processing environmental probe ordinal: " + 
    				definedEnvProbe.getOrdinal() + ", name: " + definedEnvProbe.getName());
    		
    		// Probes without a name are skipped, so they receive no readings even when a sensor
    		// matches their ordinal.
    		if (definedEnvProbe.getName() == null) {
    			log.info("Skipping PDU descriptor env probe because it has no " +
    				"label (" + definedEnvProbe.getOrdinal() + ")");
    			continue;
    		}
    		
    		if (log.isDebugEnabled())
    			log.debug("updateEnvironmentalProbeInfo: looking for matching external sensor...");		

    		// find the SnmpExternalSensorType object that matches this probe
    		for (SnmpExternalSensorType externalSensorType : snmpExternalSensors.getSnmpExternalSensor()) {
    			Meter liveMeter = null;
    			
    			if (log.isDebugEnabled())
    	    		log.debug("updateEnvironmentalProbeInfo: checking external sensor w/ id " + externalSensorType.getSensorId());
    			
    			// Pairing is by number, not by list position: probe ordinal 2 matches the sensor
    			// reporting id 2, wherever it sits in the list.
    			if (definedEnvProbe.getOrdinal() == externalSensorType.getSensorId()) {
    				if (log.isDebugEnabled())
        	    		log.debug("updateEnvironmentalProbeInfo: found match...");      				
    				// The raw sensor type is narrowed to int and looked up in
    				// Px1SnmpConstants.SensorType. The enum case then picks which meter of the
    				// probe is filled.
    				Px1SnmpConstants.SensorType sensorType = Px1SnmpConstants.SensorType.get((int) externalSensorType.getSensorType());
    			
    				try {
    					Meter temperatureMeter = null;
    					switch (sensorType) {
    						case TEMP:
    							temperatureMeter = definedEnvProbe.getMeters().getTemperatureMeter();
    							// A null or empty data-log list means only the current table value
    							// is used for this probe.
    							if (dataLogReadings == null || dataLogReadings.isEmpty()) {
    								ReadingValue rValue = new ReadingValue();
	    							rValue.setValue(SnmpEnvironmentalSensorUtils.convertSensorValueWithDecimalDigits(
	                                    externalSensorType.getValue(), externalSensorType.getDecimalDigits()
	                                ));
	    							temperatureMeter.addReadingValues(rValue);
	    							if (log.isDebugEnabled()) {
	    								log.debug("updateEnvironmentalProbeInfo: set temperature= " + rValue.getValue());
	    								log.debug("updateEnvironmentalProbeInfo: set temperature= " + temperatureMeter.getReadingValues(0).getValue());
	    								log.debug("updateEnvironmentalProbeInfo: set temperature= " + 
	    									definedEnvProbe.getMeters().getTemperatureMeter().getReadingValues(0).getValue());
	    							}
    							} else {
		        					for (SnmpDataLogExternalSensorReading reading : dataLogReadings) {
		        						// Records are filtered by the descriptor probe's ordinal.
		        						// The decimal digits used for every record come from the
		        						// matched table sensor.
		        						if (reading.getSensorOrdinal() != definedEnvProbe.getOrdinal())
		        							continue;
		        						
		    							ReadingValue rValue = new ReadingValue();
		        						rValue.setReadingTime(reading.getReadingTime());
		                				// A record without a value still produces a ReadingValue,
		                				// holding its time and any min or max.
		                				if (reading.hasValue()) {
		                				    rValue.setValue(SnmpEnvironmentalSensorUtils.convertSensorValueWithDecimalDigits(
		                                        reading.getValue(), externalSensorType.getDecimalDigits()
		                                    ));
		                				}
		                				if (reading.hasMaxValue()) {
		                					rValue.setMaxValue(SnmpEnvironmentalSensorUtils.convertSensorValueWithDecimalDigits(
		                                            reading.getMaxValue(), externalSensorType.getDecimalDigits()
		                                    ));
		                				}
		                				if (reading.hasMinValue()) {
		                					rValue.setMinValue(SnmpEnvironmentalSensorUtils.convertSensorValueWithDecimalDigits(
		                                            reading.getMinValue(), externalSensorType.getDecimalDigits()
		                                    ));
		                				}
		    							temperatureMeter.addReadingValues(rValue);
		        					}
    							}
		        				break;
    						case HUMIDITY:
    							// The humidity meter goes into the same local used by the other
    							// cases; it is simply whichever meter this case selected.
    							temperatureMeter = definedEnvProbe.getMeters().getHumidityMeter();
    							if (dataLogReadings == null || dataLogReadings.isEmpty()) {
		    						ReadingValue rValue = new ReadingValue();
		    						rValue = new ReadingValue();
		    						rValue.setValue(SnmpEnvironmentalSensorUtils.convertSensorValueWithDecimalDigits(
		                                    externalSensorType.getValue(), externalSensorType.getDecimalDigits()
		                            ));
		    						temperatureMeter.addReadingValues(rValue);
		    						if (log.isDebugEnabled()) {
		    							log.debug("updateEnvironmentalProbeInfo: set humidity= " + rValue.getValue());
		    							log.debug("updateEnvironmentalProbeInfo: set humidity= " + temperatureMeter.getReadingValues(0).getValue());
		    							log.debug("updateEnvironmentalProbeInfo: set humidity= " + 
		    								definedEnvProbe.getMeters().getHumidityMeter().getReadingValues(0).getValue());
		    						}
    							} else {    								
		        					for (SnmpDataLogExternalSensorReading reading : dataLogReadings) {
		        						if (reading.getSensorOrdinal() != definedEnvProbe.getOrdinal())
		        							continue;
		        						
		    							ReadingValue rValue = new ReadingValue();
		        						rValue.setReadingTime(reading.getReadingTime());
		                				if (reading.hasValue()) {
		                				    rValue.setValue(SnmpEnvironmentalSensorUtils.convertSensorValueWithDecimalDigits(
		                                        reading.getValue(), externalSensorType.getDecimalDigits()
		                                    ));
		                				}
		                				if (reading.hasMaxValue()) {
		                					rValue.setMaxValue(SnmpEnvironmentalSensorUtils.convertSensorValueWithDecimalDigits(
		                                            reading.getMaxValue(), externalSensorType.getDecimalDigits()
		                                    ));
		                				}
		                				if (reading.hasMinValue()) {
		                					rValue.setMinValue(SnmpEnvironmentalSensorUtils.convertSensorValueWithDecimalDigits(
		                                            reading.getMinValue(), externalSensorType.getDecimalDigits()
		                                    ));
		                				}
		    							temperatureMeter.addReadingValues(rValue);
		        					}		    								
    							}
		        				break;
    						case AIR_FLOW:
    							// Air flow and air pressure follow the same single-value and
    							// data-log rules as temperature, each writing to its own meter on
    							// the probe.
    							temperatureMeter = definedEnvProbe.getMeters().getAirFlowMeter();
    							if (dataLogReadings == null || dataLogReadings.isEmpty()) {
		    						ReadingValue rValue = new ReadingValue();
		    						rValue = new ReadingValue();
		    						rValue.setValue(SnmpEnvironmentalSensorUtils.convertSensorValueWithDecimalDigits(
		                                    externalSensorType.getValue(), externalSensorType.getDecimalDigits()
		                            ));
		    						temperatureMeter.addReadingValues(rValue);
		    						if (log.isDebugEnabled())
		    							log.debug("updateEnvironmentalProbeInfo: set airflow...");
		        			} else {
		        					for (SnmpDataLogExternalSensorReading reading : dataLogReadings) {
		        						if (reading.getSensorOrdinal() != definedEnvProbe.getOrdinal())
		        							continue;
		        						
		    							ReadingValue rValue = new ReadingValue();
		        						rValue.setReadingTime(reading.getReadingTime());
		                				if (reading.hasValue()) {
		                				    rValue.setValue(SnmpEnvironmentalSensorUtils.convertSensorValueWithDecimalDigits(
		                                        reading.getValue(), externalSensorType.getDecimalDigits()
		                                    ));
		                				}
		                				if (reading.hasMaxValue()) {
		                					rValue.setMaxValue(SnmpEnvironmentalSensorUtils.convertSensorValueWithDecimalDigits(
		                                            reading.getMaxValue(), externalSensorType.getDecimalDigits()
		                                    ));
		                				}
		                				if (reading.hasMinValue()) {
		                					rValue.setMinValue(SnmpEnvironmentalSensorUtils.convertSensorValueWithDecimalDigits(
		                                            reading.getMinValue(), externalSensorType.getDecimalDigits()
		                                    ));
		                				}
		    							temperatureMeter.addReadingValues(rValue);
		        					}		        					    			        			
		        			}
		        			break;
    						case AIR_PRESURE:
    							temperatureMeter = definedEnvProbe.getMeters().getAirPressureMeter();
    							if (dataLogReadings == null || dataLogReadings.isEmpty()) {
		    						ReadingValue rValue = new ReadingValue();
		    						rValue = new ReadingValue();
		    						rValue.setValue(SnmpEnvironmentalSensorUtils.convertSensorValueWithDecimalDigits(
		                                    externalSensorType.getValue(), externalSensorType.getDecimalDigits()
		                            ));
		    						temperatureMeter.addReadingValues(rValue);
		    						if (log.isDebugEnabled())
		    							log.debug("updateEnvironmentalProbeInfo: set air pressure...");
    							} else {
		        					for (SnmpDataLogExternalSensorReading reading : dataLogReadings) {
		        						if (reading.getSensorOrdinal() != definedEnvProbe.getOrdinal())
		        							continue;
		        						
		    							ReadingValue rValue = new ReadingValue();
		        						rValue.setReadingTime(reading.getReadingTime());
		                				if (reading.hasValue()) {
		                				    rValue.setValue(SnmpEnvironmentalSensorUtils.convertSensorValueWithDecimalDigits(
		                                        reading.getValue(), externalSensorType.getDecimalDigits()
		                                    ));
		                				}
		                				if (reading.hasMaxValue()) {
		                					rValue.setMaxValue(SnmpEnvironmentalSensorUtils.convertSensorValueWithDecimalDigits(
		                                            reading.getMaxValue(), externalSensorType.getDecimalDigits()
		                                    ));
		                				}
		                				if (reading.hasMinValue()) {
		                					rValue.setMinValue(SnmpEnvironmentalSensorUtils.convertSensorValueWithDecimalDigits(
		                                            reading.getMinValue(), externalSensorType.getDecimalDigits()
		                                    ));
		                				}
		    							temperatureMeter.addReadingValues(rValue);
		        					}
    							}
		        				break;
    						// For an unhandled sensor type, continue applies to the loop over
    						// sensors rather than to the switch, so the search moves on to later
    						// sensors for this probe.
    						default:
    							continue;
    					}
    					if (log.isDebugEnabled())
    						log.debug("updateEnvironmentalProbeInfo: finished processing " + temperatureMeter.getType() + 
    							" meter for probe " + definedEnvProbe.getName());
    					// After a handled type the sensor search ends, so at most one sensor feeds
    					// each probe.
    					break;
    				} catch (NullPointerException npe) {
    					if (log.isDebugEnabled())
							log.debug("updateEnvironmentalProbeInfo: Exception parsing the environmental" +
								" sensor type: " + externalSensorType.getSensorType() + ". " + npe.getMessage());
    					break;
    				}
    			}
    		}
    	}
    	
    	if (log.isDebugEnabled())
    			log.debug("updateEnvironmentalProbeInfo: finished processing PDU descriptor env probes, took " + 
    					(System.currentTimeMillis() - startMillis) + "ms");
    	
    	return pduDescriptor;
    }     
    
    /**
     * Copies values from already built probe objects into the descriptor's probes, pairing them by
     * equal label. When the descriptor probe has a temperature meter, only temperature is copied;
     * otherwise only humidity. Each match appends the live meter's first reading value and copies
     * its availability.
     */
    public static PduDescriptor updateEnvironmentalProbeInfo(PduDescriptor pduDescriptor,
                                                             List<EnvironmentalProbe> liveEnvProbes) {
        ThreadLogger log = ThreadLogger.getLogger(SnmpToPduDescriptorMappingUtils.class);
        long startMillis = System.currentTimeMillis();

        for (EnvironmentalProbe staticEnvProbe : pduDescriptor.getEnvironmentalProbes().getEnvironmentalProbe()) {
            // Probes without a label cannot be paired, so they are skipped on both sides with a
            // warning.
            if (staticEnvProbe.getLabel() == null) {
                log.warn("Skipping PDU descriptor env probe because it has no "
                        + "label (" + staticEnvProbe.getOrdinal() + ")");
                continue;
            }
            for (EnvironmentalProbe liveEnvProbe : liveEnvProbes) {
                if (liveEnvProbe.getLabel() == null) {
                    log.warn("Skipping live env probe because it has no "
                            + "label (" + liveEnvProbe.getOrdinal() + ")");
                    continue;
                }
                // Each live probe with the same label is applied, so duplicate labels append one
                // reading per duplicate.
                if (!staticEnvProbe.getLabel().equals(liveEnvProbe.getLabel()))
                    continue;
                // A descriptor probe that is the live probe itself already holds its reading.
                if (staticEnvProbe == liveEnvProbe)
                    continue;

                // Temperature takes precedence. A descriptor probe holding both meters never has
                // its humidity meter updated here.
                if (staticEnvProbe.getMeters().getTemperatureMeter() != null) {
                    if (liveEnvProbe.getMeters().getTemperatureMeter() != null) {
                        Meter staticMeter = staticEnvProbe.getMeters().getTemperatureMeter();
                        Meter liveMeter = liveEnvProbe.getMeters().getTemperatureMeter();
                        staticMeter.setAvailable(liveMeter.getAvailable());
                        ReadingValue rValue = new ReadingValue();
                        // Only the value of the live meter's first reading is taken, placed in a
                        // new ReadingValue without its time, min or max.
                        rValue.setValue(liveMeter.getReadingValues(0).getValue());
                        staticMeter.addReadingValues(rValue);
                        if (log.isDebugEnabled())
                            log.debug("updateEnvironmentalProbeInfo: finished processing "
                                    + staticMeter.getType() +
                                    " meter for probe " + staticEnvProbe.getLabel());
                    } else {
                        if (log.isDebugEnabled())
                            log.debug("updateEnvironmentalProbeInfo: mis-matched sensor types, will continue...");
                    }
                } else if (staticEnvProbe.getMeters().getHumidityMeter() != null) {
                    if (liveEnvProbe.getMeters().getHumidityMeter() != null) {
                        Meter staticMeter = staticEnvProbe.getMeters().getHumidityMeter();
                        Meter liveMeter = liveEnvProbe.getMeters().getHumidityMeter();
                        staticMeter.setAvailable(liveMeter.getAvailable());
                        ReadingValue rValue = new ReadingValue();
                        rValue.setValue(liveMeter.getReadingValues(0).getValue());
                        staticMeter.addReadingValues(rValue);
                        if (log.isDebugEnabled())
                            log.debug("updateEnvironmentalProbeInfo: finished processing "
                                    + staticMeter.getType() +
                                    " meter for probe " + staticEnvProbe.getLabel());
                    } else {
                        if (log.isDebugEnabled())
                            log.debug("updateEnvironmentalProbeInfo: mis-matched sensor types, will continue...");
                    }
                } else {
                    log.warn("Dynamic PDU descriptor env probe "
                            + staticEnvProbe.getOrdinal()
                            + " contains no temperature or humidity meters!");
                }
            }
        }

        if (log.isDebugEnabled()) {
            log.debug("updateEnvironmentalProbeInfo: finished processing PDU descriptor env probes, took " + 
                    (System.currentTimeMillis() - startMillis) + "ms");
    	}
    	
    	return pduDescriptor;
        
    }

    
    /**
     * Routes inline-meter data by phase. Three-phase units merge the collected and data-log inlet
     * data into the descriptor through SnmpInletDataMerge; single-phase units are passed to
     * DynamicPduDescriptorUtils.createInlineMeterInletsFromOutlets. The IP address appears only in
     * log messages.
     */
    public static PduDescriptor updateInlineMeterInfo(PduDescriptor pduDescriptor, String ipAddress, 
    			SnmpData snmpData, SnmpGranularData snmpGranularData) throws PersistenceException {
    
    	ThreadLogger log = ThreadLogger.getLogger(SnmpToPduDescriptorMappingUtils.class);    	

    	if (log.isDebugEnabled()) {
    		log.debug("updateInlineMeterInfo: processing " + ipAddress + " inline sensor data...");
    	}

    	// make sure this PDU is single/three phase
    	Boolean isThreePhase = SnmpToPduDescriptorMappingUtils.isThreePhase(snmpData);
    	if (log.isDebugEnabled()) {
        	log.debug("updateInlineMeterInfo: " + ipAddress + " threePhase = " + isThreePhase);    		
    	}
    			    			
    	// An undetermined phase leaves the descriptor unchanged, as in updateInletInfo.
    	if (isThreePhase == null) {
    		log.error("Unable to determine PDU's phase, unable to update inlet readings");
    		return pduDescriptor;    		
    	}

    	if (isThreePhase.booleanValue()) {
			SnmpInletCollectorData inletData = snmpData.getInletData();        			
			SnmpInletDataLogData inletDataLogData = null;
			// The data-log inlet data is passed as null when there is no granular data, and the
			// merge receives whatever the collector gathered.
			if (snmpGranularData != null) {
				inletDataLogData = snmpGranularData.getInletData(); 
			}
			SnmpInletDataMerge merger = new SnmpInletDataMerge();
			merger.mergeInletDataIntoPduDescriptor(pduDescriptor, inletData, inletDataLogData);
			// The summary is built only at trace level because it walks every outlet and inlet and
			// reads meter reading counts.
			if (log.isTraceEnabled()) {
				logResultsOfInletDataMerge(pduDescriptor);
			}
		} else {
            if (log.isDebugEnabled()) {
        		log.debug("doPoll: processing single-phase inline sensor data for PDU " + ipAddress);
        	}
        	DynamicPduDescriptorUtils.createInlineMeterInletsFromOutlets(pduDescriptor);
    	}
    	
    	return pduDescriptor;
    }
    
	/**
	 * Builds one multi-line trace message with each outlet's pole count and, for each inlet, its
	 * pole count and the reading counts of its active power and watt-hours meters.
	 */
	private static void logResultsOfInletDataMerge(PduDescriptor pduDescriptor) {
		ThreadLogger log = ThreadLogger.getLogger(SnmpToPduDescriptorMappingUtils.class);
		
		if (log.isTraceEnabled()) {
			log.trace("Entering logResultsOfInletDataMerge()...");
		}
		
		StringBuilder resultSb = new StringBuilder();
		resultSb.append("mergeInletDataIntoPduDescriptor Results: \n");
		
		resultSb.append("OutletCount: ");
		if (pduDescriptor.getOutlets() == null) {
			resultSb.append("NULL OUTLETS\n");
		} else {
			resultSb.append(pduDescriptor.getOutlets().getOutletCount());
			resultSb.append("\n");
			for (Outlet outlet : pduDescriptor.getOutlets().getOutlet()) {
				resultSb.append("Outlet ");
				resultSb.append(outlet.getOrdinal());
				resultSb.append(" has ");
				if (outlet.getPoles() != null) {
					resultSb.append(outlet.getPoles().getPoleCount());				
				} else {
					resultSb.append("null/zero");
				}
				resultSb.append(" poles.\n");
			}
		}
		resultSb.append("InletCount: ");
		if (pduDescriptor.getInlets() == null) {
			resultSb.append("NULL INLETS\n");
		} else {
			resultSb.append(pduDescriptor.getInlets().getInletCount());
			resultSb.append("\n");
			for (Inlet inlet : pduDescriptor.getInlets().getInlet()) {
				resultSb.append("Inlet ");
				resultSb.append(inlet.getOrdinal());
				resultSb.append(" has ");
				if (inlet.getPoles() != null) {
					resultSb.append(inlet.getPoles().getPoleCount());				
				} else {
					resultSb.append("null/zero");
				}
				resultSb.append(" poles.\n");

				resultSb.append("Inlet ");
				resultSb.append(inlet.getOrdinal());
				resultSb.append(" has ");
				if (inlet.getMeters() != null) {
                    resultSb.append(inlet.getMeters().getActivePowerMeter().getReadingValuesCount());                            
				} else {
					resultSb.append("null");
				}
				resultSb.append(" Active Power meter readings.\n");
				
				resultSb.append("Inlet ");
				resultSb.append(inlet.getOrdinal());
				resultSb.append(" has ");
				if (inlet.getMeters() != null) {
					resultSb.append(inlet.getMeters().getWattHoursMeter().getReadingValuesCount());
				} else {
					resultSb.append("null");
				}
				resultSb.append(" Watt Hour meter readings.\n");
			}
		}
		
		log.trace(resultSb);
	}
	
	/**
	 * Builds the single inlet's watt-hours meter by summing outlet watt-hour readings that share a
	 * reading time. Example: outlet 1 has 100 at time A and 110 at time B, and outlet 2 has 50 at
	 * time A; the inlet gets 150 at A and 110 at B. Any existing inlet watt-hours meter is
	 * replaced.
	 */
	public static PduDescriptor updateInletWhMeterWithSumOfOutletWhMeters(PduDescriptor pduDescriptor) {
    	ThreadLogger log = ThreadLogger.getLogger(SnmpToPduDescriptorMappingUtils.class);
    	if (log.isDebugEnabled()) {
    		log.debug("updateInletWhMeterWithSumOfOutletWhMeters: entering...");
    	}
    	
    	// make sure there are outlets and inlet(s) to process...
    	if (pduDescriptor.getOutlets() == null || pduDescriptor.getOutlets().getOutletCount() == 0) {
    		log.info("updateInletWhMeterWithSumOfOutletWhMeters: No outlets to process...");
    		return pduDescriptor;    		
    	}

    	if (pduDescriptor.getInlets() == null || pduDescriptor.getInlets().getInletCount() == 0) {
    		log.info("updateInletWhMeterWithSumOfOutletWhMeters: No inlets to process...");
    		return pduDescriptor;    		
    	}
    	
    	// only a single inlet is handled
    	if (pduDescriptor.getInlets().getInletCount() > 1) {
    	    log.warn("updateInletWhMeterWithSumOfOutletWhMeters: Aborting, inlet count is greater than 1");
    	    return pduDescriptor;
    	}
		

		// The map stays null until an outlet with a watt-hours meter is seen. This lets the later
		// check tell "no meters at all" apart from "meters without readings", which still produces
		// an empty but available inlet meter.
		Map<Date, ReadingValue> totalOutletWhReadingMap = null;
		
		// for each outlet in the PDU descriptor...
    	if (log.isTraceEnabled()) {
    		log.trace("updateInletWhMeterWithSumOfOutletWhMeters: iterating over pdu descriptor outlets, outletCount=" + 
				pduDescriptor.getOutlets().getOutletCount());
    	}
    	for (Outlet outlet : pduDescriptor.getOutlets().getOutlet()) {
    		
    		// Outlets without meters, or without a watt-hours meter, add nothing to the sum.
    		if (outlet.getMeters() == null || outlet.getMeters().getWattHoursMeter() == null) {
    			if (log.isTraceEnabled()) {
    				log.trace("updateInletWhMeterWithSumOfOutletWhMeters: outlet ordinal " + outlet.getOrdinal() + " has no Watt Hour meters");
    			}
    			continue;
    		}
    		
    		if (log.isTraceEnabled()) {
    			log.trace("updateInletWhMeterWithSumOfOutletWhMeters: outlet " + outlet.getOrdinal() + 
    					" watt hour meter reading count=" + outlet.getMeters().getWattHoursMeter().getReadingValuesCount());
    		}
    		
    		// create map if it does not already exist
    		if (totalOutletWhReadingMap == null) {
    			totalOutletWhReadingMap = new HashMap<Date, ReadingValue>();
    		}
    		
    		// iterate over outlet watt hour readings adding them to the map
    		WattHoursMeter whMeter = outlet.getMeters().getWattHoursMeter();
			for (ReadingValue outletWhReading : whMeter.getReadingValues()) {

				// Untimed readings, such as those from the outlet table path, are grouped under
				// the descriptor's poll time, so they sum together across outlets.
				Date sampleTime = outletWhReading.getReadingTime();
				if (sampleTime == null) {
				    // reading time is missing, use the pdu descriptor's poll time
				    sampleTime = pduDescriptor.getPollTime();
				}
        		
        		// look to see if an entry already exists for this sample date
        		ReadingValue matchedWhReading = getMatchingReadingByDate(totalOutletWhReadingMap, sampleTime);
        		if (matchedWhReading == null) {
        			// no match found, create new reading
        			matchedWhReading = new ReadingValue();
                    // The first outlet seen for a given time seeds the total with a copied
                    // reading. Later additions change this new object, not the outlet's own
                    // reading.
                    CopyUtil.copyByGetAndSet((Object)outletWhReading, (Object)matchedWhReading, true);
        			totalOutletWhReadingMap.put(sampleTime, matchedWhReading);
            		if (log.isTraceEnabled()) {
            			log.trace("updateInletWhMeterWithSumOfOutletWhMeters: creating new map entry for date: " +
            					sampleTime + ", outlet watt hour reading value: " + matchedWhReading.getValue());
            		}
        		} else {
       				
        			// an earlier outlet already has a reading for this sample time
	        		if (outletWhReading.hasValue()) {
	        			matchedWhReading.setValue(matchedWhReading.getValue() + outletWhReading.getValue());
	        			
	        			if (log.isTraceEnabled()) {
	        				log.trace("updateInletWhMeterWithSumOfOutletWhMeters: updating existing map entry for date: " +
	                				sampleTime + ", outlet watt hour reading subtotal: " + matchedWhReading.getValue());
	            		}
	        		}
        		}
			}
    	}
    	
    	if (totalOutletWhReadingMap == null) {
    		if (log.isDebugEnabled()) {
        		log.debug("updateInletWhMeterWithSumOfOutletWhMeters: unable to determine inlet watt hours...");
    		}
			return pduDescriptor;    		    		
    	} else {
    		if (log.isDebugEnabled()) {
        		log.debug("updateInletWhMeterWithSumOfOutletWhMeters: updating InletMeters w/ watt hour meter data, " +
        				"totalOutletWhMeterMap.size()=" + totalOutletWhReadingMap.size());
    		}
    	}

		// iterate over map and create new ReadingValue objects/entries
    	// for the inlet's WattHourMeter
		Inlet inlet = pduDescriptor.getInlets().getInlet(0); // KISS for now, will only deal with a single inlet
		// Inlet index 0 is the only inlet, as enforced by the count check above. Its meters object
		// is created if it is missing.
		if (inlet.getMeters() == null) {
			inlet.setMeters(new InletMeters());
		}
		InletMeters inletMeters = inlet.getMeters();
		// A new meter replaces the old one and is set available with zero decimal digits. Readings
		// are added in HashMap value order, which follows no time order.
		WattHoursMeter whMeter = new WattHoursMeter();
		whMeter.setAvailable(true);
		whMeter.setDecimalDigits(0);
		inletMeters.setWattHoursMeter(whMeter);
		for (ReadingValue reading : totalOutletWhReadingMap.values()) {
			whMeter.addReadingValues(reading);
		}	

    	return pduDescriptor;		
    }
	
	/**
	 * Linear scan that compares keys with Date.equals, which compares millisecond instants.
	 * Returns the stored reading, or null when no key matches.
	 */
	private static ReadingValue getMatchingReadingByDate(Map<Date, ReadingValue> readingMap, Date matchDate) {
		ThreadLogger log = ThreadLogger.getLogger(SnmpToPduDescriptorMappingUtils.class);		
		for (Date keyDate : readingMap.keySet()) {
			if (matchDate.equals(keyDate)) {
				if (log.isTraceEnabled()) {
					log.trace("getMatchingReadingByDate: found matching map entry for key date: " + matchDate);
				}
				return readingMap.get(keyDate);
			}
		}
		if (log.isTraceEnabled()) {
			log.trace("getMatchingReadingByDate: map did not contain entry for key date: " + matchDate);
		}
		return null;
	}
    
    /**
     * Returns TRUE, FALSE, or null when the phase cannot be determined. The inlet data is
     * consulted first, then the line current count. Callers treat null as a reason to skip inlet
     * updates.
     */
    public static Boolean isThreePhase(SnmpData snmpData) {
    	ThreadLogger log = ThreadLogger.getLogger(SnmpToPduDescriptorMappingUtils.class);
    	
    	if (log.isDebugEnabled()) {
    		log.debug("isThreePhase: determining phase of target");
    	}
    	
    	// A null SnmpData gives null rather than an exception, so callers fall into their "phase
    	// unknown" branch.
    	if (snmpData == null) {
    		log.error("SnmpData variable is null, this should not be.");
    		return null;
    	}
    	boolean isThreePhase = false;
    	boolean isDefinitive = false;

	    // first see if SNMP inlet data claims to be a 3-phase target
    	SnmpInletCollectorData inletData = snmpData.getInletData();
    	if (inletData != null) {
        	// The inlet data alone gives an answer only when there is more than one collected
        	// inlet and the first has exactly three poles. A single inlet with three poles falls
        	// through to the line current check.
        	if (inletData.getInlets() != null && inletData.getInlets().size() > 1) {    		
        		if (inletData.getInlets().get(0).getPoles() != null &&
        				inletData.getInlets().get(0).getPoles().getPoleCount() == 3) {
	        		isThreePhase = true;
	        		isDefinitive = true;
	        	}
        	}
    	}
    	
    	// no definitive answer yet...
    	if (!isDefinitive) {    		
    		SnmpLineCurrents lineCurrents = snmpData.getLineCurrents();
    		if (lineCurrents == null) {
    			if (log.isDebugEnabled()) {
    				log.debug("isThreePhase: No line current info available, unable to determine phase");
    			}
    		} else {
        		int lineCurrentCount = lineCurrents.getCount();
        		if (log.isDebugEnabled()) {
        			log.debug("isThreePhase: not definitve yet, checking line-current count: lineCurrentCount=" + lineCurrentCount);
        		}
        		// Otherwise the line current count decides: 0 leaves the phase unknown, 1 means
        		// single-phase, and 2 or more means three-phase. Example: three line currents give
        		// TRUE.
        		if (lineCurrentCount == 0) { // no line current 
        			if (log.isDebugEnabled()) {
        				log.debug("isThreePhase: lineCurrentCount value is zero, unable to determine phase");
        			}
        		} else if (lineCurrentCount == 1) { // single-phase with one pair of wires
        			isThreePhase = false;
        			isDefinitive = true;
        		} else { // more than one line current
        			isThreePhase = true;
        			isDefinitive = true;
        		}
    		}	
    	}
    	
    	if (isDefinitive) {
    		if (log.isDebugEnabled()) {
    			log.debug("isThreePhase: isThreePhase= " + isThreePhase);
    		}
    		return new Boolean(isThreePhase);
    	} else {
    		if (log.isDebugEnabled()) {
    			log.debug("isThreePhase: unable to determine phase of target, returning null.");    			
    		}
    		return null;
    	}
    }
    
    /**
     * Judges the wiring from the label of the first line voltage entry only. A line-to-line label,
     * L1-L2, L2-L3 or L3-L1, means delta; any other label gives false.
     */
    public static boolean isPduDeltaWired(SnmpLineVoltages lineVoltages) {
    	
    	ThreadLogger log = ThreadLogger.getLogger(SnmpToPduDescriptorMappingUtils.class);
    	if (log.isTraceEnabled()) {
    		log.trace("isPduDeltaWired: entering...");
    	}
    			
    	SnmpLineVoltageType lineVoltage = lineVoltages.getSnmpLineVoltage(0);
    	String label = lineVoltage.getLabel();
    	if ("L1-L2".equals(label) || "L2-L3".equals(label) || "L3-L1".equals(label)) {
    		return true;
    	} else {
    		return false;
    	}    	
    }
    
    /**
     * The same first-entry check as the delta test, but true for the line-to-neutral labels L1-N,
     * L2-N and L3-N. A label in neither list gives false from both tests.
     */
    public static boolean isPduWyeWired(SnmpLineVoltages lineVoltages) {

    	ThreadLogger log = ThreadLogger.getLogger(SnmpToPduDescriptorMappingUtils.class);
    	if (log.isTraceEnabled()) {
    		log.trace("isPduDeltaWired: entering...");
    	}
    			
    	SnmpLineVoltageType lineVoltage = lineVoltages.getSnmpLineVoltage(0);
    	String label = lineVoltage.getLabel();
    	if ("L1-N".equals(label) || "L2-N".equals(label) || "L3-N".equals(label)) {
    		return true;
    	} else {
    		return false;
    	}    	
    }

    /**
     * Returns the raw voltage of the first entry whose label starts with the line identifier's
     * string form, truncated to int, or null when none matches. Callers divide the result by 1000
     * afterwards.
     */
    private static Integer getLineVoltage(LineIdentifiers lineId, SnmpLineVoltageType[] lineVoltages) {
    	for (SnmpLineVoltageType lineVoltage : lineVoltages) {
    		if (lineVoltage.getLabel().startsWith(lineId.toString())) {
    			return new Integer( (int)lineVoltage.getVoltage() );
    		}
    	}
    	return null;
    }
    
    /**
     * The same lookup for current, but with an exact label match, so a current label must equal
     * the identifier's string form.
     */
    private static Integer getLineCurrent(LineIdentifiers lineId, SnmpLineCurrentType[] lineCurrents) {
    	for (SnmpLineCurrentType lineCurrent : lineCurrents) {
    		if (lineCurrent.getLabel().equals(lineId.toString())) {
    			return new Integer( (int)lineCurrent.getCurrent() );
    		}
    	}
    	return null;
    }

    /**
     * Reduces the PX sensor state codes to two outcomes. ON, DETECTED, OPEN and ALARMED give
     * ALARM; OFF, NOT_DETECTED, CLOSED and NORMAL give NORMAL.
     */
    public static SensorStateType mapSnmpMeasurementState(long state)
    {
    	ThreadLogger log = ThreadLogger.getLogger(SnmpToPduDescriptorMappingUtils.class);
    	// Stays null for any state outside the two groups below; that case is logged as an error
    	// and null is returned.
    	SensorStateType returnedState = null;
    	if(log.isTraceEnabled() ) {
           log.trace("mapSnmpMeasurementState" + Px1SnmpConstants.SensorState.get((int)state).toString());
        }

        // The long state is narrowed to int before the lookup in Px1SnmpConstants.SensorState.
        switch (Px1SnmpConstants.SensorState.get((int)state))
        {
           case ON:
           case DETECTED:
           case OPEN:
           case ALARMED:
              returnedState = SensorStateType.ALARM;
              break;
           case OFF:
           case NOT_DETECTED:
           case CLOSED:
           case NORMAL:
              returnedState = SensorStateType.NORMAL;
              break;
           default:
              log.error("State of : " + Px1SnmpConstants.SensorState.get((int)state) +"(" + state + ") is invalid ");
              break;
        }
        return returnedState;
     }

	/*
	 * Normalizes a dotted firmware revision: the fourth number is joined with a dash,
	 * and "-0000" is appended when there are fewer than four numbers,
	 * ie 1.4.25 to 1.4.25-0000
	 */
	public static String normalizeFwVersion(String snmpFwRev) {
		ThreadLogger log = ThreadLogger.getLogger(SnmpToPduDescriptorMappingUtils.class);
		if (log.isDebugEnabled()) {
			log.debug("normalizeFwVersion: snmpFwRev=" + snmpFwRev);
		}
		StringBuilder normalizedString = new StringBuilder();
		// Splits on literal dots. Each token is parsed as an int, so leading zeros drop: 1.04.025
		// gives 1.4.25-0000.
		String[] tokens = snmpFwRev.split("\\.");
		int pass = 0;
		for (String token : tokens) {
			// on 4th pass...
			if (pass == 3) {
				normalizedString.append("-");
			} else if (pass != 0) {
				normalizedString.append(".");
			}
			// A non-numeric token, as in 1.5.x, makes the whole result null, which updateInletInfo
			// treats as an unsupported revision.
			try {
				int versionInfo = Integer.parseInt(token);
				normalizedString.append(String.valueOf(versionInfo));
				pass++;
			} catch (NumberFormatException e) {
				log.error("Failed to normalize firmware revision string: " + snmpFwRev);
				return null;
			}
		}	
		// Any count below four gets the suffix, so a two-number revision such as 3.1 gives
		// 3.1-0000.
		if (pass < 4) {
			// need to add in 4th number
			normalizedString.append("-0000");
		}
		if (log.isDebugEnabled()) {
			log.debug("normalizeFwVersion: final normalizedString=" + normalizedString);
		}
		return normalizedString.toString();
	}
}

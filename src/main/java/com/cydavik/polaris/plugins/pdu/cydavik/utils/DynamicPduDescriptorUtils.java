/*
 * Turns one set of polled SNMP data into sections of a PDU descriptor: unit ratings, a single
 * inlet with poles and meters, outlets with meters, switch sensors and poles, circuit breakers,
 * and environmental probes. Each public step takes the descriptor being filled and writes its own
 * section into it, so the descriptor is the only state the steps share. The inlet step reads back
 * the rated-amps text that the unit step writes, so the inlet only gets a max-amps value if the
 * unit step ran first. A separate step can replace the inlets with one inlet per outlet, built
 * from outlets already in the descriptor, so it must run after the outlet step. Meter objects
 * created here are given only a decimal-digit count, which declares which quantities exist and at
 * what precision.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.utils;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.pdudescriptor.ActivePowerMeter;
import com.cydavik.polaris.data.pdudescriptor.ApparentPowerMeter;
import com.cydavik.polaris.data.pdudescriptor.CircuitBreaker;
import com.cydavik.polaris.data.pdudescriptor.CircuitBreakerMeters;
import com.cydavik.polaris.data.pdudescriptor.CircuitBreakerSensors;
import com.cydavik.polaris.data.pdudescriptor.CircuitBreakers;
import com.cydavik.polaris.data.pdudescriptor.CurrentMeter;
import com.cydavik.polaris.data.pdudescriptor.EnvironmentalProbe;
import com.cydavik.polaris.data.pdudescriptor.EnvironmentalProbes;
import com.cydavik.polaris.data.pdudescriptor.Inlet;
import com.cydavik.polaris.data.pdudescriptor.InletMeters;
import com.cydavik.polaris.data.pdudescriptor.InletPole;
import com.cydavik.polaris.data.pdudescriptor.InletPoleMeters;
import com.cydavik.polaris.data.pdudescriptor.InletPoles;
import com.cydavik.polaris.data.pdudescriptor.Inlets;
import com.cydavik.polaris.data.pdudescriptor.Outlet;
import com.cydavik.polaris.data.pdudescriptor.OutletMeters;
import com.cydavik.polaris.data.pdudescriptor.OutletPole;
import com.cydavik.polaris.data.pdudescriptor.OutletPoleMeters;
import com.cydavik.polaris.data.pdudescriptor.OutletPoles;
import com.cydavik.polaris.data.pdudescriptor.OutletSensors;
import com.cydavik.polaris.data.pdudescriptor.Outlets;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.PossibleStates;
import com.cydavik.polaris.data.pdudescriptor.PowerFactorMeter;
import com.cydavik.polaris.data.pdudescriptor.SwitchStateSensor;
import com.cydavik.polaris.data.pdudescriptor.VoltageMeter;
import com.cydavik.polaris.data.pdudescriptor.WattHoursMeter;
import com.cydavik.polaris.data.pdudescriptor.types.CircuitBreakerType;
import com.cydavik.polaris.data.pdudescriptor.types.InletType;
import com.cydavik.polaris.data.pdudescriptor.types.LineIdentifiers;
import com.cydavik.polaris.data.pdudescriptor.types.OutletType;
import com.cydavik.polaris.data.pdudescriptor.types.PoleLabel;
import com.cydavik.polaris.data.pdudescriptor.types.SensorStateType;
import com.cydavik.polaris.data.pdudescriptor.types.SensorType;
import com.cydavik.polaris.data.pdudescriptor.utils.PduDescriptorHelper;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpCircuitBreakerType;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpCircuitBreakers;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpData;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpLineCurrentType;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpLineCurrents;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpLineVoltageType;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpLineVoltages;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutletType;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutlets;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpUnit;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpUnitReadings;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

/**
 * Holds only static methods and no fields; every method fetches its own logger on each call, so
 * nothing is kept between calls.
 */
public class DynamicPduDescriptorUtils {
	/* comments are to highlight any assumptions/hard-coding made */
	
	public static void addPduInfoToStaticPduDescriptor(PduDescriptor pduDescriptor, Identity identity, SnmpData snmpData) {
		// Copies unit-level ratings and the inline-meter flag into pduDescriptor.getUnit(), which
		// must be non-null whenever any value is present. Each value is written only when the SNMP
		// unit supplies it, so an absent value leaves whatever the descriptor already held.
		// Example: an input current rating of 16000 becomes 16.0 A, formatted as "16.00", and is
		// stored as "16.00A".
		ThreadLogger log = ThreadLogger.getLogger(DynamicPduDescriptorUtils.class);
		
		if (log.isDebugEnabled()) {
			log.debug("addPduInfoToStaticPduDescriptor: adding PDU level info to dynamic PDU descriptor...");
		}
		
		int ratedPower = 0;
		double ratedAmps = 0;
		String ratedAmpsStr = null;
		long ratedMilliAmps = 0;
		String ratedVoltsStr = null;
		String ratedPowerStr = null;
		
		// With no SNMP data or no unit there is nothing to copy, so the descriptor is left
		// unchanged.
		if (snmpData == null) {
			return;
		}
		SnmpUnit unit = snmpData.getUnit();
		if (unit == null) {
			return;
		}
		
		if (unit.hasInputCurrentRating()) {
			ratedMilliAmps = unit.getInputCurrentRating();
			// Dividing by 1000.0 rather than 1000 keeps the fraction, so 16500 gives 16.5 A
			// instead of 16.
			ratedAmps = ratedMilliAmps / 1000.0;
			ratedAmpsStr = formatToScale(ratedAmps, 2);
			
			if (log.isDebugEnabled()) {
				log.debug("addPduInfoToStaticPduDescriptor: rated current: " + ratedAmpsStr + "A");
			}
			// The "A" suffix matters: addInletsToStaticPduDescriptor later finds it with
			// indexOf('A') and parses the text before it back into a number.
			pduDescriptor.getUnit().setRatedAmps(ratedAmpsStr + "A");
		} 
		if (unit.getRatedVoltage() != null) {
			ratedVoltsStr = unit.getRatedVoltage();
			if (ratedVoltsStr != null) {
				if (log.isDebugEnabled()) {
					log.debug("addPduInfoToStaticPduDescriptor: rated voltage: " + ratedVoltsStr + "V");
				}
				// The rated voltage is stored as the raw SNMP string with "V" appended, so "208"
				// becomes "208V".
				pduDescriptor.getUnit().setRatedVolts(ratedVoltsStr + "V");
			}		
		}
		if (unit.getRatedPower() != null) {
			ratedPowerStr = unit.getRatedPower();
			if (ratedPowerStr != null) {
				try {
					// Rated power must be a plain integer string: "5000" parses to 5000, is
					// divided by 1000.0 to give 5.0, and is stored as "5.0kVA". A value such as
					// "5000.5" throws, is logged, and leaves the rated VA unset.
					ratedPower = Integer.parseInt(ratedPowerStr);
					if (log.isDebugEnabled()) {
						log.debug("addPduInfoToStaticPduDescriptor: rated power: " + ratedPower/1000.0 + "kVA");
					}
					pduDescriptor.getUnit().setRatedVA(String.valueOf(ratedPower/1000.0) + "kVA");
				} catch (NumberFormatException nfe) {
					log.error("Unable to convert rated power value (" + ratedPowerStr + ") to an integer");
				}
			}		
		}
		
		// The flag is copied only when SNMP reports one; the later steps in this class read the
		// inline-meter flag from the SNMP unit directly, not from the descriptor.
		if (unit.hasInlineMeter()) {
			if (log.isDebugEnabled()) {
				log.debug("addPduInfoToStaticPduDescriptor: setting inline meter status to (" +
								unit.getInlineMeter() + ")...");
			}
			pduDescriptor.getUnit().setInlineMeter(unit.getInlineMeter());
		}
		
	}

	public static void addInletsToStaticPduDescriptor(PduDescriptor pduDescriptor, Identity identity, SnmpData snmpData,
														boolean isThreePhase) {
		// Builds exactly one inlet, with ordinal 1, label "I1" and type UNKNOWN, and sets it as
		// the descriptor's only inlet, replacing any inlets already there. Poles come from the
		// three-phase or single-phase builder chosen by isThreePhase; the unit-level meters come
		// from createInletMeters in both branches. A null snmpData returns before anything is
		// written.
		ThreadLogger log = ThreadLogger.getLogger(DynamicPduDescriptorUtils.class);
		
		if (log.isDebugEnabled()) {
			log.debug("addInletsToStaticPduDescriptor: adding inlet info to dynamic PDU descriptor...");
		}
		if (snmpData == null) {
			return;
		}
		
		double maxAmps = 0; //hardcoding inlet max amps to unit max amps (one each)
		String maxAmpsStr = null;
		// The unit's rated amps is read from the descriptor, so pduDescriptor.getUnit() must be
		// non-null. The text is expected as a number followed by "A", as
		// addPduInfoToStaticPduDescriptor writes it; if no value was stored, maxAmps stays 0 and
		// no max amps is set on the inlet.
		String ratedAmpsStr = pduDescriptor.getUnit().getRatedAmps();
		int index = -1;
		if (log.isDebugEnabled()) {
			log.debug("addInletsToStaticPduDescriptor: ratedAmpsStr= " + ratedAmpsStr);
		}
		if (ratedAmpsStr != null) {
			index = ratedAmpsStr.indexOf('A');
			maxAmpsStr = ratedAmpsStr.substring(0, index);
			if (log.isDebugEnabled()) {
				log.debug("addInletsToStaticPduDescriptor: maxAmpsStr= " + maxAmpsStr);
			}
			try {
				// Example: "16.00A" gives the substring "16.00" and maxAmps 16.0. Text that does
				// not parse is logged and leaves maxAmps at 0.
				maxAmps = Double.parseDouble(maxAmpsStr);
			} catch (NumberFormatException nfe) {
				log.error("Unable to convert max amps String (" + maxAmpsStr + ") to an double.");
			}
		}
		
		if (isThreePhase) {
			//hard-coding certain inlet values due to lack of information
			Inlet inlet = new Inlet();
			inlet.setOrdinal(1); //only one inlet for now
			inlet.setType(InletType.UNKNOWN); //nothing to map it to
			inlet.setLabel("I1"); //unclear what to label it
			// Math.round goes to the nearest whole amp, so 15.5 becomes 16 and 15.49 becomes 15; a
			// zero or unparsed value skips setting max amps.
			if (maxAmps > 0) {
				if (log.isDebugEnabled()) {
					log.debug("addInletsToStaticPduDescriptor: converting maxAmps from double (" + maxAmps 
							+ ") to integer (" + (int) Math.round(maxAmps) + ")");
				}
				inlet.setMaxAmps((int) Math.round(maxAmps));
			}
			
			// The poles can come back null when line voltage or current data is missing, in which
			// case the inlet is stored without poles.
			InletPoles inletPoles = createInletPolesForThreePhasePdu(snmpData);
			inlet.setPoles(inletPoles);
			
			// createInletMeters returns null when the SNMP data has no unit readings, so the inlet
			// can end up with no meters.
			InletMeters inletMeters = createInletMeters(snmpData);
			if (log.isDebugEnabled()) {
				log.debug("addInletsToStaticPduDescriptor: actPwrMeterReadingCount=" +
						(inletMeters.getActivePowerMeter() == null ? "null" : 
							inletMeters.getActivePowerMeter().getReadingValuesCount()) +
						", appPwrMeterReadingCount=" + 
						(inletMeters.getApparentPowerMeter() == null ? "null" : 
							inletMeters.getApparentPowerMeter().getReadingValuesCount()) +
						", pwrFctorMeterReadingCount=" +
						(inletMeters.getPowerFactorMeter() == null ? "null" : 
							inletMeters.getPowerFactorMeter().getReadingValuesCount()) +
						", whMeterReadingCount=" +
						(inletMeters.getWattHoursMeter() == null ? "null" : 
							inletMeters.getWattHoursMeter().getReadingValuesCount())
				);
			}
			inlet.setMeters(inletMeters);
			
			Inlets inlets = new Inlets();
			inlets.addInlet(inlet);
			
			pduDescriptor.setInlets(inlets);
		} else {
			//hard-coding certain inlet values due to lack of information
			Inlet inlet = new Inlet();
			inlet.setOrdinal(1); //only one inlet for now
			//may need to set inlet type based on model number
			inlet.setType(InletType.UNKNOWN); //nothing to map it to
			inlet.setLabel("I1"); //unclear what to label it
			if (maxAmps > 0) {
				if (log.isDebugEnabled()) {
					log.debug("addInletsToStaticPduDescriptor: converting maxAmps from double (" + maxAmps 
							+ ") to integer (" + (int) Math.round(maxAmps) + ")");
				}
				inlet.setMaxAmps((int) Math.round(maxAmps));
			}
			// Single-phase inlets get a line pole and a neutral pole; the unit-level meters are
			// built the same way as in the three-phase branch.
			InletPoles inletPoles = createInletPolesForSinglePhasePdu(snmpData);
			inlet.setPoles(inletPoles);
			
			InletMeters inletMeters = createInletMeters(snmpData);
			inlet.setMeters(inletMeters);
			
			Inlets inlets = new Inlets();
			inlets.addInlet(inlet);
			
			pduDescriptor.setInlets(inlets);
		}
	}

	private static InletPoles createInletPolesForSinglePhasePdu(SnmpData snmpData) {
		// Builds pole 1 with meters and pole 2 as the neutral, labelled P2. The current and
		// voltage lists must each hold at least one entry, or no poles are returned. Only the
		// first entry of each list is examined, and it only decides whether a meter exists: a
		// voltage meter with 0 decimal digits and a current meter with 2 are added to pole 1 when
		// that entry is non-null, while the neutral pole gets no meters.
		if (snmpData == null) {
			return null;
		}
		
		SnmpLineCurrents lineCurrents = snmpData.getLineCurrents();
		SnmpLineVoltages lineVoltages = snmpData.getLineVoltages();
		if ((lineCurrents == null) || (lineCurrents.getCount() == 0) ||
				(lineVoltages == null) || (lineVoltages.getCount() == 0)) {
			return null;
		}
		
		// Pole 1 takes the helper's default label and line, while the neutral is given ordinal 2,
		// label P2 and the NEUTRAL line explicitly.
		InletPole linePole = PduDescriptorHelper.createInletPole(1);
		InletPole neutralPole = PduDescriptorHelper.createInletPole(2, PoleLabel.P2, LineIdentifiers.NEUTRAL);
		
		InletPoleMeters ipMeters = new InletPoleMeters();
		
		if (lineVoltages.getSnmpLineVoltage(0) != null) {
			VoltageMeter voltageMeter = new VoltageMeter();
			voltageMeter.setDecimalDigits(0);
			ipMeters.setVoltageMeter(voltageMeter);
		}
		
		if (lineCurrents.getSnmpLineCurrent(0) != null) {
			CurrentMeter currentMeter = new CurrentMeter();
			currentMeter.setDecimalDigits(2);
			ipMeters.setCurrentMeter(currentMeter);
		}
		
		linePole.setMeters(ipMeters);
		
		InletPoles inletPoles = new InletPoles();
		inletPoles.addPole(linePole);
		inletPoles.addPole(neutralPole);
		
		return inletPoles;
	}

	private static InletPoles createInletPolesForThreePhasePdu(SnmpData snmpData) {
		ThreadLogger log = ThreadLogger.getLogger(DynamicPduDescriptorUtils.class);
		
		// snmpData is dereferenced without a check, so the caller must pass non-null data. Wiring
		// can only be judged from the line voltages, so having no voltage entries means no poles
		// at all. Otherwise the voltages decide between three poles for delta wiring and four,
		// including a neutral, for wye wiring.
		SnmpLineVoltages lineVoltages = snmpData.getLineVoltages();
		if ((lineVoltages == null) || (lineVoltages.getSnmpLineVoltageCount() == 0)) {
			log.warn("No line voltage information from which to derive wye-wired vs delta-wired, returning null");
			return null;
		}

		//handle case of delta wired vs wye wired
		if (SnmpToPduDescriptorMappingUtils.isPduDeltaWired(snmpData.getLineVoltages()) ) {
			return createInletPolesForDeltaWiredPdu(snmpData);
		} else {
			return createInletPolesForWyeWiredPdu(snmpData);
		}
	}

	private static InletPoles createInletPolesForDeltaWiredPdu(SnmpData snmpData) {
		ThreadLogger log = ThreadLogger.getLogger(DynamicPduDescriptorUtils.class);
		
		// Both the wrapper objects and their arrays must be present; if either is missing the
		// method returns null and the inlet has no poles.
		SnmpLineCurrents lineCurrents = snmpData.getLineCurrents();
		SnmpLineVoltages lineVoltages = snmpData.getLineVoltages();
		if ((lineCurrents == null) || (lineVoltages == null)) {
			log.warn("createInletPolesForDeltaWiredPdu: No SNMP line current or voltage data" +
					" from which generate inlet poles for delta wired pdu");
			return null;
		}
		SnmpLineCurrentType lineCurrentArray[] = lineCurrents.getSnmpLineCurrent();
		SnmpLineVoltageType lineVoltageArray[] = lineVoltages.getSnmpLineVoltage();
		if ((lineCurrentArray == null) || (lineVoltageArray == null)) {
			log.warn("createInletPolesForDeltaWiredPdu: No SNMP line current or voltage (array) data" +
					" from which generate inlet poles for delta wired pdu");
			return null;
		}
		
		// Produces three poles, L1/P1, L2/P2 and L3/P3, with no neutral. Each pole's ordinal also
		// indexes the SNMP arrays one-based, so pole n reads element n-1 and takes its label from
		// poleLabels[n-1].
		InletPoles inletPoles = new InletPoles();
		LineIdentifiers[] lineIdentifiers = {LineIdentifiers.L1, LineIdentifiers.L2, LineIdentifiers.L3};
		PoleLabel[] poleLabels = {PoleLabel.P1, PoleLabel.P2, PoleLabel.P3};
		int lineIndex = 1; // line data has 1-based ordinals, not 0-based

		for (LineIdentifiers lineIdentifier : lineIdentifiers) {
			if (log.isDebugEnabled()) {
				log.debug("createInletPolesForDeltaWiredPdu: processing lineIdentifier: " + lineIdentifier + 
						", lineIndex: " + lineIndex);
			}
			
			InletPole linePole = PduDescriptorHelper.createInletPole(lineIndex, poleLabels[lineIndex-1], lineIdentifier);

			InletPoleMeters ipMeters = new InletPoleMeters();
			
			SnmpLineCurrentType lineCurrent = null;
			// A short array is tolerated: with two current entries, poles 1 and 2 get current
			// meters while pole 3 skips the lookup, logs a warning and gets no current meter. A
			// null element is handled the same way.
			if (lineCurrentArray.length >= lineIndex) {
				lineCurrent = lineCurrentArray[lineIndex-1];
			}
			if (lineCurrent == null) {
				log.warn("createInletPolesForDeltaWiredPdu: no current sensor found for line: " + lineIdentifier);
			} else {
				if (log.isDebugEnabled()) {
					log.debug("createInletPolesForDeltaWiredPdu: setting current meter...");
				}
				CurrentMeter currentMeter = new CurrentMeter();
				//hard-coding decimal place information
				currentMeter.setDecimalDigits(2);
				
				ipMeters.setCurrentMeter(currentMeter);
			}
			SnmpLineVoltageType lineVoltage = null;
			if (lineVoltageArray.length >= lineIndex) {
				lineVoltage = lineVoltageArray[lineIndex-1];
			}
			if (lineVoltage == null) {
				log.warn("createInletPolesForDeltaWiredPdu: no voltage sensor found for line: " + lineIdentifier);
			} else {
				if (log.isDebugEnabled()) {
					log.debug("createInletPolesForDeltaWiredPdu: setting voltage meter...");
				}
				VoltageMeter voltageMeter = new VoltageMeter();
				//hard-coding decimal place information
				voltageMeter.setDecimalDigits(0);
				
				ipMeters.setVoltageMeter(voltageMeter);
			}
			// The meters object is set even when neither meter was added, so every pole gets a
			// meters object, possibly an empty one.
			linePole.setMeters(ipMeters);
			
			inletPoles.addPole(linePole);
			
			lineIndex++;
		}
		
		return inletPoles;
	}

	private static InletPoles createInletPolesForWyeWiredPdu(SnmpData snmpData) {
		ThreadLogger log = ThreadLogger.getLogger(DynamicPduDescriptorUtils.class);
		
		SnmpLineCurrents lineCurrents = snmpData.getLineCurrents();
		SnmpLineVoltages lineVoltages = snmpData.getLineVoltages();
		if ((lineCurrents == null) || (lineVoltages == null)) {
			log.warn("createInletPolesForWyeWiredPdu: No SNMP line current or voltage data" +
					" from which generate inlet poles for delta wired pdu");
			return null;
		}
		SnmpLineCurrentType lineCurrentArray[] = lineCurrents.getSnmpLineCurrent();
		SnmpLineVoltageType lineVoltageArray[] = lineVoltages.getSnmpLineVoltage();
		if ((lineCurrentArray == null) || (lineVoltageArray == null)) {
			log.warn("createInletPolesForWyeWiredPdu: No SNMP line current or voltage (array) data" +
					" from which generate inlet poles for delta wired pdu");
			return null;
		}
		
		// Works like the delta builder but adds a fourth pole, NEUTRAL with label P4, which reads
		// the fourth element of each array.
		InletPoles inletPoles = new InletPoles();
		LineIdentifiers[] lineIdentifiers = {
				LineIdentifiers.L1, LineIdentifiers.L2, LineIdentifiers.L3,
				LineIdentifiers.NEUTRAL
				};
		PoleLabel[] poleLabels = {PoleLabel.P1, PoleLabel.P2, PoleLabel.P3, PoleLabel.P4};
		int lineIndex = 1; // line data has 1-based ordinals, not 0-based

		for (LineIdentifiers lineIdentifier : lineIdentifiers) {
			if (log.isDebugEnabled()) {
				log.debug("createInletPolesForWyeWiredPdu: processing lineIdentifier: " + lineIdentifier + 
						", lineIndex: " + lineIndex);
			}
			
			InletPole linePole = PduDescriptorHelper.createInletPole(lineIndex, poleLabels[lineIndex-1], lineIdentifier);
			InletPoleMeters ipMeters = new InletPoleMeters();
			
			SnmpLineCurrentType lineCurrent = null;
			SnmpLineVoltageType lineVoltage = null;

			// Example: with three current entries and four voltage entries, the neutral pole
			// (index 4) gets a voltage meter but no current meter, and a warning is logged for its
			// current.
			if (lineCurrentArray.length >= lineIndex) {
				lineCurrent = lineCurrentArray[lineIndex-1];
			}
			if (lineCurrent == null) {
				log.warn("createInletPolesForWyeWiredPdu: no current sensor found for line: " + lineIdentifier);
			} else {
				if (log.isDebugEnabled()) {
					log.debug("createInletPolesForWyeWiredPdu: setting current meter...");
				}
				CurrentMeter currentMeter = new CurrentMeter();
				currentMeter.setDecimalDigits(2);
				
				ipMeters.setCurrentMeter(currentMeter);
			}
			
			if (lineVoltageArray.length >= lineIndex) {
				lineVoltage = lineVoltageArray[lineIndex-1];
			}
			if (lineVoltage == null) {
				log.warn("createInletPolesForWyeWiredPdu: no voltage sensor found for line: " + lineIdentifier);
			} else {
				if (log.isDebugEnabled()) {
					log.debug("createInletPolesForWyeWiredPdu: setting voltage meter...");
				}
				VoltageMeter voltageMeter = new VoltageMeter();
				voltageMeter.setDecimalDigits(0);
				ipMeters.setVoltageMeter(voltageMeter);
			}
			
			linePole.setMeters(ipMeters);
			inletPoles.addPole(linePole);
			
			lineIndex++;
		}
		
		return inletPoles;
	}

	//adds to inlet meter information that is not directly associated with a pole
	private static InletMeters createInletMeters(SnmpData snmpData) {
		// Creates the meters that belong to the whole inlet rather than to one pole, each with a
		// fixed decimal count. snmpData and its unit must be non-null, because the unit's
		// inline-meter flag is read without a check. Returns null when there are no unit readings.
		ThreadLogger log = ThreadLogger.getLogger(DynamicPduDescriptorUtils.class);
		
		SnmpUnitReadings unitReadings = snmpData.getUnitReadings();
		if (unitReadings == null) {
			return null;
		}
		
		InletMeters inletMeters = new InletMeters();
		//assuming 2 decimal digits for each meter
		if (unitReadings.hasUnitActivePower()) {
			ActivePowerMeter activePowerMeter = new ActivePowerMeter();
			activePowerMeter.setDecimalDigits(2);
			inletMeters.setActivePowerMeter(activePowerMeter);
		}
		
		if (unitReadings.hasUnitApparentPower()) {
			ApparentPowerMeter apparentPowerMeter = new ApparentPowerMeter();
			apparentPowerMeter.setDecimalDigits(2);
			inletMeters.setApparentPowerMeter(apparentPowerMeter);
		}
		
		// A power factor meter is added only when both active and apparent power are reported;
		// with just one of them there is no power factor meter.
		if (unitReadings.hasUnitActivePower() && unitReadings.hasUnitApparentPower()) {
			//power factor can be derived from active and apparent power
			PowerFactorMeter powerFactorMeter = new PowerFactorMeter();
			powerFactorMeter.setDecimalDigits(2);
			inletMeters.setPowerFactorMeter(powerFactorMeter);
		}
		
		// -1 stands for an unknown inlet count and only feeds the debug message.
		int inletCount = -1;
		if (snmpData.getInletData() != null && snmpData.getInletData().getInlets() != null) {
			inletCount = snmpData.getInletData().getInlets().size();
		}
		if (log.isDebugEnabled()) {
			log.debug("createInletMeters: processing watt hours meter, inlineMeter: " +
					snmpData.getUnit().getInlineMeter() + ", inletCount: " +
					(inletCount == -1 ? "uknown" : inletCount));
		}
		
		//note: we are only including the WH meter that corresponds to inlet if the PDU is said to have an
		//inline meter and the first collected inlet has a watt hour meter
		if (snmpData.getUnit().getInlineMeter() && 
			snmpData.getInletData() != null &&
			snmpData.getInletData().getInlets() != null && 
			!snmpData.getInletData().getInlets().isEmpty() &&
			snmpData.getInletData().getInlets().get(0) != null &&
			snmpData.getInletData().getInlets().get(0).getMeters() != null &&
			snmpData.getInletData().getInlets().get(0).getMeters().getWattHoursMeter() != null) {
			if (log.isDebugEnabled()) {
				log.debug("createInletMeters: have collected inlet watt hour meter data....");
			}
			
			if (log.isDebugEnabled()) {
				log.debug("createInletMeters: adding WattHoursMeter to descriptor inlet meters");
			}
			// The watt-hours meter gets three decimal digits, unlike the two used for the power
			// meters above.
			WattHoursMeter unitKwhMeter = new WattHoursMeter();
			unitKwhMeter.setDecimalDigits(3);
			inletMeters.setWattHoursMeter(unitKwhMeter);
		}
		
		return inletMeters;
	}

	public static void addOutletsToStaticPduDescriptor(PduDescriptor pduDescriptor, Identity identity,
													   SnmpData snmpData, boolean isThreePhase) {
		// Builds one descriptor outlet per SNMP outlet, in SNMP order, and replaces the
		// descriptor's outlets with the result. With no SNMP data, or an outlet list that is null
		// or empty, the descriptor's outlets are left as they were. The unit's outlet-energy and
		// inline-meter flags are read from snmpData.getUnit(), which must be non-null.
		ThreadLogger log = ThreadLogger.getLogger(DynamicPduDescriptorUtils.class);
		
		if (snmpData == null) {
			return;
		}
		
		SnmpOutlets snmpOutlets = snmpData.getOutlets();
		if ((snmpOutlets == null) || (snmpOutlets.getSnmpOutletCount() == 0)) {
			return;
		}

		if (log.isDebugEnabled()) {
			log.debug("addOutletsToStaticPduDescriptor: adding outlet info to dynamic PDU descriptor...");
		}

		Outlets descriptorOutlets = new Outlets();
		
		for (SnmpOutletType snmpOutlet : snmpOutlets.getSnmpOutlet()) {
			
			//set the outlet ordinal
			Outlet descriptorOutlet = new Outlet();
			// The SNMP ordinal is cast to int and also drives the label: ordinal 7 gives ordinal 7
			// and label "O7", while the PDU's own label becomes the outlet name.
			descriptorOutlet.setOrdinal((int) snmpOutlet.getOrdinal());
			
			//set the outlet label
			//Hard-coding prepending "O" to the outlet label as that is what appears on the PDU
			descriptorOutlet.setLabel("O" + snmpOutlet.getOrdinal());
			
			//set the user label
			//a label from the PDU is never expected to be null. this behavior is assumed.
			descriptorOutlet.setName(snmpOutlet.getLabel());
			
			//set max amps, if we have it
			if (snmpOutlet.getCurrentRating() > 0) {
				// The current rating is cast to int for max amps; a rating of zero or less leaves
				// max amps unset.
				descriptorOutlet.setMaxAmps((int) snmpOutlet.getCurrentRating());
			}
			
			//set type (leaving this unknown is ok)
			descriptorOutlet.setType(OutletType.UNKNOWN);
			
			//set meters
			OutletMeters outletMeters = new OutletMeters();
			// Each meter is added only when the outlet reports that reading; an outlet that
			// reports none still gets an empty meters object.
			if (snmpOutlet.hasCurrent()) {
				CurrentMeter meter = new CurrentMeter();
				//hard-coding decimal place information
				meter.setDecimalDigits(2);
				outletMeters.setCurrentMeter(meter);
			}
			if (snmpOutlet.hasVoltage()) {
				VoltageMeter meter = new VoltageMeter();
				//hard-coding decimal place information
				meter.setDecimalDigits(0);
				outletMeters.setVoltageMeter(meter);
			}
			if (snmpOutlet.hasActivePower()) {
				ActivePowerMeter meter = new ActivePowerMeter();
				//hard-coding decimal place information
				meter.setDecimalDigits(2);
				outletMeters.setActivePowerMeter(meter);
			}
			if (snmpOutlet.hasApparentPower()) {
				ApparentPowerMeter meter = new ApparentPowerMeter();
				//hard-coding decimal place information
				meter.setDecimalDigits(2);
				outletMeters.setApparentPowerMeter(meter);
			}
			if (snmpOutlet.hasPowerFactor()) {
				PowerFactorMeter meter = new PowerFactorMeter();
				//hard-coding decimal place information
				meter.setDecimalDigits(2);
				outletMeters.setPowerFactorMeter(meter);
			}
			// A watt-hours meter needs both a reading on the outlet and, on the unit, either
			// outlet energy support or an inline meter; the outlet reading alone is not enough.
			if ( (snmpData.getUnit().getOutletEnergySupport() || 
	    			  snmpData.getUnit().getInlineMeter()) && snmpOutlet.hasWattHours() ) {
				WattHoursMeter meter = new WattHoursMeter();
				//TODO: dynamic decimal place handling
				meter.setDecimalDigits(3);
				outletMeters.setWattHoursMeter(meter);
			}
			
			
			
			descriptorOutlet.setMeters(outletMeters);
			
			//set state sensor
			//will be assuming only one sensor here that corresponds to switching state
			if (snmpOutlet.getState() != null) {
				// Only the exact string "OFF" maps to OPEN; any other non-null state, such as "ON"
				// or an unexpected value, becomes CLOSED. An outlet with a null state gets no
				// sensors object at all.
				SwitchStateSensor sensor = new SwitchStateSensor();
				sensor.setType(SensorType.SWITCH);
				PossibleStates pStates = new PossibleStates();
				pStates.addPossibleState("OPEN");
				pStates.addPossibleState("CLOSED");
				sensor.setPossibleStates(pStates);
				
				//below statement uses state values that the user/consumer will see because of the this sensor's
				//possible states value.
				if (snmpOutlet.getState().equals("OFF")) {  // outlet switched off
					sensor.setState(SensorStateType.OPEN);
				} else {
					sensor.setState(SensorStateType.CLOSED);
				}
				OutletSensors sensors = new OutletSensors();
				sensors.setSwitchStateSensor(sensor);
				descriptorOutlet.setSensors(sensors);
			}
			
			//set the pole(s)
			//will leave outlet type unknown so cannot assume's it's 1p/2p as there is no corresponding
			//outlet linetype data either.  Will thus assume three phase pdus always have three-phase outlets
			//(except for those that have 2 poles) and single phase pdus always have single phase outlets (except
			//for those having 3 poles)
			//Assuming single phase pdus only need two poles.
			if (!isThreePhase) {
				// Only single-phase PDUs get outlet poles: pole 1 with the helper's defaults, and
				// pole 2 labelled P4, which getInletPolesFromOutletPoles later maps to NEUTRAL.
				// Outlets on three-phase PDUs are stored without poles.
				OutletPole linePole = PduDescriptorHelper.createOutletPole(1);
				OutletPole neutralPole = PduDescriptorHelper.createOutletPole(2, PoleLabel.P4);
				
				OutletPoles outletPoles = new OutletPoles();
				outletPoles.addPole(linePole);
				outletPoles.addPole(neutralPole);
				descriptorOutlet.setPoles(outletPoles);
			}
			
			descriptorOutlets.addOutlet(descriptorOutlet);
		}
		pduDescriptor.setOutlets(descriptorOutlets);
	}

	public static void addCircuitBreakersToStaticPduDescriptor(PduDescriptor pduDescriptor, Identity identity, SnmpData snmpData) {
		// Builds one descriptor breaker per SNMP breaker and sets the collection on the
		// descriptor; with no SNMP data or no breakers, the descriptor's breakers are left as they
		// were. Each breaker always gets a sensors object and a meters object, which stay empty
		// when the SNMP breaker reports no usable state or current.
		ThreadLogger log = ThreadLogger.getLogger(DynamicPduDescriptorUtils.class);
		
		if (log.isDebugEnabled()) {
			log.debug("addCircuitBreakersToStaticPduDescriptor: adding breaker info to dynamic PDU descriptor...");
		}
		if (snmpData == null) {
			return;
		}
		SnmpCircuitBreakers snmpBreakers = snmpData.getCircuitBreakers();
		if ((snmpBreakers == null) || (snmpBreakers.getSnmpCircuitBreakerCount() == 0)){
			if (log.isDebugEnabled()) {
				log.debug("addCircuitBreakersToStaticPduDescriptor: no circuit breakers to add, done.");
			}
			return;
		}
		CircuitBreakers descriptorBreakers = new CircuitBreakers();
		
		for (SnmpCircuitBreakerType snmpBreaker : snmpBreakers.getSnmpCircuitBreaker()) {
			CircuitBreaker descriptorBreaker = new CircuitBreaker();
			CircuitBreakerMeters meters =new CircuitBreakerMeters();
			CircuitBreakerSensors sensors = new CircuitBreakerSensors();
			
			// The ordinal is set only when SNMP reports one; otherwise this method sets none.
			if (snmpBreaker.hasOrdinal()) {
				descriptorBreaker.setOrdinal((int) snmpBreaker.getOrdinal());
			}
			
            //hard-coding circuit breaker type to be unknown as there is nothing to map it to
            descriptorBreaker.setType(CircuitBreakerType.UNKNOWN);
            
            if (log.isDebugEnabled()) {
				log.debug("addCircuitBreakersToStaticPduDescriptor: setting cb label...");
			}
            //The label is set by the PDU and may be blank, so it is used as is.
            if (snmpBreaker.getLabel() != null) {
            		if (log.isDebugEnabled()) {
            			log.debug("addCircuitBreakersToStaticPduDescriptor: ordinal=" + snmpBreaker.getOrdinal() +
            					 ", label="  + snmpBreaker.getLabel());
            		}
            	descriptorBreaker.setLabel(snmpBreaker.getLabel());
            }

            // The current rating is cast to int before it becomes max amps.
            if (snmpBreaker.hasCurrentRating()) {
            		descriptorBreaker.setMaxAmps((int) snmpBreaker.getCurrentRating());
            }
            
            // These possible states are built from the SensorStateType names, whereas outlets use
            // the literal strings "OPEN" and "CLOSED".
            PossibleStates possibleStates = new PossibleStates();
            possibleStates.addPossibleState(SensorStateType.CLOSED.toString());
            possibleStates.addPossibleState(SensorStateType.OPEN.toString());
            
            if (snmpBreaker.hasState()) {
            		//other snmp breaker state values are left without a switch state sensor
            		SwitchStateSensor switchStateSensor = new SwitchStateSensor();
        			// SNMP state 0 maps to CLOSED and 1 maps to OPEN; any other value, such as 2,
        			// leaves the sensors object without a switch state sensor.
        			if (snmpBreaker.getState() == 0) { // on
        				switchStateSensor.setState(SensorStateType.CLOSED);
        				switchStateSensor.setPossibleStates(possibleStates);
        				sensors.setSwitchStateSensor(switchStateSensor);
        			} else if (snmpBreaker.getState() == 1){//off
        				switchStateSensor.setState(SensorStateType.OPEN);
        				switchStateSensor.setPossibleStates(possibleStates);
        				sensors.setSwitchStateSensor(switchStateSensor);
        			}
            }
            
            if (snmpBreaker.hasCurrent()) {
            		CurrentMeter meter = new CurrentMeter();
            		//hard-coding decimal places
            		meter.setDecimalDigits(2);
            		meters.setCurrentMeter(meter);
            }
            descriptorBreaker.setSensors(sensors);
            descriptorBreaker.setMeters(meters);
            
            descriptorBreakers.addCircuitBreaker(descriptorBreaker);      
		}
		// Only a non-empty collection is attached; otherwise the descriptor's breakers are left as
		// they were.
		if (descriptorBreakers.getCircuitBreakerCount() > 0) {
			log.info("addCircuitBreakersToStaticPduDescriptor: added " + descriptorBreakers.getCircuitBreakerCount() + " to PDU descriptor");
			pduDescriptor.setCircuitBreakers(descriptorBreakers);
		} else {
			log.info("addCircuitBreakersToStaticPduDescriptor: no circuit breakers added to PDU descriptor...");		
		}
	}
	
	public static void addEnvironmentalSensorsToStaticPduDescriptor(Date pollTime, PduDescriptor pduDescriptor, Identity identity, SnmpData snmpData) {
		// Hands the SNMP probe list to the descriptor's probes container as a whole. With no SNMP
		// data or no probes, nothing changes and only an info line is logged.
		ThreadLogger log = ThreadLogger.getLogger(DynamicPduDescriptorUtils.class);
		
		if (log.isDebugEnabled()) {
			log.debug("addEnvironmentalSensorsToStaticPduDescriptor: adding environmental sensor info to dynamic PDU descriptor...");
		}
		if (snmpData == null || snmpData.getEnvironmentalProbes() == null || snmpData.getEnvironmentalProbes().size() == 0) {
			log.info("addEnvironmentalSensorsToStaticPduDescriptor: no environmental probes to add to PDU descriptor");
			return;
		}
		
		List<EnvironmentalProbe> probes = snmpData.getEnvironmentalProbes(); 
		
		// The container is created only when it is absent, so a container already on the
		// descriptor is kept and only its probe list is set.
		if (pduDescriptor.getEnvironmentalProbes() == null) {
			pduDescriptor.setEnvironmentalProbes(new EnvironmentalProbes()); 
		}
		pduDescriptor.getEnvironmentalProbes().setEnvironmentalProbe(probes);
		
		log.info("addEnvironmentalSensorsToStaticPduDescriptor: added " + probes.size() + " env probes to PDU descriptor");


	}

	public static void createInlineMeterInletsFromOutlets(PduDescriptor pduDescriptor) {
		// Replaces the descriptor's inlets with one inlet per outlet, so the outlets must already
		// be in the descriptor. Each inlet takes the outlet's label and ordinal, its max amps when
		// positive, an inlet type matched by name, the outlet's non-pole meters, and its poles
		// converted one by one. When there are no outlets, the existing inlets stay.
		ThreadLogger log = ThreadLogger.getLogger(DynamicPduDescriptorUtils.class);
		
		if (log.isDebugEnabled()) {
			log.debug("createInlineMeterInletsFromOutlets: Entering method.");

			// Existing inlets are only listed in the debug log; they are dropped below whenever
			// the descriptor has outlets.
			if (pduDescriptor.getInlets() != null &&
				pduDescriptor.getInlets().getInlet() != null) {
				log.debug("createInlineMeterInletsFromOutlets: Already have inlets.");
				
				for (Inlet inlet : pduDescriptor.getInlets().getInlet()) {
					log.debug("createInlineMeterInletsFromOutlets: " + inlet.getLabel() + " - " + inlet.getOrdinal() + " - " +
								inlet.getType().toString());
				}
			}
		}
		
		if (pduDescriptor.getOutlets() != null &&
			pduDescriptor.getOutlets().getOutlet() != null &&
			pduDescriptor.getOutlets().getOutlet().size() > 0 ) {
			
			Inlets inlets = new Inlets();
			
			for (Outlet outlet : pduDescriptor.getOutlets().getOutlet()) {
				//create the new inlet
				Inlet inlet = new Inlet();
				inlet.setLabel(outlet.getLabel());
				if (outlet.getMaxAmps() > 0) {
					inlet.setMaxAmps(outlet.getMaxAmps());
				}
				inlet.setOrdinal(outlet.getOrdinal());
				// outlet.getType() must be non-null here, because the type match calls toString on
				// it; outlets built by addOutletsToStaticPduDescriptor have UNKNOWN.
				inlet.setType(getInletTypeFromOutletType(outlet.getType()));
				inlet.setMeters(getInletMetersFromOutletMeters(outlet.getMeters()));
				// Converting the poles can also add meters to the outlet's own P1 pole, so this
				// call changes the outlet as well as building the inlet.
				inlet.setPoles(getInletPolesFromOutletPoles(outlet));
				
				inlets.addInlet(inlet);
			}
			
			//add the inlets to the descriptor
			pduDescriptor.setInlets(inlets);
		}
		
		if (log.isDebugEnabled()) {
			log.debug("createInlineMeterInletsFromOutlets: Leaving method.");
		}
	}
	
	public static InletPoles getInletPolesFromOutletPoles(Outlet outlet) {
		// Maps each outlet pole to an inlet pole with the same ordinal and label, and picks the
		// line from the label: GND to GND, P1 to L1, P2 to L2, P3 to L3, P4 to NEUTRAL; this
		// method sets no line for any other label. Returns null when the outlet has no poles or an
		// empty pole array.
		ThreadLogger log = ThreadLogger.getLogger(DynamicPduDescriptorUtils.class);
		InletPoles inletPoles = null;
		
		if (log.isDebugEnabled()) {
			log.debug("getInletPolesFromOutletPoles: Entering method.");
		}

		OutletPoles outletPoles = outlet.getPoles();
		if (outletPoles != null && outletPoles.getPole().length > 0) {
			inletPoles = new InletPoles();
			
			boolean isSinglePhase = false;
			// Two poles or fewer count as single phase, such as the line and P4 neutral pair built
			// for single-phase PDUs.
			if (outletPoles.getPoleCount() <= 2) {
				isSinglePhase = true;
			}
			
			for (OutletPole pole : outletPoles.getPole()) {
				InletPole inletPole = PduDescriptorHelper.createInletPole(pole.getOrdinal(), pole.getLabel());
				inletPole.setMeters(getInletPoleMetersFromOutletMeters(pole.getMeters()));
				
				if (pole.getLabel().equals(PoleLabel.GND)) {
					inletPole.setLine(LineIdentifiers.GND);
				} else if (pole.getLabel().equals(PoleLabel.P1)) {
					inletPole.setLine(LineIdentifiers.L1);
					
					// For single phase, when the P1 pole has no current meter of its own and the
					// outlet has meters, the outlet's current and voltage meters are placed on
					// both the new inlet pole and the outlet's P1 pole, and meters objects are
					// created where missing. A later call on the same outlet then finds P1's
					// current meter already present, if the outlet had one, and takes it through
					// the pole meters instead.
					if (isSinglePhase && (inletPole.getMeters() == null || inletPole.getMeters().getCurrentMeter() == null) && outlet.getMeters() != null) {
						if (inletPole.getMeters() == null) {
							inletPole.setMeters(new InletPoleMeters());
						}
						
						inletPole.getMeters().setCurrentMeter(outlet.getMeters().getCurrentMeter());
						inletPole.getMeters().setVoltageMeter(outlet.getMeters().getVoltageMeter());
						
						//also copy the outlet's current and voltage meters onto the outlet pole
						if (pole.getMeters() == null) {
							pole.setMeters(new OutletPoleMeters());
						}
						
						pole.getMeters().setCurrentMeter(outlet.getMeters().getCurrentMeter());
						pole.getMeters().setVoltageMeter(outlet.getMeters().getVoltageMeter());
					}					
				} else if (pole.getLabel().equals(PoleLabel.P2)) {
					inletPole.setLine(LineIdentifiers.L2);
				} else if (pole.getLabel().equals(PoleLabel.P3)) {
					inletPole.setLine(LineIdentifiers.L3);
				} else if (pole.getLabel().equals(PoleLabel.P4)) {
					inletPole.setLine(LineIdentifiers.NEUTRAL);
				}
				
				inletPoles.addPole(inletPole);
			}
		}
		
		return inletPoles;
	}
	
	public static InletPoleMeters getInletPoleMetersFromOutletMeters(OutletPoleMeters outletPoleMeters) {
		// Carries only the current and voltage meters from an outlet pole to an inlet pole; a null
		// input gives a null result.
		ThreadLogger log = ThreadLogger.getLogger(DynamicPduDescriptorUtils.class);
		InletPoleMeters inletPoleMeters = null;
		if (log.isDebugEnabled()) {
			log.debug("getInletPoleMetersFromOutletMeters: Entering method.");
		}

		if (outletPoleMeters != null) {
			inletPoleMeters = new InletPoleMeters();
			
			inletPoleMeters.setCurrentMeter(outletPoleMeters.getCurrentMeter());
			inletPoleMeters.setVoltageMeter(outletPoleMeters.getVoltageMeter());
		}
		
		return inletPoleMeters;
	}
	
	public static InletMeters getInletMetersFromOutletMeters(OutletMeters outletMeters) {
		// Carries the outlet's apparent power, active power, power factor, watt-hours and
		// volt-amp-hours meters to the inlet level. Current and voltage are not carried here; the
		// pole conversion handles them. A null input gives a null result.
		ThreadLogger log = ThreadLogger.getLogger(DynamicPduDescriptorUtils.class);
		InletMeters inletMeters = null;
		if (log.isDebugEnabled()) {
			log.debug("getInletMetersFromOutletMeters: Entering method.");
		}
		
		if (outletMeters != null) {
			//as of now we will only copy certain meters from outlet level to inlet level
			inletMeters = new InletMeters();
			inletMeters.setApparentPowerMeter(outletMeters.getApparentPowerMeter());
			inletMeters.setActivePowerMeter(outletMeters.getActivePowerMeter());
			inletMeters.setPowerFactorMeter(outletMeters.getPowerFactorMeter());
			inletMeters.setWattHoursMeter(outletMeters.getWattHoursMeter());
			inletMeters.setVoltAmpHoursMeter(outletMeters.getVoltAmpHoursMeter());
		}
		
		return inletMeters;
	}
	
	public static InletType getInletTypeFromOutletType(OutletType outletType) {
		// Matches by name across every InletType value: an outlet type whose toString equals an
		// inlet type's toString maps to that inlet type, and anything else falls back to UNKNOWN.
		// outletType must be non-null. The loop does not stop at the first match, so if names
		// repeat, the last one enumerated wins.
		ThreadLogger log = ThreadLogger.getLogger(DynamicPduDescriptorUtils.class);
		InletType inletType = null;
		if (log.isDebugEnabled()) {
			log.debug("getInletTypeFromOutletType: Entering method.");
		}
		
		Enumeration<Object> enumer = InletType.enumerate();
		while (enumer.hasMoreElements()) {
			Object nextElement = enumer.nextElement();
			
			// The enumeration yields plain Objects, so each is type-checked before the cast.
			if (nextElement instanceof InletType) {
				InletType nextInletType = (InletType) nextElement;
				
				if (nextInletType.toString().equals(outletType.toString())) {
					inletType = nextInletType;
				}
			}
		}
		
		if (inletType == null) {
			//Didn't find a match
			inletType = InletType.UNKNOWN;
		}
		
		return inletType;
	}
	
	public static String formatToScale(double d, int sigDigits) {
		// Formats with exactly sigDigits fraction digits and no grouping separators, using the
		// default locale's number format. For example, 16.0 with 2 gives "16.00", and 1234.5 gives
		// "1234.50" rather than "1,234.50". The parameter fixes decimal places, not significant
		// digits.
		NumberFormat formatter = NumberFormat.getInstance();
        formatter.setMaximumFractionDigits(sigDigits);
        formatter.setMinimumFractionDigits(sigDigits);
        formatter.setGroupingUsed(false);
        return formatter.format(d);
	}
	
}

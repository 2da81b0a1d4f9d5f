/*
 * Merges inlet readings gathered over SNMP into a PDU descriptor and rolls each inlet's data up
 * into the outlet that shares its ordinal. mergeInletDataIntoPduDescriptor is the entry point. It
 * installs the collector's inlets on the descriptor, optionally overlays data-log meters per inlet
 * and per pole, then calls addDataFromInletsToOutlets. That method rebuilds each outlet's poles
 * and meters from its inlet. For three-pole inlets it also derives outlet current and voltage
 * meters by taking the largest of the three phases, either per time stamp from the data log or
 * from each pole's first reading. The static helpers getMaxValue and the two create methods do
 * that per-reading combination and can also be called on their own.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.snmp.data;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.pdudescriptor.CurrentMeter;
import com.cydavik.polaris.data.pdudescriptor.Inlet;
import com.cydavik.polaris.data.pdudescriptor.InletMeters;
import com.cydavik.polaris.data.pdudescriptor.InletPole;
import com.cydavik.polaris.data.pdudescriptor.InletPoleMeters;
import com.cydavik.polaris.data.pdudescriptor.Inlets;
import com.cydavik.polaris.data.pdudescriptor.Outlet;
import com.cydavik.polaris.data.pdudescriptor.OutletMeters;
import com.cydavik.polaris.data.pdudescriptor.OutletPole;
import com.cydavik.polaris.data.pdudescriptor.OutletPoleMeters;
import com.cydavik.polaris.data.pdudescriptor.OutletPoles;
import com.cydavik.polaris.data.pdudescriptor.Outlets;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.ReadingValue;
import com.cydavik.polaris.data.pdudescriptor.VoltageMeter;
import com.cydavik.polaris.data.pdudescriptor.utils.PduDescriptorHelper;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SnmpInletDataMerge {
	ThreadLogger log = ThreadLogger.getLogger(SnmpInletDataMerge.class);
	
	/**
	 * Requires collector data with a non-null inlet list. dataLogData may be null, in which case
	 * the polled inlet readings are used as they are. The outlets already on the destination are
	 * kept and rewritten in place, so the destination must hold outlets before the call.
	 */
	public void mergeInletDataIntoPduDescriptor(PduDescriptor destination, SnmpInletCollectorData inletCollectorData, SnmpInletDataLogData dataLogData) {
		if(log.isTraceEnabled()) log.trace("Entering mergeInletDataIntoPduDescriptor()...");


		// Returns without touching the destination when there is nothing to merge.
		if(inletCollectorData == null || inletCollectorData.getInlets() == null) {
			log.error("Base inlet data is missing, unable to merge inlet data.");
			return;
		}

		//keep the original outlets, they receive the merged inlet data
		Outlets originalOutlets =destination.getOutlets();
		
		// A fresh container, so the descriptor receives exactly the collector's inlets in
		// iteration order.
		Inlets foundInlets = new Inlets();
		int inletOrdinal;
		
		//run through list of all inlets and add them to found inlets
		Iterator<Inlet> iter = inletCollectorData.getInlets().iterator();
		while(iter.hasNext()) {
			Inlet inlet = iter.next();
			if(inlet.getMeters().getActivePowerMeter() != null && log.isDebugEnabled()) {
				log.debug("mergeInletDataIntoPduDescriptor: inlet " + inlet.getOrdinal() + " has " + inlet.getMeters().getActivePowerMeter().getReadingValuesCount() + " active power meter readings");
			}
			if(inlet.getMeters().getWattHoursMeter()!= null && log.isDebugEnabled()) {
				log.debug("mergeInletDataIntoPduDescriptor: inlet " + inlet.getOrdinal() + " has " + inlet.getMeters().getWattHoursMeter().getReadingValuesCount() + " watt hour meter readings");
			}
			foundInlets.addInlet(inlet);
		}
		//sanity check for equal numbers of inlets and outlets
		if(originalOutlets.getOutletCount() != foundInlets.getInletCount()) {
			// Reached when the counts differ, e.g. 2 outlets against 3 inlets. Returning here
			// leaves the destination's inlets and outlets as they were, since setInlets has not
			// run yet.
			log.error("Base inlet/outlet data is incompatible, unable to merge inlet data.");
			return;
		}
		
		// Only reached once the count check passes, so a rejected merge never replaces the
		// descriptor's inlets.
		destination.setInlets(foundInlets);
		
		// Data-log path: a non-null inlet meter map switches to time-series readings. Pole
		// readings come from a separate nested map, keyed by inlet ordinal and then by pole
		// ordinal.
		if(dataLogData != null && dataLogData.getInletMeterReadingsMap() != null) {
			//we have data log inlets, stuff them into found inlets
			Iterator<Inlet> inIter =foundInlets.getInlet().iterator();
			Map<Integer, InletMeters> metersMap = dataLogData.getInletMeterReadingsMap();

			while(inIter.hasNext()) {
				Inlet foundInlet = inIter.next();
				inletOrdinal = foundInlet.getOrdinal();
				
				// This replaces the collector's inlet meters with the data log's. An ordinal the log
				// has no meters for keeps the collector's meters.
				if (metersMap.get(inletOrdinal) != null) {
					foundInlet.setMeters(metersMap.get(inletOrdinal));
				}
				
				// Poles are overlaid independently of the inlet-level meters, so a pole with
				// data-log meters gets them even when its inlet had no entry in the inlet map.
				Iterator<InletPole> polesIter = foundInlet.getPoles().getPole().iterator();
				int inletPoleOrdinal;
				while (polesIter.hasNext()) {
					InletPole foundInletPole = polesIter.next();
					inletPoleOrdinal = foundInletPole.getOrdinal();
					
					// Each level of the nested map is checked, so a missing inlet entry or pole
					// entry keeps the collector's pole meters. The raw Map casts mean the inner
					// map's key and value types are not checked at compile time, and the value is
					// cast to InletPoleMeters.
					if (dataLogData.getInletPoleMeterReadingsMap() != null
							&& dataLogData
									.getInletPoleMeterReadingsMap()
									.get(inletOrdinal) != null
							&& ((Map) dataLogData
									.getInletPoleMeterReadingsMap()
									.get(inletOrdinal))
									.get(inletPoleOrdinal) != null) {
						foundInletPole.setMeters((InletPoleMeters) ((Map) dataLogData
										.getInletPoleMeterReadingsMap()
										.get(inletOrdinal))
										.get(inletPoleOrdinal));
					}

				}
			}
			
			// The meter map is passed so that addDataFromInletsToOutlets takes its time-series
			// branch. If the map is empty, it falls back to the polled first-reading branch.
			addDataFromInletsToOutlets(originalOutlets, foundInlets, metersMap);
			
		} else {
			//we have polled inlets from a network device, just roll them into outlets.
			addDataFromInletsToOutlets(originalOutlets, foundInlets, null);
		}
		
		// Diagnostic dump of the resulting outlet and inlet pole counts. It is built only when
		// trace is enabled, so normal runs skip the iteration.
		if(log.isTraceEnabled()) {
			log.trace("Leaving mergeInletDataIntoPduDescriptor()");

			StringBuilder resultSb = new StringBuilder();
			resultSb.append("mergeInletDataIntoPduDescriptor Results: \n");

			resultSb.append("OutletCount: ");
			if(destination.getOutlets() == null) {
				resultSb.append("NULL OUTLETS\n");
			} else {
				resultSb.append(destination.getOutlets().getOutletCount());
				resultSb.append("\n");
				Iterator<Outlet> outIter = destination.getOutlets().getOutlet().iterator();
				while(outIter.hasNext()) {
					Outlet outlet = outIter.next();
					resultSb.append("Outlet: ");
					resultSb.append(outlet.getOrdinal());
					resultSb.append("has: ");
					if(outlet.getPoles() != null ) {
						resultSb.append(outlet.getPoles().getPoleCount());
					} else {
						resultSb.append("null/zero");
					}
					resultSb.append(" poles.\n");
				}
			}	   
			resultSb.append("InletCount: ");
			if(destination.getInlets() == null) {
				resultSb.append("NULL INLETS\n");
			} else {
				resultSb.append(destination.getInlets().getInletCount());
				resultSb.append("\n");
				Iterator<Inlet> inIter = destination.getInlets().getInlet().iterator();
				while(inIter.hasNext()) {
					Inlet inlet = inIter.next();
					resultSb.append("Inlet: ");
					resultSb.append(inlet.getOrdinal());
					resultSb.append("has: ");
					if(inlet.getPoles() != null ) {
						resultSb.append(inlet.getPoles().getPoleCount());
					} else {
						resultSb.append("null/zero");
					}
					resultSb.append(" poles.\n");
				}
			}	   
			log.trace(resultSb);
		}

	}

	/**
	 * Indexes outlets by ordinal. A duplicate ordinal keeps the last outlet seen, so the map can
	 * hold fewer entries than the list.
	 */
	private Map<Integer, Outlet> getOrganizedOutlets(Outlets outlets) {
		if(log.isTraceEnabled()) log.trace("Entering getOrganizedOutlets()...");
		
		Map<Integer, Outlet> organized = new HashMap<Integer, Outlet>();
		Iterator<Outlet> iter = outlets.getOutlet().iterator();
		while(iter.hasNext()) {
			Outlet outlet = iter.next();
			organized.put(outlet.getOrdinal(), outlet);
		}		
		
		if(log.isTraceEnabled()) log.trace("Leaving getOrganizedOutlets()");
		return organized;
	}
	
	/**
	 * Same indexing for inlets; addDataFromInletsToOutlets looks up each outlet's ordinal here.
	 */
	private Map<Integer, Inlet> getOrganizedInlets(Inlets inlets) {
		if(log.isTraceEnabled()) log.trace("Entering getOrganizedInlets()...");
		
		Map<Integer, Inlet> organized = new HashMap<Integer, Inlet>();
		Iterator<Inlet> iter = inlets.getInlet().iterator();
		while(iter.hasNext()) {
			Inlet inlet = iter.next();
			organized.put(inlet.getOrdinal(), inlet);
		}		
		
		if(log.isTraceEnabled()) log.trace("Leaving getOrganizedInlets()");
		return organized;
	}

	/**
	 * Keys readings by reading time so the three phases can be matched at the same instant.
	 * Readings that share a time collapse to the last one.
	 */
	private Map<Date, ReadingValue> getOrganizedMeterReadings(ReadingValue[] readings) {
		if(log.isTraceEnabled()) log.trace("Entering getOrganizedMeterReadings()...");
		
		Map<Date, ReadingValue> organized = new HashMap<Date,ReadingValue>();
		for(ReadingValue reading : readings) {
			organized.put(reading.getReadingTime(), reading);
		}
		if(log.isTraceEnabled()) log.trace("Leaving getOrganizedMeterReadings()");
		return organized;
	}
	
	/**
	 * Walks the outlets by ordinal and expects an inlet with the same ordinal for each. Each
	 * outlet's poles and meters are replaced wholesale, so everything they held before is dropped.
	 * Only maxAmps survives, and only when the inlet has no positive value.
	 */
	private void addDataFromInletsToOutlets(Outlets destination, Inlets source, Map<Integer, InletMeters> snmpDataLogInletMetersMap) {
		if(log.isTraceEnabled()) log.trace("Entering addDataFromInletsToOutlets()...");

		//split both inlets and outlets by ordinal for easier comparison
		Map<Integer, Outlet> organizedOutlets = getOrganizedOutlets(destination);
		Map<Integer, Inlet> organizedInlets = getOrganizedInlets(source);

		Set<Integer> keys = organizedOutlets.keySet();
		Iterator<Integer> iter = keys.iterator();
		
		while(iter.hasNext()) {
			int ordinal = iter.next();
			Outlet outlet = organizedOutlets.get(ordinal);
			Inlet inlet = organizedInlets.get(ordinal);
			
			// Only a present, positive inlet limit overrides the outlet's; a zero or absent limit
			// leaves the outlet's own value.
			if (inlet.hasMaxAmps() && inlet.getMaxAmps() > 0) {
				outlet.setMaxAmps(inlet.getMaxAmps());
			}
		
			OutletPole outletPole;
			// A new container each time, so the outlet's poles mirror exactly the inlet's poles,
			// each given that inlet pole's current and voltage meter.
			outlet.setPoles(new OutletPoles());
			Iterator<InletPole> polesIter = inlet.getPoles().getPole().iterator();
			while(polesIter.hasNext()) {
				InletPole inletPole = polesIter.next();
				outletPole = PduDescriptorHelper.createOutletPole(inletPole.getOrdinal(), inletPole.getLabel());
				outletPole.setMeters(new OutletPoleMeters());
				CurrentMeter cm = inletPole.getMeters().getCurrentMeter();
				outletPole.getMeters().setCurrentMeter(cm);
				VoltageMeter vm = inletPole.getMeters().getVoltageMeter();
				outletPole.getMeters().setVoltageMeter(vm);	
				outlet.getPoles().addPole(outletPole);
			}
			
			// The four inlet-level meters are carried over only when present; current and voltage
			// are filled in below from the poles.
			outlet.setMeters(new OutletMeters());
			if(inlet.getMeters().getActivePowerMeter() != null) {
				outlet.getMeters().setActivePowerMeter(inlet.getMeters().getActivePowerMeter());
			}
			if(inlet.getMeters().getApparentPowerMeter() != null) {
				outlet.getMeters().setApparentPowerMeter(inlet.getMeters().getApparentPowerMeter());
			}
			if(inlet.getMeters().getPowerFactorMeter() != null) {
				outlet.getMeters().setPowerFactorMeter(inlet.getMeters().getPowerFactorMeter());
			}
			if(inlet.getMeters().getWattHoursMeter() != null) {
				outlet.getMeters().setWattHoursMeter(inlet.getMeters().getWattHoursMeter());
			} 
			
			//if we have data from the snmp data log, then find current and voltage
			if(snmpDataLogInletMetersMap != null && !snmpDataLogInletMetersMap.isEmpty()){
				if(inlet.getPoles().getPoleCount() == 3) {
					addDataLogInletPoleCurrentMetersToOutletCurrentMeters(inlet, outlet);
					addDataLogInletPoleVoltageMetersToOutletVoltageMeters(inlet, outlet);
				}
			} else {
				//polled data: combine the first reading of each of the three phases
				if(inlet.getPoles().getPoleCount() == 3) {
					// Polled branch: uses reading index 0 of each pole, so each pole meter must
					// hold at least one reading. E.g. first readings of 4.1, 3.8 and 4.5 give an
					// outlet current of 4.5, using pole 0's decimal digits.
					outlet.getMeters().setCurrentMeter(createOutletCurrentMeterFrom3PhaseInletPoleCurrentMeter(inlet.getPoles().getPole(0).getMeters().getCurrentMeter().getDecimalDigits(), inlet.getPoles().getPole(0).getMeters().getCurrentMeter().getReadingValues(0),inlet.getPoles().getPole(1).getMeters().getCurrentMeter().getReadingValues(0), inlet.getPoles().getPole(2).getMeters().getCurrentMeter().getReadingValues(0)));				
					outlet.getMeters().setVoltageMeter(createOutletVoltageMeterFrom3PhaseInletPoleVoltageMeter(inlet.getPoles().getPole(0).getMeters().getVoltageMeter().getDecimalDigits(), inlet.getPoles().getPole(0).getMeters().getVoltageMeter().getReadingValues(0),inlet.getPoles().getPole(1).getMeters().getVoltageMeter().getReadingValues(0), inlet.getPoles().getPole(2).getMeters().getVoltageMeter().getReadingValues(0)));				
				}
			}
		}
		if(log.isTraceEnabled()) log.trace("Leaving addDataFromInletsToOutlets()");
	}
	
	/**
	 * Builds an outlet current meter with one reading per time stamp found on pole ordinal 1, each
	 * the largest of poles 1, 2 and 3 at that time. It assumes the pole ordinals are exactly 1 to
	 * 3 and that poles 2 and 3 have a reading at every time pole 1 has.
	 */
	private void addDataLogInletPoleCurrentMetersToOutletCurrentMeters(Inlet inlet, Outlet outlet) {
		if(log.isTraceEnabled()) log.trace("Entering addDataLogInletPoleCurrentMetersToOutletCurrentMeters()...");
		
		Map<Integer, Map<Date, ReadingValue>> currentMeterReadings = new HashMap<Integer,Map<Date,ReadingValue>>();
		CurrentMeter newMeter;
		CurrentMeter combinedMeter = null;

		Set<Date> dates = null;
				
		Iterator<InletPole> poleIter = inlet.getPoles().getPole().iterator();
		while(poleIter.hasNext()) {
			InletPole inletPole = poleIter.next();
			currentMeterReadings.put(inletPole.getOrdinal(), getOrganizedMeterReadings(inletPole.getMeters().getCurrentMeter().getReadingValues()));
			// Pole ordinal 1 alone sets the list of times, so readings that only poles 2 or 3 have
			// are never visited.
			if(inletPole.getOrdinal() == 1) {
				dates = currentMeterReadings.get(inletPole.getOrdinal()).keySet();
			}
		}
		
		Iterator<Date> dateIter;
		Date date;
		
		if(outlet.getMeters() == null) {
			outlet.setMeters(new OutletMeters());
		}
		
		// The times come from a HashMap key set, so the combined readings are appended in no
		// particular time order. If pole 1 has no readings, no current meter is set on the outlet.
		dateIter = dates.iterator();		
		while(dateIter.hasNext()) {
			date = dateIter.next();
			newMeter = createOutletCurrentMeterFrom3PhaseInletPoleCurrentMeter(inlet.getPoles().getPole(0).getMeters().getCurrentMeter().getDecimalDigits(), currentMeterReadings.get(1).get(date), currentMeterReadings.get(2).get(date), currentMeterReadings.get(3).get(date));
			// The first combined meter is installed on the outlet; each later one contributes only
			// its single reading to it.
			if(combinedMeter == null) {
				combinedMeter = newMeter;
				outlet.getMeters().setCurrentMeter(combinedMeter);
			} else {
				combinedMeter.addReadingValues(newMeter.getReadingValues(0));
			}
		}
		
		if(log.isTraceEnabled()) log.trace("Leaving addDataLogInletPoleCurrentMetersToOutletCurrentMeters()");
	}
	
	/**
	 * Voltage counterpart of the current method above, with the same pole-ordinal and
	 * matching-time assumptions.
	 */
	private void addDataLogInletPoleVoltageMetersToOutletVoltageMeters(Inlet inlet, Outlet outlet) {
		if(log.isTraceEnabled()) log.trace("Entering addDataLogInletPoleVoltageMetersToOutletVoltageMeters()...");
	
		Map<Integer, Map<Date, ReadingValue>> voltageMeterReadings = new HashMap<Integer,Map<Date,ReadingValue>>();

		VoltageMeter newMeter;
		VoltageMeter combinedMeter = null;
		Set<Date> dates = null;
		Iterator<Date> dateIter;
		Date date;

		
		Iterator<InletPole> poleIter = inlet.getPoles().getPole().iterator();
		while(poleIter.hasNext()) {
			InletPole inletPole = poleIter.next();
			voltageMeterReadings.put(inletPole.getOrdinal(), getOrganizedMeterReadings(inletPole.getMeters().getVoltageMeter().getReadingValues()));
			if(inletPole.getOrdinal() == 1) {
				dates = voltageMeterReadings.get(inletPole.getOrdinal()).keySet();
			}
		}
		
		if(outlet.getMeters() == null) {
			outlet.setMeters(new OutletMeters());
		}
		
		// As with current: the times are unordered, and no voltage meter is set when pole 1 has no
		// readings.
		dateIter = dates.iterator();		
		while(dateIter.hasNext()) {
			date = dateIter.next();
			newMeter = createOutletVoltageMeterFrom3PhaseInletPoleVoltageMeter(inlet.getPoles().getPole(0).getMeters().getVoltageMeter().getDecimalDigits(), voltageMeterReadings.get(1).get(date), voltageMeterReadings.get(2).get(date), voltageMeterReadings.get(3).get(date));
			if(combinedMeter == null) {
				combinedMeter = newMeter;
				outlet.getMeters().setVoltageMeter(combinedMeter);
			} else {
				combinedMeter.addReadingValues(newMeter.getReadingValues(0));
			}
		}		
		
		if(log.isTraceEnabled()) log.trace("Leaving addDataLogInletPoleVoltageMetersToOutletVoltageMeters()");
	}
	
	/**
	 * Returns the largest of three values, with ties resolving to a later argument. E.g. (5, 3,
	 * 7): phase1 > phase2 holds, then 5 > 7 fails, so 7 is returned.
	 */
	public static final double getMaxValue(double phase1, double phase2, double phase3) {
		double retVal;
		if(phase1 > phase2) {
			if(phase1 > phase3) {
				retVal = phase1;
			} else {
				retVal = phase3;
			}
		} else {
			if(phase2 > phase3) {
				retVal = phase2;
			} else {
				retVal = phase3;
			}
		}
		return retVal;
	}
	
	/**
	 * Combines three per-phase readings into a one-reading current meter stamped with phase1's
	 * time, so all three are expected to share that time. The value is the largest of the three.
	 * The max is set only if all three have one. The min is likewise the largest of the three
	 * mins, e.g. mins of 1.0, 1.2 and 0.9 give 1.2.
	 */
	public static final CurrentMeter createOutletCurrentMeterFrom3PhaseInletPoleCurrentMeter(int decimalDigits, ReadingValue phase1, ReadingValue phase2, ReadingValue phase3) {
		ThreadLogger log = ThreadLogger.getLogger(SnmpInletDataMerge.class);
		if(log.isTraceEnabled()) log.trace("Entering createOutletCurrentMeterFrom3PhaseInletPoleCurrentMeters()...");
		CurrentMeter result = new CurrentMeter();
		
		ReadingValue rValue = new ReadingValue();
		rValue.setReadingTime(phase1.getReadingTime());
		
		result.addReadingValues(rValue);
		
		result.setAvailable(true);
		result.setDecimalDigits(decimalDigits);
		
		rValue.setValue(getMaxValue(phase1.getValue(), phase2.getValue(), phase3.getValue()));

		if(phase1.hasMaxValue() && phase2.hasMaxValue() && phase3.hasMaxValue()) {
			rValue.setMaxValue(getMaxValue(phase1.getMaxValue(), phase2.getMaxValue(), phase3.getMaxValue()));
		}
		if(phase1.hasMinValue() && phase2.hasMinValue() && phase3.hasMinValue()) {
			rValue.setMinValue(getMaxValue(phase1.getMinValue(), phase2.getMinValue(), phase3.getMinValue()));
		}	
		
		if(log.isTraceEnabled()) log.trace("Leaving createOutletCurrentMeterFrom3PhaseInletPoleCurrentMeters()");
		return result;
	}
	
	/**
	 * The same combination for voltage, giving a one-reading voltage meter stamped with phase1's
	 * time.
	 */
	public static final VoltageMeter createOutletVoltageMeterFrom3PhaseInletPoleVoltageMeter(int decimalDigits, ReadingValue phase1, ReadingValue phase2, ReadingValue phase3) {
		ThreadLogger log = ThreadLogger.getLogger(SnmpInletDataMerge.class);
		if(log.isTraceEnabled()) log.trace("Entering createOutletVoltageMeterFrom3PhaseInletPoleVoltageMeters()");
		VoltageMeter result = new VoltageMeter();
		
		ReadingValue rValue = new ReadingValue();
		rValue.setReadingTime(phase1.getReadingTime());
		
		result.addReadingValues(rValue);
		
		result.setAvailable(true);
		result.setDecimalDigits(decimalDigits);
		
		rValue.setValue(getMaxValue(phase1.getValue(), phase2.getValue(), phase3.getValue()));

		if(phase1.hasMaxValue() && phase2.hasMaxValue() && phase3.hasMaxValue()) {
			rValue.setMaxValue(getMaxValue(phase1.getMaxValue(), phase2.getMaxValue(), phase3.getMaxValue()));
		}
		if(phase1.hasMinValue() && phase2.hasMinValue() && phase3.hasMinValue()) {
			rValue.setMinValue(getMaxValue(phase1.getMinValue(), phase2.getMinValue(), phase3.getMinValue()));
		}	
		
		
		if(log.isTraceEnabled()) log.trace("Leaving createOutletVoltageMeterFrom3PhaseInletPoleVoltageMeters()");
		return result;
	}
}

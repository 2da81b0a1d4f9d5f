/*
 * Holds inlet data-log readings in two maps: one from an inlet key to that inlet's InletMeters,
 * and a nested map from an inlet key to pole keys to InletPoleMeters. Both maps are null until
 * setupData or a setter supplies them. Callers then fill the maps in place through the getters.
 * The static helpers count readings across such maps, and toString renders both maps, inlet
 * section first and pole section second, for logging.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.snmp.data;

import com.cydavik.polaris.data.pdudescriptor.CurrentMeter;
import com.cydavik.polaris.data.pdudescriptor.InletMeters;
import com.cydavik.polaris.data.pdudescriptor.InletPoleMeters;
import com.cydavik.polaris.data.pdudescriptor.ReadingValue;
import com.cydavik.polaris.data.pdudescriptor.VoltageMeter;

import java.util.HashMap;
import java.util.Map;

public class SnmpInletDataLogData {
	/**
	 * Inlet key to that inlet's meters; null until setupData or setInletMeterReadingsMap.
	 */
	Map<Integer, InletMeters> inletMeterReadingsMap = null;
	/**
	 * Outer key is the inlet, inner key the pole within that inlet.
	 */
	Map<Integer, Map<Integer,InletPoleMeters>> inletPoleMeterReadingsMap = null;
	
	/**
	 * Sums the active power reading counts over all inlets and returns 0 for a null map. An inlet
	 * whose entry or active power meter is null adds nothing, so two inlets with 3 and 5 readings
	 * plus one null entry give 8.
	 */
	public static int sizeByInletMeters(Map<Integer, InletMeters> map) {
		int size = 0;
		if (map != null) {
			for (Integer inletKey: map.keySet()) {
				if (map.get(inletKey) != null && map.get(inletKey).getActivePowerMeter() != null) {
					size += map.get(inletKey).getActivePowerMeter().getReadingValuesCount();
				}
			}
		}
		
		return size;
	}
	
	/**
	 * Sums the voltage reading counts over every pole of every inlet. A null map gives 0 and a
	 * null per-inlet map is skipped, but each pole entry and its voltage meter must be non-null,
	 * or a NullPointerException is thrown.
	 */
	public static int sizeByInletPoleMeters(Map<Integer, Map<Integer, InletPoleMeters>> map) {
		int size=0;
		if (map != null) {
			for (Integer inletKey: map.keySet()) {
				if (map.get(inletKey) != null) {
					for (Integer inletPoleKey: map.get(inletKey).keySet()) {
						size += map.get(inletKey).get(inletPoleKey).getVoltageMeter().getReadingValuesCount();
					}
				}
			}
		}
		
		return size;
	}
	
	@Override
	public String toString() {
		StringBuilder retVal = new StringBuilder();
		
		retVal.append("SnmpInletDataLogData:\n");
		
		retVal.append(this.inletMeterReadingsMapToString());
		retVal.append(this.inletPoleMeterReadingsMapToString());
		
		return retVal.toString();
	}
	
	/**
	 * Walks inlet then pole, printing a "Null" line wherever the outer map, an inlet's pole map or
	 * a pole entry is missing, instead of failing.
	 */
	private String inletPoleMeterReadingsMapToString() {
		StringBuilder retVal = new StringBuilder();
		
		if (this.inletPoleMeterReadingsMap == null) {
			retVal.append("  Null inletPoleMeterReadingsMap").append("\n");

		} else {
			for (Integer inlet : this.inletPoleMeterReadingsMap.keySet()) {
				if (this.inletPoleMeterReadingsMap.get(inlet) == null) {
					retVal.append("  Null inlet pole meters map for inlet: ").append(inlet).append("\n");
				} else {
					Map<Integer, InletPoleMeters> poleMeterReadingsMap = this.inletPoleMeterReadingsMap.get(inlet);
					for (Integer pole : poleMeterReadingsMap.keySet()) {
						if (poleMeterReadingsMap.get(pole) == null) {
							retVal.append("  Null inlet pole meters for inlet: ").append(inlet).append(" pole: ").append(pole).append("\n");
						} else {
							InletPoleMeters ipm = poleMeterReadingsMap.get(pole);
							// The identity hash tells instances apart, so two poles that hold the
							// same InletPoleMeters object print the same number.
							retVal.append("  InletPoleMeter: (").
								append(Integer.toString(System.identityHashCode(ipm))).append(")").append("\n");
							
							// The count line calls getCurrentMeter() before the null check below,
							// so a pole whose current meter is null throws here.
							retVal.append("  Inlet ").append(inlet).append(" pole: ").append(pole).
							 append(" has ").append(ipm.getCurrentMeter().getReadingValuesCount()).
							 append(" current meter readings").append("\n");
							
							retVal.append("  Inlet ").append(inlet).append(" pole: ").append(pole).
							 append(" current meter values:").append("\n");
							// Values are listed only when at least one reading exists. Any
							// average, max or min that is not set prints as the word null followed
							// by the unit.
							if (ipm.getCurrentMeter() != null && ipm.getCurrentMeter().getReadingValuesCount() > 0) {
								CurrentMeter cm = ipm.getCurrentMeter();
								for (ReadingValue reading : cm.getReadingValues()) {								
									retVal.append("    CurrentMeter: (").
											append(Integer.toString(System.identityHashCode(cm))).append(")");
									retVal.append("  Avg: ").append((reading.hasValue()) ? reading.getValue(): "null").append("A");
									retVal.append("  Max: ").append((reading.hasMaxValue()) ? reading.getMaxValue(): "null").append("A");
									retVal.append("  Min: ").append((reading.hasMinValue()) ? reading.getMinValue(): "null").append("A");
									retVal.append("\n");
								}
							}
							
							retVal.append("\n");
							
							// As with current, the voltage count line dereferences the voltage
							// meter before the later null check.
							retVal.append("  Inlet ").append(inlet).append(" pole: ").append(pole).
							 append(" has ").append(ipm.getVoltageMeter().getReadingValuesCount()).
							 append(" voltage meter readings").append("\n");
							
							retVal.append("  Inlet ").append(inlet).append(" pole: ").append(pole).
							 append(" voltage meters values: ").append("\n");
							if (ipm.getVoltageMeter() != null && ipm.getVoltageMeter().getReadingValuesCount() > 0) {
								VoltageMeter vm = ipm.getVoltageMeter();
								for (ReadingValue reading : vm.getReadingValues()) {								
									retVal.append("    VoltageMeter: ");
									retVal.append("  Avg: ").append((reading.hasValue()) ? reading.getValue(): "null").append("V");
									retVal.append("  Max: ").append((reading.hasMaxValue()) ? reading.getMaxValue(): "null").append("V");
									retVal.append("  Min: ").append((reading.hasMinValue()) ? reading.getMinValue(): "null").append("V");
									retVal.append("\n");
								}
							}
							
							retVal.append("\n");
						}
					}
				}
			}
		}
						
		return retVal.toString();
	}

	/**
	 * Prints four count lines per inlet. The active power, apparent power, power factor and watt
	 * hours meters are all read without null checks, so each must be present.
	 */
	private String inletMeterReadingsMapToString() {
		StringBuilder retVal = new StringBuilder();
		
		if (this.inletMeterReadingsMap == null) {
			retVal.append("  Null inletMeterReadingsMap").append("\n");

		} else {
			for (Integer inlet : this.inletMeterReadingsMap.keySet()) {
				if (this.inletMeterReadingsMap.get(inlet) == null) {
					retVal.append("  Null inlet meters for inlet: ").append(inlet).append("\n");
				} else {
					InletMeters im = this.inletMeterReadingsMap.get(inlet);
					retVal.append("  Inlet ").append(inlet).append(" has ").
					  append(im.getActivePowerMeter().getReadingValuesCount()).
					  append(" active power meter readings").append("\n");
					
					retVal.append("  Inlet ").append(inlet).append(" has ").
					  append(im.getApparentPowerMeter().getReadingValuesCount()).
					  append(" apparent power meter readings").append("\n");

					retVal.append("  Inlet ").append(inlet).append(" has ").
					  append(im.getPowerFactorMeter().getReadingValuesCount()).
					  append(" power factor meter readings").append("\n");
					
					retVal.append("  Inlet ").append(inlet).append(" has ").
					   append(im.getWattHoursMeter().getReadingValuesCount()).
					   append(" watt hours meter readings").append("\n");
				}
			}
		}
						
		return retVal.toString();
	}
	
	/**
	 * Replaces both maps with new empty HashMaps and drops any maps held before. Call it before
	 * filling the maps through the getters.
	 */
	public void setupData() {
		this.inletMeterReadingsMap = new HashMap<>();
		this.inletPoleMeterReadingsMap = new HashMap<>();
	}
	
	/**
	 * Returns the live map rather than a copy, so entries added by callers are seen by toString.
	 */
	public Map<Integer, InletMeters> getInletMeterReadingsMap() {
		return inletMeterReadingsMap;
	}

	public void setInletMeterReadingsMap(
			Map<Integer, InletMeters> inletMeterReadingsMap) {
		this.inletMeterReadingsMap = inletMeterReadingsMap;
	}

	public Map<Integer, Map<Integer, InletPoleMeters>> getInletPoleMeterReadingsMap() {
		return inletPoleMeterReadingsMap;
	}

	public void setInletPoleMeterReadingsMap(
			Map<Integer, Map<Integer, InletPoleMeters>> inletPoleMeterReadingsMap) {
		this.inletPoleMeterReadingsMap = inletPoleMeterReadingsMap;
	}
}

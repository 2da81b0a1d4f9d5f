/*
 * Downsamples arrays of granular power readings by averaging consecutive groups, so that readings
 * collected at sampleRate match the coarser adjustedSampleRate. Each public method first calls
 * argsOk to validate the rate ratio and the array length. It then walks the array once,
 * accumulating sums and sample counts until sampleRate/adjustedSampleRate readings have been seen,
 * and emits one averaged reading per completed group. PDU, circuit breaker and outlet readings are
 * grouped by position in the array, while line readings are grouped separately for each line
 * identifier. Every method returns its input array unchanged when validation fails or when no
 * group produces an averaged reading.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.utils;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.db.pdu.CircuitBreakerReading;
import com.cydavik.polaris.data.db.pdu.LineReading;
import com.cydavik.polaris.data.db.pdu.OutletReading;
import com.cydavik.polaris.data.db.pdu.PduReading;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All methods are static and keep their accumulators in local variables, so separate calls share
 * no averaging state.
 */
public class GranularReadingAveragingUtils {

	/*
	 * Perform error checking on arguments to make sure that they are sane
	 */
	private static boolean argsOk(int sampleRate, int adjustedSampleRate, Object[] readings, int elementCount) {
		ThreadLogger log = ThreadLogger.getLogger(GranularReadingAveragingUtils.class);
		if (log.isTraceEnabled()) {
			log.trace("argsOk: sampleRate=" + sampleRate + ", adjustedSampleRate=" + adjustedSampleRate + ", readings.length=" + readings.length + ", elementCount=" + elementCount);
		}
		// Averaging can only lower the rate, so sampleRate must be strictly larger; equal rates
		// are rejected along with smaller ones. The caller must pass a non-zero
		// adjustedSampleRate, because the modulo in the next check divides by it.
		if (sampleRate <= adjustedSampleRate) {
			log.error("argsOk: sample rate is less than or equal to adjusted sample rate, unable to perform averaging.");
			return false;
		}
		// The ratio must be a whole number so that each output covers an exact count of inputs: 60
		// and 15 give groups of 4, while 60 and 25 are rejected.
		if (sampleRate%adjustedSampleRate != 0) {
			log.error("argsOk: sampleRate to adjustedSampleRate ratio is invalid, unable to perform averaging.");
			return false;
		}
		if (log.isDebugEnabled()) {
			log.debug("argsOk: readings.length=" + readings.length);
		}
		int numReadingsToAverage = sampleRate/adjustedSampleRate;
		if (log.isDebugEnabled()) {
			log.debug("argsOk: every " + numReadingsToAverage + " readings will be averaged into a single reading");
		}
		if (elementCount <= 0) {
			log.error("argsOk: elementCount is invalid, must be greater than 0. Unable to perform averaging.");
			return false;
		}
		// At least one full group per element is required: with a group size of 4 and three lines,
		// 12 readings are needed. A shorter array returns false but is logged only as a warning,
		// since the log text treats it as normal on the first poll after a restart.
		if (readings.length < (numReadingsToAverage*elementCount)) {
			log.warn("argsOk: Reading array is too small to be averaged, unable to perform averaging (ok if 1st poll following restart)...");
			return false;
		}
		// A remainder only produces a warning. The trailing readings of an incomplete group never
		// reach the emit condition in the callers, so they are dropped.
		if (readings.length%numReadingsToAverage != 0) {
			log.warn("argsOk: Reading array is not evenly divisible by " + numReadingsToAverage +
					", which means that some readings will not be accounted for");
		}
		return true;
	}

	/**
	 * Average the PDU granular readings in order to match the sample
	 * rate of the PDU descriptor chosen for this device
	 */
	public static PduReading[] avgPduReadings(int sampleRate, int adjustedSampleRate, PduReading[] pduReadings) {
		ThreadLogger log = ThreadLogger.getLogger(GranularReadingAveragingUtils.class);
		// A PDU counts as a single element, so one full group is enough to pass the length check.
		int pduCount = 1;
		if (!argsOk(sampleRate, adjustedSampleRate, pduReadings, pduCount)) {
			log.error("avgPduReadings: arguments do not check out, unable to perform averaging.");
			// On any validation failure the caller gets back the same array, unaveraged.
			return pduReadings;
		}

		/*
		 * Average sampleRate/adjustedSampleRate readings together
		 */
		int numReadingsToAverage = sampleRate/adjustedSampleRate;

		List<PduReading> avgReadings = new ArrayList<PduReading>();
		int averagingIndex = 0;
		float sumActivePower = 0;
		int sumActivePowerSamples = 0;
		float sumApparentPower = 0;
		int sumApparentPowerSamples = 0;
		float sumWattHour = 0;
		int sumWattHourSamples = 0;
		// Only a non-null active power sets this flag. A group that has apparent power or watt
		// hours but no active power is treated as having no valid reading.
		boolean hasAtLeastOneReading = false;
		for (PduReading reading : pduReadings) {
			if (reading.getActivePower() != null) {
				hasAtLeastOneReading = true;
				sumActivePower += reading.getActivePower();
				// A missing sample count is taken as one sample, so the total still records that a
				// value contributed.
				if (reading.getActivePowerSamples() == null) {
					log.warn("avgPduReadings: reading's active power sample count is null, assuming sample size of 1");
					sumActivePowerSamples++;
				}
				else sumActivePowerSamples += reading.getActivePowerSamples();
			}
			if (reading.getApparentPower() != null) {
				sumApparentPower += reading.getApparentPower();
				if (reading.getApparentPowerSamples() == null) {
					log.warn("avgPduReadings: reading's apparent power sample count is null, assuming sample size of 1");
					sumApparentPowerSamples++;
				}
				else sumApparentPowerSamples += reading.getApparentPowerSamples();
			}
			if (reading.getWattHour() != null) {
				sumWattHour += reading.getWattHour();
				if (reading.getWattHourSamples() == null) {
					log.warn("avgPduReadings: reading's watt hour sample count is null, assuming sample size of 1");
					sumWattHourSamples++;
				}
				else sumWattHourSamples += reading.getWattHourSamples();
			}
			// Every reading advances the group position, even one whose values are all null, so
			// group boundaries follow array positions and not valid values.
			++averagingIndex;
			if (log.isTraceEnabled()) log.trace("avgPduReadings: averagingIndex: " + averagingIndex);
			if (averagingIndex == numReadingsToAverage) {
				if (hasAtLeastOneReading) {
					if (log.isTraceEnabled()) log.trace("avgPduReadings: creating averaged reading # " + (avgReadings.size() + 1));
					//average sums together and save as a single reading
					PduReading averagedReading = new PduReading();
					// Identity and time are copied from the last reading of the group, so the
					// averaged reading carries the timestamp of the end of its period.
					averagedReading.setId(reading.getId());
					averagedReading.setPduId(reading.getPduId());
					averagedReading.setReadingTime(reading.getReadingTime());
					averagedReading.setRowId(reading.getRowId());
					// The divisor is the fixed group size, not the count of non-null values. With
					// a group of 4 where three readings report 100, 110 and 90 watts and one is
					// null, the result is 300/4 = 75. Sample counts are stored as totals, not
					// averaged.
					averagedReading.setActivePower(sumActivePower/numReadingsToAverage);
					averagedReading.setActivePowerSamples(sumActivePowerSamples);
					averagedReading.setApparentPower(sumApparentPower/numReadingsToAverage);
					averagedReading.setApparentPowerSamples(sumApparentPowerSamples);
					// Watt hours are stored as the sum over the group rather than divided, unlike
					// the two power fields.
					averagedReading.setWattHour(sumWattHour);
					averagedReading.setWattHourSamples(sumWattHourSamples);
					avgReadings.add(averagedReading);
				}
				else log.error("avgPduReadings: unable to average this time period...do not have a single valid reading");
				// All accumulators are reset together so the next group starts from zero. A reset
				// left out here would carry values from one period into the next.
				hasAtLeastOneReading = false;
				averagingIndex = 0;
				sumActivePower = 0;
				sumActivePowerSamples = 0;
				sumApparentPower = 0;
				sumApparentPowerSamples = 0;
				sumWattHour = 0;
				sumWattHourSamples = 0;
			}
		}
		if (log.isTraceEnabled()) log.trace("avgPduReadings: avgPduReadings.size=" + avgReadings.size());
		// When no group was emitted, the caller receives the raw readings rather than an empty
		// array.
		if (avgReadings.size() == 0) {
			log.info("avgPduReadings: unable to generate any averaged readings, returning original readings array");
			return pduReadings;
		}
		else return avgReadings.toArray(new PduReading[avgReadings.size()]);
	}

	/**
	 * Average the line granular readings in order to match the sample
	 * rate of the PDU descriptor chosen for this device
	 */
	public static LineReading[] avgLineReadings(int sampleRate, int adjustedSampleRate, LineReading[] lineReadings, SnmpData snmpData) {
		ThreadLogger log = ThreadLogger.getLogger(GranularReadingAveragingUtils.class);
		int lineCount = 0;
		// The phase decides how many lines the array is expected to cover: three for three-phase,
		// one otherwise. If the phase cannot be determined, averaging stops and the input is
		// returned.
		Boolean isThreePhase = SnmpToPduDescriptorMappingUtils.isThreePhase(snmpData);
		if (isThreePhase == null) {
			log.error("avgLineReadings: Failed to determine phase of target PDU.  Unable to perform averaging.");
			return lineReadings;
		}
		else if (isThreePhase.booleanValue()) lineCount = 3;
		else lineCount = 1;
		// lineCount only affects the minimum-length check in argsOk. The grouping below is driven
		// by line identifiers, not by this count.
		if (!argsOk(sampleRate, adjustedSampleRate, lineReadings, lineCount)) {
			log.error("avgLineReadings: arguments do not check out, unable to perform averaging.");
			return lineReadings;
		}

		/*
		 * Average sampleRate/adjustedSampleRate readings together for each line
		 */
		int numReadingsToAverage = sampleRate/adjustedSampleRate;

		List<LineReading> avgReadings = new ArrayList<LineReading>();
		// Each map is keyed by line identifier, so readings for different lines may be interleaved
		// in any order and each line is averaged on its own. An entry exists only while that line
		// has a group in progress.
		Map<Integer,Integer> averagingIndexMap = new HashMap<Integer,Integer>();

		Map<Integer,Float> sumVoltageMap = new HashMap<Integer,Float>();
		Map<Integer,Integer> sumVoltageSamplesMap = new HashMap<Integer,Integer>();
		Map<Integer,Float> sumCurrentMap = new HashMap<Integer,Float>();
		Map<Integer,Integer> sumCurrentSamplesMap = new HashMap<Integer,Integer>();
		for (LineReading reading : lineReadings) {
			log.debug("avgLineReadings: processing reading for line identifier: " + reading.getLineId());
			if (reading.getVoltage() != null) {
				Float sumVoltage = sumVoltageMap.get(reading.getLineId());
				// The first voltage seen for a line in the current group seeds the sum, and later
				// ones add to it.
				if (sumVoltage == null) sumVoltage = reading.getVoltage();
				else sumVoltage += reading.getVoltage();
				sumVoltageMap.put(reading.getLineId(), sumVoltage);
				log.debug("avgLineReadings: sumVoltageMap.size=" + sumVoltageMap.size() + 
						", sumVoltage[" + reading.getLineId() + "]=" + sumVoltageMap.get(reading.getLineId()));
				Integer sumVoltageSamples = null;
				int sampleCount;
				// A missing sample count is taken as one sample, the same rule the other methods
				// use.
				if (reading.getVoltageSamples() == null) {
					log.warn("avgLineReadings: reading's voltage sample count is null, assuming sample size of 1");
					sampleCount = 1;
				}
				else sampleCount = reading.getVoltageSamples();
				sumVoltageSamples = sumVoltageSamplesMap.get(reading.getLineId());
				if (sumVoltageSamples == null) sumVoltageSamples = new Integer(sampleCount);
				else sumVoltageSamples += sampleCount;
				sumVoltageSamplesMap.put(reading.getLineId(), sumVoltageSamples);
				log.debug("avgLineReadings: sumVoltageSamplesMap.size=" + sumVoltageMap.size() + 
						", sumVoltageSamples[" + reading.getLineId() + "]=" + sumVoltageSamplesMap.get(reading.getLineId()));
			}
			if (reading.getCurrent() != null) {
				Float sumCurrent = sumCurrentMap.get(reading.getLineId());
				if (sumCurrent == null) sumCurrent = reading.getCurrent();
				else sumCurrent += reading.getCurrent();
				sumCurrentMap.put(reading.getLineId(), sumCurrent);
				log.debug("avgLineReadings: sumCurrentMap.size=" + sumCurrentMap.size() +
						", sumCurrent[" + reading.getLineId() + "]=" + sumCurrentMap.get(reading.getLineId()));
				Integer sumCurrentSamples = null;
				int sampleCount;
				if (reading.getCurrentSamples() == null) {
					log.warn("avgLineReadings: reading's voltage sample count is null, assuming sample size of 1");
					sampleCount = 1;
				}
				else sampleCount = reading.getCurrentSamples();
				sumCurrentSamples = sumCurrentSamplesMap.get(reading.getLineId());
				if (sumCurrentSamples == null) sumCurrentSamples = new Integer(sampleCount);
				else sumCurrentSamples += sampleCount;
				sumCurrentSamplesMap.put(reading.getLineId(), sumCurrentSamples);
				log.debug("avgLineReadings: sumCurrentSamplesMap.size=" + sumCurrentMap.size()
						+ ", sumCurrentSamples[" + reading.getLineId() + "]=" + sumCurrentSamplesMap.get(reading.getLineId()));
			}
			// The position within the group counts every reading for this line, including readings
			// where both voltage and current are null.
			Integer averagingIndex = averagingIndexMap.get(reading.getLineId());
			if (averagingIndex == null) {
				averagingIndex = new Integer(1);
				averagingIndexMap.put(reading.getLineId(), averagingIndex);
			}
			else averagingIndexMap.put(reading.getLineId(), ++averagingIndex);
			// A reading is emitted for a line once that line has seen a full group. Unlike the
			// other methods there is no check that any value was present, so a group with no
			// voltage or current still yields a reading whose voltage and current are not set.
			if (averagingIndex.intValue() == numReadingsToAverage) {

				LineReading averagedReading = new LineReading();
				averagedReading.setId(reading.getId());
				averagedReading.setPduId(reading.getPduId());
				averagedReading.setLineId(reading.getLineId());
				averagedReading.setReadingTime(reading.getReadingTime());
				// The capacity ceiling comes from the group's last reading: its current plus its
				// unused capacity. For example, 8 A in use with 12 A unused gives 20 A; with an
				// averaged current of 6 A the stored unused capacity becomes 14 A.
				boolean hasCeiling = reading.getCurrent() != null && reading.getUnutilizedCapacity() != null;
				float maxAmps = hasCeiling ? reading.getCurrent()+reading.getUnutilizedCapacity() : 0;
				Float sumVoltage = sumVoltageMap.get(reading.getLineId());
				// The sum is divided by the fixed group size, so readings in the group that lack a
				// voltage lower the average.
				if (sumVoltage != null) averagedReading.setVoltage(sumVoltage/numReadingsToAverage);
				averagedReading.setVoltageSamples(sumVoltageSamplesMap.get(reading.getLineId()));
				Float sumCurrent = sumCurrentMap.get(reading.getLineId());
				if (sumCurrent != null) averagedReading.setCurrent(sumCurrent/numReadingsToAverage);
				averagedReading.setCurrentSamples(sumCurrentSamplesMap.get(reading.getLineId()));
				if (hasCeiling) averagedReading.setUnutilizedCapacity(maxAmps - averagedReading.getCurrent());
				avgReadings.add(averagedReading);
				// Removing this line's entries starts its next group from scratch. Entries for
				// lines whose groups are still incomplete remain and are discarded when the method
				// returns.
				averagingIndexMap.remove(reading.getLineId());
				sumVoltageMap.remove(reading.getLineId());
				sumVoltageSamplesMap.remove(reading.getLineId());
				sumCurrentMap.remove(reading.getLineId());
				sumCurrentSamplesMap.remove(reading.getLineId());

			}
		}
		if (log.isTraceEnabled()) log.trace("avgLineReadings: avgLineReadings.size=" + avgReadings.size());
		if (avgReadings.size() == 0) {
			log.info("avgLineReadings: unable to generate any averaged readings, returning original readings array");
			return lineReadings;
		}
		else return avgReadings.toArray(new LineReading[avgReadings.size()]);
	}

	/**
	 * Average the CircuitBreaker granular readings in order to match the sample
	 * rate of the PDU descriptor chosen for this device
	 */
	public static CircuitBreakerReading[] avgCircuitBreakerReadings(int sampleRate, int adjustedSampleRate, CircuitBreakerReading[] breakerReadings) {
		ThreadLogger log = ThreadLogger.getLogger(GranularReadingAveragingUtils.class);
		// Breaker readings are grouped only by position, so one element is enough to pass the
		// length check.
		int breakerCount = 1; //not a single or 3 phase thing
		if (!argsOk(sampleRate, adjustedSampleRate, breakerReadings, breakerCount)) {
			log.error("avgCircuitBreakerReadings: arguments do not check out, unable to perform averaging.");
			return breakerReadings;
		}

		/*
		 * Average sampleRate/adjustedSampleRate readings together
		 */
		int numReadingsToAverage = sampleRate/adjustedSampleRate;

		List<CircuitBreakerReading> avgReadings = new ArrayList<CircuitBreakerReading>();
		int averagingIndex = 0;

		float sumCurrent = 0;
		int sumCurrentSamples = 0;
		boolean hasAtLeastOneReading = false;
		// Readings are grouped by position in the array, so consecutive entries are assumed to be
		// successive samples from the same breaker.
		for (CircuitBreakerReading reading : breakerReadings) {
			if (reading.getCurrent() != null) {
				hasAtLeastOneReading = true;
				sumCurrent += reading.getCurrent();
				if (reading.getCurrentSamples() == null) {
					log.warn("avgCircuitBreakerReadings: reading's current sample count is null, assuming sample size of 1");
					sumCurrentSamples++;
				}
				else sumCurrentSamples += reading.getCurrentSamples();
			}
			++averagingIndex;
			if (averagingIndex == numReadingsToAverage) {
				if (hasAtLeastOneReading) {
					//average sums together and save as a single reading
					CircuitBreakerReading averagedReading = new CircuitBreakerReading();
					averagedReading.setId(reading.getId());
					averagedReading.setPduId(reading.getPduId());
					averagedReading.setCircuitBreakerId(reading.getCircuitBreakerId());
					averagedReading.setReadingTime(reading.getReadingTime());
					// The current is divided by the fixed group size, whether or not every reading
					// in the group supplied a value.
					averagedReading.setCurrent(sumCurrent/numReadingsToAverage);
					averagedReading.setCurrentSamples(sumCurrentSamples);
					// Capacity is recomputed only when the last reading of the group has a
					// current. That current plus its unused capacity gives the ceiling, and the
					// averaged current is subtracted from it: 5 + 15 = 20, minus an average of 4,
					// leaves 16.
					if (reading.getCurrent() != null) {
						float maxAmps = reading.getCurrent()+reading.getUnutilizedCapacity();
						averagedReading.setUnutilizedCapacity(maxAmps - averagedReading.getCurrent());
					}
					avgReadings.add(averagedReading);
				}
				else log.error("avgCircuitBreakerReadings: unable to average this time period...do not have a single valid reading");
				// All accumulators are reset after each complete group, whether or not a reading
				// was emitted for it.
				hasAtLeastOneReading = false;
				averagingIndex = 0;
				sumCurrent = 0;
				sumCurrentSamples = 0;
			}
		}
		if (log.isTraceEnabled()) log.trace("avgCircuitBreakerReadings: avgPduReadings.size=" + avgReadings.size());
		if (avgReadings.size() == 0) {
			log.info("avgCircuitBreakerReadings: unable to generate any averaged readings, returning original readings array");
			return breakerReadings;
		}
		else return avgReadings.toArray(new CircuitBreakerReading[avgReadings.size()]);
	}

	/**
	 * Average the Outlet granular readings in order to match the sample
	 * rate of the PDU descriptor chosen for this device
	 */
	public static OutletReading[] avgOutletReadings(int sampleRate, int adjustedSampleRate, OutletReading[] outletReadings) {
		ThreadLogger log = ThreadLogger.getLogger(GranularReadingAveragingUtils.class);
		int outletCount = 1; // not a single or 3 phase thing
		if (!argsOk(sampleRate, adjustedSampleRate, outletReadings, outletCount)) {
			log.error("avgOutletReadings: arguments do not check out, unable to perform averaging.");
			return outletReadings;
		}

		/*
		 * Average sampleRate/adjustedSampleRate readings together
		 */
		int numReadingsToAverage = sampleRate/adjustedSampleRate;

		List<OutletReading> avgReadings = new ArrayList<OutletReading>();
		int averagingIndex = 0;

		float sumVoltage = 0;
		int sumVoltageSamples = 0;
		float sumCurrent = 0;
		int sumCurrentSamples = 0;
		float sumActivePower = 0;
		int sumActivePowerSamples = 0;
		float sumApparentPower = 0;
		int sumApparentPowerSamples = 0;
		float sumPowerFactor = 0;
		int sumPowerFactorSamples = 0;
		float sumWattHour = 0;
		int sumWattHourSamples = 0;
		// Any non-null field marks the group as valid. The PDU method, by contrast, checks only
		// active power.
		boolean hasAtLeastOneReading = false;
		for (OutletReading reading : outletReadings) {
			if (reading.getCurrent() != null) {
				hasAtLeastOneReading = true;
				sumCurrent += reading.getCurrent();
				if (reading.getCurrentSamples() == null) {
					log.warn("avgOutletReadings: reading's current sample count is null, assuming sample size of 1");
					sumCurrentSamples++;
				}
				else sumCurrentSamples += reading.getCurrentSamples();
			}
			if (reading.getVoltage() != null) {
				hasAtLeastOneReading = true;
				sumVoltage += reading.getVoltage();
				if (reading.getVoltageSamples() == null) {
					log.warn("avgOutletReadings: reading's voltage sample count is null, assuming sample size of 1");
					sumVoltageSamples++;
				}
				else sumVoltageSamples += reading.getVoltageSamples();
			}
			if (reading.getActivePower() != null) {
				hasAtLeastOneReading = true;
				sumActivePower += reading.getActivePower();
				if (reading.getActivePowerSamples() == null) {
					log.warn("avgOutletReadings: reading's active power sample count is null, assuming sample size of 1");
					sumActivePowerSamples++;
				}
				else sumActivePowerSamples += reading.getActivePowerSamples();
			}
			if (reading.getApparentPower() != null) {
				hasAtLeastOneReading = true;
				sumApparentPower += reading.getApparentPower();
				if (reading.getApparentPowerSamples() == null) {
					log.warn("avgOutletReadings: reading's apparent power sample count is null, assuming sample size of 1");
					sumApparentPowerSamples++;
				}
				else sumApparentPowerSamples += reading.getApparentPowerSamples();
			}
			if (reading.getPowerFactor() != null) {
				hasAtLeastOneReading = true;
				sumPowerFactor += reading.getPowerFactor();
				if (reading.getPowerFactorSamples() == null) {
					log.warn("avgOutletReadings: reading's power factor sample count is null, assuming sample size of 1");
					sumPowerFactorSamples++;
				}
				else sumPowerFactorSamples += reading.getPowerFactorSamples();
			}
			if (reading.getWattHour() != null) {
				hasAtLeastOneReading = true;
				sumWattHour += reading.getWattHour();
				if (reading.getWattHourSamples() == null) {
					log.warn("avgOutletReadings: reading's watt hour sample count is null, assuming sample size of 1");
					sumWattHourSamples++;
				}
				else sumWattHourSamples += reading.getWattHourSamples();
			}
			// Every reading advances the position, so a reading with all fields null still uses up
			// a slot in its group.
			++averagingIndex;
			if (averagingIndex == numReadingsToAverage) {
				if (hasAtLeastOneReading) {
					//average sums together and save as a single reading
					OutletReading averagedReading = new OutletReading();
					averagedReading.setId(reading.getId());
					averagedReading.setPduId(reading.getPduId());
					averagedReading.setOutletId(reading.getOutletId());
					averagedReading.setReadingTime(reading.getReadingTime());
					// Every field is divided by the fixed group size whether or not any reading
					// supplied it. A field missing from the whole group therefore comes out as 0,
					// with a sample count of 0.
					averagedReading.setCurrent(sumCurrent/numReadingsToAverage);
					averagedReading.setCurrentSamples(sumCurrentSamples);
					averagedReading.setVoltage(sumVoltage/numReadingsToAverage);
					averagedReading.setVoltageSamples(sumVoltageSamples);
					averagedReading.setActivePower(sumActivePower/numReadingsToAverage);
					averagedReading.setActivePowerSamples(sumActivePowerSamples);
					averagedReading.setApparentPower(sumApparentPower/numReadingsToAverage);
					averagedReading.setApparentPowerSamples(sumApparentPowerSamples);
					averagedReading.setPowerFactor(sumPowerFactor/numReadingsToAverage);
					averagedReading.setPowerFactorSamples(sumPowerFactorSamples);
					// As in the PDU method, watt hours are kept as the group's sum instead of
					// being averaged.
					averagedReading.setWattHour(sumWattHour);
					averagedReading.setWattHourSamples(sumWattHourSamples);
					avgReadings.add(averagedReading);
				}
				else log.error("avgOutletReadings: unable to average this time period...do not have a single valid reading");
				// The reset runs for every completed group, including groups with no valid
				// reading.
				hasAtLeastOneReading = false;
				averagingIndex = 0;
				sumVoltage = 0;
				sumVoltageSamples = 0;
				sumCurrent = 0;
				sumCurrentSamples = 0;
				sumActivePower = 0;
				sumActivePowerSamples = 0;
				sumApparentPower = 0;
				sumApparentPowerSamples = 0;
				sumPowerFactor = 0;
				sumPowerFactorSamples = 0;
				sumWattHour = 0;
				sumWattHourSamples = 0;
			}
		}
		if (log.isTraceEnabled()) log.trace("avgOutletReadings: avgPduReadings.size=" + avgReadings.size());
		// When no group was emitted, the original unaveraged array is returned rather than an
		// empty one.
		if (avgReadings.size() == 0) {
			log.info("avgOutletReadings: unable to generate any averaged readings, returning original readings array");
			return outletReadings;
		}
		else return avgReadings.toArray(new OutletReading[avgReadings.size()]);
	}
}

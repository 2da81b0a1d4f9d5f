/*
 * Plain holder for one set of data-log readings, grouped by kind: unit, line, circuit breaker,
 * outlet and external sensor reading lists, plus the inlet data. Each setter stores the given
 * reference as it is, without copying, and each getter hands back that same object. A value stays
 * null until its setter is called.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.snmp.data;

import java.util.List;

public class SnmpGranularData {
	/**
	 * Fields are package-private and start as null, so any getter may return null if nothing was
	 * set.
	 */
	List<SnmpDataLogUnitReading> unitReadings = null;
	List<SnmpDataLogLineReading> lineReadings = null;
	List<SnmpDataLogCircuitBreakerReading> breakerReadings = null;
	List<SnmpDataLogOutletReading> outletReadings = null;
	List<SnmpDataLogExternalSensorReading> externalSensorReadings = null;
	SnmpInletDataLogData inletData = null;
	
	public SnmpGranularData() {
		super();
	}

	public void setUnitReadings(List<SnmpDataLogUnitReading> unitReadings) {
		this.unitReadings = unitReadings;
	}

	public List<SnmpDataLogUnitReading> getUnitReadings() {
		return unitReadings;
	}

	public void setLineReadings(List<SnmpDataLogLineReading> lineReadings) {
		this.lineReadings = lineReadings;
	}

	public List<SnmpDataLogLineReading> getLineReadings() {
		return lineReadings;
	}

	/**
	 * This setter and its getter use the name CircuitBreakerReadings but read and write the
	 * breakerReadings field.
	 */
	public void setCircuitBreakerReadings(List<SnmpDataLogCircuitBreakerReading> breakerReadings) {
		this.breakerReadings = breakerReadings;
	}

	public List<SnmpDataLogCircuitBreakerReading> getCircuitBreakerReadings() {
		return breakerReadings;
	}
	
	public void setOutletReadings(List<SnmpDataLogOutletReading> outletReadings) {
		this.outletReadings = outletReadings;
	}

	public List<SnmpDataLogOutletReading> getOutletReadings() {
		return outletReadings;
	}

	public void setInletData(SnmpInletDataLogData inletData) {
		this.inletData = inletData;
	}

	public SnmpInletDataLogData getInletData() {
		return inletData;
	}

	public void setExternalSensorReadings(
			List<SnmpDataLogExternalSensorReading> externalSensorReadings) {
		this.externalSensorReadings = externalSensorReadings;
	}

	public List<SnmpDataLogExternalSensorReading> getExternalSensorReadings() {
		return externalSensorReadings;
	}
}

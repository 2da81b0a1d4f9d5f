// Stand-in for the host platform's CircuitBreaker: a circuit breaker of the PDU.
package com.cydavik.polaris.data.pdudescriptor;

import com.cydavik.polaris.data.pdudescriptor.types.CircuitBreakerType;

public class CircuitBreaker {
	private int m_ordinal;
	private String m_label;
	private int m_maxAmps;
	private CircuitBreakerType m_type;
	private CircuitBreakerMeters m_meters;
	private CircuitBreakerSensors m_sensors;

	public int getOrdinal() {
		return m_ordinal;
	}

	public void setOrdinal(int ordinal) {
		m_ordinal = ordinal;
	}

	public String getLabel() {
		return m_label;
	}

	public void setLabel(String label) {
		m_label = label;
	}

	public int getMaxAmps() {
		return m_maxAmps;
	}

	public void setMaxAmps(int maxAmps) {
		m_maxAmps = maxAmps;
	}

	public CircuitBreakerType getType() {
		return m_type;
	}

	public void setType(CircuitBreakerType type) {
		m_type = type;
	}

	public CircuitBreakerMeters getMeters() {
		return m_meters;
	}

	public void setMeters(CircuitBreakerMeters meters) {
		m_meters = meters;
	}

	public CircuitBreakerSensors getSensors() {
		return m_sensors;
	}

	public void setSensors(CircuitBreakerSensors sensors) {
		m_sensors = sensors;
	}
}

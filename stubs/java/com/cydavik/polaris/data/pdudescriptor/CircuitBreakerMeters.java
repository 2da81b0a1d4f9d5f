// Stand-in for the host platform's CircuitBreakerMeters: the meters of a circuit breaker.
package com.cydavik.polaris.data.pdudescriptor;

public class CircuitBreakerMeters {
	private CurrentMeter m_currentMeter;

	public CurrentMeter getCurrentMeter() {
		return m_currentMeter;
	}

	public void setCurrentMeter(CurrentMeter currentMeter) {
		m_currentMeter = currentMeter;
	}
}

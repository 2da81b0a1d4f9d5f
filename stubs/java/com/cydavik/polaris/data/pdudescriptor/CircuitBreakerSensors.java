// Stand-in for the host platform's CircuitBreakerSensors: the sensors of a circuit breaker.
package com.cydavik.polaris.data.pdudescriptor;

public class CircuitBreakerSensors {
	private SwitchStateSensor m_switchStateSensor;

	public SwitchStateSensor getSwitchStateSensor() {
		return m_switchStateSensor;
	}

	public void setSwitchStateSensor(SwitchStateSensor switchStateSensor) {
		m_switchStateSensor = switchStateSensor;
	}
}

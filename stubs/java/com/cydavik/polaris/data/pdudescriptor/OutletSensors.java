// Stand-in for the host platform's OutletSensors: the sensors of an outlet.
package com.cydavik.polaris.data.pdudescriptor;

public class OutletSensors {
	private SwitchStateSensor m_switchStateSensor;

	public SwitchStateSensor getSwitchStateSensor() {
		return m_switchStateSensor;
	}

	public void setSwitchStateSensor(SwitchStateSensor switchStateSensor) {
		m_switchStateSensor = switchStateSensor;
	}
}

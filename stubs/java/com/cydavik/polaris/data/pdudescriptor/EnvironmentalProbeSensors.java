// Stand-in for the host platform's EnvironmentalProbeSensors: the on/off sensors of an environmental probe.
package com.cydavik.polaris.data.pdudescriptor;

public class EnvironmentalProbeSensors {
	private ContactClosureSensor m_contactClosureSensor;
	private PresenceStateSensor m_smokeSensor;
	private PresenceStateSensor m_waterSensor;
	private PresenceStateSensor m_vibrationSensor;

	public ContactClosureSensor getContactClosureSensor() {
		return m_contactClosureSensor;
	}

	public void setContactClosureSensor(ContactClosureSensor contactClosureSensor) {
		m_contactClosureSensor = contactClosureSensor;
	}

	public PresenceStateSensor getSmokeSensor() {
		return m_smokeSensor;
	}

	public void setSmokeSensor(PresenceStateSensor smokeSensor) {
		m_smokeSensor = smokeSensor;
	}

	public PresenceStateSensor getWaterSensor() {
		return m_waterSensor;
	}

	public void setWaterSensor(PresenceStateSensor waterSensor) {
		m_waterSensor = waterSensor;
	}

	public PresenceStateSensor getVibrationSensor() {
		return m_vibrationSensor;
	}

	public void setVibrationSensor(PresenceStateSensor vibrationSensor) {
		m_vibrationSensor = vibrationSensor;
	}
}

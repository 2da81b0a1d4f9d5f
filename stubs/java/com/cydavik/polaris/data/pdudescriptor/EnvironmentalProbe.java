// Stand-in for the host platform's EnvironmentalProbe: an external environmental sensor probe.
package com.cydavik.polaris.data.pdudescriptor;

public class EnvironmentalProbe {
	private int m_ordinal;
	private String m_label;
	private String m_name;
	private EnvironmentalProbeMeters m_meters;
	private EnvironmentalProbeSensors m_sensors;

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

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	public EnvironmentalProbeMeters getMeters() {
		return m_meters;
	}

	public void setMeters(EnvironmentalProbeMeters meters) {
		m_meters = meters;
	}

	public EnvironmentalProbeSensors getSensors() {
		return m_sensors;
	}

	public void setSensors(EnvironmentalProbeSensors sensors) {
		m_sensors = sensors;
	}
}

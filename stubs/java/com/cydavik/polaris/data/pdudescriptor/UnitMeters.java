// Stand-in for the host platform's UnitMeters: the meters of the unit itself.
package com.cydavik.polaris.data.pdudescriptor;

public class UnitMeters {
	private TemperatureMeter m_temperatureMeter;

	public TemperatureMeter getTemperatureMeter() {
		return m_temperatureMeter;
	}

	public void setTemperatureMeter(TemperatureMeter temperatureMeter) {
		m_temperatureMeter = temperatureMeter;
	}
}

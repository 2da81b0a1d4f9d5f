// Stand-in for the host platform's EnvironmentalProbeMeters: the meters of an environmental probe.
package com.cydavik.polaris.data.pdudescriptor;

public class EnvironmentalProbeMeters {
	private TemperatureMeter m_temperatureMeter;
	private HumidityMeter m_humidityMeter;
	private AirFlowMeter m_airFlowMeter;
	private AirPressureMeter m_airPressureMeter;

	public TemperatureMeter getTemperatureMeter() {
		return m_temperatureMeter;
	}

	public void setTemperatureMeter(TemperatureMeter temperatureMeter) {
		m_temperatureMeter = temperatureMeter;
	}

	public HumidityMeter getHumidityMeter() {
		return m_humidityMeter;
	}

	public void setHumidityMeter(HumidityMeter humidityMeter) {
		m_humidityMeter = humidityMeter;
	}

	public AirFlowMeter getAirFlowMeter() {
		return m_airFlowMeter;
	}

	public void setAirFlowMeter(AirFlowMeter airFlowMeter) {
		m_airFlowMeter = airFlowMeter;
	}

	public AirPressureMeter getAirPressureMeter() {
		return m_airPressureMeter;
	}

	public void setAirPressureMeter(AirPressureMeter airPressureMeter) {
		m_airPressureMeter = airPressureMeter;
	}
}

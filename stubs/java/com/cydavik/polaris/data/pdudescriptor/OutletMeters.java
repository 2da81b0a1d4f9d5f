// Stand-in for the host platform's OutletMeters: the meters of an outlet.
package com.cydavik.polaris.data.pdudescriptor;

public class OutletMeters {
	private CurrentMeter m_currentMeter;
	private VoltageMeter m_voltageMeter;
	private ActivePowerMeter m_activePowerMeter;
	private ApparentPowerMeter m_apparentPowerMeter;
	private PowerFactorMeter m_powerFactorMeter;
	private WattHoursMeter m_wattHoursMeter;
	private VoltAmpHoursMeter m_voltAmpHoursMeter;

	public CurrentMeter getCurrentMeter() {
		return m_currentMeter;
	}

	public void setCurrentMeter(CurrentMeter currentMeter) {
		m_currentMeter = currentMeter;
	}

	public VoltageMeter getVoltageMeter() {
		return m_voltageMeter;
	}

	public void setVoltageMeter(VoltageMeter voltageMeter) {
		m_voltageMeter = voltageMeter;
	}

	public ActivePowerMeter getActivePowerMeter() {
		return m_activePowerMeter;
	}

	public void setActivePowerMeter(ActivePowerMeter activePowerMeter) {
		m_activePowerMeter = activePowerMeter;
	}

	public ApparentPowerMeter getApparentPowerMeter() {
		return m_apparentPowerMeter;
	}

	public void setApparentPowerMeter(ApparentPowerMeter apparentPowerMeter) {
		m_apparentPowerMeter = apparentPowerMeter;
	}

	public PowerFactorMeter getPowerFactorMeter() {
		return m_powerFactorMeter;
	}

	public void setPowerFactorMeter(PowerFactorMeter powerFactorMeter) {
		m_powerFactorMeter = powerFactorMeter;
	}

	public WattHoursMeter getWattHoursMeter() {
		return m_wattHoursMeter;
	}

	public void setWattHoursMeter(WattHoursMeter wattHoursMeter) {
		m_wattHoursMeter = wattHoursMeter;
	}

	public VoltAmpHoursMeter getVoltAmpHoursMeter() {
		return m_voltAmpHoursMeter;
	}

	public void setVoltAmpHoursMeter(VoltAmpHoursMeter voltAmpHoursMeter) {
		m_voltAmpHoursMeter = voltAmpHoursMeter;
	}
}

// Stand-in for the host platform's OutletReading: a stored outlet reading row.
package com.cydavik.polaris.data.db.pdu;

import java.util.Date;

public class OutletReading {
	private Long m_id;
	private Integer m_pduId;
	private Integer m_outletId;
	private Date m_readingTime;
	private Float m_current;
	private Integer m_currentSamples;
	private Float m_voltage;
	private Integer m_voltageSamples;
	private Float m_activePower;
	private Integer m_activePowerSamples;
	private Float m_apparentPower;
	private Integer m_apparentPowerSamples;
	private Float m_powerFactor;
	private Integer m_powerFactorSamples;
	private Float m_wattHour;
	private Integer m_wattHourSamples;

	public Long getId() {
		return m_id;
	}

	public void setId(Long id) {
		m_id = id;
	}

	public Integer getPduId() {
		return m_pduId;
	}

	public void setPduId(Integer pduId) {
		m_pduId = pduId;
	}

	public Integer getOutletId() {
		return m_outletId;
	}

	public void setOutletId(Integer outletId) {
		m_outletId = outletId;
	}

	public Date getReadingTime() {
		return m_readingTime;
	}

	public void setReadingTime(Date readingTime) {
		m_readingTime = readingTime;
	}

	public Float getCurrent() {
		return m_current;
	}

	public void setCurrent(Float current) {
		m_current = current;
	}

	public Integer getCurrentSamples() {
		return m_currentSamples;
	}

	public void setCurrentSamples(Integer currentSamples) {
		m_currentSamples = currentSamples;
	}

	public Float getVoltage() {
		return m_voltage;
	}

	public void setVoltage(Float voltage) {
		m_voltage = voltage;
	}

	public Integer getVoltageSamples() {
		return m_voltageSamples;
	}

	public void setVoltageSamples(Integer voltageSamples) {
		m_voltageSamples = voltageSamples;
	}

	public Float getActivePower() {
		return m_activePower;
	}

	public void setActivePower(Float activePower) {
		m_activePower = activePower;
	}

	public Integer getActivePowerSamples() {
		return m_activePowerSamples;
	}

	public void setActivePowerSamples(Integer activePowerSamples) {
		m_activePowerSamples = activePowerSamples;
	}

	public Float getApparentPower() {
		return m_apparentPower;
	}

	public void setApparentPower(Float apparentPower) {
		m_apparentPower = apparentPower;
	}

	public Integer getApparentPowerSamples() {
		return m_apparentPowerSamples;
	}

	public void setApparentPowerSamples(Integer apparentPowerSamples) {
		m_apparentPowerSamples = apparentPowerSamples;
	}

	public Float getPowerFactor() {
		return m_powerFactor;
	}

	public void setPowerFactor(Float powerFactor) {
		m_powerFactor = powerFactor;
	}

	public Integer getPowerFactorSamples() {
		return m_powerFactorSamples;
	}

	public void setPowerFactorSamples(Integer powerFactorSamples) {
		m_powerFactorSamples = powerFactorSamples;
	}

	public Float getWattHour() {
		return m_wattHour;
	}

	public void setWattHour(Float wattHour) {
		m_wattHour = wattHour;
	}

	public Integer getWattHourSamples() {
		return m_wattHourSamples;
	}

	public void setWattHourSamples(Integer wattHourSamples) {
		m_wattHourSamples = wattHourSamples;
	}
}

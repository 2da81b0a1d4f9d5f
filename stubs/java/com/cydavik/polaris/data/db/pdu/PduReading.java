// Stand-in for the host platform's PduReading: a stored unit-level reading row.
package com.cydavik.polaris.data.db.pdu;

import java.util.Date;

public class PduReading {
	private Long m_id;
	private Integer m_pduId;
	private Date m_readingTime;
	private Integer m_rowId;
	private Float m_activePower;
	private Integer m_activePowerSamples;
	private Float m_apparentPower;
	private Integer m_apparentPowerSamples;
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

	public Date getReadingTime() {
		return m_readingTime;
	}

	public void setReadingTime(Date readingTime) {
		m_readingTime = readingTime;
	}

	public Integer getRowId() {
		return m_rowId;
	}

	public void setRowId(Integer rowId) {
		m_rowId = rowId;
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

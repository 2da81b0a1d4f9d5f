// Stand-in for the host platform's LineReading: a stored line reading row.
package com.cydavik.polaris.data.db.pdu;

import java.util.Date;

public class LineReading {
	private Long m_id;
	private Integer m_pduId;
	private Integer m_lineId;
	private Date m_readingTime;
	private Float m_voltage;
	private Integer m_voltageSamples;
	private Float m_current;
	private Integer m_currentSamples;
	private Float m_unutilizedCapacity;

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

	public Integer getLineId() {
		return m_lineId;
	}

	public void setLineId(Integer lineId) {
		m_lineId = lineId;
	}

	public Date getReadingTime() {
		return m_readingTime;
	}

	public void setReadingTime(Date readingTime) {
		m_readingTime = readingTime;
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

	public Float getUnutilizedCapacity() {
		return m_unutilizedCapacity;
	}

	public void setUnutilizedCapacity(Float unutilizedCapacity) {
		m_unutilizedCapacity = unutilizedCapacity;
	}
}

// Stand-in for the host platform's CircuitBreakerReading: a stored circuit breaker reading row.
package com.cydavik.polaris.data.db.pdu;

import java.util.Date;

public class CircuitBreakerReading {
	private Long m_id;
	private Integer m_pduId;
	private Integer m_circuitBreakerId;
	private Date m_readingTime;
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

	public Integer getCircuitBreakerId() {
		return m_circuitBreakerId;
	}

	public void setCircuitBreakerId(Integer circuitBreakerId) {
		m_circuitBreakerId = circuitBreakerId;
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

	public Float getUnutilizedCapacity() {
		return m_unutilizedCapacity;
	}

	public void setUnutilizedCapacity(Float unutilizedCapacity) {
		m_unutilizedCapacity = unutilizedCapacity;
	}
}

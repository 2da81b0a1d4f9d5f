// Stand-in for the host platform's PduDescriptor: the root of the PDU descriptor (static from XML, then filled by the poll).
package com.cydavik.polaris.data.pdudescriptor;

import java.util.Date;

public class PduDescriptor {
	private Unit m_unit;
	private Date m_pollTime;
	private Inlets m_inlets;
	private Outlets m_outlets;
	private CircuitBreakers m_circuitBreakers;
	private EnvironmentalProbes m_environmentalProbes;

	public Unit getUnit() {
		return m_unit;
	}

	public void setUnit(Unit unit) {
		m_unit = unit;
	}

	public Date getPollTime() {
		return m_pollTime;
	}

	public void setPollTime(Date pollTime) {
		m_pollTime = pollTime;
	}

	public Inlets getInlets() {
		return m_inlets;
	}

	public void setInlets(Inlets inlets) {
		m_inlets = inlets;
	}

	public Outlets getOutlets() {
		return m_outlets;
	}

	public void setOutlets(Outlets outlets) {
		m_outlets = outlets;
	}

	public CircuitBreakers getCircuitBreakers() {
		return m_circuitBreakers;
	}

	public void setCircuitBreakers(CircuitBreakers circuitBreakers) {
		m_circuitBreakers = circuitBreakers;
	}

	public EnvironmentalProbes getEnvironmentalProbes() {
		return m_environmentalProbes;
	}

	public void setEnvironmentalProbes(EnvironmentalProbes environmentalProbes) {
		m_environmentalProbes = environmentalProbes;
	}
}

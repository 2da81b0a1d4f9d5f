// Stand-in for the host platform's Inlet: a power inlet of the PDU.
package com.cydavik.polaris.data.pdudescriptor;

import com.cydavik.polaris.data.pdudescriptor.types.InletType;

public class Inlet {
	private int m_ordinal;
	private String m_label;
	private int m_maxAmps;
	private boolean m_hasMaxAmps;
	private InletType m_type;
	private InletMeters m_meters;
	private InletPoles m_poles;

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

	public int getMaxAmps() {
		return m_maxAmps;
	}

	public void setMaxAmps(int maxAmps) {
		m_maxAmps = maxAmps;
		m_hasMaxAmps = true;
	}

	public boolean hasMaxAmps() {
		return m_hasMaxAmps;
	}

	public InletType getType() {
		return m_type;
	}

	public void setType(InletType type) {
		m_type = type;
	}

	public InletMeters getMeters() {
		return m_meters;
	}

	public void setMeters(InletMeters meters) {
		m_meters = meters;
	}

	public InletPoles getPoles() {
		return m_poles;
	}

	public void setPoles(InletPoles poles) {
		m_poles = poles;
	}
}

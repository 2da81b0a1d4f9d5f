// Stand-in for the host platform's OutletPole: a pole of an outlet.
package com.cydavik.polaris.data.pdudescriptor;

import com.cydavik.polaris.data.pdudescriptor.types.PoleLabel;

public class OutletPole {
	private int m_ordinal;
	private PoleLabel m_label;
	private OutletPoleMeters m_meters;

	public int getOrdinal() {
		return m_ordinal;
	}

	public void setOrdinal(int ordinal) {
		m_ordinal = ordinal;
	}

	public PoleLabel getLabel() {
		return m_label;
	}

	public void setLabel(PoleLabel label) {
		m_label = label;
	}

	public OutletPoleMeters getMeters() {
		return m_meters;
	}

	public void setMeters(OutletPoleMeters meters) {
		m_meters = meters;
	}
}

// Stand-in for the host platform's InletPole: a pole (line) of an inlet.
package com.cydavik.polaris.data.pdudescriptor;

import com.cydavik.polaris.data.pdudescriptor.types.LineIdentifiers;
import com.cydavik.polaris.data.pdudescriptor.types.PoleLabel;

public class InletPole {
	private int m_ordinal;
	private PoleLabel m_label;
	private LineIdentifiers m_line;
	private InletPoleMeters m_meters;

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

	public LineIdentifiers getLine() {
		return m_line;
	}

	public void setLine(LineIdentifiers line) {
		m_line = line;
	}

	public InletPoleMeters getMeters() {
		return m_meters;
	}

	public void setMeters(InletPoleMeters meters) {
		m_meters = meters;
	}
}

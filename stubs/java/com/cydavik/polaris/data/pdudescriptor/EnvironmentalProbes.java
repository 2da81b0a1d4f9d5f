// Stand-in for the host platform's EnvironmentalProbes: the external sensor probes of the PDU.
package com.cydavik.polaris.data.pdudescriptor;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentalProbes {
	private final List<EnvironmentalProbe> m_environmentalProbe = new ArrayList<EnvironmentalProbe>();

	public EnvironmentalProbe[] getEnvironmentalProbe() {
		return m_environmentalProbe.toArray(new EnvironmentalProbe[0]);
	}

	public void setEnvironmentalProbe(List<EnvironmentalProbe> environmentalProbes) {
		m_environmentalProbe.clear();
		m_environmentalProbe.addAll(environmentalProbes);
	}
}

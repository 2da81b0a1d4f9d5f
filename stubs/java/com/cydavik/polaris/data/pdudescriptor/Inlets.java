// Stand-in for the host platform's Inlets: the list of inlets of the PDU.
package com.cydavik.polaris.data.pdudescriptor;

import java.util.ArrayList;
import java.util.List;

public class Inlets {
	private final List<Inlet> m_inlet = new ArrayList<Inlet>();

	public void addInlet(Inlet inlet) {
		m_inlet.add(inlet);
	}

	public List<Inlet> getInlet() {
		return m_inlet;
	}

	public Inlet getInlet(int index) {
		return m_inlet.get(index);
	}

	public int getInletCount() {
		return m_inlet.size();
	}
}

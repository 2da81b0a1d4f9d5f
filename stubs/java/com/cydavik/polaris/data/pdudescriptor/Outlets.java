// Stand-in for the host platform's Outlets: the list of outlets of the PDU.
package com.cydavik.polaris.data.pdudescriptor;

import java.util.ArrayList;
import java.util.List;

public class Outlets {
	private final List<Outlet> m_outlet = new ArrayList<Outlet>();

	public void addOutlet(Outlet outlet) {
		m_outlet.add(outlet);
	}

	public List<Outlet> getOutlet() {
		return m_outlet;
	}

	public int getOutletCount() {
		return m_outlet.size();
	}
}

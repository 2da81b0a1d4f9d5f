// Stand-in for the host platform's OutletPoles: the poles of an outlet.
package com.cydavik.polaris.data.pdudescriptor;

import java.util.ArrayList;
import java.util.List;

public class OutletPoles {
	private final List<OutletPole> m_pole = new ArrayList<OutletPole>();

	public void addPole(OutletPole pole) {
		m_pole.add(pole);
	}

	public OutletPole[] getPole() {
		return m_pole.toArray(new OutletPole[0]);
	}

	public int getPoleCount() {
		return m_pole.size();
	}
}

// Stand-in for the host platform's PossibleStates: the state names a sensor can report.
package com.cydavik.polaris.data.pdudescriptor;

import java.util.ArrayList;
import java.util.List;

public class PossibleStates {
	private final List<String> m_possibleState = new ArrayList<String>();

	public void addPossibleState(String possibleState) {
		m_possibleState.add(possibleState);
	}

	public List<String> getPossibleState() {
		return m_possibleState;
	}
}

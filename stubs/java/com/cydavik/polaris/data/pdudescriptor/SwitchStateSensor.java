// Stand-in for the host platform's SwitchStateSensor: an on/off (switch) state sensor.
package com.cydavik.polaris.data.pdudescriptor;

import com.cydavik.polaris.data.pdudescriptor.types.SensorStateType;
import com.cydavik.polaris.data.pdudescriptor.types.SensorType;

public class SwitchStateSensor {
	private boolean m_available;
	private SensorStateType m_state;
	private SensorType m_type;
	private PossibleStates m_possibleStates;

	public boolean isAvailable() {
		return m_available;
	}

	public void setAvailable(boolean available) {
		m_available = available;
	}

	public SensorStateType getState() {
		return m_state;
	}

	public void setState(SensorStateType state) {
		m_state = state;
	}

	public SensorType getType() {
		return m_type;
	}

	public void setType(SensorType type) {
		m_type = type;
	}

	public PossibleStates getPossibleStates() {
		return m_possibleStates;
	}

	public void setPossibleStates(PossibleStates possibleStates) {
		m_possibleStates = possibleStates;
	}
}

// Stand-in for the host platform's ContactClosureSensor: a contact closure sensor.
package com.cydavik.polaris.data.pdudescriptor;

import com.cydavik.polaris.data.pdudescriptor.types.SensorStateType;
import com.cydavik.polaris.data.pdudescriptor.types.SensorType;
import java.util.Date;

public class ContactClosureSensor {
	private boolean m_available;
	private SensorStateType m_state;
	private Date m_time;
	private SensorType m_type;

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

	public Date getTime() {
		return m_time;
	}

	public void setTime(Date time) {
		m_time = time;
	}

	public SensorType getType() {
		return m_type;
	}

	public void setType(SensorType type) {
		m_type = type;
	}
}

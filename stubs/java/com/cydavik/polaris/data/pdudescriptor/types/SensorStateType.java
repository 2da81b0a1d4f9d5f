// Stand-in for the host platform's SensorStateType: the state of an on/off sensor.
package com.cydavik.polaris.data.pdudescriptor.types;

public enum SensorStateType {
	OPEN, CLOSED, NORMAL, ALARM
}

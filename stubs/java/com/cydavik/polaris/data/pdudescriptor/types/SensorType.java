// Stand-in for the host platform's SensorType: the kind of an on/off sensor.
package com.cydavik.polaris.data.pdudescriptor.types;

public enum SensorType {
	SWITCH, PRESENCE
}

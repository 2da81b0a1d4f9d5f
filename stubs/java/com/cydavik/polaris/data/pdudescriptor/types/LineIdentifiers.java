// Stand-in for the host platform's LineIdentifiers: the line a pole is wired to; getType() is 0 for L1 up to 4 for GND.
package com.cydavik.polaris.data.pdudescriptor.types;

public enum LineIdentifiers {
	L1, L2, L3, NEUTRAL, GND;

	public int getType() {
		return ordinal();
	}
}

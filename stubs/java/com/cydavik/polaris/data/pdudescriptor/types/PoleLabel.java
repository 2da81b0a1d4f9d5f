// Stand-in for the host platform's PoleLabel: the label of an inlet or outlet pole.
package com.cydavik.polaris.data.pdudescriptor.types;

public enum PoleLabel {
	P1, P2, P3, P4, GND
}

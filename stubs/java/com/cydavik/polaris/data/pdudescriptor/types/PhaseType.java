// Stand-in for the host platform's PhaseType: the phase wiring of a PDU.
package com.cydavik.polaris.data.pdudescriptor.types;

public enum PhaseType {
	SINGLE_PHASE, THREE_PHASE, UNKNOWN
}

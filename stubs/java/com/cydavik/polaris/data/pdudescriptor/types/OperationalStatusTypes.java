// Stand-in for the host platform's OperationalStatusTypes: the communication status of a PDU.
package com.cydavik.polaris.data.pdudescriptor.types;

public enum OperationalStatusTypes {
	OK, NOCONTACT, NOAUTH, LOSTCOMM
}

// Stand-in for the host platform's OutletType: the receptacle type of an outlet.
package com.cydavik.polaris.data.pdudescriptor.types;

public enum OutletType {
	UNKNOWN
}

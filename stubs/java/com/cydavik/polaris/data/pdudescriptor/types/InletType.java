// Stand-in for the host platform's InletType: the plug type of an inlet.
package com.cydavik.polaris.data.pdudescriptor.types;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;

public enum InletType {
	UNKNOWN;

	public static Enumeration<Object> enumerate() {
		return Collections.enumeration(Arrays.asList((Object[]) values()));
	}
}

// Stand-in for the host platform's MappingUtils.
package com.cydavik.polaris.plugins.pdu.api.utils;

public class MappingUtils {
	/** @return active over apparent power, or 0 when there is no apparent power */
	public static double calculatePowerFactor(double activePower, double apparentPower) {
		return apparentPower == 0 ? 0 : activePower / apparentPower;
	}
}

// Stand-in for the host platform's PduDescriptorHelper: builds inlet and outlet poles (pole n is labelled Pn; P1-P3 lie on L1-L3, P4 on neutral).
package com.cydavik.polaris.data.pdudescriptor.utils;

import com.cydavik.polaris.data.pdudescriptor.InletPole;
import com.cydavik.polaris.data.pdudescriptor.OutletPole;
import com.cydavik.polaris.data.pdudescriptor.types.LineIdentifiers;
import com.cydavik.polaris.data.pdudescriptor.types.PoleLabel;

public class PduDescriptorHelper {
	public static InletPole createInletPole(int ordinal) {
		return createInletPole(ordinal, PoleLabel.valueOf("P" + ordinal));
	}

	public static InletPole createInletPole(int ordinal, PoleLabel label) {
		return createInletPole(ordinal, label, lineOf(label));
	}

	public static InletPole createInletPole(int ordinal, PoleLabel label, LineIdentifiers line) {
		InletPole pole = new InletPole();
		pole.setOrdinal(ordinal);
		pole.setLabel(label);
		pole.setLine(line);
		return pole;
	}

	public static OutletPole createOutletPole(int ordinal) {
		return createOutletPole(ordinal, PoleLabel.valueOf("P" + ordinal));
	}

	public static OutletPole createOutletPole(int ordinal, PoleLabel label) {
		OutletPole pole = new OutletPole();
		pole.setOrdinal(ordinal);
		pole.setLabel(label);
		return pole;
	}

	private static LineIdentifiers lineOf(PoleLabel label) {
		switch (label) {
		case P1:
			return LineIdentifiers.L1;
		case P2:
			return LineIdentifiers.L2;
		case P3:
			return LineIdentifiers.L3;
		case P4:
			return LineIdentifiers.NEUTRAL;
		default:
			return LineIdentifiers.GND;
		}
	}
}

// Stand-in for the host platform's Identity: the handle of a PDU on record.
package com.cydavik.polaris.plugins.pdu.api.data;

public class Identity {
	private final int m_pduHandle;

	public Identity(int pduHandle) {
		m_pduHandle = pduHandle;
	}

	public int getPduHandle() {
		return m_pduHandle;
	}

	@Override
	public String toString() {
		return "PDU " + m_pduHandle;
	}
}

/*
 * Carries a list of Inlet objects between callers through a plain setter and getter; inlets stays
 * null until setInlets is called.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.snmp.data;

import java.util.List;

import com.cydavik.polaris.data.pdudescriptor.Inlet;

/**
 * Holder for the inlets collected by SnmpInletCollector. The setter stores the caller's reference
 * without copying, so the collector keeps adding to the same list.
 */
public class SnmpInletCollectorData {
	List<Inlet> inlets = null;

	public SnmpInletCollectorData() {
		super();
	}

	public void setInlets(List<Inlet> inlets) {
		this.inlets = inlets;
	}

	public List<Inlet> getInlets() {
		return inlets;
	}
}

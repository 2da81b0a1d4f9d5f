/*
 * Bundles the SNMP results for one PDU (unit, unit readings, inlet, line currents and voltages,
 * outlets, circuit breakers, environmental probes and external sensors) into one holder. Each
 * field is a plain reference that its setter stores and its getter returns as given, with no
 * copying or checks, and it stays null until that setter runs.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.snmp.data;

import com.cydavik.polaris.data.pdudescriptor.EnvironmentalProbe;

import java.util.List;

public class SnmpData {
	
	/**
	 * Stays null when never set, and also when set from a collector that returned null, such as
	 * SnmpUnitReadingsCollector.collect after a failed poll.
	 */
	private SnmpUnit unit = null;
	private SnmpUnitReadings unitReadings = null;
	private SnmpInletCollectorData inletData = null;
	private SnmpLineCurrents lineCurrents = null;
	private SnmpLineVoltages lineVoltages = null;
	
	private SnmpOutlets snmpOutlets = null;
	private SnmpCircuitBreakers snmpBreakers = null;
	
	/**
	 * The caller's list itself is stored, so later changes to it show through the getter.
	 */
	private List<EnvironmentalProbe> envProbes = null;
	
	private SnmpExternalSensors externSensors = null;
	
	public void setUnit(SnmpUnit unit){
		this.unit = unit;
	}
	public SnmpUnit getUnit(){
		return this.unit;
	}
	
	public void setUnitReadings(SnmpUnitReadings unitReadings){
		this.unitReadings = unitReadings;
	}
	public SnmpUnitReadings getUnitReadings(){
		return this.unitReadings;
	}
	
	public void setInletData(SnmpInletCollectorData inletData){
		this.inletData = inletData;
	}
	public SnmpInletCollectorData getInletData(){
		return this.inletData;
	}
	
	public void setLineCurrents(SnmpLineCurrents lineCurrents){
		this.lineCurrents = lineCurrents;
	}
	public SnmpLineCurrents getLineCurrents(){
		return this.lineCurrents;
	}
	
	public void setLineVoltages(SnmpLineVoltages lineVoltages){
		this.lineVoltages = lineVoltages;
	}
	public SnmpLineVoltages getLineVoltages(){
		return this.lineVoltages;
	}
	
	public void setOutlets(SnmpOutlets snmpOutlets){
		this.snmpOutlets = snmpOutlets;
	}
	public SnmpOutlets getOutlets(){
		return this.snmpOutlets;
	}
	
	public void setCircuitBreakers(SnmpCircuitBreakers snmpBreakers){
		this.snmpBreakers = snmpBreakers;
	}
	public SnmpCircuitBreakers getCircuitBreakers(){
		return this.snmpBreakers;
	}
	
	public void setEnvironmentalProbes(List<EnvironmentalProbe> envProbes){
		this.envProbes = envProbes;
	}
	public List<EnvironmentalProbe> getEnvironmentalProbes(){
		return this.envProbes;
	}
	
	public void setExternalSensors(SnmpExternalSensors externSensors){
		this.externSensors = externSensors;
	}
	public SnmpExternalSensors getExternalSensors(){
		return this.externSensors;
	}
}

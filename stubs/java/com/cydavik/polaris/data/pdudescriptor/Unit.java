// Stand-in for the host platform's Unit: the unit (PDU) section of a PDU descriptor; isDefaultModel marks the generic fallback descriptor.
package com.cydavik.polaris.data.pdudescriptor;

import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.data.pdudescriptor.types.PhaseType;

public class Unit {
	private boolean m_isDefaultModel;
	private boolean m_inlineMeter;
	private boolean m_hasInlineMeter;
	private String m_manufacturer;
	private String m_model;
	private String m_name;
	private String m_description;
	private String m_contact;
	private String m_location;
	private String m_serialNumber;
	private String m_firmwareRevision;
	private String m_ipAddress;
	private OperationalStatusTypes m_operationalStatus;
	private PhaseType m_phase;
	private int m_proxyIndex;
	private String m_ratedAmps;
	private String m_ratedVolts;
	private String m_ratedVA;
	private UnitMeters m_meters;

	public String getManufacturer() {
		return m_manufacturer;
	}

	public void setManufacturer(String manufacturer) {
		m_manufacturer = manufacturer;
	}

	public String getModel() {
		return m_model;
	}

	public void setModel(String model) {
		m_model = model;
	}

	public String getName() {
		return m_name;
	}

	public void setName(String name) {
		m_name = name;
	}

	public String getDescription() {
		return m_description;
	}

	public void setDescription(String description) {
		m_description = description;
	}

	public String getContact() {
		return m_contact;
	}

	public void setContact(String contact) {
		m_contact = contact;
	}

	public String getLocation() {
		return m_location;
	}

	public void setLocation(String location) {
		m_location = location;
	}

	public String getSerialNumber() {
		return m_serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		m_serialNumber = serialNumber;
	}

	public String getFirmwareRevision() {
		return m_firmwareRevision;
	}

	public void setFirmwareRevision(String firmwareRevision) {
		m_firmwareRevision = firmwareRevision;
	}

	public String getIpAddress() {
		return m_ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		m_ipAddress = ipAddress;
	}

	public OperationalStatusTypes getOperationalStatus() {
		return m_operationalStatus;
	}

	public void setOperationalStatus(OperationalStatusTypes operationalStatus) {
		m_operationalStatus = operationalStatus;
	}

	public PhaseType getPhase() {
		return m_phase;
	}

	public void setPhase(PhaseType phase) {
		m_phase = phase;
	}

	public int getProxyIndex() {
		return m_proxyIndex;
	}

	public void setProxyIndex(int proxyIndex) {
		m_proxyIndex = proxyIndex;
	}

	public String getRatedAmps() {
		return m_ratedAmps;
	}

	public void setRatedAmps(String ratedAmps) {
		m_ratedAmps = ratedAmps;
	}

	public String getRatedVolts() {
		return m_ratedVolts;
	}

	public void setRatedVolts(String ratedVolts) {
		m_ratedVolts = ratedVolts;
	}

	public String getRatedVA() {
		return m_ratedVA;
	}

	public void setRatedVA(String ratedVA) {
		m_ratedVA = ratedVA;
	}

	public UnitMeters getMeters() {
		return m_meters;
	}

	public void setMeters(UnitMeters meters) {
		m_meters = meters;
	}

	public boolean isIsDefaultModel() {
		return m_isDefaultModel;
	}

	public void setIsDefaultModel(boolean isDefaultModel) {
		m_isDefaultModel = isDefaultModel;
	}

	public boolean isInlineMeter() {
		return m_inlineMeter;
	}

	public void setInlineMeter(boolean inlineMeter) {
		m_inlineMeter = inlineMeter;
		m_hasInlineMeter = true;
	}

	public boolean hasInlineMeter() {
		return m_hasInlineMeter;
	}
}

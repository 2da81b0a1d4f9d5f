// Stand-in for the host platform's SNMP metadata base, which a plug-in extends.
package com.cydavik.polaris.plugins.utils;

import com.cydavik.polaris.plugins.pdu.api.PluginApiActionException;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.utils.CredentialValidationConstants;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;

public abstract class AbstractSnmpMetaData {
	private final SnmpUtils m_snmpUtils;

	protected AbstractSnmpMetaData(SnmpUtils snmpUtils, String logCategory) {
		m_snmpUtils = snmpUtils;
	}

	public SnmpUtils getSnmpUtils() {
		return m_snmpUtils;
	}

	public abstract boolean setOutletName(Identity identity, int outletId, String name)
			throws PluginApiPersistenceException, PluginApiActionException;

	public abstract String getFirmwareVersion(Identity identity)
			throws PluginApiActionException, PluginApiPersistenceException;

	public abstract boolean setEnvironmentalSensorName(Identity identity, String type, int sensorId, String name)
			throws PluginApiPersistenceException, PluginApiActionException;

	public abstract CredentialValidationConstants.ValidationStatus testAdminCredentials(Identity identity)
			throws PluginApiPersistenceException;
}

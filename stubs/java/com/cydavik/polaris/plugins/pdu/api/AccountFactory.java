// Stand-in for the host platform's AccountFactory: the credentials the platform stores for a PDU.
package com.cydavik.polaris.plugins.pdu.api;

import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;

public interface AccountFactory {
	enum AccountType { SNMP, SNMPV3, IPMI }

	/** @return the stored credentials of that type, or null when there are none */
	Credentials getCredentials(AccountType type, Identity identity) throws PluginApiPersistenceException;
}

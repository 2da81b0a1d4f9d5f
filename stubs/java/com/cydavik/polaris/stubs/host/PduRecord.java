// Stand-in for the host platform's PDU record: what the platform keeps for one PDU, answered through its identity and account factories.
package com.cydavik.polaris.stubs.host;

import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;

public class PduRecord {
	public final Identity identity;
	public String address;
	public String modelName;
	public String firmwareRevision;
	public Integer proxyIndex;
	public Credentials snmp;
	public Credentials snmpV3;
	public Credentials admin;

	public PduRecord(int pduHandle, String address) {
		identity = new Identity(pduHandle);
		this.address = address;
	}

	/** Makes this record the one the platform's identity and account factories answer from. */
	public void install() {
		AbstractIdentityFactory.setInstance(new AbstractIdentityFactory() {
			public String getIpAddress(Identity id) { return address; }
			public String getModelName(Identity id) { return modelName; }
			public String getFirmwareRevision(Identity id) { return firmwareRevision; }
			public Integer getProxyIndex(Identity id) { return proxyIndex; }
			public Identity getIdentity(int pduHandle) { return identity; }
		});
		AbstractAccountFactory.setInstance(new AbstractAccountFactory() {
			public Credentials getCredentials(AccountType type, Identity id) {
				switch (type) {
				case SNMP: return snmp;
				case SNMPV3: return snmpV3;
				default: return admin;
				}
			}
		});
	}
}

// Stand-in for the host platform's IdentityFactory: what the platform keeps on record for a PDU.
package com.cydavik.polaris.plugins.pdu.api;

import com.cydavik.polaris.plugins.pdu.api.data.Identity;

public interface IdentityFactory {
	String getIpAddress(Identity identity);

	String getModelName(Identity identity);

	String getFirmwareRevision(Identity identity);

	Integer getProxyIndex(Identity identity);

	Identity getIdentity(int pduHandle);
}

// Stand-in for the host platform's power control interface, which a plug-in implements.
package com.cydavik.polaris.plugins.pdu.core;

import com.cydavik.polaris.plugins.pdu.api.PluginApiActionException;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;

public interface IPduPowerControl {
	/** @param state the ordinal of a PowerControlConstants.OUTLET_REQUESTED_STATE */
	void doOutletStateChange(Identity identity, int outletId, int state)
			throws PluginApiPersistenceException, PluginApiActionException;
}

// Stand-in for the host platform's poller base, which a plug-in extends.
package com.cydavik.polaris.plugins.pdu.core;

import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.plugins.pdu.api.PluginApiActionException;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.data.PollResults;

public abstract class AbstractPduPoller {
	public abstract PollResults doPoll(Identity identity);

	public abstract PollResults doReadingsOnlyPoll(Identity identity);

	public abstract PduDescriptor getStaticPduDescriptor(String model);

	public abstract PduDescriptor getDynamicPduDescriptor(String model, Identity identity);

	public abstract boolean isConfiguredForDataLogging(Identity identity)
			throws PluginApiPersistenceException, PluginApiActionException;

	public abstract void setDataLoggingConfiguration(Identity identity, boolean enabled, PduDescriptor pduDescriptor)
			throws PluginApiPersistenceException, PluginApiActionException;

	public abstract int getDataLoggingInterval(Identity identity)
			throws PluginApiPersistenceException, PluginApiActionException;

	public abstract void setDataLoggingInterval(Identity identity, int interval)
			throws PluginApiPersistenceException, PluginApiActionException;
}

/*
 * Starts and stops the plugin's SNMP support when the OSGi framework starts or stops the bundle.
 * Each transition is logged before and after under a per-thread logging prefix.
 */
package com.cydavik.polaris.plugins.pdu.cydavik;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.plugins.pdu.core.AbstractSnmpActivator;

import org.osgi.framework.BundleContext;

/**
 * OSGi bundle activator for the Cydavik PX plugin. The SNMP setup and teardown come from
 * AbstractSnmpActivator.
 */
public class Activator extends AbstractSnmpActivator{
	private static final String LOG4J_CATEGORY = "Polaris.Cydavik.Plugin";

	public void start(BundleContext context) throws Exception {
		// The prefix tags this thread's log lines with the plugin category until the matching pop
		// at the end of the method.
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
		ThreadLogger.getLogger(getClass()).info( "Cydavik PX1 Plugin Activating" );

		activateSnmp();

		ThreadLogger.getLogger(getClass()).info( "Cydavik PX1 Plugin Activated" );
		ThreadLogger.popPrefix();
	}

	public void stop(BundleContext context) throws Exception {
		// Uses the same push, log, pop pairing as start, so the stop messages carry the same
		// category.
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
		ThreadLogger.getLogger(getClass()).info( "Cydavik PX1 Plugin Deactivating" );

		deactivateSnmp();

		ThreadLogger.getLogger(getClass()).info( "Cydavik PX1 Plugin Deactivated" );
		ThreadLogger.popPrefix();
	}

}

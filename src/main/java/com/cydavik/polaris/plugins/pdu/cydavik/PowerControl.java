package com.cydavik.polaris.plugins.pdu.cydavik;

import com.cydavik.ccnoc.common.java.PersistenceException;
import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.plugins.pdu.api.PluginApiActionException;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.core.IPduPowerControl;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector.SnmpOutletCollector;

import java.net.UnknownHostException;

/**
 * Switches outlet power through SnmpOutletCollector, translating its failures into plugin API
 * exceptions.
 */
public class PowerControl implements IPduPowerControl {

	private static final String LOG4J_CATEGORY = "Polaris.Cydavik.Plugin";
	/**
	 * Requests a power state change of an outlet of the given PDU.
	 * 
	 * @param identity identifies the PDU whose outlet shall be changed
	 * @param outletId id of the outlet that shall be changed
	 * @param newState the requested power state
	 * @throws IllegalArgumentException in case the outlet id is not correct
	 * @throws PluginApiActionException in case the state change request failed
	 * @throws PluginApiPersistenceException in case of a persistence error during the state change request
	 */
	public void doOutletStateChange(Identity identity, int outletId, int newState) 
		throws PluginApiPersistenceException, PluginApiActionException {
		
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
        ThreadLogger log  =  ThreadLogger.getLogger(this.getClass());

        if(log.isDebugEnabled()) {
        	log.debug("doOutletStateChange: identity=" + identity + ", outletId=" + outletId + ", newState=" + newState);
        }

		// Only the PDU handle is passed on. Unlike MetaData.setOutletName, no IP address or
		// credentials are resolved here.
		int pduId = identity.getPduHandle();

		// Uses the same accepted outlet range, 1 to 99, as MetaData.setOutletName.
		if (outletId <= 0 || outletId >= 100) {
			throw new IllegalArgumentException(
					"Specified outlet id (" + outletId + ") is not supported");
		}
		
		try {
            SnmpOutletCollector snmpCollector = new SnmpOutletCollector();
            snmpCollector.requestPowerStateChange(pduId, outletId, newState);
		} catch (UnknownHostException e) {
			log.error("Outlet power state change request failed, reason: " + e.getLocalizedMessage());
			throw new PluginApiActionException(e.getLocalizedMessage(), e);
		} catch (PersistenceException e) {
			
			if(log.isDebugEnabled()) {
				log.debug("requestPowerStateChange: wrapping caught PersistenceException in PluginApiPersistenceException..");
			}
			
			log.error("Outlet power state change request failed, reason: " + e.getLocalizedMessage());
			throw new PluginApiPersistenceException(e.getLocalizedMessage(), e);
		} finally {
			ThreadLogger.popPrefix();
		}
	}
}

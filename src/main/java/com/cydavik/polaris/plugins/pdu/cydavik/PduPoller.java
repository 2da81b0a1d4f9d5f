/*
 * Polls a PDU over SNMP, turns the readings into a PduDescriptor, and reads or changes the
 * device's data-logging settings. doPoll resolves the address, model and credentials, trying
 * SNMPv3 before plain SNMP. It then collects the non-granular SNMP snapshot and builds a
 * descriptor from the cached or class-path XML descriptor, extended with SNMP-discovered parts for
 * default-model units. When enabled, it also collects granular data-log readings, and finally maps
 * all live data onto the descriptor. Public entry points push the plugin log prefix and pop it in
 * a finally block, so the per-thread prefix stack stays balanced. The private helpers log under
 * whatever prefix their caller pushed, and the class keeps no instance state between calls.
 */
package com.cydavik.polaris.plugins.pdu.cydavik;

import com.cydavik.ccnoc.common.java.PersistenceException;
import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.data.configuration.AbstractPollerConfigurationFactory;
import com.cydavik.polaris.data.pdudescriptor.EnvironmentalProbe;
import com.cydavik.polaris.data.pdudescriptor.PduDescriptor;
import com.cydavik.polaris.data.pdudescriptor.types.OperationalStatusTypes;
import com.cydavik.polaris.data.pdudescriptor.types.PhaseType;
import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractPduDescriptorFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory;
import com.cydavik.polaris.plugins.pdu.api.IdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.PduDescriptorFactory;
import com.cydavik.polaris.plugins.pdu.api.PluginApiActionException;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Constants;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.data.PollResults;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.core.AbstractPduPoller;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector.SnmpCircuitBreakerDataLogCollector;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector.SnmpCircuitBreakerTableCollector;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector.SnmpDataLogCollector;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector.SnmpExternalSensorCollector;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector.SnmpExternalSensorDataLogCollector;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector.SnmpInletCollector;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector.SnmpInletDataLogCollector;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector.SnmpLineCurrentCollector;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector.SnmpLineDataLogCollector;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector.SnmpLineVoltageCollector;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector.SnmpOutletCollector;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector.SnmpOutletDataLogCollector;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector.SnmpUnitCollector;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector.SnmpUnitReadingsCollector;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpCircuitBreakers;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpData;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpDataLogCircuitBreakerReading;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpDataLogExternalSensorReading;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpDataLogLineReading;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpDataLogOutletReading;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpDataLogUnitReading;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpExternalSensors;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpGranularData;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpInletCollectorData;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpInletDataLogData;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpLineCurrents;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpLineVoltages;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutlets;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpUnit;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpUnitReadings;
import com.cydavik.polaris.plugins.pdu.cydavik.utils.DynamicPduDescriptorUtils;
import com.cydavik.polaris.plugins.pdu.cydavik.utils.SnmpEnvironmentalSensorUtils;
import com.cydavik.polaris.plugins.pdu.cydavik.utils.SnmpToPduDescriptorMappingUtils;

import java.io.InputStream;
import java.util.Date;
import java.util.List;

/**
 * Cydavik PDU poller that reads the device over SNMP and maps the readings onto a PduDescriptor.
 * Structure comes from a static XML descriptor, or from SNMP data for the default model.
 */
public class PduPoller extends AbstractPduPoller {

	/**
	 * Prefix that each public entry point pushes onto the thread's log-prefix stack and pops when
	 * it returns or throws, so plugin log lines carry this category only while such a call is
	 * running.
	 */
	private static final String LOG4J_CATEGORY = "Polaris.Cydavik.Plugin";
	
	/**
	 * Same name as the fallback XML resource that getStaticPduDescriptor loads when no
	 * model-specific descriptor exists.
	 */
	public static final String PDU_DEFAULT_MODEL_NAME = "PX-Default";
	
	/**
	 * This method polls the PDU via SNMP (non-granular data and, if enabled, granular data)
	 * and returns a PduDescriptor updated with the collected readings.
	 * 
	 * @param	identity
	 * @return	PollResults
	 */
	public PollResults doPoll(Identity identity) {
		// The prefix is pushed before the try and popped in its finally, so every return below,
		// including the early failure returns, leaves the prefix stack as it was.
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		Date pollTime = new Date();
		long startPollMillis = pollTime.getTime();
		PollResults pollResults = new PollResults();
		// Unknown is only the starting status; every exit path below overwrites it with a failure
		// status or with Success.
		pollResults.setPollStatus(Constants.PollStatusEnum.Unknown);
		log.info("Starting doPoll() [this=" + this.toString() + "] for identity " + identity);
		
		try {
			IdentityFactory identityFactory = AbstractIdentityFactory.getInstance();
			String ipAddress = identityFactory.getIpAddress(identity);
			log.info("doPoll: [time] resolved IP address " + ipAddress + " from identity in " + (System.currentTimeMillis() - startPollMillis) + "ms");
			String modelName = identityFactory.getModelName(identity);
			// Without a model name no descriptor can be looked up, so the poll fails before any
			// SNMP traffic is sent.
			if(modelName == null) {
				log.error("Failed to perform poll of PDU " + identity.toString() + " reason: Unable to retrieve model name");
				pollResults.setPollStatus(Constants.PollStatusEnum.Failed);
				return pollResults;
			}
			
			// SNMPv3 credentials are preferred, and plain SNMP is tried only when the v3 lookup
			// returns null; only when both lookups return null does the poll end with
			// Failed_NoCredentials.
			AccountFactory accountFactory = AbstractAccountFactory.getInstance();
			Credentials snmpCredentials = accountFactory.getCredentials(AccountFactory.AccountType.SNMPV3, identity);
			if(snmpCredentials == null) {
				snmpCredentials = accountFactory.getCredentials(AccountFactory.AccountType.SNMP, identity);
				if(snmpCredentials == null) {
	        		log.error("No SNMP credentials available for PDU " + ipAddress);
	        		pollResults.setPollStatus(Constants.PollStatusEnum.Failed_NoCredentials);
	        		return pollResults;
	        	}
			}

			// This one timestamp is the start for both the non-granular timing log and the
			// granular timing log below, so the granular figure includes the non-granular
			// collection time as well.
			long startSnmpMillis = System.currentTimeMillis();
			SnmpData snmpData = null;
			
			try {
				// The date passed here is the SNMP start time, which collectNonGranularData hands
				// to the environmental-probe derivation; the descriptor itself is stamped with
				// pollTime later.
				snmpData = collectNonGranularData(new Date(startSnmpMillis), identity, ipAddress, snmpCredentials);
								
				//override default modelname (PX-Default) with actual PDU from snmpData
				if (snmpData != null && snmpData.getUnit() != null && snmpData.getUnit().getModel() != null &&
					!snmpData.getUnit().getModel().equals(modelName)) {
					// Example: if the identity resolved the default model name but the unit
					// reports ModelA over SNMP, the rest of the poll, including the descriptor
					// lookup, uses ModelA.
					modelName = snmpData.getUnit().getModel();
				}
			} catch(SnmpProtocolException e) {
				log.info("Failed to collect non-granular data for PDU " + ipAddress + " via SNMP, reason: " + e.getMessage());
				// A device that does not answer is not reported as a failed poll: the result
				// carries Success together with the static descriptor, whose unit is marked
				// LOSTCOMM so the caller sees the lost communication on the unit itself.
				return fillInErrorPollResults(pollResults, modelName, 
								pollTime, ipAddress, Constants.PollStatusEnum.Success, OperationalStatusTypes.LOSTCOMM);
			} catch (PersistenceException e) {
				// A persistence error during collection is reported exactly like an SNMP failure,
				// as Success with a LOSTCOMM unit.
				log.info("Failed to collect non-granular data for PDU " + ipAddress + " via SNMP, reason: " + e.getMessage());
				return fillInErrorPollResults(pollResults, modelName, 
								pollTime, ipAddress, Constants.PollStatusEnum.Success, OperationalStatusTypes.LOSTCOMM);
			}
			log.info("doPoll: [time] retrieved non-granular data via SNMP in " + (System.currentTimeMillis() - startSnmpMillis) + "ms");
			
			long startDescriptorMillis = System.currentTimeMillis();
			// Passing the collected SnmpData lets a default-model descriptor be built from what
			// the device reported instead of from the XML alone.
			PduDescriptor pduDescriptor = getDynamicPduDescriptor(pollTime, modelName, identity, snmpData);
			if(pduDescriptor == null) {
				log.error("Failed to perform poll of PDU " + identity.toString() + " reason: Failed to retrieve PDU's descriptor");
				pollResults.setPollStatus(Constants.PollStatusEnum.Failed);
				return pollResults;
			}
			log.info("doPoll: [time] got dynamic descriptor (manufacturer=" + pduDescriptor.getUnit().getManufacturer() + ", model=" + pduDescriptor.getUnit().getModel() + ") in " + (System.currentTimeMillis() - startDescriptorMillis) + "ms");
			
			SnmpGranularData snmpGranularData = null;
			
			// Granular collection runs only when the poller configuration enables it; otherwise
			// snmpGranularData stays null, and null is what the mapping step below receives.
			if (AbstractPollerConfigurationFactory.getInstance().getGranularDataEnabled()) {
				
				//Try to pick-up any granular data that might exist
				try {
					snmpGranularData = collectGranularDataReadings(identity.getPduHandle(), ipAddress, snmpCredentials, snmpData);
				} catch(SnmpProtocolException e) {
					log.info("Failed to collect granular data for PDU " + ipAddress + " via SNMP, reason: " + e.getMessage());
					// A granular-collection failure, including the external-sensor count timeout
					// that collectGranularDataReadings rethrows, ends the poll as Success with a
					// LOSTCOMM unit built from the static descriptor, so the non-granular data
					// already collected is not used.
					return fillInErrorPollResults(pollResults, modelName, 
									pollTime, ipAddress, Constants.PollStatusEnum.Success, OperationalStatusTypes.LOSTCOMM);
				}
				
				log.info("doPoll: [time] retrieved granular data via SNMP in " + (System.currentTimeMillis() - startSnmpMillis) + "ms");
			}
			
			startDescriptorMillis = System.currentTimeMillis();
			// The returned reference is kept because the mapping step passes the descriptor
			// through a chain of utilities and hands back the one the last step returned.
			pduDescriptor = updatePduDescriptorWithLiveData(pduDescriptor, ipAddress, identity, snmpCredentials, pollTime, snmpData, snmpGranularData);
			log.info("doPoll: [time] updated descriptor w/ collected data in " + (System.currentTimeMillis() - startDescriptorMillis) + "ms");
			
			// Set after the mapping step, so the descriptor returned to the caller carries the
			// address used for this poll.
			pduDescriptor.getUnit().setIpAddress(ipAddress);
			
			//At this point, we would have got no exceptions since the PDU has responded to regular snmp poll and returned some data. 
			//Hence we can set the operational status to OK.
			pduDescriptor.getUnit().setOperationalStatus(OperationalStatusTypes.OK);
			
			pollResults.setPollStatus(Constants.PollStatusEnum.Success);
			pollResults.setPduDescriptor(pduDescriptor);
			log.info("doPoll: completed poll of " + pduDescriptor.getUnit().getIpAddress() + " in " + (System.currentTimeMillis() - startPollMillis) + "ms, pdu status: " + pduDescriptor.getUnit().getOperationalStatus());
		} catch (PluginApiPersistenceException e) {
			log.error("PluginApiPersistenceException while attempting to perform poll of PDU " + identity.toString(), e);
			pollResults.setPollStatus(Constants.PollStatusEnum.Failed_NoCredentials);
			return pollResults;
		} catch (PersistenceException e) {
			log.error("PersistenceException while attempting to perform poll of PDU " + identity.toString(), e);
			pollResults.setPollStatus(Constants.PollStatusEnum.Failed);
			return pollResults;
		} catch (Exception e) {
			log.error("Failed to perform poll of PDU " + identity.toString(), e);
			pollResults.setPollStatus(Constants.PollStatusEnum.Failed);
			return pollResults;
		} finally {
			ThreadLogger.popPrefix();
		}
		
		// Reached only when the try block completes normally, after the Success status and the
		// descriptor have been set.
		return pollResults;
	}
	
	/**
	 * This method performs a non-descriptor-based readings-only poll of the PDU.
	 * 
	 * NOT SUPPORTED FOR CYDAVIK PLUGIN.
	 * 
	 * @param	identity
	 * @return	PollResults
	 */
	@Override
	public PollResults doReadingsOnlyPoll(Identity identity) {
		// Readings-only polls are refused by logging an error and returning null, so callers
		// receive null instead of a PollResults with a failure status.
		ThreadLogger.getLogger(PduPoller.class).error("Plugin does not support 'readings-only' polls");
		return null;
	}
	
	/**
	 * This method returns a static PduDescriptor object for the given PDU model, loaded from
	 * pduDescriptors/&lt;model&gt;.xml (falling back to the default descriptor).
	 * 
	 * @param	modelName
	 * @return	PduDescriptor
	 */
	@Override
	public PduDescriptor getStaticPduDescriptor(String modelName) {
		// Pushes the plugin prefix itself, so its log lines carry the plugin category whether it
		// is called from outside or from this class's own helpers.
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
		try {
			ThreadLogger log = ThreadLogger.getLogger(this.getClass());
			
			PduDescriptorFactory descriptorFactory = AbstractPduDescriptorFactory.getInstance();
			// The factory cache is checked first; the XML resource is read only on a cache miss.
			PduDescriptor pduDescriptor = descriptorFactory.getCachedStaticPduDescriptor(modelName);
	        if (pduDescriptor == null) {
	        	
	            // Example: for model ModelA the class loader looks for pduDescriptors/ModelA.xml,
	            // and only when that is absent for pduDescriptors/PX-Default.xml.
	            InputStream xmlIn = getClass().getClassLoader().getResourceAsStream("pduDescriptors/" + modelName + ".xml");
	            if(xmlIn == null) {
	            	log.info("Plugin does not contain a PDU descriptor XML document for model " + modelName + ", checking for default descriptor");
	        		xmlIn = getClass().getClassLoader().getResourceAsStream("pduDescriptors/" + "PX-Default" + ".xml");
	        		if (xmlIn == null) {
		        		log.error("Plugin does not contain a PDU descriptor XML document for model " + "PX-Default");
	        		} else {
	        			log.warn("Using default PDU descriptor for PDU model " + modelName);
	        		}
	            }
	            // When neither resource exists pduDescriptor stays null and is returned as null,
	            // which the private getDynamicPduDescriptor and fillInErrorPollResults both turn
	            // into a failure.
	            if(xmlIn != null) {
	            	// The stream is cached under the requested model name even when it came from
	            	// the fallback file, so later calls for ModelA hit the cache and skip the
	            	// resource lookup.
	            	pduDescriptor = AbstractPduDescriptorFactory.getInstance().updateStaticPduDescriptorCacheFromStream(modelName, xmlIn);
	            	// Default-model descriptors are renamed to the requested model both right
	            	// after loading and when served from the cache, so the unit reports the
	            	// connected model instead of the placeholder name.
	            	if (pduDescriptor.getUnit().isIsDefaultModel()) {
	            		// overwrite the model name to the actual connected PDU model name
	            		pduDescriptor.getUnit().setModel(modelName);
	            	}
	            }
	        } else {
        		if (pduDescriptor.getUnit().isIsDefaultModel()) {
        			// overwrite the model name to the actual connected PDU model name
        			pduDescriptor.getUnit().setModel(modelName);
        		}
	        }
	        
			return pduDescriptor;
		} finally {
			ThreadLogger.popPrefix();
		}
	}

	/**
	 * This method returns a dynamically-generated PduDescriptor object for the given PDU
	 * which includes dynamic (discovered) configuration information used on poll (like outlet names, circuit breaker names, etc).
	 * 
	 * @param	modelName
	 * @param	identity
	 * @return	PduDescriptor
	 */
	@Override
	public PduDescriptor getDynamicPduDescriptor(String modelName, Identity identity) {
		// Every failure here returns null rather than throwing: missing credentials, a
		// credential-store error, or an SNMP or persistence error during collection.
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
		try {
			ThreadLogger log = ThreadLogger.getLogger(this.getClass());
			Credentials snmpCredentials = null;
			try {
				snmpCredentials = AbstractAccountFactory.getInstance().getCredentials(AccountFactory.AccountType.SNMPV3, identity);
				if (snmpCredentials == null) {
					
					snmpCredentials = AbstractAccountFactory.getInstance().getCredentials(AccountFactory.AccountType.SNMP, identity);
					// Without credentials the device cannot be polled
					if (snmpCredentials == null) {
						log.warn("No SNMP credentials available for PDU " + identity.toString());
						return null;
					}
				}
			}
			catch(PluginApiPersistenceException e) {
				log.error("Failed to retrieve SNMP credentials for PDU id " + identity.getPduHandle(), e);
				return null;
			}
			if(log.isDebugEnabled()) {
				log.debug("getDynamicPduDescriptor: successfully retrieved SNMP credentials for PDU " + identity.toString());
			}
			
			String ipAddress = AbstractIdentityFactory.getInstance().getIpAddress(identity);
			SnmpData snmpData = null;
			try {
				// Collects a fresh non-granular snapshot, because this entry point has no poll in
				// progress whose data it could reuse.
				snmpData = collectNonGranularData(new Date(), identity, ipAddress, snmpCredentials);
			} catch (SnmpProtocolException e) {
				log.error("Failed to collect SNMP data needed to build dynamic PDU descriptor for " + ipAddress, e);
				return null;
			} catch (PersistenceException e) {
				log.error("Failed to collect SNMP data needed to build dynamic PDU descriptor for " + ipAddress, e);
				return null;
			}
			
			// The private builder receives null as its poll time, so its environmental-sensor step
			// gets null rather than a timestamp on this path.
			Date pollTime = null;
			return getDynamicPduDescriptor(pollTime, modelName, identity, snmpData);
		} finally {
			ThreadLogger.popPrefix();
		}
	}

	/**
	 * Builds on the static descriptor. For a default-model descriptor it first adds unit info,
	 * inlets, outlets and circuit breakers from the SNMP data. For every model it then adds
	 * environmental sensors and fills in the phase when the descriptor has none.
	 */
	private PduDescriptor getDynamicPduDescriptor(Date pollTime, String modelName, Identity identity, SnmpData snmpData) {
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());

		if (log.isDebugEnabled()) {
			log.debug("getDynamicPduDescriptor: model name: " + modelName);
		}
		
		// The descriptor obtained here is extended in place by the steps below and then returned.
		PduDescriptor pduDescriptor = getStaticPduDescriptor(modelName);
		if(pduDescriptor == null) {
			log.error("Failed to unmarshall static PDU descriptor XML file for model: " + modelName);
			return null;
		}
		log.info("getDynamicPduDescriptor: Have static PDU descriptor, manufacturer: " + pduDescriptor.getUnit().getManufacturer() + ", model: " + pduDescriptor.getUnit().getModel());
		
		if(log.isDebugEnabled()) {
			log.debug("getDynamicPduDescriptor: successfully generated base pdu descriptor...");
		}
		
		// Only known when the descriptor is built from SNMP data (default model)
		Boolean isThreePhase = null;
		
		if (log.isDebugEnabled()) {
			log.debug("getDynamicPduDescriptor: pdudescriptor.unit.isDefaultModel=" + pduDescriptor.getUnit().isIsDefaultModel());
		}
		
		// If the model is the default, we'll dynamically construct everything.
		if (pduDescriptor.getUnit().isIsDefaultModel()) {
			
			// Inlets and outlets are laid out with Boolean.TRUE.equals(isThreePhase), so a null
			// result from isThreePhase is treated as single-phase for layout while isThreePhase
			// itself stays null for determinePhaseType.
			if (log.isDebugEnabled()) {
				log.debug("getDynamicPduDescriptor: processing Cydavik default model...");
			}
			// Derive the phase from the SNMP data
			isThreePhase = SnmpToPduDescriptorMappingUtils.isThreePhase(snmpData);
			
			// First, update units with what had been collected .
			DynamicPduDescriptorUtils.addPduInfoToStaticPduDescriptor(pduDescriptor, identity, snmpData);
			
			// Add inlets
			DynamicPduDescriptorUtils.addInletsToStaticPduDescriptor(pduDescriptor, identity, snmpData, Boolean.TRUE.equals(isThreePhase));
			
			// Add Outlets
			DynamicPduDescriptorUtils.addOutletsToStaticPduDescriptor(pduDescriptor, identity, snmpData, Boolean.TRUE.equals(isThreePhase));

			// Add Circuit Breakers
			DynamicPduDescriptorUtils.addCircuitBreakersToStaticPduDescriptor(pduDescriptor, identity, snmpData);
		} 
		
		if (log.isDebugEnabled()) {
			log.debug("getDynamicPduDescriptor: appending any environmental sensor meters...");
		}
		// Runs for every model, so descriptors defined fully in XML also receive the environmental
		// sensors found in snmpData.
		DynamicPduDescriptorUtils.addEnvironmentalSensorsToStaticPduDescriptor(pollTime, pduDescriptor, identity, snmpData);
		
		// Fill in the phase when the descriptor doesn't specify one
		if (pduDescriptor.getUnit().getPhase() == null) {
			// Only a descriptor whose XML sets no phase is filled in; for non-default models
			// isThreePhase is still null here, so only the inlet-based derivation can give those a
			// known phase.
			pduDescriptor.getUnit().setPhase(determinePhaseType(pduDescriptor, isThreePhase));
		}
		
		if (log.isDebugEnabled()) {
			log.debug("getDynamicPduDescriptor: pduDescriptor phase type=" + pduDescriptor.getUnit().getPhase());
		}

		return pduDescriptor;
	}
	
	/**
	 * Inlet information in the descriptor takes priority, and the SNMP-derived flag is used only
	 * when the factory returns null or UNKNOWN. Example: with a factory result of UNKNOWN,
	 * isThreePhase true gives THREE_PHASE, false gives SINGLE_PHASE, and null stays UNKNOWN.
	 */
	public static PhaseType determinePhaseType(PduDescriptor pduDescriptor, Boolean isThreePhase) {
		
		ThreadLogger log = ThreadLogger.getLogger(PduPoller.class);
		PhaseType phaseType  = PhaseType.UNKNOWN;
		 
		phaseType = AbstractPduDescriptorFactory.getInstance().determinePhaseTypeFromInletInfo(pduDescriptor);
			
		if(phaseType != null && phaseType != PhaseType.UNKNOWN) {
			return phaseType;
		} else {	
			log.info("determinePhaseType: failed to determine phase type from dynamic pdu descriptor.  Will derive from SNMP-collected data.");
		}
		
		if (isThreePhase == null) {
			phaseType = PhaseType.UNKNOWN;
		} else {
			if (isThreePhase) {
				phaseType = PhaseType.THREE_PHASE;
			} else {
				phaseType = PhaseType.SINGLE_PHASE;
			}
		}
		
		return phaseType;
	}
	
	/**
	 * Reads the device's data-logging setting over SNMP and reports true only for the exact string
	 * enabled. Any other non-null string counts as disabled, and a null answer raises
	 * PluginApiActionException.
	 */
	@Override
	public boolean isConfiguredForDataLogging(Identity identity) throws PluginApiPersistenceException, PluginApiActionException {
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		boolean dataLoggingEnabled = false;
		String ipAddress = null;
		
		try {
			IdentityFactory identityFactory = AbstractIdentityFactory.getInstance();
			ipAddress = identityFactory.getIpAddress(identity);
			
			AccountFactory accountFactory = AbstractAccountFactory.getInstance();
			Credentials snmpCredentials = accountFactory.getCredentials(AccountFactory.AccountType.SNMPV3, identity);
			// Unlike doPoll, missing credentials are thrown here as PluginApiPersistenceException
			// rather than returned as a status, and the finally block still pops the prefix.
			if(snmpCredentials == null) {
				snmpCredentials = accountFactory.getCredentials(AccountFactory.AccountType.SNMP, identity);
				if(snmpCredentials == null) {
					log.error("Failed to check data logging config of pdu " + ipAddress + " reason: Failed to retrieve SNMP credentials");
					throw new PluginApiPersistenceException("Failed to retrieve SNMP credentials");
				}
			}
			
			SnmpDataLogCollector dataLogCollector = new SnmpDataLogCollector();
			String configString = dataLogCollector.getDataLoggingConfiguration(ipAddress, snmpCredentials); 
			
			// A null value is turned into an exception rather than being reported as disabled.
			if(configString == null) {
				throw new PluginApiActionException("Data logging not supported or invalid SNMP credentials.");
			}
			
			// The comparison is case-sensitive, so a value such as Enabled would be read as
			// disabled.
			if(configString.equals("enabled")) {
				dataLoggingEnabled = true;
			} else {
				dataLoggingEnabled = false;
			}
			
			if(log.isDebugEnabled()) {
				log.debug("isConfiguredForDataLogging: dataLoggingEnabled=" + dataLoggingEnabled);
			}
			
			return dataLoggingEnabled;
		} finally {
			ThreadLogger.popPrefix();
		}
	}
	
	/**
	 * Enable/disable data logging.
	 * 
	 * @param identity	the identity of the PDU to configure
	 * @param enable	true enables; false disables
	 * @exception	PluginApiPersistenceException	on failure
	 * @exception   PluginApiActionException on failure
	 */
	@Override
	public void setDataLoggingConfiguration(Identity identity, boolean enable, PduDescriptor pduDescriptor)
			throws PluginApiPersistenceException, PluginApiActionException {
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		String ipAddress = null;
		
		try {
			IdentityFactory identityFactory = AbstractIdentityFactory.getInstance();
			ipAddress = identityFactory.getIpAddress(identity);
			
			AccountFactory accountFactory = AbstractAccountFactory.getInstance();
			Credentials snmpCredentials = accountFactory.getCredentials(AccountFactory.AccountType.SNMPV3, identity);
			if(snmpCredentials == null) {
				snmpCredentials = accountFactory.getCredentials(AccountFactory.AccountType.SNMP, identity);
				if(snmpCredentials == null) {
					log.error("Failed to set data logging config for pdu " + ipAddress + " reason: Failed to retrieve SNMP credentials");
					throw new PluginApiPersistenceException("Failed to retrieve SNMP credentials");
				}
			}
			
			String configString = null;
			// enabled is the same string isConfiguredForDataLogging compares against when it reads
			// the setting back.
			if(enable) {
				configString = "enabled";
			} else {
				configString = "disabled";
			}
			
			SnmpDataLogCollector dataLogCollector = new SnmpDataLogCollector();
			dataLogCollector.setDataLoggingConfiguration(ipAddress, snmpCredentials, configString);
		} finally {
			ThreadLogger.popPrefix();
		}
	}
	
	/**
	 * Returns the data-logging interval as read by the collector, which the debug line prints in
	 * seconds; missing credentials throw rather than yield the initial 0.
	 */
	@Override
	public int getDataLoggingInterval(Identity identity) throws PluginApiPersistenceException, PluginApiActionException {
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		int interval = 0;
		String ipAddress = null;
		
		try {
			IdentityFactory identityFactory = AbstractIdentityFactory.getInstance();
			ipAddress = identityFactory.getIpAddress(identity);
			
			AccountFactory accountFactory = AbstractAccountFactory.getInstance();
			Credentials snmpCredentials = accountFactory.getCredentials(AccountFactory.AccountType.SNMPV3, identity);
			if(snmpCredentials == null) {
				snmpCredentials = accountFactory.getCredentials(AccountFactory.AccountType.SNMP, identity);
				if(snmpCredentials == null) {
					log.error("Failed to check data logging interval of pdu " + ipAddress + " reason: Failed to retrieve SNMP credentials");
					throw new PluginApiPersistenceException("Failed to retrieve SNMP credentials");
				}
			}
			
			SnmpDataLogCollector dataLogCollector = new SnmpDataLogCollector();
			interval = dataLogCollector.getDataLoggingInterval(ipAddress, snmpCredentials);
			
			if(log.isDebugEnabled()) {
				log.debug("getDataLoggingInterval: interval=" + interval + "s");
			}
			
			return interval;
		} finally {
			ThreadLogger.popPrefix();
		}
	}
	
	/**
	 * Validation runs before any credential lookup or SNMP work, so a rejected interval causes no
	 * device traffic. Zero and negative multiples pass the check: 0 % 3 and -6 % 3 are both 0,
	 * while -4 % 3 is -1 and fails.
	 */
	@Override
	public void setDataLoggingInterval(Identity identity, int interval) throws PluginApiPersistenceException, PluginApiActionException {
		  ThreadLogger.pushPrefix(LOG4J_CATEGORY);
		  ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		  
		  // Only divisibility by 3 is checked: 9 passes, while 10 fails with remainder 1. The
		  // prefix is popped before this throw, so the prefix stack is left as it was.
		  int remainder = interval % 3;
		  if(remainder != 0) {
		   log.error("Unable to set PX sampling interval because specified interval is NOT a multple of 3sec");
		   ThreadLogger.popPrefix();
		   throw new PluginApiActionException("Sampling interval must be multiple of 3 seconds.");
		  }
		  
		  String ipAddress = null;
		  
		  try {
		   IdentityFactory identityFactory = AbstractIdentityFactory.getInstance();
		   ipAddress = identityFactory.getIpAddress(identity);
		   
		   AccountFactory accountFactory = AbstractAccountFactory.getInstance();
		   Credentials snmpCredentials = accountFactory.getCredentials(AccountFactory.AccountType.SNMPV3, identity);
		   if(snmpCredentials == null) {
		    snmpCredentials = accountFactory.getCredentials(AccountFactory.AccountType.SNMP, identity);
		    if(snmpCredentials == null) {
		     log.error("Failed to set data logging config for pdu " + ipAddress + " reason: Failed to retrieve SNMP credentials");
		     throw new PluginApiPersistenceException("Failed to retrieve SNMP credentials");
		    }
		   }
		   
		   SnmpDataLogCollector dataLogCollector = new SnmpDataLogCollector();
		   // The interval is passed on unchanged; the check above and its error message treat it
		   // as seconds.
		   dataLogCollector.setDataLoggingInterval(ipAddress, snmpCredentials, interval);
		  } finally {
		   ThreadLogger.popPrefix();
		  }

    }
	
	/**
	 * Builds the result for a poll whose SNMP collection failed. The static descriptor for the
	 * model is stamped with the poll time, the IP and the given unit status, and status becomes
	 * the poll status. If no static descriptor can be loaded, the given status is ignored and the
	 * result is Failed without a descriptor.
	 */
	private PollResults fillInErrorPollResults(PollResults pollResults, String modelName, 
								Date pollTime, String ipAddress, Constants.PollStatusEnum status, OperationalStatusTypes unitStatus) {
		
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		PduDescriptor pduDescriptor = getStaticPduDescriptor(modelName);
		if(pduDescriptor == null) {
			log.error("Failed to perform poll of PDU " + ipAddress + " reason: Failed to retrieve PDU descriptor");
			pollResults.setPollStatus(Constants.PollStatusEnum.Failed);
			return pollResults;
		}
		
		log.info("fillInErrorPollResults: Have base PDU descriptor, manufacturer: " + pduDescriptor.getUnit().getManufacturer() + ", model: " + pduDescriptor.getUnit().getModel());
		pduDescriptor.setPollTime(pollTime);
		pduDescriptor.getUnit().setIpAddress(ipAddress);
		pduDescriptor.getUnit().setOperationalStatus(unitStatus);
		
		pollResults.setPduDescriptor(pduDescriptor);
		pollResults.setPollStatus(status);
		
		return pollResults;
	}
	
	/**
	 * Reads each SNMP area in a fixed order into one SnmpData: unit, unit readings, inlets, line
	 * currents, line voltages, outlets, circuit breakers and external sensors. It then derives
	 * environmental probes from the assembled object. A collector that throws ends the collection
	 * there, and the exception reaches the caller with nothing returned.
	 */
	private static SnmpData collectNonGranularData(Date pollDate, Identity identity, String ipAddress, Credentials snmpCredentials) throws SnmpProtocolException, PersistenceException {
		ThreadLogger log = ThreadLogger.getLogger(PduPoller.class);
		
		if(log.isTraceEnabled()) {
			log.trace("collectNonGranularData: collecting non-granular data via SNMP...");
		}
		
		SnmpData snmpData = new SnmpData();
		//Let's get the unit/model name and version of the device
		SnmpUnitCollector collector = new SnmpUnitCollector();
    	// The model reported here is what doPoll uses to replace the model name it resolved from
    	// the identity.
    	SnmpUnit unit = collector.collectPollingInfo(ipAddress, snmpCredentials);
    	snmpData.setUnit(unit);
    	
    	//grab unit readings
    	SnmpUnitReadingsCollector unitReadingsCollector = new SnmpUnitReadingsCollector();
    	SnmpUnitReadings unitReadings = unitReadingsCollector.collect(ipAddress, snmpCredentials);
    	snmpData.setUnitReadings(unitReadings);
    	
    	//grab inlet data collector
    	SnmpInletCollector inletCollector = new SnmpInletCollector();
    	// Inlet and outlet collection take the PDU handle as well as the address; the other
    	// collectors here need only the address and credentials.
    	SnmpInletCollectorData inletData = inletCollector.getInletInfo(identity.getPduHandle(), ipAddress, snmpCredentials);
    	
    	snmpData.setInletData(inletData);
    	
		// Debug tracing only: the nested lines are logged only when at least two inlets were
		// found, and they report the pole count of the first inlet.
		if (log.isDebugEnabled() && inletData != null) {
			log.debug("collectNonGranularData: " + ipAddress + " snmpInletCollectorData is not null");
			if (inletData.getInlets() != null && inletData.getInlets().size() > 1) {
				log.debug("collectNonGranularData: " + ipAddress + " snmpInletCollectorData.getInlets() != null");
				if (inletData.getInlets().get(0).getPoles() != null) {
					log.debug("collectNonGranularData: " + ipAddress + " (snmpInletCollectorData.getInlets().get(0).getPoles() != null)");
					if (inletData.getInlets().get(0).getPoles().getPoleCount() == 3) {
						log.debug("collectNonGranularData:" + ipAddress + " (snmpInletCollectorData.getInlets().get(0).getPoles().getPoleCount() == 3))");
					} else {
						log.debug("collectNonGranularData:" + ipAddress + " (snmpInletCollectorData.getInlets().get(0).getPoles().getPoleCount() != 3, instead it's: " + inletData.getInlets().get(0).getPoles().getPoleCount());
					}
				}
			}
		}

		//grab line current data collector
		SnmpLineCurrentCollector lineCurrentCollector = new SnmpLineCurrentCollector();
		SnmpLineCurrents lineCurrents = lineCurrentCollector.collect(ipAddress, snmpCredentials);
    	snmpData.setLineCurrents(lineCurrents);  
    	
    	//grab line voltage data collector
    	SnmpLineVoltageCollector lineVoltageCollector = new SnmpLineVoltageCollector();
    	SnmpLineVoltages lineVoltages = lineVoltageCollector.collect(ipAddress, snmpCredentials);
    	snmpData.setLineVoltages(lineVoltages);
    	
    	//grab outlets
    	SnmpOutletCollector snmpCollector = new SnmpOutletCollector();
    	SnmpOutlets snmpOutlets = snmpCollector.collect(identity.getPduHandle(), ipAddress, snmpCredentials);
    	// A null outlet result is logged and still stored, so later steps see null outlets rather
    	// than an empty set.
    	if(snmpOutlets == null) {
    		log.info("Unable to retrieve outlet info for PDU w/ IP address " + ipAddress);
    	} else {
    		 if(log.isDebugEnabled()) {
    			 log.debug("collectNonGranularData: Retrieved " + snmpOutlets.getSnmpOutletCount() + " outlets via SNMP.");
    		 } 
    	}
    	snmpData.setOutlets(snmpOutlets);
    	
    	SnmpCircuitBreakerTableCollector cbCollector = new SnmpCircuitBreakerTableCollector();
    	SnmpCircuitBreakers snmpBreakers = cbCollector.collect(ipAddress, snmpCredentials);
    	// A null breaker table is stored as is; updatePduDescriptorWithLiveData skips the
    	// circuit-breaker mapping when it finds null here.
    	if(snmpBreakers == null) {
    		log.info("Unable to retrieve circuit breaker information for pdu w/ IP address " + ipAddress);
    	} else {
    		 if(log.isDebugEnabled()) {
    			 log.debug("collectNonGranularData: Retrieved " + snmpBreakers.getSnmpCircuitBreakerCount() + " circuit breakers via SNMP.");
    		 }     		
    	}
    	snmpData.setCircuitBreakers(snmpBreakers);
    	
    	SnmpExternalSensorCollector snmpExternalSensorCollector = new SnmpExternalSensorCollector();
    	
    	SnmpExternalSensors externalSensors = snmpExternalSensorCollector.collect(ipAddress, snmpCredentials);
    	// Unlike outlets and breakers, a null external-sensor result is not stored, so
    	// setExternalSensors is never called with null.
    	if (externalSensors != null) {
    		snmpData.setExternalSensors(externalSensors);
    	}
    	
    	// Derive environmental probe info from the collected data
    	List<EnvironmentalProbe> environmentalProbes = SnmpEnvironmentalSensorUtils.getEnvironmentalProbeInfo(pollDate, identity, snmpData);
    	// Runs after every collector, so the probe derivation sees the fully assembled SnmpData
    	// together with the date the caller passed in.
    	snmpData.setEnvironmentalProbes(environmentalProbes);
		
    	return snmpData;
	}
	
	/**
	 * Returns a new SnmpGranularData even when nothing was found, never null. The other tables are
	 * read only when the latest unit-level data-log rows exist. The first and last row ids of
	 * those rows bound the rows read from the line, breaker, outlet, inlet and external-sensor
	 * logs.
	 */
	private static SnmpGranularData collectGranularDataReadings(int pduId, String ipAddress, Credentials snmpCredentials, SnmpData snmpData) throws SnmpProtocolException {
    	ThreadLogger log = ThreadLogger.getLogger(PduPoller.class);
    	SnmpDataLogCollector collector = new SnmpDataLogCollector();
    	
    	SnmpGranularData snmpGranularData = new SnmpGranularData();
    	
    	if(log.isDebugEnabled()) {
    		log.debug("collectGranularDataReadings: beginning pdu unit reading collection...");
    	}
    	List<SnmpDataLogUnitReading> unitReadings = collector.getLatestUnitReadings(pduId, ipAddress, snmpCredentials);
    	if(unitReadings != null && !unitReadings.isEmpty()) {
    		snmpGranularData.setUnitReadings(unitReadings);
    		
    		//Calculate the index range of readings we want to get of the reading records
    		Integer beginIndex = unitReadings.get(0).getRowId();
    		// Example: unit rows with ids 120 through 125 give beginIndex 120 and endIndex 125,
    		// and each later table read is limited to that window; the ids come from the first and
    		// last elements in the order the collector returned them.
    		Integer endIndex = unitReadings.get(unitReadings.size()-1).getRowId();
    		
    		if(log.isDebugEnabled()) {
        		log.debug("collectGranularDataReadings: beginIndex=" + beginIndex + ", endIndex=" + endIndex);
        	}
    		
    		//Get line count
    		SnmpLineCurrentCollector lineCurrentCollector = new SnmpLineCurrentCollector();
    		// Line, breaker, outlet and external-sensor counts are fresh SNMP queries rather than
    		// sizes taken from the non-granular snapshot; only the inlet step below reuses
    		// snmpData.
    		int lineCount = lineCurrentCollector.getLineCurrentCount(ipAddress, snmpCredentials);
    		//Sometimes the device returns a lineCount of 4 for wye-connected (three-phase one pole) PDUs.
    		//This is weird, it should be 3.
    		if (lineCount == 4){
    			lineCount = 3;
    			log.info("collectGranularDataReadings: looks like this is a Wye-wired PDU.  Changed line count from 4 to 3.");
    		}
    		
    		if(log.isDebugEnabled()) {
        		log.debug("collectGranularDataReadings: Beginning line reading collection, lineCount=" + lineCount);
        	}
    		
    		if(log.isDebugEnabled()) {
    			log.debug("collectGranularDataReadings: Beginning input line reading collection...");
    		}
    		SnmpLineDataLogCollector lineCollector = new SnmpLineDataLogCollector();
    		List<SnmpDataLogLineReading> lineReadings = lineCollector.getLineReadings(pduId, ipAddress, snmpCredentials, beginIndex, endIndex, lineCount, unitReadings);
    		// A null or empty list leaves the line readings unset in snmpGranularData; the rest of
    		// the collection continues.
    		if(lineReadings != null && !lineReadings.isEmpty()) {
    			log.info("LineReading objects collected, granular data available.");
    			snmpGranularData.setLineReadings(lineReadings);
    		} else {
    			log.info("No LineReading objects collected, granular data not available.");
    		}
    		
    		SnmpCircuitBreakerTableCollector cbCollector = new SnmpCircuitBreakerTableCollector();
    		int cbCount = cbCollector.getCount(ipAddress, snmpCredentials);
    		
    		if(log.isDebugEnabled()) {
    			log.debug("collectGranularDataReadings: Beginning circuit breaker reading collection, cbCount=" + cbCount);
    		}
    		List<SnmpDataLogCircuitBreakerReading> breakerReadings = null;
    		// A count of zero or less skips the breaker data-log read, leaving breakerReadings
    		// null and falling through to the log-only branch; outlets and external sensors below
    		// follow the same pattern.
    		if(cbCount > 0) {
    			SnmpCircuitBreakerDataLogCollector cbDataLogCollector = new SnmpCircuitBreakerDataLogCollector();
    			breakerReadings = cbDataLogCollector.getCircuitBreakerReadings(pduId, ipAddress, snmpCredentials, beginIndex, endIndex, cbCount, unitReadings);
    		}
    		if(breakerReadings != null && !breakerReadings.isEmpty()) {
    			snmpGranularData.setCircuitBreakerReadings(breakerReadings);
    		} else {
    			log.info("No CircuitBreakerReading objects collected, granular data not available.");
    		}
    		
    		SnmpOutletCollector outletCollector = new SnmpOutletCollector();
    		int outletCount = outletCollector.getCount(ipAddress, snmpCredentials);
    		
    		if(log.isDebugEnabled()) {
    			log.debug("collectGranularDataReadings: Beginning outlet reading collection, outletCount=" + outletCount);
    		}
    		List<SnmpDataLogOutletReading> outletReadings = null;
    		if(outletCount > 0) {
    			SnmpOutletDataLogCollector outletDataLogCollector = new SnmpOutletDataLogCollector();
    			outletReadings = outletDataLogCollector.getOutletReadings(pduId, ipAddress, snmpCredentials, beginIndex, endIndex, outletCount, unitReadings);
    		}
    		if(outletReadings != null && !outletReadings.isEmpty()) {
    			snmpGranularData.setOutletReadings(outletReadings);
    		} else {
    			log.info("No OutletReading objects collected, granular data not available.");
    		}
    		
    		if(log.isDebugEnabled()) {
    			log.debug("collectGranularDataReadings: Beginning inlet reading collection...");
    		}
    		SnmpInletDataLogData inletGranularData = null;
    		SnmpInletCollectorData inletData = snmpData.getInletData();
    		// Inlet granular data is sized from the non-granular inletData rather than from a
    		// fresh count, so without inlets in snmpData the inlet step is skipped.
    		if (inletData != null && inletData.getInlets() != null && !inletData.getInlets().isEmpty()) {
    			SnmpInletDataLogCollector inletCollector = new SnmpInletDataLogCollector();
    			int inletCount = inletData.getInlets().size();
    			// The first inlet's pole count is used for every inlet in the request. Example:
    			// two inlets of three poles each give inletCount 2 and inletPoleCount 3.
    			int inletPoleCount = inletData.getInlets().get(0).getPoles().getPoleCount();
    			if(log.isDebugEnabled()) {
    				log.debug("collectGranularDataReadings: collecting inlet readings for " + inletCount + " inlets and " + inletPoleCount + " inlet poles");
    			}
    			inletGranularData = inletCollector.getMostRecentReadings(pduId, ipAddress, snmpCredentials, beginIndex, endIndex, unitReadings, inletCount, inletPoleCount);
    		} else {
    			log.info("No non-granular inlet data available, skipping granular data collection");
    		}
    		if(inletGranularData == null) {
    			log.info("No inlet reading objects collected, granular data not available.");
    		} else {
    			snmpGranularData.setInletData(inletGranularData);
    		}
    		
    		SnmpExternalSensorCollector externalSensorCollector = new SnmpExternalSensorCollector();
    		int externalSensorCount = 0;
    		// Only a timeout is fatal here. An SnmpProtocolException whose message contains
    		// SNMP_ERROR_TIMEOUT is rethrown and ends the whole granular collection. Any other
    		// failure leaves the count at 0, so external-sensor readings are skipped.
    		try {
    		externalSensorCount = externalSensorCollector.getExternalSensorCount(ipAddress, snmpCredentials);
    		} catch (SnmpProtocolException e) {
    			log.info("collect: Unable to determine external sensor count, reason: " + e.getMessage());
    			if (e.getMessage() != null && e.getMessage().contains("SNMP_ERROR_TIMEOUT")) {
    				log.info("collect: SNMP_ERROR_TIMEOUT while trying to determine external sensor count. Rethrowing the SnmpProtocolException that was caught."   				
    				+ e.getMessage() );
    				throw e;
    			}
    		}
    		log.info("external sensor count: " + externalSensorCount);
    		
    		if(log.isDebugEnabled()) {
    			log.debug("collectGranularDataReadings: Beginning external sensor reading collection, externalSensorCount=" + externalSensorCount);
    		}
    		List<SnmpDataLogExternalSensorReading> externalSensorReadings = null;
    		if(externalSensorCount > 0) {
    			SnmpExternalSensorDataLogCollector sensorDataLogCollector = new SnmpExternalSensorDataLogCollector();
    			externalSensorReadings = sensorDataLogCollector.getExternalSensorReadings(pduId, ipAddress, snmpCredentials, beginIndex, endIndex, externalSensorCount, unitReadings);
    		}
    		if(externalSensorReadings != null && !externalSensorReadings.isEmpty()) {
    			snmpGranularData.setExternalSensorReadings(externalSensorReadings);
    		} else {
    			log.info("collectGranularDataReadings: No ExternalSensorReading objects collected, granular data not available.");
    		}
    	} else {
    		log.info("No PDU unit-level reading objects collected, granular data not available.");
    	}
    	
    	return snmpGranularData;
	}
	
	/**
	 * Maps the collected data onto the descriptor in this order: poll time and unit info, proxy
	 * index, inlets and outlets, then either inline-meter data or the single-inlet energy roll-up,
	 * then circuit breakers and environmental data. Each utility returns the descriptor it
	 * updated, and that reference is carried to the next step. snmpGranularData is null when
	 * granular collection is disabled.
	 */
	private static PduDescriptor updatePduDescriptorWithLiveData(PduDescriptor pduDescriptor, String ipAddress, Identity identity, Credentials snmpCredentials, Date pollTime, SnmpData snmpData, SnmpGranularData snmpGranularData) throws PersistenceException {
		ThreadLogger log = ThreadLogger.getLogger(PduPoller.class);
	    pduDescriptor.setPollTime(pollTime);
	    
	    pduDescriptor = SnmpToPduDescriptorMappingUtils.updateUnitInfo(pduDescriptor, snmpData, pollTime);
	    
	    // A proxy index from the identity is applied only when non-null; otherwise the value left
	    // by updateUnitInfo stays.
	    Integer proxyIndex = AbstractIdentityFactory.getInstance().getProxyIndex(identity);
	    if(proxyIndex != null) {
	    	// Caveat: this may override what the units has
	    	pduDescriptor.getUnit().setProxyIndex(proxyIndex);
	    }
		
		pduDescriptor = SnmpToPduDescriptorMappingUtils.updateInletInfo(pduDescriptor, snmpData, snmpGranularData);
		
		pduDescriptor = SnmpToPduDescriptorMappingUtils.updateOutletInfo(pduDescriptor, snmpData, snmpGranularData);
		
		// The inline-meter path is taken only when hasInlineMeter and isInlineMeter are both true;
		// any other combination falls to the non-inline branch.
		if (pduDescriptor.getUnit().hasInlineMeter() && pduDescriptor.getUnit().isInlineMeter()) {
			if(log.isDebugEnabled()) {
				log.debug("updatePduDescriptorWithLiveData: processing inline meter sensor data for PDU " + ipAddress);
			}
			pduDescriptor = SnmpToPduDescriptorMappingUtils.updateInlineMeterInfo(pduDescriptor, ipAddress, snmpData, snmpGranularData);
		} else {
			if(log.isDebugEnabled()) {
				log.debug("updatePduDescriptorWithLiveData: processing non-inline meter sensor data for PDU " + ipAddress + ", inlet count: " + pduDescriptor.getInlets().getInletCount());
			}
			// if inlet count is 1, then the unit sensor actually corresponds to inlet
			if (pduDescriptor.getInlets().getInletCount() == 1) {
				// Roll up the outlet kWh meters into the inlet kWh meter
				if(log.isDebugEnabled()) {
					log.debug("updatePduDescriptorWithLiveData: PDU is non inline meter and has a single inlet, will attempt to sum outlet kwh meters for inlet kwh meter value...");
				}
				// Runs after updateOutletInfo, so the sum is taken over the outlet meters as just
				// updated; units with zero or several inlets get no roll-up.
				pduDescriptor = SnmpToPduDescriptorMappingUtils.updateInletWhMeterWithSumOfOutletWhMeters(pduDescriptor);
			}
		}
		
		// Breaker mapping depends only on whether non-granular breaker data was collected; with a
		// null table the descriptor's breakers stay as the descriptor build left them.
		SnmpCircuitBreakers snmpBreakers = snmpData.getCircuitBreakers();
		
		if(snmpBreakers != null) {
			if(log.isDebugEnabled()) {
				log.debug("updatePduDescriptorWithLiveData: updating PduDescriptor circuit breaker info from SNMP collected data...");
			}
			
			pduDescriptor = SnmpToPduDescriptorMappingUtils.updateCircuitBreakerInfo(pduDescriptor, snmpData, snmpGranularData);
		}
		
    	if(log.isDebugEnabled()) {
    		log.debug("updatePduDescriptorWithLiveData: updating PduDescriptor environmental probe info...");
    	}
    	
    	 List<EnvironmentalProbe> environmentalProbes = snmpData.getEnvironmentalProbes();
    	
    	SnmpExternalSensors externalSensors = snmpData.getExternalSensors(); 

    	// External sensors take precedence. When at least one was collected, they are mapped
    	// together with their data-log readings, which are null when no granular data object
    	// exists.
    	if (externalSensors != null && externalSensors.getSnmpExternalSensorCount() > 0) {
    		List<SnmpDataLogExternalSensorReading> externalSensorDataLogReadings = null;
    		if (snmpGranularData != null) {
    			externalSensorDataLogReadings = snmpGranularData.getExternalSensorReadings();
    		}
    		pduDescriptor = SnmpToPduDescriptorMappingUtils.updateEnvironmentalProbeInfo(pduDescriptor, externalSensors, externalSensorDataLogReadings);
    	}
    	// No external sensors collected; fall back to the environmental probes
    	else if ( environmentalProbes != null && environmentalProbes.size() > 0) {
    		pduDescriptor = SnmpToPduDescriptorMappingUtils.updateEnvironmentalProbeInfo(pduDescriptor, environmentalProbes);
    	}

    	// When there are no external sensors and no environmental probes, neither update runs, and
    	// the descriptor's environmental part stays as the descriptor build left it.
    	return pduDescriptor;
	}
}

/*
 * Exposes four operations on a single PDU named by an Identity: renaming an outlet, reading the
 * firmware version, renaming an environmental sensor and checking the admin login. Each operation
 * first resolves the device's IP address through the identity factory, then fetches credentials
 * from the account factory and hands both to an SNMP collector, the inherited SnmpUtils or the
 * HTTP login helpers. The SNMP operations try SNMPv3 credentials first and fall back to plain
 * SNMP, while the admin check uses the IPMI account entry. The sensor rename finds the sensor's
 * row in a device table, writes the new name, waits, reads it back and compares, so its result
 * reflects what the agent reports after the write.
 */
package com.cydavik.polaris.plugins.pdu.cydavik;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.plugins.pdu.api.AbstractAccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory;
import com.cydavik.polaris.plugins.pdu.api.AccountFactory.AccountType;
import com.cydavik.polaris.plugins.pdu.api.IdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.PluginApiActionException;
import com.cydavik.polaris.plugins.pdu.api.PluginApiPersistenceException;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.data.Identity;
import com.cydavik.polaris.plugins.pdu.api.utils.CredentialValidationConstants.ValidationStatus;
import com.cydavik.polaris.plugins.pdu.api.utils.PX1HttpClientUtils;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpErrorUtils;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpResultOutOfScopeException;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector.SnmpOutletCollector;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector.SnmpUnitCollector;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpUnit;
import com.cydavik.polaris.plugins.utils.AbstractSnmpMetaData;

import java.io.IOException;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * SNMP-based metadata operations for Cydavik PDUs. Every public method pushes the plugin log
 * prefix and pops it in a finally block so the thread's logger prefix is restored.
 */
public class MetaData extends AbstractSnmpMetaData {
	
	/**
	 * Serves both as the prefix pushed onto ThreadLogger by every public method and as the
	 * category handed to the superclass constructor.
	 */
	private static final String LOG4J_CATEGORY = "Polaris.Cydavik.Plugin";
	
	/**
	 * Default constructor
	 */
	public MetaData() {
		// Construction depends on Activator.getInstance() already returning an instance whose
		// session manager holds an SNMP session; the resulting SnmpUtils is what getSnmpUtils()
		// returns later.
		super(new SnmpUtils(Activator.getInstance().getSnmpSessionManager().getSnmpSession()), LOG4J_CATEGORY );
	}
	
	/**
	 * Sets the name of an outlet to the given name
	 * 
	 * @param identity identifies the specific device whose outlet shall be set to a new name
	 * @param outletId id of the outlet to set the name for
	 * @param newName name to set for the outlet
	 * @return true if the name was set
	 * @throws IllegalArgumentException in case the outlet id is not correct
	 * @throws PluginApiActionException in case the outlet naming failed
	 * @throws PluginApiPersistenceException in case of retrieving the SNMP credentials failed
	 */
	public boolean setOutletName(Identity identity, int outletId, String newName) throws PluginApiPersistenceException,
			PluginApiActionException {
		
		// Pushed before the try so that the finally block's pop always matches this push,
		// including when the argument check below throws.
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
        ThreadLogger log  =  ThreadLogger.getLogger(this.getClass());
        
		try {
			if(log.isDebugEnabled()) {
				log.debug("setOutletName: identity={0}, outletId={1}, newName={2}", new Object[]{identity, outletId, newName});
			}
			
			// Only ids 1 to 99 are accepted, so 0 and 100 are both rejected; this
			// IllegalArgumentException is not caught below and leaves the method unwrapped after
			// the prefix is popped.
			if (outletId <= 0 || outletId >= 100) {
				throw new IllegalArgumentException(
						"Specified outlet id (" + outletId + ") is not supported");
			}
					
			String ipAddress;
	        
			// The address is resolved before credentials are looked up so that the error log for
			// missing credentials can name the device.
			ipAddress = AbstractIdentityFactory.getInstance().getIpAddress(identity);
	        
	        log.info("setOutletName: resolved IP address {0} from identity", new Object[]{ipAddress});
	
	        /* Get SNMPv3 credentials */
			Credentials credentials = AbstractAccountFactory.getInstance().getCredentials(
					AccountType.SNMPV3, identity);
			
			// The plain SNMP entry is consulted only when no SNMPv3 entry exists; a present SNMPv3
			// entry always wins.
			if(credentials == null) {
				credentials = AbstractAccountFactory.getInstance().getCredentials(
						AccountType.SNMP, identity);
				if(credentials==null)
				{
					log.error("Failed to set outlet name of pdu {0}, reason: Failed to retrieve SNMP credentials", new Object[]{ipAddress});
					// Thrown directly, not wrapped, so callers see a persistence failure distinct
					// from an action failure.
					throw new PluginApiPersistenceException("Unable to retrieve SNMP credentials");
				}
			}
			
			/* And finally set the outlet name */
			SnmpOutletCollector collector = new SnmpOutletCollector();
			// The collector receives both the PDU handle and the resolved address, and its boolean
			// is returned unchanged as this method's result.
			return collector.setOutletName(identity.getPduHandle(), ipAddress, credentials, outletId, newName);
		
		} catch(SnmpProtocolException e) {
			log.error("Set outlet name request failed, reason: " + e.getLocalizedMessage());
			throw new PluginApiActionException(e.getLocalizedMessage(), e);
		} catch (UnknownHostException e) {
			log.error("Set outlet name request failed, reason: " + e.getLocalizedMessage());
			throw new PluginApiActionException(e.getLocalizedMessage(), e);
		} finally {
			// Restores the logger prefix on every exit path: a normal return, the argument check
			// and each rethrow.
			ThreadLogger.popPrefix();
		}
	}

	/**
	 * Retrieves the firmware version of the given pdu.
	 * 
	 * @param identity identifier for the PDU
	 * @return firmware revision string
	 * @throws PluginApiPersistenceException error during credentials retrieval
	 * @throws PluginApiActionException exception during invocation of a plugin operation
	 */
	public String getFirmwareVersion(Identity identity) throws PluginApiActionException, PluginApiPersistenceException {
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
		ThreadLogger log = ThreadLogger.getLogger(this.getClass());
		try {
			if(log.isDebugEnabled()) {
				log.debug("getFirmwareVersion: identity=" + identity);
			}

			// Resolution happens outside the inner try, so failures here are not converted to
			// PluginApiActionException by the catch further down.
			String ipAddress = AbstractIdentityFactory.getInstance().getIpAddress(identity);

			/* Get SNMPv3 credentials */
			Credentials credentials = AbstractAccountFactory.getInstance().getCredentials(
					AccountType.SNMPV3, identity);

			// Same credential order as setOutletName: SNMPv3 first and plain SNMP only as a
			// fallback, failing with a persistence exception when neither exists.
			if(credentials == null) {
				credentials = AbstractAccountFactory.getInstance().getCredentials(
						AccountType.SNMP, identity);
				if(credentials==null)
				{
					log.error("Operation on pdu " + ipAddress + "failed, reason: Failed to retrieve SNMP credentials");
					throw new PluginApiPersistenceException("Unable to retrieve SNMP credentials");
				}
			}


			String fwVersion=null;
			SnmpUnitCollector collector = new SnmpUnitCollector();
			try {
				// The collector returns a whole SnmpUnit, of which only the firmware field is
				// used; the narrow try limits wrapping to the SNMP read itself.
				SnmpUnit snmpUnit = collector.getFirmwareVersion(ipAddress, credentials);
				fwVersion=snmpUnit.getFirmwareVersion();
			} catch (SnmpProtocolException e) {
				log.error("Retrieve firmware version failed, reason: " + e.getLocalizedMessage());
				throw new PluginApiActionException(e.getLocalizedMessage(), e);
			}
			if(log.isDebugEnabled()) {
				log.debug("getFirmwareVersion: retrieved version="+fwVersion);
			}
			// Returns whatever string the unit carried, without further checks.
			return fwVersion;
		} finally {
			ThreadLogger.popPrefix();
		}
	}

	/**
	 * Sets the name of an environmental sensor
	 * 
	 * @param identity the identity of the device who's sensor is to be renamed
	 * @param sensorType the type of sensor that is to be renamed
	 * @param sensorId the index value reported by the device for the sensor
	 * @param sensorName the new name of the environmental_sensor
	 * @return boolean if the change was successful
	 * @throws PluginApiPersistenceException if there was a failure to retrieve the credentials
	 * @throws PluginApiActionException if there was a failure to perform to operation
	 */
	public boolean setEnvironmentalSensorName(Identity identity,
			String sensorType, int sensorId, String sensorName)
			throws PluginApiPersistenceException, PluginApiActionException {
		
		ThreadLogger.pushPrefix(LOG4J_CATEGORY);
		// The prefix is pushed and the debug message is written before the try that owns the
		// matching pop.
		ThreadLogger log = ThreadLogger.getLogger(MetaData.class);
		
		if(log.isDebugEnabled()) {
			log.debug(MessageFormat.format("Attempting to set the environmental sensor id({0,Number}) name({1}), sensor type({2})", sensorId, sensorName, sensorType));
		}
		try {
		
			IdentityFactory idFactory = AbstractIdentityFactory.getInstance();
			String ipAddress = idFactory.getIpAddress(identity);
			
			AccountFactory actFactory = AbstractAccountFactory.getInstance();
			
			Credentials credentials = actFactory.getCredentials(AccountType.SNMPV3, identity);
			
			// Unlike the other SNMP operations, missing credentials here produce a false result
			// rather than a PluginApiPersistenceException.
			if (credentials == null) {
				
				credentials = actFactory.getCredentials(AccountType.SNMP, identity);
				
				if (credentials == null) {
				
					log.error("Failed to get the SNMPv3/SNMP credentials for {0}. Unable to preform the environmenal sensor renaming", new Object[]{ipAddress});
					
					return false; 
				}
			}
			
			// Decides which table is read: the external-sensor table when true, or a per-type
			// humidity or temperature table when false.
			boolean newStyle = false;
			
			try {
				try {
					
					if(log.isDebugEnabled()) {
						
						log.debug("Checking to see if {0} support the new style sensor table", new Object[]{ipAddress});
					}
					
					// A non-null value at the external-sensor name OID marks the device as using
					// the new-style table, and sensorType is then ignored entirely.
					Variable var = this.getSnmpUtils().getOidValue(ipAddress, credentials, Capabilities.PX_EXTERNAL_SENSOR_NAME, Capabilities.PX_EXTERNAL_SENSOR_NAME.size(), false, true);
					
					if (var != null) {
						
						if(log.isDebugEnabled()) {
							
							log.debug("Device {0} supports the new style sensor table", new Object[]{ipAddress});
						}
						
						newStyle = true;
						
					} else if(log.isDebugEnabled()) {
						
						log.debug("Device {0} does not support the new style sensor table", new Object[]{ipAddress});
					}
				} catch (SnmpResultOutOfScopeException ex) {
					if(log.isTraceEnabled()) {
						
						log.trace("The agent {0} return result out of scope for OID {1}", new Object[]{ipAddress, Capabilities.PX_EXTERNAL_SENSOR_NAME});
					}
				} catch (SnmpProtocolException ex) {
					log.warn("Unable to preform environmental sensor renaming on {0} due to error: {1}", new Object[]{ipAddress, ex.getMessage()});
					
					return false;
				}
				
				List<VariableBinding[]> names = null;
	
				if (newStyle) {
					
					if (log.isTraceEnabled()) {
						log.trace("Contacting agent {0} for the tabular data at locations {1}, {2}", new Object[]{ipAddress, Capabilities.PX_EXTERNAL_SENSOR_INDEX, Capabilities.PX_EXTERNAL_SENSOR_NAME});
					}
					
					// Each returned row is expected to hold two bindings: the sensor index column
					// first and the name column second.
					names = this.getSnmpUtils().collectTabularDataAllRows(ipAddress, credentials, new OID[]{Capabilities.PX_EXTERNAL_SENSOR_INDEX, Capabilities.PX_EXTERNAL_SENSOR_NAME});
				} else {
					
					// The type is matched ignoring case, so "Humidity" and "HUMIDITY" both select
					// the humidity table; any value other than humidity or temperature returns
					// false.
					if(sensorType.compareToIgnoreCase("humidity") == 0) {
						
						if (log.isTraceEnabled()) {
							log.trace("Contacting agent {0} for the tabular data at locations {1}, {2}", new Object[]{ipAddress, Capabilities.PX_HUMIDITY_SENSOR_INDEX, Capabilities.PX_HUMIDITY_SENSOR_LABEL});
						}
						
						names = this.getSnmpUtils().collectTabularDataAllRows(ipAddress, credentials, new OID[]{Capabilities.PX_HUMIDITY_SENSOR_INDEX, Capabilities.PX_HUMIDITY_SENSOR_LABEL});
					} else if(sensorType.compareToIgnoreCase("temperature") == 0) {
						
						if (log.isTraceEnabled()) {
							log.trace("Contacting agent {0} for the tabular data at locations {1}, {2}", new Object[]{ipAddress, Capabilities.PX_TEMPERATURE_SENSOR_INDEX, Capabilities.PX_TEMPERATURE_SENSOR_LABEL});
						}
						
						names = this.getSnmpUtils().collectTabularDataAllRows(ipAddress, credentials, new OID[]{Capabilities.PX_TEMPERATURE_SENSOR_INDEX, Capabilities.PX_TEMPERATURE_SENSOR_LABEL});
					} else {
						
						log.error("A name change to a sensor that is not supported by device {0} was requested", new Object[]{ipAddress});
						
						return false;
					}
				}
	
				/* log the names returned by the device */
				if (log.isTraceEnabled()) {
					// Counts rows for the trace output only; it plays no part in matching.
					int rowNumber = 0;
					
					for(VariableBinding[] name : names) {
						log.trace("sensor row {0,Number}", new Object[]{rowNumber++});
						
						for(int columnIndex = 0; columnIndex < name.length; columnIndex++) {
							log.trace("name[{0,Number}](oid, variable) = ({1}, {2})", new Object[]{columnIndex, name[columnIndex].getOid(), name[columnIndex].getVariable()});
						}
					}
				}
				
				boolean found = false;
				
				// Rows without exactly two columns are skipped; the first row whose index value
				// equals sensorId is processed, and the break below stops the search there.
				for(VariableBinding[] name : names) {
					
					if (name.length != 2) {
						continue;
					}
					
					if (name[0].getVariable().toInt() != sensorId) {
						continue;
					}
	
					found = true;
					// The OID of the name cell, which includes the row's instance suffix, is the
					// target for both the SET and the verifying GET.
					OID instance = name[1].getOid();
					OctetString newName = new OctetString(sensorName);
					
					if (log.isTraceEnabled()) {
						log.trace("Invoking SNMP SET on target({0}) using OID({1}) with the value \"{2}\"", new Object[]{ipAddress, instance, newName});
					}
					
					// SNMP protocol or unknown-host failures from this write are caught by the
					// outer handlers and rethrown as PluginApiActionException.
					this.getSnmpUtils().setOidValue(ipAddress, credentials, instance, newName);
					
					try {
						// Waits half a second between writing and reading back; an interruption is
						// only logged and the verification still runs.
						Thread.sleep(500);
					} catch (InterruptedException e) {
						log.warn("Thread interrupted during sleep between set and get operations");
					}
	
					if (log.isTraceEnabled()) {
						log.trace("Contacting the agent at {0} to verify that the name has changed at instance {1}", new Object[]{ipAddress, instance});
					}
					
					// Reads the same instance back so that success depends on what the agent now
					// reports, not on the SET having been accepted.
					Variable var = this.getSnmpUtils().getOidValue(ipAddress, credentials, instance, instance.size());
					
					if (var != null) {
						if(log.isTraceEnabled())
						{
							log.trace(MessageFormat.format("Validation response: isOctetString? {0}, Syntax: {2,Number}, Value \"{1}\"", (var.getSyntax() == SMIConstants.SYNTAX_OCTET_STRING), var.toString(), var.getSyntax()));
						}
						
						// An exact match returns true immediately; the finally block still pops
						// the prefix.
						if (var.equals(newName)) {
							return true;
						} else {
							
							if(log.isTraceEnabled()) {
								log.trace("The resulting octet string did not validate, attempting padding validation if the return variable is an octet string");
								log.trace("The returned variable is type {1} ({0,Number}) with a value of \"{2}\"", new Object[]{var.getSyntax(), var.getSyntaxString(), var.toString()});
							}
							
							if (var.getSyntax() == SMIConstants.SYNTAX_OCTET_STRING) {
							
								OctetString varos = (OctetString)var;
								
								// Padding is tried only when the agent returned a longer octet
								// string; for example, a request for "Rack" (4 chars) with an
								// 8-char reply "Rack    " pads the request to "Rack" plus 4
								// spaces, which then matches and returns true.
								if (varos.length() > newName.length()) {
									
									StringBuilder padded = new StringBuilder(varos.length()).append(newName.toString());
									
									for(int i = newName.length(), j = varos.length(); i < j; i++) {
										padded.append(' ');
									}
									
									if (var.equals(new OctetString(padded.toString()))) {
										return true;
									}							
								}
							}
							
							// A mismatch is logged only; after the break the method reaches the
							// final return and yields false.
							log.warn("Attempted to set the environmental sensor name for {0} with sensorId({1,Number}) which corresponds to OID({2}); requested name \"{3}\" but the agent is reporting \"{4}\"", new Object[]{ipAddress, sensorId, instance, sensorName, var});
						}
					} else {
						log.warn("Attempted to set the environmental sensor name for {0} with sensorId({1}) which corresponds to OID({2}); the validation request returned a null value", new Object[]{ipAddress, sensorId, instance});
					}
					
					// Only the first matching row is acted on, even if later rows carry the same
					// index.
					break;
				}
				
				// An index absent from every valid row is reported here and also ends in the false
				// return below.
				if (!found) {
					log.warn("The agent {0} did not return a sensor with the requested index of {1}", new Object[]{ipAddress, sensorId});
				}
				
			} catch (SnmpProtocolException ex) {
				if(log.isDebugEnabled())
					log.debug("An error occurred setting the sensor name for {0}, error: {1}", new Object[]{ipAddress, ex.getMessage()});
				// Protocol errors are wrapped with a message obtained through SnmpErrorUtils from
				// the raw error text.
				throw new PluginApiActionException(SnmpErrorUtils.getI18nMessage(ex.getMessage()).getMessage(), ex);
				
			} catch (UnknownHostException ex) {
				if(log.isDebugEnabled())
					log.warn("An error occurred setting the sensor name for {0}, error: {1}", new Object[]{ipAddress, ex.getMessage()});
				// Unknown-host errors keep the raw exception message.
				throw new PluginApiActionException(ex.getMessage(), ex);
			}
		} finally {
			ThreadLogger.popPrefix();
		}
		// Reached only without an earlier return: when no row matched, the readback differed or
		// the readback was null.
		return false;
	}

    /**
     * Tests whether the administrative credentials correctly work for the admin account.
     *
     * @param identity Identifies the PDU to be checked for admin PDU credentials
     * @return credentialStatus corresponding to the validity of the credentials
     * @throws PluginApiPersistenceException in case retrieving the credentials failed
     */
    public ValidationStatus testAdminCredentials(Identity identity) throws PluginApiPersistenceException {
        // Every branch below assigns a status before the method can return normally, so the value
        // starts as null but is not returned unset.
        ValidationStatus credentialStatus = null;
        ThreadLogger.pushPrefix(LOG4J_CATEGORY);
        ThreadLogger log = ThreadLogger.getLogger(MetaData.class);
        try {

            IdentityFactory identityFactory = AbstractIdentityFactory.getInstance();
            String ipAddress = identityFactory.getIpAddress(identity);
            if (log.isDebugEnabled())
                log.debug("testAdminCredentials: resolved IP address " + ipAddress + " from identity");

            // The admin check reads the IPMI account type; a null entry, or an empty or null
            // username or password, counts as unavailable.
            Credentials credentials = AbstractAccountFactory.getInstance().getCredentials(AccountType.IPMI, identity);
            if (credentials == null || credentials.getUserName() == null || credentials.getUserName().length() == 0
                    || credentials.getPassword() == null || credentials.getPassword().length() == 0) {
                credentialStatus = ValidationStatus.CREDENTIALS_UNAVAILABLE;
                log.warn("No administrative credentials available for PDU " + ipAddress);
            } else {

                // Set to valid in advance and overwritten only by a failed login or by a login
                // exception.
                credentialStatus = ValidationStatus.CREDENTIALS_VALID;

                // A fresh client is built for each check and is shared by the login and logout
                // calls.
                HttpClient httpClient = PX1HttpClientUtils.constructEncryptionOnlyHttpClient();
                try {

                    // Any login result other than SUCCESS is treated as invalid credentials, not
                    // as a transport error.
                    PX1HttpClientUtils.HttpRequestResult loginResult = PX1HttpClientUtils.login(httpClient, ipAddress,
                            credentials, null);
                    if (loginResult == PX1HttpClientUtils.HttpRequestResult.SUCCESS) {

                        if (log.isDebugEnabled())
                            log.debug("testAdminCredentials: Login of PDU " + ipAddress + " succeeded, logging out...");

                        // logout again
                        try {

                            // Logging out is done only after a successful login; a failed logout
                            // is logged and leaves the status valid.
                            PX1HttpClientUtils.HttpRequestResult logoutResult = PX1HttpClientUtils.logout(httpClient,
                                    ipAddress, credentials);
                            if (logoutResult == PX1HttpClientUtils.HttpRequestResult.SUCCESS) {

                                if (log.isDebugEnabled())
                                    log.debug("testAdminCredentials: logout of PDU " + ipAddress + " succeeded.");
                            } else {

                                // log warning
                                log.warn("testAdminCredentials: logout of PDU " + ipAddress + " failed.");
                            }

                        } catch (ClientProtocolException e) {

                            // log warning
                            log.warn("testAdminCredentials: Protocol error during logout, reason: " + e.getLocalizedMessage());
                        } catch (IOException e) {

                            // log warning
                            log.warn("testAdminCredentials: Transport error during logout, reason: " + e.getLocalizedMessage());
                        }

                    } else {

                        log.info("testAdminCredentials: Credential check of PDU " + ipAddress + " failed.");
                        credentialStatus = ValidationStatus.CREDENTIALS_INVALID;
                    }

                } catch (ClientProtocolException e) {

                    log.error("testAdminCredentials: Protocol error, reason: " + e.getLocalizedMessage());
                    credentialStatus = ValidationStatus.CREDENTIALS_ERROR_DURING_VALIDATION;
                } catch (IOException e) {

                    log.error("testAdminCredentials: Transport error, reason: " + e.getLocalizedMessage());
                    credentialStatus = ValidationStatus.CREDENTIALS_ERROR_DURING_VALIDATION;
                }
            }
        } finally {
            ThreadLogger.popPrefix();
        }

        // Returned only after the prefix has been popped; exceptions from resolving the identity
        // or reading the account propagate instead.
        return credentialStatus;
    }

}

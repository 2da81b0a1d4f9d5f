/*
 * Reads a fixed set of system and device scalar values from an SNMP agent into a name-keyed map,
 * writes the three editable system strings back, and normalizes a dotted firmware string. A shared
 * static map pairs each varbind with a result key and is filled once during class initialization.
 * Each instance wraps the session obtained from the plugin activator in an SnmpUtils helper. Reads
 * and writes both go through that helper, and every public method takes the agent address and
 * credentials on each call.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector;

import com.cydavik.ccnoc.common.java.PersistenceException;
import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpApiConstants;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpUtils;
import com.cydavik.polaris.plugins.pdu.cydavik.Activator;

import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

/** 
 * Queries data from agent via SNMP
 */
public class SnmpDataCollector {
	/**
	 * Result-map keys used for the device-specific varbinds; values are fixed strings, so callers
	 * reading the collected map must use these exact spellings.
	 */
	public static final String KEY_CYDAVIK_PX_FW_VERSION = "pxFwVersion";
	public static final String KEY_CYDAVIK_PX_SERIAL_NUMBER = "pxSeralNumber";
	public static final String KEY_CYDAVIK_PX_OBJECT_INSTANCE = "pxObjectInstance";
	public static final String KEY_CYDAVIK_PX_RATED_CURRENT = "pxRatedCurrent";
	public static final String KEY_CYDAVIK_PX_RATED_VOLTAGE = "pxRatedVoltage";
	public static final String KEY_CYDAVIK_PX_RATED_POWER = "pxRatedPower";
	public static final String KEY_CYDAVIK_PX_INLINE_METER = "pxInlineMeter";

	/**
	 * Base OIDs without a trailing instance index, sharing one prefix and differing only in the
	 * last arc.
	 */
	private static final VariableBinding VB_PX_FWVERSION = new VariableBinding(new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 1 }));
	private static final VariableBinding VB_PX_SERIALNUMBER = new VariableBinding(new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 2 }));
	private static final VariableBinding VB_PX_OBJECTINSTANCE = new VariableBinding(new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 13 }));
	private static final VariableBinding VB_PX_RATEDCURRENT = new VariableBinding(new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 25 }));
	private static final VariableBinding VB_PX_RATEDVOLTAGE = new VariableBinding(new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 26}));
	private static final VariableBinding VB_PX_RATEDPOWER = new VariableBinding(new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 27}));
	private static final VariableBinding VB_PX_INLINEMETER = new VariableBinding(new OID(new int[] {1, 3, 6, 1, 4, 1, 13742, 4, 1, 1, 35 }));

	/**
	 * Static and mutable, filled only by the static initializer below; every instance passes this
	 * same map to the helper when collecting.
	 */
	private static Map<VariableBinding, String> s_varbindToNameMapping = new HashMap<VariableBinding, String>();
	static {
		loadOidToNameMapping();
	}

	/**
	 * Assigned once in the constructor, and every public instance method dereferences it.
	 */
	private SnmpUtils m_snmpUtils = null;
	
	private static void loadOidToNameMapping() {
		s_varbindToNameMapping.put(SnmpApiConstants.VB_SYSDESC, "sysDescr");
		s_varbindToNameMapping.put(SnmpApiConstants.VB_SYSUPTIME, "sysUptime");
		s_varbindToNameMapping.put(SnmpApiConstants.VB_SYSCONTACT, "sysContact");
		s_varbindToNameMapping.put(SnmpApiConstants.VB_SYSNAME, "sysName");
		s_varbindToNameMapping.put(SnmpApiConstants.VB_SYSLOCATION, "sysLocation"); 

		s_varbindToNameMapping.put(VB_PX_OBJECTINSTANCE, KEY_CYDAVIK_PX_OBJECT_INSTANCE);
		s_varbindToNameMapping.put(VB_PX_FWVERSION, KEY_CYDAVIK_PX_FW_VERSION);
		s_varbindToNameMapping.put(VB_PX_SERIALNUMBER, KEY_CYDAVIK_PX_SERIAL_NUMBER);
		s_varbindToNameMapping.put(VB_PX_RATEDCURRENT, KEY_CYDAVIK_PX_RATED_CURRENT);
		s_varbindToNameMapping.put(VB_PX_RATEDVOLTAGE, KEY_CYDAVIK_PX_RATED_VOLTAGE);
		s_varbindToNameMapping.put(VB_PX_RATEDPOWER, KEY_CYDAVIK_PX_RATED_POWER);
		s_varbindToNameMapping.put(VB_PX_INLINEMETER, KEY_CYDAVIK_PX_INLINE_METER);
	}
	
	public SnmpDataCollector() throws IllegalStateException{
		// Building the collector needs the activator instance and its session manager to be
		// available at construction time.
		m_snmpUtils = new SnmpUtils(Activator.getInstance().getSnmpSessionManager().getSnmpSession());
	}

	/**
	 * Collect system info
	 * @param ipAddress agent IP address
	 * @param credentials SNMP credentials
	 * @return A Map of info collected
	 * @throws SnmpProtocolException
	 */
	public Map<String, String> collectSystemInfo(String ipAddress, Credentials credentials)
			throws SnmpProtocolException {
		// Thirteen varbinds are requested in one call, which covers the six standard system
		// objects and all seven device-specific ones.
		VariableBinding[] varbinds = { SnmpApiConstants.VB_SYSDESC, SnmpApiConstants.VB_SYSOBJECTID,
				SnmpApiConstants.VB_SYSUPTIME, SnmpApiConstants.VB_SYSCONTACT, SnmpApiConstants.VB_SYSNAME,
				SnmpApiConstants.VB_SYSLOCATION, VB_PX_FWVERSION, VB_PX_SERIALNUMBER, VB_PX_OBJECTINSTANCE,
				VB_PX_RATEDCURRENT, VB_PX_RATEDVOLTAGE, VB_PX_RATEDPOWER, VB_PX_INLINEMETER};
		// The helper gets the request array together with the shared name mapping, so the keys of
		// the returned map come from that mapping; -95 is passed through unchanged to the helper.
		return m_snmpUtils.collectScalarData(ipAddress, credentials, varbinds, s_varbindToNameMapping, -95);
	}

	/**
	 * Set sysContact value
	 * @param ipAddress
	 * @param credentials
	 * @param value
	 * @throws PersistenceException
	 */
	public synchronized void setSysContact(final String ipAddress, final Credentials credentials, final String value) throws PersistenceException {
		try {
			// The shared constant's OID is cloned before appending, so the static VB_SYSCONTACT is
			// left unchanged; appending 0 addresses the scalar instance.
			OID oid = (OID) SnmpApiConstants.VB_SYSCONTACT.getOid().clone();
			oid.append(0);
			m_snmpUtils.setOidValue(ipAddress, credentials, oid, new OctetString(value));
		} catch (UnknownHostException e) {
			// Both failure types are rethrown as PersistenceException with the agent address and
			// the original cause, so callers handle a single checked type.
			throw new PersistenceException("Failed to set sysContact on agent "
					+ ipAddress + ", unknown host exception", e);
		} catch (SnmpProtocolException e) {
			throw new PersistenceException("Failed to set sysContact on agent "
					+ ipAddress + ", SNMP protocol exception", e);
		}
	}

	/**
	 * Set sysName value
	 * @param ipAddress
	 * @param credentials
	 * @param value
	 * @throws PersistenceException 
	 */
	public synchronized void setSysName(final String ipAddress, final Credentials credentials, final String value) throws PersistenceException {
		try {
			// Same clone-then-append-0 pattern as setSysContact, applied to sysName.
			OID oid = (OID) SnmpApiConstants.VB_SYSNAME.getOid().clone();
			oid.append(0);
			m_snmpUtils.setOidValue(ipAddress, credentials, oid, new OctetString(value));
		} catch (UnknownHostException e) {
			throw new PersistenceException("Failed to set sysName on agent "
					+ ipAddress + ", unknown host exception", e);
		} catch (SnmpProtocolException e) {
			throw new PersistenceException("Failed to set sysName on agent "
					+ ipAddress + ", SNMP protocol exception", e);
		}
	}

	/**
	 * Set sysLocation value
	 * @param ipAddress
	 * @param credentials
	 * @param value
	 * @throws PersistenceException 
	 */
	public synchronized void setSysLocation(final String ipAddress, final Credentials credentials, final String value) throws PersistenceException {
		try {
			// Same clone-then-append-0 pattern, applied to sysLocation; the three setters differ
			// only in OID and message text.
			OID oid = (OID) SnmpApiConstants.VB_SYSLOCATION.getOid().clone();
			oid.append(0);
			m_snmpUtils.setOidValue(ipAddress, credentials, oid, new OctetString(value));
		} catch (UnknownHostException e) {
			throw new PersistenceException("Failed to set sysLocation on agent "
					+ ipAddress + ", unknown host exception", e);
		} catch (SnmpProtocolException e) {
			throw new PersistenceException("Failed to set sysLocation on agent "
					+ ipAddress + ", SNMP protocol exception", e);
		}
	}
	
	/**
	 * Normalizes a dotted firmware revision string.
	 * @param snmpFwRev 
	 * @return normalized firmware revision string
	 */
	public static String normalizeFwVersion(final String snmpFwRev) {
	    ThreadLogger log = ThreadLogger.getLogger(SnmpDataCollector.class);
	    
	    if (log.isDebugEnabled()) {
	        log.debug("normalizeFwVersion: snmpFwRev=" + snmpFwRev);
	    }
	    
	    // Parsed numeric values are appended, not the raw tokens, so leading zeros are dropped:
	    // "03" becomes "3".
	    StringBuffer normalizedString = new StringBuffer();
	    
	    /* Make sure major, middle, minor, and build is valid number */
	    String[] tokens = snmpFwRev.split("\\.");
	    // Counts the tokens parsed so far and chooses the delimiter placed before the next one:
	    // none before the first, "-" before the fourth, "." before any other.
	    int pass = 0;       /* 0: major, 1: middle, 2: minor, 3: build */
	    for (String token : tokens) {
	        /* Append token delimiter if needed */
	        if (pass == 3) {
	            normalizedString.append("-");
	        } else if (pass != 0) {
	            normalizedString.append(".");
	        }
	        
	        try {
	            // A non-numeric or empty token aborts with null; an empty input splits into one
	            // empty token and so also returns null.
	            int versionInfo = Integer.parseInt(token);
	            normalizedString.append(String.valueOf(versionInfo));
	            ++pass;
	        } catch (NumberFormatException e) {
	            log.error("Failed to normalize firmware revision string: " + snmpFwRev);
	            return null;
	        }
	    }

	    /* If the build number is missing, append "-0000". */
	    if (pass < 4) {
	        normalizedString.append("-0000");
	    }

	    if (log.isDebugEnabled()) {
	        log.debug("normalizeFwVersion: final normalizedString=" + normalizedString);
	    }

	    return normalizedString.toString();
	}	
}

package com.cydavik.polaris.plugins.pdu.cydavik.snmp.collector;

import com.cydavik.ccnoc.common.java.ThreadLogger;
import com.cydavik.polaris.plugins.pdu.api.AbstractIdentityFactory;
import com.cydavik.polaris.plugins.pdu.api.data.Credentials;
import com.cydavik.polaris.plugins.pdu.api.utils.SnmpProtocolException;
import com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpUnit;
import com.cydavik.polaris.plugins.pdu.cydavik.utils.SnmpToPduDescriptorMappingUtils;

import java.math.BigInteger;

/**
 * a few utility functions to help with some repetitive collection-related tasks
 */
public class SnmpCollectionUtils {
	/**
	 * Revisions are compared part by part, numerically where both parts are digits. "1.2.5" sorts
	 * below "1.2.5-0000" because it has fewer parts, which is why the build-less form needs its own
	 * constant.
	 */
	private static final String PxFirmwareRevision_ZeroVsOneBasedIndexing = "1.2.5-0000";
	private static final String PxFirmwareRevision_ZeroVsOneBasedIndexing_NoBuildNumberAvailable = "1.2.5";
	
	
	// Sub-system snmp data may return indexed starting from zero or one depending
	// the pdu firmware revision - this function returns whether or not one-based
	// indexing is used for a given firmware revision
	public static boolean isOneBasedIndexingSupported(String ipAddress, Credentials credentials, int pduId) {
		ThreadLogger log = ThreadLogger.getLogger(SnmpCollectionUtils.class);

		boolean oneBasedIndexing = false;

		// falls back to the one-based branch revision if no revision can be determined
		String fwRev = null;
		// A null revision, an empty one and an SnmpProtocolException all end in "1.2.5-0000", so
		// one-based indexing is assumed. Other exceptions propagate.
		try {
			fwRev = getFirmwareRevision(pduId, ipAddress, credentials);
			if (fwRev == null || fwRev.length() == 0) {
				fwRev = SnmpCollectionUtils.PxFirmwareRevision_ZeroVsOneBasedIndexing;
			}
		} catch (SnmpProtocolException e) {
			log.warn("Unable to retrieve system information via SNMP from target " + ipAddress + ", assuming 1.2.5 or greater, reason: " + e.getMessage());
			fwRev = SnmpCollectionUtils.PxFirmwareRevision_ZeroVsOneBasedIndexing;
		}
		
		// Example: "1.2.4-0099" is below both constants and gives false. "1.2.5" passes only the
		// second test.
		if (compareFirmwareRevisions(fwRev, SnmpCollectionUtils.PxFirmwareRevision_ZeroVsOneBasedIndexing) >= 0) {
			oneBasedIndexing = true;
		} else if (compareFirmwareRevisions(fwRev, SnmpCollectionUtils.PxFirmwareRevision_ZeroVsOneBasedIndexing_NoBuildNumberAvailable) >= 0) {
			// covers revisions without a build number
			oneBasedIndexing = true;
		} else {
			oneBasedIndexing = false;
		}
		
		if (log.isDebugEnabled()) {
			log.debug("isOneBasedIndexingSupported: fwRev=" + fwRev + ", one-based-indexing=" + oneBasedIndexing);
		}
		
		return oneBasedIndexing;
	}


	/**
	 * Compares two firmware revisions such as "1.5.1-5678" part by part, as numbers where both
	 * parts are digits and as text otherwise, so "1.10.0-0000" sorts above "1.5.0-0000". When all
	 * shared parts are equal, the revision with fewer parts sorts below.
	 */
	public static int compareFirmwareRevisions(String fwRev, String otherRev) {
		String[] parts = fwRev.split("[.-]");
		String[] otherParts = otherRev.split("[.-]");
		for (int i = 0; i < Math.min(parts.length, otherParts.length); i++) {
			int result;
			if (parts[i].matches("\\d+") && otherParts[i].matches("\\d+")) {
				result = new BigInteger(parts[i]).compareTo(new BigInteger(otherParts[i]));
			} else {
				result = parts[i].compareTo(otherParts[i]);
			}
			if (result != 0) {
				return result;
			}
		}
		return parts.length - otherParts.length;
	}


	// retrieve firmware revision of PDU
	public static String getFirmwareRevision(int pduId, String ipAddress, Credentials credentials) throws SnmpProtocolException{
		ThreadLogger log = ThreadLogger.getLogger(SnmpCollectionUtils.class);

		// if rev is available in database (normal scenario), just get from database
		String fwRev = AbstractIdentityFactory.getInstance().getFirmwareRevision(AbstractIdentityFactory.getInstance().getIdentity(pduId));
		// Only a null from the database triggers the SNMP lookup. An empty string is returned as
		// is, and isOneBasedIndexingSupported treats it as unknown.
		if (fwRev == null) {
			log.warn("Failed to retrieve firmware revision from database (could be 1st poll) for PDU w/ IP address " + ipAddress + ", will try to get via SNMP...");
			// A new collector is made per call. Returns null when SNMP gives no version or the
			// version normalizes to empty.
			SnmpUnitCollector collector = new SnmpUnitCollector();
			SnmpUnit snmpUnit = collector.getFirmwareVersion(ipAddress, credentials);
			if (snmpUnit.getFirmwareVersion() == null) {
				return null;
			}
			fwRev = SnmpToPduDescriptorMappingUtils.normalizeFwVersion(snmpUnit.getFirmwareVersion());
			if (fwRev == null || fwRev.length() == 0) {
				return null;
			}
		}
		return fwRev;
	}

}

// Stand-in for the host platform's SnmpErrorUtils: turns SNMP error codes into SNMP_ERROR_* keys and readable texts.
package com.cydavik.polaris.plugins.pdu.api.utils;

import java.util.Map;

import org.snmp4j.PDU;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.SMIConstants;

public class SnmpErrorUtils {
	private static final String[] PDU_ERRORS = {
		"SNMP_ERROR_NO_ERROR", "SNMP_ERROR_TOO_BIG", "SNMP_ERROR_NO_SUCH_NAME", "SNMP_ERROR_BAD_VALUE",
		"SNMP_ERROR_READ_ONLY", "SNMP_ERROR_GENERAL", "SNMP_ERROR_NO_ACCESS", "SNMP_ERROR_WRONG_TYPE",
		"SNMP_ERROR_WRONG_LENGTH", "SNMP_ERROR_WRONG_ENCODING", "SNMP_ERROR_WRONG_VALUE", "SNMP_ERROR_NO_CREATION",
		"SNMP_ERROR_INCONSISTENT_VALUE", "SNMP_ERROR_RESOURCE_UNAVAILABLE", "SNMP_ERROR_COMMIT_FAILED",
		"SNMP_ERROR_UNDO_FAILED", "SNMP_ERROR_AUTHORIZATION", "SNMP_ERROR_NOT_WRITABLE", "SNMP_ERROR_INCONSISTENT_NAME"
	};

	private static final Map<String, String> TEXTS = Map.of(
		"SNMP_ERROR_TIMEOUT", "The device did not answer the SNMP request in time",
		"SNMP_ERROR_NO_SUCH_OBJECT", "The device does not support the requested SNMP object",
		"SNMP_ERROR_NO_SUCH_INSTANCE", "The requested SNMP object instance does not exist on the device",
		"SNMP_ERROR_NOT_WRITABLE", "The SNMP object is not writable",
		"SNMP_ERROR_NO_ACCESS", "The SNMP credentials do not allow this access",
		"SNMP_ERROR_WRONG_TYPE", "The device answered with an unexpected SNMP value type",
		"SNMP_ERROR_AUTHENTICATION", "The device rejected the SNMPv3 credentials");

	/** A readable message for an SNMP error key. */
	public static class I18nMessage {
		private final String m_message;

		I18nMessage(String message) {
			m_message = message;
		}

		public String getMessage() {
			return m_message;
		}
	}

	public static String getPduErrorMessage(int errorStatus) {
		if (errorStatus >= 0 && errorStatus < PDU_ERRORS.length) {
			return PDU_ERRORS[errorStatus];
		}
		return "SNMP_ERROR_STATUS_" + errorStatus;
	}

	/** Names the usmStats counter a REPORT PDU carries. */
	public static String getSnmpv3ReportErrorMessage(PDU report) {
		if (report == null || report.size() == 0) {
			return "SNMP_ERROR_REPORT";
		}
		OID oid = report.get(0).getOid();
		if (oid.startsWith(SnmpConstants.usmStatsUnknownUserNames)
				|| oid.startsWith(SnmpConstants.usmStatsWrongDigests)
				|| oid.startsWith(SnmpConstants.usmStatsDecryptionErrors)
				|| oid.startsWith(SnmpConstants.usmStatsUnsupportedSecLevels)) {
			return "SNMP_ERROR_AUTHENTICATION";
		}
		if (oid.startsWith(SnmpConstants.usmStatsNotInTimeWindows)) {
			return "SNMP_ERROR_NOT_IN_TIME_WINDOW";
		}
		if (oid.startsWith(SnmpConstants.usmStatsUnknownEngineIDs)) {
			return "SNMP_ERROR_UNKNOWN_ENGINE_ID";
		}
		return "SNMP_ERROR_REPORT " + oid;
	}

	public static String mapASNSyntaxIdentifierToSnmpErrorMessage(int syntax) {
		switch (syntax) {
			case SMIConstants.EXCEPTION_NO_SUCH_OBJECT:
				return "SNMP_ERROR_NO_SUCH_OBJECT";
			case SMIConstants.EXCEPTION_NO_SUCH_INSTANCE:
				return "SNMP_ERROR_NO_SUCH_INSTANCE";
			case SMIConstants.EXCEPTION_END_OF_MIB_VIEW:
				return "SNMP_ERROR_END_OF_MIB_VIEW";
			default:
				return "SNMP_ERROR_SYNTAX_" + syntax;
		}
	}

	/** @return the readable text for the key, or the key itself when there is none */
	public static I18nMessage getI18nMessage(String key) {
		String text = key == null ? null : TEXTS.get(key);
		return new I18nMessage(text != null ? text : key);
	}
}

// Stand-in for the host platform's credential validation constants.
package com.cydavik.polaris.plugins.pdu.api.utils;

public class CredentialValidationConstants {
	public enum ValidationStatus {
		CREDENTIALS_VALID, CREDENTIALS_INVALID, CREDENTIALS_UNAVAILABLE, CREDENTIALS_ERROR_DURING_VALIDATION
	}
}

// Stand-in for the host platform's plug-in API constants.
package com.cydavik.polaris.plugins.pdu.api.data;

public class Constants {
	public enum PollStatusEnum { Unknown, Success, Failed, Failed_NoCredentials }

	public enum DiscoverStatusEnum { Success, Failed, Failed_NoCredentials }
}

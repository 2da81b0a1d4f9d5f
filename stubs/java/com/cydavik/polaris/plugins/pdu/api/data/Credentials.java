// Stand-in for the host platform's Credentials: an account of one type (for SNMP v1/v2c the user name is the community).
package com.cydavik.polaris.plugins.pdu.api.data;

import com.cydavik.polaris.plugins.pdu.api.AccountFactory;

public class Credentials {
	private final AccountFactory.AccountType m_type;
	private final String m_userName;
	private final String m_password;

	public Credentials(AccountFactory.AccountType type, String userName, String password) {
		m_type = type;
		m_userName = userName;
		m_password = password;
	}

	public AccountFactory.AccountType getType() {
		return m_type;
	}

	public String getUserName() {
		return m_userName;
	}

	public String getPassword() {
		return m_password;
	}

	@Override
	public String toString() {
		return m_type + " credentials for " + m_userName;
	}
}

// Stand-in for the host platform's AbstractPollerConfigurationFactory: poller settings (granular data from system property host.granularData).
package com.cydavik.polaris.data.configuration;

import com.cydavik.ccnoc.common.java.PersistenceException;

public abstract class AbstractPollerConfigurationFactory {
	private static final AbstractPollerConfigurationFactory s_instance = new AbstractPollerConfigurationFactory() {
		@Override
		public boolean getGranularDataEnabled() {
			return Boolean.getBoolean("host.granularData");
		}

		@Override
		public int getMaxPxSnmpRows() {
			return 100;
		}

		@Override
		public int getMaxPxSnmpColumns() {
			return 15;
		}
	};

	public static AbstractPollerConfigurationFactory getInstance() {
		return s_instance;
	}

	public abstract boolean getGranularDataEnabled() throws PersistenceException;

	public abstract int getMaxPxSnmpRows() throws PersistenceException;

	public abstract int getMaxPxSnmpColumns() throws PersistenceException;
}

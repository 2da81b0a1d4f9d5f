// Stand-in for the host platform's EventConstants: event names (config id = position, 1..84) and event parameter keys.
package com.cydavik.polaris.data.db.event;

public class EventConstants {
	public enum Name {
		outletPowerOff, outletPowerOn, cbTripped, cbTrippedClear,
		cbOverCurrentCritical, cbOverCurrentCriticalClear, cbOverCurrentWarning, cbOverCurrentWarningClear,
		cbUnderCurrentCritical, cbUnderCurrentCriticalClear, cbUnderCurrentWarning, cbUnderCurrentWarningClear,
		envContactSensorCritical, envContactSensorCriticalClear, envSmokeSensorCritical, envSmokeSensorCriticalClear,
		envWaterSensorCritical, envWaterSensorCriticalClear, envVibrationSensorCritical, envVibrationSensorCriticalClear,
		envOverAirFlowCritical, envOverAirFlowCriticalClear, envOverAirFlowWarning, envOverAirFlowWarningClear,
		envUnderAirFlowCritical, envUnderAirFlowCriticalClear, envUnderAirFlowWarning, envUnderAirFlowWarningClear,
		envOverAirPressureCritical, envOverAirPressureCriticalClear, envOverAirPressureWarning, envOverAirPressureWarningClear,
		envUnderAirPressureCritical, envUnderAirPressureCriticalClear, envUnderAirPressureWarning, envUnderAirPressureWarningClear,
		envOverHumidityCritical, envOverHumidityCriticalClear, envOverHumidityWarning, envOverHumidityWarningClear,
		envUnderHumidityCritical, envUnderHumidityCriticalClear, envUnderHumidityWarning, envUnderHumidityWarningClear,
		envOverTemperatureCritical, envOverTemperatureCriticalClear, envOverTemperatureWarning, envOverTemperatureWarningClear,
		envUnderTemperatureCritical, envUnderTemperatureCriticalClear, envUnderTemperatureWarning, envUnderTemperatureWarningClear,
		inletOverCurrentCritical, inletOverCurrentCriticalClear, inletOverCurrentWarning, inletOverCurrentWarningClear,
		inletUnderCurrentCritical, inletUnderCurrentCriticalClear, inletUnderCurrentWarning, inletUnderCurrentWarningClear,
		inletOverVoltageCritical, inletOverVoltageCriticalClear, inletOverVoltageWarning, inletOverVoltageWarningClear,
		inletUnderVoltageCritical, inletUnderVoltageCriticalClear, inletUnderVoltageWarning, inletUnderVoltageWarningClear,
		outletOverCurrentCritical, outletOverCurrentCriticalClear, outletOverCurrentWarning, outletOverCurrentWarningClear,
		outletUnderCurrentCritical, outletUnderCurrentCriticalClear, outletUnderCurrentWarning, outletUnderCurrentWarningClear,
		outletOverVoltageCritical, outletOverVoltageCriticalClear, outletOverVoltageWarning, outletOverVoltageWarningClear,
		outletUnderVoltageCritical, outletUnderVoltageCriticalClear, outletUnderVoltageWarning, outletUnderVoltageWarningClear;

		public int getConfigId() {
			return ordinal() + 1;
		}
	}

	public enum ParamKey {
		userName, pduModel, pduName, outletName, outletLabel, cbLabel, inletLabel, lineLabel,
		externalSensorName, externalSensorChannel, externalSensorNumber, externalSensorState, oldExternalSensorState
	}
}

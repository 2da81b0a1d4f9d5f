package com.cydavik.polaris.plugins.pdu.cydavik.snmp.data;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;
import org.xml.sax.ContentHandler;

/**
 * Data holder for one unit's values, which can be written to and read from XML through Castor and
 * which reports every change to registered property change listeners. No serialVersionUID is
 * declared, so adding, removing or retyping any field changes the serialized form's default UID
 * and breaks reading objects written earlier.
 */
@SuppressWarnings("serial")
public class SnmpUnit implements Serializable {
	/**
	 * String fields have no presence flag: null means absent. A setter can set one back to null.
	 */
	private String _sysObjectId;

	private String _sysName;

	private String _sysDescription;

	private String _sysUptime;

	private String _sysContact;

	private String _sysLocation;

	private String _firmwareVersion;

	private String _serialNumber;

	private String _ipAddress;

	private String _netmask;

	private String _gateway;

	private String _mac;

	/**
	 * Primitive fields cannot hold null, so each has a paired _has_ flag. The value alone cannot
	 * tell 0 or false apart from "never set"; check the flag before trusting the getter.
	 */
	private long _hardwareRev;

	/**
	 * keeps track of state for field: _hardwareRev
	 */
	private boolean _has_hardwareRev;

	private String _userName;

	private String _model;

	private String _deviceName;

	private String _targetUser;

	private String _groupName;

	private String _imageVersion;

	private String _sensorDescr;

	private String _thresholdDescr;

	private String _thresholdSeverity;

	private String _thresholdEventType;

	private String _status;

	private String _slaveIpAddress;

	private long _inputCurrentRating;

	/**
	 * keeps track of state for field: _inputCurrentRating
	 */
	private boolean _has_inputCurrentRating;

	private String _ratedVoltage;

	private String _ratedPower;

	private boolean _outletSwitching;

	/**
	 * keeps track of state for field: _outletSwitching
	 */
	private boolean _has_outletSwitching;

	private boolean _dataLogging;

	/**
	 * keeps track of state for field: _dataLogging
	 */
	private boolean _has_dataLogging;

	private long _dataLoggingInterval;

	/**
	 * keeps track of state for field: _dataLoggingInterval
	 */
	private boolean _has_dataLoggingInterval;

	private long _dataCollectionInterval;

	/**
	 * keeps track of state for field: _dataCollectionInterval
	 */
	private boolean _has_dataCollectionInterval;

	private boolean _outletEnergySupport;

	/**
	 * keeps track of state for field: _outletEnergySupport
	 */
	private boolean _has_outletEnergySupport;

	private boolean _currentUnbalanceSupport;

	/**
	 * keeps track of state for field: _currentUnbalanceSupport
	 */
	private boolean _has_currentUnbalanceSupport;

	private String _externalSensorsZCoordinateUnits;

	private boolean _inlineMeter;

	/**
	 * keeps track of state for field: _inlineMeter
	 */
	private boolean _has_inlineMeter;

	private long _oldSensorState;

	/**
	 * keeps track of state for field: _oldSensorState
	 */
	private boolean _has_oldSensorState;

	private long _externalSensorNumber;

	/**
	 * keeps track of state for field: _externalSensorNumber
	 */
	private boolean _has_externalSensorNumber;

	//----------------/
	//- Constructors -/
	//----------------/

	public SnmpUnit() {
		// After construction every string is null, every number 0 and every flag false, so no
		// primitive field counts as present until its setter runs.
		super();
	}

	/**
	 * Stays null until the first listener is added. Every notification checks for null, so objects
	 * that no one listens to never allocate it.
	 */
	private PropertyChangeSupport propertyChangeSupport;

	/**
	 * One listener hears every property. Event names are the field names with their leading
	 * underscore, such as "_dataLogging", so a listener filtering by name must use that spelling.
	 */
	public void addPropertyChangeListener(final PropertyChangeListener pcl) {
		// Created on first use. Even a null listener creates the support object, though
		// PropertyChangeSupport ignores the null itself.
		if (propertyChangeSupport == null) {
			propertyChangeSupport = new PropertyChangeSupport(this);
		}
		propertyChangeSupport.addPropertyChangeListener(pcl);
	}

	/**
	 * Marks the field absent but keeps the stored boolean, so getCurrentUnbalanceSupport still
	 * returns the old value. The event carries the old value and null as the new one, and because
	 * the new value is null it fires on every call, even when the field was already absent.
	 */
	public void deleteCurrentUnbalanceSupport() {
		this._has_currentUnbalanceSupport = false;

		notifyPropertyChangeListeners("_currentUnbalanceSupport",
				this._currentUnbalanceSupport ? Boolean.TRUE : Boolean.FALSE,
				null);
	}

	/**
	 * Same rule as the other delete methods: only the flag is cleared, the long keeps its value,
	 * and the event always fires with a null new value.
	 */
	public void deleteDataCollectionInterval() {
		this._has_dataCollectionInterval = false;

		notifyPropertyChangeListeners("_dataCollectionInterval",
				new Long(this._dataCollectionInterval), null);
	}

	/**
	 * Clears presence only; isDataLogging and getDataLogging still return the last stored value.
	 */
	public void deleteDataLogging() {
		this._has_dataLogging = false;

		notifyPropertyChangeListeners("_dataLogging",
				this._dataLogging ? Boolean.TRUE : Boolean.FALSE, null);
	}

	public void deleteDataLoggingInterval() {
		this._has_dataLoggingInterval = false;

		notifyPropertyChangeListeners("_dataLoggingInterval",
				new Long(this._dataLoggingInterval), null);
	}

	/**
	 * Clears presence only; the stale count still takes part in equals and hashCode.
	 */
	public void deleteExternalSensorNumber() {
		this._has_externalSensorNumber = false;

		notifyPropertyChangeListeners("_externalSensorNumber",
				new Long(this._externalSensorNumber), null);
	}

	/**
	 * Clears presence only; getHardwareRev keeps returning the last value set.
	 */
	public void deleteHardwareRev() {
		this._has_hardwareRev = false;

		notifyPropertyChangeListeners("_hardwareRev",
				new Long(this._hardwareRev), null);
	}

	public void deleteInlineMeter() {
		this._has_inlineMeter = false;

		notifyPropertyChangeListeners("_inlineMeter",
				this._inlineMeter ? Boolean.TRUE : Boolean.FALSE, null);
	}

	public void deleteInputCurrentRating() {
		this._has_inputCurrentRating = false;

		notifyPropertyChangeListeners("_inputCurrentRating",
				new Long(this._inputCurrentRating), null);
	}

	/**
	 * Clears presence only; the old long remains in the field and in the event's old value.
	 */
	public void deleteOldSensorState() {
		this._has_oldSensorState = false;

		notifyPropertyChangeListeners("_oldSensorState",
				new Long(this._oldSensorState), null);
	}

	public void deleteOutletEnergySupport() {
		this._has_outletEnergySupport = false;

		notifyPropertyChangeListeners("_outletEnergySupport",
				this._outletEnergySupport ? Boolean.TRUE : Boolean.FALSE,
				null);
	}

	public void deleteOutletSwitching() {
		this._has_outletSwitching = false;

		notifyPropertyChangeListeners("_outletSwitching",
				this._outletSwitching ? Boolean.TRUE : Boolean.FALSE, null);
	}

	/**
	 * Method equals.
	 * 
	 * @param obj
	 * @return true if the two objects are "equal", false otherwise.
	 */
	public boolean equals(final Object obj) {
		// Identity shortcut; also makes x.equals(x) true without walking every field.
		if (this == obj) {
			return true;
		}

		// instanceof is false for null and for unrelated types, so both fall through to return
		// false. Subclass instances are accepted and compared on these fields only.
		if (obj instanceof SnmpUnit) {
			SnmpUnit temp = (SnmpUnit) obj;
			// Each string comparison treats two nulls as equal and null versus non-null as
			// different. Every string field below follows the same three-way pattern.
			if (this._sysObjectId != null) {
				if (temp._sysObjectId == null) {
					return false;
				} else if (!(this._sysObjectId.equals(temp._sysObjectId))) {
					return false;
				}
			} else if (temp._sysObjectId != null) {
				return false;
			}
			if (this._sysName != null) {
				if (temp._sysName == null) {
					return false;
				} else if (!(this._sysName.equals(temp._sysName))) {
					return false;
				}
			} else if (temp._sysName != null) {
				return false;
			}
			if (this._sysDescription != null) {
				if (temp._sysDescription == null) {
					return false;
				} else if (!(this._sysDescription.equals(temp._sysDescription))) {
					return false;
				}
			} else if (temp._sysDescription != null) {
				return false;
			}
			if (this._sysUptime != null) {
				if (temp._sysUptime == null) {
					return false;
				} else if (!(this._sysUptime.equals(temp._sysUptime))) {
					return false;
				}
			} else if (temp._sysUptime != null) {
				return false;
			}
			if (this._sysContact != null) {
				if (temp._sysContact == null) {
					return false;
				} else if (!(this._sysContact.equals(temp._sysContact))) {
					return false;
				}
			} else if (temp._sysContact != null) {
				return false;
			}
			if (this._sysLocation != null) {
				if (temp._sysLocation == null) {
					return false;
				} else if (!(this._sysLocation.equals(temp._sysLocation))) {
					return false;
				}
			} else if (temp._sysLocation != null) {
				return false;
			}
			if (this._firmwareVersion != null) {
				if (temp._firmwareVersion == null) {
					return false;
				} else if (!(this._firmwareVersion
						.equals(temp._firmwareVersion))) {
					return false;
				}
			} else if (temp._firmwareVersion != null) {
				return false;
			}
			if (this._serialNumber != null) {
				if (temp._serialNumber == null) {
					return false;
				} else if (!(this._serialNumber.equals(temp._serialNumber))) {
					return false;
				}
			} else if (temp._serialNumber != null) {
				return false;
			}
			if (this._ipAddress != null) {
				if (temp._ipAddress == null) {
					return false;
				} else if (!(this._ipAddress.equals(temp._ipAddress))) {
					return false;
				}
			} else if (temp._ipAddress != null) {
				return false;
			}
			if (this._netmask != null) {
				if (temp._netmask == null) {
					return false;
				} else if (!(this._netmask.equals(temp._netmask))) {
					return false;
				}
			} else if (temp._netmask != null) {
				return false;
			}
			if (this._gateway != null) {
				if (temp._gateway == null) {
					return false;
				} else if (!(this._gateway.equals(temp._gateway))) {
					return false;
				}
			} else if (temp._gateway != null) {
				return false;
			}
			if (this._mac != null) {
				if (temp._mac == null) {
					return false;
				} else if (!(this._mac.equals(temp._mac))) {
					return false;
				}
			} else if (temp._mac != null) {
				return false;
			}
			// Primitive values are compared even when their presence flag is false. Two objects
			// that both deleted hardwareRev but kept different stale values are therefore unequal.
			if (this._hardwareRev != temp._hardwareRev) {
				return false;
			}
			// Presence is compared separately from the value, so a field explicitly set to 0
			// differs from one never set, even though both hold 0.
			if (this._has_hardwareRev != temp._has_hardwareRev) {
				return false;
			}
			if (this._userName != null) {
				if (temp._userName == null) {
					return false;
				} else if (!(this._userName.equals(temp._userName))) {
					return false;
				}
			} else if (temp._userName != null) {
				return false;
			}
			if (this._model != null) {
				if (temp._model == null) {
					return false;
				} else if (!(this._model.equals(temp._model))) {
					return false;
				}
			} else if (temp._model != null) {
				return false;
			}
			if (this._deviceName != null) {
				if (temp._deviceName == null) {
					return false;
				} else if (!(this._deviceName.equals(temp._deviceName))) {
					return false;
				}
			} else if (temp._deviceName != null) {
				return false;
			}
			if (this._targetUser != null) {
				if (temp._targetUser == null) {
					return false;
				} else if (!(this._targetUser.equals(temp._targetUser))) {
					return false;
				}
			} else if (temp._targetUser != null) {
				return false;
			}
			if (this._groupName != null) {
				if (temp._groupName == null) {
					return false;
				} else if (!(this._groupName.equals(temp._groupName))) {
					return false;
				}
			} else if (temp._groupName != null) {
				return false;
			}
			if (this._imageVersion != null) {
				if (temp._imageVersion == null) {
					return false;
				} else if (!(this._imageVersion.equals(temp._imageVersion))) {
					return false;
				}
			} else if (temp._imageVersion != null) {
				return false;
			}
			if (this._sensorDescr != null) {
				if (temp._sensorDescr == null) {
					return false;
				} else if (!(this._sensorDescr.equals(temp._sensorDescr))) {
					return false;
				}
			} else if (temp._sensorDescr != null) {
				return false;
			}
			if (this._thresholdDescr != null) {
				if (temp._thresholdDescr == null) {
					return false;
				} else if (!(this._thresholdDescr.equals(temp._thresholdDescr))) {
					return false;
				}
			} else if (temp._thresholdDescr != null) {
				return false;
			}
			if (this._thresholdSeverity != null) {
				if (temp._thresholdSeverity == null) {
					return false;
				} else if (!(this._thresholdSeverity
						.equals(temp._thresholdSeverity))) {
					return false;
				}
			} else if (temp._thresholdSeverity != null) {
				return false;
			}
			if (this._thresholdEventType != null) {
				if (temp._thresholdEventType == null) {
					return false;
				} else if (!(this._thresholdEventType
						.equals(temp._thresholdEventType))) {
					return false;
				}
			} else if (temp._thresholdEventType != null) {
				return false;
			}
			if (this._status != null) {
				if (temp._status == null) {
					return false;
				} else if (!(this._status.equals(temp._status))) {
					return false;
				}
			} else if (temp._status != null) {
				return false;
			}
			if (this._slaveIpAddress != null) {
				if (temp._slaveIpAddress == null) {
					return false;
				} else if (!(this._slaveIpAddress.equals(temp._slaveIpAddress))) {
					return false;
				}
			} else if (temp._slaveIpAddress != null) {
				return false;
			}
			if (this._inputCurrentRating != temp._inputCurrentRating) {
				return false;
			}
			if (this._has_inputCurrentRating != temp._has_inputCurrentRating) {
				return false;
			}
			if (this._ratedVoltage != null) {
				if (temp._ratedVoltage == null) {
					return false;
				} else if (!(this._ratedVoltage.equals(temp._ratedVoltage))) {
					return false;
				}
			} else if (temp._ratedVoltage != null) {
				return false;
			}
			if (this._ratedPower != null) {
				if (temp._ratedPower == null) {
					return false;
				} else if (!(this._ratedPower.equals(temp._ratedPower))) {
					return false;
				}
			} else if (temp._ratedPower != null) {
				return false;
			}
			if (this._outletSwitching != temp._outletSwitching) {
				return false;
			}
			if (this._has_outletSwitching != temp._has_outletSwitching) {
				return false;
			}
			if (this._dataLogging != temp._dataLogging) {
				return false;
			}
			if (this._has_dataLogging != temp._has_dataLogging) {
				return false;
			}
			if (this._dataLoggingInterval != temp._dataLoggingInterval) {
				return false;
			}
			if (this._has_dataLoggingInterval != temp._has_dataLoggingInterval) {
				return false;
			}
			if (this._dataCollectionInterval != temp._dataCollectionInterval) {
				return false;
			}
			if (this._has_dataCollectionInterval != temp._has_dataCollectionInterval) {
				return false;
			}
			if (this._outletEnergySupport != temp._outletEnergySupport) {
				return false;
			}
			if (this._has_outletEnergySupport != temp._has_outletEnergySupport) {
				return false;
			}
			if (this._currentUnbalanceSupport != temp._currentUnbalanceSupport) {
				return false;
			}
			if (this._has_currentUnbalanceSupport != temp._has_currentUnbalanceSupport) {
				return false;
			}
			if (this._externalSensorsZCoordinateUnits != null) {
				if (temp._externalSensorsZCoordinateUnits == null) {
					return false;
				} else if (!(this._externalSensorsZCoordinateUnits
						.equals(temp._externalSensorsZCoordinateUnits))) {
					return false;
				}
			} else if (temp._externalSensorsZCoordinateUnits != null) {
				return false;
			}
			if (this._inlineMeter != temp._inlineMeter) {
				return false;
			}
			if (this._has_inlineMeter != temp._has_inlineMeter) {
				return false;
			}
			if (this._oldSensorState != temp._oldSensorState) {
				return false;
			}
			if (this._has_oldSensorState != temp._has_oldSensorState) {
				return false;
			}
			if (this._externalSensorNumber != temp._externalSensorNumber) {
				return false;
			}
			if (this._has_externalSensorNumber != temp._has_externalSensorNumber) {
				return false;
			}
			// Every field matched. The listener support is not compared, so registered listeners
			// never affect equality.
			return true;
		}
		return false;
	}

	/**
	 * Returns the value of field 'currentUnbalanceSupport'.
	 *
	 * @return the value of field 'CurrentUnbalanceSupport'.
	 */
	public boolean getCurrentUnbalanceSupport() {
		return this._currentUnbalanceSupport;
	}

	/**
	 * Returns the value of field 'dataCollectionInterval'.
	 *
	 * @return the value of field 'DataCollectionInterval'.
	 */
	public long getDataCollectionInterval() {
		return this._dataCollectionInterval;
	}

	/**
	 * Returns the value of field 'dataLogging'.
	 *
	 * @return the value of field 'DataLogging'.
	 */
	public boolean getDataLogging() {
		return this._dataLogging;
	}

	/**
	 * Returns the value of field 'dataLoggingInterval'.
	 *
	 * @return the value of field 'DataLoggingInterval'.
	 */
	public long getDataLoggingInterval() {
		return this._dataLoggingInterval;
	}

	/**
	 * Returns the value of field 'deviceName'.
	 *
	 * @return the value of field 'DeviceName'.
	 */
	public String getDeviceName() {
		return this._deviceName;
	}

	/**
	 * Returns the value of field 'externalSensorNumber'.
	 *
	 * @return the value of field 'ExternalSensorNumber'.
	 */
	public long getExternalSensorNumber() {
		return this._externalSensorNumber;
	}

	/**
	 * Returns the value of field 'externalSensorsZCoordinateUnits'.
	 *
	 * @return the value of field 'ExternalSensorsZCoordinateUnits'.
	 */
	public String getExternalSensorsZCoordinateUnits() {
		return this._externalSensorsZCoordinateUnits;
	}

	/**
	 * Returns the value of field 'firmwareVersion'.
	 *
	 * @return the value of field 'FirmwareVersion'.
	 */
	public String getFirmwareVersion() {
		return this._firmwareVersion;
	}

	/**
	 * Returns the value of field 'gateway'.
	 *
	 * @return the value of field 'Gateway'.
	 */
	public String getGateway() {
		return this._gateway;
	}

	/**
	 * Returns the value of field 'groupName'.
	 *
	 * @return the value of field 'GroupName'.
	 */
	public String getGroupName() {
		return this._groupName;
	}

	/**
	 * Returns the value of field 'hardwareRev'.
	 *
	 * @return the value of field 'HardwareRev'.
	 */
	public long getHardwareRev() {
		return this._hardwareRev;
	}

	/**
	 * Returns the value of field 'imageVersion'.
	 *
	 * @return the value of field 'ImageVersion'.
	 */
	public String getImageVersion() {
		return this._imageVersion;
	}

	/**
	 * Returns the value of field 'inlineMeter'.
	 *
	 * @return the value of field 'InlineMeter'.
	 */
	public boolean getInlineMeter() {
		return this._inlineMeter;
	}

	/**
	 * Returns the value of field 'inputCurrentRating'.
	 *
	 * @return the value of field 'InputCurrentRating'.
	 */
	public long getInputCurrentRating() {
		return this._inputCurrentRating;
	}

	/**
	 * Returns the value of field 'ipAddress'.
	 *
	 * @return the value of field 'IpAddress'.
	 */
	public String getIpAddress() {
		return this._ipAddress;
	}

	/**
	 * Returns the value of field 'mac'.
	 *
	 * @return the value of field 'Mac'.
	 */
	public String getMac() {
		return this._mac;
	}

	/**
	 * Returns the value of field 'model'.
	 *
	 * @return the value of field 'Model'.
	 */
	public String getModel() {
		return this._model;
	}

	/**
	 * Returns the value of field 'netmask'.
	 *
	 * @return the value of field 'Netmask'.
	 */
	public String getNetmask() {
		return this._netmask;
	}

	/**
	 * Returns the value of field 'oldSensorState'.
	 *
	 * @return the value of field 'OldSensorState'.
	 */
	public long getOldSensorState() {
		return this._oldSensorState;
	}

	/**
	 * Returns the value of field 'outletEnergySupport'.
	 *
	 * @return the value of field 'OutletEnergySupport'.
	 */
	public boolean getOutletEnergySupport() {
		return this._outletEnergySupport;
	}

	/**
	 * Returns the value of field 'outletSwitching'.
	 *
	 * @return the value of field 'OutletSwitching'.
	 */
	public boolean getOutletSwitching() {
		return this._outletSwitching;
	}

	/**
	 * Returns the value of field 'ratedPower'.
	 *
	 * @return the value of field 'RatedPower'.
	 */
	public String getRatedPower() {
		return this._ratedPower;
	}

	/**
	 * Returns the value of field 'ratedVoltage'.
	 *
	 * @return the value of field 'RatedVoltage'.
	 */
	public String getRatedVoltage() {
		return this._ratedVoltage;
	}

	/**
	 * Returns the value of field 'sensorDescr'.
	 *
	 * @return the value of field 'SensorDescr'.
	 */
	public String getSensorDescr() {
		return this._sensorDescr;
	}

	/**
	 * Returns the value of field 'serialNumber'.
	 *
	 * @return the value of field 'SerialNumber'.
	 */
	public String getSerialNumber() {
		return this._serialNumber;
	}

	/**
	 * Returns the value of field 'slaveIpAddress'.
	 *
	 * @return the value of field 'SlaveIpAddress'.
	 */
	public String getSlaveIpAddress() {
		return this._slaveIpAddress;
	}

	/**
	 * Returns the value of field 'status'.
	 *
	 * @return the value of field 'Status'.
	 */
	public String getStatus() {
		return this._status;
	}

	/**
	 * Returns the value of field 'sysContact'.
	 *
	 * @return the value of field 'SysContact'.
	 */
	public String getSysContact() {
		return this._sysContact;
	}

	/**
	 * Returns the value of field 'sysDescription'.
	 *
	 * @return the value of field 'SysDescription'.
	 */
	public String getSysDescription() {
		return this._sysDescription;
	}

	/**
	 * Returns the value of field 'sysLocation'.
	 *
	 * @return the value of field 'SysLocation'.
	 */
	public String getSysLocation() {
		return this._sysLocation;
	}

	/**
	 * Returns the value of field 'sysName'.
	 *
	 * @return the value of field 'SysName'.
	 */
	public String getSysName() {
		return this._sysName;
	}

	/**
	 * Returns the value of field 'sysObjectId'.
	 *
	 * @return the value of field 'SysObjectId'.
	 */
	public String getSysObjectId() {
		return this._sysObjectId;
	}

	/**
	 * Returns the value of field 'sysUptime'.
	 *
	 * @return the value of field 'SysUptime'.
	 */
	public String getSysUptime() {
		return this._sysUptime;
	}

	/**
	 * Returns the value of field 'targetUser'.
	 *
	 * @return the value of field 'TargetUser'.
	 */
	public String getTargetUser() {
		return this._targetUser;
	}

	/**
	 * Returns the value of field 'thresholdDescr'.
	 *
	 * @return the value of field 'ThresholdDescr'.
	 */
	public String getThresholdDescr() {
		return this._thresholdDescr;
	}

	/**
	 * Returns the value of field 'thresholdEventType'.
	 *
	 * @return the value of field 'ThresholdEventType'.
	 */
	public String getThresholdEventType() {
		return this._thresholdEventType;
	}

	/**
	 * Returns the value of field 'thresholdSeverity'.
	 *
	 * @return the value of field 'ThresholdSeverity'.
	 */
	public String getThresholdSeverity() {
		return this._thresholdSeverity;
	}

	/**
	 * Returns the value of field 'userName'.
	 *
	 * @return the value of field 'UserName'.
	 */
	public String getUserName() {
		return this._userName;
	}

	public boolean hasCurrentUnbalanceSupport() {
		return this._has_currentUnbalanceSupport;
	}

	public boolean hasDataCollectionInterval() {
		return this._has_dataCollectionInterval;
	}

	public boolean hasDataLogging() {
		return this._has_dataLogging;
	}

	public boolean hasDataLoggingInterval() {
		return this._has_dataLoggingInterval;
	}

	public boolean hasExternalSensorNumber() {
		return this._has_externalSensorNumber;
	}

	public boolean hasHardwareRev() {
		return this._has_hardwareRev;
	}

	public boolean hasInlineMeter() {
		return this._has_inlineMeter;
	}

	public boolean hasInputCurrentRating() {
		return this._has_inputCurrentRating;
	}

	public boolean hasOldSensorState() {
		return this._has_oldSensorState;
	}

	public boolean hasOutletEnergySupport() {
		return this._has_outletEnergySupport;
	}

	public boolean hasOutletSwitching() {
		return this._has_outletSwitching;
	}

	/**
	 * Method hashCode.
	 * 
	 * @return a hash code value for the object.
	 */
	public int hashCode() {
		// Start at 17 and fold each field in with a factor of 37. int overflow wraps silently,
		// which is expected. Presence flags are left out; that is consistent with equals, because
		// equal objects always have equal values.
		int result = 17;

		// A null string adds nothing and does not multiply the result. As a result, sysObjectId
		// "a" with sysName null hashes the same as sysObjectId null with sysName "a".
		if (_sysObjectId != null) {
			result = 37 * result + _sysObjectId.hashCode();
		}
		if (_sysName != null) {
			result = 37 * result + _sysName.hashCode();
		}
		if (_sysDescription != null) {
			result = 37 * result + _sysDescription.hashCode();
		}
		if (_sysUptime != null) {
			result = 37 * result + _sysUptime.hashCode();
		}
		if (_sysContact != null) {
			result = 37 * result + _sysContact.hashCode();
		}
		if (_sysLocation != null) {
			result = 37 * result + _sysLocation.hashCode();
		}
		if (_firmwareVersion != null) {
			result = 37 * result + _firmwareVersion.hashCode();
		}
		if (_serialNumber != null) {
			result = 37 * result + _serialNumber.hashCode();
		}
		if (_ipAddress != null) {
			result = 37 * result + _ipAddress.hashCode();
		}
		if (_netmask != null) {
			result = 37 * result + _netmask.hashCode();
		}
		if (_gateway != null) {
			result = 37 * result + _gateway.hashCode();
		}
		if (_mac != null) {
			result = 37 * result + _mac.hashCode();
		}
		// Folds the 64-bit value into 32 bits by XORing its high and low halves. For 4294967298
		// (high 1, low 2) the term is 1 ^ 2 = 3.
		result = 37
				* result
				+ (int) (_hardwareRev ^ (_hardwareRev >>> 32));
		if (_userName != null) {
			result = 37 * result + _userName.hashCode();
		}
		if (_model != null) {
			result = 37 * result + _model.hashCode();
		}
		if (_deviceName != null) {
			result = 37 * result + _deviceName.hashCode();
		}
		if (_targetUser != null) {
			result = 37 * result + _targetUser.hashCode();
		}
		if (_groupName != null) {
			result = 37 * result + _groupName.hashCode();
		}
		if (_imageVersion != null) {
			result = 37 * result + _imageVersion.hashCode();
		}
		if (_sensorDescr != null) {
			result = 37 * result + _sensorDescr.hashCode();
		}
		if (_thresholdDescr != null) {
			result = 37 * result + _thresholdDescr.hashCode();
		}
		if (_thresholdSeverity != null) {
			result = 37 * result + _thresholdSeverity.hashCode();
		}
		if (_thresholdEventType != null) {
			result = 37 * result + _thresholdEventType.hashCode();
		}
		if (_status != null) {
			result = 37 * result + _status.hashCode();
		}
		if (_slaveIpAddress != null) {
			result = 37 * result + _slaveIpAddress.hashCode();
		}
		result = 37
				* result
				+ (int) (_inputCurrentRating ^ (_inputCurrentRating >>> 32));
		if (_ratedVoltage != null) {
			result = 37 * result + _ratedVoltage.hashCode();
		}
		if (_ratedPower != null) {
			result = 37 * result + _ratedPower.hashCode();
		}
		// A boolean contributes 0 when true and 1 when false. That is the reverse of the usual
		// order, but any fixed mapping keeps hashCode consistent with equals.
		result = 37 * result + (_outletSwitching ? 0 : 1);
		result = 37 * result + (_dataLogging ? 0 : 1);
		result = 37
				* result
				+ (int) (_dataLoggingInterval ^ (_dataLoggingInterval >>> 32));
		result = 37
				* result
				+ (int) (_dataCollectionInterval ^ (_dataCollectionInterval >>> 32));
		result = 37 * result + (_outletEnergySupport ? 0 : 1);
		result = 37 * result + (_currentUnbalanceSupport ? 0 : 1);
		if (_externalSensorsZCoordinateUnits != null) {
			result = 37 * result
					+ _externalSensorsZCoordinateUnits.hashCode();
		}
		result = 37 * result + (_inlineMeter ? 0 : 1);
		result = 37
				* result
				+ (int) (_oldSensorState ^ (_oldSensorState >>> 32));
		result = 37
				* result
				+ (int) (_externalSensorNumber ^ (_externalSensorNumber >>> 32));

		return result;
	}

	/**
	 * Returns the value of field 'currentUnbalanceSupport'.
	 *
	 * @return the value of field 'CurrentUnbalanceSupport'.
	 */
	public boolean isCurrentUnbalanceSupport() {
		// Reads the same field as getCurrentUnbalanceSupport. A false result may also mean the
		// field was never set; see hasCurrentUnbalanceSupport.
		return this._currentUnbalanceSupport;
	}

	/**
	 * Returns the value of field 'dataLogging'.
	 *
	 * @return the value of field 'DataLogging'.
	 */
	public boolean isDataLogging() {
		// Same field as getDataLogging; check hasDataLogging to tell false apart from absent.
		return this._dataLogging;
	}

	/**
	 * Returns the value of field 'inlineMeter'.
	 *
	 * @return the value of field 'InlineMeter'.
	 */
	public boolean isInlineMeter() {
		return this._inlineMeter;
	}

	/**
	 * Returns the value of field 'outletEnergySupport'.
	 *
	 * @return the value of field 'OutletEnergySupport'.
	 */
	public boolean isOutletEnergySupport() {
		return this._outletEnergySupport;
	}

	/**
	 * Returns the value of field 'outletSwitching'.
	 *
	 * @return the value of field 'OutletSwitching'.
	 */
	public boolean isOutletSwitching() {
		return this._outletSwitching;
	}

	/**
	 * Method isValid.
	 * 
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid() {
		// Only ValidationException is turned into false. Any other runtime exception from validate
		// reaches the caller.
		try {
			validate();
		} catch (ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
	 * Method marshal.
	 * 
	 * @param out
	 * @throws MarshalException if object is null or if any SAXException is
	 * thrown during marshaling
	 * @throws ValidationException if this object is an invalid instance
	 * according to the schema
	 */
	public void marshal(final Writer out) throws MarshalException,
			ValidationException {
		// Both marshal forms delegate to Castor's static Marshaller, so any exception it raises
		// reaches the caller unchanged.
		Marshaller.marshal(this, out);
	}

	/**
	 * Method marshal.
	 * 
	 * @param handler
	 * @throws IOException if an IOException occurs during marshaling
	 * @throws ValidationException if this object is an invalid instance
	 * according to the schema
	 * @throws MarshalException if object is null or if any SAXException is
	 * thrown during marshaling
	 */
	public void marshal(final ContentHandler handler) throws IOException,
			MarshalException, ValidationException {
		Marshaller.marshal(this, handler);
	}

	/**
	 * Callers pass boxed values, and delete methods pass null as the new value. Nothing happens
	 * when no listener was ever added.
	 */
	protected void notifyPropertyChangeListeners(final String fieldName,
			final Object oldValue, final Object newValue) {

		if (propertyChangeSupport == null) {
			return;
		}

		// PropertyChangeSupport sends nothing when old and new are both non-null and equal. It
		// does send when either is null, including a null-to-null string change.
		propertyChangeSupport.firePropertyChange(fieldName, oldValue, newValue);
	}

	/**
	 * Method removePropertyChangeListener.
	 *
	 * @param pcl
	 * @return true if successfully removed, false otherwise.
	 */
	public boolean removePropertyChangeListener(final PropertyChangeListener pcl) {
		// Returns false only when no listener was ever added on this object. Otherwise it returns
		// true, whether or not pcl itself was registered.
		if (propertyChangeSupport == null) {
			return false;
		}

		propertyChangeSupport.removePropertyChangeListener(pcl);

		return true;
	}

	/**
	 * Sets the value of field 'currentUnbalanceSupport'.
	 *
	 * @param currentUnbalanceSupport the value of field
	 * 'currentUnbalanceSupport'.
	 */
	public void setCurrentUnbalanceSupport(final boolean currentUnbalanceSupport) {
		// The old value is boxed before the field changes so listeners receive the prior value.
		// Boxing to the Boolean constants keeps old and new comparable by equals.
		final Object oldCurrentUnbalanceSupport = 
				this._currentUnbalanceSupport ? Boolean.TRUE: Boolean.FALSE;

		this._currentUnbalanceSupport = currentUnbalanceSupport;
		// Presence is set even when the value does not change. In that case old and new are equal
		// and no event is sent, so listeners do not learn that the field became present.
		this._has_currentUnbalanceSupport = true;

		notifyPropertyChangeListeners("_currentUnbalanceSupport",
				oldCurrentUnbalanceSupport,
				this._currentUnbalanceSupport ? Boolean.TRUE : Boolean.FALSE);
	}

	/**
	 * Sets the value of field 'dataCollectionInterval'.
	 *
	 * @param dataCollectionInterval the value of field
	 * 'dataCollectionInterval'.
	 */
	public void setDataCollectionInterval(final long dataCollectionInterval) {
		// A new Long box is created for old and new each time. Since firePropertyChange compares
		// by equals, setting the same interval still sends nothing.
		final Object oldDataCollectionInterval = 
				new Long(this._dataCollectionInterval);

		this._dataCollectionInterval = dataCollectionInterval;
		// Marks the interval present, including when the value is 0.
		this._has_dataCollectionInterval = true;

		notifyPropertyChangeListeners("_dataCollectionInterval",
				oldDataCollectionInterval,
				new Long(this._dataCollectionInterval));
	}

	/**
	 * Sets the value of field 'dataLogging'.
	 *
	 * @param dataLogging the value of field 'dataLogging'.
	 */
	public void setDataLogging(final boolean dataLogging) {
		final Object oldDataLogging = 
				this._dataLogging ? Boolean.TRUE : Boolean.FALSE;

		this._dataLogging = dataLogging;
		// Presence becomes true on every call, also when dataLogging is false.
		this._has_dataLogging = true;

		notifyPropertyChangeListeners("_dataLogging", oldDataLogging,
				this._dataLogging ? Boolean.TRUE : Boolean.FALSE);
	}

	/**
	 * Sets the value of field 'dataLoggingInterval'.
	 *
	 * @param dataLoggingInterval the value of field
	 * 'dataLoggingInterval'.
	 */
	public void setDataLoggingInterval(final long dataLoggingInterval) {
		final Object oldDataLoggingInterval = 
				new Long(this._dataLoggingInterval);

		this._dataLoggingInterval = dataLoggingInterval;
		// Sets presence even if the interval passed is the one already stored.
		this._has_dataLoggingInterval = true;

		notifyPropertyChangeListeners("_dataLoggingInterval",
				oldDataLoggingInterval,
				new Long(this._dataLoggingInterval));
	}

	/**
	 * Sets the value of field 'deviceName'.
	 *
	 * @param deviceName the value of field 'deviceName'.
	 */
	public void setDeviceName(final String deviceName) {
		// String setters keep no presence flag; passing null makes the field absent again. Setting
		// null over null still fires an event, because firePropertyChange does not skip null
		// values.
		final Object oldDeviceName = this._deviceName;

		this._deviceName = deviceName;

		notifyPropertyChangeListeners("_deviceName", oldDeviceName,
				this._deviceName);
	}

	/**
	 * Sets the value of field 'externalSensorNumber'.
	 *
	 * @param externalSensorNumber the value of field
	 * 'externalSensorNumber'.
	 */
	public void setExternalSensorNumber(final long externalSensorNumber) {
		final Object oldExternalSensorNumber = 
				new Long(this._externalSensorNumber);

		this._externalSensorNumber = externalSensorNumber;
		// Presence is set on every call, so a later deleteExternalSensorNumber is the only way to
		// make it absent again.
		this._has_externalSensorNumber = true;

		notifyPropertyChangeListeners("_externalSensorNumber",
				oldExternalSensorNumber,
				new Long(this._externalSensorNumber));
	}

	/**
	 * Sets the value of field 'externalSensorsZCoordinateUnits'.
	 *
	 * @param externalSensorsZCoordinateUnits the value of field
	 * 'externalSensorsZCoordinateUnits'.
	 */
	public void setExternalSensorsZCoordinateUnits(
			final String externalSensorsZCoordinateUnits) {
		final Object oldExternalSensorsZCoordinateUnits = 
				this._externalSensorsZCoordinateUnits;

		this._externalSensorsZCoordinateUnits = externalSensorsZCoordinateUnits;

		notifyPropertyChangeListeners("_externalSensorsZCoordinateUnits",
				oldExternalSensorsZCoordinateUnits,
				this._externalSensorsZCoordinateUnits);
	}

	/**
	 * Sets the value of field 'firmwareVersion'.
	 *
	 * @param firmwareVersion the value of field 'firmwareVersion'.
	 */
	public void setFirmwareVersion(final String firmwareVersion) {
		final Object oldFirmwareVersion = this._firmwareVersion;

		this._firmwareVersion = firmwareVersion;

		notifyPropertyChangeListeners("_firmwareVersion",
				oldFirmwareVersion, this._firmwareVersion);
	}

	/**
	 * Sets the value of field 'gateway'.
	 *
	 * @param gateway the value of field 'gateway'.
	 */
	public void setGateway(final String gateway) {
		final Object oldGateway = this._gateway;

		this._gateway = gateway;

		notifyPropertyChangeListeners("_gateway", oldGateway,
				this._gateway);
	}

	/**
	 * Sets the value of field 'groupName'.
	 *
	 * @param groupName the value of field 'groupName'.
	 */
	public void setGroupName(final String groupName) {
		final Object oldGroupName = this._groupName;

		this._groupName = groupName;

		notifyPropertyChangeListeners("_groupName", oldGroupName,
				this._groupName);
	}

	/**
	 * Sets the value of field 'hardwareRev'.
	 *
	 * @param hardwareRev the value of field 'hardwareRev'.
	 */
	public void setHardwareRev(final long hardwareRev) {
		// The old value is captured before assignment; if the order were reversed, listeners would
		// see the new value twice and the event would be dropped as unchanged.
		final Object oldHardwareRev = new Long(this._hardwareRev);

		this._hardwareRev = hardwareRev;
		// Marks hardwareRev present; equals distinguishes this from a default 0 that was never
		// set.
		this._has_hardwareRev = true;

		notifyPropertyChangeListeners("_hardwareRev", oldHardwareRev,
				new Long(this._hardwareRev));
	}

	/**
	 * Sets the value of field 'imageVersion'.
	 *
	 * @param imageVersion the value of field 'imageVersion'.
	 */
	public void setImageVersion(final String imageVersion) {
		final Object oldImageVersion = this._imageVersion;

		this._imageVersion = imageVersion;

		notifyPropertyChangeListeners("_imageVersion", oldImageVersion,
				this._imageVersion);
	}

	/**
	 * Sets the value of field 'inlineMeter'.
	 *
	 * @param inlineMeter the value of field 'inlineMeter'.
	 */
	public void setInlineMeter(final boolean inlineMeter) {
		final Object oldInlineMeter = 
				this._inlineMeter ? Boolean.TRUE : Boolean.FALSE;

		this._inlineMeter = inlineMeter;
		// Marks inlineMeter present even when set to false.
		this._has_inlineMeter = true;

		notifyPropertyChangeListeners("_inlineMeter", oldInlineMeter,
				this._inlineMeter ? Boolean.TRUE : Boolean.FALSE);
	}

	/**
	 * Sets the value of field 'inputCurrentRating'.
	 *
	 * @param inputCurrentRating the value of field
	 * 'inputCurrentRating'.
	 */
	public void setInputCurrentRating(final long inputCurrentRating) {
		final Object oldInputCurrentRating = 
				new Long(this._inputCurrentRating);

		this._inputCurrentRating = inputCurrentRating;
		// Marks the rating present, so hasInputCurrentRating turns true even for 0.
		this._has_inputCurrentRating = true;

		notifyPropertyChangeListeners("_inputCurrentRating",
				oldInputCurrentRating, new Long(this._inputCurrentRating));
	}

	/**
	 * Sets the value of field 'ipAddress'.
	 *
	 * @param ipAddress the value of field 'ipAddress'.
	 */
	public void setIpAddress(final String ipAddress) {
		final Object oldIpAddress = this._ipAddress;

		this._ipAddress = ipAddress;

		notifyPropertyChangeListeners("_ipAddress", oldIpAddress,
				this._ipAddress);
	}

	/**
	 * Sets the value of field 'mac'.
	 *
	 * @param mac the value of field 'mac'.
	 */
	public void setMac(final String mac) {
		final Object oldMac = this._mac;

		this._mac = mac;

		notifyPropertyChangeListeners("_mac", oldMac, this._mac);
	}

	/**
	 * Sets the value of field 'model'.
	 *
	 * @param model the value of field 'model'.
	 */
	public void setModel(final String model) {
		final Object oldModel = this._model;

		this._model = model;

		notifyPropertyChangeListeners("_model", oldModel, this._model);
	}

	/**
	 * Sets the value of field 'netmask'.
	 *
	 * @param netmask the value of field 'netmask'.
	 */
	public void setNetmask(final String netmask) {
		final Object oldNetmask = this._netmask;

		this._netmask = netmask;

		notifyPropertyChangeListeners("_netmask", oldNetmask,
				this._netmask);
	}

	/**
	 * Sets the value of field 'oldSensorState'.
	 *
	 * @param oldSensorState the value of field 'oldSensorState'.
	 */
	public void setOldSensorState(final long oldSensorState) {
		final Object oldOldSensorState = 
				new Long(this._oldSensorState);

		this._oldSensorState = oldSensorState;
		// Marks oldSensorState present; the value itself is stored as given, with no range check.
		this._has_oldSensorState = true;

		notifyPropertyChangeListeners("_oldSensorState",
				oldOldSensorState, new Long(this._oldSensorState));
	}

	/**
	 * Sets the value of field 'outletEnergySupport'.
	 *
	 * @param outletEnergySupport the value of field
	 * 'outletEnergySupport'.
	 */
	public void setOutletEnergySupport(final boolean outletEnergySupport) {
		final Object oldOutletEnergySupport = 
				this._outletEnergySupport ? Boolean.TRUE : Boolean.FALSE;

		this._outletEnergySupport = outletEnergySupport;
		// Presence flag set unconditionally, same as the other boolean setters.
		this._has_outletEnergySupport = true;

		notifyPropertyChangeListeners("_outletEnergySupport",
				oldOutletEnergySupport,
				this._outletEnergySupport ? Boolean.TRUE : Boolean.FALSE);
	}

	/**
	 * Sets the value of field 'outletSwitching'.
	 *
	 * @param outletSwitching the value of field 'outletSwitching'.
	 */
	public void setOutletSwitching(final boolean outletSwitching) {
		final Object oldOutletSwitching = 
				this._outletSwitching ? Boolean.TRUE : Boolean.FALSE;

		this._outletSwitching = outletSwitching;
		// Presence flag set unconditionally; an unchanged value sends no event.
		this._has_outletSwitching = true;

		notifyPropertyChangeListeners("_outletSwitching",
				oldOutletSwitching, this._outletSwitching ? 
				Boolean.TRUE : Boolean.FALSE);
	}

	/**
	 * Sets the value of field 'ratedPower'.
	 *
	 * @param ratedPower the value of field 'ratedPower'.
	 */
	public void setRatedPower(final String ratedPower) {
		final Object oldRatedPower = this._ratedPower;

		this._ratedPower = ratedPower;

		notifyPropertyChangeListeners("_ratedPower", oldRatedPower,
				this._ratedPower);
	}

	/**
	 * Sets the value of field 'ratedVoltage'.
	 *
	 * @param ratedVoltage the value of field 'ratedVoltage'.
	 */
	public void setRatedVoltage(final String ratedVoltage) {
		final Object oldRatedVoltage = this._ratedVoltage;

		this._ratedVoltage = ratedVoltage;

		notifyPropertyChangeListeners("_ratedVoltage", oldRatedVoltage,
				this._ratedVoltage);
	}

	/**
	 * Sets the value of field 'sensorDescr'.
	 *
	 * @param sensorDescr the value of field 'sensorDescr'.
	 */
	public void setSensorDescr(final String sensorDescr) {
		final Object oldSensorDescr = this._sensorDescr;

		this._sensorDescr = sensorDescr;

		notifyPropertyChangeListeners("_sensorDescr", oldSensorDescr,
				this._sensorDescr);
	}

	/**
	 * Sets the value of field 'serialNumber'.
	 *
	 * @param serialNumber the value of field 'serialNumber'.
	 */
	public void setSerialNumber(final String serialNumber) {
		final Object oldSerialNumber = this._serialNumber;

		this._serialNumber = serialNumber;

		notifyPropertyChangeListeners("_serialNumber", oldSerialNumber,
				this._serialNumber);
	}

	/**
	 * Sets the value of field 'slaveIpAddress'.
	 *
	 * @param slaveIpAddress the value of field 'slaveIpAddress'.
	 */
	public void setSlaveIpAddress(final String slaveIpAddress) {
		final Object oldSlaveIpAddress = this._slaveIpAddress;

		this._slaveIpAddress = slaveIpAddress;

		notifyPropertyChangeListeners("_slaveIpAddress",
				oldSlaveIpAddress, this._slaveIpAddress);
	}

	/**
	 * Sets the value of field 'status'.
	 *
	 * @param status the value of field 'status'.
	 */
	public void setStatus(final String status) {
		final Object oldStatus = this._status;

		this._status = status;

		notifyPropertyChangeListeners("_status", oldStatus, this._status);
	}

	/**
	 * Sets the value of field 'sysContact'.
	 *
	 * @param sysContact the value of field 'sysContact'.
	 */
	public void setSysContact(final String sysContact) {
		final Object oldSysContact = this._sysContact;

		this._sysContact = sysContact;

		notifyPropertyChangeListeners("_sysContact", oldSysContact,
				this._sysContact);
	}

	/**
	 * Sets the value of field 'sysDescription'.
	 *
	 * @param sysDescription the value of field 'sysDescription'.
	 */
	public void setSysDescription(final String sysDescription) {
		final Object oldSysDescription = this._sysDescription;

		this._sysDescription = sysDescription;

		notifyPropertyChangeListeners("_sysDescription",
				oldSysDescription, this._sysDescription);
	}

	/**
	 * Sets the value of field 'sysLocation'.
	 *
	 * @param sysLocation the value of field 'sysLocation'.
	 */
	public void setSysLocation(final String sysLocation) {
		final Object oldSysLocation = this._sysLocation;

		this._sysLocation = sysLocation;

		notifyPropertyChangeListeners("_sysLocation", oldSysLocation,
				this._sysLocation);
	}

	/**
	 * Sets the value of field 'sysName'.
	 *
	 * @param sysName the value of field 'sysName'.
	 */
	public void setSysName(final String sysName) {
		final Object oldSysName = this._sysName;

		this._sysName = sysName;

		notifyPropertyChangeListeners("_sysName", oldSysName,
				this._sysName);
	}

	/**
	 * Sets the value of field 'sysObjectId'.
	 *
	 * @param sysObjectId the value of field 'sysObjectId'.
	 */
	public void setSysObjectId(final String sysObjectId) {
		final Object oldSysObjectId = this._sysObjectId;

		this._sysObjectId = sysObjectId;

		notifyPropertyChangeListeners("_sysObjectId", oldSysObjectId,
				this._sysObjectId);
	}

	/**
	 * Sets the value of field 'sysUptime'.
	 *
	 * @param sysUptime the value of field 'sysUptime'.
	 */
	public void setSysUptime(final String sysUptime) {
		final Object oldSysUptime = this._sysUptime;

		this._sysUptime = sysUptime;

		notifyPropertyChangeListeners("_sysUptime", oldSysUptime,
				this._sysUptime);
	}

	/**
	 * Sets the value of field 'targetUser'.
	 *
	 * @param targetUser the value of field 'targetUser'.
	 */
	public void setTargetUser(final String targetUser) {
		final Object oldTargetUser = this._targetUser;

		this._targetUser = targetUser;

		notifyPropertyChangeListeners("_targetUser", oldTargetUser,
				this._targetUser);
	}

	/**
	 * Sets the value of field 'thresholdDescr'.
	 *
	 * @param thresholdDescr the value of field 'thresholdDescr'.
	 */
	public void setThresholdDescr(final String thresholdDescr) {
		final Object oldThresholdDescr = this._thresholdDescr;

		this._thresholdDescr = thresholdDescr;

		notifyPropertyChangeListeners("_thresholdDescr",
				oldThresholdDescr, this._thresholdDescr);
	}

	/**
	 * Sets the value of field 'thresholdEventType'.
	 *
	 * @param thresholdEventType the value of field 'thresholdEventType'
	 */
	public void setThresholdEventType(final String thresholdEventType) {
		final Object oldThresholdEventType = this._thresholdEventType;

		this._thresholdEventType = thresholdEventType;

		notifyPropertyChangeListeners("_thresholdEventType",
				oldThresholdEventType, this._thresholdEventType);
	}

	/**
	 * Sets the value of field 'thresholdSeverity'.
	 *
	 * @param thresholdSeverity the value of field 'thresholdSeverity'.
	 */
	public void setThresholdSeverity(final String thresholdSeverity) {
		final Object oldThresholdSeverity = this._thresholdSeverity;

		this._thresholdSeverity = thresholdSeverity;

		notifyPropertyChangeListeners("_thresholdSeverity",
				oldThresholdSeverity, this._thresholdSeverity);
	}

	/**
	 * Sets the value of field 'userName'.
	 *
	 * @param userName the value of field 'userName'.
	 */
	public void setUserName(final String userName) {
		final Object oldUserName = this._userName;

		this._userName = userName;

		notifyPropertyChangeListeners("_userName", oldUserName,
				this._userName);
	}

	/**
	 * Method unmarshalSnmpUnit.
	 * 
	 * @param reader
	 * @throws MarshalException if object is null or if any SAXException is
	 * thrown during marshaling
	 * @throws ValidationException if this object is an invalid instance
	 * according to the schema
	 * @return the unmarshaled com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpUnit
	 */
	public static SnmpUnit unmarshalSnmpUnit(
			final Reader reader) throws MarshalException, ValidationException {
		// Builds a new instance from the reader through Castor. The cast matches the class passed
		// in, and Castor's MarshalException and ValidationException reach the caller.
		return (SnmpUnit) Unmarshaller.unmarshal(
				com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpUnit.class,
				reader);
	}

	/**
	 * Method validate.
	 * 
	 * @throws ValidationException if this object is an invalid instance
	 * according to the schema
	 */
	public void validate() throws ValidationException {
		// A new Validator is created for every call, so validate keeps no state between calls.
		// Failures surface as ValidationException, which isValid turns into false.
		final Validator validator = new Validator();
		validator.validate(this);
	}

}

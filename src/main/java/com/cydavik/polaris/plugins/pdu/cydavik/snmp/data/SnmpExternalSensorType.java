package com.cydavik.polaris.plugins.pdu.cydavik.snmp.data;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.Serializable;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.ValidationException;
import org.exolab.castor.xml.Validator;

/**
 * External Sensor details
 */
public class SnmpExternalSensorType implements Serializable {
	
	/**
	 * Sensor description. Every long field has a _has_ flag because a primitive cannot be null. A
	 * false flag means unset, though the long keeps 0 or its last value. The String fields have no
	 * flag; null means unset. Coordinates are kept as strings, as received.
	 */
	private long _sensorId;
	private boolean _has_sensorId;
	private long _sensorType;
	private boolean _has_sensorType;
	private long _sensorSubType;
	private boolean _has_sensorSubType;
	private String _serialNumber;
	private String _name;
	private String _xCoordinate;
	private String _yCoordinate;
	private String _zCoordinate;
	private long _binarySensorSubType;
	private boolean _has_binarySensorSubType;
	private long _units;
	private boolean _has_units;
	private long _decimalDigits;
	private boolean _has_decimalDigits;
	private long _state;
	private boolean _has_state;
	private long _value;
	private boolean _has_value;
	private PropertyChangeSupport propertyChangeSupport;
	
	public SnmpExternalSensorType() {
		super();
	}
	
	/**
	 * 
	 * 
	 * @param pcl
	 */
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		// Created on the first listener only. Before that, notifyPropertyChangeListeners returns
		// at once and no event object is built.
		if (propertyChangeSupport == null) {
			propertyChangeSupport = new PropertyChangeSupport(this);
		}
		propertyChangeSupport.addPropertyChangeListener(pcl);
	}
	
	/**
	 * Clears the flag only. The long keeps its value, the getter still returns it, and equals
	 * still compares it. The event's new value is null, so it always fires.
	 */
	public void deleteBinarySensorSubType() {
		this._has_binarySensorSubType = false;
		// The event name is the field name with its underscore, e.g. "_binarySensorSubType", and
		// listeners filtering by name must match that.
		notifyPropertyChangeListeners("_binarySensorSubType", new Long(this._binarySensorSubType), null); //$NON-NLS-1$
	}
	
	public void deleteDecimalDigits() {
		this._has_decimalDigits = false;
		notifyPropertyChangeListeners("_decimalDigits", new Long(this._decimalDigits), null); //$NON-NLS-1$
	}
	
	public void deleteSensorId() {
		this._has_sensorId = false;
		notifyPropertyChangeListeners("_sensorId", new Long(this._sensorId), null); //$NON-NLS-1$
	}
	
	public void deleteSensorSubType() {
		this._has_sensorSubType = false;
		notifyPropertyChangeListeners("_sensorSubType", new Long(this._sensorSubType), null); //$NON-NLS-1$
	}
	
	public void deleteSensorType() {
		this._has_sensorType = false;
		notifyPropertyChangeListeners("_sensorType", new Long(this._sensorType), null); //$NON-NLS-1$
	}
	
	public void deleteState() {
		this._has_state = false;
		notifyPropertyChangeListeners("_state", new Long(this._state), null); //$NON-NLS-1$
	}
	
	public void deleteUnits() {
		this._has_units = false;
		notifyPropertyChangeListeners("_units", new Long(this._units), null); //$NON-NLS-1$
	}
	
	public void deleteValue() {
		this._has_value = false;
		notifyPropertyChangeListeners("_value", new Long(this._value), null); //$NON-NLS-1$
	}
	
	/**
	 * 
	 * 
	 * @param obj
	 * @return true if the objects are equal.
	 */
	@Override
	public boolean equals(java.lang.Object obj) {
		if (this == obj) {
			return true;
		}
		
		// Uses instanceof, so an instance of a subclass can compare equal. Values and flags are
		// checked field by field, and the first mismatch returns false.
		if (obj instanceof SnmpExternalSensorType) {
			SnmpExternalSensorType temp = (SnmpExternalSensorType)obj;
			if (this._sensorId != temp._sensorId) {
				return false;
			}
			if (this._has_sensorId != temp._has_sensorId) {
				return false;
			}
			if (this._sensorType != temp._sensorType) {
				return false;
			}
			if (this._has_sensorType != temp._has_sensorType) {
				return false;
			}
			if (this._sensorSubType != temp._sensorSubType) {
				return false;
			}
			if (this._has_sensorSubType != temp._has_sensorSubType) {
				return false;
			}
			// Null-safe string comparison: both null counts as equal, and null never equals a set
			// string, including one of length zero.
			if (this._serialNumber != null) {
				if (temp._serialNumber == null) {
					return false;
				}
				else if (!(this._serialNumber.equals(temp._serialNumber))) {
					return false;
				}
			}
			else if (temp._serialNumber != null) {
				return false;
			}
			if (this._name != null) {
				if (temp._name == null) {
					return false;
				}
				else if (!(this._name.equals(temp._name))) {
					return false;
				}
			}
			else if (temp._name != null) {
				return false;
			}
			if (this._xCoordinate != null) {
				if (temp._xCoordinate == null) {
					return false;
				}
				else if (!(this._xCoordinate.equals(temp._xCoordinate))) {
					return false;
				}
			}
			else if (temp._xCoordinate != null) {
				return false;
			}
			if (this._yCoordinate != null) {
				if (temp._yCoordinate == null) {
					return false;
				}
				else if (!(this._yCoordinate.equals(temp._yCoordinate))) {
					return false;
				}
			}
			else if (temp._yCoordinate != null) {
				return false;
			}
			if (this._zCoordinate != null) {
				if (temp._zCoordinate == null) {
					return false;
				}
				else if (!(this._zCoordinate.equals(temp._zCoordinate))) {
					return false;
				}
			}
			else if (temp._zCoordinate != null) {
				return false;
			}
			if (this._binarySensorSubType != temp._binarySensorSubType) {
				return false;
			}
			if (this._has_binarySensorSubType != temp._has_binarySensorSubType) {
				return false;
			}
			if (this._units != temp._units) {
				return false;
			}
			if (this._has_units != temp._has_units) {
				return false;
			}
			if (this._decimalDigits != temp._decimalDigits) {
				return false;
			}
			if (this._has_decimalDigits != temp._has_decimalDigits) {
				return false;
			}
			if (this._state != temp._state) {
				return false;
			}
			if (this._has_state != temp._has_state) {
				return false;
			}
			if (this._value != temp._value) {
				return false;
			}
			if (this._has_value != temp._has_value) {
				return false;
			}
			
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the value of field 'binarySensorSubType'.
	 * 
	 * @return the value of field 'binarySensorSubType'.
	 */
	public long getBinarySensorSubType() {
		return this._binarySensorSubType;
	}
	
	/**
	 * Returns the value of field 'decimalDigits'.
	 * 
	 * @return the value of field 'decimalDigits'.
	 */
	public long getDecimalDigits() {
		return this._decimalDigits;
	}
	
	/**
	 * Returns the value of field 'name'.
	 * 
	 * @return the value of field 'name'.
	 */
	public String getName() {
		return this._name;
	}
	
	/**
	 * Returns the value of field 'sensorId'.
	 * 
	 * @return the value of field 'sensorId'.
	 */
	public long getSensorId() {
		return this._sensorId;
	}
	
	/**
	 * Returns the value of field 'sensorSubType'.
	 * 
	 * @return the value of field 'sensorSubType'.
	 */
	public long getSensorSubType() {
		return this._sensorSubType;
	}
	
	/**
	 * Returns the value of field 'sensorType'.
	 * 
	 * @return the value of field 'sensorType'.
	 */
	public long getSensorType() {
		return this._sensorType;
	}
	
	/**
	 * Returns the value of field 'serialNumber'.
	 * 
	 * @return the value of field 'serialNumber'.
	 */
	public String getSerialNumber() {
		return this._serialNumber;
	}
	
	/**
	 * Returns the value of field 'state'.
	 * 
	 * @return the value of field 'state'.
	 */
	public long getState() {
		return this._state;
	}
	
	/**
	 * Returns the value of field 'units'.
	 * 
	 * @return the value of field 'units'.
	 */
	public long getUnits() {
		return this._units;
	}
	
	/**
	 * Returns the value of field 'value'.
	 * 
	 * @return the value of field 'value'.
	 */
	public long getValue() {
		return this._value;
	}
	
	/**
	 * Returns the value of field 'xCoordinate'.
	 * 
	 * @return the value of field 'xCoordinate'.
	 */
	public String getXCoordinate() {
		return this._xCoordinate;
	}
	
	/**
	 * Returns the value of field 'yCoordinate'.
	 * 
	 * @return the value of field 'yCoordinate'.
	 */
	public String getYCoordinate() {
		return this._yCoordinate;
	}
	
	/**
	 * Returns the value of field 'zCoordinate'.
	 * 
	 * @return the value of field 'zCoordinate'.
	 */
	public String getZCoordinate() {
		return this._zCoordinate;
	}
	
	/**
	 * Method hasBinarySensorSubType
	 * 
	 * 
	 * 
	 * @return true if BinarySensorSubType has been set
	 */
	public boolean hasBinarySensorSubType() {
		return this._has_binarySensorSubType;
	}
	
	/**
	 * Method hasDecimalDigits
	 * 
	 * 
	 * 
	 * @return true if DecimalDigits has been set
	 */
	public boolean hasDecimalDigits() {
		return this._has_decimalDigits;
	}
	
	/**
	 * Method hasSensorId
	 * 
	 * 
	 * 
	 * @return true if SensorId has been set
	 */
	public boolean hasSensorId() {
		return this._has_sensorId;
	}
	
	/**
	 * Method hasSensorSubType
	 * 
	 * 
	 * 
	 * @return true if SensorSubType has been set
	 */
	public boolean hasSensorSubType() {
		return this._has_sensorSubType;
	}
	
	/**
	 * Method hasSensorType
	 * 
	 * 
	 * 
	 * @return true if SensorType has been set
	 */
	public boolean hasSensorType() {
		return this._has_sensorType;
	}
	
	/**
	 * Method hasState
	 * 
	 * 
	 * 
	 * @return true if State has been set
	 */
	public boolean hasState() {
		return this._has_state;
	}
	
	/**
	 * Method hasUnits
	 * 
	 * 
	 * 
	 * @return true if Units has been set
	 */
	public boolean hasUnits() {
		return this._has_units;
	}
	
	/**
	 * Method hasValue
	 * 
	 * 
	 * 
	 * @return true if Value has been set
	 */
	public boolean hasValue() {
		return this._has_value;
	}
	
	/**
	 * 
	 * 
	 * @return a hash code value for the object.
	 */
	@Override
	public int hashCode() {
		// Uses the 17/37 accumulation and lets int overflow wrap. Flags are left out, which keeps
		// the hash consistent with equals, because equal objects share every value.
		int result = 17;
		
		// Folds the high 32 bits into the low ones before the int cast, as Long.hashCode does. For
		// example, 0x100000001L gives 0x100000001 ^ 0x1 = 0x100000000, which casts to 0. Likewise
		// -1L gives 0xFFFFFFFF00000000, also 0, the same as for 0L.
		result = 37 * result + (int) (this._sensorId ^ (this._sensorId >>> 32));
		result = 37 * result + (int) (this._sensorType ^ (this._sensorType >>> 32));
		result = 37 * result + (int) (this._sensorSubType ^ (this._sensorSubType >>> 32));
		// Null strings are skipped, not hashed as a constant. So "a" in serialNumber with name
		// null hashes the same as "a" in name with serialNumber null. equals still tells them
		// apart.
		if (this._serialNumber != null) {
			result = 37 * result + this._serialNumber.hashCode();
		}
		if (this._name != null) {
			result = 37 * result + this._name.hashCode();
		}
		if (this._xCoordinate != null) {
			result = 37 * result + this._xCoordinate.hashCode();
		}
		if (this._yCoordinate != null) {
			result = 37 * result + this._yCoordinate.hashCode();
		}
		if (this._zCoordinate != null) {
			result = 37 * result + this._zCoordinate.hashCode();
		}
		result = 37 * result + (int) (this._binarySensorSubType ^ (this._binarySensorSubType >>> 32));
		result = 37 * result + (int) (this._units ^ (this._units >>> 32));
		result = 37 * result + (int) (this._decimalDigits ^ (this._decimalDigits >>> 32));
		result = 37 * result + (int) (this._state ^ (this._state >>> 32));
		result = 37 * result + (int) (this._value ^ (this._value >>> 32));
		
		return result;
	}
	
	/**
	 * Method isValid
	 * 
	 * 
	 * 
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid() {
		// Only ValidationException becomes false. Runtime exceptions from the validator pass
		// through.
		try {
			validate();
		}
		catch (ValidationException vex) {
			return false;
		}
		return true;
	}
	
	/**
	 * 
	 * 
	 * @param out
	 * @throws MarshalException if object is null or if any
	 *  SAXException is thrown during marshaling
	 * @throws ValidationException if this object is an invalid
	 *  instance according to the schema
	 */
	public void marshal(java.io.Writer out)
			throws MarshalException, ValidationException {
		// Writes this object as XML through Castor's static Marshaller, which can throw for an
		// invalid instance as declared.
		Marshaller.marshal(this, out);
	}
	
	/**
	 * 
	 * 
	 * @param handler
	 * @throws IOException if an IOException occurs during marshaling
	 * @throws ValidationException if this object is an invalid
	 *  instance according to the schema
	 * @throws MarshalException if object is null or if any
	 *  SAXException is thrown during marshaling
	 */
	public void marshal(org.xml.sax.ContentHandler handler)
			throws IOException, MarshalException, ValidationException {
		Marshaller.marshal(this, handler);
	}
	
	protected void notifyPropertyChangeListeners(String fieldName, Object oldValue, Object newValue) {
		if (propertyChangeSupport == null) {
			return;
		}
		propertyChangeSupport.firePropertyChange(fieldName, oldValue, newValue);
	}
	
	/**
	 * 
	 * 
	 * @param pcl
	 * @return boolean
	 */
	public boolean removePropertyChangeListener(PropertyChangeListener pcl) {
		// Returns false only when no listener was ever added. It returns true even for a pcl that
		// was never registered, because PropertyChangeSupport ignores unknown listeners.
		if (propertyChangeSupport == null) {
			return false;
		}
		propertyChangeSupport.removePropertyChangeListener(pcl);
		return true;
	}
	
	/**
	 * Sets the value of field 'binarySensorSubType'.
	 * 
	 * @param binarySensorSubType the value of field
	 * 'binarySensorSubType'.
	 */
	public void setBinarySensorSubType(long binarySensorSubType) {
		// The old value is boxed before the assignment so the event carries both values.
		// PropertyChangeSupport drops events whose old and new values are equal and non-null. So
		// on a new object, setBinarySensorSubType(0) sends no event, yet the flag turns true.
		Object oldBinarySensorSubType = new Long(this._binarySensorSubType);
		this._binarySensorSubType = binarySensorSubType;
		this._has_binarySensorSubType = true;
		notifyPropertyChangeListeners("_binarySensorSubType", oldBinarySensorSubType, new Long(this._binarySensorSubType)); //$NON-NLS-1$
	}
	
	/**
	 * Sets the value of field 'decimalDigits'.
	 * 
	 * @param decimalDigits the value of field 'decimalDigits'.
	 */
	public void setDecimalDigits(long decimalDigits) {
		Object oldDecimalDigits = new Long(this._decimalDigits);
		this._decimalDigits = decimalDigits;
		this._has_decimalDigits = true;
		notifyPropertyChangeListeners("_decimalDigits", oldDecimalDigits, new Long(this._decimalDigits)); //$NON-NLS-1$
	}
	
	/**
	 * Sets the value of field 'name'.
	 * 
	 * @param name the value of field 'name'.
	 */
	public void setName(String name) {
		// No flag for strings. Passing null unsets the name. Null to null still fires an event,
		// since only equal non-null pairs are suppressed, and setting an equal string fires
		// nothing.
		Object oldName = this._name;
		this._name = name;
		notifyPropertyChangeListeners("_name", oldName, this._name); //$NON-NLS-1$
	}
	
	/**
	 * Sets the value of field 'sensorId'.
	 * 
	 * @param sensorId the value of field 'sensorId'.
	 */
	public void setSensorId(long sensorId) {
		Object oldSensorId = new Long(this._sensorId);
		this._sensorId = sensorId;
		this._has_sensorId = true;
		notifyPropertyChangeListeners("_sensorId", oldSensorId, new Long(this._sensorId)); //$NON-NLS-1$
	}
	
	/**
	 * Sets the value of field 'sensorSubType'.
	 * 
	 * @param sensorSubType the value of field 'sensorSubType'.
	 */
	public void setSensorSubType(long sensorSubType) {
		Object oldSensorSubType = new Long(this._sensorSubType);
		this._sensorSubType = sensorSubType;
		this._has_sensorSubType = true;
		notifyPropertyChangeListeners("_sensorSubType", oldSensorSubType, new Long(this._sensorSubType)); //$NON-NLS-1$
	}
	
	/**
	 * Sets the value of field 'sensorType'.
	 * 
	 * @param sensorType the value of field 'sensorType'.
	 */
	public void setSensorType(long sensorType) {
		Object oldSensorType = new Long(this._sensorType);
		this._sensorType = sensorType;
		this._has_sensorType = true;
		notifyPropertyChangeListeners("_sensorType", oldSensorType, new Long(this._sensorType)); //$NON-NLS-1$
	}
	
	/**
	 * Sets the value of field 'serialNumber'.
	 * 
	 * @param serialNumber the value of field 'serialNumber'.
	 */
	public void setSerialNumber(String serialNumber) {
		Object oldSerialNumber = this._serialNumber;
		this._serialNumber = serialNumber;
		notifyPropertyChangeListeners("_serialNumber", oldSerialNumber, this._serialNumber); //$NON-NLS-1$
	}
	
	/**
	 * Sets the value of field 'state'.
	 * 
	 * @param state the value of field 'state'.
	 */
	public void setState(long state) {
		Object oldState = new Long(this._state);
		this._state = state;
		this._has_state = true;
		notifyPropertyChangeListeners("_state", oldState, new Long(this._state)); //$NON-NLS-1$
	}
	
	/**
	 * Sets the value of field 'units'.
	 * 
	 * @param units the value of field 'units'.
	 */
	public void setUnits(long units) {
		Object oldUnits = new Long(this._units);
		this._units = units;
		this._has_units = true;
		notifyPropertyChangeListeners("_units", oldUnits, new Long(this._units)); //$NON-NLS-1$
	}
	
	/**
	 * Sets the value of field 'value'.
	 * 
	 * @param value the value of field 'value'.
	 */
	public void setValue(long value) {
		Object oldValue = new Long(this._value);
		this._value = value;
		this._has_value = true;
		notifyPropertyChangeListeners("_value", oldValue, new Long(this._value)); //$NON-NLS-1$
	}
	
	/**
	 * Sets the value of field 'xCoordinate'.
	 * 
	 * @param xCoordinate the value of field 'xCoordinate'.
	 */
	public void setXCoordinate(String xCoordinate) {
		Object oldXCoordinate = this._xCoordinate;
		this._xCoordinate = xCoordinate;
		notifyPropertyChangeListeners("_xCoordinate", oldXCoordinate, this._xCoordinate); //$NON-NLS-1$
	}
	
	/**
	 * Sets the value of field 'yCoordinate'.
	 * 
	 * @param yCoordinate the value of field 'yCoordinate'.
	 */
	public void setYCoordinate(String yCoordinate) {
		Object oldYCoordinate = this._yCoordinate;
		this._yCoordinate = yCoordinate;
		notifyPropertyChangeListeners("_yCoordinate", oldYCoordinate, this._yCoordinate); //$NON-NLS-1$
	}
	
	/**
	 * Sets the value of field 'zCoordinate'.
	 * 
	 * @param zCoordinate the value of field 'zCoordinate'.
	 */
	public void setZCoordinate(String zCoordinate) {
		Object oldZCoordinate = this._zCoordinate;
		this._zCoordinate = zCoordinate;
		notifyPropertyChangeListeners("_zCoordinate", oldZCoordinate, this._zCoordinate); //$NON-NLS-1$
	}
	
	/**
	 * Method unmarshalSnmpExternalSensorType
	 * 
	 * 
	 * 
	 * @param reader
	 * @return the unmarshaled
	 *  com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpExternalSensorType
	 */
	public static com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpExternalSensorType unmarshalSnmpExternalSensorType(
			java.io.Reader reader)
			throws MarshalException, ValidationException {
		// Static factory returning a new instance read from the reader. Parse errors surface as
		// MarshalException and schema errors as ValidationException.
		return (com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpExternalSensorType) Unmarshaller.unmarshal(
				com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpExternalSensorType.class, reader);
	}
	
	/**
	 * 
	 * 
	 * @throws ValidationException if this object
	 *  is an invalid instance according to the schema
	 */
	public void validate() throws ValidationException {
		// A fresh Validator each call, so the result reflects the field values at the time of the
		// call.
		Validator validator = new Validator();
		validator.validate(this);
	}
	
}

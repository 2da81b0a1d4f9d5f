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
 * Holds one reading row. Each numeric field has a _has_ flag because a primitive cannot be null. A
 * false flag means unset, even though the field still holds a number: 0 on a new object, or the
 * last value set. readingTime has no flag; null means unset.
 */
public class SnmpDataLogUnitReading implements Serializable {
	
	private int _rowId;
	private boolean _has_rowId;
	private java.util.Date _readingTime;
	private float _activePower;
	private boolean _has_activePower;
	private float _maxActivePower;
	private boolean _has_maxActivePower;
	private float _minActivePower;
	private boolean _has_minActivePower;
	private float _apparentPower;
	private boolean _has_apparentPower;
	private float _maxApparentPower;
	private boolean _has_maxApparentPower;
	private float _minApparentPower;
	private boolean _has_minApparentPower;
	private float _wattHour;
	private boolean _has_wattHour;
	private PropertyChangeSupport propertyChangeSupport;
	
	public SnmpDataLogUnitReading() {
		super();
	}
	
	/**
	 * 
	 * 
	 * @param pcl
	 */
	public void addPropertyChangeListener(PropertyChangeListener pcl) {
		// Created on the first listener only. Until then notifyPropertyChangeListeners returns at
		// once, but setters still box their values.
		if (propertyChangeSupport == null) {
			propertyChangeSupport = new PropertyChangeSupport(this);
		}
		propertyChangeSupport.addPropertyChangeListener(pcl);
	}
	
	/**
	 * Only the flag is cleared. The float keeps its last value, getActivePower still returns it,
	 * and equals still compares it, so two readings that differ only in a deleted value are
	 * unequal. The new value in the event is null, so the event always fires.
	 */
	public void deleteActivePower() {
		this._has_activePower = false;
		// The event name is the field name with its underscore, not "activePower". Listeners that
		// filter by name must use "_activePower".
		notifyPropertyChangeListeners("_activePower", new Float(this._activePower), null); //$NON-NLS-1$
	}
	
	public void deleteApparentPower() {
		this._has_apparentPower = false;
		notifyPropertyChangeListeners("_apparentPower", new Float(this._apparentPower), null); //$NON-NLS-1$
	}
	
	public void deleteMaxActivePower() {
		this._has_maxActivePower = false;
		notifyPropertyChangeListeners("_maxActivePower", new Float(this._maxActivePower), null); //$NON-NLS-1$
	}
	
	public void deleteMaxApparentPower() {
		this._has_maxApparentPower = false;
		notifyPropertyChangeListeners("_maxApparentPower", new Float(this._maxApparentPower), null); //$NON-NLS-1$
	}
	
	public void deleteMinActivePower() {
		this._has_minActivePower = false;
		notifyPropertyChangeListeners("_minActivePower", new Float(this._minActivePower), null); //$NON-NLS-1$
	}
	
	public void deleteMinApparentPower() {
		this._has_minApparentPower = false;
		notifyPropertyChangeListeners("_minApparentPower", new Float(this._minApparentPower), null); //$NON-NLS-1$
	}
	
	public void deleteRowId() {
		this._has_rowId = false;
		notifyPropertyChangeListeners("_rowId", new Integer(this._rowId), null); //$NON-NLS-1$
	}
	
	public void deleteWattHour() {
		this._has_wattHour = false;
		notifyPropertyChangeListeners("_wattHour", new Float(this._wattHour), null); //$NON-NLS-1$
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
		
		// Uses instanceof, so an instance of a subclass can compare equal. Each field's value and
		// flag are checked in declaration order, and the first mismatch returns false.
		if (obj instanceof SnmpDataLogUnitReading) {
			SnmpDataLogUnitReading temp = (SnmpDataLogUnitReading)obj;
			if (this._rowId != temp._rowId) {
				return false;
			}
			if (this._has_rowId != temp._has_rowId) {
				return false;
			}
			// Null-safe: two null reading times count as equal, and null never equals a set time.
			if (this._readingTime != null) {
				if (temp._readingTime == null) {
					return false;
				}
				else if (!(this._readingTime.equals(temp._readingTime))) {
					return false;
				}
			}
			else if (temp._readingTime != null) {
				return false;
			}
			if (this._activePower != temp._activePower) {
				return false;
			}
			if (this._has_activePower != temp._has_activePower) {
				return false;
			}
			if (this._maxActivePower != temp._maxActivePower) {
				return false;
			}
			if (this._has_maxActivePower != temp._has_maxActivePower) {
				return false;
			}
			if (this._minActivePower != temp._minActivePower) {
				return false;
			}
			if (this._has_minActivePower != temp._has_minActivePower) {
				return false;
			}
			if (this._apparentPower != temp._apparentPower) {
				return false;
			}
			if (this._has_apparentPower != temp._has_apparentPower) {
				return false;
			}
			if (this._maxApparentPower != temp._maxApparentPower) {
				return false;
			}
			if (this._has_maxApparentPower != temp._has_maxApparentPower) {
				return false;
			}
			if (this._minApparentPower != temp._minApparentPower) {
				return false;
			}
			if (this._has_minApparentPower != temp._has_minApparentPower) {
				return false;
			}
			if (this._wattHour != temp._wattHour) {
				return false;
			}
			if (this._has_wattHour != temp._has_wattHour) {
				return false;
			}
			
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the value of field 'activePower'.
	 * 
	 * @return the value of field 'activePower'.
	 */
	public float getActivePower() {
		return this._activePower;
	}
	
	/**
	 * Returns the value of field 'apparentPower'.
	 * 
	 * @return the value of field 'apparentPower'.
	 */
	public float getApparentPower() {
		return this._apparentPower;
	}
	
	/**
	 * Returns the value of field 'maxActivePower'.
	 * 
	 * @return the value of field 'maxActivePower'.
	 */
	public float getMaxActivePower() {
		return this._maxActivePower;
	}
	
	/**
	 * Returns the value of field 'maxApparentPower'.
	 * 
	 * @return the value of field 'maxApparentPower'.
	 */
	public float getMaxApparentPower() {
		return this._maxApparentPower;
	}
	
	/**
	 * Returns the value of field 'minActivePower'.
	 * 
	 * @return the value of field 'minActivePower'.
	 */
	public float getMinActivePower() {
		return this._minActivePower;
	}
	
	/**
	 * Returns the value of field 'minApparentPower'.
	 * 
	 * @return the value of field 'minApparentPower'.
	 */
	public float getMinApparentPower() {
		return this._minApparentPower;
	}
	
	/**
	 * Returns the value of field 'readingTime'.
	 * 
	 * @return the value of field 'readingTime'.
	 */
	public java.util.Date getReadingTime() {
		return this._readingTime;
	}
	
	/**
	 * Returns the value of field 'rowId'.
	 * 
	 * @return the value of field 'rowId'.
	 */
	public int getRowId() {
		return this._rowId;
	}
	
	/**
	 * Returns the value of field 'wattHour'.
	 * 
	 * @return the value of field 'wattHour'.
	 */
	public float getWattHour() {
		return this._wattHour;
	}
	
	/**
	 * Method hasActivePower
	 * 
	 * 
	 * 
	 * @return true if ActivePower has been set
	 */
	public boolean hasActivePower() {
		return this._has_activePower;
	}
	
	/**
	 * Method hasApparentPower
	 * 
	 * 
	 * 
	 * @return true if ApparentPower has been set
	 */
	public boolean hasApparentPower() {
		return this._has_apparentPower;
	}
	
	/**
	 * Method hasMaxActivePower
	 * 
	 * 
	 * 
	 * @return true if MaxActivePower has been set
	 */
	public boolean hasMaxActivePower() {
		return this._has_maxActivePower;
	}
	
	/**
	 * Method hasMaxApparentPower
	 * 
	 * 
	 * 
	 * @return true if MaxApparentPower has been set
	 */
	public boolean hasMaxApparentPower() {
		return this._has_maxApparentPower;
	}
	
	/**
	 * Method hasMinActivePower
	 * 
	 * 
	 * 
	 * @return true if MinActivePower has been set
	 */
	public boolean hasMinActivePower() {
		return this._has_minActivePower;
	}
	
	/**
	 * Method hasMinApparentPower
	 * 
	 * 
	 * 
	 * @return true if MinApparentPower has been set
	 */
	public boolean hasMinApparentPower() {
		return this._has_minApparentPower;
	}
	
	/**
	 * Method hasRowId
	 * 
	 * 
	 * 
	 * @return true if RowId has been set
	 */
	public boolean hasRowId() {
		return this._has_rowId;
	}
	
	/**
	 * Method hasWattHour
	 * 
	 * 
	 * 
	 * @return true if WattHour has been set
	 */
	public boolean hasWattHour() {
		return this._has_wattHour;
	}
	
	/**
	 * 
	 * 
	 * @return a hash code value for the object.
	 */
	@Override
	public int hashCode() {
		// Uses the 17/37 accumulation and lets int overflow wrap. Flags are left out. Objects that
		// are equal share every value, so their hashes still match.
		int result = 17;
		
		result = 37 * result + this._rowId;
		// A null reading time adds nothing, rather than mixing in a constant.
		if (this._readingTime != null) {
			result = 37 * result + this._readingTime.hashCode();
		}
		// Hashes the raw IEEE bits, e.g. 1.0f gives 0x3F800000 (1065353216).
		result = 37 * result + java.lang.Float.floatToIntBits(this._activePower);
		result = 37 * result + java.lang.Float.floatToIntBits(this._maxActivePower);
		result = 37 * result + java.lang.Float.floatToIntBits(this._minActivePower);
		result = 37 * result + java.lang.Float.floatToIntBits(this._apparentPower);
		result = 37 * result + java.lang.Float.floatToIntBits(this._maxApparentPower);
		result = 37 * result + java.lang.Float.floatToIntBits(this._minApparentPower);
		result = 37 * result + java.lang.Float.floatToIntBits(this._wattHour);
		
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
		// Only ValidationException becomes false. Runtime exceptions from the validator propagate
		// to the caller.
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
		// Returns false only when no listener was ever added. It returns true even if pcl was
		// never registered, because PropertyChangeSupport ignores removal of an unknown listener.
		if (propertyChangeSupport == null) {
			return false;
		}
		propertyChangeSupport.removePropertyChangeListener(pcl);
		return true;
	}
	
	/**
	 * Sets the value of field 'activePower'.
	 * 
	 * @param activePower the value of field 'activePower'.
	 */
	public void setActivePower(float activePower) {
		// The old value is boxed before the assignment so the event carries both values.
		// PropertyChangeSupport drops events whose old and new values are equal and non-null. So
		// on a new object, setActivePower(0f) sends no event, yet hasActivePower turns true.
		Object oldActivePower = new Float(this._activePower);
		this._activePower = activePower;
		this._has_activePower = true;
		notifyPropertyChangeListeners("_activePower", oldActivePower, new Float(this._activePower)); //$NON-NLS-1$
	}
	
	/**
	 * Sets the value of field 'apparentPower'.
	 * 
	 * @param apparentPower the value of field 'apparentPower'.
	 */
	public void setApparentPower(float apparentPower) {
		Object oldApparentPower = new Float(this._apparentPower);
		this._apparentPower = apparentPower;
		this._has_apparentPower = true;
		notifyPropertyChangeListeners("_apparentPower", oldApparentPower, new Float(this._apparentPower)); //$NON-NLS-1$
	}
	
	/**
	 * Sets the value of field 'maxActivePower'.
	 * 
	 * @param maxActivePower the value of field 'maxActivePower'.
	 */
	public void setMaxActivePower(float maxActivePower) {
		Object oldMaxActivePower = new Float(this._maxActivePower);
		this._maxActivePower = maxActivePower;
		this._has_maxActivePower = true;
		notifyPropertyChangeListeners("_maxActivePower", oldMaxActivePower, new Float(this._maxActivePower)); //$NON-NLS-1$
	}
	
	/**
	 * Sets the value of field 'maxApparentPower'.
	 * 
	 * @param maxApparentPower the value of field 'maxApparentPower'.
	 */
	public void setMaxApparentPower(float maxApparentPower) {
		Object oldMaxApparentPower = new Float(this._maxApparentPower);
		this._maxApparentPower = maxApparentPower;
		this._has_maxApparentPower = true;
		notifyPropertyChangeListeners("_maxApparentPower", oldMaxApparentPower, new Float(this._maxApparentPower)); //$NON-NLS-1$
	}
	
	/**
	 * Sets the value of field 'minActivePower'.
	 * 
	 * @param minActivePower the value of field 'minActivePower'.
	 */
	public void setMinActivePower(float minActivePower) {
		Object oldMinActivePower = new Float(this._minActivePower);
		this._minActivePower = minActivePower;
		this._has_minActivePower = true;
		notifyPropertyChangeListeners("_minActivePower", oldMinActivePower, new Float(this._minActivePower)); //$NON-NLS-1$
	}
	
	/**
	 * Sets the value of field 'minApparentPower'.
	 * 
	 * @param minApparentPower the value of field 'minApparentPower'.
	 */
	public void setMinApparentPower(float minApparentPower) {
		Object oldMinApparentPower = new Float(this._minApparentPower);
		this._minApparentPower = minApparentPower;
		this._has_minApparentPower = true;
		notifyPropertyChangeListeners("_minApparentPower", oldMinApparentPower, new Float(this._minApparentPower)); //$NON-NLS-1$
	}
	
	/**
	 * Sets the value of field 'readingTime'.
	 * 
	 * @param readingTime the value of field 'readingTime'.
	 */
	public void setReadingTime(java.util.Date readingTime) {
		// No flag here; passing null unsets the field. The caller's Date is stored as given, so
		// changing that Date later changes equals and hashCode without any event. Null to null
		// still fires, since only equal non-null pairs are suppressed.
		Object oldReadingTime = this._readingTime;
		this._readingTime = readingTime;
		notifyPropertyChangeListeners("_readingTime", oldReadingTime, this._readingTime); //$NON-NLS-1$
	}
	
	/**
	 * Sets the value of field 'rowId'.
	 * 
	 * @param rowId the value of field 'rowId'.
	 */
	public void setRowId(int rowId) {
		Object oldRowId = new Integer(this._rowId);
		this._rowId = rowId;
		this._has_rowId = true;
		notifyPropertyChangeListeners("_rowId", oldRowId, new Integer(this._rowId)); //$NON-NLS-1$
	}
	
	/**
	 * Sets the value of field 'wattHour'.
	 * 
	 * @param wattHour the value of field 'wattHour'.
	 */
	public void setWattHour(float wattHour) {
		Object oldWattHour = new Float(this._wattHour);
		this._wattHour = wattHour;
		this._has_wattHour = true;
		notifyPropertyChangeListeners("_wattHour", oldWattHour, new Float(this._wattHour)); //$NON-NLS-1$
	}
	
	/**
	 * Method unmarshalSnmpDataLogUnitReading
	 * 
	 * 
	 * 
	 * @param reader
	 * @return the unmarshaled
	 *  com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpDataLogUnitReading
	 */
	public static com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpDataLogUnitReading unmarshalSnmpDataLogUnitReading(
			java.io.Reader reader)
			throws MarshalException, ValidationException {
		// Static factory returning a new instance read from the reader. Parse errors surface as
		// MarshalException and schema errors as ValidationException.
		return (com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpDataLogUnitReading) Unmarshaller.unmarshal(
				com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpDataLogUnitReading.class, reader);
	}
	
	/**
	 * 
	 * 
	 * @throws ValidationException if this object
	 *  is an invalid instance according to the schema
	 */
	public void validate() throws ValidationException {
		// A fresh Validator each call, so the check always reflects the current field values.
		Validator validator = new Validator();
		validator.validate(this);
	}
	
}

package com.cydavik.polaris.plugins.pdu.cydavik.snmp.data;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Castor-bound single voltage entry. Index and voltage carry set flags; label has none, so null is
 * its only absent state.
 */
public class SnmpLineVoltageType implements java.io.Serializable {

	// --------------------------/
	// - Class/Member Variables -
	// --------------------------/
	private long _index;
	/**
	 * keeps track of state for field: _index
	 */
	private boolean _has_index;

	private String _label;

	private long _voltage;
	/**
	 * keeps track of state for field: _voltage
	 */
	private boolean _has_voltage;

	/**
	 * Created on the first addPropertyChangeListener call; until then notifications are skipped.
	 */
	private PropertyChangeSupport propertyChangeSupport;

	// ----------------/
	// - Constructors -
	// ----------------/

	public SnmpLineVoltageType() {
		super();
	} // -- com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpLineVoltageType()

	// -----------/
	// - Methods -
	// -----------/

	/**
	 * Registers a listener, creating the change support on first use.
	 * 
	 * @param pcl
	 */
	public void addPropertyChangeListener(final PropertyChangeListener pcl) {
		if (propertyChangeSupport == null) {
			propertyChangeSupport = new PropertyChangeSupport(this);
		}
		propertyChangeSupport.addPropertyChangeListener(pcl);
	}

	/**
	 * Marks field 'index' as unset; its value is kept.
	 */
	public void deleteIndex() {
		this._has_index= false;
		// Only the flag is cleared; getIndex still returns the old value and equals still compares
		// it.
		notifyPropertyChangeListeners ("_index", new Long(_index), null);
	} // -- void deleteIndex()

	/**
	 * Marks field 'voltage' as unset; its value is kept.
	 */
	public void deleteVoltage() {
		this._has_voltage= false;
		// The voltage value is kept and still takes part in equals and hashCode.
		notifyPropertyChangeListeners ("_voltage", new Long(_voltage), null);
	} // -- void deleteVoltage()

	/**
	 * Method equals.
	 * 
	 * @param obj
	 * @return boolean
	 */
	public boolean equals(final Object obj) {
		if ( this == obj )
			return true;

		if (obj instanceof SnmpLineVoltageType) {

			SnmpLineVoltageType temp = (SnmpLineVoltageType)obj;
			// Raw values and set flags are both compared, so an unset field with a stale value can
			// make two instances differ.
			if (this._index != temp._index)
				return false;
			if (this._has_index != temp._has_index)
				return false;
			if (this._label != null) {
				if (temp._label == null) return false;
				else if (!(this._label.equals(temp._label)))
					return false;
			}
			else if (temp._label != null)
				return false;
			if (this._voltage != temp._voltage)
				return false;
			if (this._has_voltage != temp._has_voltage)
				return false;
			return true;
		}
		return false;
	} // -- boolean equals(Object)

	/**
	 * Returns the value of field 'index'.
	 * 
	 * @return long
	 * @return the value of field 'index'.
	 */
	public long getIndex() {
		return this._index;
	} // -- long getIndex()

	/**
	 * Returns the value of field 'label'.
	 * 
	 * @return String
	 * @return the value of field 'label'.
	 */
	public String getLabel() {
		return this._label;
	} // -- String getLabel()

	/**
	 * Returns the value of field 'voltage'.
	 * 
	 * @return long
	 * @return the value of field 'voltage'.
	 */
	public long getVoltage() {
		return this._voltage;
	} // -- long getVoltage()

	/**
	 * Method hasIndex.
	 * 
	 * @return boolean
	 */
	public boolean hasIndex() {
		return this._has_index;
	} // -- boolean hasIndex()

	/**
	 * Method hasVoltage.
	 * 
	 * @return boolean
	 */
	public boolean hasVoltage() {
		return this._has_voltage;
	} // -- boolean hasVoltage()

	/**
	 * Method hashCode.
	 * 
	 * @return int
	 */
	public int hashCode() {
		int result = 17;

		// Folds the high half of the long into the low half. For _index = 1L << 32 this gives
		// (int) 0x100000001L = 1, the same result as for _index = 1.
		result = 37 * result + (int) (_index ^ (_index >>> 32));
		// A null label adds nothing, and the set flags are left out. Equals is stricter, so equal
		// objects still hash alike.
		if (_label != null) {
			result = 37 * result + _label.hashCode();
		}
		result = 37 * result + (int) (_voltage ^ (_voltage >>> 32));
		return result;
	} // -- int hashCode()

	/**
	 * Method isValid.
	 * 
	 * @return boolean
	 */
	public boolean isValid() {
		try {
			this.validate();
		}
		catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	} // -- boolean isValid()

	/**
	 * 
	 * 
	 * @param out
	 * @throws org.exolab.castor.xml.MarshalException
	 *             when objects contained within this class are incorrect
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the
	 *             schema
	 */
	public void marshal(final java.io.Writer out)
	throws org.exolab.castor.xml.MarshalException,
	org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, out);
	} // -- void marshal(java.io.Writer)

	/**
	 * 
	 * 
	 * @param handler
	 * @throws java.io.IOException
	 *             if an IOException occurs during marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the
	 *             schema
	 * @throws org.exolab.castor.xml.MarshalException
	 *             when objects contained within this class are incorrect
	 */
	public void marshal(final org.xml.sax.ContentHandler handler)
	throws java.io.IOException,
	org.exolab.castor.xml.MarshalException,
	org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, handler);
	} // -- void marshal(org.xml.sax.ContentHandler)

	protected void notifyPropertyChangeListeners(String fieldName, Object oldValue, Object newValue) 
	{
		if (propertyChangeSupport == null)
		{
			return;
		}

		propertyChangeSupport.firePropertyChange(fieldName, oldValue, newValue);
	}
	public boolean removePropertyChangeListener(final PropertyChangeListener pcl) 
	{
		if (propertyChangeSupport == null) 
		{
			// False only if no listener was ever added.
			return false;
		}

		propertyChangeSupport.removePropertyChangeListener(pcl);
		return true;
	}	

	/**
	 * Sets the value of field 'index'.
	 * 
	 * @param index
	 *            the value of field 'index'.
	 */
	public void setIndex(final long index) {
		// The old value is captured before the overwrite. Setting the same value fires no event
		// but still marks the index as set.
		Object oldIndex = new Long(this._index);
		this._index = index;
		this._has_index = true;
		notifyPropertyChangeListeners ("_index", oldIndex, new Long(this._index));
	} // -- void setIndex(long)

	/**
	 * Sets the value of field 'label'.
	 * 
	 * @param label
	 *            the value of field 'label'.
	 */
	public void setLabel(final String label) {
		// Label has no set flag, so passing null is how it is cleared. No event fires when the old
		// and new labels are equal and non-null.
		Object oldLabel = this._label;
		this._label = label;
		notifyPropertyChangeListeners ("_label", oldLabel, this._label);
	} // -- void setLabel(String)

	/**
	 * Sets the value of field 'voltage'.
	 * 
	 * @param voltage
	 *            the value of field 'voltage'.
	 */
	public void setVoltage(final long voltage) {
		// An unchanged voltage fires no event but still sets the flag.
		Object oldVoltage = new Long(this._voltage);
		this._voltage = voltage;
		this._has_voltage = true;
		notifyPropertyChangeListeners ("_voltage", oldVoltage, new Long(this._voltage));
	} // -- void setVoltage(long)

	/**
	 * Method unmarshalSnmpLineVoltageType.
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if the input cannot be unmarshalled
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if the result is an invalid instance according to the
	 *             schema
	 * @return SnmpLineVoltageType
	 */
	public static SnmpLineVoltageType unmarshalSnmpLineVoltageType(final java.io.Reader reader)
	throws org.exolab.castor.xml.MarshalException,
	org.exolab.castor.xml.ValidationException {
		// Returns a new instance with no listeners.
		return (SnmpLineVoltageType) Unmarshaller.unmarshal(SnmpLineVoltageType.class, reader);
	} // -- SnmpLineVoltageType unmarshalSnmpLineVoltageType(java.io.Reader)

	/**
	 * 
	 * 
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance according to the
	 *             schema
	 */
	public void validate()
	throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	} // -- void validate()

}

package com.cydavik.polaris.plugins.pdu.cydavik.snmp.data;

import java.util.ArrayList;
import java.util.Collections;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

/**
 * Class SnmpExternalSensors.
 */
@SuppressWarnings("serial")
public class SnmpExternalSensors implements java.io.Serializable {
	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	/**
	 * Number of elements in snmpExternalSensor list.
	 * 
	 */
	private int _count;

	/**
	 * keeps track of state for field: _count
	 */
	private boolean _has_count;

	/**
	 * List of elements
	 * 
	 */
	private java.util.List<SnmpExternalSensorType> _snmpExternalSensorList = new ArrayList<SnmpExternalSensorType>();

	/**
	 * Created lazily by the first addPropertyChangeListener call; while it is null every
	 * notification is skipped.
	 */
	private java.beans.PropertyChangeSupport propertyChangeSupport;

	// ----------------/
	// - Constructors -/
	// ----------------/

	public SnmpExternalSensors() {
		super();
	}// -- com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpExternalSensors()

	// -----------/
	// - Methods -/
	// -----------/

	/**
	 * 
	 * 
	 * @param pcl
	 */
	public void addPropertyChangeListener(
			java.beans.PropertyChangeListener pcl) {
		// Created on first use, so an instance that never gets a listener never allocates the
		// support object.
		if (propertyChangeSupport == null) {
			propertyChangeSupport = new java.beans.PropertyChangeSupport(this);
		}
		propertyChangeSupport.addPropertyChangeListener(pcl);
	}// -- void addPropertyChangeListener(java.beans.PropertyChangeListener)

	/**
	 * Method addSnmpExternalSensor.
	 * 
	 * @param vSnmpExternalSensor
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of
	 *             the collection
	 */
	public void addSnmpExternalSensor(
			final SnmpExternalSensorType vSnmpExternalSensor)
			throws java.lang.IndexOutOfBoundsException {
		_snmpExternalSensorList.add(vSnmpExternalSensor);
		// The old value is always null and the new value is the live list, so the event fires on
		// every call and listeners see the list as it is now, not a snapshot.
		notifyPropertyChangeListeners("_snmpExternalSensorList", null,
				_snmpExternalSensorList);

	}// -- void addSnmpExternalSensor(SnmpExternalSensorType)

	/**
	 * Method addSnmpExternalSensor.
	 * 
	 * @param index
	 * @param vSnmpExternalSensor
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of
	 *             the collection
	 */
	public void addSnmpExternalSensor(final int index,
			final SnmpExternalSensorType vSnmpExternalSensor)
			throws java.lang.IndexOutOfBoundsException {
		_snmpExternalSensorList.add(index, vSnmpExternalSensor);
		notifyPropertyChangeListeners("_snmpExternalSensorList", null,
				_snmpExternalSensorList);

	}// -- void addSnmpExternalSensor(int, SnmpExternalSensorType)

	/**
	 * Only the flag is cleared; _count keeps its last value, so getCount still returns it and
	 * equals and hashCode still use it.
	 */
	public void deleteCount() {
		this._has_count = false;
		notifyPropertyChangeListeners("_count", Integer.valueOf(this._count),
				null);
	}// -- void deleteCount()

	/**
	 * Method enumerateSnmpExternalSensor.
	 * 
	 * @return an java.util.Enumeration<SnmpExternalSensorType>
	 */
	public java.util.Enumeration<SnmpExternalSensorType> enumerateSnmpExternalSensor() {
		// Wraps an iterator over the live list; changing the list while enumerating throws
		// ConcurrentModificationException.
		return Collections.enumeration(_snmpExternalSensorList);
	}// -- java.util.Enumeration<SnmpExternalSensorType>
		// enumerateSnmpExternalSensor()

	/**
	 * Method equals.
	 * 
	 * @param obj
	 * @return true if the objects are equal.
	 */
	@Override
	public boolean equals(final java.lang.Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj instanceof SnmpExternalSensors) {

			SnmpExternalSensors temp = (SnmpExternalSensors) obj;
			// _count is compared even when _has_count is false, so two instances with the count
			// deleted still differ if their old values differ.
			if (this._count != temp._count) {
				return false;
			}
			if (this._has_count != temp._has_count) {
				return false;
			}
			// The list can only be null after setSnmpExternalSensorAsReference(null); the list
			// comparison is element by element and order-sensitive.
			if (this._snmpExternalSensorList != null) {
				if (temp._snmpExternalSensorList == null) {
					return false;
				} else if (!(this._snmpExternalSensorList
						.equals(temp._snmpExternalSensorList))) {
					return false;
				}
			} else if (temp._snmpExternalSensorList != null) {
				return false;
			}
			return true;
		}
		return false;
	}// -- boolean equals(java.lang.Object)

	/**
	 * Returns the value of field 'count'. The field 'count' has the following
	 * description: Number of elements in snmpExternalSensor list.
	 * 
	 * 
	 * @return the value of field 'Count'.
	 */
	public int getCount() {
		// Returns 0 if never set. This value is not tied to the list size; nothing keeps the two
		// in step.
		return this._count;
	}// -- int getCount()

	/**
	 * Method getSnmpExternalSensor.
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of
	 *             the collection
	 * @return the value of the SnmpExternalSensorType at the given index
	 */
	public SnmpExternalSensorType getSnmpExternalSensor(final int index)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if ((index < 0) || (index >= this._snmpExternalSensorList.size())) {
			// For an empty list the message reads "[0..-1]", since size() - 1 is -1.
			throw new IndexOutOfBoundsException("getSnmpExternalSensor: Index value '"
					+ index + "' not in range [0.." + (this._snmpExternalSensorList.size() - 1) + "]");
		}

		return (SnmpExternalSensorType) _snmpExternalSensorList.get(index);

	}// -- SnmpExternalSensorType getSnmpExternalSensor(int)

	/**
	 * Method getSnmpExternalSensor.Returns the contents of the collection in an
	 * Array. <p>
	 * Note: Just in case the collection contents are changing in another
	 * thread, we pass a 0-length Array of the correct type into the API call.
	 * This way we <i>know</i> that the Array returned is of exactly the correct
	 * length.
	 * 
	 * @return this collection as an Array
	 */
	public SnmpExternalSensorType[] getSnmpExternalSensor() {
		// The result is a new array, so writing to it does not change the backing list.
		SnmpExternalSensorType[] array = new SnmpExternalSensorType[0];
		return (SnmpExternalSensorType[]) _snmpExternalSensorList.toArray(array);
	}// -- SnmpExternalSensorType[] getSnmpExternalSensor()

	/**
	 * 
	 * Returns a reference to '_snmpExternalSensorList'. No type checking is
	 * performed on any modifications to the Collection.
	 * 
	 * @return a reference to the List backing this class
	 */
	public java.util.List<SnmpExternalSensorType> getSnmpExternalSensorAsReference() {
		// Changes made through this reference do not fire property change events.
		return _snmpExternalSensorList;
	}

	/**
	 * Method getSnmpExternalSensorCount.
	 * 
	 * @return the size of this collection
	 */
	public int getSnmpExternalSensorCount() {
		// The real list size, which may differ from getCount().
		return _snmpExternalSensorList.size();
	}// -- int getSnmpExternalSensorCount()

	/**
	 * Method hasCount.
	 * 
	 * @return true if the field 'count' has been set
	 */
	public boolean hasCount() {
		return this._has_count;
	}// -- boolean hasCount()

	/**
	 * Method hashCode.
	 * 
	 * @return a hash code value for the object.
	 */
	@Override
	public int hashCode() {
		// Built from _count and the list only, not _has_count; instances that are equal share
		// both, so this agrees with equals. Example: count 2 with an empty list gives 37 * (37 *
		// 17 + 2) + 1 = 23348.
		int result = 17;

		result = 37 * result + this._count;
		if (_snmpExternalSensorList != null) {
			result = 37 * result + _snmpExternalSensorList.hashCode();
		}

		return result;
	}// -- int hashCode()

	/**
	 * Method isValid.
	 * 
	 * @return true if this object is valid according to the schema
	 */
	public boolean isValid() {
		// Only ValidationException is turned into false; any other exception from validate()
		// propagates.
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}// -- boolean isValid()

	/**
	 * Method iterateSnmpExternalSensor.
	 * 
	 * @return an java.util.Iterator<SnmpExternalSensorType>
	 */
	public java.util.Iterator<SnmpExternalSensorType> iterateSnmpExternalSensor() {
		// Removing through this iterator changes the list without notifying listeners.
		return _snmpExternalSensorList.iterator();
	}// -- java.util.Iterator<SnmpExternalSensorType>
		// iterateSnmpExternalSensor()

	/**
	 * Method marshal.
	 * 
	 * @param out
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any
	 *             SAXException is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance
	 *             according to the schema
	 */
	public void marshal(final java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, out);
	}// -- void marshal(java.io.Writer)

	/**
	 * Method marshal.
	 * 
	 * @param handler
	 * @throws java.io.IOException
	 *             if an IOException occurs during
	 *             marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance
	 *             according to the schema
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any
	 *             SAXException is thrown during marshaling
	 */
	public void marshal(final org.xml.sax.ContentHandler handler)
			throws java.io.IOException,
			org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		Marshaller.marshal(this, handler);
	}// -- void marshal(org.xml.sax.ContentHandler)

	/**
	 * @param fieldName
	 * @param oldValue
	 * @param newValue
	 */
	protected void notifyPropertyChangeListeners(String fieldName,
			Object oldValue, Object newValue) {

		// No-op until a listener has been added.
		if (propertyChangeSupport == null) {
			return;
		}

		propertyChangeSupport.firePropertyChange(fieldName, oldValue, newValue);

	}// -- void notifyPropertyChangeListeners(String, Object, Object)

	public void removeAllSnmpExternalSensor() {
		_snmpExternalSensorList.clear();
		notifyPropertyChangeListeners("_snmpExternalSensorList", null,
				_snmpExternalSensorList);
	}// -- void removeAllSnmpExternalSensor()

	/**
	 * 
	 * 
	 * @param pcl
	 */
	public boolean removePropertyChangeListener(
			java.beans.PropertyChangeListener pcl) {
		// False only when no listener was ever added; true even if pcl was never registered.
		if (propertyChangeSupport == null) {
			return false;
		}
		propertyChangeSupport.removePropertyChangeListener(pcl);

		return true;
	}// -- boolean
		// removePropertyChangeListener(java.beans.PropertyChangeListener)

	/**
	 * Method removeSnmpExternalSensor.
	 * 
	 * @param vSnmpExternalSensor
	 * @return true if the object was removed from the collection.
	 */
	public boolean removeSnmpExternalSensor(
			final SnmpExternalSensorType vSnmpExternalSensor) {
		// Listeners are notified even when nothing was removed.
		boolean removed = _snmpExternalSensorList.remove(vSnmpExternalSensor);
		notifyPropertyChangeListeners("_snmpExternalSensorList", null,
				_snmpExternalSensorList);

		return removed;
	}// -- boolean removeSnmpExternalSensor(SnmpExternalSensorType)

	/**
	 * Method removeSnmpExternalSensorAt.
	 * 
	 * @param index
	 * @return the element removed from the collection
	 */
	public SnmpExternalSensorType removeSnmpExternalSensorAt(final int index) {
		// No bounds check here, unlike get and set; a bad index throws from the list itself,
		// before any notification.
		Object obj = _snmpExternalSensorList.remove(index);

		notifyPropertyChangeListeners("_snmpExternalSensorList", null,
				_snmpExternalSensorList);

		return (SnmpExternalSensorType) obj;
	}// -- SnmpExternalSensorType removeSnmpExternalSensorAt(int)

	/**
	 * Sets the value of field 'count'. The field 'count' has the following
	 * description: Number of elements in snmpExternalSensor list.
	 * 
	 * 
	 * @param count
	 *            the value of field 'count'.
	 */
	public void setCount(final int count) {
		// The old value is captured before the overwrite. PropertyChangeSupport drops events whose
		// old and new values are equal and non-null, so setCount(5) twice fires only once.
		Object oldCount = new Integer(this._count);
		this._count = count;
		// Marked as set even when the value is 0.
		this._has_count = true;
		notifyPropertyChangeListeners("_count", oldCount, Integer.valueOf(this._count));
	}// -- void setCount(int)

	/**
	 * 
	 * 
	 * @param index
	 * @param vSnmpExternalSensor
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of
	 *             the collection
	 */
	public void setSnmpExternalSensor(final int index,
			final SnmpExternalSensorType vSnmpExternalSensor)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if ((index < 0) || (index >= this._snmpExternalSensorList.size())) {
			// set replaces an existing slot and never grows the list, so size() itself is out of
			// range.
			throw new IndexOutOfBoundsException("setSnmpExternalSensor: Index value '"
					+ index + "' not in range [0.." + (this._snmpExternalSensorList.size() - 1) + "]");
		}

		_snmpExternalSensorList.set(index, vSnmpExternalSensor);
		notifyPropertyChangeListeners("_snmpExternalSensorList", null,
				_snmpExternalSensorList);

	}// -- void setSnmpExternalSensor(int, SnmpExternalSensorType)

	/**
	 * 
	 * 
	 * @param vSnmpExternalSensorArray
	 */
	public void setSnmpExternalSensor(
			final SnmpExternalSensorType[] vSnmpExternalSensorArray) {
		// -- copy array
		_snmpExternalSensorList.clear();

		// The list is already cleared at this point, so a null array leaves it empty and throws
		// NullPointerException. Null elements are copied as they are.
		for (int i = 0; i < vSnmpExternalSensorArray.length; i++) {
			this._snmpExternalSensorList.add(vSnmpExternalSensorArray[i]);
		}

		notifyPropertyChangeListeners("_snmpExternalSensorList", null,
				_snmpExternalSensorList);
	}// -- void setSnmpExternalSensor(SnmpExternalSensorType[])

	/**
	 * Sets the value of '_snmpExternalSensorList' by copying the given
	 * List.
	 * 
	 * @param vSnmpExternalSensorList
	 *            the List to copy.
	 */
	public void setSnmpExternalSensor(
			final java.util.List<SnmpExternalSensorType> vSnmpExternalSensorList) {
		// copy list
		_snmpExternalSensorList.clear();

		// Passing this object's own backing list empties it first, so nothing is copied back.
		_snmpExternalSensorList.addAll(vSnmpExternalSensorList);
		
		notifyPropertyChangeListeners("_snmpExternalSensorList", null,
				_snmpExternalSensorList);
	}// -- void setSnmpExternalSensor(java.util.List)

	/**
	 * Sets the internal reference to the '_snmpExternalSensorList' List.
	 */
	public void setSnmpExternalSensorAsReference(
			final java.util.List<SnmpExternalSensorType> snmpExternalSensorList) {
		// Stores the caller's list without copying; later changes by the caller show up here
		// without events. Passing null makes the list methods throw NullPointerException.
		this._snmpExternalSensorList = snmpExternalSensorList;
		notifyPropertyChangeListeners("_snmpExternalSensorList", null,
				_snmpExternalSensorList);
	}// -- void setSnmpExternalSensorAsReference(java.util.List)

	/**
	 * Method unmarshalSnmpExternalSensors.
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if object is null or if any
	 *             SAXException is thrown during marshaling
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance
	 *             according to the schema
	 * @return the unmarshaled
	 *         com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.
	 *         SnmpExternalSensors
	 */
	public static SnmpExternalSensors unmarshalSnmpExternalSensors(
			final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException,
			org.exolab.castor.xml.ValidationException {
		return (SnmpExternalSensors) Unmarshaller.unmarshal(
				SnmpExternalSensors.class, reader);
	}// -- com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpExternalSensors
		// unmarshalSnmpExternalSensors(java.io.Reader)

	/**
	 * Method validate.
	 * 
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if this object is an invalid instance
	 *             according to the schema
	 */
	public void validate() throws org.exolab.castor.xml.ValidationException {
		// A new Validator is used for every call; validate() throws on the first schema violation.
		Validator validator = new Validator();
		validator.validate(this);
	}// -- void validate()

}// -- com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpExternalSensors

package com.cydavik.polaris.plugins.pdu.cydavik.snmp.data;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Castor-bound holder for a list of line voltage entries plus an optional count. The count is kept
 * on its own and never compared with the list size.
 */
public class SnmpLineVoltages implements java.io.Serializable {

	// --------------------------/
	// - Class/Member Variables -
	// --------------------------/
	private int _count;
	/**
	 * keeps track of state for field: _count
	 */
	private boolean _has_count;

	private List<SnmpLineVoltageType> _snmpLineVoltageList = new ArrayList<SnmpLineVoltageType>();

	/**
	 * Null until a listener is first added; while null, change notifications are skipped.
	 */
	private PropertyChangeSupport propertyChangeSupport;

	// ----------------/
	// - Constructors -
	// ----------------/

	public SnmpLineVoltages() {
		super();
	} // -- com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpLineVoltages()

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
	 * Appends an entry to the collection.
	 * 
	 * @param vSnmpLineVoltage
	 */
	public void addSnmpLineVoltage(final SnmpLineVoltageType vSnmpLineVoltage)
	throws java.lang.IndexOutOfBoundsException {
		_snmpLineVoltageList.add(vSnmpLineVoltage);
		// The old value is null and the new value is the live list, so listeners cannot tell which
		// entry changed and see later edits as well.
		notifyPropertyChangeListeners ("_snmpLineVoltageList", null, this._snmpLineVoltageList);
	} // -- void addSnmpLineVoltage(SnmpLineVoltageType)

	/**
	 * 
	 * 
	 * @param index
	 * @param vSnmpLineVoltage
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void addSnmpLineVoltage(final int index,
			final SnmpLineVoltageType vSnmpLineVoltage)
	throws java.lang.IndexOutOfBoundsException {
		// An index equal to the size appends. Larger or negative indexes throw from the list
		// before listeners are notified.
		_snmpLineVoltageList.add(index, vSnmpLineVoltage);
		notifyPropertyChangeListeners ("_snmpLineVoltageList", null, this._snmpLineVoltageList);
	} // -- void addSnmpLineVoltage(int, SnmpLineVoltageType)

	/**
	 * Marks field 'count' as unset; its value is kept.
	 */
	public void deleteCount() {
		this._has_count= false;
		// The value itself is kept: getCount still returns it, and equals still compares it.
		notifyPropertyChangeListeners ("_count", new Integer(_count), null);
	} // -- void deleteCount()

	/**
	 * Method enumerateSnmpLineVoltage.
	 * 
	 * @return Enumeration
	 */
	public java.util.Enumeration<SnmpLineVoltageType> enumerateSnmpLineVoltage() {
		return Collections.enumeration(_snmpLineVoltageList);
	} // -- java.util.Enumeration enumerateSnmpLineVoltage()

	/**
	 * Method equals.
	 * 
	 * @param obj
	 * @return boolean
	 */
	public boolean equals(final Object obj) {
		if ( this == obj )
			return true;

		if (obj instanceof SnmpLineVoltages) {

			SnmpLineVoltages temp = (SnmpLineVoltages)obj;
			// Counts are compared even when unset, so instances without a count may still differ
			// by a leftover value.
			if (this._count != temp._count)
				return false;
			if (this._has_count != temp._has_count)
				return false;
			if (this._snmpLineVoltageList != null) {
				if (temp._snmpLineVoltageList == null) return false;
				else if (!(this._snmpLineVoltageList.equals(temp._snmpLineVoltageList)))
					return false;
			}
			else if (temp._snmpLineVoltageList != null)
				return false;
			return true;
		}
		return false;
	} // -- boolean equals(Object)

	/**
	 * Returns the value of field 'count'.
	 * 
	 * @return int
	 * @return the value of field 'count'.
	 */
	public int getCount() {
		return this._count;
	} // -- int getCount()

	/**
	 * 
	 * 
	 * @param index
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 * @return SnmpLineVoltageType
	 */
	public SnmpLineVoltageType getSnmpLineVoltage(final int index)
	throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._snmpLineVoltageList.size()) {
			// For an empty list the message shows range [0..-1].
			throw new IndexOutOfBoundsException("getSnmpLineVoltage: Index value '" + index + "' not in range [0.." + (this._snmpLineVoltageList.size() - 1) + "]");
		}

		return (SnmpLineVoltageType) _snmpLineVoltageList.get(index);
	} // -- SnmpLineVoltageType getSnmpLineVoltage(int)

	/**
	 * Method getSnmpLineVoltage.Returns the contents of the collection in
	 * an Array.
	 * 
	 * @return SnmpLineVoltageType[]
	 */
	public SnmpLineVoltageType[] getSnmpLineVoltage() {
		// The empty array only gives toArray the element type. The returned array is new, so edits
		// to it do not reach the list.
		SnmpLineVoltageType[] array = new SnmpLineVoltageType[0];
		return (SnmpLineVoltageType[]) this._snmpLineVoltageList.toArray(array);
	} // -- SnmpLineVoltageType[] getSnmpLineVoltage()

	/**
	 * Returns a reference to '_snmpLineVoltageList'. No type checking is
	 * performed on any modifications to the List.
	 * 
	 * @return List
	 */
	public java.util.List<SnmpLineVoltageType> getSnmpLineVoltageAsReference() {
		// Edits through this reference fire no property change events.
		return _snmpLineVoltageList;
	} // -- java.util.List<SnmpLineVoltageType> getSnmpLineVoltageAsReference()

	/**
	 * Method getSnmpLineVoltageCount.
	 * 
	 * @return int
	 */
	public int getSnmpLineVoltageCount() {
		// Counts list entries, not the separate count field.
		return this._snmpLineVoltageList.size();
	} // -- int getSnmpLineVoltageCount()

	/**
	 * Method hasCount.
	 * 
	 * @return boolean
	 */
	public boolean hasCount() {
		return this._has_count;
	} // -- boolean hasCount()

	/**
	 * Method hashCode.
	 * 
	 * @return int
	 */
	public int hashCode() {
		// _has_count is not hashed, which is consistent because equals checks it too. Count 3 with
		// an empty list gives 17*37+3 = 632, then 632*37+1 = 23385.
		int result = 17;

		result = 37 * result + this._count;
		if (_snmpLineVoltageList != null) {
			result = 37 * result + _snmpLineVoltageList.hashCode();
		}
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
			// Only validation failures become false; other exceptions from the validator
			// propagate.
			return false;
		}
		return true;
	} // -- boolean isValid()

	/**
	 * Method iterateSnmpLineVoltage.
	 * 
	 * @return Iterator
	 */
	public java.util.Iterator<SnmpLineVoltageType> iterateSnmpLineVoltage() {
		return _snmpLineVoltageList.iterator();
	} // -- java.util.Iterator iterateSnmpLineVoltage()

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
		// Nothing to notify if no listener was ever added.
		if (propertyChangeSupport == null)
		{
			return;
		}

		propertyChangeSupport.firePropertyChange(fieldName, oldValue, newValue);
	}

	/**
	 * Removes all entries from the collection.
	 */
	public void removeAllSnmpLineVoltage() {
		this._snmpLineVoltageList.clear();
		notifyPropertyChangeListeners ("_snmpLineVoltageList", null, this._snmpLineVoltageList);
	} // -- void removeAllSnmpLineVoltage()
	public boolean removePropertyChangeListener(final PropertyChangeListener pcl) 
	{
		if (propertyChangeSupport == null) 
		{
			// False only when no listener was ever registered; true does not mean this listener
			// had been added.
			return false;
		}

		propertyChangeSupport.removePropertyChangeListener(pcl);
		return true;
	}	

	/**
	 * Method removeSnmpLineVoltage.
	 * 
	 * @param vSnmpLineVoltage
	 * @return boolean
	 */
	public boolean removeSnmpLineVoltage(final SnmpLineVoltageType vSnmpLineVoltage) {
		boolean removed = _snmpLineVoltageList.remove(vSnmpLineVoltage);
		// Listeners are notified even when nothing was removed.
		notifyPropertyChangeListeners ("_snmpLineVoltageList", null, this._snmpLineVoltageList);
		return removed;
	} // -- boolean removeSnmpLineVoltage(SnmpLineVoltageType)

	/**
	 * 
	 * 
	 * @param index
	 * @return SnmpLineVoltageType
	 */
	public SnmpLineVoltageType removeSnmpLineVoltageAt(final int index) {
		// A bad index throws from the list before any notification.
		Object obj = this._snmpLineVoltageList.remove(index);
		notifyPropertyChangeListeners ("_snmpLineVoltageList", null, this._snmpLineVoltageList);
		return (SnmpLineVoltageType) obj;
	} // -- SnmpLineVoltageType removeSnmpLineVoltageAt(int)

	/**
	 * Sets the value of field 'count'.
	 * 
	 * @param count
	 *            the value of field 'count'.
	 */
	public void setCount(final int count) {
		// The old value is captured before the overwrite. An equal new value fires no event,
		// though the count is still marked as set.
		Object oldCount = new Integer(this._count);
		this._count = count;
		this._has_count = true;
		notifyPropertyChangeListeners ("_count", oldCount, new Integer(this._count));
	} // -- void setCount(int)

	/**
	 * 
	 * 
	 * @param index
	 * @param vSnmpLineVoltage
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void setSnmpLineVoltage(final int index,
			final SnmpLineVoltageType vSnmpLineVoltage)
	throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._snmpLineVoltageList.size()) {
			throw new IndexOutOfBoundsException("setSnmpLineVoltage: Index value '" + index + "' not in range [0.." + (this._snmpLineVoltageList.size() - 1) + "]");
		}

		_snmpLineVoltageList.set(index, vSnmpLineVoltage);
		notifyPropertyChangeListeners ("_snmpLineVoltageList", null, this._snmpLineVoltageList);
	} // -- void setSnmpLineVoltage(int, SnmpLineVoltageType)

	/**
	 * 
	 * 
	 * @param vSnmpLineVoltageArray
	 */
	public void setSnmpLineVoltage(final SnmpLineVoltageType[] vSnmpLineVoltageArray) {
		//-- copy array
		_snmpLineVoltageList.clear();

		// A null array throws here, after the list has already been emptied.
		for (int i = 0; i < vSnmpLineVoltageArray.length; i++) {
			this._snmpLineVoltageList.add(vSnmpLineVoltageArray[i]);
		}
		notifyPropertyChangeListeners ("_snmpLineVoltageList", null, this._snmpLineVoltageList);
	} // -- void setSnmpLineVoltage(SnmpLineVoltageType[])

	/**
	 * Sets the value of '_snmpLineVoltageList' by copying the given List.
	 * 
	 * @param vSnmpLineVoltageList
	 *            the List to copy.
	 */
	public void setSnmpLineVoltage(final java.util.List<SnmpLineVoltageType> vSnmpLineVoltageList) {
		// copy list
		this._snmpLineVoltageList.clear();
		// Because the list is cleared first, passing this object's own list, from
		// getSnmpLineVoltageAsReference, leaves it empty. A null list throws after the clear.
		this._snmpLineVoltageList.addAll(vSnmpLineVoltageList);
		notifyPropertyChangeListeners ("_snmpLineVoltageList", null, this._snmpLineVoltageList);
	} // -- void setSnmpLineVoltage(java.util.List)

	/**
	 * Sets the value of '_snmpLineVoltageList' by setting it to the given
	 * List. No type checking is performed.
	 * 
	 * @param snmpLineVoltageList
	 *            the List to set.
	 */
	public void setSnmpLineVoltageAsReference(final java.util.List<SnmpLineVoltageType> snmpLineVoltageList) {
		// The given list is shared, not copied, so the caller's later edits appear here without
		// events. A null list is accepted, and only equals and hashCode handle it.
		_snmpLineVoltageList = snmpLineVoltageList;
		notifyPropertyChangeListeners ("_snmpLineVoltageList", null, this._snmpLineVoltageList);
	} // -- void setSnmpLineVoltageAsReference(java.util.List)

	/**
	 * Method unmarshalSnmpLineVoltages.
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if the input cannot be unmarshalled
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if the result is an invalid instance according to the
	 *             schema
	 * @return SnmpLineVoltages
	 */
	public static SnmpLineVoltages unmarshalSnmpLineVoltages(final java.io.Reader reader)
	throws org.exolab.castor.xml.MarshalException,
	org.exolab.castor.xml.ValidationException {
		// The result is a new instance with no listeners.
		return (SnmpLineVoltages) Unmarshaller.unmarshal(SnmpLineVoltages.class, reader);
	} // -- SnmpLineVoltages unmarshalSnmpLineVoltages(java.io.Reader)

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

package com.cydavik.polaris.plugins.pdu.cydavik.snmp.data;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * Castor-bound holder for a list of line current entries plus an optional count. The count is
 * stored separately and is never derived from or checked against the list size.
 */
public class SnmpLineCurrents implements java.io.Serializable {

	// --------------------------/
	// - Class/Member Variables -
	// --------------------------/
	private int _count;
	/**
	 * keeps track of state for field: _count
	 */
	private boolean _has_count;

	private List<SnmpLineCurrentType> _snmpLineCurrentList = new ArrayList<SnmpLineCurrentType>();

	/**
	 * Stays null until the first listener is added; while it is null, every change notification is
	 * skipped.
	 */
	private PropertyChangeSupport propertyChangeSupport;

	// ----------------/
	// - Constructors -
	// ----------------/

	public SnmpLineCurrents() {
		super();
	} // -- com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpLineCurrents()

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
	 * @param vSnmpLineCurrent
	 */
	public void addSnmpLineCurrent(final SnmpLineCurrentType vSnmpLineCurrent)
	throws java.lang.IndexOutOfBoundsException {
		_snmpLineCurrentList.add(vSnmpLineCurrent);
		// Listeners receive null as the old value and the live list as the new one, so they see
		// later changes too and cannot tell which entry was added.
		notifyPropertyChangeListeners ("_snmpLineCurrentList", null, this._snmpLineCurrentList);
	} // -- void addSnmpLineCurrent(SnmpLineCurrentType)

	/**
	 * 
	 * 
	 * @param index
	 * @param vSnmpLineCurrent
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void addSnmpLineCurrent(final int index,
			final SnmpLineCurrentType vSnmpLineCurrent)
	throws java.lang.IndexOutOfBoundsException {
		// An index equal to the size appends. Any other out-of-range index makes the list throw
		// before listeners are notified.
		_snmpLineCurrentList.add(index, vSnmpLineCurrent);
		notifyPropertyChangeListeners ("_snmpLineCurrentList", null, this._snmpLineCurrentList);
	} // -- void addSnmpLineCurrent(int, SnmpLineCurrentType)

	/**
	 * Marks field 'count' as unset; its value is kept.
	 */
	public void deleteCount() {
		this._has_count= false;
		// The stored value stays, so getCount still returns it after this call and equals still
		// compares it.
		notifyPropertyChangeListeners ("_count", new Integer(_count), null);
	} // -- void deleteCount()

	/**
	 * Method enumerateSnmpLineCurrent.
	 * 
	 * @return Enumeration
	 */
	public java.util.Enumeration<SnmpLineCurrentType> enumerateSnmpLineCurrent() {
		return Collections.enumeration(_snmpLineCurrentList);
	} // -- java.util.Enumeration enumerateSnmpLineCurrent()

	/**
	 * Method equals.
	 * 
	 * @param obj
	 * @return boolean
	 */
	public boolean equals(final Object obj) {
		if ( this == obj )
			return true;

		if (obj instanceof SnmpLineCurrents) {

			SnmpLineCurrents temp = (SnmpLineCurrents)obj;
			// Counts are compared even when unset, so two instances that both lack a count can
			// still differ by a stale value.
			if (this._count != temp._count)
				return false;
			if (this._has_count != temp._has_count)
				return false;
			if (this._snmpLineCurrentList != null) {
				if (temp._snmpLineCurrentList == null) return false;
				else if (!(this._snmpLineCurrentList.equals(temp._snmpLineCurrentList)))
					return false;
			}
			else if (temp._snmpLineCurrentList != null)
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
	 * @return SnmpLineCurrentType
	 */
	public SnmpLineCurrentType getSnmpLineCurrent(final int index)
	throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._snmpLineCurrentList.size()) {
			// On an empty list the message reads range [0..-1].
			throw new IndexOutOfBoundsException("getSnmpLineCurrent: Index value '" + index + "' not in range [0.." + (this._snmpLineCurrentList.size() - 1) + "]");
		}

		return (SnmpLineCurrentType) _snmpLineCurrentList.get(index);
	} // -- SnmpLineCurrentType getSnmpLineCurrent(int)

	/**
	 * Method getSnmpLineCurrent.Returns the contents of the collection in an
	 * Array.
	 * 
	 * @return SnmpLineCurrentType[]
	 */
	public SnmpLineCurrentType[] getSnmpLineCurrent() {
		// The zero-length array only supplies the element type. toArray returns a new array, so
		// writing to it leaves the list alone.
		SnmpLineCurrentType[] array = new SnmpLineCurrentType[0];
		return (SnmpLineCurrentType[]) this._snmpLineCurrentList.toArray(array);
	} // -- SnmpLineCurrentType[] getSnmpLineCurrent()

	/**
	 * Returns a reference to '_snmpLineCurrentList'. No type checking is
	 * performed on any modifications to the List.
	 * 
	 * @return List
	 */
	public java.util.List<SnmpLineCurrentType> getSnmpLineCurrentAsReference() {
		// Changes made through this reference fire no property change events.
		return _snmpLineCurrentList;
	} // -- java.util.List<SnmpLineCurrentType> getSnmpLineCurrentAsReference()

	/**
	 * Method getSnmpLineCurrentCount.
	 * 
	 * @return int
	 */
	public int getSnmpLineCurrentCount() {
		// This is the list size, not the separate count field.
		return this._snmpLineCurrentList.size();
	} // -- int getSnmpLineCurrentCount()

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
		// _has_count is left out. Equals checks more fields, not fewer, so equal objects still get
		// equal hashes. With count 2 and an empty list: 17*37+2 = 631, then 631*37+1 = 23348.
		int result = 17;

		result = 37 * result + this._count;
		if (_snmpLineCurrentList != null) {
			result = 37 * result + _snmpLineCurrentList.hashCode();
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
			// Only validation failures turn into false; any other exception from the validator
			// propagates.
			return false;
		}
		return true;
	} // -- boolean isValid()

	/**
	 * Method iterateSnmpLineCurrent.
	 * 
	 * @return Iterator
	 */
	public java.util.Iterator<SnmpLineCurrentType> iterateSnmpLineCurrent() {
		return _snmpLineCurrentList.iterator();
	} // -- java.util.Iterator iterateSnmpLineCurrent()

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
		// If no listener was ever added, there is nothing to notify.
		if (propertyChangeSupport == null)
		{
			return;
		}

		propertyChangeSupport.firePropertyChange(fieldName, oldValue, newValue);
	}

	/**
	 * Removes all entries from the collection.
	 */
	public void removeAllSnmpLineCurrent() {
		this._snmpLineCurrentList.clear();
		notifyPropertyChangeListeners ("_snmpLineCurrentList", null, this._snmpLineCurrentList);
	} // -- void removeAllSnmpLineCurrent()
	public boolean removePropertyChangeListener(final PropertyChangeListener pcl) 
	{
		if (propertyChangeSupport == null) 
		{
			// False only when no listener was ever registered; true does not confirm that this
			// listener was present.
			return false;
		}

		propertyChangeSupport.removePropertyChangeListener(pcl);
		return true;
	}	

	/**
	 * Method removeSnmpLineCurrent.
	 * 
	 * @param vSnmpLineCurrent
	 * @return boolean
	 */
	public boolean removeSnmpLineCurrent(final SnmpLineCurrentType vSnmpLineCurrent) {
		boolean removed = _snmpLineCurrentList.remove(vSnmpLineCurrent);
		// Fires even when nothing was removed.
		notifyPropertyChangeListeners ("_snmpLineCurrentList", null, this._snmpLineCurrentList);
		return removed;
	} // -- boolean removeSnmpLineCurrent(SnmpLineCurrentType)

	/**
	 * 
	 * 
	 * @param index
	 * @return SnmpLineCurrentType
	 */
	public SnmpLineCurrentType removeSnmpLineCurrentAt(final int index) {
		// A bad index makes the list throw before any notification.
		Object obj = this._snmpLineCurrentList.remove(index);
		notifyPropertyChangeListeners ("_snmpLineCurrentList", null, this._snmpLineCurrentList);
		return (SnmpLineCurrentType) obj;
	} // -- SnmpLineCurrentType removeSnmpLineCurrentAt(int)

	/**
	 * Sets the value of field 'count'.
	 * 
	 * @param count
	 *            the value of field 'count'.
	 */
	public void setCount(final int count) {
		// The old value is taken before the overwrite. PropertyChangeSupport drops the event when
		// old and new are equal, yet the count is still marked as set.
		Object oldCount = new Integer(this._count);
		this._count = count;
		this._has_count = true;
		notifyPropertyChangeListeners ("_count", oldCount, new Integer(this._count));
	} // -- void setCount(int)

	/**
	 * 
	 * 
	 * @param index
	 * @param vSnmpLineCurrent
	 * @throws java.lang.IndexOutOfBoundsException
	 *             if the index given is outside the bounds of the collection
	 */
	public void setSnmpLineCurrent(final int index,
			final SnmpLineCurrentType vSnmpLineCurrent)
	throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._snmpLineCurrentList.size()) {
			throw new IndexOutOfBoundsException("setSnmpLineCurrent: Index value '" + index + "' not in range [0.." + (this._snmpLineCurrentList.size() - 1) + "]");
		}

		_snmpLineCurrentList.set(index, vSnmpLineCurrent);
		notifyPropertyChangeListeners ("_snmpLineCurrentList", null, this._snmpLineCurrentList);
	} // -- void setSnmpLineCurrent(int, SnmpLineCurrentType)

	/**
	 * 
	 * 
	 * @param vSnmpLineCurrentArray
	 */
	public void setSnmpLineCurrent(final SnmpLineCurrentType[] vSnmpLineCurrentArray) {
		//-- copy array
		_snmpLineCurrentList.clear();

		// A null array throws here, after the list has already been cleared.
		for (int i = 0; i < vSnmpLineCurrentArray.length; i++) {
			this._snmpLineCurrentList.add(vSnmpLineCurrentArray[i]);
		}
		notifyPropertyChangeListeners ("_snmpLineCurrentList", null, this._snmpLineCurrentList);
	} // -- void setSnmpLineCurrent(SnmpLineCurrentType[])

	/**
	 * Sets the value of '_snmpLineCurrentList' by copying the given List.
	 * 
	 * @param vSnmpLineCurrentList
	 *            the List to copy.
	 */
	public void setSnmpLineCurrent(final java.util.List<SnmpLineCurrentType> vSnmpLineCurrentList) {
		// copy list
		this._snmpLineCurrentList.clear();
		// The list is cleared before copying, so passing this object's own list, as returned by
		// getSnmpLineCurrentAsReference, leaves it empty. A null list throws after the clear.
		this._snmpLineCurrentList.addAll(vSnmpLineCurrentList);
		notifyPropertyChangeListeners ("_snmpLineCurrentList", null, this._snmpLineCurrentList);
	} // -- void setSnmpLineCurrent(java.util.List)

	/**
	 * Sets the value of '_snmpLineCurrentList' by setting it to the given List.
	 * No type checking is performed.
	 * 
	 * @param snmpLineCurrentList
	 *            the List to set.
	 */
	public void setSnmpLineCurrentAsReference(final java.util.List<SnmpLineCurrentType> snmpLineCurrentList) {
		// The list is shared, not copied, so later edits by the caller show up here without
		// events. Null is stored as given, and only equals and hashCode guard against it.
		_snmpLineCurrentList = snmpLineCurrentList;
		notifyPropertyChangeListeners ("_snmpLineCurrentList", null, this._snmpLineCurrentList);
	} // -- void setSnmpLineCurrentAsReference(java.util.List)

	/**
	 * Method unmarshalSnmpLineCurrents.
	 * 
	 * @param reader
	 * @throws org.exolab.castor.xml.MarshalException
	 *             if the input cannot be unmarshalled
	 * @throws org.exolab.castor.xml.ValidationException
	 *             if the result is an invalid instance according to the
	 *             schema
	 * @return SnmpLineCurrents
	 */
	public static SnmpLineCurrents unmarshalSnmpLineCurrents(final java.io.Reader reader)
	throws org.exolab.castor.xml.MarshalException,
	org.exolab.castor.xml.ValidationException {
		// The returned instance is new and has no listeners registered.
		return (SnmpLineCurrents) Unmarshaller.unmarshal(SnmpLineCurrents.class, reader);
	} // -- SnmpLineCurrents unmarshalSnmpLineCurrents(java.io.Reader)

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

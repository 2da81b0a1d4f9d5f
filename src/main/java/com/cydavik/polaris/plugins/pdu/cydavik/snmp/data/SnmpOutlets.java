package com.cydavik.polaris.plugins.pdu.cydavik.snmp.data;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Class SnmpOutlets.
 */
public class SnmpOutlets implements java.io.Serializable {

	// --------------------------/
	// - Class/Member Variables -/
	// --------------------------/

	/**
	 * Field _snmpOutletList
	 */
	private java.util.List<SnmpOutletType> _snmpOutletList;

	private PropertyChangeSupport propertyChangeSupport;

	// ----------------/
	// - Constructors -/
	// ----------------/

	public SnmpOutlets() {
		super();
		// The list starts empty and non-null. Only setSnmpOutletAsReference can make it null,
		// after which the add, get, count and remove methods throw NullPointerException, while
		// equals and hashCode still cope.
		_snmpOutletList = new ArrayList<SnmpOutletType>();
	}

	// -----------/
	// - Methods -/
	// -----------/

	public void addPropertyChangeListener(
			java.beans.PropertyChangeListener pcl) {
		if (propertyChangeSupport == null) {
			propertyChangeSupport = new java.beans.PropertyChangeSupport(this);
		}
		propertyChangeSupport.addPropertyChangeListener(pcl);
	}

	/**
     * 
     * 
     * @param vSnmpOutlet
     * @throws IndexOutOfBoundsException if the index given is outside
     * the bounds of the collection
     */
	public void addSnmpOutlet(
			final com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutletType vSnmpOutlet)
			throws java.lang.IndexOutOfBoundsException {
		this._snmpOutletList.add(vSnmpOutlet);
		// The old value is always null, so an event fires on every change. The new value is the
		// live list itself, not a copy.
		notifyPropertyChangeListeners("_snmpOutletList", null, this._snmpOutletList);
	}

	/**
     * 
     * 
     * @param index
     * @param vSnmpOutlet
     * @throws IndexOutOfBoundsException if the index given is outside
     * the bounds of the collection
     */
	public void addSnmpOutlet(
			final int index,
			final com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutletType vSnmpOutlet)
			throws java.lang.IndexOutOfBoundsException {
		// index may equal the list size to append; anything outside 0..size makes List.add throw
		// IndexOutOfBoundsException before any event fires.
		this._snmpOutletList.add(index, vSnmpOutlet);
		notifyPropertyChangeListeners("_snmpOutletList", null, this._snmpOutletList);
	}

	/**
     * Method enumerateSnmpOutlet
     * 
     * 
     * 
     * @return an Enumeration over all
     * com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutletType elements
     */
	public java.util.Enumeration<com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutletType> enumerateSnmpOutlet(
	) {
		// The enumeration wraps the list's iterator; for an ArrayList, changing the list while
		// enumerating makes it throw ConcurrentModificationException.
		return Collections.enumeration(this._snmpOutletList);
	}

	/**
     * Overrides the java.lang.Object.equals method.
     * 
     * @param obj
     * @return true if the objects are equal.
     */
	public boolean equals(
			final java.lang.Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj instanceof SnmpOutlets) {

			SnmpOutlets temp = (SnmpOutlets) obj;
			if (this._snmpOutletList != null) {
				if (temp._snmpOutletList == null) {
					return false;
				} else if (!(this._snmpOutletList.equals(temp._snmpOutletList))) {
					return false;
				}
			} else if (temp._snmpOutletList != null) {
				return false;
			}
			return true;
		}
		return false;
	}

	/**
     * Method getSnmpOutlet
     * 
     * 
     * 
     * @param index
     * @throws IndexOutOfBoundsException if the index given is outside
     * the bounds of the collection
     * @return the value of the
     * com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutletType at the given index
     */
	public com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutletType getSnmpOutlet(
			final int index)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._snmpOutletList.size()) {
			// On an empty list the message shows the range [0..-1].
			throw new IndexOutOfBoundsException("getSnmpOutlet: Index value '" + index + "' not in range [0.." + (this._snmpOutletList.size() - 1) + "]");
		}

		return (com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutletType) _snmpOutletList.get(index);
	}

	/**
     * Method getSnmpOutlet
     * 
     * 
     * 
     * @return this collection as an Array
     */
	public com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutletType[] getSnmpOutlet(
	) {
		// The zero-length array only supplies the element type; toArray allocates a new array of
		// the list's size. The result is a copy of the list, but it shares the outlet objects.
		com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutletType[] array = new com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutletType[0];
		return (com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutletType[]) this._snmpOutletList.toArray(array);
	}

	/**
     * Returns a reference to '_snmpOutletList'. No type checking is
     * performed on any modifications to the List.
     * 
     * @return a reference to the List backing this class
     */
	public java.util.List<SnmpOutletType> getSnmpOutletAsReference(
	) {
		// Changes made through the returned list fire no property change event.
		return this._snmpOutletList;
	}

	/**
     * Method getSnmpOutletCount
     * 
     * 
     * 
     * @return the size of this collection
     */
	public int getSnmpOutletCount(
	) {
		return this._snmpOutletList.size();
	}

	/**
     * Overrides the java.lang.Object.hashCode method.
     * 
     * @return a hash code value for the object.
     */
	public int hashCode(
	) {
		int result = 17;

		if (_snmpOutletList != null) {
			// The hash depends on element order and on each outlet's fields, so changing an outlet
			// held in the list changes this hash.
			result = 37 * result + _snmpOutletList.hashCode();
		}

		return result;
	}

	/**
     * Method isValid
     * 
     * 
     * 
     * @return true if this object is valid according to the schema
     */
	public boolean isValid(
	) {
		try {
			validate();
		} catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	/**
     * Method iterateSnmpOutlet
     * 
     * 
     * 
     * @return an Iterator over all
     * com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutletType elements
     */
	public java.util.Iterator<SnmpOutletType> iterateSnmpOutlet(
	) {
		return this._snmpOutletList.iterator();
	}

	/**
     * 
     * 
     * @param out
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
	public void marshal(
			final java.io.Writer out)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	/**
     * 
     * 
     * @param handler
     * @throws java.io.IOException if an IOException occurs during
     * marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     */
	public void marshal(
			final org.xml.sax.ContentHandler handler)
			throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	protected void notifyPropertyChangeListeners(String fieldName,
			Object oldValue, Object newValue) {
		if (propertyChangeSupport == null) {
			return;
		}
		propertyChangeSupport.firePropertyChange(fieldName, oldValue, newValue);
	}

	public void removeAllSnmpOutlet(
	) {
		// Fires even if the list was already empty.
		this._snmpOutletList.clear();
		notifyPropertyChangeListeners("_snmpOutletList", null, this._snmpOutletList);
	}

	public boolean removePropertyChangeListener(
			java.beans.PropertyChangeListener pcl) {
		if (propertyChangeSupport == null) {
			return false;
		}
		propertyChangeSupport.removePropertyChangeListener(pcl);
		return true;
	}

	/**
     * Method removeSnmpOutlet
     * 
     * 
     * 
     * @param vSnmpOutlet
     * @return true if the object was removed from the collection.
     */
	public boolean removeSnmpOutlet(
			final com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutletType vSnmpOutlet) {
		// Removes the first element equal by SnmpOutletType.equals, not by identity, and notifies
		// even when nothing was removed.
		boolean removed = _snmpOutletList.remove(vSnmpOutlet);
		notifyPropertyChangeListeners("_snmpOutletList", null, this._snmpOutletList);
		return removed;
	}

	/**
     * Method removeSnmpOutletAt
     * 
     * 
     * 
     * @param index
     * @return the element removed from the collection
     */
	public com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutletType removeSnmpOutletAt(
			final int index) {
		// There is no explicit bound check here; List.remove throws IndexOutOfBoundsException
		// itself before any event fires.
		java.lang.Object obj = this._snmpOutletList.remove(index);
		notifyPropertyChangeListeners("_snmpOutletList", null, this._snmpOutletList);
		return (com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutletType) obj;
	}

	/**
     * 
     * 
     * @param index
     * @param vSnmpOutlet
     * @throws IndexOutOfBoundsException if the index given is outside
     * the bounds of the collection
     */
	public void setSnmpOutlet(
			final int index,
			final com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutletType vSnmpOutlet)
			throws java.lang.IndexOutOfBoundsException {
		// check bounds for index
		if (index < 0 || index >= this._snmpOutletList.size()) {
			// Unlike add, an index equal to the size is rejected; set only replaces existing
			// entries.
			throw new IndexOutOfBoundsException("setSnmpOutlet: Index value '" + index + "' not in range [0.." + (this._snmpOutletList.size() - 1) + "]");
		}

		this._snmpOutletList.set(index, vSnmpOutlet);
		notifyPropertyChangeListeners("_snmpOutletList", null, this._snmpOutletList);
	}

	/**
     * 
     * 
     * @param vSnmpOutletArray
     */
	public void setSnmpOutlet(
			final com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutletType[] vSnmpOutletArray) {
		// -- copy array
		_snmpOutletList.clear();

		// The list is cleared before the array is read, so a null array leaves the list empty and
		// then throws NullPointerException. Null elements are copied as they are.
		for (int i = 0; i < vSnmpOutletArray.length; i++) {
			this._snmpOutletList.add(vSnmpOutletArray[i]);
		}
		notifyPropertyChangeListeners("_snmpOutletList", null, this._snmpOutletList);
	}

	/**
     * 
     * 
     * @param vSnmpOutletList
     */
	public void setSnmpOutlet(
			final java.util.List<SnmpOutletType> vSnmpOutletList) {
		// copy list
		this._snmpOutletList.clear();

		// Same clear-first order: passing this object's own list, as returned by
		// getSnmpOutletAsReference(), empties it before addAll, so it ends up empty.
		this._snmpOutletList.addAll(vSnmpOutletList);
		notifyPropertyChangeListeners("_snmpOutletList", null, this._snmpOutletList);
	}

	/**
     * Sets the value of '_snmpOutletList' by setting it to the
     * given List. No type checking is performed.
     * 
     * @param snmpOutletList the List to use.
     */
	public void setSnmpOutletAsReference(
			final java.util.List<SnmpOutletType> snmpOutletList) {
		// The caller's list is shared, not copied. Later changes made through it show here but
		// fire no event, and null is accepted.
		this._snmpOutletList = snmpOutletList;
		notifyPropertyChangeListeners("_snmpOutletList", null, this._snmpOutletList);
	}

	/**
     * Method unmarshalSnmpOutlets
     * 
     * 
     * 
     * @param reader
     * @throws org.exolab.castor.xml.MarshalException if object is
     * null or if any SAXException is thrown during marshaling
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     * @return the unmarshaled com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutlets
     */
	public static com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutlets unmarshalSnmpOutlets(
			final java.io.Reader reader)
			throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutlets) org.exolab.castor.xml.Unmarshaller.unmarshal(com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutlets.class, reader);
	}

	/**
     * 
     * 
     * @throws org.exolab.castor.xml.ValidationException if this
     * object is an invalid instance according to the schema
     */
	public void validate(
	)
			throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}

/*
 * Keeps an ordered, growable list of SnmpCircuitBreakerType entries with Castor XML marshalling,
 * validation and optional change listeners. Every mutating method works on one backing list and
 * then fires a "_snmpCircuitBreakerList" event whose old value is null and whose new value is the
 * live list itself. Readers can get entries by index, as an array copy, as an Enumeration or
 * Iterator, or as the backing list. The AsReference pair shares that list with the caller, so
 * changes made through it fire no event.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.snmp.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SnmpCircuitBreakers implements java.io.Serializable {

	/**
	 * Starts as an empty ArrayList; only setSnmpCircuitBreakerAsReference can swap it for another
	 * list, including null, after which methods that call size, add or clear throw
	 * NullPointerException while equals and hashCode still cope.
	 */
	private List<SnmpCircuitBreakerType> _snmpCircuitBreakerList;

	private java.beans.PropertyChangeSupport propertyChangeSupport;
	
	public SnmpCircuitBreakers(){
		super();
        _snmpCircuitBreakerList = new ArrayList<SnmpCircuitBreakerType>();
	}
	
	public void addPropertyChangeListener(java.beans.PropertyChangeListener pcl){
	    if(propertyChangeSupport == null){
	        propertyChangeSupport = new java.beans.PropertyChangeSupport(this);
        }
		propertyChangeSupport.addPropertyChangeListener(pcl);
	}

	/**
	 * Because the old value passed is null, PropertyChangeSupport always delivers these events,
	 * even when the list content is unchanged.
	 */
	public void addSnmpCircuitBreaker(SnmpCircuitBreakerType vSnmpCircuitBreaker) 
		throws IndexOutOfBoundsException {
		_snmpCircuitBreakerList.add(vSnmpCircuitBreaker);
		notifyPropertyChangeListeners("_snmpCircuitBreakerList",null, _snmpCircuitBreakerList);
	}
	
	/**
	 * An index equal to the current size appends; the list itself rejects an index outside 0 to
	 * size.
	 */
	public void addSnmpCircuitBreaker(int index, SnmpCircuitBreakerType vSnmpCircuitBreaker) 
		throws IndexOutOfBoundsException {
		_snmpCircuitBreakerList.add(index, vSnmpCircuitBreaker);
		notifyPropertyChangeListeners("_snmpCircuitBreakerList",null, _snmpCircuitBreakerList);
	}

	public java.util.Enumeration<SnmpCircuitBreakerType> enumerateSnmpCircuitBreaker() {
		return Collections.enumeration(_snmpCircuitBreakerList);
	}

	/**
	 * Compares lists with List.equals, so the same breakers in a different order are unequal.
	 */
	public boolean equals(java.lang.Object obj) {
		if (this == obj)
			return true;
		
		if (obj instanceof SnmpCircuitBreakers) {
			
			SnmpCircuitBreakers temp = (SnmpCircuitBreakers)obj;
			if (this._snmpCircuitBreakerList != null) {
				if (temp._snmpCircuitBreakerList == null) return false;
				else if (! (this._snmpCircuitBreakerList.equals(temp._snmpCircuitBreakerList)))
					return false;
			}
			else if (temp._snmpCircuitBreakerList != null)
				return false;
			
			return true;
		}
		return false;
	}

	/**
	 * Checks bounds itself to report the valid range; for an empty list, index 0 reports the range
	 * [0..-1].
	 */
	public SnmpCircuitBreakerType getSnmpCircuitBreaker(int index) 
		throws IndexOutOfBoundsException {
		// check bounds for index
        if ( (index < 0) || (index >= this._snmpCircuitBreakerList.size()) ) {
            throw new IndexOutOfBoundsException("getSnmpCircuitBreaker: Index value '" + index + "' not in range [0.." + (this._snmpCircuitBreakerList.size() - 1) + "]");
        }
        
        return (SnmpCircuitBreakerType) _snmpCircuitBreakerList.get(index);
	}

	/**
	 * The zero-length array only fixes the element type; toArray returns a new array, so changing
	 * its slots does not touch this list.
	 */
	public SnmpCircuitBreakerType[] getSnmpCircuitBreaker() {
        SnmpCircuitBreakerType[] array = new SnmpCircuitBreakerType[0];
        
        return (SnmpCircuitBreakerType[]) this._snmpCircuitBreakerList.toArray(array);
	}

	public List<SnmpCircuitBreakerType> getSnmpCircuitBreakerAsReference() {
		return this._snmpCircuitBreakerList;
	}

	public int getSnmpCircuitBreakerCount() {
		return this._snmpCircuitBreakerList.size();
	}

	public int hashCode() {
		int result = 17;
		if (_snmpCircuitBreakerList != null) {
			result = 37 * result + _snmpCircuitBreakerList.hashCode();
		}
		return result;
	}

	public boolean isValid() {
		try {
			this.validate();
		}
		catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		
		return true;
	}

	public java.util.Iterator<SnmpCircuitBreakerType> iterateSnmpCircuitBreaker() {
		return this._snmpCircuitBreakerList.iterator();
	}

	public void marshal(java.io.Writer out) 
		throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	public void marshal(org.xml.sax.ContentHandler handler) 
		throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	protected void notifyPropertyChangeListeners(java.lang.String fieldName,java.lang.Object oldValue,java.lang.Object newValue){
		if(propertyChangeSupport == null){
			return;
		}
		propertyChangeSupport.firePropertyChange(fieldName,oldValue,newValue);
	}

	public void removeAllSnmpCircuitBreaker() {
		_snmpCircuitBreakerList.clear();
		notifyPropertyChangeListeners("_snmpCircuitBreakerList",null, _snmpCircuitBreakerList);
	}
	
	public boolean removePropertyChangeListener(java.beans.PropertyChangeListener pcl){
		if(propertyChangeSupport == null){
			return false;
		}
		propertyChangeSupport.removePropertyChangeListener(pcl);
		return true;
	}

	/**
	 * Notifies even when no equal element was found and the result is false.
	 */
	public boolean removeSnmpCircuitBreaker(SnmpCircuitBreakerType vSnmpCircuitBreaker) {
		boolean removed = _snmpCircuitBreakerList.remove(vSnmpCircuitBreaker);
		notifyPropertyChangeListeners("_snmpCircuitBreakerList",null, _snmpCircuitBreakerList);
		return removed;
	}

	/**
	 * No bounds check of its own; an out-of-range index throws from the list before any event
	 * fires.
	 */
	public SnmpCircuitBreakerType removeSnmpCircuitBreakerAt(int index) {
		Object obj = _snmpCircuitBreakerList.remove(index);
		notifyPropertyChangeListeners("_snmpCircuitBreakerList",null, _snmpCircuitBreakerList);
		return (SnmpCircuitBreakerType) obj;
	}

	public void setSnmpCircuitBreaker(int index, SnmpCircuitBreakerType vSnmpCircuitBreaker) 
		throws IndexOutOfBoundsException {
		// check bounds for index
        if ( (index < 0) || (index >= this._snmpCircuitBreakerList.size()) ) {
            throw new IndexOutOfBoundsException("setSnmpCircuitBreaker: Index value '" + index + "' not in range [0.." + (this._snmpCircuitBreakerList.size() - 1) + "]");
        }
        
        this._snmpCircuitBreakerList.set(index, vSnmpCircuitBreaker);
        notifyPropertyChangeListeners("_snmpCircuitBreakerList",null, _snmpCircuitBreakerList);
	}

	/**
	 * A null array throws only after the list has already been cleared.
	 */
	public void setSnmpCircuitBreaker(SnmpCircuitBreakerType[] vSnmpCircuitBreakerArray) {
		//-- copy array
        _snmpCircuitBreakerList.clear();

        for (int i = 0; i < vSnmpCircuitBreakerArray.length; i++) {
                this._snmpCircuitBreakerList.add(vSnmpCircuitBreakerArray[i]);
        }
        notifyPropertyChangeListeners("_snmpCircuitBreakerList",null, _snmpCircuitBreakerList);
	}

	/**
	 * Clears before copying, so passing the backing list itself, as returned by
	 * getSnmpCircuitBreakerAsReference, leaves the collection empty.
	 */
	public void setSnmpCircuitBreaker(List<SnmpCircuitBreakerType> vSnmpCircuitBreakerList) {
		_snmpCircuitBreakerList.clear();
		_snmpCircuitBreakerList.addAll(vSnmpCircuitBreakerList);
		notifyPropertyChangeListeners("_snmpCircuitBreakerList",null, _snmpCircuitBreakerList);
	}

	/**
	 * Stores the caller's list with no copy; later changes made by either side are seen by both.
	 */
	public void setSnmpCircuitBreakerAsReference(List<SnmpCircuitBreakerType> snmpCircuitBreakerList) {
		this._snmpCircuitBreakerList = snmpCircuitBreakerList;
		notifyPropertyChangeListeners("_snmpCircuitBreakerList",null, _snmpCircuitBreakerList);
	}

	public static SnmpCircuitBreakers unmarshalSnmpCircuitBreakers(java.io.Reader reader) 
		throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (SnmpCircuitBreakers) org.exolab.castor.xml.Unmarshaller.unmarshal(SnmpCircuitBreakers.class, reader);
	}

	public void validate()
		throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}

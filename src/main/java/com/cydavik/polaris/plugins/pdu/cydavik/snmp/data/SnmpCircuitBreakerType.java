/*
 * Holds one circuit breaker's ordinal, label, state, current rating and current as a serializable
 * bean with Castor XML marshalling and validation. Each numeric field has a _has_ flag that its
 * setter turns on and its delete method turns off, so a set zero can be told apart from a value
 * never set. The label has no flag and uses null instead. Every setter and delete method reports
 * the change through an optional PropertyChangeSupport that exists only after the first listener
 * is added.
 */
package com.cydavik.polaris.plugins.pdu.cydavik.snmp.data;

public class SnmpCircuitBreakerType implements java.io.Serializable {

	private long _ordinal;
	private boolean _has_ordinal;
	
	private java.lang.String _label;
	
	private int _state;
	private boolean _has_state;
	
	private float _currentRating;
	private boolean _has_currentRating;
	
	private float _current;
	private boolean _has_current;
	
	/**
	 * Created lazily by addPropertyChangeListener; while it is null, notifications are dropped and
	 * removal returns false.
	 */
	private java.beans.PropertyChangeSupport propertyChangeSupport;
	
	public SnmpCircuitBreakerType() {
	}

	public void addPropertyChangeListener(java.beans.PropertyChangeListener pcl){
	    if(propertyChangeSupport == null){
	        propertyChangeSupport = new java.beans.PropertyChangeSupport(this);
	    }
		propertyChangeSupport.addPropertyChangeListener(pcl);
	}

	/**
	 * Clears only the flag: _current keeps its last value, and the event carries that value as old
	 * and null as new.
	 */
	public void deleteCurrent() {
		this._has_current= false;
		notifyPropertyChangeListeners("_current",new Float(this._current),null);
	}

	public void deleteCurrentRating() {
		this._has_currentRating= false;
		notifyPropertyChangeListeners("_currentRating",new Float(this._currentRating),null);
	}

	public void deleteOrdinal() {
		this._has_ordinal= false;
		notifyPropertyChangeListeners("_ordinal",new Long(this._ordinal),null);
	}

	public void deleteState() {
		this._has_state= false;
		notifyPropertyChangeListeners("_state",new Integer(this._state),null);
	}

	/**
	 * Equal only when every value and every _has_ flag match, so a set zero and an unset zero
	 * differ; labels are compared with null allowed on either side.
	 */
	public boolean equals(java.lang.Object obj) {
		if (this == obj) {
			return true;
		}
		
		if (obj instanceof SnmpCircuitBreakerType) {
			SnmpCircuitBreakerType temp = (SnmpCircuitBreakerType)obj;
			if (this._ordinal != temp._ordinal) {
				return false;
			}
			if (this._has_ordinal != temp._has_ordinal) {
				return false;
			}
			if (this._label != null) {
				if (temp._label == null) {
					return false;
				} else if (!(this._label.equals(temp._label))) {
					return false;
				}
			} else if (temp._label != null) {
				return false;
			}
			if (this._state != temp._state) {
				return false;
			}
			if (this._has_state != temp._has_state) {
				return false;
			}
			if (this._currentRating != temp._currentRating) {
				return false;
			}
			if (this._has_currentRating != temp._has_currentRating) {
				return false;
			}
			if (this._current != temp._current) {
				return false;
			}
			if (this._has_current != temp._has_current) {
				return false;
			}
			return true;
		}
		
		return false;
	}

	public float getCurrent() {
		return this._current;
	}

	public float getCurrentRating() {
		return this._currentRating;
	}

	public java.lang.String getLabel() {
		return this._label;
	}

	public long getOrdinal() {
		return this._ordinal;
	}

	public int getState() {
		return this._state;
	}

	public boolean hasCurrent() {
		return this._has_current;
	}

	public boolean hasCurrentRating() {
		return this._has_currentRating;
	}

	public boolean hasOrdinal() {
		return this._has_ordinal;
	}

	public boolean hasState() {
		return this._has_state;
	}
	
	/**
	 * Mixes ordinal, label, state and the two floats with the 17/37 scheme and leaves out the
	 * _has_ flags, which still agrees with equals because equal objects share these values; a null
	 * label adds nothing. The ordinal's high 32 bits are folded into the low ones before the cast
	 * to int.
	 */
	public int hashCode() {
		int result = 17;
		result = 37 * result + ((int) (this._ordinal ^ (this._ordinal >>> 32)));
		if (_label != null) {
			result = 37 * result + _label.hashCode();
		}
		result = 37 * result + this._state;
		result = 37 * result + java.lang.Float.floatToIntBits(this._currentRating);
		result = 37 * result + java.lang.Float.floatToIntBits(this._current);
		
		return result;
	}
	
	/**
	 * Turns a Castor ValidationException into false; other exceptions are not caught here.
	 */
	public boolean isValid() {
		try {
			this.validate();
		}
		catch (org.exolab.castor.xml.ValidationException vex) {
			return false;
		}
		return true;
	}

	public void marshal(java.io.Writer out) 
	throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, out);
	}

	public void marshal(org.xml.sax.ContentHandler handler) 
	throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Marshaller.marshal(this, handler);
	}

	/**
	 * Event names are the field names with their leading underscore, such as "_current", so
	 * listeners must match those strings.
	 */
	protected void notifyPropertyChangeListeners(java.lang.String fieldName,java.lang.Object oldValue,java.lang.Object newValue){
		if(propertyChangeSupport == null){
			return;
		}
		propertyChangeSupport.firePropertyChange(fieldName,oldValue,newValue);
	}

	/**
	 * Returns true whenever a support object exists, even if this listener was never registered.
	 */
	public boolean removePropertyChangeListener(java.beans.PropertyChangeListener pcl){
		if(propertyChangeSupport == null){
			return false;
		}
		propertyChangeSupport.removePropertyChangeListener(pcl);
		return true;
	}

	/**
	 * The old value is boxed before the field changes so the event reports the prior value.
	 * PropertyChangeSupport skips events whose old and new values are equal and non-null, so
	 * setting 2.0 twice notifies once, though the flag is true after both calls.
	 */
	public void setCurrent(float current) {
		Object oldCurrent = new Float(this._current);
		
		this._current = current;
		this._has_current = true;
		
		notifyPropertyChangeListeners("_current",oldCurrent,new Float(this._current));
	}

	public void setCurrentRating(float currentRating) {
		Object oldCurrentRating = new Float(this._currentRating);
		
		this._currentRating = currentRating;
		this._has_currentRating = true;
		
		notifyPropertyChangeListeners("_currentRating",oldCurrentRating,new Float(this._currentRating));
	}

	/**
	 * The label has no presence flag; passing null is how it is cleared.
	 */
	public void setLabel(java.lang.String label) {
		Object oldLabel = this._label;
		
		this._label = label;
		
		notifyPropertyChangeListeners("_label",oldLabel,this._label);
	}

	public void setOrdinal(long ordinal) {
		Object oldOrdinal = new Long(this._ordinal);
		
		this._ordinal = ordinal;
		this._has_ordinal = true;
		
		notifyPropertyChangeListeners("_ordinal",oldOrdinal,new Long(this._ordinal));
	}

	public void setState(int state) {
		Object oldState = new Integer(this._state);
		
		this._state = state;
		this._has_state = true;
		
		notifyPropertyChangeListeners("_state",oldState,new Integer(this._state));
	}

	/**
	 * Static factory that reads an instance from XML through Castor's Unmarshaller.
	 */
	public static SnmpCircuitBreakerType unmarshalSnmpCircuitBreakerType(java.io.Reader reader) 
	throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
		return (SnmpCircuitBreakerType) org.exolab.castor.xml.Unmarshaller.unmarshal(SnmpCircuitBreakerType.class, reader);
	}

	public void validate()
	throws org.exolab.castor.xml.ValidationException {
		org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
		validator.validate(this);
	}

}

package com.cydavik.polaris.plugins.pdu.cydavik.snmp.data;

import java.beans.PropertyChangeSupport;

/**
 * Class SnmpOutletType.
 */
public class SnmpOutletType implements java.io.Serializable {
	
    //--------------------------/
    //- Class/Member Variables -/
    //--------------------------/

    private long _ordinal;

    /**
     * keeps track of state for field: _ordinal
     */
    private boolean _has_ordinal;

    /**
     * Label and state have no has-flag; null stands for absent, and setLabel(null) or
     * setState(null) is how either is cleared.
     */
    private java.lang.String _label;

    private java.lang.String _state;

    /**
     * Each primitive field is paired with a _has_ flag because a primitive cannot hold null. The
     * getter returns 0 when the value was never set, so the flag is the only way to tell "unset"
     * from "zero".
     */
    private float _current;

    /**
     * keeps track of state for field: _current
     */
    private boolean _has_current;

    private float _maxCurrent;

    /**
     * keeps track of state for field: _maxCurrent
     */
    private boolean _has_maxCurrent;

    private float _voltage;

    /**
     * keeps track of state for field: _voltage
     */
    private boolean _has_voltage;

    private int _activePower;

    /**
     * keeps track of state for field: _activePower
     */
    private boolean _has_activePower;

    private int _apparentPower;

    /**
     * keeps track of state for field: _apparentPower
     */
    private boolean _has_apparentPower;

    private float _powerFactor;

    /**
     * keeps track of state for field: _powerFactor
     */
    private boolean _has_powerFactor;

    private float _currentRating;

    /**
     * keeps track of state for field: _currentRating
     */
    private boolean _has_currentRating;

    private int _wattHours;

    /**
     * keeps track of state for field: _wattHours
     */
    private boolean _has_wattHours;

    /**
     * Created on the first addPropertyChangeListener call; null means no listener was ever added.
     * The field is not transient, so it is serialized along with the object.
     */
    private PropertyChangeSupport propertyChangeSupport;

      //----------------/
     //- Constructors -/
    //----------------/

    public SnmpOutletType() {
        super();
    }


    //-----------/
    //- Methods -/
    //-----------/

    public void addPropertyChangeListener(java.beans.PropertyChangeListener pcl) {
        // Lazy creation means objects that never get a listener carry no support object.
        if (propertyChangeSupport == null) {
            propertyChangeSupport = new java.beans.PropertyChangeSupport(this);
        }
        propertyChangeSupport.addPropertyChangeListener(pcl);
    }

    public void deleteActivePower(
    ) {
        // Only the flag is cleared. _activePower keeps its last value and getActivePower() still
        // returns it, so callers must check hasActivePower() first. The event reports that
        // leftover value as old and null as new. The other delete methods work the same way.
        this._has_activePower= false;
		notifyPropertyChangeListeners("_activePower", new Integer(this._activePower), null);
    }

    public void deleteApparentPower(
    ) {
        this._has_apparentPower= false;
		notifyPropertyChangeListeners("_apparentPower", new Integer(this._apparentPower), null);
    }

    public void deleteCurrent(
    ) {
        this._has_current= false;
		notifyPropertyChangeListeners("_current", new Float(this._current), null);
    }

    public void deleteCurrentRating(
    ) {
        this._has_currentRating= false;
		notifyPropertyChangeListeners("_currentRating", new Float(this._currentRating), null);
    }

    public void deleteMaxCurrent(
    ) {
        this._has_maxCurrent= false;
		notifyPropertyChangeListeners("_maxCurrent", new Float(this._maxCurrent), null);
    }

    public void deleteOrdinal(
    ) {
        this._has_ordinal= false;
		notifyPropertyChangeListeners("_ordinal", new Long(this._ordinal), null);
    }

    public void deletePowerFactor(
    ) {
        this._has_powerFactor= false;
		notifyPropertyChangeListeners("_powerFactor", new Float(this._powerFactor), null);
    }

    public void deleteVoltage(
    ) {
        this._has_voltage= false;
		notifyPropertyChangeListeners("_voltage", new Float(this._voltage), null);
    }

    public void deleteWattHours(
    ) {
        this._has_wattHours= false;
		notifyPropertyChangeListeners("_wattHours", new Integer(this._wattHours), null);
    }

    /**
     * Overrides the java.lang.Object.equals method.
     * 
     * @param obj
     * @return true if the objects are equal.
     */
    public boolean equals(
            final java.lang.Object obj) {
        // The identity check keeps equals reflexive when a float field holds NaN, since the !=
        // comparisons below would otherwise report the object unequal to itself.
        if ( this == obj ) {
            return true;
        }
        
        if (obj instanceof SnmpOutletType) {

            final SnmpOutletType temp = (SnmpOutletType)obj;
            // Both the stored value and its has-flag are compared, so a field cleared by a delete
            // method still counts its leftover value. After setCurrent(5) and deleteCurrent(), the
            // object differs from a fresh one whose _current is 0, though neither has a current.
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
            if (this._state != null) {
                if (temp._state == null) {
                    return false;
                } else if (!(this._state.equals(temp._state))) {
                    return false;
                }
            } else if (temp._state != null) {
                return false;
            }
            // Float fields are compared with !=, so a NaN in any of them makes two separate
            // objects unequal even when every field matches.
            if (this._current != temp._current) {
                return false;
            }
            if (this._has_current != temp._has_current) {
                return false;
            }
            if (this._maxCurrent != temp._maxCurrent) {
                return false;
            }
            if (this._has_maxCurrent != temp._has_maxCurrent) {
                return false;
            }
            if (this._voltage != temp._voltage) {
                return false;
            }
            if (this._has_voltage != temp._has_voltage) {
                return false;
            }
            if (this._activePower != temp._activePower) {
                return false;
            }
            if (this._has_activePower != temp._has_activePower) {
                return false;
            }
            if (this._apparentPower != temp._apparentPower) {
                return false;
            }
            if (this._has_apparentPower != temp._has_apparentPower) {
                return false;
            }
            if (this._powerFactor != temp._powerFactor) {
                return false;
            }
            if (this._has_powerFactor != temp._has_powerFactor) {
                return false;
            }
            if (this._currentRating != temp._currentRating) {
                return false;
            }
            if (this._has_currentRating != temp._has_currentRating) {
                return false;
            }
            if (this._wattHours != temp._wattHours) {
                return false;
            }
            if (this._has_wattHours != temp._has_wattHours) {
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
    public int getActivePower(
    ) {
        return this._activePower;
    }

    /**
     * Returns the value of field 'apparentPower'.
     * 
     * @return the value of field 'apparentPower'.
     */
    public int getApparentPower(
    ) {
        return this._apparentPower;
    }

    /**
     * Returns the value of field 'current'.
     * 
     * @return the value of field 'current'.
     */
    public float getCurrent(
    ) {
        return this._current;
    }

    /**
     * Returns the value of field 'currentRating'.
     * 
     * @return the value of field 'currentRating'.
     */
    public float getCurrentRating(
    ) {
        return this._currentRating;
    }

    /**
     * Returns the value of field 'label'.
     * 
     * @return the value of field 'label'.
     */
    public java.lang.String getLabel(
    ) {
        return this._label;
    }

    /**
     * Returns the value of field 'maxCurrent'.
     * 
     * @return the value of field 'maxCurrent'.
     */
    public float getMaxCurrent(
    ) {
        return this._maxCurrent;
    }

    /**
     * Returns the value of field 'ordinal'.
     * 
     * @return the value of field 'ordinal'.
     */
    public long getOrdinal(
    ) {
        return this._ordinal;
    }

    /**
     * Returns the value of field 'powerFactor'.
     * 
     * @return the value of field 'powerFactor'.
     */
    public float getPowerFactor(
    ) {
        return this._powerFactor;
    }

    /**
     * Returns the value of field 'state'.
     * 
     * @return the value of field 'state'.
     */
    public java.lang.String getState(
    ) {
        return this._state;
    }

    /**
     * Returns the value of field 'voltage'.
     * 
     * @return the value of field 'voltage'.
     */
    public float getVoltage(
    ) {
        return this._voltage;
    }

    /**
     * Returns the value of field 'wattHours'.
     * 
     * @return the value of field 'wattHours'.
     */
    public int getWattHours(
    ) {
        return this._wattHours;
    }

    /**
     * Method hasActivePower
     * 
     * 
     * 
     * @return true if a value for ActivePower has been set
     */
    public boolean hasActivePower(
    ) {
        return this._has_activePower;
    }

    /**
     * Method hasApparentPower
     * 
     * 
     * 
     * @return true if a value for ApparentPower has been set
     */
    public boolean hasApparentPower(
    ) {
        return this._has_apparentPower;
    }

    /**
     * Method hasCurrent
     * 
     * 
     * 
     * @return true if a value for Current has been set
     */
    public boolean hasCurrent(
    ) {
        return this._has_current;
    }

    /**
     * Method hasCurrentRating
     * 
     * 
     * 
     * @return true if a value for CurrentRating has been set
     */
    public boolean hasCurrentRating(
    ) {
        return this._has_currentRating;
    }

    /**
     * Method hasMaxCurrent
     * 
     * 
     * 
     * @return true if a value for MaxCurrent has been set
     */
    public boolean hasMaxCurrent(
    ) {
        return this._has_maxCurrent;
    }

    /**
     * Method hasOrdinal
     * 
     * 
     * 
     * @return true if a value for Ordinal has been set
     */
    public boolean hasOrdinal(
    ) {
        return this._has_ordinal;
    }

    /**
     * Method hasPowerFactor
     * 
     * 
     * 
     * @return true if a value for PowerFactor has been set
     */
    public boolean hasPowerFactor(
    ) {
        return this._has_powerFactor;
    }

    /**
     * Method hasVoltage
     * 
     * 
     * 
     * @return true if a value for Voltage has been set
     */
    public boolean hasVoltage(
    ) {
        return this._has_voltage;
    }

    /**
     * Method hasWattHours
     * 
     * 
     * 
     * @return true if a value for WattHours has been set
     */
    public boolean hasWattHours(
    ) {
        return this._has_wattHours;
    }

    /**
     * Overrides the java.lang.Object.hashCode method.
     * 
     * @return a hash code value for the object.
     */
    public int hashCode(
    ) {
        int result = 17;
        
        // Folds the 64-bit ordinal into 32 bits by XOR of its high and low halves. Ordinal 5 folds
        // to 5, giving 37 * 17 + 5 = 634; ordinal 1L << 32 also folds to 1, the same as ordinal 1.
        result = 37 * result + (int)(_ordinal^(_ordinal>>>32));
        // A null label or state is skipped rather than mixed in as a constant term, and none of
        // the has-flags are hashed.
        if (_label != null) {
           result = 37 * result + _label.hashCode();
        }
        if (_state != null) {
           result = 37 * result + _state.hashCode();
        }
        // floatToIntBits maps every NaN to one bit pattern, so NaN fields hash alike.
        result = 37 * result + Float.floatToIntBits(_current);
        result = 37 * result + Float.floatToIntBits(_maxCurrent);
        result = 37 * result + Float.floatToIntBits(_voltage);
        result = 37 * result + _activePower;
        result = 37 * result + _apparentPower;
        result = 37 * result + Float.floatToIntBits(_powerFactor);
        result = 37 * result + Float.floatToIntBits(_currentRating);
        result = 37 * result + _wattHours;
        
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
        // Turns the ValidationException from validate() into false; any other exception still
        // propagates.
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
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
		// The support object exists only after a listener was added, so with no listeners every
		// setter and delete method skips notification.
		if (propertyChangeSupport == null) {
			return;
		}
		// PropertyChangeSupport fires nothing when old and new values are equal and both non-null,
		// so setting a field to its current value notifies no one. A null on either side, as in
		// the delete methods or a first setLabel, always fires.
		propertyChangeSupport.firePropertyChange(fieldName, oldValue, newValue);
	}

    public boolean removePropertyChangeListener(java.beans.PropertyChangeListener pcl) {
        // Returns false only when no listener was ever added; otherwise it returns true, even if
        // pcl was not registered.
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
    public void setActivePower(
            final int activePower) {
        // The old value is boxed before the field is overwritten, so the event carries the
        // previous value. If the field was never set, that old value is the default 0 even though
        // hasActivePower() was false.
        java.lang.Object oldActivePower = new Integer(_activePower);
        this._activePower = activePower;
        this._has_activePower = true;
        notifyPropertyChangeListeners("_activePower", oldActivePower, new Integer(this._activePower));
    }

    /**
     * Sets the value of field 'apparentPower'.
     * 
     * @param apparentPower the value of field 'apparentPower'.
     */
    public void setApparentPower(
            final int apparentPower) {
        java.lang.Object oldApparentPower = new Integer(_apparentPower);
        this._apparentPower = apparentPower;
        this._has_apparentPower = true;
        notifyPropertyChangeListeners("_apparentPower", oldApparentPower, new Integer(this._apparentPower));
    }

    /**
     * Sets the value of field 'current'.
     * 
     * @param current the value of field 'current'.
     */
    public void setCurrent(
            final float current) {
        java.lang.Object oldCurrent = new Float(_current);
        this._current = current;
        this._has_current = true;
        notifyPropertyChangeListeners("_current", oldCurrent, new Float(this._current));
    }

    /**
     * Sets the value of field 'currentRating'.
     * 
     * @param currentRating the value of field 'currentRating'.
     */
    public void setCurrentRating(
            final float currentRating) {
        java.lang.Object oldCurrentRating = new Float(_currentRating);
        this._currentRating = currentRating;
        this._has_currentRating = true;
        notifyPropertyChangeListeners("_currentRating", oldCurrentRating, new Float(this._currentRating));
    }

    /**
     * Sets the value of field 'label'.
     * 
     * @param label the value of field 'label'.
     */
    public void setLabel(
            final java.lang.String label) {
        // The old reference is kept for the event before the label is replaced; there is no flag
        // to update.
        java.lang.Object oldLabel = _label;
        this._label = label;
        notifyPropertyChangeListeners("_label", oldLabel, this._label);
    }

    /**
     * Sets the value of field 'maxCurrent'.
     * 
     * @param maxCurrent the value of field 'maxCurrent'.
     */
    public void setMaxCurrent(
            final float maxCurrent) {
        java.lang.Object oldMaxCurrent = new Float(_maxCurrent);
        this._maxCurrent = maxCurrent;
        this._has_maxCurrent = true;
        notifyPropertyChangeListeners("_maxCurrent", oldMaxCurrent, new Float(this._maxCurrent));
    }

    /**
     * Sets the value of field 'ordinal'.
     * 
     * @param ordinal the value of field 'ordinal'.
     */
    public void setOrdinal(
            final long ordinal) {
        java.lang.Object oldOrdinal = new Long(_ordinal);
        this._ordinal = ordinal;
        this._has_ordinal = true;
        notifyPropertyChangeListeners("_ordinal", oldOrdinal, new Long(this._ordinal));
    }

    /**
     * Sets the value of field 'powerFactor'.
     * 
     * @param powerFactor the value of field 'powerFactor'.
     */
    public void setPowerFactor(
            final float powerFactor) {
        java.lang.Object oldPowerFactor = new Float(_powerFactor);
        this._powerFactor = powerFactor;
        this._has_powerFactor = true;
        notifyPropertyChangeListeners("_powerFactor", oldPowerFactor, new Float(this._powerFactor));
    }

    /**
     * Sets the value of field 'state'.
     * 
     * @param state the value of field 'state'.
     */
    public void setState(
            final java.lang.String state) {
        java.lang.Object oldState = _state;
        this._state = state;
        notifyPropertyChangeListeners("_state", oldState, this._state);
    }

    /**
     * Sets the value of field 'voltage'.
     * 
     * @param voltage the value of field 'voltage'.
     */
    public void setVoltage(
            final float voltage) {
        java.lang.Object oldVoltage = new Float(_voltage);
        this._voltage = voltage;
        this._has_voltage = true;
        notifyPropertyChangeListeners("_voltage", oldVoltage, new Float(this._voltage));
    }

    /**
     * Sets the value of field 'wattHours'.
     * 
     * @param wattHours the value of field 'wattHours'.
     */
    public void setWattHours(
            final int wattHours) {
        java.lang.Object oldWattHours = new Integer(_wattHours);
        this._wattHours = wattHours;
        this._has_wattHours = true;
        notifyPropertyChangeListeners("_wattHours", oldWattHours, new Integer(this._wattHours));
    }

    /**
     * Method unmarshalSnmpOutletType
     * 
     * 
     * 
     * @param reader
     * @return the unmarshaled com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutletType
     */
    public static com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutletType unmarshalSnmpOutletType(
            final java.io.Reader reader)
    throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Castor's Unmarshaller returns Object, so the result is cast; the class literal tells it
        // which type to build from the reader.
        return (com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutletType) org.exolab.castor.xml.Unmarshaller.unmarshal(com.cydavik.polaris.plugins.pdu.cydavik.snmp.data.SnmpOutletType.class, reader);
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
        // Throws ValidationException when the object breaks the schema rules Castor holds for this
        // class; isValid() and marshalling rely on this.
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        validator.validate(this);
    }

}
